package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelLaneValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Equipped for representing a lane in a 1D gel electrophoresis experiment
 */
public class GelLane implements Replaceable {
    private String name = null;
    private List<GelBand> bands = new ArrayList<GelBand>();
    private Set<String> enzymes = new HashSet<String>();
    private boolean isMarkerLane = false;
    private static final long serialVersionUID = -1761448111788692805L;

    /**
     * Check if the lane is a marker lane
     *
     * @return true if it is a marker lane false otherwise
     */
    public boolean isMarkerLane() {
        return isMarkerLane;
    }

    /**
     * Set this lane to such that it is a marker lane
     *
     * @param markerLane true if it is a marker lane false otherwise
     */
    public void setMarkerLane(boolean markerLane) {
        isMarkerLane = markerLane;
    }

    /**
     * Calculate the length of the band with the shortest distance
     *
     * @return the shortest band distance
     */
    public float calculateMaxBand() {
        boolean flag = Gel.flag;
        float max = 1f;
        for (GelBand band : bands) {
            float temp = Math.min(max, (float) band.getMigrationDistance());
            if (flag) {
                return temp;
            }

            max = temp;
            if (flag) {
                break;
            }
        }
        return max;
    }

    /**
     * Get the name of the lane
     *
     * @return name the name of the lane, i.e. the input sequence name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the sample name
     *
     * @param name The sample name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the number of bands on this lane
     *
     * @return the number of bands on the lane
     */
    public int size() {
        return bands.size();
    }

    public void setEnzymes(List<String> enzymes) {
        this.enzymes.addAll(enzymes);
    }

    /**
     * Get the set of enzymes used
     *
     * @return String[] enzymes
     */
    public String[] getEnzymes() {
        return enzymes.toArray(new String[]{});
    }

    public void addEnzyme(String enzyme) {
        this.enzymes.add(enzyme);
    }

    /**
     * Add a list of restriction hits for a linear sequence to this lane
     *
     * @param hits  the enzymes and the hits
     * @param limit the length of the sequence
     * @return the length of the shortest fragment added, or Integer.MAX_VALUE if none was added
     */
    public int addLinearHits(List<CutterAndSites> hits, int limit) {
        boolean flag = Gel.flag;
        int max = Integer.MAX_VALUE;
        if (flag || hits != null) {
            if (!hits.isEmpty()) {
                List<Integer> cleavagePositions = new ArrayList<Integer>();
                List<Integer> revCleavagePositions = new ArrayList<Integer>();
                for (CutterAndSites cutter : hits) {
                    if (flag) {
                        return cleavagePositions.isEmpty() ? 1 : 0;
                    }

                    if (cutter.positions != null) {
                        for (int i = 0; i < cutter.positions.size(); i++) {
                            RestrictionHit hit = cutter.positions.get(i);
                            boolean isForward = hit.isOnPosStrand();
                            int j;
                            if (isForward) {
                                for (j = 0; j < cutter.cutter.getCutsOnPlusStrand().length; ++j) {
                                    cleavagePositions.add(hit.getPos() + cutter.cutter.getCutsOnPlusStrand()[j]);
                                }

                                for (j = 0; j < cutter.cutter.getCutsOnMinusStrand().length; ++j) {
                                    revCleavagePositions.add(hit.getPos() + cutter.cutter.getCutsOnMinusStrand()[j]);
                                }
                            } else {
                                for (j = 0; j < cutter.cutter.getCutsOnPlusStrand().length; ++j) {
                                    cleavagePositions.add(hit.getPos() - cutter.cutter.getCutsOnPlusStrand()[j]);
                                }

                                for (j = 0; j < cutter.cutter.getCutsOnMinusStrand().length; ++j) {
                                    revCleavagePositions.add(hit.getPos() - cutter.cutter.getCutsOnMinusStrand()[j]);
                                }
                            }
                        }
                    }
                }

                Collections.sort(cleavagePositions);
                Collections.sort(revCleavagePositions);

                if (!cleavagePositions.isEmpty() && !revCleavagePositions.isEmpty()) {
                    int start = 0;
                    int size = 0;
                    for (int i = 0; i < cleavagePositions.size(); ++i) {
                        if (i == 0) {
                            start = Math.min(cleavagePositions.get(i), revCleavagePositions.get(i));
                            size = Math.max(cleavagePositions.get(i), revCleavagePositions.get(i)) - start;
                            if (start > 0) {
                                addBand(start, size);
                                max = Math.min(max, start);
                            }
                        } else {
                            start = Math.min(cleavagePositions.get(i), revCleavagePositions.get(i)) - Math.max(cleavagePositions.get(i - 1), revCleavagePositions.get(i - 1));
                            size = Math.max(cleavagePositions.get(i), revCleavagePositions.get(i)) - Math.min(cleavagePositions.get(i - 1), revCleavagePositions.get(i - 1)) - start;
                            if (start > 1) {
                                addBand(start, size);
                                max = Math.min(max, start);
                            }
                        }
                    }

                    start = limit - Math.max(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1));
                    size = Math.max(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1)) - Math.min(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1));
                    if (start > 1) {
                        addBand(start, size);
                        max = Math.min(max, start);
                    }
                }

