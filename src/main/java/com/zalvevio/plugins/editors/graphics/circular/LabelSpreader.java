/*
 * Moves an ordered array of one-dimensional positions apart so neighbours end up at least gap
 * apart unless a bound stops it. Each value starts as its own Span. resolveOverlaps walks the
 * spans in order and merges each span into its predecessor while the predecessor's end passes its
 * center, shifting by a weight-proportional share so the mean position is kept. spreadWithinLimits
 * then writes the positions back.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class LabelSpreader {

    private LabelSpreader() {
    }

    /**
     * Unlimited bounds, so merges are never refused.
     */
    public static void spread(double[] items, double gap) {
        spreadWithinLimits(items, gap, Double.POSITIVE_INFINITY);
    }

    /**
     * Overwrites items in place; itemSize sets how far each value's span may move either way, and
     * an empty array leaves nothing to do.
     */
    public static void spreadWithinLimits(double[] items, double gap, double itemSize) {
        List<Span> spans = new LinkedList<Span>();
        int i = 0;
        do {
            if (i >= items.length) {
                break;
            }
            // Each value starts as a single-item span of weight 1 and width gap.
            spans.add(new Span(i, i, 1.0, items[i], gap, items[i] - itemSize, items[i] + itemSize));
            i++;
        } while (true);
        resolveOverlaps(spans);
        for (Span current : spans) {
            double offset = current.center;
            for (int index = current.startIndex; index <= current.endIndex; index++) {
                items[index] = offset;
                offset += gap;
            }
        }
    }

    /**
     * With gap 10 and values 0, 5, 8: the span at 5 lies under the first span's end 10, so a delta
     * of -5 moves the first span to -2.5 with width 20. Next, 8 lies under 17.5, so a delta of
     * -9.5 shifts it by a third to about -5.67. That gives -5.67, 4.33, 14.33, keeping the mean of
     * 4.33.
     */
    public static void resolveOverlaps(List spans) {
        ListIterator iterator = spans.listIterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            Span span = (Span) iterator.next();
            double upper;
            while ((
                    upper = previousEnd(iterator)
            ) > span.center) {
                double delta = span.center - upper;
                iterator.remove();
                Span adjacent = (Span) iterator.previous();
                double correction = delta * span.weight / (span.weight + adjacent.weight);
                // If the shift would break the predecessor's bounds, the span is put back after it
                // and that overlap is left in place.
                if (adjacent.center + correction < adjacent.lowerBound ||
                        adjacent.center + correction > adjacent.upperBound) {
                    iterator.next();
                    iterator.add(span);
                    break;
                }
                adjacent.center += correction;
                adjacent.endIndex = span.endIndex;
                adjacent.weight += span.weight;
                adjacent.width += span.width;
                // The absorbed items now start at the merged center plus the adjacent span's old width
                adjacent.lowerBound = Math.max(adjacent.lowerBound, span.lowerBound - adjacent.width + span.width);
                adjacent.upperBound = Math.min(adjacent.upperBound, span.upperBound - adjacent.width + span.width);
                // Restores the cursor to just after the merged span, which previousEnd relies on.
                iterator.next();
                // The merged span is checked again against its new predecessor
                span = adjacent;
            }
        } while (true);
    }

    /**
     * Returns center + width of the span before the one last returned by next(), or negative
     * infinity for the first span, leaving the cursor as found.
     */
    private static double previousEnd(ListIterator iterator) {
        iterator.previous();
        if (!iterator.hasPrevious()) {
            iterator.next();
            return -1.0 / 0.0;
        }
        Span previous = (Span) iterator.previous();
        double result = previous.center + previous.width;
        iterator.next();
        iterator.next();
        return result;
    }

    /**
     * A run of consecutive item indices placed as a block; weight counts its items, width is gap
     * times that count, and the bounds limit where center may move.
     */
    private static class Span implements Comparable {

        public int startIndex;

        public int endIndex;

        public double weight;

        public double center;

        public double width;

        public double lowerBound;

        public double upperBound;

        // Encoded text fragments used by toString()
        private static final String[] STRINGS = {
                decode(""),
                decode("")
        };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        public Span(int startIndex, int endIndex, double weight, double center, double width, double lowerBound, double upperBound) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.weight = weight;
            this.center = center;
            this.width = width;
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        public int compareTo(Object obj) {
            Span other = (Span) obj;
            return Double.compare(center, other.center);
        }

        @Override
        public String toString() {
            return startIndex + "-" + endIndex + STRINGS[1] + weight + STRINGS[0] + center + " " + width;
        }
    }
}
