package com.zalvevio.api.base.io;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads lines of at most a given length, so that a very long line (a whole genome on one line,
 * say) is read in pieces. Lines end at \n, \r or \r\n.
 */
public class BoundedReader {

    private final Reader in;
    private final int maxLineLength;
    private boolean partialLine;
    private int lineNumber;
    /**
     * -2 means nothing is pushed back, because -1 is the end-of-stream value of read().
     */
    private int pushedBack = -2;

    public BoundedReader(Reader in, int maxLineLength) {
        this.in = in;
        this.maxLineLength = maxLineLength;
    }

    private int read() throws IOException {
        if (pushedBack != -2) {
            int c = pushedBack;
            pushedBack = -2;
            return c;
        }
        return in.read();
    }

    /** Reads up to maxLength characters or to the end of the line. @return null at the end */
    private String readLine(int maxLength) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = read();
        // Null comes only when nothing at all was read, so a last line without a line end is still
        // returned.
        if (c == -1) {
            partialLine = false;
            return null;
        }
        while (c != -1 && c != '\n' && c != '\r') {
            sb.append((char) c);
            // At the limit, one character is read ahead; a line end or end of stream there makes
            // the line whole, not partial. With limit 3, "abc\n" is one whole line, while "abcd"
            // gives "abc" and then "d".
            if (sb.length() >= maxLength) {
                int next = read();
                if (next == '\n' || next == '\r' || next == -1) {
                    c = next;
                    break;
                }
                // The lookahead is kept for the next call. lineNumber only counts once the line
                // has ended.
                pushedBack = next;
                partialLine = true;
                return sb.toString();
            }
            c = read();
        }
        // A \r followed by \n is one line end; any other following character is kept for the next
        // line.
        if (c == '\r') {
            int next = read();
            if (next != '\n') pushedBack = next;
        }
        partialLine = false;
        lineNumber++;
        return sb.toString();
    }

    /** @return the next line, or its first maxLineLength characters; null at the end */
    public String readBoundedLine() throws IOException {
        return readLine(maxLineLength);
    }

    /** @return whether the last line read was cut before its end */
    public boolean isPartialLine() {
        return partialLine;
    }

    /** @return the rest of the current line, however long; null at the end */
    public String readLine() throws IOException {
        return readLine(Integer.MAX_VALUE);
    }

    /** @return the number of lines read to their end */
    public int getLineNumber() {
        return lineNumber;
    }
}
