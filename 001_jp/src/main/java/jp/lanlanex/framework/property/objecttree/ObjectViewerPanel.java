/*
 * Builds the viewer's Swing UI. The left side has navigate, rebuild, static and hash controls and
 * a path field above the tree; the right side has a memo area above an image preview. Each control
 * delegates to a small action class that calls back into this panel or its ObjectViewer. The tree
 * draws viewer.treeModel, and populateTree refills its root from the registered entries, so a
 * rebuild and each toggle end with fresh, unloaded nodes.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import i18n.Messages;
import jp.lanlanex.ui.control.tree.ExtendedTree;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.util.TextComponentUtil;
import jp.lanlanex.util.UiStateStore;

/**
 * メインパネル
 * @see ObjectViewer
 */
class ObjectViewerPanel extends JPanel {
	final ObjectViewer viewer;

	/**
	 * Name of the only card in cardPanel; showImage switches to it.
	 */
	String previewCard = "CARD_PREVIEW_IMAGE";
	
	ExtendedTree tree;
	JSplitPane mainSplit;
	JButton navigateButton;
	JButton rebuildButton;
	JCheckBox staticCheckBox;
	JCheckBox hashCheckBox;
	JTextField pathField;
	JTextArea memoArea;
	
	JPanel previewPanel;
	JPanel cardPanel;
	CardLayout cardLayout;
	JLabel previewLabel;
	
	/**
	 * シリアルバージョン番号 var serialVersionUID : long
	 */
	private static final long serialVersionUID = 1L;
	public ObjectViewerPanel(ObjectViewer viewer){
		super();
		this.viewer = viewer;
		rebuild();
	}
	
	/** UIを組み立て */
	final void rebuild() {
		// The selection is saved as text before removeAll, because the tree is replaced and
		// populateTree drops the old nodes. It is restored at the end.
		String treePath = null;
		if(tree != null) {
			TreePath selectionPath = tree.getSelectionPath();
			treePath = viewer.pathToString(selectionPath);
		}
		removeAll();
		// The new tree reuses the viewer's model, so the model outlives every rebuild.
		tree = new ExtendedTree(viewer.treeModel);
		// Hiding the ROOT node leaves the entries as the top-level rows.
		tree.setRootVisible(false);
		
		navigateButton = new JButton(Messages.get("CORE-0355"));
		rebuildButton = new JButton(Messages.get("CORE-0356"));
		JButton goButton = new JButton("GO");
		staticCheckBox = new JCheckBox(Messages.get("CORE-0357"));
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "showstatic", staticCheckBox, false);
		hashCheckBox = new JCheckBox(Messages.get("CORE-0358"));
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "checkShowHashCode", hashCheckBox, false);
		pathField = new JTextField();
		TextComponentUtil.install(pathField);
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "tfpath", pathField, "");
		memoArea = new JTextArea();
		TextComponentUtil.install(memoArea);
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "tfMemo", memoArea, "");
		
		
		
		navigateButton.addActionListener(new NavigateAction(this));
		rebuildButton.addActionListener(new RebuildAction(this));
		staticCheckBox.addActionListener(new StaticToggleAction(this));
		hashCheckBox.addActionListener(new HashToggleAction(this));
		pathField.addActionListener(new PathFieldAction(this));
		goButton.addActionListener(new GoAction(this));
		// Expansion loads a node's children just before they appear. Selection changes go to a
		// no-op listener, and clicks go to TreeMouseHandler.
		tree.addTreeWillExpandListener(new TreeExpandHandler(this));
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler(this));
		tree.addMouseListener(new TreeMouseHandler(this));
		
		
		JPanel treePanel = new JPanel(new BorderLayout());
		JPanel topPanel = new JPanel(new TableLayout());
		JPanel topUpperPanel = new JPanel(new GridLayout(2,2));
		topUpperPanel.add(navigateButton);
		topUpperPanel.add(staticCheckBox);
		topUpperPanel.add(hashCheckBox);
		topUpperPanel.add(rebuildButton);
		topPanel.add(topUpperPanel);
		JPanel topLowerPanel = new JPanel(new BorderLayout());
		topLowerPanel.add(pathField, BorderLayout.CENTER);
		topLowerPanel.add(goButton,BorderLayout.EAST);
		topPanel.add(topLowerPanel);
		
		treePanel.add(topPanel, BorderLayout.NORTH);
		treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);
		
		JPanel memoPanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(memoArea);

		previewPanel = new JPanel(new BorderLayout());
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		previewLabel = new JLabel();
		cardPanel.add(previewLabel, previewCard);
		cardLayout.show(cardPanel, previewCard);
		previewPanel.add(cardPanel, BorderLayout.CENTER);
		JSplitPane rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, previewPanel);
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "splitrightV", rightSplit, 300);
		memoPanel.add(rightSplit, BorderLayout.CENTER);
		mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, memoPanel);
		UiStateStore.bind("jp.lanlanex.framework.debug.objectViewer.ObjectViewer.MyPanel", "splitleft", mainSplit, 300);
		setLayout(new BorderLayout());
		add(mainSplit);
		
		// A path is only restored when one was saved. That never happens on the first build, which
		// runs before viewer.panel refers to this panel.
		populateTree(treePath);
		doLayout();
		revalidate();
		repaint();
	}
	
	public void populateTree(String pathToSelect) {
		// Every call drops all nodes, including expanded ones, and creates new unloaded
		// ObjectTreeNodes for each entry.
		viewer.root.removeAllChildren();
		
		// With no entries the model is still reloaded so the tree shows empty, and any requested
		// path is ignored.
		if(viewer.entries.size()==0) {viewer.treeModel.reload(); return;}
		
		for(int i=0;i<viewer.entries.size();++i){
			FieldEntry entry = (FieldEntry)viewer.entries.get(i);
			if(entry!=null){
				ObjectTreeNode node = new ObjectTreeNode(viewer, entry.name, entry.value);
				viewer.root.add(node);
			}
		}
		
		// The reload comes before selectPath so the tree knows about the new nodes it will select
		// and scroll to.
		viewer.treeModel.reload();
		if(pathToSelect != null) {
			viewer.selectPath(pathToSelect);
		}
		tree.revalidate();
		tree.repaint();
	}

	public void showImage(BufferedImage image) {
		// Each call replaces the previous preview.
		previewLabel.setIcon(new ImageIcon(image, ""));
		cardLayout.show(cardPanel, previewCard);
	}
}
