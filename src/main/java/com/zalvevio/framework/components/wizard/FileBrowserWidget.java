/*
 * Puts the inherited text field beside a Browse button in one panel. The button's chooser writes
 * the absolute path of the chosen file into the field; the chooser itself never writes the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.FileKey;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/** A field for a file name with a button that opens a file chooser. */
final class FileBrowserWidget extends TextFieldWidget {

    private final JPanel panel = new JPanel(new BorderLayout(3, 0));
    private final JButton browse = new JButton("Browse...");

    FileBrowserWidget(WizardState state, FileKey key) {
        super(state, key);
        panel.setOpaque(false);
        panel.add(field, BorderLayout.CENTER);
        panel.add(browse, BorderLayout.EAST);
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at the path currently in the field.
                JFileChooser chooser = new JFileChooser(field.getText());
                if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
                    field.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer container) {
        container.addLabeled(key.getShortDescription(), panel, WizardWidgetContainer.Modifier.HORZ_EXPAND);
    }

    @Override
    public void updateWidget() {
        super.updateWidget();
        // The button follows the state's enabled flag like the field does, so a disabled step
        // cannot change the path through the chooser.
        browse.setEnabled(state.isEnabled());
    }
}
