/*
 * Builds a fresh popup for a creator on each call. The creator's id is passed, together with the
 * current document's model, to createButtonPanel, and then two items open the range viewer popup
 * or start a new range, both for the same creator.
 */
package jp.telvifen.cubism.view.event;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.ui.newRange.MainPanel;
import jp.telvifen.cubism.ui.rangeViewer.RangeKeyEditor;
import jp.telvifen.cubism.ui.rangeViewer.RangeViewer;

/**
 * The context menu of a creator in the parts tree: the deformers it is placed on (a click selects
 * one), the range view moved in while the menu shows, and the range commands.
 */
public class CreatorPopupMenu extends PopupMenuDecorator
{
	public void show( final Component invoker, int x, int y, final Object creator )
	{
		JPopupMenu menu = new JPopupMenu();
		// Draw creators and deformer creators are told apart only by type; any other object fails
		// the cast.
		ID id = creator instanceof DrawDataCreator ? ((DrawDataCreator)creator).getId() : ((IBaseDataCreator)creator).getId();
		createButtonPanel( menu, CubismApp.instance.getCurrentDocument().getModel(), new ID[] { id } );
		openPopup( menu );
		JMenuItem ranges = menu.add( "Range viewer" );
		// The lambda captures the creator from this call, so the item acts on the creator the menu
		// was opened for.
		ranges.addActionListener( e -> RangeKeyEditor.showPopup( CubismApp.mainFrame, RangeViewer.getViewComponent(), creator ) );
		JMenuItem newRange = menu.add( "New range" );
		newRange.addActionListener( e -> MainPanel.addRange( CubismApp.mainFrame, creator ) );
		menu.show( invoker, x, y );
	}
}
