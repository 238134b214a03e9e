/*
 * Turns a Shape's outline into polygons of EditPoint, and builds offset outlines from such
 * polygons. toPolygons walks a flattened path, gathers points for each subpath and emits a polygon
 * when the subpath closes. offsetPolygon takes one polygon and writes one offset corner point per
 * vertex, or two points where the corner would reach too far. The two methods share no state, and
 * offsetPolygon needs a destination array twice the source length.
 */
package jp.lanlanex.graphics.shape;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

import i18n.Messages;
import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.graphics.GraphicsMath;
import jp.lanlanex.graphics.geom.Vector2d;

/**
 * シェイプの輪郭からポリゴンを切り出す
 */
public class ShapeOutliner {
	static float miterLimit=2.0f;

	/**
	 * シェイプの輪郭からポリゴンを切り出す
	 * @param    shp        ポリゴンに変換する元のシェイプ
	 * @param    error    変換誤差
	 */
	public static EditPoint[][] toPolygons(Shape shp,double error){
		// Passing the error as flatness makes the iterator replace curves with line segments, so
		// only move, line and close segments are expected below.
		PathIterator itr = shp.getPathIterator(null,error);

		ArrayList<EditPoint> vt = new ArrayList<EditPoint>();
		ArrayList<EditPoint[]> polygons=new ArrayList<EditPoint[]>();

		float[] buf=new float[6];
		while(!itr.isDone()){
			switch(itr.currentSegment(buf)) {
				case PathIterator.SEG_MOVETO :
					// A new subpath started before CLOSE; the warning is printed and the earlier
					// points are dropped, like those left open when the iterator ends.
					if(vt.size()>0){
						System.err.println(Messages.getString("CORE-0177"));
						vt.clear();
					}
					vt.add(new EditPoint(buf[0],buf[1]));
					break ;
				case PathIterator.SEG_LINETO :
					vt.add(new EditPoint(buf[0],buf[1]));
					break ;
				case PathIterator.SEG_CLOSE :
					if(vt.size()>0){
						// A closing point equal to the first is dropped so that the polygon holds
						// each vertex once.
						if(vt.get(0).equals(vt.get(vt.size()-1))){
							vt.remove(vt.size()-1);
						}
						polygons.add(vt.toArray(new EditPoint[vt.size()]));
						vt.clear();
					}else{
						throw new RuntimeException(Messages.getString("CORE-0178"));
					}
					break ;
				default:
					throw new RuntimeException("Illegal State : ");
			}
			itr.next();
		}
		return polygons.toArray(new EditPoint[polygons.size()][]);
	}

	/** 指定のポリゴンから、オフセット幅offsetだけ離れたポリゴンを生成する。
	 * dist には頂点ごとに2要素ずつ書き込まれ、角を1点で表せる場合は2要素目がnullになる。
	 */
	public static void offsetPolygon(EditPoint[] src,EditPoint[] dist,float offset,float miterlimit){

		if(src==dist){throw new RuntimeException("Illegal State : ");}

		if(src.length*2!=dist.length){
			throw new RuntimeException(Messages.getString("CORE-0179"));
		}

		//交点を取るのに、上限がかかる箇所があるので、その場合は結線に平行線を生成し、両方を利用するようにする。
		double mtwst=miterlimit*miterlimit;


		final int n=src.length;
		// Each pass handles the corner at src[(i+1)%n], so for n=3 the pass with i=2 fills slots 0
		// and 1 for src[0].
		for(int i=0;i<n;i++){
			EditPoint  p0 = src[i];
			EditPoint  p1 = src[(i+1)%n];
			EditPoint  p2 = src[(i+2)%n];
			Vector2d v1=new Vector2d(p0,p1);
			Vector2d v2=new Vector2d(p1,p2);

			Vector2d d1=v1.normalize().perpendicular().scale(offset);
			Vector2d d2=v2.normalize().perpendicular().scale(offset);

			// of3 and of4 are the corner point moved onto the offset lines of the incoming and
			// outgoing edges.
			Vector2d of3=d1.add(p1);
			Vector2d of4=d2.add(p1);
			double[] c=Vector2d.intersect(of3,v1,of4,v2);
			if(c==null){//交点が取れないときはオフセット点を一つだけ置く
				dist[(i+1)%n<<1]=d1.add(p1);
				dist[((i+1)%n<<1)+1]=null;
			}else{
				EditPoint  cross=new EditPoint(c[0],c[1]);
				// miterlimit is an absolute distance, not a ratio: with miterlimit 2 the bound is
				// 4, so a crossing 1.5 away from of3 (squared 2.25) is kept as one point, while a
				// farther one falls back to both offset points.
				if(GraphicsMath.distanceSq(of3,cross)<mtwst){
					dist[(i+1)%n<<1]=cross;
					dist[((i+1)%n<<1)+1]=null;
				}else{
					dist[(i+1)%n<<1]=d1.add(p1);
					dist[((i+1)%n<<1)+1]=d2.add(p1);
				}
			}
		}
	}
}
