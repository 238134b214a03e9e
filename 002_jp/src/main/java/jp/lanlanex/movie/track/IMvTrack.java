/*
 * Abstract base for one track of a movie scene: it keeps the track's timing (start frame, duration
 * and an internal offset between project and local frames), edit, visibility and mute flags, its
 * parent group and scene, per-frame name markers and an effect manager that owns the default
 * visual and sound effects. State is stored and restored through XML read/write and through undo
 * copy/assign. Derived state is rebuilt lazily: most getters call the subclass's refresh() while
 * the dirty flag is set, and setDirty(true) drops the cached key frames and per-thread transforms.
 * A track's global and world transforms are built by walking up the parent group chain.
 */
package jp.lanlanex.movie.track;

import java.awt.Graphics2D;
import java.awt.geom.NoninvertibleTransformException;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import i18n.Messages;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditTransform;
import jp.telvifen.type_editor.TrackTransform;
import jp.lanlanex.app.AppDocument;
import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.graphics.IconUtil;
import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.effect.GenericEffectHelper;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_SoundDefault;
import jp.lanlanex.movie.effect.MvEffect_VisualDefault;
import jp.lanlanex.movie.effect.VisualEffectHelper;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.ScalarSequence;
import jp.lanlanex.movie.effect.attr.xy.XY_TNSSequence;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.scene.ViewContext;
import jp.lanlanex.movie.track.resource.IResourceRef;
import jp.lanlanex.movie.track.resource.ResourceLoadContext;
import jp.lanlanex.movie.ui.track.UiTrack;
import jp.lanlanex.movie.ui.track.trackRow.TrackRow;
import jp.lanlanex.ui.undo.UndoCopyable;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.ui.undo.UndoTarget;
import jp.lanlanex.util.ArrayUtil;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.IntArrayPool;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * ◆ IMvTrack ◆ trackクラスは画面上の操作を受けるための単位となるクラス
 */
public abstract class IMvTrack implements UndoCopyable, XmlSerializable, UndoTarget
{
    // ◆----------------- ＤａｔａＭｅｍｂｅｒｓ

    protected String name; // track名称

    /**
     * Written and read under the "id" tag; copyFrom replaces it only when asked to include the id.
     */
    protected TrackID trackId; // Track識別子
    
    /**
     * Project frame at which local time starts, before internalOffset is applied; see
     * toLocalFrame.
     */
    protected int start = 0 ; // track再生の開始フレームＩＮＤＥＸ

    /**
     * Added to project-relative frames to give local frames, so coversFrame subtracts it again
     * before checking against duration.
     */
    protected int internalOffset = 0;		//track内部時刻のオフセット

    /**
     * Number of frames covered; getEnd treats the range as inclusive, so the default of 1 spans
     * exactly the start frame.
     */
    protected int duration = 1; // track全長のフレーム数

    protected boolean editable = true; // 編集可否
    
    protected boolean visible = true; // 表示可否
    
    protected boolean mute = false ; //サウンドミュート 

    
    /**
     * Transient like scene, yet both are still written and read as object references by
     * write/read.
     */
    protected transient MvTrack_Group parentGroup = null; // 所属するgroup

    
    protected transient MvScene scene; // 所属するscene

    /**
     * Set from the anchor in initVisualEffect and copied by value, not by reference, in copyFrom.
     */
    protected EditPoint originPoint = new EditPoint(); // 平行移動の原点

    /**
     * Final helpers bound to this track at construction; copyFrom and read do not replace them,
     * only the effect manager and effects are replaced.
     */
    protected final VisualEffectHelper transformEffect = new VisualEffectHelper(
					this);

    protected final GenericEffectHelper genericEffect = new GenericEffectHelper(this);

    /**
     * Lives inside effectManager as well; copyFrom looks it up there by id so the field and the
     * manager agree.
     */
    private MvEffect_SoundDefault soundEffect = null; // サウンドのエフェクト音量などのパラメーター
    
    private MvEffect_VisualDefault visualEffect = null; //位置などのパラメーター
    
    /**
     * Owns every effect of the track; read and copyFrom both rebind it to this track with
     * setTrack.
     */
    private MvEffectManager effectManager = new MvEffectManager();

    protected transient UiTrack uiTrack = null;

    protected transient boolean modified; // 変更されていたらtrue

    /**
     * Starts true so the first getter call triggers refresh(); getters check it, while plain
     * setters such as setEditable leave it untouched.
     */
    private transient boolean dirty = true; //dirty=trueの時にrefresh()を呼ぶ

    /**
     * Shared by all tracks; the default constructor takes the next number and read raises it past
     * any loaded default-style id.
     */
    private static int idCounter = 0;

