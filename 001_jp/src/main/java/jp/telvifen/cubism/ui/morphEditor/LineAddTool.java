/*
 * Splits an existing edge of the edited morph by inserting a point at the spot on the edge nearest
 * the cursor, and mirrors the split in every linked model and texture morph. While hovering, the
 * overlay marks that spot and, with auto-connect on, previews blue lines from selected points
 * within range. A press adds the point, replaces the edge with two halves, optionally connects
 * in-range selected points, selects the new point unless Shift is held, and refreshes the canvas.
 * A following drag moves the selection, so the new point can be placed in the same gesture.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.design.morph.simple.LineSplitPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.DrawUtil;
import jp.lanlanex.graphics.GraphicsMath;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class LineAddTool extends Tool
{

    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    MoLine                line ;

    //ドラッグの一時位置
    EditPoint    position ;
    final MorphCanvas owner ;


    //======================================================
    //  Constructor
    //======================================================
    public LineAddTool( MorphCanvas owner , EditPoint pos , MoLine line )
    {
        super( CursorFactory.create( 1001 ) ) ;
        this.owner = owner ;
        this.line  = line ;
        this.position = pos ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        LineAddTool other = (LineAddTool)tool ;

        // Two LineAddTool instances are the same when they target equal edges.
        if( this.line.equals( other.line ) ) return true ;
        return false ;
    }

    @Override
    public void paintOverlay( Graphics2D g )
    {
        // Nothing to preview once the edge has been removed, as happens when a press splits it.
        if( this.line.isRemoved() ) return ;

        PointItem[]   addedPoints = this.owner.selection.getItems() ;
        MoPoint[] points = owner.editTarget.getMorph().getPoints() ;

        // Entries 2 and 3 of the result are read as the x and y of the nearest spot on the edge,
        // in model coordinates, before being transformed to the screen.
        double[]  cDist = GraphicsMath.nearestOnSegment( points[ this.line.startIndex ] ,
                points[ this.line.endIndex ] , new EditPoint( this.position.x , this.position.y ) ) ;

        AffineTransform trans  = owner.getViewTransform() ;
        EditPoint  trPos1  = new EditPoint() ;
        EditPoint  trPos2  = new EditPoint() ;
        EditPoint  trPos3  = new EditPoint() ;

        trPos2.x = cDist[ 2 ] ;
        trPos2.y = cDist[ 3 ] ;
        trans.transform( trPos2 , trPos3 ) ;

        for( int i = 0 ; i < addedPoints.length ; i++ )
        {
            trans.transform( (MoPoint)addedPoints[ i ] , trPos1 ) ;

            //線で結ぶ
            if( owner.options.isAutoConnect() )
            {
                // Range is tested in model space with the untransformed spot trPos2, while the
                // line is drawn between screen positions.
                if(owner.isInRange(
                        trPos2 , (MoPoint)addedPoints[ i ] , line ) )
                {
                    DrawUtil.drawLine( g , trPos1 , trPos3 , Color.BLUE  ) ;
                }
            }
        }

        DrawUtil.drawMarker( g , trPos3 , 5d , Color.DARK_GRAY ) ;
    }

    @Override
    public void pressed( ToolEvent event )
    {

        // The selection is read before anything changes, so the range checks and auto-connect
        // below use the points selected at press time.
        PointItem[]        markedPoints = owner.selection.getItems() ;
        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }

        //関連する頂点を調べる
        int id1 = this.line.startIndex  ;
        // Endpoint indexes are captured before the edge is removed. They are also applied directly
        // to every linked morph's point array, so linked morphs must keep the same point order as
        // the edited one.
        int id2 = this.line.endIndex  ;

        BasicMorph tarMarkedModel = this.owner.editTarget.getMorph() ;
        MoPoint[] tarPoints = tarMarkedModel.getPoints() ;

        //位置を計算
        double[] pxy =
                GraphicsMath.nearestOnSegment( tarPoints[ id1 ] ,
                        tarPoints[ id2 ] ,
                        new EditPoint(
                                (float)event.getModelX() ,
                                (float)event.getModelY()) );

        //新しいポイントを作る
        MoPoint newPoint = tarMarkedModel.addPoint( (float)pxy[ 2 ] , (float)pxy[ 3 ] ) ;
        //分割位置の情報を作る
        LineSplitPoint split = new LineSplitPoint(
                tarMarkedModel , (float)pxy[ 2 ] , (float)pxy[ 3 ] , id1 , id2 ) ;

        BasicMorph[] markedModels = owner.getModelMorphs() ;
        BasicMorph[] markedTexs = owner.getTextureMorphs() ;

        // Range checks are made once, against the new point in the edited morph, and reused for
        // every linked morph, so each morph gets the same auto-connect edges.
        boolean[] ptCheck = new boolean[ markedPoints.length ] ;


        //直接移動及び、許容範囲内にあるメッシュ点を調べる。
        for( int i = 0 ; i < markedPoints.length ; i++ )
        {
            ptCheck[ i ] = owner.isInRange(
                    newPoint , (MoPoint)markedPoints[ i ] , line ) ;
        }

        //子モーフ
        for( int i = 0 ; i < markedModels.length ; i++ )
        {
            if( markedModels[ i ] != tarMarkedModel )
            {
                // Model morphs use a scale of 1, so locateSplitPoint works in the same units as
                // the split.
                float tcX = 1 ;
                float tcY = 1 ;
                BasicMorph linked = markedModels[ i ] ;
                EditPoint tnPoint = linked.locateSplitPoint( split , tcX , tcY ) ;

                // When the linked morph cannot place the split, the split position scaled by tcX
                // and tcY is used instead.
                if( tnPoint == null )
                {
                    tnPoint = new EditPoint(
                            split.x * tcX, split.y * tcY);
                }


                linkPointToMorph( newPoint , linked , tnPoint ,
                        markedPoints , id1 , id2 , split ,ptCheck  );
            }
        }

        //テクスチャ
        TextureImage tex = owner.editTarget.getTexture() ;
        int imgW = tex.getWidth() ;
        int imgH = tex.getHeight() ;

        for( int i = 0 ; i < markedTexs.length ; i++ )
        {
            if( markedTexs[ i ] != tarMarkedModel )
            {
                // Texture morphs scale by the texture's pixel size: for a 512 by 256 texture, a
                // fallback split at (0.25, 0.5) lands at (128, 128).
                float tcX = imgW;
                float tcY = imgH;
                BasicMorph linked = markedTexs[ i ] ;
                EditPoint tnPoint = linked.locateSplitPoint( split , tcX , tcY ) ;

                if( tnPoint == null )
                {
                    tnPoint = new EditPoint(
                            split.x * tcX, split.y * tcY);
                }


                linkPointToMorph( newPoint , linked , tnPoint ,
                        markedPoints , id1 , id2 , split ,ptCheck );
            }
        }


        //ラインを削除する
        tarMarkedModel.removeLine( line ) ;
        //既存のラインを二分する
        tarMarkedModel.connect(
                tarMarkedModel.getPoints()[ id1 ]  ,
                newPoint );
        // The removed edge is replaced by one half from each endpoint to the new point; the point
        // array is read again instead of reusing tarPoints, which was taken before addPoint.
        tarMarkedModel.connect(
                tarMarkedModel.getPoints()[ id2 ] ,
                newPoint );


        if( owner.options.isAutoConnect() )
        {
            for( int i = 0 ; i < markedPoints.length ; i++ )
            {
                // Marked points that are endpoints of the split edge are skipped because the two
                // halves already join them to the new point.
                if( !this.line.hasPointIndex( markedPoints[ i ].getIndex() ) )
                {
                    if( ptCheck[ i ] )
                    {
                        //マークされた頂点への巻きつけもする
                        //マークされたメッシュ点を直接含まないラインが対象
                        tarMarkedModel.connect( (MoPoint)markedPoints[ i ] , newPoint ) ;
                    }
                }
            }
        }


        // Without Shift the new point becomes the sole selection, so a following drag moves just
        // that point; with Shift the earlier selection stays.
        if( !event.input.isShiftDown() )
        {
            this.owner.selection.clear() ;
            this.owner.selection.add( newPoint ) ;
            this.owner.selection.setMode( 0 ) ;
        }

        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }

        // update runs after all structural changes; then the canvas refreshes its state and mesh
        // before repainting.
        tarMarkedModel.update() ;

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }


    /**
     * Mirrors the split in one linked morph: adds a point at tnPoint, replaces the edge
     * corresponding to this.line with two halves joined at it, and with auto-connect on joins the
     * counterparts of in-range marked points. ptCheck must be index-aligned with markedPoints.
     */
    void linkPointToMorph(
            MoPoint newPoint ,
            BasicMorph linked ,
            EditPoint tnPoint ,
            PointItem[] markedPoints ,
            int id1 ,
            int id2 ,
            LineSplitPoint split ,
            boolean[] ptCheck )
    {
        //ポイントを追加
        MoPoint targetPt = linked.addPoint( (float)tnPoint.x, (float)tnPoint.y) ;

        //既存のラインを消す
        MoLine targetLine = linked.findCorrespondingLine( this.line );
        // The corresponding edge is looked up before any edge of this morph changes, and is reused
        // below to skip its endpoints.
        linked.removeLine( targetLine ) ;

        //ラインのエンドポイントと接続

        linked.connect( linked.getPoints()[ id1 ] ,
                targetPt );
        linked.connect( linked.getPoints()[ id2 ] ,
                targetPt );

        //マークされた点への巻きつけもする
        if( owner.options.isAutoConnect() )
        {
            for( int i = 0 ; i < markedPoints.length ; i++ )
            {
                // The same endpoint skip as in the edited morph, tested against the linked morph's
                // own edge.
                if( !targetLine.hasPointIndex( markedPoints[ i ].getIndex() ) )
                {
                    if( ptCheck[ i ] )
                    {
                        //線が含まれないかつ、マークされた点が対象
                        linked.connect( linked.findCorrespondingPoint( markedPoints[ i ] ) , targetPt );
                    }
                }
            }
        }
    }

    @Override
    public void dragged( ToolEvent event )
    {
        // On a locked canvas drags are ignored, but the split made by the press remains.
        if( this.owner.options.isLocked() ) return ;

        MorphCanvas.moveSelection( owner ,    event ) ;

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
    }
}
