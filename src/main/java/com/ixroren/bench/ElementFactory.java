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
	 * @param focalPoints true if we need to show focal points
	 * @param diaphragm Shows/hides diamater
	 * @param diameter The diameter of the lens
	 * @param ghost Show ghost images
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createLens(final float x, final float y, final double focal,
			final boolean focalPoints, final boolean diaphragm,
			final double diameter, final boolean ghost) 
	{
		// The bench may refuse a new element; callers must then handle a null return, and nothing
		// is added to the bench.
		if(!bench.canCreate(ElementType.LENS)) return null;
		Lens lens = new Lens(bench, x, y, focal, focalPoints, diaphragm,
				diameter, ghost);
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
	 * @param outer Is outer (convex) surface
	 * @param inner Is inner (concave) surface
	 * @param realPart Shows/hides real part
	 * @param radius1 The radius of first surface
	 * @param radius2 The radius of second surface
	 * @param diameter The diameter of the lens
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createLens2(final float x, final float y, 
			final boolean outer, 
			final boolean inner,
			final boolean realPart,
			final double radius1, final double radius2,
			final double diameter) 
	{
		// Advanced lenses are checked against the LENS type, not LENS2, so the bench applies the
		// same creation rule to both lens kinds.
		if(!bench.canCreate(ElementType.LENS)) return null;
		Lens2 lens = new Lens2(bench, x, y, outer, inner, realPart,
				radius1, radius2, diameter);
		lens.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(lens);
		return lens;
	}

	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a mirror
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param radius Radius of the mirror
	 * @param closed Centre of the mirror is on the curve
	 * @param oneside One face of the mirror is active
	 * @param diameter The diameter of the mirror
	 * @param ghost Show ghost images
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createMirror(final float x, final float y, final double radius,
			final boolean closed, final boolean oneside,
			final double diameter, final boolean ghost) 
	{
		if(!bench.canCreate(ElementType.MIRROR)) return null;
		Mirror mirror = new Mirror(bench, x, y, radius, closed, oneside,
				diameter, ghost);
		mirror.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(mirror);
		return mirror;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a source
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param arc Size of the source (angular)
	 * @param angle Direction of the source
	 * @param never Never remove outside rays
	 * @param depart Show departed rays
	 * @param nbrRays Number of rays to draw
	 * @param ghost Show ghost images
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createSource(final float x, final float y, final double arc,
			final double angle,
			final boolean never, final boolean depart,
			final int nbrRays, final boolean ghost) 
	{
		// Sources, objects and beams go through addSource rather than addElement, which keeps
		// emitters in a separate collection on the bench.
		if(!bench.canCreate(ElementType.SOURCE)) return null;
		Source source = new Source(bench, x, y, arc, angle, never,
				depart, nbrRays, ghost);
		source.setPixPerUnit(bench.getPixPerUnit());
		bench.addSource(source);
		return source;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create an aperture
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param height The vertical size of the aperture
	 * @param partial Allows to pass through aperture
	 * @param absorb Absorbs outside rays
	 * @param diameter The diameter of the aperture
	 * @param ghost Show ghost images
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createAperture(final float x, final float y, final float height,
			final boolean partial, final boolean absorb,
			final double diameter, final boolean ghost) 
	{
		if(!bench.canCreate(ElementType.APERTURE)) return null;
		Aperture aperture = new Aperture(bench, x, y, height, partial,
				absorb, diameter, ghost);
		aperture.setPixPerUnit(bench.getPixPerUnit());
		bench.addElement(aperture);
		return aperture;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create an object
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param flapFlip Flap flip
	 * @param independant A single virtual source
	 * @param diameter The diameter of the object
	 * @param image Is object image
	 * @return	a new instance, or null if the bench refuses to create it
	 */
	public OpticElement createObject(final float x, final float y,
			final boolean flapFlip,
			final boolean independant, 
			final double diameter,
			final boolean image) 
	{
		if(!bench.canCreate(ElementType.OBJECT)) return null;
		
		// Objects are built with a zero arc and a zero angle; only position, flip, independence,
		// diameter and image come from the caller.
		PSource object = new PSource(bench, x, y, 0.0, 0, flapFlip,
				independant, diameter, image);
		object.setPixPerUnit(bench.getPixPerUnit());
		bench.addSource(object);
		return object;
	}
	
	// -------------------------------------------------------------------------------------------
	
	/**
	 * Method to create a beam source
	 * @param x Horizontal position
	 * @param y Vertical position
	 * @param spacing Spacing between rays
	 * @param height Value also given to setSpacing
	 * @param angle Direction of the source
	 * @param flapFlip Flap flip
	 * @param independant A single virtual source
	 * @param nbrRays Number of rays to draw
	 * @param image Is object image
	 * @return	a new instance, or null if the bench refuses to create it
	 */	
	public OpticElement createBeam(final float x, final float y, 
			final int spacing,
			final float height,
			final double angle,
			final boolean flapFlip,
			final boolean independant,
			final int nbrRays,
			final boolean image)
	{
		if(!bench.canCreate(ElementType.BEAM)) return null;
		
		ISource heightSource = new ISource(bench, x, y, spacing, height,
				angle, flapFlip, independant, nbrRays, image);
		heightSource.setPixPerUnit(bench.getPixPerUnit());
		// The height argument is passed to setSpacing after construction, overriding the int
		// spacing passed to the constructor with the float height.
		heightSource.setSpacing(height);
		bench.addSource(heightSource);
		return heightSource;
	}
}
