/*
 * Translates every point of the edited morph by the model-space drag delta on each drag event,
 * refreshing and repainting as it goes. Listeners are notified once on release rather than per
 * step, and linked morphs are not moved.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class MoveAllPointsTool extends Tool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    final MorphCanvas owner ;
    //有効状態か？
    boolean active = true ;

    //======================================================
    //  Constructor
    //======================================================
    public MoveAllPointsTool( MorphCanvas owner )
    {
        super( CursorFactory.create( 100 ));
        this.owner = owner ;
    }


    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        // Stateless, so any two instances are the same.
        if( !this.getClass().equals( tool.getClass() )) return false ;
        return true ;
    }

    /**
     * A press does nothing; movement comes only from drag deltas.
     */
    @Override
    public void pressed( ToolEvent event )
    {

    }

    @Override
    public void dragged( ToolEvent event )
    {
        MoPoint[] points = this.owner.editTarget.getMorph().getPoints() ;
        for( int i = 0 ; i < points.length ; i++ )
        {
            // Deltas are per event, so movement accumulates: three drags of +2 in x move every
            // point 6 units.
            points[ i ].setPosition(
                    points[ i ].getX() + event.getModelDx() ,
                    points[ i ].getY() + event.getModelDy() );
        }

        this.owner.refresh() ;
        this.owner.updateMesh() ;
        this.owner.repaint() ;
    }

    @Override
    public void released( ToolEvent event )
    {
        super.released( event ) ;

        // Notification waits until release, so a long drag sends a single change.
        if( MorphCanvas.autoNotify )
        {
            this.owner.notifyChanged() ;
        }
    }
}
