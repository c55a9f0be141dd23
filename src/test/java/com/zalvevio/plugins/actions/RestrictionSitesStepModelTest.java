/*
 * Checks the enzyme list the restriction-site model offers when no list is chosen: 30 built-in
 * enzymes, including EcoRI with pattern GAATTC. Also checks that readEnzymes refuses an enzyme
 * line that has a name, a pattern and only a single number.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class RestrictionSitesStepModelTest {

    @Test
    public void builtInEnzymesAreOfferedWhenNoListIsChosen() throws Exception {
        // The context is built with three null arguments in multiple-enzyme mode; only its model
        // is used.
        RestrictionSitesWizardContext context = new RestrictionSitesWizardContext(null, null, null, RestrictionSitesWizardContext.MULTIPLE_ENZYMES);
        List<SequenceCutter> enzymes = context.getModel().getEnzymesForList(null);
        assertEquals(30, enzymes.size());
        boolean ecoRI = false;
        for (SequenceCutter cutter : enzymes) {
            // The pattern is compared ignoring case, so either case of GAATTC is accepted.
            ecoRI |= cutter.getName().equals("EcoRI") && cutter.getPattern().equalsIgnoreCase("GAATTC");
        }
        assertTrue(ecoRI);
    }

    @Test(expected = IOException.class)
    public void enzymeLineWithoutCutPositionsIsRefused() throws Exception {
        RestrictionSitesStepModel.readEnzymes(new BufferedReader(new StringReader("# comment\nEcoRI GAATTC 1\n")));
    }
}
