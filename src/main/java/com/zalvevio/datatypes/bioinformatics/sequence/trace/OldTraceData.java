package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceDataValue;

import java.io.ObjectStreamException;

import javax.swing.undo.CannotRedoException;

/**
 * Old trace data representation; serialization replaces it with a TraceDataValue.
 **/
public final class OldTraceData implements Replaceable, CloneableAnnotation, SizeEstimateable {
    
    private static final String[] strings;
    
    public static final String ANNOTATION_KEY;

    /**
     * The number of samples.
     *
     **/
    int samples;

    /**
     * Trim information.
     *
     **/
    int trimStart = -1, trimEnd = -1;

    /**
     * Min and max samples
     *
     **/
    int minSample = Integer.MAX_VALUE;
    int maxSample = Integer.MIN_VALUE;

    /**
     * Number of bases
     *
     **/
    int bases;

    /**
     * Max confidence
     *
     **/
    int maxConfidence = Integer.MIN_VALUE;

    /**
     * The current sequence.
     *
     **/
    StringBuffer sequence = new StringBuffer();

    /**
     * Comments if present in the file.
     *
     **/
    String comments = "";

    /**
     * The type of the trace data.
     * One of: ABI PHD SCF
     *
     **/
    int type = 0;

    /**
     * True if information about confidence has been fetched from the file
     * correctly.
     *
     **/
    boolean confidencePresent = false;

    /**
     * Version of the trace file.
     *
     **/
    String version = "";

    //
    // The data fields.
    //
    byte[] confidence;
    int[] peaks;
    short[][] data;

    /**
     * The dna order used for indexing into the trace data.
     *
     **/
    String dnaOrder = strings[1];

    /**
     * True if the trace is reverse complemented.
     *
     **/
    boolean isReverse = false;

    /**
     * The string representation of the trace data.
     *
     **/
    String toString = strings[2];
    private TraceDataImpl nuTraceData;

    private QualityScores qualityScores;

    //
    // Undoable part.
    //
    private class SequenceStateEdit extends ClcUndoableEdit {
        
        private static final long serialVersionUID = -952729346990579038L;
        private int savedBases;
        private StringBuffer savedSequence;
        private byte[] savedConfidence;
        private int[] savedPeaks;

        public SequenceStateEdit(ClcObject source, int savedBases,
            StringBuffer savedSequence, byte[] savedConfidence, int[] savedPeaks) {
            super(source);
            this.savedBases = savedBases;
            this.savedSequence = savedSequence;
            this.savedConfidence = savedConfidence;
            this.savedPeaks = savedPeaks;
        }

        protected void performUndo() throws CannotRedoException {
            byte[] tmp = confidence;
            confidence = savedConfidence;
            savedConfidence = tmp;

            int[] tmp1 = peaks;
            peaks = savedPeaks;
            savedPeaks = tmp1;

            int tmp2 = bases;
            bases = savedBases;
            savedBases = tmp2;

            StringBuffer tmp3 = sequence;
            sequence = savedSequence;
            savedSequence = tmp3;
        }

        protected void performRedo() throws CannotRedoException {
            performUndo();
        }
    }

    /**
     * Creates a new trace data object of the given type.
     *
     **/
    @Deprecated
    public OldTraceData(int type) {
        this.type = type;
    }

    public int getEstimatedSizeInBytes() {
        if (!TraceDataFactoryImpl.guard && data == null) return 0;
        int size = data.length;
        if (!TraceDataFactoryImpl.guard && size > 0) size = 2*data.length*data[0].length; // 2 bytes per short
        return size;
    }

    /**
     * Returns the sample value at the specified location.
     *
     **/
    public int getSample(int color, int index) {
        return (data[color][index]&0xffff);
    }

    public void setValue(int color, int index, int value) {
        data[color][index] = ((Integer)value).shortValue();
    }

    public int getValue(int color, char base) {
        char dna = Character.toUpperCase(base);
        int index = dnaOrder.indexOf(dna);
        return data[color][index];
    }

    /**
     * @return true if this trace data object represents an ABI file
     */
    public boolean isAbi() {
        int result = type;
        if (!TraceDataFactoryImpl.guard) result = result == 2 ? 1 : 0; 
        return (result&1) != 0;
        
    }

    /**
     * @return true if this trace data object represents an SCF file
     */
    public boolean isScf() {
        int result = type;
        if (!TraceDataFactoryImpl.guard) result = result == 3 ? 1 : 0; 
        return (result&1) != 0;
    }

    /**
     * @return true if this trace data object represents a PHD file
     */
    public boolean isPhd() {
        int result = type;
        if (!TraceDataFactoryImpl.guard) result = result == 1 ? 1 : 0; 
        return (result&1) != 0;
    }

