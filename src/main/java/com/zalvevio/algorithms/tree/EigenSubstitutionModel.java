/*
 * Turns a reversible rate matrix Q and its stationary frequencies into transition matrices exp(Qt)
 * through an eigendecomposition of the frequency-symmetrized matrix, and re-estimates the branch
 * time and rate entries from accumulated gradients. setFrequencies must be called before setRate,
 * and setDerivativeTensor before update. setRate caches the decomposition, the exponentiated
 * eigenvalues and exponentialMatrix for one time; transitionMatrix reuses them. The learning cycle
 * is init, repeated update calls, then release, which replaces time with a gradient ratio.
 * buildMatrix rewrites selected rate entries, and setMatrix and dispose force a recomputation at
 * the current time.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.ExponentialMatrixScorer;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.api.base.math.matrix.EigenvalueDecomposition;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * <p>A substitution model matrix scorer implementation that uses spectral decomposition for
 * scoring and supports parameter learning. The substitution matrix is assumed to be the 
 * infinitesimal rate matrix.</p>
 */

public class EigenSubstitutionModel extends ExponentialMatrixScorer {

        protected Matrix eigenvectors;
        protected Matrix eigenvalueMatrix;
        protected double[] eigenvalues;
        protected int dimension;

        protected double[] expEigenvalues;
        /**
         * Plain-array copy of the eigenvector matrix: entry [i][k] is component i of eigenvector
         * k.
         */
        protected double[][] eigenvectorRows;
        /**
         * Stays null until the first setRate with a positive time; once it is set, later calls
         * reuse it unless forced.
         */
        protected EigenvalueDecomposition decomposition = null;

        public Matrix rateMatrix;
        /**
         * Indexed [row][to][from][col] in update; it is supplied from outside through
         * setDerivativeTensor.
         */
        protected double[][][][] derivativeTensor;
        /**
         * Accumulates the off-diagonal gradient terms in update; gradientVector accumulates the
         * diagonal ones.
         */
        protected double[][] gradientMatrix;
        protected double[] gradientVector;
        public double[] frequencies;
		public static boolean guardFlag;


        public EigenSubstitutionModel(Matrix rateMatrix) {
                // The clone keeps later edits to the caller's matrix from reaching this model;
                // frequencies stay unset until setFrequencies.
                this.rateMatrix = (Matrix) rateMatrix.clone();
                dimension = rateMatrix.numRows();
        }

        /**
         * Matrices and arrays are cloned, but frequencies and derivativeTensor are shared by
         * reference, and decomposition starts as null, so the copy's first setRate recomputes it.
         */
        public EigenSubstitutionModel(EigenSubstitutionModel model) {
                this.rateMatrix = (Matrix) model.rateMatrix.clone();
                this.exponentialMatrix = (Matrix) model.exponentialMatrix.clone();
                this.eigenvectors = (Matrix) (model.eigenvectors == null ? null : model.eigenvectors.clone());
                this.eigenvalueMatrix = (Matrix) (model.eigenvalueMatrix == null ? null : model.eigenvalueMatrix.clone());
                this.eigenvectorRows = (double[][]) (model.eigenvectorRows == null ? null : model.eigenvectorRows.clone());
                this.eigenvalues = (double[]) (model.eigenvalues == null ? null : model.eigenvalues.clone());
                this.expEigenvalues = (double[]) (model.expEigenvalues == null ? null : model.expEigenvalues.clone());
                this.time = model.time;    
                this.dimension = rateMatrix.numRows();
                this.frequencies = model.frequencies;
                this.derivativeTensor = model.derivativeTensor;
        }

        public void setRateMatrix(Matrix rateMatrix) {
                // Stored without clearing the cached decomposition, so the new matrix only takes
                // effect after setRate(time, true) or setMatrix.
                this.rateMatrix = rateMatrix;
        }

