/*
 * Copies sequence data from structure subunits into output records and flags which residues of a
 * subunit's sequence have atoms. writeSequences sends each subunit's sequence string, with the
 * record target found by subunit id, to a SequenceRecordWriter. markDisabledResidues builds a
 * per-residue flag array from atom positions and attaches it to the sequence as an annotation.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Atom;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.NodeCollection;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Subunit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;

import java.util.ArrayList;
import java.util.Iterator;

// ***
// *** Class to aid structure importers in adding sequence to subunits
// *** 
public class StructureSequenceImporter {
	protected void writeSequences(final StructureInfo p_struct,final OutputWriter p_writer)
		{
		// The level-4 children are cast straight to an ArrayList of Subunit, so any other list
		// type makes this cast throw.
		final ArrayList<Subunit> subunits=
			(ArrayList<Subunit>)p_struct.getMolecule().getChildren(4);
			
		for(final Subunit s:subunits)
			{
			final Sequence seq=s.getSequence();
			// Subunits without a sequence are skipped and get no record written.
			if(seq!=null)
				{
				seq.getString();
				p_writer.getRecord(s.getId()).getTarget();
				final SequenceRecordWriter srw=
					new SequenceRecordWriter(s.getSequence().getString(),
						p_writer.getRecord(s.getId()).getTarget());
				srw.write();
				} //if has sequence for subunit
			} // for all subunits
		} // writeSequences()

	protected void markDisabledResidues(final Subunit p_subunit) {
		final Sequence s=p_subunit.getSequence();
		if(s==null)
			return;
	
		final int l=s.getLength();
		final boolean[] dis=new boolean[l];
		for(int i=0;i<l;i++)
			dis[i]=false;
	
		final Iterator<?> allAtoms=p_subunit.getChildrenRecursive(2,false).iterator();
		while(allAtoms.hasNext())
			{
			final Atom atom=(Atom)allAtoms.next();
			// Sequence numbers count from 1, so residue 1 sets index 0; numbers outside 1..l are
			// ignored instead of overrunning the array.
			final int idx=((NodeCollection)atom.getParent()).getSeqNum()-1;
			if(idx<l&&idx>=0)
				dis[idx]=true;
	
			// annotate as long as some residue has no atoms yet
			for(int j=0;j<p_subunit.getSequence().getLength();j++)
				if(!dis[j])
					{
					// Runs for the first residue not yet flagged, so one annotation is added per
					// atom until every residue has an atom.
					p_subunit.getSequence().addAnnotation(
						strings[0],
						new SequenceDisableAnnotation(dis,strings[1]));
					break;
					}
			}
		} // markDisabledResidues()
	private static final String[] strings;
	static {
		strings=new String[2];
		char[] cs="".toCharArray();
		for(int i=0;i<cs.length;i++)
			cs[i]=(char)(cs[i]^keyAt(i));
		strings[0]=new String(cs).intern();
		cs="".toCharArray();
		for(int i=0;i<cs.length;i++)
			cs[i]=(char)(cs[i]^keyAt(i));
		strings[1]=new String(cs).intern();
		} // <clinit>()

	/**
	 * Gives one of five key values, cycling with the index, that are XORed into each character of
	 * the static strings.
	 */
	private static int keyAt(final int p_index)
		{
		switch(p_index%5)
			{
			case 0:
				return 70;
			case 1:
				return 14;
			case 2:
				return 124;
			case 3:
				return 108;
			default:
				return 2;
			}
		} // keyAt()
	
	} // class StructureSequenceImporter
