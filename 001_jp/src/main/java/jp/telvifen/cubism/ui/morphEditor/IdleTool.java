/*
 * A tool with the default cursor whose press and drag handlers do nothing.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class IdleTool extends Tool
{

    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    final MorphCanvas owner ;

    //======================================================
    //  Constructor
    //======================================================
    public IdleTool( MorphCanvas owner )
    {
        super( CursorFactory.createDefault() );
        this.owner = owner ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        // Any two IdleTool instances count as the same, since they carry no state.
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        return true ;
    }

    /**
     * Empty handlers, so presses and drags have no effect.
     */
    @Override
    public void pressed( ToolEvent event ){}
    @Override
    public void dragged( ToolEvent event ){}
}
