/*
 * Computes probabilities of a sequence under a stochastic context-free grammar whose terminal
 * rules are scored by their own model calculators. It runs three span-based dynamic programs. The
 * inside and outside passes sum over derivations, and the CYK pass keeps the best derivation in
 * log space. Each pass fills a (length+1)×(length+1)×nonTerminal table, and its initialize method
 * must run before its calculate and set methods. Within a span, terminal-rule calculators
 * contribute first, then binary rules combine shorter spans, then a cached matrix closes over
 * productions that consume no symbols. getTotalProductionProbability combines the inside and
 * outside tables into expected rule counts, which expMaxClear, expMaxAdd and expMaxUpdate turn
 * into new rule probabilities.
 */
package com.zalvevio.api.clc.algorithms.grammars;

import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.OverallExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.AbstractProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.PathInformation;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves both as a ProbabilityCalculator for its caller and as an expectation maximizer over its
 * rules and their calculators. A terminal rule's calculator can itself be a GrammarCalculator, as
 * print shows, so grammars can nest.
 */
public class GrammarCalculator extends AbstractProbabilityCalculator implements OverallExpectationMaximizer {

  /**
   * Supplies the rules and the non-terminal count. Non-terminal 0 is the symbol whose value the
   * calculate methods return.
   */
  private Grammar grammar;

  // --- inside / outside method support ---------------------------
  private double[][] updateMatrix = null;
  /**
   * Indexed [start][end][nonTerminal]. Positions run from 0 to length and mark boundaries between
   * symbols, so [2][5] covers symbols 2, 3 and 4. initializeOutside does not clear the inside
   * table, so outsideUpdate and getTotalProductionProbability can read inside values from the
   * earlier pass.
   */
  private double[][][] insideBeforeProduction, outsideBeforeProduction;
  /**
   * opKey is null in every lookup, so this map holds at most one entry. The inside and outside
   * updates store a double[][] there, and the CYK update stores a SimpleMatrix. Each initialize
   * method replaces the map, which keeps a cached object of one type from reaching the cast of the
   * other.
   */
  private HashMap insideUpdateInfo;

  // --- Cocke-Kasami-Younger support ------------------------------
  private double[][][] cykBeforeProductions;
  /**
   * Traceback records for the best derivation found for each span and non-terminal, which
   * getBestPath follows.
   */
  private TracebackFunction[][][] cykVariables;

  /**
   * Parallel to terminalProductionRules: index i holds the calculator for rule i's model.
   */
  private ProbabilityCalculator[] productionCalculator;
  private List terminalProductionRules;
  /**
   * Square matrix indexed (destination, source) that holds the probability of rewriting source
   * into destination while consuming no symbols. It is reused across updates and its entries are
   * overwritten in place.
   */
  private SimpleMatrix productionMatrix;

  private static final String _separator = "".intern();


  /**
   * dataObj is used only to pick a compatible calculator for each terminal rule's model.
   */
  public GrammarCalculator(Grammar grammar, SequentialDataObject dataObj) {

    this.grammar = grammar;

    // get all the terminal production rules
    terminalProductionRules = grammar.getAllTerminalProductionRules();
    productionCalculator = new ProbabilityCalculator[terminalProductionRules.size()];
    for(int i=0;i<productionCalculator.length;i++) {

      ProductionRule p = (ProductionRule) terminalProductionRules.get(i);
      // Every entry returned by getAllTerminalProductionRules must be a TerminalProductionRule;
      // any other entry makes this cast throw.
      productionCalculator[i] = ((TerminalProductionRule)p).getModel().getCompatibleCalculator(dataObj);
    }

    productionMatrix = new SimpleMatrix(grammar.getNonTerminalCount(),grammar.getNonTerminalCount());
    insideUpdateInfo = new HashMap();

  }


  /**
   * Get the grammar driving this calculator
   */
  public Grammar getGrammar() {
    return grammar;
  }


  /**
   * Set the data object used in this calculator
   */
  @Override
  public void setDataObject(SequentialDataObject dataObject) {
    // Hands the new sequence to every rule calculator, so their positions index the same data as
    // this grammar's tables.
    super.setDataObject(dataObject);
    for(int i=0;i<terminalProductionRules.size();i++) {
      productionCalculator[i].setDataObject(dataObject);
    }
  }


  /**
   * Get the zeroLength probability
   */
  @Override
  public double getZeroLengthProbability() {

    // Sums, for each source non-terminal, rule probability × the model's empty-span probability.
    // For example, a rule A→x with probability 0.5 and an empty-span probability of 0.2 adds 0.1
    // to A.
    double probability[] = new double[grammar.getNonTerminalCount()];

    for(Iterator j=grammar.getOnlyTerminalProductionRules().iterator();j.hasNext();) {
      TerminalProductionRule p = (TerminalProductionRule)j.next();
      ProbabilityCalculator calc = p.getModel().getCompatibleCalculator(dataObject);
      probability[p.getSrcNonTerminal()] += calc.getZeroLengthProbability() * p.getProbability();
    }

    // The array overload never reads the two positions. The closure then passes empty-span value
    // along chains of zero-length rules, and the start symbol's entry is returned.
    doInsideUpdate(probability,0,0);
    return probability[0];

  }


  /**
   * Prepare an up-calculation
   */
  @Override
  public void initializeInside(int start, int end) {
    super.initializeInside(start, end);

    // initialize all the production calculators
    for(int i=0;i < terminalProductionRules.size();i++) {
      productionCalculator[i].initializeInside(start,end);
    }

    // The table has length+1 rows and columns so that spans ending at the last boundary fit. The
    // cache is reset here, so the closure matrix is rebuilt from the current rule probabilities.
    int length = dataObject.getLength();
    insideUpdateInfo = new HashMap();
    insideBeforeProduction = new double[length + 1][length + 1][grammar.getNonTerminalCount()];

  }


