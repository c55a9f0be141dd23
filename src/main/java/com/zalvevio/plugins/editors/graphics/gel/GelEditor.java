/*
 * Shows one Gel as a canvas of lanes under a single GelRootNode, with a ViewSettings model and a
 * TextLayoutModel feeding two side panel views. Any event from either model, or from the gel
 * itself, calls rebuild while the editor is valid. Rebuild throws the root node away and builds a
 * new one, so each drawing reads the current settings afresh. Lane nodes read colours, scale, lane
 * width and font back from this editor as they draw. The settings are saved in, and restored from,
 * a "gel_view" child of the editor state.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view of a simulated gel: its lanes with bands placed by fragment length, optionally beside
 * a marker ladder (a standard one or sizes typed in). The side panel sets colours, the vertical
 * scale and the ladder.
 */
public class GelEditor extends AbstractGraphicsEditor {

    /** Shared switches of the gel view classes; 0 means normal operation. */
    public static int flag = 0;
    public static int controlFlag = 0;

    /** Standard marker ladders, sizes in base pairs. */
    static final Map<String, int[]> LADDERS = new LinkedHashMap<String, int[]>();

    static {
        // The map keeps insertion order, so this first entry is the default choice in ViewSettings
        // and in loadModel, and this order is the order the side panel's ladder chooser offers.
        LADDERS.put("1 kb ladder", new int[] { 250, 500, 750, 1000, 1500, 2000, 2500, 3000, 4000, 5000, 6000, 8000, 10000 });
        LADDERS.put("100 bp ladder", new int[] { 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1200, 1500, 2000, 3000 });
        LADDERS.put("50 bp ladder", new int[] { 50, 100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950, 1000 });
    }

    /** The settings of the gel view, shown in its side panel. */
    public static class ViewSettings extends SidePanelModel {
        /**
         * Each initializer here is a factory value, and loadModel falls back to the same values
         * when a key is missing from a saved state.
         */
        private int sliderValue = 100;
        private Color foregroundColor = Color.WHITE;
        private Color backgroundColor = new Color(40, 40, 40);
        private boolean optionSelected = true;
        private String choice = LADDERS.keySet().iterator().next();
        private boolean textEnabled = false;
        private String markerText = "";
        private boolean buttonPanelVisible = false;
        private GelLane selectedLane;

        public ViewSettings() {
            super("Gel settings");
        }

        public String getId() {
            return "gel_view";
        }

        /** The vertical scale of the bands in percent. */
        public void setSliderValue(int value) {
            // It fires only on a real change because the panel's slider listener calls this again
            // when updateUI moves the slider, and an equal value must not start a second rebuild.
            if (value != sliderValue) {
                sliderValue = value;
                fireModelChanged();
            }
        }

        public int getSliderValue() {
            return sliderValue;
        }

        public void setForegroundColor(Color c) {
            // It fires even for an equal colour, so every pick redraws the gel.
            foregroundColor = c;
            fireModelChanged();
        }

        public Color getForegroundColor() {
            return foregroundColor;
        }

        public void setBackgroundColor(Color c) {
            backgroundColor = c;
            fireModelChanged();
        }

        public Color getBackgroundColor() {
            return backgroundColor;
        }

        /** Whether a marker lane is shown. */
        public void setOptionSelected(boolean b) {
            // No event is fired here; GelSettingsPanel.refresh follows this with setMarkerText,
            // whose event makes the view rebuild.
            optionSelected = b;
        }

        public boolean isOptionSelected() {
            return optionSelected;
        }

        /** The standard ladder shown as markers. */
        public void setChoice(String choice) {
            // A null choice, as from a chooser with nothing selected, keeps the previous ladder.
            if (choice != null) {
                this.choice = choice;
            }
        }

        public String getChoice() {
            return choice;
        }

        /** Whether the marker sizes typed in are used instead of a standard ladder. */
        public void setTextEnabled(boolean b) {
            if (b != textEnabled) {
                textEnabled = b;
                fireModelChanged(new GelLaneChangedEvent());
            }
        }

        public boolean isTextEnabled() {
            return textEnabled;
        }

