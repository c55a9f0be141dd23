package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * Pairs an untyped model with a raw List of outgoing transitions.
 */
public class NewHmmStateValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object model;
    public java.util.List outgoingTransitions;
}
