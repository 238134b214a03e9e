/*
 * Converts between the editor's meshes and morph draw data. A mesh is a point array plus a flat
 * array of index pairs for links. createMorphFromPoints builds a new DDMorph with a normalised
 * texture morph and a body morph. updateMorphFromPoints writes edited mesh points back into a
 * creator's existing texture morphs. morphToPoints turns a BasicMorph back into an EditMesh tagged
 * with its creator. The class also sorts layers, finds the source region paired with a PSD layer
 * through a LayerPairIndex (asking the user when several match), filters editable layers and
 * collects the morph creators of a region.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import i18n.Messages;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;
import jp.telvifen.cubism.ui.morphtool.dialog.J1SelectLayerImageDialog;
import jp.telvifen.type_editor.LDAffineTransform;
import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.design.psd.layer.similarity.MyLayerIdentifier;
import jp.lanlanex.graphics.transform.SimpleAffineTransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.mesh.data.EditMesh;
import jp.lanlanex.mesh.data.MeshData;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.edit.UiException;
import jp.lanlanex.util.UtGui;

/**
 * MorphTool ↔ MorphEditor変換ツール
 */
public class MorphConverter {
	/**
	 * The property key under which morphToPoints stores the owning creator on the mesh.
	 */
	static final public Object DRAW_KEY = new Object();

	/**
	 * 変換
	 *
	 * @param source :編集対象となる画像
	 * @param mesh :頂点の情報
	 * @return
	 * @throws NoninvertibleTransformException
	 * @throws TransformException
	 * @throws UiException
	 */
	public static DDMorph createMorphFromPoints(MappedLayer source, TextureImage world, MeshData mesh) throws NoninvertibleTransformException, TransformException, UiException {
		// Both morphs start from the same points mapped by the relative affine. The texture morph
		// divides them by the world size, and the body morph keeps them and then applies the image
		// affine. For example, a 1024×512 world maps (512, 256) to (0.5, 0.5).
		int worldWidth = world.getWidth();
		int worldHeight = world.getHeight();

		float magnifierWidth = 1.0f / worldWidth;
		float magnifierHeight = 1.0f / worldHeight;

		Point2D[] points = mesh.getPoints();
		// Links come in pairs (lines[i], lines[i + 1]). Each index must be a valid position in
		// points.
		int[] lines = mesh.getLinks();

		ArrayList mPoints = new ArrayList(); // ModifyPoint
		{
			DDMorph morph = new DDMorph();

			LDAffineTransform affine = source.getRelativeAffine();
			// One scratch point is reused for every transform in both loops.
			EditPoint point = new EditPoint();

			BasicMorph preMo = new BasicMorph();

			// ---- Pre ----
			{
				// add points
				for (int i = 0, size = points.length; i < size; i++) {
					Point2D point1 = points[i];
					point.setLocation((float) point1.getX(), (float) point1.getY());
					affine.transform(point, point);
					MoPoint mPoint = preMo.addPoint(point.x * magnifierWidth, point.y * magnifierHeight);
					mPoints.add(mPoint);
				}
				// add links
				for (int i = 0; i < lines.length; i += 2) {
					int aId = lines[i];
					int bId = lines[i + 1];

					MoPoint pointA = (MoPoint) mPoints.get(aId);
					MoPoint pointB = (MoPoint) mPoints.get(bId);

					preMo.connect(pointA, pointB);
				}
				preMo.setFixed(true);
				preMo.update();

				morph.setTextureMorph(preMo);

			}
			// ---- body ----
			{
				BasicMorph mo = new BasicMorph();
				// The list is cleared so that link indices refer to the body morph's points and
				// not the texture morph's.
				mPoints.clear();

				// add points
				for (int i = 0, size = points.length; i < size; i++) {
					Point2D point1 = points[i];
					point.setLocation((float) point1.getX(), (float) point1.getY());
					affine.transform(point, point);
					MoPoint mPoint = mo.addPoint(point.x, point.y);
					mPoints.add(mPoint);
				}
				// add links
				for (int i = 0; i < lines.length; i += 2) {
					int aId = lines[i];
					int bId = lines[i + 1];

					MoPoint pointA = (MoPoint) mPoints.get(aId);
					MoPoint pointB = (MoPoint) mPoints.get(bId);

					mo.connect(pointA, pointB);
				}

				LDAffineTransform imageAffine = source.getImageAffine();
				mo.transform(new SimpleAffineTransform(imageAffine), 1);

				mo.setFixed(true);

				// reference
				mo.setReference(preMo);

				morph.setMorph(mo); //mesh
			}

			return morph;
		}
	}