    private Object uiOptions = null;

    /**
     * Releases both helpers, both default effects when present, and then the effect manager's
     * resources; the effect fields are not cleared afterwards.
     */
    public void release()
    {
		
	if( transformEffect != null )
	    {
			transformEffect.dispose();
	    }
	    
	if( genericEffect != null )
	    {
			genericEffect.release();
		}
		 
	if( soundEffect != null )
		{
			soundEffect.release();
		}
			
	if( visualEffect != null )
		{
			visualEffect.release();
		}
	    
	//受益リソースの解放
	effectManager.release();		
    }
	
   
    // ◇MARKER　フレームごとのマーカー名
    public String getMarker(int l_frame)
    {
    	// Linear scan; the first marker whose a equals the frame supplies the answer (its b), and
    	// null means no marker at that frame.
    	for(int i=0; i<markers.length; i++)
    	{
    		TrackMarker pair = markers[i];
    		if( pair.a == l_frame )
    		{
    			return pair.b;
    		}
    	}
    	
    	//not found
    	return null;
    }
    /**
     * A null or empty name removes the marker at that frame, any other name renames it, and if
     * none exists a new marker is appended. Removing a frame that has no marker does nothing.
     */
    public void setMarker(int l_frame, String name)
    {
    	for(int i=0; i<markers.length; i++)
    	{
    		TrackMarker pair = markers[i];
    		if( pair.a == l_frame )
    		{
    			//data found
    			if( name == null || name.length() == 0 )
    			{
    				//削除
    				markers = (TrackMarker[])ArrayUtil.remove( markers, i );
    			}
    			else
    			{
	    			//それ以外なら名前の変更
	    			pair.b = name;	
    			}
    			return;
    		}
    	}
    	
    	//見つからず
    	if( name == null || name.length() == 0 ) return;
    	TrackMarker new_pair = new TrackMarker(l_frame, name);
    	markers = (TrackMarker[])ArrayUtil.append( markers, new_pair );
    }
    /**
     * Replaced, not edited in place, on add and remove, so an array already returned by getMarkers
     * keeps its old contents.
     */
    private TrackMarker[] markers = new TrackMarker[0];

    public TrackMarker[] getMarkers()
    {
    	return markers;
    }
    
    
    @Override
    public void read(XmlDeserializer des, Element tagRoot) throws XmlException
    {
        // The version decides which optional tags exist: internalOffset from 1001, markerList from
        // 1002; older data falls back to 0 and an empty array.
        int vid = des.readVersion(tagRoot);
        name = (String)des.readObject(tagRoot, "name");
        trackId = (TrackID) des.readObject(tagRoot, "id");
        // For a loaded id such as "no_id7", substring(5) gives 7, so idCounter becomes at least 8
        // and new default ids cannot repeat it.
        if( trackId.toString().matches("no_id[0-9]+") ) idCounter = Math.max(idCounter, Integer.parseInt(trackId.toString().substring(5)) + 1);
        start = des.readInt(tagRoot, "start");
        duration = des.readInt(tagRoot, "duration");
        editable = des.readBoolean(tagRoot, "editable");
        visible = des.readBoolean(tagRoot, "visible");
        mute = des.readBoolean(tagRoot, "mute");
        
        parentGroup = (MvTrack_Group) des.readObject(tagRoot, "parentTrack");
        
        scene = (MvScene) des.readObject(tagRoot, "scene");
        originPoint = (EditPoint) des.readObject(tagRoot, "originPoint");

        // The effect fields read next must be the same effects held by this manager for later
        // copies to find them by id.
        effectManager = (MvEffectManager)des.readObject(tagRoot, "effectManager");
        soundEffect = (MvEffect_SoundDefault)des.readObject(tagRoot, "soundEffect");
        visualEffect = (MvEffect_VisualDefault)des.readObject(tagRoot, "visualEffect");
        
        if( vid >= 1001 )
        	internalOffset = des.readInt(tagRoot, "internalOffset" );
        else 
        	internalOffset = 0;

        if( vid >= 1002 )
        	markers = (TrackMarker[])des.readObject(tagRoot, "markerList");
        else
        	markers = new TrackMarker[0];
        
        //effectmanagerを初期化する
        effectManager.setTrack(this);
    }



