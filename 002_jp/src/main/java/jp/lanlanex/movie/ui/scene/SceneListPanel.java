/*
 * Owns the scene list: it keeps the current project and the anime controller, and hands out a
 * SceneListView that reads both fields directly through its owner reference. The view stays empty
 * until setProject supplies a project, because refreshList returns early while project is null. It
 * also supplies two shared helpers: a static name prompt used by rename and duplicate, and a memo
 * editor that writes back to the document and rebuilds the list.
 */
package jp.lanlanex.movie.ui.scene;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import i18n.Messages;
import jp.telvifen.anime.AnimeController;
import jp.telvifen.anime.L2DAnimeDoc;
import jp.telvifen.anime.L2DAnimeProject;
import jp.lanlanex.movie.core.MvController;
import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.util.UtGui;

/**
 * シーンパネル
 * <p>プロジェクト内のシーンの一覧を表示し、管理を行います。
 */
public class SceneListPanel
{
  SceneListView sceneView;//シーン作成・編集等のボタンやUI要素を持つパネル
  L2DAnimeProject project;
  AnimeController animeController;
  
  /**
   * コンストラクタ
   * @param animeController このパネルに関連付けするController
   */
  public SceneListPanel(AnimeController animeController)
  {
    this.animeController = animeController;
    
    //UIオブジェクトの作成
    sceneView = new SceneListView(this);
  }
  
  /**
   * Viewの取得
   */
  public JPanel getView(){
    return sceneView;
  }
  
  /*** データモデルオブジェクトの変更 */
  //---------------------------------------------------------------------------
  public void setProject(L2DAnimeProject project)
  {
    this.project = project;
    sceneView.refreshList();
  }
  
  /*** 外部から呼ばれる状態更新処理 */
  //---------------------------------------------------------------------------
  public void refresh(L2DAnimeDoc doc)
  {
    // refreshList already highlights the project's current document. The updateHighlight call
    // after it runs last, so the row of the passed doc is the one left highlighted.
    sceneView.refreshList();
    //ハイライトを更新する
    sceneView.updateHighlight(doc);
  }
  
  
  /*** 名前の入力 */
  //---------------------------------------------------------------------------
  public static String inputName(MvController controller, String defaultName)
  {
    //名前入力ダイアログを表示
    NameInputDialog dialog = new NameInputDialog(controller, controller.getFrame());
    dialog.nameField.setText(defaultName);
    dialog.setVisible(true);
    // The result is read only after setVisible returns. Callers treat a null return as the dialog
    // not being confirmed.
    if (dialog.isOk())
    {
      return dialog.nameField.getText();
    }
    return null;
  }

  /*** シーン情報の変更 */
  //---------------------------------------------------------------------------
  void editMemo(MvDoc doc)
  {
    try
    {
      String oldMemo = doc.getMemo();
      String filename = doc.getName();
      String newMemo = JOptionPane.showInputDialog(UtGui.getMainFrame(), "'" + filename + Messages.get("CUBI-1406"), oldMemo);
      // showInputDialog returns null on cancel, which leaves the memo as it was. An empty string
      // is stored and then shown as the placeholder.
      if (newMemo != null)
      {
        // 変更する 
        doc.setMemo(newMemo);
      
        //リロード
        sceneView.refreshList(); 
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