	/**
	 * 編集によって変化したメッシュを変形要素メッシュに適用する
	 */
	public static DDMorph updateMorphFromPoints(DrawDataCreator creator, MappedLayer source, TextureImage textureImage, EditMesh cmesh) {
		// Points are first mapped by the relative affine and then scaled by 1/width and 1/height.
		// For example, with a 1024-wide texture, x = 256 becomes 0.25. All updates happen in place
		// on the creator's morphs; the DDMorph returned is newly constructed here.
		double tw = 1d / textureImage.getWidth();
		double th = 1d / textureImage.getHeight();

		Point2D[] points = cmesh.getPoints();
		Point2D[] pointsRe = new Point2D[points.length];

		// カードの座標→キャンバスの座標に変換する

		LDAffineTransform affine = source.getRelativeAffine();

		LDAffineTransform rev = LDAffineTransform.createScale(tw, th);

		// scaling
		for (int i = 0, size = points.length; i < size; i++) {
			pointsRe[i] = affine.transform(points[i], null);
			rev.transform(pointsRe[i], pointsRe[i]);
		}

		// 変形要素メッシュ
		DDMorph morph = new DDMorph();

		{
			// The creator must hold at least one DDMorph, and the first one's texture morph must
			// have exactly as many points as the mesh, or an exception is thrown.
			DDMorph[] morphs = creator.getDrawDataList().stream().filter(d -> d instanceof DDMorph).toArray(DDMorph[]::new);

			// 先頭座標の更新
			BasicMorph mo = morphs[0].getTextureMorph(); // Reference
			MoPoint[] moPoints = mo.getPoints();

			if (moPoints.length == points.length) {

				for (int i = 0, size = moPoints.length; i < size; i++) {
					MoPoint point = moPoints[i];
					point.x = pointsRe[i].getX();
					point.y = pointsRe[i].getY();
				}

				mo.update();

			} else {
				throw new RuntimeException("Illegal state :_" + moPoints.length + " != " + points.length);
			}

			{ // 2番目以降の座標も更新する
				for (int i = 1; i < morphs.length; i++) {
					BasicMorph cMo = morphs[i].getTextureMorph();
					// A texture morph shared with the first DDMorph was already updated, so it is
					// skipped.
					if (cMo == mo) {
						continue;
					}
					MoPoint[] cPoints = cMo.getPoints();
					// Later texture morphs are indexed by point position, so each must have no
					// more points than the mesh.
					for (int j = 0; j < cPoints.length; j++) {
						MoPoint point = cPoints[j];
						point.x = pointsRe[j].getX();
						point.y = pointsRe[j].getY();
					}
					cMo.update();
				}
			}
			{  // TextureImageの更新、全てのmorphに当てはめる
				for (int i = 0; i < morphs.length; i++) {
					morphs[i].setTextureImage(textureImage);
				}
			}
		}

		return morph;
	}

	/**
	 * メッシュに変換
	 *
	 * @param mo : target Morph
	 * @return
	 * @throws NoninvertibleTransformException
	 */
	public static EditMesh morphToPoints(DrawDataCreator edittingCreator, MappedLayer source, SourceRegion_PSDLayer sa, TextureImage world, BasicMorph mo) throws NoninvertibleTransformException {
		LDAffineTransform sAff = sa.getLayout().getAffine(); // Scaling affine

		EditPoint point = new EditPoint(); // temp

		MoPoint[] moPoints = mo.getPoints();
		MoLine[] moLines = mo.getLines();

		Point2D[] points = new Point2D[moPoints.length];
		int[] links = new int[moLines.length * 2];
		{ // point
			for (int i = 0, size = moPoints.length; i < size; i++) {
				MoPoint moPointA = moPoints[i];
				point.setLocation(moPointA.x, moPointA.y);
				sAff.transform(point, point);
				points[i] = new EditPoint(point);
			}
		}
		{ // links
			for (int i = 0; i < moLines.length; i++) {
				MoLine moLine = moLines[i];
				links[i * 2 + 0] = moLine.startIndex;
				links[i * 2 + 1] = moLine.endIndex;
			}
		}

		EditMesh dmesh = new EditMesh(points, links);
		dmesh.setProperty(DRAW_KEY, edittingCreator);

		return dmesh;
	}

