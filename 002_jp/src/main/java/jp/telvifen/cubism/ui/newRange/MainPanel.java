/*
 * Holds the state and widgets of the range-key editor that MainPanelDialog lays out: the chosen
 * definition in selected and the keys in previewParams. Choosing a list row or an edit type
 * rebuilds the keys from the definition, while the buttons and preview clicks toggle single keys;
 * every change ends in refreshPreview. The static entry points build a panel on the current
 * document's model, show the dialog, then write the keys through keysOn into a new range, which is
 * also recorded as an undoable edit, or into an existing one.
 */
package jp.telvifen.cubism.ui.newRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.edit.RangeEdit;

/**
 * The new-range editor: the model's number parameters in a list; for the chosen one, the keys the
 * range will have, shown on the parameter's span in the preview (a click there sets or clears a
 * key). The top, middle and bottom buttons set or clear the key at the parameter's max, default
 * and min; the edit type puts the keys at min and max, or at min, default and max.
 */
public class MainPanel {
  /**
   * Blank pixels at each end of the span; painting, markX and the mouse handler all use it, so
   * marks and clicks stay aligned.
   */
  static final int MARGIN = 10;
  /**
   * The order matters: applyEditType adds the default key only when index 1 is selected.
   */
  static final String[] EDIT_TYPES = { "min / max", "min / default / max" };

  final Model previewModel;
  /**
   * Kept in ascending order by applyEditType and toggleKey; it is what the preview paints, the
   * mouse handler hit-tests and keysOn writes into a range.
   */
  final ArrayList<Double> previewParams = new ArrayList<Double>();
  final JList paramList;
  final AbstractButton refreshButton = new JButton( "Refresh" );
  final AbstractButton topButton = new JButton( "Max" );
  final AbstractButton middleButton = new JButton( "Default" );
  final AbstractButton bottomButton = new JButton( "Min" );
  final TitledBorder selectedParamBorder = new TitledBorder( " " );
  final EditTypeSelector editTypeSelector = new EditTypeSelector();
  final JLabel keysLabel = new JLabel( " " );
  final PreviewPanel previewPanel = new PreviewPanel();
  final JPanel paramPanel = new JPanel( new BorderLayout() );
  final JScrollPane editorScrollPane = new JScrollPane( paramPanel );
  /**
   * Null until a list row is chosen; every method that uses it checks for null first.
   */
  ParamDefDouble selected;

  MainPanel( Model model ) {
    previewModel = model;
    // The list holds the definition objects themselves, so the dialog casts getSelectedValue and
    // showDialog selects a row by its definition.
    paramList = new JList( model.getDoubleParams() );
    final DefaultListCellRenderer renderer = new DefaultListCellRenderer();
    // Passes the parameter's name to the stock renderer so rows show names rather than the
    // definitions' toString.
    paramList.setCellRenderer( ( list, value, index, isSelected, hasFocus ) ->
        renderer.getListCellRendererComponent( list, ( (ParamDefDouble) value ).getName(), index, isSelected, hasFocus ) );
    paramPanel.add( previewPanel, BorderLayout.CENTER );
    paramPanel.add( keysLabel, BorderLayout.SOUTH );
    // Switching the edit type drops any keys toggled by hand and rebuilds the set from the
    // definition.
    editTypeSelector.combo.addActionListener( e -> applyEditType() );
  }

  /** The chosen edit type of keys. */
  class EditTypeSelector {
    final JComboBox combo = new JComboBox( EDIT_TYPES );
    final JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

    EditTypeSelector() {
      panel.add( combo );
    }

    JComponent getComponent() {
      return panel;
    }
  }

  /** The parameter's span with a mark at each key. */
  class PreviewPanel extends JPanel {
    protected void paintComponent( Graphics g ) {
      super.paintComponent( g );
      if ( selected == null ) return;
      int w = getWidth() - 2 * MARGIN;
      int y = getHeight() / 2;
      g.setColor( Color.GRAY );
      g.drawLine( MARGIN, y, MARGIN + w, y );
      g.setColor( Color.RED );
      // Each mark spans markX-2 to markX+2 and 17 pixels high around the line; the mouse handler
      // uses the same 2-pixel reach to hit it.
      for ( Double k : previewParams ) g.fillRect( markX( k ) - 2, y - 8, 5, 17 );
    }

    /** The middle of the key's 5-pixel mark. */
    int markX( double key ) {
      double min = selected.getMinValue();
      double span = selected.getMaxValue() - min;
      // Example: min -30, max 30, width 220 gives an inner width of 200, so key 0 maps to 10 +
      // 30/60*200 = 110; a zero span puts every mark at the left margin instead of dividing by
      // zero.
      return MARGIN + (int) ( span == 0 ? 0 : ( key - min ) / span * ( getWidth() - 2 * MARGIN ) );
    }
  }

