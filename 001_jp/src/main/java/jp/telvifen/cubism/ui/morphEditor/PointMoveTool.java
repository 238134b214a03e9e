/*
 * Works on one existing point. Hovering previews red lines from it to each selected point within
 * range. Pressing joins those points to it with edges, in the edited morph and, through
 * corresponding points, in every linked morph. Unless Shift is held, the press then makes the
 * point the sole selection. A drag moves the selection unless the canvas is locked, so one
 * press-and-drag both connects and repositions.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.DrawUtil;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PointMoveTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    MoPoint                point        ;
    final MorphCanvas owner        ;

    //======================================================
    //  Constructor
    //======================================================
    public PointMoveTool( MorphCanvas owner , MoPoint point )
    {
        super( CursorFactory.create( 1004 ));
        this.owner = owner ;
        this.point = point ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        PointMoveTool other = (PointMoveTool)tool ;

        // Same tool only when both target equal points.
        if( !this.point.equals( other.point ) )
        {
            return false ;
        }
        return true ;
    }

    /**
     * 描画サービス
     */
    @Override
    public void paintOverlay( Graphics2D g )
    {
        PointItem[] points = owner.selection.getItems() ;
        AffineTransform trans  = owner.getViewTransform() ;
        EditPoint  trPos1  = new EditPoint() ;
        EditPoint  trPos2  = new EditPoint() ;

        // The marker at this.point is drawn inside the loop, so with nothing selected the overlay
        // draws nothing.
        for( int i = 0 ; i < points.length ; i++ )
        {
            trans.transform( (MoPoint)points[ i ] , trPos1 ) ;
            trans.transform( this.point , trPos2 ) ;

            //線で結ぶ
            if( owner.isInRange( (MoPoint)points[ i ] , this.point , null ) )
            {
                DrawUtil.drawLine( g , trPos1 , trPos2 , Color.RED ) ;
            }

            DrawUtil.drawMarker( g , trPos2 , 7d , Color.DARK_GRAY ) ;

        }
    }

    @Override
    public void pressed( ToolEvent event )
    {
        BasicMorph markedMorph = this.owner.editTarget.getMorph() ;

        PointItem[] points = this.owner.selection.getItems() ;
        // Ranges are all tested before any edge is added, so connecting one point cannot change
        // the result for another; the same flags then drive the linked morphs.
        boolean[] ptCheck = new boolean[ points.length ] ;

        //許容範囲内にある点を調べる。
        for( int i = 0 ; i < points.length ; i++ )
        {
            ptCheck[ i ] = owner.isInRange( this.point , (MoPoint)points[ i ] , null ) ;
        }

        //許容範囲内の点と接続する
        for( int i = 0 ; i < points.length ; i++ )
        {
            if( ptCheck[ i ] )
            {
                MoPoint point = (MoPoint)points[ i ] ;
                markedMorph.connect( point , this.point ) ;
            }
        }

        //以下、各uv点に対して
        BasicMorph[] markedList = this.owner.getLinkedMorphs() ;
        for( int i = 0 ; i < markedList.length ; i++ )
        {
            // The edited morph already received its edges above and is skipped.
            if( markedList[ i ] != markedMorph )
            {
                BasicMorph linked = markedList[ i ] ;
                // counterpart is the same point in the linked morph. Each in-range selected
                // point is also mapped to its counterpart there, so edges join that morph's own
                // points.
                MoPoint       counterpart = linked.findCorrespondingPoint( this.point );

                for( int j = 0 ; j < points.length ; j++ )
                {
                    if( ptCheck[ j ] )
                    {
                        MoPoint point =(MoPoint)points[ j ] ;
                        point = linked.findCorrespondingPoint( point ) ;
                        linked.connect( point , counterpart ) ;
                    }
                }
            }
        }

        // Without Shift only this.point stays selected, so a following drag moves it alone.
        if( !event.input.isShiftDown() )
        {
            this.owner.selection.clear() ;
            this.owner.selection.add( this.point ) ;
            this.owner.selection.setMode( 4 ) ;
        }

        // update comes after the edges change and before the canvas refreshes.
        markedMorph.update() ;
        this.owner.refresh() ;
        this.owner.repaint() ;

        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }

    @Override
    public void dragged( ToolEvent event )
    {
        // On a locked canvas the edges made by the press stay, but movement is ignored.
        if( this.owner.options.isLocked() ) return ;

        MorphCanvas.moveSelection( owner , event ) ;

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
    }
}
