/*
 * Turns a JTree into both a drag source and a drop target. valueChanged tracks the lead selected
 * node, and dragGestureRecognized starts a drag only when that node's user object implements
 * Transferable. While the drag runs, the drag-source callbacks change the cursor. Drop-side
 * handling is left to subclasses through the abstract dragOver and drop methods. The constructor
 * registers this one object for selection, gesture, source and target events, so one instance
 * serves all four roles for its tree.
 */
package jp.lanlanex.ui.dnd.tree;

import i18n.Messages;

import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.telvifen.type_editor.LDRect;
import jp.lanlanex.ui.dnd.DragCursors;
import jp.lanlanex.util.Debug;

/**
 * ツリーにおけるDrag&Dropのハンドリングを行う基底クラス。
 * 選択中のツリーノードをドラッグ元とし、ドロップ処理はサブクラスで定義する。
 */
public abstract class TreeDragDropHandler
	implements TreeSelectionListener,
		DragGestureListener,
		DropTargetListener,
		DragSourceListener
{
	
	protected JTree tree;
	/**
	 * Lead path of the latest selection, or null once the selection has been cleared; valueChanged
	 * keeps it in step with selectedNode.
	 */
	protected TreePath selectionPath = null;
	protected DefaultMutableTreeNode selectedNode = null;
	protected DragSource dragSource = null;
	/**
	 * Set by each source-side dragOver event, so it holds the context of the most recent drag and
	 * stays null until a drag has moved.
	 */
	protected DragSourceContext dragContext = null;
	protected DropTarget dropTarget = null;
	protected LDRect dropBounds = null;
	
	
	public TreeDragDropHandler(JTree tree) {
		this.tree = tree;
		this.tree.addTreeSelectionListener(this);
		// ドラッグソースとして
		this.dragSource = DragSource.getDefaultDragSource();
		// The recognizer is created for copy, move and link, and the next line then masks
		// ACTION_LINK out, so drags from this tree offer only copy or move.
		DragGestureRecognizer dgRec = dragSource.createDefaultDragGestureRecognizer(
				this.tree, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, this);
		dgRec.setSourceActions(dgRec.getSourceActions() & (~ DnDConstants.ACTION_LINK));
		
		// ドロップターゲットとして
		this.dropTarget = new DropTarget(this.tree, this);
		// Installs the same DropTarget on the tree so this handler also receives the drop-side
		// callbacks that subclasses implement.
		this.tree.setDropTarget(this.dropTarget);
	}
	
	
	////////////////////////////////////////////////////////////
	// DragGestureListener
	////////////////////////////////////////////////////////////
	/** ドラッグ処理の開始が宣言された際の処理 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		// 選択されたツリーノードを取得
		DefaultMutableTreeNode dragNode = getSelectedNode();
		// Nothing is dragged when no node is selected, for example after the selection was cleared
		// and valueChanged stored null.
		if(dragNode != null) {
			Object nobj = dragNode.getUserObject();
			// ユーザオブジェクトがTransferableの場合のみドラッグ開始させる
			if( nobj instanceof Transferable) {
				Transferable tobj = (Transferable)dragNode.getUserObject();
				// The move-drop cursor is only the starting cursor; the source-side dragOver
				// replaces it according to the current drop action.
				Cursor cursor = DragSource.DefaultMoveDrop;
				this.dragSource.startDrag(dge, cursor, tobj, this);
			} else {
				// デバッグモード時のみ
				if(Debug.isEnabled() ) {
					System.out.println("(DEBUG_MODE)" + nobj + Messages.get("CORE-0223"));
				}
			}
		}
	}
	
	
	////////////////////////////////////////////////////////////
	// DragSourceListener
	////////////////////////////////////////////////////////////
	/** マウスがドラッグ処理の対象に入った時に呼び出される。*/
	public void dragEnter(DragSourceDragEvent dsde) {
	}
	/** 対象の受け入れ可能状態にかかわらず、ドラッグしている対象に対して呼び出される。*/
	public void dragOver(DragSourceDragEvent dsde) {
		// Records the context and applies the cursor DragCursors maps to the current drop action,
		// so the cursor follows modifier key changes on every move.
		dragContext = dsde.getDragSourceContext();
		Cursor cursor = DragCursors.cursorFor(dsde.getDropAction());
		dsde.getDragSourceContext().setCursor(cursor);
	}
	/** 
	 * 修飾（modifier）キーの押下げやドラッグ操作に関連した変更が行われたときに呼び出される。
	 * 例えば、ユーザがCtrlキーを押したときにドロップアクションがCOPYになり、
	 * Ctrlキーを放したときにMOVEに戻る。*/
	public void dropActionChanged(DragSourceDragEvent dsde) {
	}
	/**
	 * マウスがドラッグ操作の対象の外に移動したときに呼び出される。*/
	public void dragExit(DragSourceEvent dse) {
		// Leaving a possible target shows the no-drop cursor until the next dragOver sets a cursor
		// again.
		dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}
	/** ドラッグ・アンド・ドロップ操作が完了したとき、つまりマウスのボタンが放されたときの呼び出される。*/
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}
	
	
	////////////////////////////////////////////////////////////
	// DropTargetListener
	////////////////////////////////////////////////////////////
	/** マウスがドロップ処理の対象物に入った時に呼び出される。*/
	public void dragEnter(DropTargetDragEvent dtde) {
	}
	/** 処理を行う際、マウスが対象物のウインドウ内を移動中に呼び出される。*/
	public abstract void dragOver(DropTargetDragEvent dtde);
	
	/** ドロップ処理された際に呼び出される。*/
	public abstract void drop(DropTargetDropEvent dtde);
	
	
	/** ドラッグ処理の対象から出て行った時に呼び出される。*/
	public void dragExit(DropTargetEvent e) {
	}
	/**
	 * dragOverの呼び出しの合い間に、ドロップの対象物上でドラッグ操作に
	 * 関連した変更が行われたときに呼び出される（dragEnterのコンテキストではない）。*/
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/** TreeNode の選択が行われた際のイベント処理 */
	public void valueChanged(TreeSelectionEvent e) {
		// Uses the lead path of the new selection, which is null when the selection becomes empty.
		this.selectionPath = e.getNewLeadSelectionPath();
		// The cast assumes the tree holds DefaultMutableTreeNode instances; any other TreeNode
		// type would throw ClassCastException here.
		this.selectedNode = this.selectionPath == null ? 
				null : (DefaultMutableTreeNode) this.selectionPath.getLastPathComponent();
	}
	
	/**
	 * Returns the node cached by valueChanged rather than asking the tree, so it reflects the last
	 * selection event.
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		return this.selectedNode;
	}
	
}