    @Override
    public void write(XmlSerializer ser, Element tagRoot) throws XmlException
    {
        // Tags must stay in step with read; the version written here unlocks both optional tags on
        // reading.
        ser.writeVersion(tagRoot, 1002);//markerListを追加
        ser.writeObject(tagRoot, "name", name);
        ser.writeObject(tagRoot, "id", trackId);
        ser.writeInt(tagRoot, "start", start);
        ser.writeInt(tagRoot, "duration", duration);
        ser.writeBoolean(tagRoot, "editable", editable);
        ser.writeBoolean(tagRoot, "visible", visible);
        ser.writeBoolean(tagRoot, "mute", mute);
        ser.writeObject(tagRoot, "parentTrack", parentGroup);
        ser.writeObject(tagRoot, "scene", scene);
        ser.writeObject(tagRoot, "originPoint", originPoint);
        
        ser.writeObject(tagRoot, "effectManager", effectManager);
        ser.writeObject(tagRoot, "soundEffect", soundEffect);
        ser.writeObject(tagRoot, "visualEffect", visualEffect);
        
        ser.writeInt(tagRoot, "internalOffset", internalOffset);
        
        ser.writeObject(tagRoot, "markerList", markers);
    }


    // ----------------------------コンストラクタ
    public IMvTrack()
    {
        // Builds ids of the form "no_id" plus a running number; read uses the same pattern to keep
        // the counter ahead.
        trackId = new TrackID("no_id" + idCounter++);
        name = "Untitled";
    }
    public IMvTrack(TrackID l_id,String l_name)
    {
        this.trackId = l_id;
        this.name = l_name;
    }
    
    @Override
    public abstract Object copy() throws UndoException;

    /**
     * Undo restores the full state, including the saved id.
     */
    @Override
    public void assign(Object l_copy) throws UndoException { copyFrom(l_copy, true); }
    
    public void copyFrom(Object l_orig , boolean l_includeId) throws UndoException
    {
        IMvTrack orig = (IMvTrack)l_orig;

        name = orig.name;

        // The id (when includeId is set), parent group and scene are taken by reference, so the
        // copy keeps the original's identity and location; without includeId it keeps its own id.
        if( l_includeId ) this.trackId = orig.trackId;

        start = orig.start;
        duration = orig.duration;

        editable = orig.editable;
        visible = orig.visible;
        mute = orig.mute;

        parentGroup = orig.parentGroup;
        scene = orig.scene;

        // Copies coordinates into this track's own point, so later edits to one track's origin do
        // not move the other's.
        originPoint.setLocation(orig.originPoint);

        // The manager must be copied before copyEffect runs, because copyEffect looks effects up
        // in this.effectManager; reversing the order would make the effect fields point into the
        // original track's manager.
        effectManager = (MvEffectManager)orig.effectManager.copy();
        effectManager.setTrack(this);
        
        // A copy starts with no UI object; getUiTrack creates one on demand.
        uiTrack = null;
        modified = false;

		// Each effect is found by id in the copied manager, so a null effect in the original stays
		// null here.
		visualEffect = (MvEffect_VisualDefault)copyEffect(orig.getVisualEffect());
		
        soundEffect = (MvEffect_SoundDefault)copyEffect(orig.getSoundEffect());
        
        internalOffset = orig.internalOffset;
        
        // Markers are rebuilt one by one so that renaming a marker on one track leaves the other
        // untouched.
        markers = new TrackMarker[orig.markers.length];					//マーカー
        for(int i=0; i<orig.markers.length; i++)
        {
        	TrackMarker pair = orig.markers[i];
        	markers[i] = new TrackMarker(pair.a, pair.b);
        }
        
        // Forces refresh() on the next getter and clears cached key frames and transforms, which
        // were computed for the old state.
        dirty = true;
    }
    
    // basicEffectのcopy処理。noneの場合はnull
    private IMvEffect copyEffect(IMvEffect l_fx)
    {
        if(l_fx == null)
            return null;
            
        return effectManager.getEffect(l_fx.getId()); 
    }
    
    
    /**
     * Empty hook that subclasses may override.
     */
    public void attachRow(TrackRow l_row) {}
    
