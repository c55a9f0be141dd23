package com.zalvevio.progene.base.algo.mlphyl;

import com.zalvevio.algorithms.tree.EigenSubstitutionModel;
import com.zalvevio.algorithms.tree.TreeLikelihood;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Maximum likelihood analysis of a tree: optimizes the likelihood of the alignment on the tree
 * under a substitution model, with gamma distributed rates when the parameters ask for them, and
 * records the resulting log likelihood (and transition/transversion ratio or gamma shape where
 * estimated) in the history of the analysed document.
 */
public class MlPhylAnalysis {

    final ClcObject document;
    private final MlPhylParameters parameters;

    public MlPhylAnalysis(ClcObject document, MlPhylParameters parameters) {
        this.document = document;
        this.parameters = parameters;
    }

    /**
     * Optimizes the likelihood and writes the summary to the document's history.
     *
     * @param substitutionModel 0 Jukes-Cantor, 1 Kimura 80, 2 HKY, 3 GTR
     * @param equiFreq the equilibrium frequencies of the model
     * @param propagators the substitution models of the likelihood calculation
     */
    public void analyse(TreeLikelihood calc, int substitutionModel, double[] equiFreq, EigenSubstitutionModel[] propagators, int steps, int iterations) throws Exception {
        // Always set. Categories and shape are passed only with rate variation, so otherwise the
        // calculator keeps its earlier values.
        calc.setRatesEnabled(parameters.isIncludeRateVariation());
        if (parameters.isIncludeRateVariation()) {
            calc.setGammaCategories(parameters.getGammaCategories());
            calc.setGammaShape(parameters.getGammaShape());
        }
        // Optimizes before the summary, so the history records the optimized values.
        calc.optimize(steps, iterations);
        new MlPhylSummaryTask(this, calc, substitutionModel, equiFreq, propagators, parameters).call();
    }

    HistoryEntry createHistoryEntry() {
        return new HistoryEntry("Maximum likelihood phylogeny");
    }

    String formatNumericalValue(double value) {
        // US symbols keep a point as the decimal separator. Up to four decimals, with trailing
        // zeros dropped: 0.123456 gives "0.1235", 2.50 gives "2.5".
        return new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
