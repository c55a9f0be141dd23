/*
 * Handles the busy dialog's OK button by detaching the text-area observer from the status messages
 * and then disposing the dialog.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissActionListener implements ActionListener
{
    DismissActionListener(
        TextObservable theStatusMessages,
        ClcObserver theTextAreaObserver,
        BusyDialog theDialog)
    {

        statusMsg = theStatusMessages;
        observer = theTextAreaObserver;
        dialog = theDialog;
    }





    public void actionPerformed(ActionEvent e)
    {
        // The observer is removed first so that later status changes stop writing into the text
        // area of a closed dialog.
        statusMsg.removeObserver(observer);
        dialog.dispose();

    }
    final TextObservable statusMsg;
    final ClcObserver observer;
    final BusyDialog dialog;
}
