/*
 * Draws one morph over its texture and turns pointer input into edits of it. createTool picks a
 * tool from the editor's mode, the point or line under the pointer and held keys; the static
 * helpers work on a canvas passed as owner. Adding points and rebuilding the mesh are repeated on
 * the linked morphs, so their point lists keep the same length and order. Undo works by snapshot:
 * saved holds the meshes as of the last step, and notifyChanged records a MeshEdit only when the
 * meshes differ from it.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import jp.lanlanex.design.layer.transform.TransformTarget;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.progress.ProgressListener;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.geom.polygon.PolygonBuilder;
import jp.lanlanex.graphics.GraphicsMath;
import jp.lanlanex.graphics.canvas.CanvasPanel;
import jp.lanlanex.graphics.canvas.GraphicsCanvas;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.mesh.data.ColorSampler;
import jp.lanlanex.mesh.data.MeshData;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.util.SettingsStore;
import jp.lanlanex.util.UtGui;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * The canvas of the mesh editor: it shows the edited morph over its texture, picks the tool for
 * the pointer from the mode and what is under it, and keeps the linked morphs (every morph of the
 * edited set) in step. Each change it is told of, and each release, is one undo step.
 */
public class MorphCanvas extends GraphicsCanvas implements TransformTarget
{
	static final String SETTINGS = "jp.telvifen.cubism.ui.morphEditor.MorphCanvas" ;
	/** Whether the tools report their changes (each report may make an undo step). */
	static boolean autoNotify = true ;
	/** The screen distance within which a selected point is joined to a new or pressed point. */
	static final double CONNECT_RANGE = 150 ;
	/** The screen distance within which a line is under the pointer. */
	static final double LINE_RANGE = 5 ;

	/**
	 * editState, editTarget and options are the same object under three names, each used for one
	 * concern.
	 */
	final MorphEditModel editState ;
	/** What is edited: the model's morph and texture. */
	final MorphEditModel editTarget ;
	final MorphEditModel options ;
	final PointSelection selection = new PointSelection() ;
	/** The brush radius in screen pixels. */
	float brushSize = 10 ;
	/** The size of the points, 10 to 60: a third of it is their diameter and reach in pixels. */
	double pointSize = ((Integer)SettingsStore.get(SETTINGS, "pointSize", Integer.valueOf(15))).intValue() ;
	/** The meshes as of the last undo step. */
	MeshState saved ;

