package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.free.gui.StandardLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * Allows one or more widget to be grouped on a panel.
 * <p>
 * The enabled and visible properties of each sub-ordinate widget are bound
 * one-way to those of this widget.
 */
public class PanelWidget extends AbstractWidget {

    /**
     * Builds an instance of the panel. Use on the form
     * <pre>
     * PanelWidget someWidget = PanelWidget.build(someId).add(a).add(b).add(c).done();
     * </pre>
     *
     * @param widgetId ID of the <code>Widget</code> used for lookup, bindings, etc.
     *
     * @return new instance of widget builder for a panel
     */
    public static PanelWidgetBuilder build(WidgetId widgetId) {
        return new PanelWidgetBuilder(widgetId);
    }

    public static final class PanelWidgetBuilder {

        private final PanelWidget widget;

        PanelWidgetBuilder(WidgetId widgetId) {
            widget = new PanelWidget(widgetId);
        }

        public PanelWidgetBuilder add(Widget atom) {
            widget.children.add(atom);
            Binder.bindOneWay(atom.getEnabledProperty(), widget.getEnabledProperty());
            Binder.bindOneWay(atom.getVisibleProperty(), widget.getVisibleProperty());
            return this;
        }

        public PanelWidgetBuilder addAtoms(Widget w) {
            for (Widget atom : w.getAtoms()) {
                add(atom);
            }
            return this;
        }

        public PanelWidget done() {
            return widget;
        }
    }
    private final List<Widget> children = new ArrayList<Widget>();
    private StandardLayout panel;

    private PanelWidget(WidgetId widgetId) {
        super(widgetId);
    }

    @Override
    public JComponent getComponent() {
        if (panel == null) {
            panel = new StandardLayout();
            panel.setName(getName());
            panel.setToolTipText(getDescription());
            for (Widget atom : this.children) {
                if (atom.componentIncludesName()) {
                    panel.addComp(atom.getComponent());
                } else {
                    final LabelWidget label = LabelWidget.createFor(atom);
                    panel.addComps(label.getComponent(), atom.getComponent());
                }
            }
        }
        return panel;
    }

    @Override
    public List<Widget> getAtoms() {
        return Collections.unmodifiableList(children);
    }
}
