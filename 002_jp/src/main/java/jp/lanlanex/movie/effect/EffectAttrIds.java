/*
 * Shared attribute identifiers. The default visual and sound effects create their attributes under
 * these ids, and `VisualEffectHelper` looks up values by the same constants, so both sides must
 * stay in step.
 */
package jp.lanlanex.movie.effect;

public interface EffectAttrIds {
    
    public static final AttrID positionId = new AttrID("xy");
    public static final AttrID scaleXId = new AttrID("scalex");
    public static final AttrID scaleYId = new AttrID("scaley");
    public static final AttrID rotateId = new AttrID("rotate");
    public static final AttrID anchorId = new AttrID("anchor");
    public static final AttrID shearId = new AttrID("shear");
    public static final AttrID opacityId = new AttrID("opacity");
    public static final AttrID volumeId = new AttrID("volume");
    
}
