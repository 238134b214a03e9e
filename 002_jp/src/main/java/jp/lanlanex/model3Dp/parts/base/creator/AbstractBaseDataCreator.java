/*
 * Lets a creator take part in drag and drop. It offers exactly one flavor and, when asked for that
 * flavor, hands over the creator object itself rather than a copy.
 */
package jp.lanlanex.model3Dp.parts.base.creator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A deformer creator; dragged, it hands on itself under BASE_DATA_FLAVOR.
 */
public abstract class AbstractBaseDataCreator implements IBaseDataCreator, Transferable {
	public static final DataFlavor BASE_DATA_FLAVOR = new DataFlavor( AbstractBaseDataCreator.class, "base data" );

	public abstract String getName();

	public DataFlavor[] getTransferDataFlavors(){
		return new DataFlavor[] { BASE_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported( DataFlavor aFlavor ){
		return BASE_DATA_FLAVOR.equals( aFlavor );
	}

	public Object getTransferData( DataFlavor aFlavor ) throws UnsupportedFlavorException {
		// Any other flavor is refused with UnsupportedFlavorException.
		if( !isDataFlavorSupported(aFlavor) ) throw new UnsupportedFlavorException( aFlavor );
		return this;
	}
}
