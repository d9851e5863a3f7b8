package com.ixroren.bench;

/**
 * 
 * All possible types of elements
 * 
 */
public enum ElementType
{
	/** None */
	NONE,
	/** Source */
	SOURCE,
	/** Object */
	OBJECT,
	/** Beam source */
	BEAM,
	/** Lens */
	LENS,
	/** Advanced lens */
	LENS2,
	/** Aperture */
	APERTURE,
	/** Mirror */
	MIRROR,
	/** Dielectric material */
	DIELECTRIC,
	/** Screen */
	SCREEN;
}
