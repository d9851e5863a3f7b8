/*
 * Turns one split aperture line into an aperture on the bench. Position, spread and user colour
 * come from key=value fields, and a field that starts with the active tag makes the new aperture
 * the bench's active element. Unknown keys are ignored, and missing ones keep zero or the default
 * colour.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class ApertureBuilder extends OpticElementBuilder {

	public ApertureBuilder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		// Index 0 holds the type keyword, so at least one more field is needed; a shorter array or
		// a missing bench creates nothing.
		if (subString == null  || (subString.length < 2) || bench == null) return;
		OpticElement oe = null;
		float pixX = 0, pixY = 0, spread = 0;
		int color = Constants.COLOR_DEFAULT();
		boolean selected = false;
		for (int i = 1; i < subString.length; i++) {
			if (subString[i].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[i].split("=");
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
  	        // A repeated key overwrites its earlier value, so only the last one reaches the
  	        // factory.
  	        if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
  	        else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS);
  	        else if (key.equals(Constants.SPREAD())) spread = Float.parseFloat(valS);
  	        else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		// The 0.5 and the boolean flags are fixed here and never read from the line.
		oe = ElementFactory.instance(bench).createAperture(pixX, pixY, spread, true, true,
			0.5, true);
		oe.setUserColor(color);
		if (selected) bench.setActiveElement(oe);
	}

}
