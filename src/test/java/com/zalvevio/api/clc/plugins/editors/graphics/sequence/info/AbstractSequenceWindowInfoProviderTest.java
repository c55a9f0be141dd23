/*
 * Checks that a window length chosen in the settings component survives a save and load into a
 * fresh provider. The anonymous provider fixes the value range to 0..1 and reports value 0
 * everywhere, so only the window-length handling is exercised. A recursive search finds the
 * spinner inside the component tree.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;

import org.junit.Test;

public class AbstractSequenceWindowInfoProviderTest {

    /**
     * Builds a new, independent provider each time, so the loaded instance shares no state with
     * the saved one apart from the saved model.
     */
    private static AbstractSequenceWindowInfoProvider createProvider() {
        return new AbstractSequenceWindowInfoProvider(null, new ColorGradient[0], InfoProviderConstants.NUCLEOTIDE_WINDOW_LENGTHS, "window", "Window") {
            protected float getMinimumLimit() {
                return 0;
            }

            protected float getMaximumLimit() {
                return 1;
            }

            protected float getValue(Sequence sequence, int position) {
                return 0;
            }

            public InfoProvider createClone(SequenceTypeEditor editor) {
                return this;
            }
        };
    }

    /**
     * Searches depth first in component order and returns the first JSpinner found. A JSpinner is
     * matched before its own children are searched. It returns null if the tree holds none, and
     * the test then fails with a NullPointerException.
     */
    private static JSpinner findSpinner(Container container) {
        for (Component component : container.getComponents()) {
            JSpinner spinner = component instanceof JSpinner ? (JSpinner) component
                    : component instanceof Container ? findSpinner((Container) component) : null;
            if (spinner != null) {
                return spinner;
            }
        }
        return null;
    }

    @Test
    public void savedWindowLengthAboveTheNumberOfChoicesIsRestored() {
        AbstractSequenceWindowInfoProvider saved = createProvider();
        findSpinner((Container) saved.getComponent()).setValue(51);
        AbstractSequenceWindowInfoProvider loaded = createProvider();
        // The saved model from the first provider is the only link between the two, so 51 must
        // come back through it.
        loaded.loadModel(saved.saveModel());
        assertEquals(51, loaded.getCurrentWindowLength());
    }
}
