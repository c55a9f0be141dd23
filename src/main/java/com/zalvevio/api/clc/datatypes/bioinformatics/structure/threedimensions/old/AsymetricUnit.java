package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class handles the information about asymettric units.
 */
public class AsymetricUnit implements Replaceable {

	private String id;
	// the atoms belonging to this asymettric unit
	private ArrayList atoms;
	private int atomStartIndex=-1;
	private int atomStopIndex=-1;
	// bonds specified for this unit
	private ArrayList bonds;
	// should the unit be displayed
	private boolean display=true;
	// do we know this object to be outdated
	private boolean isOutdated=false;
	// indicates that the unit should be highlighted
	private boolean highlight=false;
	private HashMap residues = new HashMap();
	// second structures
	private ArrayList secondStructs;
	/**
	 * Atoms belonging to an alpha carbon chain or
	 * a beta carbon chain.
	 */
	private ArrayList alphaChain;
	private ArrayList betaChain;
	/**
	 * The entity this unit belongs to.
	 */
	private Entity parent;

	private int firstResidue=-1;
	private int lastResidue=-1;
	private boolean allowSelection=true;
	private static final long serialVersionUID = 1L;
	
	private static final String[] toStringLabels = new String[]{obf(""),obf(""),obf("")};

    /**
     * Create a new asymettric unit without a parent.
     */
    public AsymetricUnit() {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        parent=null;
    }
    
    /**
     * Create a new asymettric unit with a parent.
     * @param parent
     */
    public AsymetricUnit(Entity parent) {
        atoms = new ArrayList();
        bonds = new ArrayList();
        secondStructs = new ArrayList();
        alphaChain = new ArrayList();
        betaChain = new ArrayList();
        this.parent=parent;
    }
    
    /**
     * Simple identifier.
     */
    public String getId() {
    	return id;
    }
    
    /**
     * Simple identifier.
     */
    public void setId(String id) {
    	this.id=id;
    }

    public int getResidueCount() {
        return residues.size();
    }
    
    /**
     * Add a new atom to the asymetric unit.
     * @param atom
     */
    public void addAtom(Atom atom) {
        if (atom.getId()<atomStartIndex) {
        	atomStartIndex=atom.getId();
        } else if (atomStartIndex==-1) { // first atom
        	atomStartIndex=atom.getId();
        }
        if (atom.getId()>atomStopIndex) {
        	atomStopIndex=atom.getId();
        }
        if (!residues.containsKey(new Integer(atom.getSeqPosition()))) {
            residues.put(new Integer(atom.getSeqPosition()), atom.getResidue());
            if (atom.getSeqPosition()<firstResidue || firstResidue==-1) {
            	firstResidue=atom.getSeqPosition();
            } else if (atom.getSeqPosition()>lastResidue) {
            	lastResidue=atom.getSeqPosition();
            }
        }
        atoms.add(atom);
    }
    /**
     * Get the atoms of this unit.
     * @return the list of atoms.
     */
    public List getAtoms() {
    	return atoms;
    }
    /**
     * Get an atom.
     * @param i
     */
    public Atom getAtom(int i) {
    	return (Atom)atoms.get(i);
    }

    /**
     * Set if this unit can be selected
     * @param allowSelection
     */
	public void setAllowSelection(boolean allowSelection) {
		this.allowSelection = allowSelection;
	}

	/**
	 * Are we allowed to select this chain
	 */
	public boolean isSelectionAllowed() {
		return allowSelection;
	}

	/**
     * Add a bond for the asymetric unit.
     * @param bond
     */
    public void addBond(Bond bond) {
    	bonds.add(bond);
    }

    /**
     * Get all bonds in this asymetry unit.
     * @return the list of bonds.
     */
    public List getBonds() {
    	return bonds;
    }

