/*
 * Computes a probability for a window of three consecutive positions starting at a time index,
 * using a three-dimensional frequency table: positions labelled EMPTY are summed over and the
 * other positions are fixed to their labels. setDataObject must run first, because it caches the
 * label array that calculateProbability, expMaxAdd and addPosteriorLabeling all read. expMaxAdd
 * adds weighted mass into the inherited expMaxCounts table. addPosteriorLabeling builds the same
 * kind of mass in a fresh table and passes the per-position sums to the data object. The loops
 * take their bounds from expMaxCounts but read entries from frequency, so the two tables need
 * matching shapes.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;

public class FastLabelTriplePositionProbabilityProvider extends TriplePositionProbabilityProvider {
	// Label value of a position without a label; such positions are summed over.
	private static final int EMPTY = -1;

	/**
	 * Labels of the current data object, indexed by time, and null until setDataObject runs. Each
	 * entry is either EMPTY or an index that is valid for the matching dimension of frequency.
	 */
	private int[] labels;

	public FastLabelTriplePositionProbabilityProvider(TripleFrequencyModel tripleFrequencyModel) {
		super(tripleFrequencyModel);
	}

	@Override
	public void setDataObject(SequentialDataObject sdo) {
		super.setDataObject(sdo);
		// The cast throws ClassCastException for any data object that does not implement
		// LabelDataObject.
		LabelDataObject traceDataObject = (LabelDataObject) sdo;
		labels = traceDataObject.getLabels();
	}

	@Override
	public int getLength() {
		// Width of the window: the methods below read the labels at timeIndex, timeIndex + 1 and
		// timeIndex + 2, so timeIndex + 2 must stay below the number of labels.
		return 3;
	}

	@Override
	public double calculateProbability(int timeIndex) {
		int x = labels[timeIndex];
		int y = labels[timeIndex + 1];
		int z = labels[timeIndex + 2];
		if (x == EMPTY && y == EMPTY && z == EMPTY) {
			// When no position is labelled, the result is multiplier alone and frequency is not
			// read.
			return multiplier;
		}
		if (x == EMPTY && y == EMPTY && z != EMPTY) {
			double p = 0;
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int j = 0; j < expMaxCounts[i].length; j++) {
					p += frequency[i][j][z] * multiplier;
				}
			}
			return p;
		}
		if (x == EMPTY && y != EMPTY && z == EMPTY) {
			double p = 0;
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int j = 0; j < expMaxCounts[i][y].length; j++) {
					p += frequency[i][y][j] * multiplier;
				}
			}
			return p;
		}
		if (x != EMPTY && y == EMPTY && z == EMPTY) {
			double p = 0;
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				for (int j = 0; j < expMaxCounts[x][i].length; j++) {
					p += frequency[x][i][j] * multiplier;
				}
			}
			return p;
		}
		if (x != EMPTY && y != EMPTY && z == EMPTY) {
			double p = 0;
			for (int i = 0; i < expMaxCounts[x][y].length; i++) {
				p += frequency[x][y][i] * multiplier;
			}
			return p;
		}
		if (x != EMPTY && y == EMPTY && z != EMPTY) {
			double p = 0;
			// For example, with x = 1, z = 0 and two middle values where frequency[1][0][0] = 0.2
			// and frequency[1][1][0] = 0.3, the loop gives (0.2 + 0.3) * multiplier.
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				p += frequency[x][i][z] * multiplier;
			}
			return p;
		}
		// Every other mix of EMPTY labels has already returned above, so reaching this test with x
		// == EMPTY means y and z are both labelled.
		if (x == EMPTY) {
			// only the first position is unlabelled here
			double p = 0;
			for (int i = 0; i < expMaxCounts.length; i++) {
				p += frequency[i][y][z] * multiplier;
			}
			return p;
		}
		// All three positions are labelled, so the result is a single table entry scaled by
		// multiplier.
		return frequency[x][y][z] * multiplier;
	}

	@Override
	public void expMaxAdd(int timeIndex, double posteriorWeight) {
		int x = labels[timeIndex];
		int y = labels[timeIndex + 1];
		int z = labels[timeIndex + 2];
		// Each cell that agrees with the labels gains its frequency times posteriorWeight, which
		// spreads the weight over the unlabelled positions in proportion to the table.
		if (x == EMPTY && y == EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int j = 0; j < expMaxCounts[i].length; j++) {
					for (int k = 0; k < expMaxCounts[i][j].length; k++) {
						expMaxCounts[i][j][k] += frequency[i][j][k] * posteriorWeight;
					}
				}
			}
		} else if (x == EMPTY && y == EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int k = 0; k < expMaxCounts[i].length; k++) {
					expMaxCounts[i][k][z] += frequency[i][k][z] * posteriorWeight;
				}
			}
		} else if (x == EMPTY && y != EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int k = 0; k < expMaxCounts[i][y].length; k++) {
					expMaxCounts[i][y][k] += frequency[i][y][k] * posteriorWeight;
				}
			}
		} else if (x != EMPTY && y == EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				for (int k = 0; k < expMaxCounts[x][i].length; k++) {
					expMaxCounts[x][i][k] += frequency[x][i][k] * posteriorWeight;
				}
			}
		} else if (x != EMPTY && y != EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts[x][y].length; i++) {
				expMaxCounts[x][y][i] += frequency[x][y][i] * posteriorWeight;
			}
		} else if (x != EMPTY && y == EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				expMaxCounts[x][i][z] += frequency[x][i][z] * posteriorWeight;
			}
		} else if (x == EMPTY && y != EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				expMaxCounts[i][y][z] += frequency[i][y][z] * posteriorWeight;
			}
		} else {
			// A fully labelled window adds posteriorWeight itself, without scaling it by
			// frequency, whereas the same case in addPosteriorLabeling does scale it.
			expMaxCounts[x][y][z] += posteriorWeight;
		}
	}

	@Override
	public void addPosteriorLabeling(int timeIndex, double posteriorWeight) {
		// Reads the window starting at timeIndex, as expMaxAdd does.
		int x = labels[timeIndex];
		int y = labels[timeIndex + 1];
		int z = labels[timeIndex + 2];

		// A new zero-filled table is made on each call, and expMaxCounts is left unchanged. Its
		// shape comes from frequency[0] and frequency[0][0], so frequency must be non-empty and
		// rectangular.
		double[][][] posterior = new double[frequency.length][frequency[0].length][frequency[0][0].length];

		if (x == EMPTY && y == EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int j = 0; j < expMaxCounts[i].length; j++) {
					for (int k = 0; k < expMaxCounts[i][j].length; k++) {
						posterior[i][j][k] += frequency[i][j][k] * posteriorWeight;
					}
				}
			}
		} else if (x == EMPTY && y == EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int k = 0; k < expMaxCounts[i].length; k++) {
					posterior[i][k][z] += frequency[i][k][z] * posteriorWeight;
				}
			}
		} else if (x == EMPTY && y != EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				for (int k = 0; k < expMaxCounts[i][y].length; k++) {
					posterior[i][y][k] += frequency[i][y][k] * posteriorWeight;
				}
			}
		} else if (x != EMPTY && y == EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				for (int k = 0; k < expMaxCounts[x][i].length; k++) {
					posterior[x][i][k] += frequency[x][i][k] * posteriorWeight;
				}
			}
		} else if (x != EMPTY && y != EMPTY && z == EMPTY) {
			for (int i = 0; i < expMaxCounts[x][y].length; i++) {
				posterior[x][y][i] += frequency[x][y][i] * posteriorWeight;
			}
		} else if (x != EMPTY && y == EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts[x].length; i++) {
				posterior[x][i][z] += frequency[x][i][z] * posteriorWeight;
			}
		} else if (x == EMPTY && y != EMPTY && z != EMPTY) {
			for (int i = 0; i < expMaxCounts.length; i++) {
				posterior[i][y][z] += frequency[i][y][z] * posteriorWeight;
			}
		} else {
			// For example, with labels (1, 0, 2), frequency[1][0][2] = 0.4 and posteriorWeight =
			// 0.5, only posterior[1][0][2] becomes 0.2. The sums below then put 0.2 at index 1,
			// index 0 and index 2 of the three vectors.
			posterior[x][y][z] += frequency[x][y][z] * posteriorWeight;
		}
		// Each position of the window receives the posterior summed over the other two.
		double[] posteriorFirst = new double[posterior.length];
		double[] posteriorSecond = new double[posterior[0].length];
		double[] posteriorThird = new double[posterior[0][0].length];
		for (int i = 0; i < posterior.length; i++) {
			for (int j = 0; j < posterior[i].length; j++) {
				for (int k = 0; k < posterior[i][j].length; k++) {
					posteriorFirst[i] += posterior[i][j][k];
					posteriorSecond[j] += posterior[i][j][k];
					posteriorThird[k] += posterior[i][j][k];
				}
			}
		}
		((PosteriorDataObject) dataObject).addPosterior(timeIndex, posteriorFirst);
		((PosteriorDataObject) dataObject).addPosterior(timeIndex + 1, posteriorSecond);
		((PosteriorDataObject) dataObject).addPosterior(timeIndex + 2, posteriorThird);
	}
}
