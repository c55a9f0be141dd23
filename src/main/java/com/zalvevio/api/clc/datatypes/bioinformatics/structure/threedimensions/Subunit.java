package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SubunitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A MacroMolecule consists of subunits e.g. Amino Acid Chains
 * Subunits may contain residues and heterogens and is shared between models.
 * And the same residues are processed (and drawn) for each model (i.e. translated).
 */

public class Subunit extends StructureNode implements Replaceable
{
    /**
    * A Map containing the alphacarbons for all models of the subunit.
    */
    private HashMap models_alphacarbons = new HashMap();

    /**
    * The highest seqNum of the subunit
    */
    private int highestSeqNum = Integer.MIN_VALUE;

    /**
    * ArrayList containing PrimaryStructureInfo objects
    */
    private ArrayList primaryInfo = new ArrayList();

    /**
    * ArrayList containing Conflict objects
    */
    private ArrayList conflicts = new ArrayList();

    /**
    * ArrayList containing the alphacarbons of the current model
    */
    private ArrayList alphacarbons = new ArrayList();

    /**
    * ArrayList with secondaryStructures
    */
    private ArrayList secondaryStructures = new ArrayList();

    /**
    * The sequence of this subunit
    */
    private Sequence sequence;

    /**
    * The residueOffset of the subunit (Lowest seqNum)
    */
    private int residueOffset = Integer.MAX_VALUE;

    /**
    * The type of the unit (e.g. protein, DNA)
    */
    private String unittype;

    public static String SUBUNIT_DNA;

    static
    {
        SUBUNIT_DNA = decodeToString(toXoredChars(""));
    }

    public static String SUBUNIT_RNA;

    static
    {
        SUBUNIT_RNA = decodeToString(toXoredChars(""));
    }

    public static String SUBUNIT_PROTEIN;

    static
    {
        SUBUNIT_PROTEIN = decodeToString(toXoredChars(""));
    }

    public static String SUBUNIT_WATER;

    static
    {
        SUBUNIT_WATER = decodeToString(toXoredChars(""));
    }

    public static String SUBUNIT_HET;

    static
    {
        SUBUNIT_HET = decodeToString(toXoredChars(""));
    }

    public static String SUBUNIT_NON_POLYMER;

    static
    {
        SUBUNIT_NON_POLYMER = decodeToString(toXoredChars(""));
    }

    /**
    * The referenced Alphabet.
    */
    private Alphabet alpha;

    /**
    * Contains the compound information for this subunit
    */
    private Compound compoundData;

    /**
    * Contains the source infor for this subunit
    */
    private Source sourceData;

    /**
    * Constructs a StructureNode of type SUBUNIT
    * @param parent The parent of the macromolecules i.e. the molecule
    * @param id The id of the structure which uniquely defines it in the tree
    */
    public Subunit(StructureNode parent, String id)
    {
        super(parent, id, 4);
        nodesWithAppearance = new ArrayList();
        children = new HashMap();
        childrenByType = initializeChildrenByType();

        addModel(getModel());
    }

    public Subunit()
    {
    }

    /**
     * Add a child to the StructureTree
     * @param child The child to add
     */
    @Override
    public void addChild(StructureNode child) throws InvalidStructureTreeException
    {
        super.addChild(child);

        int type = child.getType();

        if (type == 3)
        {
            type = ((Residue) child).getSeqNum();

            if (type < residueOffset) residueOffset = ((Residue) child).getSeqNum();

            if (child instanceof NodeCollection) checkHighestSeqNum(((NodeCollection) child).getSeqNum());
        }
    }

    /**
     * Retrieves a child with the specified id, a new is created if not found
     * @param id The id of the heterogen to add / create
     * @return The Heterogen with the specified id, or null if that child is no heterogen
     */
    public Heterogen getOrCreateHet(String id, String type)
        throws InvalidStructureTreeException
    {
        StructureNode child = getChild(id);

        if (child == null)
        {
            child = new Heterogen(id, type, this, "", "");
            addChild(child);
        }
        else if (child.getType() != 0) child = null;

        return (Heterogen) child;
    }

