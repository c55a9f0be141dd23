/*
 * Presents the blastn settings for a server search by sending each one to one of two helpers, each
 * built with this object. General search values such as hit count, E-value, word size and masking
 * go to BlastParametersHelper. Server-only values (human repeat and lookup masking, the Entrez
 * query and the database) go to ExternalBlastParametersHelper. getExternalCommands merges the two
 * helpers' command maps, joining their FILTER entries instead of letting one overwrite the other.
 * getKeys unites the helpers' key sets, and setToDefault resets both helpers and then chooses the
 * nt database.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Set;
import java.util.TreeMap;

/**
 * Algorithm parameters for blastn on a BLAST server.
 */
public final class ExternalBlastnParameters extends AlgoParametersInterpreter implements ExternalBlastParameters {

	private static final String FILTER = "FILTER";

	/**
	 * Both helpers are created during field initialisation, which runs before the constructor
	 * body, so they exist as soon as super(p) returns.
	 */
	private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
	private final ExternalBlastParametersHelper externalBlastParametersHelper = new ExternalBlastParametersHelper(this, true);

	public ExternalBlastnParameters(AlgoParameters p) {
		super(p);
	}

	public int getMaxNumHits() {
		return blastParametersHelper.getMaxNumHits();
	}

	public void setMaxNumHits(int maxNumHits) {
		blastParametersHelper.setMaxNumHits(maxNumHits);
	}

	public double getEvalue() {
		return blastParametersHelper.getEvalue();
	}

	public void setEvalue(double evalue) {
		blastParametersHelper.setEvalue(evalue);
	}

	public int getWord_size() {
		return blastParametersHelper.getWord_size();
	}

	public void setWord_size(int word_size) {
		blastParametersHelper.setWord_size(word_size);
	}

	public boolean isMaskLowerCase() {
		return blastParametersHelper.isMaskLowerCase();
	}

	public void setMaskLowerCase(boolean maskLowerCase) {
		blastParametersHelper.setMaskLowerCase(maskLowerCase);
	}

	public boolean isMaskLowComplexity() {
		return blastParametersHelper.isMaskLowComplexity();
	}

	public void setMaskLowComplexity(boolean maskLowComplexity) {
		blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
	}

	public boolean isMaskHumanRepeats() {
		return externalBlastParametersHelper.isMaskHumanRepeats();
	}

	public void setMaskHumanRepeats(boolean maskHumanRepeats) {
		externalBlastParametersHelper.setMaskHumanRepeats(maskHumanRepeats);
	}

	public boolean isMaskForLookup() {
		return externalBlastParametersHelper.isMaskForLookup();
	}

	public void setMaskForLookup(boolean maskForLookup) {
		externalBlastParametersHelper.setMaskForLookup(maskForLookup);
	}

	public String getEntrezQuery() {
		return externalBlastParametersHelper.getEntrezQuery();
	}

	public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery) {
		externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public void setEntrezQuery(String entrezQuery) {
		externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public String getDatabase() {
		return externalBlastParametersHelper.getDatabase();
	}

	public void setDatabase(String database) {
		externalBlastParametersHelper.setDatabase(database);
	}

	public TreeMap<String, String> getExternalCommands() {
		// This method changes both maps: it removes FILTER from externalCommands and adds to
		// commands, which it then returns.
		TreeMap<String, String> commands = blastParametersHelper.getExternalCommands();
		TreeMap<String, String> externalCommands = externalBlastParametersHelper.getExternalCommands();
		// append keeps whichever part is non-null and joins them with no separator when both are
		// set: general "A" and server "B" give "AB". When both are null, no FILTER entry is
		// written back.
		String filter = ExternalBlastParameterTools.append(commands.get(FILTER), externalCommands.remove(FILTER));
		// Any other key present in both maps takes the server helper's value, and the TreeMap
		// keeps the merged keys sorted.
		commands.putAll(externalCommands);
		// When only the general map had FILTER, filter equals that value and is simply put back.
		if (filter != null) {
			commands.put(FILTER, filter);
		}
		return commands;
	}

	@Override
	public void setToDefault() {
		blastParametersHelper.setToDefault();
		externalBlastParametersHelper.setToDefault();
		// The database is set after both helpers are reset, so nt replaces any database default
		// the server helper sets.
		setDatabase("nt");
	}

	@Override
	public Set<String> getKeys() {
		Set<String> keys = blastParametersHelper.getKeys();
		// The first helper's set is extended in place and returned, and keys present in both sets
		// appear once.
		keys.addAll(externalBlastParametersHelper.getKeys());
		return keys;
	}

	@Override
	public String getClassKey() {
		return "externalBlastn";
	}
}
