/*
 * Combines a rectangular two-dimensional array of sub-grids into one grid whose normalized
 * coordinates 0 to 1 span every cell, with cell [ix][iy] covering ix/xsize to (ix+1)/xsize across
 * and iy/ysize to (iy+1)/ysize down. getTransformedPosition maps a composite coordinate down into
 * one cell, and getNearestPosition lifts a hit in a cell back into composite coordinates. Bounds
 * are cached and rebuilt lazily while the stale flag is set; makeDirty, read and setMemento set
 * it. Interpolation and undo snapshots work cell by cell and require equal dimensions.
 */
package jp.lanlanex.grid.compositeGrid;

import i18n.Messages;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.GridBounds;
import jp.lanlanex.graphics.edit.EditElement;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.graphics.GraphicsMath;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.grid.AbstractGrid;
import jp.lanlanex.grid.IGrid;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.util.Debug;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

/**
 * 他のIGridを組み合わせてつくる新しいグリッドです．
 *
 */
public class CompositeGrid extends AbstractGrid implements IGrid
{
	private static boolean debug = false;
	static {
		if (debug && Debug.isEnabled()) System.out.println(" < DEBUG : jp.lanlanex.grid.compositeGrid.CompositeGrid > ");
	}//static			

	/** すべてのグリッド */
	IGrid[][] grids;

	//
	// キャッシュやダーティフラグの変数群
	//
	/** キャッシュフラグ */
	transient boolean stale = true;

	/** 範囲のキャッシュ */
	transient GridBounds cachedShape;

	/** 最終更新日時 */
	long lastModified;

	//
	//
	//
	public CompositeGrid()
	{
	}
	/**
	 * 構成要素をあたえてつくります．
	 * @param grids 要素
	 * @throws RuntimeException gridsがnullまたは空のとき
	 */
	public CompositeGrid(IGrid[][] grids)
	{
		// Only the outer array is checked; later code reads grids[0].length as the length of every
		// inner array, so all inner arrays are expected to match it.
		if(grids==null|| grids.length<1) throw new RuntimeException(""+Messages.getString("CUBI-1126")+grids);
		this.grids=grids;
	}

	/**
	 * @see jp.lanlanex.grid.IGrid#getNearestPosition(double, double, double[])
	 * 点を含むすべてのグリッドをチェックして、もしも含むグリッドがあれば
	 * そのグリッド全体の中の場所と正規化されたグリッド内の場所をかえします
	 */
	@Override
	public double[] getNearestPosition(double x, double y, double[] result) {
		if(stale)updateCache();
		
		//ある程度の高速化をはかる ハズ
		if(!this.getBounds().contains(x,y)){
			// A point outside the cached bounds is rejected without querying any sub-grid.
			return null;
		}
		
		//グリッドのサイズを数える
		int xsize=grids.length, ysize=grids[0].length;

		{
			// Cells are tried with ix in the outer loop and iy in the inner one, so where cells
			// overlap the first hit in that order wins.
			for(int ix=0;ix<xsize;ix++){
				IGrid[] gg=grids[ix];
				for(int iy=0;iy<ysize;iy++){
					IGrid grid=gg[iy];
					double[] nearest=grid.getNearestPosition(x,y,result);
					if(nearest!=null){
						// Example: in a 2 by 3 grid, a hit at local (0.5, 0.5) in cell [1][2]
						// becomes ((1+0.5)/2, (2+0.5)/3) = (0.75, 0.833).
						nearest[0]=(ix+nearest[0])/xsize;
						nearest[1]=(iy+nearest[1])/ysize;
						return nearest;
					}//if
				}//iy
			}//ix
		}
		return null;
	}//getNearestPosition

	/**
	 * この新しいグリッド内部の位置から実際の変形された点を求る
	 * @see jp.lanlanex.grid.IGrid#getTransformedPosition(double, double, double[])
	 */
	@Override
	public double[] getTransformedPosition(double tx, double ty, double[] dst) {
		if(stale)updateCache();

		/*
		 * この座標はグリッドの分割を整数としたときのどのグリッドに属するか計算
		 */
		int xsize=grids.length, ysize=grids[0].length;
		// Truncation picks the cell. With xsize 2, tx 0.75 gives 1.5, so cell 1 with local 0.5; tx
		// 1.0 gives cell 2, clamped below to 1, with local 2-1 = 1, so the right edge maps to the
		// end of the last cell.
		int iix=(int)(tx*xsize), iiy=(int)(ty*ysize);
		//配列の範囲に収める
		if( iix < 0 ) iix = 0; else if( iix > xsize-1) iix = xsize-1;
		if( iiy < 0 ) iiy = 0; else if( iiy > ysize-1) iiy = ysize-1;
		/*
		 * 各グリッド内の座標を計算し、0～1に収める
		 */
		double rx=(tx*xsize-iix),ry=(ty*ysize-iiy);
		// Out-of-range input lands on the nearest edge: tx -0.2 with xsize 2 truncates to cell 0
		// with local -0.4, clamped to 0.
		if( rx < 0 ) rx = 0; else if( rx > 1 ) rx = 1;
		if( ry < 0 ) ry = 0; else if( ry > 1 ) ry = 1;

		return grids[iix][iiy].getTransformedPosition(rx,ry,dst);
	}//getTransformedPosition

