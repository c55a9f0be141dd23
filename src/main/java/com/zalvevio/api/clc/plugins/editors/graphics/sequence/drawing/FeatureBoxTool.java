/*
 * Turns a sequence interval into AWT shapes for drawing one feature, with each x coordinate mapped
 * through the position provider at the current scale and shifted by the offset. The setters must
 * supply a position provider and render settings before getFeatureBox or the coordinate methods
 * are called, because both start out null. getFeatureBox maps the interval's ends to x values,
 * shrinks and clamps them, and picks a glyph: one for a single uncertain position, one for a
 * between-position interval, or a box whose two ends are drawn separately as open, uncertain,
 * arrow or plain edges. Each call overwrites startX, endX and extraShape, which the getters then
 * return, so their values belong to the most recent call only. The private PathBuilder gathers the
 * outline, skipping repeated points and closing each subpath at most once.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.drawing;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureRenderSettings;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SinglePositionUncertainInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.UncertainPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.List;

/**
 * Tool to help draw and find parts of a feature, using the settings implemented in the FeatureRenderSettings class
 */
public class FeatureBoxTool {
    /**
     * Maps sequence positions to x coordinates for scaleX; it stays null until the setter is
     * called, and every coordinate method depends on it.
     */
    private PositionProvider positionProvider = null;
    public void setPositionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    /**
     * Supplies the half-widths, arrow distance, end type, selection-line mode and tick extents
     * read by getFeatureBox.
     */
    private FeatureRenderSettings renderSettings = null;
    public void setRenderSettings(FeatureRenderSettings renderSettings) {
        this.renderSettings = renderSettings;
    }

    /**
     * When true, the single-position and between-position glyphs are mirrored vertically by
     * multiplying their y values by -1; the general box does not read this flag.
     */
    private boolean drawMinus = false;
    public void setDrawMinus(boolean drawMinus) {
        this.drawMinus = drawMinus;
    }

    /**
     * Subtracted from every mapped coordinate, so all returned x values sit in a frame shifted
     * left by this amount.
     */
    private double offset;

    /**
     * Getter for offset
     * @return offset
     */
    public double getOffset() {
        return offset;
    }

    /**
     * Setter for offset
     * @param offset some offset in X
     */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    /**
     * Arrow heads are drawn only when the reduced outer span rightX - leftX is greater than this
     * value.
     */
    private double arrowLimit = 4.0;
    /**
     * A box with a plain front and a plain back whose span is at or below this value is drawn as
     * one centred vertical line.
     */
    private double narrowLimit = 0.5;

    /**
     * Passed to every positionProvider call; it stays 0.0 until setScaleX is called.
     */
    private double scaleX = 0.0;

    /**
     * Set the scale, affecting positioning
     * @param scaleX Scale
     */
    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * Sets the depth of the wedge tip: cut = SQRT_3 * slant, so halfWidth 6 gives slant 3, cut
     * about 5.196 and a tip at y = -0.804.
     */
    private static final double SQRT_3 = Math.sqrt(3);

    /**
     * Each outer and inner edge moves inward by this amount, so a box is 1.0 narrower than its
     * mapped span.
     */
    private static final float REDUCTION = 0.5f;

