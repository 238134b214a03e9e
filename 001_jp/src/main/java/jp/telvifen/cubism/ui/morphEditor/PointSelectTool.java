/*
 * Shrinks the selection on press. If point is set, only that point leaves the selection; otherwise
 * the whole selection is cleared. The canvas then refreshes and repaints.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.util.Objects;

import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PointSelectTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    MoPoint point ;
    final MorphCanvas owner        ;

    //======================================================
    //  Constructor
    //======================================================
    public PointSelectTool( MorphCanvas owner )
    {
        super( CursorFactory.createSelect());
        this.owner = owner ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        PointSelectTool other = (PointSelectTool)tool ;

        // Objects.equals lets two tools that have no point compare as the same.
        if( !Objects.equals( this.point , other.point ) )
        {
            return false ;
        }
        return true ;
    }

    @Override
    public void pressed( ToolEvent event )
    {
        // The constructor leaves point null, so unless the field is assigned after construction, a
        // press clears everything.
        if( this.point != null )
        {
            this.owner.selection.remove( this.point ) ;
        }
        else
        {
            this.owner.selection.clear() ;
        }

        // Refresh and repaint follow so that the new selection is drawn.
        this.owner.selection.setMode( 4 ) ;

        this.owner.refresh() ;
        this.owner.repaint() ;
    }

}
