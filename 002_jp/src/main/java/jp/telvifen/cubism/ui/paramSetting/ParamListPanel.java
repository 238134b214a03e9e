/*
 * Holds an ordered list of parameter entries shown in a table and edits it from the table's
 * selected rows. It can delete rows into a separate removed list, or move the selected block up or
 * down by one place. Each operation changes items directly and then calls the subclass's refresh
 * to rebuild the view; the move operations then reselect the moved block. The code relies on table
 * row indices matching items indices, and getSelectedRows returns them in ascending order.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.telvifen.cubism.ParamEntry;
import jp.lanlanex.ui.button.MenuButton;

public abstract class ParamListPanel
{
  /**
   * Current entries in display order; getItems hands out this list itself.
   */
  ArrayList items=new ArrayList();

  /**
   * Entries taken out by deleteSelected, appended in reverse selection order; nothing here clears
   * it.
   */
  ArrayList removedItems=new ArrayList();

  JTable table=new JTable();

  JScrollPane tableScroll=new JScrollPane(table);

  JButton deleteButton =new JButton( i18n.Messages.get("CUBI-0695") );

  JButton moveUpButton = new JButton( i18n.Messages.get("CUBI-0696") );

  JButton moveDownButton = new JButton( i18n.Messages.get("CUBI-0514") );

  JButton resetButton =new JButton( i18n.Messages.get("CUBI-0135") );

  JMenuItem deleteMenuItem =new JMenuItem( i18n.Messages.get("CUBI-0697") );

  MenuButton toolButton=new MenuButton(i18n.Messages.get("CUBI-0698"));


  void deleteSelected()
  {
    int[] selection = table.getSelectedRows();
    if ( selection.length < 1 ) { return; }

    int minSelectedIndex = Integer.MAX_VALUE;
    ArrayList matched = new ArrayList();
    int maxBound = items.size() - 1;

    // 最末からしていく
    for( int i = selection.length - 1 ; i >= 0 ; i-- )
    {
      // Removing from the highest index down keeps the lower selected indices valid. For example,
      // with rows 1 and 3 of five selected, row 3 goes first, then row 1.
      ParamEntry del = (ParamEntry) items.remove( selection[i] );
      removedItems.add( del );
    }

    // 選択維持/状態更新はサブクラスごとに実装する
    refresh();
  }

  public void moveUp()
  {
    try
    {
      int[] selection = table.getSelectedRows();
      if ( selection.length < 1 )//選択なし
      { return; }

      int minSelectedIndex = Integer.MAX_VALUE;
      ArrayList matched = new ArrayList(); //マッチを集める

      //最末からしていく
      int maxBound = items.size() - 1;
      for ( int i = selection.length - 1; i >= 0; i-- )
      {
        // matched fills in reverse selection order, bottom row first.
        ParamEntry del = (ParamEntry) items.remove( selection[i] );
        if ( del != null )
        {
          matched.add( del );
        }

        if ( minSelectedIndex > selection[i] )
        {
          minSelectedIndex = selection[i];
        }
      }

      //モデルにも適用（サブクラスが実装）
      int beingIndex = minSelectedIndex - 1;
      // The target is one above the topmost selected row, clamped at 0 so that a block already at
      // the top goes back in place. Example: items a to e with row 2 selected; c is removed and
      // reinserted at 1, giving a, c, b, d, e.
      if ( beingIndex < 0 )
      { beingIndex = 0; }

      int i = beingIndex;
      Iterator it = matched.iterator();
      // Every entry goes in at the same index. Because matched is reversed, each insertion pushes
      // the previous one down, and the block ends in its original order.
      while ( it.hasNext() )
      {
        ParamEntry entry = (ParamEntry) it.next();
        items.add( i, entry );
      }
      refresh();
      // The moved block fills matched.size() rows starting at beingIndex.
      table.getSelectionModel().setSelectionInterval( beingIndex, beingIndex + matched.size() - 1 );
    }
    catch ( Exception ex )
    {
      // Errors are printed and swallowed, so callers never see an exception from a move.
      ex.printStackTrace();
    }
  }

  /**
   * Subclasses rebuild the table from items here; both moves set the table selection right after
   * this returns.
   */
  abstract void refresh();


  public void moveDown( )
  {
    try
    {
      // 選択肢
      int[] selection = table.getSelectedRows();
      if ( selection.length < 1 )//選択なし
      {
        return;
      }

      int maxSelectedIndex = Integer.MIN_VALUE;
      ArrayList matched = new ArrayList(); //マッチを集める

      //最末からしていく
      int maxBound = items.size();
      for ( int i = selection.length - 1; i >= 0; i-- )
      {
        ParamEntry del = (ParamEntry) items.remove( selection[i] );
        if ( del != null )
        {
          matched.add( del );
        }

        if ( maxSelectedIndex < selection[i] )
        {
          maxSelectedIndex = selection[i];
        }
      }

      //削除したのでサイズが減っている
      //おなじ項目どうし（同じポーズなど）で動かしている場合、
      //目的の配置は最大値（一番奥の要素のindex）である必要がある
      //削除したせいでサイズが減っていることが原因
      int beingIndex =
        items.size() - ( maxBound - maxSelectedIndex ) + 2;
      //キーが存在しなければ、end of listに項目が追加されてしまう
      if ( beingIndex >= items.size() )
      {
        // After removal the list is shorter, so the formula adds 2 to land one past the last
        // selected row's neighbour. Example: a to e with rows 1 and 2 selected: size drops to 3
        // and maxSelectedIndex is 2, so 3 - (5 - 2) + 2 = 2, giving a, d, b, c, e. Selecting only
        // the last row gives 5 against size 4, which is clamped here so the entry is appended at
        // the end.
        beingIndex = items.size();
      }//キーが存在しなければ、end of listに項目が追加されてしまう 終わり

      int i = beingIndex;
      Iterator it = matched.iterator();
      while ( it.hasNext() )
      {
        ParamEntry entry = (ParamEntry) it.next();
        items.add( i, entry );
      }

      refresh();
      table.getSelectionModel().setSelectionInterval( beingIndex, beingIndex + matched.size() - 1 );
    }
    catch ( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the live list, so a caller that changes it changes this panel's data.
   */
  public ArrayList getItems()
  {
    return items;
  }

  public ArrayList getRemovedItems()
  {
    return removedItems;
  }
}
