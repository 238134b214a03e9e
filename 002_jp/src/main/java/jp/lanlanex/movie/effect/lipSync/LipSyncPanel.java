/*
 * Lets the user choose which model parameter a lip-sync effect drives and which sound track it
 * follows, previews that parameter at its extremes, and writes the choice into the owning dialog's
 * effect. buildUi lists the scene's sound tracks other than the model's own track, together with
 * the track's attributes, and preselects the mouth-open parameter. updatePreview sets the chosen
 * parameter to its minimum and then its maximum in the model's runtime, renders both states, and
 * restores the old value. The dialog calls refresh before showing the panel and applyToEffect
 * after OK.
 */
package jp.lanlanex.movie.effect.lipSync;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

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
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.TrackIterator;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.layout.TableLayout;

public class LipSyncPanel extends JPanel {

  JComboBox lipSyncParamCombo = new JComboBox();
  JComboBox trackCombo = new JComboBox();
  /**
   * Index i of lipSyncParamCombo maps to attrs[i]; paramNames holds their names in the same order.
   */
  IMvAttr[] attrs;
  /**
   * Parallel lists: index i of trackCombo selects tracks.get(i), and trackNames.get(i) is its
   * label.
   */
  ArrayList tracks = new ArrayList();
  ArrayList trackNames = new ArrayList();
  String[] paramNames;
  JLabel leftPreview = new JLabel();
  JLabel rightPreview = new JLabel();
  JRadioButton firstRadio = new JRadioButton("");
  JRadioButton secondRadio = new JRadioButton("");

  /**
   * Writes the selection to owner.effect. Returns false without touching
   * the effect if either combo is empty.
   */
  protected boolean applyToEffect() {

    // 配列Indexを検査
    int paramIndex = owner.panel.lipSyncParamCombo
        .getSelectedIndex();
    if (paramIndex < 0)
      return false;

    int trackIndex = owner.panel.trackCombo.getSelectedIndex();
    if (trackIndex < 0)
      return false;

    // The parameter id comes from the chosen attribute's KEY_PARAM_ID; the track is stored by its
    // id, not as an object.
    owner.effect.mouthParam = (ID.Param) attrs[paramIndex]
        .getAttribute("KEY_PARAM_ID");
    owner.effect.syncTrack = ((IMvTrack) tracks.get(trackIndex)).getId();
    // The second radio means invert; the first is selected at build time, so an untouched dialog
    // stores false.
    owner.effect.invert = secondRadio.isSelected();

    return true;
  }

  /**
   * Re-renders the preview for the current parameter; the dialog calls this just before it is
   * shown.
   */
  protected void refresh() {

    updatePreview();

  }

  final LipSyncSettingDialog owner;
  public LipSyncPanel(final LipSyncSettingDialog owner) {
    super();
    this.owner = owner;
    buildUi();
  }

