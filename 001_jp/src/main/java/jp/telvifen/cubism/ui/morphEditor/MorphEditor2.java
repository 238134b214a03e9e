/*
 * Holds a model, a shared edit state, a canvas controller and an editor panel, and shows the panel
 * in a dialog. Tool changes, morph sets and refreshes all go through the edit state, which the
 * controller and the panel also read. editMesh snapshots a creator's DDMorph meshes and textures,
 * shows the dialog, and restores the snapshot unless the dialog ends with OK. applyTexture puts
 * one chosen image on every morph being edited.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismDocument;
import jp.telvifen.cubism.selection.SelectionSet;
import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.setting.EditSetting;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.DialogBounds;
import i18n.Messages;

/**
 * モーフ編集用のダイアログ
 *
 */
public class MorphEditor2
{
	/**
	 * Per-instance flag, so the delete hint appears only on the first switch to DELETE_POINTS on
	 * this editor object.
	 */
	boolean showHint = true ;

	/** モデル */
	Model model ;

	/** データ編集に関する状態 */
	MorphEditModel editState = new MorphEditModel() ;

	/** コントローラ */
	MorphCanvas canvasController = new MorphCanvas(editState);

	/** エディタのパネル */
	MorphEditorPanel editorPanel ;

	TextureManager textureManager ;

	/**
	 * コンストラクタ
	 * @param textureManager
	 */
	public MorphEditor2(Model mod, TextureManager textureManager, EditSetting setting)
	{
		// The model must be stored before the panel is built, because the panel enables its left
		// pane only when the model is non-null. The field initializers for editState and
		// canvasController have already run by this point.
		model = mod ;
		this.textureManager = textureManager ;
		editState.applySetting(setting) ;
		editorPanel = new MorphEditorPanel(this, textureManager) ;
	}

	/**
	 * パネルを取得する。
	 */
	public JPanel getPanel()
	{
		return this.editorPanel ;
	}

	/**
	 * キャンバスの表示をリセットする。
	 */
	final void resetCanvas() {
		canvasController.resetView() ;
	}

	/**
	 * 編集モードを設定する。
	 */
	public void setMode(EditTool mode)
	{
		editState.setTool(mode) ;
		if(mode  == EditTool.DELETE_POINTS) {
			if(this.showHint) {
				// 初回のみヒントを表示する
				UtGui.showHintDialog(UtGui.getMainWindow(), "jp.telvifen.cubism.ui.morphEditor.MoUIModel", "hint_delete3", "Hint", Messages.get("CUBI-1824")) ;
				this.showHint = false ;
			}
		}
	}

	/**
	 * 対象のモーフセットを設定する。
	 * @param mt
	 */
	public void setMorphs(DDMorph[] mt)
	{
		editState.setMorphs(mt) ;
		this.notifyMorphsChanged() ;
	}

	/**
	 * 通知。
	 *
	 */
	void notifyMorphsChanged()
	{
	}

	/**
	 * 表示を最新のデータに更新する。
	 */
	public void refresh()
	{
		editState.refresh();
	}

	KeyListener keyListener = new ModeKeyListener(this);


	/**
	 * ダイアログを表示する。
	 */
	public boolean showEditorDialog(TextureImage texImage)
	{
		BaseDialog dlg = new EditorDialog(this,CubismApp.mainFrame, Messages.get("CUBI-0514") ) ;
		// The key listener stays registered while setVisible runs and is removed once it returns,
		// after which isOk is read.
		UtGui.addKeyListener(keyListener);

		DialogBounds.restoreWithOwner("jp.lanlanex.model3Dp.app.ui.morphEditor.MorphEditor", "dlg2", dlg, 0, 0, 1024,768, CubismApp.mainFrame);
		dlg.setContent(this.getPanel()) ;
		dlg.setCancelVisible(false);
		setDialogTitle(dlg, Messages.get("CUBI-0514") + " : " + texImage.getName());
		dlg.setVisible(true) ;
		UtGui.removeKeyListener(keyListener);

		return dlg.isOk() ;
	}
	private static void setDialogTitle(BaseDialog dlg, String string) {
		// A failure while setting the title is printed and swallowed, so the dialog still opens.
		try {
			dlg.setTitle(string);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** テクスチャ画像を選択し、モーフに適用する。 */
	public boolean applyTexture(TextureManager texture)
	{
		try {
			MorphEditor editor = new MorphEditor();
			if(!editor.selectTexture(model, texture, false)) {
				return false;
			}
			TextureImage image = editor.getSelectedImage();
			if(image == null) {
				return false;
			}

			DDMorph[] ddMorphs = editState.getMorphs();
			// Every morph gets the same image. An exception partway through leaves the earlier
			// morphs changed, and the method returns false.
			for(int i=0; i<ddMorphs.length; i++) {
				ddMorphs[i].setTextureImage(image);
			}
			refresh();
			AppUpdater.updateViews();
			AppUpdater.repaint();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true ;
	}


	/**
	 * Opens the editor on the drawn mesh of the creator. OK keeps the edits in the model; closing
	 * it otherwise gives the meshes and their textures back as they were.
	 */
	public static boolean editMesh(Model model, DrawDataCreator creator)
	{
		DDMorph[] morphs = creator.getDrawDataList().stream().filter(d -> d instanceof DDMorph).toArray(DDMorph[]::new) ;
		// With no DDMorph in the creator, the dialog is never opened.
		if(morphs.length == 0) return false ;
		MorphEditor2 editor = new MorphEditor2(model, model.getTextureManager(), new EditSetting()) ;
		editor.setMorphs(morphs) ;
		// The snapshot is taken after setMorphs, so it covers the morphs the canvas controller
		// links to.
		MeshState before = new MeshState(editor.canvasController.getLinkedMorphs()) ;
		TextureImage[] textures = new TextureImage[morphs.length] ;
		// Textures are saved by index; for example, three morphs give three slots that are
		// restored one to one. textures[0] exists because of the length check above.
		for(int i = 0 ; i < morphs.length ; i++) textures[i] = morphs[i].getTextureImage() ;
		boolean ok = editor.showEditorDialog(textures[0]) ;
		if(!ok) {
			before.restore() ;
			for(int i = 0 ; i < morphs.length ; i++) morphs[i].setTextureImage(textures[i]) ;
		}
		AppUpdater.updateViews() ;
		return ok ;
	}

	/**
	 * The Edit Mesh command: the editor on the first drawn mesh selected in the parts tree.
	 */
	public static void editSelectedMesh()
	{
		CubismDocument doc = CubismApp.instance.getCurrentDocument() ;
		SelectionSet selection = (SelectionSet)doc.getSelections().get(SelectionSet.KEY) ;
		// Only the first creator in getDrawCreators order whose id is selected is edited. When
		// none is selected, nothing happens, and the result of editMesh is discarded.
		for(DrawDataCreator c : doc.getModel().getDrawCreators()) {
			if(selection.contains(c.getId())) {
				editMesh(doc.getModel(), c) ;
				return ;
			}
		}
	}
}
