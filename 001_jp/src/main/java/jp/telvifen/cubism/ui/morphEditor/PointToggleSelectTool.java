/*
 * Selects or deselects one point on press and drags the selection afterwards. Shift on a selected
 * point removes it and turns off dragging for this tool. A press on a selected point without Shift
 * keeps the selection as it is, so the whole group can be dragged. An unselected point is added,
 * and it replaces the selection unless Shift is held.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PointToggleSelectTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    PointItem        point        ;
    //有効状態か？
    boolean enabled = true ;
    final MorphCanvas owner        ;

    //======================================================
    //  Constructor
    //======================================================
    public PointToggleSelectTool( MorphCanvas owner , PointItem point )
    {
        super( CursorFactory.create( 1104 ));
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
        PointToggleSelectTool other = (PointToggleSelectTool)tool ;

        // Same tool only for equal target points.
        if( !this.point.equals( other.point ) )
        {
            return false ;
        }
        return true ;
    }

    @Override
    public void pressed( ToolEvent event )
    {
        if( this.owner.selection.contains( this.point ) )
        {
            if( event.input.isShiftDown() )
            {
                //加算型
                this.owner.selection.remove( this.point ) ;
                this.owner.selection.setMode( 4 ) ;
                // Once disabled, dragged ignores every later drag for this instance, since nothing
                // sets enabled back to true.
                this.enabled = false ;
            }
        }
        else
        {
            if( !event.input.isShiftDown() )
                this.owner.selection.clear();

            this.owner.selection.add( this.point ) ;
            this.owner.selection.setMode( 4 ) ;
        }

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
        // Blocks moving the remaining selection right after a Shift deselect.
        if( !this.enabled ) return ;

        MorphCanvas.moveSelection( owner , event ) ;

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
    }
}
