package com.zalvevio.data.bioinformatics.probabilitymodels;

import java.io.Serializable;

/**
 * Holds a name, Object arrays of states and transitions, and int start and end states; nothing
 * checks the two ints against the length of the states array.
 */
public class NewHmmValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public Object[] states;
    public Object[] transitions;
    public int startState;
    public int endState;
}
