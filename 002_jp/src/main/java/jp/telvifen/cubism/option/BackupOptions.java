/*
 * Holds the three backup settings and persists them as a small XML file in the user directory.
 * save builds an OptionSetting root with a backup child and one text element per setting. load
 * reads the same shape back. It keeps the in-memory values when the file is absent and falls back
 * to the defaults for any missing element.
 */
package jp.telvifen.cubism.option;

import java.io.File;

import jp.lanlanex.util.PlatformUtil;
import jp.lanlanex.xml.XmlUtil;

import org.jdom.Element;

public class BackupOptions {
	
	// バックアップを行うか否か
	private boolean backupAvailable = true;
	
	// バックアップ間隔（秒間隔）
	private int intervalSec = 5;
	
	// バックアップ最大メモリ（MB）
	private int maxMemoryMB = 500;

	Element toBooleanElement(String name, boolean value) {
		Element e = new Element(name);
		e.addContent(value + "");
		return e;
	}
	
	Element toIntElement(String name, int value) {
		Element e = new Element(name);
		e.addContent(value + "");
		return e;
	}
	
	/**
	 * Any text other than "true", in any letter case, reads as false, so "yes" yields false rather
	 * than an error.
	 */
	boolean readBoolean(Element root, String name, boolean defvalue) {
		Element e = root.getChild(name);
		if (e == null) {
			return defvalue;
		}
		return Boolean.parseBoolean(e.getValue());
	}
	
	/**
	 * A missing element yields the default, but non-numeric text such as "abc" throws
	 * NumberFormatException, which load catches.
	 */
	int readInt(Element root, String name, int defvalue) {
		Element e = root.getChild(name);
		if (e == null) {
			return defvalue;
		}
		return Integer.parseInt(e.getValue());
	}
	
	public void save() throws Exception {
		Element root = new Element("OptionSetting");
		root.setAttribute("version", "1");
		
		Element backupE = new Element("backup");
		root.addContent(backupE);
		
		{
			backupE.addContent(toBooleanElement("backupAvailable", backupAvailable));
			backupE.addContent(toIntElement("intervalSec", intervalSec));
			backupE.addContent(toIntElement("maxMemoryMB", maxMemoryMB));
		}
		// Write failures reach the caller through the throws clause instead of being caught here.
		XmlUtil.write(settingsFile(), root);
	}
	
	public void load() {
		try {
			File file = settingsFile();
			if (!file.exists()) {
				return;
			}
			
			Element root = XmlUtil.read(file);
			// If the file has no backup element, backupE is null and the first read throws; the
			// catch below prints the exception.
			Element backupE = root.getChild("backup");
			
			{
				backupAvailable = readBoolean(backupE, "backupAvailable", true);
				intervalSec = readInt(backupE, "intervalSec", 5);
				maxMemoryMB = readInt(backupE, "maxMemoryMB", 500);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private File settingsFile() {
		File root = PlatformUtil.getUserDir();
		return new File(root, "cubism_modeler_options.xml");
	}


	
	public boolean getBackupAvailable() {
		return backupAvailable;
	}

	public void setBackupAvailable(boolean backupAvailable) {
		this.backupAvailable = backupAvailable;
	}

	public int getIntervalSec() {
		return intervalSec;
	}

	public void setIntervalSec(int intervalSec) {
		this.intervalSec = intervalSec;
	}

	public int getMaxMemoryMB() {
		return maxMemoryMB;
	}

	public void setMaxMemoryMB(int maxMemoryMB) {
		this.maxMemoryMB = maxMemoryMB;
	}
}