	/**
	 * Size of the first index, the one getTransformedPosition scales by tx.
	 */
	public int getRows()
	{
		return grids.length;
	}

	public int getColumns()
	{
		return grids[0].length;
	}

	/**
	 * @see jp.lanlanex.grid.IGrid#getBounds()
	 */
	@Override
	public GridBounds getBounds() {
		if(stale)updateCache();
		return cachedShape;
	}

	/**
	 * ダーティフラグをセットします．
	 * @see jp.lanlanex.grid.IGrid#makeDirty()
	 */
	@Override
	public void makeDirty()
	{
		stale = true;
		// updated compares against this stamp; it stays 0 until makeDirty first runs.
		lastModified = System.currentTimeMillis();

		//サブグリッドもダーティにする
		int xsize=grids.length,ysize=grids[0].length;
		for(int j=0;j<ysize;j++)
		for(int i=0;i<xsize;i++){
			grids[i][j].makeDirty();
		}//for
	}//makeDirty


	/**
	 * 指定時刻より後に変更されていればtrueをかえします
	 * @see jp.lanlanex.grid.IGrid#updated(long)
	 */
	@Override
	public boolean updated(long time)
	{
		// Only a strictly later change counts; a time equal to lastModified gives false.
		if( lastModified>time )
		{
			return true;
		}
		return false;
	}//updated

	private void updateCache()
	{
		// Bounds come from all sub-grids through GraphicsMath and are reused until the next
		// makeDirty.
		cachedShape = GraphicsMath.getBounds(grids);
		stale = false;
	}

	@Override
	public IInterpolatable interpolate(IInterpolatable t, double rate) throws InterpolationException
	{
		if( !(t instanceof CompositeGrid) ){
			throw new InterpolationException(""+Messages.getString("CUBI-1123")+this+" / "+t);
		}
		CompositeGrid _this = this;
		CompositeGrid that  = (CompositeGrid)t;

		int xsize=_this.getRows();
		int ysize=_this.getColumns();

		// Cells are paired by index, so both grids need the same rows and columns.
		if(_this.getRows()!=that.getRows()||_this.getColumns()!=that.getColumns()) {
			throw new InterpolationException(Messages.getString("CUBI-1124"));
		}
		IGrid[][] array=new IGrid[xsize][ysize];
		for(int x=0;x<ysize;x++)
		for(int y=0;y<xsize;y++){
			// Each result must be an IGrid for the cast to succeed.
			IGrid a=(IGrid)_this.grids[y][x].interpolate(that.grids[y][x],rate);
			array[y][x]=a;
		}//for

		return new CompositeGrid(array);
	}

	@Override
	public void read(XmlDeserializer d,Element element) throws XmlException
	{
		grids=(IGrid[][])d.readObject(element,"grid");
		// The cached bounds describe the previous array, so they are dropped here.
		makeDirty();
	}

	@Override
	public void write(XmlSerializer s,Element element) throws XmlException
	{
		s.writeObject(element,"grid",grids);
	}

	/**
	 * @see jp.lanlanex.ui.undo.IMemento#getMemento()
	 */
	@Override
	public Object getMemento() throws UndoException {

		int xsize=getRows();
		int ysize=getColumns();

		IGrid[][] array=new IGrid[xsize][ysize];
		for(int x=0;x<ysize;x++)
		for(int y=0;y<xsize;y++){
			// The snapshot holds each cell's own memento instead of the live sub-grids.
			IGrid a=(IGrid)grids[y][x].getMemento();
			array[y][x]=a;
		}//for

		return new CompositeGrid(array);
	}

	/**
	 * @see jp.lanlanex.ui.undo.IMemento#setMemento(java.lang.Object)
	 */
	@Override
	public void setMemento(Object current) throws UndoException {
		CompositeGrid _current=(CompositeGrid)current;

		int xsize=getRows();
		int ysize=getColumns();
		int _xsize=_current.getRows();
		int _ysize=_current.getColumns();

		if(xsize!=_xsize || ysize!=_ysize){
			// The array is reallocated only when the dimensions differ; otherwise cells are
			// overwritten in place.
			grids=new IGrid[xsize=_xsize][ysize=_ysize];
		}

		for(int x=0;x<ysize;x++)
		for(int y=0;y<xsize;y++){
			IGrid a=(IGrid)_current.grids[y][x].getMemento();
			grids[y][x]=a;
		}//for
		// Restored cells can change the shape, so the cached bounds are invalidated and the time
		// stamped.
		makeDirty();
	}

	/*
	 * 編集操作はサポートしない
	 */
	@Override
	public EditElement getEditElement(EditPoint editee,ITransform f,boolean getnew)throws TransformException
	{
		// All three edit entry points reject calls with an unchecked exception.
		throw new RuntimeException("Not supported");
	}
	@Override
	public EditElement[] getEditElements(ITransform f,boolean getnew)throws TransformException
	{
		throw new RuntimeException("Not supported");
	}
	@Override
	public EditElement transformEditElement(EditElement editee,ITransform f)throws TransformException
	{
		throw new RuntimeException("Not supported");
	}
}//class
