/*
 * Holds the state of the PSD layout tool: polygon settings persisted through SettingsStore, the
 * list of layout pages (LayoutTexture) with the selected one, and flags for running computations.
 * buildTextures calls initImport to choose an import mode. For a new model that means replacing
 * the document's model; otherwise it may open the reimport dialog. It then turns the editable PSD
 * layers into LayoutItems and groups them into pages by that mode. computePolygons meshes the
 * unmeshed items of one page with a PolygonBuilder configured from the settings. applyToModel then
 * writes each page's image and meshes back into the document's model.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.Color;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

import i18n.Messages;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismConstants;
import jp.telvifen.cubism.CubismDocument;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceImage;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;
import jp.telvifen.cubism.ui.morphEditor.source.SourceImage_PSD;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;
import jp.telvifen.cubism.ui.morphtool.reimport.ImportMode;
import jp.telvifen.cubism.ui.morphtool.reimport.ReimportDialog;
import jp.telvifen.type_editor.LDRect;
import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.design.psd.PsdDocument;
import jp.lanlanex.design.psd.PsdException;
import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.geom.polygon.PolygonBuilder;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.mesh.data.EditMesh;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.ui.layout.LayoutView;
import jp.lanlanex.util.SettingsStore;
import jp.lanlanex.util.TraceLog;
import jp.lanlanex.util.UtGui;
import jp.telvifen.type_editor.LDAffineTransform;

public class PsdLayoutModel
{
    /**
     * Namespace for the per-instance settings; the default texture size lives under a separate
     * namespace used by the static accessors.
     */
    private static final String settingsPrefix = PsdLayoutModel.class.getName() + "_2";

    static private boolean initialized = false;
    static private final int defaultTextureSize = CubismConstants.DEFAULT_TEXTURE_SIZE;

    /**
     * These initial values are the fallbacks for loadSettings and are repeated in resetSettings,
     * so a changed default must be changed in both places.
     */
    private int layerMargin = 10;
    private boolean rotateAvailable = true;
    private int polygonMargin = 6;
    private int polygonInnerMargin = 6;
    private int polygonMinMargin = 2;
    /**
     * computePolygons passes this to the builder as 1 / (density * density), so the default 30
     * becomes 1/900.
     */
    private int polygonDensity = 30;
    private double polygonDensityScale = 2;
    private int polygonMinBoundsPt = 5;
    private int thresholdAlpha = 0;

    /**
     * PSD 解析用 アダプタ
     */
    PsdDocument psdSource;

    /**
     * 準備ができていたらtrue<br>
     * 現在は未使用
     */
    boolean ready;

    /**
     * テクスチャのリスト
     */
    ArrayList textures = new ArrayList();

    /**
     * 現在選択中のテクスチャ
     */
    int selectedIndex = 0;

    /**
     * PsdImage とモデルが利用しているTextureManager が持っているテクスチャの対応
     * null なら新規ロード
     */
    SourceImage_PSD[] psdImages = null;

    
    /**
     * Set by initImport: NEW_IMPORT unless the reimport dialog returned images, in which case it
     * is the dialog's mode. buildTextures may switch it back to NEW_IMPORT when no model texture
     * uses the chosen images.
     */
    ImportMode importMode;
    
    /**
     * 処理中はtrue
     */
    boolean busy = false;

    /**
     * レイアウトエリアとレイヤーリストビュー
     */
    LayoutView layoutView = new LayoutView();
    
    /**
     * Read and then advanced by nextTextureName, so the first generated page name carries 0.
     */
    int textureCounter = 0;
    int layerIndex = 0;
    int polygonIndex = 0;
    /**
     * Persisted as the boolean key layerDrawOrderAuto, true meaning AUTO.
     */
    LayerDrawOrder layerDrawOrder = LayerDrawOrder.AUTO;

    /**
     * True only while computePolygons runs; it is cleared in its finally block.
     */
    boolean updating = false;
    /**
     * Set by requestCancel and read through polygonListener; computePolygons resets it at start
     * and end.
     */
    boolean cancelRequested = false;
    
    PsdLayoutCallback polygonListener = new PsdLayoutCallback(this);
    /**
     * True while updateSelected or updateAllTextures runs, including when they fail, since it is
     * cleared in finally.
     */
    boolean operating = false;

    /**
     * Replaced by a fresh builder on each computePolygons call and kept afterwards.
     */
    PolygonBuilder polygonBuilder = null;

    /**
     * The erases on the pages.
     */
    final EditHistory editHistory = new EditHistory();

    
    /**
     * Private, so instances come only from loadSettings.
     */
    private PsdLayoutModel() {
        
    }
    
    public void addTexture(LayoutTexture newTex)
    {
        this.textures.add(newTex);
    }
    
    /**
     * Appends an empty page of the default size with no source texture. It then colors the page by
     * its position in the list, using the PALETTE entry at that index or GRAY past the end of the
     * palette.
     */
    void createTexture() throws NoninvertibleTransformException
    {
        System.out.printf("new texture\t\t\t\t\t@@PSDImportDialog2.MyDialog.guiInit().new ActionListener() {...}\n");
        // プロパティを呼び出して生成する
        ArrayList origin = new ArrayList();
        LayoutTexture newTex = LayoutTexture.create(this, nextTextureName(), origin, null, false, false ,PsdLayoutModel.getDefaultTextureSize());
        addTexture(newTex);
        int index = textures.size() - 1;
        //  未定ページに変更
        newTex.setColor(index < LayoutTexture.PALETTE.length ? 
                LayoutTexture.PALETTE[index] : Color.GRAY);
    }

    private String nextTextureName()
    {
        String name = Messages.get("CUBI-1771") + textureCounter + " )";
        ++textureCounter;
        return name;
    }
    
    // 静的メソッドはstaticフィールドだけを扱う。
    
    public static int getDefaultTextureSize() {
        // Uses the shared namespace rather than settingsPrefix; when nothing is stored the value
        // falls back to CubismConstants.DEFAULT_TEXTURE_SIZE.
        return (Integer) SettingsStore.get("jp.telvifen.cubism.ui.psdImport2.PSDImport2_UIModel", "default_tex_size", defaultTextureSize);
    }
    
    public static void setDefaultTextureSize(int value) {
        // Any failure while storing is printed and swallowed, so the caller cannot tell whether
        // the value was kept.
        try {
            SettingsStore.put("jp.telvifen.cubism.ui.psdImport2.PSDImport2_UIModel", "default_tex_size", value );
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    

    
    /**
     * モデルからテクスチャを再生成する
     */
    public void updateTextures() {
        // Calls update on every page in list order.
        for (Iterator iterator = textures.iterator(); iterator.hasNext();) {
            LayoutTexture texture = (LayoutTexture) iterator.next();
            texture.update();
        }
        
    }


    /**
     * Reads each setting with the field's initial value as the fallback. An exception, such as a
     * stored value of the wrong type failing its cast, stops reading at that key. Every later
     * field then keeps its initial value, and the model is still returned.
     */
    public static PsdLayoutModel loadSettings() {
        PsdLayoutModel model = new PsdLayoutModel();

        try {
            model.layerMargin = (Integer) SettingsStore.get(settingsPrefix,
                    "layerMargin", model.layerMargin);
            model.rotateAvailable = (Boolean) SettingsStore.get(settingsPrefix,
                    "rotateAvailable", model.rotateAvailable);

            model.polygonMargin = (Integer) SettingsStore.get(settingsPrefix,
                    "polygonMargin", model.polygonMargin);
            model.polygonInnerMargin = (Integer) SettingsStore.get(settingsPrefix,
                    "polygonInnerMargin", model.polygonInnerMargin);
            model.polygonMinMargin = (Integer) SettingsStore.get(settingsPrefix,
                    "polygonMinMargin", model.polygonMinMargin);
            model.polygonDensity = (Integer) SettingsStore.get(settingsPrefix,
                    "polygonDensity", model.polygonDensity);
            model.polygonDensityScale = (Double) SettingsStore.get(settingsPrefix,
                    "polygonDensityScale", model.polygonDensityScale);
            model.polygonMinBoundsPt = (Integer) SettingsStore.get(settingsPrefix,
                    "polygonMinBoundsPt", model.polygonMinBoundsPt);
            model.thresholdAlpha = (Integer) SettingsStore.get(settingsPrefix,
                    "thresholdAlpha", model.thresholdAlpha);
            
            // With no stored key the fallback is true, because the field starts as AUTO; a stored
            // false selects SET_AS_500.
            model.layerDrawOrder =
                (Boolean) ( SettingsStore.get(settingsPrefix,
                    "layerDrawOrderAuto", model.layerDrawOrder == LayerDrawOrder.AUTO )) ?
                            LayerDrawOrder.AUTO : LayerDrawOrder.SET_AS_500;
            
        } catch (Exception e) {
            e.printStackTrace();
            // do nothing
        }

        return model;
    }

    
    /**
     * Writes every setting, including the draw order as a boolean; failures are printed and the
     * remaining keys are not written.
     */
    public void saveSettings() {

        try {
            SettingsStore.put(settingsPrefix, "layerMargin", layerMargin);
            SettingsStore.put(settingsPrefix, "rotateAvailable", rotateAvailable);
            SettingsStore.put(settingsPrefix, "polygonMargin", polygonMargin);
            SettingsStore.put(settingsPrefix, "polygonInnerMargin", polygonInnerMargin);
            SettingsStore.put(settingsPrefix, "polygonMinMargin", polygonMinMargin);
            SettingsStore.put(settingsPrefix, "polygonDensity", polygonDensity);
            SettingsStore.put(settingsPrefix, "polygonDensityScale", polygonDensityScale);
            SettingsStore.put(settingsPrefix, "polygonMinBoundsPt", polygonMinBoundsPt);
            SettingsStore.put(settingsPrefix, "thresholdAlpha", thresholdAlpha);
            SettingsStore.put(settingsPrefix, "layerDrawOrderAuto", layerDrawOrder == LayerDrawOrder.AUTO);
        } catch (Exception e) {
            e.printStackTrace();
            // do nothing
        }
    }


    /**
     * Restores the numeric and rotation settings to their initial values and saves them;
     * layerDrawOrder keeps its current value but is saved too.
     */
    public void resetSettings() {
        
            try {
                layerMargin = 10;
                rotateAvailable = true;
                polygonMargin = 6;
                polygonInnerMargin = 6;
                polygonMinMargin = 2;
                polygonDensity = 30;
                polygonDensityScale = 2.0;
                polygonMinBoundsPt = 5;
                thresholdAlpha = 0;
                
                saveSettings();
            } catch (Exception e) {
                e.printStackTrace();
                // do nothing
            }
    }


    public void setPsdSource(PsdDocument value) {
        this.psdSource = value;
    }
    
    /**
     * PSDImportModel からテクスチャを構築する
     * 
     * @param newModel
     * true なら完全新規作成、Modelインスタンスも自動生成する
     */
    public boolean buildTextures(boolean newModel) throws NoninvertibleTransformException, PsdException {
        // initImport returns false when the reimport dialog is cancelled; no pages are added then.
        if( ! initImport(newModel) ) return false;  // キャンセル等
        
        assert importMode != ImportMode.NOT_INIT;
        assert importMode == ImportMode.NEW_IMPORT || psdImages != null;
        
        // Fetched after initImport, so for a new model this is the empty model it just installed.
        Model model = getModel();
        TextureManager texMgr = model.getTextureManager();
        
        // One item per editable layer, indexed consecutively in layer order.
        final ArrayList items = createItems( getPsdSource().getLayers() );   // PSDレイヤーから LayoutItem を作成
        
        // 再インポートの場合
        if( importMode != ImportMode.NEW_IMPORT ) {
            // モデルからテクスチャを取得
            TextureImage[] sourceTextures = findTexturesUsing(texMgr.getTextureImages(), psdImages);
            
            // Binds each item whose layer already has a region in the model; items left unbound
            // count as unpaired below.
            assignImages(model, items, sourceTextures);
            // Items with no region, or whose region belongs to none of the matched textures.
            ArrayList unpairedLayers = unassignedLayers(items, sourceTextures);  // ベースにあらわれないレイヤーを加える

            // No model texture uses the chosen images, so the mode falls back to NEW_IMPORT and
            // the block below puts every item on one new page.
            if( sourceTextures == null || sourceTextures.length < 1 ) {
                System.err.printf("reimport target textures not found\t\t\t\t\t@@PSDI2_UIModel\n");
                importMode = ImportMode.NEW_IMPORT;
            }
            else if( importMode == ImportMode.FREE_LAYOUT ) {
                // FREE_LAYOUT builds one page per matched texture, keeping the texture's name and
                // size.
                for( int i = 0; i < sourceTextures.length; ++i ) {
                    TextureImage tex = sourceTextures[i];
                    ArrayList texItems = layersForImage(items, tex);
                    // Layers new to the model all go onto the first page only.
                    if( i == 0 ) {
                        // 未対応の新レイヤーのフォロー
                        // TODO 新規のレイヤーはよく考える
                        texItems.addAll(unpairedLayers);
                    }
                    // 新規レイアウトフラグを立てる
                    LayoutTexture newTexture = 
                        LayoutTexture.create(this, tex.getName(), texItems, tex, false, true, tex.getSize());
                    textures.add(newTexture);
                }
            } else if( importMode == ImportMode.NEW_TEXTURE ) {
                // テクスチャごとに独立してレイアウト
                for( int i = 0; i < sourceTextures.length; ++i ) {
                    // 存在するテクスチャだけを一つのLayoutTextureとしてインポートする
                    TextureImage tex = sourceTextures[i];
                    ArrayList texItems = layersForImage(items, tex);
                    if( texItems.size() > 0 ) {
                        LayoutTexture newTexture = 
                            LayoutTexture.create(this, tex.getName(), texItems, sourceTextures[i], true, true, tex.getSize());
                        textures.add(newTexture);
                    }
                }
                
               
                // 新レイヤーを追加
                if( ! unpairedLayers.isEmpty() ) {
                    // 未定ページに変更
                    LayoutTexture newTexture = 
                        LayoutTexture.create(this, nextTextureName(), unpairedLayers, null, false, false, getDefaultTextureSize());
                    textures.add(newTexture);
                }
                
                
            } else {
                // Any other mode, KEEP_LAYOUT included, ends the build with a RuntimeException
                // naming the mode.
                final String message = "Not impl _" + importMode;
                if( importMode == ImportMode.KEEP_LAYOUT ) {
                    throw new RuntimeException(message);
                }

                throw new RuntimeException(message);
            }
        }
        
        // A single page holding every item is created for NEW_IMPORT, including the fallback
        // above, or when no PSD images were selected.
        if( importMode == ImportMode.NEW_IMPORT || psdImages == null || psdImages.length == 0 ) {
            // 新規作成
            LayoutTexture newTex = LayoutTexture.create(this, nextTextureName(), items,
                    null, false, false, getDefaultTextureSize());
            textures.add(newTex);
        }
        
        // Colors follow list position, counting any pages added before this call; positions past
        // the palette get GRAY.
        for( int i = 0; i < textures.size(); ++i ) {
            LayoutTexture tex = (LayoutTexture) textures.get(i); 
            tex.setColor( i < LayoutTexture.PALETTE.length ?
                    LayoutTexture.PALETTE[i] : Color.GRAY ) ;
        }
        return true;
    }


    /**
     * Returns, in item order, the items whose region is one of the texture's source regions by
     * identity.
     */
    private ArrayList layersForImage(final ArrayList items,
            TextureImage tex) {
        // テクスチャに関連するアイテムを選択
        ArrayList texItems = new ArrayList();
        for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();) {
            LayoutItem item = (LayoutItem) itemIterator.next();
            if( containsRegion(tex, item.getRegion()) ) {
                texItems.add(item);
            }
        }
        return texItems;
    }

    
    /**
     * An item counts as unassigned when it has no region or when no given texture holds its
     * region.
     */
    private ArrayList unassignedLayers(final ArrayList items,
            TextureImage[] sourceTextures) {

        ArrayList newItems = new ArrayList();
        for (Iterator itItem = items.iterator(); itItem.hasNext();) {
            LayoutItem item = (LayoutItem) itItem.next();
            SourceRegion_PSDLayer region = item.getRegion();
            boolean found = false;
            if( region != null ) {
                for( int i = 0; i < sourceTextures.length; ++i ) {
                    if( containsRegion(sourceTextures[i], region) ) {
                        found = true;
                        break;
                    }
                }
            }
            if( ! found ) {
                newItems.add(item);
            }
        }
        
        return newItems;
    }

    /**
     * Compares by identity, not equals, so only the same region object matches; a null region
     * matches only a null entry.
     */
    private boolean containsRegion(TextureImage tex, ISourceRegion region) {
        ISourceRegion[] texRegions = tex.getSourceRegions();
        for (int i = 0; i < texRegions.length; i++) {
            ISourceRegion texRegion = texRegions[i];
            if( texRegion == region ) {
                return true;
            }
        }
        return false;
    }

    /**
     * モデルデータの入ったItemsにテクスチャ情報を加える
     * @param model
     * @param items
     * @param sourceTextures
     */
    private void assignImages(Model model, ArrayList items, TextureImage[] sourceTextures) {

        // Pairs the model's regions of the selected PSD images with the items and textures, so a
        // layer can be looked up to its existing region and that region to its texture.
        LayerPairIndex imageIndex = new LayerPairIndex(model, getPsdImages(), items, sourceTextures);

        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = (LayoutItem) items.get(i);
            
            final PsdLayer layer = item.getPsdLayer();
            
            SourceRegion_PSDLayer region = MorphConverter.findSourceRegion( layer, imageIndex);
            if( "00-00-00-29".equals( layer.getId() ) ) {
                System.out.printf("00-29\t\t\t\t\t@@PSDImport2_UIModel\n");
            }
            
            // Layers with no region in the model stay unbound and end up among the unassigned
            // layers.
            if( region != null ) {
                // region の同一性は保証されているはず
               
                TextureImage textureImage = imageIndex.getImageOf(region);
                if( textureImage == null ) {
                    System.err.printf("texture image is not found : %s\t\t\t\t\t@@PSDImport2_UIModel\n",region.getName());
                } else {
                    // The item learns its region and the size of the texture holding it.
                    item.bind(region, textureImage.getSize());
                }
            }
        }
    }


    /**
     * The counter c advances only for editable layers, so indices have no gaps. For example,
     * layers [editable, skipped, editable] get indices 0 and 1, which applyToModel uses for AUTO
     * draw order.
     */
    private ArrayList createItems(PsdLayer[] layers) {
        ArrayList items = new ArrayList();
        for (int i = 0, c = 0; i < layers.length; ++i)
        {
            if( MorphConverter.isEditableLayer( layers[i] )) {
                LayoutItem item = new LayoutItem(layers[i]);
                item.setIndex(c++);
                items.add(item);
            }
        }
        return items;
    }


    /**
     * Always asks the application for the current document, so it reflects a model replaced by
     * initImport.
     */
    public Model getModel() {
        return CubismApp.instance.getCurrentDocument().getModel();
    }


    /**
     * ページのインポートオプションを選択するダイアログを表示
     * @param newModel 新規にモデルが作成された直後のフラグ
     * @return キャンセルされたらfalseを返す
     */
    private boolean initImport(boolean newModel) {
        CubismDocument document = CubismApp.instance.getCurrentDocument();
        // Starts as NEW_IMPORT and stays so unless the dialog returns images.
        importMode = ImportMode.NEW_IMPORT;
        
        // For a new model, the document's model is replaced by an empty one sized to the PSD canvas,
        // and undo history is cleared because it refers to the replaced model.
        if( newModel && CubismApp.instance != null )
        {
            // 何もなし/新規モデルから来たらテクスチャのインポートだけ行う
            Model emptyModel = Model.create();
            // The new model's canvas takes the PSD's width and height.
            emptyModel.setCanvas(new ImageCanvas( psdSource.getWidth(), psdSource.getHeight() ));
            // Undo is cleared before the model is replaced.
            document.getEditHistory().discardAllEdits();  // Undoをクリアする
            document.setModel( emptyModel );
        }
        else
        {
            // テクスチャ割当の表示
            Model model = document.getModel();
            TextureManager texMgr = model.getTextureManager();
            
            final ISourceImage[] oldImages = texMgr.getSourceImages();
            
            // Insertion-ordered set, so the dialog lists the manager's images first, then images
            // reached only through draw parts, each once.
            final LinkedHashSet oldImageSets = new LinkedHashSet();

            for (int i = 0; i < oldImages.length; i++) {
                ISourceImage sourceImage = oldImages[i];
                oldImageSets.add(sourceImage);
            }

            // 描画パーツが参照しているイメージも加える
            final Iterable allParts = model.getDrawCreators();
            for (Iterator itPart = allParts.iterator(); itPart.hasNext();) {
                DrawDataCreator part = (DrawDataCreator) itPart.next();
                ISourceRegion srcRegion = part.getSourceRegion();
                if( srcRegion != null ) {
                    final ISourceImage partImage = srcRegion.getSourceImage();
                    if( !oldImageSets.contains(partImage) ) {
                        oldImageSets.add(partImage);
                    }
                }
            }
            
            final ISourceImage[] allOldImages = (ISourceImage[]) oldImageSets.toArray( new ISourceImage[0] );
            // With no images or no textures there is nothing to reimport into, so the dialog is
            // skipped and a plain new import follows.
            if( allOldImages == null || allOldImages.length == 0 || texMgr.getTextureCount() <= 0 ) {
                // テクスチャが何もない状態
                importMode = ImportMode.NEW_IMPORT;
            } else {
                ReimportDialog dialog = new ReimportDialog( allOldImages, psdSource.getSourceImages() );
                
                if( dialog.showDialog(UtGui.getMainFrame()) ) {
                    psdImages = dialog.getSelectedImages();
                    // A confirmed dialog that returns no images leaves the mode at NEW_IMPORT.
                    if( psdImages != null )
                        importMode = dialog.getImportMode();
                } else {
                    // キャンセルボタン、またはダイアログが閉じられた
                    return false;
                }
            } 
        }
        return true;
    }


    /**
     * Returns each texture, once and in list order, that holds at least one PSD layer region whose
     * image is one of psdImages by identity. The break only leaves the image loop; the contains
     * check keeps a texture from being added twice.
     */
    public TextureImage[] findTexturesUsing(ArrayList textures,
            SourceImage_PSD[] psdImages ) {
        ArrayList filteredCList = new ArrayList();
        for (int i = 0; i < textures.size(); i++) {
            TextureImage image = (TextureImage) textures.get(i);
            
            ISourceRegion[] subRegions = image.getSourceRegions();
            for (int k = 0; k < subRegions.length; k++) {
                ISourceRegion region = subRegions[k];
                if( region instanceof SourceRegion_PSDLayer ) {
                    SourceImage_PSD srcImage = ((SourceRegion_PSDLayer)region).getPsdImage();
                    for (int j = 0; j < psdImages.length; j++) {
                        if( srcImage == psdImages[j] ) {
                            if( ! filteredCList.contains( image ) ) {
                                filteredCList.add( image );
                                break;
                            }
                        }
                    }
                }
            }
        }
        return (TextureImage[]) filteredCList.toArray(new TextureImage[0]);
       
        
    }
    
    public int getLayerMargin() {
        return layerMargin;
    }
    public void setLayerMargin(int margin) {
        this.layerMargin = margin;
    }
    public boolean isRotateAvailable() {
        return rotateAvailable;
    }
    public void setRotateAvailable(boolean rotateAvailable) {
        this.rotateAvailable = rotateAvailable;
    }
    public int getPolygonMinBoundsPt() {
        return polygonMinBoundsPt;
    }
    public int getPolygonMinMargin() {
        return polygonMinMargin;
    }
    public void setPolygonMinMargin(int polygonMinMargin) {
        this.polygonMinMargin = polygonMinMargin;
    }

    public void setPolygonMinBoundsPt(int polygonMinBoundsPt) {
        this.polygonMinBoundsPt = polygonMinBoundsPt;
    }
    public int getPolygonMargin() {
        return polygonMargin;
    }
    public void setPolygonMargin(int polygonMargin) {
        this.polygonMargin = polygonMargin;
    }
    public int getPolygonInnerMargin() {
        return polygonInnerMargin;
    }
    public void setPolygonInnerMargin(int polygonInnerMargin) {
        this.polygonInnerMargin = polygonInnerMargin;
    }
    public int getPolygonDensity() {
        return polygonDensity;
    }
    public void setPolygonDensity(int polygonDensity) {
        this.polygonDensity = polygonDensity;
    }

    public double getPolygonDensityScale() {
        return polygonDensityScale;
    }
    public void setPolygonDensityScale(double polygonDensityScale) {
        this.polygonDensityScale = polygonDensityScale;
    }

    /**
     * Returns a new array, so changes to it do not affect the page list.
     */
    public LayoutTexture[] getTextures() {
        return (LayoutTexture[])textures.toArray( new LayoutTexture[0] );
    }
    public int getThresholdAlpha() {
        return thresholdAlpha;
    }
    public void setThresholdAlpha(int thresholdAlpha) {
        this.thresholdAlpha = thresholdAlpha;
    }
    public int getLayerIndex() {
        return layerIndex;
    }
    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }
    public int getPolygonIndex() {
        return polygonIndex;
    }
    public void setPolygonIndex(int polygonIndex) {
        this.polygonIndex = polygonIndex;
    }
    public LayoutView getLayoutView() {
        return layoutView;
    }

    public PsdDocument getPsdSource() {
        return psdSource;
    }

    /**
     * Matches by identity; a page not in the list leaves the selection unchanged and only logs.
     */
    public void selectTexture(LayoutTexture texture) {
        int index = -1;
        
        for( int i = 0; i < textures.size(); ++i ) {
            if( textures.get(i) == texture ) {
                index = i;
                break;
            }
        }
        
        if( index >= 0 ) {
            selectedIndex = index;
        } else {
            System.err.printf("illegal texture selected \t\t\t\t\t@@PSDImportSetting\n");
        }
    }
    
    /**
     * With an empty page list, ArrayList.get throws IndexOutOfBoundsException.
     */
    public LayoutTexture getSelectedTexture() {
        return (LayoutTexture) textures.get(selectedIndex);
        
    }
    public boolean isBusy() {
        return busy;
    }
    /**
     * Searches pages in list order and returns the first item holding the same layer object, or
     * null.
     */
    public LayoutItem findItemByLayer(PsdLayer layer) {
        for( int i = 0; i < textures.size(); ++i ) {
            LayoutTexture tex = (LayoutTexture) textures.get(i);
            LayoutItem[] items = tex.getItems();
            for( int j = 0; j < items.length; ++j ) {
                LayoutItem item = items[j];
                if( item.getPsdLayer() == layer ) {
                    return item;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns the first page, in list order, that holds this exact item, or null.
     */
    public LayoutTexture findTextureByItem(LayoutItem item) {
        for( int i = 0; i < textures.size(); ++i ) {
            LayoutTexture tex = (LayoutTexture) textures.get(i);
            LayoutItem[] items = tex.getItems();
            for( int j = 0; j < items.length; ++j ) {
                if( items[j] == item ) {
                    return tex;
                }
            }
        }
        
        return null;
    }
    
    
    /**
     * Only takes effect during computePolygons, which resets the flag when it starts and ends.
     */
    public void requestCancel() {
        cancelRequested = true;
    }

    /**
     * Exceptions are printed and swallowed.
     */
    public void updateSelected(boolean updateItems) {
        try {
            operating = true;
            updateTexture( getSelectedTexture(), updateItems );
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            operating = false;
        }
    }

    /**
     * An exception on one page stops the loop, leaving later pages un-updated.
     */
    public void updateAllTextures(boolean updateItems) {
        try {
            operating = true;
            LayoutTexture[] tex = getTextures();
            for (int i = 0; i < tex.length; i++) {
                updateTexture( tex[i], updateItems );
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            operating = false;
        }
    }

    /**
     * @param tex
     * @param updateItems
     */
    private void updateTexture(LayoutTexture tex, boolean updateItems) {
        // The updater is cleared and rerun before refresh, and polygons are computed last so they
        // sample the refreshed page.
        TextureUpdater updater = tex.getUpdater();
        updater.clear();
        updater.update(false,false);
        tex.refresh();
        if( updateItems ) {
            computePolygons(tex);
        }
    }


    public boolean isOperating() {
        return operating;
    }


    /**
     * 特定のテクスチャだけを再計算する
     * @param tex
     */
    public void computePolygons(LayoutTexture tex)
    {
        try {
            // Clearing here means a cancel requested before this call is ignored.
            updating = true;
            cancelRequested = false;
            
            TraceLog.start("update polygon total @PSDLayoutModel");
            polygonBuilder =  new PolygonBuilder();
            
            polygonBuilder.setThresholdAlpha(thresholdAlpha);
            // layerMargin only chooses the mode: below 2 gives 0, otherwise 1, so the default 10
            // gives 1.
            int margin = layerMargin < 2 ? 0 : 1;
            polygonBuilder.setMarginMode( margin ); // 0 or 1
            polygonBuilder.setMargin( polygonMargin );
            polygonBuilder.setInnerMargin( polygonInnerMargin );
            polygonBuilder.setDensity( 
                    1.0 / (polygonDensity * polygonDensity));
            polygonBuilder.setDensityScale( polygonDensityScale );
            polygonBuilder.setMinBoundsPt( polygonMinBoundsPt );
            polygonBuilder.setMinMargin( polygonMinMargin );
            // The flag was just cleared, so this only trips if requestCancel ran in between.
            if( cancelRequested ) {
                printCanceled();
                return;
            }
            
            
            tex.prepare();
            
            // The sampler reads colors from the page, set up after prepare.
            polygonBuilder.setSampler( new TextureColorSampler(tex) );
            tex.finish();
            
            // ★メッシュ生成に渡すバウンズは一番大きいメッシュのバウンズに合わせないと相対位置が不安になる
            LayoutItem[] items = tex.getItems();
            // Tracks the largest item area, then takes its square root below as a side length.
            double maxBounds = 0.0;
            for( int i = 0; i < items.length; ++i ) {
                LayoutItem item = items[i];
                final int bounds = item.getWidth()*item.getHeight(); 
                if( bounds >= maxBounds ) {
                    maxBounds = bounds;
                }
            }
            maxBounds = Math.sqrt(maxBounds);
            
            
            for( int i = 0; i < items.length; ++i ) {
                LayoutItem item = items[i];
                // Items already computed keep their meshes, and zero-area items are skipped, which
                // also avoids dividing by a zero maxBounds.
                if( !item.isComputed() ) {
                    int bounds = item.getWidth() * item.getHeight();
                    if( bounds != 0 ) {
                        // テクスチャに対する描画領域の比率
                        boolean allRegion = true;
                        // Page size relative to 1024, so a 2048 page gives 2.0.
                        double texScale = tex.getSize() / 1024.0;  // データテクスチャは1024が基準
                        // Side length relative to the largest item: a 100x100 item beside a
                        // 200x200 one gives 100 / 200 = 0.5, and the largest item gives 1.
                        double areaScale = Math.sqrt(bounds) / maxBounds;
                        item.computePolygon(polygonBuilder, polygonMargin, texScale, areaScale, allRegion, polygonListener);
                    }
                }
            }
            TraceLog.end("update polygon total @PSDLayoutModel");
        
        } catch( Exception e ) {
            
            // Failures, including a CancelException, are printed and swallowed; the finally block
            // clears both flags either way.
            e.printStackTrace();
        } finally {
            updating = false;
            cancelRequested = false;
        }
    }


    /**
     * Shows the selected page's usage fraction as a percentage with two decimals, so 0.4567 reads
     * 45.67 %.
     */
    public String getStatusText() {
        LayoutTexture tex = getSelectedTexture();
        String text ="";
        
        double usage = tex.getUsage();
        final String format = Messages.get("CUBI-1718");
        text += String.format( format + " : %5.2f %%\n", 100 * usage );  // 利用領域
        
        
        return text;
    }


    public boolean isUpdating() {
        return updating;
    }
    
    public boolean isReady() {
        return ready;
    }


    /**
     * Coordinates are truncated to int; a null rect gives a fixed placeholder text.
     */
    public static String formatRect(LDRect rect) {
        return rect == null ? "[null rect]" :
            String.format("[%4d,%4d,%4d,%4d]", (int)rect.x, (int)rect.y, 
                    (int)rect.width, (int)rect.height);
    }


    public SourceImage_PSD[] getPsdImages() {
        return psdImages;
    }


    public LayerDrawOrder getLayerDrawOrder() {
        return layerDrawOrder;
    }


    public void setLayerDrawOrder(LayerDrawOrder layerDrawOrder) {
        this.layerDrawOrder = layerDrawOrder;
    }


    public EditHistory getEditHistory() {
        return editHistory;
    }

    /**
     * Unmarks the item marked in the layout view.
     */
    public void clearSelection() {
        layoutView.clearSelection();
    }

    /**
     * The page the tools work on: the selected one.
     */
    public EditTarget getTarget() {
        // Tools act on whichever page getSelectedTexture returns at the time.
        return getSelectedTexture();
    }

    /**
     * Writes the pages into the model. Each page becomes a texture of the model (on a free layout
     * reimport it takes the place of the image of its source texture). A layer paired with a
     * region the model draws keeps its meshes, their texture points moved to the new layout; each
     * other layer with a mesh becomes a drawn mesh in the part named after the PSD, with a region
     * of the PSD image (on a reimport, the model's image that it replaces).
     */
    public void applyToModel() throws Exception {
        Model model = getModel();
        TextureManager texMgr = model.getTextureManager();
        // On a reimport this is the first selected image; otherwise it is the first image of the
        // PSD document.
        SourceImage_PSD psdImage = psdImages == null ? psdSource.getSourceImages()[0] : psdImages[0];
        ArrayList images = new ArrayList( Arrays.asList(texMgr.getSourceImages()) );
        // The part named after that image may not exist yet; it is created when the first new mesh
        // needs it.
        PartsData parts = model.getPartsById( new IDa.PartsData(psdImage.getName()) );
        // Counts editable layers, the denominator for AUTO draw order.
        int layerCount = createItems( psdSource.getLayers() ).size();
        int drawCount = 0;
        // Counts existing draw creators to number new ids; the update clause advances the
        // iterator.
        for( Iterator it = model.getDrawCreators().iterator(); it.hasNext(); it.next() ) {
            drawCount++;
        }
        LayoutTexture[] pages = getTextures();
        for( int p = 0; p < pages.length; ++p ) {
            LayoutTexture tex = pages[p];
            // Each page is meshed before writing, so items not yet computed get meshes.
            computePolygons(tex);
            TextureImage texImage;
            // A page with a source texture that is not marked asNewTexture overwrites that
            // texture's image. Every other page adds a new texture to the manager.
            if( tex.sourceTexture != null && !tex.asNewTexture ) {
                texImage = tex.sourceTexture;
                texImage.setImage( ImageUtil.duplicate(tex.getImage().getImage()) );
            } else {
                texImage = new TextureImage( ImageUtil.duplicate(tex.getImage().getImage()) );
                texMgr.getTextureImages().add( texImage );
            }
            LayoutItem[] items = tex.getItems();
            for( int i = 0; i < items.length; ++i ) {
                LayoutItem item = items[i];
                SourceRegion_PSDLayer region = item.getRegion();
                // Draw creators in the model that already draw this region; an unbound item has
                // none.
                ArrayList creators = region == null ? new ArrayList() : MorphConverter.findMorphCreators(model, region);
                if( ! creators.isEmpty() ) {
                    // Points are taken from each morph before the region's layout is replaced and
                    // written back after, which moves the existing meshes onto the new layout.
                    EditMesh[] meshes = new EditMesh[creators.size()];
                    for( int c = 0; c < meshes.length; ++c ) {
                        DDMorph morph = (DDMorph) ((DrawDataCreator) creators.get(c)).getDrawData();
                        meshes[c] = MorphConverter.morphToPoints((DrawDataCreator) creators.get(c), item, region, morph.getTextureImage(), morph.getTextureMorph());
                    }
                    region.getLayout().setAffine( textureToLayer(item, tex.getSize()) );
                    for( int c = 0; c < meshes.length; ++c ) {
                        MorphConverter.updateMorphFromPoints((DrawDataCreator) creators.get(c), item, texImage, meshes[c]);
                    }
                } else if( item.getMesh() != null && item.getMesh().getPoints().length > 0 ) {
                    // An item with no region takes the region of its layer from the chosen PSD
                    // image.
                    if( region == null ) region = psdImage.getRegion( item.getPsdLayer() );
                    region.getLayout().setAffine( textureToLayer(item, tex.getSize()) );
                    DDMorph morph = MorphConverter.createMorphFromPoints(item, texImage, item.getMesh());
                    morph.setTextureImage( texImage );
                    // AUTO spreads orders with integer division: with 3 layers, index 0 gives 1000
                    // / 4 = 250 and index 2 gives 3000 / 4 = 750. Otherwise every new mesh gets
                    // 500.
                    morph.setDrawOrder( layerDrawOrder == LayerDrawOrder.AUTO ? 1000 * (item.index + 1) / (layerCount + 1) : 500 );
                    if( parts == null ) {
                        parts = new PartsData( new IDa.PartsData(psdImage.getName()) );
                        model.addParts( parts );
                    }
                    // The id joins the layer name with a running count that starts after the
                    // existing creators.
                    DrawDataCreator creator = new DrawDataCreator( new IDa.DrawData("D_" + item.getPsdLayer().getName() + "_" + drawCount++), item.getPsdLayer().getName() );
                    creator.setSourceRegion( region );
                    creator.getDrawDataList().add( morph );
                    parts.addDrawDataCreator( creator );
                } else {
                    // Items with neither existing creators nor mesh points are not registered on
                    // the texture.
                    continue;
                }
                // The region is registered on the texture, and its image is added to the manager's
                // list if absent.
                texImage.addSourceRegion( region );
                if( ! images.contains(region.getSourceImage()) ) images.add( region.getSourceImage() );
            }
        }
        // Replaces the manager's images with the original list plus every image reached above.
        texMgr.setSourceImages( images );
    }

    /**
     * From texture units (0..1) of a page of the size to the item's layer pixels.
     */
    static LDAffineTransform textureToLayer(LayoutItem item, int size) throws NoninvertibleTransformException {
        // Units are scaled by the page size, so 0.5 on a 1024 page is pixel 512. The inverse of
        // the item's placement then takes page pixels back to layer pixels. A placement that
        // cannot be inverted throws NoninvertibleTransformException.
        LDAffineTransform t = new LDAffineTransform( item.getRelativeAffine().createInverse() );
        t.scale( size, size );
        return t;
    }

    void printCanceled() {
        System.out.printf("canceled\t\t\t\t\t@@PSDLayoutModel\n");
    }
}
