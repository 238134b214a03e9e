package jp.lanlanex.framework.property.objecttree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import jp.lanlanex.ModalCall;
import jp.lanlanex.util.Debug;

public class ObjectViewerTest {
	static class Part {
		String id;

		Part( String id ) {
			this.id = id;
		}
	}

	static class Doc {
		ArrayList parts = new ArrayList( Arrays.asList( new Part( "a" ) , new Part( "b" ) ) );
	}

	@Test
	public void findsAFieldByATypedPath() throws Exception {
		boolean debug = Debug.isEnabled();
		Debug.setEnabled( true );
		try {
			ObjectViewer viewer = new ObjectViewer();
			viewer.addEntry( "model" , new Doc() );
			ObjectViewerPanel panel = (ObjectViewerPanel) viewer.getPanel();
			JButton go = null;
			for( JButton b : ModalCall.find( panel , JButton.class ) ) {
				if( "GO".equals( b.getText() ) ) go = b;
			}
			SwingUtilities.invokeAndWait( () -> panel.pathField.setText( "model/parts[1]/id" ) );
			go.doClick();
			TreePath selected = panel.tree.getSelectionPath();
			assertEquals( "b" , ( (ObjectTreeNode) selected.getLastPathComponent() ).getUserObject() );
			assertEquals( "model/parts[1]/id" , viewer.pathToString( selected ) );
			SwingUtilities.invokeAndWait( () -> panel.pathField.setText( "model/parts[2]/id" ) );
			go.doClick();
			assertNull( panel.tree.getSelectionPath() );
		} finally {
			Debug.setEnabled( debug );
		}
	}
}
