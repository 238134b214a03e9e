/*
 * Lets the user pick which model parameters drive the left and right eye of a blink effect,
 * previews those parameters at their extremes, and writes the choice back to the owning dialog's
 * effect. buildUi fills both combos from the track's attributes, preselects the standard eye-open
 * parameters where present, and wires combo changes to updatePreview. updatePreview sets both
 * parameters in the model's runtime to their minimum and then to their maximum, renders each
 * state, and restores the old values. The dialog calls refresh before showing the panel and
 * applyToEffect after OK.
 */
package jp.lanlanex.movie.effect.eyeBlink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.param.ParamDouble;
import jp.lanlanex.graphics.IconUtil;
import jp.lanlanex.model3Dp.BaseDataLookup;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelParamIds;
import jp.lanlanex.model3Dp.RuntimeModel;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.layout.TableLayout;

public class EyeBlinkPanel extends JPanel {

  JComboBox leftEyeCombo = new JComboBox();
  JComboBox rightEyeCombo = new JComboBox();
  /**
   * Index i of leftEyeCombo maps to leftEyeAttrs[i], whose KEY_PARAM_ID attribute holds the
   * parameter id; rightEyeAttrs pairs with rightEyeCombo the same way.
   */
  IMvAttr[] leftEyeAttrs;
  IMvAttr[] rightEyeAttrs;
  /**
   * Display names for the combos, taken from each attribute's getName in the same order as the
   * attribute arrays.
   */
  String[] leftEyeNames;
  String[] rightEyeNames;
  JLabel leftEyePreview = new JLabel();
  JLabel rightEyePreview = new JLabel();
  JRadioButton firstRadio = new JRadioButton("");
  JRadioButton secondRadio = new JRadioButton("");
  String[] radioLabels = {
      i18n.Messages
          .getString("CUBI-1335"),
      i18n.Messages
          .getString("CUBI-1336") };

  // Parameter
  int previewSize = 150;

  /**
   * Copies the two selected parameter ids and the radio choice into owner.effect, then marks the
   * effect configured. Returns false and leaves the effect untouched if either combo has no
   * selection, which happens when the track has no attributes. The combos are reached through
   * owner.panel, which is this panel once the dialog constructor has returned.
   */
  protected boolean applyToEffect() {

    // 左目配列Indexを検査
    int leftIndex = owner.panel.leftEyeCombo.getSelectedIndex();
    if (leftIndex < 0)
      return false;

    // 右目配列Indexを検査
    int rightIndex = owner.panel.rightEyeCombo.getSelectedIndex();
    if (rightIndex < 0)
      return false;

    // The combo index is valid for the attribute array because both were filled from the same
    // array in buildUi.
    owner.effect.leftEyeParamId = (ID.Param) leftEyeAttrs[leftIndex].getAttribute("KEY_PARAM_ID");
    owner.effect.rightEyeParamId = (ID.Param) rightEyeAttrs[rightIndex].getAttribute("KEY_PARAM_ID");
    // The second radio means inverted; the first is selected at build time, so an untouched dialog
    // stores false.
    owner.effect.inverted = secondRadio.isSelected();
    owner.effect.configured = true;

    return true;
  }

  /**
   * Re-renders the previews for the current selections; the dialog calls this just before it is
   * shown.
   */
  protected void refresh() {

    updatePreview();

  }

  final EyeBlinkSettingDialog owner;
  public EyeBlinkPanel(final EyeBlinkSettingDialog owner) {
    super();
    this.owner = owner;
    buildUi();
  }