  /**
   * Calculate probability over a given range and return it
   */
  @Override
  public double calculateProbabilityInside(int start, int end) {
    super.checkCalculateInside(start);

    for(int i=0;i < terminalProductionRules.size();i++) {

      TerminalProductionRule p = (TerminalProductionRule) terminalProductionRules.get(i);
      ProbabilityCalculator calculator = productionCalculator[i];
      // The rule probability is not multiplied in here; setProbabilityInside hands it to the
      // calculator. The += lets several terminal rules with the same source add up.
      insideBeforeProduction[start][end][p.getSrcNonTerminal()] += calculator.calculateProbabilityInside(start, end);
    }

    // do the non-terminal production rules
    insideUpdate(start,end);
    // Runs after the binary step so that chains of unary or zero-length rules also see the values
    // just produced by binary rules.
    doInsideUpdate(start,end);

    // value for nonterminal 0
    return insideBeforeProduction[start][end][0];
  }


  /**
   * Perform the inside update
   */
  public void insideUpdate(int start, int end) {

    for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

      NonTerminalProductionRule p = (NonTerminalProductionRule)i.next();

      // --------- TwoNonTerminalRuleUpdate ------------

      if (p instanceof TwoNonTerminalProductionRule) {
        // m runs strictly between start and end, so both halves are non-empty. Span [0,3], for
        // example, splits at m = 1 and m = 2.
        for(int m=start+1;m < end;m++) {
          insideBeforeProduction[start][end][p.getSrcNonTerminal()] +=
               (insideBeforeProduction[start][m][((TwoNonTerminalProductionRule)p).getDstNonTerminal()] *
                insideBeforeProduction[m][end][((TwoNonTerminalProductionRule)p).getDstNonTerminal2()]);
        }
      }

    }

  }


  /**
   * Set the probability within a given range, enabling those probabilities to be used further up the tree
   * Used by the top-down algorithm
   */
  @Override
  public void setProbabilityInside(int start, int end, double prob) {
    // prob is the probability carried into this span from outside. It seeds the empty derivation
    // of each non-terminal that has pure terminal rules.
    super.setProbabilityInside(start,end,prob);
    int nonTerminals = grammar.getNonTerminalCount();
    double[] oldProbabilities = new double[nonTerminals];

    for(Iterator i=grammar.getOnlyTerminalProductionRules().iterator();i.hasNext();) {

      TerminalProductionRule p = (TerminalProductionRule)i.next();
      ProbabilityCalculator calculator = p.getModel().getCompatibleCalculator(dataObject);

      // do the terminals
      oldProbabilities[p.getSrcNonTerminal()] = prob * calculator.getZeroLengthProbability() * p.getProbability();
    }

    doInsideUpdate(oldProbabilities, start, end);

    for(int i=0;i<nonTerminals;i++) {
      // Accumulates onto values already in the cell rather than replacing them.
      insideBeforeProduction[start][end][i] += oldProbabilities[i];
    }

    for(int i=0;i<terminalProductionRules.size();i++) {

      ProductionRule p = (ProductionRule) terminalProductionRules.get(i);
      ProbabilityCalculator calculator = productionCalculator[i];

      // Plain terminal rules start their calculator with the bare rule probability.
      // Terminal-and-non-terminal rules also multiply in the inside value of the destination
      // non-terminal, which must be final for this span by now.
      if (!(p instanceof TerminalAndNonTerminalProductionRule)) {
        calculator.setProbabilityInside(start, end, p.getProbability());
      }

      if (p instanceof TerminalAndNonTerminalProductionRule) {
        calculator.setProbabilityInside(start, end, p.getProbability() *
                                insideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule)p).getDstNonTerminal()]);

      }

    }

  }


  private void doInsideUpdate(int startingPos, int endingPos) {
    // Works on the table cell in place, so the closure result replaces the cell's vector.
    doInsideUpdate(insideBeforeProduction[startingPos][endingPos], startingPos, endingPos);
  }


  /**
   * Perform the update step described in the inside/outside algorithm
   */
  private void doInsideUpdate(double[] probabilities,int startingPos, int endingPos) {

    // The cell is overwritten entry by entry while every new entry depends on all old ones, so the
    // old vector is copied first.
    double oldProbabilities[] = (double[])probabilities.clone();
    Object opKey = null;

    // Inside one pass the closure matrix depends only on rule probabilities and empty-span
    // probabilities, not on positions, so it is built once and reused.
    if (insideUpdateInfo.containsKey(opKey)) {
      updateMatrix = (double[][]) insideUpdateInfo.get(opKey);
    }
    else {

      // go through the non-terminal production rules and add to appropriate place in "a i j" matrix
      for(Iterator i=grammar.getTerminalAndNonTerminalProductionRules().iterator();i.hasNext();) {

        TerminalAndNonTerminalProductionRule p = (TerminalAndNonTerminalProductionRule)i.next();

        // and the terminal-and-non-terminal ones
        ModelDescription dstModel = p.getModel();
        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        // A single-terminal rule contributes rule probability × its model's empty-span
        // probability. A two-terminal rule's model must be a CompoundModel, and both of its
        // sub-models' empty-span probabilities multiply in.
        if (!(p instanceof TwoTerminalAndNonTerminalProductionRule)) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability() *
            dstModel.getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

        if (p instanceof TwoTerminalAndNonTerminalProductionRule) {
          CompoundModel cm = (CompoundModel)dstModel;
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability() *
            cm.getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() *
            cm.getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

      }

      for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

        NonTerminalProductionRule p = (NonTerminalProductionRule)i.next();

        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        // Unary rules enter with their bare probability. A binary rule also links its second
        // destination to its first.
        if (!(p instanceof TwoNonTerminalProductionRule)) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability()
          );
        }

        if (p instanceof TwoNonTerminalProductionRule) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability()
          );
          productionMatrix.setEntry(
            ((TwoNonTerminalProductionRule)p).getDstNonTerminal2(),
            dstNt,
            p.getProbability()
          );
        }

      }

      // identity matrix
      SimpleMatrix identity = new SimpleMatrix(productionMatrix.numRows());

      // find inverse (if possible)
      updateMatrix = identity.difference(productionMatrix.product(identity)).getInverse();

      // otherwise scale by growing and shrinking powers of ten until the inverse exists
      int up=-1;
      int down=0;
      // When getInverse gives null, (I − P) is scaled by 1, 0.1, 10, 0.01, 100, … in turn.
      // Whichever scaled matrix first inverts has its inverse multiplied back by the same factor,
      // because inverse(c·A) × c = inverse(A). The loop keeps going until some scale succeeds.
      while(updateMatrix == null) {
        ++up;
        updateMatrix = identity.difference(productionMatrix).product(NumericTools.pow10(up)).getInverse();

        if (updateMatrix != null) {
          for(int k=0;k<updateMatrix.length;k++) {
            for(int l=0;l<updateMatrix[k].length;l++) {
              updateMatrix[k][l] *= NumericTools.pow10(up);
            }
          }
        }
        else {
          --down;
          updateMatrix = identity.difference(productionMatrix).product(NumericTools.pow10(down)).getInverse();

          if (updateMatrix != null) {
            for(int k=0;k<updateMatrix.length;k++) {
              for(int l=0;l<updateMatrix[k].length;l++) {
                updateMatrix[k][l] *= NumericTools.pow10(down);
              }
            }
          }
        }
      }

      insideUpdateInfo.put(opKey, updateMatrix);

    }

    // new[i] = Σₖ M[k][i] × old[k], so a non-terminal collects the values of every non-terminal it
    // reaches through zero-length chains. For example, with A→B at 0.4 and old values A = 0, B =
    // 0.5, A becomes 0.2 and B stays 0.5.
    for(int i=0;i < productionMatrix.numRows();i++) {
      double sum = 0.0;
      for(int k=0;k < productionMatrix.numRows();k++) {
        sum = sum + updateMatrix[k][i] * oldProbabilities[k];
      }

      probabilities[i] = sum;
    }
  }


  /**
   * Prepare an down-calculation
   */
  @Override
  public void initializeOutside(int start, int end) {
    super.initializeOutside(start, end);

    // initialize all the production calculators
    for(int i=0;i < terminalProductionRules.size();i++) {
      productionCalculator[i].initializeOutside(start,end);
    }

    // Only the outside table and the cache are reset. The inside table from the earlier pass stays
    // in place and is needed here.
    int length = dataObject.getLength();
    insideUpdateInfo = new HashMap();
    outsideBeforeProduction = new double[length + 1][length + 1][grammar.getNonTerminalCount()];

  }


  /**
   * Calculate probability over a given range and return it
   */
  @Override
  public double calculateProbabilityOutside(int start, int end) {
    super.checkCalculateOutside(start);

    for(int i=0;i < terminalProductionRules.size();i++) {

      ProductionRule p = (ProductionRule) terminalProductionRules.get(i);
      ProbabilityCalculator calculator = productionCalculator[i];

      // Only rules that continue into a non-terminal send outside mass to that destination. Pure
      // terminal rules end the derivation and are skipped.
      if (!(p instanceof TerminalAndNonTerminalProductionRule)) continue;

      outsideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule)p).getDstNonTerminal()] =
                                          outsideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule)p).getDstNonTerminal()]
                                          + calculator.calculateProbabilityOutside(start, end);
    }

    // do the non-terminal production rules
    outsideUpdate(start,end);
    doOutsideUpdate(start,end);

    // Sums the outside values of the source of every pure terminal rule. A source shared by
    // several such rules is added once per rule.
    double heaven = 0.0;
    for(Iterator i=grammar.getOnlyTerminalProductionRules().iterator();i.hasNext();) {

      TerminalProductionRule p = (TerminalProductionRule)i.next();

      heaven = heaven + outsideBeforeProduction[start][end][p.getSrcNonTerminal()];
    }
    return heaven;

  }


  /**
   * Perform the outside update
   */
  public void outsideUpdate(int start, int end) {

    for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

      NonTerminalProductionRule p = (NonTerminalProductionRule)i.next();

      if (!(p instanceof TwoNonTerminalProductionRule)) continue;

      // Treats [start,end] as the right child (second destination) of a parent [m,end]. The left
      // sibling's inside value comes from [m][start], and the rule probability is multiplied in.
      for(int m=0;m<=end-1;m++) {
        outsideBeforeProduction[start][end][((TwoNonTerminalProductionRule)p).getDstNonTerminal2()] =
                                            outsideBeforeProduction[start][end][((TwoNonTerminalProductionRule)p).getDstNonTerminal2()]
                                            + (p.getProbability()
                                            * insideBeforeProduction[m][start][p.getDstNonTerminal()]
                                            * outsideBeforeProduction[m][end][p.getSrcNonTerminal()]);
      }
      // Treats [start,end] as the left child of a parent [start,m] for m past end. The right
      // sibling's inside value comes from [end][m].
      for(int m=end+1;m<=dataObject.getLength();m++){
        outsideBeforeProduction[start][end][p.getDstNonTerminal()] =
                                            outsideBeforeProduction[start][end][p.getDstNonTerminal()]
                                            + (p.getProbability()
                                            * insideBeforeProduction[end][m][((TwoNonTerminalProductionRule)p).getDstNonTerminal2()]
                                            * outsideBeforeProduction[start][m][p.getSrcNonTerminal()]);
      }

    }

  }


  /**
   * Set the probability within a given range, enabling those probabilities to be used further down the tree
   * Used by the top-down algorithm
   */
  @Override
  public void setProbabilityOutside(int start, int end, double prob) {
    super.setProbabilityOutside(start,end,prob);

    int nonTerminals = grammar.getNonTerminalCount();
    double[] oldProbabilities = new double[nonTerminals];
    // The incoming probability attaches only to the start symbol, and the closure then spreads it
    // to the non-terminals that symbol reaches without consuming anything.
    oldProbabilities[0] = prob;
    doOutsideUpdate(oldProbabilities, start, end);

    for(int i=0;i<nonTerminals;i++) {
      outsideBeforeProduction[start][end][i] += oldProbabilities[i];
    }

    for(int i=0;i<terminalProductionRules.size();i++) {

      // Every entry of terminalProductionRules must be a TerminalProductionRule here, or this cast
      // throws.
      TerminalProductionRule p = (TerminalProductionRule)terminalProductionRules.get(i);
      ProbabilityCalculator calculator = productionCalculator[i];

      if (!(p instanceof TerminalAndNonTerminalProductionRule)) {
        calculator.setProbabilityOutside(start, end, p.getProbability());
      }

      // For rules that continue, the calculator starts from rule probability × the outside value
      // of the rule's source for this span.
      if (p instanceof TerminalAndNonTerminalProductionRule) {
        calculator.setProbabilityOutside(start, end, p.getProbability()
                                                   * outsideBeforeProduction[start][end][((TerminalAndNonTerminalProductionRule)p).getSrcNonTerminal()]);
      }

    }
  }


  private void doOutsideUpdate(int startingPos, int endingPos) {
    // Operates on the table cell in place.
    doOutsideUpdate(outsideBeforeProduction[startingPos][endingPos], startingPos, endingPos);
  }


  private void doOutsideUpdate(double[] probabilities,int startingPos, int endingPos) {

    double oldProbabilities[] = (double[])probabilities.clone();
    Object opKey = null;

    if (insideUpdateInfo.containsKey(opKey)) {
      updateMatrix = (double[][]) insideUpdateInfo.get(opKey);
    }
    else {

      // go through the non-terminal production rules and add to appropriate place in "a i j" matrix
      for(Iterator i=grammar.getTerminalAndNonTerminalProductionRules().iterator();i.hasNext();) {

        TerminalAndNonTerminalProductionRule p = (TerminalAndNonTerminalProductionRule)i.next();

        // and the terminal-and-non-terminal ones
        ModelDescription dstModel = p.getModel();
        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        if (!(p instanceof TwoTerminalAndNonTerminalProductionRule)) {
          // Reads the probability field directly where the inside version calls getProbability.
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.probability *
            dstModel.getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

        if (p instanceof TwoTerminalAndNonTerminalProductionRule) {
          CompoundModel cm = (CompoundModel)dstModel;

          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.probability *
            cm.getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() *
            cm.getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

      }

      for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

        NonTerminalProductionRule p = (NonTerminalProductionRule)i.next();

        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        if (!(p instanceof TwoNonTerminalProductionRule)) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.probability
          );
        }

        // Here a binary rule writes only the (second destination, first destination) entry, not a
        // (destination, source) entry.
        if (p instanceof TwoNonTerminalProductionRule) {
          productionMatrix.setEntry(
            ((TwoNonTerminalProductionRule)p).getDstNonTerminal2(),
            dstNt,
            p.probability
          );
        }

      }

      // identity matrix
      SimpleMatrix identity = new SimpleMatrix(productionMatrix.numRows());

      // find inverse (if possible)
      updateMatrix = identity.difference(productionMatrix.product(identity)).getInverse();

      // otherwise scale by growing and shrinking powers of ten until the inverse exists
      int up=-1;
      int down=0;
      while(updateMatrix == null) {
        ++up;
        updateMatrix = identity.difference(productionMatrix).product(NumericTools.pow10(up)).getInverse();

        if (updateMatrix != null) {
          for(int k=0;k<updateMatrix.length;k++) {
            for(int l=0;l<updateMatrix[k].length;l++) {
              updateMatrix[k][l] *= NumericTools.pow10(up);
            }
          }
        }
        else {
          --down;
          updateMatrix = identity.difference(productionMatrix).product(NumericTools.pow10(down)).getInverse();

          if (updateMatrix != null) {
            for(int k=0;k<updateMatrix.length;k++) {
              for(int l=0;l<updateMatrix[k].length;l++) {
                updateMatrix[k][l] *= NumericTools.pow10(down);
              }
            }
          }
        }
      }

      insideUpdateInfo.put(opKey, updateMatrix);

    }

    for(int i=0;i < productionMatrix.numRows();i++) {
      double sum = 0.0;
      for(int k=0;k < productionMatrix.numRows();k++) {
        // Uses M[i][k], the transpose of the inside direction, so outside mass flows from a parent
        // k down to each i it reaches.
        sum = sum + updateMatrix[i][k] * oldProbabilities[k];
      }

      // Only entries that are still exactly zero take the closure result; values already
      // accumulated in the cell are kept.
      if (probabilities[i] == 0) {
        probabilities[i] = sum;
      }
    }
  }


  /**
   * Prepare a CYK calculation
   */
  @Override
  public void initializeCYK(int start, int end) {
    super.initializeCYK(start, end);

    // initialize all the production calculators
    for(int i=0;i < terminalProductionRules.size();i++) {

      productionCalculator[i].initializeCYK(start,end);
    }

    cykBeforeProductions = new double[dataObject.getLength() + 1][dataObject.getLength() + 1][grammar.getNonTerminalCount()];
    cykVariables = new TracebackFunction[dataObject.getLength() + 1][dataObject.getLength() + 1][grammar.getNonTerminalCount()];

    for(int i=0;i< cykBeforeProductions.length;i++) {

      for(int j=0;j<cykBeforeProductions[i].length;j++) {
        for(int k=0;k<cykBeforeProductions[i][j].length;k++) {
          // Negative infinity is log 0, meaning no derivation is known yet.
          cykBeforeProductions[i][j][k] = Double.NEGATIVE_INFINITY;
        }
      }
    }

    insideUpdateInfo = new HashMap();
  }


  /**
   * Calculate probability over a given range and return it
   */
  @Override
  public double calculateProbabilityCYK(int start, int end) {
    super.checkCalculateCYK(start, end);

    for(int i = 0;i < terminalProductionRules.size();i++) {

      TerminalProductionRule cProd = (TerminalProductionRule)terminalProductionRules.get(i);
      ProbabilityCalculator calc = productionCalculator[i];
      // A log value, compared against the best log-probability stored so far for the rule's
      // source.
      double lProb = calc.calculateProbabilityCYK(start, end);

      // The comparison is strict, so on a tie the rule that came earlier in the list keeps its
      // traceback.
      if(lProb > cykBeforeProductions[start][end][cProd.getSrcNonTerminal()]) {
        cykBeforeProductions[start][end][cProd.getSrcNonTerminal()] = lProb;
        // getPositions gives the range the calculator's best path covers. The record stores that
        // range, the destination non-terminal to continue with, and the calculator to descend
        // into. A destination of -1 ends the chain in getBestPath.
        int[] bestPath = calc.getPositions(start,end);
        if(cProd instanceof TerminalAndNonTerminalProductionRule)
          cykVariables[start][end][cProd.getSrcNonTerminal()] = new TracebackFunction(bestPath[0], bestPath[1], ((TerminalAndNonTerminalProductionRule)cProd).getDstNonTerminal(), calc);
        else
          cykVariables[start][end][cProd.getSrcNonTerminal()] = new TracebackFunction(bestPath[0], bestPath[1], -1, calc);
      }

    }

    // do the non-terminal production rules
    cykUpdate(start,end);
    doCYKUpdate(start,end);

    // value for nonterminal 0
    return cykBeforeProductions[start][end][0];
  }


  /**
   * Perform the CYK update
   */
  public void cykUpdate(int start, int end) {

    for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

      NonTerminalProductionRule cRule = (NonTerminalProductionRule)i.next();

      if (!(cRule instanceof TwoNonTerminalProductionRule)) continue;

      for(int nnt = start + 1;nnt < end;nnt++) {

        // Log space turns the product of the halves and the rule probability into a sum. A rule
        // probability of 0 gives negative infinity, so the rule can never win.
        double lProb = cykBeforeProductions[start][nnt][((TwoNonTerminalProductionRule)cRule).getDstNonTerminal()]
                      + cykBeforeProductions[nnt][end][((TwoNonTerminalProductionRule)cRule).getDstNonTerminal2()]
                      + java.lang.Math.log(cRule.getProbability());

        if (!(lProb > cykBeforeProductions[start][end][cRule.getSrcNonTerminal()])) continue;

        cykBeforeProductions[start][end][cRule.getSrcNonTerminal()] = lProb;
        // Keeps the split point and both children so that getBestPath can parse the two halves
        // separately.
        cykVariables[start][end][cRule.getSrcNonTerminal()] = new TracebackFunction(start,nnt,end,((TwoNonTerminalProductionRule)cRule).getDstNonTerminal(),((TwoNonTerminalProductionRule)cRule).getDstNonTerminal2(),null);

      }

    }

  }


  /**
   * Set the probability within a given range, enabling those probabilities to be used further up the tree
   * Used by the top-down algorithm
   */
  @Override
  public void setProbabilityCYK(int start, int end, double prob) {
    super.setProbabilityCYK(start,end,prob);
    int nonTerminals = grammar.getNonTerminalCount();
    double[] oldProbabilities = new double[nonTerminals];

    for(int i=0;i<oldProbabilities.length;i++) {
      // Non-terminals without a pure terminal rule start at log 0.
      oldProbabilities[i] = Double.NEGATIVE_INFINITY;
    }

    // do the terminals
    for(Iterator i=grammar.getOnlyTerminalProductionRules().iterator();i.hasNext();) {

      TerminalProductionRule p = (TerminalProductionRule)i.next();
      ProbabilityCalculator calculator = p.getModel().getCompatibleCalculator(dataObject);

      // prob is already a log value, so the empty-span and rule probabilities are added as one log
      // term.
      oldProbabilities[p.getSrcNonTerminal()] = prob + java.lang.Math.log(calculator.getZeroLengthProbability() * p.getProbability());
      // A traceback is recorded only when the new value beats the best one stored for the span,
      // which keeps the record matched to the value kept at 704.
      if (oldProbabilities[p.getSrcNonTerminal()] > cykBeforeProductions[start][end][p.getSrcNonTerminal()])
        cykVariables[start][end][p.getSrcNonTerminal()] = new TracebackFunction(start,end,-1,calculator);
    }

    doCYKUpdate(oldProbabilities, start, end);

    for(int i=0;i<nonTerminals;i++) {
      // Keeps the larger of the closure result and what the span already held, so a better earlier
      // derivation is never lost.
      cykBeforeProductions[start][end][i] = java.lang.Math.max(oldProbabilities[i],cykBeforeProductions[start][end][i]);
    }

    for(int i=0;i<terminalProductionRules.size();i++) {

      ProductionRule p = (ProductionRule)terminalProductionRules.get(i);
      ProbabilityCalculator calculator = productionCalculator[i];

      if (!(p instanceof TerminalAndNonTerminalProductionRule)) {
        // Calculators in the CYK pass take log probabilities, unlike the inside and outside
        // passes, which pass plain probabilities.
        calculator.setProbabilityCYK(start, end, java.lang.Math.log(p.getProbability()));
      }

      if (p instanceof TerminalAndNonTerminalProductionRule) {
        calculator.setProbabilityCYK(start, end, java.lang.Math.log(p.getProbability())
                                                   + cykBeforeProductions[start][end][((TerminalAndNonTerminalProductionRule)p).getDstNonTerminal()]);
      }

    }

  }


  private void doCYKUpdate(int startingPos,int endingPos) {
    // Operates on the table cell in place.
    doCYKUpdate(cykBeforeProductions[startingPos][endingPos],startingPos,endingPos);
  }


  private void doCYKUpdate(double[] probabilities,int startingPos, int endingPos) {

    double oldProbabilities[] = (double[])probabilities.clone();
    Object opKey = null;
    // The cache holds this same productionMatrix object, so a hit reuses the matrix as last built
    // within the current CYK pass.
    if (insideUpdateInfo.containsKey(opKey)) {
      productionMatrix = (SimpleMatrix) insideUpdateInfo.get(opKey);
    }
    else {
      // go through the non-terminal production rules and add to appropriate place in "a i j" matrix
      for(Iterator i=grammar.getTerminalAndNonTerminalProductionRules().iterator();i.hasNext();) {

        TerminalAndNonTerminalProductionRule p = (TerminalAndNonTerminalProductionRule)i.next();

        // and the terminal-and-non-terminal ones
        ModelDescription dstModel = p.getModel();
        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        if (!(p instanceof TwoTerminalAndNonTerminalProductionRule)) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability() *
            dstModel.getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

        if (p instanceof TwoTerminalAndNonTerminalProductionRule) {
          CompoundModel cm = (CompoundModel)dstModel;

          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability() *
            cm.getModels()[0].getCompatibleCalculator(dataObject).getZeroLengthProbability() *
            cm.getModels()[1].getCompatibleCalculator(dataObject).getZeroLengthProbability()
          );
        }

      }
      for(Iterator i=grammar.getNonTerminalProductionRules().iterator();i.hasNext();) {

        NonTerminalProductionRule p = (NonTerminalProductionRule)i.next();

        int srcNt = p.getSrcNonTerminal();
        int dstNt = p.getDstNonTerminal();

        if (!(p instanceof TwoNonTerminalProductionRule)) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability()
          );
        }

        if (p instanceof TwoNonTerminalProductionRule) {
          productionMatrix.setEntry(
            dstNt,
            srcNt,
            p.getProbability()
          );
          productionMatrix.setEntry(
            ((TwoNonTerminalProductionRule)p).getDstNonTerminal2(),
            dstNt,
            p.getProbability()
          );
        }

      }

      //operation matrix is now updated, save to hashMap for use later
      insideUpdateInfo.put(opKey, productionMatrix);
    }

    // best log-probability over the identity and up to five further production steps
    for(int z=0;z < productionMatrix.numRows(); ++z) {
      double cykHeaven = oldProbabilities[z];
      for(int k=0;k < productionMatrix.numRows(); ++k) {
        // Rebuilt for every k, so the five matrix products are repeated n times for each target.
        SimpleMatrix M = new SimpleMatrix(productionMatrix.numRows());
        cykHeaven = java.lang.Math.max(java.lang.Math.log(M.getEntry(k,z)) + oldProbabilities[k], cykHeaven);
        for(int l=0;l < 5;++l) {
          M = (SimpleMatrix)M.productLeft(productionMatrix);
          if(java.lang.Math.log(M.getEntry(k,z)) + oldProbabilities[k] > cykHeaven){
            //there is a better value
            cykHeaven = java.lang.Math.log(M.getEntry(k,z)) + oldProbabilities[k];
            // Only a chain of at least one step records a traceback, which points at the
            // non-terminal k reached. Staying at z with its own value leaves the record unchanged.
            cykVariables[startingPos][endingPos][z] = new TracebackFunction(startingPos,endingPos,k,null);
          }
        }
      }
      probabilities[z] = cykHeaven;
    }

  }


  @Override
  public int[] getBestPath(List path,int stNT,int startingPos,int endingPos) {
    // Inserting at index 0 prepends, so this exit event ends up after everything added later
    // within this call.
    path.add(0,new PathInformation(PathInformation.EVENT_EXITED, grammar,startingPos,endingPos));
    int i=stNT;
    // Follows the traceback chain from stNT until a record gives -1 as its next non-terminal. A
    // visited cell with no record throws, so calculateProbabilityCYK must have filled every span
    // the chain reaches.
    while(i != -1 && i < grammar.getNonTerminalCount()){
      TracebackFunction traceback = cykVariables[startingPos][endingPos][i];
      if(cykVariables[startingPos][endingPos][i].getDstNonTerminal2() != -1){//continue parsing
        // The right half [mid,end] is parsed first, and its events are prepended. The loop then
        // shrinks the range to [start,mid] and continues with the left child, so the events come
        // out in left-to-right order.
        getBestPath(path,cykVariables[startingPos][endingPos][i].getDstNonTerminal2(),cykVariables[startingPos][endingPos][i].getMidPosition(),endingPos);
        endingPos = cykVariables[startingPos][endingPos][i].getMidPosition();
      }
      else if(traceback.getCalc() != null) {
        // Descends into the rule's calculator and adopts the range that its best path reports as
        // covered.
        int[] bestpath = cykVariables[startingPos][endingPos][i].getCalc().getBestPath(path,startingPos,endingPos);
        startingPos = bestpath[0];
        endingPos = bestpath[1];
      }
      i = traceback.getDstNonTerminal();
    }
    path.add(0,new PathInformation(PathInformation.EVENT_ENTERED, grammar, startingPos ,endingPos));
    // Returns the range left after the chain, which a calling getBestPath can use in the same way
    // as a calculator's result.
    return new int[] {startingPos,endingPos};
  }


  public double getTotalProductionProbability(int startingPos,int endingPos,ProductionRule rule) {
    // Expected-use numerator for one rule on one span: outside value of the source × inside values
    // of what the rule produces × rule probability.
    double probability = 0.0;

    int srcNt = rule.getSrcNonTerminal();

    if (rule instanceof NonTerminalProductionRule) {

      // single non-terminal rule
      if (!(rule instanceof TwoNonTerminalProductionRule)) {
        return outsideBeforeProduction[startingPos][endingPos][srcNt]
                                               * insideBeforeProduction[startingPos][endingPos][((NonTerminalProductionRule)rule).getDstNonTerminal()]
                                               * rule.getProbability();
      }

      // two non-terminal rule
      for(int i=startingPos;i <= endingPos;i++) {
        probability += outsideBeforeProduction[startingPos][endingPos][srcNt]
                                               * insideBeforeProduction[startingPos][i][((TwoNonTerminalProductionRule)rule).getDstNonTerminal()]
                                               * insideBeforeProduction[i][endingPos][((TwoNonTerminalProductionRule)rule).getDstNonTerminal2()]
                                               * rule.getProbability();
      }
      return probability;
    }

    ProbabilityCalculator calc = ((TerminalProductionRule)rule).getModel().getCompatibleCalculator(dataObject);
    // Points the freshly obtained calculator at the current sequence before its provider is read.
    calc.setDataObject(dataObject);
    // The rule's calculator must be a SimpleCalculator. Its length is the number of symbols the
    // terminal consumes.
    ProbabilityProvider provider = ((SimpleCalculator)calc).getProbabilityProvider();
    int branchLength = ((SimpleCalculator)calc).getLength();

    boolean oops = (rule instanceof LeftTerminalAndNonTerminalProductionRule);

    // A left rule emits its terminal first: the terminal covers [start, start+length] and the
    // destination covers the rest. If that does not fit, the rule is still checked as a right
    // rule.
    if(oops) {
      if(startingPos + branchLength <= endingPos) {
        return
          outsideBeforeProduction[startingPos][endingPos][srcNt] *
          insideBeforeProduction[startingPos + branchLength][endingPos][((TerminalAndNonTerminalProductionRule)rule).getDstNonTerminal()] *
          rule.getProbability() * provider.calculateProbability(startingPos);
      }

      oops = rule instanceof RightTerminalAndNonTerminalProductionRule;
    }
    else {
      oops = (rule instanceof RightTerminalAndNonTerminalProductionRule);
    }

    if(oops) {
      // A right rule emits its terminal last: the destination covers [start, end−length]. With
      // length 2 and span [0,5], the terminal is scored at position 3.
      if(endingPos - branchLength >= startingPos) {
        return
          outsideBeforeProduction[startingPos][endingPos][srcNt] *
          insideBeforeProduction[startingPos][endingPos - branchLength][((TerminalAndNonTerminalProductionRule)rule).getDstNonTerminal()] *
          rule.getProbability() * provider.calculateProbability(endingPos-branchLength);
      }
    }

    if (!(rule instanceof TerminalProductionRule)) {
      return 0.0;
    }

    // consistency
    if(startingPos + branchLength != endingPos) {
      return 0.0;
    }

    return outsideBeforeProduction[startingPos][endingPos][srcNt] * rule.getProbability() * provider.calculateProbability(startingPos);

  }


  // --------------------------------------------------------------------------
  // -------------------------- EXPECTATIONMAXIMIZER --------------------------
  // --------------------------------------------------------------------------

  public void expMaxClear() {

    // clear all rules in the grammar
    for(int i=0;i< grammar.getProductionRuleCount();i++) {

      // Clears the count of every rule before a new round of expMaxAdd calls. Calculators that do
      // not implement ExpectationMaximizer are skipped.
      grammar.getProductionRule(i).expMaxClear();
    }

    // clear all the production calculators
    for(int i=0;i<terminalProductionRules.size();i++) {
      ProbabilityCalculator productionCalc = productionCalculator[i];

      if (!(productionCalc instanceof ExpectationMaximizer)) continue;

      ((ExpectationMaximizer)productionCalc).expMaxClear();

    }

  }


  /**
   * p weights one sequence's contribution, and every expected count is divided by da. With da = 0
   * the quotients become infinite or NaN. Each call runs getTotalProductionProbability for every
   * rule over every span, which is O(rules × length²) calls.
   */
  public void expMaxAdd(double p, double da) {

    for(int i=0;i<terminalProductionRules.size();i++) {

      ProductionRule rule = (ProductionRule)terminalProductionRules.get(i);

      // if this is a PositionExpectationMaximizer, then proceed
      ProbabilityCalculator calc = productionCalculator[i];
      boolean ti = calc instanceof PositionExpectationMaximizer;

      if (ti) {

        // go through all allowed begin and end positions
        for(int j=0;j <= dataObject.getLength();j++) {

          for(int k=j;k <= dataObject.getLength();k++) {

            double gamma_jk = getTotalProductionProbability(j,k,rule);

            double expA_ijk = gamma_jk / da;

            // Writes the rule index, both positions and the expected count to standard output for
            // every span.
            System.out.println(i + _separator + j + _separator + k + _separator + expA_ijk);

            // Spans with no expected use are skipped, so the calculator is never handed a zero
            // weight.
            if(expA_ijk == 0.0) continue;

            // Counts land at the position where the terminal starts: j for left and pure terminal
            // rules, and k − length for right rules.
            if(rule instanceof LeftTerminalAndNonTerminalProductionRule || !(rule instanceof TerminalAndNonTerminalProductionRule)) {
              ((PositionExpectationMaximizer)calc).expMaxAdd(j, expA_ijk * p);
            }
            else if(rule instanceof RightTerminalAndNonTerminalProductionRule) {
              ((PositionExpectationMaximizer)calc).expMaxAdd(k - ((SimpleCalculator)calc).getLength(), expA_ijk * p);
            }

          }

        }
      }
      else if(calc instanceof OverallExpectationMaximizer) {
        ((OverallExpectationMaximizer)calc).expMaxAdd(p, da);
      }

    }

    // go through all the rules to count them
    for(int i2=0;i2<grammar.getProductionRuleCount();i2++) {

      // Gives each rule a count of Σ over spans of γ/da × p, which expMaxUpdate then normalises.
      ProductionRule rule = grammar.getProductionRule(i2);

      // go through all allowed begin and end positions
      for(int j = 0;j <= dataObject.getLength();j++) {
        for(int k = j;k <= dataObject.getLength();k++) {

          rule.expMaxAdd(getTotalProductionProbability(j,k,grammar.getProductionRule(i2)) / da * p);
        }
      }

    }

  }


  public void expMaxUpdate() {

    // update all rules in the grammar
    for(int i=0;i< grammar.getNonTerminalCount();i++) {

      NonTerminal nt = grammar.getNonTerminal(i);

      // find sum of productions
      double sum = 0.0;
      for(Iterator j=nt.getOutgoingProductions().iterator();j.hasNext();) {
        sum += ((ProductionRule)j.next()).getExpMaxCount();
      }

      // A non-terminal whose outgoing rules gathered no count keeps its current probabilities
      // instead of dividing by zero.
      if (!(sum == 0.0)) {

        // calculate probability of each production rule that emits from this nonterminal
        for(Iterator j=nt.getOutgoingProductions().iterator();j.hasNext();) {

          ProductionRule rule = (ProductionRule)j.next();
          // Normalises counts per source, so counts of 3 and 1 become probabilities of 0.75 and
          // 0.25.
          rule.setProbability( rule.getExpMaxCount() / sum );
        }

      }

    }

    // update all the production calculators
    for(int i=0;i< terminalProductionRules.size();i++) {
      ProbabilityCalculator productionCalc = productionCalculator[i];

      if (!(productionCalc instanceof ExpectationMaximizer)) continue;

      ((ExpectationMaximizer)productionCalc).expMaxUpdate();

    }

  }


  //---------------------------- OVERALLEXPECTATIONMAXIMIZER -------------------

  public void addPosteriorLabeling(double p, double da) {

    // go through the production rules and recursively call the calculators below us
    for(int i=0;i<terminalProductionRules.size();i++) {

      ProbabilityCalculator calc = productionCalculator[i];
      // Same span loop as expMaxAdd, but labels always go to start position j, whatever kind the
      // rule is, and zero weights are not skipped.
      boolean ti = calc instanceof PositionExpectationMaximizer;

      if (ti) {

        for(int j=0;j <= dataObject.getLength();j++) {

          for(int k=j;k <= dataObject.getLength();++k) {

            double gamma_jk = getTotalProductionProbability(j,k,(ProductionRule)terminalProductionRules.get(i));
            double expA_ijk = gamma_jk / da;
            ((PositionExpectationMaximizer)calc).addPosteriorLabeling(j, expA_ijk * p);
          }

        }
      }
      else if(calc instanceof OverallExpectationMaximizer) {
        ((OverallExpectationMaximizer)calc).addPosteriorLabeling(p, da);
      }

    }

  }


  // -------------------------- GENERAL --------------------------

  @Override
  public void setMultiplier(double multiplier) {
    super.setMultiplier(multiplier);

    for(int i = 0;i < terminalProductionRules.size();i++) {
      // The same multiplier is handed to every rule calculator.
      productionCalculator[i].setMultiplier(multiplier);
    }
  }


  public void print() {

    // find the model calculators and tell them what to do
    for(int i=0;i<terminalProductionRules.size();i++) {

      ProbabilityCalculator calc = productionCalculator[i];
      // Nested grammar calculators print their own rules first, and this grammar's text follows.
      if (!(calc instanceof GrammarCalculator)) continue;

      ((GrammarCalculator)calc).print();
    }

    System.out.println(grammar);
  }


  public ProbabilityCalculator[] getProductionCalculators() {
    // Returns the internal array itself, so changes made through it affect this calculator.
    return productionCalculator;
  }


}
