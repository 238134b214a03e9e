package jp.lanlanex.ui.layout;

import javax.swing.JList;

/**
 * The list of the items laid out on the area being shown; its selection marks an item.
 */
public class LayoutView extends JList<Object> {
}
