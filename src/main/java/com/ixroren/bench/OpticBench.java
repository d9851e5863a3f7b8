package com.ixroren.bench;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import com.ixroren.MainView;
import com.ixroren.R;
import com.ixroren.bench.elements.Aperture;
import com.ixroren.bench.elements.Lens;
import com.ixroren.bench.elements.Lens2;
import com.ixroren.bench.elements.Mirror;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.bench.elements.PSource;
import com.ixroren.bench.elements.Screen;
import com.ixroren.bench.elements.Source;
import com.ixroren.graphics.IScalable;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * OpticBench.java - Paints the bench, gets the touches and drags and executes them,
 * and traces the rays through the elements.
 */
public final class OpticBench implements IScalable {

    // CONSTANTS
    public static final int MAX_ELEMENTS=50;
    public static final int MAX_SOURCES=50;
    private static final int LONG_CLICK_MILLIS = 4000;

    // bench dimensions
    public int iheight;
    public int iwidth;
    private int maxBenchLength = 16384;
    private int pixPerUnit = 100;

    // elements
    // Create a permanent objects for performance
    PSource tempPSource = new PSource(this, 0, 0, 0, 0, true, false, 1.0,
            false);
    
    int indexOfPSources;

    private ArrayList<OpticElement> passiveElements = new ArrayList<OpticElement>();
    private ArrayList<OpticElement> sources = new ArrayList<OpticElement>();

    //UI
    private Frame frame;
    private Marker marker;
    
    // For Rays
    int rayColor = Color.WHITE;
    int elementColor = Color.WHITE;
    float x[] = new float[MAX_ELEMENTS];
    float y[] = new float[MAX_ELEMENTS];
    float sx[] = new float[MAX_SOURCES];
    float sy[] = new float[MAX_SOURCES];

    private double curRefrIdx = 1.52;

    double focalLengths[] = new double[MAX_ELEMENTS];

    double slope;
    float xOld;
    float xNew;
    float yOld;
    float yNew;
    double ray[] = new double[2];

    // User interface
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    private OpticElement activeElement = null;

    public ElementType currentType = ElementType.NONE;
    
    private boolean isControlDown = false;

    private boolean showElements = true;
    private boolean showGrid = true;
    private boolean snapToGrid = true;
    private boolean showFocus = false;
    private boolean showScrollbar = false;
    private int snapsPerUnit = 10;

    private float offset = 0;

    View owner = null;

    private float controlScale = 1.0f;
	

    private long pressStartTime = 0;
    private long pressEndTime = 0;
    private double mouseDelta_x = 0;
    private double mouseDelta_y = 0;
    private int mouseN = 1;
    
    float xDown;
    float yDown;
    float xLast;
    float yLast;
	
    private boolean curvLens = false;

    /**
     * Constructor - creates the two default screens.
     */
    public OpticBench(float controlScale) {

    	this.controlScale = controlScale;
    	
        // Two screens sit at the far ends of the bench so every traced ray ends on something.
        // After sorting, the one at maxBenchLength is the last passive element, which getMaxX
        // relies on.
        addScreen(maxBenchLength, 0, false, false, 1.0, false);
        addScreen(-10, 0, false, false, 1.0, false);
        
        frame = new Frame(this);
        marker = new Marker(this);
        
        // Initialize the marker to appear at 100 pixels
        marker.mouseDragged(100*controlScale, 100*controlScale);
    }

    public void setOwner(View owner) {
    	this.owner = owner;
    }
    

    public void setControlScale(float controlScale) {
        this.controlScale  = controlScale;
    }

    public int getMaxBenchLength() {
        return maxBenchLength;
    }

    @Override
    public int getPixWidth() {
        return iwidth;
    }

    @Override
    public int getPixHeight() {
        return iheight;
    }

    @Override
    public double xFromPix(int x) {
        return (double) x / pixPerUnit;
    }

    @Override
    public int pixFromX(double x) {
        return (int) Math.round(x * pixPerUnit);
    }

    @Override
    public double yFromPix(int y) {
        return iheight / 2.0 / pixPerUnit - (double) y / pixPerUnit;
    }

    @Override
    public int pixFromY(double y) {
        // The optical axis is the vertical centre of the view, and pixel y grows downward. For
        // example, with iheight 800 and pixPerUnit 100, y = 1 maps to pixel 300.
        return (int) Math.round(iheight / 2 - y * pixPerUnit);
    }

