/*
 * Builds the popup entries for a creator's ranges and handles their button commands. Each command
 * reads the parameter's current value from the selector, changes the range or the selector, and
 * compares a copy of the range taken first to decide whether to record an undoable edit. Then the
 * popup is shown again from the creator's ranges, and update does the same after other edits,
 * using the invoker and creator stored statically by the last showPopup.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.framework.range.RangePoint;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.edit.RangeEdit;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.telvifen.cubism.ui.newRange.BoundSetting;
import jp.telvifen.cubism.ui.newRange.MainPanel;
import jp.telvifen.cubism.ui.paramAdjuster.ParamAdjuster;

/**
 * The listener of one range in the popup: ADD and DEL a key at the parameter's value, SELECT
 * moves the parameter to the nearest key, INSERT adds a key typed, ADJUST edits every key,
 * CHANGE_PARAM moves the range to another parameter. Each change is one undoable edit on the
 * document's history, and the popup shows the result.
 */
public class RangeKeyEditor implements ActionListener {
	/**
	 * The last popup's invoker and creator, kept statically so update can reopen that popup.
	 */
	static Component invoker;
	static Object popupCreator;
	final Object creator;
	final Range range;
	/**
	 * Set by entriesFor right after construction; actionPerformed reads the parameter from it.
	 */
	RangeEntry entry;

	RangeKeyEditor( Object creator , Range range ) {
		this.creator = creator;
		this.range = range;
	}

	static ParameterSelector selector() {
		return (ParameterSelector)CubismApp.instance.getEditor().getSelectors().get( ParameterSelector.KEY );
	}

	/** The creator's ranges, the first two, as entries of the popup. */
	public static RangeEntry[] entriesFor( Object creator ) {
		Model model = CubismApp.instance.getCurrentDocument().getModel();
		ArrayList<RangeEntry> list = new ArrayList<RangeEntry>();
		for( IInterpolatable i : RangeEdit.rangeList( creator ) ) {
			// Non-range entries and every range after the first two are skipped.
			if( !( i instanceof Range ) || list.size() == 2 ) continue;
			Range r = (Range)i;
			ParamDefDouble def = (ParamDefDouble)model.getParamDefSet().findDef( r.getParam() );
			// Ranges whose parameter has no definition in the model get no entry.
			if( def == null ) continue;
			RangeKeyEditor editor = new RangeKeyEditor( creator , r );
			// The entry's value starts at the parameter's current value in the selector.
			editor.entry = new RangeEntry( new ModelRangeParameter( r , def , selector().getValue( r.getParam() ) ) , editor , true );
			list.add( editor.entry );
		}
		return list.toArray( new RangeEntry[0] );
	}

	/** The popup on the creator's ranges beside the invoker; a creator without one gets a new range first. */
	public static void showPopup( JFrame frame , Component invoker , Object creator ) {
		// With no entry, a new range is offered first; Cancel there means no popup.
		if( entriesFor( creator ).length == 0 && !MainPanel.addRange( frame , creator ) ) return;
		RangeKeyEditor.invoker = invoker;
		popupCreator = creator;
		// Installed before show, each time the popup opens.
		RangeViewerPopup.install();
		// The entries are built again, so a range added just above is included.
		RangeViewerPopup.show( frame , invoker , entriesFor( creator ) );
	}

	/** After an edit the open popup shows its creator's ranges again; it closes when none is left. */
	public static void update() {
		// Nothing happens while no popup is visible.
		if( RangeViewerPopup.popupPanel == null || !RangeViewerPopup.popupPanel.isVisible() ) return;
		if( entriesFor( popupCreator ).length == 0 ) RangeViewerPopup.hide();
		else showPopup( RangeViewerPopup.frame , invoker , popupCreator );
	}

	public void actionPerformed( ActionEvent e ) {
		JFrame frame = CubismApp.mainFrame;
		RangeParameter p = entry.parameter;
		// The selector's value is quantized by the parameter before any key is compared or added.
		double value = p.quantize( selector().getValue( range.getParam() ) );
		double[] keys = range.getKeys();
		// Copied before any change; it is the comparison base and the earlier state of the edit.
		Range before = range.copy();
		String cmd = e.getActionCommand();
		try {
			if( "ADD".equals( cmd ) ) {
				range.addKey( value );
			} else if( "DEL".equals( cmd ) ) {
				// Every key whose quantized value matches is removed, not only an exact match.
				for( double k : keys ) if( p.quantize( k ) == value ) range.removeKey( k );
			} else if( "SELECT".equals( cmd ) && keys.length > 0 ) {
				double nearest = keys[0];
				// Strict < keeps the earlier key on a tie; for keys [-1, 0, 1] and value 0.6 the
				// nearest is 1.
				for( double k : keys ) if( Math.abs( k - value ) < Math.abs( nearest - value ) ) nearest = k;
				selector().setValue( range.getParam() , (float)nearest );
				selector().update( 0 );
			} else if( "INSERT".equals( cmd ) ) {
				Double v = new BoundSetting().showDialog( frame , value );
				// Cancel in the dialog gives null and adds nothing.
				if( v != null ) range.addKey( v );
			} else if( "ADJUST".equals( cmd ) ) {
				double[] adjusted = new ParamAdjuster( keys ).showDialog( frame );
				if( adjusted != null ) {
					RangePoint[] points = new RangePoint[adjusted.length];
					for( int i = 0 ; i < points.length ; i++ ) points[i] = new RangePoint( adjusted[i] );
					// For a ModelRangeParameter this replaces the range's keys with the adjusted
					// values.
					p.apply( points );
				}
			} else if( "CHANGE_PARAM".equals( cmd ) ) {
				MainPanel.changeParam( frame , range );
			}
		} catch( InterpolationException ex ) {
			// The comparison below still runs, so any change made before the failure is recorded.
			ex.printStackTrace();
		}
		// An edit is recorded only when the keys or the parameter changed, so SELECT, which
		// changes neither, never records one.
		if( !Arrays.equals( before.getKeys() , range.getKeys() ) || !before.getParam().equals( range.getParam() ) ) {
			RangeEdit.record( new RangeEdit( creator , range , before ) );
		}
		// Showing again rebuilds the entries so labels carry the new keys.
		showPopup( RangeViewerPopup.frame , invoker , creator );
	}
}
