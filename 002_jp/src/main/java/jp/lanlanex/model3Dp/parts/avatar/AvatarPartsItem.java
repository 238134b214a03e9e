/*
 * Adapts a part to Exportable: the whole PartsData goes to the sink as a single object, with
 * nothing else written before or after it.
 */
package jp.lanlanex.model3Dp.parts.avatar;

import java.io.IOException;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.model3Dp.parts.PartsData;

/**
 * A part as written in a parts export.
 */
public class AvatarPartsItem implements Exportable {
	final PartsData parts;

	public AvatarPartsItem( PartsData aParts ){
		this.parts = aParts;
	}

	public void writeTo( DataSink aSink ) throws IOException {
		aSink.writeObject( parts );
	}
}
