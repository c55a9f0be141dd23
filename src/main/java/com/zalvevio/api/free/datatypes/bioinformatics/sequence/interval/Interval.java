package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An interval <param>[firstPos,lastPos]</param> on a strand.
 */
public abstract class Interval {

    /**
     * The first position in the interval. May be equal to <param>lastPos</param> if this interval
     * is of length 1.
     */
    protected Position firstPos;

    /**
     * The last position in the interval. Must be greater or equal to the first position in the
     * interval.
     */
    protected Position lastPos;

    /**
     * The strand this interval resides on.
     */
    protected transient Region.Strand strand;

    /**
     * Constructor.
     *
     * @param firstPos the first position in this interval.
     * @param lastPos  the last position in this interval.
     * @param strand   the strand this interval resides on.
     */
    public Interval(final Position firstPos,
                    final Position lastPos,
                    final Region.Strand strand) {

        // check that the positions are in proper order
        if (firstPos.getMin() > lastPos.getMax())
            throw new IllegalArgumentException(strings[1]
                    + firstPos
                    + strings[2]
                    + lastPos
                    + strings[0]);

        // bind the parameters
        this.firstPos = firstPos;
        this.lastPos = lastPos;
        this.strand = strand;
    }


    /**
     * Creates an interval [firstPos,lastPos] on the plus strand with the given coordinates.
     *
     * @param firstPos the first position in this interval.
     * @param lastPos  the last position in this interval.
     */
    public Interval(int firstPos, int lastPos) {
        this(new SimplePosition(firstPos), new SimplePosition(lastPos), Region.STRAND_PLUS);
    }

    public Position getFirstPos() {
        return firstPos;
    }

    /**
     * @return the max length of the interval.
     */
    public int getMaxLength() {
        return lastPos.getMax() - firstPos.getMin() ;
    }

    /**
     * Whether the position lies in this interval.
     *
     * @param inclusiveEnd whether the last position counts as inside.
     */
    public boolean isInInterval(int pos, boolean inclusiveEnd) {
        if (pos < firstPos.getMin())
            return false;
        return inclusiveEnd ? pos <= lastPos.getMax() : pos < lastPos.getMax();
    }

    public Position getLastPos() {
        return lastPos;
    }

    public Region.Strand getStrand() {
        return strand;
    }

    /**
     * Whether or not this interval intersects the interval <param>[from,to]</param>.
     * Returns true if and only if this interval contains at least one endpoint of <param>[from,to]</param>,
     * or, if at least one endpoint of this interval is contained in <param>[from,to]</param>.
     *
     * @param from the start position of the other interval.
     * @param to   the end position of the other interval.
     */
    public boolean isIntersecting(int from, int to) {
        if (this.getFirstPos().getMin() < from) {
            // this interval starts before 'from'; they intersect if 'from' lies inside this interval
            return from < this.getLastPos().getMax();
        }
        if (from < this.getFirstPos().getMin()) {
            // from on the left side of this interval
            return this.getFirstPos().getMin() < to;
        }
        // both intervals start at the same position
        return true;
    }


    /**
     * Whether or not this interval intersects the interval <param>other</param>.
     * Returns true if and only if <param>other</param> contains at least one
     * endpoint of this interval, or, if at least one endpoint of
     * <param>other</param> is contained in this interval.
     *
     * @see #isIntersecting(int, int)
     */
    public boolean isIntersecting(Interval other) {
        return this.isIntersecting(other.getFirstPos().getMin(), other.getLastPos().getMax());
    }


    /**
     * Get an interval like this but on a different strand.
     * <p/>
     *
     * @param strand the strand of the new interval.
     * @return an interval like this but on a different strand.
     */
    public Interval getIntervalOnStrand(Region.Strand strand) {

        // no need to copy if the strand is the same
        if (this.getStrand() == strand)
            return this;

        // everything fine; do the copy
        return this.getInterval(this.firstPos, this.lastPos, strand);
    }


    /**
     * Get the complement interval of this interval, that is; an interval like this interval
     * but on the opposite strand. I.e. the minus (plus) strand is changed to the plus (minus)
     * strand.<br>
     * Note that the strand positions are not recalculated; the interval is simply given
     * the other strand.
     *
     * @return the complemented region of an interval.
     */
    public Interval getComplement() {
        if (this.getStrand() == Region.STRAND_MINUS)
            return this.getInterval(this.firstPos, this.lastPos, Region.STRAND_PLUS);
        if (this.getStrand() == Region.STRAND_PLUS)
            return this.getInterval(this.firstPos, this.lastPos, Region.STRAND_MINUS);
        return this;
    }


