/*
 * Builds a side panel of controls bound to a SequenceLayoutModel and keeps the two in step. Each
 * control gets a small listener that writes its new state straight into the model, and updateUI
 * copies every model value back into the controls. The constructor calls updateUI once, after all
 * listeners are attached. The two number fields commit on Enter, or one second after the last
 * typed key through a Swing timer that each key restarts; text that does not parse is replaced by
 * the model's value. The listeners are static nested classes that read the controls through the
 * view's package-visible fields.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Side panel view of a {@link SequenceLayoutModel}: spacing, wrapping, strands, ticks and names.
 */
public class SequenceLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Holds every control in the order it is added; getComponent returns it as the panel shown.
     */
    private final StandardLayout panel;
    /**
     * The controls are package-visible so the nested listener classes can read their state.
     */
    final JComboBox<SpacingMode> spacingBox;
    final JRadioButton noWrapButton;
    final JRadioButton wrapButton;
    final JRadioButton autoWrapButton;
    final JTextField wrapLengthField;
    final JCheckBox isDoubleStrandedBox;
    final JCheckBox isTickedBox;
    final JCheckBox ticksOnPositiveStrandBox;
    final JTextField tickStartField;
    final JCheckBox namesHideBox;
    final JCheckBox namesLockBox;
    final JCheckBox numbersLockBox;
    final JComboBox<String> sequenceFormatterBox;
    final JCheckBox showDotsBox;
    final JCheckBox showMarksBox;

    public SequenceLayoutView(SequenceLayoutModel model) {
        super(model);
        panel = new StandardLayout();

        // The box lists the spacing modes in the order of SpacingMode.VALUES.
        spacingBox = new JComboBox<SpacingMode>(SpacingMode.VALUES.toArray(new SpacingMode[0]));
        // The selection is set before the listener is added, so this first selection does not
        // write the mode back into the model.
        spacingBox.setSelectedItem(model.getSpacingMode());
        spacingBox.addItemListener(new SpacingModeListener(this, model));
        panel.addComp(spacingBox);

        // The timer is made without a listener because its listener needs the timer itself in
        // order to stop it. A Swing timer repeats by default, so the stop in WrapTimerListener is
        // what makes a pause in typing commit only once.
        Timer wrapTimer = new Timer(1000, null);
        wrapTimer.addActionListener(new WrapTimerListener(this, wrapTimer));
        noWrapButton = new JRadioButton("No wrap");
        wrapButton = new JRadioButton("Fixed wrap");
        autoWrapButton = new JRadioButton("Auto wrap");
        // The group keeps at most one of the three wrap buttons selected.
        ButtonGroup group = new ButtonGroup();
        group.add(noWrapButton);
        group.add(wrapButton);
        group.add(autoWrapButton);
        // One listener serves all three buttons; it reads which button is selected rather than
        // looking at the event's source.
        WrapModeListener wrapModeListener = new WrapModeListener(this, wrapTimer, model);
        noWrapButton.addActionListener(wrapModeListener);
        wrapButton.addActionListener(wrapModeListener);
        autoWrapButton.addActionListener(wrapModeListener);
        wrapLengthField = new JTextField(String.valueOf(model.getWrapLength()), 5);
        // Enter commits the typed length at once, without waiting for the timer.
        wrapLengthField.addActionListener(new WrapLengthFieldListener(this));
        // Every typed key restarts the one-second delay, so typing 1, 2 and 0 in quick succession
        // commits 120 once, one second after the last key.
        wrapLengthField.addKeyListener(new WrapLengthKeyListener(this, wrapTimer));
        // The buttons are placed as no wrap, auto wrap, fixed wrap; the group does not depend on
        // this order.
        panel.addComp(noWrapButton);
        panel.addComp(autoWrapButton);
        panel.addComp(wrapButton);
        panel.addComp(wrapLengthField);

        isDoubleStrandedBox = new JCheckBox("Double stranded");
        isDoubleStrandedBox.addItemListener(new DoubleStrandedListener(this, model));
        panel.addComp(isDoubleStrandedBox);

        // The first-tick field uses the same delayed-commit scheme with its own timer, which the
        // plus-strand box also stops.
        Timer tickTimer = new Timer(1000, null);
        tickTimer.addActionListener(new TickTimerListener(this, tickTimer));
        isTickedBox = new JCheckBox("Numbers on sequences");
        isTickedBox.addItemListener(new TickedListener(this, model));
        ticksOnPositiveStrandBox = new JCheckBox("Numbers on plus strand");
        // This listener is given the tick timer so that toggling the box cancels a pending commit
        // of a typed tick start.
        ticksOnPositiveStrandBox.addItemListener(new TicksOnPositiveStrandListener(this, tickTimer, model));
        tickStartField = new JTextField(String.valueOf(model.getTickStart()), 5);
        tickStartField.addActionListener(new TickStartFieldListener(this));
        tickStartField.addKeyListener(new TickStartKeyListener(this, tickTimer));
        panel.addComp(isTickedBox);
        panel.addComp(ticksOnPositiveStrandBox);
        panel.addComp(tickStartField);

        namesHideBox = new JCheckBox("Hide labels");
        namesHideBox.addItemListener(new HideNamesListener(this, model));
        namesLockBox = new JCheckBox("Lock labels");
        namesLockBox.addItemListener(new LockNamesListener(this, model));
        numbersLockBox = new JCheckBox("Lock numbers");
        numbersLockBox.addItemListener(new LockNumbersListener(this, model));
        panel.addComp(namesHideBox);
        panel.addComp(namesLockBox);
        panel.addComp(numbersLockBox);

        // Item i of the box is the text of formatter i in getFormatters, and the model stores the
        // selected index, so the two lists must stay in the same order.
        sequenceFormatterBox = new JComboBox<String>();
        for (SequenceNameFormatter f : model.getFormatters()) {
            sequenceFormatterBox.addItem(String.valueOf(f));
        }
        // The listener is added after the box is filled, so the automatic selection of the first
        // added item does not reach the model.
        sequenceFormatterBox.addItemListener(new SequenceFormatterListener(this, model));
        panel.addComp(sequenceFormatterBox);

        showDotsBox = new JCheckBox("Show dots");
        showDotsBox.addItemListener(new ShowDotsListener(this, model));
        showMarksBox = new JCheckBox("Show marks");
        showMarksBox.addItemListener(new ShowMarksListener(this, model));
        panel.addComp(showDotsBox);
        panel.addComp(showMarksBox);

        // Now that every listener is attached, a check box or combo box whose state changes here
        // also calls its item listener, which writes the value the model already holds.
        updateUI(model);
    }

    private SequenceLayoutModel layoutModel() {
        return (SequenceLayoutModel) getModel();
    }

    /** Reads the wrap length field into the model; an invalid entry restores the model's value. */
    void setWrapLength() {
        try {
            // For example " 60 " is trimmed and stored as 60. Zero or negative numbers parse and
            // are passed on; any range check is up to the model.
            layoutModel().setWrapLength(Integer.parseInt(wrapLengthField.getText().trim()));
        } catch (NumberFormatException e) {
            // For example "6x" fails to parse, and the field is reset to the model's current wrap
            // length.
            wrapLengthField.setText(String.valueOf(layoutModel().getWrapLength()));
        }
    }

    /** Reads the first tick number into the model; an invalid entry restores the model's value. */
    void setTickStart() {
        try {
            // Same rule as setWrapLength: for example "-5" is stored as -5, while "abc" puts the
            // model's tick start back into the field.
            layoutModel().setTickStart(Integer.parseInt(tickStartField.getText().trim()));
        } catch (NumberFormatException e) {
            tickStartField.setText(String.valueOf(layoutModel().getTickStart()));
        }
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    /**
     * Setting radio buttons here raises no action event, so WrapModeListener is not called. The
     * check boxes and combo boxes do call their item listeners when their state changes. The two
     * text fields are overwritten, which discards any typed text not yet committed.
     */
    public void updateUI(SidePanelModel m) {
        SequenceLayoutModel model = (SequenceLayoutModel) m;
        spacingBox.setSelectedItem(model.getSpacingMode());
        // Only the button whose constant equals the model's wrap mode is set true, and the group
        // clears the others.
        noWrapButton.setSelected(model.getWrapMode() == SequenceLayoutModel.NO_WRAP);
        wrapButton.setSelected(model.getWrapMode() == SequenceLayoutModel.FIXED_WRAP);
        autoWrapButton.setSelected(model.getWrapMode() == SequenceLayoutModel.AUTO_WRAP);
        wrapLengthField.setText(String.valueOf(model.getWrapLength()));
        isDoubleStrandedBox.setSelected(model.isDoubleStranded());
        isTickedBox.setSelected(model.isTicked());
        ticksOnPositiveStrandBox.setSelected(model.isTicksOnPositiveStrand());
        tickStartField.setText(String.valueOf(model.getTickStart()));
        namesHideBox.setSelected(model.isNamesHidden());
        namesLockBox.setSelected(model.isNamesLocked());
        numbersLockBox.setSelected(model.isNumbersLocked());
        // The model's formatter index must lie within the box's item list, or be -1; JComboBox
        // rejects any other index with an IllegalArgumentException.
        sequenceFormatterBox.setSelectedIndex(model.getSequenceFormatter());
        showDotsBox.setSelected(model.showAlignmentDots());
        showMarksBox.setSelected(model.isShowMark());
    }

    static class SpacingModeListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // Only the selection half of a change is acted on, so the deselected old mode is never
            // written.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                this.model.setSpacingMode((SpacingMode)e.getItem());
            }
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        SpacingModeListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class WrapLengthFieldListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            this.view.setWrapLength();
        }

        final SequenceLayoutView view;

        WrapLengthFieldListener(final SequenceLayoutView view) {
            this.view = view;
        }
    }

    static class WrapModeListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            // The model's shared flag is read once, so all branches of this call see the same
            // value.
            final boolean flag = SequenceLayoutModel.flag;
            // Cancels any pending delayed commit of a typed wrap length, so only the mode change
            // reaches the model from this click.
            this.wrapTimer.stop();
            // With the flag clear, the fixed button is tested first, then the auto button, and
            // otherwise the mode becomes NO_WRAP. For example, clicking Auto wrap finds the fixed
            // button unselected and the auto button selected, so the mode becomes AUTO_WRAP and
            // the method returns.
            boolean selected = this.view.wrapButton.isSelected();
            if(!flag) {
                if(selected) {
                    this.model.setWrapMode(SequenceLayoutModel.FIXED_WRAP);
                    return;
                }
                selected = this.view.autoWrapButton.isSelected();
            }
            if(selected) {
                this.model.setWrapMode(SequenceLayoutModel.AUTO_WRAP);
                if(!flag) {
                    return;
                }
            }
            this.model.setWrapMode(SequenceLayoutModel.NO_WRAP);
        }

        final SequenceLayoutView view;
        final Timer wrapTimer;
        final SequenceLayoutModel model;

        WrapModeListener(final SequenceLayoutView view, final Timer wrapTimer, final SequenceLayoutModel model) {
            this.view = view;
            this.wrapTimer = wrapTimer;
            this.model = model;
        }
    }

    static class WrapTimerListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            // The timer is stopped before committing so that a repeating timer commits once per
            // pause in typing.
            this.wrapTimer.stop();
            this.view.setWrapLength();
        }

        final SequenceLayoutView view;
        final Timer wrapTimer;

        WrapTimerListener(final SequenceLayoutView view, final Timer wrapTimer) {
            this.view = view;
            this.wrapTimer = wrapTimer;
        }
    }

    static class WrapLengthKeyListener extends KeyAdapter
    {

        @Override
        public void keyTyped(KeyEvent e) {
            final boolean flag = SequenceLayoutModel.flag;
            // a running timer is restarted, an idle one started
            if(!flag && this.wrapTimer.isRunning()) {
                this.wrapTimer.restart();
                return;
            }
            this.wrapTimer.start();
        }

        final SequenceLayoutView view;
        final Timer wrapTimer;

        WrapLengthKeyListener(final SequenceLayoutView view, final Timer wrapTimer) {
            this.view = view;
            this.wrapTimer = wrapTimer;
        }
    }

    static class DoubleStrandedListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // The box's current state is read rather than the event, so a selected and a
            // deselected event both store the box as it now is.
            this.model.setDoubleStranded(this.view.isDoubleStrandedBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        DoubleStrandedListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class TickedListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            this.model.setTicked(this.view.isTickedBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        TickedListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class TickStartFieldListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            this.view.setTickStart();
        }

        final SequenceLayoutView view;

        TickStartFieldListener(final SequenceLayoutView view) {
            this.view = view;
        }
    }

    static class TicksOnPositiveStrandListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // Cancels a pending commit of a typed tick start. The typed text stays in the field
            // until Enter is pressed or updateUI rewrites it.
            this.tickTimer.stop();
            this.model.setTicksOnPositiveStrand(this.view.ticksOnPositiveStrandBox.isSelected());
        }

        final SequenceLayoutView view;
        final Timer tickTimer;
        final SequenceLayoutModel model;

        TicksOnPositiveStrandListener(final SequenceLayoutView view, final Timer tickTimer, final SequenceLayoutModel model) {
            this.view = view;
            this.tickTimer = tickTimer;
            this.model = model;
        }
    }

    static class TickTimerListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            // The timer is stopped first, just as for the wrap length, so each pause in typing
            // commits the tick start once.
            this.tickTimer.stop();
            this.view.setTickStart();
        }

        final SequenceLayoutView view;
        final Timer tickTimer;

        TickTimerListener(final SequenceLayoutView view, final Timer tickTimer) {
            this.view = view;
            this.tickTimer = tickTimer;
        }
    }

    static class TickStartKeyListener extends KeyAdapter
    {

        @Override
        public void keyTyped(KeyEvent e) {
            final boolean flag = SequenceLayoutModel.flag;
            // a running timer is restarted, an idle one started
            if(!flag && this.tickTimer.isRunning()) {
                this.tickTimer.restart();
                return;
            }
            this.tickTimer.start();
        }

        final SequenceLayoutView view;
        final Timer tickTimer;

        TickStartKeyListener(final SequenceLayoutView view, final Timer tickTimer) {
            this.view = view;
            this.tickTimer = tickTimer;
        }
    }

    static class HideNamesListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // Each toggle of the box, on or off, stores its current state in the model.
            this.model.setHideNames(this.view.namesHideBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        HideNamesListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class LockNamesListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            this.model.setLockNames(this.view.namesLockBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        LockNamesListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class LockNumbersListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            this.model.setLockNumbers(this.view.numbersLockBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        LockNumbersListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class SequenceFormatterListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // This runs for both the deselection and the selection event of a change, and stores
            // the box's current index rather than the event's item.
            this.model.setSequenceFormatter(this.view.sequenceFormatterBox.getSelectedIndex());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        SequenceFormatterListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class ShowDotsListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            // Each toggle stores the box's current state as the model's alignment-dots setting.
            this.model.setShowAlignmentDots(this.view.showDotsBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        ShowDotsListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }

    static class ShowMarksListener implements ItemListener
    {

        public void itemStateChanged(ItemEvent e) {
            this.model.setShowMark(this.view.showMarksBox.isSelected());
        }

        final SequenceLayoutView view;
        final SequenceLayoutModel model;

        ShowMarksListener(final SequenceLayoutView view, final SequenceLayoutModel model) {
            this.view = view;
            this.model = model;
        }
    }
}
