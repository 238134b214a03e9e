/*
 * An empty base for grids; it adds nothing to IGrid.
 */
package jp.lanlanex.grid;

public abstract class AbstractGrid implements IGrid {
}
