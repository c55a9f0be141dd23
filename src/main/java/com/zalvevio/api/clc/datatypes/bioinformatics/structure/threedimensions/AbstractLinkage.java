/*
 * Holds the shared code for links between two node collections: it stores both ends, registers
 * itself with each, prints itself as one line and checks that both ends are set. Subclasses supply
 * only a label and a value class, so writeReplace and restoreState work the same for every linkage
 * type. restoreState restores no type, so each subclass sets it again afterwards.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;

import java.io.ObjectStreamException;

/**
 * A link between two residues or heterogens that is no peptide bond, e.g. a disulfide bridge.
 */
public abstract class AbstractLinkage extends StructureNode implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Ends of the link; both are stored and also told about the link in the constructor.
     */
    protected NodeCollection from;
    protected NodeCollection to;

    protected AbstractLinkage() {
    }

    /**
     * The fields are set before either end is notified, so addLinkage already sees a complete
     * link; a null end throws NullPointerException here.
     */
    protected AbstractLinkage(StructureNode parent, String id, int type, NodeCollection from, NodeCollection to, String description) {
        super(parent, id, type);
        this.from = from;
        this.to = to;
        this.description = description;
        from.addLinkage(this);
        to.addLinkage(this);
    }

    public NodeCollection getFrom() {
        return from;
    }

    public NodeCollection getTo() {
        return to;
    }

    protected abstract String getKind();

    protected abstract LinkageValue createValue();

    @Override
    public String makeText(String indent, boolean withHeader) {
        // One line per link, for example "Linkage A - B note\n"; the ends print through their own
        // toString, and a null description adds nothing.
        return indent + getKind() + " " + from + " - " + to + (description == null ? "" : " " + description) + "\n";
    }

    @Override
    public void verify() throws StructureException {
        // Catches links built with the no-argument constructor, or restored without both ends.
        if (from == null || to == null) {
            throw new StructureException(getKind() + " " + id + " lacks an end");
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        // createValue picks the subclass value type; the end collections go into it as references,
        // not copies.
        LinkageValue value = createValue();
        value.id = id;
        value.app = app;
        value.from = from;
        value.to = to;
        value.description = description;
        return value;
    }

    /**
     * Restores ends, appearance and description from the stored value without calling addLinkage
     * again; childrenByType is rebuilt here because writeReplace does not store it.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        LinkageValue value = (LinkageValue) state;
        id = value.id;
        app = (NodeAppearance) value.app;
        from = (NodeCollection) value.from;
        to = (NodeCollection) value.to;
        description = value.description;
        childrenByType = initializeChildrenByType();
    }
}