    /**
     * Retrieves a child with the specified id, a new is created if not found
     * @param id The id of the residue to add / create
     * @return The residue with the specified id, or null if that child is no residue
     */
    public Residue getOrCreateResidue(String id, String type)
        throws InvalidStructureTreeException
    {
        StructureNode residue = getChild(id);

        if (residue == null)
        {
            residue = new Residue(this, id, type);
            addChild(residue);
        }
        else if (residue.getType() != 3) residue = null;

        return (Residue) residue;
    }

    /**
    * Gets an ArrayList containing the alphacarbons
    * @return an ArrayList containing the alphacarbon nodes, or null if there are none
    */
    public ArrayList getAlphaCarbons()
    {
        return (alphacarbons.size() > 0) ? alphacarbons : null;
    }

    /**
     * Adds an alphacarbon to the list and sorts it
     * @param ca An alphacarbon of this subunit
     */
    public void addAlphaCarbon(Atom ca)
    {
        alphacarbons.add(ca);

        Collections.sort(alphacarbons, new StructureNodeComparator());
    }

    /**
     * Sets the alphacarbons
     * @param alphacarbons the new alpha carbons to use
     */
    public void setAlphaCarbons(ArrayList alphacarbons)
    {
        this.alphacarbons = alphacarbons;
    }

    /**
    *Adds a secondarystructure node to the array
    * @param s a secondary structure
    */
    public void addSecondStruct(SecondaryStructure s)
    {
        secondaryStructures.add(s);
    }

    /**
    * Gets the secondary structures of this Subunit
    * @return an ArrayList containing holding the secondary structures of the Subunit
    */
    public ArrayList getSecondaryStructures()
    {
        return secondaryStructures;
    }

    /**
    * Sets the unittype of this subunit
    * @param ut the unittype of this subunit i.e. SUBUNIT_DNA, SUBUNIT_RNA or SUBUNIT_PROTEIN
    */
    public void setUnitType(String ut)
    {
        this.unittype = ut;

        if (ut.equals(SUBUNIT_DNA)) alpha = AlphabetTools.getDnaAlphabet();
        else if (ut.equals(SUBUNIT_RNA)) alpha = AlphabetTools.getRnaAlphabet();
        else if (ut.equals(SUBUNIT_PROTEIN)) alpha = AlphabetTools.getProteinAlphabet();

        //when the unit type is explicitly set the chars of the residues are set again
        ArrayList residuer = getChildren(3);

        if (residuer != null)
        {
            Residue rs;

            for (Iterator i = residuer.iterator(); i.hasNext();)
            {
                rs = (Residue) i.next();
                rs.setChar(rs.getChar());
            }
        }
    }

    /**
    * Gets the alphabet type of the subunit (as it might be geometry only, it is derived from the subunit type)
    * @return the alphabet of this Subunit
    */
    public Alphabet getAlphabet()
    {
        return alpha;
    }

    /**
    * Gets the type of the subunit (as it might be geometry only) i.e. SUBUNIT_DNA, SUBUNIT_RNA, SUBUNIT_PROTEIN
    * @return the unit type of this subunit
    */
    public String getUnitType()
    {
        return unittype;
    }

    /**
     * Sets the sequence of this subunit
     * @param protseq The sequence of this subunit
     * @param transaction The container object of the sequence
     */
    public void setSequence(Sequence protseq, ClcObject transaction)
    {
        sequence = protseq;
        sequence.setContainerObject(transaction);
    }

    /**
    * Gets the sequence of this subunit (if any,- otherwise null)
    * @return the sequence object of this subunit (if any)
    */
    public Sequence getSequence()
    {
        return sequence;
    }

    /**
    * Gets the string representing this Subunit
    * @return a string with the nodes
    */
    @Override
    public String toString()
    {
        return STRINGS[7] + id;
    }

