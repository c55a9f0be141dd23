/*
 * Single-series side panel model for PCA plots that adds a show-names flag to the inherited dot
 * settings. It saves the flag together with the ids of the plot and plotable the settings belong
 * to. The static block builds the state keys. saveModel writes those keys, and loadModelInternal
 * restores dot type, color and the flag only when the stored id matches the current plotable, or
 * the plot when there is no plotable. loadFromOtherModelInternal copies the flag between models
 * only for PCA events that report a name change, and setShowNames fires such an event.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiDataSeriesEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelMultiPcaDataSeriesEvent;

import java.awt.Color;

public class PcaSingleSeriesSidePanelModel extends DefaultSingleSeriesSidePanelModel {

    /**
     * Holds the dot color key at index 0 and the dot type key at index 1; loadModelInternal reads
     * them by position.
     */
    private static final String dotSettingKeys[];
    /**
     * May be null; the plot id is then used to decide whether saved settings apply.
     */
    private final Plotable plotable;
    private Plot plot;

    static {
        // each literal is XOR-decoded with the same five-value key
        String encoded = "";
        char chars[];
        int length;
        int i;
        for (chars = encoded.toCharArray(), length = chars.length, i = 0; length > i; chars[i] = (char) (chars[i] ^ (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 62 : 17 : 113 : 91 : 45)), i++) ;
        String decoded = new String(chars);
        // Key under which the showNames flag is stored and read.
        UKEY_SHOW_NAMES = decoded.intern();
        String encodedPlotableId = "";
        char plotableIdChars[];
        int plotableIdLength;
        int plotableIdIndex;
        for (plotableIdChars = encodedPlotableId.toCharArray(), plotableIdLength = plotableIdChars.length, plotableIdIndex = 0; plotableIdLength > plotableIdIndex; plotableIdChars[plotableIdIndex] = (char) (plotableIdChars[plotableIdIndex] ^ (char) (plotableIdIndex % 5 != 0 ? plotableIdIndex % 5 != 1 ? plotableIdIndex % 5 != 2 ? plotableIdIndex % 5 != 3 ? 62 : 17 : 113 : 91 : 45)), plotableIdIndex++) ;
        String decodedPlotableId = new String(plotableIdChars);
        // Key for the plotable id, checked against the current plotable before restoring settings.
        UKEY_PLOTABLE_ID = decodedPlotableId.intern();
        String encodedPlotId = "";
        char plotIdChars[];
        int plotIdLength;
        int plotIdIndex;
        for (plotIdChars = encodedPlotId.toCharArray(), plotIdLength = plotIdChars.length, plotIdIndex = 0; plotIdLength > plotIdIndex; plotIdChars[plotIdIndex] = (char) (plotIdChars[plotIdIndex] ^ (char) (plotIdIndex % 5 != 0 ? plotIdIndex % 5 != 1 ? plotIdIndex % 5 != 2 ? plotIdIndex % 5 != 3 ? 62 : 17 : 113 : 91 : 45)), plotIdIndex++) ;
        String decodedPlotId = new String(plotIdChars);
        // Key for the plot id, used for matching when there is no plotable.
        UKEY_PLOT_ID = decodedPlotId.intern();
        String encodedColorKey = "";
        char colorKeyChars[];
        int colorKeyLength;
        int colorKeyIndex;
        for (colorKeyChars = encodedColorKey.toCharArray(), colorKeyLength = colorKeyChars.length, colorKeyIndex = 0; colorKeyLength > colorKeyIndex; colorKeyChars[colorKeyIndex] = (char) (colorKeyChars[colorKeyIndex] ^ (char) (colorKeyIndex % 5 != 0 ? colorKeyIndex % 5 != 1 ? colorKeyIndex % 5 != 2 ? colorKeyIndex % 5 != 3 ? 62 : 17 : 113 : 91 : 45)), colorKeyIndex++) ;
        String decodedColorKey = new String(colorKeyChars);
        // Key for the dot color, read back as a java.awt.Color.
        String colorKey = decodedColorKey.intern();
        String encodedTypeKey = "";
        char typeKeyChars[];
        int typeKeyLength;
        int typeKeyIndex;
        for (typeKeyChars = encodedTypeKey.toCharArray(), typeKeyLength = typeKeyChars.length, typeKeyIndex = 0; typeKeyLength > typeKeyIndex; typeKeyChars[typeKeyIndex] = (char) (typeKeyChars[typeKeyIndex] ^ (char) (typeKeyIndex % 5 != 0 ? typeKeyIndex % 5 != 1 ? typeKeyIndex % 5 != 2 ? typeKeyIndex % 5 != 3 ? 62 : 17 : 113 : 91 : 45)), typeKeyIndex++) ;
        String decodedTypeKey = new String(typeKeyChars);
        // Key for the dot type, read back as an Integer index into DotType.VALUES.
        String typeKey = decodedTypeKey.intern();
        // The order must stay color then type, to match the indices used in loadModelInternal.
        dotSettingKeys = (new String[]{
                colorKey, typeKey
        });
    }

    public PcaSingleSeriesSidePanelModel(int defaultDotColorIndex, Plotable plotable, Plot plot) {
        // The index is passed to the superclass to pick this series' default dot color.
        super(defaultDotColorIndex);
        this.plot = plot;
        this.plotable = plotable;
    }

    @Override
    protected void loadFromOtherModelInternal(DefaultSingleSeriesSidePanelModel other, SidePanelEvent originatingEvent) {
        // The superclass copy always runs first. With flowFlag zero, the event that decides the
        // showNames copy is the originating event when it is a multi-data-series event.
        int flowFlag = DefaultPlotSidePanelModel.flowFlag;
        super.loadFromOtherModelInternal(other, originatingEvent);
        PcaSingleSeriesSidePanelModel otherModel = (PcaSingleSeriesSidePanelModel) other;
        SidePanelMultiDataSeriesEvent runEvent = null;
        if (flowFlag == 0) {
            if (originatingEvent instanceof SidePanelMultiDataSeriesEvent)
                runEvent = (SidePanelMultiDataSeriesEvent) originatingEvent;
        } else {
            runEvent = (SidePanelMultiDataSeriesEvent) originatingEvent;
        }
        if (flowFlag == 0) {
            // A multi-series wrapper takes precedence: if its original event is a
            // multi-data-series event, that event is used instead.
            if (originatingEvent instanceof DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) {
                SidePanelEvent originalEvent = ((DefaultMultiSeriesSidePanelModel.MultiSeriesSidePanelEvent) originatingEvent).getOriginalEvent();
                if (originalEvent instanceof SidePanelMultiDataSeriesEvent)
                    runEvent = (SidePanelMultiDataSeriesEvent) originalEvent;
            }
        }
        if (flowFlag == 0) {
            // When neither the event nor a wrapped one qualifies, only the superclass settings are
            // copied.
            if (runEvent == null)
                return;
        }
        if ((Object) runEvent instanceof SidePanelMultiPcaDataSeriesEvent) {
            // Only PCA events with the name flag set copy showNames, so other changes leave this
            // series' flag alone.
            if (flowFlag != 0 || ((SidePanelMultiPcaDataSeriesEvent) (Object) runEvent).hasNameChanged())
                showNames = otherModel.showNames;
        }
    }

    @Override
    public State saveModel() {
        int flowFlag = DefaultPlotSidePanelModel.flowFlag;
        // With flowFlag zero, the plot id is always written, so plot must not be null here. The
        // plotable id is written as null when there is no plotable, and loading then matches on
        // the plot id.
        State state = super.saveModel();
        if (flowFlag == 0) {
            state.put(UKEY_PLOT_ID, plot.getId());
            if (plotable != null) {
                state.put(UKEY_PLOTABLE_ID, plotable.getId());
            } else {
                state.put(UKEY_PLOTABLE_ID, null);
            }
        } else {
            state.put(UKEY_PLOT_ID, null);
        }
        // The flag is stored on every path, including the nonzero-flag one.
        state.put(UKEY_SHOW_NAMES, showNames);
        return state;
    }

    @Override
    protected void loadModelInternal(State state) {
        // The superclass loader is not called; dot type and color are read here directly.
        int flowFlag = DefaultPlotSidePanelModel.flowFlag;
        String rePlotableId = (String) state.get(UKEY_PLOTABLE_ID, java.lang.String.class);
        String rePlotId = (String) state.get(UKEY_PLOT_ID, java.lang.String.class);
        Integer colortype = null;
        if (flowFlag == 0) {
            // dot settings are only restored for the plotable or plot they were saved for
            if (plotable != null) {
                String plotableId = plotable.getId();
                // A mismatch or a missing stored id returns before anything is restored, including
                // showNames. For example, settings saved for plotable A and loaded into plotable B
                // are ignored.
                if (!plotableId.equals(rePlotableId))
                    return;
            } else {
                String plotId = plot.getId();
                if (!plotId.equals(rePlotId))
                    return;
            }
            // A missing type entry leaves the current dot type unchanged.
            colortype = (Integer) state.get(dotSettingKeys[1], java.lang.Integer.class);
            if (colortype != null)
                dotType = DotType.VALUES.get(colortype);
            // The current color is passed as the fallback, so a missing entry keeps it.
            dotColor = (Color) state.get(dotSettingKeys[0], java.awt.Color.class, dotColor);
        } else if (plotable != null) {
            return;
        }
        // Falls back to the current flag when the key is absent.
        showNames = ((Boolean) state.get(UKEY_SHOW_NAMES, java.lang.Boolean.class, Boolean.valueOf(showNames))).booleanValue();
    }

    @Override
    protected void setToFactoryInternal() {
        // The factory state matches the blue, dot-style, names-hidden defaults set by
        // PcaMultiSeriesSidePanelModel.
        super.setToFactoryInternal();
        dotType = DotType.DOT;
        dotColor = Color.BLUE;
        showNames = false;
    }

    public boolean isShowNames() {
        return showNames;
    }

    public void setShowNames(boolean showNames) {
        this.showNames = showNames;
        // Fires even when the value is unchanged, using an event whose flags differ from the
        // all-true events used in the factory reset.
        SidePanelMultiPcaDataSeriesEvent pcaevent = new SidePanelMultiPcaDataSeriesEvent(false, false, true);
        fireModelChanged(pcaevent);
    }

    private static final String UKEY_SHOW_NAMES;
    private static final String UKEY_PLOTABLE_ID;
    private static final String UKEY_PLOT_ID;
    /**
     * Starts false until it is loaded, copied or set.
     */
    private boolean showNames;

}
