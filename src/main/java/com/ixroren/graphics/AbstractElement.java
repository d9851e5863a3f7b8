package com.ixroren.graphics;

import android.graphics.Canvas;
import android.view.View;

/**
 * An element placed in real-space units (x, y) and drawn in pixels through an IScalable.
 */
public abstract class AbstractElement implements Comparable
{
    protected View owner;
    protected IScalable scalable;
    protected boolean visible;
    protected int color;
    protected int w; ///< width in pixels, as last drawn
    protected int h; ///< height in pixels, as last drawn
    protected double x;
    protected double y;

    /**
     * Sets only scalable and the position; owner stays null, visible false and w, h stay 0 until
     * something else sets them.
     */
    public AbstractElement(IScalable scalable, double x, double y)
    {
        this.scalable = scalable;
        this.x = x;
        this.y = y;
    } //AbstractElement()

    public abstract void draw(Canvas canvas);

    public abstract void drawHighlight(Canvas canvas);
} //AbstractElement{}
