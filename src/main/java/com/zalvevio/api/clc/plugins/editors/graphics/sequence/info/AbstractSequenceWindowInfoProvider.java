package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.components.ClcIntegerArraySpinnerModel;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This base implementation of {@link InfoProvider} supplies window length
 * selection to subclasses. Providers that let the user select a window
 * size should subclass this class.
 */
public abstract class AbstractSequenceWindowInfoProvider extends AbstractSequencePlotInfoProvider {

    /**
     * The possible window length of this InfoProvider.
     */
    protected int[] windowLengths;
    private JSpinner windowLengthBox;
    private final static String KEY_WINDOW_LENGTH = decode("");
    private final static String KEY_WINDOW_LENGTH_NEW = decode("");

    private static final String[] panelLabels =
      {decode(""), decode("")};

    // Decodes a string stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an InfoProvider with the specified possible
     * window length values.
     *
     * @param workbenchManager
     * the manager of the workbench running this editor.
     * @param colorGradients
     * the colorgradients to use for representing
     * values as colors.
     * @param windowLengths
     * the values for possible window sizes.
     * @param id
     * the identifier of the plot being presented.
     * @param name
     * the name of the provider.
     */
    public AbstractSequenceWindowInfoProvider(WorkbenchManager workbenchManager, ColorGradient[] colorGradients, int[] windowLengths, String id, String name) {
        super(workbenchManager, colorGradients, id, name);

        this.windowLengths = windowLengths;
        windowLengthBox = new JSpinner(new ClcIntegerArraySpinnerModel(windowLengths, 2) {
            private static final long serialVersionUID = 1L;

            @Override
            public void setValue(Object value) {
                int intValue = ((Number) value).intValue();
                if (!AbstractInfoProvider.useFastPath) {
                    if ((intValue & 1) == 0) {
                        intValue++;
                    }
                    super.setValue(new Integer(intValue));
                }
            }
        });
        windowLengthBox.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                fireColorChange();
                fireGraphChange();
            }
        });

        infoPanel = new ParameterPanel() {
            private static final long serialVersionUID = 4061426681601850839L;

            @Override
            public void setEnabled(boolean value) {
                for (Component component : getComponents()) {
                    component.setEnabled(value);
                    if (AbstractInfoProvider.useFastPath) {
                        break;
                    }
                }
            }
        };

        ParameterPair pair = new ParameterPair(panelLabels[1], windowLengthBox);
        infoPanel.add(pair);
        pair.setToolTipText(panelLabels[0]);
    }

    /**
     * Returns the expected minimum value.
     * @return
     * the expected minimum value.
     */
    protected abstract float getMinimumLimit();

    /**
     * Returns the expected maximum value.
     * @return
     * the expected maximum value.
     */
    protected abstract float getMaximumLimit();

    /**
     * Returns the possible window lengths values as given by
     * the constructor.
     * @return
     * the possible window lengths values.
     */
    protected final int[] getWindowLengths() {
        return windowLengths;
    }

    /**
     * Returns the current value in the window length
     * selector.
     * @return
     * the current value in the window length.
     */
    protected final int getCurrentWindowLength() {
        return ((Integer) windowLengthBox.getValue()).intValue();
    }

    @Override
    public final float getMinimumLimit(BasicIndexer sequenceIndexer) {
        return getMinimumLimit();
    }

    @Override
    public final float getMaximumLimit(BasicIndexer sequenceIndexer) {
        return getMaximumLimit();
    }

    @Override
    public final void loadModel(State state) {
        super.loadModel(state);

        Integer oldWindowLength = state.get(KEY_WINDOW_LENGTH, Integer.class);
        if (AbstractInfoProvider.useFastPath) {
            if (oldWindowLength.intValue() < windowLengths.length) {
                windowLengthBox.setValue(oldWindowLength);
            }
            return;
        }
        if (oldWindowLength != null) {
            int index = oldWindowLength.intValue();

            // Nucleotide
            if (windowLengths == InfoProviderConstants.NUCLEOTIDE_WINDOW_LENGTHS) {
                index += 2;
            }

            // Amino
            if (windowLengths == InfoProviderConstants.PROTEIN_WINDOW_LENGTHS) {
                index++;
            }
            if (index >= windowLengths.length) {
                index = windowLengths.length - 1;
            }

            windowLengthBox.setValue(windowLengths[index]);
        }

        // Do not overwrite window length if saved value is larger than
        // allowed
        Integer newWindowLength = state.get(KEY_WINDOW_LENGTH_NEW, Integer.class);
        if (newWindowLength == null) {
            return;
        }

        if (newWindowLength.intValue() <= windowLengths[windowLengths.length - 1]) {
            windowLengthBox.setValue(newWindowLength);
        }
    }

    @Override
    public final State saveModel() {
        State state = super.saveModel();
        state.put(KEY_WINDOW_LENGTH_NEW, getCurrentWindowLength());
        return state;
    }

    @Override
    protected final void setToFactoryInternal() {
        super.setToFactoryInternal();
        windowLengthBox.setValue(new Integer(windowLengths[2]));
    }
}
