package com.zalvevio.framework.general;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs the slow ResultRunnable off the event thread, then on the event thread shows its result and
 * enables OK. A RuntimeException is stored in the shared BusyTaskDialog.lastError, the dialog is
 * still updated, and the exception is then rethrown.
 */
class BackgroundTaskThread extends Thread
{

    BackgroundTaskThread(
        BusyTaskDialog.ResultRunnable theBackgroundRunnable,
        JTextArea theTextArea, JButton theOKButton)
    {
        resultRunnable = theBackgroundRunnable;
        textArea = theTextArea;
        okButton = theOKButton;
    }

    @Override
    public void run()
    {
        // Cleared first so that an error left from an earlier task is not rethrown after a run
        // that succeeds.
        BusyTaskDialog.lastError = null;
        super.run(); // call the superclass run method first
        try
        {
            resultRunnable.run();
        }
        catch (RuntimeException e)
        {
            BusyTaskDialog.lastError = e;
        }
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                textArea.setText(resultRunnable.getResult());
                okButton.setEnabled(true);
                // Moving the caret to 0 scrolls the area back to the start of the result text.
                textArea.setCaretPosition(0);
            }
        });
        RuntimeException error = BusyTaskDialog.lastError;
        if (error != null)
        {
            throw error;
        }

    }
    final BusyTaskDialog.ResultRunnable resultRunnable;
    final JTextArea textArea;
    final JButton okButton;
}
