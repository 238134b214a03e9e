/*
 * Builds one row of the scene list for a single document: its length in whole seconds, its name,
 * and its memo in brackets, laid out left to right. SceneListView creates one of these for each
 * document it shows, then tags and highlights it.
 */
package jp.lanlanex.movie.ui.scene;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import i18n.Messages;
import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.core.MvMovieInfo;

/**
 * シーンパネル(SceneListPanel)の子コンポーネントです。<br>
 * シーンリストの1項目を示します。
 */
class SceneItemPanel extends JPanel
{
	MvDoc			doc;
	final SceneListPanel	owner;

	/*** コンストラクタ */
	//---------------------------------------------------------------------------
	public SceneItemPanel(SceneListPanel owner, MvDoc doc)
	{
		super();
		this.owner = owner;
		this.doc = doc;

		buildLabels();
	}

	/*** ラベルの生成 */
	//---------------------------------------------------------------------------
	private void buildLabels()
	{
		this.setLayout(new FlowLayout(FlowLayout.LEFT));

		//秒数
		MvMovieInfo info = doc.getMovie().getInfo();
		// Integer division drops the remainder, so 95 frames at 30 frames per second shows as
		// "3s".
		int s = info.getFrameCount() / info.getFrameRate();
		JLabel l1 = new JLabel(s + "s");
		l1.setPreferredSize(new Dimension(25, 14));
		l1.setForeground(Color.DARK_GRAY);

		//シーン名
		JLabel l2 = new JLabel(doc.getName() + "");
		int w = l2.getPreferredSize().width;
		// Short names still reserve 80 pixels, while longer names keep their own preferred width.
		l2.setPreferredSize(new Dimension(Math.max(80, w), 14));

		//メモ
		String memo = doc.getMemo();
		// An empty memo shows a localized placeholder in dark gray, while a non-empty memo is
		// shown in black.
		JLabel l3 = new JLabel("[ " + (memo.length() == 0 ? Messages.get("CUBI-1393") : memo) + " ]");
		l3.setForeground(memo.length() == 0 ? Color.DARK_GRAY : Color.BLACK);
		l3.addMouseListener(new MemoMouseListener(this));

		add(l1);
		add(Box.createHorizontalStrut(1));
		add(l2);
		add(Box.createHorizontalStrut(10));
		add(l3);
	}

}
