package jp.telvifen.cubism.view.event;

public interface Act_BrushDraw_reshape_backup2$TempParamSet$1 {}
