/*
 * Exposes tblastx settings for an external BLAST run by passing each accessor to one of five
 * helpers. Only the matrix helper is built with false. getExternalCommands joins two values under
 * a shared key and merges the query, db, external and matrix helpers' maps. It does this only
 * while the static counter ExternalBlastpParameters.commandsSuppressed is 0. While that counter is
 * nonzero, each call instead flips the static flag AbstractClcObject.a. setToDefault resets the
 * helpers, then sets a default database and a word size of 3.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.Set;
import java.util.TreeMap;

public final class ExternaltBlastxParameters extends AlgoParametersInterpreter implements Matrixable, QueryTranslating, DbTranslating, ExternalBlastParameters {
	/**
	 * Index 0 is the default database, index 1 the class key and index 2 the command key whose
	 * values are joined.
	 */
	private static final String STRINGS[];
	private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this,true);
	private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this,true);
	private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this,true);
	private final ExternalBlastParametersHelper externalBlastParametersHelper = new ExternalBlastParametersHelper(this,true);
	/**
	 * The only helper here constructed with false instead of true.
	 */
	private final MatrixHelper matrixHelper = new MatrixHelper(this,false);

	public ExternaltBlastxParameters(AlgoParameters algoParameters)
	{
		super(algoParameters);
	}

	public int getMaxNumHits()
	{
		return blastParametersHelper.getMaxNumHits();
	}

	public void setMaxNumHits(int maxnumHits)
	{
		blastParametersHelper.setMaxNumHits(maxnumHits);
	}

	public double getEvalue()
	{
		return blastParametersHelper.getEvalue();
	}

	public int getWord_size()
	{
		return blastParametersHelper.getWord_size();
	}

	public void setEvalue(double evalue)
	{
		blastParametersHelper.setEvalue(evalue);
	}

	public void setWord_size(int word_size)
	{
		blastParametersHelper.setWord_size(word_size);
	}

	public boolean isMaskLowerCase()
	{
		return blastParametersHelper.isMaskLowerCase();
	}

	public void setMaskLowerCase(boolean maskLowerCase)
	{
		blastParametersHelper.setMaskLowerCase(maskLowerCase);
	}

	public boolean isMaskLowComplexity()
	{
		return blastParametersHelper.isMaskLowComplexity();
	}

	public void setMaskLowComplexity(boolean maskLowComplexity)
	{
		blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
	}

	public boolean isMaskHumanRepeats()
	{
		return externalBlastParametersHelper.isMaskHumanRepeats();
	}

	public void setMaskHumanRepeats(boolean maskHumanRepeats)
	{
		externalBlastParametersHelper.setMaskHumanRepeats(maskHumanRepeats);
	}

	public boolean isMaskForLookup()
	{
		return externalBlastParametersHelper.isMaskForLookup();
	}

	public void setMaskForLookup(boolean maskForLookup)
	{
		externalBlastParametersHelper.setMaskForLookup(maskForLookup);
	}

	public String getEntrezQuery()
	{
		return externalBlastParametersHelper.getEntrezQuery();
	}

	public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery)
	{
		externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public void setEntrezQuery(String entrezQuery)
	{
		externalBlastParametersHelper.setEntrezQuery(entrezQuery);
	}

	public int getQueryGeneticCode()
	{
		return queryTranslatingHelper.getQueryGeneticCode();
	}

	public void setQueryGeneticCode(int queryGeneticCode)
	{
		queryTranslatingHelper.setQueryGeneticCode(queryGeneticCode);
	}

	public int getDbGeneticCode()
	{
		return dbTranslatingHelper.getDbGeneticCode();
	}

	public void setDbGeneticCode(int dbGeneticCode)
	{
		dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
	}

	public String getDatabase()
	{
		return externalBlastParametersHelper.getDatabase();
	}

	public void setDatabase(String database)
	{
		externalBlastParametersHelper.setDatabase(database);
	}

	public void setToDefault()
	{
		blastParametersHelper.setToDefault();
		externalBlastParametersHelper.setToDefault();
		queryTranslatingHelper.setToDefault();
		dbTranslatingHelper.setToDefault();
		// Set after the external helper's reset, so that reset cannot replace this database.
		setDatabase(STRINGS[0]);
		matrixHelper.setToDefault();
		// Called after the basic helper's reset, so the word size ends as 3 whatever that reset
		// chose.
		setWord_size(3);
	}

	public TreeMap<String,String> getExternalCommands()
	{
		// Read once at the start, so the merge check and the flag toggle below see the same value.
		int counter = ExternalBlastpParameters.commandsSuppressed;
		// A raw map, which is why the get and remove results are cast to String.
		TreeMap commands = new TreeMap();
		commands.putAll(blastParametersHelper.getExternalCommands());
		String key = STRINGS[2];
		String combined = (String)commands.get(key);
		TreeMap externalCommands = externalBlastParametersHelper.getExternalCommands();
		// Removing the entry stops the putAll of externalCommands from replacing the joined
		// string.
		combined = ExternalBlastParameterTools.append(combined, (String)externalCommands.remove(key));
		// When the counter is nonzero, the result holds only the basic helper's entries.
		if(counter == 0)
		{
			if(combined != null)
			{
				commands.put(key, combined);
			}
			commands.putAll(queryTranslatingHelper.getExternalCommands());
			commands.putAll(dbTranslatingHelper.getExternalCommands());
			commands.putAll(externalCommands);
			// Added last, so matrix entries win on key collisions.
			commands.putAll(matrixHelper.getExternalCommands());
		}
		if(counter != 0)
		{
			// Flips the flag on each call while the counter is nonzero. Two such calls restore its
			// original value. The flag is the same one ExternaltBlastnParameters checks before
			// raising that counter.
			AbstractClcObject.a ^= true;
		}
		return commands;
	}

	public Set<String> getKeys()
	{
		// The db helper's set is extended in place and returned.
		Set<String> keys = dbTranslatingHelper.getKeys();
		keys.addAll(queryTranslatingHelper.getKeys());
		keys.addAll(blastParametersHelper.getKeys());
		keys.addAll(externalBlastParametersHelper.getKeys());
		keys.addAll(matrixHelper.getKeys());
		return keys;
	}

	public String getClassKey()
	{
		return STRINGS[1];
	}

	public void setMatrix(BlastParameterDefinitions.ProteinMatrix proteinMatrix)
	{
		matrixHelper.setMatrix(proteinMatrix);
	}

	public BlastParameterDefinitions.ProteinMatrix getMatrix()
	{
		return matrixHelper.getMatrix();
	}

	/**
	 * Restores an encoded string constant by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		// The key cycles on i % 5: index 6 gives 6 % 5 = 1, so key 18.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 65;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// Interning returns the canonical instance of the string.
		return new String(chars).intern();
	}

	static
	{
		// Runs once at class load, before any instance uses STRINGS.
		String as[] = new String[3];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		STRINGS = as;
	}
}
