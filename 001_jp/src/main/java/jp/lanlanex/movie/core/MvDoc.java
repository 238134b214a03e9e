/*
 * Holds a scene document's name, memo and scene; name and memo start as empty text.
 */
package jp.lanlanex.movie.core;

import jp.lanlanex.app.AppDocument;
import jp.lanlanex.movie.scene.MvScene;

/**
 * One scene document: its name, its memo and its scene.
 */
public class MvDoc extends AppDocument {
	protected String name = "";
	protected String memo = "";
	protected MvScene movie;

	public String getName(){ return name; }

	public String getMemo(){ return memo; }

	/**
	 * Null becomes "", so a memo set through this method is never null.
	 */
	public void setMemo( String aMemo ){ memo = aMemo == null ? "" : aMemo; }

	public MvScene getMovie(){ return movie; }
}
