/*
 * Shows a target object's JavaBean properties as a two-column name/value table. showProperties
 * introspects the target's class, reads each property through its getter and replaces the whole
 * table model, and a null target empties the table. The static instance slot is separate from
 * construction: the constructor never fills it.
 */
package jp.lanlanex.framework.property;

import java.awt.BorderLayout;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.lanlanex.util.UiStateStore;

public class PropertyViewer extends JPanel {
	Object target;
	/**
	 * Set only through setInstance, and null until then.
	 */
	static PropertyViewer instance;
	public static PropertyViewer getInstance() {
		return instance;
	}
	public static void setInstance(PropertyViewer instance) {
		PropertyViewer.instance = instance;
	}
	DefaultTableModel tableModel = new DefaultTableModel();
	JTable table = new JTable(tableModel);
	JScrollPane scrollPane = new JScrollPane(table);
	
	public PropertyViewer() {
		buildUi();
	}
	
	static String[] columnNames = {"name", "value"};
	
	private void buildUi() {
		UiStateStore.bind("jp.lanlanex.framework.debug.PropertyViewer", "COLUMN", table);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	
	public void showProperties(Object target_) {
		try {
			target = target_;
			Object[][] list;
			if(target != null) {
				BeanInfo beanInfo = Introspector.getBeanInfo(target.getClass());
				
				PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
				list = new Object[propertyDescriptors.length][2];
				for(int i=0;i<propertyDescriptors.length;++i) {
					
					Object[] row = list[i];
					String name = propertyDescriptors[i].getDisplayName();
					row[0] = name;
					
					Method reader = propertyDescriptors[i].getReadMethod();
					try {
						// Write-only properties show an empty string. A getter that throws shows
						// the marker text, and the loop goes on to the next property.
						row[1] = reader == null ? "" : reader.invoke(target_);
					}catch(InvocationTargetException ex) {
						row[1] = "#InvocationTargetException#";
						continue;
					}
				}
			}else {
				list = new Object[0][2];
			}
			// Any other failure before this point lands in the outer catch, which prints it and
			// leaves the previous table rows in place. The target field has already been replaced
			// by then.
			tableModel.setDataVector(list, columnNames);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
