/*
 * Creates a two-surface lens from one split bench line. Position, size percentage, the C1 and C2
 * values, an s value and colour come from key=value fields. The factory builds the lens from
 * everything but s, which is set afterwards on the returned element. The lens becomes active if a
 * field starts with the active tag.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.Lens2;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class Lens2Builder extends OpticElementBuilder {

	public Lens2Builder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		// The type keyword sits at index 0, so at least one more field is required; otherwise, or
		// without a bench, nothing is created.
		if (subString == null  || (subString.length < 2) || bench == null) return;
		OpticElement oe = null;
		int color = Constants.COLOR_DEFAULT();
		double s = 0.0, pctSize = 0.0, c1 = 0.0, c2 = 0.0;
		float pixX = 0, pixY = 0;
		boolean selected = false;
		for (int j = 1; j < subString.length; j++) {
			if (subString[j].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[j].split("=");
			// A field needs exactly one "=" to count; a bare tag or "key=" is skipped after the
			// active check.
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
  	        if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
  	        else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS); 	    	
  	        else if (key.equals(Constants.S())) s = Double.parseDouble(valS);
  	        else if (key.equals(Constants.C1())) c1 = Double.parseDouble(valS);
  	        else if (key.equals(Constants.C2())) c2 = Double.parseDouble(valS);
  	        else if (key.equals(Constants.PCT_SIZE())) pctSize = Double.parseDouble(valS); 	    	
  	        else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		// The factory takes no s argument, so s is set through a cast that relies on createLens2
		// returning a Lens2.
		oe = ElementFactory.instance(bench).createLens2(pixX, pixY, true, true, 
			true, pctSize, c1, c2);
		oe.setUserColor(color);
		((Lens2) oe).setS(s);
		if (selected) bench.setActiveElement(oe);
	}


}