		/**
		 * Returns true only when exponentialMatrix was recomputed for a positive time.
		 */
		public boolean setRate(double time, boolean force) {

			// Fast exit.
			if(this.time==time) {
				if(!force) {
					return(false);
				}
			}
			// The matrix is replaced before the time check, so the non-positive branch leaves a
			// fresh, unfilled matrix behind.
			this.exponentialMatrix=new SimpleMatrix(dimension);
			/*If the time is not positive set it to zero and exit*/
			if(time<=0){
				this.time=0;
				return(false);
			}
			/*If the decomposition isn't initialized or a recomputation is forced, initialize it.*/
			if((decomposition==null)||force){
				/*Symmetrize the rate matrix using the frequencies.*/
				Matrix symmetric=new SimpleMatrix(dimension);
				int bgDrawX=0;
				while(bgDrawX<dimension) {
					{
						int bgDrawY=0;
						while(bgDrawY<dimension) {
							{
								// S[x][y] = Q[x][y]*sqrt(pi_x/pi_y), which is symmetric for a
								// reversible Q; with pi=(0.1,0.4), Q01=2 and Q10=0.5, both S01 and
								// S10 equal 1. A zero pi_y yields 0 instead of a division by zero.
								double newEntry=rateMatrix.getEntry(bgDrawX,bgDrawY)*(frequencies[bgDrawY]==0?0:Math.sqrt(frequencies[bgDrawX]/frequencies[bgDrawY]));
								symmetric.setEntry(bgDrawX,bgDrawY,newEntry);
							}
							bgDrawY++;
						}
					}
					bgDrawX++;
				}	
				/*Use the EigenvalueDecomposition routine to matrix decompose the matrix.*/
				decomposition=new EigenvalueDecomposition(symmetric);
				this.eigenvectors=decomposition.getV();
				this.eigenvalueMatrix=decomposition.getD();
				/*create new arrays from eigenvectors and eigenvalue matrix. */
				this.eigenvectorRows=new double[this.eigenvectors.numRows()][this.eigenvectors.numColumns()];
				this.eigenvalues=new double[this.eigenvectors.numRows()];
				// Copies V and the diagonal of D into arrays so the triple loops below avoid
				// matrix accessor calls.
				for(int drawX=0;drawX<this.eigenvectors.numRows();drawX++) {
					for(int drawY=0;drawY<this.eigenvectors.numColumns();drawY++) {						
						eigenvectorRows[drawX][drawY]=eigenvectors.getEntry(drawX,drawY);
						if(drawX==drawY) eigenvalues[drawX]=eigenvalueMatrix.getEntry(drawX, drawY);
					}
				}
			}	
			// Compute the diagonal exponentiation of the eigenvalues.
			expEigenvalues=new double[eigenvectors.numRows()];
			for(int drawX=0;drawX<dimension;drawX++) {
				expEigenvalues[drawX]=Math.exp(eigenvalues[drawX]*time);
			}
			// Multiply the eigenvector matrix with the diagonal exponentation matrix and the transpose of the eigenvector matrix.
			for(int drawX=0;drawX<dimension;drawX++) {
				for(int drawY=0;drawY<dimension;drawY++) {
					double result=0;
					for(int drawZ=0;drawZ<dimension;drawZ++) {
						// Sums V[x][z]*exp(lambda_z t)*V[y][z], which is entry (x,y) of V
						// exp(Lambda t) V^T for the symmetric matrix.
						result+=(eigenvectorRows[drawX][drawZ]*expEigenvalues[drawZ]*eigenvectorRows[drawY][drawZ]);
					}
					// Undoes the symmetrization with sqrt(pi_y/pi_x); a row whose frequency is
					// zero becomes all zeros.
					exponentialMatrix.setEntry(drawX,drawY,result*(frequencies[drawX]==0?0:Math.sqrt(frequencies[drawY]/frequencies[drawX])));
				}
			}
			this.time=time;
			return(true);
		}

