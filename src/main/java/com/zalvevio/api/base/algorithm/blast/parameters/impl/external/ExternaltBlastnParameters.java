/*
 * Exposes tblastn settings for an external BLAST run by passing each getter and setter to one of
 * four helpers, each built with this object and true. getExternalCommands merges the helpers'
 * command maps into one sorted map and joins two values stored under a shared key into one string.
 * Whether the db, external and matrix helpers contribute depends on the static counter
 * ExternalBlastpParameters.commandsSuppressed, which this method may also advance. setToDefault
 * resets every helper and then sets a database, and getKeys unions the helpers' key sets.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Set;
import java.util.TreeMap;

/**
 * Algorithm parameters for external tblastn.
 * 
 */
public final class ExternaltBlastnParameters extends AlgoParametersInterpreter implements DbTranslating, ExternalBlastParameters, MatrixAndGapCostable {

	/**
	 * Filled once by the static initializer: index 0 is the command key whose values are joined,
	 * index 1 the default database, and index 2 the class key.
	 */
	private static final String STRINGS[];

	private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
	private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
	/**
	 * Unlike the other three helpers, this one is assigned in the constructor body; both this and
	 * the field initializers run after super(p) returns.
	 */
	private final ExternalBlastParametersHelper externalBlastParametersHelper;
	private final MatrixAndGapCostableHelper matrixAndGapCostHelper = new MatrixAndGapCostableHelper(this, true);

	public ExternaltBlastnParameters(AlgoParameters p) {
		super(p);
		this.externalBlastParametersHelper = new ExternalBlastParametersHelper(this, true);
	}

	public int getMaxNumHits() {
		return this.blastParametersHelper.getMaxNumHits();
	}

	public void setMaxNumHits(int maxNumHits) {
		this.blastParametersHelper.setMaxNumHits(maxNumHits);
	}

	public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
		return this.matrixAndGapCostHelper.getMatrixAndGapCosts();
	}

	public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
		this.matrixAndGapCostHelper.setMatrix(matrix);
	}

	public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCost) {
		this.matrixAndGapCostHelper.setMatrixAndGapCosts(matrixAndGapCost);
	}

	public double getEvalue() {
		return this.blastParametersHelper.getEvalue();
	}

	public int getWord_size() {
		return this.blastParametersHelper.getWord_size();
	}
	
	public void setEvalue(double evalue) {
		this.blastParametersHelper.setEvalue(evalue);
	}

	public void setWord_size(int word_size) {
		this.blastParametersHelper.setWord_size(word_size);
	}

	public boolean isMaskLowerCase() {
		return this.blastParametersHelper.isMaskLowerCase();
	}

	public void setMaskLowerCase(boolean maskLowerCase) {
		this.blastParametersHelper.setMaskLowerCase(maskLowerCase);
	}

	public boolean isMaskLowComplexity() {
		return this.blastParametersHelper.isMaskLowComplexity();
	}

	public void setMaskLowComplexity(boolean maskLowComplexity) {
		this.blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
	}

	public boolean isMaskHumanRepeats() {
		return this.externalBlastParametersHelper.isMaskHumanRepeats();
	}

	public void setMaskHumanRepeats(boolean maskHumanRepeats) {
		this.externalBlastParametersHelper.setMaskHumanRepeats(maskHumanRepeats);
	}

	public boolean isMaskForLookup() {
		return this.externalBlastParametersHelper.isMaskForLookup();
	}

	public void setMaskForLookup(boolean maskForLookup) {
		this.externalBlastParametersHelper.setMaskForLookup(maskForLookup);
	}

	public String getEntrezQuery() {
		return this.externalBlastParametersHelper.getEntrezQuery();
	}

	public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery) {
		this.externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public void setEntrezQuery(String entrezQuery) {
		this.externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public int getDbGeneticCode() {
		return this.dbTranslatingHelper.getDbGeneticCode();
	}

	public void setDbGeneticCode(int dbGeneticCode) {
		this.dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
	}

	public String getDatabase() {
		return externalBlastParametersHelper.getDatabase();
	}

	public void setDatabase(String database) {
		this.externalBlastParametersHelper.setDatabase(database);
	}

	public TreeMap<String,String> getExternalCommands() {
		// A new map on each call, so the result is sorted by key and each later putAll overwrites
		// earlier entries that share a key.
		TreeMap<String,String> sub = new TreeMap<String,String>();
		sub.putAll(this.blastParametersHelper.getExternalCommands());
		// Null when the basic helper has no entry under the shared key.
		String blastParameterString = sub.get(STRINGS[0]);
		TreeMap<String,String> externalCommands = this.externalBlastParametersHelper.getExternalCommands();
		// Removing the entry from the external helper's map stops the putAll below from replacing
		// the joined string with the external value alone.
		blastParameterString = ExternalBlastParameterTools.append(blastParameterString, externalCommands.remove(STRINGS[0]));

		// Read once, so the check and the later write-back use the same value.
		int counter = ExternalBlastpParameters.commandsSuppressed;
		// With a counter of 0 the result holds every helper's commands; with any other value it
		// holds only the basic helper's entries, including its own unjoined value under the shared
		// key.
		if (counter == 0) {
			if (blastParameterString != null) {
				sub.put(STRINGS[0], blastParameterString);
			}
			sub.putAll(this.dbTranslatingHelper.getExternalCommands());
			sub.putAll(externalCommands);
			// Added last, so the matrix helper's entries win on any key collision.
			sub.putAll(this.matrixAndGapCostHelper.getExternalCommands());
		}		
		// While the static flag is set, each call writes the counter back one higher. For example,
		// a counter of 0 gives a full result now and becomes 1, so the next call on any instance
		// returns only the basic helper's entries.
		if (AbstractClcObject.a) {
			ExternalBlastpParameters.commandsSuppressed = counter + 1;
		}
		return sub;
	}
	
	@Override
	public void setToDefault() {
		this.blastParametersHelper.setToDefault();
		this.externalBlastParametersHelper.setToDefault();
		this.matrixAndGapCostHelper.setToDefault();
		this.dbTranslatingHelper.setToDefault();

		// Runs after every helper reset, so no reset can overwrite this database.
		setDatabase(STRINGS[1]);
	}

	@Override
	public Set<String> getKeys() {
		// The set from the db translating helper is extended in place and returned, and keys
		// repeated across helpers appear once.
		Set<String> keys = this.dbTranslatingHelper.getKeys();
		keys.addAll(this.blastParametersHelper.getKeys());
		keys.addAll(this.matrixAndGapCostHelper.getKeys());
		keys.addAll(this.externalBlastParametersHelper.getKeys());
		return keys;
	}

	@Override
	public String getClassKey() {
		return STRINGS[2];
	}

	/**
	 * Restores an encoded string constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// The key cycles on i % 5: index 7 gives 7 % 5 = 2, so key 25. The input string itself is
		// left unchanged.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance of the string.
		return new String(chars).intern();
	}
	
	static {
		// Runs once when the class loads, before any instance can read STRINGS.
		String s[] = new String[3];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		STRINGS = s;
	}

}
