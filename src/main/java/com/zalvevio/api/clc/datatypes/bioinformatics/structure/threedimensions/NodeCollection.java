package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is an abstract superclass for residues and nucleotides. The abstract class provides some methods that can be
 * used to a) inspect the residue or nucleotide and b) inspect and modify, the location of the residue or nucleotide
 * (formaly called the node).
 * <p/>
 * This class also takes care of alternative nodes and the handling of elements that depend on more than one model.
 *
 */
public abstract class NodeCollection extends StructureNode {


    /**
     * The one-letter code of the residue or nucleotide as defined by the alphabet
     */
    protected char residueChar = '.';
    protected Symbol symbol;


    /**
     * This HashMap will contain HashMap and each HashMap in the HashMap will contain all the chilren defined on a given
     * modelIndex.
     */
    protected HashMap models_children = new HashMap();


    /**
     * A HashMap containing the alternative locations for this residue or nucleotide. The key holds the alternative id
     * while the value holds the altLocationNode for the given key.
     */
    protected HashMap altLocations = new HashMap();


    /**
     * String representing the insertion code used for the residue or nucleodide in the PDB format.
     */
    protected String insertioncode;


    /**
     * the sequence number of the residue or nucleotide
     */
    protected int seqNum = -1;


    /**
     * The modification information of this node, or null if none is set
     */
    protected Modification modification;


    /**
     * list of type AbstractLinkage holding all linkages involving this node
     */
    protected ArrayList linkages = new ArrayList();

    /**
     * list of type ActiveSite holding all the active site involving this node
     */
    protected ArrayList activeSites = new ArrayList();

    private static final String[] messages;

    static {
        // messages are stored encoded and decoded once when the class is loaded
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 90;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 117;
                break;
            default:
                key = 99;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param parent       the parent of this level
     * @param id           the id of the level
     * @param insertioncode a string representing the insertion code as defined in PDB
     * @param seqNum       the sequence number of the location
     */
    public NodeCollection(StructureNode parent, String id, String insertioncode, int seqNum) {
        super(parent, id, seqNum);
        this.insertioncode = insertioncode;
        this.seqNum = seqNum;
        addModel(getModel());
    }


    /**
     * Empty constructor.
     */
    public NodeCollection() {
    }


    /* overrides */


    /**
     * Get the appearance of the node. If the node has no appearance of its own, the appearance of the first linkage or
     * active site having its own appearance is used, otherwise the call is delegated to the parent.
     *
     * @return a NodeAppearance telling how the node should be displayed
     */
    @Override
    public NodeAppearance getNodeAppearance() {
        if(app != null) {
            return app;
        }

        if(type == 5) {
            return null;
        }

        if(linkages != null) {
            Iterator iterator = linkages.iterator();
            while(iterator.hasNext()) {
                AbstractLinkage linkage = (AbstractLinkage) iterator.next();
                linkage.getNodeAppearance();
                if(linkage.hasOwnNodeAppearance()) {
                    return linkage.getNodeAppearance();
                }
            }
        }

        if(activeSites != null) {
            Iterator iterator = activeSites.iterator();
            while(iterator.hasNext()) {
                ActiveSite site = (ActiveSite) iterator.next();
                site.getNodeAppearance();
                if(site.hasOwnNodeAppearance()) {
                    return site.getNodeAppearance();
                }
            }
        }

        return parent.getNodeAppearance();
    }

    /**
     * Returns the node whose appearance is used for this node.
     *
     * @return the node holding the appearance, or null if none applies
     */
    @Override
    public StructureNode getNodeAppearanceHolder() {
        if(app != null) {
            return this;
        }

        if(type == 5) {
            return null;
        }

        if(linkages != null) {
            Iterator iterator = linkages.iterator();
            while(iterator.hasNext()) {
                AbstractLinkage linkage = (AbstractLinkage) iterator.next();
                linkage.getNodeAppearance();
                if(linkage.hasOwnNodeAppearance()) {
                    return linkage;
                }
            }
        }

        if(activeSites == null) {
            return parent.getNodeAppearanceHolder();
        }

        Iterator iterator = activeSites.iterator();
        while(iterator.hasNext()) {
            ActiveSite site = (ActiveSite) iterator.next();
            site.getNodeAppearance();
            if(site.hasOwnNodeAppearance()) {
                return site;
            }
        }

        return parent.getNodeAppearanceHolder();
    }

    /**
     * Set the sequence number associated with the rediue or nucleotide.
     *
     * @param seqNum the sequence number to be associated with the residue or nucleotide
     */
    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
        ((Subunit) parent).checkHighestSeqNum(seqNum);
    }

