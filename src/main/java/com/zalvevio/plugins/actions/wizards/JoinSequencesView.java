/*
 * Wizard step for a sequence join that lists the join's sequences and reorders them with Move up
 * and Move down buttons. The panel is built once on the first getUI call, which also fills the
 * list through updateUI. Each move writes the new order back to the algorithm through commit at
 * once, so the join always holds the order shown.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.plugins.algorithms.SequenceJoin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The step of the join sequences wizard where the user puts the sequences in the order they
 * are joined in.
 */
public class JoinSequencesView extends ClcWizardStepView {
    /**
     * Holds Item wrappers in join order; move and commit read it.
     */
    private final DefaultListModel listModel = new DefaultListModel();
    private JPanel panel;
    private JList list;

    public JoinSequencesView(ClcWizardStepModel model) {
        super(model);
    }

    /**
     * Assumes the step model is an AlgorithmWizardStepModel whose algorithm is a SequenceJoin;
     * anything else throws ClassCastException.
     */
    private SequenceJoin getJoin() {
        return (SequenceJoin) ((AlgorithmWizardStepModel) getModel()).getAlgorithm();
    }

    public JComponent getUI() {
        // Built only once; later calls return the same panel.
        if (panel == null) {
            list = new JList(listModel);
            JButton up = new JButton("Move up");
            JButton down = new JButton("Move down");
            up.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    move(-1);
                }
            });
            down.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    move(1);
                }
            });
            JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
            buttons.add(up);
            buttons.add(down);
            JPanel east = new JPanel(new BorderLayout());
            east.add(buttons, BorderLayout.NORTH);
            panel = new JPanel(new BorderLayout(6, 6));
            panel.add(new JLabel("Order of the sequences in the joined sequence:"), BorderLayout.NORTH);
            panel.add(new JScrollPane(list), BorderLayout.CENTER);
            panel.add(east, BorderLayout.EAST);
            updateUI();
        }
        return panel;
    }

    /** Moves the selected sequence one place up (-1) or down (1). */
    void move(int step) {
        // The selected index is -1 when nothing is selected. Moving the last of three items down
        // gives target 3, out of range, so nothing happens.
        int index = list.getSelectedIndex();
        int target = index + step;
        if (index < 0 || target < 0 || target >= listModel.size()) {
            return;
        }
        // Removing and reinserting keeps every other item in order, e.g. [A, B, C] with B moved up
        // gives [B, A, C]; reselecting lets repeated clicks keep moving it.
        Object item = listModel.remove(index);
        listModel.add(target, item);
        list.setSelectedIndex(target);
        // Pushes the order at once, so the algorithm is current even if the wizard never calls
        // commit.
        commit();
    }

    public void updateUI() {
        // Cleared first so repeated calls do not duplicate items; a null list leaves it empty.
        listModel.clear();
        List<Sequence> sequences = getJoin().getSequences();
        if (sequences != null) {
            for (Sequence sequence : sequences) {
                listModel.addElement(new Item(sequence));
            }
        }
    }

    /**
     * Always returns true, so this step never blocks going on.
     */
    public boolean commit() {
        List<Sequence> order = new ArrayList<Sequence>();
        for (int i = 0; i < listModel.size(); i++) {
            order.add(((Item) listModel.get(i)).sequence);
        }
        getJoin().setNewOrder(order);
        return true;
    }

    /**
     * Wraps a sequence so the list shows its name, which JList takes from toString.
     */
    private static final class Item {
        final Sequence sequence;

        Item(Sequence sequence) {
            this.sequence = sequence;
        }

        @Override
        public String toString() {
            return sequence.getName();
        }
    }
}
