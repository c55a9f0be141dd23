package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * MLST typing reads the allele numbers of sequence types from the profiles of a scheme.
 */
public class ProfileTest {

    @Test
    public void profilesAreNumberedAndReadByGene() {
        Profile profile = new Profile(new String[] { "adk", "fumC", "clonal complex" });
        int st1 = profile.addSequenceType(new String[] { "1", "4", "CC10" });
        int st2 = profile.addSequenceType(new String[] { "2", "4", "CC10" });
        assertEquals(1, st1);
        assertEquals(2, st2);
        assertEquals("4", profile.getProfileContent("fumC", st2));
        profile.changeEntry("adk", st2, "7");
        assertArrayEquals(new String[] { "7", "4", "CC10" }, profile.getProfileContent(st2));
        assertEquals(Integer.valueOf(-1), profile.getDenotationPosition("gyrB"));
    }
}
