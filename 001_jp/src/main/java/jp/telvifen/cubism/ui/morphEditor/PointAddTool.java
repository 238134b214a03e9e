/*
 * Adds a point to the edited morph where the canvas is pressed, and previews the addition while
 * hovering. The overlay marks the cursor position and, with auto-connect on, draws light gray
 * lines to selected points within range. The press creates the point through
 * MorphCanvas.addPointAt, remembers it, selects it alone unless Shift is held, and refreshes the
 * canvas. A following drag moves the selection, so the new point can be placed in the same
 * gesture.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Objects;

import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.DrawUtil;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PointAddTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    final MorphCanvas owner ;

    //追加されたポイントへの参照
    MoPoint   point    ;
    //ドラッグの一時位置
    EditPoint    position ;

    //======================================================
    //  Constructor
    //======================================================
    public PointAddTool( MorphCanvas owner , EditPoint pos )
    {
        super( CursorFactory.create( 1000 ));
        this.owner = owner ;
        this.position = pos ;
    }


    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        PointAddTool other = (PointAddTool)tool ;

        // Equal when both refer to the same added point, or when neither has added one yet.
        if( Objects.equals( this.point , other.point ) ) return true ;
        return false ;
    }

    /**
     * 描画サービス
     */
    @Override
    public void paintOverlay( Graphics2D g )
    {
        // For each selected point, a preview line runs to the cursor when auto-connect is on and
        // the point is in range. The marker at the cursor is drawn once, with or without a selection.
        PointItem[] addedPoints = this.owner.selection.getItems() ;
        BasicMorph markedMorph = this.owner.editTarget.getMorph() ;
        markedMorph.getPoints() ;
		AffineTransform trans  = owner.getViewTransform() ;
		EditPoint  trPos1  = new EditPoint() ;
        EditPoint  trPos2  = new EditPoint() ;
        // position is in model coordinates: it is range-tested in model space and drawn at its
        // screen transform.
        trans.transform( this.position , trPos2 ) ;

		for( int i = 0 ; i < addedPoints.length ; i++ )
		{
            trans.transform( (MoPoint)addedPoints[ i ] , trPos1 ) ;

            //線で結ぶ
            if( this.owner.options.isAutoConnect() )
            {
                // A null line is passed because a free point is not tied to any edge.
                if(this.owner.isInRange(
                        this.position , (MoPoint)addedPoints[ i ] , null ) )
                {
                    DrawUtil.drawLine( g , trPos1 , trPos2 , Color.LIGHT_GRAY ) ;
                }
            }
        }

        DrawUtil.drawMarker( g , trPos2 ,  3d , Color.DARK_GRAY ) ;
    }

    @Override
    public void pressed( ToolEvent event )
    {
        BasicMorph markedMorph = this.owner.editTarget.getMorph() ;
        float posX = (float)event.getModelX() ;
        float posY = (float)event.getModelY() ;
        MoPoint newPoint = MorphCanvas.addPointAt(owner, markedMorph, posX, posY);
        // Kept so that isSameTool can tell this tool apart from one that has not added a point
        // yet.
        this.point = newPoint ;

        if( !event.input.isShiftDown() )
        {
            this.owner.selection.clear() ;
            this.owner.selection.add( newPoint ) ;
            this.owner.selection.setMode( 0 ) ;
        }

        // update runs after the selection change and before the canvas refreshes its state and
        // mesh.
        markedMorph.update() ;
        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;

        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }

    @Override
    public void dragged( ToolEvent event )
    {
        // On a locked canvas the added point stays; only moving it is blocked.
        if( owner.options.isLocked() ) return;

        MorphCanvas.moveSelection( owner , event ) ;

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
    }
}
