/*
 * Collects the widgets of one titled group in a wizard step and later lays them out in a
 * GridBagLayout panel. While widgets are appended, the current indent level and any pending gap
 * are recorded per widget in two parallel lists. addTo replays those into a Container per widget,
 * which turns them into insets. Widgets whose keys are all ignored are dropped when appended, and
 * constraints are passed on to the owning step builder. validate writes widget input into the
 * parameters, and update writes parameter values back into the other widgets.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardGroupAppender;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A titled group of widgets in a wizard step. Widgets whose parameters are all ignored are left
 * out; constraints go to the step.
 */
final class WizardGroup implements WizardGroupBuilder {

    /**
     * Left inset in pixels per indent level; at level 2 a first-column component gets 2 + 2 × 15 =
     * 32.
     */
    private static final int INDENT = 15;
    /**
     * Extra top inset before the first component added after appendUnrelated, giving 2 + 10 = 12
     * pixels.
     */
    private static final int UNRELATED_GAP = 10;

    private final ExtendedStepBuilder builder;
    private final Set<String> ignoredKeys;
    private final String description;
    private final List<WizardWidget> widgets = new ArrayList<WizardWidget>();
    /**
     * indents and gaps run parallel to widgets: entry i belongs to widget i, so all three are
     * appended together.
     */
    private final List<Integer> indents = new ArrayList<Integer>();
    private final List<Boolean> gaps = new ArrayList<Boolean>();
    private int indent = 0;
    private boolean gapBeforeNext = false;

    WizardGroup(ExtendedStepBuilder builder, Set<String> ignoredKeys, String description) {
        this.builder = builder;
        this.ignoredKeys = ignoredKeys;
        this.description = description;
    }

    public void appendWidget(WizardWidget widget) {
        Set<String> keys = widget.getParameterKeys();
        // A widget with no keys is always kept; one with keys is dropped only when every key is
        // ignored, e.g. keys {a, b} with both a and b ignored.
        if (!keys.isEmpty() && ignoredKeys.containsAll(keys)) {
            return;
        }
        widgets.add(widget);
        indents.add(indent);
        gaps.add(gapBeforeNext);
        // The gap belongs to the next kept widget only; a dropped widget returns early and leaves
        // the flag pending.
        gapBeforeNext = false;
    }

    public void addConstraint(WizardConstraint constraint) {
        builder.addConstraint(constraint);
    }

    public void append(WizardGroupAppender appender, WizardState parameters, WizardContentsFactory factory) {
        appender.append(this, parameters, factory);
    }

    public void increaseIndent() {
        indent++;
    }

    public void decreaseIndent() {
        // Surplus decreases stop at zero, so the indent never goes negative.
        if (indent > 0) {
            indent--;
        }
    }

    public void appendUnrelated() {
        gapBeforeNext = true;
    }

    /** Adds the group's components, under its title, to a step layout. */
    void addTo(ClcWizardStepLayout layout) {
        // An empty group adds nothing to the layout, not even its title.
        if (widgets.isEmpty()) {
            return;
        }
        JPanel panel = new JPanel(new GridBagLayout());
        for (int i = 0; i < widgets.size(); i++) {
            // Each widget gets its own Container, so its gap is spent on the first component it
            // adds.
            widgets.get(i).addTo(new Container(panel, indents.get(i), gaps.get(i)));
        }
        // A null or empty description gives an untitled group.
        if (description != null && description.length() > 0) {
            layout.addComponentGroup(description, panel);
        } else {
            layout.addSingleComponent(panel);
        }
    }

    void addComponentsTo(ClcWizardStepLayout layout) {
        addTo(layout);
    }

    /** Takes the input of the widgets into the parameters, collecting errors. */
    void validate(ValidationResult result) {
        for (WizardWidget widget : widgets) {
            // Every widget is updated even after one has failed, so the result gathers all errors
            // of the group in one pass.
            widget.updateParameters(result);
        }
    }

    /** Shows the parameters in all widgets but the one the user is changing. */
    void update(WizardWidget current) {
        for (WizardWidget widget : widgets) {
            // The widget being edited is skipped so that updateWidget does not overwrite what the
            // user is typing.
            if (widget != current) {
                widget.updateWidget();
            }
        }
    }

    void refresh(WizardWidget current) {
        update(current);
    }

    private static final class Container implements WizardWidgetContainer {
        private final JPanel panel;
        private final int indent;
        private boolean gap;

        Container(JPanel panel, int indent, boolean gap) {
            this.panel = panel;
            this.indent = indent;
            this.gap = gap;
        }

        /**
         * Only the first call on a Container can carry the gap, because the flag is cleared below,
         * and only column 0 gets the indent.
         */
        private GridBagConstraints constraints(int x, int width, boolean expand) {
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = x;
            // Callers replace this with an explicit row taken from the component count.
            c.gridy = GridBagConstraints.RELATIVE;
            c.gridwidth = width;
            c.weightx = expand ? 1 : 0;
            c.fill = expand ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(2 + (gap ? UNRELATED_GAP : 0), 2 + (x == 0 ? indent * INDENT : 0), 2, 2);
            gap = false;
            return c;
        }

        public void add(JComponent component, Modifier modifier) {
            GridBagConstraints c = constraints(0, GridBagConstraints.REMAINDER, modifier == Modifier.HORZ_EXPAND);
            // The component count as the row puts each full-width component below all earlier
            // ones; rows skipped by labeled pairs stay empty and take no height in GridBagLayout.
            c.gridy = panel.getComponentCount();
            panel.add(component, c);
        }

        public void addLabeled(String label, JComponent component, Modifier modifier) {
            // The row is taken before either component is added, so the label and the component
            // share it.
            int row = panel.getComponentCount();
            JLabel jLabel = new JLabel(label);
            jLabel.setLabelFor(component);
            GridBagConstraints c = constraints(0, 1, false);
            c.gridy = row;
            panel.add(jLabel, c);
            c = constraints(1, GridBagConstraints.REMAINDER, modifier == Modifier.HORZ_EXPAND);
            c.gridy = row;
            // The component column takes the spare width even without HORZ_EXPAND; the modifier
            // only decides whether the component is stretched to fill it.
            c.weightx = 1;
            panel.add(component, c);
        }
    }
}
