/*
 * Holds the shared constants: ten editor locations, a special and a default one for each of five
 * editors, one location that includes the five defaults, and six groups. The groups start empty;
 * InfoProviderManager's constructor fills RESTRICTION_SITE_INFO, TRANSLATION_INFO and
 * ALIGNMENT_INFO and registers them. Locations and groups match by identity, so code must use
 * these constants; a new location with the same name is a different key.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * The fixed locations in the sequence editors and the groups of info providers shown there.
 */
public final class StaticInfoProviderGroupDefinitions {

    /**
     * Only constants; no instances.
     */
    private StaticInfoProviderGroupDefinitions() {
    }

    /**
     * Nothing here links a special location to its default one, and ALL_EDITOR_DEFAULTS includes
     * only the five default locations, none of the special ones.
     */
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_SPECIAL = new InfoProviderGroupLocation("Sequence editor");
    public static final InfoProviderGroupLocation SEQUENCE_EDITOR_DEFAULT = new InfoProviderGroupLocation("Sequence editor defaults");
    public static final InfoProviderGroupLocation SEQUENCE_LIST_EDITOR_SPECIAL = new InfoProviderGroupLocation("Sequence list editor");
    public static final InfoProviderGroupLocation SEQUENCE_LIST_EDITOR_DEFAULT = new InfoProviderGroupLocation("Sequence list editor defaults");
    public static final InfoProviderGroupLocation CIRCULAR_SEQUENCE_EDITOR_SPECIAL = new InfoProviderGroupLocation("Circular editor");
    public static final InfoProviderGroupLocation CIRCULAR_SEQUENCE_EDITOR_DEFAULT = new InfoProviderGroupLocation("Circular editor defaults");
    public static final InfoProviderGroupLocation ALIGNMENT_EDITOR_SPECIAL = new InfoProviderGroupLocation("Alignment editor");
    public static final InfoProviderGroupLocation ALIGNMENT_EDITOR_DEFAULT = new InfoProviderGroupLocation("Alignment editor defaults");
    public static final InfoProviderGroupLocation BLAST_EDITOR_SPECIAL = new InfoProviderGroupLocation("BLAST editor");
    public static final InfoProviderGroupLocation BLAST_EDITOR_DEFAULT = new InfoProviderGroupLocation("BLAST editor defaults");

    /** Stands for the default location of every editor. */
    public static final InfoProviderGroupLocation ALL_EDITOR_DEFAULTS = new InfoProviderGroupLocation("All editor defaults",
            SEQUENCE_EDITOR_DEFAULT, SEQUENCE_LIST_EDITOR_DEFAULT, CIRCULAR_SEQUENCE_EDITOR_DEFAULT,
            ALIGNMENT_EDITOR_DEFAULT, BLAST_EDITOR_DEFAULT);

    /**
     * Groups hold prototypes and filters added later; no group here has any until someone calls
     * addInfoProvider or addFilter.
     */
    public static final InfoProviderGroup RESIDUE_INFO = new InfoProviderGroup("Residue coloring");
    public static final InfoProviderGroup RESTRICTION_SITE_INFO = new InfoProviderGroup("Restriction sites");
    public static final InfoProviderGroup MOTIF_INFO = new InfoProviderGroup("Motifs");
    public static final InfoProviderGroup TRANSLATION_INFO = new InfoProviderGroup("Translation");
    public static final InfoProviderGroup ALIGNMENT_INFO = new InfoProviderGroup("Alignment info");
    public static final InfoProviderGroup BLAST_INFO = new InfoProviderGroup("BLAST info");
}