    @Override
    public int getSeqNum() {
        return seqNum;
    }

    /**
     * Sets the one-letter code for the residue or nucleotide using the value
     *
     * @param residueChar the character that the residue or nucleotide
     */
    public void setChar(char residueChar) {
        this.residueChar = residueChar;
        if(((Subunit) parent).getAlphabet() == null) {
            return;
        }
        Alphabet alphabet = ((Subunit) parent).getAlphabet();
        byte symbolIndex = alphabet.getSymbolIndex(residueChar);
        this.symbol = ((Subunit) parent).getAlphabet().getSymbol(symbolIndex);
    }


    /**
     * Set the insertion code used in the PDB format for the residue.
     *
     * @param insertioncode a String representing the insertion code used within the PDB format
     */
    public void setInsertionCode(String insertioncode) {
        this.insertioncode = insertioncode;
    }


    /**
     * Returns the insertion code
     *
     * @return String containing the insertion code.
     */
    public String getInsertionCode() {
        return insertioncode;
    }


    /**
     * Adds an alternative node to the current node
     *
     * @param alternateNode the alternative node
     */
    public void addAlternate(StructureNode alternateNode) {
        altLocations.put(alternateNode.getId(), alternateNode);
    }


    /**
     * Returns an atom at the specified PDB position. If no atom was found it will return an null.
     *
     * @param pos A string representing the pdb position
     * @return the atom at the requested position or null if no such atom exist
     */
    public Atom getAtomAtPos(String pos) {
        ArrayList atoms = getChildren(2);
        if(atoms == null) {
            return null;
        }

        Iterator iterator = atoms.iterator();
        while(iterator.hasNext()) {
            Atom atom = (Atom) iterator.next();
            if(atom.getPos().equalsIgnoreCase(pos)) {
                return atom;
            }
        }

        return null;
    }


    /**
     * Method for checking the existence of an atom at the specified PDB position.
     *
     * @param pos a string representing the pdb position
     * @return true if an atom exists at the requested position, false otherwise
     */
    public boolean hasPos(String pos) {
        return getAtomAtPos(pos) != null;
    }


    /**
     * Method to get the short name of the residue or nucleotide.
     *
     * @return The short name of the res or nuc
     */
    public abstract String getShortName();


    /**
     * Method to get the long name of the residue or nucleotide.
     *
     * @return The long name of the res or nuc
     */
    public abstract String getLongName();


    /**
     * Get modificationinformation for node
     *
     * @return modificationInformation
     */
    public abstract String getModificationInfo();


    /**
     * Returns true if the node is modified and false if it is not.
     *
     * @return true if the node is modified and false if it is not.
     */
    public abstract boolean isModified();


    /**
     * Returns the one-letter code for the residue or nucleotide
     *
     * @return the one-letter code for the residue or nucleotide
     */
    public abstract char getChar();


    /**
     * sets the modification information
     */
    public void setModificationInfo(Modification mod) {
        modification = mod;
    }


    /* methods for linkages */


    /**
     * Get all the linkages defined on this level
     *
     * @return an ArrayList of AbstractLinkage objects pointing to this residue or nucleotide
     */
    public ArrayList getLinkages() {
        return linkages;
    }


    /**
     * Adds a new linkage to the linkage ArrayList.
     *
     * @param link the AbstractLinkage to be added to the linkages ArrayList
     */
    public void addLinkage(AbstractLinkage link) {
        linkages.add(link);
    }


