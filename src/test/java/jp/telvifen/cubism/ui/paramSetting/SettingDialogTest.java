/*
 * Checks the order in which the OK check applies its rules to a parameter's name, id, default, min
 * and max. Each case fills ParamDefSettingPanel's fields, calls SettingDialog.canClose directly
 * and breaks exactly one rule. The expected result is that rule's message in the panel's message
 * label.
 */
package jp.telvifen.cubism.ui.paramSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

import i18n.Messages;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.telvifen.cubism.ParamEntry;

public class SettingDialogTest {

	/** Runs the dialog's OK check on the fields given (name, id, default, min, max), as when OK is pressed without the message box. */
	static String check( String name , String id , String def , String min , String max ) throws Exception {
		// A one-element array carries the result out of the lambda that runs on the event thread.
		String[] message = new String[1];
		SwingUtilities.invokeAndWait( () -> {
			ParamDefSettingPanel p = new ParamDefSettingPanel();
			// PARAM_A and PARAM_B already exist and PARAM_A is the one being edited. Keeping the
			// id PARAM_A therefore passes, while PARAM_B counts as a duplicate.
			p.entries = new ArrayList<ParamEntry>();
			p.entries.add( new ParamEntry( new ParamDefDouble( new ID.Param( "PARAM_A" ) , "A" , 0 , 1 , 0 , "" ) ) );
			p.entries.add( new ParamEntry( new ParamDefDouble( new ID.Param( "PARAM_B" ) , "B" , 0 , 1 , 0 , "" ) ) );
			p.current = (ParamDefDouble)p.entries.get( 0 ).getDefinition();
			p.nameField.setText( name );
			p.idField.setText( id );
			p.defaultField.setText( def );
			p.minField.setText( min );
			p.maxField.setText( max );
			SettingDialog d = new SettingDialog( p , null );
			boolean ok = d.canClose( false );
			d.dispose();
			// Gives "ok" when the dialog may close, and otherwise whatever message the check left
			// in the label.
			message[0] = ok ? "ok" : p.messageLabel.getText();
		} );
		return message[0];
	}

	/**
	 * A min above the max (2 > 1) has its own message. So do a default of 5 outside 0 to 1 and a
	 * default that is not a number.
	 */
	@Test
	public void nameAndIdMustBeGivenTheIdValidAndUniqueAndMinDefaultMaxInOrder() throws Exception {
		assertEquals( Messages.get( "CUBI-0927" ) , check( "" , "PARAM_A" , "0" , "0" , "1" ) );
		assertEquals( Messages.get( "CUBI-0928" ) , check( "A" , "" , "0" , "0" , "1" ) );
		assertEquals( Messages.get( "CUBI-0933" ) , check( "A" , "1 bad" , "0" , "0" , "1" ) );
		assertEquals( Messages.get( "CUBI-0929" ) , check( "A" , "PARAM_B" , "0" , "0" , "1" ) );
		assertEquals( Messages.get( "CUBI-0934" ) , check( "A" , "PARAM_A" , "0" , "2" , "1" ) );
		assertEquals( Messages.get( "CUBI-0935" ) , check( "A" , "PARAM_A" , "5" , "0" , "1" ) );
		assertEquals( Messages.get( "CUBI-0936" ) , check( "A" , "PARAM_A" , "x" , "0" , "1" ) );
		assertEquals( "ok" , check( "A" , "PARAM_A" , "1" , "0" , "1" ) );
		// Default, min and max may all be equal.
		assertEquals( "ok" , check( "C" , "PARAM_C" , "0" , "0" , "0" ) );
	}
}