    /**
     * Returns an implementation of the Interval class. This allows specialized interval classes
     * to further specialize themselves without having to override all possible superclass
     * constructors.
     */
    public abstract Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand);


    /**
     * Takes this interval and subtracts the given interval. Returns the resulting region.
     * <br>
     * <br>
     * If the given interval contains all of this interval, null is returned.
     * <br>
     * If the given interval does not intersect this interval, a region equal to this interval
     * is returned.
     * <br>
     * if the given interval contains an endpoint of this interval, a region is returned
     * which is defined by this interval but shortened to exclude the given interval.
     * <br>
     * if this interval contains the given interval, a region is returned which is defined by
     * the parts of this interval to the left and to the right of the given interval.
     */
    public Region getDifference(Interval interval) {
        if (!this.isIntersecting(interval)) {
            // return a new region which is equal to this interval
            return new Region(this);
        } else {
            // something will be subtracted => shorten this interval

            // if the given interval contains the left end of this interval, return the part of this interval
            // to the right of the given interval.
            if (interval.getFirstPos().getMin() <= this.getFirstPos().getMin()) {
                if (interval.getLastPos().getMax() < this.getLastPos().getMax()) {
                    // return a new interval which represents this interval minus 'interval'
                    return new Region(new OpenPosition(interval.getLastPos().getMax()), this.getLastPos(), this.getStrand());
                } else {
                    // 'interval' contains this interval => return null
                    return null;
                }
            }

            // if we have reached this point, 'interval' starts inside this interval.

            if (interval.getLastPos().getMax() >= this.getLastPos().getMax()) {
                // the interval covers the right end of this interval; keep the part to the left of it.
                return new Region(this.getFirstPos(), new OpenPosition(interval.getFirstPos().getMin()), this.getStrand());

            } else {
                // the interval 'interval' is contained in this interval, and is not on one of the ends; we can
                // represent this interval by a region consisting of the two complement parts of this interval.

                // define the intervals need for the region constructor
                List<Interval> intervals = new ArrayList<Interval>();
                intervals.add(this.getInterval(this.getFirstPos(), new OpenPosition(interval.getFirstPos().getMin()), this.getStrand()));
                intervals.add(this.getInterval(new OpenPosition(interval.getLastPos().getMax()), this.getLastPos(), this.getStrand()));

                return new Region(intervals);
            }
        }
    }

    /**
     * Tests whether this region intersects the given interval. If an intersection exists, a new
     * region is returned which represents the intersection of these regions.<br>
     * If no intersection exists, null is returned.
     * <p/>
     *
     * @param interval the interval to compute intersection on.
     * @return the intersection between this interval and the given interval; null if no intersection exists.
     */
    public Region getIntersection(Interval interval) {
        Interval intersectionInterval = this.getIntersectionInterval(interval);
        if (intersectionInterval == null)
            return null;
        return new Region(intersectionInterval);
    }


    /**
     * Tests whether this region intersects the given region. If an intersection exists, a new
     * region is returned which represents the intersection of these regions.<br>
     * If no intersection exists, null is returned.
     * <p/>
     *
     * @param interval the region to compute intersection on.
     * @return the intersection between this interval and the given region; null if no intersection exists.
     */
    public Region getIntersection(final Region interval) {
        // check for input test
        if (interval == null)
            return null;

        // run through each of the intervals in the region.
        final List<Interval> intervalList = new ArrayList<Interval>(interval.numIntervals());
        for (Iterator it = interval.getIntervalIterator(); it.hasNext(); ) {
            Interval intervalPart = this.getIntersectionInterval((Interval) it.next());
            if (intervalPart != null)
                intervalList.add(intervalPart);
        }

        // check if anything was created
        if (intervalList.isEmpty())
            return null;

        // everything fine - create the region
        return new Region(intervalList);
    }

    /**
     * Tests whether this interval intersects the given interval.<br> If an intersection exists, a <i>new</i>
     * instance of an Interval is returned, which is defined as the intersection of this interval and the given
     * interval.
     * <p/>
     *
     * @param interval the interval to compute the intersection with.
     * @return the intersection between this interval and the given interval; null if no intersection exists.
     * @see Interval#getIntersectionInterval(int, int)
     */
    public Interval getIntersectionInterval(Interval interval) {
        return this.getIntersectionInterval(interval.getFirstPos().getMin(), interval.getLastPos().getMax());
    }


    /**
     * Tests whether this interval intersects the interval <param>[from,to]</param>.<br>
     * If an intersection exists, an Interval is returned, which is usually
     * defined as the intersection of this interval and the interval <param>[from,to]</param>.
     * If <param>[from,to]</param> contains this interval, this interval itself is returned.
     * Note that although it is <i>possible</i> that <code>intervalA.equals(intervalB)</code> returns true,
     * there is no gurantee that <code>intervalA == intervalB</code> returns true, for an arbitrary pair of intervals.
     * Thus, no assumption should be made about two (or more)
     * intervals returned by this method being same object, except that the <code>equals(…)</code> method of the
     * objects returns true.
     *
     * @param from the start position in the interval to compute intersection with.
     * @param to   the end position in the interval to compute intersection with.
     * @return the intersection between this interval and the given interval; null if no intersection exists.
     */
    public Interval getIntersectionInterval(int from, int to) {

        // we cannot intersect if they do not intersect
        if (!this.isIntersecting(from, to))
            return null;

        // if one ore the other interval contains the other's end points, the intersection
        // is the smallest of the two.
        if (from <= this.getFirstPos().getMin()) {
            if (to < this.getLastPos().getMax()) {
                // if we reached here, 'from' lies at or to the left of this interval
                // and 'to' lies inside this interval.
                // => the intersection is [thisInterval(0),to]
                return this.getInterval(this.getFirstPos(), new OpenPosition(to), this.getStrand());
            } else
                // if we reached here, then [from,to] contains this interval
                return this;
        }
        if (to >= this.getLastPos().getMax()) {
            // if we reached this, 'from' lies inside this interval and 'to' at or beyond its end,
            // => the intersection is [from,thisInterval(last)]
            return this.getInterval(new OpenPosition(from), this.getLastPos(), this.getStrand());
        }

        // handle the last case
        return this.getInterval(new OpenPosition(from),
                new OpenPosition(to),
                this.getStrand());
    }

    /**
     * Returns a Genbank compatible string represntation of the interval according to <param>isOnSrcStrand</param>.
     *
     * @param isOnSrcStrand whether the getGBString(…) will return a feature location string on the master sequence of this
     *                      feature or on the strand of this feature. If false, this, and any nested, feature
     *                      getGBString(…)'s will be on the master sequence using minus strand definitons such as
     *                      complement(…), join(…) etc.
     * @return a Genbank compatible string represntation of the interval according to <param>isOnSrcStrand</param>.
     */
    public abstract String getGBString(boolean isOnSrcStrand);

    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((firstPos == null) ? 0 : firstPos.hashCode());
        result = prime * result
                + ((lastPos == null) ? 0 : lastPos.hashCode());
        result = prime * result + ((strand == null) ? 0 : strand.hashCode());
        return result;
    }

    public final boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final Interval other = (Interval) obj;
        if (firstPos == null) {
            if (other.firstPos != null)
                return false;
        } else if (!firstPos.equals(other.firstPos))
            return false;
        if (lastPos == null) {
            if (other.lastPos != null)
                return false;
        } else if (!lastPos.equals(other.lastPos))
            return false;
        if (strand == null) {
            if (other.strand != null)
                return false;
        } else if (!strand.equals(other.strand))
            return false;
        return true;
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();

        // read int data
        int strandInt = ((Integer) stream.readObject()).intValue();

        if (strandInt == 1)
            this.strand = Region.STRAND_PLUS;
        else if (strandInt == -1)
            this.strand = Region.STRAND_MINUS;
        else
            this.strand = Region.STRAND_UNDEFINED;

    }

    protected int convertStrand2Int(Region.Strand strand) {
        int result = 0;
        if (strand == Region.STRAND_PLUS)
            result = 1;
        else if (strand == Region.STRAND_MINUS)
            result = -1;
        return result;
    }

    protected Region.Strand convertInt2Strand(int i) {
        if (i == 1)
            return Region.STRAND_PLUS;
        else if (i == -1)
            return Region.STRAND_MINUS;
        return Region.STRAND_UNDEFINED;
    }

    public static int controlFlag = 0;

    static final long serialVersionUID = -8370440163170238048L;

    private static final String strings[];

    // decodes the XOR-obfuscated message parts
    static {
        final String encoded[] = {"", "", ""};
        strings = new String[encoded.length];
        for (int cnt = 0; cnt < encoded.length; cnt++) {
            final char c[] = encoded[cnt].toCharArray();
            for (int i = 0; i < c.length; i++) {
                c[i] = (char) (c[i] ^ (i % 5 != 3 ? i % 5 != 2 ? i % 5 != 1 ? i % 5 != 0 ? 68 : 22 : 27 : 80 : 88));
            }
            strings[cnt] = new String(c).intern();
        }
    }

    public Interval() {
    }
}
