/*
 * Shows a colour as the background of a small bordered box and lets the user change it. A click on
 * the enabled label opens a modal colour chooser that starts on the current colour. When the user
 * confirms, setColor stores and paints the colour, then the colorChosen hook runs, then each
 * action listener gets an event with the command "color", in that order. Cancelling changes
 * nothing and notifies no one.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * A small coloured box; a click opens a colour chooser, and the chosen colour is shown, handed to
 * {@link #colorChosen(Color)} and reported to the action listeners.
 */
public class ColorPickerLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private Color color;
    private final String title;
    private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();

    public ColorPickerLabel(Color color, String title) {
        this(color, title, null);
    }

    public ColorPickerLabel(Color color, String title, WorkbenchManager manager) {
        this.title = title;
        setOpaque(true);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setPreferredSize(new Dimension(16, 16));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setColor(color);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicks on a disabled label are ignored, so setEnabled(false) is enough to keep
                // the chooser from opening.
                if (isEnabled()) {
                    chooseColor();
                }
            }
        });
    }

    private void chooseColor() {
        Color result = JColorChooser.showDialog(this, title, color);
        // JColorChooser.showDialog returns null when the user cancels, so the colour stays as it
        // was and neither the hook nor the listeners are called.
        if (result == null) {
            return;
        }
        setColor(result);
        colorChosen(result);
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
        // Listeners are called from a copy of the list, so one may add or remove listeners while
        // it is being notified.
        for (ActionListener listener : new ArrayList<ActionListener>(actionListeners)) {
            listener.actionPerformed(event);
        }
    }

    /** Called after the user chose a colour. */
    protected void colorChosen(Color result) {
    }

    public Color getColor() {
        return color;
    }

    /**
     * This only stores and shows the colour; calling it from code neither runs colorChosen nor
     * notifies the action listeners, which happens only after a choice in the dialog.
     */
    public void setColor(Color color) {
        this.color = color;
        setBackground(color);
        repaint();
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }
}
