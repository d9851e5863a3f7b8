package com.ixroren.graphics;

/** The Rectangle defines a region of space. */
public class Rectangle
{
    public int x;
    public int y;
    public int width;
    public int height;
} //Rectangle{}
