/*
 * Stores four settings for a search sent to a BLAST server (database name, Entrez query and two
 * masking flags) in the shared AlgoParametersInterpreter, and turns them into request fields. It
 * has no command-line output: getExternalCommands is its only renderer, and it returns an empty
 * map when inUse is false.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the parameters of a search on a BLAST server: database, Entrez query and the server's masking options.
 */
public final class ExternalBlastParametersHelper {

    private static final String MASK_HUMAN_REPEATS = "maskHumanRepeats";
    private static final String MASK_FOR_LOOKUP = "maskForLookup";
    private static final String ENTREZ_QUERY = "entrezQuery";
    private static final String DATABASE = "database";

    private final AlgoParametersInterpreter parameters;
    private final boolean inUse;

    public ExternalBlastParametersHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    public Set<String> getKeys() {
        return new HashSet<String>(Arrays.asList(MASK_HUMAN_REPEATS, MASK_FOR_LOOKUP, ENTREZ_QUERY, DATABASE));
    }

    /**
     * The defaults turn both masks off and select the nr database.
     */
    public void setToDefault() {
        setMaskHumanRepeats(false);
        setMaskForLookup(false);
        setEntrezQuery(BlastParameterDefinitions.PredefinedQuery.NONE);
        setDatabase("nr");
    }

    public boolean isMaskHumanRepeats() {
        return parameters.getBoolean(MASK_HUMAN_REPEATS);
    }

    public void setMaskHumanRepeats(boolean maskHumanRepeats) {
        parameters.putBoolean(MASK_HUMAN_REPEATS, maskHumanRepeats);
    }

    public boolean isMaskForLookup() {
        return parameters.getBoolean(MASK_FOR_LOOKUP);
    }

    public void setMaskForLookup(boolean maskForLookup) {
        parameters.putBoolean(MASK_FOR_LOOKUP, maskForLookup);
    }

    public String getEntrezQuery() {
        return parameters.getString(ENTREZ_QUERY);
    }

    /**
     * Stores the predefined query's text through the String overload, so getEntrezQuery returns
     * that text, not the enum constant.
     */
    public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery) {
        setEntrezQuery(entrezQuery.getQuery());
    }

    public void setEntrezQuery(String entrezQuery) {
        parameters.putString(ENTREZ_QUERY, entrezQuery);
    }

    public String getDatabase() {
        return parameters.getString(DATABASE);
    }

    public void setDatabase(String database) {
        parameters.putString(DATABASE, database);
    }

    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String>();
        if (!inUse) {
            return commands;
        }
        // DATABASE is written on every in-use call; ENTREZ_QUERY is skipped when the stored text
        // is null or empty.
        commands.put("DATABASE", getDatabase());
        String query = getEntrezQuery();
        if (query != null && query.length() > 0) {
            commands.put("ENTREZ_QUERY", query);
        }
        // The letters are joined in a fixed order, m then R. Both flags give mR, human repeats
        // alone gives R, and neither gives an empty string and no FILTER entry.
        // BlastParametersHelper writes its own FILTER value, L, under the same key.
        String filter = (isMaskForLookup() ? "m" : "") + (isMaskHumanRepeats() ? "R" : "");
        if (filter.length() > 0) {
            commands.put("FILTER", filter);
        }
        return commands;
    }
}
