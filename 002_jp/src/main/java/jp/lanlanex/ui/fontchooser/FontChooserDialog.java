/*
 * Shows an OK/Cancel dialog that wraps a FontChooserPanel and returns the confirmed font, or null
 * otherwise. createChooserPanel configures the panel from the caller's arguments and forwards the
 * panel's change events to the caller's listener. showFontDialog places and shows the dialog, then
 * reads the selection.
 */
package jp.lanlanex.ui.fontchooser;

import i18n.Messages;

import java.awt.Font;
import java.awt.Frame;

import jp.lanlanex.ui.fontchooser.ui.FontChooserPanel;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.DialogBounds;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * フォントを選択させるダイアログを提供する。
 * 
 */
public class FontChooserDialog  {
	
	/**
	 * フォント選択ダイアログを表示する。
	 * 確定された場合は選択されたフォントを返し、そうでなければnullを返す。
	 */
    public static Font showFontDialog(Frame parent, Font defaultFont, Font[] fonts, String sampleText, ValueChangeListener l) {
    	OkCancelDialog dialog = new OkCancelDialog( parent,Messages.get("CORE-0224") );
        // Saved bounds are restored relative to the owner only when a parent exists; with a null
        // parent the dialog is shown without this restore step.
        if(parent != null){
            DialogBounds.restoreWithOwner(
                        "jp.lanlanex.ui.fontchooser.FontChooser",
                        "bounds2" ,
                        dialog,
                        -200,50,500,500,
                        parent);
        }

        FontChooserPanel chooser = createChooserPanel(defaultFont, fonts, sampleText, l);

        dialog.setContent(chooser);

        // The OK state and the panel's font are read right after setVisible returns, so the result
        // is whatever was selected at that moment.
        dialog.setVisible( true );
        chooser.refresh();
        if(dialog.isOk()){
            return chooser.getSelectedFont();
        } else {
            return null;
        }
    }

    /**
     * ダイアログで表示するFontChooserPanelを生成する。
     */
    private static FontChooserPanel createChooserPanel(Font font,
                                                       Font[] fonts,
                                                       String sampleText,
                                                       final ValueChangeListener l) {
        FontChooserPanel chooser = new FontChooserPanel();
        if(fonts != null){
        	chooser.setFonts(fonts);
        }
        // An empty sample string is treated like null and is not passed on.
        if(sampleText != null && sampleText.length() > 0){
        	chooser.setSampleText(sampleText);
        }
        if(font != null){
        	chooser.setSelectedFont(font);
        }
        // initialize is called after the optional setters, so any values they supplied are already
        // in place when it runs.
        chooser.initialize();
        chooser.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent ev) {
				// Each panel event is re-sent to l as a new event with the same source, value and
				// name plus true; l is called without a null check, so passing null fails on the
				// first change.
				l.valueChanged(new ValueChangeEvent(
						ev.getSource(),
						ev.getValue(),
						ev.getName(),
						true));
			}
		});
        return chooser;
    }

}
