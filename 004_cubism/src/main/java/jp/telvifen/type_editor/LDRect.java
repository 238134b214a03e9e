package jp.telvifen.type_editor;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle of the edited data.
 */
public class LDRect extends Rectangle2D.Double {
}
