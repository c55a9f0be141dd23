/*
 * Holds the annotation fields of a sequence record (locus, accession, definition, division,
 * keywords, molecule, references, comment, source and version) as a serializable bean. The
 * organism is not stored in a field of its own: it is read from and written into the Source
 * object. The static debugMode flag, shared by every instance, changes how getOrganism and
 * referenceIsEmpty evaluate their fields.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;

import java.io.Serializable;
import java.util.List;

public class SequenceAnnotation
implements Serializable, PerishableReferencedObject {
private static final long serialVersionUID = -5125791713353590084L;
	private String locus;
	private String accession;
	private String definition;
	private String division;
	private Keywords keywords;
	private String molecule;
	private List references;
	private String comment;
	private Source source;
	private Version version;
	/**
	 * Returned by getOrganism when no source is set and debugMode is off, so callers get this
	 * value rather than null in that case.
	 */
	private static final String defaultOrganism = unmask("");
	
	/**
	 * Same position-keyed XOR as in the loaders but with keys 96, 113, 53, 102 and 6; for example
	 * index 6 uses key 113 because 6 mod 5 is 1.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public String getLocus() {
		return locus;
	}
	
	
	public void setLocus(String locus) {
		this.locus = locus;
	}
	
	
	public String getAccession() {
		return accession;
	}
	
	
	public void setAccession(String accession) {
		this.accession = accession;
	}
	
	
	public String getDefinition() {
		return definition;
	}
	
	
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	
	public String getDivision() {
		return division;
	}
	
	
	public void setDivision(String division) {
		this.division = division;
	}
	
	
	public Keywords getKeywords() {
		return keywords;
	}
	
	
	public void setKeywords(Keywords keywords) {
		this.keywords = keywords;
	}
	
	
	public String getMolecule() {
		return molecule;
	}
	
	
	
	public void setMolecule(String molecule) {
		this.molecule = molecule;
	}
	
	/**
	 * With debugMode off, a null source gives defaultOrganism and a set source gives its own
	 * organism.
	 */
	public String getOrganism() {
		Source organism = source;
		if (!debugMode) {
			if (organism == null) {
				return defaultOrganism;
			}
			organism = source;
		}
		return organism.getOrganism();
	}
	
	
	/**
	 * Replaces the current source with a new Source built from this name and null, so the previous
	 * Source instance is no longer referenced.
	 */
	public void setOrganism(String ogranism) {
		boolean bl = debugMode;
		setSource(new Source(ogranism, null));
		if (bl) {
            AbstractDrawingNode.guardFlag = AbstractDrawingNode.guardFlag == false;        
        }
	}
	
	
	public List getReferences() {
		return references;
	}
	
	
	
	public void setReferences(List references) {
		this.references = references;
	}
	
	
	public String getComment() {
		return comment;
	}
	
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
	public Source getSource() {
		return source;
	}
	
	
	
	public void setSource(Source source) {
		this.source = source;
	}
	
	
	public Version getVersion() {
		return version;
	}
	
	
	public void setVersion(Version version) {
		this.version = version;
	}
	
	/**
	 * With debugMode off, checks the fields in declaration order and returns false at the first
	 * non-null one; it returns true only when all ten, source included, are null, so an instance
	 * with only comment set yields false.
	 */
	public boolean referenceIsEmpty() {
		SequenceAnnotation anno;
		boolean bl = debugMode;
		String string = locus;
		if (!bl) {
			if (string != null) {
				return false;
			}
			string = accession;
		}
		if (!bl) {
			if (string != null) {
				return false;
			}
			string = definition;
		}
		if (!bl) {
			if (string != null) {
				return false;
			}
			string = division;
		}
		if (string != null) {
			return false;
		}
		if (!bl) {
			if (keywords != null) {
				return false;
			}
		}
		if (!bl) {
			if (molecule != null) {
				return false;
			}
		}
		if (!bl) {
			if (version != null) {
				return false;
			}
		}
		if (!bl) {
			if (references != null) {
				return false;
			}
		}
		if (!bl) {
			if (comment != null) {
				return false;
			}
		}
		if ((anno = this).source == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Public, static and mutable, so setting it changes the behaviour of every instance at once.
	 */
	public static boolean debugMode = false;
	
}
