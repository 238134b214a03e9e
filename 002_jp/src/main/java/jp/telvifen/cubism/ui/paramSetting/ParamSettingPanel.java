/*
 * Builds the table of the model's number parameters with delete, move and reset buttons plus a
 * menu copy of delete, and opens the definition editor on a double-clicked row. The entries live
 * in the inherited items list; load fills it from the model and refresh rebuilds the table model
 * from it after every change. Resetting calls load again, discarding edits and deletions made in
 * the panel.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.util.UtGui;
import jp.telvifen.cubism.ParamEntry;

/**
 * The list of the model's number parameters: delete, move up and down, reset to the model's
 * list, and a double-click edits a row's definition.
 */
class ParamSettingPanel extends ParamListPanel
{
  final Model model;
  final ParamDefSettingPanel editor = new ParamDefSettingPanel();
  final JPanel panel = new JPanel( new BorderLayout() );

  ParamSettingPanel( Model model )
  {
    this.model = model;
    // Several rows may be selected at once, so one delete can take several entries.
    table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    // With no default editor for Object, cells cannot be edited in place; the table stays
    // read-only and a double-click reaches the mouse listener instead.
    table.setDefaultEditor( Object.class, null );
    toolButton.add( deleteMenuItem );
    // One listener serves both the delete button and its menu item.
    ActionListener delete = new ActionListener() {
      public void actionPerformed( ActionEvent e ) { deleteSelected(); }
    };
    deleteButton.addActionListener( delete );
    deleteMenuItem.addActionListener( delete );
    moveUpButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) { moveUp(); }
    } );
    moveDownButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) { moveDown(); }
    } );
    resetButton.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e ) { load(); }
    } );
    table.addMouseListener( new MouseAdapter() {
      public void mouseClicked( MouseEvent e ) {
        int row = table.rowAtPoint( e.getPoint() );
        // A click below the last row gives -1 and is ignored.
        if ( e.getClickCount() == 2 && row >= 0 ) edit( row );
      }
    } );
    JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    buttons.add( deleteButton );
    buttons.add( moveUpButton );
    buttons.add( moveDownButton );
    buttons.add( resetButton );
    buttons.add( toolButton );
    panel.add( tableScroll, BorderLayout.CENTER );
    panel.add( buttons, BorderLayout.SOUTH );
    // Loaded at construction, so the table is filled before the panel is shown.
    load();
  }

  JPanel getPanel()
  {
    return panel;
  }

  void load()
  {
    items.clear();
    // Clearing the removed list too means a reset forgets deletions as well as edits.
    removedItems.clear();
    for ( IParamDef def : model.getParamDefSet().getDefs() )
    {
      // Only number parameters are listed; other definitions are left out.
      if ( def instanceof ParamDefDouble ) items.add( new ParamEntry( def ) );
    }
    refresh();
  }

  void edit( int row )
  {
    // The editor replaces the entry's definition in place, and refresh runs whether or not OK was
    // pressed.
    editor.edit( UtGui.getFrameOf( panel ), (ParamEntry) items.get( row ), items );
    refresh();
    // refresh installs a new table model, which clears the selection, so the edited row is
    // selected again.
    table.getSelectionModel().setSelectionInterval( row, row );
  }

  void refresh()
  {
    // A fresh model is built each time with columns id, name, default, min and max.
    DefaultTableModel tm = new DefaultTableModel( new Object[] { "ID", i18n.Messages.get("CUBI-0753"),
        i18n.Messages.get("CUBI-0930"), i18n.Messages.get("CUBI-0931"), i18n.Messages.get("CUBI-0932") }, 0 );
    for ( Object o : items )
    {
      ParamDefDouble def = (ParamDefDouble) ((ParamEntry) o).getDefinition();
      tm.addRow( new Object[] { def.getId(), def.getName(), def.getDefaultValue(), def.getMinValue(), def.getMaxValue() } );
    }
    table.setModel( tm );
  }
}
