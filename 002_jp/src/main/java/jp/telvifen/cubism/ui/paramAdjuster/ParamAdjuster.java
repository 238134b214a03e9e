/*
 * Shows a dialog in which each value of a double array can be retyped, and returns the edited
 * values only if every entry parses and no two are equal. The constructor stores the input array,
 * sizes results to match and builds the panel once. showDialog wraps that panel in an OK/Cancel
 * dialog whose canClose hook calls validate, and validate fills results in field order. showDialog
 * returns that same results array after OK and null otherwise.
 */
package jp.telvifen.cubism.ui.paramAdjuster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.DialogBounds;
import jp.lanlanex.util.InsetsUtil;

/**
 * パラメータの値を設定する
 */
public class ParamAdjuster
{
  /**
   * パラメータの値の配列
   */
  double[] paramValues;

  /**
   * 値の入力結果
   */
  double[] results;

  /**
   * 値を設定するウィンドウ
   */
  JTextField[] fields;

  /**
   * エラー表示ラベル
   */
  JLabel errorLabel;

  /** カスタムデータのペイン */
  JPanel panel;
  JScrollPane scrollPane;

  /**
   * コンストラクタ
   * @param paramValues
   */
  public ParamAdjuster(double[] paramValues)
  {
    errorLabel = new JLabel(" ");
    panel = new JPanel();
    this.paramValues = paramValues;

    // Same length as paramValues, so validate can write each parsed value at its field's index.
    results = new double[paramValues.length];

    buildUi();
  }

  private void buildUi()
  {
    errorLabel.setForeground(Color.RED);
    scrollPane = new JScrollPane();

    JPanel customDataPane = new JPanel();
    TableLayout customDataPaneLayout = new TableLayout(0, 0);
    customDataPane.setLayout(customDataPaneLayout);
    customDataPaneLayout.setColumns("0 , [100%] , [100%] , 0");
    customDataPaneLayout.setColumnGap(0);
    customDataPaneLayout.setRowGap(0);
    // fields[i] is the editor for paramValues[i], and validate reads them in that order.
    this.fields = new JTextField[paramValues.length];

    /* header */
    {
      JLabel l1 = new JLabel(i18n.Messages.get("CUBI-0919"));
      JLabel l2 = new JLabel(i18n.Messages.get("CUBI-0920"));
      l1.setBorder(new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(InsetsUtil.uniform(5))));
      l2.setBorder(new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(InsetsUtil.uniform(5))));
      l1.setHorizontalAlignment(SwingConstants.CENTER);
      l2.setHorizontalAlignment(SwingConstants.CENTER);
      l1.setBackground(Color.LIGHT_GRAY);
      l2.setBackground(Color.LIGHT_GRAY);
      l1.setOpaque(true);
      l2.setOpaque(true);
      customDataPane.add(l1);
      customDataPane.add(l2);
      customDataPaneLayout.addGap(0);
    }

    /* body */
    for (int i = 0; i < paramValues.length; i++)
    {
      // Each row pairs a read-only label showing the starting value with a field preset to the
      // same text, so an untouched row parses back to its original value.
      JLabel l1 = new JLabel("" + paramValues[i]);
      JTextField text1 = new JTextField("" + paramValues[i]);
      l1.setBorder(new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(InsetsUtil.uniform(5))));
      text1.setMargin(InsetsUtil.uniform(5));
      l1.setHorizontalAlignment(SwingConstants.RIGHT);
      text1.setHorizontalAlignment(SwingConstants.RIGHT);
      customDataPane.add(l1);
      customDataPane.add(text1);
      this.fields[i] = text1;
      customDataPaneLayout.addGap(0);
    }

    scrollPane.setViewportView(customDataPane);
    panel.setLayout(new BorderLayout());
    panel.setBorder(new EmptyBorder(InsetsUtil.uniform(20)));
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.add(errorLabel, BorderLayout.SOUTH);
  }

  /**
   * 設定ダイアログを表示する
   */
  public double[] showDialog(JFrame frame)
  {

    OkCancelDialog dlg = new OkCancelDialog(frame, i18n.Messages.get("CUBI-0921"))
    {
      @Override
      protected boolean canClose(boolean ok)
      {
        return ParamAdjuster.this.validate(ok);
      }
    };
    DialogBounds.restore("ParamAdjusterUI#showDialog( )", "dlg", dlg, 200, 400);

    dlg.setContent(panel);
    dlg.setVisible(true);

    // The shared results array itself is returned, not a copy, so another showDialog call on this
    // instance overwrites what an earlier caller received.
    if (dlg.isOk())
    {
      return results;
    }
    return null;
  }

  /**
   * 入力値の正当性を確認する
   */
  private boolean validate(boolean ok)
  {
    double d = 0;
    // Keys are boxed Doubles, so equality follows Double.equals: 0.0 and -0.0 count as different
    // values, and two NaN entries count as duplicates. Example: fields 1, 2, 1 stop at the third
    // with the duplicate message, and results keeps 1 and 2 from this pass.
    HashMap<Double, Double> map = new HashMap<>();
    try
    {
      for (int i = 0; i < this.fields.length; i++)
      {
        // Any text that does not parse, including an empty field, jumps to the catch below.
        d = Double.parseDouble(this.fields[i].getText());
        if (map.get(d) != null)
        {
          errorLabel.setText(i18n.Messages.get("CUBI-0922"));
          return false;
        }
        map.put(d, d);
        results[i] = d;
      }
    }
    catch (NumberFormatException e)
    {
      errorLabel.setText(i18n.Messages.get("CUBI-0923"));
      return false;
    }

    // A single space keeps the label's text non-empty, so it keeps its line height instead of
    // collapsing.
    errorLabel.setText(" ");
    return true;
  }
}
