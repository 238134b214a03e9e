/*
 * Keeps a name and a list of part ids, saved and loaded through XML. Applying the group walks
 * every part of the model and sets its flag from list membership.
 */
package jp.lanlanex.model3Dp.parts.visibleSet;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A named set of parts: applied, its parts are the shown (or locked) ones and the others not.
 */
public class PartsGroup implements XmlSerializable {
	String name;
	ArrayList<IDa.PartsData> partsIds = new ArrayList<IDa.PartsData>();

	/**
	 * The list is stored as given, not copied, so later changes the caller makes to it change the
	 * group.
	 */
	public void setPartsIds( ArrayList<IDa.PartsData> anIds ){
		this.partsIds = anIds;
	}

	public void applyVisibility( Model aModel ){
		for( PartsData parts : aModel.getPartsArray() ){
			// Every part is set, not only the listed ones, so a part missing from the list is
			// hidden. contains compares the ids with equals.
			parts.setVisible( partsIds.contains(parts.getId()) );
		}
	}

	public void applyLock( Model aModel ){
		for( PartsData parts : aModel.getPartsArray() ){
			// As with visibility, each part that is not listed is unlocked.
			parts.setLocked( partsIds.contains(parts.getId()) );
		}
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.name = (String)aReader.readObject( anElement, "name" );
		// The cast is unchecked, so the element types are not verified here.
		this.partsIds = (ArrayList<IDa.PartsData>)aReader.readObject( anElement, "partsIds" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "partsIds", partsIds );
	}
}
