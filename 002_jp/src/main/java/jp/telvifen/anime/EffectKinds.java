package jp.telvifen.anime;

import java.util.LinkedHashMap;
import java.util.function.Function;

import i18n.Messages;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_Live2DPartsVisible;
import jp.lanlanex.movie.effect.eyeBlink.EyeBlinkSettingDialog;
import jp.lanlanex.movie.effect.eyeBlink.MvEffect_EyeBlink;
import jp.lanlanex.movie.effect.lipSync.LipSyncSettingDialog;
import jp.lanlanex.movie.effect.lipSync.MvEffect_LipSync;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.util.UtGui;

/**
 * The kinds of effect that Edit > Add effect offers, by name: each makes its effect for a track,
 * or gives null when it does not fit the track.
 */
public class EffectKinds {
	public static final LinkedHashMap<String,Function<IMvTrack,IMvEffect>> KINDS = new LinkedHashMap<String,Function<IMvTrack,IMvEffect>>();

	static {
		KINDS.put( Messages.get( "CUBI-1361" ), t -> t instanceof MvTrack_Live2DModel ? new MvEffect_Live2DPartsVisible( (MvTrack_Live2DModel)t, null ) : null );
		KINDS.put( Messages.get( "CUBI-0163" ), t -> {
			if( !(t instanceof MvTrack_Live2DModel) ) return null;
			MvEffect_EyeBlink fx = new MvEffect_EyeBlink( (MvTrack_Live2DModel)t );
			return new EyeBlinkSettingDialog( t.getScene(), (MvTrack_Live2DModel)t, fx ).showDialog( UtGui.getDefaultFrame() ) ? fx : null;
		} );
		KINDS.put( Messages.get( "CUBI-0162" ), t -> {
			if( !(t instanceof MvTrack_Live2DModel) ) return null;
			MvEffect_LipSync fx = new MvEffect_LipSync( t );
			boolean ok = new LipSyncSettingDialog( t.getScene(), (MvTrack_Live2DModel)t, fx ).showDialog( UtGui.getDefaultFrame() );
			return ok && fx.analyze( t.getScene(), null ) ? fx : null;
		} );
	}
}
