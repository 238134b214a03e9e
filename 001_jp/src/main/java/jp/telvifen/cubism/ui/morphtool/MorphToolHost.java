/*
 * Builds the dialog that shows a PSD import before it is applied. It holds a toolbar with the
 * tools, a page choice and the mesh buttons; the canvas; a side panel with setting fields and the
 * selected page's item list; and a status line. importPsd drives the whole flow. It reads the
 * file, lays it out, makes all meshes, shows the window, and writes the result into the model only
 * on OK. Mesh building runs on its own thread and is guarded by isOperating, which also blocks
 * closing the window. Undo and redo go to the layout model's edit history.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.IntConsumer;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import jp.lanlanex.design.psd.PsdDocument;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.telvifen.cubism.AppUpdater;

/**
 * The layout window of a PSD import: the texture pages with their meshes, the preview and eraser
 * tools, the layout settings, and OK to write the result into the model.
 */
public class MorphToolHost extends BaseDialog {
	public enum ToolMode { PREVIEW, ERASER }

	final PsdLayoutModel layoutModel;
	final MorphCanvas canvas;
	final JLabel status = new JLabel( " " );
	final JPanel settings = new JPanel( new GridLayout(0, 2, 4, 2) );
	final JToggleButton previewButton = new JToggleButton( "Preview", true );
	final JToggleButton eraserButton = new JToggleButton( "Eraser" );
	/**
	 * Holds the pages as they were when the window opened, since the combo box copies the array.
	 */
	final JComboBox<LayoutTexture> pages;

	MorphToolHost( Window anOwner, PsdLayoutModel aModel ){
		super( anOwner, "PSD Layout" );
		this.layoutModel = aModel;
		this.canvas = new MorphCanvas( this );
		canvas.setPreferredSize( new Dimension(640, 640) );
		pages = new JComboBox<LayoutTexture>( aModel.getTextures() );
		// Picking a page in the combo box makes it the model's selected page and resets the view
		// to it.
		pages.addActionListener( e -> selectPage((LayoutTexture)pages.getSelectedItem()) );
		// Grouped so only one tool is selected at a time. getToolMode reads which one.
		ButtonGroup tools = new ButtonGroup();
		tools.add( previewButton );
		tools.add( eraserButton );

		JPanel bar = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		bar.add( previewButton );
		bar.add( eraserButton );
		bar.add( pages );
		bar.add( button("Mesh", () -> runMeshes(false)) );
		bar.add( button("All meshes", () -> runMeshes(true)) );
		// Only asks the model to stop. The mesh thread ends on its own and then repaints.
		bar.add( button("Stop", () -> layoutModel.requestCancel()) );

		JPanel side = new JPanel( new BorderLayout(4, 4) );
		fillSettings();
		JPanel settingButtons = new JPanel( new GridLayout(1, 2, 4, 0) );
		settingButtons.add( button("Save settings", () -> layoutModel.saveSettings()) );
		// The fields are built again after a reset so they show the reset values. Without that
		// they would keep the old numbers.
		settingButtons.add( button("Reset settings", () -> { layoutModel.resetSettings(); fillSettings(); }) );
		JPanel top = new JPanel( new BorderLayout() );
		top.add( settings, BorderLayout.CENTER );
		top.add( settingButtons, BorderLayout.SOUTH );
		side.add( top, BorderLayout.NORTH );
		side.add( new JScrollPane(layoutModel.getLayoutView()), BorderLayout.CENTER );
		// Repaints so the orange frame follows the item selected in the list.
		layoutModel.getLayoutView().addListSelectionListener( e -> canvas.repaint() );

		JPanel content = new JPanel( new BorderLayout(4, 4) );
		content.add( bar, BorderLayout.NORTH );
		content.add( canvas, BorderLayout.CENTER );
		content.add( side, BorderLayout.EAST );
		content.add( status, BorderLayout.SOUTH );
		setContent( content );

		JMenuBar menus = new JMenuBar();
		JMenu edit = new JMenu( "Edit" );
		// Undo runs only when the history allows it, so the key does nothing when there is nothing
		// to undo.
		edit.add( menuItem("Undo", KeyEvent.VK_Z, () -> { if( layoutModel.getEditHistory().canUndo() ) layoutModel.getEditHistory().undo(); }) );
		edit.add( menuItem("Redo", KeyEvent.VK_Y, () -> { if( layoutModel.getEditHistory().canRedo() ) layoutModel.getEditHistory().redo(); }) );
		menus.add( edit );
		setJMenuBar( menus );
		// With no pages, no page is selected and the canvas paints nothing.
		if( aModel.getTextures().length > 0 ) selectPage( aModel.getTextures()[0] );
	}

	static JButton button( String aLabel, Runnable anAction ){
		JButton b = new JButton( aLabel );
		b.addActionListener( e -> anAction.run() );
		return b;
	}

	static JMenuItem menuItem( String aLabel, int aKey, Runnable anAction ){
		JMenuItem item = new JMenuItem( new AbstractAction(aLabel){
			public void actionPerformed( ActionEvent e ){
				anAction.run();
			}
		} );
		// The key is bound with Ctrl, so VK_Z gives Ctrl+Z.
		item.setAccelerator( KeyStroke.getKeyStroke(aKey, InputEvent.CTRL_DOWN_MASK) );
		return item;
	}

