/*
 * A mutable holder of BLAST search settings. Each setting is kept as text, with null meaning
 * unset, alongside a query object and a per-query table flag. Getters and setters pass values
 * through unchanged, with no parsing or checks, so callers such as the input parameters step must
 * validate first. useCommandLine tells callers whether commandLineCall replaces the individual
 * fields. copy() builds a field-for-field copy through Object.clone, and
 * ExternalBlastParameters.getCopy casts it so each query can get its own. The copy is shallow, so
 * both instances share the same query object.
 */
package com.zalvevio.api.progene.algorithms.blast.tools;

import java.io.Serializable;

/**
 * The parameters of a BLAST search as the BLAST server and the BLAST programs take them: each a text, null when not
 * used. A search is either set up from these fields or given as a whole command line.
 */
public class NCBIBlastParameters implements Serializable, Cloneable {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** Gap costs blastn uses when none are given. */
    private static final String BLASTN_OPEN_COST = "5";
    /**
     * Fixed: no setter changes it, and getBlastnExtensionCost returns it whatever gapExtensionCost
     * holds.
     */
    private static final String BLASTN_EXTENSION_COST = "2";

    /**
     * Compared by LocalOnTheFlyNCBIBlastDatabaseDialog with fixed strings to decide whether a
     * selection is nucleotide- or protein-compatible.
     */
    private String program;
    /**
     * The input parameters step stores null when the field is blank, and otherwise a whole number
     * of at least 2.
     */
    private String wordSize;
    private String nuclReward;
    private String nuclPenalty;
    private String matrixName;
    /**
     * The input parameters step writes "on" or null, and treats any non-empty value as masking on.
     */
    private String lcaseMask;
    private String geneticCode;
    /**
     * Written trimmed by the input parameters step, only after it parses as a number above 0.
     */
    private String expect;
    private String dbGeneticCode;
    /**
     * The input parameters step writes "L" or "F" and reads filtering as on whenever the text
     * contains an 'L'.
     */
    private String filter;
    /**
     * Left untouched by the input parameters step for a server search; null when its field is
     * blank.
     */
    private String processorCount;
    private String gapOpenCost;
    private String gapExtensionCost;
    private String ungappedAlignment;
    private String threshold;
    private String searchspEff;
    private String queryTo;
    private String queryFrom;
    private String queryFile;
    private String queryBelieveDefline;
    private String putService;
    private String phiPattern;
    private String percIdent;
    private String otherAdvanced;
    private String layout;
    private String iThresh;
    private String hitlistSize;
    private String gapcosts;
    private String entrezQuery;
    private String endpoints;
    private String database;
    private String compositionBasedStatistics;
    private String autoFormat;
    /**
     * Any non-empty value makes useCommandLine true.
     */
    private String commandLineCall;
    private String customCLP;
    private String alignmentCount;
    /**
     * Typed as Object because it may hold a sequence or the text sent for it.
     */
    private Object query;
    /**
     * Written only through createSingleBlastTables.
     */
    private boolean singleBlastTables;

    public String getProgram() {
        return program;
    }

    /**
     * Every setter stores the value as given; a text such as "abc" for expect is accepted here.
     */
    public void setProgram(String program) {
        this.program = program;
    }

    public String getWordSize() {
        return wordSize;
    }

    public void setWordSize(String wordSize) {
        this.wordSize = wordSize;
    }

    public String getNuclReward() {
        return nuclReward;
    }

    public void setNuclReward(String nuclReward) {
        this.nuclReward = nuclReward;
    }

    public String getNuclPenalty() {
        return nuclPenalty;
    }

    public void setNuclPenalty(String nuclPenalty) {
        this.nuclPenalty = nuclPenalty;
    }

    public String getMatrixName() {
        return matrixName;
    }

    public void setMatrixName(String matrixName) {
        this.matrixName = matrixName;
    }

    public String getLcaseMask() {
        return lcaseMask;
    }

    public void setLcaseMask(String lcaseMask) {
        this.lcaseMask = lcaseMask;
    }

    public String getGeneticCode() {
        return geneticCode;
    }

