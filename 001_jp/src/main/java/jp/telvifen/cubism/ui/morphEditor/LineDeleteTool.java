/*
 * Deletes one edge on press, first from every linked morph through findCorrespondingLine and then
 * from the edited morph. Afterwards the selection is cleared and the canvas refreshes and
 * repaints.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class LineDeleteTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    MoLine                line        ;
    final MorphCanvas owner        ;

    //======================================================
    //  Constructor
    //======================================================
    public LineDeleteTool( MorphCanvas owner , MoLine line )
    {
        super( CursorFactory.create( 1002 ) ) ;
        this.owner = owner ;
        this.line = line ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        LineDeleteTool other = (LineDeleteTool)tool ;

        // Same tool only when both target equal edges.
        if( !this.line.equals( other.line ) )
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
        // Linked counterparts are looked up and removed while this.line still exists in the edited
        // morph, which is skipped here and handled after the loop.
        for( int i = 0 ; i < markedList.length ; i++ )
        {
            if( markedList[ i ] != markedMorph )
            {
                BasicMorph linked = markedList[ i ] ;
                MoLine   counterpart = linked.findCorrespondingLine( this.line ) ;
                linked.removeLine( counterpart ) ;
            }
        }

        markedMorph.removeLine( this.line ) ;
        this.owner.selection.clear();
        this.owner.selection.setMode( 4 ) ;
        markedMorph.update() ;
        this.owner.refresh() ;
        this.owner.repaint() ;

        // With autoNotify on, listeners are notified once per press.
        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }

}
