/*
 * Accepts every drop as a copy, then hands a file list to filesDropped or otherwise the dropped
 * string to textDropped, which subclasses supply.
 */
package jp.lanlanex.ui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Takes a drop of files (as a file list) or of text and hands it on.
 */
public abstract class DropListener extends DropTargetAdapter {

	public abstract void textDropped( String text );

	public abstract void filesDropped( File[] files );

	public void drop( DropTargetDropEvent e ) {
		try {
			e.acceptDrop( DnDConstants.ACTION_COPY );
			Transferable t = e.getTransferable();
			// Files win when both flavours are offered; anything without a file list is read as a
			// string, so a drop of neither kind throws.
			if( t.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) {
				List files = (List)t.getTransferData( DataFlavor.javaFileListFlavor );
				filesDropped( (File[])files.toArray( new File[files.size()] ) );
			} else {
				textDropped( (String)t.getTransferData( DataFlavor.stringFlavor ) );
			}
			e.dropComplete( true );
		} catch( Exception ex ) {
			ex.printStackTrace();
			e.dropComplete( false );
		}
	}
}
