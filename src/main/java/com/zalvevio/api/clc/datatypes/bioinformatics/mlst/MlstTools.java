package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.algorithms.AlignmentAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Set a series of static methods to be used to determine the allelic type of
 * sequences and to merge and schemes together.
 *
 */
public class MlstTools {
	private static final String[] delimiters = {decode(""), decode(""), decode(""), decode("")};

	public MlstTools() {
	}

	/**
	 * Decodes an encoded string literal by XOR-ing each character with a
	 * rotating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 * ************************************************************************ 
	 *                 Methods related to sequence allele calling               
	 * ************************************************************************ 
	 */
	/**
	 * Finds the database allele for a given sequence for a specific gene from a
	 * scheme.
	 * 
	 * @param scheme
	 *            Scheme to be used.
	 * @param theNSeq
	 *            Sequence to analyze with.
	 * @param geneName
	 *            Name of the gene to fetch the database alleles from.
	 * @return Allele id number (0, 1, 2...) or -1 if no exact match can be found.
	 * @throws PersistenceException
	 */
	public static Integer getAlleleProfile(MlstScheme scheme, Sequence theNSeq, String geneName) throws PersistenceException {
		MovableSequenceIterator it = ((SequenceList) scheme.getAlleles().get(geneName)).getSequenceIterator();
		while (it.hasNext()) {
			Sequence dbSeq = it.next();
			try {
				if (isSequenceEqual(dbSeq, theNSeq))
					return new Integer(scheme.getAllelicType(geneName, dbSeq.getId()));
			} catch (PersistenceException e) {
				return null;
			}
		}
		return new Integer(-1); // no match found
	}

	public static Integer getAlleleProfile(MlstScheme aScheme, Sequence theNSeq, String geneName, Integer lastNumber) throws PersistenceException {
		Integer result;
		if (lastNumber != null && lastNumber.intValue() != -1) {
			for (Iterator it = aScheme.getAllelicTypes(geneName).iterator(); it.hasNext();) {
				String[] allelicType = (String[]) it.next();
				if (Integer.valueOf(allelicType[1]).intValue() == lastNumber.intValue()) {
					// every stored allele is compared below, not only the one with this number
				}
				Sequence dbSeq = null;
				try {
					PersistenceStructure struct = PersistenceModelManager.fetch(allelicType[0]);
					if (struct == null)
						continue;
					dbSeq = (Sequence)struct.getObject();
					if (isSequenceEqual(theNSeq, dbSeq))
						return Integer.valueOf(allelicType[1]);
				} catch (Exception e) {
					// Does not exists
					continue;
				}
			}
			// The allele is not found, search all alleles
			result = getAlleleProfile(aScheme, theNSeq, geneName);
		} else
			result = getAlleleProfile(aScheme, theNSeq, geneName);
		return result;
	}

	/**
	 * Takes two sequences and returns true if they have exactly the same
	 * residues.
	 * 
	 * @param s1
	 *            The first sequence.
	 * @param s2
	 *            The second sequence.
	 * @return True if they are equal.
	 * @throws PersistenceException
	 */
	private static boolean isSequenceEqual(Sequence s1, Sequence s2) throws PersistenceException {
		if (s1.getLength() != s2.getLength())
			return false;
		MovableByteIterator si = s1.getResidueIterator();
		MovableByteIterator si2 = s2.getResidueIterator();
		while (si.hasNext()) {
			if (!si2.hasNext())
				break;
			if (si.next() != si2.next())
				return false;
		}
		return true;

	}

	/*
	 * ************************************************************************ 
	 *          Methods related to alignment-based allele calling             
	 * ************************************************************************ 
	 */

