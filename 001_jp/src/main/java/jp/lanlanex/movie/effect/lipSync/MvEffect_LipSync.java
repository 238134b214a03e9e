/*
 * Drives one mouth attribute from the loudness of a sound track. analyze loads level samples from
 * the chosen track and takes the mouth parameter's range and id from the Live2D parameter effect.
 * It then writes keys into the soundLevel attribute only where the level changes shape. getValue
 * later reads soundLevel together with the base, scale and level attributes at a frame and blends
 * the incoming value toward a target inside min..max. syncTrack and mouthParam must be set before
 * analyze; mouthAttr, min and max are filled by analyze or read, and write stores them.
 */
package jp.lanlanex.movie.effect.lipSync;

import javax.swing.JOptionPane;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.framework.progress.ProgressUtil;
import jp.lanlanex.framework.property.NumericProperty;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.EffectID;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_Live2DParam;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.effect.attr.ui.FloatProperty;
import jp.lanlanex.movie.effect.attr.ui.PropertyGroup;
import jp.lanlanex.movie.effect.attr.value.FixedSequence;
import jp.lanlanex.movie.quicktime.IMovieSoundLevel;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.ISoundTrack;
import jp.lanlanex.movie.track.MvTrack_JavaSoundTrack;
import jp.lanlanex.movie.track.MvTrack_QuickTime;
import jp.lanlanex.movie.track.TrackID;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.MathUtil;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import i18n.Messages;

import org.jdom.Element;

