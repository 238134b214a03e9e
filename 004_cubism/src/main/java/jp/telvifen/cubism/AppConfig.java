/*
 * Holds application-wide settings as static fields: HTML changelogs, locale-dependent links,
 * numeric defaults for scale, frame rates, sizes and brushes, localized labels, file-extension
 * lists, dialog filters and a colour palette. Every final value is computed once during class
 * initialization. The locale is chosen through EnvUtil.isEnglish and label text is fetched through
 * Messages.get, so these values keep whatever locale was active when the class first loaded. The
 * non-final fields are shared mutable state that other code can reassign at run time. Static
 * initializers run top to bottom, which is why the combined changelog is declared after the two
 * texts it chooses from.
 */
package jp.telvifen.cubism;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFileChooser;

import i18n.Messages;
import jp.telvifen.type_editor.ColorValue;
import jp.lanlanex.io.ExtensionFilter;
import jp.lanlanex.util.EnvUtil;

public class AppConfig implements ConfigSource {

    /**
     * ========================================================================
     * 更新情報 Update Info
     * ========================================================================
     */
	public static final String changelogEn = new StringBuilder("<html><body>")
		.append("<b>1.1.05 (2014/04/10) </b> <br>")
		.append("　（Animator updated）<br>")
		.append("<br>")
		.append("<b>1.1.04 (2014/04/04) </b> <br>")
		.append("<br>")
		.append("- Fixed bug where fully transparent area of a texture file was not properly maintained when writing a .moc file.<BR>")
		.append(nbspIndent(4)).append("(texture file processed with the non-stick-out filter for transparent area will be properly shown.)<br>")
		.append("<br>")
		.append("<b>1.1.03 (2014/01/29) </b> <br>")
		.append("<br>")
		.append("- Fixed issues with \"File\" > \"Save Avatar Part\"<br>")
		.append(nbspIndent(4)).append("(Special publication license is required for publishing an avatar application<br>")
		.append(nbspIndent(4)).append("Please contact customer support.)<br>")
		.toString();
	
