package com.zalvevio.api.clc.persistence.fulltextsearch;

/**
 * A search hit: the id of the object and its score.
 */
public final class IdScore {

    /**
     * Both fields are final, so a hit never changes after it is made.
     */
    private final String id;
    private final float score;

    public IdScore(String id, float score) {
        this.id = id;
        this.score = score;
    }

    public String getId() {
        return id;
    }

    public float getScore() {
        return score;
    }
}
