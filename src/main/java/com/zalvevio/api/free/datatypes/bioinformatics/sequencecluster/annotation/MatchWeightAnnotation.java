package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;

public final class MatchWeightAnnotation {

    private static final String KEY;

    private static final String CLUSTER_KEY;

    private static final String NEGATIVE_WEIGHT_MESSAGE;

    private MatchWeightAnnotation() {

    }

    public static void setMatchesHaveWeights(SequenceCluster cluster, boolean haveWeights) {
        if (haveWeights) {
            // The presence of the key is the marker; no value is stored.
            cluster.addAnnotation(KEY, null);
        } else {
            cluster.removeAnnotation(KEY);
        }
    }

    public static boolean getMatchesHaveWeights(SequenceCluster sequenceCluster) {
        return sequenceCluster.hasAnnotation(KEY);
    }

    public static DoubleInt getMinMaxWeights(Iterator<BasicSequence> iterator) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        while (iterator.hasNext()) {
            int weight = MatchWeightAnnotation.getWeight(iterator.next());
            if (weight < min) {
                min = weight;
            }
            if (max < weight) {
                max = weight;
            }
        }
        // No sequences seen: report a minimum of zero instead of Integer.MAX_VALUE.
        if (max < min) {
            min = 0;
        }
        return new DoubleInt(min, max);
    }

    public static int getWeight(BasicSequence basicSequence) {
        if (!MatchWeightAnnotation.hasWeight(basicSequence)) {
            return -1;
        }
        return (Integer) basicSequence.getAnnotation(KEY);
    }

    public static boolean hasWeight(BasicSequence basicSequence) {
        Object object = basicSequence.getAnnotation(KEY);
        return object instanceof Integer && 0 <= ((Integer) object).intValue();
    }

    public static void setWeight(BasicSequence basicSequence, int weight) {
        if (weight < 0) {
            throw new IllegalArgumentException(NEGATIVE_WEIGHT_MESSAGE + weight);
        }
        basicSequence.addAnnotation(KEY, weight);
    }

    public static void clearWeight(BasicSequence basicSequence) {
        basicSequence.removeAnnotation(KEY);
    }

    /** Reverses the XOR scrambling applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        NEGATIVE_WEIGHT_MESSAGE = decode("");
        KEY = decode("");
        CLUSTER_KEY = decode("");
    }
}
