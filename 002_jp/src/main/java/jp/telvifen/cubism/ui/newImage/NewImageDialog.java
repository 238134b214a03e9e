/*
 * Builds a dialog where the user picks a drawing mode (sketch or normal), a drawing type (fast or
 * curve) and an image size in pixels. setSettings fills in the choices and sizes and fixes the
 * height-to-width ratio. After that, a document listener on each size field rewrites the other
 * field to keep that ratio. The shared updating flag stops these listeners from setting off each
 * other. canClose returns true only when both fields hold integers of at least 2, and callers then
 * read the result through isSketchSelected, isFastSelected, getImageWidth and getImageHeight.
 */
package jp.telvifen.cubism.ui.newImage;

import i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.ResourceUtil;
import jp.lanlanex.util.SwingUtil;

public class NewImageDialog extends BaseDialog {

  // ----------------------------------------------- member variables

  Model model;

  /**
   * Height divided by width, used by both size listeners; until setSettings runs it is 1.0, so the
   * two fields mirror each other. For example, setSettings(…, 800, 600) makes it 0.75.
   */
  double ratio = 1.0d;
  /**
   * Re-entry guard: writing into one size field fires the other field's listener, which would
   * write back again; while true, both listeners return at once.
   */
  boolean updating = false;

  JTextField widthField = SwingUtil.createTextField();
  JTextField heightField = SwingUtil.createTextField();

  JToggleButton sketchButton;
  JToggleButton normalButton;
  JToggleButton fastButton;
  JToggleButton curveButton;

  /**
   * Because the mode buttons share a ButtonGroup, false here means normalButton is the selected
   * one.
   */
  boolean isSketchSelected() {
    return sketchButton.isSelected();
  }

  boolean isFastSelected() {
    return fastButton.isSelected();
  }

  /**
   * Parses the field's text, so it throws NumberFormatException on empty or non-numeric text;
   * canClose accepts the dialog only when both fields parse.
   */
  int getImageWidth() {
    return Integer.parseInt(widthField.getText());
  }

  /**
   * Same parsing and exception rule as getImageWidth, applied to the height field.
   */
  int getImageHeight() {
    return Integer.parseInt(heightField.getText());
  }

  NewImageDialog( Frame parent, Model model ) {

    super( parent, Messages.getString("CUBI-0868"));
    this.model = model;

    buildLayout();
  }