    public void setGeneticCode(String geneticCode) {
        this.geneticCode = geneticCode;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getDbGeneticCode() {
        return dbGeneticCode;
    }

    public void setDbGeneticCode(String dbGeneticCode) {
        this.dbGeneticCode = dbGeneticCode;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getProcessorCount() {
        return processorCount;
    }

    public void setProcessorCount(String processorCount) {
        this.processorCount = processorCount;
    }

    public String getGapOpenCost() {
        return gapOpenCost;
    }

    public void setGapOpenCost(String gapOpenCost) {
        this.gapOpenCost = gapOpenCost;
    }

    public String getGapExtensionCost() {
        return gapExtensionCost;
    }

    public void setGapExtensionCost(String gapExtensionCost) {
        this.gapExtensionCost = gapExtensionCost;
    }

    public String getUngappedAlignment() {
        return ungappedAlignment;
    }

    public void setUngappedAlignment(String ungappedAlignment) {
        this.ungappedAlignment = ungappedAlignment;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getSearchspEff() {
        return searchspEff;
    }

    public void setSearchspEff(String searchspEff) {
        this.searchspEff = searchspEff;
    }

    public String getQueryTo() {
        return queryTo;
    }

    public void setQueryTo(String queryTo) {
        this.queryTo = queryTo;
    }

    public String getQueryFrom() {
        return queryFrom;
    }

    public void setQueryFrom(String queryFrom) {
        this.queryFrom = queryFrom;
    }

    public String getQueryFile() {
        return queryFile;
    }

    public void setQueryFile(String queryFile) {
        this.queryFile = queryFile;
    }

    public String getQueryBelieveDefline() {
        return queryBelieveDefline;
    }

    public void setQueryBelieveDefline(String queryBelieveDefline) {
        this.queryBelieveDefline = queryBelieveDefline;
    }

    public String getPutService() {
        return putService;
    }

    public void setPutService(String putService) {
        this.putService = putService;
    }

    public String getPhiPattern() {
        return phiPattern;
    }

    public void setPhiPattern(String phiPattern) {
        this.phiPattern = phiPattern;
    }

    public String getPercIdent() {
        return percIdent;
    }

    public void setPercIdent(String percIdent) {
        this.percIdent = percIdent;
    }

    public String getOtherAdvanced() {
        return otherAdvanced;
    }

    public void setOtherAdvanced(String otherAdvanced) {
        this.otherAdvanced = otherAdvanced;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getIThresh() {
        return iThresh;
    }

    public void setIThresh(String iThresh) {
        this.iThresh = iThresh;
    }

    public String getHitlistSize() {
        return hitlistSize;
    }

    public void setHitlistSize(String hitlistSize) {
        this.hitlistSize = hitlistSize;
    }

    public String getGapcosts() {
        return gapcosts;
    }

    public void setGapcosts(String gapcosts) {
        this.gapcosts = gapcosts;
    }

    public String getEntrezQuery() {
        return entrezQuery;
    }

    public void setEntrezQuery(String entrezQuery) {
        this.entrezQuery = entrezQuery;
    }

    public String getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(String endpoints) {
        this.endpoints = endpoints;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getCompositionBasedStatistics() {
        return compositionBasedStatistics;
    }

    public void setCompositionBasedStatistics(String compositionBasedStatistics) {
        this.compositionBasedStatistics = compositionBasedStatistics;
    }

    public String getAutoFormat() {
        return autoFormat;
    }

    public void setAutoFormat(String autoFormat) {
        this.autoFormat = autoFormat;
    }

    public String getCommandLineCall() {
        return commandLineCall;
    }

    public void setCommandLineCall(String commandLineCall) {
        this.commandLineCall = commandLineCall;
    }

    public String getCustomCLP() {
        return customCLP;
    }

    public void setCustomCLP(String customCLP) {
        this.customCLP = customCLP;
    }

    public String getAlignmentCount() {
        return alignmentCount;
    }

    public void setAlignmentCount(String alignmentCount) {
        this.alignmentCount = alignmentCount;
    }

    /** The query: a sequence, or the text sent for it. */
    public Object getQuery() {
        return query;
    }

    public void setQuery(Object query) {
        this.query = query;
    }

    /**
     * Always returns the fixed constant, ignoring gapOpenCost.
     */
    public String getBlastnOpenCost() {
        return BLASTN_OPEN_COST;
    }

    public String getBlastnExtensionCost() {
        return BLASTN_EXTENSION_COST;
    }

    /** Whether the search runs from a command line the user gave instead of the fields. */
    public boolean useCommandLine() {
        // null and "" give false, but " " gives true because its length is 1.
        return commandLineCall != null && commandLineCall.length() > 0;
    }

    /** Whether a table is made for each query instead of one for all. */
    public void createSingleBlastTables(boolean singleBlastTables) {
        this.singleBlastTables = singleBlastTables;
    }

    /**
     * Protected so that subclasses decide how to expose a typed copy, as
     * ExternalBlastParameters.getCopy does.
     */
    protected NCBIBlastParameters copy() {
        try {
            // Object.clone copies every field; String fields are immutable, so only the query
            // object ends up shared.
            return (NCBIBlastParameters) clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
