/*
 * Applies the affine transform produced by the TransformTool base to every point of the edited
 * morph, then hands the transform to the target and refreshes and repaints the canvas. The base
 * class drives applyTransform during the gesture and calls back updateTarget and repaintTarget,
 * which route to the canvas.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;
import jp.lanlanex.design.layer.transform.TransformTarget;
import jp.lanlanex.design.layer.transform.TransformTool;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.util.Debug;

class PointTransformLayer extends TransformTool
{
    //======================================================
    //  フィールド
    //======================================================
    //外側クラス
    final MorphCanvas owner ;

    public PointTransformLayer( MorphCanvas owner , TransformTarget parent )
    {
        super( parent );
        this.owner = owner ;
    }

    /**
     * The same as the first constructor, with a priority passed through to TransformTool.
     */
    public PointTransformLayer( MorphCanvas owner , TransformTarget parent , int priority )
    {
        super( parent, priority );
        this.owner = owner ;
    }

    @Override
    public boolean isSameTool( Tool tool )
    {
        // Carries no per-instance data, so any two instances match.
        if( !this.getClass().equals( tool.getClass() ) ) return false ;
        return true ;
    }

    @Override
    protected void repaintTarget()
    {
        this.owner.repaint();
    }

    @Override
    protected void updateTarget()
    {
        this.owner.refresh() ;
    }

    /**
     * 操作中の処理
     */
    @Override
    protected void applyTransform(
            ToolEvent event                    ,
            LDAffineTransform           trans            ,
            boolean                 isFirst    ,
            boolean                 isFinish        )
    {
        try
        {
            MoPoint[] points = this.owner.editTarget.getMorph().getPoints();
            for( int i = 0 ; i < points.length ; i++ )
            {
                MoPoint point = points[ i ] ;
                // A fresh EditPoint for each point keeps the transform's output from sharing
                // storage with the point being read.
                EditPoint pos = new EditPoint() ;
                trans.transform( point , pos ) ;

                //座標更新
                point.setPosition( pos.x , pos.y ) ;
            }

            // The transform is stored on the target only after all points have moved.
            target.setTransform( trans );

            this.updateTarget() ;
            this.repaintTarget() ;
        }
        catch( Exception e )
        {
            // Errors are not rethrown: the message goes to Debug.log, and when that returns false
            // a single dot is printed to standard error.
            if( !Debug.log( e.getMessage() ) )
            {
                System.err.print(".");
            }
        }

    }
}