  void selectParam( ID id ) {
    // The cast requires the chosen id to belong to a number parameter.
    selected = (ParamDefDouble) previewModel.getParamDefSet().findDef( (ID.Param) id );
    selectedParamBorder.setTitle( selected.getName() + " (" + selected.getId() + ")" );
    // Choosing a parameter resets the keys to the edit type's set, discarding earlier toggles.
    applyEditType();
  }

  void applyEditType() {
    if ( selected == null ) return;
    previewParams.clear();
    previewParams.add( selected.getMinValue() );
    // Inserting the default between min and max keeps the list sorted while min <= default <= max.
    if ( editTypeSelector.combo.getSelectedIndex() == 1 ) previewParams.add( selected.getDefaultValue() );
    previewParams.add( selected.getMaxValue() );
    refreshPreview( previewModel, previewParams );
  }

  void toggleKey( double value ) {
    // The double is boxed, so remove(Object) clears only a key equal to it; otherwise it is added.
    // Example: keys [-1.0, 1.0] and value 0.0 give [-1.0, 0.0, 1.0] after the sort.
    if ( !previewParams.remove( value ) ) previewParams.add( value );
    Collections.sort( previewParams );
    refreshPreview( previewModel, previewParams );
  }

  void onTopButton() {
    if ( selected != null ) toggleKey( selected.getMaxValue() );
  }

  void onMiddleButton() {
    if ( selected != null ) toggleKey( selected.getDefaultValue() );
  }

  void onBottomButton() {
    if ( selected != null ) toggleKey( selected.getMinValue() );
  }

  void refreshPreview( Model model, ArrayList<Double> keys ) {
    keysLabel.setText( keys.toString() );
    previewPanel.repaint();
    // Revalidating lets the label's new text width be laid out again.
    paramPanel.revalidate();
  }

  /** Shows the editor; true when OK was pressed on a parameter with keys. */
  boolean showDialog( JFrame frame, ID.Param param ) {
    MainPanelDialog dlg = new MainPanelDialog( this, frame );
    // Selecting the row fires the listener the dialog attached in its constructor, which calls
    // selectParam, so the dialog must exist before this line.
    if ( param != null ) paramList.setSelectedValue( previewModel.getParamDefSet().findDef( param ), true );
    dlg.setVisible( true );
    // False on Cancel, with no parameter chosen, or when every key has been cleared.
    return dlg.isOk() && selected != null && !previewParams.isEmpty();
  }

  /** The range's keys become the chosen ones; with as many keys as before each keeps its data. */
  Range keysOn( Range range ) throws InterpolationException {
    // Example: a range with keys [-1, 1] and chosen keys [-1, 0, 1] differ in count, so the old
    // keys are removed and the three are added one by one.
    if ( range.getKeys().length == previewParams.size() ) {
      double[] keys = new double[previewParams.size()];
      for ( int i = 0; i < keys.length; i++ ) keys[i] = previewParams.get( i );
      range.setKeys( keys );
      return range;
    }
    // getKeys is read once into the loop, so removing keys during iteration does not disturb it.
    for ( double k : range.getKeys() ) range.removeKey( k );
    for ( Double k : previewParams ) range.addKey( k );
    return range;
  }

  /** A new range with the chosen keys on the creator (a deformer or a drawn mesh); false on Cancel. */
  public static boolean addRange( JFrame frame, Object creator ) {
    MainPanel panel = new MainPanel( CubismApp.instance.getCurrentDocument().getModel() );
    if ( !panel.showDialog( frame, null ) ) return false;
    try {
      // The keys are set on the new range before it joins the creator's list.
      Range range = panel.keysOn( new Range( panel.selected.getId() ) );
      RangeEdit.rangeList( creator ).add( range );
      RangeEdit.record( new RangeEdit( creator, range, null ) );
      return true;
    } catch ( InterpolationException ex ) {
      // On failure the range is never added and nothing is recorded.
      ex.printStackTrace();
      return false;
    }
  }

  /** The range moved to the parameter chosen, with the chosen keys. */
  public static void changeParam( JFrame frame, Range range ) throws InterpolationException {
    MainPanel panel = new MainPanel( CubismApp.instance.getCurrentDocument().getModel() );
    if ( !panel.showDialog( frame, range.getParam() ) ) return;
    // The parameter changes before the keys, so if keysOn throws, the caller sees the exception
    // with the range already on the new parameter.
    range.setParam( panel.selected.getId() );
    panel.keysOn( range );
  }
}
