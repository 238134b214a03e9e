/*
 * Snapshots the points and lines of a set of morphs as plain numbers and writes them back. Both
 * arrays run parallel to morphs: row i holds morph i's data, points as x, y pairs and lines as
 * start, end index pairs.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;

/**
 * The points and lines of some morphs at one time, to put them back as they were.
 */
public class MeshState
{
	final BasicMorph[] morphs ;
	final double[][] points ;
	final int[][] lines ;

	public MeshState(BasicMorph[] morphs) {
		this.morphs = morphs ;
		points = new double[morphs.length][] ;
		lines = new int[morphs.length][] ;
		for(int i = 0 ; i < morphs.length ; i++) {
			MoPoint[] p = morphs[i].getPoints() ;
			MoLine[] l = morphs[i].getLines() ;
			// Example: three points give six doubles, x0 y0 x1 y1 x2 y2.
			points[i] = new double[p.length * 2] ;
			for(int j = 0 ; j < p.length ; j++) {
				points[i][j * 2] = p[j].x ;
				points[i][j * 2 + 1] = p[j].y ;
			}
			lines[i] = new int[l.length * 2] ;
			for(int j = 0 ; j < l.length ; j++) {
				lines[i][j * 2] = l[j].startIndex ;
				lines[i][j * 2 + 1] = l[j].endIndex ;
			}
		}
	}

	/**
	 * Takes the arrays as given, uncopied; the caller supplies rows in the same flat layout.
	 */
	MeshState(BasicMorph[] morphs, double[][] points, int[][] lines) {
		this.morphs = morphs ;
		this.points = points ;
		this.lines = lines ;
	}

	boolean sameAs(MeshState s) {
		if(s.morphs.length != morphs.length) return false ;
		for(int i = 0 ; i < morphs.length ; i++) {
			// Morphs are compared by identity and position, so the same morphs in another order
			// count as different.
			if(s.morphs[i] != morphs[i] || !java.util.Arrays.equals(s.points[i], points[i]) || !java.util.Arrays.equals(s.lines[i], lines[i])) return false ;
		}
		return true ;
	}

	/** Gives each morph back the points and lines it had. */
	public void restore() {
		for(int i = 0 ; i < morphs.length ; i++) {
			BasicMorph m = morphs[i] ;
			for(MoLine l : m.getLines()) m.removeLine(l) ;
			MoPoint[] old = m.getPoints() ;
			for(int j = old.length - 1 ; j >= 0 ; j--) m.removePoint(old[j]) ;
			for(int j = 0 ; j < points[i].length ; j += 2) m.addPoint(points[i][j], points[i][j + 1]) ;
			MoPoint[] p = m.getPoints() ;
			// Line indices are looked up in the points as they stand after re-adding; each must be
			// below the stored point count.
			for(int j = 0 ; j < lines[i].length ; j += 2) m.connect(p[lines[i][j]], p[lines[i][j + 1]]) ;
			m.update() ;
		}
	}
}
