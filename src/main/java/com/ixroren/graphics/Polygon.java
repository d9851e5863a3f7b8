package com.ixroren.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * An ordered list of points. The x and y lists always have the same length, because points are
 * only added in pairs.
 */
public class Polygon
{
	public void addPoint(float x, float y)
	{
		xPoints.add(x);
		yPoints.add(y);
	}//addPoint

	public float getXPoint(int index)
	{
		return xPoints.get(index);
	}//getXPoint

	public float getYPoint(int index)
	{
		return yPoints.get(index);
	}//getYPoint

	/**
	 * A single point gives only a moveTo, and two points give an open segment. Three or more
	 * points are closed back to the first point.
	 */
	public Path getPath()
	{
	    Path p = new Path();
	    
	    if ( xPoints == null || xPoints.isEmpty())
	        return p;
	    
	    p.moveTo( xPoints.get( 0 ), yPoints.get(0));
	    	    
	    for( int i = 1; i < xPoints.size(); ++i)
	        p.lineTo( xPoints.get(i), yPoints.get( i ));
	    
	    // close the path
	    if (size() > 2)
	        p.lineTo( xPoints.get( 0 ), yPoints.get(0));
	    
	    return p;
	}//getPath()

	/**
	 * A new Path is rebuilt on every draw call.
	 */
	public void draw(Canvas canvas, Paint paint)
	{
		Path path = getPath();
		canvas.drawPath(path, paint);
	}//draw

	public int size()
	{
		return xPoints.size();
	}//size

	/** Debug draw will draw the internal points of the polygon.
	 * @param canvas The canvas used for drawing.
	 */
	public void debugDraw(Canvas canvas)
	{
	    Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
	    paint.setStyle( Paint.Style.FILL );
	    paint.setColor( Color.RED );
	    
		for(int i = 0; i < size(); ++i)
		{
		    canvas.drawCircle( xPoints.get( i ), yPoints.get( i ), 3, paint );
		}//for i
		
	}//debugDraw()
	
	/** Since the points are internal float values, and used for the drawing
	 * of the element, they must be translated with the translation of the element.
	 * 
	 * @param x The amount of 'virtual' pixels to translate to the left or right.
	 * @param y The amount of 'virtual' pixels to translate up or down.
	 */
	public void translate(float x, float y)
	{
	    if (xPoints == null || xPoints.isEmpty())
	        return;
	    
	    ArrayList<Float> nxPoints = new ArrayList<Float>( xPoints.size());
	    ArrayList<Float> nyPoints = new ArrayList<Float>( yPoints.size());
	    
	    for( int i = 0; i < xPoints.size(); ++i)
	    {
	        nxPoints.add( xPoints.get( i ) + x );
	        nyPoints.add( yPoints.get( i ) + y );
	    }
	    
	    xPoints = null;
	    yPoints = null;
	    xPoints = nxPoints;
	    yPoints = nyPoints;
	} // translate()
	
	private ArrayList<Float> xPoints = new ArrayList<Float>();
	private ArrayList<Float> yPoints = new ArrayList<Float>();
}//class Polygon{}
