/*
 * Static helpers that attach trace data and quality scores to a sequence as annotations under
 * fixed keys and read them back. Getters return an annotation only while it still fits its
 * sequence: trace data must pass checkValidity, and quality scores must have one byte per residue.
 * Otherwise they return null, and the has-, get- and remove- methods all rely on that check. The
 * two concatenation methods read both sequences through these getters and join them, giving a side
 * that has no data zero samples or zero scores.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;

public final class TraceDataTools
{
    public static boolean a;

  private static final String TRACE_DATA_ANNOTATION_KEY;
  private static final String[] strings;
  
  // Decode the XOR-masked string constants
  static
  {
    // Builds the annotation keys at class load: TRACE_DATA_ANNOTATION_KEY for trace data,
    // strings[0] for quality scores, and strings[1] as the prefix of the message addTraceData
    // throws.
    String[] decoded = new String[2];

      char[] translatedMap = "".toCharArray();
      for (int i = 0; i < translatedMap.length; ++i) {
        switch (i % 5) {
        case 0:
          translatedMap[i] = ((char)(translatedMap[i] ^ '8'));
          break;
        case 1:
          translatedMap[i] = ((char)(translatedMap[i] ^ 'C'));
          break;
        case 2:
          translatedMap[i] = ((char)(translatedMap[i] ^ '\t'));
          break;
        case 3:
          translatedMap[i] = ((char)(translatedMap[i] ^ '<'));
          break;
        default:
          translatedMap[i] = ((char)(translatedMap[i] ^ 'N'));
        }
      }
      TRACE_DATA_ANNOTATION_KEY = new String(translatedMap).intern();
             translatedMap = "".toCharArray();
      for (int i = 0; i < translatedMap.length; ++i) {
        switch (i % 5) {
        case 0:
          translatedMap[i] = ((char)(translatedMap[i] ^ '8'));
          break;
        case 1:
          translatedMap[i] = ((char)(translatedMap[i] ^ 'C'));
          break;
        case 2:
          translatedMap[i] = ((char)(translatedMap[i] ^ '\t'));
          break;
        case 3:
          translatedMap[i] = ((char)(translatedMap[i] ^ '<'));
          break;
        default:
          translatedMap[i] = ((char)(translatedMap[i] ^ 'N'));
        }
      }
      decoded[0] = new String(translatedMap).intern();
      char[] translatedMap2 = "".toCharArray();
      for (int i2 = 0; i2 < translatedMap2.length; ++i2) {
        switch (i2 % 5) {
        case 0:
          translatedMap2[i2] = ((char)(translatedMap2[i2] ^ '8'));
          break;
        case 1:
          translatedMap2[i2] = ((char)(translatedMap2[i2] ^ 'C'));
          break;
        case 2:
          translatedMap2[i2] = ((char)(translatedMap2[i2] ^ '\t'));
          break;
        case 3:
          translatedMap2[i2] = ((char)(translatedMap2[i2] ^ '<'));
          break;
        default:
          translatedMap2[i2] = ((char)(translatedMap2[i2] ^ 'N'));
        }
      }
      decoded[1] = new String(translatedMap2).intern();
      strings = decoded;
  }
  public static boolean flag = false;

  
  private TraceDataTools() {}
  
  public static boolean isTraceDataAnnotationKey(String key)
  {
    return TRACE_DATA_ANNOTATION_KEY.equals(key);
  }
  
  public static boolean isQualityScoresAnnotationKey(String key)
  {
    return strings[0].equals(key);
  }
  
  public static boolean hasTraceData(BasicSequence sequence)
  {
    return getTraceData(sequence) != null;
  }
  
  /**
   * Returns the annotation only if it passes checkValidity for this sequence, and null when the
   * key is missing. A value of another type under the key throws ClassCastException at the cast.
   */
  public static TraceData getTraceData(BasicSequence sequence)
  {
    TraceData traceData = (TraceData)sequence.getAnnotations().get(TRACE_DATA_ANNOTATION_KEY);
    if (!flag)
    {
      if (traceData == null) {
        return null;
      }
      if (!traceData.checkValidity(sequence)) {
        return null;
      }
    }
    return traceData;
  }
  
  /**
   * Trace data that does not fit the sequence is rejected with IllegalArgumentException, so
   * nothing invalid is stored through this method.
   */
  public static void addTraceData(BasicSequence sequence, TraceData traceData)
  {
    if (!flag) {
      if (!traceData.checkValidity(sequence)) {
        throw new IllegalArgumentException(strings[1] + sequence);
      }
      sequence.addAnnotation(TRACE_DATA_ANNOTATION_KEY, traceData);
    }
  }
  
  /**
   * Returns null when neither sequence has valid trace data. A side without data gets as many
   * samples as residues, all zero, with residue i peaking at sample i, so the joined trace still
   * has one peak per residue.
   */
  public static TraceData createTraceDataForConcatenation(BasicSequence sequence1, BasicSequence sequence2)
  {
    TraceData first = getTraceData(sequence1);
    TraceData second = getTraceData(sequence2);
    if (first == null && (flag || second == null)) {
      return null;
    }
    int firstLength = sequence1.getLength();
    int secondLength = sequence2.getLength();
    
    int firstSamples = (!flag && first == null) ? firstLength : first.getNrOfSamples();
    int secondSamples = (!flag && second == null) ? secondLength : second.getNrOfSamples();
    
    // Rows are the four channels; each row holds the first trace's samples followed by the
    // second's.
    short[][] samples = new short[4][firstSamples + secondSamples];
    int[] peaks = new int[firstLength + secondLength];
    for (int channel = 0; channel < 4; channel++)
    {
      if (flag) {
        return first;
      }
      // Reversed traces are read backwards with the channel order reversed
      if (first != null)
      {
        if (first.isReverse()) {
          for (int i = 0; i < firstSamples; i++) {
            samples[channel][i] = (short)first.getSample(firstSamples - i - 1, 4 - channel - 1);
          }
        } else {
          for (int i = 0; i < firstSamples; i++) {
            samples[channel][i] = (short)first.getSample(i, channel);
          }
        }
      }
      if (second != null)
      {
        if (second.isReverse()) {
          for (int i = 0; i < secondSamples; i++) {
            samples[channel][firstSamples + i] = (short)second.getSample(secondSamples - i - 1, 4 - channel - 1);
          }
        } else {
          for (int i = 0; i < secondSamples; i++) {
            samples[channel][firstSamples + i] = (short)second.getSample(i, channel);
          }
        }
      }
    }
    for (int i = 0; i < firstLength; i++)
    {
      int peak;
      if (first == null) {
        peak = i;
      } else if (first.isReverse()) {
        // Reversed peaks are mirrored in both residue and sample order. With 100 samples and 3
        // residues, a peak of 90 for residue 2 becomes a peak of 9 for residue 0.
        peak = firstSamples - first.getPeak(firstLength - i - 1) - 1;
      } else {
        peak = first.getPeak(i);
      }
      peaks[i] = peak;
    }
    for (int i = 0; i < secondLength; i++)
    {
      int peak;
      if (second == null) {
        peak = i;
      } else if (second.isReverse()) {
        peak = secondSamples - second.getPeak(secondLength - i - 1) - 1;
      } else {
        peak = second.getPeak(i);
      }
      // Peaks of the second sequence are shifted past the first sequence's samples so they index
      // into the joined sample rows.
      peaks[firstLength + i] = firstSamples + peak;
    }

    // The joined trace is built from the concatenated residues and marked not reversed, as both
    // halves were already put into forward order above.
    TraceData traceData = FactoryManager.getInstance().getTraceDataFactory().createTraceData(sequence1.getString() + sequence2.getString(), samples, peaks, false);
    
    return traceData;
  }
  
  public static boolean hasQualityScores(BasicSequence sequence)
  {
    return getQualityScores(sequence) != null;
  }
  
  /**
   * Returns the scores only when the annotation is a QualityScores whose confidence array is
   * non-null and exactly as long as the sequence. With 10 residues and 9 bytes the result is null.
   */
  public static QualityScores getQualityScores(BasicSequence sequence)
  {
    Object annotation = sequence.getAnnotation(strings[0]);
    if (!flag)
    {
      if (!(annotation instanceof QualityScores)) {
        return null;
      }
    }
    QualityScores scores = (QualityScores)annotation;
    byte[] confidence = scores.getConfidence();
    if (!flag)
    {
      if (confidence == null) {
        return null;
      }
      confidence = scores.getConfidence();
    }
    if (confidence.length == sequence.getLength()) {
      return scores;
    }
    return null;
  }
  
  /** The quality score of each residue, in the order of the sequence. */
  public static byte[] getAllQualityScores(BasicSequence sequence)
  {
    // Each element comes from getQualityScore, so a sequence without valid scores yields all
    // zeros.
    byte[] result = new byte[sequence.getLength()];
    for (int i = 0; i < result.length; i++)
      result[i] = getQualityScore(sequence, i);
    return result;
  }

  /**
   * Gives 0 when the sequence has no valid scores. Reversed scores are read from the end, so index
   * 1 of 5 reads confidence[3]. An index outside the sequence throws
   * ArrayIndexOutOfBoundsException.
   */
  public static byte getQualityScore(BasicSequence sequence, int index)
  {
    QualityScores scores = getQualityScores(sequence);
    byte[] confidence = scores == null ? null : scores.getConfidence();
    if (confidence == null) {
      return 0;
    }
    boolean reverse = scores.isReverse();
    if (!flag)
    {
      if (reverse) {
        return confidence[(confidence.length - index - 1)];
      }
      return confidence[index];
    }
    return (byte)(reverse ? 1 : 0);
  }
  
  /**
   * Stores the scores without checking their length; scores that do not match are later hidden by
   * getQualityScores.
   */
  public static void addQualityScores(BasicSequence sequence, QualityScores scores)
  {
    sequence.addAnnotation(strings[0], scores);
  }
  
  /**
   * Removal goes through the validity check, so trace data that no longer fits its sequence stays
   * attached.
   */
  public static void removeTraceData(BasicSequence sequence)
  {
    if (getTraceData(sequence) != null) {
      sequence.removeAnnotation(TRACE_DATA_ANNOTATION_KEY);
    }
  }
  
  /**
   * As with trace data, scores that fail the length check are left in place.
   */
  public static void removeQualityScores(BasicSequence sequence)
  {
    if (getQualityScores(sequence) != null) {
      sequence.removeAnnotation(strings[0]);
    }
  }
  
  /**
   * Returns null when neither side has valid scores. A missing side is padded with zero scores of
   * its sequence's length before QualityScores.join.
   */
  public static QualityScores createQualityScoresForConcatenation(BasicSequence sequence1, BasicSequence sequence2)
  {
    QualityScores first = getQualityScores(sequence1);
    QualityScores second = getQualityScores(sequence2);
    if (!flag)
    {
      if (first == null && second == null) {
        return null;
      }
      if (first == null) {
        first = new QualityScores(new byte[sequence1.getLength()]);
      }
      if (second == null) {
        second = new QualityScores(new byte[sequence2.getLength()]);
      }
      return QualityScores.join(first, second);
    }
    return first;
  }
}