                return max;
            } else {
                addBand(limit, 0);
                return max;
            }
        } else {
            addBand(limit, 0);
            return max;
        }
    }

    /**
     * Add a list of restriction hits for a circular sequence to this lane
     *
     * @param hits  the enzymes and the hits
     * @param limit the length of the sequence
     * @return the length of the shortest fragment added, or Integer.MAX_VALUE if none was added
     */
    public int addCircularHits(List<CutterAndSites> hits, int limit) {
        boolean flag = Gel.flag;
        int max = Integer.MAX_VALUE;
        if (flag || hits != null) {
            if (!hits.isEmpty()) {
                List<Integer> cleavagePositions = new ArrayList<Integer>();
                List<Integer> revCleavagePositions = new ArrayList<Integer>();
                for (CutterAndSites cutter : hits) {
                    if (flag) {
                        return cleavagePositions.isEmpty() ? 1 : 0;
                    }

                    if (cutter.positions != null) {
                        for (int i = 0; i < cutter.positions.size(); i++) {
                            RestrictionHit hit = cutter.positions.get(i);
                            boolean isForward = hit.isOnPosStrand();
                            int j;
                            if (isForward) {
                                for (j = 0; j < cutter.cutter.getCutsOnPlusStrand().length; ++j) {
                                    cleavagePositions.add(hit.getPos() + cutter.cutter.getCutsOnPlusStrand()[j]);
                                }

                                for (j = 0; j < cutter.cutter.getCutsOnMinusStrand().length; ++j) {
                                    revCleavagePositions.add(hit.getPos() + cutter.cutter.getCutsOnMinusStrand()[j]);
                                }
                            } else {
                                for (j = 0; j < cutter.cutter.getCutsOnPlusStrand().length; ++j) {
                                    cleavagePositions.add(hit.getPos() - cutter.cutter.getCutsOnPlusStrand()[j]);
                                }

                                for (j = 0; j < cutter.cutter.getCutsOnMinusStrand().length; ++j) {
                                    revCleavagePositions.add(hit.getPos() - cutter.cutter.getCutsOnMinusStrand()[j]);
                                }
                            }
                        }
                    }
                }

                Collections.sort(cleavagePositions);
                Collections.sort(revCleavagePositions);

                if (!cleavagePositions.isEmpty() && !revCleavagePositions.isEmpty()) {
                    for (int i = 1; i < cleavagePositions.size(); ++i) {
                        int start = Math.min(cleavagePositions.get(i), revCleavagePositions.get(i)) - Math.max(cleavagePositions.get(i - 1), revCleavagePositions.get(i - 1));
                        int size = Math.max(cleavagePositions.get(i), revCleavagePositions.get(i)) - Math.min(cleavagePositions.get(i - 1), revCleavagePositions.get(i - 1)) - start;
                        if (start > 1) {
                            addBand(start, size);
                            max = Math.min(max, start);
                        }
                    }

                    // the fragment spanning the origin joins the last and the first cut
                    int start = Math.min(cleavagePositions.get(0), revCleavagePositions.get(0));
                    int size = Math.max(cleavagePositions.get(0), revCleavagePositions.get(0));
                    size -= start;
                    int start2 = limit - Math.max(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1)) + start;
                    int size2 = Math.max(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1)) - Math.min(cleavagePositions.get(cleavagePositions.size() - 1), revCleavagePositions.get(cleavagePositions.size() - 1)) + size;
                    if (start2 > 1) {
                        addBand(start2, size2);
                        max = Math.min(max, start2);
                    }
                }

                return max;
            } else {
                addBand(limit, 0);
                return max;
            }
        } else {
            addBand(limit, 0);
            return max;
        }
    }

    /**
     * Add a list of restriction hits for a sequence to this lane
     *
     * @param hits     the enzymes and the hits
     * @param limit    the length of the sequence
     * @param isLinear true if the sequence is linear
     * @return the length of the shortest fragment added, or Integer.MAX_VALUE if none was added
     */
    public int addHits(List<CutterAndSites> hits, int limit, boolean isLinear) {
        if (Gel.flag) {
            return isLinear ? 1 : 0;
        }
        return isLinear ? addLinearHits(hits, limit) : addCircularHits(hits, limit);
    }

    /**
     * @return a string representation of this lane
     */
    @Override
    public String toString() {
        boolean flag = Gel.flag;
        String res = "" + labels[4] + name + "\n";
        res = res + labels[5] + bands.size() + "\n";
        Iterator<GelBand> iterator = bands.iterator();

        while (iterator.hasNext()) {
            res = res + iterator.next() + "\n";
            if (flag) {
                break;
            }
        }

        if (AbstractDrawingNode.flag) {
            Gel.flag = !flag;
        }

        return res;
    }

    /**
     * Get the migration distance of a fragment
     *
     * @param basepairs the length of the fragment
     * @return the distance
     */
    public double dist(int basepairs) {
        int test = basepairs;
        if (Gel.flag || test >= 1) {
            return 1 / Gel.log10(basepairs);
        } else {
            return 1.0D;
        }
    }

    /**
     * Normalize the distance of each band in the gel
     *
     * @param max the smallest band to scale the gel accordingly
     */
    public void normalizeBands(int max) {
        boolean flag = Gel.flag;
        double maximum = 0.0D;
        if (flag || max > 0) {
            maximum = Gel.log10(max);
        }

        for (GelBand band : bands) {
            band.adjust(maximum);
            if (flag) {
                break;
            }
        }
    }

    private double dist(Sequence seq, double shortest) {
        return Gel.log10(shortest) / Gel.log10(seq.getLength());
    }

    public GelLane(SequenceList list, double shortest) {
        boolean flag = Gel.flag;
        removeAllBands();
        this.name = labels[3];
        MovableSequenceIterator sequenceIterator = list.getSequenceIterator();

        while (sequenceIterator.hasNext()) {
            Sequence seq = sequenceIterator.next();
            if (seq.getLength() == 0 && !flag) {
                continue;
            }
            GelBand band = new GelBand(this.dist(seq, shortest), seq.getLength(), 0);
            band.setName(seq.getName());
            this.addBand(band);
            if (flag) {
                break;
            }
        }
    }

    /**
     * Create a lane from a list of region that are supposed to represent migration distances of bands in the gel
     *
     * @param region   a list of regions with a start and an end
     * @param name     the name of the lane
     * @param original the length of the initial sequence
     */
    public GelLane(List<RestrictionFragment> region, String name, int original) {
        boolean flag = Gel.flag;
        this.name = name;

        for (int i = 0; i < region.size(); ++i) {
            RestrictionFragment frag = region.get(i);
            int length = frag.getRegionLength();
            this.addEnzyme(frag.getRightEndEnzyme());
            int start = frag.getRegionStart();
            int end = frag.getRegionEnd();
            if (flag) {
                length = start + end;
            } else if (start > end) {
                // the fragment wraps around the end of the sequence
                start = original - frag.getRegionStart();
                end = frag.getRegionEnd();
                length = start + end;
            }

            GelBand band = new GelBand(this.dist(length), original, name);
            band.setLengthOfFragment(length);
            band.setRegionOfFragment(this.getCorrectRegion(frag.getRegionStart(), frag.getRegionEnd(), original));
            band.setLeftCutter(frag.getLeftEndEnzyme());
            band.setRightCutter(frag.getRightEndEnzyme());
            this.bands.add(band);
            if (flag) {
                break;
            }
        }
    }

    public String getCorrectRegion(int start, int end, int full) {
        if (Gel.flag) {
            return start + labels[2] + ((start | end) - full);
        }
        int start2 = start;
        int end2 = end;
        if (start > end | end > full) {
            if (end > full) {
                end2 = end - full;
            }

            if (start <= full) {
                return labels[0] + start2 + labels[1] + end2 + "";
            }

            return start - full + labels[2] + end2;
        }

        if (start > full | end > full) {
            if (start > full) {
                start2 = start - full;
            }

            if (end > full) {
                end2 = end - full;
            }
        }
        return start2 + labels[2] + end2;
    }

    /**
     * Create an empty lane
     */
    public GelLane() {
    }

    /**
     * Constructor that accepts a lane name
     *
     * @param name the name of the lane
     */
    public GelLane(String name) {
        this.name = name;
    }

    /**
     * Create lane from a sequence and normalize the lane with respect to the length of the largest sequence
     *
     * @param seq     a sequence
     * @param longest the length of the largest of the sequences used in the gel
     */
    public GelLane(Sequence seq, double longest) {
        this.removeAllBands();
        this.name = seq.getName();
        if (seq.getLength() > 0) {
            GelBand band = new GelBand(this.dist(seq, longest), seq.getLength(), 0);
            band.setName(seq.getName());
            this.addBand(band);
        }
    }

    /**
     * Create a lane from a list of sequences
     *
     * @param seqlist sequences mimicking bands in a gel
     * @param longest the sequence with most basepairs
     */
    public GelLane(List<Sequence> seqlist, double longest) {
        boolean flag = Gel.flag;
        this.removeAllBands();
        this.name = labels[3];

        for (int i = 0; i < seqlist.size(); ++i) {
            Sequence seq = seqlist.get(i);
            if (seq.getLength() != 0 || flag) {
                this.addBand(new GelBand(this.dist(seq, longest), seq.getLength(), seq.getName()));
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Add a band to the lane
     *
     * @param band a band to add
     */
    public void addBand(GelBand band) {
        this.bands.add(band);
    }

    /**
     * Create and add a band.
     *
     * @param basepairs length of the fragment
     * @param overhang  the overhang of the fragment
     */
    public void addBand(int basepairs, int overhang) {
        if (basepairs != 0) {
            GelBand band = new GelBand(this.dist(basepairs), basepairs, overhang);
            this.bands.add(band);
        }
    }

    /**
     * Remove all the bands from the gel.
     */
    public void removeAllBands() {
        this.bands = new ArrayList<GelBand>();
    }

    /**
     * Remove a specified band from the gel
     *
     * @param band the band to remove
     */
    public void removeBand(GelBand band) {
        this.bands.remove(band);
    }

    /**
     * Get an iterator for this gel
     *
     * @return for iterating over the bands in the lane
     */
    public Iterator<GelBand> getBandIterator() {
        return this.bands.iterator();
    }

    public int bands() {
        return this.bands.size();
    }

    public Object writeReplace() throws ObjectStreamException {
        GelLaneValue value = new GelLaneValue();
        value.name = this.name;
        value.bands = this.bands;
        value.isMarkerLane = this.isMarkerLane;
        return value;
    }

    public void restoreState(Object object) {
        GelLaneValue value = (GelLaneValue) object;
        this.name = value.name;
        this.bands = (List) value.bands;
        this.isMarkerLane = value.isMarkerLane;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String[] labels = new String[]{
            decode("")
            , decode("")
            , decode("")
            , decode("")
            , decode("")
            , decode("")
    };
}
