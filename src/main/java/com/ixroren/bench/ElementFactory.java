package com.ixroren.bench;

import com.ixroren.bench.elements.Aperture;
import com.ixroren.bench.elements.ISource;
import com.ixroren.bench.elements.Lens;
import com.ixroren.bench.elements.Lens2;
import com.ixroren.bench.elements.Mirror;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.bench.elements.PSource;
import com.ixroren.bench.elements.Source;

/**
 * 
 * A factory to create optical elements on the bench
 * 
 */
public class ElementFactory 
{
	/**
	 * The instance is created once; later calls with a different bench only swap the shared static
	 * bench, so every caller holds the same factory bound to the most recently passed bench.
	 */
	private static ElementFactory instance = null;
	private static OpticBench bench = null;
	
	/**
	 * The constructor is private - it is a singleton
	 * @param bench The bench
	 */
	private ElementFactory(OpticBench bench)
	{
		// The bench is static, so this assignment also affects every creation method on the
		// existing instance.
		ElementFactory.bench = bench;
	}

	/**
	 * Gives the unique instance, creates it if it not exists
	 * @param bench The bench
	 * @return The unique instance
	 */
	public static ElementFactory instance(OpticBench bench)
	{
		if(ElementFactory.instance == null)
			ElementFactory.instance = new ElementFactory(bench);
		
		// The bench is replaced when it differs by equals, so the factory always targets the bench
		// given on the latest call, even though the instance itself is kept.
		if(ElementFactory.bench == null || !ElementFactory.bench.equals(bench))
			ElementFactory.bench = bench;
		
		return ElementFactory.instance;
	}
	
	/**
	 * gives the bench
	 * @return The bench
	 */
	public static OpticBench getBench() {
		return bench;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a lens
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param focal Focal length
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param percentSize The part of the view height that the lens covers
	 * @param resizable Whether the lens can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createLens(final float x, final float y, final double focal,
			final boolean info, final boolean noDrag,
			final double percentSize, final boolean resizable) 
	{
		// The bench may refuse a new element; callers must then handle a null return, and nothing
		// is added to the bench.
		if(!bench.canCreate(ElementType.LENS)) return null;
		Lens lens = new Lens(bench, x, y, focal, info, noDrag,
				percentSize, resizable);
		// Scale is copied from the bench at creation, so the element starts with the bench's
		// current pixels per unit before it is registered.
		lens.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(lens);
		return lens;
	}

	// -------------------------------------------------------------------------------------------

	/**
	 * New method to create a lens
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param resizable Whether the surfaces can be reshaped
	 * @param percentSize The part of the view height that the lens covers
	 * @param c1 The curvature of the first surface (1/R, 0 for flat)
	 * @param c2 The curvature of the second surface
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createLens2(final float x, final float y, 
			final boolean info, 
			final boolean noDrag,
			final boolean resizable,
			final double percentSize, final double c1,
			final double c2) 
	{
		// Advanced lenses are checked against the LENS type, not LENS2, so the bench applies the
		// same creation rule to both lens kinds.
		if(!bench.canCreate(ElementType.LENS)) return null;
		Lens2 lens = new Lens2(bench, x, y, info, noDrag, resizable,
				percentSize, c1, c2);
		lens.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(lens);
		return lens;
	}

	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a mirror
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param focal Focal length of the mirror, 0 for a flat one
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param percentSize The part of the view height that the mirror covers
	 * @param resizable Whether the mirror can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createMirror(final float x, final float y, final double focal,
			final boolean info, final boolean noDrag,
			final double percentSize, final boolean resizable) 
	{
		if(!bench.canCreate(ElementType.MIRROR)) return null;
		Mirror mirror = new Mirror(bench, x, y, focal, info, noDrag,
				percentSize, resizable);
		mirror.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(mirror);
		return mirror;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a source
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param spacing Slope step between the rays of the fan
	 * @param spread Largest slope of the fan
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param direction 1 to emit to the right, -1 to the left
	 * @param resizable Whether the fan can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createSource(final float x, final float y, final double spacing,
			final double spread,
			final boolean info, final boolean noDrag,
			final int direction, final boolean resizable) 
	{
		// Sources, objects and beams go through addSource rather than addElement, which keeps
		// emitters in a separate collection on the bench.
		if(!bench.canCreate(ElementType.SOURCE)) return null;
		Source source = new Source(bench, x, y, spacing, spread, info,
				noDrag, direction, resizable);
		source.setPixPerUnit(bench.getPixPerUnit());
		bench.addSource(source);
		return source;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create an aperture
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param opening The height of the opening, 0 to block every ray
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param percentSize The part of the view height that the aperture covers
	 * @param resizable Whether the aperture can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createAperture(final float x, final float y, final float opening,
			final boolean info, final boolean noDrag,
			final double percentSize, final boolean resizable) 
	{
		if(!bench.canCreate(ElementType.APERTURE)) return null;
		Aperture aperture = new Aperture(bench, x, y, opening, info,
				noDrag, percentSize, resizable);
		aperture.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(aperture);
		return aperture;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create an object
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param percentSize The part of the view height that the object covers
	 * @param resizable Whether the object can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createObject(final float x, final float y,
			final boolean info,
			final boolean noDrag, 
			final double percentSize,
			final boolean resizable) 
	{
		if(!bench.canCreate(ElementType.OBJECT)) return null;
		
		// Objects are built with a zero arc and a zero angle; only position, info, noDrag,
		// percentSize and resizable come from the caller.
		PSource object = new PSource(bench, x, y, 0.0, 0, info,
				noDrag, percentSize, resizable);
		object.setPixPerUnit(bench.getPixPerUnit());
		bench.addSource(object);
		return object;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a beam source
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param spread Width of the beam in pixels
	 * @param spacing Spacing between rays, also given to setSpacing
	 * @param angle Slope of the rays
	 * @param info Shows the element's information
	 * @param noDrag Stored inverted by the element: true lets it be dragged
	 * @param direction 1 to emit to the right, -1 to the left
	 * @param resizable Whether the beam can be resized
	 * @return	a new instance, or null if the bench refuses to create it
	 */	
	public OpticElement createBeam(final float x, final float y, 
			final int spread,
			final float spacing,
			final double angle,
			final boolean info,
			final boolean noDrag,
			final int direction,
			final boolean resizable)
	{
		if(!bench.canCreate(ElementType.BEAM)) return null;
		
		ISource heightSource = new ISource(bench, x, y, spread, spacing,
				angle, info, noDrag, direction, resizable);
		heightSource.setPixPerUnit(bench.getPixPerUnit());
		// The spacing is given again through setSpacing, which raises a spacing under 1 to 1.
		heightSource.setSpacing(spacing);
		bench.addSource(heightSource);
		return heightSource;
	}
}
