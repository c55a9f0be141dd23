package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;

import java.awt.Color;

public class DefaultSingleSeriesSidePanelModel extends SidePanelModel {
    
    protected static final String UKEY_DOT_TYPE;
    protected static final String UKEY_DOT_COLOR;
    private static final String[] STRINGS;
    static {
        final String[] stringTable = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
        };

        UKEY_DOT_TYPE = stringTable[0].intern();
        UKEY_DOT_COLOR = stringTable[1].intern();
        STRINGS = new String[] { stringTable[2].intern(), stringTable[3].intern() };
    }

    protected DotType dotType = DotType.POINT;
    protected Color dotColor = Color.BLUE;
    protected String changedProperty;

    protected int index;
    
    public DefaultSingleSeriesSidePanelModel(int i) {
        super(STRINGS[0]);
        index = i;
    }
    
    public DefaultSingleSeriesSidePanelModel(int i, String name) {
        super(name);
        index = i;
    }
    
    /**
     * Reverses the XOR masking of the stored strings.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
    
    /**
     * Load the properties of another model into this model and fire a model change.
     * 
     * The provided {@link SidePanelEvent} is the event fired by the original model. It will limit the properties loaded.
     * 
     * @param otherModel the model the properties are loaded from.
     * @param originalEvent the event fired by the model the properties are loaded from.
     */
    public final void loadFromOtherModel(final DefaultSingleSeriesSidePanelModel otherModel, SidePanelEvent originalEvent) {
        loadFromOtherModelInternal(otherModel, originalEvent);
        fireModelChanged();
    }
    
    protected void loadFromOtherModelInternal(final DefaultSingleSeriesSidePanelModel otherModel, SidePanelEvent originalEvent) {
        SidePanelMultiDataSeriesEvent event = (originalEvent instanceof SidePanelMultiDataSeriesEvent) ? ((SidePanelMultiDataSeriesEvent) originalEvent) : null;
        if (originalEvent instanceof DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) {
            SidePanelEvent wrappedEvent = ((DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) originalEvent).getOriginalEvent();
            if (wrappedEvent instanceof SidePanelMultiDataSeriesEvent) {
                event = (SidePanelMultiDataSeriesEvent) wrappedEvent;
            }
        }
        if (event == null) {
            return;
        }
        boolean changed = event.hasDotTypeChanged();
        if (changed) {
            dotType = otherModel.dotType;
        }
        changed = event.hasDotColorChanged();
        if (changed) {
            dotColor = otherModel.dotColor;
        }
    }
    
    
    /**
     * Load values from a {@link State} into this model.
     * 
     * @param state the state to load from.
     */
    public final void loadModel(State state) {
        loadModelInternal(state);
        
        SidePanelMultiDataSeriesEvent e = new SidePanelMultiDataSeriesEvent(true, true);
        fireModelChanged(e);
    }
    
    protected void loadModelInternal(State state) {
        Integer i = state.get(UKEY_DOT_TYPE, Integer.class);
        if (i != null) {
            dotType = DotType.VALUES.get(i);
        }
        dotColor = state.get(UKEY_DOT_COLOR, Color.class, dotColor);        
    }
    
   /**
    * Store the model's values in a {@link State}.
    * 
    * @return the state holding the model's values.
    */
    public State saveModel() {
        State s = new State();
        s.put(UKEY_DOT_TYPE, dotType.asInt());
        s.put(UKEY_DOT_COLOR, dotColor);
        return s;
    }

    public DotType getDotType() {
        return dotType;
    }

    public void setDotType(DotType type) {
        this.dotType = type;
        changedProperty = UKEY_DOT_TYPE;
        fireModelChanged(new SidePanelMultiDataSeriesEvent(true, false));
    }

    public Color getDotColor() {
        return dotColor;
    }

    public void setDotColor(Color c) {
        this.dotColor = c;
        changedProperty = UKEY_DOT_COLOR;
        fireModelChanged(new SidePanelMultiDataSeriesEvent(false, true));
    }

    public String getChangedProperty() {
        return changedProperty;
    }

    public String getId() {
        return STRINGS[1] + index;
    }
    
    /**
     * Set this model's values to factory settings. Cannot be overridden, calls {@link #setToFactoryInternal()} instead.
     */
    public final void setToFactory() {
        setToFactoryInternal();
        fireModelChanged();
    }
    
    /**
     * Override this method to set your own factory settings on new subclasses.
     */
    protected void setToFactoryInternal() {
        dotType = DotType.POINT;
        dotColor = Color.BLUE;
    }
    
}
