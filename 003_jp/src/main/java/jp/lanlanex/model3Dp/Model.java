/*
 * Holds one editable model (parameter definitions, an ordered parts list, a canvas, a texture
 * manager, visibility and lock groups, export targets, avatar color groups and a key-value
 * profile) and moves it to and from XML and export data. read restores each field only when the
 * stored format version is high enough, and write stores version 1012 with all thirteen keys that
 * read understands. Both end by calling verify, which prunes unreferenced source images (asking
 * the user until they decline once), runs each part's consistency pass and merges duplicate source
 * images. Runtime state is kept per thread: getRuntime lazily builds a RuntimeModel for the
 * calling thread, and the parameter and update methods act on that one. buildParamRange walks
 * every part's creators and collects their Range trees into a RangeSet.
 */
package jp.lanlanex.model3Dp;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.swing.JOptionPane;

import jp.telvifen.CompiledModel;
import jp.telvifen.cubism.runtime.RuntimeConverter;
import jp.telvifen.cubism.ui.avatarColorSetting.ColorGroup;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceImage;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;
import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.IDoubleParam;
import jp.lanlanex.framework.concurrent.ThreadStore;
import jp.lanlanex.framework.param.ParamDouble;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefColor;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.range.RangeSet;
import jp.lanlanex.model3Dp.parts.visibleSet.PartsGroup;
import jp.lanlanex.ui.edit.Copyable;
import jp.lanlanex.ui.edit.UiException;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.FileUtil;
import jp.lanlanex.util.MathUtil;
import jp.lanlanex.util.TimeProfiler;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.UtURL;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

import i18n.Messages;

import org.jdom.Element;

import resource.ResourceRoot;

public class Model implements Copyable, ModelCopyable, XmlSerializable, Exportable {

	// ModelCopyble i/f
	public Model copy() throws UiException {
		// The copy is built through the constructor, so it gets its own instanceId and a freshly
		// sized canvas, which copyFrom then replaces with a copy of the source's canvas.
		Model newOne = new Model();
		newOne.copyFrom(this);
		return newOne;
	}

	public void copyFrom( Object anOrg ) throws UiException {
		// anOrg must be a Model, or the cast throws ClassCastException.
		Model org = (Model) anOrg;

		// Only the parameter set, parts, name, canvas and texture manager reference are taken from
		// the source; the target's export targets, groups, color groups and profile keep the
		// values they already had.
		this.paramDefSet = (ParamDefSet) org.paramDefSet.copy();

		// A new list is built so that adding or removing parts on one model leaves the other's
		// list untouched; each element comes from PartsData.copy().
		this.partsList = new ArrayList<PartsData>();
		ArrayList<PartsData> orgPartsList = org.partsList;
		for( PartsData orgPartsData : orgPartsList ) {
			PartsData newData = orgPartsData.copy();
			this.partsList.add( newData );
		}

		this.name					=	org.name;
		this.canvas					=	org.canvas.copy();

		// Only the reference is assigned, so both models share one TextureManager, and release()
		// on either of them releases it for both.
		this.textureManager			=	org.textureManager;
	}

