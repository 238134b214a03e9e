package jp.telvifen.anime;

import java.util.LinkedHashMap;
import java.util.function.Function;

import i18n.Messages;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.MvEffect_Live2DPartsVisible;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;

/**
 * The kinds of effect that Edit > Add effect offers, by name: each makes its effect for a track,
 * or gives null when it does not fit the track.
 */
public class EffectKinds {
	public static final LinkedHashMap<String,Function<IMvTrack,IMvEffect>> KINDS = new LinkedHashMap<String,Function<IMvTrack,IMvEffect>>();

	static {
		KINDS.put( Messages.get( "CUBI-1361" ), t -> t instanceof MvTrack_Live2DModel ? new MvEffect_Live2DPartsVisible( (MvTrack_Live2DModel)t, null ) : null );
	}
}
