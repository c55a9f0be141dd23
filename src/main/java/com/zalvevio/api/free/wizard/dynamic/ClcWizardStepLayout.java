package com.zalvevio.api.free.wizard.dynamic;

import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The layout of a wizard step: components one under the other, groups of them under a titled
 * border, and components with a label beside them.
 */
public class ClcWizardStepLayout extends JPanel implements WizardWidgetContainer {

    private static final long serialVersionUID = 1L;

    /**
     * The next free grid row; every add uses one row.
     */
    private int row = 0;

    public ClcWizardStepLayout() {
        super(new GridBagLayout());
    }

    private GridBagConstraints constraints(int x, int width, boolean expand) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = row;
        c.gridwidth = width;
        // Only expanding components take spare width and fill across. Others keep their preferred
        // width at the left.
        c.weightx = expand ? 1 : 0;
        c.fill = expand ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        return c;
    }

    /** Adds a component across the step. */
    public void addSingleComponent(JComponent component) {
        // Spans both columns, the label column and the component column.
        add(component, constraints(0, 2, true));
        row++;
    }

    /** Adds a group of components under a titled border. */
    public void addComponentGroup(String title, JComponent group) {
        group.setBorder(BorderFactory.createTitledBorder(title));
        addSingleComponent(group);
    }

    public void add(JComponent component, Modifier modifier) {
        add(component, constraints(0, 2, modifier == Modifier.HORZ_EXPAND));
        row++;
    }

    public void addLabeled(String label, JComponent component, Modifier modifier) {
        JLabel jLabel = new JLabel(label);
        // Links the label to the component for mnemonics and accessibility.
        jLabel.setLabelFor(component);
        add(jLabel, constraints(0, 1, false));
        // On the same row as its label, in the second column.
        add(component, constraints(1, 1, modifier == Modifier.HORZ_EXPAND));
        row++;
    }
}