    /**
     * more or less generate all styles for feature box
     * @param interval interval of the feature
     * @param strand strand of the feature
     * @param isFrontArrow set to true if the front arrow head (if present) should be drawn
     * @param isBackArrow set to true if the back arrow head (if present) should be drawn
     * @param lineCoords if not null and selection lines are infinite, receives the start and end x coordinates
     * @return an updated feature shape
     */
    public Shape getFeatureBox(
            Interval interval, Region.Strand strand, boolean isFrontArrow, boolean isBackArrow,
            List<Double> lineCoords) {

        // Each call starts a new builder and clears extraShape, so a shape from an earlier call is
        // never returned by mistake.
        PathBuilder path = new PathBuilder();
        extraShape = null;

        float uncertainHalfWidth = renderSettings.uncertainHalfWidth;
        float halfWidth = renderSettings.halfWidth;
        float arrowDist = renderSettings.arrowDist;

        float leftX;
        float rightX;
        Position front = interval.getFirstPos();
        Position back = interval.getLastPos();

        // When the whole interval is one position, both ends use the undirected coordinate;
        // otherwise the left end uses the forward edge and the right end the backward edge.
        if (front.getMin() == back.getMax()) {
            leftX = (float)(positionProvider.getCoordinate(front.getMin(), scaleX) - offset);
            rightX = (float)(positionProvider.getCoordinate(back.getMax(), scaleX) - offset);
        } else {
            leftX = (float)(positionProvider.getCoordinate(front.getMin(),
                    RenderPosition.DIRECTION_FORWARD, scaleX) - offset);
            rightX = (float)(positionProvider.getCoordinate(back.getMax(),
                    RenderPosition.DIRECTION_BACKWARD, scaleX) - offset);
        }

        // The inner edges take the opposite bound of each end position; for uncertain ends, the
        // span between an outer edge and its inner edge is what gets drawn as the notch.
        float leftX_inner = (float)(positionProvider.getCoordinate(front.getMax(),
                RenderPosition.DIRECTION_FORWARD, scaleX) - offset);
        float rightX_inner = (float)(positionProvider.getCoordinate(back.getMin(),
                RenderPosition.DIRECTION_BACKWARD, scaleX) - offset);

        // Example: a mapped span from 10.0 to 10.6 becomes 10.5 and 10.1; that is inverted, so
        // both ends collapse to 10.3.
        leftX = leftX + REDUCTION;
        rightX = rightX - REDUCTION;
        // Collapse to the midpoint when the reduced box would be inverted
        if (leftX > rightX) {
            leftX = (leftX + rightX) / 2.0f;
            rightX = leftX;
        }
        // Clamping runs after the collapse, so both ends can land on the same bound; for instance,
        // 40000 becomes 30000.
        if (leftX > 30000) {
            leftX = 30000;
        } else if (leftX < -30000) {
            leftX = -30000;
        }
        if (rightX > 30000) {
            rightX = 30000;
        } else if (rightX < -30000) {
            rightX = -30000;
        }
        // The inner edges get the same inset, collapse and clamp, but independently, so they are
        // not forced to lie inside the outer edges.
        leftX_inner = leftX_inner + REDUCTION;
        rightX_inner = rightX_inner - REDUCTION;
        if (leftX_inner > rightX_inner) {
            leftX_inner = (leftX_inner + rightX_inner) / 2.0f;
            rightX_inner = leftX_inner;
        }
        if (leftX_inner > 30000) {
            leftX_inner = 30000;
        } else if (leftX_inner < -30000) {
            leftX_inner = -30000;
        }
        if (rightX_inner > 30000) {
            rightX_inner = 30000;
        } else if (rightX_inner < -30000) {
            rightX_inner = -30000;
        }
        // These are the default selection x values; the uncertain-end and glyph branches below
        // replace them.
        startX = leftX;
        endX = rightX;

        // This is the width of the core between the inner edges; it caps the arrow length and
        // zigzag depth, and it is 0 when the inner edges collapsed.
        float width = rightX_inner - leftX_inner;

        if (interval instanceof SinglePositionUncertainInterval) {
            // Recomputed with the directed mapping and the inset only, with no collapse or clamp,
            // so these values can be inverted or lie beyond ±30000.
            leftX = (float)(positionProvider.getCoordinate(front.getMin(),
                    RenderPosition.DIRECTION_FORWARD, scaleX) - offset);
            rightX = (float)(positionProvider.getCoordinate(back.getMax(),
                    RenderPosition.DIRECTION_BACKWARD, scaleX) - offset);
            leftX = leftX + REDUCTION;
            rightX = rightX - REDUCTION;

            // When the position width exceeds 1, the two centre x values move apart by (width/2 -
            // 0.5) each; a width of 9 shifts each by 4, giving a stem 8 wide.
            float halfLetterWidth = (float)positionProvider.getPositionWidth(scaleX);
            float x_center_left = (leftX + rightX) / 2.0f;
            float x_center_right = (leftX + rightX) / 2.0f;
            if (halfLetterWidth > 1) {
                x_center_left = x_center_left - (halfLetterWidth / 2 - .5f);
                x_center_right = x_center_right + (halfLetterWidth / 2 - .5f);
            }

            // The slant is half of halfWidth and gives the horizontal reach of each flare at the
            // top edge.
            float slant = halfWidth / 2f;
            float cut = (float)SQRT_3 * slant;

            float direction = drawMinus ? -1 : 1;

            // If the span cannot fit both flares plus the stem, only the closed glyph is drawn;
            // otherwise a bracket across the full span goes into extraShape as well.
            if (rightX - leftX < 2 * slant + (x_center_right - x_center_left)) {
                path.moveTo(x_center_left - slant, -halfWidth * direction);
                path.lineTo(x_center_left, -(halfWidth - cut) * direction);
                path.lineTo(x_center_left, halfWidth * direction);
                path.lineTo(x_center_right, halfWidth * direction);
                path.lineTo(x_center_right, -(halfWidth - cut) * direction);
                path.lineTo(x_center_right + slant, -halfWidth * direction);
                path.closePath();
            } else {
                // The bracket is an open polyline: short verticals of height slant at leftX and
                // rightX, joined along the top edge.
                extraShape = new GeneralPath();
                extraShape.moveTo(leftX, -(halfWidth - slant) * direction);
                extraShape.lineTo(leftX, -halfWidth * direction);
                extraShape.lineTo(rightX, -halfWidth * direction);
                extraShape.lineTo(rightX, -(halfWidth - slant) * direction);

                // This is the same outline as the narrow case without an explicit close; finish()
                // still closes it, because lines were drawn.
                path.moveTo(x_center_left - slant, -halfWidth * direction);
                path.lineTo(x_center_left, -(halfWidth - cut) * direction);
                path.lineTo(x_center_left,  halfWidth * direction);
                path.lineTo(x_center_right, halfWidth * direction);
                path.lineTo(x_center_right, -(halfWidth - cut) * direction);
                path.lineTo(x_center_right + slant, -halfWidth * direction);
            }
            // Selection edges follow the stem sides, not the uncertain span.
            startX = x_center_left;
            endX = x_center_right;
        } else if (interval instanceof BetweenInterval && !renderSettings.isSelection) {
            float boxLeft = (float)(positionProvider.getCoordinate(front.getMin(),
                    RenderPosition.DIRECTION_FORWARD, scaleX) - offset);
            float boxRight = (float)(positionProvider.getCoordinate(back.getMax(),
                    RenderPosition.DIRECTION_BACKWARD, scaleX) - offset);
            boxLeft = boxLeft + REDUCTION;
            boxRight = boxRight - REDUCTION;

            float slant = halfWidth / 2f;
            float cut = (float)SQRT_3 * slant;
            float m = this.drawMinus ? -1 : 1;

            // The narrow case centres on the reduced and clamped leftX and rightX, not on boxLeft
            // and boxRight.
            if (front.getMin() == back.getMax() || boxRight - boxLeft < 2*slant) {
                float x_center_left = (leftX + rightX) / 2.0f;
                // Two subpaths are drawn, a vertical stem and then a wedge whose tip meets the
                // stem top; each is closed separately.
                path.moveTo(x_center_left, halfWidth * m);
                path.lineTo(x_center_left,-(halfWidth - cut) * m);
                path.closePath();
                path.moveTo(x_center_left - slant, -halfWidth * m);
                path.lineTo(x_center_left, -(halfWidth - cut) * m);
                path.lineTo(x_center_left + slant, -halfWidth * m);
                path.closePath();
                startX = x_center_left;
                endX = x_center_left;
            } else {
                // In the wide case the glyph sits at the bracket's centre, and the bracket goes
                // into extraShape.
                float x_center_left = (boxLeft + boxRight) / 2.0f;
                extraShape = new GeneralPath();
                extraShape.moveTo(boxLeft, -(halfWidth - slant) * m);
                extraShape.lineTo(boxLeft, -halfWidth * m);
                extraShape.lineTo(boxRight, -halfWidth * m);
                extraShape.lineTo(boxRight, -(halfWidth - slant) * m);
                path.moveTo(x_center_left, halfWidth * m);
                path.lineTo(x_center_left,-(halfWidth - cut) * m);
                path.closePath();
                path.moveTo(x_center_left - slant, -halfWidth * m);
                path.lineTo(x_center_left, -(halfWidth - cut) * m);
                path.lineTo(x_center_left + slant, -halfWidth * m);
                startX = x_center_left;
                endX = x_center_left;
            }
        } else {
            // Set when the front end is a plain vertical edge
            boolean plainFront = false;

            // The front outline runs from y = +halfWidth up to -halfWidth; the back continues from
            // -halfWidth down to +halfWidth, so finish() closes the box along the bottom.
            if (front instanceof OpenPosition) {
                // A front arrow needs the minus strand, ARROW_END as the front end type, and a
                // span greater than arrowLimit.
                if (isFrontArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                        && strand == Region.STRAND_MINUS && rightX - leftX > arrowLimit) {
                    // With halfWidth 6, arrowDist 3 and width 20, this gives zigzag 6 and length
                    // 5; with width 4, both are capped to 4.
                    float zigzag = width > halfWidth ? halfWidth : width;
                    float length = arrowDist + halfWidth / 3;
                    if (length > width) {
                        length = width;
                    }
                    path.moveTo(leftX + length, halfWidth);
                    path.lineTo(leftX + length,halfWidth + arrowDist);
                    path.lineTo(leftX, 2*halfWidth/3);
                    path.lineTo(leftX + zigzag/3, halfWidth/3);
                    path.lineTo(leftX, 0);
                    path.lineTo(leftX + zigzag/3, -halfWidth/3);
                    path.lineTo(leftX, -2*halfWidth/3);
                    path.lineTo(leftX + length, -halfWidth - arrowDist);
                    path.lineTo(leftX + length, -halfWidth);
                } else {
                    // Without an arrow, the open end becomes a zigzag whose teeth reach length/3
                    // inward, where length is at most halfWidth.
                    float length = width > halfWidth ? halfWidth : width;
                    path.moveTo(leftX, halfWidth);
                    path.lineTo(leftX + length/3, 2*halfWidth/3);
                    path.lineTo(leftX, halfWidth/3);
                    path.lineTo(leftX + length/3, 0);
                    path.lineTo(leftX, -halfWidth/3);
                    path.lineTo(leftX + length/3, -2*halfWidth/3);
                    path.lineTo(leftX, -halfWidth);
                }
            } else if (front instanceof UncertainPosition) {
                // For an uncertain front, the selection start moves to the inner edge.
                startX = leftX_inner;
                if (isFrontArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                        && strand == Region.STRAND_MINUS && rightX - leftX > arrowLimit) {
                    // With halfWidth 6, arrowDist 3 and uncertainHalfWidth 2, the arrow length is
                    // 7, reduced to width if the core is narrower.
                    float length = halfWidth + arrowDist - uncertainHalfWidth;
                    if (width < length) {
                        length = width;
                    }
                    path.moveTo(leftX_inner + length, halfWidth);
                    path.lineTo(leftX_inner + length,halfWidth + arrowDist);
                    path.lineTo(leftX_inner, uncertainHalfWidth);
                    path.lineTo(leftX,  uncertainHalfWidth);
                    path.lineTo(leftX, -uncertainHalfWidth);
                    path.lineTo(leftX_inner, -uncertainHalfWidth);
                    path.lineTo(leftX_inner + length, -halfWidth - arrowDist);
                    path.lineTo(leftX_inner + length, -halfWidth);
                } else {
                    // The uncertain part is drawn as a tab of half-height uncertainHalfWidth
                    // reaching from the inner edge out to leftX.
                    path.moveTo(leftX_inner, halfWidth);
                    path.lineTo(leftX_inner,  uncertainHalfWidth);
                    path.lineTo(leftX, uncertainHalfWidth);
                    path.lineTo(leftX, -uncertainHalfWidth);
                    path.lineTo(leftX_inner, -uncertainHalfWidth);
                    path.lineTo(leftX_inner, -halfWidth);
                }
            } else if (isFrontArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                    && strand == Region.STRAND_MINUS && rightX - leftX > arrowLimit) {
                // A plain arrow is a triangle with its tip at (leftX, 0), and its length is the
                // smaller of width and halfWidth + arrowDist.
                float length = width < halfWidth+arrowDist ? width : halfWidth+arrowDist;
                path.moveTo(leftX + length, halfWidth);
                path.lineTo(leftX + length,halfWidth + arrowDist);
                path.lineTo(leftX, 0);
                path.lineTo(leftX + length, -halfWidth - arrowDist);
                path.lineTo(leftX + length, -halfWidth);
            } else {
                // The vertical edge is flagged so that a near-zero-width box can later be
                // collapsed to this single line.
                path.moveTo(leftX, halfWidth);
                path.lineTo(leftX,-halfWidth);
                plainFront = true;
            }

            // The back end mirrors the front, but its arrows require the plus strand.
            if (back instanceof OpenPosition) {
                // This test reads frontEndType, as the front test does.
                if (isBackArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                        && strand == Region.STRAND_PLUS && rightX - leftX > arrowLimit) {
                    float zigzag = width > halfWidth ? halfWidth : width;
                    float length = arrowDist + halfWidth / 3;
                    if (length > width) {
                        length = width;
                    }
                    path.lineTo(rightX - length, -halfWidth);
                    path.lineTo(rightX - length,-halfWidth - arrowDist);
                    path.lineTo(rightX, -2*halfWidth/3);
                    path.lineTo(rightX - zigzag/3, -halfWidth/3);
                    path.lineTo(rightX, 0);
                    path.lineTo(rightX - zigzag/3, halfWidth/3);
                    path.lineTo(rightX, 2*halfWidth/3);
                    path.lineTo(rightX - length, halfWidth + arrowDist);
                    path.lineTo(rightX - length, halfWidth);
                } else {
                    float length = width > halfWidth ? halfWidth : width;
                    path.lineTo(rightX, -halfWidth);
                    path.lineTo(rightX - length/3, -2*halfWidth/3);
                    path.lineTo(rightX, -halfWidth/3);
                    path.lineTo(rightX - length/3, 0);
                    path.lineTo(rightX, halfWidth/3);
                    path.lineTo(rightX - length/3, 2*halfWidth/3);
                    path.lineTo(rightX, halfWidth);
                }
            } else if (back instanceof UncertainPosition) {
                // For an uncertain back, the selection end moves to the inner edge.
                endX = rightX_inner;
                if (isBackArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                        && strand == Region.STRAND_PLUS && rightX - leftX > arrowLimit) {
                    float length = halfWidth + arrowDist - uncertainHalfWidth;
                    if (width < length) {
                        length = width;
                    }
                    path.lineTo(rightX_inner - length,-halfWidth);
                    path.lineTo(rightX_inner - length,-halfWidth - arrowDist);
                    path.lineTo(rightX_inner, -uncertainHalfWidth);
                    path.lineTo(rightX,  -uncertainHalfWidth);
                    path.lineTo(rightX,  uncertainHalfWidth);
                    path.lineTo(rightX_inner,  uncertainHalfWidth);
                    path.lineTo(rightX_inner - length, halfWidth + arrowDist);
                    path.lineTo(rightX_inner - length, halfWidth);
                } else {
                    path.lineTo(rightX_inner,  -halfWidth);
                    path.lineTo(rightX_inner, -uncertainHalfWidth);
                    path.lineTo(rightX, -uncertainHalfWidth);
                    path.lineTo(rightX, uncertainHalfWidth);
                    path.lineTo(rightX_inner, uncertainHalfWidth);
                    path.lineTo(rightX_inner,  halfWidth);
                }
            } else if (isBackArrow && renderSettings.frontEndType == FeatureRenderSettings.ARROW_END
                    && (strand == Region.STRAND_PLUS || strand == Region.STRAND_UNDEFINED)
                    && rightX - leftX > arrowLimit) {
                // Unlike the front, a plain back arrow is also drawn when the strand is undefined.
                float length = width < halfWidth+arrowDist ? width : halfWidth+arrowDist;
                path.lineTo(rightX - length,-halfWidth);
                path.lineTo(rightX - length,-halfWidth - arrowDist);
                path.lineTo(rightX, 0);
                path.lineTo(rightX - length, halfWidth + arrowDist);
                path.lineTo(rightX - length, halfWidth);
            } else if (plainFront && !(rightX - leftX > narrowLimit)) {
                // finish() closes the single vertical line, which is then shifted right by half
                // the span: leftX 10 and rightX 10.4 put it at x = 10.2.
                path.finish().transform(AffineTransform.getTranslateInstance((rightX - leftX) / 2.0, 0));
            } else {
                // Otherwise the back is a vertical edge, and the move from the front's last point
                // draws the top edge.
                path.lineTo(rightX, -halfWidth);
                path.lineTo(rightX, halfWidth);
            }
        }

        // In INFINITE mode the caller receives the edge x values, except for open ends, and no
        // tick marks are added.
        if (lineCoords != null) {
            if (renderSettings.selectionLines == SequenceLayoutModel.SelectionLines.INFINITE) {
                if (!(front instanceof OpenPosition)) {
                    lineCoords.add((double)startX);
                }
                if (!(back instanceof OpenPosition)) {
                    lineCoords.add((double)endX);
                }
                return path.finish();
            }
        }
        // In INFINITE mode with a null lineCoords, the method also ends here and reports nothing.
        if (renderSettings.selectionLines != SequenceLayoutModel.SelectionLines.NORMAL) {
            return path.finish();
        }

        // In NORMAL mode extraShape is never null on return, because it is created here if no
        // bracket made it earlier.
        if (extraShape == null) {
            extraShape = new GeneralPath();
        }

        // Four tick segments are drawn, from each box edge out to lineBottom below and lineTop
        // above, at both startX and endX.
        extraShape.moveTo(startX,   renderSettings.halfWidth);
        extraShape.lineTo(startX,   renderSettings.lineBottom);
        extraShape.moveTo(startX,  -renderSettings.halfWidth);
        extraShape.lineTo(startX,   renderSettings.lineTop);
        extraShape.moveTo(endX,  renderSettings.halfWidth);
        extraShape.lineTo(endX,  renderSettings.lineBottom);
        extraShape.moveTo(endX, -renderSettings.halfWidth);
        extraShape.lineTo(endX,  renderSettings.lineTop);


        return path.finish();
    }

