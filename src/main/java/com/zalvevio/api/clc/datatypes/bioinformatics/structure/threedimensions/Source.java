/*
 * Holds the organism and expression system of a structure, renders them as one indented text line,
 * and converts them to and from SourceValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SourceValue;

import java.io.ObjectStreamException;

/**
 * Where the molecules of a structure come from (a SOURCE record): the organism and the expression system.
 */
public class Source implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String organism;
    private String expressionSystem;

    public Source() {
    }

    public Source(String organism, String expressionSystem) {
        this.organism = organism;
        this.expressionSystem = expressionSystem;
    }

    public String getOrganism() {
        return organism;
    }

    public String getExpressionSystem() {
        return expressionSystem;
    }

    /**
     * The expression part appears only when it is set. With indent "  ", Homo sapiens and
     * Escherichia coli, the result is "  Source: Homo sapiens, expressed in Escherichia coli" plus
     * a newline. Without an expression system, the line ends after the organism.
     */
    public String makeText(String indent) {
        return indent + "Source: " + organism + (expressionSystem == null ? "" : ", expressed in " + expressionSystem) + "\n";
    }

    public Object writeReplace() throws ObjectStreamException {
        SourceValue value = new SourceValue();
        value.organism = organism;
        value.expressionSystem = expressionSystem;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        SourceValue value = (SourceValue) state;
        organism = value.organism;
        expressionSystem = value.expressionSystem;
    }
}
