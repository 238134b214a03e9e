package jp.telvifen.cubism.ui.partsTree;

import java.util.Comparator;

class DropOrderComparator implements Comparator{

  final PartsTreeDropHandler owner ;

  DropOrderComparator(PartsTreeDropHandler owner) {
    this.owner = owner;
  }

  /**
   * Sorts by parts index, then by original position within the parts, both ascending.
   */
  public int compareEntries(PendingDrop entry1,PendingDrop entry2) {

    if(entry1.renderOrder != entry2.renderOrder) {
      return entry1.renderOrder - entry2.renderOrder ;
    }

    return entry1.position - entry2.position ;

  }

  public int compare(Object o1, Object o2) {
    return compareEntries((PendingDrop)o1,(PendingDrop)o2);
  }
}