        /*Computes the transition matrix for the given rate from the eigen decomposition.*/
        public double[][] transitionMatrix(double rate) {
            double[][] sMatrix = new double[dimension][dimension];
            if (rate == 0) {
                for (int cDrawX = 0; cDrawX < dimension; cDrawX++) {
                    for (int cDrawY = 0; cDrawY < dimension; cDrawY++) {                            
                    	if (cDrawX == cDrawY) {
                            sMatrix[cDrawX][cDrawY] = 1;
                    	}
                    	else {
                            sMatrix[cDrawX][cDrawY] = 0;
                    	}
                    }
                }
            }
            for (int cDrawX = 0; cDrawX < dimension; cDrawX++) {
                for (int cDrawY = 0; cDrawY < dimension; cDrawY++) {
                    double drawSum = 0;
                    {
                        int eigenIndex = 0;
                        while (eigenIndex < dimension) {
                            double mult = eigenvectorRows[cDrawX][eigenIndex];
                            // The cached exponentials are reused only when rate equals the cached
                            // nonzero time; otherwise each term is recomputed as exp(lambda*rate).
                            if (rate != time || time == 0) {
                                mult *= Math.exp(eigenvalues[eigenIndex] * rate);
                            }
                            else {
                                mult *= expEigenvalues[eigenIndex];
                            }
                            mult *= eigenvectorRows[cDrawY][eigenIndex];
                            drawSum += mult;
                            eigenIndex ++;
                        }
                    }
                    sMatrix[cDrawX][cDrawY] = drawSum * Math.sqrt(frequencies[cDrawX]==0? 0 : ((double) (frequencies[cDrawY])) / (frequencies[cDrawX]));
                }
            }
            return sMatrix;
        }

        @Override
        public void init() {
            // Fresh Java arrays are zero-filled, so calling init resets both accumulators before
            // an update sequence.
            gradientMatrix=new double[rateMatrix.numRows()][rateMatrix.numColumns()];
            gradientVector=new double[rateMatrix.numColumns()];
        }

