/*
 * Models one residue of a chain as a node whose id combines a sequence number and an insertion
 * code. Three index-aligned tables map the residue code to a one-letter character and a full name.
 * The constructor splits the id with seqNumOf and insertionCodeOf and derives the character.
 * Storage goes through fill. restore rebuilds the live children from model 1 of the stored
 * per-model map, resets their parent links and regroups them by type; restoreState passes RESIDUE
 * as the node type.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ResidueValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A residue (amino acid) or nucleotide of a chain, named by its three letter code (e.g. ALA) or
 * nucleotide code (e.g. DA); its id is its sequence number with any insertion code.
 */
public class Residue extends NodeCollection implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * CODES, LETTERS and NAMES are read by the same index and have 32 entries each. Index 0 gives
     * ALA, 'A' and Alanine; index 20 gives SEC, 'U' and Selenocysteine.
     */
    private static final String[] CODES = { "ALA", "ARG", "ASN", "ASP", "CYS", "GLN", "GLU", "GLY", "HIS", "ILE", "LEU", "LYS", "MET", "PHE", "PRO",
            "SER", "THR", "TRP", "TYR", "VAL", "SEC", "PYL", "A", "C", "G", "T", "U", "DA", "DC", "DG", "DT", "DU" };
    private static final String LETTERS = "ARNDCQEGHILKMFPSTWYVUOACGTUACGTU";
    private static final String[] NAMES = { "Alanine", "Arginine", "Asparagine", "Aspartic acid", "Cysteine", "Glutamine", "Glutamic acid", "Glycine",
            "Histidine", "Isoleucine", "Leucine", "Lysine", "Methionine", "Phenylalanine", "Proline", "Serine", "Threonine", "Tryptophan", "Tyrosine",
            "Valine", "Selenocysteine", "Pyrrolysine", "Adenine", "Cytosine", "Guanine", "Thymine", "Uracil", "Deoxyadenosine", "Deoxycytidine",
            "Deoxyguanosine", "Deoxythymidine", "Deoxyuridine" };

    protected String name;

    public Residue() {
    }

    public Residue(Subunit parent, String id, String name) {
        super(parent, id, insertionCodeOf(id), seqNumOf(id));
        this.type = RESIDUE;
        this.name = name;
        this.seqNum = seqNumOf(id);
        residueChar = toChar(name);
    }

    /**
     * Reads the leading digits of the trimmed id, allowing a minus sign only as the first
     * character. "12A" gives 12, "-3" gives -3, and "A12" gives -1 because no digit leads.
     */
    static int seqNumOf(String id) {
        String s = id.trim();
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || (end == 0 && s.charAt(end) == '-'))) {
            end++;
        }
        return end == 0 ? -1 : Integer.parseInt(s.substring(0, end));
    }

    /**
     * Returns what follows the same leading number that seqNumOf reads, so both methods split an
     * id at the same point. "12A" gives "A", "12" gives an empty string, and "A12" gives "A12".
     */
    static String insertionCodeOf(String id) {
        String s = id.trim();
        int end = 0;
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || (end == 0 && s.charAt(end) == '-'))) {
            end++;
        }
        return s.substring(end);
    }

    /**
     * Compares the trimmed name with each entry of CODES, ignoring case, so " dg " finds DG at
     * index 29. A null name is compared as an empty string and, like any unknown code, gives -1.
     */
    private static int indexOf(String name) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equalsIgnoreCase(name == null ? "" : name.trim())) {
                return i;
            }
        }
        return -1;
    }

    static char toChar(String name) {
        int i = indexOf(name);
        return i < 0 ? 'X' : LETTERS.charAt(i);
    }

    public String getShortName() {
        return name;
    }

    /**
     * A code missing from CODES is returned unchanged as its own long name.
     */
    public String getLongName() {
        int i = indexOf(name);
        return i < 0 ? name : NAMES[i];
    }

    public String getModificationInfo() {
        return modification == null ? "" : modification.getDescription();
    }

    public boolean isModified() {
        return modification != null;
    }

    public char getChar() {
        return residueChar;
    }

    @Override
    public String toString() {
        return name + " " + id;
    }

    /**
     * Hands over the collections by reference, not as copies. The parent link and residueChar are
     * not stored, which is why restore sets the parents again and recomputes the character.
     */
    protected void fill(ResidueValue value) {
        value.id = id;
        value.app = app;
        value.name = name;
        value.insertioncode = insertioncode;
        value.seqNum = seqNum;
        value.models_children = models_children;
        value.altLocations = altLocations;
        value.modification = modification;
        value.linkages = linkages;
        value.activeSites = activeSites;
    }

    protected void restore(ResidueValue value, int nodeType) {
        id = value.id;
        type = nodeType;
        app = (NodeAppearance) value.app;
        name = value.name;
        insertioncode = value.insertioncode;
        seqNum = value.seqNum;
        models_children = value.models_children;
        // Missing collections become empty ones, so later code can iterate over them without null
        // checks.
        altLocations = value.altLocations == null ? new HashMap() : value.altLocations;
        modification = (Modification) value.modification;
        linkages = value.linkages == null ? new ArrayList() : value.linkages;
        activeSites = value.activeSites == null ? new ArrayList() : value.activeSites;
        residueChar = toChar(name);
        // Only model 1's children become the live children; the other models stay in
        // models_children.
        children = (HashMap) models_children.get(Integer.valueOf(1));
        if (children == null) {
            children = new HashMap();
        }
        // The per-type map is rebuilt fresh before splitting, because restoreState_splitChildren
        // appends to the lists it finds and needs a list for every type.
        childrenByType = initializeChildrenByType();
        restoreState_setChildrensParents(children, this);
        restoreState_splitChildren();
    }

    public Object writeReplace() throws ObjectStreamException {
        ResidueValue value = new ResidueValue();
        fill(value);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        restore((ResidueValue) state, RESIDUE);
    }
}
