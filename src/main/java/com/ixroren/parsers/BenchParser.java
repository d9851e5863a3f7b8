/*
 * Reads a saved bench description line by line and hands each line to the builder registered for
 * its leading type keyword. That builder adds the element to the shared bench. After all lines are
 * read, if the active element lies past the bench width, the view offset moves so that element
 * sits half a width in.
 */
package com.ixroren.parsers;

import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

public class BenchParser {
	
	private OpticBench bench;
	/**
	 * Maps each type keyword to a builder that shares this parser's bench.
	 */
	private HashMap<String, OpticElementBuilder> builders;
	
	public BenchParser (OpticBench bench){
		this.builders = new HashMap<String, OpticElementBuilder>(6);
		this.bench = bench;	
		builders.put(Constants.APERTURE(), new ApertureBuilder(bench));
		builders.put(Constants.BEAM(), new BeamBuilder(bench));
		builders.put(Constants.LENS(), new LensBuilder(bench));
		builders.put(Constants.LENS2(), new Lens2Builder(bench));
		builders.put(Constants.MIRROR(), new MirrorBuilder(bench));
		builders.put(Constants.OBJECT(), new ObjectBuilder(bench));
		builders.put(Constants.SOURCE(), new SourceBuilder(bench));
	
	}

	
	public void parse(String str) {
		BufferedReader in = new BufferedReader(new StringReader(str));
		String line;
		int id = 0;
		OpticElement oe = null;
		String[] subStr;
		OpticElementBuilder builder;
		try {
			while (( line=in.readLine())!=null) {
				subStr = line.split(";");
				// Lines with fewer than three ";"-separated fields are skipped, and a keyword with
				// no registered builder is skipped too.
				if (subStr == null || subStr.length < 3) continue;	
				// id stays 0, so the keyword is always the first field.
				builder = builders.get(subStr[id].trim());		
				if (builder!= null) builder.buildOpticElement(subStr);
			}
			oe = bench.getActiveElement();
			float w;
			// Example: with width 800 and the active element at x 1000, the offset becomes 1000 -
			// 400 = 600; at x 700 nothing moves.
			if (oe != null && oe.getPixX() > (w =bench.getWidth())) 
				bench.updateOffset(oe.getPixX() - ( w * 0.5F));
		} catch (IOException e) {
		}
	}
	


}
