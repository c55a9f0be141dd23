package com.zalvevio.api.clc.algorithms.grammars;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A non-terminal of a grammar with the production rules that rewrite it.
 */
public class NonTerminal implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<ProductionRule> outgoingProductions = new ArrayList<ProductionRule>();

    public NonTerminal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list; the Grammar constructor appends to it, and duplicates are kept.
     */
    public List<ProductionRule> getOutgoingProductions() {
        return outgoingProductions;
    }

    public void addOutgoingProduction(ProductionRule rule) {
        outgoingProductions.add(rule);
    }

    @Override
    public String toString() {
        return name;
    }
}
