package com.zalvevio.api.clc.print.fo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out lines of text on pages of a given size: long lines are wrapped at spaces, and a new page
 * starts when a page is full.
 */
class TextPageLayout {

    /**
     * Identity transform, so widths are measured in unscaled points, the same units as the page
     * width.
     */
    private static final FontRenderContext FRC = new FontRenderContext(new AffineTransform(), true, true);

    private static final class Line {
        final String text;
        final Font font;
        final double y;

        Line(String text, Font font, double y) {
            this.text = text;
            this.font = font;
            this.y = y;
        }
    }

    private final double width;
    private final double height;
    /**
     * Never empty, because the constructor starts the first page. Lines always go to the last
     * page.
     */
    private final List<List<Line>> pages = new ArrayList<List<Line>>();
    private double y;

    TextPageLayout(double width, double height) {
        this.width = width;
        this.height = height;
        newPage();
    }

    private void newPage() {
        pages.add(new ArrayList<Line>());
        y = 0;
    }

    /** Adds a paragraph: its lines, wrapped to the page width. */
    void addParagraph(String text, Font font) {
        // A limit of -1 keeps trailing empty lines, so "a\n" gives "a" and then an empty line. A
        // null text prints one empty line.
        for (String line : (text == null ? "" : text).split("\n", -1)) {
            addWrapped(line, font);
        }
    }

    private void addWrapped(String line, Font font) {
        String rest = line;
        do {
            int end = rest.length();
            // Shortens the line until it fits: back to the last space before end, or by one
            // character when there is none. At least one character is kept, so a word wider than
            // the page still advances.
            while (end > 1 && font.getStringBounds(rest.substring(0, end), FRC).getWidth() > width) {
                int space = rest.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            addLine(rest.substring(0, end), font);
            // The trim drops the space at which the line broke, along with any other leading or
            // trailing spaces.
            rest = rest.substring(end).trim();
        } while (rest.length() > 0);
    }

    private void addLine(String text, Font font) {
        // Each line takes 1.3 times the font size, with the baseline 0.3 of the size above the
        // line's bottom. For example, a 10 pt font takes 13 pt and has its baseline 10 pt below
        // the line's top.
        double lineHeight = font.getSize2D() * 1.3;
        // A line taller than a page goes onto the current page while it is empty, instead of
        // starting new pages without end.
        if (y + lineHeight > height && !pages.get(pages.size() - 1).isEmpty()) {
            newPage();
        }
        y += lineHeight;
        pages.get(pages.size() - 1).add(new Line(text, font, y - font.getSize2D() * 0.3));
    }

    /** Leaves an empty space. */
    void addSpace(double space) {
        // Space that runs past the page end starts a new page at the top, and the leftover space
        // is dropped.
        y += space;
        if (y > height) {
            newPage();
        }
    }

    int getPageCount() {
        return pages.size();
    }

    /** Draws a page with its top left corner at the origin. */
    void drawPage(Graphics2D g2d, int page) {
        g2d.setColor(Color.BLACK);
        for (Line line : pages.get(page)) {
            g2d.setFont(line.font);
            // Drawn at x = 0, with y as the baseline.
            g2d.drawString(line.text, 0f, (float) line.y);
        }
    }
}