    //リソースのロードを試み、ロードできたかどうかを返す
    protected boolean loadResource(XmlDeserializer des, IResourceRef l_res) throws XmlException, ProgressException
    {
        //段階１：現状モジュールを確認し、なければ　ロード
        boolean b_modNotFound = ! l_res.isReady();
        // Loading is attempted only when the resource is not ready; a resource that is already
        // ready goes straight to the final check.
        if(b_modNotFound)
        {
            // A missing file or any other load error is printed and not rethrown, so the relocate
            // step below still gets a chance.
            try { l_res.load( ResourceLoadContext.getInstance() ); }
            catch( FileNotFoundException ex){  System.out.printf( "file not found :: %s\t\t\t\t\t@@MvTrack\n" , ex.getLocalizedMessage());   }
            catch( Exception ex2 ){ ex2.printStackTrace(); }

            //段階２：ロードできなかった場合はユーザに再指定させる
            boolean bfd = l_res.isLoaded() ;
            // The user is only asked when the load failed and the deserializer is interactive.
            if( ! bfd && des.isInteractive() )
            {
                
                try
                {
                    ResourceLoadContext _res = ResourceLoadContext.getInstance();
                    
                    // Search directories gathered during this deserialization are handed to the
                    // shared load context, so each relocation starts where the last one ended.
                    _res.setProperty( "KEY_SEARCH_DIRS" , (File[])des.getProperty( "KEY_SEARCH_DIRS" ) );
                    
                    //SKIP_ALLが指定されていなければ
                    if( ! (Boolean) des.getPropertyOrDefault( "KEY_SKIP_ALL" , Boolean.FALSE ) ) 
                    {
                        // On success the updated search directories are saved back on the
                        // deserializer for the next resource; on failure the skip-all choice is
                        // saved so later missing resources are not prompted for.
                        if( l_res.relocate(_res) )
                        {
                            //新しい検索場所を保持
                            des.setProperty( "KEY_SEARCH_DIRS" , (File[])_res.getProperty( "KEY_SEARCH_DIRS" ) );
                            
                        }
                        else
                        {
                            //SKIPの指定を保持
                            des.setProperty( "KEY_SKIP_ALL" , Boolean.valueOf( ((Boolean)_res.getPropertyOrDefault( "KEY_SKIP_ALL" , Boolean.FALSE )).booleanValue() ));
                        }
                    }
                    
                }
                catch (ProgressException ex) { throw ex; }

                catch (Exception ex2)
                {
                    // Other errors during relocation are printed and fall through to the final
                    // check, which decides the result.
                    ex2.printStackTrace();
                }
            }
        } 
        
        //最終チェック　ロードされているかどうか
        try
        {
            // Loaded gives true and an empty reference gives false; otherwise a strict
            // deserializer throws, while a lenient one returns false after telling an interactive
            // user.
            if( l_res.isLoaded() ) { return true; }
            else if( l_res.isEmpty() )
            {
	    		return false;
            }
            else if( ! des.isLenient() )
            {
                throw new XmlException( b_modNotFound ?
                                        Messages.getString("MOVI-0084") + l_res.getPath() :
                                        Messages.getString("MOVI-0084") + l_res.getPath() );
            }
            else
            {
                // The dialog is shown only when the resource was not ready at the start and the
                // session is interactive.
                if( b_modNotFound && des.isInteractive())
                {
                    JOptionPane.showMessageDialog( UtGui.getMainFrame() ,
                                                   Messages.getString("MOVI-0085") + l_res.getPath() );
                }
                
                return false;
            }
        }
        catch( Exception ex2 )
        {
            // Any exception in the final check, including the one thrown just above, ends up as an
            // XmlException with the resource path in the message.
            throw new XmlException( b_modNotFound ?
                                    Messages.getString("MOVI-0084") + l_res.getPath() :
                                    Messages.getString("MOVI-0084") + l_res.getPath() ,
                                    ex2 );
        }
    }
    
    //OVERRIDE必須
    public abstract TrackTransform getTransform(MvTime time);
    
    public abstract TrackTransform getTransformWith( MvTime time, EditTransform transform);
    
    /**
     * Subclasses decide whether a global point lies on the track at the given time.
     */
    public abstract boolean hitTestPoint(MvTime time, EditPoint global);

    /**
     * Refreshes when dirty before answering, so a subclass refresh() may change the flag.
     */
    public boolean isEditable()
    {	
    	if( dirty ) refresh();
    	
    	return editable;
    }

    public void setEditable(boolean l_editable) { editable = l_editable; }
    
    public boolean isVisible()
    {	
    	if( dirty ) refresh();
    	
    	return visible;
    }
    
    public void setVisible(boolean l_visible) { visible = l_visible; }

    public boolean hasVisualEffect()
    {	
    	if( dirty ) refresh();
    	
    	if( visualEffect != null ) return true;	else return false;
    }

    public boolean hasSoundEffect() 
    {	
    	if( dirty ) refresh();
    	
    	if( soundEffect != null ) return true; else return false; 
    }
    
    //時間で表示判定
    public boolean isVisibleAt(MvTime time)
    {
       // Reads the fields directly and only coversTime refreshes; the track counts as shown only
       // when it is visible, editable and covers the time.
       if(  visible && editable && coversTime(time) ) return true;
       else return false;
    }
    
