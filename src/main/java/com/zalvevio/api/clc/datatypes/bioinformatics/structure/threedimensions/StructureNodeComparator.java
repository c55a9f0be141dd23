package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.Comparator;

public class StructureNodeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		StructureNode n1 = (StructureNode)o1;
		StructureNode n2 = (StructureNode)o2;

		if (n1.getType()==n2.getType()) {
			switch (n1.getType()) {
			case 0: {
				// heterogens: sort by seqnum
				return ((Heterogen)n1).getSeqNum()-((Heterogen)n2).getSeqNum();
			}
			case 1:{
				// bonds: sort by atom id (numeric order, not alphabetic order)
				int diff = compare(((Bond)n1).getAtom1(), ((Bond)n2).getAtom1());
				if (diff!=0) {
					return diff;
				}
				return compare(((Bond)n1).getAtom2(), ((Bond)n2).getAtom2());
			}
			case 2:{
				// atoms: sort by id (numeric order, not alphabetic order)
				return ((Atom)n1).getIdInt()-((Atom)n2).getIdInt();
			}
			case 3:{
				// residues: sort by seqnum
				return ((Residue)n1).getSeqNum()-((Residue)n2).getSeqNum();
			}
			case 4:{
				// sort by id in alphabetic order
				return alphaCompare(n1.getId(), n2.getId());
			}
			case 5:{
				// do nothing
				return 0;
			}
			case 6:{
				return alphaCompare(n1.getId(), n2.getId());
			}
			case 7:{
				return alphaCompare(n1.getId(), n2.getId());
			}
			case 8:{
				return alphaCompare(n1.getId(), n2.getId());
			}
			case 9:{
				return alphaCompare(n1.getId(), n2.getId());
			}
			default:{
				return 0;
			}
			}   				
		}

		// sort residues and heterogens in seqnum
		if ((n1.getType()==3 || n1.getType()==0) && (n2.getType()==3 || n2.getType()==0)) {
			return ((NodeCollection)n1).getSeqNum()-((NodeCollection)n2).getSeqNum();
		}
		
		// otherwise sort by type
		return n1.getType()-n2.getType();		
	}

	private int alphaCompare(String s1, String s2) {
		for (int i=0;i<Math.max(s1.length(), s2.length());i++) {
			char c1 = ' ';
			if (s1.length()>i) {
				c1=s1.charAt(i);
			}
			char c2 = ' ';
			if (s2.length()>i) {
				c2 = s2.charAt(i);
			}
			if (c1==' ' && c2!=' ') {
				return -1;
			} else if (c1!=' ' && c2==' ') {
				return 1;
			} else if (c1==' ' && c2==' ') {
				return 0;
			} else if (c1<c2) {
				return -1;
			} else if (c1>c2) {
				return 1;
			}
		}
		return 0;
	}

}