    /**
     * Left and right selection x values from the last getFeatureBox call; before any call they are
     * 0.
     */
    private float startX;
    private float endX;

    /**
     * get the left x
     * @return left x
     */
    public float getStartX() {
        return startX;
    }

    /**
     * Get the right x
     * @return Right x
     */
    public float getEndX() {
        return endX;
    }

    /**
     * Holds the bracket and/or the tick marks from the last call, and is null when neither was
     * produced.
     */
    private GeneralPath extraShape;

    /**
     * Get the "extra" shape (e.g. for selection marker)
     * @return extra shape
     */
    public GeneralPath getExtraShape() {
        return extraShape;
    }
    /**
     * Get the starting coordinate of a feature
     * @param feature The feature
     * @return position coordinate
     */
        public double getStartCoordinate(Region feature) {
        // Uses the undirected mapping with no inset or clamp, so the result can differ from
        // getStartX for the same feature.
        return positionProvider.getCoordinate(feature.getFirstPos().getMin(), scaleX) - offset;
    }

        /**
     * Get the ending coordinate of a feature
     * @param feature The feature
     * @return position coordinate
         */
        public double getEndCoordinate(Region feature) {
        // Mirrors getStartCoordinate, using the last position's upper bound.
        return positionProvider.getCoordinate(feature.getLastPos().getMax(), scaleX) - offset;
    }

