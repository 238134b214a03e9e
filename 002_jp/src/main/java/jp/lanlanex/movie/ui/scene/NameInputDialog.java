/*
 * Shows a dialog with one text field, labelled by a localized string, and vetoes closing it while
 * the typed name exactly matches the name of any document the controller returns.
 * SceneListPanel.inputName fills in the field, shows the dialog, and reads the field back when
 * isOk reports true.
 */
package jp.lanlanex.movie.ui.scene;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import i18n.Messages;
import jp.lanlanex.movie.core.MvController;
import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;

/** 名前を入力するためのダイアログクラス */
//---------------------------------------------------------------------------
class NameInputDialog extends BaseDialog
{
  /**
   * Package-visible so that SceneListPanel.inputName can preset the text and read it back
   * directly.
   */
  JTextField nameField = new JTextField();
  MvController controller;
  
  public NameInputDialog(MvController controller, Frame owner)
  {
    super(owner, Messages.get("CUBI-1407"));
    this.controller = controller;
    
    //UIを構築
    buildLayout();
  }
  
  //同じ名前のドキュメントがあれば入力を受け付けない
  @Override
  protected boolean canClose(boolean ok_cancel)
  {
    String inputName = nameField.getText();
    
    boolean same = false;
    MvDoc[] docs = controller.getDocs();
    for (int i = 0; i < docs.length; i++)
    {
      // The match is an exact, case-sensitive String.equals with no trimming. With a document
      // named "Intro", typing "intro" or "Intro " is accepted and typing "Intro" is refused.
      if ( docs[i].getName().equals(inputName) )
      {
        same = true;
      }
    }
    return !same;
  }
  
  private void buildLayout()
  {
    JPanel panel = new JPanel(new BorderLayout());
    
    //見やすく調整
    TableLayout m = new TableLayout(300, 0);
    
    panel.setLayout(m);
    m.setColumns("10,[80],10,[100%],20");
    panel.add(new JLabel(Messages.get("CUBI-0753"), JLabel.RIGHT));
    panel.add(nameField);
    
    this.setContent(panel);
  }
}
