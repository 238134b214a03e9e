/*
 * Swing view behind SceneListPanel: a toolbar of scene actions on top, a scrolling list of
 * SceneItemPanel rows in the middle, and a search field at the bottom. Toolbar actions work on the
 * project's current document, change the project through the owner, save it, then have the anime
 * controller open a document and refresh its view. refreshList rebuilds the list from scratch on
 * every search edit, memo edit or external refresh, and updateHighlight then marks the row whose
 * document is the same object as the selected one. It reads owner.project and
 * owner.animeController directly, so it shares that state with SceneListPanel.
 */
package jp.lanlanex.movie.ui.scene;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import i18n.Messages;
import jp.telvifen.anime.L2DAnimeDoc;
import jp.lanlanex.ui.button.TextButton;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.thread.UtThread;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.UtGui;

/**
 * SceneListPanelの実際のビュークラス
 */
class SceneListView extends JPanel
{
	/**
	 * Holds the filter banner, when there is one, followed by one row for each document shown.
	 * refreshList replaces all of its children at once.
	 */
	JPanel itemContainer = new JPanel();
	JScrollPane scrollPane = new JScrollPane(itemContainer);
	TextButton newButton =new TextButton(Messages.get("CUBI-0353"));
	TextButton renameButton =new TextButton(Messages.get("CUBI-0598"));
	TextButton duplicateButton =new TextButton(Messages.get("CUBI-0135"));
	TextButton deleteButton =new TextButton(Messages.get("CUBI-0694"));
	TextButton copyToButton =new TextButton(Messages.get("CUBI-1394"));
	JTextField searchField = new JTextField();
	
	final SceneListPanel owner;
	
	/*** コンストラクタ */
	//---------------------------------------------------------------------------
	public SceneListView(SceneListPanel owner)
	{
		super();
		this.owner = owner;
		buildLayout();
	}
	