    /**
     * Is the Subunit a DNA,RNA or Protein Unit.
     * Otherwise it is a non polymer.
     * @return true for DNA,RNA or Protein else false
     */
    public boolean isPolymer()
    {
        return (!unittype.equals(SUBUNIT_DNA) && !unittype.equals(SUBUNIT_RNA) && !unittype.equals(
            SUBUNIT_PROTEIN))
            ? false : true;
    }

    /**
     * Is the Subunit a Heterogen or Water.
     * @return true for Heterogen or Water Subunits else false
     */
    public boolean isHeterogen()
    {
        return (!unittype.equals(SUBUNIT_HET) && !unittype.equals(SUBUNIT_WATER)) ? false : true;
    }

    /**
    * Gets the residueOffset of the subunit
    * @return the offset for the lowest residueid, or -1 if no residue was added
    */
    public int getResidueOffset()
    {
        return (residueOffset == Integer.MAX_VALUE) ? ( -1) : residueOffset;
    }

    /**
     * Adds a PrimaryStructureInfo to this chain
     * @param pro the PrimaryStructureInfo object holding PrimaryStructure description
     */
    public void addPrimaryStructureInfo(PrimaryStructureInfo pro)
    {
        primaryInfo.add(pro);
    }

    /**
     * Gets the PrimaryStructureInfo objects of this chain
     * @return ArrayList containing the PrimaryStructureInfos
     */
    public ArrayList getPrimaryStructureInfo()
    {
        return primaryInfo;
    }

    /**
    * Adds a conflict (a CONFLICT object) to this Subunit
    * @param cnf a CONFLICT object of this Subunit
    */
    public void addConflict(Conflict cnf)
    {
        conflicts.add(cnf);
    }

    public ArrayList getConflicts()
    {
        return conflicts;
    }

    /**
     * Set the model for the alpha carbons and for the residues and heterogens
     * @param model the modelnumber to set
     */
    protected void setModel(int model)
    {
        alphacarbons = (ArrayList) models_alphacarbons.get(new Integer(model));

        ArrayList residuer = getChildren(3);

        if (residuer != null)
        {
            for (Iterator i = residuer.iterator(); i.hasNext();)
            {
                ((Residue) i.next()).setModel(model);
            }
        }

        residuer = getChildren(0);

        if (residuer != null)
        {
            for (Iterator j = residuer.iterator(); j.hasNext();)
            {
                ((Heterogen) j.next()).setModel(model);
            }
        }

        if (alphacarbons != null)
        {
            childrenByType = initializeChildrenByType();
            restoreState_splitChildren();
        }
        else throw new IllegalStateException();
    }

    /**
     * Add a model for the StructureNode and its residues and heterogens
     * such that the geometry can be saved and recalled
     * @param model the model of the atommembers
     */
    public void addModel(int model)
    {
        ArrayList alphaCas = new ArrayList();
        models_alphacarbons.put(new Integer(model), alphaCas);
        alphacarbons = alphaCas;

        List residuer = getChildren(3);

        if (residuer != null)
        {
            for (Iterator i = residuer.iterator(); i.hasNext();)
            {
                ((Residue) i.next()).addModel(model);
            }
        }

        residuer = getChildren(0);

        if (residuer != null)
        {
            for (Iterator j = residuer.iterator(); j.hasNext();)
            {
                ((Heterogen) j.next()).addModel(model);
            }
        }
    }

    /**
    * Gets the model of this node
    * @return the modelnumber of this node
    */
    public int getModel()
    {
        return (((Molecule) parent).getModel());
    }

    /**
    * Retrieves any BOND, DISULFIDE or CISPEPTIDE, which is directly part of this Subunit
    * @return an ArryList with BONDS, DISULFIDES, and possibly CISPEPTIDES
    */
    public ArrayList getLinkages()
    {
        ArrayList lin = new ArrayList();

        ArrayList bonds = getChildren(7);

        if (bonds != null) lin.addAll(bonds);

        bonds = getChildren(9);

        if (bonds != null) lin.addAll(bonds);

        bonds = getChildren(8);

        if (bonds != null) lin.addAll(bonds);

        return lin;
    }