  /**
   * Combo models and default selections are set before the action listeners are attached, so the
   * initial setSelectedIndex calls do not trigger a preview render; refresh does that later.
   */
  private void buildUi() {

    // ラジオボタン構築
    ButtonGroup group = new ButtonGroup();
    group.add(firstRadio);
    group.add(secondRadio);
    firstRadio.setSelected(true);
    // Any button text is drawn centered below the button.
    firstRadio.setHorizontalTextPosition(SwingConstants.CENTER);
    secondRadio.setHorizontalTextPosition(SwingConstants.CENTER);
    firstRadio.setVerticalTextPosition(SwingConstants.BOTTOM);
    secondRadio.setVerticalTextPosition(SwingConstants.BOTTOM);
    firstRadio.setHorizontalAlignment(SwingConstants.CENTER);
    secondRadio.setHorizontalAlignment(SwingConstants.CENTER);

    // プレビュー用ラベルを作る
    leftEyePreview.setBorder(new LineBorder(Color.DARK_GRAY, 1));
    rightEyePreview.setBorder(new LineBorder(Color.DARK_GRAY, 1));
    // Blank previewSize-square icons hold the label size until the first render replaces them.
    leftEyePreview.setIcon(IconUtil.createBlankIcon(previewSize, previewSize));
    rightEyePreview.setIcon(IconUtil.createBlankIcon(previewSize, previewSize));

    //左パラメータリスト構築
    leftEyeAttrs = owner.track.getAttrs();
    leftEyeNames = new String[leftEyeAttrs.length];
    // Stays -1 when no attribute has PARAM_EYE_L_OPEN. The combo then keeps the model's default:
    // the first entry, or none when the track has no attributes. If several attributes match, the
    // last one wins.
    int leftEyeDefault = -1;
    for (int i = 0; i < leftEyeNames.length; i++) {
      leftEyeNames[i] = leftEyeAttrs[i].getName();
      if (ModelParamIds.PARAM_EYE_L_OPEN
          .equals(leftEyeAttrs[i].getAttribute("KEY_PARAM_ID"))) {
        leftEyeDefault = i;
      }
    }
    leftEyeCombo.setModel(new DefaultComboBoxModel(leftEyeNames));
    if (leftEyeDefault >= 0)
      leftEyeCombo.setSelectedIndex(leftEyeDefault);

    //右パラメータリスト構築
    rightEyeAttrs = owner.track.getAttrs();
    rightEyeNames = new String[rightEyeAttrs.length];
    // Same rule as the left list, with PARAM_EYE_R_OPEN.
    int rightEyeDefault = -1;
    for (int i = 0; i < rightEyeNames.length; i++) {
      rightEyeNames[i] = rightEyeAttrs[i].getName();
      if (ModelParamIds.PARAM_EYE_R_OPEN
          .equals(rightEyeAttrs[i].getAttribute("KEY_PARAM_ID"))) {
        rightEyeDefault = i;
      }
    }
    rightEyeCombo.setModel(new DefaultComboBoxModel(rightEyeNames));
    if (rightEyeDefault >= 0)
      rightEyeCombo.setSelectedIndex(rightEyeDefault);

    rightEyeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePreview();
      }
    });
    leftEyeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updatePreview();
      }
    });

    leftEyePreview.addMouseListener(new FirstPreviewMouseListener(this));

    rightEyePreview.addMouseListener(new SecondPreviewMouseListener(this));

    // パネル構築
    JPanel p = new JPanel(new AlignedFlowLayout());

    {// コンボボックスパネル
      JPanel p2 = new JPanel();
      p.add(p2);
      p2.setBorder(new TitledBorder(
          i18n.Messages
              .getString("CUBI-1337")));
      // Cells are added left to right and nextRow starts a new row, so each caption label sits
      // beside its combo.
      TableLayout pl = new TableLayout(300, 0);
      p2.setLayout(pl);
      String col, row;
      col = "10,[100],10,[250],20";
      row = "10,[100],10,[60],[60],20";
      pl.setColumns(col);

      // 左目
      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1338"), SwingConstants.RIGHT));
      p2.add(leftEyeCombo);
      pl.nextRow();
      // 右目
      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1339"), SwingConstants.RIGHT));
      p2.add(rightEyeCombo);
      pl.nextRow();
    }

    {// プレビュー＆ラジオパネル
      JPanel p2 = new JPanel();
      p.add(p2);
      p2.setBorder(new TitledBorder(
          i18n.Messages
              .getString("CUBI-1340")));
      TableLayout pl = new TableLayout(300, 0);
      p2.setLayout(pl);
      String col, row;
      col = "10,[100],10,[%d],10,[%d],20";
      row = "10,[100],10,[80],10,[80],20";
      pl.setColumns(row, previewSize, previewSize);
      // The two %d slots take previewSize, so the preview columns are as wide as the rendered
      // images, 150 each here.
      pl.setColumns(col, previewSize, previewSize);

      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1341"), SwingConstants.RIGHT));
      p2.add(firstRadio);
      p2.add(secondRadio);
      pl.nextRow();
      // An empty label fills the caption column so the previews line up under the two radios.
      p2.add(new JLabel("", SwingConstants.RIGHT));
      p2.add(leftEyePreview);
      p2.add(rightEyePreview);
      pl.nextRow();
      pl.nextRow();
    }

    // 構築
    this.setLayout(new BorderLayout());
    this.add(p, BorderLayout.CENTER);

  }

  /**
   * Renders img1 with both selected parameters at their definition minimum and img2 with both at
   * their maximum, then shows them in the left and right labels. The left label therefore shows
   * the minimum state of both eyes, not the left eye alone. Nothing changes when a combo is empty
   * or when either definition is not a ParamDefDouble. Any exception is printed and the previous
   * icons stay.
   */
  private void updatePreview() {
    try {
      Model m = owner.track.getModel();
      // 左目を取得
      int leftIndex = leftEyeCombo.getSelectedIndex();
      // 右目を取得
      int rightIndex = rightEyeCombo.getSelectedIndex();
      if (leftIndex < 0 || rightIndex < 0)
        return;
      IMvAttr leftEyeAttr = leftEyeAttrs[leftIndex];
      IMvAttr rightEyeAttr = rightEyeAttrs[rightIndex];

      // 各値を取得
      ID.Param leftEyeParamId = (ID.Param) leftEyeAttr.getAttribute("KEY_PARAM_ID");
      ID.Param rightEyeParamId = (ID.Param) rightEyeAttr
          .getAttribute("KEY_PARAM_ID");

      // Definitions come from the model's parameter set; the instanceof test below also rejects a
      // null result.
      IParamDef leftDef;
      leftDef = m.getParamDefSet().findDef(leftEyeParamId);
      IParamDef rightDef;
      rightDef = m.getParamDefSet().findDef(rightEyeParamId);
      if (leftDef instanceof ParamDefDouble
          && rightDef instanceof ParamDefDouble) {
        ParamDefDouble leftDoubleDef = (ParamDefDouble) leftDef;
        ParamDefDouble rightDoubleDef = (ParamDefDouble) rightDef;
        // 値の始点と終点
        double start1 = leftDoubleDef.getMinValue();
        double end1 = leftDoubleDef.getMaxValue();
        double start2 = rightDoubleDef.getMinValue();
        double end2 = rightDoubleDef.getMaxValue();

        // レンダリング
        RuntimeModel paramSpace = m.getRuntime();
        // 元の値をとっておく
        double org1 = ((ParamDouble) paramSpace
            .getParam(leftEyeParamId))
            .getValue();
        double org2 = ((ParamDouble) paramSpace
            .getParam(rightEyeParamId))
            .getValue();
        BufferedImage img1, img2;
        // Values are set through addParam, and the same call puts org1 and org2 back below; for a
        // parameter with range 0 to 1, img1 is rendered at 0 and img2 at 1.
        paramSpace.addParam(new ParamDouble(leftEyeParamId,
            start1));
        paramSpace.addParam(new ParamDouble(rightEyeParamId,
            start2));
        img1 = BaseDataLookup.renderImage(m, previewSize,
            previewSize);
        paramSpace.addParam(new ParamDouble(leftEyeParamId,
            end1));
        paramSpace.addParam(new ParamDouble(rightEyeParamId,
            end2));
        img2 = BaseDataLookup.renderImage(m, previewSize,
            previewSize);
        // 値をもとに戻す
        paramSpace.addParam(new ParamDouble(leftEyeParamId,
            org1));
        paramSpace.addParam(new ParamDouble(rightEyeParamId,
            org2));
        leftEyePreview.setIcon(new ImageIcon(img1));
        rightEyePreview.setIcon(new ImageIcon(img2));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
