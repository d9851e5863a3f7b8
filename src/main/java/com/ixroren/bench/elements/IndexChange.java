package com.ixroren.bench.elements;

import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;

public final class IndexChange extends Dielectric {
	public IndexChange(OpticBench bench, int px, int py, double iindexOfRefraction, boolean iinfo, boolean i_noDrag,
			double ideln, boolean ireversed) {
		super(bench, px, py, iindexOfRefraction, 0, iinfo, i_noDrag, ideln, ireversed);
	}

	@Override
	public double[] transform(double[] ray, Rectangle canvas, int n) {
		double x0, y0, m;
		double teta1, teta2;
		if (delN == 0)
			return ray;
		// The ray is {x, slope}; the interface is taken at mid-height of the canvas.
		x0 = ray[0]; // Starting point coordinates
		y0 = canvas.height / 2;
		m = ray[1]; // Slope of the ray
		teta1 = Math.atan(m); // Angle of incidence
		errCode = 0;
		if (n == 1) { // Transformation for forward ray
			// Snell check: when n1*sin(t1)/n2 exceeds 1 there is no refracted ray, so the slope is
			// mirrored as total internal reflection and errCode 2 is set.
			if (!(Math.abs(indexOfRefraction * Math.sin(teta1) / (delN + indexOfRefraction)) <= 1)) { // check the
																										// angle of
																										// refraction
				ray[1] = -ray[1];
				errCode = 2;
				return ray;
			}
			// n1 is indexOfRefraction and n2 is n1+delN; e.g. n1=1, n2=1.5 and t1=30 degrees give
			// sin(t2)=0.333.
			teta2 = Math.asin(indexOfRefraction * Math.sin(teta1) / (delN + indexOfRefraction)); // angle of refraction
		} else { // Transformation for reverse ray
			// Going back, the ray passes from n2 into n1, so the bound is n2*sin(t1)/n1, the asin
			// argument below.
			if (!(ray[1] > 0 && Math.sin(teta1) * (delN + indexOfRefraction) / indexOfRefraction <= 1
					|| ray[1] < 0 && Math.sin(teta1) * (delN + indexOfRefraction) / indexOfRefraction >= -1 || ray[1] == 0)) { // check the
																											// incidence
																											// angle
				ray[1] = -ray[1];
				errCode = 2;
				return ray;
			}
			teta2 = Math.asin(Math.sin(teta1) * (delN + indexOfRefraction) / indexOfRefraction); // angle of refraction
		}
		ray[1] = Math.tan(teta2); // slope of the ray
		return ray;
	}
	@Override
	public String serialize() {
		return Constants.INDEX_CHANGE();
	}
	@Override
	public void setRadius(int radius, Rectangle canvas) {
	}
}
