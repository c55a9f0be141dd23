/*
 * Shows a title row with a clickable arrow and, below it, a content component that the arrow shows
 * or hides. The arrow label sits on the left of the title row and the content fills the centre,
 * shifted right by an empty border. setOpen keeps the open flag, the arrow icon and the content's
 * visibility in step. Both the constructor and the arrow's click listener go through it.
 */
package com.zalvevio.api.free.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A title with an arrow above a component; clicking the arrow shows or hides the component.
 */
public class FlippingTitleComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The arrow shown while the component is shown. */
    public static final Icon OPENED_ICON = new ArrowIcon(true);
    /** The arrow shown while the component is hidden. */
    public static final Icon CLOSED_ICON = new ArrowIcon(false);

    private final JLabel iconLabel;
    private final JLabel titleLabel;
    private final JComponent content;
    private boolean open;

    /**
     * @param indent the indentation of the component, in steps
     * @param open whether the component is shown at first
     * @param bold whether the title is bold
     */
    public FlippingTitleComponent(String title, JComponent content, int indent, boolean open, boolean bold) {
        super(new BorderLayout());
        setOpaque(false);
        this.content = content;
        iconLabel = new JLabel();
        iconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        titleLabel = new JLabel(title);
        // When bold is true the title keeps the look and feel's font; only the plain case sets a
        // font explicitly.
        if (!bold) {
            titleLabel.setFont(titleLabel.getFont().deriveFont(java.awt.Font.PLAIN));
        }
        JPanel titleRow = new JPanel(new BorderLayout(3, 0));
        titleRow.setOpaque(false);
        titleRow.add(iconLabel, BorderLayout.WEST);
        titleRow.add(titleLabel, BorderLayout.CENTER);
        add(titleRow, BorderLayout.NORTH);
        // The left inset is 12 pixels plus 15 per indent step, so indent 2 gives 42 pixels. This
        // replaces any border the content already had.
        content.setBorder(BorderFactory.createEmptyBorder(0, 12 + indent * 15, 0, 0));
        add(content, BorderLayout.CENTER);
        // Only the arrow listens for clicks, so clicking the title text does not flip the content.
        iconLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setOpen(!FlippingTitleComponent.this.open);
            }
        });
        // The first state goes through setOpen as well; without this call the arrow would have no
        // icon and the content would stay visible whatever open says.
        setOpen(open);
    }

    public void setOpen(boolean open) {
        this.open = open;
        iconLabel.setIcon(open ? OPENED_ICON : CLOSED_ICON);
        content.setVisible(open);
        // Revalidating lets the enclosing layout take back or give space when the content appears
        // or disappears.
        revalidate();
    }

    public boolean isOpen() {
        return open;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public JLabel getIconLabel() {
        return iconLabel;
    }

    /**
     * Fills a triangle in a 10 by 10 box: the points (1,3), (9,3), (5,8) point down for the open
     * state, and (3,1), (8,5), (3,9) point right for the closed one. It is painted in the
     * component's foreground colour, or dark gray when there is no component.
     */
    private static final class ArrowIcon implements Icon {
        private final boolean down;

        ArrowIcon(boolean down) {
            this.down = down;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Polygon p = new Polygon();
            if (down) {
                p.addPoint(x + 1, y + 3);
                p.addPoint(x + 9, y + 3);
                p.addPoint(x + 5, y + 8);
            } else {
                p.addPoint(x + 3, y + 1);
                p.addPoint(x + 8, y + 5);
                p.addPoint(x + 3, y + 9);
            }
            g.setColor(c == null ? java.awt.Color.DARK_GRAY : c.getForeground());
            g.fillPolygon(p);
        }

        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 10;
        }
    }
}
