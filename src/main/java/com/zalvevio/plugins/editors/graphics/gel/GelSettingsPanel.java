package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The side panel of the gel view: band and gel colours, the vertical scale, and the marker lane
 * (a standard ladder, or sizes typed in).
 */
public class GelSettingsPanel extends SidePanelView {

    private static final long serialVersionUID = 1L;

    /** Chooses one of the standard ladders. */
    static final class LadderChooser extends JComboBox<String> {
        private static final long serialVersionUID = 1L;

        LadderChooser() {
            super(GelEditor.LADDERS.keySet().toArray(new String[0]));
        }

        String getChoice() {
            return (String) getSelectedItem();
        }
    }

    final GelEditor editor;
    final GelEditor.ViewSettings gelView;
    final JSlider slider;
    final JCheckBox optionCheckBox;
    final LadderChooser chooser;
    final JCheckBox textCheckBox;
    final JTextField textField;
    private final StandardLayout panel;
    private boolean updating;

    public GelSettingsPanel(GelEditor editor, GelEditor.ViewSettings settings) {
        super(settings);
        this.editor = editor;
        this.gelView = settings;
        panel = new StandardLayout();

        panel.addComp(new JLabel("Band colour"));
        panel.addComp(new IClosure2(this, settings.getForegroundColor(), "Band colour", editor.getManager()));
        panel.addComp(new JLabel("Gel colour"));
        panel.addComp(new IClosure5(this, settings.getBackgroundColor(), "Gel colour", editor.getManager()));

        slider = new JSlider(20, 300, settings.getSliderValue());
        slider.addChangeListener(new IClosure0(this));
        panel.addComp(new JLabel("Scale"));
        panel.addComp(slider);

        optionCheckBox = new JCheckBox("Show marker", settings.isOptionSelected());
        optionCheckBox.addActionListener(new IClosure6(this));
        chooser = new LadderChooser();
        chooser.setSelectedItem(settings.getChoice());
        chooser.addActionListener(new IClosure8(this));
        panel.addComp(optionCheckBox);
        panel.addComp(chooser);

        Timer markerTimer = new Timer(1000, null);
        markerTimer.setRepeats(false);
        markerTimer.addActionListener(new IClosure9(this, markerTimer));
        textCheckBox = new JCheckBox("Marker sizes", settings.isTextEnabled());
        textCheckBox.addActionListener(new IClosure7(this));
        textField = new JTextField(settings.getMarkerText(), 12);
        textField.addKeyListener(new IClosure3(this, markerTimer));
        textField.addActionListener(new IClosure(this));
        panel.addComp(textCheckBox);
        panel.addComp(textField);
        updateControls();
    }

    /** Enables the marker controls that apply. */
    void updateControls() {
        boolean markers = optionCheckBox.isSelected();
        chooser.setEnabled(markers && !textCheckBox.isSelected());
        textCheckBox.setEnabled(markers);
        textField.setEnabled(markers && textCheckBox.isSelected());
    }

    /** Hands the marker settings to the view, which draws the gel again. */
    void refresh() {
        if (updating) {
            return;
        }
        gelView.setOptionSelected(optionCheckBox.isSelected());
        gelView.setChoice(chooser.getChoice());
        gelView.setTextEnabled(textCheckBox.isSelected());
        gelView.setMarkerText(textField.getText());
        updateControls();
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    public void updateUI(SidePanelModel model) {
        if (slider == null) {
            return;
        }
        updating = true;
        slider.setValue(gelView.getSliderValue());
        optionCheckBox.setSelected(gelView.isOptionSelected());
        chooser.setSelectedItem(gelView.getChoice());
        textCheckBox.setSelected(gelView.isTextEnabled());
        if (!textField.getText().equals(gelView.getMarkerText())) {
            textField.setText(gelView.getMarkerText());
        }
        updateControls();
        updating = false;
    }
}
