/*
 * Builds the scatter plot controls and hands them, in display order, to the superclass panel.
 * Listeners on the two check boxes and two combo boxes write each user change into the model. They
 * skip this while the inherited isUpdatingViewFromModel flag is set. updateViewInternal copies the
 * model's values back into the controls.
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
 * The side panel controls of a scatter plot: those of any plot, the x=y and x=0 lines, the
 * controls a subclass hands in, and the type and width of the lines.
 */
public class ScatterPlotSidePanelView extends DefaultPlotSidePanelView {

    private static final long serialVersionUID = 1L;

    private JCheckBox drawXEqualsYBox;
    private JCheckBox drawXEqualsZeroBox;
    private JComboBox lineTypeBox;
    private JComboBox lineWidthBox;

    public ScatterPlotSidePanelView(ScatterPlotSidePanelModel model, JComponent... extraComponents) {
        this(model, new JCheckBox("Draw x = y line"), new JCheckBox("Draw x = 0 line"), new JComboBox(LineType.VALUES.toArray()),
                new JComboBox(LineWidth.VALUES.toArray()), extraComponents);
    }

    /**
     * Takes the controls as parameters because they must already exist when they are passed to
     * super; the public constructor creates them inside its this(...) call.
     */
    private ScatterPlotSidePanelView(final ScatterPlotSidePanelModel model, final JCheckBox xy, final JCheckBox x0, final JComboBox type,
            final JComboBox width, JComponent[] extraComponents) {
        // Labels the two combo boxes with ParameterPair and keeps the check boxes bare. The extra
        // components go between the check boxes and the line settings.
        super(model, join(xy, x0, extraComponents, new ParameterPair("Line type", type), new ParameterPair("Line width", width)));
        drawXEqualsYBox = xy;
        drawXEqualsZeroBox = x0;
        lineTypeBox = type;
        lineWidthBox = width;
        xy.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!isUpdatingViewFromModel) {
                    model.setDrawXEqualsYLine(xy.isSelected());
                }
            }
        });
        x0.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!isUpdatingViewFromModel) {
                    model.setDrawXEqualsZeroLine(x0.isSelected());
                }
            }
        });
        type.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A combo box fires DESELECTED for the old item and SELECTED for the new one.
                // Reacting only to SELECTED writes each change to the model once.
                if (!isUpdatingViewFromModel && e.getStateChange() == ItemEvent.SELECTED) {
                    model.setLineType((LineType) e.getItem());
                }
            }
        });
        width.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!isUpdatingViewFromModel && e.getStateChange() == ItemEvent.SELECTED) {
                    model.setLineWidth((LineWidth) e.getItem());
                }
            }
        });
    }

    /**
     * Places a and b first, then middle, then c and d. For example, one middle component gives
     * five slots: a, b, middle[0], c, d. An empty middle gives a, b, c, d.
     */
    private static JComponent[] join(JComponent a, JComponent b, JComponent[] middle, JComponent c, JComponent d) {
        JComponent[] all = new JComponent[middle.length + 4];
        all[0] = a;
        all[1] = b;
        System.arraycopy(middle, 0, all, 2, middle.length);
        all[all.length - 2] = c;
        all[all.length - 1] = d;
        return all;
    }

    protected void updateViewInternal(SidePanelModel toUse) {
        super.updateViewInternal(toUse);
        // The fields are unset until the constructor assigns them after super returns. If this
        // runs before then, only the superclass part is updated.
        if (drawXEqualsYBox == null) {
            return;
        }
        ScatterPlotSidePanelModel model = (ScatterPlotSidePanelModel) toUse;
        drawXEqualsYBox.setSelected(model.isDrawXEqualsYLine());
        drawXEqualsZeroBox.setSelected(model.isDrawXEqualsZeroLine());
        lineTypeBox.setSelectedItem(model.getLineType());
        lineWidthBox.setSelectedItem(model.getLineWidth());
    }
}
