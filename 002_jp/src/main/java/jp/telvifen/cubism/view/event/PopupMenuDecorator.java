/*
 * Temporarily moves the range viewer component into a popup menu, leaves a gray placeholder of the
 * same preferred size at its old z-order index, and puts the component back when the menu closes.
 * openPopup performs the move and attaches a PopupRestoreListener, whose cancel and hide events
 * call closePopup to swap the placeholder out again. createButtonPanel adds a row of flat buttons
 * for the ancestors of a looked-up element to the menu. The fields carry the state between opening
 * and closing, and a null targetComponent means nothing is currently moved out.
 */
package jp.telvifen.cubism.view.event;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import i18n.Messages;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.ui.rangeViewer.RangeViewer;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.BaseDataLookup;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.swing.border.ColorBorder;
import jp.lanlanex.util.SwingUtil;

public class PopupMenuDecorator
{
	protected Component     targetComponent = null;
	protected Container     parentContainer = null;
	protected JPanel        placeholderPanel = null;
	protected int           originalIndex    = 0;

	protected PopupRestoreListener popupListener                = null;
	
	/**
	 * The null check makes repeated calls harmless: a cancel followed by a hide restores the
	 * component only once. The placeholder is removed before the component is re-added, so
	 * originalIndex again names the same slot.
	 */
	protected synchronized void closePopup()
	{
		if (targetComponent == null) return;

		// 元に戻す
		parentContainer.remove(placeholderPanel);
		parentContainer.add(targetComponent, originalIndex);

		parentContainer.repaint();

		// クリア
		targetComponent = null;

		System.out.printf("close popup\t\t\t\t\t@@DrawHandler\n");
	}
	
	
	protected void openPopup(JPopupMenu menu)
	{
		// A popup still open from an earlier call is restored first, and its listener is switched
		// off so that later events from the old menu cannot close this one.
		if (popupListener != null)
		{
			closePopup();
			popupListener.active = false;
		}

		// When there is no view component, nothing is moved and no listener is attached.
		targetComponent = RangeViewer.getViewComponent();
		if (targetComponent != null)
		{
			parentContainer = targetComponent.getParent();

			// 元位置を記録
			originalIndex   = parentContainer.getComponentZOrder(targetComponent);

			// ダミー作成
			placeholderPanel       = new JPanel();
			placeholderPanel.setBackground(Color.LIGHT_GRAY);
			placeholderPanel.setOpaque(true);

			// Giving the placeholder the component's preferred size keeps the surrounding layout
			// from shifting while the component is away.
			Dimension size = targetComponent.getPreferredSize();
			placeholderPanel.setPreferredSize(size);
			placeholderPanel.setSize(size);

			// 移動
			menu.add(targetComponent);

			// ダミーを入れておく
			parentContainer.add(placeholderPanel, originalIndex);

			// listener
			popupListener = new PopupRestoreListener();
			menu.addPopupMenuListener(popupListener);
		}
	}
	
	/**
	 * Requires exactly one ID; otherwise it returns the empty styled panel without adding it to
	 * the menu. It walks upward from the element's parent through each creator's parent id and
	 * inserts every button at index 0, so the topmost ancestor ends up leftmost. The walk stops at
	 * a null parent or a missing creator.
	 */
	JPanel createButtonPanel(final JPopupMenu menu, final Model model, ID[] lookupIdRef)
	{
		AlignedFlowLayout layout = new AlignedFlowLayout();
		layout.setAlignment(FlowLayout.LEFT);
		JPanel panel = new JPanel(layout);
		panel.setBorder(new EtchedBorder());
		panel.setBackground(new Color(0xeeeeee));
		panel.setOpaque(true);
		
		if (lookupIdRef.length != 1)
			return panel;
		
		final ID lookupId = lookupIdRef[0];
		
		IDa prev = BaseDataLookup.findElement(model, lookupId).getParent();
		while(prev != null)
		{
			final IBaseDataCreator c = 	BaseDataLookup.findCreator(model, prev);
			if (c == null)
				break;

			JButton b = new JButton(c.getName());
			panel.add(b, 0);

			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A click applies that ancestor creator's id through the base data handler and
					// hides the menu.
					CubismApp.baseDataHandler.apply(new IDa.BaseData[] { c.getId() });
					menu.setVisible(false);
				}
			});
			styleButton(b);

			prev = c.getParentId();
		}

		{
			JButton b = new JButton(Messages.get("CUBI-0710"));
			styleButton(b);
			
			// Inserted at index 0 after the loop, so this button comes first; it has no action
			// listener.
			panel.add(b, 0);
		}
		
		menu.add(panel);
		menu.addSeparator();
		
		return panel;
	}

	private void styleButton(JButton b)
	{
		SwingUtil.makeFlatButton(b);
		SwingUtil.setFocusable(b, false);

		// フチをつける
		final Color borderColor = new Color(0x888888, true);
		// Color(rgb, true) reads the top byte as alpha, so the normal border 0x888888 has alpha 0
		// and is invisible, and the hover border has alpha 0x80 (128), a half-transparent dark
		// gray.
		final Color hoverColor  = new Color(0x80444444, true);
		
		final ColorBorder border = new ColorBorder(borderColor);
		b.setBorder(border);
		b.setBorderPainted(true);
		
		b.addMouseListener(new MouseListener()
		{
			public void mouseReleased(MouseEvent e){}
			public void mousePressed(MouseEvent e){}
			public void mouseExited(MouseEvent e) {
				border.setColor(borderColor);
				b.repaint();
			}
			public void mouseEntered(MouseEvent e) {
				border.setColor(hoverColor);
				b.repaint();
			}
			public void mouseClicked(MouseEvent e){}
		});
		
		// cursorを戻す
		b.setCursor(null);
	}

	// each listener carries its own flag so that a replaced listener stays inactive
	protected class PopupRestoreListener implements PopupMenuListener
	{
		boolean active = true;

		/**
		 * Cancel and hide can both fire for one close; closePopup's null check absorbs the second
		 * call.
		 */
		public void popupMenuCanceled(PopupMenuEvent e)
		{
			if (active)
				closePopup();
		}

		public void popupMenuWillBecomeInvisible(
				PopupMenuEvent e)
		{
			if (active)
				closePopup();
		}

		public void popupMenuWillBecomeVisible(
				PopupMenuEvent e)
		{
			// Only the active listener repaints the placeholder when the menu appears.
			if (active)
			{
				// ダミーを更新
				if (placeholderPanel != null)
					placeholderPanel.repaint();
			}
		}
	}
}
