package com.ixroren.graphics;

/**
 * Maps between real-space coordinates and pixel coordinates of the rendering region.
 */
public interface IScalable
{
    float getOffset(); // the real space offset beyond the origin
    int getPixHeight(); // the pixel height of the rendering region
    int getPixWidth(); // the pixel width of the rendering region
    /**
     * The pixel results are ints, so converting to pixels and back loses the sub-pixel fraction.
     */
    int pixFromX(double x); // conversion from real space to pixel
    int pixFromY(double y); // conversion from real space to pixel
    double xFromPix(int rx); // conversion from pixel to real
    double yFromPix(int ry); // conversion from pixel to real
    
} //IScalable
