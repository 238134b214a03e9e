package jp.lanlanex.ui.fontchooser.table;

import i18n.Messages;

public interface FontTableLabels {
    /**
     * Same message key as the second column header in FontTableModel.
     */
    static final String columnNameLabel =Messages.get("CORE-0233");
}
