/*
 * Loads a sample model holding one fixed mesh into the running modeler, shows it in the object
 * viewer, and types paths into the viewer's path field. GO must select the node the path names,
 * select nothing for an index past the end, and reach a number inside the mesh. The Debug flag and
 * the startup model are put back in finally, so later tests find them unchanged.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import jp.lanlanex.ModalCall;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.framework.property.objecttree.ObjectViewer;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.util.Debug;

public class ModelObjectViewerTest {

	@Test
	public void theViewerFindsAFieldOfTheModelByATypedPath() throws Exception {
		CubismAppTest.startModeler();
		boolean debug = Debug.isEnabled();
		// Debug is forced on for the viewer run, and its earlier value is put back in finally.
		Debug.setEnabled( true );
		CubismDocument doc = CubismApp.instance.getCurrentDocument();
		Model started = doc.getModel();
		try {
			Model model = ModelFileJobsTest.sampleModel();
			// The numbers 1, 2, 3, 4 go into a fixed mesh; the path ending fixedPositions/[1]
			// below is expected to give 2.0, the second of these numbers.
			BasicMorph fixed = ModelFileJobsTest.morph( 1 , 2 , 3 , 4 );
			fixed.setFixed( true );
			DDMorph mesh = new DDMorph();
			mesh.setMorph( fixed );
			DrawDataCreator drawn = new DrawDataCreator( new IDa.DrawData( "D1" ) , "Mesh1" );
			drawn.getDrawDataList().add( mesh );
			model.getPartsArray()[0].insertDrawDataCreator( 0 , drawn );
			doc.setModel( model );
			// The viewer is shown on the event thread; the GO clicks below run on the test thread.
			SwingUtilities.invokeAndWait( () -> CubismApp.instance.showModelInViewer() );
			ObjectViewer viewer = ObjectViewer.getInstance();
			JTree tree = ModalCall.find( viewer.getPanel() , JTree.class ).get( 0 );
			JTextField pathField = ModalCall.find( viewer.getPanel() , JTextField.class ).get( 0 );
			JButton go = null;
			for( JButton b : ModalCall.find( viewer.getPanel() , JButton.class ) ) {
				if( "GO".equals( b.getText() ) ) go = b;
			}
			SwingUtilities.invokeAndWait( () -> pathField.setText( "model/partsList[1]/id" ) );
			go.doClick();
			TreePath selected = tree.getSelectionPath();
			assertSame( model.getPartsArray()[1].getId() , ( (DefaultMutableTreeNode) selected.getLastPathComponent() ).getUserObject() );
			// pathToString turns the selected path back into the text typed.
			assertEquals( "model/partsList[1]/id" , viewer.pathToString( selected ) );
			// The sample model has two parts, so index 2 is past the end and GO leaves no
			// selection.
			SwingUtilities.invokeAndWait( () -> pathField.setText( "model/partsList[2]/id" ) );
			go.doClick();
			assertNull( tree.getSelectionPath() );
			SwingUtilities.invokeAndWait( () -> pathField.setText( "model/partsList[0]/drawCreators[0]/interpolatables[0]/morph/fixedPositions/[1]" ) );
			go.doClick();
			assertEquals( 2.0 , ( (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent() ).getUserObject() );
		} finally {
			doc.setModel( started );
			Debug.setEnabled( debug );
		}
	}
}
