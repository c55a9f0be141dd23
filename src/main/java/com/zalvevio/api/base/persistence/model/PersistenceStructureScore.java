package com.zalvevio.api.base.persistence.model;

/** A search hit: a structure and how well it matches. */
public class PersistenceStructureScore {

    private final PersistenceStructure structure;
    /**
     * How well the structure matches; no range or order is set here.
     */
    private final float score;

    public PersistenceStructureScore(PersistenceStructure structure, float score) {
        this.structure = structure;
        this.score = score;
    }

    public PersistenceStructure getStructure() {
        return structure;
    }

    public float getScore() {
        return score;
    }
}