    /**
     * Initializes all elements to this new length scale
     * 
     * @param pu
     */
    public void setPixPerUnit(int pu) {
        pixPerUnit = pu;
        // Passive elements and sources are kept in separate lists, so both must be told the new
        // scale.
        Iterator<OpticElement> it = passiveElements.iterator();

        while (it.hasNext()) {
            it.next().setPixPerUnit(pu);
        }

        it = sources.iterator();

        while (it.hasNext()) {
            it.next().setPixPerUnit(pu);
        }
    }

    public int getPixPerUnit() {
        return pixPerUnit;
    }

    /**
     * Paint the elements and the rays.
     * 
     * @param canvas
     */
    public void paint(Canvas canvas) {

        Rectangle bounds = getBounds();

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // The background is cleared first, so everything drawn after it sits on black.
        canvas.drawRect(0, 0, iwidth, iheight, paint);

        // Draw the elements
        for (int i = 0; i < passiveElements.size(); i++) {
            OpticElement element  = passiveElements.get(i);

            // Update the x location
            x[i] = element.getPixX();
            y[i] = element.getPixY();

            // Update the focal length
            if (element.getType() == ElementType.LENS
                    || element.getType() == ElementType.LENS2) {
                focalLengths[i] = element.getFocalLength();
            }

            if (element.isVisible()) {
                element.paint(canvas, bounds);
            }
        }
        
        // Sources are cached separately because the sources list is never sorted.
        for (int i = 0; i < sources.size(); i++) {
            OpticElement element = sources.get(i);
            // Update the x location
            sx[i] = element.getPixX();
            sy[i] = element.getPixY();
        }

        // Draw the axis and then the rays
        paint.setColor(Color.YELLOW);
        canvas.drawLine(0, bounds.height / 2, bounds.width, bounds.height / 2,
                paint);

        for (OpticElement element : sources) {
        		int rgb = element.getUserColor();
        		
			if (rgb == Constants.COLOR_DEFAULT()) {
				rgb = element.getRayColor();
			}

			// A ray increment of exactly 3 marks a single-ray source, handled in the next branch.
			// Any other value draws a fan.
			if (element.getRayIncrement() != 3
					&& element.getType() == ElementType.SOURCE) {
				slope = element.getRaySlope();
				double rayIncrement = element.getRayIncrement();
				// The fan runs symmetrically from slope to -slope. Half an increment of slack
				// keeps the last ray despite float error. For example, slope -0.5 and increment
				// 0.25 give -0.5, -0.25, 0, 0.25 and 0.5, since the loop stops below 0.625.
				while (slope < -element.getRaySlope() + rayIncrement / 2) {
					xOld = element.getPixX();
					yOld = element.getPixY();
					ray[0] = yOld;
					ray[1] = slope;

					drawRay(canvas, rgb, bounds, element.getDirection());
					slope += rayIncrement;
				}
			}
			if (element.getRayIncrement() == 3
					&& element.getType() == ElementType.SOURCE) {
				// Special condition for a beam source - draw a single ray
				xOld = element.getPixX();
				yOld = element.getPixY();
				ray[0] = yOld;
				ray[1] = 0;
				drawRay(canvas, rgb, bounds, element.getDirection());
			}

			// Calculate ray trace for a beam
			if (element.getType() == ElementType.BEAM) {
				float width = element.getSpread();
				float increment = element.getSpacing();

				float val = -width / 2;
				double slope = element.getAngle();
				// Create rays
				while (val <= increment * 0.25 + width / 2.0f) {
					xOld = element.getPixX();
					yOld = element.getPixY() + val;
					ray[0] = yOld;
					ray[1] = slope;
					drawRay(canvas, rgb, bounds, element.getDirection());
					val += increment;
				}

			}
			
			if (element.getType() == ElementType.OBJECT) {
				// Find the starting point
				int element_num = findStart(element.getPixX(), 1);
				element.setNextElement(element_num);
				int count = 0;
				OpticElement source = element;
				// Each pass returns the image as a new point source, which is imaged again by the
				// next lens or mirror. The count of 10 bounds this chain.
				while (source != null && count < 10) {
					source = drawPSourceRay(source, canvas, bounds);
					count ++;
				}
				// Image labels are numbered from 1 on each paint, so the counter is reset once the
				// chain is done.
				indexOfPSources = 0;
			}
		}

       for (OpticElement element : sources) {
            	if (element.isVisible()) { 
            		element.paint(canvas, bounds);
            	}
            }

       // Draw the frame
	   frame.drawAxi(canvas);
       
       //Draw information and the marker
	   if (activeElement != null) {
		   activeElement.paintActive(canvas, bounds);
		   frame.drawText(canvas, activeElement.getInfoString());
		   
	   } else {
		   marker.paint(canvas, bounds);
		   frame.drawText(canvas, marker.getInfoString());
	   }

    }

