/*
 * Maps integer feature codes to FeatureTypes constants through one static table that
 * getFeatureTypes builds on its first call and hands back on every later call. The table is a raw
 * HashMap keyed by Integer. Many codes share one type, and MISC_FEATURE serves a large number of
 * them, so the mapping only works from code to type. FeatureTableFlags.disabled is checked before
 * anything else and, when set, skips both the null check and the build.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;

import java.util.HashMap;
import java.util.Map;

public class FeatureTypeLookup {
    /**
     * Null until the first getFeatureTypes call made with the flag clear; after that it holds the
     * one shared map, so every caller gets the same instance and a put or remove through it is
     * seen by all later callers.
     */
    private static Map featureTypes;

    // Lazily built table from numeric feature codes to FeatureTypes
    public static Map getFeatureTypes() {
        // With the flag set, the field is returned as it stands: null if the table was never
        // built, or the filled map if an earlier call built it.
        if (FeatureTableFlags.disabled) return featureTypes;
        // Once the field is set, the map is returned directly, so the puts below run only on the
        // first call that reaches this branch.
        if (featureTypes != null) return featureTypes; else {
            // Keys are Integer objects, so look up with an Integer: get(Integer.valueOf(4)) finds
            // CDS, while a Long 4L is not equal to any key and gives null, as does an absent code
            // such as 90.
            featureTypes = new HashMap();
            // Codes 98 and 269 both yield SOURCE; no reverse map is kept, and a type cannot be
            // traced back to a single code.
            featureTypes.put(new Integer(98), FeatureTypes.SOURCE);
            featureTypes.put(new Integer(60), FeatureTypes.GENE);
            featureTypes.put(new Integer(269), FeatureTypes.SOURCE);
            featureTypes.put(new Integer(270), FeatureTypes.PROTEIN);
            featureTypes.put(new Integer(49), FeatureTypes.CLIP3);
            featureTypes.put(new Integer(50), FeatureTypes.UTR3);
            featureTypes.put(new Integer(51), FeatureTypes.CLIP5);
            featureTypes.put(new Integer(52), FeatureTypes.UTR5);

            featureTypes.put(new Integer(81), FeatureTypes.MISC_FEATURE);

            // Codes 0 to 46 fill most of the low block; several of them, for example 1, 14, 18, 21
            // and 22, resolve to MISC_FEATURE rather than a specific type.
            featureTypes.put(new Integer(0), FeatureTypes.ATTENUATOR);
            featureTypes.put(new Integer(1), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(2), FeatureTypes.C_REGION);
            featureTypes.put(new Integer(3), FeatureTypes.CAAT_BOX);
            featureTypes.put(new Integer(4), FeatureTypes.CDS);
            featureTypes.put(new Integer(82), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(5), FeatureTypes.CENTROMERE);
            featureTypes.put(new Integer(83), FeatureTypes.CONFLICT);
            featureTypes.put(new Integer(6), FeatureTypes.D_LOOP);
            featureTypes.put(new Integer(7), FeatureTypes.D_SEGMENT);
            featureTypes.put(new Integer(8), FeatureTypes.CLEAVAGE_SITE);
            featureTypes.put(new Integer(9), FeatureTypes.ENHANCER);
            featureTypes.put(new Integer(61), FeatureTypes.EXON);

            featureTypes.put(new Integer(10), FeatureTypes.GC_BOX);

            featureTypes.put(new Integer(11), FeatureTypes.GLYCOSYLATION_SITE);

            featureTypes.put(new Integer(12), FeatureTypes.HOMEOBOX);
            featureTypes.put(new Integer(13), FeatureTypes.IDNA);
            featureTypes.put(new Integer(14), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(15), FeatureTypes.INTRON);
            featureTypes.put(new Integer(16), FeatureTypes.J_SEGMENT);
            featureTypes.put(new Integer(17), FeatureTypes.LEUCINE_ZIPPER);
            featureTypes.put(new Integer(18), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(19), FeatureTypes.LTR);
            // 84 gives MATURE_PEPTIDE, the same type that 203 returns further down.
            featureTypes.put(new Integer(84), FeatureTypes.MATURE_PEPTIDE);

            featureTypes.put(new Integer(20), FeatureTypes.MISC_BINDING);
            featureTypes.put(new Integer(85), FeatureTypes.MISC_DIFFERENCE);
            featureTypes.put(new Integer(21), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(22), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(86), FeatureTypes.MISC_RECOMBINATION);
            featureTypes.put(new Integer(87), FeatureTypes.MISC_SIGNAL);
            featureTypes.put(new Integer(88), FeatureTypes.MISC_STRUCTURE);
            featureTypes.put(new Integer(23), FeatureTypes.MODIFIED_BASE);
            featureTypes.put(new Integer(62), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(24), FeatureTypes.N_REGION);

            featureTypes.put(new Integer(89), FeatureTypes.OLD_SEQUENCE);
            featureTypes.put(new Integer(25), FeatureTypes.POLYA_SIGNAL);
            featureTypes.put(new Integer(26), FeatureTypes.POLYA_SITE);
            featureTypes.put(new Integer(27), FeatureTypes.PRIMER);
            featureTypes.put(new Integer(28), FeatureTypes.PRIMER_BINDING_SITE);
            featureTypes.put(new Integer(91), FeatureTypes.PRIMARY_TRANSCRIPT);
            // Two adjacent codes, 29 and 30, both give PROMOTER.
            featureTypes.put(new Integer(29), FeatureTypes.PROMOTER);
            featureTypes.put(new Integer(30), FeatureTypes.PROMOTER);
            // 47 and 48 sit here out of numeric order; HashMap lookups do not depend on insertion
            // order, so this grouping has no effect on get results.
            featureTypes.put(new Integer(47), FeatureTypes.SIGNAL_10);
            featureTypes.put(new Integer(48), FeatureTypes.SIGNAL_35);

            featureTypes.put(new Integer(31), FeatureTypes.PROTEIN_BINDING_SITE);

            featureTypes.put(new Integer(92), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(32), FeatureTypes.RBS);
            featureTypes.put(new Integer(33), FeatureTypes.REPLICATION_ORIGIN);
            featureTypes.put(new Integer(34), FeatureTypes.REPEAT_REGION);
            featureTypes.put(new Integer(35), FeatureTypes.REPEAT_UNIT);
            featureTypes.put(new Integer(53), FeatureTypes.MISC_RNA);
            featureTypes.put(new Integer(54), FeatureTypes.MRNA);
            featureTypes.put(new Integer(55), FeatureTypes.PRECURSOR_RNA);
            featureTypes.put(new Integer(58), FeatureTypes.RRNA);
            featureTypes.put(new Integer(56), FeatureTypes.SCRNA);
            featureTypes.put(new Integer(57), FeatureTypes.SNRNA);
            featureTypes.put(new Integer(59), FeatureTypes.TRNA);
            featureTypes.put(new Integer(36), FeatureTypes.S_REGION);
            featureTypes.put(new Integer(93), FeatureTypes.SATELLITE);
            featureTypes.put(new Integer(94), FeatureTypes.SIGNAL_PEPTIDE);
            featureTypes.put(new Integer(38), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(37), FeatureTypes.SILENCER);
            featureTypes.put(new Integer(39), FeatureTypes.STEM_LOOP);
            featureTypes.put(new Integer(40), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(41), FeatureTypes.TATA_BOX);
            featureTypes.put(new Integer(42), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(43), FeatureTypes.TERMINATOR);
            featureTypes.put(new Integer(95), FeatureTypes.TRANSIT_PEPTIDE);
            featureTypes.put(new Integer(44), FeatureTypes.TRANSPOSON);
            featureTypes.put(new Integer(99), FeatureTypes.UNSURE);
            featureTypes.put(new Integer(45), FeatureTypes.V_REGION);
            featureTypes.put(new Integer(10), FeatureTypes.V_SEGMENT);
            featureTypes.put(new Integer(96), FeatureTypes.VARIATION);
            featureTypes.put(new Integer(97), FeatureTypes.MISC_FEATURE);
            // 46 is the last low code put; nothing from 100 to 199 is ever added, so get returns
            // null for all of them.
            featureTypes.put(new Integer(46), FeatureTypes.ZINC_FINGER);

            featureTypes.put(new Integer(1022), FeatureTypes.COILED_COIL);

            // 209 and 1101 both return BETA_STRAND, so two separate codes reach the same strand
            // type.
            featureTypes.put(new Integer(207), FeatureTypes.HELICAL_REGION);
            featureTypes.put(new Integer(209), FeatureTypes.BETA_STRAND);
            featureTypes.put(new Integer(208), FeatureTypes.TURN);

            // Only 1100 gives ALPHA_HELIX; 207 gives HELICAL_REGION instead, even though 209 and
            // 1101 share a type.
            featureTypes.put(new Integer(1100), FeatureTypes.ALPHA_HELIX);
            featureTypes.put(new Integer(1101), FeatureTypes.BETA_STRAND);

            // Codes 254 to 256 and 263 form this group; 257 to 261 are never put, so they give
            // null.
            featureTypes.put(new Integer(254), FeatureTypes.DISULFIDE_BOND);
            featureTypes.put(new Integer(255), FeatureTypes.THIOLESTER_BOND);
            featureTypes.put(new Integer(256), FeatureTypes.THIOETHER_BOND);
            featureTypes.put(new Integer(263), FeatureTypes.BOND_MISC);

            // lipid
            featureTypes.put(new Integer(250), FeatureTypes.FARNESYL_MODIFICATION);
            featureTypes.put(new Integer(251), FeatureTypes.GERANYL_MODIFICATION);
            featureTypes.put(new Integer(252), FeatureTypes.GPI_ANCHOR);
            featureTypes.put(new Integer(248), FeatureTypes.MYRISTOYLATION_SITE);
            // 253 gives MODIFICATION_MISC, the same type 239 returns in the next group.
            featureTypes.put(new Integer(253), FeatureTypes.MODIFICATION_MISC);
            featureTypes.put(new Integer(249), FeatureTypes.PALMITATE_MODFICATION);
            featureTypes.put(new Integer(262), FeatureTypes.LIPID_MISC);

            // modification sites
            featureTypes.put(new Integer(227), FeatureTypes.ACETYLATION_SITE);
            featureTypes.put(new Integer(228), FeatureTypes.ADENYLATION_SITE);
            featureTypes.put(new Integer(229), FeatureTypes.AMIDATION_SITE);
            featureTypes.put(new Integer(230), FeatureTypes.BLOCKED_SITE);
            featureTypes.put(new Integer(231), FeatureTypes.FORMYLATION_SITE);
            featureTypes.put(new Integer(232), FeatureTypes.GAMMA_CARBOXYGLUTAMIC_ACID_SITE);
            featureTypes.put(new Integer(233), FeatureTypes.HYDROXYLATION_SITE);
            featureTypes.put(new Integer(234), FeatureTypes.METHYLATION_SITE);
            featureTypes.put(new Integer(235), FeatureTypes.PHOSPHORYLATION_SITE);
            featureTypes.put(new Integer(236), FeatureTypes.PYRROLIDONE_CARBOXYLIC_ACID_SITE);
            featureTypes.put(new Integer(237), FeatureTypes.SULFATATION_SITE);
            featureTypes.put(new Integer(239), FeatureTypes.MODIFICATION_MISC);
            // 238 returns GLYCOSYLATION_SITE, which code 11 also returns.
            featureTypes.put(new Integer(238), FeatureTypes.GLYCOSYLATION_SITE);

            // domains
            featureTypes.put(new Integer(1030), FeatureTypes.MISC_FEATURE);
            // 1028 repeats ZINC_FINGER from 46 and 1032 repeats HOMEOBOX from 12, while 1030 falls
            // back to MISC_FEATURE.
            featureTypes.put(new Integer(1031), FeatureTypes.HMG_BOX);
            featureTypes.put(new Integer(1032), FeatureTypes.HOMEOBOX);
            featureTypes.put(new Integer(1033), FeatureTypes.HELIX_TURN_HELIX);
            featureTypes.put(new Integer(1028), FeatureTypes.ZINC_FINGER);

            featureTypes.put(new Integer(212), FeatureTypes.MISC_FEATURE);

            // metal
            featureTypes.put(new Integer(211), FeatureTypes.CALCIUM_BINDING);
            // 264 gives METAL_BINDING_SITE and 211 CALCIUM_BINDING, but 213 falls back to
            // MISC_FEATURE.
            featureTypes.put(new Integer(264), FeatureTypes.METAL_BINDING_SITE);
            featureTypes.put(new Integer(213), FeatureTypes.MISC_FEATURE);

            // 223 to 226 all resolve to MISC_FEATURE, so after lookup a caller cannot tell these
            // four codes apart.
            featureTypes.put(new Integer(225), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(226), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(223), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(224), FeatureTypes.MISC_FEATURE);

            // 1007 returns MISC_BINDING, the type code 20 also returns.
            featureTypes.put(new Integer(1007), FeatureTypes.MISC_BINDING);

            // 1011 and 1013 give KINASE and NUCLEASE, while 1012 between them gives MISC_FEATURE.
            featureTypes.put(new Integer(1011), FeatureTypes.KINASE);
            featureTypes.put(new Integer(1013), FeatureTypes.NUCLEASE);
            featureTypes.put(new Integer(1012), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(1014), FeatureTypes.MISC_FEATURE);
            // 1015 returns POLYA_SIGNAL, the same type as code 25.
            featureTypes.put(new Integer(1015), FeatureTypes.POLYA_SIGNAL);

            featureTypes.put(new Integer(1021), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(1029), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(1016), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1017), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1018), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(1019), FeatureTypes.IMMUNOGLOBULIN_RELATED);
            featureTypes.put(new Integer(1024), FeatureTypes.MISC_FEATURE);
            // 1020 repeats LEUCINE_ZIPPER from code 17; 1019 is the only code here giving
            // IMMUNOGLOBULIN_RELATED.
            featureTypes.put(new Integer(1020), FeatureTypes.LEUCINE_ZIPPER);
            featureTypes.put(new Integer(1025), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1026), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1027), FeatureTypes.MISC_FEATURE);

            // The codes from 1000 upward are not contiguous: 1009, 1010 and 1023 are never put, so
            // get gives null for them.
            featureTypes.put(new Integer(1000), FeatureTypes.MISC_FEATURE);

            // Of 1000 to 1006 only 1003 gets a specific type, CONNECTING_PEPTIDE; the other six
            // give MISC_FEATURE.
            featureTypes.put(new Integer(1003), FeatureTypes.CONNECTING_PEPTIDE);
            featureTypes.put(new Integer(1001), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1002), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1004), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1006), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(1005), FeatureTypes.MISC_FEATURE);

            // 221 returns CLEAVAGE_SITE like code 8, and 222 is never put, so it gives null.
            featureTypes.put(new Integer(210), FeatureTypes.TRANSMEMBRANE);
            featureTypes.put(new Integer(220), FeatureTypes.ACTIVE_SITE);
            featureTypes.put(new Integer(221), FeatureTypes.CLEAVAGE_SITE);

            featureTypes.put(new Integer(219), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(265), FeatureTypes.MISC_FEATURE);


            // 1008 is CATALYTIC_REGION, while its neighbours 1007 and 1011 give MISC_BINDING and
            // KINASE.
            featureTypes.put(new Integer(1008), FeatureTypes.CATALYTIC_REGION);

            // propeptide/signal_peptide
            featureTypes.put(new Integer(203), FeatureTypes.MATURE_PEPTIDE);
            // 203, 200 and 201 repeat types from the low block, MATURE_PEPTIDE (84),
            // SIGNAL_PEPTIDE (94) and TRANSIT_PEPTIDE (95); 204 falls back to MISC_FEATURE.
            featureTypes.put(new Integer(204), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(202), FeatureTypes.PROPEPTIDE);
            featureTypes.put(new Integer(200), FeatureTypes.SIGNAL_PEPTIDE);
            featureTypes.put(new Integer(201), FeatureTypes.TRANSIT_PEPTIDE);

            featureTypes.put(new Integer(266), FeatureTypes.MISC_FEATURE);
            featureTypes.put(new Integer(243), FeatureTypes.MISC_FEATURE);

            // 240 returns CONFLICT like code 83, and 244 gives NON_CONSECUTIVE.
            featureTypes.put(new Integer(240), FeatureTypes.CONFLICT);
            featureTypes.put(new Integer(244), FeatureTypes.NON_CONSECUTIVE);

            // 205 repeats REPEAT_REGION from 34, and 206 falls back to MISC_FEATURE.
            featureTypes.put(new Integer(205), FeatureTypes.REPEAT_REGION);
            featureTypes.put(new Integer(206), FeatureTypes.MISC_FEATURE);

            featureTypes.put(new Integer(242), FeatureTypes.MISC_FEATURE);
            // 241 and 245 give VARIATION and UNSURE, the same types that 96 and 99 return.
            featureTypes.put(new Integer(241), FeatureTypes.VARIATION);
            featureTypes.put(new Integer(245), FeatureTypes.UNSURE);

            // Reached only after every put above has run; the flag-set path at the top never gets
            // here.
            return featureTypes;
        }
    }
}
