package com.zalvevio.api.free.gui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/** A label that looks like a link; a click hands its link object to {@link #linkClicked(Object)}. */
public class HyperLinkLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private final Object link;

    /**
     * The link may be any object, null included; it is handed unchanged to linkClicked.
     */
    public HyperLinkLabel(final Object link, String text) {
        super(text);
        this.link = link;
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Runs on every click of any mouse button, so a double click calls this twice.
                linkClicked(link);
            }
        });
    }

    public Object getLink() {
        return link;
    }

    /** Called when the label is clicked. */
    protected void linkClicked(Object link) {
    }
}
