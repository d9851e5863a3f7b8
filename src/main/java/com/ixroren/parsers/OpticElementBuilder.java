/*
 * Base for the per-type builders; it holds the bench that each builder adds elements to.
 */
package com.ixroren.parsers;

import com.ixroren.bench.OpticBench;

public abstract class OpticElementBuilder {

	protected OpticBench bench;
	
	public OpticElementBuilder(OpticBench bench){
		this.bench = bench;
	}
	
	/**
	 * Receives one ";"-split line with the type keyword at index 0.
	 */
	public abstract void buildOpticElement(String[] subString);
	
}