	public static List getBestAlignments(List alnlist, ProgressMeasurer aProgressMeasurer) throws PersistenceException {
		List result = new ArrayList();
		int bestIdentity = 0;
		if (aProgressMeasurer != null) {
			if (alnlist.size() <= 1)
				aProgressMeasurer.setProgress(Double.NaN);
		}
		double nProgressStep = 1.0 / (double)alnlist.size();
		double nCurrentProgress = 0.0;
		for (Iterator it = alnlist.iterator(); it.hasNext();) {
			Alignment aln = (Alignment)it.next();
			int currentIdentity = AlignmentTools.numIdentities(aln, 0, 1);
			if (currentIdentity == bestIdentity) {
				result.add(aln);
			} else if (currentIdentity > bestIdentity) {
				result.clear();
				result.add(aln);
				bestIdentity = currentIdentity;
			}
			// Update progressbar
			if (aProgressMeasurer != null) {
				if (alnlist.size() > 1) {
					nCurrentProgress = nCurrentProgress + nProgressStep;
					aProgressMeasurer.setProgress(nCurrentProgress);
				}
				if (aProgressMeasurer.shouldStop())
					return null;
			}
		}
		return result;
	}

	public static List getAlleleAlignments(MlstScheme scheme, Sequence aSeq, String geneName, ProgressMeasurer aProgressMeasurer) throws PersistenceException, InterruptedException {
		// create a list and and add all alignments to it
		List alignmentList = new ArrayList();
		SequenceList list = (SequenceList) scheme.getAlleles().get(geneName);
		Object[] outputObjects = null;
		AlignmentAlgorithm aa = AlgorithmFactory.getInstance().getFreeAlgorithmFactory().createAlignmentAlgorithm(WorkbenchManager.getSharedInstance());
		aa.setToDefault();
		if (aProgressMeasurer != null) {
			if (list.size() <= 1)
				aProgressMeasurer.setProgress(Double.NaN);
		}
		double nProgressStep = 1.0 / (double)list.size();
		double nCurrentProgress = 0.0;
		for (MovableSequenceIterator it = list.getSequenceIterator(); it.hasNext();) {
			// calculate score for each possible allele
			Sequence allele = (Sequence) it.next().createObject();
			Sequence query = (Sequence) aSeq.createObject();
			ClcObject[] inputSequences = new ClcObject[] {allele, query};
			aa.setObjects(inputSequences);
			try {
				aa.calculate();
			} catch (AlgorithmException e) {
				e.printStackTrace();
			}
			outputObjects = aa.getOutputObjects();
			alignmentList.add(outputObjects[0]);
			// Update progressbar
			if (aProgressMeasurer != null) {
				if (list.size() > 1) {
					nCurrentProgress = nCurrentProgress + nProgressStep;
					aProgressMeasurer.setProgress(nCurrentProgress);
				}
				aProgressMeasurer.checkStop();
			}
		}
		return alignmentList;
	}

	/*
	 * ************************************************************************ 
	 *         Methods merging two schemes and adding them together           
	 * ************************************************************************ 
	 */

	public static MlstScheme getMergedScheme(MlstScheme[] allSchemes) throws PersistenceException {
		MlstScheme tempScheme = null;
		for (int i = 0; i < allSchemes.length - 1; i++) {
			if (0 == i)
				tempScheme = allSchemes[0];
			if (null != tempScheme & null != allSchemes[i + 1]) {
				tempScheme = getMergedScheme(tempScheme, allSchemes[i + 1]);
			}
		}
		return tempScheme;
	}

	public static MlstScheme getMergedScheme(MlstScheme mainScheme, MlstScheme tempScheme) throws PersistenceException {
		MlstScheme newScheme = null;
		// Check if the gene content of the schemes are equal. If not, return
		// null
		if (!checkEquality(mainScheme.getGenes(), tempScheme.getGenes())) {
			return null;
		} else {
			newScheme = (MlstScheme)mainScheme.createObject();
		}
		MlstScheme tempCopy = (MlstScheme)tempScheme.createObject();
		// Replace which exist by the ones from the main scheme in the temp
		// scheme
		Map seqsToAdd = makeTempConsistentToMain(newScheme, tempScheme, tempCopy);
		// Add differences of tempscheme to the new mainscheme
		addSeqsToMain(newScheme, seqsToAdd, tempScheme, tempCopy);
		// add the unique profiles from tempscheme to mainscheme
		addProfilesToMain(newScheme, tempCopy.getProfile());

		return newScheme;
	}