        public void setMarkerText(String text) {
            // A null is stored as empty text, which yields no sizes; the event fires even when the
            // text is unchanged.
            markerText = text == null ? "" : text;
            fireModelChanged(new GelLaneChangedEvent());
        }

        public String getMarkerText() {
            return markerText;
        }

        public boolean isButtonPanelVisible() {
            return buttonPanelVisible;
        }

        public GelLane getSelectedLane() {
            return selectedLane;
        }

        public void setSelectedLane(GelLane lane) {
            // Lanes are compared by identity; the editor's settings listener rebuilds on this
            // event like any other, and GelLaneBandNode then outlines the selected lane in blue.
            if (lane != selectedLane) {
                selectedLane = lane;
                fireModelChanged(new GelLaneSelectedEvent());
            }
        }

        /** The sizes of the marker lane: typed in (separated by commas or spaces) or a standard ladder. */
        public int[] getMarkerSizes() {
            if (textEnabled) {
                // For example, " 100, abc;200 -5" splits into "100", "abc", "200" and "-5"; "abc"
                // fails to parse and -5 is not positive, so the result is {100, 200}. Empty text
                // splits into one empty part, which fails to parse, so it gives an empty array.
                String[] parts = markerText.trim().split("[,;\\s]+");
                int[] sizes = new int[parts.length];
                int n = 0;
                for (String part : parts) {
                    try {
                        int v = Integer.parseInt(part.trim());
                        if (v > 0) {
                            sizes[n++] = v;
                        }
                    } catch (NumberFormatException e) {
                        // not a size, left out
                    }
                }
                // The array is cut down to the n sizes kept, so its length counts only valid
                // sizes.
                int[] result = new int[n];
                System.arraycopy(sizes, 0, result, 0, n);
                return result;
            }
            int[] ladder = LADDERS.get(choice);
            // An unknown choice gives no sizes rather than null.
            return ladder == null ? new int[0] : ladder;
        }

        /** The marker lane, its bands at their raw distances like the gel's lanes, or null when markers are off. */
        public GelLane getMarkerLane(int minBandLength) {
            if (!optionSelected) {
                return null;
            }
            int[] sizes = getMarkerSizes();
            // No sizes, for example typed text with no positive number, also means no marker lane,
            // so GelLanesNode shows only the gel's lanes.
            if (sizes.length == 0) {
                return null;
            }
            GelLane lane = new GelLane("Marker");
            // The flag makes GelLanesNode draw this lane with a GelLadderNode instead of a plain
            // lane node.
            lane.setMarkerLane(true);
            for (int size : sizes) {
                lane.addBand(size, 0);
            }
            return lane;
        }

        protected State saveModel() {
            State s = new State();
            s.put("slider", sliderValue);
            // Colours are stored as packed ints from getRGB, under the same keys that loadModel
            // reads.
            s.put("fg", foregroundColor.getRGB());
            s.put("bg", backgroundColor.getRGB());
            s.put("markers", optionSelected);
            s.put("ladder", choice);
            s.put("custom", textEnabled);
            s.put("sizes", markerText);
            return s;
        }

        protected void loadModel(State s) {
            // Each missing entry falls back to its factory value. Note that "markers" defaults to
            // true but "custom" to false. new Color(int) makes an opaque colour, so any alpha in a
            // saved colour is dropped.
            Integer slider = (Integer) s.get("slider", Integer.class);
            sliderValue = slider == null ? 100 : slider.intValue();
            Integer fg = (Integer) s.get("fg", Integer.class);
            foregroundColor = fg == null ? Color.WHITE : new Color(fg.intValue());
            Integer bg = (Integer) s.get("bg", Integer.class);
            backgroundColor = bg == null ? new Color(40, 40, 40) : new Color(bg.intValue());
            Boolean markers = (Boolean) s.get("markers", Boolean.class);
            optionSelected = markers == null || markers.booleanValue();
            String ladder = (String) s.get("ladder", String.class);
            // A ladder name that is missing or not in LADDERS falls back to the first ladder.
            choice = ladder != null && LADDERS.containsKey(ladder) ? ladder : LADDERS.keySet().iterator().next();
            Boolean custom = (Boolean) s.get("custom", Boolean.class);
            textEnabled = custom != null && custom.booleanValue();
            String sizes = (String) s.get("sizes", String.class);
            markerText = sizes == null ? "" : sizes;
            // One event after all fields are set gives a single rebuild for the whole restore.
            fireModelChanged(new GelLaneChangedEvent());
        }
    }