    /** tempPSource is a permanent source to preventing creating lots of objects in memory
     *  It allows us to draw a point source set to an angle. Keep in mind that 
     *  tempPSource is not item that is actually displayed on calculation because
     *  it isn't in the collection sources. It is just drawn 
     * 
     * @param el
     * @param canvas
     * @param bounds
     * 
     * @return tempPSource or null if nothing needs to be drawn
     */
    public OpticElement drawPSourceRay(OpticElement el, Canvas canvas, Rectangle bounds) {
    	
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      	paint.setColor(Color.RED);
    	

    	float xvalue = el.getPixX();
    	float yvalue = el.getPixY();
    	
    	// Starting point for index where point source could be
    	int start = el.getNextElement();

    	int direction = el.getDirection();    	

    	
    	int i = start;
        OpticElement element = null;
        boolean lens = false;
        // The search stops before the last element, which is the far screen, so only lenses and
        // mirrors can end it.
        int length = passiveElements.size() - 1;
        while (i < length && i >= 0 && !lens) {
            element = passiveElements.get(i);
            if (element.getType() == ElementType.LENS
                    || element.getType() == ElementType.MIRROR 
                    || element.getType() == ElementType.LENS2) {
                if (element instanceof Mirror) {
                    // A mirror sends the light back, so later elements are searched in the
                    // opposite direction.
                    direction = -direction;
                }
                lens = true;
            }
            // i is advanced past the found element too. That is why setNextElement(i) later
            // resumes after it.
            i += direction;
        }

    	if (!lens) {
    		return null;
    	}
    
    	float lensPixX = element.getPixX();
    	double fl = element.getFocalLength();
    	
    	if (xvalue == (lensPixX - fl)) {
    	    return null;
        }

        // u is the object distance in pixels measured from the element plane, along the direction
        // the light arrives in.
        float u = el.getDirection() * (lensPixX - xvalue);

        // The thin-lens image position is lensPixX - direction*fl*u/(fl - u). For example, fl 100
        // and u 300 give denom -200, so the image lands 150 pixels beyond the lens.
        double denom = fl - u;

        // The coordinates of the screen at location of the point source
        float image_x;
        float image_y;
        if (element instanceof Mirror) {
            // A flat mirror (fl 0) reflects the object to the same distance behind the mirror
            // plane, at the same height.
            if (fl == 0) {
                image_x = 2*lensPixX - xvalue;
                image_y = yvalue;           
            } else {
                int val1 = 0;
                // When the object is near the focal plane the image is effectively at infinity, so
                // a large fixed distance stands in for it.
                if (Math.abs(denom) < 0.001) {
                    val1 = 10000;
                } else {
                    val1 = (int) (lensPixX - (fl * u) / denom);
                }
                // The image lies on the side the light goes back to.
                image_x = lensPixX + direction * (val1 - lensPixX);
                image_y = (float)((bounds.height / 2.0) + ((val1 - lensPixX) * ((bounds.height / 2.0) - yvalue)) / u); 
            }
        } else {
            if (Math.abs(denom) < 0.001) {
                image_x = 20000;
            } else {
                image_x = lensPixX - (float) (direction * (fl * u) / denom); 
            }
            // The image height follows from similar triangles through the lens centre on the axis.
            // Its distance from the axis scales with (image_x - lensPixX)/u.
            image_y = (float)((bounds.height / 2.0) + direction * ((image_x - lensPixX) * ((bounds.height / 2.0) - yvalue)) / u); 
        }


        // Check for out of bounds
        if (image_x > maxBenchLength || Math.abs(image_y) > bounds.height ) {
            // Too far way.
            return null;
        }

        // Construction lines are dashed and drawn only when requested, or when principal rays are
        // off.
        if (!el.drawPRay || el.drawDashedRay) {
			drawDashedLine(xvalue, yvalue, lensPixX, yvalue, canvas);
        	drawDashedLine(xvalue, yvalue, lensPixX, bounds.height / 2, canvas);
			// The extra lines are skipped when the image height is huge, as happens near the focal
			// plane.
			if (Math.abs(image_y) < 10000) {
				drawDashedLine(xvalue, yvalue, lensPixX, image_y, canvas);
				drawDashedLine(lensPixX, yvalue, image_x, image_y, canvas);
				drawDashedLine(lensPixX, bounds.height / 2, image_x, image_y,
						canvas);
				drawDashedLine(lensPixX, image_y, image_x, image_y, canvas);

			}
		}

        
        
        if (el.drawSourceRay) {

            // We are drawing a ray from the source to the focal point.
            xOld = xvalue;
            yOld =  yvalue;
            ray[0] = yvalue;

            // This is the slope of the ray from the object through the focal point. A near-zero
            // distance is treated as horizontal to avoid dividing by almost nothing.
            denom = u - fl;

            if (Math.abs(denom) < 0.01) {
            	ray[1] = 0;
            } else {
                ray[1] = -(yvalue - bounds.height / 2)/denom;
            }

            drawRay(canvas, el.getRayColor(),bounds, 1);

            // Draw the parallel ray
            xOld = xvalue;
            yOld = yvalue;
            ray[0] = yvalue;
            ray[1] = 0;

            drawRay(canvas, el.getRayColor(), bounds,  1);


            // Draw the ray from the lens to the image 
            xOld = xvalue;
            yOld = yvalue;
            ray[0] = yvalue;

            // The ray through the centre needs a nonzero horizontal distance to define its slope.
            if (xvalue - lensPixX !=0 || (!(element instanceof Mirror) && (image_x - lensPixX != 0) ) ) {

                if (element instanceof Mirror) {
                    ray[1] =  (yvalue - bounds.height / 2.0) / (xvalue - lensPixX); 
                } else {
                    ray[1] =  (image_y - bounds.height / 2.0) / (image_x - lensPixX); 
                }

                drawRay(canvas, el.getRayColor(), bounds, 1);
            }
        }

        indexOfPSources += 1;
        
        // One shared PSource is reused as the image on every step, so each call overwrites the
        // previous image.
        tempPSource.init(image_x, image_y, 0f, 0, true, false, 1, false);
        paint = new Paint();    
        paint.setColor(Color.RED);	
        paint.setTextSize(16.0f * getControlScale());
        	
        if (image_y - bounds.height / 2 < 0) {
        	canvas.drawText(indexOfPSources+"", image_x - offset, image_y - 20*getControlScale(), paint);        	
        } else {
        	canvas.drawText(indexOfPSources+"", image_x - offset, image_y + 20*getControlScale(), paint);
        }

        // The next search starts past the element just used, in the possibly reversed direction.
        tempPSource.setNextElement(i);    
        tempPSource.paintTemp(canvas, bounds);
        tempPSource.setPixPerUnit(pixPerUnit);
        // The image's own flags are cleared, so later steps draw only its label and marker, not
        // construction rays.
        tempPSource.drawDashedRay = false;
        tempPSource.drawSourceRay = false;
        tempPSource.drawPRay = false;
        tempPSource.setDirection(direction);

        if (activeElement instanceof PSource) {
            tempPSource.setUserColor(activeElement.getUserColor());
            tempPSource.paintTempActive(canvas, bounds);
        }

        return tempPSource;
    }


