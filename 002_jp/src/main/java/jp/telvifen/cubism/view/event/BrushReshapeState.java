/*
 * Declares an empty interface with no methods, so it only marks types.
 */
package jp.telvifen.cubism.view.event;

public interface BrushReshapeState {}