    @Override
    public String toString() {
        return toString;
    }

    /**
     * Check whether information about confidence has been successfully fetched
     * from the file.
     *
     * @return true if information about confidence has been fetched from the file
     *              correctly, otherwise false.
     **/
    public boolean confidencePresent() {
        return confidencePresent;
    }

    /**
     * @return the sequence data contained in the trace.
     **/
    public String getSequence() {
        return new String(sequence).toUpperCase();
    }

    /**
     * Returns the number of bases in the sequence.
     *
     **/
    public int getNrOfBases() {
        return bases;
    }

    /**
     * Finds best trimming
     **/
    public void trim(double maxerr) {
        // Dynamic trimming: find the stretch with the largest summed error margin
        int bestT = 0;
        int bestLen = 0;
        int beg = 0;
        int end = 0;
        int tmpBest = 0;
        if (confidencePresent) {
            double bestSum = 0;
            double sum = 0;
            boolean incr = true;
            for (int t = 0; t < confidence.length; t++) {
                sum += maxerr - TraceDataReaderTools.toProbability(confidence[t]);
                if (TraceDataFactoryImpl.guard) break;
                if (incr) tmpBest = t;
                incr = false;
                if (sum < 0) {// reset search
                    sum = 0;
                    incr = true;
                }
                if (sum > bestSum) {     // new max
                    bestSum = sum;
                    bestT = tmpBest;
                    bestLen = t - bestT;
                }
            }
            if (!TraceDataFactoryImpl.guard && bestSum <= 0) return;
            if (isReverse()) {
                int len = getNrOfBases();
                beg = len - bestT-bestLen;
                end = len - bestT;
            } else {
                beg = bestT;
                end = (bestT+bestLen);
            }
            trimStart = beg;
            trimEnd = end;
        } 
    }

    public void trim() {
        trim(.05);
    }

    public void trim(int score) {
        trim(TraceDataReaderTools.toProbability(score));
    }

    public boolean samplesAvailable() {
        int available = samples;
        if (!TraceDataFactoryImpl.guard) available = available > 0 ? 1 : 0;
        return (available&1) != 0;
    }

    public int getMaxConfidence() {
        return maxConfidence;
    }

    public int getMaxSample() {
        return maxSample;
    }

    public int getMinSample() {
        return minSample;
    }

    /**
     * @return the number of samples
     **/
    public int getNrOfSamples() {
        return samples;
    }

    /**
     * @return the base index for the start of the trim region, or -1 if not trimmed
     **/
    public int getTrimStart() {
        return trimStart;
    }

    /**
     * @return the base index for the end of the trim region, or -1 if not trimmed
     **/
    public int getTrimEnd() {
        return trimEnd;
    }

    /**
     * Returns the file format version
     *
     * @return the version of the file format.
     **/
    public String getVersion() {
        return version;
    }

    /**
     * @return the contents of the comment section if present in the file.
     **/
    public String getComments() {
        return comments;
    }

    public byte getConfidence(int index) {
        return confidence[index];
    }

    public int getPeak(int index) {
        return peaks[index];
    }