	/*** パネルの構築 */
	//---------------------------------------------------------------------------
	private void buildLayout()
	{
		//ヒントの設定
		newButton.setToolTipText(Messages.get("CUBI-1395"));
		renameButton.setToolTipText(Messages.get("CUBI-1396"));
		duplicateButton.setToolTipText(Messages.get("CUBI-1397"));
		deleteButton.setToolTipText(Messages.get("CUBI-1398"));
		copyToButton.setToolTipText(Messages.get("CUBI-1399"));
		
		SwingUtil.setFocusable(newButton, false);
		SwingUtil.setFocusable(renameButton, false);
		SwingUtil.setFocusable(duplicateButton, false);
		SwingUtil.setFocusable(deleteButton, false);
		
		//ScrollSpeedの設定
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		// Sets 20 pixels both for an arrow step and for a click on the track.
		scrollPane.getVerticalScrollBar().setBlockIncrement(20);
		
		//新規ボタン
		newButton.addActionListener(new ActionListener(){
			// Delegates to the new action of the current document's controller instead of creating
			// a document here.
			public void actionPerformed(ActionEvent e)
			{
				//新規登録のウインドウを開く
				owner.project.getCurrentDoc().getController().getMenuActions().newAction.perform();
			}
		});
		
		//rename
		renameButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Each of these buttons acts on whatever document the project currently holds as
				// current, not on a row picked separately.
				renameDoc(owner.project.getCurrentDoc());
			}
		});

		duplicateButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				duplicateDoc(owner.project.getCurrentDoc());
			}
		});

		deleteButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				deleteDoc(owner.project.getCurrentDoc());
			}
		});

		copyToButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				showCopyMenu();
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 1));
		panel.add(newButton);
		panel.add(renameButton);
		panel.add(deleteButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(duplicateButton);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(copyToButton);

		itemContainer.setBackground(Color.white);
		itemContainer.setOpaque(true);

		//リストを表示するコンテナはItemContainerとする

		//レイアウトを変更
		AlignedFlowLayout m = new AlignedFlowLayout();
		m.setAlignment(FlowLayout.LEFT);
		itemContainer.setLayout(m);
		
		//検索バー
		JPanel searchPanel = new JPanel(new BorderLayout());
		JButton clearButton = new JButton("x");
		
		searchPanel.add(new JLabel(Messages.get("CUBI-1400")), BorderLayout.WEST);
		searchPanel.add(searchField, BorderLayout.CENTER);
		searchPanel.add(clearButton, BorderLayout.EAST);
		
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// When the field was not already empty, clearing it fires removeUpdate on the
				// listener below, so the list is rebuilt unfiltered without a separate refresh
				// call.
				searchField.setText("");
			}
		});
		
		// Any edit to the text rebuilds the whole list, so filtering runs once per keystroke.
		searchField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent e)
			{
				onChange();
			}
			public void insertUpdate(DocumentEvent e)
			{
				onChange();
			}
			public void changedUpdate(DocumentEvent e)
			{
				onChange();
			}
			private void onChange()
			{
				//リストを更新する
				refreshList();
			}
		});
		
		
		//パネル全体のレイアウト
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(panel, BorderLayout.NORTH);
		this.add(searchPanel, BorderLayout.SOUTH);
	}
	
	/*** シーンリストの更新処理 */
	//---------------------------------------------------------------------------
	final void refreshList()
	{
		if (owner.project == null)
		{
			return;//初期設定前
		}
		
		L2DAnimeDoc[] sceneDocs = owner.project.getDocs();
		if (sceneDocs == null)
		{
			return; //初期化の前なのでリスト作成しない
		}
		String filter = searchField.getText();
		// Whitespace-only input counts as no filter. A non-blank filter is passed to matches
		// untrimmed, spaces included.
		boolean applyFilter = filter.trim().length() > 0;
		
		//update
		itemContainer.removeAll();	//一度削除して再構成
		// The banner is added first, so it sits above all the scene rows.
		if (applyFilter)
		{
		  JLabel l = new JLabel(String.format(Messages.get("CUBI-1401"), filter));
      l.setForeground(Color.RED);
      l.setBackground(Color.PINK);
      l.setOpaque(true);
      itemContainer.add(l);
		}
		
		//現在選択されている値を取得
		L2DAnimeDoc currentDoc = owner.project.getCurrentDoc();
		
		for (int i = 0; i < sceneDocs.length; i++)
		{
			sceneDocs[i].getName();
			L2DAnimeDoc doc = sceneDocs[i];
			if (!applyFilter || doc.matches(filter))
			{
				SceneItemPanel panel = new SceneItemPanel(owner, doc);
				// The tag links the row back to its document. updateHighlight compares it by
				// identity, and a child without a tag, such as the banner, yields null.
				panel.putClientProperty("KEY_SCENE", doc);
	
				//リスナーを追加
				panel.addMouseListener(new SceneItemMouseListener(this, doc));
	
				//コンテナに追加
				itemContainer.add(panel);
			}
		}
		
		// Rows built just above keep their default background until this pass sets each one to
		// pink or white.
		updateHighlight(currentDoc);
		
		//更新
		this.revalidate();
		// revalidate is needed because children were removed and added after the panel was shown,
		// and repaint then draws the result.
		this.repaint();
	}
	
	/*** シーンの切り替え処理 */
	//---------------------------------------------------------------------------
	void selectDoc(L2DAnimeDoc doc)
	{
	   //コントローラーにシーンを開いてもらう
	   owner.animeController.openDoc(doc);
		
		//ハイライトを変更する
		updateHighlight(doc);
		
		//再描画 -> EDTじゃないと怒られる
		 UtThread.invokeLater(0, new Runnable(){
		   public void run()
		   {
		     owner.animeController.getView().refresh();
		   }
		 });
	}
	
	/**
	 * Pink marks the selected row, and white matches the container background set in buildLayout.
	 */
	void setHighlighted(JComponent panel, boolean highlight)
	{
		panel.setBackground(highlight ? Color.pink : Color.white);
	}
	
	/**
	 * Walks every child of the container, casting each to JComponent. It sets pink on the one
	 * whose tagged document is the same object as current, and white on all the others.
	 */
	void updateHighlight(L2DAnimeDoc current)
	{
		Component[] items = itemContainer.getComponents();
		for(int i = 0 ; i < items.length ; i++){
			L2DAnimeDoc doc = (L2DAnimeDoc)((JComponent)items[i]).getClientProperty("KEY_SCENE");
			setHighlighted((JComponent)items[i], doc == current);
		}
	}
	
	/*** ポップアップ */
	//---------------------------------------------------------------------------
	void showDocMenu(MouseEvent e, final L2DAnimeDoc doc)
	{
		//選択されているかどうかを判定
		if (doc != owner.project.getCurrentDoc())
		{
			// The memo menu appears only for the row that is already current. For any other row
			// the call returns without a popup.
			return;//選択されているもののみポップアップする
		}
		
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem(Messages.get("CUBI-1402"));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				owner.editMemo(doc);
			}
		});
		popup.add(item);
		
		// The coordinates come from the mouse event, so the popup opens at the pointer inside the
		// clicked component.
		popup.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/*** シーン情報の変更 */
	//---------------------------------------------------------------------------
	private void renameDoc(L2DAnimeDoc doc)
	{
		//名前を変更
		String newName = SceneListPanel.inputName(owner.animeController, doc.getName());
		// A null name means the dialog was not confirmed, and in that case nothing is renamed or
		// saved.
		if(newName != null)
		{
			// 変更する
			doc.setName(newName);
			//保存
			owner.project.save();
			// The project is saved before the document is reopened through the controller and its
			// view is refreshed.
			owner.animeController.openDoc(doc);
			owner.animeController.getView().refresh();
		}
	}
	
	/*** シーンの削除 */
	//---------------------------------------------------------------------------
	private void deleteDoc(L2DAnimeDoc doc) 
	{
		//確認ダイアログを表示 
		int value = JOptionPane.showConfirmDialog(
				UtGui.getMainFrame(), 
				Messages.get("CUBI-1403"), 
				Messages.get("CUBI-0003"), JOptionPane.YES_NO_OPTION);
		
		// For Yes, showConfirmDialog returns YES_OPTION, which has the same value as OK_OPTION. So
		// this branch runs only on Yes.
		if(value == JOptionPane.OK_OPTION)
		{
			L2DAnimeDoc docs[] = owner.project.getDocs();
			
			// A project with a single document refuses the deletion. This keeps the project from
			// being emptied here and guarantees a neighbour exists below.
			if (docs.length < 2) 
   		{
   			JOptionPane.showMessageDialog(
   				UtGui.getMainFrame(), 
   				Messages.get("CUBI-1404"));
   			return;		//NG
   		}
			
			//選択されているシーンと隣のシーンを取得
			int	i;
			// Finds the position of doc by identity; the empty loop body leaves i at the match.
			for(i = 0; i < docs.length && docs[i] != doc; i++);
			//ひとつ前のシーンになる
			//ひとつ前が無ければひとつ後のシーンになる
			L2DAnimeDoc nextDoc;
			// The previous scene is preferred, otherwise the next one. In [A, B, C], deleting C (i
			// = 2) opens B, deleting B opens A, and deleting A (i = 0) opens B.
			if(i > 0)
			{
				nextDoc = docs[i - 1];
			}
			else
			{
				nextDoc = docs[1];
			}
			
	    //選択されているシーンを削除する
	    owner.project.removeDoc(doc);
	    //Modelを保存する
	    owner.project.save();
	    
	    // nextDoc was taken from the array read before removeDoc, so the removal does not shift
	    // the choice.
	    owner.animeController.openDoc(nextDoc);
	    owner.animeController.getView().refresh();
		}
	}
	
	/*** シーンのコピー*/
	//---------------------------------------------------------------------------
	private void duplicateDoc(L2DAnimeDoc doc) 
	{
		//新しいシーン名を尋ねる
		try
		{
			// The proposed name is the original name with a localized suffix appended. The user
			// can edit it, and NameInputDialog refuses a name that is already in use.
			String newName = doc.getName() + Messages.get("CUBI-1405");
			newName = SceneListPanel.inputName(owner.animeController, newName);
			if(newName == null)
			{
				return;
			}
			
			// そのドキュメントをコピーする
      L2DAnimeDoc copy = doc.copy();
      
      copy.setName(newName);
      
			//ModelのDocsにコピーを挿入
			int index = owner.project.indexOf(doc);
			// The copy goes directly after the original: an original at index 2 puts its copy at
			// index 3, and the later scenes move back by one.
			owner.project.insertDoc(index + 1, copy);
			
			//Modelを保存する
			owner.project.save();
			
			//コピーしたシーンを開く
	    owner.animeController.openDoc(copy);
	    owner.animeController.getView().refresh();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while copying, inserting or saving is printed and also shown to the user
			// as the exception text.
			JOptionPane.showMessageDialog(UtGui.getMainFrame(), e.toString());
		}
	}
	
	/*** コピー先メニューの表示 */
	//---------------------------------------------------------------------------
	private void showCopyMenu()
	{
    try
    {
      JPopupMenu popup = new JPopupMenu();
      
      // Candidates come from the anime controller's document list, not from project.getDocs, and
      // the project's current document is left out.
      L2DAnimeDoc docs[] = owner.animeController.getDocs();
      for(int i = 0; i < docs.length; i++)
      {
        if(docs[i] == owner.project.getCurrentDoc()) 
        {
          continue;//選択されているものは登録対象から外す
        }
        
        JMenuItem item = new JMenuItem(docs[i].getName());
        final L2DAnimeDoc doc = docs[i];
        item.putClientProperty("KEY_DOC", docs[i]);
        item.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            try
            {
              // The name and movie of the chosen target go to the controller's copy-to action.
              // Failures here are only printed.
              owner.animeController.getMenuActions().copyToAction.perform(doc.getName(), doc.getMovie());
            }
            catch (Exception e1)
            {
              e1.printStackTrace();
            }
          }
        });

        
        popup.add(item);
      }
      
      // Anchored at the button's top-left corner, so the menu opens over the button rather than at
      // the pointer.
      popup.show(copyToButton, 0, 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
	}	
}
