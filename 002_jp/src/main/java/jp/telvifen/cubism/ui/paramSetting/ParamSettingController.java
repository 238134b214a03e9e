/*
 * Owns the model, the parameter-setting panel built from it, and a tab container, and shows them
 * in a tabbed OK/Cancel dialog. showDialog reports whether OK closed the dialog; callers then read
 * the item lists as copies.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.util.DialogBounds;

public class ParamSettingController
{
  /**
   * モデル
   */
  Model model;

  /**
   * アジャスターパネル
   */
  ParamSettingPanel adjuster;

  /**
   * タブを管理するコンテナ
   */
  JTabbedPane tabbedPane=new JTabbedPane();
  /**
   * When true, the dialog tries to open on its second tab.
   */
  boolean selectSecondTab=false;

  /**
   * コンストラクタ
   * @param model
   */
  public ParamSettingController(Model model, boolean selectSecondTab)
  {
    this.model = model;
    this.selectSecondTab = selectSecondTab;
    adjuster=new ParamSettingPanel(model);
  }

  /**
   * 設定ダイアログを表示する
   */
  public boolean showDialog(JFrame frame)
  {
    SettingTabsDialog dlg=new SettingTabsDialog(this, frame);
    DialogBounds.restoreWithOwner( "jp.lanlanex.model3Dp.app.ui.paramSetting.ModelSettingDialog", "dlg4", dlg, 700, 600, frame);
    dlg.setVisible(true);

    return dlg.isOk();
  }

  public ArrayList getItems()
  {
    // A new list, so a caller can change it without touching the panel's own list, though the
    // entries themselves are shared.
    return new ArrayList(adjuster.getItems());
  }

  public ArrayList getRemovedItems()
  {
    return new ArrayList(adjuster.getRemovedItems());
  }

}