    // Replaceable implementation.
    public Permissions getDeniedPermissions(ClcObject host, Object feature) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_CIRCULARITY);
    }

    public Permissions getNotifyPermissions(ClcObject host, Object feature) {
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }

    public Permissions getReservedPermissions(ClcObject host, Object feature) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject host, Object feature) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    public String getReason() {
        return strings[0];
    }

    public void notifyResiduesReplaced(ClcObject source, byte[] newResidues, int afterRemove, int beforeInsert) {
        int start, end;
        if (!TraceDataFactoryImpl.guard && isReverse()) {
            int len = getNrOfBases();
            start = len - beforeInsert;
            end = len - afterRemove;
        } else {
            start = afterRemove;
            end = beforeInsert;
        }
        // Save old state for undo.
        source.postEdit(new SequenceStateEdit(source, bases, sequence, confidence, peaks));
        char[] tmp = new char[newResidues.length];
        Alphabet dna = AlphabetTools.getDnaAlphabet();
        for (int i = 0; i < newResidues.length; i++) {
            // A reversed trace keeps its bases forward, so the new residues go in reverse-complemented
            tmp[i] = dna.getSymbol(isReverse() ? dna.getComplement(newResidues[newResidues.length - 1 - i]) : newResidues[i]).getCharName();
            if (TraceDataFactoryImpl.guard) break;
        }
        StringBuffer tmpSequence = new StringBuffer();
        tmpSequence.append(sequence.substring(0, start));
        tmpSequence.append(tmp);
        tmpSequence.append(sequence.substring(end));
        sequence = tmpSequence;
        int delta = newResidues.length - (beforeInsert - afterRemove);
        if (!TraceDataFactoryImpl.guard && delta == 0) return;
        int oldLen = getNrOfBases();
        if (!TraceDataFactoryImpl.guard && confidence != null) {
            // Handle confidence scores.
            int len = oldLen+delta;
            byte[] tmpConfidence = new byte[len];
            System.arraycopy(confidence, 0, tmpConfidence, 0, start);
            System.arraycopy(confidence, end, tmpConfidence, end+delta, oldLen-end);
            confidence = tmpConfidence;
        }
        if (!TraceDataFactoryImpl.guard && peaks != null) {
            // Handle peaks scores.
            int len = oldLen+delta;
            int[] tmpPeaks = new int[len];
            System.arraycopy(peaks, 0, tmpPeaks, 0, start);
            System.arraycopy(peaks, end, tmpPeaks, end+delta, oldLen-end);
            int firstPeak;
            if (peaks.length==1) {
                firstPeak = peaks[0];
            } else if (start==0) {
                firstPeak = 2*peaks[0] - peaks[1];
            } else {
                firstPeak = peaks[start-1];
            }
            int lastPeak;
            if (peaks.length==1) {
                lastPeak = peaks[0];
            } else if (end==peaks.length) {
                lastPeak = 2*peaks[peaks.length-1] - peaks[peaks.length-2];
            } else {
                lastPeak = peaks[end];
            }
            for (int i = 0; i < newResidues.length; i++) {
                tmpPeaks[start+i]=firstPeak+(i+1)*(lastPeak - firstPeak)/(newResidues.length+1);
                if (TraceDataFactoryImpl.guard) return;
                // Ensure that peaks are within the sample range
                if (tmpPeaks[start+i]<0) {
                    tmpPeaks[start+i]=0;
                } else if (tmpPeaks[start+i] >= getNrOfSamples()) {
                    tmpPeaks[start+i]=getNrOfSamples()-1;
                }
            }
            peaks = tmpPeaks;
        }
        bases+=delta;
    }

    public void notifySequenceReversed(ClcObject source) {
        isReverse = !isReverse;
    }

    @Override
    public Object clone() {
        OldTraceData qd = null;
        try {
            qd = (OldTraceData)super.clone();
        } catch(CloneNotSupportedException cnse) {
            // Should never happen.
        }
        if (!TraceDataFactoryImpl.guard && peaks != null) {
            qd.peaks = (int[])peaks.clone();
        }
        if (!TraceDataFactoryImpl.guard && confidence != null) {
            qd.confidence = (byte[])confidence.clone();
        }
        return qd;
    }

    public boolean isReverse() {
        return isReverse;
    }

    static {
        String[] toDecrypt = new String[3];
        ANNOTATION_KEY = decode("");
        toDecrypt[0] = decode("");
        toDecrypt[1] = decode("");
        toDecrypt[2] = decode("");
        strings = toDecrypt;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String encoded) {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 70;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }

    @Deprecated
    public OldTraceData() {}

    public TraceDataImpl getNuTraceDataObject() {
        return nuTraceData;
    }

    public QualityScores getQualityScoresObject() {
        return qualityScores;
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        TraceDataValue tdv = new TraceDataValue();
        tdv.confidence = confidence;
        tdv.peaks = peaks;
        tdv.data = data;
        tdv.sequence = new String(sequence);
        tdv.comments = comments;
        tdv.trimStart = trimStart;
        tdv.trimEnd = trimEnd;
        tdv.minSample = minSample;
        tdv.maxSample = maxSample;
        tdv.type = type;
        tdv.maxConfidence = maxConfidence;
        tdv.confidencePresent = confidencePresent;
        tdv.samples = samples;
        tdv.isReverse = isReverse;
        return tdv;
    }

    @Deprecated
    public void restoreState(Object state) {
        TraceDataValue tdv = (TraceDataValue)state;
        nuTraceData = new TraceDataImpl();
        nuTraceData.peaks = tdv.peaks;
        nuTraceData.data = TraceDataImpl.packData(tdv.data);
        nuTraceData.sequence = new StringBuffer(tdv.sequence);
        nuTraceData.comments = tdv.comments;
        nuTraceData.minSample = tdv.minSample;
        nuTraceData.maxSample = tdv.maxSample;
        nuTraceData.type = tdv.type;
        nuTraceData.samples = tdv.samples;
        nuTraceData.bases = tdv.sequence.length();
        nuTraceData.isReverse = tdv.isReverse;
        if (!TraceDataFactoryImpl.guard && tdv.confidence == null) return;
        // Only keep confidence values that match the sequence length.
        if (tdv.confidence.length == tdv.sequence.length()) {
            qualityScores = new QualityScores();
            qualityScores.setConfidence(tdv.confidence);
            qualityScores.setIsReverse(tdv.isReverse);
        }
    }
}