        @Override
        public void update(NodeState source, NodeState target,  double constant, double weight) {
                // A zero time is skipped; this also avoids the division by time further down.
                if (time==0) return;
                // Both states must be DoubleVector instances whose arrays hold at least dimension
                // values.
                double[] sourceValues=((DoubleVector)source).getValues();
                double[] targetValues=((DoubleVector)target).getValues();
                for (int row=0; row<gradientMatrix.length; row++) {
                    for (int col=0; col<gradientMatrix[row].length; col++) {
                        // Columns for states with zero frequency get no gradient.
                        if (frequencies[col] == 0) continue;
                        double adjustedInit = rateMatrix.getEntry(row, col);
                        for (int from=0; from<dimension; from++) {
                            if (frequencies[from]!=0) {
                                for (int to=0; to<dimension; to++) {
                                    // Weights the from-to pair by target probability, source
                                    // probability and source frequency, normalized by constant; a
                                    // zero constant yields infinite or NaN terms.
                                    double scale=(targetValues[to]*sourceValues[from]*frequencies[from])/(constant);
                                    double derivCoeff=derivativeTensor[row][to][from][col];
                                    for (int eigenA=0; eigenA<dimension; eigenA++) {
                                        double eigenSum=0, eigenSumW=0;
                                        for (int eigenB=0; eigenB<dimension; eigenB++){
                                            double eigenDiff = eigenvalues[eigenA] - eigenvalues[eigenB];
                                            // Nearly equal eigenvalues use the limit of the difference quotient.
                                            double expDiff = Math.abs(eigenDiff) < 1e-05 ? time*expEigenvalues[eigenA] :
                                                                (expEigenvalues[eigenA] - expEigenvalues[eigenB])/eigenDiff;
                                            // Off-diagonal terms are also scaled by the current
                                            // rate entry Q[row][col]; diagonal terms are not, and
                                            // are later divided by time.
                                            if (row!=col) {
                                                eigenSum += eigenvectorRows[col][eigenB]*eigenvectorRows[to][eigenB]*expDiff*derivCoeff*adjustedInit*scale;
                                            }
                                            else {
                                                eigenSumW += eigenvectorRows[col][eigenB]*eigenvectorRows[to][eigenB]*expDiff*derivCoeff*scale;
                                            }
                                        }
                                        if (row!=col) {
                                            // Projects onto eigenvector component eigenA at
                                            // positions from and row, completing the spectral form
                                            // of the derivative of exp(Qt).
                                            gradientMatrix[row][col] += weight*eigenSum*eigenvectorRows[from][eigenA]*eigenvectorRows[row][eigenA];
                                        }
                                        else {
                                            gradientVector[row] += weight*eigenSumW*eigenvectorRows[from][eigenA]*eigenvectorRows[row][eigenA]/time;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        @Override
        public void release() {
                if (time==0) return;
                if (gradientMatrix!=null) {
                    double sumAll=0, sumDiag=0;
                    for (int row=0; row<gradientMatrix.length; row++) {
                        for (int col=0; col<gradientMatrix[row].length; col++) {
                            if (row==col) continue;
                            sumAll += gradientMatrix[row][col];
                        }
                    }
                    for (int row=0; row<rateMatrix.numRows(); row++) {
                        sumDiag -= rateMatrix.getEntry(row, row)*gradientVector[row];
                    }
                    time = sumAll / sumDiag;
                }
        }

        @Override
        public Matrix buildMatrix(double[][] eigenSum, double[] eigenSumW) {
            double numerator = 0, denominator = 0;
            for (int row=0; row<eigenSum.length; row++) {
                // Each diagonal term is weighted by the frequency of the state two positions away,
                // modulo 4, matching the pairs above.
                denominator += eigenSumW[row]*frequencies[(row+2)%4];
                for (int col=0; col<eigenSum[row].length; col++) {
                    if (col-row==2){
                        if(col==2||col==3)
                            numerator += eigenSum[row][col];                            
                    }                        
                    else if(row-col==2){
                        if(col==0||col==1)
                            numerator += eigenSum[row][col];
                    }                            
                }                    
            }
            // A zero denominator gives ratio 0, so the paired rates become zero rather than NaN.
            double ratio = (denominator == 0) ? 0 : (numerator/denominator);
            for (int row=0; row<eigenSum.length; row++) {
                for (int col=0; col<eigenSum[row].length; col++) {
                    if (col-row==2){
                        if(col==2||col==3)
                            rateMatrix.setEntry(row, col, ratio*frequencies[col]);                            
                    }                        
                    else if(row-col==2){
                        if(col==0||col==1)
                            rateMatrix.setEntry(row, col, ratio*frequencies[col]);
                    }                        
                }
            }
            for (int row=0; row<rateMatrix.numRows(); row++) {
                double rSum = 0;
                for (int col=0; col<rateMatrix.numColumns(); col++) {
                    if (row!=col)
                        rSum += rateMatrix.getEntry(row, col);
                }
                // The diagonal is set to minus the off-diagonal row sum, so every row sums to zero
                // as a rate matrix requires.
                rateMatrix.setEntry(row, row, -rSum);
            }
            return rateMatrix;
        }

        @Override
        public double entry(int row, int col) {
                // Returns the accumulated gradient, so init must have run first.
                return gradientMatrix[row][col];
        }

        @Override
        public double rate(int row) {
                return gradientVector[row];
        }

        @Override
    	public void setMatrix(Matrix rateMatrix) {
            this.rateMatrix = rateMatrix;
            // The forced call rebuilds the decomposition for the new matrix; at time 0, setRate
            // returns before decomposing.
            setRate(time, true);
    	}

        @Override
        public void dispose() {                
                // Recomputes the decomposition and exponentials at the current time, which picks
                // up a time set by release or a matrix set by buildMatrix.
                setRate(time, true);
        }

        public void setDerivativeTensor(double[][][][] tensor) {
                // Kept by reference, with each dimension of length dimension.
                this.derivativeTensor = tensor;
        }

        public void setFrequencies(double[] frequencies) {
                // Kept by reference; the array must hold dimension entries, and zero entries are
                // guarded in every division that uses them.
                this.frequencies = frequencies;
        }
}
