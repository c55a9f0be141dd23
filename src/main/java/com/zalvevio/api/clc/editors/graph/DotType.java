/*
 * Defines a closed set of six point markers as anonymous subclasses, each drawing its shape around
 * the origin, so the caller translates the graphics to the data point first. VALUES fixes their
 * order, and asInt turns a marker into its index there.
 */
package com.zalvevio.api.clc.editors.graph;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The markers data points of a graph are drawn with, centred on the origin. */
public abstract class DotType {

    /**
     * Half the marker size in user units: DOT is a circle 6 across, SQUARE a 6 by 6 outline, and
     * PLUS and CROSS have arms reaching 3 from the centre.
     */
    private static final double SIZE = 3;

    public static final DotType NONE = new DotType("None") {
        void drawMarker(Graphics2D g) {
        }
    };
    public static final DotType DOT = new DotType("Dot") {
        void drawMarker(Graphics2D g) {
            g.fill(new Ellipse2D.Double(-SIZE, -SIZE, 2 * SIZE, 2 * SIZE));
        }
    };
    public static final DotType POINT = new DotType("Point") {
        void drawMarker(Graphics2D g) {
            // POINT ignores SIZE and fills a 2 by 2 square.
            g.fill(new Rectangle2D.Double(-1, -1, 2, 2));
        }
    };
    public static final DotType PLUS = new DotType("Plus") {
        void drawMarker(Graphics2D g) {
            g.draw(new Line2D.Double(-SIZE, 0, SIZE, 0));
            g.draw(new Line2D.Double(0, -SIZE, 0, SIZE));
        }
    };
    public static final DotType CROSS = new DotType("Cross") {
        void drawMarker(Graphics2D g) {
            g.draw(new Line2D.Double(-SIZE, -SIZE, SIZE, SIZE));
            g.draw(new Line2D.Double(-SIZE, SIZE, SIZE, -SIZE));
        }
    };
    public static final DotType SQUARE = new DotType("Square") {
        void drawMarker(Graphics2D g) {
            g.draw(new Rectangle2D.Double(-SIZE, -SIZE, 2 * SIZE, 2 * SIZE));
        }
    };
    /** All markers; NONE comes first. */
    public static final List<DotType> VALUES = Collections.unmodifiableList(Arrays.asList(NONE, DOT, POINT, PLUS, CROSS, SQUARE));

    private final String name;

    /**
     * Private, so the six constants here are the markers VALUES.indexOf is asked about.
     */
    private DotType(String name) {
        this.name = name;
    }

    abstract void drawMarker(Graphics2D g);

    /** Draws the marker at the origin with the graphics' colour. */
    public void draw(Graphics2D g) {
        // The previous stroke is saved and restored, so markers are outlined 1 wide whatever width
        // the series line uses, and the caller's stroke is left as it was.
        Stroke stroke = g.getStroke();
        g.setStroke(new BasicStroke(1));
        drawMarker(g);
        g.setStroke(stroke);
    }

    /** Draws the marker at the origin with a name beside it. */
    public void draw(Graphics2D g, String name) {
        draw(g);
        // The label starts 5 units right of the centre with its baseline 4 units above, just clear
        // of the marker's top-right corner.
        g.drawString(name, (float) (SIZE + 2), (float) (-SIZE - 1));
    }

    public int asInt() {
        return VALUES.indexOf(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
