/*
 * Builds the gel view's side panel from two colour pickers, a scale slider, a marker check box
 * with a ladder chooser, and a marker-sizes check box with a text field. User actions write into
 * the shared GelEditor.ViewSettings, whose events make the editor rebuild the gel. updateUI copies
 * the model back into the controls with the updating flag set, so that refresh ignores the control
 * events those copies raise. Typed sizes reach the model one second after the last key through a
 * single non-repeating Timer, or at once on Enter.
 */
package com.zalvevio.plugins.editors.graphics.gel;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The side panel of the gel view: band and gel colours, the vertical scale, and the marker lane
 * (a standard ladder, or sizes typed in).
 */
public class GelSettingsPanel extends SidePanelView {

    private static final long serialVersionUID = 1L;

    /** Chooses one of the standard ladders. */
    static final class LadderChooser extends JComboBox<String> {
        private static final long serialVersionUID = 1L;

        /**
         * The items come in LADDERS order, so the first is the model's default ladder.
         */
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
    /**
     * This is true only while updateUI writes model values into the controls; refresh returns
     * early then, so those writes are not echoed back into the model.
     */
    private boolean updating;

    public GelSettingsPanel(GelEditor editor, GelEditor.ViewSettings settings) {
        super(settings);
        this.editor = editor;
        this.gelView = settings;
        panel = new StandardLayout();

        panel.addComp(new JLabel("Band colour"));
        panel.addComp(new BandColourPicker(this, settings.getForegroundColor(), "Band colour", editor.getManager()));
        panel.addComp(new JLabel("Gel colour"));
        panel.addComp(new GelColourPicker(this, settings.getBackgroundColor(), "Gel colour", editor.getManager()));

        // The scale is offered from 20 to 300 percent, starting at the model's value.
        slider = new JSlider(20, 300, settings.getSliderValue());
        slider.addChangeListener(new ScaleSliderListener(this));
        panel.addComp(new JLabel("Scale"));
        panel.addComp(slider);

        optionCheckBox = new JCheckBox("Show marker", settings.isOptionSelected());
        optionCheckBox.addActionListener(new ShowMarkerListener(this));
        chooser = new LadderChooser();
        chooser.setSelectedItem(settings.getChoice());
        chooser.addActionListener(new LadderChoiceListener(this));
        panel.addComp(optionCheckBox);
        panel.addComp(chooser);

        // One single-shot timer is shared: the key listener starts or restarts it, and its action
        // listener applies the text.
        Timer markerTimer = new Timer(1000, null);
        markerTimer.setRepeats(false);
        markerTimer.addActionListener(new MarkerTimerListener(this, markerTimer));
        textCheckBox = new JCheckBox("Marker sizes", settings.isTextEnabled());
        textCheckBox.addActionListener(new MarkerSizesListener(this));
        textField = new JTextField(settings.getMarkerText(), 12);
        textField.addKeyListener(new MarkerTextKeyListener(this, markerTimer));
        textField.addActionListener(new MarkerTextEnterListener(this));
        panel.addComp(textCheckBox);
        panel.addComp(textField);
        // This sets the enabled states to match the initial settings.
        updateControls();
    }

    /** Enables the marker controls that apply. */
    void updateControls() {
        // The chooser is enabled only when markers are on and typed sizes are off; the text field
        // is enabled only when both are on.
        boolean markers = optionCheckBox.isSelected();
        chooser.setEnabled(markers && !textCheckBox.isSelected());
        textCheckBox.setEnabled(markers);
        textField.setEnabled(markers && textCheckBox.isSelected());
    }

    /** Hands the marker settings to the view, which draws the gel again. */
    void refresh() {
        // setOptionSelected and setChoice fire nothing, and setTextEnabled fires only on a change,
        // but setMarkerText always fires. So every refresh that gets past this check ends in a
        // GelLaneChangedEvent and a rebuild.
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
        // Nothing is done until the controls exist.
        if (slider == null) {
            return;
        }
        updating = true;
        slider.setValue(gelView.getSliderValue());
        optionCheckBox.setSelected(gelView.isOptionSelected());
        chooser.setSelectedItem(gelView.getChoice());
        textCheckBox.setSelected(gelView.isTextEnabled());
        // The field is rewritten only when its text differs from the model's, so text that already
        // matches is left alone.
        if (!textField.getText().equals(gelView.getMarkerText())) {
            textField.setText(gelView.getMarkerText());
        }
        updateControls();
        updating = false;
    }

    private static final class MarkerTextEnterListener implements ActionListener {