    /**
    * Retrieves any CisPeptide, which is directly part of this Subunit
    * @return an ArryList with CISPEPTIDES
    */
    public ArrayList getCisPeptides()
    {
        ArrayList cisPeptides = getChildren(8);

        return (cisPeptides != null) ? cisPeptides : new ArrayList();
    }

    /**
     * Gets a serializable object
     * @return a serializable representation of this object
     * @throws ObjectStreamException if something goes wrong
     */
    public Object writeReplace() throws ObjectStreamException
    {
        SubunitValue sv = new SubunitValue();
        sv.children = children;
        sv.type = type;
        sv.id = id;
        sv.description = description;
        sv.app = app;
        sv.compoundData = compoundData;
        sv.sourceData = sourceData;
        sv.models_alphacarbons = models_alphacarbons;
        sv.highestSeqNum = highestSeqNum;
        sv.primaryInfo = primaryInfo;
        sv.conflicts = conflicts;
        sv.secondaryStructures = secondaryStructures;
        sv.sequence = sequence;
        sv.residueOffset = residueOffset;
        sv.unittype = unittype;

        return sv;
    }

    /**
     * Restore the state of the object from a serializable representation
     * @param serData the serialized representation
     * @throws ObjectStreamException if restoring does not work
     */
    public void restoreState(Object serData) throws ObjectStreamException
    {
        SubunitValue sv = (SubunitValue) serData;
        children = sv.children;
        type = sv.type;
        id = sv.id;
        description = sv.description;
        app = (NodeAppearance) sv.app;
        compoundData = (Compound) sv.compoundData;
        sourceData = (Source) sv.sourceData;
        models_alphacarbons = sv.models_alphacarbons;
        highestSeqNum = sv.highestSeqNum;
        primaryInfo = sv.primaryInfo;
        conflicts = sv.conflicts;
        secondaryStructures = sv.secondaryStructures;
        sequence = (Sequence) sv.sequence;
        residueOffset = sv.residueOffset;
        unittype = sv.unittype;

        restoreState_setChildrensParents(children, this);
        childrenByType = initializeChildrenByType();
        restoreState_splitChildren();

        //Take the opportunity to set the alphabet and the chars of the residues
        setUnitType(unittype);

        //Set the correct geometry data
        setModel(1);

        //Set the chars of the node collections again
        ArrayList cs = getChildren(false);

        if (cs != null)
        {
            for (Iterator i = cs.iterator(); i.hasNext();)
            {
                StructureNode nod = (StructureNode) i.next();

                if (nod instanceof NodeCollection)
                {
                    ((NodeCollection) nod).setChar(((NodeCollection) nod).getChar());
                }
            }
        }

        nodesWithAppearance = new ArrayList();
    }

    /**
    * Gets a Residue at the specified sequence position
    * @param seqNum the position of the residue
    * @return the residue at the specified sequence position
    */
    public Residue getResidueAtPos(int seqNum)
    {
        ArrayList res = getChildren(3);

        if (res == null) return null;

        for (Iterator i = getChildren(3).iterator(); i.hasNext();)
        {
            Residue rs = (Residue) i.next();

            if (rs.getSeqNum() == seqNum) return rs;
        }

        return null;
    }

    /**
    * Gets a Heterogen at the specified sequence position
    * @param seqNum the position of the heterogen
    * @return the heterogen at the specified sequence position
    */
    public Heterogen getHeterogenAtPos(int seqNum)
    {
        ArrayList hets = getChildren(0);

        if (hets == null) return null;

        for (Iterator i = getChildren(0).iterator(); i.hasNext();)
        {
            Heterogen het = (Heterogen) i.next();

            if (het.getSeqNum() == seqNum) return het;
        }

        return null;
    }