        /**
     * Helper class, making it easier to create joined shapes
         */
    private static final class PathBuilder {
        /**
         * x and y track the last point added; they are NaN until the first move.
         */
        private final GeneralPath path = new GeneralPath();
        private float x = Float.NaN, y = Float.NaN;
        private boolean closed;
        private boolean shouldClose;

        /**
         * Move to some new coordinate
         * @param x x
         * @param y y
         */
        public void moveTo(float x, float y) {
            // A move to the current point adds nothing to the path.
            if (this.x != x || this.y != y) {
                path.moveTo(x,y);
                this.x = x;
            }
            this.y = y;
        }

        /**
         * Draw a line to some new coordinate
         * @param x x
         * @param y y
         */
        public void lineTo(float x, float y) {
            // A line to the current point is dropped, which avoids zero-length segments.
            if (this.x == x && this.y == y) {
                return;
            }
            path.lineTo(x,y);
            this.closed = false;
            // Closing is allowed only once a line has been drawn from a known point, so a path
            // made only of moves is never closed.
            this.shouldClose = this.shouldClose || !Float.isNaN(this.x);
            this.x = x;
            this.y = y;
        }

        /**
         * Set to "close" shape
         */
        public void closePath() {
            // Closing twice in a row is ignored; drawing a new line clears the closed flag.
            if (!shouldClose) return;
            if (closed) return;
            path.closePath();
            this.closed = true;
        }

        /**
         * Finalize the generated path
         * @return the final shape
         */
        public GeneralPath finish() {
            // Every call returns the same GeneralPath, closing any open subpath first.
            closePath();
            return path;
        }
    }

    public static boolean useAlternatePath = false;
}