	/**
	 * Built by appending HTML fragments to a StringBuilder. Its first line comes from the message
	 * catalogue rather than a literal, and several entries pass through wrapInRed so they are
	 * enclosed in red font tags. It covers more releases than the English text.
	 */
	public static final String changelogJa = new StringBuilder("<html><body>")
		.append(Messages.get("CUBI-0544"))
		.append("<BR>")
		.append("<b>1.1.05 (2014/04/10) </b> <br>")
		.append("　（Animatorが更新されました）<br>")
		.append("<BR>")
		.append("<b>1.1.04 (2014/04/04) </b> <br>")
		.append("・.moc 書き出しした際に、完全透明部分の色が維持されない問題を修正しました<br>")
		.append("　（透明部分のモレ防止処理を適用したテクスチャが.moc 出力後も保たれるようになります） <br>")
		.append("<BR>")
		.append("<b>1.1.03 (2014/01/29) </b> <br>")
		.append("　・「ファイル」＞「アバターパーツを保存」が正常に動作しない問題を解決しました。<BR>")
		.append("　　（アバター作品のリリースにはアバター用のライセンスが必要になります。<BR>")
		.append("　　　詳しくはサポートにお問い合わせ下さい。）<BR>")
		.append("<BR>")
		.append("<b>1.1.02 (2013/12/27) </b> <br>")
		.append("　・デフォーマに対する非表示機能が不正な動きをする問題を解決しました。<BR>")
		.append("　・Windows8で起動時にウインドウが背面に出る問題を解決しました。<BR>")
		.append("<BR>")
		.append("<b>1.1.01 (2013/11/07) </b> <br>")
		.append("　・一部の画像でポリゴンの編集が極端に重くなる問題を解決しました。<BR>")
		.append("　・Free版の制限に関するメッセージの間違いを修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.1 (2013/10/21)  </b><br>")
		.append("<BR>")
		.append("　・Vendor Cubismを一般リリースしました。<BR>")
		.append("　・試用期間終了後は非営利限定のFREE版としてご利用頂けます。<BR>")
		.append("<BR>")
		.append(wrapInRed("　・モデルデータのフォーマットを変更し拡張子を .cmo から .cmox に変更しました。<BR>"))
		.append(wrapInRed("　・４隅のブレンドを１操作で出来る機能を追加しました。<BR>"))
		.append(wrapInRed("　　「パラメータ」メニューの「４隅の形状を自動生成」<BR>"))
		.append("　・デフォーマの「Ctrl+ドラッグ」で、デフォーマに所属する要素を変換できない時に<BR>")
		.append("　　エラーが発生し、Undoできなくなる問題を修正しました。<BR>")
		.append("　　変換できないドラッグ時にデフォーマが赤く表示されます。<BR>")
		.append("　・デフォーマ編集時に制御点が親デフォーマからはみ出してしまう問題を修正しました。<BR>")
		.append("　・ポリゴン編集時のウインドウバーにテクスチャ名を表示するよう修正しました。<BR>")
		.append("　・デフォーマ作成時に前回の分割数がデフォルトになるよう修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.0.07 (2013/08/05) </b> <br>")
		.append("　・静止画書き出し時にエラーが出て不安定（メモリ不足）になる問題を解決しました。<BR>")
		.append("　・最大の表示倍率を最大32倍に修正しました。<BR>")
		.append("　・Modelerの静止画書き出しで縮小して書きだすと一部が消えてしまう問題を解決しました。<BR>")
		.append("　・デフォーマ作成時に日本語のIDが使えないよう問題を修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.0.06 (2013/07/23) </b> <br>")
		.append("　・トライアルキーでの起動に失敗する問題を修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.0.05 (2013/07/22) </b> <br>")
		.append("　・Animatorの更新に伴うアップデートです。<BR>")
		.append("<BR>")
		.append("<b>1.0.04 (2013/07/05) </b> <br>")
		.append("　・プロキシサーバ経由の認証に対応しました<BR>")
		.append("<BR>")
		.append("<b>1.0.03(2013/06/17) </b> <br>")
		.append("　・テクスチャ編集時の表示倍率表記がおかしい問題を修正しました<BR>")
		.append("　・回転デフォーマを親として曲面デフォーマを新規作成すると小さく作成される問題を修正しました。<BR>")
		.append("　・「倍率を指定して拡大縮小」で、下絵、曲面デフォーマを拡大縮小できるように修正しました。<BR>")
		.append("　・テクスチャ編集時に関して以下の改善を行いました<BR>")
		.append("　　　・「点からポリゴンを自動生成」にショートカット「Ctrl+R」を割当てました。<BR>")
		.append("　　　　また同機能でUndoが効かない問題を修正しました<BR>")
		.append("　　　・テクスチャ編集前に選択されていた頂点を識別できるように赤く囲むように拡張しました。<BR>")
		.append("　　　・テクスチャ編集開始時に対象のポリゴンを拡大表示するよう修正しました。<BR>")
		.append("　・パラメータの新規作成時、選択されているパラメータの下に作るように修正しました。<BR>")
		.append("　・「デフォーマを削除し、パラメータを子要素に反映」がUndoが効かない問題を修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.0.02 (2013/06/04) </b> <br>")
		.append("　・一部の機能でUndoが効かない問題、保存確認が出ない問題を修正しました<BR>")
		.append("　・キャンバスサイズが大きい場合にスナップショットでエラーが発生する問題を修正しました<BR>")
		.append("　・ヘルプ＞「キー操作確認ウインドウを表示」の名称を「操作を表示」に変更しました<BR>")
		.append("　　マウスに追随するように修正しました。<BR>")
		.append("<BR>")
		.append("<b>1.0.00 (2013/05/21) </b> <br>")
		.append("　・Vendor Cubism Modeler 1.0 を正式にリリースしました<BR>")
		.append("</body></html>").toString();

	/**
	 * Must stay below both changelog fields. Static initializers run in textual order, so moving
	 * this line above them would read them while they are still null. The choice of text is made
	 * once, at class load.
	 */
	public static final String changelog = EnvUtil.isEnglish() ?
			changelogEn : changelogJa;

