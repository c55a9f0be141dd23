/*
 * Holds one confidence byte per base, plus a flag for reverse storage. join brings two score sets
 * into read order and concatenates them. The class also controls permissions on the sequence that
 * carries it: it denies, reserves and notifies nothing, and only warns on inserting or deleting
 * residues, with a fixed reason. writeReplace and restoreState move the array and the flag to and
 * from stored value objects.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue2;

import java.io.ObjectStreamException;

/**
 * The quality (confidence) score of each base of a read.
 */
public class QualityScores implements Replaceable, PermissionController {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so getNrOfBases is 0 for a new instance; the array constructor and the setter
     * copy their argument.
     */
    private byte[] confidence = new byte[0];
    private boolean isReverse;

    public QualityScores() {
    }

    public QualityScores(byte[] confidence) {
        this.confidence = confidence.clone();
    }

    /**
     * Returns the held array itself, so writes to it change these scores.
     */
    public byte[] getConfidence() {
        return confidence;
    }

    public byte getConfidence(int base) {
        // The index must lie in [0, getNrOfBases()), else ArrayIndexOutOfBoundsException.
        return confidence[base];
    }

    public void setConfidence(byte[] confidence) {
        this.confidence = confidence.clone();
    }

    public int getNrOfBases() {
        return confidence.length;
    }

    /** Whether the scores are stored for the reverse complement of the read. */
    public boolean isReverse() {
        return isReverse;
    }

    public void setIsReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    /** The scores of the first read followed by those of the second, both in read order. */
    public static QualityScores join(QualityScores first, QualityScores second) {
        // Example: first [1,2,3] with the reverse flag and second [4,5] without it give
        // [3,2,1,4,5]; the result's reverse flag is false.
        byte[] a = inOrder(first), b = inOrder(second);
        byte[] joined = new byte[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return new QualityScores(joined);
    }

    private static byte[] inOrder(QualityScores q) {
        // Works on a clone, so the inputs stay unchanged; the swap meets in the middle and leaves
        // the centre element of an odd length in place.
        byte[] c = q.confidence.clone();
        if (q.isReverse)
            for (int i = 0, j = c.length - 1; i < j; i++, j--) {
                byte t = c[i];
                c[i] = c[j];
                c[j] = t;
            }
        return c;
    }

    public Object writeReplace() throws ObjectStreamException {
        QualityScoresValue2 value = new QualityScoresValue2();
        // The array is handed over without copying.
        value.confidence = confidence;
        value.isReverse = isReverse;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        QualityScoresValue value = (QualityScoresValue) state;
        confidence = value.confidence;
        isReverse = value.isReverse;
    }

    public Permissions getDeniedPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getNotifyPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    /** Inserting or deleting residues separates the bases from their scores. */
    public Permissions getWarnPermissions(ClcObject object, Object subject) {
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }

    public Permissions getReservedPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return "The sequence has quality scores";
    }
}
