/*
 * Checks the side-panel models behind the sequence layout. Controls on the view write through to
 * the layout model with one change event per real change. A saved State restores the layout in a
 * fresh model, and a factory reset clears it. Feature-type visibility changes made inside a
 * transaction reach listeners as a single event.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SequenceLayoutSidePanelTest {

    @Test
    public void viewControlsChangeTheLayoutAndEachChangeIsHeardOnce() {
        SequenceLayoutModel model = new SequenceLayoutModel(null, false, false);
        final List<SidePanelEvent> events = new ArrayList<SidePanelEvent>();
        model.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                events.add(event);
            }
        }, true);
        SequenceLayoutView view = new SequenceLayoutView(model);
        // Drops whatever was fired while the listener was added and the view was built, so the
        // count below covers only the edits made here.
        events.clear();
        view.isDoubleStrandedBox.doClick();
        assertTrue(model.isDoubleStranded());
        view.namesHideBox.doClick();
        assertTrue(model.isNamesHidden());
        view.wrapButton.doClick();
        assertEquals(SequenceLayoutModel.FIXED_WRAP, model.getWrapMode());
        view.wrapLengthField.setText("80");
        view.setWrapLength();
        assertEquals(80, model.getWrapLength());
        // Text that is not a number must not change the wrap length: the field is set back to the
        // last valid value, 80, and no event is fired.
        view.wrapLengthField.setText("eighty");
        view.setWrapLength();
        assertEquals("80", view.wrapLengthField.getText());
        // Four events: double strand, hidden names, wrap mode and wrap length 80; the rejected
        // text added none.
        assertEquals(4, events.size());
        // Setting a value the model already holds is not a change, so the count stays at four.
        model.setDoubleStranded(true);
        assertEquals(4, events.size());
    }

    @Test
    public void layoutSurvivesSavingAndFactoryResetRestoresDefaults() {
        SequenceLayoutModel model = new SequenceLayoutModel(null, true, true);
        model.setSpacingMode(SpacingMode.THREE);
        model.setTickStart(100);
        model.setTicked(false);
        State saved = model.saveModel();
        SequenceLayoutModel other = new SequenceLayoutModel(null, true, true);
        other.loadModel(saved);
        assertEquals(SpacingMode.THREE, other.getSpacingMode());
        assertEquals(100, other.getTickStart());
        assertFalse(other.isTicked());
        // After loading, a factory reset must still return tick start to 0.
        other.setToFactory();
        assertEquals(0, other.getTickStart());
    }

    @Test
    public void annotationTypesChangedInATransactionAreAnnouncedOnce() {
        FeatureShowModel model = new FeatureShowModel(Arrays.asList("gene", "CDS"));
        final int[] count = { 0 };
        model.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel source, SidePanelEvent event) {
                count[0]++;
            }
        }, false);
        model.startTransaction();
        model.setShouldShow("gene", false);
        model.setShouldShow("CDS", false);
        // Inside the transaction both changes are held back.
        assertEquals(0, count[0]);
        model.endTransaction();
        assertEquals(1, count[0]);
        assertFalse(model.shouldShow("gene"));
        // A type the model was not created with is not shown.
        assertFalse(model.shouldShow("repeat"));
        assertEquals(FeatureColorMap.getColor("gene"), model.getColor("gene"));
    }
}
