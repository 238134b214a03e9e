/*
 * Edits and renders the font sample cells of the font table with one JTextField. Both the editor
 * and the renderer method load the cell's FontCell into that field, using the item's font name in
 * 24-point plain, and return it. The editor method always applies the editing background. Pressing
 * Enter ends editing through stopCellEditing, which commits only text that StringUtil.isValid
 * accepts and otherwise warns the user and keeps the editor open.
 */
package jp.lanlanex.ui.fontchooser.table;

import i18n.Messages;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jp.telvifen.type_editor.EditorColors;
import jp.lanlanex.graphics.TextRendering;
import jp.lanlanex.util.StringUtil;
import jp.lanlanex.util.SwingUtil;

/**
 * フォントテーブルを編集する際のエディタ。
 * @see javax.swing.table.TableCellEditor
 * 
 */
public class FontCellEditor extends AbstractCellEditor
	implements TableCellEditor, TableCellRenderer, FontTableLabels{
    /**
     * Single component reused for every cell the table edits or paints, and reconfigured on each
     * call.
     */
    JTextField textField;

    /**
     * Minimum mouse click count that starts editing; at 1 a single click is enough, at 2 a double
     * click would be needed.
     */
    int clickCount = 1;
    Border defaultBorder;

    public FontCellEditor () {
    	this.textField = new JTextField(){
            public void paint(Graphics g) {
            	// Antialiasing is switched on before every paint so the large sample glyphs are
            	// drawn smoothed.
            	TextRendering.enableAntialiasing((Graphics2D)g);
                super.paint(g);
            }
        };
        this.defaultBorder= new EmptyBorder( 2, 4, 2, 2 );

        this.textField.setHorizontalAlignment(SwingConstants.LEFT);
        this.textField.setBorder( defaultBorder);
        // The field's action event, fired on Enter, tries to commit the edit.
        this.textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column ) {
        // The value must be the FontCell the model builds for its sample column; anything else
        // throws ClassCastException.
        FontCell model = (FontCell) value;
        this.textField.setFont(new Font(model.getItem().getName(),Font.PLAIN,24));
        this.textField.setText( model.getText());
        this.textField.setBackground( EditorColors.editingBackground);

        return  this.textField;
    }


    public Component getTableCellRendererComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column ) {
        FontCell model = (FontCell) value;
        this.textField.setFont(new Font(model.getItem().getName(),Font.PLAIN,24));
        this.textField.setText( model.getText());
        // The background reflects the row selection, unlike the editor method, which always uses
        // the editing color.
        this.textField.setBackground( isSelected ? EditorColors.selectedBackground : EditorColors.defaultBackground);
        return  this.textField;
    }

    public Object getCellEditorValue() {
        return  this.textField.getText();
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public boolean stopCellEditing() {
        // On valid text the listeners are told editing stopped and any error border is cleared.
        // Otherwise a message is shown over the active frame, the border turns to the error color,
        // and returning false keeps the cell in editing.
        if(StringUtil.isValid(this.textField.getText())) {
            fireEditingStopped();
            this.textField.setBorder( defaultBorder );
            return  true;
        } else {
            JOptionPane.showMessageDialog(SwingUtil.getActiveFrame(), Messages.get("CORE-0234"));
            this.textField.setBorder( new LineBorder( EditorColors.errorColor ) );
        }
        return  false;
    }

    // マウス操作の場合は規定のクリック回数に達したときのみ編集可能
    public boolean isCellEditable( EventObject anEvent ) {
        if( anEvent instanceof MouseEvent ) {
            // Keyboard and programmatic edit requests are always allowed; only mouse events are
            // gated by clickCount.
            return  ((MouseEvent) anEvent).getClickCount() >= clickCount;
        } else {
            return  true;
        }
    }

    public boolean shouldSelectCell( EventObject anEvent ) {
        return  true;
    }
}
