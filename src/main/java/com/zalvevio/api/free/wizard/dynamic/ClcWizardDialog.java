/*
 * A modal dialog that drives a wizard model. Previous, Next and Finish call the model, and the
 * dialog shows the model's current step again only when the call succeeds. Changes the model
 * reports refresh only the buttons' enabled states and the default button. Cancel and the window's
 * close button both cancel the model before disposing the dialog.
 */
package com.zalvevio.api.free.wizard.dynamic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/** The window a wizard is shown in: the current step with Previous, Next, Finish and Cancel. */
public class ClcWizardDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final ClcWizardModel model;
    private final JLabel descriptionLabel = new JLabel();
    private final JPanel stepPanel = new JPanel(new BorderLayout());
    private final JButton previousButton = new JButton("Previous");
    private final JButton nextButton = new JButton("Next");
    private final JButton finishButton = new JButton("Finish");
    private final JButton cancelButton = new JButton("Cancel");
    /**
     * The step whose view is in the panel; it can be null when the model has no current step.
     */
    private ClcWizardStepModel shownStep;

    public ClcWizardDialog(Frame owner, ClcWizardModel model) {
        super(owner, model.getName(), true);
        this.model = model;
        // Closing the window is routed through cancel so the model is always told; the default
        // close would only hide the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(Font.BOLD));
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        stepPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(descriptionLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(stepPanel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The step is shown again only when the model moved; otherwise the current view
                // stays.
                if (ClcWizardDialog.this.model.goBack()) {
                    showStep();
                }
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (ClcWizardDialog.this.model.goNext()) {
                    showStep();
                }
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog closes only when the model accepts finishing; otherwise it stays open
                // on the same step.
                if (ClcWizardDialog.this.model.tryFinish()) {
                    dispose();
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        // A step change from the model refreshes only the buttons; the shown view is replaced only
        // by showStep after Previous or Next.
        model.addListener(new ClcWizardListenerAdapter() {
            @Override
            public void stepChanged(ClcWizardStepModel step) {
                updateButtons();
            }
        });
        showStep();
        // The dialog is at least 500 by 350 pixels, whatever the step's preferred size is.
        setMinimumSize(new Dimension(500, 350));
        pack();
        setLocationRelativeTo(owner);
    }

    private void cancel() {
        model.cancel();
        dispose();
    }

    private void showStep() {
        ClcWizardStepModel step = model.getCurrentStep();
        // The old step's UI is removed first, so only one view is in the panel at a time.
        stepPanel.removeAll();
        shownStep = step;
        if (step != null) {
            String description = step.getShortDescription();
            // A single space keeps the description label at its height when the step has no
            // description.
            descriptionLabel.setText(description == null ? " " : description);
            ClcWizardStepView view = step.getView();
            if (view != null) {
                JComponent ui = view.getUI();
                if (ui != null) {
                    stepPanel.add(ui, BorderLayout.CENTER);
                }
                // The view is refreshed after its component is in the panel, and even when it has
                // no component.
                view.updateUI();
            }
        }
        updateButtons();
        // The panel is already visible when the step changes, so it must be laid out and painted
        // again to show the new component.
        stepPanel.revalidate();
        stepPanel.repaint();
    }

    private void updateButtons() {
        previousButton.setEnabled(model.canGoBack());
        nextButton.setEnabled(model.canGoNext());
        finishButton.setEnabled(model.canFinish());
        // Enter presses Finish while finishing is possible and Next otherwise.
        getRootPane().setDefaultButton(model.canFinish() ? finishButton : nextButton);
    }

    /** The step shown in the dialog. */
    public ClcWizardStepModel getShownStep() {
        return shownStep;
    }
}
