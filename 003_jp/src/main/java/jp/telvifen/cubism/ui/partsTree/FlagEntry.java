package jp.telvifen.cubism.ui.partsTree;

/**
 * One named flag in FlagStore; defined tells whether value was set since the entry was created or
 * last cleared.
 */
class FlagEntry {

  final FlagStore owner;

  boolean value;
  boolean defined;

  FlagEntry(FlagStore owner) {
    super();
    this.owner = owner;
    this.defined = false;
  }

}
