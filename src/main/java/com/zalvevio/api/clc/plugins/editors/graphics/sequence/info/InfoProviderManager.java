/*
 * Keeps one registry mapping each editor location to an ordered list of groups. The private
 * constructor runs once, when INSTANCE is created. It fills three of the shared groups in
 * StaticInfoProviderGroupDefinitions with prototype providers and filters, then registers them at
 * the editors' default locations. Registering and reading are synchronized on the instance, and
 * reads return a copy, so a caller may iterate its list while others register.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of which info provider groups are shown at which editor location.
 */
public final class InfoProviderManager {

    /**
     * Created eagerly, so the static groups are filled exactly once, when the class is
     * initialised.
     */
    private static final InfoProviderManager INSTANCE = new InfoProviderManager();

    /**
     * LinkedHashMap keeps locations in first-registration order; InfoProviderGroupLocation does
     * not override equals or hashCode, so keys match by identity and callers must pass the shared
     * constants.
     */
    private final Map<InfoProviderGroupLocation, List<InfoProviderGroup>> groups = new LinkedHashMap<InfoProviderGroupLocation, List<InfoProviderGroup>>();

    /** Shows the program's own groups at the editors' default locations. */
    private InfoProviderManager() {
        // These providers are prototypes built with null arguments; editors receive clones of them
        // through InfoProviderGroup.createInfoProviders.
        StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO.addInfoProvider(
                new com.zalvevio.plugins.editors.graphics.sequence.info.DefaultRestrictionSiteInfoProvider(null, null));
        // The filter is asked per editor when clones are made, not here.
        StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO.addFilter(AlphabetInfoProviderGroupFilter.createExcludeProteinInstance());
        StaticInfoProviderGroupDefinitions.TRANSLATION_INFO.addInfoProvider(
                new com.zalvevio.plugins.editors.graphics.sequence.info.TranslateInfoProvider(null));
        StaticInfoProviderGroupDefinitions.TRANSLATION_INFO.addFilter(AlphabetInfoProviderGroupFilter.createExcludeProteinInstance());
        StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO.addInfoProvider(
                new com.zalvevio.plugins.editors.graphics.sequence.info.ConsensusPercentInfoProvider(null,
                        com.zalvevio.api.clc.graphics.components.ColorGradientManager.getGradients()));
        // Restriction sites go to all three sequence-view defaults; translation only to the
        // sequence and sequence list editors; alignment info to the alignment and BLAST editors.
        InfoProviderGroupLocation[] sequenceDefaults = {
                StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT,
                StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_DEFAULT,
                StaticInfoProviderGroupDefinitions.CIRCULAR_SEQUENCE_EDITOR_DEFAULT };
        for (InfoProviderGroupLocation location : sequenceDefaults) {
            registerInfoProviderGroup(location, StaticInfoProviderGroupDefinitions.RESTRICTION_SITE_INFO);
        }
        registerInfoProviderGroup(StaticInfoProviderGroupDefinitions.SEQUENCE_EDITOR_DEFAULT, StaticInfoProviderGroupDefinitions.TRANSLATION_INFO);
        registerInfoProviderGroup(StaticInfoProviderGroupDefinitions.SEQUENCE_LIST_EDITOR_DEFAULT, StaticInfoProviderGroupDefinitions.TRANSLATION_INFO);
        registerInfoProviderGroup(StaticInfoProviderGroupDefinitions.ALIGNMENT_EDITOR_DEFAULT, StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO);
        registerInfoProviderGroup(StaticInfoProviderGroupDefinitions.BLAST_EDITOR_DEFAULT, StaticInfoProviderGroupDefinitions.ALIGNMENT_INFO);
    }

    public static InfoProviderManager getInstance() {
        return INSTANCE;
    }

    /** Shows the group at the location; a group is registered once per location. */
    public synchronized void registerInfoProviderGroup(InfoProviderGroupLocation location, InfoProviderGroup group) {
        // A location gets its list on first registration.
        List<InfoProviderGroup> list = groups.get(location);
        if (list == null) {
            list = new ArrayList<InfoProviderGroup>();
            groups.put(location, list);
        }
        // InfoProviderGroup does not override equals, so this skips only the same instance;
        // registering it again is a no-op. A group registered under ALL_EDITOR_DEFAULTS is stored
        // under that key alone, because includes is not consulted here.
        if (!list.contains(group)) {
            list.add(group);
        }
    }

    /** The groups at the location, in the order registered; never null. */
    public synchronized List<InfoProviderGroup> getInfoProviderGroups(InfoProviderGroupLocation location) {
        List<InfoProviderGroup> list = groups.get(location);
        // A copy, so callers can change or iterate it without holding the lock; an unknown
        // location gives an empty list.
        return list == null ? new ArrayList<InfoProviderGroup>() : new ArrayList<InfoProviderGroup>(list);
    }
}
