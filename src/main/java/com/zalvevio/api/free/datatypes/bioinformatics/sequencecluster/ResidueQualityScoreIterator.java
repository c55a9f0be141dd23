package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * A two byte iterator holding residue and number part of phredScore. Reads
 * not covering a site are skipped in output, but the position is maintained.
 *
 */
class ResidueQualityScoreIterator implements MovableObjectIterator<byte[][]> {

    byte[][] next = null;
    boolean hasNext = false;
    SequenceCluster contig;
    GlobalAlignment globalAlignment;
    QualityScoreRetriever qr;
    int gaLength;
    int site = 0;
    private static final String message;

    static {
        String decrypted = "";
        char[] toDecrypt = decrypted.toCharArray();
        for (int i = 0; i < toDecrypt.length; i++) {
            toDecrypt[i] ^= "|K\f\u0006A".charAt(i % 5);
        }
        message = new String(toDecrypt).intern();
    }

    public ResidueQualityScoreIterator(SequenceCluster contig, QualityScoreRetriever qr) {
        this.qr = qr;
        this.contig = contig;
        globalAlignment = contig.getGlobalAlignment();
        gaLength = globalAlignment.getLength(false);
        updateNext();
    }

    public boolean hasNext() {
        return hasNext;
    }

    private void calculateNext() {

        // Rearrange read data at this position.
        DoubleInt matches = globalAlignment.getIntersectingMatches(false, site, site + 1);
        byte[][] temp = new byte[2][matches.n2 - matches.n1 + 1];

        int retCount = 0;
        for (int row = matches.n1; row <= matches.n2; row++) {
            int col = globalAlignment.findCoveringChild(false, row, site, site + 1, 0);
            if (col < 0 || globalAlignment.getMinimumChildDistance(false, row) < 0) {
                temp[0][row - matches.n1] = -2;
                retCount++;
            } else {
                BasicSequence sequence = contig.getMatch(row).getBasicSequence();
                int position = globalAlignment.getMatchPosition(false, row, col, site);
                if (position >= 0) {
                    byte score = qr.getQualityScoreByte(sequence, position);
                    byte residue = sequence.getResidueIndexAt(position);
                    temp[0][row - matches.n1] = residue;
                    temp[1][row - matches.n1] = score;
                } else {
                    // gap
                    temp[0][row - matches.n1] = -1;
                    temp[1][row - matches.n1] = (byte) 64;
                }
            }
        }

        // Drop reads not covering this site.
        if (retCount > 0) {
            next = new byte[2][temp[0].length - retCount];
            int ret = 0;
            for (int i = 0; i < temp[0].length; i++) {
                if (temp[0][i] != -2) {
                    next[0][ret] = temp[0][i];
                    next[1][ret] = temp[1][i];
                    ret++;
                }
            }
        } else {
            next = temp;
        }

        site++;
    }

    private void updateNext() {
        next = null;
        if (site < gaLength) {
            hasNext = true;
        } else {
            hasNext = false;
        }
    }

    public int getPosition() {
        return site - 1;
    }

    // updateNext refreshes hasNext for the new site
    public void moveTo(int site) {
        this.site = site;
        updateNext();
    }

    public byte[][] next() {
        calculateNext();
        byte[][] retr = next;
        updateNext();
        return retr;
    }

    public void remove() {
        throw new IllegalArgumentException(message);
    }
}
