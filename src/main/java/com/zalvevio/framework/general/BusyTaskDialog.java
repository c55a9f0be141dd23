package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** This class is used to display a modal dialog while a background
thread is busy working.  Any status messages set on the
{@link TextObservable} will appear in
the dialog.
*/
public class BusyTaskDialog
{
    /**
     Shows the dialog
     @param theTitle The title of the dialog.
     @param theFrame The owner of the dialog
     @param theObservable The observable status object
     @param theResultRunnable The slow runnable
     */
    public static void showBusyDialog(
        String theTitle,
        Frame theFrame,
        TextObservable theObservable,
        ResultRunnable theResultRunnable)
    {
        JPanel thePanel = new JPanel();
        thePanel.setLayout(new GridBagLayout());

        // set string til OK knappen.
        JButton theOKButton = new JButton(STRINGS[0]);
        theOKButton.setEnabled(false);

        JTextArea theTextArea = new JTextArea(STRINGS[1]);
        theTextArea.setEditable(false);
        JScrollPane theScrollPane = new JScrollPane(theTextArea);
        theScrollPane.setMinimumSize(new Dimension(12, 120));
        theScrollPane.setPreferredSize(new Dimension(530, 120));
        theScrollPane.setMaximumSize(new Dimension(530, 120));

        thePanel.add(theScrollPane, new GridBagConstraints(
            0,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(10, 30, 0, 30), 0, 0));
        thePanel.add(theOKButton, new GridBagConstraints(
            0,
            1,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(5, 5, 5, 30), 0, 0));

        // create the dialog
        BusyDialog theDialog = new BusyDialog(theFrame, theTitle, true, thePanel);

        // add the observer
        TextAreaObserver theObserver = new TextAreaObserver(theTextArea);
        theObservable.addObserver(theObserver);

        // create the background thread
        BackgroundTaskThread theBackgroubThread = new BackgroundTaskThread(theResultRunnable, theTextArea, theOKButton);

        // add OK button action listener
        theOKButton.addActionListener(new DismissActionListener(theObservable, theObserver, theDialog));

        // start the background worker
        theBackgroubThread.start();
        theDialog.setVisible(true);
    }

    /**
     The runnable that needs to be put in a background thread.
     */
    public interface ResultRunnable extends Runnable
    {

        /**
         After the {@linkplain Runnable#run}
         method of this runnable has finished, this method should return
         a status message that can be displayed
         @return some status message
         */
        String getResult();
    }

    // strings are stored XOR-encoded with a five-character key
    private static String decode(String theEncoded)
    {
        char[] chars = theEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static RuntimeException lastError;

    private static final String[] STRINGS = { decode(""), decode("") };

}
