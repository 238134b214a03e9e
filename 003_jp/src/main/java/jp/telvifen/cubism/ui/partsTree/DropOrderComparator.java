/*
 * Orders PendingDrop entries by part index and then by position within that part. For example,
 * part 2 position 5 sorts before part 3 position 0. The raw compare casts both arguments to
 * PendingDrop.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.util.Comparator;

class DropOrderComparator implements Comparator{

  final PartsTreeDropHandler owner ;

  DropOrderComparator(PartsTreeDropHandler owner) {
    this.owner = owner;
  }

  public int compareEntries(PendingDrop entry1,PendingDrop entry2) {

    if(entry1.partsIndex != entry2.partsIndex) {
      return entry1.partsIndex - entry2.partsIndex ;
    }

    return entry1.position - entry2.position ;

  }

  public int compare(Object o1, Object o2) {
    return compareEntries((PendingDrop)o1,(PendingDrop)o2);
  }
}
