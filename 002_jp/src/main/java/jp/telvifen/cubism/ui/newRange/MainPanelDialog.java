/*
 * Lays out MainPanel's widgets in one dialog: the parameter list with a refresh button on the
 * left, and on the right the selected parameter's titled area with the edit-type box, the preview
 * in a scroll pane and the max, default and min buttons. Every listener attached here forwards to
 * a MainPanel method, so the editing state stays in MainPanel and this class holds only the owner
 * reference. Listeners are attached in the constructor, before MainPanel.showDialog selects a
 * starting row.
 */
package jp.telvifen.cubism.ui.newRange;

import i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.telvifen.cubism.CubismApp;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.DialogBounds;
import jp.lanlanex.util.InsetsUtil;

/**
 * Builds the dialog around components owned by MainPanel and attaches their event handlers; this
 * class creates only the layout panels.
 */
public class MainPanelDialog extends BaseDialog {

    /**
     * Every component and all editing state live here; PreviewMouseHandler also reaches them
     * through this field.
     */
    final MainPanel owner;

    public MainPanelDialog( MainPanel owner, JFrame parent) {

      super( parent,Messages.getString("CUBI-0409"));
      this.owner = owner;

      // Runs in the constructor so that the list listener exists before the caller selects an
      // initial row.
      buildLayout();
    }

