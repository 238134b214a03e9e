/*
 * Builds lookup tables that pair PSD layers with the model's source regions and texture images.
 * The constructor first collects the PSD-layer source regions that the model's draw creators use.
 * It then indexes only those regions from the source images by name key and id key, indexes the
 * incoming mapped layers by the same keys, and maps each region to its texture image. Each key
 * holds a list, because several layers can share a key. A lookup returns null for an unknown key.
 * The maps are filled only in the constructor.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import i18n.Messages;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;
import jp.telvifen.cubism.ui.morphEditor.source.SourceImage_PSD;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;
import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.design.psd.layer.similarity.MyLayerIdentifier;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;

/**
 *  画像と変形要素の組合せを検索するためのラッパークラス。
 */
public class LayerPairIndex {
	// 標準検索系
	Model model;
	/**
	 * Regions referenced by the model's draw creators. It is filled first, because
	 * indexSourceLayers keeps only the regions found here.
	 */
	HashSet /* <SourceRegion_PSDLayer> */ layerRegions;

	/**
	 * Keyed by layer name and by layer id. Each value is an ArrayList, because several
	 * layers can share a key.
	 */
	HashMap sourceLayersByName;
	HashMap sourceLayersById;

	HashMap layersByName;
	/**
	 * These hold the PsdLayer lists of the incoming mapped layers, using the same keys as the
	 * source maps.
	 */
	HashMap layersById;

	// 画像系
	HashMap imageByRegion;

	public LayerPairIndex(Model model, SourceImage_PSD[] sourceImages, ArrayList layers, TextureImage[] images) {
		this.model = model;

		layerRegions = new HashSet();
		for (Iterator i = model.getDrawCreators().iterator(); i.hasNext(); ) {
			DrawDataCreator creator = (DrawDataCreator) i.next();
			ISourceRegion sRegion = creator.getSourceRegion();
			if (sRegion instanceof SourceRegion_PSDLayer) {
				layerRegions.add(sRegion);
			}
		}

		sourceLayersByName = new HashMap();
		sourceLayersById = new HashMap();
		for (int i = 0; i < sourceImages.length; i++) {
			SourceImage_PSD dmSrcImg = sourceImages[i];
			SourceRegion_PSDLayer[] srcLayers = dmSrcImg.getLayerRegions();
			indexSourceLayers(model, srcLayers, sourceLayersByName, sourceLayersById);
		}

		layersByName = new HashMap();
		layersById = new HashMap();

		{
			indexLayers(layers, layersByName, layersById);
		}

		// Relies on the model's draw creators as well as the images.
		imageByRegion = buildRegionImageMap(model, images);
	}

	/**
	 * 編集中のモデルにレイヤーのキャンバスがあるものを取得
	 */
	public ArrayList sourceLayersForName(String key) {
		// Returns the stored list itself, or null when nothing shares the key.
		return (ArrayList) sourceLayersByName.get(key);
	}


	/**
	 * 編集中のモデルにレイヤーのキャンバスがあるものを取得
	 */
	public ArrayList sourceLayersForId(String key) {
		return (ArrayList) sourceLayersById.get(key);
	}

	/**
	 * 取り込み予定のレイヤーを取得
	 */
	public ArrayList layersForName(String key) {
		return (ArrayList) layersByName.get(key);
	}

	/**
	 * 取り込み予定のレイヤーを取得
	 */
	public ArrayList layersForId(String key) {
		return (ArrayList) layersById.get(key);
	}

	public TextureImage getImageOf(ISourceRegion pSourceRegion) {
		// Returns null when no image or morph is linked to the region.
		return (TextureImage) imageByRegion.get(pSourceRegion);
	}

	/**
	 *  画像とレイヤーは紐づいてる。
	 *
	 *  <src, image>という写像を作る。
	 */
	private HashMap buildRegionImageMap(Model model, TextureImage[] images) {
		// First, every region of every image is mapped to that image. If a region appears under
		// two images, an error is printed and the later image wins.
		HashMap map = new HashMap();


		for (int i = 0; i < images.length; i++) {
			TextureImage image = images[i];
			ISourceRegion[] regions = image.getSourceRegions();
			for (int j = 0; j < regions.length; j++) {
				ISourceRegion region = regions[j];
				if (map.get(region) != null) {
					System.err.printf(Messages.get("CUBI-1842"));
				}
				map.put(region, image);
			}
		}

		// Second, each morph creator's texture image replaces any entry from the first pass for
		// that creator's region.
		for (Iterator i = model.getDrawCreators().iterator(); i.hasNext(); ) {
			DrawDataCreator creator = (DrawDataCreator) i.next();
			ISourceRegion region = creator.getSourceRegion();
			IInterpolatable data = creator.getDrawData();
			if (data instanceof DDMorph) {
				DDMorph morph = (DDMorph) data;
				map.put(region, morph.getTextureImage());
			}
		}

		return map;
	}

	private void indexLayers(ArrayList candidates, HashMap byName, HashMap byId) {
		for (int i = 0; i < candidates.size(); i++) {
			MappedLayer mLayer = (MappedLayer) candidates.get(i);
			PsdLayer ll = mLayer.getPsdLayer();

			// Each layer is filed under both its name key and its id key.
			MyLayerIdentifier identifier = MyLayerIdentifier.of(ll);
			addLayerEntry(ll, identifier.getNameKey(), byName);
			addLayerEntry(ll, identifier.getIdKey(), byId);
		}
	}

	public void addLayerEntry(PsdLayer l, String id, HashMap layers) {
		// Appends to the key's list, creating the list on first use. Duplicate layers are kept,
		// and a null key is valid in a HashMap.
		ArrayList able = (ArrayList) layers.get(id);
		if (able == null) {
			able = new ArrayList();
			layers.put(id, able);
		}
		able.add(l);
	}

	private void indexSourceLayers(Model model, SourceRegion_PSDLayer[] layers, HashMap byName, HashMap byId) {
		for (int i = 0; i < layers.length; i++) {
			SourceRegion_PSDLayer layer = layers[i];
			// Source layers that no creator in the model uses are left out of both maps.
			if (layerRegions.contains(layer)) {
				MyLayerIdentifier identifier = layer.getIdentifier();
				addSourceEntry(byName, layer, identifier.getNameKey());
				addSourceEntry(byId, layer, identifier.getIdKey());
			}
		}
	}

	public void addSourceEntry(HashMap sources, SourceRegion_PSDLayer sr, String id) {
		// The same append-or-create rule as addLayerEntry, applied to source regions.
		ArrayList able = (ArrayList) sources.get(id);
		if (able == null) {
			able = new ArrayList();
			sources.put(id, able);
		}
		able.add(sr);
	}
}
