/*
 * Opens sequences, a sequence list and alignments in sequence views on a shared test workbench and
 * draws their canvases into an image. A drawn annotation is detected by scanning the image for the
 * colour the view gives its feature type. Further tests cover several behaviours. A selection on a
 * listed sequence must be announced by the list. An alignment selection must map to a row's
 * residues. Find in a list must step through hits and then move to the next sequence. Closing an
 * alignment view must remove its listeners.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.circular.FreeCircularSequenceEditor;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceListLocatorSource;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The linear, circular and sequence list views open a sequence with annotations and draw them. */
public class SequenceViewsTest {

    /**
     * One workbench serves all tests and is made once before any of them run.
     */
    private static TestWorkbench workbench;

    @BeforeClass
    public static void workbench() {
        workbench = new TestWorkbench();
        // A manager set by an earlier test class is kept.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    /**
     * Adds a single annotation, which is enough for the drawing checks.
     */
    private static Sequence sequence(String name, String residues, Feature feature) {
        Sequence s = TestSequences.dna(name, residues);
        s.addFeature(feature);
        return s;
    }

    /**
     * Each repeat has 19 residues, so 20 repeats give 380 and 50 give 950. Both are long enough
     * for the region 10 to 300 used below.
     */
    private static String residues(int repeats) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < repeats; i++) {
            b.append("ATGAAACCCGGGTTTACGT");
        }
        return b.toString();
    }

    /** Opens the object in the editor as the workbench does and draws its canvas. */
    private static BufferedImage draw(AbstractGraphicsEditor editor, ClcObject object) {
        // Fails early if the view would not accept the object's class.
        assertTrue(editor.canEdit(new Class<?>[] { object.getClass() }));
        editor.init(workbench, new ClcObject[] { object }, null);
        BufferedImage image = new BufferedImage(900, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        assertEquals(DrawingResult.NORMAL, editor.getCanvas().paint(g));
        g.dispose();
        // The editor is cleaned up right after drawing, while the returned image keeps what was
        // painted.
        editor.cleanup();
        return image;
    }

    /**
     * Returns at the first pixel whose RGB matches. The alpha byte is masked off on both sides, so
     * only red, green and blue are compared.
     */
    private static boolean contains(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the colour the view's feature show model assigns to a feature type. The tests then
     * look for that colour in the image.
     */
    private static Color colorOf(SequenceTypeEditor editor, String type) {
        return editor.getFeatureShowModel().getColor(type);
    }

    @Test
    public void linearViewDrawsAnnotation() {
        NewSequenceEditor editor = new NewSequenceEditor();
        // 380 residues with a CDS from 10 to 300.
        BufferedImage image = draw(editor, sequence("s", residues(20), new Feature("cds", new Region(10, 300), FeatureTypes.CDS)));
        assertTrue(contains(image, colorOf(editor, FeatureTypes.CDS)));
    }

    @Test
    public void circularViewDrawsAnnotation() {
        FreeCircularSequenceEditor editor = new FreeCircularSequenceEditor();
        // 950 residues with the same CDS.
        BufferedImage image = draw(editor, sequence("s", residues(50), new Feature("cds", new Region(10, 300), FeatureTypes.CDS)));
        assertTrue(contains(image, colorOf(editor, FeatureTypes.CDS)));
    }

    @Test
    public void listViewDrawsEverySequence() {
        SequenceList list = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        SequenceListAppender appender = FactoryManager.getInstance().getSequenceListFactory().createAppender(list);
        // Sequence "a" has 38 residues and a CDS, while "b" has 19 and a gene, so each colour can
        // only come from its own sequence.
        appender.addSequence(sequence("a", residues(2), new Feature("cds", new Region(2, 20), FeatureTypes.CDS)));
        appender.addSequence(sequence("b", residues(1), new Feature("gene", new Region(2, 8), FeatureTypes.GENE)));
        appender.flush();
        NewSequenceEditor editor = new NewSequenceEditor();
        BufferedImage image = draw(editor, list);
        assertTrue(contains(image, colorOf(editor, FeatureTypes.CDS)));
        assertTrue(contains(image, colorOf(editor, FeatureTypes.GENE)));
        // the view listens to the list only: a selection in one of its sequences must reach it through the list
        final List<ObjectEvent> events = new ArrayList<ObjectEvent>();
        list.addListener(new ObjectListener() {
            public void eventOccurred(ObjectEvent e) {
                events.add(e);
            }
        });
        // Index 1 is "b", the second sequence appended.
        list.getSequence(1).getSelection().setRegion(new Region(2, 4));
        // Only the last event is checked, because other events may arrive before it.
        assertTrue(!events.isEmpty() && events.get(events.size() - 1) instanceof SequenceSelectionChangedEvent);
    }

    @Test
    public void alignmentViewShowsTheAlignmentSelection() {
        Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getDnaAlphabet(),
                new String[] { "a", "b" }, new String[] { "ACGTACGT", "AC--ACGT" });
        NewSequenceEditor editor = new NewSequenceEditor();
        editor.init(workbench, new ClcObject[] { alignment }, null);
        // a find selects columns 4 to 8 of row b; the view draws them as b's residues 2 to 6
        alignment.getSelection().setSelection(1, new Region(4, 8));
        // Row b is "AC--ACGT", so columns 4 to 8 lie after its two gap columns. Subtracting those
        // 2 gives residues 2 to 6.
        assertEquals(new Region(2, 6), alignment.getSequence(1).getSelection().getRegion());
        editor.cleanup();
    }

    @Test
    public void findInAListGoesOnToTheNextHitOfTheSameSequence() {
        SequenceList list = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        SequenceListAppender appender = FactoryManager.getInstance().getSequenceListFactory().createAppender(list);
        // Sequence "a" holds ACG at 0, 5 and 10, and "b" holds it once, at 4.
        appender.addSequence(TestSequences.dna("a", "ACGTTACGTTACGTT"));
        appender.addSequence(TestSequences.dna("b", "TTTTACGTT"));
        appender.flush();
        // The finder searches the whole list, one sequence after another.
        SequenceListLocatorSource finder = new SequenceListLocatorSource();
        finder.setSequenceList(list);
        // the view selects each hit, and the next find starts at the selection
        Region[] expected = { new Region(0, 3), new Region(5, 8), new Region(10, 13) };
        for (Region hit : expected) {
            Region found = finder.searchSequenceFor("ACG");
            assertEquals(hit, found);
            // Selecting the found hit in "a" is what moves the next search past it.
            list.getSequence(0).getSelection().setRegion(found);
        }
        // After the last hit in "a", the search goes on in "b", where ACG spans 4 to 7.
        assertEquals(new Region(4, 7), finder.searchSequenceFor("ACG"));
    }

    @Test
    public void closedAlignmentViewLeavesNoListenerOnTheAlignment() {
        Alignment alignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(AlphabetTools.getDnaAlphabet(),
                new String[] { "a", "b" }, new String[] { "ACGTACGT", "AC--ACGT" });
        // Listeners are counted before the view opens, since the alignment may already have some
        // of its own.
        int before = alignment.getListeners().length;
        NewSequenceEditor editor = new NewSequenceEditor();
        editor.init(workbench, new ClcObject[] { alignment }, null);
        editor.cleanup();
        assertEquals(before, alignment.getListeners().length);
    }
}
