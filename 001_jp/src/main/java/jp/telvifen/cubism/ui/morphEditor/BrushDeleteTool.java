/*
 * Deletes mesh points with a circular brush while dragging over a morph canvas, and draws the
 * brush ring as an overlay. A press records the cursor and whether Tab is down; with Tab down, the
 * drag resizes the brush instead of deleting. Otherwise each drag event finds the point nearest
 * the cursor in the edited morph. If that point lies within the brush radius on screen, its
 * counterpart is removed from every linked morph, then the point itself, and the canvas refreshes.
 * Release clears the ring and refreshes once more.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Objects;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.DrawUtil;
import jp.lanlanex.graphics.GraphicsMath;
import jp.lanlanex.ui.res.cursor.CursorFactory;
import jp.lanlanex.util.UtGui;

class BrushDeleteTool extends Tool{

    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    final MorphCanvas owner ;
    //有効状態か？
    boolean enabled = true;

    //ドラッグの一時位置
    EditPoint         position    ;
    /**
     * Tab state is sampled on press only, so pressing or releasing Tab during a drag does not
     * switch modes until the next press.
     */
    boolean modifierHeld = false ;

    //Point Set
    MoPoint point ;
    HashMap pointMap = new HashMap() ;

    //======================================================
    //  Constructor
    //======================================================
    public BrushDeleteTool( MorphCanvas owner , EditPoint pos)
    {
        super( CursorFactory.create( 116 ));
        this.owner = owner ;
        this.position = pos ;
    }

    //======================================================
    //  Method
    //======================================================
    @Override
    public boolean isSameTool( Tool tool )
    {
        // True only for another BrushDeleteTool whose last deleted point equals this one;
        // Objects.equals treats two nulls as equal, and the class check comes first so the cast
        // below cannot fail.
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        BrushDeleteTool other = (BrushDeleteTool)tool ;

        if( !Objects.equals( this.point , other.point ) )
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
        super.paintOverlay( g );

        if( position != null )
        {
            LDAffineTransform trans = owner.getViewTransform() ;
            EditPoint trPos   = trans.transform( this.position , null ) ;
            // brushSize is used as a radius in screen pixels, so the ring is twice as wide: a size
            // of 10 draws a 20 by 20 oval starting 10 pixels left of and above the transformed
            // cursor.
            double brushSize = this.owner.brushSize * 2 ;
            DrawUtil.drawOval( g ,
                    trPos.x - brushSize*0.5,
                    trPos.y - brushSize*0.5,
                    brushSize , brushSize , Color.GREEN ) ;
        }
    }

    @Override
    public void moved( ToolEvent event )
    {
        super.moved( event );
        position = event.input.getCurrentPosition() ;
    }

    @Override
    public void pressed( ToolEvent event )
    {
        position = event.input.getCurrentPosition() ;
        modifierHeld = UtGui.isKeyPressed( KeyEvent.VK_TAB ) ;
        owner.repaint() ;
    }


    @Override
    public void released( ToolEvent event )
    {
        // Clearing the position removes the ring from the next overlay paint.
        position = null ;

        try{
            owner.refresh() ;
            owner.updateMesh() ;
            owner.repaint() ;
        }catch( Exception e ){ e.printStackTrace() ; }
    }

    @Override
    public void dragged( ToolEvent event )
    {
        try {
            position = event.input.getCurrentPosition() ;

            if (this.modifierHeld) {
                // The larger absolute screen delta becomes the new radius; for example dx -15 and
                // dy 8 give 15.
                this.owner.brushSize = Math.max( Math.abs(event.getScreenDx()) , Math.abs(event.getScreenDy()) ) ;
                System.out.printf("total : %s\t\t\t\t\t@MorphEditPanel.Act_DeletePointsByBrush\n", owner.brushSize);

                owner.repaint();
                return;
            }

            EditPoint modelPoint = event.getModelPoint() ;
            BasicMorph markedMorph = this.owner.editTarget.getMorph();

            //削除対象のポイントを選択する
            MoPoint markedPoint = markedMorph.findNearestPoint(modelPoint) ;
            // No point to delete, so nothing changes for this event.
            if( markedPoint == null ) return ;
            this.point = markedPoint ;

            EditPoint   pointOnScreen = new EditPoint() ;
            LDAffineTransform trans    = owner.getViewTransform() ;
            EditPoint   screenP  = event.input.getScreenPosition() ;

            if( markedPoint != null )
            {
                trans.transform( markedPoint , pointOnScreen ) ;

                // Squared screen distance is compared with the squared radius, avoiding a square
                // root: with radius 10, a point 8 px right and 7 px down (64 + 49 = 113 > 100) is
                // kept. Only the nearest point is tested, so each drag event deletes at most one
                // point.
                if( GraphicsMath.distanceSq( screenP , pointOnScreen )  > this.owner.brushSize * this.owner.brushSize )
                {
                    //既存のポイントに近くない場合は、削除しない
                    return ;
                }
            }

            //他のモーフからも対応するポイントを削除する
            BasicMorph[] markedList = this.owner.getLinkedMorphs() ;
            // Counterparts are removed while markedPoint is still part of markedMorph; the edited
            // morph itself is skipped here and handled after the loop.
            for( int i = 0 ; i < markedList.length ; i++ )
            {
                if( markedList[ i ] != markedMorph )
                {
                    BasicMorph linked = markedList[ i ] ;
                    MoPoint counterpart = linked.findCorrespondingPoint( markedPoint ) ;
                    linked.removePoint( counterpart );
                }
            }

            //頂点を削除する
            markedMorph.removePoint( markedPoint ) ;

            // The selection is emptied because it may hold the removed point.
            this.owner.selection.clear();
            this.owner.selection.setMode( 4 ) ;
            markedMorph.update() ;
            this.owner.refresh() ;
            this.owner.updateMesh() ;

            this.owner.repaint() ;

            // With autoNotify on, listeners hear of each deleted point.
            if( MorphCanvas.autoNotify )
            {
                this.owner.notifyChanged() ;
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so one bad drag step does not end the gesture.
            e.printStackTrace();
        }
    }
}
