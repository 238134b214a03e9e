/*
 * One dragged creator waiting to be moved, with its source part, that part's index in the model
 * and its position inside the part. Which constructor is called decides which one of drawCreator
 * and baseCreator is set. performDrop branches on which field is non-null.
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;

class PendingDrop {

  final PartsTreeDropHandler owner ;

  PartsData partsData;
  DrawDataCreator drawCreator = null;
  IBaseDataCreator baseCreator = null;
  int partsIndex;
  int position;

  public PendingDrop (PartsTreeDropHandler owner,PartsData partsData, DrawDataCreator target,int partsIndex,int position) {
    super();
    this.owner = owner;
    this.drawCreator = null;
    this.baseCreator = null;
    this.partsData = partsData;
    this.drawCreator = target;
    this.partsIndex = partsIndex;
    this.position = position;
  }

  public PendingDrop (PartsTreeDropHandler owner,PartsData partsData, IBaseDataCreator target,int partsIndex,int position) {
    super();
    this.owner = owner;
    this.drawCreator = null;
    this.baseCreator = null;
    this.partsData = partsData;
    this.baseCreator = target;
    this.partsIndex = partsIndex;
    this.position = position;
  }

}
