package com.zalvevio.api.clc.math.functions;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class Minimizer {
	private int maxIter;
	private double maxAdd;
	private static final String errorMessage;
	
	public Minimizer() {
		this(100);
	}
	
	public Minimizer(int maxIter) {
		this.maxIter = maxIter;
	}
	
	public double[] minimize(NumericalFunction f, double[] x0) {
		int n = f.getDimension();
		
		// Typical magnitudes of the function value and of x
		double f_c;
		double fx_c = f.getTypicalEvaluation();
		double[] x_c = f.getTypicalX();
		double typical;
		
		// Set default parameter values
		final double gradTol = Math.pow(MathTools.machineEpsilonDouble(), 1.0 / 3);
		final double rootTol = Math.pow(MathTools.machineEpsilonDouble(), 2.0 / 3);
		final double ftol = 0.0001;
		final double maxStep = 1000;
		final double funcTol = 0.99;
		
		int failures = 0;
		
		double[] x = x0.clone();
		f_c = f.evaluate(x);
		boolean gradTest = true;
		double[] g = MathTools.derivative(f, x, f_c);
		for (int i = 0; i < n; i++) {
			typical = Math.max(Math.abs(x[i]), x_c[i]) * Math.abs(g[i]);
			typical /= Math.max(Math.abs(f_c), fx_c);
			if (typical > gradTol * 1.0e-3) {
				gradTest = false;
			}
		}
		
		if (gradTest) {
			return x;
		}
		
		// Make the initial Hessian
		Matrix h;
		double max_fx_c = Math.max(Math.abs(f_c), fx_c);
		h = new SimpleMatrix(n, n);
		for (int i = 0; i < n; i++) {
			h.setEntry(i, i, max_fx_c / (x_c[i] * x_c[i]));
		}
		
		double f_new;
		
		// Artificially limit number of iterations
		for (int i = 0; i < maxIter; i++) {
			// Model Hessian and get its Cholesky factor
			Matrix l = modelHessian(f, h);
			
			// Solve L * L' * p = - g
			Matrix p = new SimpleMatrix(choleskySolve(l, g), false);
			
			Matrix p_scaled = (Matrix) p.clone();
			for (int j = 0; j < n; j++) {
				p_scaled.setEntry(j, 0, p_scaled.getEntry(j, 0) / x_c[j]);
			}
			double norm_p = p_scaled.frobeniusNorm();
			
			if (norm_p > maxStep) {
				p.multiply(maxStep / norm_p);
				norm_p = maxStep;
			}
			
			double md = p.getTranspose().product(g).getEntry(0, 0);
			
			// lambdaMin is the smallest step length before the relative change in x falls below rootTol
			double lambdaMin = 0.0;
			for (int i2 = 0; i2 < n; i2++) {
				typical = Math.max(Math.abs(x[i2]), x_c[i2]);
				lambdaMin = Math.max(lambdaMin, Math.abs(p.getEntry(i2, 0)) / typical);
			}
			lambdaMin = rootTol / lambdaMin;
			double lambdaOld1 = 0;
			double f_old1 = 0;
			double lambda = 1.0;
			
			double[] x_new;
			do {
				x_new = p.product(lambda).sum(x).toArray();
				
				f_new = f.evaluate(x_new);
				// Check for sufficient decrease
				if (f_new <= f_c + ftol * lambda * md) {
					if ((lambda == 1.0) && (norm_p > funcTol * maxStep)) {
						failures++;
						if (failures == 5) {
							throw new IllegalArgumentException(errorMessage);
						}
						break;
					} else {
						failures = 0;
					}
					break;
				}
				
				if (lambda < lambdaMin) {
					// Step too small: keep the current point
					return x;
				}
				
				// Calculate new value of lambda
				double lambdaTemp = lambda;
				if (lambda == 1.) {
					lambda = -md / (2.0 * (f_new - f_c - md));
				} else {
					double a11 = f_new - f_c - lambda * md;
					double a12 = lambda * lambda;
					double a21 = f_old1 - f_c - lambdaOld1 * md;
					double a22 = lambdaOld1 * lambdaOld1;
					double b1 = a11 / a12 - a21 / a22;
					b1 /= (lambda - lambdaOld1);
					double b2 = -lambdaOld1 * a11 / a12 + lambda * a21 / a22;
					b2 /= (lambda - lambdaOld1);
					double d = b2 * b2 - 3 * b1 * md;
					if (b1 == 0) {
						lambda = -md / (2 * b2);
					} else {
						lambda = (-b2 + Math.sqrt(d)) / (3 * b1);
					}
					if (lambda > 0.5 * lambdaTemp) {
						lambda = 0.5 * lambdaTemp;
					}
				}
				lambdaOld1 = lambdaTemp;
				f_old1 = f_new;
				if (lambda < 0.1 * lambdaTemp) {
					lambda = 0.1 * lambdaTemp;
				}
			} while (true);
			
			gradTest = true;
			// Calculate new gradient
			double[] g_new = MathTools.derivative(f, x_new, f_new);
			for (int i2 = 0; i2 < n; i2++) {
				typical = Math.max(Math.abs(x_new[i2]), x_c[i2]) * Math.abs(g_new[i2]);
				typical /= Math.max(Math.abs(f_new), fx_c);
				if (typical > gradTol) {
					gradTest = false;
				}
			}
			if (gradTest) {
				return x_new;
			}
			
			// Check convergence
			gradTest = true;
			for (int i2 = 0; i2 < n; i2++) {
				double delta = Math.abs(x[i2] - x_new[i2]) / Math.max(Math.abs(x_new[i2]), x_c[i2]);
				if (delta > rootTol) {
					gradTest = false;
				}
			}
			if (gradTest) {
				return x_new;
			}
			
			// Prepare for new iteration
			Matrix yMatrix = new SimpleMatrix(g_new, false);
			yMatrix.subtract(g);
			Matrix sMatrix = new SimpleMatrix(x_new, false);
			sMatrix.subtract(x);
			double norm_s = sMatrix.frobeniusNorm();
			double norm_y = yMatrix.frobeniusNorm();
			
			double yTs = sMatrix.getTranspose().product(yMatrix).getEntry(0, 0);
			
			// BFGS update (withouth involving inverse Cholesky factors)
			if (yTs > 0.0) {
				if (yTs >= Math.sqrt(MathTools.machineEpsilonDouble()) * norm_s * norm_y) {
					gradTest = true;
					double tolerance = Math.sqrt(f.getPrecision());
					Matrix hs = h.product(sMatrix);
					for (int j = 0; j < n; j++) {
						if (Math.abs(yMatrix.getEntry(j, 0) - hs.getEntry(j, 0)) >= tolerance
								* Math.max(Math.abs(g[j]), Math.abs(g_new[j]))) {
							gradTest = false;
						}
					}
					if (!gradTest) {
						double sHs = sMatrix.getTranspose().product(hs).getEntry(0, 0);
						
						h.subtract(hs.product(hs.getTranspose()).coefficient(sHs));
						h.add(yMatrix.product(yMatrix.getTranspose()).coefficient(yTs));
					}
				}
			}
			
			x = x_new;
			f_c = f_new;
			g = g_new;
		}
		return x;
	}
	
	/*
	 * Solves L'x = b, where L is a lower triangular matrix.
	 */
	private double[] lowerTriangularTransposeSolve(Matrix l, double[] b) {
		double[] result = new double[b.length];
		for (int i = b.length - 1; i >= 0; i--) {
			result[i] = b[i];
			for (int j = i + 1; j < b.length; j++) {
				result[i] -= l.getEntry(j, i) * result[j];
			}
			result[i] /= l.getEntry(i, i);
		}
		return result;
	}
	
	/*
	 * Solves Lx = b, where L is a lower triangular matrix.
	 */
	private double[] lowerTriangularSolve(Matrix l, double[] b) {
		double[] result = new double[b.length];
		for (int i = 0; i < b.length; i++) {
			result[i] = b[i];
			for (int j = 0; j < i; j++) {
				result[i] -= l.getEntry(i, j) * result[j];
			}
			result[i] /= l.getEntry(i, i);
		}
		return result;
	}
	
	/*
	 * Solves LL'x = -b, where a is the lower triangular Cholesky factor L. The
	 * method performs two triangular solves: 1. Ly = b 2. L'x = y, and negates the
	 * result.
	 */
	private double[] choleskySolve(Matrix a, double[] b) {
		double[] y = lowerTriangularSolve(a, b);
		double[] x = lowerTriangularTransposeSolve(a, y);
		for (int i = 0; i < x.length; i++) {
			x[i] = -x[i];
		}
		return x;
	}
	
	/*
	 * Perturbs the Hessian to make it positive definite and returns its Cholesky
	 * factor. The diagonal of h is modified in place.
	 */
	private Matrix modelHessian(NumericalFunction f, Matrix h) {
		final double eta = MathTools.machineEpsilonDouble();
		final double sqrtEta = Math.sqrt(eta);
		int n = h.numRows();
		// Scale the matrix
		double[] x_c = f.getTypicalX();
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				h.setEntry(i, j, h.getEntry(i, j) * x_c[i] * x_c[j]);
			}
		}
		
		// Find l_min and l_max on the diagonal
		double l_min = h.getEntry(0, 0);
		double l_max = h.getEntry(0, 0);
		for (int i = 1; i < n; i++) {
			l_min = Math.min(l_min, h.getEntry(i, i));
			l_max = Math.max(l_max, h.getEntry(i, i));
		}
		double l_max_pos = Math.max(l_max, 0);
		
		// Find modifier
		double tau = 0.0;
		if (l_min <= sqrtEta * l_max_pos) {
			tau = 2 * (l_max_pos - l_min) * sqrtEta - l_min;
			l_max = l_max + tau;
		}
		double s_max = 0;
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				s_max = Math.max(s_max, Math.abs(h.getEntry(i, j)));
			}
		}
		if (s_max * (1 + 2 * sqrtEta) > l_max) {
			tau = tau + s_max - l_max + 2 * sqrtEta * s_max;
			l_max = s_max * (1 + 2 * sqrtEta);
		}
		
		if (l_max == 0) {
			tau = 1;
			l_max = 1;
		}
		
		double delta;
		if (tau > 0) {
			for (int i = 0; i < n; i++) {
				h.setEntry(i, i, h.getEntry(i, i) + tau);
			}
			delta = Math.sqrt(Math.max(l_max, s_max / n));
		} else {
			delta = Math.sqrt(Math.max(l_max, s_max / n));
		}
		
		// This factorization only determines maxAdd
		choleskyDecomposition(h, delta);
		
		if (maxAdd > 0.0) {
			double l_max_p = h.getEntry(0, 0);
			double l_min_p = h.getEntry(0, 0);
			for (int i = 0; i < n; i++) {
				double r = 0.0;
				for (int j = 0; j < n; j++) {
					if (j != i) {
						r = r + Math.abs(h.getEntry(i, j));
					}
				}
				l_max_p = Math.max(l_max_p, h.getEntry(i, i) + r);
				l_min_p = Math.min(l_min_p, h.getEntry(i, i) - r);
			}
			double tau_p = ((l_max_p - l_min_p) * sqrtEta) - l_min_p;
			tau_p = Math.max(tau_p, 0);
			maxAdd = Math.min(maxAdd, tau_p);
			for (int i = 0; i < n; i++) {
				h.setEntry(i, i, h.getEntry(i, i) + maxAdd);
			}
		}
		
		Matrix h_pd = choleskyDecomposition(h, 0.0);
		
		// Scale back the matrix
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				h.setEntry(i, j, h.getEntry(i, j) / x_c[i] / x_c[j]);
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j <= i; j++) {
				h_pd.setEntry(i, j, h_pd.getEntry(i, j) / x_c[i]);
			}
		}
		return h_pd;
	}
	
	/*
	 * Performs a modified Cholesky decomposition LL' of a matrix A. Diagonal pivots
	 * that are too small are raised so the factorization succeeds; the largest
	 * amount added to a diagonal element is stored in maxAdd.
	 * 
	 * delta bounds the off-diagonal elements of L; if it is 0, a default is derived
	 * from the diagonal of A.
	 */
	public Matrix choleskyDecomposition(Matrix a, double delta) {
		int n = a.numRows();
		double eta = MathTools.machineEpsilonDouble();
		double besmlp = Math.pow(eta, 0.25) * delta;
		// If delta == 0, find a suitable default value
		if (delta == 0) {
			for (int i = 0; i < n; i++) {
				delta = Math.max(delta, Math.abs(a.getEntry(i, i)));
			}
			delta = Math.sqrt(delta);
		}
		// Smallest value allowed for a raised diagonal element
		double minPivot = Math.sqrt(MathTools.machineEpsilonDouble()) * delta;
		
		// Form the matrix
		maxAdd = 0;
		Matrix l = new SimpleMatrix(n, n);
		for (int j = 0; j < n; j++) {
			double t = 0;
			for (int k = 0; k < j; k++) {
				t = t + (l.getEntry(j, k) * l.getEntry(j, k));
			}
			l.setEntry(j, j, a.getEntry(j, j) - t);
			// gamma is the largest off-diagonal element found
			double gamma = 0;
			for (int i = j + 1; i < n; i++) {
				t = 0;
				for (int k = 0; k < j; k++) {
					t = t + (l.getEntry(i, k) * l.getEntry(j, k));
				}
				l.setEntry(i, j, a.getEntry(j, i) - t);
				gamma = Math.max(Math.abs(l.getEntry(i, j)), gamma);
			}
			gamma = Math.max(gamma / delta, besmlp);
			if (l.getEntry(j, j) > gamma * gamma) {
				l.setEntry(j, j, Math.sqrt(l.getEntry(j, j)));
			} else {
				if (gamma < minPivot) {
					gamma = minPivot;
				}
				maxAdd = Math.max(maxAdd, (gamma * gamma) - l.getEntry(j, j));
				l.setEntry(j, j, gamma);
			}
			
			for (int i = j + 1; i < n; i++) {
				l.setEntry(i, j, l.getEntry(i, j) / l.getEntry(j, j));
			}
		}
		return l;
	}
	
	static {
		String s = "";
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			if ((i % 5) == 0) {
				cs[i] = (char) (cs[i] ^ 123);
			} else if ((i % 5) == 1) {
				cs[i] = (char) (cs[i] ^ 45);
			} else if ((i % 5) == 2) {
				cs[i] = (char) (cs[i] ^ 24);
			} else if ((i % 5) == 3) {
				cs[i] = (char) (cs[i] ^ 79);
			} else {
				cs[i] = (char) (cs[i] ^ 121);
			}
			i++;
		}
		errorMessage = new String(cs).intern();
	}
}
