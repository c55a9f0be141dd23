/*
 * A row built once whose content comes from the process field: setProcess swaps the process and
 * refresh rereads text, tool tip, progress and button visibility. The stop button reads the field
 * at click time, so after a swap it stops the new process.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.OutputReference;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** One process in the calculation area: its description, progress, a stop button, and a button showing its results. */
class ProcessEntry extends JPanel {
    private static final long serialVersionUID = 1L;

    final CalculationAreaPanel outer;
    ClcProcess process;
    private final JLabel label = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton stopButton = new JButton("Stop");
    private final JButton showButton = new JButton("Show results");

    ProcessEntry(CalculationAreaPanel outer, ClcProcess process) {
        super(new BorderLayout(4, 2));
        this.outer = outer;
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(label, BorderLayout.NORTH);
        add(progressBar, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(stopButton);
        buttons.add(showButton);
        add(buttons, BorderLayout.EAST);
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ProcessEntry.this.process.doStop();
            }
        });
        showButton.addActionListener(new EditObjectsTask(this));
        setProcess(process);
    }

    void setProcess(ClcProcess process) {
        this.process = process;
        refresh();
    }

    void setCurrent(boolean current) {
        // Only the style changes; deriveFont keeps the size.
        label.setFont(label.getFont().deriveFont(current ? Font.BOLD : Font.PLAIN));
    }

    void refresh() {
        String status = process.getStatusDescription();
        // A null or empty status leaves the description alone; otherwise the two are joined by " -
        // ".
        label.setText(process.getDescription() + (status == null || status.length() == 0 ? "" : " - " + status));
        setToolTipText(process.getDescToolTip());
        boolean running = !process.isDone() && !process.isStopped();
        progressBar.setVisible(running);
        // A negative progress shows a moving bar while running; the value is held at 0 or more, so
        // -1 shows an empty bar and 40 fills 40 of 100.
        progressBar.setIndeterminate(running && process.getProgress() < 0);
        progressBar.setValue(Math.max(0, process.getProgress()));
        // Stop shows only while running and stoppable; results only once not running and for an
        // OutputReference.
        stopButton.setVisible(running && process.isStoppable());
        showButton.setVisible(!running && process instanceof OutputReference);
    }
}
