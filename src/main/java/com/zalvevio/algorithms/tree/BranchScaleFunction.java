/*
 * Fits the model's gamma shape by minimizing the negative rates likelihood over one parameter p.
 * The shape is p squared, so it can never go negative.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.clc.math.functions.Minimizer;
import com.zalvevio.api.clc.math.functions.NumericalFunction;

public class BranchScaleFunction extends NumericalFunction {
	
	private TreeLikelihood model;
	
	public BranchScaleFunction(TreeLikelihood model) {
		super(1);
		this.model = model;
	}
	
	@Override
	public double evaluate(double[] p) {
		
		
		double[] q = new double[p.length];
		q[0] = p[0] * p[0];
		model.setGammaShape(q[0]);
		
		return - model.ratesLikelihood();
	}
	
	public double minimizeSquared() {
		Minimizer m = new Minimizer();
		// Starts from the square root of the current shape so that evaluate reproduces it: a shape
		// of 4 starts at p = 2.
		double[] q = new double[] { Math.sqrt(model.getGammaShape()) };
		double[] p = m.minimize(this, q);
		return p[0]*p[0];
	}

	
}