    public void drawDashedLine(float x0, float y0, float x1, float y1, Canvas canvas) {
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setColor(Color.rgb(191, 191, 255));
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(2.0f);
        paint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));

    	Path path = new Path();
    	path.moveTo(x0-offset, y0);
    	path.lineTo(x1-offset, y1);
    	canvas.drawPath(path, paint);
    }
    

    /**
     * Find the index of the first passive element with x value > val.
     * For direction -1 the index before it is returned.
     * 
     * @param val
     * @param direction
     * @return index of the element, or the last index if none is found
     */
    private int findStart(float val, int direction) {

        // This relies on passiveElements being sorted by x, which every add and drag keeps by
        // calling sort.
        for (int i = 0; i < passiveElements.size(); i++) {

            OpticElement element = passiveElements.get(i);

            if (direction == 1 && element.getPixX() > val) {
                return i;
            }

            if (direction == -1 && element.getPixX() > val) {
                return i - 1;
            }
        }

        return passiveElements.size()-1;
    }

    /**
     * Draw the ray from xOld to xNew using direction and the ray-optic
     * transformation matrix
     * 
     * @param canvas
     * @param rayColor 
     * @param bounds
     * @param direction
     */
    public void drawRay(Canvas canvas, int rayColor, Rectangle bounds, int direction) {

        boolean stopRay = false;

        // Find the starting point of the iterator
        int i = findStart(xOld, direction);
        OpticElement element = null;
        float offsetWidth = offset + bounds.width;
        int count = 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getControlScale());
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(rayColor);
        
        while (i >= 0 && i < passiveElements.size() ) {

        	// count prevents an infinite loop
        	if (count > MAX_SOURCES) {
        		return;
        	}
        	count ++;
        	
            element = passiveElements.get(i);

            // Calculate the location of the y axis on the new element plane
            xNew = element.getPixX();
            // This is paraxial free-space propagation: y = y0 + slope * (xNew - xOld).
            double yRay = ray[0] + ray[1] * (xNew - xOld);
            // yNew is truncated for the stop tests and drawing, while the unrounded yRay carries
            // on into the transform.
            yNew = (int) yRay;

            // Deal with special case of aperture which stops rays
            if ((element instanceof Aperture)) {
                // An opening of 0 blocks every ray. Otherwise the ray passes only inside the band
                // of that height centred on the axis.
                if (element.getOpeningSize() != 0
                        && !(yNew < (bounds.height - element
                                .getOpeningSize()) * 0.5)
                        && !(yNew > (bounds.height + element
                                .getOpeningSize()) * 0.5)) {
                    stopRay = false;
                } else {
                    stopRay = true;
                }
            }

            // Deal with special case of lens which stops rays
            if (element instanceof Lens || element instanceof Lens2 || element instanceof Mirror) {

                // Lenses and mirrors cover only getPercentSize of the view height around the axis.
                // Rays outside that band stop.
                if ((yNew < bounds.height / 2 - bounds.height
                        * element.getPercentSize() / 2.0)
                        || (yNew > bounds.height / 2 + bounds.height
                                * element.getPercentSize() / 2.0)) {
                    stopRay = true;
                }
            }

            if (yNew < 0 || yNew > bounds.height || xNew < 0) {

                stopRay = true;
            }

            // Paint the ray. Don't paint if behind the frame
            if ((xOld >= offset && xOld <= offsetWidth)) {
            	canvas.drawLine(xOld - offset, yOld, xNew - offset, yNew, paint);
            } else if ((xNew >= offset && xNew <= offsetWidth)
            		|| (xOld <= offset && xNew >= offsetWidth)){
            	canvas.drawLine(xOld - offset, yOld, xNew - offset, yNew, paint);
            }
            

            // Need to stop ray at this point so that no functions are executed
            if (stopRay) {
                break;
            }

            // The ray state must move to the element plane before transform, because transform
            // acts at that plane.
            yOld = (float) yRay;
            ray[0] = yRay;
            xOld = xNew;

            // Transform the ray through the element
            ray = element.transform(ray, bounds, direction);

            // Reverse direction when the element reports errCode 2
            if (element.errCode == 2) {
                direction = -direction;
            }

            // Stop tracing when the element reports errCode 1
            if (element.errCode == 1) {
                break;
            }

            // Special case of Screen - draw the marker
            if (element instanceof Screen) {     
            	paint.setStyle(Paint.Style.FILL);
            	canvas.drawCircle(xNew - offset - 2, yNew - 2, 4, paint);
                
            }

            // Change direction if a mirror
            if (element instanceof Mirror) {
                direction = -direction;
            }

            // i moves one step in the current direction, which a mirror or errCode 2 may have
            // reversed.
            i += direction;
        }
    }

    protected void sort(ArrayList<OpticElement> list) {
        Collections.sort(list);
    }

    public int addScreen(int x, int y, boolean curved, boolean normal, double angle, boolean rough) {
        // At the limit no screen is added, and -1 is returned instead of an identifier.
        if (passiveElements.size() >= MAX_ELEMENTS) {
        	return -1;
        }
 
        
        Screen element = new Screen(this, x, y, curved, normal, angle, rough);
        element.setPixPerUnit(pixPerUnit);
        if (elementColor != Color.WHITE) {
            element.setElementColor(elementColor);
        }
        passiveElements.add(element);
        // Sorting after every add keeps index order equal to x order, which ray tracing depends
        // on.
        sort(passiveElements);
        
        // The hash code serves as the returned identifier of the new screen.
        return element.hashCode();

    }

    /**
     * Clears all elements and restores the default screens
     */
    public void clearAll() {
        activeElement = null;
        passiveElements  = new ArrayList<OpticElement>();
        sources = new ArrayList<OpticElement>();
        offset = 0;
        // The two end screens are restored, so the bench is never left without ray terminators.
        addScreen(maxBenchLength, 0, false, false, 1.0, false);
        addScreen(-10, 0, false, false, 1.0, false);
        repaint();

    }

    public OpticElement getActiveElement() {
        return activeElement;
    }
    
    public void setActiveElement(OpticElement el) {
    	activeElement = el;
    }
    
    public void addElement(OpticElement el) {
    	passiveElements.add(el);
        // Sorted like addScreen. Sources are appended unsorted, so getMaxX looks at each one.
        sort(passiveElements);
    }

    public void addSource(OpticElement el) {
    	sources.add(el);
    }
  
   /**
    * Tests whether an OpticElement can be created on the bench
    * Display a toast if not.
    * 
    * @param type
    * @return true if element can be created
    */
   public boolean canCreate(ElementType type) {

	  // If element is object and there are too many sources, display toast
      if (type == ElementType.OBJECT) {
          if (sources.size() == MAX_SOURCES) {
            toast (owner.getContext().getString(R.string.toast_max_sources_error));
            return false;
          }
    	  
          // Only one OBJECT source may exist on the bench at a time.
          boolean found = false;
          Iterator<OpticElement> it = sources.iterator();
          while (it.hasNext()) {
        	  if (it.next().getType() == ElementType.OBJECT) {
        		  found = true;
        		  break;
        	  }
          }
          if (found) {
              toast (owner.getContext().getString(R.string.toast_obj_create_error));
              return false;
          }
      }
      
      // If element is source and there are too many sources, display toast
	  else if (type == ElementType.SOURCE || type == ElementType.BEAM) {
	      if (sources.size() == MAX_SOURCES) {
	      toast (owner.getContext().getString(R.string.toast_max_sources_error));
	      return false;
	      }
      } else {
    	  // element is passive
    	  if (passiveElements.size() == MAX_ELEMENTS) {
    		  toast (owner.getContext().getString(R.string.toast_max_elements_error));
    		  return false;
    	  }
      }
      return true;
	}



    /**
	 * Clears the active element and removes it from the bench.
	 */
    public void clearActiveElement() {

        if (activeElement != null) {
            if (passiveElements.indexOf(activeElement) != -1) {
                passiveElements.remove(activeElement);
            }
            if (sources.indexOf(activeElement) != -1) {
                sources.remove(activeElement);
            }
        }
        activeElement = null;
        // Sorting after removal keeps the list order used by ray tracing.
        sort(passiveElements);

        // With both lists empty the view scrolls back to the start.
        if (sources.isEmpty()
                && passiveElements.isEmpty()) {
            offset = 0;
        }

        repaint();
    }

    
    

	public boolean onTouchEvent(MotionEvent event) {
	
		// We use onTouchEvent rather than the standard listeners just to get more control.
		
	    final int action = MotionEventCompat.getActionMasked(event);

	    switch (action) {
	    case MotionEvent.ACTION_DOWN: {
	        final int pointerIndex = MotionEventCompat.getActionIndex(event);
	        final float x = MotionEventCompat.getX(event, pointerIndex);
	        final float y = MotionEventCompat.getY(event, pointerIndex);

	        // Remember where we started (for dragging)
	        if (!isControlDown) {
	        	mousePressed((int)(x), (int) (y));
	        }
	        // Save the ID of this pointer (for dragging)
	        activePointerId = MotionEventCompat.getPointerId(event, 0);

	        pressStartTime = System.currentTimeMillis();
	        
	        mouseDelta_x = 0;
	        mouseDelta_y = 0;
	        // mouseN starts at 0, but ACTION_UP adds 1 before dividing, so the divisor is at least
	        // 1.
	        mouseN = 0;
	        break;
	    }

	    case MotionEvent.ACTION_MOVE: {
	        // Find the index of the active pointer and fetch its position
	        final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

	        final float x = MotionEventCompat.getX(event, pointerIndex);
	        final float y = MotionEventCompat.getY(event, pointerIndex);
	        
        	// Calculate the distance moved
	        mouseDelta_x += (x - xLast);
   			mouseDelta_y += (y - yLast);
   			mouseN += 1;

	        if (activeElement != null) {
	        	if (!isControlDown) {
	        		activeElement.mouseDragged(x, y, getBounds());
	        		if (activeElement.isPassive()) {
	        			sort(passiveElements);
	        		}
	        	}
	        }  else {
	            marker.mouseDragged(x, y);
	            
	        }
	        repaint();	        

	        xLast = x;
	        yLast = y;
	        break;
	    }

	    case MotionEvent.ACTION_UP: {
	        final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
	        
	        final float x = MotionEventCompat.getX(event, pointerIndex);
	        final float y = MotionEventCompat.getY(event, pointerIndex);

        	// Calculate the distance moved
	        mouseDelta_x += (x - xLast);
   			mouseDelta_y += (y - yLast);
   			mouseN += 1;
   			
   			activePointerId = MotionEvent.INVALID_POINTER_ID;

	        pressEndTime = System.currentTimeMillis();
	        
	        // A long press with almost no average movement toggles resize mode. This applies only
	        // to beams and to sources touched on hot spot 1.
	        if (activeElement != null && (pressEndTime - pressStartTime) > LONG_CLICK_MILLIS) {
	        	// Check if it was a long click: press time longer than LONG_CLICK_MILLIS and move less than average of 2 * controlScale
	        	if ((Math.abs(mouseDelta_x)+Math.abs(mouseDelta_y))/mouseN < 2.0*controlScale) {
	        		if (activeElement.getType() == ElementType.BEAM ||
	        			(activeElement.getType() == ElementType.SOURCE && activeElement.hotSpot == 1)) {
	        			isControlDown = !isControlDown;
	        			if (isControlDown) {
	        				toast("Resize mode. Touch Delete button to exit.");
	        			}
	        		}
	        	}
	        }

        	// mouseReleased runs for every release, whether or not resize mode was toggled.
        	mouseReleased((int)(x), (int)(y));

        	mouseDelta_x = 0;
   			mouseDelta_y = 0;
   			mouseN = 0;
   			
	        break;
	    }
	    
	    case MotionEvent.ACTION_CANCEL: {

	        activePointerId = MotionEvent.INVALID_POINTER_ID;
	        break;
	    }

	    case MotionEvent.ACTION_POINTER_UP: {

	        final int pointerIndex = MotionEventCompat.getActionIndex(event);
	        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

	        if (pointerId == activePointerId) {
	            // This was our active pointer going up. Choose a new
	            // active pointer and adjust accordingly.
	            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	            xLast = MotionEventCompat.getX(event, newPointerIndex);
	            yLast = MotionEventCompat.getY(event, newPointerIndex);
	            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
	            mouseReleased(xLast, yLast);
	        }
	        break;
	    }
	}
	    return true;
	}
        
	
	/**
	 * Find which element is being
	 * touched by checking if the touch is inside the element using isInside.
	 * Passive elements are checked first, then the sources. If no element
	 * is found, the marker is moved to the touch location.
	 * 
	 * @param x
	 * @param y
	 */
	public void mousePressed(float x, float y) {

		// update click location
		xDown = x;
		yDown = y;
		xLast = x;
		yLast = y;
		
		// get active element
    	Rectangle bounds = getBounds();

		boolean focused = false;
        Iterator<OpticElement> it = passiveElements.iterator();
        while (it.hasNext()) {
            OpticElement element = it.next();
            focused = element.isInside((int)(x), (int)y, bounds) != 0;
            // An element is picked only if it can be dragged or resized. Passive elements are
            // checked first, so they win over sources at the same point.
            if ((element.isNoDrag() == false || element.isResizable()) && focused) {
                activeElement = element;
                break;
            }
            activeElement = null;
        }

        
   		// No element found in passive list
   		// Try the active elements
   		if (activeElement == null) {
   		    it = sources.iterator();
        	while (it.hasNext()) {
        	    OpticElement element = it.next();
        		focused = element.isInside((int)(x), (int)y, bounds) != 0;

        		if ((element.isNoDrag() == false || element.isResizable()) && focused) {
        			activeElement = element;
        			break;
        		}
        		activeElement = null;
        	}
   		}
		if (activeElement == null) {
			// A touch on empty space moves the marker there instead.
			marker.mouseDragged(x, y);
		}
	}

	

	/**
	 * Repaints the bench when the touch is released.
	 * 
	 * @param x
	 * @param y
	 */
	public void mouseReleased(float x, float y) {

		repaint();
	}


    public Rectangle getBounds() {
    	Rectangle bounds = new Rectangle();
    	bounds.x=owner.getLeft();
    	bounds.y=owner.getTop();
    	bounds.width = owner.getWidth();
    	bounds.height = owner.getHeight();
    	return bounds;
    }
    
    public void updateOffset(float value) {
	   offset += value;
	
	   if (offset < 0) {
		   offset = 0;
	   }
	   
	   // Scrolling is limited to the rightmost element plus one view width.
	   float max =  getMaxX() + getBounds().width;
	   
	   if (offset > max) {
		   offset = max;
	   }
	   repaint();
   }

    @Override
    public float getOffset(){
    	return offset;
    }
    
    
    public float getWidth() {
    	return owner.getWidth();
    }

	public void repaint() {
		owner.invalidate();
	}
    
	/**
	 * This is the last true optic element. There is an additional large screen placed beyond this
	 * so that its rays are always detected. This information is used for computing how much
	 * to shift the bench.
	 * 
	 * @return maxX
	 */
    public float getMaxX() {
        float maxX = 0;

        // The element at size-2 is the rightmost one before the far screen. With only the two
        // default screens, passive elements add nothing.
        if (passiveElements.size() > 2) {
            float tempmaxx = 0;
        	OpticElement element = passiveElements.get(passiveElements.size() - 2);
            tempmaxx = element.getPixX();
            if (maxX < tempmaxx) {
                maxX = tempmaxx;
            }
        }

        for (OpticElement element : sources) {
            float tempmaxx = element.getPixX();
            if (maxX < tempmaxx) {
                maxX = tempmaxx;
            }
        }
        return maxX;
    }

    /**
	 * @return the controlScale
	 */
	public float getControlScale() {
		return controlScale;
	}

	/**
	 * Executes a scale event if allowed
	 *  
	 * @param value
	 */
	public void onScale(float value, float value2) {
		
		if (activeElement == null) {
			return;
		}

		ElementType type = activeElement.getType();
		
		// Only beams and sources support scaling. Other active types ignore it.
		if (type == ElementType.BEAM || type == ElementType.SOURCE) {
			Source source = (Source) activeElement;
			source.onScale(value, value2, getBounds());
		}
	}

    /**
     * Sets the state of the control key
     * 
     * @param value 
     */
    public void setControlDown(boolean value) {
        // Control mode is allowed only while a Source is active. Otherwise it is forced off.
        if (activeElement != null && (activeElement instanceof Source)) {
            isControlDown = value;
        } else {
            isControlDown = false;
        }
        repaint();
    }

    public boolean isControlDown() {
        return isControlDown;
    }


    /**
     * Serialize all the elements and return a string
     * 
     * @return str
     */
    public String serialize() {

    	StringBuilder builder = new StringBuilder();
       
        // Passive elements come first, then sources, one line each, in list order.
        Iterator<OpticElement> it = passiveElements.iterator();
        while (it.hasNext()) {
        	OpticElement el = it.next();
        	builder.append(el.serialize()).append('\n');
        }
        
        it = sources.iterator();
        while (it.hasNext()) {
        	OpticElement el = it.next();
        	builder.append(el.serialize()).append('\n');
        }
        
        return builder.toString();
    }

	
    /******* Settings **********/

    public void setShowGrid(boolean value) {
		showGrid = value;
	}
	
	public boolean isShowGrid() {
		return showGrid;
	}
	
	public void setSnapToGrid(boolean value) {
		snapToGrid = value;
	}

	public boolean isSnapToGrid() {
		return snapToGrid;
	}

	public void setSnapsPerUnit(int value) {
		snapsPerUnit = value;
	}

	public int getSnapsPerUnit() {
		return snapsPerUnit;
	}
	
	public float snapToGrid(float value) {
		if (snapToGrid) {
			// The value snaps to the nearest 1/snapsPerUnit of a unit. For example, pixPerUnit 100
			// and snapsPerUnit 10 turn 137 into 140.
			return Math.round(value * snapsPerUnit/pixPerUnit)*pixPerUnit/snapsPerUnit;
		} else {
			return value;
		}
	}

	public void setShowElements(boolean value) {
		showElements = value;
	}
	
	public boolean isShowElements() {
		return showElements;
	}
	
	public void setShowFocus(boolean value) {
		showFocus = value;
	}

	public boolean isShowFocus() {
		return showFocus;
	}

	public void setShowScrollbar(boolean value) {
		showScrollbar = value;
	}

	public boolean isShowScrollbar() {
		return showScrollbar;
	}

	public void toast(String message) {
		((MainView)owner).toast(message);
	}

	
	public void setCurvLens(boolean b) {
		curvLens = b;
	}

	public boolean isCurvLens() {
	    return curvLens;
	}
	
	public void setCurRefrIdx(double value) {
		curRefrIdx = value;
	}

	public double getCurRefrIdx() {
		return curRefrIdx;
	}
	
	
}
