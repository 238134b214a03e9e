/*
 * Runs the size prompt and, only on OK, builds the image, appends it as a new sketch part to the
 * model and refreshes every view before returning the part.
 */
package jp.telvifen.cubism.ui.newImage;

import java.awt.Frame;
import java.awt.image.BufferedImage;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.SketchPartsData;
import jp.telvifen.cubism.AppUpdater;

/**
 * The new-image command: NewImageDialog, starting at the model's canvas size, then a sketch part
 * holding a blank image of the size chosen is added to the model.
 */
public class NewImage {

  public static SketchPartsData addTo( Frame frame, Model model ) {
    NewImageDialog dlg = new NewImageDialog( frame, model );
    dlg.setSettings( true, true, model.getCanvas().getWidth(), model.getCanvas().getHeight() );
    dlg.setVisible( true );
    // Cancel returns null without touching the model, so callers must test the result.
    if ( !dlg.isOk() ) return null;
    // A new TYPE_INT_ARGB image starts with every pixel fully transparent.
    BufferedImage image = new BufferedImage( dlg.getImageWidth(), dlg.getImageHeight(), BufferedImage.TYPE_INT_ARGB );
    // The id uses the part count before adding, so a model with 3 parts names the new one
    // SKETCH_3.
    SketchPartsData parts = new SketchPartsData( new IDa.PartsData( "SKETCH_" + model.getPartsCount() ), image );
    model.addParts( parts );
    AppUpdater.updateViews();
    return parts;
  }
}
