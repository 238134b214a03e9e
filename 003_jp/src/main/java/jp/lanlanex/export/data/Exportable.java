/*
 * Implemented by model data that writes itself into a DataSink during export.
 */
package jp.lanlanex.export.data;

import java.io.IOException;

public interface Exportable {
	void writeTo( DataSink aSink ) throws IOException;
}
