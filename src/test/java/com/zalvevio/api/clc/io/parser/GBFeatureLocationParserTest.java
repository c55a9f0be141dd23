/*
 * Checks that GenBank feature location strings are parsed into regions and, for several forms,
 * written back unchanged. Cases are joins on the minus strand, open ends, sites between bases,
 * single bases, ranges in other entries, ranges across the origin of a circular sequence, broken
 * input, and the lenient parser used for user searches.
 */
package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GBFeatureLocationParserTest {

    @Test
    public void readsJoinOnMinusStrandAndWritesItBack() throws ParseException {
        Region r = GBFeatureLocationParser.parse("complement(join(12..78,134..202))");
        assertEquals(2, r.numIntervals());
        assertEquals(Region.STRAND_MINUS, r.getStrand());
        // Positions are 0-based with an exclusive end: 12..78 starts at 11 and 134..202 ends at
        // 202. The sizes are 78 − 11 = 67 and 202 − 133 = 69.
        assertEquals(11, r.getFirstPos().getMin());
        assertEquals(202, r.getLastPos().getMax());
        assertEquals(67 + 69, r.getSize());
        // The written string equals the input, so this form survives parse and write.
        assertEquals("complement(join(12..78,134..202))", r.getGBString(false));
    }

    @Test
    public void readsOpenEndsSitesAndOtherEntries() throws ParseException {
        // The < and > marks make the first position an OpenPosition while the range stays 0..50.
        Region open = GBFeatureLocationParser.parse("<1..>50");
        assertTrue(open.getFirstPos() instanceof OpenPosition);
        assertEquals(0, open.getFirstPos().getMin());
        assertEquals(50, open.getLastPos().getMax());

        // A site between bases 34 and 35 is kept as a BetweenInterval and written back as given.
        Region site = GBFeatureLocationParser.parse("34^35");
        assertTrue(site.getIntervalAt(0) instanceof BetweenInterval);
        assertEquals("34^35", site.getGBString(false));

        // A lone number is a single base.
        Region single = GBFeatureLocationParser.parse("7");
        assertEquals(1, single.getSize());

        // A range prefixed by an accession becomes an ExternalInterval and is written back with
        // its prefix.
        Region external = GBFeatureLocationParser.parse("J00194.1:100..202");
        assertTrue(external.getIntervalAt(0) instanceof ExternalInterval);
        assertEquals("J00194.1:100..202", external.getGBString(false));
    }

    @Test
    public void rangeOverTheOriginIsSplitOnACircularSequence() throws ParseException {
        // With a sequence length of 100, a start after the end is split at the origin: 95..100
        // becomes 94..100 and 1..5 ends at 5.
        Region r = GBFeatureLocationParser.parse("95..5", 100);
        assertEquals(2, r.numIntervals());
        assertEquals(94, r.getIntervalAt(0).getFirstPos().getMin());
        assertEquals(100, r.getIntervalAt(0).getLastPos().getMax());
        assertEquals(5, r.getIntervalAt(1).getLastPos().getMax());
    }

    @Test(expected = ParseException.class)
    public void rejectsBrokenLocation() throws ParseException {
        // An unclosed join raises ParseException rather than giving a partial region.
        GBFeatureLocationParser.parse("join(1..5,");
    }

    @Test
    public void userSearchGivesNullForText() {
        // Text that is no location gives null instead of an exception, and 1..10 gives 10 bases.
        assertNull(GBFeatureLocationParser.parseSimpleCrossingStart("abc", 100));
        assertEquals(10, GBFeatureLocationParser.parseSimpleCrossingStart("1..10", 100).getSize());
    }
}
