package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;

import java.util.Map;

/**
 * TraceAnnotations contains default annotation keys for the different
 * kinds of trace data.
 *
 */
public final class TraceAnnotations {
    
    /**
     * The TraceData key
     */
    private static String getTraceDataKey() {
        return Strings.get(0);
    }
    
    /**
     * Return true if the annotations key is the TraceData key;
     * same as getTraceDataKey().equals(key).
     */
    public static boolean isTraceDataKey(String key) {
        return TraceAnnotations.getTraceDataKey().equals(key);
    }

    /**
     * The key for the QualityScores data.
     */
    private static String getQualityScoresKey() {
        return Strings.get(1);
    }

    /**
     * Return true if the annotations key is the QualityScores key;
     * same as getQualityScoresKey().equals(key).
     */
    public static boolean isQualityScoresKey(String key) {
        return TraceAnnotations.getQualityScoresKey().equals(key);
    }

    /**
     * Returns true if the sequence has TraceData attached as annotation.
     * Corrupt or outdated annotations will return false.
     * @see #getTraceData
     */
    public static boolean hasTraceData(final BasicSequence nucleotideSequence) {
        return TraceAnnotations.getTraceData(nucleotideSequence) != null;
    }

    /**
     * Get traceData for nucleotide sequences, returns null
     * if there is no trace data for the sequence. Note that
     * corrupted trace data or trace data that does not
     * fit with the nucleotide sequence are excluded; these
     * sequences will also return null.
     * @see #hasTraceData
     */
    public static TraceData getTraceData(final BasicSequence nucleotideSequence) {
        TraceDataImpl x = (TraceDataImpl) nucleotideSequence.getAnnotations().get(TraceAnnotations.getTraceDataKey());
        if (x == null) {
            return null;
        }
        // check compatibility with sequence
        if (!x.checkValidity(nucleotideSequence)) {
            return null;
        }
        return x;
    }

    /**
     * Sets the trace data attached as annotation to a sequence.
     *
     */
    public static void setTraceData(final BasicSequence nucleotideSequence, final TraceData d) {
        if (d instanceof TraceDataImpl) {
            if (!((TraceDataImpl) d).checkValidity(nucleotideSequence)) {
                throw new IllegalArgumentException(Strings.get(3) + nucleotideSequence);
            }
        }
        nucleotideSequence.addAnnotation(TraceAnnotations.getTraceDataKey(), d);
    }

    /**
     * Returns true if the sequence has quality scores attached as annotation.
     * Corrupt or outdated scores will return false.
     * @see #getQualityScores
     */
    public static boolean hasQualityScores(final BasicSequence sequence) {
        return TraceAnnotations.getQualityScores(sequence) != null;
    }

    /**
     * Gets the quality scores attached as annotations to a sequence.
     */
    public static QualityScores getQualityScores(final BasicSequence sequence) {
        Object p = sequence.getAnnotation(TraceAnnotations.getQualityScoresKey());
        if (p instanceof QualityScores) {
            final QualityScores qs = (QualityScores) p;
            final byte[] confidence = qs.getConfidence();
            if ((confidence != null) && (confidence.length == sequence.getLength())) {
                return qs;
            }
        }
        return null;
    }

    /**
     * Return the confidence value at a given position,
     * or 0 if the quality scores hold no confidence values.
     */
    public static byte getConfidenceAt(final BasicSequence sequence, final int position) {
        final QualityScores qs = TraceAnnotations.getQualityScores(sequence);
        final byte[] confidence = qs == null ? null : qs.getConfidence();
        if (confidence == null) {
            return (byte) 0;
        }
        if (qs.isReverse()) {
            return confidence[confidence.length - 1 - position];
        }
        return confidence[position];
    }

    /**
     * Sets the quality scores attached as annotation to a sequence.
     */
    public static void setQualityScores(final BasicSequence sequence, final QualityScores qs) {
        sequence.addAnnotation(TraceAnnotations.getQualityScoresKey(), qs);
    }
    
    

    /**
     * Remove the trace data attached from a sequence.
     */
    public static void removeTraceData(final BasicSequence sequence) {
        if (TraceAnnotations.getTraceData(sequence) != null) {
            sequence.removeAnnotation(TraceAnnotations.getTraceDataKey());
        }
    }

    /**
     * Remove the quality scores attached to a sequence.
     */
    public static void removeQualityScores(final BasicSequence sequence) {
        if (TraceAnnotations.getQualityScores(sequence) != null) {
            sequence.removeAnnotation(TraceAnnotations.getQualityScoresKey());
        }
    }

    /**
     * Transform from an OldTraceData object to the new object format.
     */
    public static void convertOldTraceData(ClcObject parent, Map<Object, Object> attributes) {
        OldTraceData old = (OldTraceData) attributes.remove(Strings.get(2));
        if (old == null) {
            return;
        }
        TraceDataImpl n = old.getNuTraceDataObject();
        attributes.put(TraceAnnotations.getTraceDataKey(), n);
        parent.addPermissionController(n);

        QualityScores qs = old.getQualityScoresObject();
        if (qs == null) {
            return;
        }
        attributes.put(TraceAnnotations.getQualityScoresKey(), qs);
        parent.addPermissionController(qs);
    }

    /**
     * Should not be instantiated
     */
    private TraceAnnotations() {
    }
}

class Strings {

    
    static String get(int index) {
        switch(index) {
            
            case 0: return decode("");
            case 1: return decode("");
            case 2: return decode("");
            case 3: return decode("");
        }
        return null;
    }
    
    // XOR-decodes an encoded string with a repeating 5-value mask
    private static String decode(String s) {
        char cbuf[] = s.toCharArray();
        int n = cbuf.length;
        if (n > 1) {
            for (int i = 0; i < n; i++) {
                char c = cbuf[i];
                char mask;
                switch (i % 5) {
                    default: mask = 0x5d; break;
                    case 0: mask = 0x07; break;
                    case 1: mask = 0x37; break;
                    case 2: mask = 0x23; break;
                    case 3: mask = 0x7d; break;
                }
                cbuf[i] = (char) (c ^ mask);
            }
        }
        return new String(cbuf).intern();
    }
}
