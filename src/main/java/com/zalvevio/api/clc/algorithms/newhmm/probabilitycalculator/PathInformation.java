/*
 * Holds one traceback step: an event, the model involved, and either a single position or a
 * start/end pair, depending on which constructor built it.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

public class PathInformation {

    /**
     * Events are told apart by instance identity, since PathEvent has no fields.
     */
    public static final PathEvent EVENT_ENTERED = new PathEvent();
    public static final PathEvent EVENT_EXITED = new PathEvent();
    private PathEvent event;
    private ModelDescription model;
    private int position;
    private int endPosition;
    private int startPosition;

    /**
     * Single-position form; start and end positions stay 0.
     */
    public PathInformation(PathEvent event, ModelDescription model, int position) {
        this.event = event;
        this.model = model;
        this.position = position;
    }

    /**
     * Span form; position stays 0. The span calculators pass their start and length values here.
     */
    public PathInformation(PathEvent event, ModelDescription model, int startPosition, int endPosition) {
        this.event = event;
        this.model = model;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public PathEvent getEvent() {
        return event;
    }

    public ModelDescription getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public static class PathEvent {
    }
}