        final GelSettingsPanel panel;

        MarkerTextEnterListener(GelSettingsPanel panel) {
            super();
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            // Enter applies the typed sizes at once; a timer still pending will run refresh again
            // later with the same text.
            panel.refresh();
        }
    }

    private static final class ScaleSliderListener implements ChangeListener {

        final GelSettingsPanel panel;

        ScaleSliderListener(GelSettingsPanel panel) {
            super();
            this.panel = panel;
        }

        public void stateChanged(ChangeEvent e) {
            // setSliderValue fires only on a change, so when updateUI sets the slider to the
            // model's own value, no second rebuild follows.
            panel.gelView.setSliderValue(panel.slider.getValue());
        }

    }

    private static final class BandColourPicker extends ColorPickerLabel {

        private static final long serialVersionUID = -5617271151466206315L;
        final GelSettingsPanel panel;

        BandColourPicker(GelSettingsPanel panel, Color fooreground,
                  String title, WorkbenchManager cf) {
            super(fooreground, title, cf);
            this.panel = panel;
        }

        @Override
        protected void colorChosen(Color c) {
            // This colour is also the marker colour, through GelEditor.getMarkerColor.
            panel.gelView.setForegroundColor(c);
        }
    }

    private static final class MarkerTextKeyListener extends KeyAdapter {

        final GelSettingsPanel panel;
        final Timer markerTimer;

        MarkerTextKeyListener(GelSettingsPanel panel, Timer markerTimer) {
            super();
            this.panel = panel;
            this.markerTimer = markerTimer;
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // While the flag is 0, a key typed with the timer already running restarts its
            // one-second wait, so the text is applied one second after the last key; otherwise the
            // timer is started.
            int flag = GelEditor.flag;
            if (flag == 0) {
                if (markerTimer.isRunning()) {
                    markerTimer.restart();
                    if (flag == 0) {
                        return;
                    }
                }
            }
            markerTimer.start();
        }
    }

    private static final class GelColourPicker extends ColorPickerLabel {

        private static final long serialVersionUID = 8695581453850545521L;
        final GelSettingsPanel panel;

        GelColourPicker(GelSettingsPanel panel, Color backgroundColor,
                  String title, WorkbenchManager cf) {
            super(backgroundColor, title, cf);
            this.panel = panel;
        }

        @Override
        protected void colorChosen(Color c) {
            // Like the band colour, this fires on every pick and so redraws the gel.
            panel.gelView.setBackgroundColor(c);
        }
    }

    private static final class ShowMarkerListener implements ActionListener {

        final GelSettingsPanel panel;

        ShowMarkerListener(GelSettingsPanel panel) {
            super();
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            // Option and choice are written first, then refresh writes all four marker settings,
            // and the setMarkerText call at its end fires the event that rebuilds the gel.
            panel.gelView.setOptionSelected(panel.optionCheckBox.isSelected());
            panel.gelView.setChoice(panel.chooser.getChoice());
            panel.updateControls();
            panel.refresh();
        }
    }

    private static final class MarkerSizesListener implements ActionListener {

        final GelSettingsPanel panel;

        MarkerSizesListener(GelSettingsPanel panel) {
            super();
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            // Only this setting is written, and it fires an event only if it changed. Selecting
            // all the text and focusing the field let the user type over the sizes at once.
            panel.gelView.setTextEnabled(panel.textCheckBox.isSelected());
            panel.textField.setSelectionStart(0);
            panel.textField.setSelectionEnd(panel.textField.getText().length());
            panel.textField.requestFocus();
        }

    }

    private static final class LadderChoiceListener implements ActionListener {

        final GelSettingsPanel panel;

        LadderChoiceListener(GelSettingsPanel panel) {
            super();
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e) {
            // These are the same steps as in ShowMarkerListener, so a new ladder shows at once
            // through the event raised in refresh.
            panel.gelView.setOptionSelected(panel.optionCheckBox.isSelected());
            panel.gelView.setChoice(panel.chooser.getChoice());
            panel.updateControls();
            panel.refresh();
        }
    }

    private static final class MarkerTimerListener implements ActionListener {

        final GelSettingsPanel panel;
        final Timer markerTimer;

        MarkerTimerListener(GelSettingsPanel panel, Timer markerTimer) {
            super();
            this.panel = panel;
            this.markerTimer = markerTimer;
        }

        public void actionPerformed(ActionEvent e) {
            // This runs once after a one-second pause in typing and hands the current text to the
            // view through refresh.
            markerTimer.stop();
            panel.refresh();
        }
    }
}