	public MorphCanvas(MorphEditModel editState)
	{
		this.editState = editState ;
		this.editTarget = editState ;
		this.options = editState ;
		// Lets the edit model reach its canvas.
		editState.canvas = this ;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Each release closes an undo step covering everything since the last one.
				notifyChanged() ;
			}
		}) ;
	}

	//======================================================
	//  The morphs
	//======================================================
	BasicMorph[] getModelMorphs() {
		ArrayList<BasicMorph> list = new ArrayList<BasicMorph>() ;
		for(DDMorph m : editState.getMorphs()) {
			// Duplicates are dropped so a morph shared by several draw data is snapshot and
			// restored once.
			if(m.getMorph() != null && !list.contains(m.getMorph())) list.add(m.getMorph()) ;
		}
		return list.toArray(new BasicMorph[0]) ;
	}

	BasicMorph[] getTextureMorphs() {
		ArrayList<BasicMorph> list = new ArrayList<BasicMorph>() ;
		for(DDMorph m : editState.getMorphs()) {
			if(m.getTextureMorph() != null && !list.contains(m.getTextureMorph())) list.add(m.getTextureMorph()) ;
		}
		return list.toArray(new BasicMorph[0]) ;
	}

	/** Every morph of the edited set, the edited one among them. */
	BasicMorph[] getLinkedMorphs() {
		ArrayList<BasicMorph> list = new ArrayList<BasicMorph>() ;
		for(BasicMorph m : getTextureMorphs()) list.add(m) ;
		// Texture morphs come first, then model morphs not yet listed; the order stays the same
		// between calls, which sameAs needs since it compares morphs position by position.
		for(BasicMorph m : getModelMorphs()) if(!list.contains(m)) list.add(m) ;
		return list.toArray(new BasicMorph[0]) ;
	}

	/** A new set of morphs: nothing selected, its state the start of the undo history. */
	void morphsChanged() {
		selection.clear() ;
		// The baseline is taken fresh, so the first undo step records only edits made after this.
		saved = new MeshState(getLinkedMorphs()) ;
		resetView() ;
	}

	//======================================================
	//  Changes and undo
	//======================================================
	void refresh() {
		repaint() ;
	}

	void updateMesh() {
		for(BasicMorph m : getLinkedMorphs()) m.update() ;
	}

	/** Makes an undo step of the change since the last one, if there is any. */
	void notifyChanged() {
		// Before the first morphsChanged there is no baseline and nothing to record.
		if(saved == null) return ;
		MeshState now = new MeshState(getLinkedMorphs()) ;
		if(now.sameAs(saved)) return ;
		editState.getUndoManager().addEdit(new MeshEdit(this, saved, now)) ;
		saved = now ;
	}

	void restore(MeshState state) {
		state.restore() ;
		selection.clear() ;
		// Taking the restored state as the baseline keeps the next mouse release from recording
		// the undo itself as a new step.
		saved = new MeshState(getLinkedMorphs()) ;
		repaint() ;
	}

	public void setTransform(LDAffineTransform transform) {
		updateMesh() ;
	}

	//======================================================
	//  The view
	//======================================================
	LDAffineTransform getViewTransform() {
		return getViewAffine() ;
	}

	/** Fits the texture (the 0..1 square of the texture morph) into the canvas. */
	void resetView() {
		TextureImage tex = editTarget.getTexture() ;
		double w = tex == null ? 1 : tex.getWidth() ;
		double h = tex == null ? 1 : tex.getHeight() ;
		// Leaves 20 pixels on each side. Example: a 440 by 340 canvas and a 200 by 100 texture
		// give s = min(400/200, 300/100) = 2; the floor of 0.01 keeps the scale positive while the
		// canvas is still under 40 pixels.
		double s = Math.max(Math.min((getWidth() - 40) / w, (getHeight() - 40) / h), 0.01) ;
		// With s = 2 the texture spans 400 by 200 pixels, so the offset is (20, 70) and the unit
		// square maps onto that centred area.
		AffineTransform t = AffineTransform.getTranslateInstance((getWidth() - w * s) / 2, (getHeight() - h * s) / 2) ;
		t.scale(w * s, h * s) ;
		getViewAffine().setTransform(t) ;
		repaint() ;
	}

	boolean isInRange(Point2D pos, MoPoint point, MoLine line) {
		// An end of the given line never counts as in range. Distance is measured in screen pixels
		// after the view transform, so the range does not change with zoom.
		if(line != null && line.hasPointIndex(point.getIndex())) return false ;
		LDAffineTransform t = getViewTransform() ;
		return t.transform(pos, null).distance(t.transform(point, null)) <= CONNECT_RANGE ;
	}

	double getPointRadius() {
		// Example: the default size 15 gives 5 pixels, used both as the drawn dot's diameter and
		// as the pick distance.
		return pointSize / 3 ;
	}

	//======================================================
	//  The tools
	//======================================================
	@Override
	protected Tool createTool(ToolEvent event) {
		BasicMorph morph = editTarget.getMorph() ;
		if(morph == null) return new IdleTool(this) ;
		EditPoint view = event.current.getViewPoint() ;
		EditPoint pos = event.getModelPoint() ;
		MoPoint p = findPoint(morph, view) ;
		// A point wins over a line: lines are only searched when no point is under the pointer.
		MoLine l = p == null ? findLine(morph, view) : null ;
		Tool t ;
		switch(editState.tool) {
		case POINT:
			t = p != null ? new PointMoveTool(this, p) : new PointAddTool(this, pos) ;
			break ;
		case LINE:
			t = p != null ? new PointMoveTool(this, p) : l != null ? new LineAddTool(this, pos, l) : new PointSelectTool(this) ;
			break ;
		case EDIT:
			// Ctrl is checked before Alt, so with both held the MoveAllPointsTool wins; with Alt
			// the canvas itself is the transform layer's target.
			if(UtGui.isKeyPressed(KeyEvent.VK_CONTROL)) t = new MoveAllPointsTool(this) ;
			else if(UtGui.isKeyPressed(KeyEvent.VK_ALT)) t = new PointTransformLayer(this, this) ;
			else t = p != null ? new PointToggleSelectTool(this, p) : new PointSelectTool(this) ;
			break ;
		case MOVE:
			t = new MoveAllPointsTool(this) ;
			break ;
		case ADD_POINTS:
			t = p != null ? new PointMoveTool(this, p) : l != null ? new LineAddTool(this, pos, l) : new PointAddTool(this, pos) ;
			break ;
		// Every other mode, DELETE_POINTS among them, picks a delete tool for the point, else for
		// the line, else a brush at the pointer.
		default:
			t = p != null ? new PointDeleteTool(this, p) : l != null ? new LineDeleteTool(this, l) : new BrushDeleteTool(this, pos) ;
		}
		// Tools without a target of their own stay while the pointer moves; those that preview at
		// the pointer follow it.
		Tool current = getTool() ;
		// Any other tool of the same class, a PointMoveTool for instance, is replaced by the new
		// one.
		if(current != null && current.getClass() == t.getClass()) {
			if(current instanceof PointAddTool) {
				((PointAddTool)current).position = pos ;
				return current ;
			}
			// A line-add preview is kept only while the same line stays under the pointer.
			if(current instanceof LineAddTool && ((LineAddTool)current).line == l) {
				((LineAddTool)current).position = pos ;
				return current ;
			}
			if(current instanceof BrushDeleteTool || current instanceof PointSelectTool) return current ;
		}
		return t ;
	}

	MoPoint findPoint(BasicMorph morph, EditPoint view) {
		MoPoint best = null ;
		// Starting from the radius means only points within it count; of those the nearest wins,
		// and on a tie the later one.
		double bestD = getPointRadius() ;
		for(MoPoint p : morph.getPoints()) {
			double d = getViewTransform().transform(p, null).distance(view) ;
			if(d <= bestD) {
				best = p ;
				bestD = d ;
			}
		}
		return best ;
	}

	MoLine findLine(BasicMorph morph, EditPoint view) {
		MoPoint[] pts = morph.getPoints() ;
		LDAffineTransform t = getViewTransform() ;
		for(MoLine l : morph.getLines()) {
			// The first line within LINE_RANGE screen pixels in the morph's order is taken, not
			// necessarily the nearest.
			if(GraphicsMath.nearestOnSegment(t.transform(pts[l.startIndex], null), t.transform(pts[l.endIndex], null), view)[0] <= LINE_RANGE) return l ;
		}
		return null ;
	}

	/**
	 * Adds a point to the morph and its counterpart to every linked morph, near the counterpart of
	 * the morph's nearest point; with auto-connect on, joins it to the selected points in range.
	 */
	static MoPoint addPointAt(MorphCanvas owner, BasicMorph morph, float x, float y) {
		EditPoint pos = new EditPoint(x, y) ;
		PointItem[] selected = owner.selection.getItems() ;
		boolean[] join = new boolean[selected.length] ;
		for(int i = 0 ; i < selected.length ; i++) {
			// Whether to join each selected point is decided once, from the edited morph's
			// position, and reused for every linked morph so all get the same lines.
			join[i] = owner.options.isAutoConnect() && owner.isInRange(pos, (MoPoint)selected[i], null) ;
		}
		// Linked morphs get their points before the edited one does: mapPoint needs both morphs to
		// have the same number of points, and adding to the edited morph first would make it fall
		// back to the unmapped spot.
		for(BasicMorph m : owner.getLinkedMorphs()) {
			if(m == morph) continue ;
			EditPoint q = mapPoint(morph, m, x, y) ;
			MoPoint added = m.addPoint(q.x, q.y) ;
			for(int i = 0 ; i < selected.length ; i++) {
				if(join[i]) m.connect(m.findCorrespondingPoint(selected[i]), added) ;
			}
		}
		MoPoint added = morph.addPoint(x, y) ;
		for(int i = 0 ; i < selected.length ; i++) {
			if(join[i]) morph.connect((MoPoint)selected[i], added) ;
		}
		return added ;
	}

	/**
	 * Where a spot of one morph falls in another of the same points: its offset from the nearest
	 * point, scaled by the ratio of the two morphs' bounds, from that point's counterpart.
	 */
	static EditPoint mapPoint(BasicMorph from, BasicMorph to, double x, double y) {
		MoPoint[] a = from.getPoints() ;
		MoPoint[] b = to.getPoints() ;
		if(a.length == 0 || a.length != b.length) return new EditPoint(x, y) ;
		Rectangle2D ra = bounds(a) ;
		Rectangle2D rb = bounds(b) ;
		// A zero-width or zero-height bound would divide by zero, so that axis keeps scale 1.
		double sx = ra.getWidth() > 0 ? rb.getWidth() / ra.getWidth() : 1 ;
		double sy = ra.getHeight() > 0 ? rb.getHeight() / ra.getHeight() : 1 ;
		MoPoint n = from.findNearestPoint(new EditPoint(x, y)) ;
		// The counterpart is the point with the same index, so both morphs must list their points
		// in the same order.
		MoPoint m = b[n.getIndex()] ;
		// Example: edited bounds 0.5 wide and linked bounds 1 wide give sx = 2; nearest point
		// (0.2, 0.2) with counterpart (0.4, 0.3) maps the spot (0.25, 0.2) to (0.5, 0.3).
		return new EditPoint(m.x + (x - n.x) * sx, m.y + (y - n.y) * sy) ;
	}

	static Rectangle2D bounds(Point2D[] points) {
		Rectangle2D r = new Rectangle2D.Double(points[0].getX(), points[0].getY(), 0, 0) ;
		for(Point2D p : points) r.add(p) ;
		return r ;
	}

	/** Moves the selected points of the edited morph by the pointer's step. */
	static void moveSelection(MorphCanvas owner, ToolEvent event) {
		for(PointItem item : owner.selection.getItems()) {
			MoPoint p = (MoPoint)item ;
			// Only the edited morph's selected points move, by the step in model units; linked
			// morphs are not touched here.
			p.setPosition(p.x + event.getModelDx(), p.y + event.getModelDy()) ;
		}
	}

	//======================================================
	//  Commands
	//======================================================
	/**
	 * Mirrors the selected points (all points when none is selected) of the edited morph about the
	 * middle of their bounds: left to right when horizontal, else top to bottom.
	 */
	void reflect(boolean horizontal) {
		BasicMorph morph = editTarget.getMorph() ;
		if(morph == null) return ;
		Point2D[] points = selection.getItems().length > 0 ? toPoints(selection.getItems()) : morph.getPoints() ;
		if(points.length == 0) return ;
		Rectangle2D r = bounds(points) ;
		for(Point2D p : points) {
			// Example: bounds 0.2 to 0.6 send x = 0.3 to 0.2 + 0.6 - 0.3 = 0.5, so the extremes
			// swap and the bounds stay the same.
			if(horizontal) ((MoPoint)p).setPosition(r.getMinX() + r.getMaxX() - p.getX(), p.getY()) ;
			else ((MoPoint)p).setPosition(p.getX(), r.getMinY() + r.getMaxY() - p.getY()) ;
		}
		// A command is not ended by a mouse release, so it records its own undo step.
		notifyChanged() ;
		repaint() ;
	}

	static Point2D[] toPoints(PointItem[] items) {
		Point2D[] points = new Point2D[items.length] ;
		for(int i = 0 ; i < items.length ; i++) points[i] = (MoPoint)items[i] ;
		return points ;
	}

	/**
	 * Builds a mesh over the texture's visible pixels, in the bounds of the edited mesh (the whole
	 * texture when it has under three points), and gives it to the edited morph and, placed from
	 * their old points, to every linked morph; one undo step. Nothing changes when the area shows
	 * nothing.
	 */
	void autoPolygon() {
		final TextureImage tex = editTarget.getTexture() ;
		BasicMorph morph = editTarget.getMorph() ;
		if(tex == null || morph == null) return ;
		final int w = tex.getWidth() ;
		final int h = tex.getHeight() ;
		Rectangle area = new Rectangle(0, 0, w, h) ;
		if(morph.getPoints().length >= 3) {
			Rectangle2D r = bounds(morph.getPoints()) ;
			// Example: a 200 by 100 texture and bounds x 0.1 to 0.5, y 0.2 to 0.6 give the pixel
			// area (20, 20, 80, 40); getBounds rounds outward and the intersection keeps it on the
			// texture.
			area = area.intersection(new Rectangle2D.Double(r.getX() * w, r.getY() * h, r.getWidth() * w, r.getHeight() * h).getBounds()) ;
		}
		PolygonBuilder builder = new PolygonBuilder() ;
		builder.setSampler(new ColorSampler() {
			public int sampleColor(int x, int y) {
				// Off-texture and fully transparent pixels both read as -1, set apart from
				// colours, which come back as 0 to 0xFFFFFF with alpha dropped.
				if(x < 0 || y < 0 || x >= w || y >= h) return -1 ;
				int argb = tex.getImage().getRGB(x, y) ;
				return (argb >>> 24) == 0 ? -1 : argb & 0xFFFFFF ;
			}

			public int getTextureId() {
				return 0 ;
			}
		}) ;
		MeshData mesh = builder.build(area, 1, 1, new QuietProgress()) ;
		Point2D[] pts = mesh.getPoints() ;
		if(pts.length == 0) return ;
		BasicMorph[] linked = getLinkedMorphs() ;
		double[][] points = new double[linked.length][pts.length * 2] ;
		int[][] lines = new int[linked.length][] ;
		for(int k = 0 ; k < linked.length ; k++) {
			for(int i = 0 ; i < pts.length ; i++) {
				// Pixel positions are divided by the texture size to get back to the 0..1 square
				// the morph uses.
				EditPoint q = new EditPoint(pts[i].getX() / w, pts[i].getY() / h) ;
				// Mapping uses the morphs' old points, which is why every row is computed before
				// restore replaces them.
				if(linked[k] != morph) q = mapPoint(morph, linked[k], q.x, q.y) ;
				points[k][i * 2] = q.x ;
				points[k][i * 2 + 1] = q.y ;
			}
			// The links, read as start and end index pairs, are the same for every morph, so all
			// stay connected alike.
			lines[k] = mesh.getLinks() ;
		}
		// All linked morphs are rebuilt together, then notifyChanged compares them with saved and
		// records one undo step.
		new MeshState(linked, points, lines).restore() ;
		selection.clear() ;
		notifyChanged() ;
		repaint() ;
	}

	/** A progress that reports nowhere and is never canceled. */
	static class QuietProgress implements ProgressListener {
		public void checkCanceled() {
		}

		public void startGroup(int index, String name, boolean isOuter) {
		}

		public void endGroup() {
		}

		public void setTotal(int total) {
		}

		public void setProgress(int count) {
		}

		public void updateCount(int count) {
		}

		public void finished() {
		}

		public void failed(boolean canRetry) {
		}

		public void showMessage(String message) {
		}

		public boolean isCanceled() {
			return false ;
		}
	}

	//======================================================
	//  Painting
	//======================================================
	@Override
	protected void paintCanvas(Graphics2D g) {
		if(Boolean.TRUE.equals(getClientProperty(CanvasPanel.SMOOTH))) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON) ;
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR) ;
		}
		TextureImage tex = editTarget.getTexture() ;
		if(tex != null && tex.getImage() != null) {
			g.setColor(Color.WHITE) ;
			// Drawing here is in model units, so the texture fills the unit square: its image is
			// scaled by 1/width and 1/height, e.g. 1/200 and 1/100 for a 200 by 100 texture, over
			// a white ground.
			g.fill(new Rectangle2D.Double(0, 0, 1, 1)) ;
			g.drawImage(tex.getImage(), AffineTransform.getScaleInstance(1.0 / tex.getWidth(), 1.0 / tex.getHeight()), null) ;
		}
		BasicMorph morph = editTarget.getMorph() ;
		if(morph == null) return ;
		try {
			// Undoing the view transform returns to screen pixels, so lines, dots and labels keep
			// their size at any zoom while each point is placed at its view position.
			g.transform(getViewTransform().createInverse()) ;
		} catch(NoninvertibleTransformException e) {
			return ;
		}
		LDAffineTransform t = getViewTransform() ;
		MoPoint[] pts = morph.getPoints() ;
		EditPoint[] view = new EditPoint[pts.length] ;
		for(int i = 0 ; i < pts.length ; i++) view[i] = t.transform(pts[i], null) ;
		if(editState.showMesh) {
			g.setStroke(new BasicStroke(1)) ;
			g.setColor(new Color(0, 0, 255, 160)) ;
			for(MoLine l : morph.getLines()) {
				g.draw(new java.awt.geom.Line2D.Double(view[l.startIndex], view[l.endIndex])) ;
			}
		}
		double r = getPointRadius() ;
		for(int i = 0 ; i < pts.length ; i++) {
			g.setColor(selection.contains(pts[i]) ? Color.RED : Color.BLUE) ;
			g.fill(new java.awt.geom.Ellipse2D.Double(view[i].x - r / 2, view[i].y - r / 2, r, r)) ;
			if(editState.showPointIndex) {
				g.setColor(Color.BLACK) ;
				g.drawString(String.valueOf(i), (float)(view[i].x + r), (float)(view[i].y - r)) ;
			}
		}
	}
}
