/*
 * Holds an export target's name, system flag and raw list of texture entries. Targets are made
 * through the static factories or copy, and are stored as XML under the keys name, system and
 * textures.
 */
package jp.lanlanex.model3Dp.exportSetting;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.cubism.ui.morphEditor.TextureExportEnt;

/**
 * A named destination of the model's export and the textures it writes; the system one is made
 * by the program.
 */
public class ExportTarget implements XmlSerializable {
	String name;
	boolean system;
	ArrayList textures = new ArrayList();

	public static ExportTarget createDefault(){
		ExportTarget target = new ExportTarget();
		target.name = "Default";
		// Only this factory sets system; create leaves it false.
		target.system = true;
		return target;
	}

	public static ExportTarget create( String aName ){
		ExportTarget target = new ExportTarget();
		target.name = aName;
		return target;
	}

	/** A copy with its own texture list and entries. */
	public ExportTarget copy(){
		ExportTarget target = new ExportTarget();
		target.name = name;
		target.system = system;
		for( Object o : textures ){
			TextureExportEnt e = (TextureExportEnt)o;
			// Each entry is rebuilt from its size and file name, so editing the copy's entries
			// leaves this target's entries alone.
			target.textures.add( new TextureExportEnt(e.getSize(), e.getFileName()) );
		}
		return target;
	}

	public String getName(){
		return name;
	}

	public void setName( String aName ){
		this.name = aName;
	}

	public boolean isSystem(){
		return system;
	}

	public ArrayList getTextures(){
		// Returns the live list, so changes made through it change this target.
		return textures;
	}

	public void setTextures( ArrayList aTextures ){
		// Keeps the given list itself, not a copy.
		this.textures = aTextures;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.name = (String)aReader.readObject( anElement, "name" );
		this.system = (Boolean)aReader.readObject( anElement, "system" );
		ArrayList list = (ArrayList)aReader.readObject( anElement, "textures" );
		// A stored file without a texture list keeps the current list instead of setting it to
		// null.
		if( list != null ) this.textures = list;
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "system", system );
		aWriter.writeObject( anElement, "textures", textures );
	}
}