    private void buildLayout() {


      // Window bounds are saved under this key and "frameBounds3"; changing either string loses
      // bounds stored earlier.
      DialogBounds.restore("jp.lanlanex.model3Dp.app.ui.newRange.MainPanel",
         "frameBounds3", this, 600, 500);

      {
        // Scroll bar is always shown, so the editor's width does not shift when its content grows
        // past the view.
        owner.editorScrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      }

      // イベントハンドラを接続する。
      //--------------------------------------------------
      {
        // Refresh does nothing until the application context is ready; after refreshing, the
        // parameter panel is validated to lay out its changed contents again.
        owner.refreshButton.addActionListener(new ActionListener(){
          public void actionPerformed( ActionEvent ev ) {

            // プレビューを更新する
            if ( CubismApp.context.isReady() )
            {
              owner.refreshPreview(owner.previewModel, owner.previewParams);
              owner.paramPanel.validate();
            }
          }
        });

        // The handler receives this dialog, not the owner.
        owner.previewPanel.addMouseListener( new PreviewMouseHandler(this));

        owner.topButton.addActionListener( new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            // Each button handler does nothing while no parameter is selected, because the owner's
            // methods check for that.
            owner.onTopButton();
          }
        });
        owner.middleButton.addActionListener( new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            owner.onMiddleButton();
          }
        });
        owner.bottomButton.addActionListener( new ActionListener() {
          public void actionPerformed(ActionEvent ev) {
            owner.onBottomButton();
          }
        });

        // パラメータ選択
        owner.paramList.addListSelectionListener(new ListSelectionListener() {
          // getSelectedValue is null when nothing is selected, for instance when the selection is
          // cleared; then no parameter is selected.
          public void valueChanged(ListSelectionEvent ev) {

            // The list holds definition objects, so the selected value is cast to reach its id.
            IParamDef paramdef = (IParamDef) owner.paramList.getSelectedValue();
            if ( paramdef != null ) {
              ID id = paramdef.getId();
              // selectParam looks the id up again in the model and rebuilds the keys, so even
              // reselecting a row drops hand-toggled keys.
              owner.selectParam(id);
            }
          }
        });
      }

      // ボタンのパネルを作成する。
      //==================================================
      JPanel buttonsPanel = new JPanel( new AlignedFlowLayout()); {
        buttonsPanel.setBorder(new EtchedBorder());

        // The buttons toggle keys at the max, default and min of the selected parameter, in that
        // order.
        buttonsPanel.add( owner.topButton);
        buttonsPanel.add( owner.middleButton);
        buttonsPanel.add( owner.bottomButton);
      }


      // パラメータのパネルを作成する。
      //==================================================
      JPanel paramsPanel; {

        paramsPanel = new JPanel();
        paramsPanel.setLayout( new BorderLayout() );
        paramsPanel.setBorder(new EtchedBorder());

        /**** リスト要素のパネルを作成する *********************************/
        {
          owner.paramList.setBorder(new EmptyBorder(InsetsUtil.symmetric(4,5)));

          JScrollPane listPanel = new JScrollPane(owner.paramList);
          // Height 100 is only a preference; the CENTER region of jpanel stretches the list to the
          // space left over.
          listPanel.setPreferredSize(new Dimension(150,100));

          JPanel jpanel = new JPanel();
          jpanel.setLayout(new BorderLayout());
          {
            JLabel label = new JLabel( Messages.getString("CUBI-0883"));
            label.setBorder(new EmptyBorder(InsetsUtil.uniform(3)));

            jpanel.add(label,BorderLayout.NORTH);
            jpanel.add(listPanel,BorderLayout.CENTER);
            // The refresh button sits under the list, so it stays visible however long the list
            // is.
            jpanel.add(owner.refreshButton,BorderLayout.SOUTH);
          }

          paramsPanel.add(jpanel, BorderLayout.CENTER);
        }

        // Only the width of 150 matters here, since the West region of the BorderLayout stretches
        // this panel to the full height.
        paramsPanel.setPreferredSize( new Dimension(150,0));
      }


      // リストで選択したパラメータに対するパネルを作成する。
      //--------------------------------------------------
      JPanel selectedPanel; {

        selectedPanel = new JPanel();
        selectedPanel.setLayout( new BorderLayout() );
        // The empty border adds space outside the titled border, whose title selectParam sets to
        // the parameter's name and id.
        selectedPanel.setBorder( new CompoundBorder(
            new EmptyBorder(InsetsUtil.symmetric(10,0)), owner.selectedParamBorder));

        // The border object belongs to the owner and is shared, so the red title color applies
        // wherever that border is used.
        owner.selectedParamBorder.setTitleColor(Color.RED);

        JPanel panel = new JPanel();
        {
          panel.setLayout( new BorderLayout());
          // The scroll pane wraps MainPanel's paramPanel, which holds the preview and the keys
          // label below it.
          panel.add( owner.editorScrollPane,BorderLayout.CENTER);
          // The buttons sit to the right of the preview, keeping their preferred width.
          panel.add( buttonsPanel,BorderLayout.EAST);
          panel.setBorder(new EmptyBorder(InsetsUtil.uniform(20))); // 内側をさげる
        }

        // エディタのパネルを作成する。
        JPanel jpanel = new JPanel();
        jpanel.setLayout( new BorderLayout() );
        {
          // The edit-type box is the only content of the NORTH area, so it appears above the
          // preview.
          jpanel.add( owner.editTypeSelector.getComponent(),BorderLayout.SOUTH );
        }

        selectedPanel.add( jpanel,BorderLayout.NORTH );
        selectedPanel.add( panel,BorderLayout.CENTER );
      }

      // 上記２つのパネルがつながったものをBorderLayoutのCenterとして接続する
      //--------------------------------------------------
      JPanel panel = new JPanel();

      panel.setLayout( new BorderLayout() );
      panel.setBorder(new EmptyBorder(InsetsUtil.uniform(10))); // 内側をさげる
      // The parameter list keeps its preferred width on the left; the selected-parameter panel
      // takes all remaining space.
      panel.add( paramsPanel,BorderLayout.WEST);
      panel.add( selectedPanel,BorderLayout.CENTER);

      JPanel mainPanel = new JPanel();
      mainPanel.setLayout( new BorderLayout() );
      mainPanel.add( panel,BorderLayout.CENTER);

      // Everything built above becomes the dialog's content through BaseDialog.
      setContent(mainPanel);
    }
  }
