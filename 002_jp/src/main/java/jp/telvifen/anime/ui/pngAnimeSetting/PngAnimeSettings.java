/*
 * Holds one PNG animation export configuration. The two-argument constructor takes the size from
 * the caller and loads hiQ, blurAvailable and the export range from SettingsStore. The no-argument
 * constructor keeps the field defaults. The hiQ, export range and blurAvailable setters persist at
 * once, while size and showPreview stay only in memory.
 */
package jp.telvifen.anime.ui.pngAnimeSetting;

import jp.telvifen.anime.ctrl.ExportRange;
import jp.lanlanex.util.SettingsStore;

public class PngAnimeSettings {

    int width;
    int height;

    boolean hiQ = true;

    public PngAnimeSettings(int width, int height) {
        this.width = width;
        this.height = height;

        try {
            hiQ = (Boolean)SettingsStore.get("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "hiQ", Boolean.TRUE);
            blurAvailable =  (Boolean)  SettingsStore.get("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "blurAvailable", Boolean.TRUE);

            // The range is stored as an integer index: 0 or any unknown number gives FULL, 1 gives
            // WORKSPACE, and 2 gives ONE_FRAME, matching setExportRange. A failed read is printed
            // and leaves the fields after it at their defaults.
            switch ((Integer)SettingsStore.get("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "rangeNo", Integer.valueOf(0))) {
                case 0:
                default:
                    exportRange = ExportRange.FULL;
                    break;
                case 1:
                    exportRange = ExportRange.WORKSPACE;
                    break;
                case 2:
                    exportRange = ExportRange.ONE_FRAME;
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowPreview() {
        return showPreview;
    }
    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public int getHeight() {
        return height;
    }

    public PngAnimeSettings() {
    }

    public boolean isHiQ() {
        return hiQ;
    }


    public void setHiQ(boolean hiQ) {
        this.hiQ = hiQ;
        try {
            SettingsStore.put("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "hiQ", this.hiQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ExportRange exportRange = ExportRange.FULL;

    public ExportRange getExportRange() {
        return exportRange;
    }

    public void setExportRange(ExportRange exportRange) {
        this.exportRange = exportRange;

        int no;
        // default shares the FULL branch, so any other constant is saved as 0, which the
        // constructor reads back as FULL.
        switch (exportRange) {
            default:
            case FULL:
                no = 0;
                break;
            case WORKSPACE:
                no = 1;
                break;
            case ONE_FRAME:
                no = 2;
                break;
        }

        // Unlike setHiQ, this save and the one in setBlurAvailable are not wrapped, so a
        // SettingsStore exception reaches the caller.
        SettingsStore.put("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "rangeNo", Integer.valueOf(no));
    }

    /**
     * showPreview is never read from or written to the store, so it starts false in every new
     * object.
     */
    boolean showPreview = false;

    boolean blurAvailable = true;

    public boolean isBlurAvailable() {
        return blurAvailable;
    }
    public void setBlurAvailable(boolean blurAvailable) {
        this.blurAvailable = blurAvailable;
        SettingsStore.put("jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting", "blurAvailable", Boolean.valueOf(blurAvailable));
    }
}
