/*
 * Builds hidden Markov models whose states wrap given model descriptions, gives their transitions
 * random probabilities, and walks nested model trees to add pseudo-counts or look for NaN values.
 * Each builder places the wrapped models at indices 0 to n-1 and two NullModel states at n and
 * n+1. It lists the allowed transitions, passes them to randomizeTransitions, and hands everything
 * to NewHmm with the start and end indices. All randomness comes from one shared static Random, so
 * calling setSeed first makes later builds and frequencies repeatable. The pseudo-count walkers
 * keep a visited set, while the NaN checkers recurse without one.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.NullModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class HmmTools {
  /**
   * A single generator shared by every static method here; its sequence is consumed in call order
   * across all builders.
   */
  private static Random random;
  /**
   * Filled once in the static initializer and indexed by position in the error and diagnostic
   * outputs below.
   */
  private static final String[] messages;

  /**
   * Reseeds the shared generator, so the same seed followed by the same sequence of calls yields
   * identical transition probabilities and frequencies.
   */
  public static void setSeed(long seed) {
    random.setSeed(seed);
  }

  /**
   * Connects every model state to every model state, self-loops included, plus start to each model
   * and each model to end; for three models that is five states and 9 + 6 = 15 transitions.
   */
  public static NewHmm getAllConnectedHmm(ModelDescription[] modelDescriptions) {
    NewHmmState[] newHmmStates = new NewHmmState[modelDescriptions.length + 2];

    for (int n = 0; n < modelDescriptions.length; ++n) {
      newHmmStates[n] = new NewHmmState(modelDescriptions[n]);
    }

    // The two extra NullModel states sit after the models: index length-2 is passed to NewHmm as
    // the start and length-1 as the end.
    newHmmStates[newHmmStates.length - 2] = new NewHmmState(new NullModel());
    newHmmStates[newHmmStates.length - 1] = new NewHmmState(new NullModel());

    // The array is sized exactly to the n*n + 2n transitions the three loops fill, so every slot
    // is non-null when it is randomized.
    HmmTransition[] hmmTransitions = new HmmTransition[modelDescriptions.length * modelDescriptions.length + modelDescriptions.length * 2];
    int currentTransition = 0;

    for (int s = 0; s < modelDescriptions.length; ++s) {
      for (int toState = 0; toState < modelDescriptions.length; ++toState) {
        hmmTransitions[currentTransition++] = new HmmTransition(s, toState, 1.0D);
      }
    }

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(newHmmStates.length - 2, n, 1.0D);
    }

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(n, newHmmStates.length - 1, 1.0D);
    }

    // Runs after all transitions exist because normalization needs every outgoing edge of a source
    // state to be present.
    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, newHmmStates.length - 2, newHmmStates.length - 1);
  }

  /**
   * The start connects only to startAndEndState, and only that state reaches the end; between
   * models every ordered pair except self-loops is allowed. startAndEndState must be a model index
   * below the number of descriptions.
   */
  public static NewHmm getAllConnectedHmmNoLoopsStartAndEndGiven(ModelDescription[] modelDescriptions, int startAndEndState) {
    NewHmmState[] newHmmStates = new NewHmmState[modelDescriptions.length + 2];

    for (int n = 0; n < modelDescriptions.length; ++n) {
      newHmmStates[n] = new NewHmmState(modelDescriptions[n]);
    }

    newHmmStates[newHmmStates.length - 2] = new NewHmmState(new NullModel());
    newHmmStates[newHmmStates.length - 1] = new NewHmmState(new NullModel());

    // n*n - n model-to-model edges plus the single start and single end edge; for three models, 9
    // - 3 + 2 = 8.
    HmmTransition[] hmmTransitions = new HmmTransition[modelDescriptions.length * modelDescriptions.length - modelDescriptions.length + 2];
    int currentTransition = 0;
    hmmTransitions[currentTransition++] = new HmmTransition(newHmmStates.length - 2, startAndEndState, 1.0D);

    for (int n = 0; n < modelDescriptions.length; ++n) {
      int m;

      for (m = 0; m < modelDescriptions.length; ++m) {
        if (m != n) {
          hmmTransitions[currentTransition++] = new HmmTransition(m, n, 1.0D);
        }
      }
    }

    // This is the only transition into the end state, so every path must leave through
    // startAndEndState.
    hmmTransitions[currentTransition++] = new HmmTransition(startAndEndState, newHmmStates.length - 1, 1.0D);
    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, newHmmStates.length - 2, newHmmStates.length - 1);
  }

  /**
   * Like the fully connected builder but with self-loops skipped; for three models, 9 - 3 + 6 = 12
   * transitions.
   */
  public static NewHmm getAllConnectedHmmNoLoops(ModelDescription[] modelDescriptions) {
    NewHmmState[] newHmmStates = new NewHmmState[modelDescriptions.length + 2];

    for (int n = 0; n < modelDescriptions.length; ++n) {
      newHmmStates[n] = new NewHmmState(modelDescriptions[n]);
    }

    newHmmStates[newHmmStates.length - 2] = new NewHmmState(new NullModel());
    newHmmStates[newHmmStates.length - 1] = new NewHmmState(new NullModel());

    HmmTransition[] hmmTransitions = new HmmTransition[modelDescriptions.length * modelDescriptions.length - modelDescriptions.length + modelDescriptions.length * 2];
    int currentTransition = 0;

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(newHmmStates.length - 2, n, 1.0D);
    }

    for (int toState = 0; toState < modelDescriptions.length; ++toState) {
      for (int s = 0; s < modelDescriptions.length; ++s) {
        if (s != toState) {
          hmmTransitions[currentTransition++] = new HmmTransition(s, toState, 1.0D);
        }
      }
    }

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(n, newHmmStates.length - 1, 1.0D);
    }

    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, newHmmStates.length - 2, newHmmStates.length - 1);
  }

  /**
   * The start may go to any one model and that model goes straight to the end, so exactly one
   * model is visited per path; there are 2n transitions in all.
   */
  public static NewHmm getParallelHmm(ModelDescription[] modelDescriptions) {
    NewHmmState[] newHmmStates = new NewHmmState[modelDescriptions.length + 2];

    for (int n = 0; n < modelDescriptions.length; ++n) {
      newHmmStates[n] = new NewHmmState(modelDescriptions[n]);
    }

    newHmmStates[newHmmStates.length - 2] = new NewHmmState(new NullModel());
    newHmmStates[newHmmStates.length - 1] = new NewHmmState(new NullModel());

    HmmTransition[] hmmTransitions = new HmmTransition[modelDescriptions.length * 2];
    int currentTransition = 0;

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(newHmmStates.length - 2, n, 1.0D);
    }

    for (int n = 0; n < modelDescriptions.length; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(n, newHmmStates.length - 1, 1.0D);
    }

    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, newHmmStates.length - 2, newHmmStates.length - 1);
  }

  /**
   * Chains the models in array order: start→0→1→…→n-1→end, giving n + 1 transitions.
   */
  public static NewHmm getSerialHmm(ModelDescription[] modelDescriptions) {
    NewHmmState[] newHmmStates = new NewHmmState[modelDescriptions.length + 2];

    for (int n = 0; n < modelDescriptions.length; ++n) {
      newHmmStates[n] = new NewHmmState(modelDescriptions[n]);
    }

    newHmmStates[newHmmStates.length - 2] = new NewHmmState(new NullModel());
    newHmmStates[newHmmStates.length - 1] = new NewHmmState(new NullModel());

    HmmTransition[] hmmTransitions = new HmmTransition[modelDescriptions.length + 1];
    int currentTransition = 0;
    hmmTransitions[currentTransition++] = new HmmTransition(newHmmStates.length - 2, 0, 1.0D);

    // Each model links only to its successor, so after normalization these edges and the final one
    // all get probability 1.0.
    for (int n = 0; n < modelDescriptions.length - 1; ++n) {
      hmmTransitions[currentTransition++] = new HmmTransition(n, n + 1, 1.0D);
    }

    hmmTransitions[currentTransition++] = new HmmTransition(modelDescriptions.length - 1, newHmmStates.length - 1, 1.0D);
    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, newHmmStates.length - 2, newHmmStates.length - 1);
  }

  /**
   * Index 0 holds the model, 1 is the start and 2 is the end; the start may go through the model
   * or skip directly to the end.
   */
  public static NewHmm getPossiblyCalculator(ModelDescription modelToRun) {
    NewHmmState[] newHmmStates = new NewHmmState[3];
    newHmmStates[0] = new NewHmmState(modelToRun);
    newHmmStates[1] = new NewHmmState(new NullModel());
    newHmmStates[2] = new NewHmmState(new NullModel());
    HmmTransition[] hmmTransitions = new HmmTransition[3];
    int currentTransition = 0;
    hmmTransitions[currentTransition++] = new HmmTransition(1, 0, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(0, 2, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(1, 2, 1.0D);
    // After normalization the start's two edges split its probability, while model→end, the
    // model's only outgoing edge, becomes 1.0.
    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, 1, 2);
  }

  /**
   * Index 3 is the start and 4 the end. The allowed paths are start→0→1→end, start→0→1→2→end,
   * start→1→end and start→1→2→end, so state 0 is optional before state 1 and state 2 is optional
   * after it.
   */
  public static NewHmm getPossiblyFramedCalculator(ModelDescription extensionModel, ModelDescription modelToRun, ModelDescription modelToRunWhenNoExtension) {
    NewHmmState[] newHmmStates = new NewHmmState[5];
    newHmmStates[0] = new NewHmmState(extensionModel);
    newHmmStates[1] = new NewHmmState(modelToRun);
    newHmmStates[2] = new NewHmmState(modelToRunWhenNoExtension);
    newHmmStates[3] = new NewHmmState(new NullModel());
    newHmmStates[4] = new NewHmmState(new NullModel());
    HmmTransition[] hmmTransitions = new HmmTransition[6];
    int currentTransition = 0;
    hmmTransitions[currentTransition++] = new HmmTransition(0, 1, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(1, 2, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(3, 0, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(3, 1, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(1, 4, 1.0D);
    hmmTransitions[currentTransition++] = new HmmTransition(2, 4, 1.0D);
    // States 0 and 2 each have one outgoing edge and end up at 1.0; the start and state 1 each
    // split between two edges.
    randomizeTransitions(hmmTransitions);
    return new NewHmm(newHmmStates, hmmTransitions, 3, 4);
  }

  /**
   * Gives each transition a random weight and divides it by the sum of weights leaving the same
   * source state, so each source's outgoing probabilities total one.
   */
  public static void randomizeTransitions(HmmTransition[] hmmTransitions) {
    int maxStateIndex = -1;

    int t;
    int currentStateTotal;
    // Finds the largest source index to size the totals array; destination-only states such as the
    // end need no slot.
    for (t = 0; t < hmmTransitions.length; ++t) {
      currentStateTotal = maxStateIndex;
      if (maxStateIndex < hmmTransitions[t].getSrcState()) {
        currentStateTotal = hmmTransitions[t].getSrcState();
      }

      maxStateIndex = currentStateTotal;
    }

    double[] stateTotals = new double[maxStateIndex + 1];

    int totalProbability;
    for (totalProbability = 0; totalProbability < hmmTransitions.length; ++totalProbability) {
      // Weights fall in [0.1, 1.1), so no total is zero and no edge is starved; weights 0.5 and
      // 1.0 from one state become 1/3 and 2/3.
      hmmTransitions[totalProbability].setProbability(random.nextDouble() + 0.1D);
      stateTotals[hmmTransitions[totalProbability].getSrcState()] += hmmTransitions[totalProbability].getProbability();
    }

    // normalize so the outgoing probabilities of each source state sum to one
    for (totalProbability = 0; totalProbability < hmmTransitions.length; ++totalProbability) {
      currentStateTotal = hmmTransitions[totalProbability].getSrcState();
      hmmTransitions[totalProbability].setProbability(hmmTransitions[totalProbability].getProbability() / stateTotals[currentStateTotal]);
    }

  }

  /**
   * Returns one random probability per alphabet symbol, summing to one; an empty alphabet gives an
   * empty array.
   */
  public static double[] getRandomFrequencies(Alphabet alphabet) {
    double[] frequencies = new double[alphabet.size()];

    int n;
    double total = 0.0D;
    for (n = 0; n < frequencies.length; ++n) {
      // Values in [1, 2) keep any two symbols within a factor of two of each other before
      // normalizing.
      frequencies[n] = 1.0D + random.nextDouble();
      total += frequencies[n];
    }

    for (n = 0; n < frequencies.length; ++n) {
      frequencies[n] /= total;
    }

    return frequencies;
  }

  /**
   * Adds value to every emission count in the tree below model, each distinct model once.
   */
  public static void addEmissionPseudoCounts(ModelDescription model, double value) {
    addEmissionPseudoCountsRecursion(model, value, new HashSet());
  }

  /**
   * hmmSet records models already handled, so a submodel reachable by several paths, or a model
   * that contains itself, gets the pseudo-count only once.
   */
  private static void addEmissionPseudoCountsRecursion(ModelDescription model, double value, Set hmmSet) {
    // The model is marked before descending, which also stops recursion back into an ancestor.
    if (!hmmSet.contains(model)) {
      hmmSet.add(model);
      int n;
      if (model instanceof SingleFrequencyModel) {
        double[] emissionCounts = ((SingleFrequencyModel)model).getExpMaxCounts();

        for (n = 0; n < emissionCounts.length; ++n) {
          emissionCounts[n] += value;
        }
      } else if (model instanceof CompoundModel) {
        ModelDescription[] subModels = ((CompoundModel)model).getModels();

        for (n = 0; n < subModels.length; ++n) {
          addEmissionPseudoCountsRecursion(subModels[n], value, hmmSet);
        }
      } else if (model instanceof NewHmm) {
        NewHmm hmm = (NewHmm)model;

        for (n = 0; n < hmm.getStateCount(); ++n) {
          addEmissionPseudoCountsRecursion(hmm.getState(n).getModel(), value, hmmSet);
        }
      } else {
        // NullModel emits nothing and is skipped; any other unrecognized model type raises
        // IllegalArgumentException naming its class key.
        if (!(model instanceof NullModel)) {
          throw new IllegalArgumentException(messages[0] + model.getClassKey());
        }

        return;
      }

    }
  }

  /**
   * Adds value to every transition's expectation-maximization count in model and in any NewHmm
   * nested in its states.
   */
  public static void addTransitionPseudoCounts(ModelDescription model, double value) {
    addTransitionPseudoCountsRecursion(model, value, new HashSet());
  }

  private static void addTransitionPseudoCountsRecursion(ModelDescription model, double value, Set hmmSet) {
    if (!hmmSet.contains(model)) {
      hmmSet.add(model);
      // Only NewHmm instances are handled; other model types, including CompoundModel, are ignored
      // without descending into them.
      if (model instanceof NewHmm) {
        NewHmm hmm = (NewHmm)model;

        for (int n = 0; n < hmm.getTransitionCount(); ++n) {
          HmmTransition transition = hmm.getTransition(n);
          transition.expMaxAdd(value);
        }

        for (int j = 0; j < hmm.getStateCount(); ++j) {
          addTransitionPseudoCountsRecursion(hmm.getState(j).getModel(), value, hmmSet);
        }

        return;
      }
    }

  }

  /**
   * Returns false at the first NaN expectation-maximization count found in emissions or
   * transitions anywhere in the tree, printing a message to standard error. A submodel reachable
   * by several paths is checked each time.
   */
  public static boolean checkExpMaxForNaN(ModelDescription model) {
    int s;
    if (model instanceof SingleFrequencyModel) {
      double[] emissionCounts = ((SingleFrequencyModel)model).getExpMaxCounts();

      for (s = 0; s < emissionCounts.length; ++s) {
        if (Double.isNaN(emissionCounts[s])) {
          System.err.println(messages[3]);
          return false;
        }
      }
    } else if (model instanceof CompoundModel) {
      ModelDescription[] modelDescriptions = ((CompoundModel)model).getModels();

      for (s = 0; s < modelDescriptions.length; ++s) {
        if (!checkExpMaxForNaN(modelDescriptions[s])) {
          return false;
        }
      }
    } else if (model instanceof NewHmm) {
      NewHmm hmm = (NewHmm)model;

      for (s = 0; s < hmm.getTransitionCount(); ++s) {
        HmmTransition transition = hmm.getTransition(s);
        if (Double.isNaN(transition.getExpMaxCount())) {
          System.err.println(messages[2]);
          return false;
        }
      }

      for (s = 0; s < hmm.getStateCount(); ++s) {
        if (!checkExpMaxForNaN(hmm.getState(s).getModel())) {
          return false;
        }
      }
    } else {
      // NullModel has no counts and passes; unknown types raise IllegalArgumentException naming
      // the Java class.
      if (!(model instanceof NullModel)) {
        throw new IllegalArgumentException(messages[1] + model.getClass().getName());
      }

      return true;
    }

    return true;
  }

  /**
   * Same traversal as checkExpMaxForNaN but checks the current emission frequencies and transition
   * probabilities instead of the accumulated counts.
   */
  public static boolean checkModelForNaN(ModelDescription model) {
    int s;
    if (model instanceof SingleFrequencyModel) {
      double[] emissionProbabilities = ((SingleFrequencyModel)model).getFrequency();

      for (s = 0; s < emissionProbabilities.length; ++s) {
        if (Double.isNaN(emissionProbabilities[s])) {
          System.err.println(messages[4]);
          return false;
        }
      }
    } else if (model instanceof CompoundModel) {
      ModelDescription[] modelDescriptions = ((CompoundModel)model).getModels();

      for (s = 0; s < modelDescriptions.length; ++s) {
        if (!checkModelForNaN(modelDescriptions[s])) {
          return false;
        }
      }
    } else if (model instanceof NewHmm) {
      NewHmm hmm = (NewHmm)model;

      for (s = 0; s < hmm.getTransitionCount(); ++s) {
        HmmTransition transition = hmm.getTransition(s);
        if (Double.isNaN(transition.getProbability())) {
          System.err.println(messages[6]);
          return false;
        }
      }

      for (s = 0; s < hmm.getStateCount(); ++s) {
        if (!checkModelForNaN(hmm.getState(s).getModel())) {
          return false;
        }
      }
    } else {
      if (!(model instanceof NullModel)) {
        throw new IllegalArgumentException(messages[5] + model.getClass().getName());
      }

      return true;
    }

    return true;
  }

  static {
    // messages are stored XOR-encoded and decoded once when the class is loaded
    messages = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    // Created after messages in the same initializer, so the generator exists as soon as the class
    // loads and setSeed can be called at any time after that.
    random = new Random();
  }

  /**
   * XORs each character with a key chosen by its position modulo 5 from a five-value cycle, then
   * interns the result so equal messages share one instance; an empty input returns an empty
   * string.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; ++i) {
      int k;
      switch (i % 5) {
      case 0:
        k = 23;
        break;
      case 1:
        k = 68;
        break;
      case 2:
        k = 12;
        break;
      case 3:
        k = 43;
        break;
      default:
        k = 90;
        break;
      }

      chars[i] = (char)(chars[i] ^ k);
    }

    return (new String(chars)).intern();
  }
}
