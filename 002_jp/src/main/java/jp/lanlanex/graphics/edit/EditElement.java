package jp.lanlanex.graphics.edit;

/**
 * A part of a shape that the user edits.
 */
public class EditElement {
}
