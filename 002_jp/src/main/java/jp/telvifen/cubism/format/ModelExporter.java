/*
 * Serializes a Model or a PartsData tree into a binary stream through FormatWriter, then writes
 * the collected bytes to the caller's stream and closes it. writeModel stores export options as
 * writer context, then writes an optional 'moc' header, the model and a fixed trailer int.
 * writeParts writes a 'bkp' header, an export flag, the parts tree, a texture count and the
 * trailer, then saves each texture gathered during preparation as a PNG next to the output. Each
 * call replaces the shared writer field, which getWriter then exposes. A negative requested
 * version falls back to defaultFormatVersion.
 */
package jp.telvifen.cubism.format;

import i18n.Messages;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import jp.telvifen.cubism.ui.exportCpp.ExportSettings;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;
import jp.telvifen.type_editor.image.LDImage;
import jp.lanlanex.format.v2.FormatWriter;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressUtil;
import jp.lanlanex.framework.range.ParamMap;
import jp.lanlanex.graphics.ImageData;
import jp.lanlanex.graphics.ImageFileWriter;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.avatar.AvatarPartsItem;
import jp.lanlanex.util.FileUtil;

public class ModelExporter
{
    static final byte[] magic = new byte[]
            {
                    'm','o','c',
            };

    public static final String[] labels = new String[] {
            "-",
            "-",
            "-",
            "-",
            "-",
            "-",
            Messages.get("CUBI-0574"),
            Messages.get("CUBI-0575"),
            Messages.get("CUBI-0576"),
            Messages.get("CUBI-0577"),
    };



    /**
     * Used whenever the requested version is negative; for example, a config version of -1
     * produces a header ending in byte 9.
     */
    public static int defaultFormatVersion = 9;
    /**
     * Written as the first int after the parts header, before the body, in every writeParts
     * output.
     */
    public static int exportFlag = 1;

    // 出力
    FormatWriter writer;

    // ファイル書き出し用バッファ
    byte[] buffer = new byte[8];
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
    
    
    //****************************
    // メソッド
    //****************************

    /**
     * Model3D を書き出す。
     *
     * @param out 書き出し先
     * @param model
     * @param config エクスポート設定
     * @param param
     * @param prog 途中確認
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    public void writeModel(OutputStream out,Model  model,ExportSettings config,ParamMap param,IProgress prog)
            throws Exception
    {
        // A negative value means no choice: -1 becomes 9, while 6 stays 6 and then gets no header
        // below.
        int version = config.getFormatVersion() < 0 ?  defaultFormatVersion : config.getFormatVersion();
        writer = new FormatWriter(version);

        // 各種設定
        writer.setContext("KEY_PARAM_MAP",param);
        // All context entries are set before the first byte is written, so they are already in
        // place when writeObject serializes the model.
        writer.setContext("KEY_REMOVE_INVISIBLE_DRAW",Boolean.valueOf(config.isRemoveInvisibleDraw()));
        writer.setContext("KEY_REMOVE_INVISIBLE_PART",Boolean.valueOf(config.isRemoveInvisibleParts()));
        writer.setContext("KEY_REMOVE_SKETCH_PARTS",Boolean.valueOf(config.isRemoveSketchParts()));
        writer.setContext("KEY_MODEL",model);
        writer.setContext("KEY_EXPORT_VECTOR",Boolean.valueOf(config.isExportVector()));

        // ヘッダ
        if(version >= 7){
            // Only versions 7 and above carry the three header bytes plus the version byte; lower
            // versions start directly with the model body.
            writer.writeByte((byte)'m');
            writer.writeByte((byte)'o');
            writer.writeByte((byte)'c');
            writer.writeByte((byte)version);
        }
        
        // 本体
        writer.writeObject(model);

        // トレイラー
        writer.writeInt(0x88888888);

        // 完了
        writer.finish();
        // Bytes are gathered in the writer and reach out only after finish; the stream is closed
        // here, so the caller cannot write more to it.
        out.write(writer.toByteArray());
        out.flush();
        out.close();
    }
    
    
    
    /**
     * Parts をエクスポート
     * 
     * @param out
     * @param model
     * @param parts
     * @param base 相対パスの基準
     * @param param
     * @throws Exception 
     */
    @SuppressWarnings("deprecation")
    public void writeParts(OutputStream out,Model  model,PartsData parts,File base,int version,ParamMap param,boolean isVector,IProgress prog_)
    throws Exception
    {
        IProgress prog = ProgressUtil.wrap(prog_);
        // Progress runs over 10 units: 5 are reported once the parts file is written, and finish
        // is called after the textures are saved.
        prog.start(10, Messages.get("CUBI-0578") , false);

        // Textures go into a tex512 folder beside base; if base has no parent, getParentFile
        // yields null and java.io.File resolves tex512 against the working directory.
        File baseFolder = base.getParentFile();

        // 書き出すテクスチャ
        ArrayList<LDImage> textures = new ArrayList<LDImage>();
        
        version = version < 0 ?  defaultFormatVersion : version;
        writer  = new FormatWriter(version);

        // 設定
        writer.setContext("KEY_PARAM_MAP",param);
        writer.setContext(TextureManager.CONTEXT_KEY,model.getTextureManager());

        // ヘッダ
        if(version >= 7){
            writer.writeByte((byte)'b');
            writer.writeByte((byte)'k');
            writer.writeByte((byte)'p');
            writer.writeByte((byte)version);
        }
        
        // Written even for versions below 7, in which case the flag is the first thing in the
        // file.
        writer.writeInt(exportFlag);

        // 本体
        AvatarPartsItem root = parts.prepareExport(writer,textures, param,isVector);
        // prepareExport receives the textures list along with the writer, and the count written
        // next is read from that list after this call, so the count and the texture files saved
        // below come from the same list.
        writer.writeObject(root);

        // テクスチャ数
        writer.writeInt(textures.size());
        
        // Trailre
        writer.writeInt(0x88888888);
        
        // 完了
        writer.finish();
        out.write(writer.toByteArray());
        out.flush();
        out.close();

        prog.advance(5);

        // テクスチャ
        File file;
        // The folder is created before the loop, even when there are no textures.
        File folder = new File(baseFolder,"tex512");  FileUtil.ensureDir(folder);

        for(int i=0;i < textures.size();i++){
            // Names follow list order, so tex_0.png is the first texture in the list filled by
            // prepareExport.
            String fileName = "tex_" +i+ ".png";
            LDImage tex = textures.get(i);
            
            // Oversized textures are only reported on stderr; a 2048x512 texture prints a warning
            // but is still written.
            if(tex.getWidth() > 1024 || tex.getHeight() > 1024){
                System.err.printf("Size is over 1024 (%d,%d)\t\t\t@@DDTextureV2\n",tex.getWidth(),tex.getHeight());
            }
            
            file = new File(folder,fileName);

            ImageData image = ImageData.of(tex.getImage() );
            
            ImageFileWriter.write(image,file,1.0f,true,null);
        }

        prog.finish();
    }



    /**
     * @return writer
     */
    public FormatWriter getWriter(){ return this.writer; }

}
