/*
 * Holds one movie export configuration. The three-argument constructor takes size and frame rate
 * from the caller, then reads the stored flags and blurAvailable from SettingsStore under one
 * shared node name. The no-argument constructor does not read the store and keeps the field
 * defaults. A failed read is printed; fields already read keep their loaded values and the rest
 * keep their defaults.
 */
package jp.telvifen.anime.ui.movieSetting;

import jp.lanlanex.util.SettingsStore;

/**
 * Export settings for a movie. Size, frame rate, autoSize and showPreview live only in this
 * object. The workspace, hiQ, useAlpha and skipExport flags are stored through SettingsStore, and
 * their setters write to it at once.
 */
public class MovieSettings {

    public MovieSettings() {

    }
    public MovieSettings(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        try {
            // The reads run in order, so if one throws, for example because a stored value is not
            // a Boolean, the fields after it keep their declared defaults.
            workspace = (Boolean)SettingsStore.get("jp.telvifen.anime.ui.movieSetting.MovieSetting", "workspace", Boolean.FALSE);
            hiQ = (Boolean)SettingsStore.get("jp.telvifen.anime.ui.movieSetting.MovieSetting", "hiQ", Boolean.TRUE);
            useAlpha = (Boolean)SettingsStore.get("jp.telvifen.anime.ui.movieSetting.MovieSetting", "useAlpha", Boolean.FALSE);

            // blurAvailable is loaded here, but this class has no setter for it and never writes
            // it back.
            blurAvailable =  (Boolean)  SettingsStore.get("jp.telvifen.anime.ui.movieSetting.MovieSetting", "blurAvailable", Boolean.TRUE)
            ;
            skipExport = (Boolean)SettingsStore.get("jp.telvifen.anime.ui.movieSetting.MovieSetting", "skipExport", Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean getShowPreview() {
        return showPreview;
    }
    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }
    private boolean workspace = false;
    private boolean hiQ = true;
    private boolean useAlpha = false;

    /**
     * autoSize is never loaded or stored, so it stays false unless a caller sets it.
     */
    private boolean autoSize = false;

    /**
     * Starts true, unlike showPreview in PngAnimeSettings, which starts false.
     */
    private boolean showPreview = true;

    public boolean isAutoSize() {
        return autoSize;
    }
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    private int width;
    private int height;

    public int getFrameRate() {
        return frameRate;
    }
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    private int frameRate;

    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isWorkspace() {
        return workspace;
    }
    /**
     * Persists at once, so MovieSettingPanel.saveSettings on a fresh object still updates the
     * stored value. If the store fails, the error is printed and the field keeps the new value.
     */
    public void setWorkspace(boolean workspace) {
        this.workspace = workspace;
        try {
            SettingsStore.put("jp.telvifen.anime.ui.movieSetting.MovieSetting", "workspace", workspace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isHiQ() {
        return hiQ;
    }
    public void setHiQ(boolean hiQ) {
        this.hiQ = hiQ;
        try {
            SettingsStore.put("jp.telvifen.anime.ui.movieSetting.MovieSetting", "hiQ", this.hiQ);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isUseAlpha() {
        return useAlpha;
    }
    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
        try {
            SettingsStore.put("jp.telvifen.anime.ui.movieSetting.MovieSetting", "useAlpha", this.useAlpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean blurAvailable = true;

    public boolean isBlurAvailable() {
        return blurAvailable;
    }


    private boolean skipExport = false;


    public boolean isSkipExport() {
        return skipExport;
    }
    public void setSkipExport(boolean skipExport) {
        this.skipExport = skipExport;
        try {
            SettingsStore.put("jp.telvifen.anime.ui.movieSetting.MovieSetting", "skipExport", skipExport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
