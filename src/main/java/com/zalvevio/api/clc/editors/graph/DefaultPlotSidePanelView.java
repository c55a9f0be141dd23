/*
 * Builds the side panel controls for the tick type, grid lines, the two axes-at-zero flags and the
 * legend flag, and ties each to a setter of DefaultPlotSidePanelModel. Edits made in a control
 * reach the model through item listeners, while updateViewInternal copies model values back into
 * the controls. The listeners do nothing while isUpdatingViewFromModel is set, so values copied in
 * from the model are not written back.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The side panel controls of the settings every plot has: tick marks, grid lines, axes through
 * zero and the legend. Subclasses may hand in more controls, shown below these.
 */
public class DefaultPlotSidePanelView extends AbstractPlotSidePanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private rather than private because the static listener classes below read the
     * selected index through their view reference; the index of each entry is the int stored in
     * the model.
     */
    final JComboBox tickTypeBox = new JComboBox(new String[] { "Outside", "Inside" });
    final JComboBox tickLinesBox = new JComboBox(new String[] { "None", "At major ticks" });
    private final JCheckBox horAxisAtZeroBox = new JCheckBox("Horizontal axis at y = 0");
    private final JCheckBox verAxisAtZeroBox = new JCheckBox("Vertical axis at x = 0");
    private final JCheckBox showLegendBox = new JCheckBox("Show legend");

    /**
     * Extra components are added after the five built-in rows, in the order passed; passing none
     * adds nothing.
     */
    public DefaultPlotSidePanelView(final DefaultPlotSidePanelModel model, JComponent... extraComponents) {
        super(model);
        view.addPair(new ParameterPair("Tick type", tickTypeBox));
        view.addPair(new ParameterPair("Tick lines", tickLinesBox));
        view.addPair(horAxisAtZeroBox);
        view.addPair(verAxisAtZeroBox);
        view.addPair(showLegendBox);
        for (JComponent component : extraComponents) {
            view.addPair(component);
        }
        tickTypeBox.addItemListener(new TickTypeListener(this, model));
        tickLinesBox.addItemListener(new TickLinesListener(this, model));
        horAxisAtZeroBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The flag is read when the event arrives, not when the listener is made, so the
                // same listener stays quiet during a model-to-view update and acts on user clicks.
                if (!isUpdatingViewFromModel) {
                    model.setHorAxisAtZero(horAxisAtZeroBox.isSelected());
                }
            }
        });
        verAxisAtZeroBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!isUpdatingViewFromModel) {
                    model.setVerAxisAtZero(verAxisAtZeroBox.isSelected());
                }
            }
        });
        showLegendBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!isUpdatingViewFromModel) {
                    model.setShowLegend(showLegendBox.isSelected());
                }
            }
        });
    }

    protected void updateViewInternal(SidePanelModel toUse) {
        DefaultPlotSidePanelModel model = (DefaultPlotSidePanelModel) toUse;
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or past
        // the last entry, so the model's tick values must stay 0 or 1 here.
        tickTypeBox.setSelectedIndex(model.getTickType());
        tickLinesBox.setSelectedIndex(model.getTickLines());
        horAxisAtZeroBox.setSelected(model.isHorAxisAtZero());
        verAxisAtZeroBox.setSelected(model.isVerAxisAtZero());
        showLegendBox.setSelected(model.isShowLegend());
    }

    /**
     * Static nested listener that holds its view and model explicitly instead of capturing them,
     * and maps the selected combo box index straight to the model's tick type.
     */
    static class TickTypeListener implements ItemListener {

        final DefaultPlotSidePanelModel model;
        final DefaultPlotSidePanelView view;
    
        TickTypeListener(DefaultPlotSidePanelView view, DefaultPlotSidePanelModel model) {
            this.view = view;
            this.model = model;
        }
    
        @Override
        public void itemStateChanged(ItemEvent ie) {
            if (view.isUpdatingViewFromModel) {
                return;
            }
            model.setTickType(view.tickTypeBox.getSelectedIndex());
        }
    
    }

    /**
     * Same pattern as TickTypeListener, writing the grid-line choice: index 0 is none, 1 a line at
     * each major tick.
     */
    static class TickLinesListener implements ItemListener {

        final DefaultPlotSidePanelModel model;
        final DefaultPlotSidePanelView view;
    
        TickLinesListener(DefaultPlotSidePanelView view, DefaultPlotSidePanelModel model) {
            this.view = view;
            this.model = model;
        }
    
        @Override
        public void itemStateChanged(ItemEvent ie) {
            if (view.isUpdatingViewFromModel) {
                return;
            }
            model.setTickLines(view.tickLinesBox.getSelectedIndex());
        }
    
    }
}
