package com.zalvevio.api.free.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that lays out components in rows: a single component across the row, or a label and a
 * component side by side.
 */
public class StandardLayout extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The component fills the row across. */
    public static final int FILL_ACROSS = 1;
    /** The component keeps its preferred width. */
    public static final int FILL_NONE = 0;

    /**
     * Pixels per indent step; indent 2 gives a left inset of 2 + 2 * 15 = 32.
     */
    private static final int INDENT = 15;
    /**
     * The next free row; every add moves to a new row, and removeAll sets it back to 0.
     */
    private int row = 0;

    public StandardLayout() {
        super(new GridBagLayout());
        setOpaque(false);
    }

    private GridBagConstraints constraints(int x, int width, int fill, int indent) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = row;
        c.gridwidth = width;
        // Weight 1 lets a filling component take the extra width; the others keep their preferred
        // width.
        c.weightx = fill == FILL_ACROSS ? 1 : 0;
        c.fill = fill == FILL_ACROSS ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2 + indent * INDENT, 2, 2);
        return c;
    }

    /** Adds a component on a row of its own, filling the row. */
    public void addComp(JComponent component) {
        // A gridwidth of 2 spans both the label column and the component column.
        add(component, constraints(0, 2, FILL_ACROSS, 0));
        row++;
    }

    /** Adds a component on a row of its own, filling the row or at its preferred width. */
    public void addComp(JComponent component, int fill) {
        add(component, constraints(0, 2, fill, 0));
        row++;
    }

    /** Adds a component on a row of its own, indented by the given number of steps. */
    public void addCompWithIndent(JComponent component, int indent) {
        add(component, constraints(0, 2, FILL_ACROSS, indent));
        row++;
    }

    /** Adds a label and a component on one row. */
    public void addComps(JComponent label, JComponent component) {
        addComps(label, component, FILL_NONE);
    }

    public void addComps(JComponent label, JComponent component, int fill) {
        add(label, constraints(0, 1, FILL_NONE, 0));
        add(component, constraints(1, 1, fill, 0));
        row++;
    }

    @Override
    public void removeAll() {
        super.removeAll();
        row = 0;
    }
}
