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

/**
 * Side panel view of a {@link SequenceLayoutModel}: spacing, wrapping, strands, ticks and names.
 */
public class SequenceLayoutView extends SidePanelView {

    private static final long serialVersionUID = 1L;

    private final StandardLayout panel;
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

        spacingBox = new JComboBox<SpacingMode>(SpacingMode.VALUES.toArray(new SpacingMode[0]));
        spacingBox.setSelectedItem(model.getSpacingMode());
        spacingBox.addItemListener(new SequenceLayoutViewClosure(this, model));
        panel.addComp(spacingBox);

        Timer wrapTimer = new Timer(1000, null);
        wrapTimer.addActionListener(new SequenceLayoutViewClosure4(this, wrapTimer));
        noWrapButton = new JRadioButton("No wrap");
        wrapButton = new JRadioButton("Fixed wrap");
        autoWrapButton = new JRadioButton("Auto wrap");
        ButtonGroup group = new ButtonGroup();
        group.add(noWrapButton);
        group.add(wrapButton);
        group.add(autoWrapButton);
        SequenceLayoutViewClosure3 wrapModeListener = new SequenceLayoutViewClosure3(this, wrapTimer, model);
        noWrapButton.addActionListener(wrapModeListener);
        wrapButton.addActionListener(wrapModeListener);
        autoWrapButton.addActionListener(wrapModeListener);
        wrapLengthField = new JTextField(String.valueOf(model.getWrapLength()), 5);
        wrapLengthField.addActionListener(new SequenceLayoutViewClosure2(this));
        wrapLengthField.addKeyListener(new SequenceLayoutViewClosure5(this, wrapTimer));
        panel.addComp(noWrapButton);
        panel.addComp(autoWrapButton);
        panel.addComp(wrapButton);
        panel.addComp(wrapLengthField);

        isDoubleStrandedBox = new JCheckBox("Double stranded");
        isDoubleStrandedBox.addItemListener(new SequenceLayoutViewClosure6(this, model));
        panel.addComp(isDoubleStrandedBox);

        Timer tickTimer = new Timer(1000, null);
        tickTimer.addActionListener(new SequenceLayoutViewClosure10(this, tickTimer));
        isTickedBox = new JCheckBox("Numbers on sequences");
        isTickedBox.addItemListener(new SequenceLayoutViewClosure7(this, model));
        ticksOnPositiveStrandBox = new JCheckBox("Numbers on plus strand");
        ticksOnPositiveStrandBox.addItemListener(new SequenceLayoutViewClosure9(this, tickTimer, model));
        tickStartField = new JTextField(String.valueOf(model.getTickStart()), 5);
        tickStartField.addActionListener(new SequenceLayoutViewClosure8(this));
        tickStartField.addKeyListener(new SequenceLayoutViewClosure11(this, tickTimer));
        panel.addComp(isTickedBox);
        panel.addComp(ticksOnPositiveStrandBox);
        panel.addComp(tickStartField);

        namesHideBox = new JCheckBox("Hide labels");
        namesHideBox.addItemListener(new SequenceLayoutViewClosure12(this, model));
        namesLockBox = new JCheckBox("Lock labels");
        namesLockBox.addItemListener(new SequenceLayoutViewClosure13(this, model));
        numbersLockBox = new JCheckBox("Lock numbers");
        numbersLockBox.addItemListener(new SequenceLayoutViewClosure14(this, model));
        panel.addComp(namesHideBox);
        panel.addComp(namesLockBox);
        panel.addComp(numbersLockBox);

        sequenceFormatterBox = new JComboBox<String>();
        for (SequenceNameFormatter f : model.getFormatters()) {
            sequenceFormatterBox.addItem(String.valueOf(f));
        }
        sequenceFormatterBox.addItemListener(new SequenceLayoutViewClosure15(this, model));
        panel.addComp(sequenceFormatterBox);

        showDotsBox = new JCheckBox("Show dots");
        showDotsBox.addItemListener(new SequenceLayoutViewClosure16(this, model));
        showMarksBox = new JCheckBox("Show marks");
        showMarksBox.addItemListener(new SequenceLayoutViewClosure17(this, model));
        panel.addComp(showDotsBox);
        panel.addComp(showMarksBox);

        updateUI(model);
    }

    private SequenceLayoutModel layoutModel() {
        return (SequenceLayoutModel) getModel();
    }

    /** Reads the wrap length field into the model; an invalid entry restores the model's value. */
    void setWrapLength() {
        try {
            layoutModel().setWrapLength(Integer.parseInt(wrapLengthField.getText().trim()));
        } catch (NumberFormatException e) {
            wrapLengthField.setText(String.valueOf(layoutModel().getWrapLength()));
        }
    }

    /** Reads the first tick number into the model; an invalid entry restores the model's value. */
    void setTickStart() {
        try {
            layoutModel().setTickStart(Integer.parseInt(tickStartField.getText().trim()));
        } catch (NumberFormatException e) {
            tickStartField.setText(String.valueOf(layoutModel().getTickStart()));
        }
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel m) {
        SequenceLayoutModel model = (SequenceLayoutModel) m;
        spacingBox.setSelectedItem(model.getSpacingMode());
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
        sequenceFormatterBox.setSelectedIndex(model.getSequenceFormatter());
        showDotsBox.setSelected(model.showAlignmentDots());
        showMarksBox.setSelected(model.isShowMark());
    }
}
