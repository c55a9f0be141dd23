/*
 * Checks a list model of multiplexing linkers built as barcode, fixed linker "GG", then sequence.
 * The model's regexes must capture the barcode and the read after the linker. Removing the barcode
 * must reset the bin count, clearing must report every row removed, and a linker must survive its
 * string form. Each test builds a fresh model from the shared helper.
 */
package com.zalvevio.api.clc.util.multiplexing;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class MultiPlexingTagListModelTest {

    /**
     * Three rows: index 0 is the barcode with samples ACGT and TTGA, index 1 is the linker GG, and
     * index 2 is the sequence. The barcodes are set after the barcode row is added at index 0.
     */
    private static MultiPlexingTagListModel barcodeLinkerSequence() {
        MultiPlexingTagListModel model = new MultiPlexingTagListModel();
        MultiPlexingByTagLinker barcode = new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LinkerType.MULTIPLEX_BARCODE);
        model.addLinker(barcode);
        model.updateBarcode(0, Arrays.asList("ACGT", "TTGA"));
        MultiPlexingByTagLinker linker = new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LINKER_TYPE.MULTIPLEX_LINKER);
        linker.setLinker("GG");
        model.addLinker(linker);
        model.addLinker(new MultiPlexingByTagLinker(MultiPlexingByTagLinker.LinkerType.MULTIPLEX_SEQUENCE));
        return model;
    }

    @Test
    public void regexesPickTheBarcodeAndKeepTheRead() {
        MultiPlexingTagListModel model = barcodeLinkerSequence();
        // For TTGAGGCCCATT the barcode regex captures TTGA, and the sequence regex captures the
        // CCCATT after the GG linker.
        Matcher left = Pattern.compile(model.getRegex()).matcher("TTGAGGCCCATT");
        Matcher right = Pattern.compile(model.getRegexSequence()).matcher("TTGAGGCCCATT");
        assertTrue(left.matches());
        assertEquals("TTGA", left.group(1));
        assertTrue(right.matches());
        assertEquals("CCCATT", right.group(1));
        // CCCC is not one of the barcodes, so no match.
        assertFalse(Pattern.compile(model.getRegex()).matcher("CCCCGGCCCATT").matches());
        // ACGT is a barcode, but CC follows where GG is required, so no match.
        assertFalse(Pattern.compile(model.getRegex()).matcher("ACGTCCCCCATT").matches());
    }

    @Test
    public void binsBarcodesAndRemovalResetsThem() {
        MultiPlexingTagListModel model = barcodeLinkerSequence();
        assertEquals(2, model.getMaxNumberOfBins());
        assertEquals(4, model.getBarcodeLength(0));
        assertTrue(model.containsBarcode());
        assertTrue(model.containsSequence());
        // After the barcode row is removed, two rows remain and the bin count falls from two
        // barcodes to 1.
        model.removeLinker(model.getLinker(0));
        assertFalse(model.containsBarcode());
        assertEquals(2, model.getSize());
        assertEquals(1, model.getMaxNumberOfBins());
    }

    @Test
    public void clearTellsListenersAllRowsAreRemoved() {
        MultiPlexingTagListModel model = barcodeLinkerSequence();
        // A one-element array lets the anonymous listener hand the event back to the test.
        final ListDataEvent[] removed = new ListDataEvent[1];
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
                removed[0] = e;
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
        model.clear();
        // Indices 0 and 2 are both inclusive, so the event spans all three rows.
        assertEquals(0, removed[0].getIndex0());
        assertEquals(2, removed[0].getIndex1());
    }

    @Test
    public void linkerSurvivesItsSerialForm() {
        MultiPlexingTagListModel model = barcodeLinkerSequence();
        MultiPlexingByTagLinker barcode = model.getLinker(0);
        MultiPlexingByTagLinker copy = new MultiPlexingByTagLinker(barcode.serializeToString());
        assertEquals(barcode.getType(), copy.getType());
        assertEquals(barcode.getSampleKeys(), copy.getSampleKeys());
        assertEquals(barcode.getRegex(), copy.getRegex());
        // After updating from the deserialized copy, the model must still hold the original
        // barcode instance at index 0.
        model.updateLinker(0, copy);
        assertSame(barcode, model.getLinker(0));
    }
}