	/** {@link DrawOrderComparator} */
	public static void sortByDrawOrder(ArrayList layers /*<Layer>*/) {
		// Sorts in place, lowest draw order first. Every element must be a DrawEntry.
		Collections.sort(layers, new DrawOrderComparator());
	}

	/** {@link AreaComparator} */
	static void sortByArea(MappedLayer[] ls) {
		// Sorts in place, largest area first.
		Arrays.sort(ls, new AreaComparator());
	}

	// ---- LayerPair Searching ----
	/**
	 * 編集中のモデルに含まれていない場合はnull
	 */
	static SourceRegion_PSDLayer findSourceRegion(PsdLayer pLayer, LayerPairIndex aPairIndex) {
		// Each layer has a name key and an id key. The id key is tried first and the name
		// key is the fallback.
		MyLayerIdentifier identifier = MyLayerIdentifier.of(pLayer);
		String nameKey = identifier.getNameKey();
		String idKey = identifier.getIdKey();

		// The id path is used only when the id key is non-null and both the source list and the
		// incoming list exist. Otherwise the lookup falls back to the name key.
		ArrayList sourceLayers = aPairIndex.sourceLayersForId(idKey);
		ArrayList incomingLayers = aPairIndex.layersForId(idKey);

		if (idKey == null || sourceLayers == null || incomingLayers == null) {  // Bpsdがおかしい
			sourceLayers = aPairIndex.sourceLayersForName(nameKey);
			incomingLayers = aPairIndex.layersForName(nameKey);

			if (sourceLayers != null && incomingLayers != null) {
				// A single match on both sides returns directly. Otherwise a dialog lets the user
				// pick among the source layers, and cancelling returns null. For example, two
				// source layers with the same name open the dialog.
				if (sourceLayers.size() == 1 && incomingLayers.size() == 1) {
					return (SourceRegion_PSDLayer) sourceLayers.get(0);
				} else {
					J1SelectLayerImageDialog dialog = new J1SelectLayerImageDialog(pLayer, sourceLayers); // Multi dialog

					if (dialog.showDialog(UtGui.getDefaultFrame())) {
						return dialog.getSelectedLayer();
					} else {
						return null;
					}
				}
			} else {
				// No name match on either side is logged and yields null.
				System.out.printf("######### no pair : %s\t\t\t\t\t@@LayerLayoutManager2\n", nameKey);

				return null;
			}
		} else {
			// The assertions are checked only when assertions are enabled. Several source layers
			// open the dialog.
			assert sourceLayers.size() >= 1;
			assert incomingLayers.size() == 1;

			if (sourceLayers.size() == 1) {
				return (SourceRegion_PSDLayer) sourceLayers.get(0);
			} else {
				J1SelectLayerImageDialog dialog = new J1SelectLayerImageDialog(pLayer, sourceLayers); // Multi dialog

				if (dialog.showDialog(UtGui.getDefaultFrame())) {
					return dialog.getSelectedLayer();
				} else {
					return null;
				}
			}
		}
	}

	public static boolean isEditableLayer(PsdLayer pLayer) {
		// ---- 絞り込み ----
		if (pLayer.isVisible() && pLayer.isImageLayer() && (!pLayer.isLocked())) {
			return true;
		}

		return false;
	}

	/**
	 * 引数のPsdレイヤーと合致する変換要素を検索 {@link DDMorph} と {@link DrawDataCreator } を返す
	 * 一つの Psdレイヤーから 複数のアートメッシュ　が生成されるため　返り値は　{@link DrawDataCreator} の 複数の　 {@link java.util.ArrayList} となる
	 */
	static public ArrayList /* <DrawDataCreator> */ findMorphCreators(Model model, SourceRegion_PSDLayer targetRegion) {
		// A creator matches only when its source region is the same object as targetRegion. A
		// matching creator without a DDMorph is reported and skipped. When nothing matches, the
		// list is empty.
		ArrayList /* <DrawDataCreator> */ creators = new ArrayList();
		for (Iterator it = model.getDrawCreators().iterator(); it.hasNext(); ) {
			DrawDataCreator pCandCreator = (DrawDataCreator) it.next();
			//1. sourceが一致するかをチェック.
			if (targetRegion == pCandCreator.getSourceRegion()) {
				//2. 変換要素かどうかをチェック
				if (pCandCreator.getDrawData() instanceof DDMorph) {
					creators.add(pCandCreator);
				} else {
					System.err.printf(Messages.get("CUBI-1786"), pCandCreator.getDrawData());
				}
			}
		}
		return creators;
	}
}