	public Model(){
		// Each construction takes the next value of the static counter, so models get ids 0, 1, 2
		// and so on in creation order.
		this.instanceId				=	Model.instanceCount++;

		try{
			// If sizing or creating the canvas throws, the error is printed and canvas stays null
			// until read() or copyFrom() assigns one.
			Dimension dim = ImageCanvas.computeSize( 800, 800 );
			canvas						=	new ImageCanvas( dim.width, dim.height );
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * A new model for editing: no parts yet and the default parameters.
	 */
	public static Model create(){
		// The constructor alone leaves partsList null and paramDefSet pointing at the shared
		// ParamDefSet.defaultSet, so both are replaced here with an empty list and the set
		// returned by createDefaultSet.
		Model model = new Model();
		model.partsList = new ArrayList<PartsData>();
		model.paramDefSet = ParamDefSet.createDefaultSet();
		return model;
	}

	public void release(){
		// The field is cleared after release so that a later getTextureManager call builds a new
		// manager instead of returning the released one.
		if ( this.textureManager != null ){
			this.textureManager.release();
			this.textureManager	=	null;
		}
		// partsList can be null on a model built only by the constructor; the list itself is kept
		// after each part is released.
		if ( this.partsList != null ){
			for (PartsData d : this.partsList ){
				d.release();
			}
		}
	}

	/**
	 * Until it is replaced, this is the same object as ParamDefSet.defaultSet for every Model
	 * built only through the constructor.
	 */
	ParamDefSet		paramDefSet			=	ParamDefSet.defaultSet;
	/**
	 * Null until create, copyFrom, read or addParts assigns a list; getPartsCount and addParts
	 * allow for that.
	 */
	ArrayList<PartsData>		partsList;

	String			name					=	"";

	ImageCanvas					canvas;

	TextureManager				textureManager;


	/**
	 * エクスポート設定
	 */
	ArrayList<ExportTarget> exportTargets		=	new ArrayList<ExportTarget>();


	/**
	 * visible-group
	 */
	ArrayList<PartsGroup>	visibleGroups		=	new ArrayList<PartsGroup>();
	PartsGroup					selectedVisibleGroup		=	null;

	ArrayList<PartsGroup>	lockGroups			=	new ArrayList<PartsGroup>();
	PartsGroup					selectedLockGroup		=	null;


	/**
	 * Avatar
	 */
	ArrayList<ColorGroup> avatarColorGroups	=	new ArrayList<ColorGroup>();

	/**
	 * Free-form key-value data read through getProfile and setProfile; read replaces the whole map
	 * when the file is version 1012 or newer.
	 */
	HashMap<String, Object>		modelProfile			=	new HashMap<String,Object>();



	/**
	 * runtime
	 */
	transient CompiledModel		runtimeModel			=	null;
	/**
	 * Assigned together with runtimeModel, and only when RuntimeConverter.convert returns without
	 * throwing.
	 */
	transient GL				glContext				=	null;

	// スレッド毎の RuntimeModel
	transient
	ThreadStore	runtimeStore			=	new ThreadStore(true);

	/**
	 * Maps a group id to its ColorGroup for getColorGroupById; it reflects avatarColorGroups only
	 * after rebuildColorIndex runs, which setAvatarColorGroups and read both do.
	 */
	transient HashMap<Integer,ColorGroup>	colorGroupIndex	=	new HashMap<Integer, ColorGroup>();



	/**
	 * 管理系
	 */
	public transient static int instanceCount	=	0;
	/**
	 * Set once in the constructor from instanceCount; copies and loaded models each get their own
	 * value.
	 */
	public transient int					instanceId				=	0;


	/**
	 * サンプルモデル管理系
	 */
	static String sampleDir = "C:\\dev\\Debug\\sample_model\\";
	static String[] sampleFiles = {
		sampleDir + "bakano.cmo",
		sampleDir + "izumi.cmo",
		sampleDir + "wanko.cmo",
		};


	/**
	 * getter
	 */

	public TextureManager getTextureManager(){
		// Never returns null: a manager is created and kept on the first call when none is set.
		if ( this.textureManager == null ){
			this.textureManager = new TextureManager();
		}
		return this.textureManager;
	}

	public void setTextureManager( TextureManager aTextureManager ){
		this.textureManager = aTextureManager;
	}

	public ExportTarget[] getExportTargets(){
		// Returns a new array each call, so callers cannot change the list through it;
		// getExportTargetList returns the live list instead.
		return this.exportTargets.toArray( new ExportTarget[0] );
	}

	public ArrayList<ExportTarget> getExportTargetList(){
		return this.exportTargets;
	}

	public void setExportTargets( ExportTarget[] aTargets ){
		// Clears the list and then appends the given targets in array order; an empty array leaves
		// no targets.
		this.exportTargets.clear();
		for( int i=0; i<aTargets.length; i++ ){
			ExportTarget target = aTargets[i];
			this.exportTargets.add( target );
		}
	}

	@Override
	public String toString(){
		// A model therefore shows as its name, which is an empty string until read or copyFrom
		// sets one.
		return this.getName();
	}

	public ImageCanvas getCanvas() {
		return canvas;
	}

	public void setCanvas(ImageCanvas aCanvas) {
		this.canvas = aCanvas;
	}

	public String getName() {
		return this.name;
	}

	public ParamDefSet getParamDefSet() {
		return paramDefSet;
	}

	public void setParamDefSet( ParamDefSet anAVP ) {
		this.paramDefSet = anAVP;
	}



	/**
	 * visibleGroup 系
	 */
	public ArrayList<PartsGroup> getVisibleGroups() {
		return visibleGroups;
	}

	/**
	 * @param aVisibleGroups 設定する visibleGroups
	 */
	public void setVisibleGroups(ArrayList<PartsGroup> aVisibleGroups) {
		// The caller's list itself is stored, not a copy, so later changes to that list show up
		// here.
		visibleGroups = aVisibleGroups;
	}

	/**
	 * @return 選択中の selectedVisibleGroup
	 */
	public PartsGroup getSelectedVisibleGroup() {
		return selectedVisibleGroup; 
	}

	public void setSelectedVisibleGroup(PartsGroup aSelectedVisibleGroup) {
		selectedVisibleGroup = aSelectedVisibleGroup;
	}

	public void applyVisibleGroup(){
		// Does nothing when no group is selected; otherwise the group applies its own visibility
		// settings to this model's parts.
		if ( this.selectedVisibleGroup != null ){
			this.selectedVisibleGroup.applyVisibility( this );
		}
	}

	public void applyLockGroup(){
		if ( this.selectedLockGroup != null ){
			this.selectedLockGroup.applyLock( this );
		}
	}




	public PartsData[] getPartsArray() {
		// The array is a snapshot, so reordering or replacing its elements leaves partsList as it
		// was.
		return partsList.toArray( new PartsData[0] );
	}

	public PartsData getPartsById(IDa.PartsData anId){
		// Returns the first part in list order whose id equals anId, or null when none matches.
		for (PartsData parts : this.partsList) {
			if(parts.getId().equals(anId)){
				return parts;
			}
		}
		return null;
	}

	public void setPartsArray(PartsData[] aPartsArray) {
		// The existing list object is cleared and refilled in array order rather than replaced, so
		// references to it stay valid.
		partsList.clear();
		for( int i=0; i<aPartsArray.length; i++ ){
			partsList.add(aPartsArray[i]);
		}
	}

	/**
	 * 指定のPartsの検索
	 * @param aParts
	 * @return 見つからない場合は -1
	 */
	public int getPartsIndex(PartsData aParts){

		// Compares by identity (==), so an equal but distinct PartsData is not found and gives -1.
		for( int i=0; i<partsList.size(); i++ ){
			PartsData d = partsList.get(i);
			if(d==aParts){
				return i;
			}
		}

		return -1;
	}

	public int getPartsCount(){
		// Returns 0 when no list has been created yet, rather than creating one.
		return (this.partsList != null ? this.partsList.size() : 0);
	}

	public void addParts(PartsData aParts) {
		// Creates the list on first use, so parts can be added to a model made only by the
		// constructor.
		if(this.partsList ==  null){
			partsList = new ArrayList<PartsData>();
		}
		partsList.add(aParts);
	}

	public void insertParts(PartsData aParts, int index) {
		if( this.partsList ==  null ){
			partsList = new ArrayList<PartsData>();
		}
		// An index outside 0..size appends: with 3 parts, index 5 or -1 adds at position 3, and
		// index 3 also lands at the end through add(index, ...).
		if( index < 0 || partsList.size() < index ){
			// 範囲外の場合は末尾に追加
			partsList.add(aParts);
		}
		else {
			partsList.add(index,aParts);
		}
	}

	public void removeParts(IDa.PartsData anId) {
		// Removes only the first part whose id matches and then stops; an id that matches nothing
		// leaves the list unchanged.
		for( Iterator<PartsData> it = partsList.iterator(); it.hasNext();){
			PartsData parts = it.next();
			if( anId.equals(parts.getId())){
				it.remove();
				break;
			}
		}
	}

	public static Model getActiveModel(){
		// Both accessors delegate to ModelRegistry and keep no state in this class.
		return ModelRegistry.getActiveModel();
	}

	public static Model getBackupModel(){
		return ModelRegistry.getBackupModel();
	}

	/**
	 * ファイルからモデルのロード
	 * @param aFile
	 * @return 対応しない拡張子の場合は null
	 */
	public static Model loadFromFile( File aFile ) throws IOException, XmlException {
		// The extension picks the loader: .cmox goes to the archive loader, .cmo and .mo to the
		// compressed loader, and .model to the plain loader.
		if( FileUtil.hasExtension(aFile, ".cmox" )){
			return (Model)SerializeUtil.loadArchive(aFile.toURI().toURL(),null,null,true);
		}
		if( FileUtil.hasExtension(aFile, ".cmo" ) || FileUtil.hasExtension(aFile, ".mo") ){
			return (Model)SerializeUtil.loadCompressed(aFile);
		}
		if( FileUtil.hasExtension(aFile, ".model" ) ){
			return (Model)SerializeUtil.load(aFile);
		}
		// Any other extension gives null, not an exception, so callers must check the result.
		return null;
	}


	/**
	 * URLからモデルのロード
	 * @param aURL
	 * @return 対応しない拡張子の場合は null
	 */
	public static Model loadFromUrl( URL aURL ) throws IOException, XmlException {
		// Uses the same extension rules and loaders as loadFromFile, tested on the URL instead of
		// a File.
		if( UtURL.isSameExt(aURL,".cmox" )){
			return (Model)SerializeUtil.loadArchive(aURL,null,null,true);
		}
		if( UtURL.isSameExt(aURL,".cmo" ) || UtURL.isSameExt(aURL,".mo")){
			return (Model)SerializeUtil.loadCompressed(aURL);
		}
		if( UtURL.isSameExt(aURL,".model" ) ){
			return (Model)SerializeUtil.load(aURL);
		}
		return null;
	}

	@Override
	public void read(XmlDeserializer aReader, Element anElement) {
		// Every branch below compares against this stored format version; a field added in format
		// N is read only when version >= N and gets a default otherwise.
		int version = aReader.readVersion(anElement);


		if( version >= 1010 ){
			try{
				// The message is shown when the stored number is larger than the one write()
				// stores; loading continues either way, and any read failure is only printed.
				long cubismVersion = aReader.readLong(anElement, "CUBISM_VERSION");
				if( cubismVersion > 200950206 ){
					JOptionPane.showMessageDialog(UtGui.getMainFrame(), 
							Messages.get("CUBI-1195") + 
							Messages.get("CUBI-1196") +
							Messages.get("CUBI-1197") + 
							Messages.get("CUBI-1198") );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}


		// The manager is registered under SHARED_KEY before the name, parameters and parts are
		// read; below 1007 an empty manager from getTextureManager is registered instead.
		if( version >= 1007 ){
			this.textureManager = (TextureManager)aReader.readObject(anElement, "textureManager");
			aReader.register(TextureManager.SHARED_KEY, this.textureManager);
		}
		else {
			this.textureManager = getTextureManager();
			aReader.register(TextureManager.SHARED_KEY, this.textureManager);
		}

		// 1003 で name が追加された
		if( version >= 1003 ){
			this.name	=	(String)aReader.readObject(
					anElement,
					"name"
					);
		}
		// From 1000 on the parameter set is read before the parts list; older files are read in
		// the opposite order below.
		if( version >= 1000 ){
			this.paramDefSet = (ParamDefSet)aReader.readObject(
					anElement,
					"paramDefSet"
					);
			this.partsList = (ArrayList<PartsData>)aReader.readObject(
					anElement,
					"partsList"
					);
		}
		else {
			this.partsList = (ArrayList<PartsData>)aReader.readObject(
					anElement,
					"partsList"
					);
			this.paramDefSet = (ParamDefSet)aReader.readObject(
					anElement,
					"paramDefSet"
					);
		}

		// A failure of any kind while reading the profile is printed and the map keeps its
		// previous value, which is an empty map on a newly constructed model.
		try{
			if( version >= 1012 ){
				this.modelProfile		=	(HashMap<String,Object>)aReader.readObject(anElement, "modelProfile");
			}
		}
		catch( Throwable th ){
			th.printStackTrace();
		}

		// 1002 未満の場合は正常化をかける
		if( version < 1002 ){
			// Files older than 1002 are passed through ModelUtils.normalize after the parts are
			// loaded; a UiException is printed and loading goes on.
			try{
				ModelUtils.normalize(this);
			}
			catch(UiException e){
				e.printStackTrace();
			}
		}

		// 1004 以上で serialize 可能に.
		if( version >= 1004 ){
			// Files older than 1004 get a 400×400 canvas here, not the 800×800-based size the
			// constructor computes.
			this.canvas	=	(ImageCanvas)aReader.readObject(
					anElement,
					"canvas"
					);
		}
		else {
			this.canvas = new ImageCanvas(400, 400);
		}

		// 1008 以上で visibleGroups 系を serialize 可能に.
		if( version >= 1008 ){
			// From 1008 on all four group fields are read; older files get empty lists and no
			// selection, which turns applyVisibleGroup and applyLockGroup into no-ops.
			this.visibleGroups =(ArrayList<PartsGroup>)aReader.readObject(
					anElement,
					"visibleGroups"
					);
			this.lockGroups =(ArrayList<PartsGroup>)aReader.readObject(
					anElement,
					"lockGroups"
					);
			this.selectedVisibleGroup	=	(PartsGroup)aReader.readObject(
					anElement,
					"selectedVisibleGroup"
					);
			this.selectedLockGroup	=	(PartsGroup)aReader.readObject(
					anElement,
					"selectedLockGroup"
					);
		}
		else {
			this.visibleGroups =new ArrayList<PartsGroup>();
			this.lockGroups =new ArrayList<PartsGroup>();
			this.selectedVisibleGroup	=	null;
			this.selectedLockGroup	=	null;
		}

		// 1009 以上で copy 設定の serialize 可能に.
		if( version >= 1009 ){
			// Older files get one ExportTarget.createDefault() appended to whatever the list
			// already holds, which is empty on a new Model.
			this.exportTargets	=	(ArrayList<ExportTarget>)aReader.readObject(
					anElement,
					"exportTarget"
					);
		}
		else {
			this.exportTargets	.add( ExportTarget.createDefault() );
		}

		// 1011 以上で ColorGroup の serialize 可能に.
		if( version >= 1011 ){
			// Files older than 1011 get ColorGroup.createDefaultList() in place of stored groups.
			this.avatarColorGroups = (ArrayList<ColorGroup>)aReader.readObject(
					anElement,
					"avatarColorDefList"
			);
		}
		else {
			this.avatarColorGroups = ColorGroup.createDefaultList();
		}

		// The color index is rebuilt after the groups are replaced; otherwise getColorGroupById
		// would answer from the previous list.
		this.rebuildColorIndex();

		// verify runs during loading, so reading a file may show a dialog and may change the
		// texture manager's source images before read returns.
		verify();
	}



	/**
	 *
	 * @param aWriter
	 * @param anElement
	 */
	@Override
	public void write(XmlSerializer aWriter, Element anElement) {
		// Always stores 1012 and then writes every key, so a file written here takes all the
		// version >= N branches in read.
		aWriter.writeVersion( anElement, 1012 );

		// verify runs before the objects are written, so the pruned and merged source image list
		// is what gets stored.
		verify();

		// This number is what read compares against when it decides whether to show its message.
		aWriter.writeObject( anElement, "CUBISM_VERSION"				, Long.valueOf(200950206L));
		aWriter.writeObject( anElement, "textureManager"				, this.textureManager);
		aWriter.writeObject( anElement, "name"				, this.name	 	);
		aWriter.writeObject( anElement, "paramDefSet"				, this.paramDefSet );
		aWriter.writeObject( anElement, "partsList"				, this.partsList );
		aWriter.writeObject( anElement, "modelProfile"			, this.modelProfile );
		aWriter.writeObject( anElement, "canvas"			, this.canvas );				// 1004 以上で serialize 可能に
		aWriter.writeObject( anElement, "visibleGroups"				, this.visibleGroups );			// 1008 以上で visibleGroups 系を serialize 可能に
		aWriter.writeObject( anElement, "lockGroups"				, this.lockGroups );
		aWriter.writeObject( anElement, "selectedVisibleGroup"	, this.selectedVisibleGroup );	// 1008 以上で visibleGroups 系を serialize 可能に
		aWriter.writeObject( anElement, "selectedLockGroup"	, this.selectedLockGroup );		// 1008 以上で visibleGroups 系を serialize 可能に
		// The keys "exportTarget" and "avatarColorDefList" differ from the field names; read uses
		// the same strings, so the two must change together.
		aWriter.writeObject( anElement, "exportTarget"	, this.exportTargets );						// 1009 以上で copy 設定の serialize 可能に.
		aWriter.writeObject( anElement, "avatarColorDefList"	, this.avatarColorGroups );						// 1011 以上で ColorGroup の serialize 可能に.

	}


	/**
	 * TextureManager, ParamDefSet, PartsData, canvas の情報を吐き出す
	 */
	@Override
	public void writeTo( DataSink aSink ) throws IOException
	{
		// The texture manager is registered first (created if missing), then the parameter set,
		// the parts list, and the canvas width and height are written in this order.
		aSink.register(TextureManager.SHARED_KEY,getTextureManager());
		aSink.writeObject(this.paramDefSet);
		aSink.writeObject(this.partsList);
		aSink.write(this.canvas.getWidth());
		aSink.write(this.canvas.getHeight());

	}


	static Model	fallbackModel;
	public static Model getFallbackModel(){
		// The fallback model is cached after its first successful load and returned on every later
		// call.
		if (fallbackModel != null ){
			return fallbackModel;
		}

		try{
			// Loads a model bundled with the application's resources through loadFromUrl, so the
			// .mo extension selects the compressed loader.
			fallbackModel = Model.loadFromUrl( UtURL.getResource( ResourceRoot.getBase(), "jp_lanlanex_model3Dp_picts/file_not_found.mo" ));
			return fallbackModel;
		}
		catch( Exception e ){
			if ( Debug.isEnabled() ){
				// With debugging enabled a load failure is thrown; otherwise a blank model is
				// returned.
				throw new RuntimeException("Illegal state :_" , e );
			}
			// The blank model is not cached, so the next call tries the resource load again.
			return new Model();
		}
	}


	public CompiledModel setupRuntime(GL2 gl){
		// The log line tells whether a runtime model already existed before this call.
		System.out.printf("--- setup runtime model  ---\t\t\t\t\t@@Model\n");
		System.out.printf(" model(%s) ## %s\t\t\t\t\t@@Model\n",
				super.toString(),
				((runtimeModel == null)?"New model":"GL cahnged")
		);
		
		createRuntime( gl );

		// If conversion failed, this returns whatever runtimeModel held before, which is null the
		// first time.
		return runtimeModel;
	}

	/**
	 * runtime の生成
	 */
	public void createRuntime( GL2 gl ){
		try{
			// If convert throws, the error is printed and runtimeModel and glContext keep their
			// previous values.
			runtimeModel		=	RuntimeConverter.convert( this, gl );
			this.glContext			=	gl;
		}
		catch ( Exception e ){
			e.printStackTrace();
		}
	}


	public ColorGroup[] getAvatarColorGroups(){
		// Returns a new array, so changes to it leave the model's list untouched.
		return this.avatarColorGroups.toArray( new ColorGroup[0] );
	}

	public void setAvatarColorGroups( ColorGroup[] aGroups ){
		// The list is cleared and refilled in order, and the id index is rebuilt so lookups match
		// the new groups.
		this.avatarColorGroups.clear();
		for( int i=0; i<aGroups.length; i++ ){
			ColorGroup g = aGroups[i];
			this.avatarColorGroups.add( g );
		}
		this.rebuildColorIndex();
	}

	protected void rebuildColorIndex(){
		// Groups are keyed by getId(); when two groups share an id, the later one in the list
		// replaces the earlier one in the index.
		this.colorGroupIndex.clear();
		for( int i=0; i<this.avatarColorGroups.size(); i++ ){
			ColorGroup g = this.avatarColorGroups.get(i);
			this.colorGroupIndex.put(g.getId(),g);
		}
	}

	public ColorGroup getColorGroupById( int anId ){
		// Returns null for an id that no group in the current index has.
		return this.colorGroupIndex.get(anId);
	}

	public Object getProfile( String aKey ){
		return this.modelProfile.get(aKey);
	}


	public void setProfile( String aKey, Object aValue ){
		this.modelProfile.put(aKey,aValue);
	}




	/**
	 * パラメータ値の設定; ParamDefDouble の場合は範囲内に収める
	 * @param aKey
	 * @param aValue
	 */
	public void setParamValue( String aKey, float aValue ){
		// The value is written to the calling thread's runtime model, so other threads' runtimes
		// keep their own values.
		ID.Param key = new ID.Param(aKey);
		IDoubleParam param = (IDoubleParam)this.getRuntime().getParam(key);
		IParamDef paramDef = this.paramDefSet.findDef(key);
		if (paramDef instanceof ParamDefDouble ){
			// A value from a double definition is clamped to its range: with min -30 and max 30,
			// 45 becomes 30 and -40 becomes -30; other definition kinds, or none, leave it
			// unclamped.
			aValue			=	(float)MathUtil.clamp( aValue, ((ParamDefDouble) paramDef).getMinValue(), ((ParamDefDouble) paramDef).getMaxValue() );
		}

		// When the runtime has no ParamDouble under this key, a new one holding the value is added
		// to the runtime instead.
		if( param instanceof ParamDouble ){
			((ParamDouble) param).setValue(aValue);
		}
		else {
			ParamDouble newParam = new ParamDouble(key,aValue);
			this.getRuntime().addParam(newParam);
		}
	}

	/**
	 * @param aKey
	 */
	public IDoubleParam getParam( String aKey ){
		// Reads from the runtime model of the calling thread, creating that runtime first if this
		// thread has none.
		return (IDoubleParam)this.getRuntime().getParam(new ID.Param(aKey));
	}


	public void beginRuntimeUpdate(){
		// Each thread has its own RuntimeModel, so beginRuntimeUpdate and endRuntimeUpdate must be
		// called from the same thread to bracket the same runtime.
		this.getRuntime().beginUpdate();
	}


	public void endRuntimeUpdate(){
		this.getRuntime().endUpdate();
	}


	public DrawCreatorIterable getDrawCreators(){
		// A new iterable over this model is returned on every call.
		return new DrawCreatorIterable(this);
	}


	public PartsIterable getPartsIterable(){
		return new PartsIterable(this);
	}


	public RuntimeModel getRuntime(){
		Thread t = Thread.currentThread();
		// Runtime models are stored per thread, so each thread sees and updates its own copy of
		// the parameter state.
		RuntimeModel rtModel = (RuntimeModel)this.runtimeStore.get(t); 
		if( rtModel != null ){
			return rtModel;
		}
		
		// The runtime is initialized before it is stored, so other calls on this thread get an
		// initialized runtime from the store.
		rtModel = new RuntimeModel(this);
		rtModel.initialize();
		this.runtimeStore.put(t,rtModel);
		
		return rtModel;
	}

	
	public RangeSet getParamRange(){
		// Nothing is cached: each call walks all parts again and builds a new RangeSet.
		return buildParamRange();
	}



	private RangeSet buildParamRange(){
		PartsData[] parts = this.getPartsArray();
		RangeSet rangeSet = new RangeSet();

		for( int i=0; i<parts.length; i++ ){
			PartsData part = parts[i];

			DrawDataCreator[] drawDataCreators = part.getDrawDataCreators();
			for( int j=0; j<drawDataCreators.length; j++ ){
				IInterpolatable[] interpolatables = drawDataCreators[j].getInterpolatables();
				for( int k=0; k<interpolatables.length; k++ ){
					// Every Range found under a creator is recorded with that creator's id, for
					// draw creators here and base creators below.
					collectRanges( interpolatables[k], rangeSet, drawDataCreators[j].getId() );
				}
			}

			IBaseDataCreator[] baseDataCreators = part.getBaseDataCreators();
			for( int j=0; j<baseDataCreators.length; j++ ){
				IInterpolatable[] interpolatables = baseDataCreators[j].getInterpolatables();
				for( int k=0; k<interpolatables.length; k++ ){
					collectRanges( interpolatables[k], rangeSet, baseDataCreators[j].getId() );
				}
			}
		}

		// The whole parameter set is added first; the loop below then adds each color definition
		// on its own.
		rangeSet.addParamDefSet(this.getParamDefSet());


		IParamDef[] params = this.paramDefSet.getDefs();

		for( int i=0; i<params.length; i++ ){
			// Double definitions add nothing more here, color definitions are added one by one,
			// and any other definition type throws a RuntimeException that stops the build.
			if( params[i] instanceof ParamDefDouble ){

			}
			else if(params[i] instanceof ParamDefColor ){
				rangeSet.addParamDef(params[i]);
			}
			else {
				throw new RuntimeException( "Not supported");
			}
		}

		return rangeSet;
	}


	/**
	 * Range とその配下の Range を再帰的に登録する
	 * @param anIInterpolatable
	 * @param aRangeSet
	 */
	private static void collectRanges( IInterpolatable anIInterpolatable, RangeSet aRangeSet, ID anID ){
		// Only Range objects are recorded and descended into; any other interpolatable is ignored
		// along with whatever it contains.
		if( anIInterpolatable instanceof Range ){
			Range range = (Range) anIInterpolatable;

			// 最初まずRangeSetにアンカーRangeを登録しておく
			aRangeSet.addRange(range, anID );

			// The recursion follows nested Ranges to any depth, recording each parent before its
			// children, all under the same creator id.
			IInterpolatable[] subInterpolatables = range.getInterpolatables();
			for (int i = 0; i < subInterpolatables.length; i++) {
				collectRanges(subInterpolatables[i], aRangeSet, anID );
			}
		}
	}


	/**
	 * getColorParams
	 * @return
	 */
	public ParamDefColor[] getColorParams(){
		// Keeps only the color definitions, in the set's order; the result is empty when there are
		// none.
		IParamDef[] defs = this.paramDefSet.getDefs();
		ArrayList<ParamDefColor> colorDefs = new ArrayList<ParamDefColor>();
		for( int i=0; i<defs.length; i++ ){
			if ( defs[i] instanceof ParamDefColor ){
				colorDefs.add((ParamDefColor)defs[i]);
			}
		}
		return colorDefs.toArray(new ParamDefColor[0]);
	}




	/**
	 * getDoubleParams
	 * @return
	 */
	public ParamDefDouble[] getDoubleParams(){
		// Keeps only the double definitions, in the set's order; the result is empty when there
		// are none.
		IParamDef[] defs = this.paramDefSet.getDefs();
		ArrayList<ParamDefDouble> doubleDefs = new ArrayList<ParamDefDouble>();
		for( int i=0; i<defs.length; i++ ){
			if ( defs[i] instanceof ParamDefDouble ){
				doubleDefs.add((ParamDefDouble)defs[i]);
			}
		}
		return doubleDefs.toArray(new ParamDefDouble[0]);
	}

	/**
	 * 指定したidを持つParts or Deformer が存在するかどうかを問い合わせる
	 * @param anId
	 * @return
	 */
	public boolean hasPartsFor( ID anId ){
		PartsData[] partsArray = this.getPartsArray();
		for (int i = 0; i < partsArray.length; i++) {
			// A part matches on its own id or when containsId reports the id somewhere inside it;
			// the first hit returns true.
			if(anId.equals(partsArray[i].getId())){
				return true;
			}
			if(partsArray[i].containsId(anId)){
				return true;
			}
		}
		return false;
	}


	public boolean areAllPartsVisible(){
		PartsData[] parts = this.getPartsArray();
		for (int i = 0; i < parts.length; i++) {
			// Returns true for a model with no parts, because the loop finds nothing hidden.
			if(!parts[i].isVisible()){
				return false;
			}
		}
		return true;
	}

	// 未使用画像の削除確認を済ませたかどうか
	boolean removalConfirmed = false;


	/**
	 * verify
	 * @return
	 */
	public boolean verify(){

		// Returns true when a problem was found, not when the model passed.
		System.out.printf("============ start verify model ============\t\t\t\t\t@@Model\n");

		TimeProfiler.start("verify @Model");
		boolean bError = false;
		{
			// The result combines verifyImages with the consistency results of every part.
			bError |= verifyImages();
		}
		TimeProfiler.end("verify @Model");

		System.out.printf("============ end verify model ============\t\t\t\t\t@@Model\n");

		return bError;
	}


	/**
	 * verifyImages
	 * @return
	 */
	private boolean verifyImages(){
		boolean bError = false;

		// getTextureManager creates a manager if none is set, so verification always has one to
		// work on.
		TextureManager tm = getTextureManager();
		ArrayList<TextureImage> txImages = tm.getTextureImages();


		// TextureImage から参照されている ISourceImage を得る.
		Set<ISourceImage> timageImageSet = new LinkedHashSet<ISourceImage>();
		{
			// Every source image that some region of a texture image points at counts as in use.
			for (TextureImage txImage : txImages ){
				for( ISourceRegion rgn : txImage.getSourceRegions() ){
					ISourceImage srcImage = rgn.getSourceImage();
					timageImageSet.add(srcImage);
				}
			}
		}


		// DrawCrator から参照されている ISourceImage を得る.
		Set<ISourceImage> drawImageSet = new LinkedHashSet<ISourceImage>();
		{
			// Draw creators without a source region, or whose region has no image, add nothing.
			for (DrawDataCreator ddc : this.getDrawCreators()) {
				ISourceRegion sourceRegion = ddc.getSourceRegion();
				if (sourceRegion == null || sourceRegion.getSourceImage() == null) {
					continue;
				}
				ISourceImage sourceImage = sourceRegion.getSourceImage();
				drawImageSet.add(sourceImage);
			}
		}

		/**
		 * 現使用中の全集合
		 */
		Set<ISourceImage> usingImageSet = new LinkedHashSet<ISourceImage>( timageImageSet );
		// An image counts as in use when either a texture image or a draw creator references it.
		usingImageSet.addAll( drawImageSet );


		// TextureManager が持っている全 ISource の内
		// 使用されていない ISource を取得し、ユーザに削除確認のプロンプト.
		Set<ISourceImage> unUsingImageSet = new LinkedHashSet<ISourceImage>();
		{
			// Example: the manager holds A, B and C, texture images use A and a draw creator uses
			// B, so C is unused; after a Yes answer the manager keeps A and B, and after No it
			// keeps A, B and C.
			ISourceImage[] managingImages = tm.getSourceImages();
			for (int i = 0; i < managingImages.length; i++) {
				ISourceImage checkImage = managingImages[i];
				if( !usingImageSet.contains(checkImage) ){
					System.err.printf(  "verify error : ISourceImage not using : %s\t\t\t\t@@Model\n", checkImage);
					unUsingImageSet.add(checkImage);
				}
			}
		}

		// Starts from the images in use only; unused ones are added back below when the user
		// declines removal, now or in an earlier verify of this model.
		Set<ISourceImage> removeConfirmedSet = new LinkedHashSet<ISourceImage>( usingImageSet );
		{
			// After an earlier decline on this instance, unused images are kept without asking
			// again.
			if ( this.removalConfirmed ){
				// ユーザが以前に拒否 : 未使用の画像も保持する.
				removeConfirmedSet.addAll( unUsingImageSet );
			}
			// ユーザ確認モード :
			// bCheckForRemoval = true : 未使用のPSD情報の削除をユーザに確認する
			// bCheckForRemoval = false : 確認せずにPSD情報を削除する
			final boolean bCheckForRemoval = true;

			// The dialog appears only while this instance has no recorded decline and at least one
			// unused image exists; a Yes answer leaves the flag unset, so later unused images
			// bring the dialog back.
			if ( bCheckForRemoval && !this.removalConfirmed && unUsingImageSet.size() > 0 ){
				String removalList = "";
				Iterator<ISourceImage> itRml = unUsingImageSet.iterator();
				while (itRml.hasNext()) {
					ISourceImage src = itRml.next();
					// Each unused image's name goes on its own line with a marker appended, in the
					// order the manager listed them.
					removalList += src.getName() + (unUsingImageSet.contains(src)?"     < \u524a\u9664 (\u672a\u4f7f\u7528)" : "") + "\n";
				}
				int option = JOptionPane.showConfirmDialog(UtGui.getMainFrame(), 
						"\u672a\u4f7f\u7528\u306ePSD\u753b\u50cf\u306e\u60c5\u5831\u304c\u542b\u307e\u308c\u3066\u3044\u307e\u3059\u3002\u524a\u9664\u3057\u307e\u3059\u304b\uff1f\n\n"
						+ removalList, "Title", JOptionPane.YES_NO_OPTION
						);
				// Any other answer, including closing the dialog, keeps the unused images.
				if (option != JOptionPane.YES_OPTION) {
					// ユーザが拒否 : 未使用の画像も保持する.
					removeConfirmedSet.addAll( unUsingImageSet );
					// Only this instance remembers the answer; later verify() calls on it show no
					// dialog and keep the unused images as well.
					this.removalConfirmed = true;	// 再度確認しないためのフラグを立てる.
				}
			}
		}


		// 新リストを設定
		tm.setSourceImages(removeConfirmedSet);


		/**
		 * 不整合修正
		 */
		Iterator<PartsData> it = this.getPartsIterable().iterator();
		// Runs after the manager's source list is reset; any part whose fixInconsistency returns
		// true makes the whole verify report an error.
		while( it.hasNext() ){
			PartsData parts = it.next();
			bError |= parts.fixInconsistency();
		}

		{
			// The image state is printed before and after merging duplicates, so the log shows
			// what the merge changed.
			System.out.printf("---- dump pre unify ----\t\t\t\t\t@@Model\n");
			dumpImages();
			System.out.printf("------\t\t\t\t\t@@Model\n");
			System.out.flush();
			// Merging runs after pruning, so it only compares images the manager still holds.
			unifyImages(this);
			System.out.printf("---- dump post unify ----\t\t\t\t\t@@Model\n");
			dumpImages();
			System.out.flush();
		}

		if( bError ){
			// The message is printed only when an error was found; the dialog and merge steps
			// above run either way.
			System.out.println("verify failed!\t\t\t\t\t@@Model");
		}

		return bError;
	}


	/**
	 * ISourceImage の重複を一掃.
	 */
	private static void unifyImages(Model model){
		TextureManager tm = model.getTextureManager();
		ISourceImage[] images = tm.getSourceImages();
		// With no images, or only one, nothing can be a duplicate, so the method returns at once.
		if ( images == null || images.length < 2 ){
			return;
		}

		/**
		 * 重複している ISourceImage を外れ値として格納
		 */
		HashMap<ISourceImage, ISourceImage> imageMap = new HashMap<ISourceImage, ISourceImage>();

		/**
		 * 重複している画像に対応する ISourceRegion を外れ値として格納
		 */
		HashMap<ISourceRegion, ISourceRegion> colliderMap = new HashMap<ISourceRegion, ISourceRegion>();


		for (int i = 0; i < images.length; i++) {
			ISourceImage master = images[i];
			// An image already recorded as a duplicate of an earlier one is not used as a master,
			// so each duplicate maps to the first matching image before it.
			if ( imageMap.get(master) != null ){
				continue;
			}

			for (int j = i+1; j < images.length; j++) {
				ISourceImage collider = images[j];

				// Regions are paired by position: region k of the duplicate is mapped to region k
				// of its master.
				if (master.isDuplicateOf(collider)) {
					imageMap.put(collider,master);
					ISourceRegion[] masterRegions	=	master.getSourceRegions();
					ISourceRegion[] colliderRegions	=	collider.getSourceRegions();
					for (int k = 0; k < colliderRegions.length; k++) {
						colliderMap.put(colliderRegions[k], masterRegions[k]);
					}
				}
			}
		}

		// 統合すべき画像なし
		if ( imageMap.size() == 0 && colliderMap.size() == 0 ){
			return;
		}


		/**
		 * ISourceRegion 統合
		 */

		// その1 TextureImage.
		ArrayList<TextureImage> textureImageList = tm.getTextureImages();
		// Each texture image region that belongs to a duplicate is replaced in place with the
		// master's region at the same index.
		for (int i = 0; i < textureImageList.size(); i++) {
			TextureImage textureImage = textureImageList.get(i);
			ISourceRegion[] tiRegions = textureImage.getSourceRegions();
			for (int k = 0; k < tiRegions.length; k++) {
				ISourceRegion master = colliderMap.get(tiRegions[k]);
				if (master != null) {
					textureImage.setSourceRegion(k, master);
				}
			}
		}

		// その2 DrawDataCreator
		DrawDataCreator[] ddcts = ModelUtils.collectDrawDataCreators(model, false);
		// Draw creators with no region, or with a region that no duplicate owns, keep their
		// region; the rest are pointed at the master's region.
		for (int i = 0; i < ddcts.length; i++) {
			ISourceRegion checkRegion = ddcts[i].getSourceRegion();
			if (checkRegion == null){
				continue;
			}
			ISourceRegion master = colliderMap.get(checkRegion);
			if (master == null){
				continue;
			}
			ddcts[i].setSourceRegion(master);
		}


		/**
		 * images の作り直し
		 */
		ISourceImage[] rebuiltImages;
		{
			// The image list is fetched again from the manager after the regions have been
			// redirected, and that fresh list is filtered below.
			rebuiltImages = tm.getSourceImages();
		}



		ArrayList<ISourceImage> keptImages = new ArrayList<ISourceImage>();
		for (int i = 0; i < rebuiltImages.length; i++) {
			ISourceImage checkImage = rebuiltImages[i];
			// Example: for images [A, B, A2] where A2 duplicates A, A2 maps to A and is dropped,
			// leaving [A, B] in the manager.
			ISourceImage master = imageMap.get(checkImage);
			if (master != null ){
				System.err.printf(  "duplicated source image removed : %s\t\t\t\t\t@@Model\n", checkImage.toString());
				continue;
			}
			keptImages.add(checkImage);
		}
		// The manager then holds only first occurrences, in their original order.
		tm.setSourceImages(keptImages);
	}


	/**
	 * verify 後の dump
	 */
	private void dumpImages() {
		// Logging only: it reports the managed, referenced and unused images and changes no lists,
		// apart from getTextureManager creating a manager when none is set.
		TextureManager tm = getTextureManager();
		ArrayList<TextureImage> txImages = tm.getTextureImages();

		{
			System.out.printf(  "--- PSD in TextureManager --- \t\t\t\t\t@@Model\n");
			int in = 0;
			ISourceImage[] managingImages = tm.getSourceImages();
			for (int i = 0; i < managingImages.length; i++) {
				ISourceImage src = managingImages[i];
				// Indexes are counted from 0 separately for each printed section.
				System.out.printf("[%d] %s\n",in++,src);
			}
		}


		// TextureImage から参照されている ISourceImage を得る.
		Set<ISourceImage> timageImageSet = new LinkedHashSet<ISourceImage>();
		{
			for (TextureImage txImage : txImages ){
				for( ISourceRegion rgn : txImage.getSourceRegions() ){
					ISourceImage srcImage = rgn.getSourceImage();
					timageImageSet.add(srcImage);
				}
			}

			System.out.printf(  "--- PSD in TextureImage[] --- \t\t\t\t\t@@Model\n");
			int in = 0;
			Iterator<ISourceImage> it = timageImageSet.iterator();
			while (it.hasNext()) {
				ISourceImage src = it.next();
				System.out.printf("[%d] %s\n",in++,src);
			}
		}


		// DrawCrator から参照されている ISourceImage を得る.
		Set<ISourceImage> drawImageSet = new LinkedHashSet<ISourceImage>();
		{
			for (DrawDataCreator ddc : this.getDrawCreators()) {
				ISourceRegion sourceRegion = ddc.getSourceRegion();
				if (sourceRegion == null || sourceRegion.getSourceImage() == null) {
					continue;
				}
				ISourceImage sourceImage = sourceRegion.getSourceImage();
				drawImageSet.add(sourceImage);
			}
		}
		System.out.printf(  "--- PSD in DrawDataCreator[] --- \t\t\t\t\t@@Model\n");
		int in = 0;
		Iterator<ISourceImage> it = drawImageSet.iterator();
		while (it.hasNext()) {
			ISourceImage src = it.next();
			System.out.printf("[%d] %s\n",in++,src);
		}


		/**
		 * 現使用中の全集合
		 */
		Set<ISourceImage> usingImageSet = new LinkedHashSet<ISourceImage>( timageImageSet );
		usingImageSet.addAll( drawImageSet );


		// TextureManager が持っている全 ISource の内
		// 使用されていない ISource を取得する.
		Set<ISourceImage> unUsingImageSet = new LinkedHashSet<ISourceImage>();
		{
			ISourceImage[] managingImages = tm.getSourceImages();
			for (int i = 0; i < managingImages.length; i++) {
				ISourceImage checkImage = managingImages[i];
				if( !usingImageSet.contains(checkImage) ){
					// Unused images are also reported to stderr here, in the same form
					// verifyImages uses.
					System.err.printf(  "verify error : ISourceImage not using : %s\t\t\t\t@@Model\n", checkImage);
					unUsingImageSet.add(checkImage);
				}
			}
		}
		System.out.printf(  "--- PSD not using --- \t\t\t\t\t@@Model\n");
		int index2 = 0;
		Iterator<ISourceImage> it2 = unUsingImageSet.iterator();
		while (it2.hasNext()) {
			ISourceImage src = it2.next();
			System.out.printf("[%d] %s\n",index2++,src);
		}


		System.out.printf(  "--------------------\t\t\t\t\t@@Model\n");
	}
}
