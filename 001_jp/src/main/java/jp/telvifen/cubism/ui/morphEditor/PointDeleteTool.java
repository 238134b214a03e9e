/*
 * Deletes one point on press, first removing its counterpart from every linked morph and then the
 * point from the edited morph. The selection is then cleared, and the canvas refreshes its state
 * and mesh and repaints.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PointDeleteTool extends Tool
{

    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    MoPoint                point        ;
    final MorphCanvas owner ;

    //======================================================
    //  Constructor
    //======================================================
    public PointDeleteTool( MorphCanvas owner , MoPoint point )
    {
        super( CursorFactory.create( 1002 ) ) ;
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
        PointDeleteTool other = (PointDeleteTool)tool ;

        // Same tool only when both target equal points.
        if( !this.point.equals( other.point ) )
        {
            return false ;
        }
        return true ;
    }

    @Override
    public void pressed( ToolEvent event )
    {
        BasicMorph markedMorph = this.owner.editTarget.getMorph() ;

        BasicMorph[] markedList = this.owner.getLinkedMorphs() ;
        // Counterparts are looked up while this.point still belongs to the edited morph, which the
        // loop skips and handles after it.
        for( int i = 0 ; i < markedList.length ; i++ )
        {
            if( markedList[ i ] != markedMorph )
            {
                BasicMorph linked = markedList[ i ] ;
                MoPoint  counterpart = linked.findCorrespondingPoint( this.point ) ;
                linked.removePoint( counterpart );
            }
        }

        markedMorph.removePoint( this.point ) ;
        // The deleted point may have been selected, so the selection is emptied.
        this.owner.selection.clear();
        this.owner.selection.setMode( 4 ) ;
        markedMorph.update() ;
        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;

        // With autoNotify on, listeners are notified once per press.
        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }

}
