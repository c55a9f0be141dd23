/*
 * Exercises several side-panel models. It covers saving and loading text layout through a State,
 * resetting to factory defaults, the order in which listeners hear of a change, turning search
 * symbols into regular expressions, and running a search through its registered listeners.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SidePanelModelsTest {

    @Test
    public void textSettingsAreSavedAndLoadedWithTheView() {
        TextLayoutModel model = new TextLayoutModel();
        model.setTextSize(4);
        model.setBold(true);
        // The state is loaded into a fresh model, so the size and bold setting must survive the
        // round trip, and the font is rebuilt from them.
        State state = model.saveModel();
        TextLayoutModel other = new TextLayoutModel();
        other.loadModel(state);
        assertEquals(4, other.getTextSize());
        assertTrue(other.getFont().isBold());
        // The text size is an index into TEXT_SIZES, not a point size: index 4 selects the fifth
        // entry.
        assertEquals(TextLayoutModel.TEXT_SIZES[4], other.getFont().getSize());
        // setToFactory sets the size back to DEFAULT_TEXT_SIZE and the style back to plain.
        other.setToFactory();
        assertEquals(TextLayoutModel.DEFAULT_TEXT_SIZE, other.getTextSize());
        assertEquals(Font.PLAIN, other.getFont().getStyle());
    }

    @Test
    public void editorListenersHearOfChangesAfterTheNodes() {
        TextLayoutModel model = new TextLayoutModel();
        final List<String> order = new ArrayList<String>();
        // This listener is added with true and added first, yet the expected order has it told
        // after the one added with false.
        model.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel m, SidePanelEvent e) {
                order.add("editor");
            }
        }, true);
        model.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel m, SidePanelEvent e) {
                order.add("node");
            }
        }, false);
        // The first call changes the size and fires one event. The second call sets the same
        // value, so no listener is told.
        model.setTextSize(0);
        assertEquals("[node, editor]", order.toString());
        order.clear();
        model.setTextSize(0);
        assertTrue(order.isEmpty());
    }

    @Test
    public void ambiguityCodesMatchTheResiduesTheyStandForOnlyWhenAllowed() {
        AdvancedSequenceSearchModel model = new AdvancedSequenceSearchModel();
        // With ambiguity off, lower-case input is matched in upper case and N matches only a
        // literal N.
        String literal = model.getSymbolMatcher().toRegex("acn");
        assertTrue("ACN".matches(literal));
        assertFalse("ACG".matches(literal));
        model.setAmbiguityAllowed(true);
        // With ambiguity on, R matches A or G and N matches any residue. So AGT and AAC match,
        // while ACT fails at its second symbol.
        String ambiguous = model.getSymbolMatcher().toRegex("ARN");
        assertTrue("AGT".matches(ambiguous));
        assertTrue("AAC".matches(ambiguous));
        assertFalse("ACT".matches(ambiguous));
    }

    @Test
    public void aSearchRunsThroughTheRegisteredListeners() {
        SearchModel model = new SearchModel(false);
        final List<String> searched = new ArrayList<String>();
        // A final copy lets the anonymous listener read the model's type and string at the moment
        // it is called.
        final SearchModel m = model;
        model.addSearchListener(new SearchListener() {
            public void doSearch() {
                searched.add(m.getSearchType() + ":" + m.getSearchString());
            }
        });
        // After doSearch the list holds exactly one entry, so set with false ran no search of its
        // own.
        model.set(SearchType.POSITION_TYPE, "10..20", false);
        model.doSearch();
        assertEquals("[" + SearchType.POSITION_TYPE + ":10..20]", searched.toString());
    }
}
