/*
 * Describes a box, a horizontal segment or a vertical segment in real-space coordinates. It is
 * drawn in pixels through the IScalable mapping and is used to clamp another element's position.
 * draw converts the four bounds to pixels on every call and stores the resulting size in w and h.
 * enforceConstraint works in real units and writes ae.x and ae.y directly.
 */
package com.ixroren.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Constraint extends AbstractElement
{
    public Constraint(View owner, IScalable scalable, double left, double right, double bottom, double top)
    {
        // The base position is passed as 0,0, and the bounds are kept in this class's own fields.
        super(scalable, 0, 0);
        
        this.owner = owner;        
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        
        visible = true;
        color = Color.BLACK;
        
    } //Constraint()
    
    @Override
    public void draw(Canvas canvas)
    {
        if (visible == false)
            return;
        
        // Converting on every draw means the shape follows whatever mapping scalable currently
        // gives.
        float _left = scalable.pixFromX( left);
        float _top = scalable.pixFromY( top ); 
        float _right = scalable.pixFromX( right );
        float _bottom = scalable.pixFromY( bottom );        
        
        // After these subtractions, _right and _bottom hold the pixel width and height, not
        // coordinates.
        _right = _right - _left;
        _bottom = _bottom - _top;
        
        w = (int)_right;
        h = (int)_bottom;

        Paint paint = new Paint();
        
        paint.setFlags( Paint.ANTI_ALIAS_FLAG );
        paint.setColor( color );
        
        // If the width or height is negative, nothing is drawn. For example, a 50-pixel width with
        // a height of 0 falls to the horizontal-line case.
        if (w > 0 && h > 0)
        {
            canvas.drawRect( _left, _top, _left + _right, _top + _bottom, paint);
        }
        else if (w > 0 && h == 0)
        { // horizontal
            canvas.drawLine( _left, _top, _left + _right, _top, paint );
        }
        else if (w == 0 && h > 0)
        { // vertical
            canvas.drawLine( _left, _top, _left, _top + _bottom, paint);
        } // if
    } //draw()
    
    @Override
    public void drawHighlight(Canvas canvas)
    {
        // A highlighted constraint looks the same as a normal one.
        draw(canvas);
    }
    
    public final boolean isInside(int x, int y)
    {        
        // No point is ever reported as inside.
        return false;
    } //isInside()
    
    /**
     * Example: for left=0, right=10 and top=bottom=5, an element at (12,3) gets ax clamped to 10
     * and ay set to 5, so it ends at (10,5). If right<=left and top<=bottom, the position is left
     * unchanged.
     */
    public void enforceConstraint( AbstractElement ae)
    {
        double ax = ae.x;
        double ay = ae.y;
        
        if ( right > left)
        {
            ax = Math.max( left, ax);
            ax = Math.min( right, ax);
            
            if ( top == bottom)
            {
                ay = top;
            } // if            
        } // if
        
        if (top > bottom)
        {
            ay = Math.max( bottom, ay );
            ay = Math.min( top, ay );
            
            if (left == right)
            {
                ax = left;
            } // if
        } // if
        
        ae.x = ax;
        ae.y = ay;
    } //enforceConstraint()
    
    @Override
    public int compareTo(Object arg0)
    {
        // Every object compares as equal to a constraint.
        return 0;
    }

    private double left; ///< X-location of the left side
    private double right; ///< X-location of the right side
    private double top; ///< Y location of the top side
    private double bottom; ///< Y location of the bottom side
} //Constraint{}