	protected static void addProfilesToMain(MlstScheme mainScheme, Profile tempProfile) {
		// get the profile ids from temp profile and mainscheme
		Set temptypes = tempProfile.getAllSequenceTypes();
		Set closetypes = mainScheme.getProfile().getAllSequenceTypes();
		// adapt the mainscheme denotation to the tempscheme's denotation
		String[] tempdenotation = tempProfile.getDenotation();
		String[] maintdenotation = mainScheme.getProfile().getDenotation();
		mainScheme.getProfile().setDenotation(getMergedDenotation(maintdenotation, tempdenotation, mainScheme.getGenes().length));
		// for every profile belonging to tempscheme check if its profile
		// content(number) already exists in closestruct
		for (Iterator itt = temptypes.iterator(); itt.hasNext();) {
			Integer tempiscloseto = null;
			boolean addasnew = true;
			boolean sameasso = false;
			int tempid = ((Integer)itt.next()).intValue();
			String[] tempcontent = tempProfile.getProfileContent(tempid);
			for (Iterator it2 = closetypes.iterator(); it2.hasNext();) {
				int closeid = ((Integer)it2.next()).intValue();
				String[] closecontent = mainScheme.getProfile().getProfileContent(closeid);
				if (Arrays.equals(closecontent, tempcontent)) {
					addasnew = false;
				} else if (areGenesContentEqual(closecontent, tempcontent, mainScheme.getGenes().length)) {
					tempiscloseto = Integer.valueOf(closeid);
					sameasso = true;
				}
			}
			if ((addasnew) & (!sameasso)) {
				String[] newProfileContent = new String[mainScheme.getProfile().getDenotation().length];
				for (int j = 0; j < tempcontent.length; j++) {
					String id = tempdenotation[j];
					int pos = Arrays.asList(mainScheme.getProfile().getDenotation()).indexOf(id);
					if (pos != -1)
						newProfileContent[pos] = tempcontent[j];
				}
				mainScheme.addNewSequenceType(newProfileContent);
			} else if (sameasso & addasnew) {
				// Already exists, copy missing genes from temp to existing
				String[] mainContent = mainScheme.getProfile().getProfileContent(tempiscloseto.intValue());
				for (int j = mainScheme.getGenes().length; j < mainContent.length; j++) {
					int pos = tempProfile.getDenotationPosition(mainScheme.getProfile().getDenotation()[j]).intValue();
					if (pos != -1)
						mainContent[j] = tempcontent[pos];
				}
			}
		}
	}

	/**
	 * Checks if two profile content have identical gene entries. Its assumed
	 * that there is only one allele type assigned to any of the genes in the
	 * profiles.
	 * 
	 * @param closecontent
	 * @param tempcontent
	 * @param genelength
	 * @return True if the profiles have exactly equal entries for genes,
	 *         otherwise false.
	 */
	private static boolean areGenesContentEqual(String[] closecontent, String[] tempcontent, int genelength) {
		String[] zclosecontent = new String[genelength];
		String[] ztempcontent = new String[genelength];
		for (int i = 0; i < genelength; i++) {
			zclosecontent[i] = closecontent[i];
			ztempcontent[i] = tempcontent[i];
		}
		return Arrays.equals(zclosecontent, ztempcontent);
	}

	/**
	 * Merges the temp scheme denotation into the main scheme denotation. Entries
	 * from refcolumnlength on are added; names that already occur, fully or
	 * partly, get an allele number suffix.
	 */
	protected static String[] getMergedDenotation(String[] maintdenotation, String[] tempdenotation, int refcolumnlength) {
		List origDenotation = new ArrayList();
		for (int i = 0; i < maintdenotation.length; i++)
			origDenotation.add(maintdenotation[i]);
		for (int i = refcolumnlength; i < tempdenotation.length; i++) {
			int indexpartly = hasPartlyEntry(((String[])origDenotation.toArray(new String[origDenotation.size()])), tempdenotation[i]);
			if ((origDenotation.contains(tempdenotation[i])) || indexpartly == -1) {
				if (origDenotation.contains(tempdenotation[i])) {
					int index = origDenotation.indexOf(tempdenotation[i]);
					origDenotation.set(index, tempdenotation[i] + delimiters[2]);
					tempdenotation[i] = tempdenotation[i] + delimiters[1];
					origDenotation.add(tempdenotation[i]);
				} else
					origDenotation.add(tempdenotation[i]);
			} else if (indexpartly != -1) {
				String indexdenotation = origDenotation.get(indexpartly).toString();
				String[] allelenumber = indexdenotation.split(delimiters[3]);
				int max = 0;
				if (allelenumber.length == 1) {
					String[] dd = indexdenotation.split(allelenumber[0]);
					if (dd.length > 1) {
						max = new Integer(dd[1]).intValue();
					} else {
						max = 1;
					}
				}
				String[] existall = tempdenotation[i].split(delimiters[0]);
				String[] newall = origDenotation.get(indexpartly).toString().split(delimiters[0]);
				tempdenotation[i] = existall[0] + "" + (max + 1);
				origDenotation.set(indexpartly, newall[0] + "" + max);
				origDenotation.add(tempdenotation[i]);
			}
		}
		String[] b = new String[origDenotation.size()];
		b = (String[])origDenotation.toArray(b);

		return b;
	}

