/*
 * Turns a click on the preview into a toggleKey call, mapping the x position back to a parameter
 * value with the same margin and width as the painting.
 */
package jp.telvifen.cubism.ui.newRange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a key's mark clears that key; a click elsewhere on the preview sets a key at the value
 * under the mouse.
 */
class PreviewMouseHandler extends MouseAdapter {
  final MainPanelDialog dialog;

  PreviewMouseHandler( MainPanelDialog dialog ) {
    this.dialog = dialog;
  }

  public void mouseClicked( MouseEvent e ) {
    MainPanel owner = dialog.owner;
    if ( owner.selected == null ) return;
    for ( Double k : owner.previewParams ) {
      // Uses the same 2-pixel reach as the painted mark, so any click on a mark clears that exact
      // key.
      if ( Math.abs( e.getX() - owner.previewPanel.markX( k ) ) <= 2 ) {
        owner.toggleKey( k );
        return;
      }
    }
    double rate = (double) ( e.getX() - MainPanel.MARGIN ) / ( owner.previewPanel.getWidth() - 2 * MainPanel.MARGIN );
    double min = owner.selected.getMinValue();
    // Example: width 220, x 60, range -30 to 30: rate 0.25 gives -15.0; rate is clamped to 0..1
    // and the value rounded to two decimals.
    owner.toggleKey( Math.round( ( min + Math.max( 0, Math.min( 1, rate ) ) * ( owner.selected.getMaxValue() - min ) ) * 100 ) / 100.0 );
  }
}
