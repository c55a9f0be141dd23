package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas;

/**
 * Reads the packed alignment data of a read mapping match. The data holds, from the given offset, the start
 * position of the alignment in the read as a big-endian int, then one byte per alignment column:
 * {@link #ALIGNED} where read and reference both have a residue, {@link #DELETION} where only the reference has
 * one and {@link #INSERTION} where only the read has one.
 */
public final class CasTools {

    public static final byte ALIGNED = 0;
    public static final byte DELETION = 1;
    public static final byte INSERTION = 2;

    private static final int HEADER = 4;

    private CasTools() {
    }

    public static int getMatchStartPosition(byte[] matchData, int offset) {
        // Each byte is masked with 0xff so its sign does not spread into the higher bits. For
        // example, the bytes 00 00 01 02 give 258.
        return ((matchData[offset] & 0xff) << 24) | ((matchData[offset + 1] & 0xff) << 16)
                | ((matchData[offset + 2] & 0xff) << 8) | (matchData[offset + 3] & 0xff);
    }

    /** @return per alignment column, whether the reference has a residue there */
    public static boolean[] getAllMainResidues(byte[] matchData) {
        // Reads the column bytes that follow the 4-byte header at the start of the array.
        final boolean[] result = new boolean[matchData.length - HEADER];
        for (int i = 0; i < result.length; i++) {
            // Deletion columns count as reference residues, and only insertions do not.
            result[i] = column(matchData, i) != INSERTION;
        }
        return result;
    }

    /** @return per alignment column, whether the read has a residue there */
    public static boolean[] getAllMatchResidues(byte[] matchData) {
        final boolean[] result = new boolean[matchData.length - HEADER];
        for (int i = 0; i < result.length; i++) {
            result[i] = column(matchData, i) != DELETION;
        }
        return result;
    }

    private static byte column(byte[] matchData, int column) {
        final byte code = matchData[HEADER + column];
        // Bytes are signed in Java, so any byte outside 0 to 2 is rejected here, negative ones
        // included.
        if (code < ALIGNED || code > INSERTION) {
            throw new IllegalArgumentException("Unknown alignment column code " + code + " at column " + column);
        }
        return code;
    }
}
