/*
 * Erases pixels with a round brush along each drag segment. The same line of dabs clears every
 * mapped layer's PSD image and the target's source and rendered images, and the work canvas is
 * then refreshed. While the first event of a drag runs, the pre-stroke source and rendered images
 * are copied, and each PSD layer that the stroke passes near gets a LayerEraseRecord. On release,
 * the copies and the records go into one EraseEdit on the edit history, and the per-drag state is
 * reset. If Tab is held at press time, the whole drag changes the shared brush size instead of
 * erasing. paintOverlay draws a grey circle the size of the brush at the cursor.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;
import jp.telvifen.type_editor.LDRect;
import jp.telvifen.type_editor.image.LDImage;
import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.DrawUtil;
import jp.lanlanex.graphics.GraphicsUtil;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.graphics.ShapeUtil;
import jp.lanlanex.graphics.interpolate.Interpolator;
import jp.lanlanex.graphics.canvas.GraphicsCanvas;
import jp.lanlanex.util.UtGui;

class EraserTool extends Tool {
	/**
	 * The latest event. paintOverlay reads its view point to place the brush preview. The
	 * constructor seeds it with the first event, so the preview shows before any drag.
	 */
	ToolEvent dragEvent;

	/**
	 * Set only in pressed, from the Tab key state, and kept for the whole drag.
	 */
	boolean fastMode = false;

	/**
	 * {@link LayerEraseRecord} オブジェクトをレイヤー単位で紐づく
	 */
	HashMap /* <Layer(key) , LayerEraseRecord(value) > */ erasedLayers = new HashMap();

	/**
	 * Copies of the target's source image and rendered image, taken just before the first erase of
	 * a drag. They are set together and handed to EraseEdit. A null sourceMask means the next
	 * stroke must take new copies.
	 */
	BufferedImage sourceMask; // <- Source Panel
	BufferedImage textureMask; // <- Rendered Panel

	/**
	 * The shared factory. It supplies the host, with its canvas and layout model, and the brush
	 * size that this tool both reads and writes.
	 */
	final MorphToolFactory controller;

	// ---- Initialize ----
	public EraserTool(MorphToolFactory mtF, ToolEvent firstEvent) {
		super();

		this.controller = mtF;

		this.dragEvent = firstEvent;
	}

	@Override
	public boolean isSameTool(Tool tool) {
		// Any EraserTool counts as the same tool. Any other class does not.
		if (!this.getClass().equals(tool.getClass())) {
			return false; // 自分自身以外なら問答無用。
		}

		return true;
	}

	@Override
	public void pressed(ToolEvent event) {

		try {

			// ---- FastMode Check! ----
			fastMode = UtGui.isKeyPressed(KeyEvent.VK_TAB);

			// ---- Init ----

			GraphicsCanvas canvas = controller.host.getCanvas();
			this.dragEvent = event;

			// Fast mode sets the brush diameter to twice the larger absolute drag delta. For
			// example, a delta of (−7, 3) gives 14.
			if (fastMode) {
				// edit size
				double brushSize = Math.max(Math.abs(event.getDeltaX()), Math.abs(event.getDeltaY()));
				controller.brushSize = brushSize * 2.0;
			} else {
				paintStroke(event, canvas);
			}

			canvas.repaint();
		} catch (Exception e) {
			// Exceptions, including a non-invertible transform from paintStroke, are printed and
			// swallowed, so one bad event does not end the tool.
			e.printStackTrace();
		}

	}

	//------------------------------------------------------------------------
	// UndoableEdit処理
	//------------------------------------------------------------------------

	/** リアルタイム消しゴム　終了時点 */
	@Override
	public void released(ToolEvent event) {
		MorphCanvas canvas = controller.host.getCanvas();

		PsdLayoutModel table = controller.host.layoutModel;

		// set object
		EraseEdit e = new EraseEdit(controller, 0, (LayerEraseRecord[]) erasedLayers.values().toArray(new LayerEraseRecord[0]), sourceMask, textureMask);

		// ------ Set Listener ------
		e.addEditListener(new RepaintListener(this, canvas));

		// ---- Post Process -----
		{
			// The records were already copied into an array by toArray, so clearing the map
			// afterwards leaves the edit intact. Setting sourceMask to null makes the next drag
			// take fresh copies of both images.
			table.getEditHistory().addEdit(e);
			erasedLayers.clear();
			sourceMask = null;
		}
	}

	@Override
	public void dragged(ToolEvent event) {

		try {
			// ---- Init ----
			this.dragEvent = event;
			GraphicsCanvas canvas = controller.host.getCanvas();

			// Uses fastMode as decided at press time, even if Tab has been released since.
			if (fastMode) {
				double brushSize = Math.max(Math.abs(event.getDeltaX()), Math.abs(event.getDeltaY()));
				controller.brushSize = brushSize * 2.0;
			} else {
				paintStroke(event, canvas);
			}

			canvas.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 筆のストローク */
	private void paintStroke(ToolEvent event, GraphicsCanvas canvas) throws NoninvertibleTransformException{

		double brushSize = controller.brushSize;

		// A zero brush size returns before the selection is cleared or any image is copied or
		// changed.
		if (brushSize == 0) {
			return;
		}

		PsdLayoutModel table = controller.host.layoutModel;

		// The selection is cleared on every stroke that erases.
		table.clearSelection(); // Clear Selection
		EditTarget target = table.getTarget();

		// ---- SourcePanel ----
		// current

		LDImage desImage = target.getImage();
		BufferedImage rImage = target.getRenderedImage();
		BufferedImage sImage = desImage.getImage();

		// Setting
		EditPoint point1 = event.previous.getModelPoint();
		EditPoint point2 = event.current.getModelPoint();

		double distance = point1.distance(point2);

		// The number of dabs is one per fifth of the brush diameter along the segment, capped at
		// ceil(distance) and raised to at least 2. For example, distance 30 with brush 50 gives
		// 30/10 = 3. Distance 0 gives 0, which becomes 2 dabs on the same point.
		int swaths = (int) (distance / (brushSize * 0.2));
		int maxLimits = (int) Math.ceil(distance);

		if (swaths > maxLimits) {
			swaths = maxLimits;
		}

		if (swaths < 2) {
			swaths = 2;
		}


		// ---- 以下　情報の保存後 ----
		if (sourceMask == null) {  // sourceMask == textureMask == null
			sourceMask = ImageUtil.duplicate(sImage);
			textureMask = ImageUtil.duplicate(rImage);
		}

		// ---- layer maskをグラフィック */
		MappedLayer[] mTargets = target.getMappedLayers();

		for (int i = 0; i < mTargets.length; i++) {

			// ---- 1a. Re(SelectionRegion) <-> ImageLayer  Updating  ----
			// modify layer shape according to re(selection)
			MappedLayer m = mTargets[i];
			LDAffineTransform mAff = m.getImageAffine();

			PsdLayer ldl = m.getPsdLayer();
			LDAffineTransform ldlA = ldl.getAffine();

			// ストロークに近いレイヤーを記録する。
			if (isLayerNearStroke(ldl, point1, point2, brushSize, mAff)) {
				if (erasedLayers.get(ldl) == null) {
					LayerEraseRecord e = new LayerEraseRecord(controller, ldl);
					erasedLayers.put(ldl, e);
				}
			}

			Graphics2D g = ldl.getImageData().getImage().createGraphics();

			Composite orgCs = g.getComposite();

			// With DST_OUT and a fully opaque paint, each oval clears the destination's alpha
			// where it lands, whatever the colour.
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1f));

			GraphicsUtil.prepare(g);

			// Model-space points are mapped by mAff first and then by ldlA, which places the dabs
			// in the layer image's own pixels.
			g.transform(ldlA);
			g.transform(mAff);


			for (int j = 0; j < swaths; j++) {
				// t = j/(swaths − 1) runs from 0 to 1 inclusive, so both endpoints get a dab;
				// swaths ≥ 2 keeps the divisor non-zero. For example, swaths = 3 gives t = 0, 0.5
				// and 1.
				EditPoint point = (EditPoint) Interpolator.interpolatePoint(point1, point2, j / (swaths - 1.0), new EditPoint());
				DrawUtil.fillOval(g, point.x - brushSize * 0.5, point.y - brushSize * 0.5, brushSize, brushSize, new Color(0xFFFFFFFF, true));
			}

			g.setComposite(orgCs);
			g.dispose();
		}

		// -------------- Masking CurrentImage and table.rendered -----------------------------------------------

		Graphics2D g = sImage.createGraphics();

		GraphicsUtil.prepare(g);

		{ // source image

			Composite oldCom = g.getComposite();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1f));


			for (int j = 0; j < swaths; j++) {
				EditPoint point = (EditPoint) Interpolator.interpolatePoint(point1, point2, j / (swaths - 1.0), new EditPoint());
				DrawUtil.fillOval(g, point.x - brushSize * 0.5, point.y - brushSize * 0.5, brushSize, brushSize, new Color(0xFFFFFFFF, true));
			}


			g.setComposite(oldCom);
			g.dispose();

		}

		{ // rendered image

			g = rImage.createGraphics();

			GraphicsUtil.prepare(g);

			Composite oldCom = g.getComposite();

			g.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1f));

			for (int j = 0; j < swaths; j++) {
				EditPoint point = (EditPoint) Interpolator.interpolatePoint(point1, point2, j / (swaths - 1.0), new EditPoint());

				DrawUtil.fillOval(g, point.x - brushSize * 0.5, point.y - brushSize * 0.5, brushSize, brushSize, new Color(0xFFFFFFFF, true));
			}

			g.setComposite(oldCom);

			g.dispose();
		}

		// ---- 作業要素のキャンバスを更新 ----
		controller.host.refreshWorkCanvas();
	}

	/**
	 * The stroke endpoints go into layer space through mAff, and the box they span is grown by
	 * brushSize × the larger of mAff's two scales + 2. For example, brush 50 at scale 0.5 grows
	 * the box by 27. The layer counts as near if its bounding shape intersects the grown box.
	 */
	private boolean isLayerNearStroke(PsdLayer ldl, EditPoint point1, EditPoint point2, double brushSize, LDAffineTransform mAff) {

		point1 = mAff.transform(point1, null);
		point2 = mAff.transform(point2, null);

		double scale = Math.max(mAff.getScaleX(), mAff.getScaleY()); // 膨張の為に便宜的にscaleを利用


		LDRect test = new LDRect(point1, point2);
		test = ShapeUtil.grow(test, brushSize * scale + 2);

		return ldl.getBoundingShape().intersects(test);

	}

	@Override
	public void paintOverlay(Graphics2D g) {
		// No preview is drawn before the first event.
		if (dragEvent == null) {
			return;
		}

		// プレビュー用 円を　置く
		GraphicsCanvas canvas = controller.host.getCanvas();
		LDAffineTransform cAA = canvas.getViewAffine();

		EditPoint cCurrent = dragEvent.current.getViewPoint();
		// Converts the brush to view pixels using the mean of the view's x and y scales. For
		// example, scales of 2 and 2 with brush 50 give a 100-pixel circle centred on the cursor.
		double canvasBrushSize = (cAA.getScaleX() + cAA.getScaleY()) / 2.0 * controller.brushSize;

		DrawUtil.drawOval(g, cCurrent.x - canvasBrushSize * 0.5, cCurrent.y - canvasBrushSize * 0.5, canvasBrushSize, canvasBrushSize, Color.GRAY);
	}
}