public class MvEffect_LipSync
  extends IMvEffect
{
  /**
   * Ids of the four attributes the constructor registers; getAttr and getValue look each one up by
   * these keys.
   */
  private static final AttrID lipSyncLevelAttr = new AttrID("lipSyncLevel");
  private static final AttrID lipSyncBaseAttr = new AttrID("lipSyncBase");
  private static final AttrID lipSyncScaleAttr = new AttrID("lipSyncScale");
  private static final AttrID soundLevelAttr = new AttrID("soundLevel");
  
  protected TrackID syncTrack;
  protected ID.Param mouthParam;
  /**
   * Id of the only attribute getValue changes; analyze sets it from the mouth parameter and read
   * restores it.
   */
  protected AttrID mouthAttr;
  /**
   * Modes for getValue: relative moves the incoming value by the scaled level, otherwise the
   * target is placed inside min..max; invert flips the direction in both modes.
   */
  protected boolean invert = false;
  protected boolean relative = true;
  /**
   * Range of the mouth parameter, copied in analyze; getValue clamps every result for the mouth
   * attribute to it.
   */
  protected double min = 0.0D;
  protected double max = 1.0D;
  
  /**
   * Empty form used by copy, which then fills every field through copyFrom.
   */
  public MvEffect_LipSync() {}
  
  public MvEffect_LipSync(IMvTrack forTrack)
  {
    // Registers soundLevel (0 in 0..1), scale (2 in -4..4), base (0 in 0..1) and level (100 in
    // 0..100, a percentage).
    super(forTrack, new EffectID("Effects:LipSync"), Messages.get("CUBI-0162"), true);
    
    MvAttrF sndLvl = new MvAttrF(forTrack, soundLevelAttr, Messages.get("CUBI-1348"), 0.0D, 0.0D, 1.0D);
    MvAttrF syncScl = new MvAttrF(forTrack, lipSyncScaleAttr, Messages.get("CUBI-0862"), 2.0D, -4.0D, 4.0D);
    // Scale and base get a FixedSequence holding their defaults; soundLevel keeps its own
    // sequence, and that is the one analyze keys.
    syncScl.setSequence(new FixedSequence(syncScl, 2.0D));
    MvAttrF syncBase = new MvAttrF(forTrack, lipSyncBaseAttr, Messages.get("CUBI-1349"), 0.0D, 0.0D, 1.0D);
    syncBase.setSequence(new FixedSequence(syncBase, 0.0D));
    MvAttrF lvl = new MvAttrF(forTrack, lipSyncLevelAttr, Messages.get("CUBI-1342"), 100.0D, 0.0D, 100.0D);
    
    addAttr(sndLvl);
    addAttr(syncScl);
    addAttr(syncBase);
    addAttr(lvl);
  }
  
  public void setMouthParam(ID.Param paramID)
  {
    mouthParam = paramID;
  }
  
  public void setSyncTrack(TrackID trkID)
  {
    syncTrack = trkID;
  }
  
  @Override
  protected void initProperties()
  {
    PropertyGroup attrGroup = new PropertyGroup(context, "lipSync", Messages.get("CUBI-0162"), this);
    
    attrGroup.add(new FloatProperty(context, getAttr(soundLevelAttr), "soundLevel", Messages.get("CUBI-1348"), "", 2, 0.05F));
    
    attrGroup.add(new FloatProperty(context, getAttr(lipSyncBaseAttr), "lipSyncBase", Messages.get("CUBI-1350"), "", 2, 0.01F));
    attrGroup.add(new FloatProperty(context, getAttr(lipSyncScaleAttr), "lipSyncScale", Messages.get("CUBI-1351"), "", 2, 0.05F));
    // The level attribute is shown under the key effectLevel with a % unit, next to a preset
    // chooser for this effect.
    attrGroup.add(new FloatProperty(context, getAttr(lipSyncLevelAttr), "effectLevel", Messages.get("CUBI-1342"), "%", 0, 1.0F));
    
    attrGroup.add(new LipSyncPresetProperty(context, this));
    setProperties(new EffectProperty[] { attrGroup });
  }
  
  @Override
  public Object copy()
  {
    // Attributes come from super.copyFrom rather than from the constructor, so the copy carries
    // the same attribute state.
    MvEffect_LipSync result = new MvEffect_LipSync();
    result.copyFrom(this);
    return result;
  }
  
  @Override
  public void copyFrom(Object original)
  {
    // Throws ClassCastException unless original is a MvEffect_LipSync; ids are shared by
    // reference.
    MvEffect_LipSync other = (MvEffect_LipSync)original;
    super.copyFrom(original);
    
    syncTrack = other.syncTrack;
    mouthParam = other.mouthParam;
    mouthAttr = other.mouthAttr;
    invert = other.invert;
    relative = other.relative;
    max = other.max;
    min = other.min;
  }
  
  private MvAttrF getAttr(AttrID attrID)
  {
    return (MvAttrF)super.getAttr(attrID);
  }
  
  @Override
  public void read(XmlDeserializer sio, Element e)
  {
    // Superclass state sits in its own child element, paired with createSuperElement in write.
    super.read(sio, sio.getSuperElement(e));
    
    int version = sio.readVersion(e);
    
    syncTrack = (TrackID)sio.readObject(e, "syncTrackID");
    mouthParam = (ID.Param)sio.readObject(e, "mouthParamID");
    mouthAttr = (AttrID)sio.readObject(e, "mouthAttrID");
    

    // Version 1001 added the modes and range; older data gets relative and invert false and range
    // 0..1, unlike the constructor's relative true.
    if (version >= 1001) {
      invert = sio.readBoolean(e, "invert");
      relative = sio.readBoolean(e, "relative");
      min = sio.readDouble(e, "min");
      max = sio.readDouble(e, "max");
    } else {
      invert = relative = false;
      min = 0.0D;
      max = 1.0D;
    }
  }
  
  @Override
  public void write(XmlSerializer sio, Element e)
  {
    super.write(sio, sio.createSuperElement(e));
    
    // Always writes version 1001, so read takes the newer branch for data written here.
    sio.writeVersion(e, 1001);
    sio.writeObject(e, "syncTrackID", syncTrack);
    sio.writeObject(e, "mouthParamID", mouthParam);
    sio.writeObject(e, "mouthAttrID", mouthAttr);
    sio.writeBoolean(e, "invert", invert);
    sio.writeBoolean(e, "relative", relative);
    sio.writeDouble(e, "min", min);
    sio.writeDouble(e, "max", max);
  }
  
  @Override
  public double getValue(AttrID id, double vDef, double vEnv, int frame, boolean undoRecording, double vTL)
  {
    // Any other id, or a disabled effect, returns vDef unchanged.
    if (!id.equals(mouthAttr))
      return vDef;
    if (!isEnabled())
      return vDef;
    double soundLevel = getAttr(soundLevelAttr).getValue(frame);
    // Level is stored in percent, so 100 becomes a factor of 1.0 and 50 becomes 0.5.
    double level = getAttr(lipSyncLevelAttr).getValue(frame) * 0.01D;
    double scale = getAttr(lipSyncScaleAttr).getValue(frame);
    double base = getAttr(lipSyncBaseAttr).getValue(frame);
    // Maps the sound level to 0..1: with base 0.1 and scale 2, a level of 0.4 gives (0.4 - 0.1) *
    // 2 = 0.6, and any level under base gives 0.
    base = MathUtil.clamp((soundLevel - base) * scale, 0.0D, 1.0D);
    double result;
    // In relative mode the target is vDef plus, or minus when inverted, that amount times the
    // range; the final blend keeps vDef at level 0 and reaches the target at 100%.
    if (relative) {
      if (invert) {
        result = vDef + (vDef - base * (max - min) - vDef) * level;
      } else {
        result = vDef + (vDef + base * (max - min) - vDef) * level;
      }
    } else {
      // In absolute mode the target is min + base * (max - min), or min + (1 - base) * (max - min)
      // inverted: with range 0..1, base 0.6, level 50% and vDef 0.2, the result is 0.2 + (0.6 -
      // 0.2) * 0.5 = 0.4.
      if (invert) {
        result = vDef + (min + (1.0D - base) * (max - min) - vDef) * level;
      } else {
        result = vDef + (min + base * (max - min) - vDef) * level;
      }
    }
    return MathUtil.clamp(result, min, max);
  }
  
  /**
   * Neighbouring levels within silenceThreshold count as flat; changeThreshold is how far a sample
   * may sit from its neighbours' average before a key is needed.
   */
  static double silenceThreshold = 0.03D;
  
  static double changeThreshold = 0.03D;
  
  /**
   * Returns true only when one of the two track-specific analyses ran. A missing track, a
   * non-sound track, absent level data or another track type shows a message and returns false.
   * Cancellation and other exceptions are printed and also give false. Progress has 10 steps, 7
   * for loading levels and 3 for keying, and finish runs in every case.
   */
  public boolean analyze(MvScene scene, IProgress progress)
  {
    try
    {
      progress = ProgressUtil.wrap(progress);
      progress.start(10, Messages.get("CUBI-0162"), true);
      
      IMvTrack track = scene.getTrack(syncTrack);
      if (track == null) {
        JOptionPane.showMessageDialog(UtGui.getDefaultFrame(), Messages.get("CUBI-1353"));
        return false;
      }
      if (!track.isSoundTrack() || !(track instanceof ISoundTrack)) {
        JOptionPane.showMessageDialog(UtGui.getDefaultFrame(), Messages.get("CUBI-1354"));
        return false;
      }
      
      progress.beginSubTask(7);
      
      IMovieSoundLevel soundLevel = ((ISoundTrack)track).getSoundLevel(progress);
      
      progress.endSubTask();
      if (soundLevel == null) {
        JOptionPane.showMessageDialog(UtGui.getDefaultFrame(), Messages.get("CUBI-1355"));
        return false;
      }
      // The two analyzers differ only in the track class used for toSeconds and FPS.
      if (track instanceof MvTrack_QuickTime) {
        analyzeQuickTime(progress, soundLevel, track);
        return true;
      } else if (track instanceof MvTrack_JavaSoundTrack) {
        analyzeJavaSound(progress, soundLevel, track);
        return true;
      } else {
        JOptionPane.showMessageDialog(UtGui.getMainWindow(), Messages.get("CUBI-1356") + track);
      }
    }
    catch (ProgressException cancel) {
      System.out.printf("cancel\t\t\t\t\t@@MvEffect_LipSync\n");
    } catch (Exception e) { e.printStackTrace();
    } finally {
      progress.finish();
    }
    return false;
  }
  
  /**
   * Keys soundLevel from tStart to tEnd in steps of two frames, placing each key at the local
   * frame shifted by the scene's sound offset.
   */
  private void analyzeJavaSound(IProgress progress, IMovieSoundLevel soundLevel, IMvTrack track)
    throws ProgressException
  {
    MvTrack_JavaSoundTrack jtrack = (MvTrack_JavaSoundTrack)track;
    
    int tStart = track.getStart();
    int tEnd = track.getEnd();
    int count = tEnd - tStart;
    
    MvEffect_Live2DParam l2dEfc = (MvEffect_Live2DParam)context.getEffectManager().getEffect(MvEffect_Live2DParam.EFFECT_ID);
    MvAttrF mouth = l2dEfc.getParamAttr(mouthParam);
    
    // This range and id are what getValue later clamps to and matches against.
    min = mouth.getMin();
    max = mouth.getMax();
    mouthAttr = mouth.getId();
    
    MvAttrF soundLvl = getAttr(soundLevelAttr);
    
    // sound offset in milliseconds, converted to track frames
    int startX = context.getScene().getInfo().getSoundOffsetMs() * MvTrack_JavaSoundTrack.FPS / 1000;
    
    double old = 0.0D;
    
    // Starts with a 0 key at the track start; if the first sample two frames in is not silent, a
    // second 0 key there makes the mouth rise from rest.
    int frame = context.toLocalFrame(new MvTime(tStart + startX));
    soundLvl.setValue(frame, old);
    
    double mid = soundLevel.levelAt(jtrack.toSeconds(new MvTime(tStart + 2)));
    
    if (!MathUtil.nearlyEquals(old, mid, silenceThreshold)) {
      frame = context.toLocalFrame(new MvTime(tStart + 2 + startX));
      soundLvl.setValue(frame, old);
    }
    
    progress.beginSubTask(3);
    progress.start(count, Messages.get("CUBI-1357"), true);
    // Samples every second frame, using a window of old, mid and next at frames i-4, i-2 and i; a key
    // takes mid at i-2. With 0.1, 0.5, 0.2 the average 0.15 misses 0.5, so a key is set. With 0.1,
    // 0.2, 0.3 the middle lies on the line, so none is set.
    for (int i = tStart + 4; i <= tEnd; i += 2) {
      double next = soundLevel.levelAt(jtrack.toSeconds(new MvTime(i)));
      
      double now = mid;
      
      // a key is only set where the level neither stays flat nor lies on the average of its neighbours
      if ((MathUtil.nearlyEquals(old, mid, silenceThreshold) && MathUtil.nearlyEquals(mid, next, silenceThreshold)) || MathUtil.nearlyEquals((old + next) / 2.0D, mid, changeThreshold)) {
        old = mid;
        mid = next;
      }
      else {
        old = mid;
        mid = next;
        frame = context.toLocalFrame(new MvTime(i - 2 + startX));
        soundLvl.setValue(frame, now);
      }
      // Progress counts frames from tStart, matching the count passed to start.
      progress.setValue(i - tStart);
    }
    progress.finish();
    progress.endSubTask();
    
    // Overwrites the last key written with 0 so the mouth ends at rest; if the loop set no key,
    // this is one of the opening 0 keys.
    soundLvl.setValue(frame, 0.0D);
  }
  
  /**
   * Same keying as analyzeJavaSound, with the QuickTime track's frame rate and time conversion.
   */
  private void analyzeQuickTime(IProgress progress, IMovieSoundLevel soundLevel, IMvTrack track)
    throws ProgressException
  {
    MvTrack_QuickTime qtt = (MvTrack_QuickTime)track;
    
    int tStart = track.getStart();
    int tEnd = track.getEnd();
    int count = tEnd - tStart;
    
    MvEffect_Live2DParam l2dEfc = (MvEffect_Live2DParam)context.getEffectManager().getEffect(MvEffect_Live2DParam.EFFECT_ID);
    MvAttrF mouth = l2dEfc.getParamAttr(mouthParam);
    
    min = mouth.getMin();
    max = mouth.getMax();
    mouthAttr = mouth.getId();
    
    MvAttrF soundLvl = getAttr(soundLevelAttr);
    
    // sound offset in milliseconds, converted to track frames
    int startX = context.getScene().getInfo().getSoundOffsetMs() * MvTrack_QuickTime.FPS / 1000;
    
    double old = 0.0D;
    
    int frame = context.toLocalFrame(new MvTime(tStart + startX));
    soundLvl.setValue(frame, old);
    
    double mid = soundLevel.levelAt(qtt.toSeconds(new MvTime(tStart + 2)));
    
    if (!MathUtil.nearlyEquals(old, mid, silenceThreshold)) {
      frame = context.toLocalFrame(new MvTime(tStart + 2 + startX));
      soundLvl.setValue(frame, old);
    }
    
    progress.beginSubTask(3);
    progress.start(count, Messages.get("CUBI-1357"), true);
    for (int i = tStart + 4; i <= tEnd; i += 2) {
      double next = soundLevel.levelAt(qtt.toSeconds(new MvTime(i)));
      
      double now = mid;
      
      // a key is only set where the level neither stays flat nor lies on the average of its neighbours
      if ((MathUtil.nearlyEquals(old, mid, silenceThreshold) && MathUtil.nearlyEquals(mid, next, silenceThreshold)) || MathUtil.nearlyEquals((old + next) / 2.0D, mid, changeThreshold)) {
        old = mid;
        mid = next;
      }
      else {
        old = mid;
        mid = next;
        frame = context.toLocalFrame(new MvTime(i - 2 + startX));
        soundLvl.setValue(frame, now);
      }
      progress.setValue(i - tStart);
    }
    progress.finish();
    progress.endSubTask();
    
    soundLvl.setValue(frame, 0.0D);
  }
  
  /**
   * Two presets, indexed 0 and 1, offered by the preset property.
   */
  public static final LipSyncPreset[] presets = { new LipSyncPreset(0, Messages.get("CUBI-1346")), new LipSyncPreset(1, Messages.get("CUBI-1347")) };
  

  static
  {
    // Only with debugging on is changeThreshold registered as a numeric property in 0..1, with a
    // listener attached.
    if (Debug.isEnabled()) {
      PropertyRegistry.getInstance().add(new NumericProperty(Messages.get("CUBI-1352"), changeThreshold, 0.0D, 1.0D, new ThresholdListener()));
    }
  }
}
