/*
 * Builds the editor's Swing layout: a canvas driven by the owner's canvas controller on the right,
 * and a left pane of mode buttons, texture and undo buttons, display checkboxes and a point-size
 * slider. A menu bar is hosted in an inner JRootPane. Each control gets its own listener object
 * holding this panel, and through the owner field these listeners reach the edit state and canvas
 * controller. Several checkbox states are read from SettingsStore and pushed into both the
 * checkbox and the edit state, so they start in agreement. runCommand dispatches menu command
 * strings to undo, redo, auto polygon and reflection.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jp.telvifen.type_editor.LDColor;
import jp.lanlanex.graphics.canvas.CanvasPanel;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.button.ModeButton;
import jp.lanlanex.ui.layout.StackLayout;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.UtMenu;
import jp.lanlanex.util.SettingsStore;
import i18n.Messages;

class MorphEditorPanel extends JPanel
{
	/** ●● キャンバス ●● */
	CanvasPanel canvas ;

	/**
	 * Field initializers, including every button, run after super() and before this body, so they
	 * exist when buildLayout runs. owner must be assigned before canvas and buildLayout, because
	 * both read it.
	 */
	public MorphEditorPanel(MorphEditor2 owner, TextureManager texMng)
	{
		super();
		this.owner = owner ;
		// The canvas uses the owner's controller, the same object whose pointSize the slider below
		// reads.
		canvas = new CanvasPanel(owner.canvasController);
		buildLayout(texMng) ;

	}

	/** ●● 親オブジェクト ●● */
	final MorphEditor2 owner ;

	/** ●● メニューバー ●● */
	JMenuBar menuBar;

	/** ●● 点のみモード ●● */
	ModeButton pointModeButton = new ModeButton(Messages.get("CUBI-0821") + " (A)") ;

	/** ●● 線モード ●● */
	ModeButton lineModeButton = new ModeButton(Messages.get("CUBI-0822") + " (D)") ;

	/** ●● 編集モード ●● */
	ModeButton editModeButton = new ModeButton(Messages.get("CUBI-0823") + " (F)") ;

	/** ●● 点追加モード ●● */
	ModeButton addPointsButton = new ModeButton(Messages.get("CUBI-1630") + " (G)") ;

	/** ●● 点削除モード ●● */
	ModeButton deletePointsButton = new ModeButton(Messages.get("CUBI-1710") + " (E)") ;

	JButton undoButton = new JButton("Undo");
	JButton redoButton = new JButton("Redo");

	/** ＊＊テクスチャー選択ボタン＊＊ */
	JButton selectTextureButton = new JButton(Messages.get("CUBI-0824")) ;

	/** ＊＊ポリゴン自動作成＊＊ */
	JButton autoPolygonButton = new JButton(Messages.get("CUBI-0825")) ;

	/** ＊＊再構築＊＊ */
	JCheckBox autoReconstCheckBox = new JCheckBox(Messages.get("CUBI-0826")) ;


	/** ＊＊境界頂点をキープ＊＊ */
	JCheckBox keepBoundsCheckBox = new JCheckBox(Messages.get("CUBI-1631")) ;

	/** ＊＊テクスチャー編集ボタン＊＊ */
	JButton editTextureButton = new JButton(Messages.get("CUBI-0827")) ;

	/** ＊＊Mesh表示＊＊ */
	JCheckBox showMeshCheckBox = new JCheckBox(Messages.get("CUBI-0828")) ;

	/** ＊＊Pointインデックス表示＊＊ */
	JCheckBox showPointIndexCheckBox = new JCheckBox(Messages.get("CUBI-0829")) ;

	/** ＊＊選択頂点をつなぐ＊＊ */
	JCheckBox connectSelectedCheckBox = new JCheckBox(Messages.get("CUBI-0830")) ;

	/** ＊＊再構築＊＊ */
	JButton reconstructButton = new JButton(Messages.get("CUBI-1697")) ;

	/** ＊＊点の大きさ＊＊ */
	JSlider pointSizeSlider = new JSlider(10, 60, 15);

	final String modeKey = "MODE" ;

	/**
	 * レイアウト構築。
	 */
	private void buildLayout(TextureManager texMng)
	{
		// メニューバーを準備
		buildMenus() ;

		canvas.setRenderMode(3) ;
		canvas.setSmooth(true) ;
		// The group keeps at most one mode button selected, so selecting one, here or from
		// ModeKeyListener, clears the others.
		ButtonGroup modes = new ButtonGroup() ;
		modes.add(pointModeButton) ;
		modes.add(lineModeButton) ;
		modes.add(editModeButton) ;
		modes.add(addPointsButton);
		modes.add(deletePointsButton);

		// Stored values are cast to Boolean, so each setting key must hold a Boolean. The defaults
		// are false for the point index and true for connecting selected points.
		boolean isPointIdx = ( (Boolean)SettingsStore.get("jp.telvifen.cubism.ui.morphEditor.MorphEditor.MyPanel", "checkShowPointIndex", Boolean.FALSE ) ).booleanValue() ;
		boolean isConnected = ( (Boolean)SettingsStore.get("jp.telvifen.cubism.ui.morphEditor.MorphEditor.MyPanel", "checkConnectSeletedPoints", Boolean.TRUE ) ).booleanValue() ;
		showPointIndexCheckBox.setSelected(isPointIdx);
		connectSelectedCheckBox.setSelected(isConnected);
		// The same values go to the edit state, so drawing matches the checkboxes before any
		// click.
		owner.editState.setShowPointIndex(isPointIdx);
		owner.editState.setConnectSelectedPoints(isConnected);

		UtGui.setEnabledRecursive(this.reconstructButton, false);
		UtGui.setEnabledRecursive(this.autoPolygonButton, false);
		UtGui.setEnabledRecursive(this.autoReconstCheckBox, false);
		UtGui.setEnabledRecursive(this.keepBoundsCheckBox, false);

		// Both flags default to true when nothing is stored, and, like the two above, they are
		// mirrored into the edit state.
		boolean autoReconst = (Boolean)SettingsStore.get("jp.telvifen.cubism.ui.morphEditor.MorphEditor", "checkAutoPolygonReconst", true );
		autoReconstCheckBox.setSelected(autoReconst);
		owner.editState.setAutoPolygonReconst(autoReconst);

		boolean keepBounds = (Boolean)SettingsStore.get("jp.telvifen.cubism.ui.morphEditor.MorphEditor", "checkKeepBoundsVertex", true );
		keepBoundsCheckBox.setSelected(keepBounds);
		owner.editState.setKeepBoundsVertex(keepBounds);

		// Showing or resizing the panel schedules a reset of the canvas view.
		this.addComponentListener(new PanelResizeListener(this));

		// Every listener receives this panel and reaches the owner through it.
		pointModeButton.addActionListener(new PointModeAction(this));
		editModeButton.addActionListener(new EditModeAction(this));
		lineModeButton.addActionListener(new LineModeAction(this));
		addPointsButton.addActionListener(new AddPointsModeAction(this));
		deletePointsButton.addActionListener(new DeletePointsModeAction(this));

		selectTextureButton.addActionListener(new SelectTextureAction(this, texMng));
		undoButton.addActionListener(new UndoAction(this));
		redoButton.addActionListener(new RedoAction(this));

		editTextureButton.addActionListener(new EditTextureAction(this));
		showMeshCheckBox.addActionListener(new ShowMeshAction(this));
		connectSelectedCheckBox.addActionListener(new ConnectSelectedAction(this));
		showPointIndexCheckBox.addActionListener(new ShowPointIndexAction(this));
		autoPolygonButton.addActionListener(new AutoPolygonAction(this));
		reconstructButton.addActionListener(new ReconstructAction(this));
		autoReconstCheckBox.addActionListener(new AutoReconstAction(this));
		keepBoundsCheckBox.addActionListener(new KeepBoundsAction(this));

		// 左ペイン
		JPanel left = new JPanel();
		left.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		left.setBackground(LDColor.PANEL_BACKGROUND);
		left.setLayout(new StackLayout(0, 5));
		// Under BorderLayout.WEST only the preferred width of 200 counts; the height follows the
		// container.
		left.setPreferredSize(new Dimension(200, 0));
		left.add(Box.createVerticalStrut(12));

		// モード選択
		JPanel modeSelect = new JPanel(new StackLayout(0, 5));
		modeSelect.setBorder(new TitledBorder(Messages.get("CUBI-0831") ) );
		modeSelect.setOpaque(false);
		modeSelect.add(pointModeButton) ;
		modeSelect.add(lineModeButton) ;
		modeSelect.add(editModeButton) ;
		modeSelect.add(addPointsButton) ;
		modeSelect.add(deletePointsButton) ;
		connectSelectedCheckBox.setOpaque(false);
		modeSelect.add(connectSelectedCheckBox) ;
		autoReconstCheckBox.setOpaque(false);
		modeSelect.add(Box.createVerticalStrut(5));
		modeSelect.add(reconstructButton);
		modeSelect.add(Box.createVerticalStrut(5));
		modeSelect.add(autoPolygonButton);
		modeSelect.add(autoReconstCheckBox);
		keepBoundsCheckBox.setOpaque(false);
		modeSelect.add(keepBoundsCheckBox);

		left.add(modeSelect);
		left.add(Box.createVerticalStrut(12));

		// テクスチャー
		JPanel texPane = new JPanel(new StackLayout(0, 5));
		texPane.setBorder(new TitledBorder(Messages.get("CUBI-0322") ) );
		texPane.setOpaque(false);
		texPane.add(selectTextureButton) ;
		left.add(texPane) ;


		// リセットなど
		JPanel correct = new JPanel(new StackLayout(0, 5));
		correct.setBorder(new TitledBorder(Messages.get("CUBI-0514") ) );
		correct.setOpaque(false);
		correct.add(undoButton) ;
		correct.add(redoButton) ;
		correct.add(editTextureButton) ;
		left.add(Box.createVerticalStrut(12));
		left.add(correct) ;

		left.add(Box.createVerticalStrut(30));
		showMeshCheckBox.setSelected(true);
		showMeshCheckBox.setOpaque(false);
		left.add(showMeshCheckBox);
		showPointIndexCheckBox.setOpaque(false);
		left.add(showPointIndexCheckBox);

		left.add(Box.createVerticalStrut(10));

		// 点の大きさのスライダ
		JLabel pointSizeLabel = new JLabel();
		// The label and the slider both start from the controller's current point size, truncated
		// to int.
		pointSizeLabel.setText(String.format(Messages.get("CUBI-0832"), (int) owner.canvasController.pointSize) );
		// The slider's range is 10 to 60, so a point size outside it is clamped for display; for
		// example, 8 shows as 10. The value is set before the listener is added, so this call does
		// not fire it.
		pointSizeSlider.setValue((int) owner.canvasController.pointSize);
		pointSizeSlider.addChangeListener(new PointSizeListener(this, pointSizeLabel));

		// スライダのパネル
		JPanel sliders = new JPanel(new BorderLayout());
		sliders.setOpaque(false);
		pointSizeSlider.setOpaque(false);
		sliders.add(pointSizeLabel, BorderLayout.NORTH);
		sliders.add(pointSizeSlider, BorderLayout.CENTER);
		left.add(sliders);

		// Only the button is selected here; setMode is not called in this method.
		pointModeButton.setSelected(true);

		// キャンバス
		JPanel right = new JPanel();
		right.setLayout(new BorderLayout() ) ;
		right.add(canvas, BorderLayout.CENTER);

		right.add(left, BorderLayout.WEST);
		// The whole left pane, including every button set up above, is enabled only once the model is set.
		UtGui.setEnabledRecursive(left, owner.model != null);



		// A JRootPane lets this plain panel carry its own menu bar above the content.
		JRootPane pane = new JRootPane();
		pane.getContentPane().add(right) ;
		// The bar comes from buildMenus at the top of this method, so that call must stay before
		// this line.
		pane.setJMenuBar(this.menuBar) ;

		//ダイアログへ設定
		this.setLayout(new BorderLayout());
		this.add(pane) ;
	}

	/**
	 * The command string goes to a MenuCommandAction, and runCommand matches these same strings.
	 */
	protected JMenuItem createMenuItem(String label, String cmd, int keyCode, int modifiers)
	{
		JMenuItem item = UtMenu.createItem(label, keyCode, modifiers);
		item.addActionListener(new MenuCommandAction(this, cmd)) ;
		return item ;
	}

	/**
	 * メニューを準備する。
	 */
	void buildMenus()
	{
		JMenu menu ;
		// Each call builds a fresh bar, and buildLayout installs whichever bar exists when it
		// reaches setJMenuBar.
		menuBar = new JMenuBar() ;

		// 編集　メニュー
		menu = new JMenu(Messages.get("CUBI-0514")) ;
		// Ctrl+Z and Ctrl+Y map to CMD_UNDO and CMD_REDO, which runCommand hands to undo and redo
		// below.
		menu.add(createMenuItem(Messages.get("CUBI-0129"), "CMD_UNDO", KeyEvent.VK_Z, InputEvent.CTRL_MASK)) ;
		menu.add(createMenuItem(Messages.get("CUBI-0130"), "CMD_REDO", KeyEvent.VK_Y, InputEvent.CTRL_MASK)) ;

		menuBar.add(menu) ;

		// 修整　メニュー
		menu = new JMenu(Messages.get("CUBI-0831") ) ;
		menu.add(createMenuItem(Messages.get("CUBI-0825"), "CMD_AUTO_POLYGON", KeyEvent.VK_R, InputEvent.CTRL_MASK)) ;
		menu.addSeparator();
		menu.add(createMenuItem(Messages.get("CUBI-1755"), "CMD_REFLECT_H", KeyEvent.VK_H, InputEvent.CTRL_MASK)) ;
		// Shares key H with horizontal reflect and differs only in the added Shift.
		menu.add(createMenuItem(Messages.get("CUBI-0390"), "CMD_REFLECT_V", KeyEvent.VK_H, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)) ;
		menuBar.add(menu) ;

	}

	/**
	 * コマンド実行
	 * @param cmd
	 */
	protected void runCommand(String cmd)
	{
		// Interning makes the == tests valid, because string literals are interned too. An unknown
		// command falls through with no effect.
		cmd = cmd.intern() ;
		if(cmd == "CMD_UNDO") {
			this.undo() ;
		} else if(cmd == "CMD_REDO") {
			this.redo() ;
		} else if(cmd == "CMD_AUTO_POLYGON") {
			this.owner.canvasController.autoPolygon() ;
		} else if(cmd == "CMD_REFLECT_H") {
			// true selects the horizontal reflection and false the vertical one, matching the H
			// and Shift+H items.
			this.owner.canvasController.reflect(true) ;
		} else if(cmd == "CMD_REFLECT_V") {
			this.owner.canvasController.reflect(false) ;
		}
	}


	/**
	 * リドゥ
	 */
	final void redo() {
		// The canRedo check turns a redo with nothing to redo into a no-op.
		EditHistory um = owner.editState.getUndoManager();
		if(um.canRedo()){
			um.redo();
		}
	}
	/**
	 * 戻す
	 */
	final void undo() {
		// Likewise, undo does nothing when the history has nothing to undo.
		EditHistory um = owner.editState.getUndoManager();
		if(um.canUndo()){
			um.undo();
		}
	}

	/*
	 * 選択しているモーフのリセット
	 */
	final void resetMorph() {
		// Both the shape morph and the texture morph are reset first, and only then are both
		// updated.
		DDMorph morph = this.owner.editState.getSelectedMorph();
		morph.getMorph().reset();
		morph.getTextureMorph().reset();

		morph.getMorph().update();
		morph.getTextureMorph().update();
		System.out.printf("reset \t\t\t\t\t@@MorphEditor.MorphEditorPanel\n");
	}
}
