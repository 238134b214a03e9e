/*
 * Table model over a FontItem array with four fixed columns: name, a localized state text, a
 * FontCell sample and the font size. Column metadata lives in the columns table and in the index
 * constants, and both must follow the same order. Replacing the items, or changing the sample text
 * while autoUpdate is on, rebuilds the rows and notifies the table. Only the size column accepts
 * edits, and FontTableListeners are notified through fireItemChanged.
 */
package jp.lanlanex.ui.fontchooser.table;

import i18n.Messages;

import java.awt.Font;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import jp.lanlanex.ui.fontchooser.FontItemEvent;
import jp.lanlanex.ui.fontchooser.FontTableListener;
import jp.lanlanex.ui.swing.table.RowObjectSource;

/**
 *
 * フォントの一覧をテーブルにて一覧化するためのテーブルデータモデル。
 */
public class FontTableModel extends AbstractTableModel implements RowObjectSource {
    static final Boolean trueValue = Boolean.TRUE;
    static final Boolean falseValue = Boolean.FALSE;
    // 列名, 列の型, 編集可否
    static Object[][] columns= {
       {Messages.get("CORE-0235"), String.class, falseValue},
       {Messages.get("CORE-0233"), String.class, falseValue},
       {Messages.get("CORE-0002"), FontCell.class, falseValue},
       {Messages.get("CORE-0236"), Integer.class,   trueValue},
    };

    /**
     * Preferred widths per column, in the same order as columns; for example, 300 belongs to the
     * sample column at index 2.
     */
    public static int[] columnWidths = {100, 60, 300,  70};


    /**
     * Static initializers run in declaration order, so the four indices below become 0, 1, 2 and
     * 3; moving a declaration changes which column each index names.
     */
    static int columnIndexCounter = 0;
	public static int nameColumn = columnIndexCounter++;
	public static int stateColumn = columnIndexCounter++;
	public static int sampleColumn = columnIndexCounter++;
	public static int sizeColumn = columnIndexCounter++;

    FontItem[] items;
	String sampleText = "Sample Text , 12345";
    boolean autoUpdate = true;
    EventListenerList listenerList = new EventListenerList();

    public FontTableModel(FontItem[] items){
        setItems(items);
    }

    public void setFonts(Font[] fonts){
        setItems(FontItems.createItems(fonts));
    }

    public void setItems(FontItem[] items){
        this.items = items;
		this.fireTableChanged(new TableModelEvent(this));
		this.fireTableDataChanged();
    }

    public FontItem[] getItems(){
        return this.items;
    }

    public void setSampleText(String text){
        this.sampleText = text;
        // With autoUpdate on, the item array is replaced by one that FontItems builds from the
        // text.
        if(this.autoUpdate ){
        	setItems(FontItems.createItems(text));
        }
    }

	public int getRowCount() {
		// items must be non-null; a null array passed to the constructor or to setItems makes this
		// throw.
		return items.length;
	}

	//--- 値操作系
	public Object getValueAt(int rowIndex, int columnIndex) {
        FontItem item = items[rowIndex];
		if (columnIndex == sizeColumn) {
			return new Integer(item.getSize());
		} else if (columnIndex == sampleColumn) {
			// Every call creates a new FontCell that pairs the current sample text with the row's
			// item, so a sample text change appears the next time the cell is read.
			return new FontCell(sampleText, item);
		} else if (columnIndex == nameColumn) {
			return item.getName();
		} else if (columnIndex == stateColumn) {
			return item.isActive() ? Messages.get("CORE-0237") : Messages.get("CORE-0238");
		}  else {
			// Any index outside the four columns throws.
			throw new RuntimeException("Not Implemented");
		}
	}

	public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        FontItem item = items[rowIndex];
		if (columnIndex == sizeColumn) {
			// Null and non-Integer values are ignored without error; only the size column may be
			// set, matching isCellEditable.
			if (newValue != null
                    && (newValue instanceof Integer))
				item.setSize(((Integer) newValue).intValue() );
		} else {
			throw new RuntimeException("Not Implemented");
		}
	}

	public Object getRowObject(int rowIndex) {
		return items[rowIndex];
	}
	//--- 値操作系ここまで

	//--- view系
	public String getColumnName(int columnIndex) {
		return (String) columns[columnIndex][0];
	}
	public Class getColumnClass(int columnIndex) {
		return (Class) columns[columnIndex][1];
	}
	public int getColumnCount() {
		return columns.length;
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return ((Boolean) columns[columnIndex][2]).booleanValue();
	}
	//--- view系ここまで

	//--- Font change listener
	public void addFontListener(FontTableListener listener) {
		listenerList.add(FontTableListener.class, listener);
    }

	protected void fireItemChanged(FontItem item) {
		// The list stores pairs of listener class and listener, so the loop steps by 2 from the
		// last pair and calls listeners in reverse registration order, each with a new event.
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == FontTableListener.class) {
				FontItemEvent evt = new FontItemEvent(this, item);
				((FontTableListener) listeners[i + 1]).itemChanged(evt);
			}
		}
    }
	//--- Font change listener ここまで

}