    /**
     * Built through createDate, which hands the month straight to Calendar.set. That field counts
     * from zero, so the 11 here selects the twelfth month.
     */
    public static final Date releaseDate = createDate(2013 , 11 , 30);
    /**
     * These flags are not final, so any code can switch them while the program runs. They start
     * with debugging off and with warnings and update checks on.
     */
    public static boolean debugMode = false;
    public static boolean showWarnings = true;
    public static boolean checkUpdates = true;

    /**
     * Each link below is picked once at class load by usesEnglishLocale. The English variant
     * differs only by its path, and a later locale change does not re-evaluate it.
     */
    public static final String websiteUrl = usesEnglishLocale() ?
            "http://www.vendor.example/en/" :
            "http://www.vendor.example/" ;

    public static final String helpUrl = usesEnglishLocale() ? 
            "http://link.vendor.example/help_e" : 
            "http://link.vendor.example/help" ;
    
    public static final String controlPanelUrl = usesEnglishLocale() ? 
            "http://link.vendor.example/cp_e" : 
            "http://link.vendor.example/cp" ;

    public static final String downloadUrl = usesEnglishLocale() ? 
            "http://link.vendor.example/dl_e" : 
            "http://link.vendor.example/dl" ;

    public static final String trialUrl = usesEnglishLocale() ? 
            "http://link.vendor.example/trial_e" : 
            "http://link.vendor.example/trial" ;

    public static final String sdkUrl = usesEnglishLocale() ? 
            "http://link.vendor.example/sdk_e" :
            "http://link.vendor.example/sdk" ;
    
    /**
     * Numeric defaults are plain mutable statics with no range checks here, so any reader sees
     * whatever value another caller last assigned.
     */
    public static int defaultScale = 1;
    public static int maxTextureSize = 1024;
    public static int defaultFps = 30;
    public static int playbackFps = 30;
    public static int maxZoomPercent = 100;

    public static int exportFps = 30;
    /**
     * Each pixel count is the product of the dimensions spelled out in the matching text, 640 ×
     * 480 = 307200. The two fields are separate, so changing one does not update the other.
     */
    public static int defaultPixelCount = 640 * 480;
    public static String defaultSizeText = "640x480";

    public static int previewPixelCount = 640 * 480;
    public static String previewSizeText = "640x480";

    public static int exportPixelCount = 640 * 480;
    public static String exportSizeText = "640x480";

    /**
     * Bounds for brush size, from 2 to 5. Nothing in this class keeps the minimum below the
     * maximum if either is reassigned.
     */
    public static int minBrushSize = 2;
    public static int maxBrushSize = 5;