    /**
     * Converts the project time with toLocalFrame and then tests the local frame.
     */
    public boolean coversTime(MvTime time)
    {
    	if( dirty ) refresh();
    	
        int current = toLocalFrame(time);
        return coversFrame(current);
    }

    /**
     * TRACK自身の時間軸でのフレームがtrackの範囲内か
     * 
     * @param frame
     * @return
     */
    public boolean coversFrame( int frame )
    {
        // Example: internalOffset 10 and duration 5 accept local frames 10 to 14 and reject 15.
        if( (frame-internalOffset) >= 0  &&  (frame-internalOffset) < getDuration() ) return true;
        return false;
    }

    // ◆----------------------- ToolMethods
    // スレッドごとのtransformキャッシュ
    ConcurrentHashMap forwardCache = new ConcurrentHashMap();
    
    /**
     * Both maps are keyed by Thread, each holding one cached transform and the frame it was built
     * for, so concurrent renderers at different frames do not overwrite each other.
     */
    ConcurrentHashMap inverseCache = new ConcurrentHashMap();

    /**
     * Returns the cached transform when it was built for the same frame in this thread, otherwise
     * builds it from transformEffect and caches it; callers share the returned object.
     */
    public EditTransform getForwardTransform(MvTime time )
    {
        if( dirty ) refresh();
        
    	Thread cur = Thread.currentThread();
    	TransformCache cache = (TransformCache)forwardCache.get( cur );
    	if( cache == null )
    	{
        	cache = new TransformCache();
        	forwardCache.put( cur , cache );
        }
        
    	// A null transform marks the entry as cleared by setDirty, so it never matches even when
    	// the frame does.
    	if( cache.transform != null && cache.frame == time.getFrame() )    	
    	{
    		return cache.transform;
    	}
    	else
    	{
            EditTransform forwardTransform = transformEffect.buildTransform( time );
        	cache.transform = forwardTransform;
        	cache.frame = time.getFrame();
        
        	return forwardTransform;
    	}
    }
    