  private void buildLayout() {

    setSize( 450, 600 );

    ImageIcon icon; {
      icon = new ImageIcon( ResourceUtil.getResource(NewImageDialog.class,"picts/btn_img_sketch.png"));
      sketchButton = new JToggleButton( icon );

      icon = new ImageIcon( ResourceUtil.getResource(NewImageDialog.class,"picts/btn_img_normal.png"));
      normalButton = new JToggleButton( icon );

      icon = new ImageIcon( ResourceUtil.getResource(NewImageDialog.class,"picts/btn_img_type_fast.png"));
      fastButton = new JToggleButton( icon );

      icon = new ImageIcon( ResourceUtil.getResource(NewImageDialog.class,"picts/btn_img_type_curve.png"));
      curveButton= new JToggleButton( icon );

      // 通常描画ボタンを無効化する。
      normalButton.setEnabled( false );

      // 曲線描画ボタンを無効化する。
      curveButton.setEnabled( false );
    }

    /**
     * 描画モードの選択
     */
    ButtonGroup mode_group;
    {
      // The group makes sketch and normal mutually exclusive, and selecting sketch ensures one of
      // them starts selected.
      mode_group= new ButtonGroup();
      mode_group.add( sketchButton );
      mode_group.add( normalButton );
      sketchButton.setSelected( true );
    }

    /**
     * 描画タイプの選択
     */
    ButtonGroup type_group;
    {
      // Same exclusive pairing for fast and curve, with fast preselected.
      type_group = new ButtonGroup();
      type_group.add( fastButton );
      type_group.add( curveButton );
      fastButton.setSelected( true );
    }

    // ミクロなテキストフィールド
    {
      widthField.setPreferredSize( new Dimension(40,20));
      heightField.setPreferredSize( new Dimension(40,20));

      widthField.setHorizontalAlignment(JTextField.RIGHT);
      heightField.setHorizontalAlignment(JTextField.RIGHT);

      widthField.getDocument().addDocumentListener
      (new DocumentListener() {
        public void changedUpdate(DocumentEvent e) { updateHeight(); }
        public void removeUpdate( DocumentEvent e) { updateHeight(); }
        public void insertUpdate( DocumentEvent e) { updateHeight(); }

        private void updateHeight() {

          try {
            // An early return skips the reset at the end on purpose; the outer call that set the
            // flag clears it.
            if ( updating) return;
            updating=true;
            int width = Integer.parseInt( widthField.getText() );
            // Adding 0.5 before the int cast rounds to the nearest pixel for positive values:
            // width 333 with ratio 0.75 gives 249.75 + 0.5 = 250.25, so 250.
            heightField.setText((int)(width*ratio+0.5)+"");
          }catch( Exception ex) {
            // Text that does not parse, such as an empty field while the user retypes, lands here,
            // and the height field keeps its old value.
            System.out.println( ex.getMessage() );
          }
          // Reached after both success and a caught exception, so a bad entry never leaves the
          // guard stuck on.
          updating=false;
        }
      }
      );

      heightField.getDocument().addDocumentListener
      (new DocumentListener() {
        public void changedUpdate(DocumentEvent e) { updateWidth(); }
        public void removeUpdate( DocumentEvent e) { updateWidth(); }
        public void insertUpdate( DocumentEvent e) { updateWidth(); }

        private void updateWidth() {

          try {
            if ( updating ) return;
            updating=true;
            int height = Integer.parseInt( heightField.getText() );
            // Inverse of the width listener: height 300 with ratio 0.75 gives 400 + 0.5 = 400.5,
            // so 400.
            widthField.setText((int)(height/ratio+0.5)+"");
          }catch( Exception ex) {
            System.out.println( ex.getMessage() );
          }
          updating=false;
        }
      }
      );
    }

    /**
     * メインパネル
     */
    JPanel mainPanel; {

      mainPanel = new JPanel( new AlignedFlowLayout() );

      // One preferred size shared by all four toggle buttons, so both button rows line up.
      int BUTTON_W = 150;
      int BUTTON_H = 120;

      // スケッチ/通常描画ボタン
      {
        JPanel buttonPanel = new JPanel();
        JPanel buttons = new JPanel();
        {
          sketchButton.setPreferredSize( new Dimension(BUTTON_W,BUTTON_H));
          normalButton.setPreferredSize( new Dimension(BUTTON_W,BUTTON_H));

          buttons.add(sketchButton);
          buttons.add(Box.createHorizontalStrut(10));
          buttons.add(normalButton);
        }
        {
          buttonPanel.setLayout(new BorderLayout());
          buttonPanel.add(buttons,BorderLayout.CENTER);
          buttonPanel.add( new JLabel( Messages.getString("CUBI-0869")),BorderLayout.SOUTH);
        }

        JPanel modePanel = new JPanel();
        modePanel.setBorder(new TitledBorder( Messages.getString("CUBI-0870") ) );
        modePanel.add(buttonPanel);

        mainPanel.add( modePanel);
      }

      // 通常描画/曲線描画ボタン
      {
        JPanel buttonPanel = new JPanel(); {
          JPanel buttons = new JPanel();
          fastButton.setPreferredSize( new Dimension(BUTTON_W,BUTTON_H));
          curveButton.setPreferredSize( new Dimension(BUTTON_W,BUTTON_H));

          buttons.add(fastButton);
          buttons.add(Box.createHorizontalStrut(10));
          buttons.add(curveButton);

          buttonPanel.add(buttons);
        }

        JPanel panel = new JPanel(); {
          panel.setLayout(new BorderLayout());
          panel.add(buttonPanel,BorderLayout.CENTER);
          panel.add( new JLabel( Messages.getString("CUBI-0871")),BorderLayout.SOUTH);
        }

        {
          JPanel drawtypePanel = new JPanel();
          drawtypePanel.setBorder(new TitledBorder( Messages.getString("CUBI-0872") ) );
          drawtypePanel.add(panel);

          mainPanel.add(drawtypePanel);
        }
      }

      // 画像サイズ設定
      {
        JPanel pixelSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        {
          pixelSizePanel.add(widthField);
          pixelSizePanel.add(new JLabel( Messages.getString("CUBI-0274") ));
          pixelSizePanel.add(heightField);
          pixelSizePanel.add(new JLabel( Messages.getString("CUBI-0873"), SwingConstants.LEFT),BorderLayout.SOUTH);
        }

        JPanel panel = new JPanel();
        {
          panel.setLayout(new BorderLayout());
          panel.setBorder( new TitledBorder( Messages.getString("CUBI-0273") ) );
          panel.add( pixelSizePanel,BorderLayout.CENTER);
        }

        mainPanel.add( panel);
      }

      // 説明
      {
        // Explanatory text in red, shown under the size panel.
        JLabel msg = new JLabel( Messages.getString("CUBI-1535") );
        msg.setForeground( Color.RED );
        mainPanel.add(msg);
      }

    }

    setContent( mainPanel );
  }

  public void setSettings( boolean isSketch, boolean isFast, int imgWidth, int imgHeight ) {

    // Raised so the two setText calls below do not trigger recalculation with the old ratio and
    // overwrite the given sizes.
    updating = true;

    {
      // Selecting one button of a group deselects its partner, so no explicit deselect is needed.
      if ( isSketch) sketchButton.setSelected(true);
      else normalButton.setSelected(true);
    }

    {
      if ( isFast) fastButton.setSelected(true);
      else curveButton.setSelected(true);
    }

    // 画像サイズ
    widthField.setText( imgWidth+"");
    heightField.setText( imgHeight+"");

    // Computed after the fields are filled; the double cast avoids integer division, which would
    // turn 600/800 into 0 instead of 0.75.
    ratio = (double)imgHeight / imgWidth;

    updating = false;
  }

  @Override
  protected boolean canClose(boolean isOk) {
    // The isOk flag is not consulted; the result depends only on the two fields' text.
    try {
      int width = Integer.parseInt(widthField.getText());
      int height= Integer.parseInt(heightField.getText());

      // Each side must be at least 2 pixels, so 1 or any negative number is rejected.
      if ( width < 2 ) { return false; }
      if ( height < 2 ) { return false; }

      return true;
    } catch ( NumberFormatException ex) {
      // Empty or non-numeric text in either field keeps the dialog open instead of propagating the
      // exception.
      return false;
    }
  }
}