    /**
    * Checks if the specified seqnum is higher then the highestseqnum and updates
    * @param s the seqnum to check
    */
    protected void checkHighestSeqNum(int s)
    {
        if (s > highestSeqNum) highestSeqNum = s;
    }

    /**
    * Gets the highest seqnum for this subunit
    * @return the highest residue id
    */
    public int getHighestSeqNum()
    {
        return highestSeqNum;
    }

    /**
    * Sets the compound information
    * @param cd the COMPOUND of this chain
    */
    public void setCompoundData(Compound cd)
    {
        compoundData = cd;
    }

    /**
    * Sets the source information
    * @param s SOURCE of this chain
    */
    public void setSourceData(Source s)
    {
        sourceData = s;
    }

    /**
    * Gets the compound information
    * @return the COMPOUND of this chain
    */
    public Compound getCompoundData()
    {
        return compoundData;
    }

    /**
    * Gets the source information
    * @return the SOURCE of this chain
    */
    public Source getSourceData()
    {
        return sourceData;
    }

    /**
    * Create a text representation of this object and its nodes
    * @param indent the indentation to use
    * @param withHeader whether the child nodes are included
    * @return a ASCII representation of this node and its childnodes (if any)
    */
    @Override
    public String makeText(String indent, boolean withHeader)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(STRINGS[7] + id + "\n");

        if (compoundData != null) sb.append(compoundData.makeText(indent));

        if (sourceData != null) sb.append(sourceData.makeText(indent));

        if (withHeader)
        {
            for (Object o : getChildren(true))
            {
                StructureNode sn = (StructureNode) o;
                sb.append(sn.makeText(indent + STRINGS[6], withHeader));
            }
        }

        return sb.toString();
    }

    /**
    * Verifies that the MacroMolecule conforms with rules defined for formalized three dimensional data.
    * @exception StructureException if this node or any child-nodes breaks a rule
    */
    @Override
    public void verify() throws StructureException
    {
        if ((sequence != null) && ((alphacarbons == null) || (alphacarbons.size() == 0))) throw new StructureException(
            STRINGS[4]);

        if ((parent != null) && (parent.getType() == 5))
        {
            if (models_alphacarbons.size() != ((Molecule) parent).getHighestModel()) throw new
                StructureException(STRINGS[1]);

            if ((sequence != null) && !sequence.getAlphabetType().equals(getAlphabet().getType())) throw new
                StructureException(STRINGS[5] + sequence.getAlphabetType() + STRINGS[3] +
                                       getAlphabet().getType());

            if (children.size() < 1) throw new StructureException(STRINGS[2]);

            verifyChildren(); //verifies the children

            return;
        }

        throw new StructureException(STRINGS[0]);
    }

    /**
    * Returns a list of possible Objects which can be verified
    * @return an ArrayList of verifiable elements (possibly this node itself)
    */
    @Override
    public ArrayList getVerifiableElements()
    {
        ArrayList v = super.getVerifiableElements();

        if (secondaryStructures != null) v.addAll(secondaryStructures);

        if (primaryInfo != null) v.addAll(primaryInfo);

        return v;
    }

    private static final String[] STRINGS = new String[]
    {
        decodeToString(toXoredChars("")), decodeToString(toXoredChars("")),
        decodeToString(toXoredChars("")), decodeToString(toXoredChars("")),
        decodeToString(toXoredChars("")), decodeToString(toXoredChars("")),
        decodeToString(toXoredChars("")), decodeToString(toXoredChars(""))
    };

    private static char[] toXoredChars(String regularString)
    {
        char[] chars = regularString.toCharArray();

        if (chars.length == 1)
        {
            chars[0] ^= 39;
        }

        return chars;
    }

    private static String decodeToString(char[] encString)
    {
        for (int i = 0, len = encString.length; i < len; i++)
        {
            encString[i] ^= ((i % 5) == 0)
                            ? 30
                            : ((i % 5) == 1) ? 40 : ((i % 5) == 2) ? 13 : ((i % 5) == 3) ? 25 : 39;
        }

        return new String(encString).intern();
    }
}
