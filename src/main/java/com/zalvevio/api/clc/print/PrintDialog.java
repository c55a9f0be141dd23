/*
 * Offers the given print settings as radio buttons in one button group, with the first one
 * selected. A caller reads the choice back through getSelectedSetting. The dialog's third button
 * is routed to previewPressed, which closes the dialog unless a subclass overrides it. The manager
 * and the page count are only stored for callers.
 */
package com.zalvevio.api.clc.print;

import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks what to print: one of the given print settings. The print button calls
 * {@link #confirmPressed()}, the preview button {@link #previewPressed()}.
 */
public class PrintDialog extends ClcDialog {

    private static final long serialVersionUID = 1L;
    private static final String[] SETTING_NAMES = { "Print visible area", "Print whole view", "Print page by page" };

    private final PrintSetting[] settings;
    private final JRadioButton[] buttons;
    private final WorkbenchManager manager;
    private final int numPages;

    public PrintDialog(Frame owner, PrintSetting[] settings, WorkbenchManager manager, String title, String text, int numPages) {
        super(owner, "Print", "Cancel", "Preview");
        this.settings = settings;
        this.manager = manager;
        this.numPages = numPages;
        setTitle(title);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        if (text != null && text.length() > 0) {
            panel.add(new JLabel(text), BorderLayout.NORTH);
        }
        JPanel choices = new JPanel(new GridLayout(0, 1));
        choices.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        ButtonGroup group = new ButtonGroup();
        buttons = new JRadioButton[settings.length];
        for (int i = 0; i < settings.length; i++) {
            String name = settings[i].toString();
            // A setting whose text is null or empty gets a fixed name by its index, with the index
            // capped at the last name: an index of 5 gives "Print page by page".
            if (name == null || name.length() == 0) {
                name = SETTING_NAMES[Math.min(settings[i].getIndex(), SETTING_NAMES.length - 1)];
            }
            // The first button starts selected, so the group always holds a choice when settings
            // are given.
            buttons[i] = new JRadioButton(name, i == 0);
            group.add(buttons[i]);
            choices.add(buttons[i]);
        }
        panel.add(choices, BorderLayout.CENTER);
        setComponent(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The print setting chosen. */
    public PrintSetting getSelectedSetting() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return settings[i];
            }
        }
        // Falls back to the first setting, or to CANVAS when the dialog was given no settings.
        return settings.length == 0 ? PrintSetting.CANVAS : settings[0];
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public int getNumPages() {
        return numPages;
    }

    @Override
    protected final void thirdPressed() {
        // thirdPressed is final, so subclasses change preview behaviour by overriding
        // previewPressed instead.
        previewPressed();
    }

    /** Called when the preview button is pressed; closes the dialog. */
    public void previewPressed() {
        dispose();
    }
}