	/**
	 * Takes a gene name and a list of strings. Searching from the end, it
	 * returns the position of the first string that matches the gene name,
	 * fully or partly, or -1 if none does.
	 * 
	 * @param rawdenotation
	 * @param referenceID
	 * @return The position of the matching entry, or -1.
	 */
	protected static int hasPartlyEntry(String[] rawdenotation, String referenceID) {
		referenceID = referenceID.toLowerCase();
		for (int i = rawdenotation.length - 1; i >= 0; i--) {
			String indexdenotation = rawdenotation[i].toLowerCase();
			String[] oldall = referenceID.split(delimiters[0]);
			if (Pattern.matches(referenceID + delimiters[0], indexdenotation)) {
				return i;
			} else if (Pattern.matches(referenceID, indexdenotation)) {
				return i;
			} else if (oldall.length == 1) {
				if (Pattern.matches(oldall[0], indexdenotation)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Adds all sequences that were not yet in the main scheme to the sequence
	 * pool of the main scheme.
	 * 
	 * @throws PersistenceException
	 */
	protected static void addSeqsToMain(MlstScheme mainScheme, Map seqsToAdd, MlstScheme mainScheme_origin, MlstScheme tempScheme) throws PersistenceException {
		boolean[] ay = null;
		for (Iterator<String> git = seqsToAdd.keySet().iterator(); git.hasNext();) {
			// for each gene in the tempscheme look for trues
			String currentGene = git.next();
			ay = (boolean[])seqsToAdd.get(currentGene);

			for (int id = 0; id < ay.length; id++) {
				if (ay[id] == true) {
					// no equivalent in mainScheme, add new to mainscheme
					// get sequence
					Sequence seq = tempScheme.getSequences(currentGene).getSequence(id);
					int tempTypeNumber = tempScheme.getAllelicType(currentGene, seq.getId());

					// then add seq
					int mainTypeNumber = mainScheme.getAllelicType(currentGene, mainScheme.addSequencesToGene(new Sequence[] {seq}, currentGene)[0].getId());

					// allele numbers differ: renumber the matching entries in
					// the temp profile
					if (tempTypeNumber != mainTypeNumber) {
						Profile tempprofile = tempScheme.getProfile();
						Profile mainprofile = mainScheme_origin.getProfile();
						Set allTypes = mainprofile.getAllSequenceTypes();
						// for all traces:
						for (Iterator it = allTypes.iterator(); it.hasNext();) {
							int currentTrace = ((Integer)it.next()).intValue();
							String compStructContent = mainprofile.getProfileContent(currentGene, currentTrace);
							// if it is the trace searched for:
							if (compStructContent.compareTo(String.valueOf(tempTypeNumber)) == 0)
								tempprofile.changeEntry(currentGene, currentTrace, String.valueOf(mainTypeNumber));
						}
					}
				}
			}
		}
	}

	/**
	 * Searching for equivalents: sequences of the third scheme that also exist
	 * in the first scheme get the allele types of the first scheme and are
	 * marked as not to be added.
	 * 
	 * @return Map from gene name to flags telling which sequences still have to
	 *         be added.
	 * @throws NumberFormatException
	 * @throws PersistenceException
	 */
	protected static Map makeTempConsistentToMain(MlstScheme mainScheme_Origin, MlstScheme tempScheme, MlstScheme mainScheme) throws NumberFormatException, PersistenceException {
		Map seqsToAddThatResult = new HashMap();
		for (Iterator<String> git = mainScheme_Origin.getAlleles().keySet().iterator(); git.hasNext();) {
			String currentGene = git.next();
			SequenceList alleleList1 = mainScheme_Origin.getSequences(currentGene);
			SequenceList alleleList2 = mainScheme.getSequences(currentGene);
			boolean[] seqsToAdd = new boolean[alleleList2.size()];
			Arrays.fill(seqsToAdd, true);
			for (MovableSequenceIterator mSeqIt = alleleList1.getSequenceIterator(); mSeqIt.hasNext();) {
				Sequence currentSeq = mSeqIt.next();

				for (int id = 0; id < alleleList2.size(); id++) {
					Sequence current2Seq = alleleList2.getSequence(id);
					// Compare the two schemes with each other
					if (currentSeq.getString().equalsIgnoreCase(current2Seq.getString())) {
						seqsToAdd[id] = false;
						// then replace the allele type of the sequence
						int tempTypeNumber = mainScheme.getAllelicType(currentGene, current2Seq.getId());
						int mainTypeNumber = mainScheme_Origin.getAllelicType(currentGene, currentSeq.getId());
						mainScheme.changeAlleleType(currentGene, current2Seq.getId(), mainTypeNumber);
					}
				}

				// add the genename and the array of sequence add/discard
				// information to the map
				seqsToAddThatResult.put(currentGene, seqsToAdd);
			}
		}
		return seqsToAddThatResult;
	}

	
	/*
	 * ************************************************************************ 
	 *                         Some other methods			                    
	 * ************************************************************************ 
	 */
	/**
	 * Compares two arrays of Strings to see if they consist of the same
	 * elements.
	 * 
	 * @param scheme1
	 *            Array of genes for scheme 1.
	 * @param scheme2
	 *            Array of genes for scheme 2.
	 * @return Returns true if they are equal and false if not.
	 */
	public static boolean checkEquality(String[] scheme1, String[] scheme2) {
		// check for null arrays, not equal.
		if (null == scheme1 | null == scheme2)
			return false;
		if (scheme1.length != scheme2.length)
			return false;
		// check to see if genes equal, different order does not matter, they
		// must be same labled
		boolean res = true;
		for (int i1 = 0; i1 < scheme1.length; i1++) {
			String s1 = scheme1[i1];
			res = false;
			for (int i2 = 0; i2 < scheme2.length; i2++) {
				res = s1.compareTo(scheme2[i2]) == 0 ? true : false;
				if (res)
					break;
				if (i2 == (scheme2.length - 1))
					res = false;
			}
			// if during checking two genes from scheme1 don't match any in
			// scheme2 return false
			if (res == false)
				return res;
		}
		// loop exited with true
		return res;
	}

	/**
	 * Checks if the the isolate with genes is equal to the scheme. If there are
	 * any mismatches it returns false.
	 */
	public static boolean canSchemeEvaluateIsolate(IsolateClcObjectsList cloc, MlstScheme scheme) {
		String[] genes = scheme.getGenes();
		// check by lenth
		if (genes.length != cloc.getGeneCount())
			return false;
		for (int i = 0; i < genes.length; i++) {
			if (cloc.getGenePosition(genes[i]) == -1)
				return false;
		}
		return true;
	}

	/**
	 * Removes all null elements from the passed array of sequences. The method
	 * returns an array with all non-null elements from the passed array.
	 * 
	 * @param strandedSequences
	 * @return An array with all non-null elements.
	 */
	public static NucleotideSequence[] removeNull(NucleotideSequence[] strandedSequences) {
		if (strandedSequences.length == 0)
			return strandedSequences;
		List selectedIsolateGenes_temp = new ArrayList();
		for (int i = 0; i < strandedSequences.length; i++) {
			if (strandedSequences[i] != null)
				selectedIsolateGenes_temp.add(strandedSequences[i]);
		}
		NucleotideSequence[] tmpSeq = new NucleotideSequence[selectedIsolateGenes_temp.size()];
		tmpSeq = (NucleotideSequence[])selectedIsolateGenes_temp.toArray(tmpSeq);
		return tmpSeq;
	}

}