  private void buildUi() {

    // ラジオボタン構築
    ButtonGroup group = new ButtonGroup();
    group.add(firstRadio);
    group.add(secondRadio);
    firstRadio.setSelected(true);
    firstRadio.setHorizontalTextPosition(SwingConstants.CENTER);
    secondRadio.setHorizontalTextPosition(SwingConstants.CENTER);
    firstRadio.setVerticalTextPosition(SwingConstants.BOTTOM);
    secondRadio.setVerticalTextPosition(SwingConstants.BOTTOM);
    firstRadio.setHorizontalAlignment(SwingConstants.CENTER);
    secondRadio.setHorizontalAlignment(SwingConstants.CENTER);
    // プレビュー用ラベルを作る
    leftPreview.setBorder(new LineBorder(Color.DARK_GRAY, 1));
    rightPreview.setBorder(new LineBorder(Color.DARK_GRAY, 1));
    leftPreview.setIcon(IconUtil.createBlankIcon(LipSyncSettingDialog.previewSize, LipSyncSettingDialog.previewSize));
    rightPreview.setIcon(IconUtil.createBlankIcon(LipSyncSettingDialog.previewSize, LipSyncSettingDialog.previewSize));

    //ターゲットリスト構築
    TrackIterator ii = new TrackIterator(this.owner.scene
        .getTracks(), true);
    while (ii.hasNext()) {
      IMvTrack t = ii.next();
      if (t.isSoundTrack() && !(t == this.owner.track)) {
        tracks.add(t);
        trackNames.add(t.getName());
      }
    }
    // DefaultComboBoxModel selects its first element when it is non-empty, so the first listed
    // sound track is the default.
    this.trackCombo.setModel(new DefaultComboBoxModel(trackNames.toArray()));

    //パラメータリスト構築
    attrs = owner.track.getAttrs();
    paramNames = new String[attrs.length];
    // Stays -1 when no attribute has PARAM_MOUTH_OPEN_Y. The combo then keeps the model's default:
    // the first entry, or none. If several attributes match, the last one wins.
    int lipSyncIndex = -1;
    // Builds the parameter names and finds the mouth-open default in one pass.
    for (int i = 0; i < paramNames.length; i++) {
      paramNames[i] = attrs[i].getName();
      if (ModelParamIds.PARAM_MOUTH_OPEN_Y.equals(attrs[i].getAttribute("KEY_PARAM_ID")))
        lipSyncIndex = i;
    }
    lipSyncParamCombo.setModel(new DefaultComboBoxModel(paramNames));
    if (lipSyncIndex >= 0)
      lipSyncParamCombo.setSelectedIndex(lipSyncIndex);

    leftPreview.addMouseListener(new FirstPreviewMouseListener(this));

    rightPreview.addMouseListener(new SecondPreviewMouseListener(this));

    // Only the parameter combo triggers a render, because the track choice does not affect the
    // images. The listener is attached after the default selection so that building does not
    // render.
    lipSyncParamCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updatePreview();
      }
    });

    // パネル構築
    JPanel p = new JPanel(new AlignedFlowLayout());

    {// コンボボックスパネル
      JPanel p2 = new JPanel();
      p.add(p2);
      p2.setBorder(new TitledBorder(
          i18n.Messages
              .getString("CUBI-1337")));
      TableLayout pl = new TableLayout(300, 0);
      p2.setLayout(pl);
      String col, row;
      col = "10,[100],10,[250],20";
      row = "10,[100],10,[60],[60],20";
      // Cells are added left to right and nextRow starts a new row, so each caption label sits
      // beside its combo.
      pl.setColumns(col);

      // パラメータ
      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1344"), SwingConstants.RIGHT));
      p2.add(lipSyncParamCombo);
      pl.nextRow();
      // トラック
      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1345"), SwingConstants.RIGHT));
      p2.add(trackCombo);
      pl.nextRow();
    }

    {// プレビュー＆ラジオパネル
      JPanel p2 = new JPanel();
      p.add(p2);
      p2.setBorder(new TitledBorder(
          i18n.Messages
              .getString("CUBI-1340")));
      // The table width is two preview columns plus 100, e.g. 400 * 2 + 100 = 900.
      TableLayout pl = new TableLayout(LipSyncSettingDialog.previewSize * 2
          + 100, 0);
      p2.setLayout(pl);
      String col, row;
      col = "10,[100],10,[%d],10,[%d],20";
      row = "10,[100],10,[80],10,[80],20";
      pl.setColumns(col, LipSyncSettingDialog.previewSize, LipSyncSettingDialog.previewSize);

      p2.add(new JLabel(
          i18n.Messages
              .getString("CUBI-1341"), SwingConstants.RIGHT));
      p2.add(firstRadio);
      p2.add(secondRadio);
      pl.nextRow();
      // An empty label fills the caption column so the previews line up under the two radios.
      p2.add(new JLabel("", SwingConstants.RIGHT));
      p2.add(leftPreview);
      p2.add(rightPreview);
      pl.nextRow();
      pl.nextRow();
    }

    // 構築
    this.setLayout(new BorderLayout());
    this.add(p, BorderLayout.CENTER);

  }

  /**
   * Renders img1 with the chosen parameter at its definition minimum and img2 at its maximum,
   * shown left and right. It reads the combo through owner.panel, which is set once the dialog
   * constructor returns. An empty combo or a non-ParamDefDouble definition leaves the icons
   * unchanged, and any exception is printed.
   */
  private void updatePreview() {
    try {
      Model m = owner.track.getModel();
      // パラメータを取得
      int index = owner.panel.lipSyncParamCombo.getSelectedIndex();
      if (index < 0)
        return;
      IMvAttr attr = attrs[index];

      // 各値を取得
      ID.Param paramId = (ID.Param) attr.getAttribute("KEY_PARAM_ID");

      IParamDef def;
      def = m.getParamDefSet().findDef(paramId);
      if (def instanceof ParamDefDouble) {
        ParamDefDouble doubleDef = (ParamDefDouble) def;
        // 値の始点と終点
        double start = doubleDef.getMinValue();
        double end = doubleDef.getMaxValue();

        // レンダリング
        RuntimeModel paramSpace = m.getRuntime();
        // 元の値をとっておく
        double org = ((ParamDouble) paramSpace
            .getParam(paramId))
            .getValue();
        BufferedImage img1, img2;
        // For a range of 0 to 1, img1 shows the mouth at 0 and img2 at 1. The saved org value is
        // put back only after both renders.
        paramSpace.addParam(new ParamDouble(paramId,
            start));
        img1 = BaseDataLookup.renderImage(m, LipSyncSettingDialog.previewSize,
            LipSyncSettingDialog.previewSize);
        paramSpace.addParam(new ParamDouble(paramId,
            end));
        img2 = BaseDataLookup.renderImage(m, LipSyncSettingDialog.previewSize,
            LipSyncSettingDialog.previewSize);
        // 値をもとに戻す
        paramSpace.addParam(new ParamDouble(paramId,
            org));
        leftPreview.setIcon(new ImageIcon(img1));
        rightPreview.setIcon(new ImageIcon(img2));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