    /**
     * Labels are looked up in the message catalogue once, when the class initializes, so they stay
     * in the language that was active at that moment.
     */
    public static final String labelOpen = Messages.get("CUBI-0546");
    public static final String labelSave = Messages.get("CUBI-0514");
    public static final String labelExport = Messages.get("CUBI-0547");
    public static final String labelUndo = Messages.get("CUBI-0318");
    public static final String labelRedo = Messages.get("CUBI-0453");
    public static final String labelClose = Messages.get("CUBI-0322");
    public static final String labelTitle = Messages.get("CUBI-0213");
    public static final String labelPreview = Messages.get("CUBI-0548");
    public static final String labelSettings = Messages.get("CUBI-0549");
    public static final String labelHelp = Messages.get("CUBI-0550");
    public static final String labelQuit = Messages.get("CUBI-0551");
    
    
    /**
     * Only year, month and day are set on a Calendar taken for the current moment. The hour,
     * minute, second and millisecond therefore come from the clock at the time of the call, and
     * two calls with equal arguments can give different Date values.
     */
    public static Date createDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return c.getTime();
    }
    
    /**
     * Delegates to EnvUtil.isEnglish on every call, while the fields that use it call it only
     * once, during initialization.
     */
    public static boolean usesEnglishLocale() {
        return EnvUtil.isEnglish();
    }
    
    

    /**
     * Encloses the text in a font tag with the colour red, for example "x" becomes <font
     * color=red>x</font>. The argument is inserted as is, so any markup it contains stays active
     * HTML.
     */
    static String wrapInRed(String displayText) {
        return new StringBuilder("<font color=red>")
            .append(displayText)
            .append("</font>")
            .toString();
    }
    
    /**
     * Returns indent copies of "&nbsp;", so nbspIndent(6) gives six of them. Values 0 to 4 return
     * fixed literals. Zero or any negative value gives an empty string, because the loop never
     * runs.
     */
    private static String nbspIndent(int indent){
    	switch( indent ){
    	case 0: return "";
    	case 1: return "&nbsp;";
    	case 2: return "&nbsp;&nbsp;";
    	case 3: return "&nbsp;&nbsp;&nbsp;";
    	case 4: return "&nbsp;&nbsp;&nbsp;&nbsp;";
    	// Reached for values above 4 and for negative values. Each pass adds one entity with
    	// string concatenation, so 5 gives five copies and -1 runs no passes.
    	default:
    		String r = "";
    		for( int i = 0 ; i < indent ; i++ ){
    			r += "&nbsp;";
    		}
    		return r;
    	}
    }


    /**
     * ========================================================================
     * ファイルダイアログ FileDialog
     * ========================================================================
     */
    // 拡張子 File extensions
    public static final String modelExtensions[] = {".cmo", ".cmox", ".model", ".mo", ".mob"};
    /**
     * Lists audio and video extensions with their leading dot. Both .wav and .wave, and both .aif
     * and .aiff, are listed so either spelling matches.
     */
    public static final String mediaExtensions[] = {".mov", ".avi", ".mp3", ".wav", ".wave", ".aif", ".aiff", ".mp4"} ;
    /**
     * Refers to the same array object as mediaExtensions, not a copy, so writing an element
     * through either name changes what both see.
     */
    public static final String mediaExtensionsAlias[] = mediaExtensions;
    public static final String imageExtensions[] = {".gif", ".jpg", ".png"};
    public static final String xmlExtensions[] = {"xml"};

    public static final String labelUnknown = Messages.get("CUBI-0236");

    private static JFileChooser fileChooser = null;

    // ムービーファイルフィルタ
    public static final ExtensionFilter movieFileFilters[] = {
            new ExtensionFilter(AppConfig.mediaExtensionsAlias, Messages.get("CUBI-0552"))
    };

    // モデルファイルフィルタ
    public static final ExtensionFilter modelFileFilters[] = {
            new ExtensionFilter(".cmox", Messages.get("CUBI-0553") + "(" + ".cmox" + ")"),
            new ExtensionFilter(".cmo", Messages.get("CUBI-0553") + "(" + ".cmo" + ")"),
            new ExtensionFilter(".mo", Messages.get("CUBI-0554") + "(" + ".mo" + ")")
    };

    // 画像ファイルフィルタ
    public static final ExtensionFilter imageFileFilters[] = {
            new ExtensionFilter(new String[] {".jpg" , ".png" , ".gif"} ,Messages.get("CUBI-0555"))
    };

    /**
     * Its description is a literal rather than a catalogue message, so this filter reads the same
     * in every locale.
     */
    public static final ExtensionFilter psdFileFilters[] = {
            new ExtensionFilter(new String[] {".psd"} , "PSD")
    };

    public static final ExtensionFilter pngFileFilters[] = {
            new ExtensionFilter(new String[] {".png"} ,Messages.get("CUBI-0556"))
    };

    /**
     * Seven filters in a fixed order that mixes model, packaged and image formats with SVG. Each
     * single-extension description is the catalogue text followed by the extension in parentheses,
     * e.g. message + "(.cmox)".
     */
    public static final ExtensionFilter exportFileFilters[] = {
            new ExtensionFilter(".cmox", Messages.get("CUBI-0553") + "(" + ".cmox" + ")"),
            new ExtensionFilter(".cmp", Messages.get("CUBI-0557") + "(" + ".cmp" + ")"),
            new ExtensionFilter(".cmo", Messages.get("CUBI-0553") + "(" + ".cmo" + ")"),
            new ExtensionFilter(".mop", Messages.get("CUBI-0557") + "(" + ".mop" + ")"),
            new ExtensionFilter(".mo", Messages.get("CUBI-0553") + "(" + ".mo" + ")"),
            new ExtensionFilter(new String[] {".jpg" , ".png" , ".gif"} ,Messages.get("CUBI-0555")),
            new ExtensionFilter(".svg", Messages.get("CUBI-0558"))
    };

    public static final ExtensionFilter cmoxFileFilters[] = {
            new ExtensionFilter(".cmox", Messages.get("CUBI-0553") + "(" + ".cmox" + ")")
    };
    
    /**
     * Holds the same two model extensions as the first two entries of modelFileFilters, but with
     * .cmo placed before .cmox.
     */
    public static final ExtensionFilter cmoModelFileFilters[] = {
            new ExtensionFilter(".cmo", Messages.get("CUBI-0553") + "(" + ".cmo" + ")"),
            new ExtensionFilter(".cmox", Messages.get("CUBI-0553") + "(" + ".cmox" + ")")
    };

    /**
     * Offers PNG and JPEG as two separate filters, each with its own description, unlike
     * imageFileFilters, which groups three formats under one.
     */
    public static final ExtensionFilter pngJpgFileFilters[] = {
            new ExtensionFilter(".png", Messages.get("CUBI-0559") + "(" + ".png" + ")"),
            new ExtensionFilter(".jpg", Messages.get("CUBI-0560") + "(" + ".jpg" + ")")
    };
    
    public static final ExtensionFilter mobFileFilters[] = {
            new ExtensionFilter(".mob", Messages.get("CUBI-0561") + "(" + ".mob" + ")")
    };

    public static final ExtensionFilter mocFileFilters[] = {
            new ExtensionFilter(".moc", Messages.get("CUBI-0562") + "(" + ".moc" + ")")
    };

    public static final ExtensionFilter colFileFilters[] = {
            new ExtensionFilter(".col", Messages.get("CUBI-0563") + "(" + ".col" + ")")
    };

    public static final ExtensionFilter cmpFileFilters[] = {
            new ExtensionFilter(".cmp", Messages.get("CUBI-0557") + "(" + ".cmp" + ")")
    };
    
    public static final ExtensionFilter bkpartsFileFilters[] = {
            new ExtensionFilter(".bkparts", Messages.get("CUBI-0557") + "(" + ".bkparts" + ")")
    };
    
    //------------------------------------------------------------------------------
    /**
     * カラーパレット Color palette
     *
     */
    //------------------------------------------------------------------------------
    public static ColorValue colorPrimary = ColorValue.PRIMARY;
    public static ColorValue colorSecondary = ColorValue.SECONDARY;
    public static ColorValue colorTertiary = ColorValue.TERTIARY;
    public static ColorValue colorBackground = ColorValue.BACKGROUND;
    public static ColorValue colorForeground = ColorValue.FOREGROUND;
    /**
     * Selection and hover start from the same FOREGROUND instance as colorForeground. Because they
     * are separate fields, reassigning one does not change the others.
     */
    public static ColorValue colorSelection = ColorValue.FOREGROUND;
    public static ColorValue colorHover = ColorValue.FOREGROUND;
    public static ColorValue colorGrid = ColorValue.GRID;
    public static ColorValue colorVertex = ColorValue.VERTEX;
    /**
     * This is the only palette entry constructed here from a packed integer; every other entry
     * starts from a ColorValue constant.
     */
    public static ColorValue colorCustom = new ColorValue(0xff008000);
    public static ColorValue colorDefault = ColorValue.BACKGROUND;
    /**
     * Starts equal to colorPrimary, but it is an independent field, so later assignments to either
     * one leave the other unchanged.
     */
    public static ColorValue colorAccent = ColorValue.PRIMARY;
}
