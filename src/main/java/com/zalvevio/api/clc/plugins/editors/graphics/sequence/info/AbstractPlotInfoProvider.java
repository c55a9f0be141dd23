/*
 * Holds the settings of a graph information provider: three gradient models for background,
 * foreground and graph colours, and two combo boxes for graph height and show mode. Changes to the
 * background or foreground gradient fire a colour change, while changes to the graph gradient or
 * either combo box fire a graph change, so listeners redraw only what depends on them. Height and
 * mode are saved and loaded as combo box indices, and factory reset restores medium height, the
 * first mode, the first gradient of each model and limits 0 to 1 for background and foreground.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComboBox;

/**
 * Base of graph providers: the graph's height and show mode, and the gradients that colour
 * values in the graph, the background and the foreground.
 */
public abstract class AbstractPlotInfoProvider extends AbstractInfoProvider implements PlotInfoProvider, GraphInfoProvider, ColorInfoProvider {

    /**
     * State keys; a saved state written under another key is ignored by loadModel.
     */
    private static final String KEY_HEIGHT = "graphHeight";
    private static final String KEY_MODE = "showMode";
    private static final NumberFormat DEFAULT_FORMAT = new DecimalFormat("0.00");

    private final String id;
    private final String name;
    private final ColorGradient[] gradients;
    protected final ColorGradientModel bgColorModel;
    protected final ColorGradientModel fgColorModel;
    protected final ColorGradientModel graphColorModel;
    protected final JComboBox modeBox;
    protected final JComboBox heightBox;
    private ParameterPanel graphPanel;

    public AbstractPlotInfoProvider(WorkbenchManager manager, ColorGradient[] gradients, String id, String name) {
        super(manager);
        this.id = id;
        this.name = name;
        this.gradients = gradients;
        bgColorModel = new ColorGradientModel(gradients);
        fgColorModel = new ColorGradientModel(gradients);
        graphColorModel = new ColorGradientModel(gradients);
        // One listener serves both the background and foreground models, since a change to either
        // calls for the same colour redraw.
        GradientModelAdapter colorListener = new GradientModelAdapter() {
            public void gradientChanged() {
                fireColorChange();
            }

            public void limitChanged() {
                fireColorChange();
            }
        };
        bgColorModel.addListener(colorListener);
        fgColorModel.addListener(colorListener);
        graphColorModel.addListener(new GradientModelAdapter() {
            public void gradientChanged() {
                fireGraphChange();
            }

            public void limitChanged() {
                fireGraphChange();
            }
        });
        modeBox = new JComboBox(InfoProviderConstants.ShowMode.values());
        heightBox = new JComboBox(InfoProviderConstants.GraphHeight.values());
        heightBox.setSelectedItem(InfoProviderConstants.GraphHeight.MEDIUM);
        // Only SELECTED fires, because a combo box change also sends a DESELECTED event for the
        // old item and would otherwise redraw twice.
        ItemListener graphListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fireGraphChange();
                }
            }
        };
        modeBox.addItemListener(graphListener);
        heightBox.addItemListener(graphListener);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ColorGradient[] getGradients() {
        return gradients;
    }

    /** The name of the canvas the graph is drawn on. */
    public abstract String getCanvasName();

    public NumberFormat getUserFormat() {
        return DEFAULT_FORMAT;
    }

    public String getFormattedValue(float value) {
        return getUserFormat().format(value);
    }

    public InfoProviderConstants.GraphHeight getGraphHeight() {
        return (InfoProviderConstants.GraphHeight) heightBox.getSelectedItem();
    }

    public InfoProviderConstants.ShowMode getShowMode() {
        return (InfoProviderConstants.ShowMode) modeBox.getSelectedItem();
    }

    public Color getGraphColor() {
        // The colour at the top end of the graph gradient.
        return graphColorModel.getColor(1f);
    }

    public void showGraphChanged(boolean show) {
    }

    /** The graph's height, type and colours; made when first shown, like the colour components. */
    public Component getGraphComponent() {
        // Built once and reused, so the two boxes sit in only one panel; the colour choosers below
        // are made new on each call over the same shared models.
        if (graphPanel == null) {
            graphPanel = new ParameterPanel();
            graphPanel.add(new ParameterPair("Height", heightBox));
            graphPanel.add(new ParameterPair("Type", modeBox));
            graphPanel.add(new GradientChooser(graphColorModel));
        }
        return graphPanel;
    }

    public Component getFgColorComponent() {
        return new GradientChooser(fgColorModel);
    }

    public Component getBgColorComponent() {
        return new GradientChooser(bgColorModel);
    }

    public void loadModel(State state) {
        Integer height = (Integer) state.get(KEY_HEIGHT, Integer.class);
        // A missing, negative or too large index keeps the current choice instead of throwing.
        if (height != null && height >= 0 && height < heightBox.getItemCount()) {
            heightBox.setSelectedIndex(height);
        }
        Integer mode = (Integer) state.get(KEY_MODE, Integer.class);
        if (mode != null && mode >= 0 && mode < modeBox.getItemCount()) {
            modeBox.setSelectedIndex(mode);
        }
    }

    public State saveModel() {
        State state = new State();
        // Indices rather than values are saved, so reordering the height or show mode constants
        // changes what a saved state means.
        state.put(KEY_HEIGHT, heightBox.getSelectedIndex());
        state.put(KEY_MODE, modeBox.getSelectedIndex());
        return state;
    }

    protected void setToFactoryInternal() {
        heightBox.setSelectedItem(InfoProviderConstants.GraphHeight.MEDIUM);
        modeBox.setSelectedIndex(0);
        bgColorModel.setSelected(0);
        fgColorModel.setSelected(0);
        graphColorModel.setSelected(0);
        // Background and foreground limits go back to 0 to 1.
        bgColorModel.setStart(0f);
        bgColorModel.setEnd(1f);
        fgColorModel.setStart(0f);
        fgColorModel.setEnd(1f);
    }
}
