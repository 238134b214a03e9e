/*
 * A static block registers one factory per effect kind, keyed by its localised display name, and
 * the insertion-ordered map keeps them in the order they are put. Each factory gets the target
 * track and a callback. It calls the callback at most once, only for Live2D model tracks, and,
 * where a kind has a settings dialog, only after the dialog is confirmed.
 */
package jp.telvifen.anime;

import java.util.LinkedHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import i18n.Messages;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressRunner;
import jp.lanlanex.framework.progress.ProgressTask;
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
 * The kinds of effect that Edit > Add effect offers, by name: each makes its effect for a track and
 * hands it to be added, or adds nothing when it does not fit the track.
 */
public class EffectKinds {
	public static final LinkedHashMap<String,BiConsumer<IMvTrack,Consumer<IMvEffect>>> KINDS = new LinkedHashMap<String,BiConsumer<IMvTrack,Consumer<IMvEffect>>>();

	static {
		KINDS.put( Messages.get( "CUBI-1361" ), ( t, add ) -> {
			if( t instanceof MvTrack_Live2DModel ) add.accept( new MvEffect_Live2DPartsVisible( (MvTrack_Live2DModel)t, null ) );
		} );
		KINDS.put( Messages.get( "CUBI-0163" ), ( t, add ) -> {
			if( !(t instanceof MvTrack_Live2DModel) ) return;
			MvEffect_EyeBlink fx = new MvEffect_EyeBlink( (MvTrack_Live2DModel)t );
			// The eye-blink effect is handed over only when its settings dialog returns true;
			// otherwise it is dropped.
			if( new EyeBlinkSettingDialog( t.getScene(), (MvTrack_Live2DModel)t, fx ).showDialog( UtGui.getDefaultFrame() ) ) add.accept( fx );
		} );
		KINDS.put( Messages.get( "CUBI-0162" ), ( t, add ) -> {
			if( !(t instanceof MvTrack_Live2DModel) ) return;
			MvEffect_LipSync fx = new MvEffect_LipSync( t );
			if( !new LipSyncSettingDialog( t.getScene(), (MvTrack_Live2DModel)t, fx ).showDialog( UtGui.getDefaultFrame() ) ) return;
			// Lip-sync analysis runs under a progress runner. The effect is added only if analyze
			// returns true, and the adding is handed back to the Swing event thread through
			// invokeLater.
			ProgressRunner.run( new ProgressTask(){
				public void execute( IProgress progress ){
					if( fx.analyze( t.getScene(), progress ) ) SwingUtilities.invokeLater( () -> add.accept( fx ) );
				}
			} );
		} );
	}
}
