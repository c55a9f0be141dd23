/*
 * Forms the tree a macromolecular structure is held in. Each node knows its parent and keeps its
 * children twice: by id in children and grouped by type code in childrenByType. addChild fills
 * both maps. After a restore, restoreState_setChildrensParents and restoreState_splitChildren
 * rebuild the parent links and the grouping from the id map. Lookups, verification and text output
 * recurse through the id map, while appearance is looked up upward through the parents.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node of the tree a macromolecular structure is held in. Types: 0 heterogen, 1 bond, 2 atom,
 * 3 residue, 4 subunit (chain), 5 molecule, 6 active site, 7 disulfide bond, 8 cis peptide,
 * 9 linkage. A node keeps its children by id and, split up, by type; its appearance is its own
 * or, when it has none, its parent's.
 */
public abstract class StructureNode implements Verifiable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int HETEROGEN = 0;
    public static final int BOND = 1;
    public static final int ATOM = 2;
    public static final int RESIDUE = 3;
    public static final int SUBUNIT = 4;
    public static final int MOLECULE = 5;
    public static final int ACTIVE_SITE = 6;
    public static final int DISULFIDE_BOND = 7;
    public static final int CIS_PEPTIDE = 8;
    public static final int LINKAGE = 9;
    /**
     * The number of type codes; initializeChildrenByType makes one list for each code from 0 to 9.
     */
    private static final int TYPES = 10;

    protected StructureNode parent;
    protected String id;
    protected int type;
    protected String description;
    protected NodeAppearance app;
    protected HashMap children = new HashMap();
    protected HashMap childrenByType;
    protected ArrayList nodesWithAppearance;

    public StructureNode() {
    }

    public StructureNode(StructureNode parent, String id, int type) {
        this.parent = parent;
        this.id = id;
        this.type = type;
        childrenByType = initializeChildrenByType();
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StructureNode getParent() {
        return parent;
    }

    public void setParent(StructureNode parent) {
        this.parent = parent;
    }

    /**
     * @return the nearest ancestor (or this node) of the given type, or null
     */
    public StructureNode getParent(int type) {
        // The walk starts at this node, so a node of the requested type returns itself. With atoms
        // under residues under subunits, getParent(SUBUNIT) on an atom climbs two levels.
        StructureNode node = this;
        while (node != null && node.type != type) {
            node = node.parent;
        }
        return node;
    }

    public int getSeqNum() {
        return -1;
    }

    public NodeAppearance getNodeAppearance() {
        // Uses the nearest own appearance on the way to the root, or null when no node on that
        // path has one.
        if (app != null || parent == null) {
            return app;
        }
        return parent.getNodeAppearance();
    }

    public StructureNode getNodeAppearanceHolder() {
        // Follows the same path as getNodeAppearance but returns the node that owns the appearance
        // instead.
        if (app != null || parent == null) {
            return app != null ? this : null;
        }
        return parent.getNodeAppearanceHolder();
    }

    public void setNodeAppearance(NodeAppearance appearance) {
        app = appearance;
    }

    public boolean hasOwnNodeAppearance() {
        return app != null;
    }

    public void addChild(StructureNode child) throws InvalidStructureTreeException {
        // Refuses molecule nodes and the node itself. Any other child is re-parented to this node
        // and entered in both maps.
        if (child.getType() == MOLECULE || child == this) {
            throw new InvalidStructureTreeException("A " + child.getClass().getSimpleName() + " cannot be a child of " + id);
        }
        child.parent = this;
        children.put(child.getId(), child);
        if (childrenByType == null) {
            childrenByType = initializeChildrenByType();
        }
        ArrayList list = (ArrayList) childrenByType.get(Integer.valueOf(child.getType()));
        // A missing list, for example for a type code outside 0 to 9, is created on demand.
        if (list == null) {
            list = new ArrayList();
            childrenByType.put(Integer.valueOf(child.getType()), list);
        }
        list.add(child);
    }

    public StructureNode getChild(String id) {
        return (StructureNode) children.get(id);
    }

    /**
     * @return the children of the given type in tree order, or null when there are none
     */
    public ArrayList getChildren(int type) {
        if (childrenByType == null) {
            return null;
        }
        // Sorts the stored list in place and returns that list, not a copy, so changes the caller
        // makes reach this node's per-type grouping.
        ArrayList list = (ArrayList) childrenByType.get(Integer.valueOf(type));
        if (list == null || list.isEmpty()) {
            return null;
        }
        Collections.sort(list, new StructureNodeComparator());
        return list;
    }

    /**
     * @return all children, ordered by {@link StructureNodeComparator} when asked
     */
    public ArrayList getChildren(boolean sorted) {
        // Returns a new list on each call. Unsorted, it follows the id map's order, which HashMap
        // leaves unspecified.
        ArrayList list = new ArrayList(children.values());
        if (sorted) {
            Collections.sort(list, new StructureNodeComparator());
        }
        return list;
    }

    /**
     * @return all descendants of the given type
     */
    public ArrayList getChildrenRecursive(int type, boolean sorted) {
        // The search is depth-first, with each child added before its own descendants. This node
        // itself is not included, even when its type matches.
        ArrayList result = new ArrayList();
        for (Iterator i = getChildren(sorted).iterator(); i.hasNext();) {
            StructureNode child = (StructureNode) i.next();
            if (child.getType() == type) {
                result.add(child);
            }
            result.addAll(child.getChildrenRecursive(type, sorted));
        }
        return result;
    }

    public StructureNode getChildRecursive(int type, String id) {
        // Ids are compared ignoring case, and this node counts as a match. Children are searched
        // in HashMap order, so when two branches hold equal ids, either one may be found.
        if (this.type == type && this.id.equalsIgnoreCase(id)) {
            return this;
        }
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            StructureNode found = ((StructureNode) i.next()).getChildRecursive(type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public Atom getAtomRecursive(int atomId) {
        // Returns the first non-null answer from the children in HashMap order; a node without
        // children returns null here.
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            Atom atom = ((StructureNode) i.next()).getAtomRecursive(atomId);
            if (atom != null) {
                return atom;
            }
        }
        return null;
    }

    public Atom getAtomRecursive(String atomId, String altId) {
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            Atom atom = ((StructureNode) i.next()).getAtomRecursive(atomId, altId);
            if (atom != null) {
                return atom;
            }
        }
        return null;
    }

    protected HashMap initializeChildrenByType() {
        // Every type code gets an empty list up front, so restoreState_splitChildren can append
        // without checking for null.
        HashMap byType = new HashMap();
        for (int t = 0; t < TYPES; t++) {
            byType.put(Integer.valueOf(t), new ArrayList());
        }
        return byType;
    }

    /**
     * Fills the children by type from the children by id, e.g. after they were restored or
     * after the model was switched.
     */
    protected void restoreState_splitChildren() {
        // Appends without clearing, so the lists must not already hold these children.
        // Residue.restore ensures this by rebuilding the map first.
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            StructureNode child = (StructureNode) i.next();
            ((ArrayList) childrenByType.get(Integer.valueOf(child.getType()))).add(child);
        }
    }

    /**
     * Parent links are set here because the stored values do not carry them, as Residue.fill
     * shows.
     */
    protected static void restoreState_setChildrensParents(HashMap children, StructureNode parent) {
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            ((StructureNode) i.next()).parent = parent;
        }
    }

    public void verify() throws StructureException {
        verifyChildren();
    }

    protected void verifyChildren() throws StructureException {
        // Stops at the first child whose verify throws.
        for (Iterator i = children.values().iterator(); i.hasNext();) {
            ((StructureNode) i.next()).verify();
        }
    }

    public ArrayList getVerifiableElements() {
        return new ArrayList(children.values());
    }

    public String makeText(String indent, boolean withHeader) {
        // With withHeader false, only this node's line is written. With true, every descendant
        // follows in sorted order, indented two more spaces per level. For example, a residue line
        // "ALA 12" is followed by its atoms indented two spaces.
        StringBuffer sb = new StringBuffer(indent).append(this).append('\n');
        if (withHeader) {
            for (Iterator i = getChildren(true).iterator(); i.hasNext();) {
                sb.append(((StructureNode) i.next()).makeText(indent + "  ", true));
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return id;
    }
}
