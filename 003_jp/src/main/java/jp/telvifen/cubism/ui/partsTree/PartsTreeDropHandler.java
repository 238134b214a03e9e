/*
 * Drag-and-drop handler for the parts tree that moves draw-data and base-data creators within and
 * between parts of the current model. dragOver highlights the node under the cursor. drop goes
 * through checkDrop, which requires the tree-node flavor and hands over to performDrop.
 * performDrop turns the dragged creators into sorted PendingDrop entries. It then either reparents
 * them under a base-data target or removes and reinserts each one at a running index. It groups
 * the edits into one undoable GroupEdit and selects the moved ids. Failures are printed, call
 * AppUpdater.reset(false) and come back as a message.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismDocument;
import jp.telvifen.cubism.edit.BaseDataEdit;
import jp.telvifen.cubism.edit.DrawDataEdit;
import jp.telvifen.cubism.selection.SelectionSet;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;
import jp.lanlanex.framework.ID;
import jp.lanlanex.graphics.highlight.DragHighlighter;
import jp.lanlanex.graphics.selection.Selection;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelUtils;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.AbstractBaseDataCreator;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.dnd.tree.TreeDnDHandler;
import jp.lanlanex.ui.dnd.tree.TreeDnDHost;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.ui.undo.GroupEdit;
import jp.lanlanex.util.Debug;

import i18n.Messages;

public class PartsTreeDropHandler extends TreeDnDHandler {

  /**
   * The static banner below prints only when this and Debug.isEnabled() are both true.
   */
  private static boolean DEBUG_MODE = false ;
  static {
    if(DEBUG_MODE && Debug.isEnabled()) {
      System.out.println("#DEBUG MODE : jp.telvifen.cubism.ui.drawDataTree.DnDHandler_partsDataTree");
    }
  }

  /**
   * Draws the drop-target highlight during dragOver; checkDrop and performDrop clear it first.
   */
  DragHighlighter dragRenderer ;
  
  public PartsTreeDropHandler(TreeDnDHost host) {
    super(host);
    this.dragRenderer =
      new DragHighlighter(
        host,host.getTree()) ;
    
  }

  @Override
  public boolean canStartDrag() {
    // Only hasValue is tested, so a defined visible or locked flag of either value blocks the
    // drag.
    FlagStore fs = FlagStore.getInstance();
    boolean vv = fs.hasValue("PartsTreeCell#visible");
    boolean lv = fs.hasValue("PartsTreeCell#locked");
    if(!vv && !lv) {
      return true ;
    }else {
      System.out.printf("drag on checkbox\t\t\t\t@@DnDHandler_partsDataTree\n");
      return false ;
    }
  }

  
  ////////////////////////////////////////////////////////////
  // DnD // DnD // DnD // DnD // DnD // DnD // DnD // DnD
  ////////////////////////////////////////////////////////////

  /**
   * dragOverの時
   */
  @Override
  public void dragOver(DropTargetDragEvent e) {

    DropLocation location = DropLocation.of(tree,e.getLocation());

    Transferable transferable = e.getTransferable();
    // During the drag only the creator flavors are checked; drop separately requires
    // TREE_NODES_FLAVOR in checkDrop.
    boolean accept = transferable.isDataFlavorSupported(AbstractBaseDataCreator.BASE_DATA_FLAVOR)
            ||
                    transferable.isDataFlavorSupported(DrawDataCreator.DRAW_DATA_FLAVOR) ;

    if(!accept) {
      e.rejectDrag() ;
    }else {
      
      Selection selection = null ;
      if(location.hasTarget()) {
        selection = new Selection(location.getTarget());  
      }
      // When the point has no target the selection stays null, which clears the highlight.
      dragRenderer.setSelection(selection);

    }
  }

  
  /**
   * drop時
   */
  @Override
  public void drop(DropTargetDropEvent e) {
    
    // A null message means the drop was applied; any text is printed and the drop rejected.
    String msg = checkDrop(e) ;
    if(msg != null) {
      e.rejectDrop() ;
      System.out.println(msg);
    }else {

      e.acceptDrop(e.getDropAction());
      
      // Completion is reported only after performDrop has built and recorded the edits.
      e.getDropTargetContext().dropComplete(true);

    }

  }

  public String checkDrop(DropTargetDropEvent e) {
    try {
      dragRenderer.clear();

      DropLocation location = DropLocation.of(tree,e.getLocation());

      Transferable transferable = e.getTransferable();

      if(transferable.isDataFlavorSupported(TREE_NODES_FLAVOR)) {

        return performDrop(e, location, transferable);

      }else {
        // Only the first offered flavor is named in the message.
        return "drop_exe , Not supported Flavor : "+transferable.getTransferDataFlavors()[0];
      }
    } catch(Exception ex) {
      ex.printStackTrace();
      // Exceptions, including those from reading the transferable, become a message so drop can
      // reject instead of propagating.
      AppUpdater.reset(false);
      return "err : "+ex.getMessage();
    }
  }

  public String performDrop(DropTargetDropEvent e, DropLocation location, Transferable transferable) {
    try {
      dragRenderer.clear();

      // Returns before the model is looked up or edited.
      if(location.isNoAction()) {
        return "NO ACTION" ;
      }

      CubismDocument cubismDoc = CubismApp.instance.getCurrentDocument();
      Model model = cubismDoc.getModel();
      TextureManager.setTextures(model.getTextureManager().getTextureImages());

      
      DefaultMutableTreeNode[] ts = getDraggedNodes();
      
      DefaultMutableTreeNode dropNode = location.getNode();
      
      // For an into drop the hovered node is the container; otherwise the dragged items go among
      // its siblings.
      final DefaultMutableTreeNode parentNode = location.isInto() ? dropNode : (DefaultMutableTreeNode) dropNode.getParent();
      int drawDataDropIndex = 0 ;
      int baseDataDropIndex = 0 ;
      
      Object tu = dropNode.getUserObject() ;
      if(tu instanceof DrawDataCreator) {
        // For example, dropping after the creator at sibling index 2 gives 3 and before it gives
        // 2; an into drop counts as after.
        drawDataDropIndex = parentNode.getIndex(dropNode) + (location.isBefore() ? 0 : 1);
      }else
      if(tu instanceof IBaseDataCreator) {
        // Here an into drop behaves like a before drop. When the hovered node is neither creator
        // type, both indexes stay 0.
        baseDataDropIndex = parentNode.getIndex(dropNode) + ((location.isBefore() || location.isInto()) ? 0 : 1);
      }
      
      
      //書き込み先パーツ
      PartsData targetPartsData = findPartsData(dropNode);
      // findPartsData walks up from the drop node, so a drop on a folder or a creator resolves to
      // its enclosing part.
      if(targetPartsData == null) {
        return "failed to find PartsData" ;
      }
 
      ArrayList pendings = new ArrayList();

      // Each dragged node uses its own part for the model part index and the current position.
      // Nodes that are neither creator type are skipped.
      for (int i = 0; i < ts.length; i++) {
        DefaultMutableTreeNode node = ts[i];
        PartsData pd = findPartsData(node);
        
        Object userObject = node.getUserObject() ;
        if(userObject instanceof DrawDataCreator) {
          //drag下のデータが描画データ
          DrawDataCreator ddc = (DrawDataCreator) userObject ;
          // The position is looked up by id in the source part, not taken from the tree.
          int targetPosition = pd.indexOfDrawData(ddc.getId());          
          pendings.add(new PendingDrop(this,pd,ddc,model.getPartsIndex(pd),targetPosition)) ;
        }else
        if(userObject instanceof IBaseDataCreator) {
          //drag下のデータがベースデータ
          IBaseDataCreator bdc= (IBaseDataCreator) userObject ;
          int targetPosition = pd.indexOfBaseData(bdc.getId());          
          pendings.add(new PendingDrop(this,pd,bdc,model.getPartsIndex(pd),targetPosition)) ;
        }else {
          //それ以外はdrop対象外。
          System.out.printf("skip drop : not draw data creator\t\t\t\t\t@@DnDHandler_partsDataTree\n") ;
        }
        

      }
      // パーツ：整列
      Collections.sort(pendings,new DropOrderComparator(this));
      

      // All remove and insert edits of this drop go into this group, so a single undo reverts the
      // whole move.
      GroupEdit helper = new GroupEdit(Messages.getString("CUBI-1455"));
      {
        // 選択情報を書き換え
        ArrayList idList = new ArrayList();
        
        //dropOn か判定 (on a deformer: a drop on a drawn mesh goes after it)
        if(location.isDropOn() && tu instanceof IBaseDataCreator) {
          // The sibling index picks the target id; this depends on the base-creator folder listing
          // creators in getBaseDataEntries order.
          int siblingIndex = dropNode.getParent().getIndex(dropNode);
          IDa.BaseData targetId = targetPartsData.getBaseDataEntries()[siblingIndex].getId() ;
          
          for(Iterator it = pendings.iterator();it.hasNext();) {
            PendingDrop p = (PendingDrop) it.next();
            if(p.baseCreator != null) {
  
              // A dragged creator that is an ancestor of the target is skipped, since parenting it
              // under the target would form a cycle.
              if(ModelUtils.isAncestor(model,p.baseCreator.getId(),targetId)) {
                System.out.printf("skip drop / %s is ancestor of %s\t\t\t\t\t@@DnDHandler_partsDataTree\n",p.baseCreator.getId(),targetId) ;
                continue ;
              }
              // Creators already parented to the target are skipped, so only real changes reach
              // setParent.
              if(targetId.equals(p.baseCreator.getParentId())) {
                // 対象がすでに対象の子。
                continue ;
              }
              idList.add(p.baseCreator.getId());
            }else if(p.drawCreator != null) {
              // Draw creators dropped on a base creator are reparented too, without the ancestor
              // check.
              idList.add(p.drawCreator.getId());
            }else {
              throw new RuntimeException("Illegal state :_");
            }
          }
          // setParent does not receive helper, so the history and selection block below is skipped
          // unless helper already holds edits.
          CubismApp.partsOperator.setParent(model
              ,(ID[])idList.toArray(new ID[0]),targetId);
        }else {
          //それ以外がドロップ
          // 本体更新ループ
          for (int j = 0; j < pendings.size(); j++) {
            // Entries arrive sorted by part and position, and each earlier source position in the
            // target part lowers the index before its insert. Example: moving positions 1 and 2 of
            // one part to index 4 inserts at 3, then again at 3.
            PendingDrop pending = (PendingDrop) pendings.get(j);

            if(pending.drawCreator != null) {
              // 描画データの移動
              IDa.DrawData target = pending.drawCreator.getId();
              
              //古いパーツデータから削除
              DrawDataEdit edit = DrawDataEdit.remove(model, target) ;

              //新しいパーツデータへ追加
              if(pending.partsData == targetPartsData && pending.position < drawDataDropIndex) {
                //同じパーツデータ内で、ドロップ位置将来ずれるものは引いておく。
                drawDataDropIndex-- ;
              }
              // Keeps the insert index non-negative after the decrement.
              if(drawDataDropIndex < 0) {
                drawDataDropIndex = 0 ;
              }
              DrawDataEdit edit2 = DrawDataEdit.insert(targetPartsData,pending.drawCreator,drawDataDropIndex) ;
              // Advancing the index places the next dropped item right after this one, keeping the
              // sorted order.
              drawDataDropIndex++ ;
              
              helper.addEdit(edit) ;
              helper.addEdit(edit2) ;
              
              idList.add(target) ;
  
            }else
            if(pending.baseCreator != null) {
            
              // ベースデータの時
              
              //削除
              BaseDataEdit edit = BaseDataEdit.remove(model, pending.baseCreator.getId()) ;

              //追加
              if(pending.partsData == targetPartsData && pending.position < baseDataDropIndex) {
                //同じパーツデータ内で、ドロップ位置将来ずれるものは引いておく。
                baseDataDropIndex-- ;
              }
              // Base data keeps its own index because base and draw creators live in separate
              // lists.
              if(baseDataDropIndex < 0) {
                baseDataDropIndex = 0 ;
              }
              BaseDataEdit edit2 = BaseDataEdit.insert(targetPartsData,pending.baseCreator,baseDataDropIndex) ;
              baseDataDropIndex ++ ;
              
              helper.addEdit(edit) ;
              helper.addEdit(edit2) ;
              
              idList.add(pending.baseCreator.getId()) ;
            }
          }


        }

        
        // Only the reorder branch adds edits here; with none, history, selection and views are
        // left untouched.
        if(helper.getEditCount() > 0) {
                    
          EditHistory undoManager = cubismDoc.getEditHistory();
          undoManager.addEdit(helper);


          //選択IDの変更
          SelectionSet as = (SelectionSet)cubismDoc.getSelections()
                .get(SelectionSet.KEY);
          // The selection is replaced by the moved ids, in the order the moves were applied.
          as.clear();
          for (Iterator it = idList.iterator(); it.hasNext();) {
            ID target = (ID) it.next();
            as.add(target);

          }
          


          // 操作終了
          undoManager.endEdit(helper);
          // fireEdit runs before DropEditCallback is attached below, so that listener reacts only
          // to events fired afterwards.
          undoManager.fireEdit(helper);
          
          helper.addEditListener(new DropEditCallback(this));

          AppUpdater.updateViews();
          AppUpdater.repaint();
        }
      }

    } catch (Throwable ex) {
      ex.printStackTrace();
      // Throwable is caught, so errors as well as exceptions end in a reset and a returned
      // message.
      AppUpdater.reset(false);
      return "err : "+ex.getMessage();
    }
    return null;
  }

  /**
   * Checks the node itself first, then each ancestor. Returns the nearest PartsData user object,
   * or null when it reaches the root without one.
   */
  private PartsData findPartsData(DefaultMutableTreeNode node) {
    PartsData pd = null ;
    DefaultMutableTreeNode pn = node ;
    while(pn != null) {
      Object pu = pn.getUserObject() ;
      if(pu instanceof PartsData) {
        pd = (PartsData) pu;
        break ;
      }
      pn = (DefaultMutableTreeNode) pn.getParent();
    }
    return pd;
  }

}