    /**
     * Returns a boolean telling whether the residue contains a disulfide bridge
     *
     * @return boolean telling whether the residue contains a disulfide bridge
     */
    public boolean hasDisulfideBridge() {
        Iterator iterator = linkages.iterator();
        while(iterator.hasNext()) {
            if(iterator.next() instanceof DisulfideBond) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns a text of all the disulfide bridges
     *
     * @return a text of all the disulfide bridges
     */
    public String getDisulfideBridges() {
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = linkages.iterator();

        while(iterator.hasNext()) {
            AbstractLinkage linkage = (AbstractLinkage) iterator.next();
            if(linkage instanceof DisulfideBond) {
                buffer.append(linkage.makeText("", false));
            }
        }

        return buffer.toString();
    }


    /* methods for active sites */

    /**
     * Adds an active site to the activeSites list
     *
     * @param activeSite the ActiveSite to be added to the activeSites ArrayList
     */
    public void addActiveSite(ActiveSite activeSite) {
        activeSites.add(activeSite);
    }


    /**
     * Returns a text of all the active sites.
     *
     * @return a text of all the active sites.
     */
    public String getActiveSites() {
        Iterator iterator = activeSites.iterator();
        StringBuffer buffer = new StringBuffer();

        while(iterator.hasNext()) {
            ActiveSite site = (ActiveSite) iterator.next();
            buffer.append(site.makeText("", false));
        }

        return buffer.toString();
    }


    /**
     * Returns true if the residue is an element in a ActiveSite and false if it is not.
     *
     * @return true if the residue is an element in a ActiveSite and false if it is not.
     */
    public boolean isActiveSiteElement() {
        return activeSites.size() > 0;
    }

    protected void setModel(int model) {
        children = (HashMap) models_children.get(new Integer(model));
        if(children == null) {
            throw new IllegalStateException(messages[8]);
        }
        childrenByType = initializeChildrenByType();
        restoreState_splitChildren();
    }


    protected void addModel(int model) {
        HashMap modelChildren = new HashMap();
        models_children.put(new Integer(model), modelChildren);
        children = modelChildren;
    }

    public int getModel() {
        return ((Subunit) parent).getModel();
    }

    @Override
    public StructureNode getChild(String id) {
        StructureNode child = (StructureNode) children.get(id);
        if(child != null) {
            return child;
        }
        return (StructureNode) altLocations.get(id);
    }

    @Override
    public Atom getAtomRecursive(int atomId) {
        int currentModel = getModel();
        int highestModel = ((Molecule) getParent(5)).getHighestModel();

        for(int model = 1; model <= highestModel; ++model) {
            setModel(model);
            ArrayList atoms = getChildren(2);
            if(atoms == null) {
                continue;
            }

            Iterator iterator = atoms.iterator();

            while(iterator.hasNext()) {
                Atom atom = (Atom) iterator.next();
                if(atom.getIdInt() == atomId) {
                    setModel(currentModel);
                    return atom;
                }
            }
        }

        setModel(currentModel);
        return null;
    }

    @Override
    public Atom getAtomRecursive(String atomId, String altId) {
        Atom atom = (Atom) getChild(atomId);
        if(atom == null) {
            return null;
        }
        return atom.getAltIdentifier().equalsIgnoreCase(altId) ? atom : null;
    }

    @Override
    public StructureNode getChildRecursive(int type, String id) {
        if(this.type == type && this.id.equalsIgnoreCase(id)) {
            return this;
        }

        StructureNode child = getChild(id);
        if(child == null) {
            return null;
        }
        if(child.getType() == type) {
            return child;
        }
        return null;
    }

    @Override
    public void verify() throws StructureException {
        if(parent == null || parent.getType() != 4) {
            throw new StructureException(messages[6]);
        }

        if(residueChar == '.') {
            throw new StructureException(messages[0] + parent.getId() + " " + seqNum + residueChar);
        }

        if(((Subunit) parent).getAlphabet() != null && this.symbol == null) {
            throw new StructureException(messages[4]);
        }

        if(models_children.size() != ((Molecule) getParent(5)).getHighestModel()) {
            throw new StructureException(messages[7]);
        }

        if(children.size() < 1) {
            throw new StructureException(messages[3]);
        }

        if(this.modification != null) {
            if(!this.modification.getChain().equalsIgnoreCase(this.parent.getId())) {
                throw new StructureException(messages[2]);
            }

            if(!this.modification.getStandardRes().equalsIgnoreCase(getShortName())) {
                throw new StructureException(messages[5] + this.modification.getStandardRes() + messages[1] + getShortName());
            }
        }

        verifyChildren();
    }

    @Override
    public ArrayList getVerifiableElements() {
        ArrayList verifiableElements = super.getVerifiableElements();
        verifiableElements.addAll(this.linkages);
        verifiableElements.addAll(this.activeSites);
        return verifiableElements;
    }


}
