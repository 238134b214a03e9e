/*
 * Process-wide singleton that maps string ids to boolean flags, each with an explicit defined
 * state. Every accessor creates the entry on first use. An unknown id therefore reads as false and
 * leaves an undefined entry behind. clearValue marks an entry undefined but keeps its old value.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.util.HashMap;

public class FlagStore {

  HashMap flags = new HashMap();

  private static FlagStore instance = new FlagStore();

  private FlagStore() {
  }

  public static FlagStore getInstance() {
    return instance;
  }

  public boolean hasValue(String id) {
    return getOrCreateEntry(id).defined;
  }

  public boolean getValue(String id) {
    return getOrCreateEntry(id).value;
    
  }

  public void setValue(String id, boolean b) {
    FlagEntry e = getOrCreateEntry(id);
    e.value = b;
    e.defined = true;
  }

  private FlagEntry getOrCreateEntry(String id) {
    FlagEntry e = (FlagEntry) flags.get(id);
    if(e == null) {
      e = new FlagEntry(this);
      flags.put(id, e);
    }
    return e;
  }

  public void clearValue(String id) {
    FlagEntry e = getOrCreateEntry(id);
    e.defined = false;

  }

}