    /**
     * Replace the entity with an AsymetricUnitValue.
     */
	public Object writeReplace() throws ObjectStreamException {
		AsymetricUnitValue auv = new AsymetricUnitValue();
		auv.id=id;
		auv.atoms=atoms;
		auv.atomStartIndex=atomStartIndex;
		auv.atomStopIndex=atomStopIndex;
		auv.bonds=bonds;
		auv.secondStructs=secondStructs;
		auv.alphaChain=alphaChain;
		auv.betaChain=betaChain;
		return auv;
	}
	/**
	 * Restore the AsymetricUnit from a AsymetricUnitValue.
	 */
	public void restoreState(Object parent) throws ObjectStreamException {
		AsymetricUnitValue auv = (AsymetricUnitValue)parent;
		id=auv.id;
		atoms=auv.atoms;
		atomStartIndex=auv.atomStartIndex;
		atomStopIndex=auv.atomStopIndex;
		bonds=auv.bonds;
		secondStructs=auv.secondStructs;
		alphaChain=auv.alphaChain;
		betaChain=auv.betaChain;
		// recreate residue map
		Iterator i=atoms.iterator();
		while(i.hasNext()) {
			Atom a = (Atom)i.next();
            if (!residues.containsKey(new Integer(a.getSeqPosition()))) {
                residues.put(new Integer(a.getSeqPosition()), a.getResidue());
            }
            if (a.getId()<atomStartIndex) {
            	atomStartIndex=a.getId();
            } else if (atomStartIndex==-1) { // first atom
            	atomStartIndex=a.getId();
            }
            if (a.getId()>atomStopIndex) {
            	atomStopIndex=a.getId();
            }
            if (!residues.containsKey(new Integer(a.getSeqPosition()))) {
                residues.put(new Integer(a.getSeqPosition()), a.getResidue());
            }
            if (a.getSeqPosition()<firstResidue || firstResidue==-1) {
            	firstResidue=a.getSeqPosition();
            } else if (a.getSeqPosition()>lastResidue) {
            	lastResidue=a.getSeqPosition();
            }
		}
	}
	/**
	 * Is formatted as
	 * Id
	 * Alpha chain size
	 * Betachain size
	 * Atoms
	 * Bonds
	 * Secondary structures
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(toStringLabels[2]+getId()+"\n");
		sb.append(toStringLabels[0]+getAlphaChain().size()+"\n");
		sb.append(toStringLabels[1]+getBetaChain().size()+"\n");
        Iterator i=atoms.iterator();
        while(i.hasNext()) {
        	sb.append(((Atom)i.next()).toString());
        }
        i=bonds.iterator();
        while(i.hasNext()) {
            sb.append(((Bond)i.next()).toString());
        }
        i=secondStructs.iterator();
        while(i.hasNext()) {
            sb.append(((SecondaryStructure)i.next()).toString());
        }
        return sb.toString();
	}
	/**
	 * Add a secondary structure to this asymetric unit
	 * @param ss
	 */
	public void addSecondStruct(SecondaryStructure ss) {
		for (SecondaryStructure existing : (ArrayList<SecondaryStructure>) secondStructs) {
			if (ss.equals(existing)) {
				return;
			}
		}
		secondStructs.add(ss);
	}

	/**
	 * Returns a secondary struct
	 */
	public List getSecondStructure() {
		return secondStructs;
	}

	/**
	 * Add an alpha carbon atom
	 * @param a
	 */
	public void addAlphaCarbon(Atom a) {
		alphaChain.add(a);
	}

	/**
	 * Get the alpha carbon chain. Please note that this information
	 * can be empty if this chain is not broken into alpha and beta
	 * chain.
	 * @return list of atoms.
	 */
	public List getAlphaChain() {
		return alphaChain;
	}

	/**
	 * Add a beta carbon atom
	 * @param a
	 */
	public void addBetaCarbon(Atom a) {
		betaChain.add(a);
	}

	/**
	 * Get the beta carbon chain. Please note that this information
	 * can be empty if this chain is not broken into alpha and beta
	 * chain.
	 * @return list of atoms.
	 */
	public List getBetaChain() {
		return betaChain;
	}

	public int getAtomStartIndex() {
		return atomStartIndex;
	}
	public void setAtomStartIndex(int index) {
		atomStartIndex=index;
	}
	public int getAtomStopIndex() {
		return atomStopIndex;
	}
	public void setAtomStopIndex(int index) {
		atomStopIndex=index;
	}
	public int getAtomCount() {
		return atoms.size();
	}
	/**
	 * Should this unit be displayed
	 * @param display
	 */
	public void setDisplay(boolean display) {
		this.display=display;
	}
	public boolean display() {
		return display;
	}
	public Entity getParent() {
		return parent;
	}
	/**
	 * Set the parent of this element.
	 * @param entity
	 */
	public void setParent(Entity entity) {
		parent=entity;
	}
	public boolean isHighlighted() {
		return highlight;
	}
	/**
	 * Set the highlight on the unit, to distinguish which unit is
	 * selected.
	 * @param highlight
	 */	public void setHighlight(boolean highlight) {
		this.highlight=highlight;
	}

	/**
	 * Checks if an atom belongs to this unit
	 * @param atomId
	 */
	public boolean isUnitOfAtom(int atomId) {
		return atomId>=atomStartIndex&atomId<=atomStopIndex;
	}

	/**
	 * Check if all the residues between the
	 * first and the last residue are present.
	 */
	public boolean areResiduesSequential() {
		boolean sequential=true;
		for (int i=0;i<(lastResidue-firstResidue);i++) {
			sequential=residues.containsKey(new Integer(firstResidue+i));
			if (!sequential) {
				break;
			}
		}
		return sequential;
	}
	
	/**
	 * Get the offset used in this chain.
	 */
	public int getResidueOffset() {
		return firstResidue;
	}
	/**
	 * Set the outdated flag to the opposite of the display flag.
	 */
	public void toggleOutdated() {
		this.isOutdated=!display;
	}
	/**
	 * Is this element outdated
	 */
	public boolean isOutdated() {
		return isOutdated;
	}
	// decodes the xor-encoded label strings
	private static String obf(String input) {
		  int key[] = new int[] {0x2f,0x0b,0x43,0x48,0x12};
		  char[] chars = input.toCharArray();
		  for (int i=0;i<chars.length;i++) {
		    chars[i]=(char)(chars[i]^key[i%key.length]);
		  }
		  return new String(chars).intern();
	}
}
