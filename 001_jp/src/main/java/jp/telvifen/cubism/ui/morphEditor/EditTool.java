/*
 * Lists the tools the vertex editor can switch between.
 */
package jp.telvifen.cubism.ui.morphEditor;

/**
 * 頂点エディタのツール
 */
public enum EditTool {

    POINT,

    LINE,

    /** 頂点編集モード */
    EDIT,

    MOVE,

    ADD_POINTS,

    DELETE_POINTS,

}