    //forward transformの逆変換
    public EditTransform getInverseTransform(MvTime time) throws NoninvertibleTransformException
    {
        // Same per-thread scheme as getForwardTransform, but the value stored is the inverse of
        // the forward transform for that frame.
        if( dirty ) refresh();
        
    	Thread cur = Thread.currentThread();
    	TransformCache cache = (TransformCache)inverseCache.get(cur);
    	if( cache == null )
    	{
        	cache = new TransformCache();
        	inverseCache.put( cur , cache );        		
        }

    	if( cache.transform != null && cache.frame == time.getFrame() )    	
    	{
    		return cache.transform;
    	}
    	else
    	{
        	// Throws NoninvertibleTransformException when the forward transform cannot be
        	// inverted, for example with a zero scale.
        	EditTransform inverse = getForwardTransform( time ).inverse();
        	cache.transform = inverse;
        	cache.frame = time.getFrame();

        	return inverse;
    	}
    }

    
	/**
	 * Composes the parent's global transform with this track's local forward transform, the
	 * inverse of the cached inverse; a track with no parent yields the identity.
	 */
	public EditTransform getGlobalTransform(MvTime time)
    {
        if( dirty ) refresh();

        EditTransform global_transform = null;
        MvTrack_Group parent = getParentGroup();
        
        if( parent != null )
        {
        	try
        	{
            	// The parent's result is copied first so that concatenate does not change the
            	// parent's transform.
            	global_transform = new EditTransform( parent.getGlobalTransform(time) );
        		global_transform.concatenate( getInverseTransform(time).inverse() );       	
        	}
        	catch (NoninvertibleTransformException e)
        	{
        		// scale = 0 for parent track or inverse(this)
        		try 
        		{
        			if(Debug.isEnabled())  System.err.printf("force converted Transform as invertable ,  \t\t\t\t\t@@IMvTrack\n" );
        			
            		// This fallback stands in a uniform scale of 1000 for the local inverse (the cached
            		// one stays), so the local transform becomes 1/1000 and a result can still be
            		// built. If that also fails, it returns null, or throws when debug mode is on.
            		global_transform = new EditTransform( parent.getGlobalTransform(time) );
            		EditTransform inv_local = new EditTransform();
            		inv_local.setToScale( 1000.0, 1000.0 );
            		global_transform.concatenate( inv_local.inverse() );		//throws Exception
				}
        		catch (NoninvertibleTransformException e1)
        		{
        			e1.printStackTrace();
        			if(Debug.isEnabled()) throw new RuntimeException("Illegal State");
        			return null;
				}        		
        	}
        }
        else // single track ( not belonging to a group )
        {
        	global_transform = new EditTransform();
        }
            
        return global_transform;
    }

    
    /**
     * Unlike getGlobalTransform, the parent's world transform is pre-concatenated with this
     * track's inverse transform; if the inverse fails, the error is printed and the parent's world
     * transform is returned unchanged.
     */
    public EditTransform getWorldTransform(MvTime time)
    {
        if( dirty ) refresh();
        EditTransform world_transform = null;
        
        MvTrack_Group parent = getParentGroup();
        if( parent != null )
        {
            // Copied so that preConcatenate does not alter the parent's object.
            world_transform = new EditTransform( parent.getWorldTransform(time) );        
            try
            {
                world_transform.preConcatenate( getInverseTransform( time ) );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // A track without a parent group gets the identity as its world transform.
            world_transform = new EditTransform();
        }
            
        return world_transform;
    }
    
    
  
    // デバッグ出力
    public void printInfo() { System.out.printf( "%s [%s]\n" , name , trackId );  }
    
    //IS ケースの分岐　
    public boolean isGroup(){ return false; }

    /**
     * Subclasses override these flags to branch on the kind of track.
     */
    public boolean isSoundTrack(){ return false; }
    
    // ◆-----------------------Acessors
    public String getName(){ return name; }
    public void setName(String l_name){ name = l_name; }

    public TrackID getId(){ return trackId; }
    public void setId(TrackID id){ trackId = id; }

    // 再生開始プロジェクトフレーム
    public int getStart()  {  return start; } // 開始フレームINDEX
    /**
     * Changing start does not mark the track dirty.
     */
    public void setStart(int l_start)  { start = l_start; }
    
    public int getInternalOffset() { return internalOffset; }
    public void setInternalOffset(int internalOffset) { this.internalOffset = internalOffset; }

    // 再生継続時間
    public int getDuration(){ return duration; }
    /**
     * Does not set dirty either; cached key frames and transforms survive a duration change until
     * invalidation.
     */
    public void setDuration(int l_duration){ duration = l_duration; }

    // 再生終了プロジェクトフレーム
    public int getEnd()  { return start + duration - 1; }

    /**
     * Refreshes first, so the manager returned reflects any pending subclass update.
     */
    public MvEffectManager getEffectManager()
    {
    	if( dirty ) refresh();
    	
    	return effectManager;
    }

    /**
     * The UI object is created lazily and kept; copyFrom resets it to null.
     */
    public UiTrack getUiTrack()
    {
        if( dirty ) refresh();
    	
    	if( uiTrack == null ) uiTrack = new UiTrack(this);

        return uiTrack;
    }

    public abstract void render(ViewContext vc);

    public void paint(Graphics2D g, MvTime l_time, EditTransform transform)
    {
    }
      
    /**
     * The group must not be null, as its scene is read immediately; the track keeps its current
     * scene if the group has none, then invalidates.
     */
    public void setParentGroup(MvTrack_Group g)
    {
        parentGroup = g;
        if(g.getScene() != null)
            scene = g.getScene();
        invalidate();
    }

    public MvTrack_Group getParentGroup() { return parentGroup; }
    
    /**
     * 次の自分のtrackを返す。もし後ろに track がない場合は null
     */
    public IMvTrack getNextTrack()
    {
        // Neighbours are resolved through the parent's order; a track without a parent has none,
        // and one missing from its parent's list is an illegal state.
        if( dirty ) refresh();

        MvTrack_Group parent = getParentGroup();
        if( parent == null ) return null;
        
        int index = parent.indexOf(this);
        if( index < 0 ) throw new RuntimeException( "Illegal State" );
        
        if(index + 1 < parent.getTrackCount()) return parent.getTrack(index + 1);
        
        return null;
    }
    
    public IMvTrack getPreviousTrack()
    {
        if( dirty ) refresh();

        MvTrack_Group parent = getParentGroup();
        if( parent == null ) return null;
        
        int index = parent.indexOf(this);
        if( index < 0 ) throw new RuntimeException( "Illegal State" );
        
        // Index 0 has no previous track, so null is returned.
        if(index - 1 >= 0  ) return parent.getTrack(index - 1);
        return null;
    }

    /**
     * @param l_time projectの時刻
     * @return このTrackのローカル時刻
     */
    public int toLocalFrame(MvTime l_time)
    {
        // Example: start 100, internalOffset 10, project frame 105 gives local frame 105 - 100 +
        // 10 = 15.
        if( dirty ) refresh();
        
    	return l_time.getFrame() - start + internalOffset;
    }
    
    /**
     * @param l_frame このTrackのローカル時刻
     * @return projectの時刻
     */
    public MvTime toGlobalFrame(int l_frame)
    {
        // Inverse of toLocalFrame: with start 100 and internalOffset 10, local frame 15 maps back
        // to project frame 15 + 100 - 10 = 105.
        if( dirty ) refresh();
        
    	return new MvTime(  l_frame + start - internalOffset );
    }

    public VisualEffectHelper getTransformEffect() 
    { 
    	if( dirty ) refresh();
        
    	return transformEffect; 
    }
    
    public GenericEffectHelper getGenericEffect() {
    	if( dirty ) refresh();
        
    	return genericEffect;
    }

    public MvScene getScene()
    {
    	if( dirty ) refresh();

    	return scene;
    }

    public void setScene(MvScene l_scene){ scene = l_scene;         invalidate();  }
    
    /**
     * Null when the track belongs to no scene, and getUndoManager then returns null as well.
     */
    public MvDoc getDoc() 
	{          
    	if( dirty ) refresh();

		return ( scene == null ) ? null : scene.getDoc();  
	}
    
    public EditHistory getUndoManager() 
	{
		AppDocument doc = getDoc();
		return ( doc == null ) ? null : doc.getUndoManager();
	}

	/**
	 * Plain flag; it is neither serialized nor tied to the dirty state, and copyFrom clears it.
	 */
	public void setModified(boolean l_modified) {
		modified = l_modified;
	}
	
	public boolean isModified(){
		return modified;
	}

	
    
    /**
     * These two getters return the field as is, without refreshing.
     */
    public MvEffect_SoundDefault getSoundEffect() {
		return soundEffect;
	}
    public MvEffect_VisualDefault getVisualEffect() {
    	return visualEffect;
    }
    
    /**
     * サウンドエフェクトを生成して登録する
     */
    protected void initSoundEffect(){

        // Registers the effect through getEffectManager, which refreshes first when dirty.
        soundEffect = new MvEffect_SoundDefault(this);
        getEffectManager().addEffect(soundEffect);
    }
    /**
     * ビジュアルエフェクトを生成して登録し、初期値を設定する
     */
    protected void initVisualEffect(EditPoint anchor, EditPoint scaleAnchor, EditPoint position){
        
        // Registers the effect, takes the anchor as the translation origin and puts one frame-0
        // value in each attribute: the position, both scales at 100.0, the scale anchor, and
        // rotation and shear at 0.0.
        visualEffect = new MvEffect_VisualDefault(this);
        getEffectManager().addEffect(visualEffect);
        originPoint.x = anchor.x;
        originPoint.y = anchor.y;
        
        XY_TNSSequence pos = new XY_TNSSequence(position.x, position.y, 0);			//position
    	visualEffect.positionAttr.addSequence(pos);
   	
        visualEffect.scaleXAttr.addSequence( ScalarSequence.create(0, 100.0 ) );
        visualEffect.scaleYAttr.addSequence( ScalarSequence.create(0, 100.0 ) );
        
        XY_TNSSequence anc = new XY_TNSSequence(scaleAnchor.x, scaleAnchor.y, 0);		//anchor
        visualEffect.anchorAttr.addSequence( anc );
        
        visualEffect.rotateAttr.addSequence( ScalarSequence.create(0, 0.0 ) );
        visualEffect.shearAttr.addSequence( ScalarSequence.create(0, 0.0 ) );
        // The new effect changes the transforms, so cached key frames and transforms must be
        // dropped.
        invalidate();
    }
    
    @Override
    public String toString() { return "IMvTrack[ " + name + "/" + trackId + " ]"; }

        
    /**
     * One cached transform and the frame it was computed for; transform null means the entry is
     * empty.
     */
    private static class TransformCache {
    	EditTransform transform;
    	int frame;
    }

    //---
    transient int keyFrames[];
    
    /**
     * Cached in keyFrames until setDirty(true) clears it. First finds the lowest first frame and
     * highest last frame over all attributes, then sets one bit per distinct key frame in a pooled
     * int array and finally reads the set bits back in ascending order.
     */
    public int[] getKeyFrames()
    {
    	if( dirty ) refresh();
        
    	if( keyFrames != null ) return keyFrames; //cache
    	
        int i, j, k;
        int count = 0;
        
    	final IMvEffect[] efs = getEffectManager().getEffects();
    	
        int lower_bound = Integer.MAX_VALUE;
        int upper_bound = Integer.MIN_VALUE;
        final int[] bounds = new int[2];
        for(i=0; i<efs.length; i++){
        	final IMvAttr[] attrs = efs[i].getAttrs();
        	for(j=0; j<attrs.length; j++){
        		final IMvAttr attr = attrs[j];
        		if(lower_bound > attr.getFirstFrame())
        			lower_bound = attr.getFirstFrame();
        		if(upper_bound < attr.getLastFrame())
        			upper_bound = attr.getLastFrame();
        	}
        }
        
        // No attribute gave a range (the bounds stayed at their start values), so the track has no
        // key frames.
        if( lower_bound > upper_bound )
        {
            //keyframeのない。Durationだけのtrack
            keyFrames = new int[0];
            return keyFrames;
            
        }
       
        //effect方面から時間軸のkey frameを走査し、bitとして記録
        final int len = (upper_bound - lower_bound + 1);
        // One bit per frame in the range: for example, frames 10 to 75 give len 66, so ceil(66 /
        // 32) = 3 ints.
        final int[] bits = IntArrayPool.obtain( (int)Math.ceil(len / 32.0) );
        // Pooled arrays may hold old data, so every word is cleared first.
        for(i=bits.length-1; i>=0; i--) bits[i] = 0;

        for(i=0; i<efs.length; i++){
        	final IMvAttr[] attrs = efs[i].getAttrs();
        	for(j=0; j<attrs.length; j++){
            	final int[] keys = attrs[j].getKeyFrames();
            	for(k=0; k<keys.length; k++){
            		// Bits are stored from the most significant end: key frame 45 with lower bound
            		// 10 gives index 35, word 1, bit 31 - 3 = 28.
            		int frameIndex = keys[k] - lower_bound;
            		final int bidx = frameIndex/32;
            		if( bidx >=0 && bidx < bits.length )
            		{
	            		int bit = bits[bidx] >>> (31 - frameIndex % 32) & 1;
	            		// count grows only for a bit not yet set, so a key frame shared by several
	            		// attributes appears once in the result.
	            		if( bit == 0 ) {
	            			count++;
	            			bits[frameIndex/32] |= (1 << (31 - frameIndex % 32));
	            		}
            		}
            		else if( Debug.isEnabled() )
            		{
            			//範囲外
            			throw new RuntimeException( "Illegal State : " );
            		}
            	}
        	}
        }
        
        int n = 0;
        keyFrames = new int[count];
        
        // The loop stops once count frames have been collected, and the result comes out sorted.
        for(i=0; i<=len; i++){
        	boolean is_key = (0 != ((bits[i/32] >>> (31 - i%32)) & 1));
        	if( is_key ){
        		keyFrames[n++] = i + lower_bound;
        		if(count == n) break;
        	}
        }
        // The pooled array goes back to the pool after use; keyFrames is a separate array.
        IntArrayPool.release(bits);
        
        return keyFrames;
    	
        
    }
    
    //--- begin DirtyState INterface ----
    
    /**
     * dirtyのときに呼ばれる。具象クラスで状態を更新する。
     */
    protected abstract void refresh();

    /**
     * TRACK上の情報を無効化する。
     */
    public abstract void invalidate();

    /**
     * Plain access to the flag; it does not refresh.
     */
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean newDirty)
    { 
        dirty = newDirty;
        
        // Clearing the flag only records the new state; only setting it drops cached data.
        if(dirty)
        {
        	// Drops cached key frames and tells the effect manager to invalidate too.
        	keyFrames = null;
        	effectManager.invalidate();
        	
            // Every thread's cached transforms are cleared here; entries are created for the
            // calling thread when missing. Key frames and the effect manager are invalidated for
            // all callers.
            Thread cur = Thread.currentThread();
            
            // The calling thread's entries are created when missing, so later lookups from this
            // thread find an entry.
            TransformCache forward = (TransformCache)forwardCache.get( cur );
            if( forward == null )
            {
	            forward = new TransformCache();
	            forwardCache.put(cur, forward);
            }
            else
            {
            	forward.transform = null;    
	        }
            TransformCache inverse = (TransformCache)inverseCache.get( cur );
	        if( inverse == null )
	        {
	        	inverse = new TransformCache();
	    		inverseCache.put(cur, inverse);
	        }
	        else
	        {          	
	            inverse.transform = null;	            
	        }
            // Clears the transform in every thread's entry while keeping the entries themselves.
            for( Object c : forwardCache.values() ) ((TransformCache)c).transform = null;
            for( Object c : inverseCache.values() ) ((TransformCache)c).transform = null;
        }
    }
    //--- end DirtyState Interface ----

	public Icon getIcon(int col) {
		// Uses the default image, with the column value passed on to IconUtil.
		return IconUtil.createIcon( IconUtil.getDefaultImage(), col );
	}

}