    private Gel gel;
    private GelRootNode rootNode;
    private ViewSettings viewSettings;
    private TextLayoutModel fontSource;
    private ObjectListener gelListener;

    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        // canEdit accepts exactly one Gel class, so the first input is the gel.
        gel = (Gel) input[0];
        viewSettings = new ViewSettings();
        viewSettings.setExpanded(true);
        fontSource = new TextLayoutModel();
        // This is built after viewSettings and fontSource because its lanes read both.
        rootNode = new GelRootNode(this, true);
        getCanvas().addChild(rootNode);
        addSidePanelView(new GelSettingsPanel(this, viewSettings));
        addSidePanelView(new TextLayoutView(fontSource));
        // One listener serves both models, and the isValid check keeps events that arrive while
        // the editor is not valid from rebuilding.
        SidePanelListener listener = new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                if (isValid()) {
                    rebuild();
                }
            }
        };
        viewSettings.addSidePanelListener(listener, true);
        fontSource.addSidePanelListener(listener, true);
        gelListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {
                if (isValid()) {
                    rebuild();
                }
            }
        };
        // Edits to the gel rebuild the view too; cleanupInner removes this listener.
        gel.addListener(gelListener);
    }

    /** Lays the lanes out again after the gel or the settings changed. */
    void rebuild() {
        // The old root is taken off the canvas before its cleanup, and a new one is built from the
        // current gel and settings. revalidate then lays the canvas out for the new size before
        // repaint.
        getCanvas().removeChild(rootNode);
        rootNode.cleanup();
        rootNode = new GelRootNode(this, true);
        getCanvas().addChild(rootNode);
        revalidate();
        repaint();
    }

    protected void cleanupInner() {
        // The null checks cover cleanup of an editor whose init never got this far.
        if (gel != null && gelListener != null) {
            gel.removeListener(gelListener);
        }
        if (rootNode != null) {
            rootNode.cleanup();
        }
    }

    public Gel getGel() {
        return gel;
    }

    public ViewSettings getViewSettings() {
        return viewSettings;
    }

    public TextLayoutModel getFontSource() {
        return fontSource;
    }

    public TextLayoutModel getTextLayoutModel() {
        return fontSource;
    }

    /**
     * This is a fixed lane width in canvas units: GelLanesNode places lane i at i * 40, and
     * GelLaneBandNode draws each band from x = 6 to x = 34.
     */
    public float getLaneWidth() {
        return 40f;
    }

    public Color getMarkerColor() {
        return viewSettings.getForegroundColor();
    }

    /**
     * This is the slider value in percent. GelLaneBandNode multiplies each band's distance by it
     * over 100, so 200 puts every band twice as far down, capped at the lane height.
     */
    public double getScalePercent() {
        return viewSettings.getSliderValue();
    }

    public State getState() {
        State state = super.getState();
        // The settings are nested under "gel_view", the key that setState reads back.
        state.put("gel_view", viewSettings.saveModel());
        return state;
    }

    public void setState(State state) {
        super.setState(state);
        State sub = state.getChild("gel_view");
        // A state without that child leaves the current settings as they are.
        if (sub != null) {
            viewSettings.loadModel(sub);
        }
    }

    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        viewSettings.setToFactory();
        fontSource.setToFactory();
    }

    /**
     * Every mouse mode is accepted.
     */
    public boolean canDoMode(MouseMode mode) {
        return true;
    }

    public boolean canEdit(Class<?>[] classes) {
        return classes != null && classes.length == 1 && Gel.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "Gel view";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("gel");
    }

    public String getClassKey() {
        return "gel_editor";
    }

    public double getVersion() {
        return 1.0;
    }

    public int getPreferredLocation() {
        return 1;
    }

    protected void setScales(boolean status) {
    }
}
