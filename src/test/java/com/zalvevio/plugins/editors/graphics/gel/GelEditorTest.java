/*
 * Builds gels, opens them in the gel editor and measures the canvas width in lanes to tell whether
 * the marker ladder lane is drawn. The first test turns the marker option off through the view
 * settings and rebuilds. The second clicks the marker-sizes check box on the settings panel. That
 * click must enable the size field and redraw the view at once.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.framework.general.TestWorkbench;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The gel view of a digest: the marker lane and the digest's lane side by side, all inside the
 * drawing's extent.
 */
public class GelEditorTest {

    @Test
    public void showsMarkerAndDigestLanes() {
        // The recognition site is GAATTC, with one cut position given for each strand.
        SequenceCutter ecoRI = new SequenceCutter("EcoRI", "GAATTC", new int[] { 1 }, new int[] { 5 });
        List<CutterAndSites> digest = new ArrayList<CutterAndSites>();
        // Adds two hits, at 400 and 2500.
        digest.add(new CutterAndSites(ecoRI, Arrays.asList(new RestrictionHit(400, true), new RestrictionHit(2500, true))));
        GelLane lane = new GelLane("pX");
        lane.addHits(digest, 3000, true);
        // With 3000 passed, the two cuts give three bands.
        assertEquals(3, lane.bands());
        Gel gel = new Gel(new ArrayList<GelLane>(Arrays.asList(lane)));

        GelEditor editor = new GelEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { gel }, null);
        // The marker option starts selected, so both the ladder lane and the digest lane are
        // drawn.
        assertTrue(editor.getViewSettings().isOptionSelected());
        // two lanes: the marker ladder and the digest
        assertTrue(editor.getCanvas().maxX >= 2 * editor.getLaneWidth());
        editor.getViewSettings().setOptionSelected(false);
        // The changed setting is applied by rebuild before the width is read again.
        editor.rebuild();
        assertTrue(editor.getCanvas().maxX < 2 * editor.getLaneWidth());
        editor.cleanup();
    }

    @Test
    public void markerSizesCheckBoxOpensTheSizeFieldAndRedrawsTheMarkers() {
        Gel gel = new Gel(new ArrayList<GelLane>(Arrays.asList(new GelLane("pX"))));
        GelEditor editor = new GelEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { gel }, null);
        // The first side panel view is the gel settings panel, whose fields the test uses
        // directly.
        GelSettingsPanel panel = (GelSettingsPanel) editor.getSidePanelViews().get(0);
        assertTrue(editor.getCanvas().maxX >= 2 * editor.getLaneWidth());
        // doClick fires the check box's listeners at once, on the calling thread.
        panel.textCheckBox.doClick();
        assertTrue(panel.textField.isEnabled());
        // no sizes typed in yet: the view drops the ladder's lane
        assertTrue(editor.getCanvas().maxX < 2 * editor.getLaneWidth());
        editor.cleanup();
    }
}
