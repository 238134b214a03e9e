/*
 * OK/Cancel dialog whose content is the controller's tabbed pane, with the controller's parameter
 * panel added to it as a tab.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.lanlanex.ui.swing.OkCancelDialog;

class SettingTabsDialog extends OkCancelDialog
{

  final ParamSettingController owner;

  public SettingTabsDialog(ParamSettingController owner, JFrame frame)
  {
    super(frame, i18n.Messages.get("CUBI-0408"));
    this.owner = owner;
    buildTabs();
  }

  private void buildTabs()
  {
    owner.tabbedPane.addTab( i18n.Messages.get("CUBI-0924"), owner.adjuster.getPanel() );

    JPanel centerPanel=new JPanel(new BorderLayout());
    centerPanel.add(owner.tabbedPane, BorderLayout.CENTER);

    try
    {
      if ( owner.selectSecondTab )
      {
        // With fewer than two tabs this throws; the catch prints the error, and the dialog is
        // still built with the selection unchanged.
        owner.tabbedPane.setSelectedIndex( 1 );
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    setContent(centerPanel);
  }

}