	/**
	 * The settings of the layout model, each as a number field that sets it.
	 */
	void fillSettings(){
		// The old fields are removed first so that a refill after a reset doesn't add a second set
		// of rows.
		settings.removeAll();
		PsdLayoutModel m = layoutModel;
		setting( "Layer margin", m.getLayerMargin(), 0, 100, m::setLayerMargin );
		setting( "Mesh margin", m.getPolygonMargin(), 0, 100, m::setPolygonMargin );
		setting( "Inner margin", m.getPolygonInnerMargin(), 0, 100, m::setPolygonInnerMargin );
		setting( "Least margin", m.getPolygonMinMargin(), 0, 100, m::setPolygonMinMargin );
		setting( "Density (px)", m.getPolygonDensity(), 2, 500, m::setPolygonDensity );
		setting( "Least points", m.getPolygonMinBoundsPt(), 2, 100, m::setPolygonMinBoundsPt );
		setting( "Alpha threshold", m.getThresholdAlpha(), 0, 254, m::setThresholdAlpha );
		// This is a static default of PsdLayoutModel, not this model's own value.
		setting( "Texture size", PsdLayoutModel.getDefaultTextureSize(), 64, 8192, PsdLayoutModel::setDefaultTextureSize );
		// The panel is laid out again so the new fields show.
		settings.revalidate();
	}

	void setting( String aLabel, int aValue, int aMin, int aMax, IntConsumer aSetter ){
		JSpinner spinner = new JSpinner( new SpinnerNumberModel(aValue, aMin, aMax, 1) );
		spinner.setName( aLabel );
		// Each change of the spinner is written to the model at once. No OK step is needed.
		spinner.addChangeListener( e -> aSetter.accept(((Number)spinner.getValue()).intValue()) );
		// A label and its spinner fill one row of the two-column grid.
		settings.add( new JLabel(aLabel) );
		settings.add( spinner );
	}

	void selectPage( LayoutTexture aPage ){
		layoutModel.selectTexture( aPage );
		layoutModel.getLayoutView().setListData( aPage.getItems() );
		// Fits the page into 600 screen pixels at an offset of 20, inside the canvas's preferred
		// 640. A 1024 page gets a scale of about 0.586.
		double scale = 600.0 / aPage.getSize();
		// Translation is set first and scaling comes after, so the 20-pixel offset is in screen
		// pixels and not scaled with the page.
		canvas.getViewAffine().setToTranslation( 20, 20 );
		canvas.getViewAffine().scale( scale, scale );
		refreshWorkCanvas();
	}

	/**
	 * Makes the meshes of the selected page, or of all, away from the event thread, so Stop can
	 * cancel them.
	 */
	void runMeshes( boolean anAll ){
		// Only one mesh run at a time. A click while one is running is ignored.
		if( layoutModel.isOperating() ) return;
		Thread t = new Thread( () -> {
			if( anAll ) layoutModel.updateAllTextures( true );
			else layoutModel.updateSelected( true );
			// The repaint is handed to the event thread because Swing components are updated
			// there.
			SwingUtilities.invokeLater( this::refreshWorkCanvas );
		}, "PSD meshes" );
		t.start();
	}

	public ToolMode getToolMode(){
		return eraserButton.isSelected() ? ToolMode.ERASER : ToolMode.PREVIEW;
	}

	public MorphCanvas getCanvas(){
		return canvas;
	}

	public void refreshWorkCanvas(){
		// The status line is left unchanged when there are no pages.
		if( layoutModel.getTextures().length > 0 ) status.setText( layoutModel.getStatusText() );
		canvas.repaint();
	}

	/** OK waits while meshes are being made. */
	@Override
	protected boolean canClose( boolean ok ){
		// Both OK and cancel are refused while meshes are being made, whatever ok says.
		return !layoutModel.isOperating();
	}

	/**
	 * Reads the PSD and lays its layers out; shown in the layout window, and written into the
	 * model on OK.
	 * @param aNewModel true replaces the current model by a new one sized to the PSD; false
	 * imports it again into the current model
	 * @return false when cancelled
	 */
	public static boolean importPsd( Window anOwner, File aFile, boolean aNewModel ) throws Exception {
		PsdDocument doc = PsdDocument.read( aFile );
		PsdLayoutModel model = PsdLayoutModel.loadSettings();
		model.setPsdSource( doc );
		// If the layout step returns false, the method stops here, before any window opens.
		if( !model.buildTextures(aNewModel) ) return false;
		model.updateAllTextures( true );
		MorphToolHost host = new MorphToolHost( anOwner, model );
		host.setVisible( true );
		// isOk is read once setVisible returns. The model is changed only on OK, while the app
		// views are refreshed in either case.
		if( host.isOk() ) model.applyToModel();
		AppUpdater.updateViews();
		AppUpdater.repaint();
		return host.isOk();
	}
}
