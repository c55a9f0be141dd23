/*
 * Exposes one group of search settings as typed getters and setters by routing each call to one of
 * five helpers, all built over this same interpreter and so over one shared AlgoParameters store.
 * getKeys joins the helpers' key sets, and setToDefault resets every helper and then forces word
 * size to 3. getCommands concatenates the helpers' command-line arguments in a fixed order,
 * inserting a low-complexity flag and value pair before the matrix arguments when masking is on.
 * The decoded constants supply the class key and that flag pair.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LocaltBlastxParameters extends AlgoParametersInterpreter
        implements Matrixable, QueryTranslating, DbTranslating, LocalBlastParameters {

    /**
     * The superclass puts this class key in front of every typed stored key, so it must stay fixed
     * or values saved under an earlier prefix are no longer found.
     */
    private static final String CLASS_KEY = decode("");
    private static final String LOW_COMPLEXITY_VALUE = decode("");
    /**
     * Flag and value are only ever emitted together by getCommands, flag first.
     */
    private static final String LOW_COMPLEXITY_FLAG = decode("");

    /**
     * Field initializers run after the superclass constructor returns, so the AlgoParameters store
     * is already set when each helper receives this; every helper gets the same true argument.
     */
    private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this, true);
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    private final MatrixHelper matrixHelper = new MatrixHelper(this, true);

    public LocaltBlastxParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    // Restores the XOR-encoded string constants
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so index 0 and index 5
        // use the same key; because XOR undoes itself, the same routine would also encode.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded constants share one object.
        return new String(chars).intern();
    }

    @Override
    public String getClassKey() {
        return CLASS_KEY;
    }

    @Override
    public Set<String> getKeys() {
        // Keys that several helpers report collapse into one set entry; the set from
        // blastParametersHelper is the one extended and returned.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(dbTranslatingHelper.getKeys());
        keys.addAll(queryTranslatingHelper.getKeys());
        keys.addAll(matrixHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        dbTranslatingHelper.setToDefault();
        queryTranslatingHelper.setToDefault();
        matrixHelper.setToDefault();
        // Runs after the helper resets so that 3 replaces whatever word size
        // blastParametersHelper.setToDefault stored.
        setWord_size(3);
    }

    @Override
    public boolean isMaskLowComplexity() {
        // Masking, e-value, word size and hit count are held by blastParametersHelper, thread
        // count by localBlastParametersHelper, genetic codes by the two translating helpers and
        // the matrix by matrixHelper.
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    @Override
    public double getEvalue() {
        return blastParametersHelper.getEvalue();
    }

    @Override
    public void setEvalue(double evalue) {
        blastParametersHelper.setEvalue(evalue);
    }

    @Override
    public void setMaskLowComplexity(boolean maskLowComplexity) {
        blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    @Override
    public void setMaskLowerCase(boolean maskLowerCase) {
        blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    @Override
    public void setWord_size(int word_size) {
        blastParametersHelper.setWord_size(word_size);
    }

    @Override
    public int getWord_size() {
        return blastParametersHelper.getWord_size();
    }

    @Override
    public int getNumberOfThreads() {
        return localBlastParametersHelper.getNumberOfThreads();
    }

    @Override
    public void setNumberOfThreads(int numberOfThreads) {
        localBlastParametersHelper.setNumberOfThreads(numberOfThreads);
    }

    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int num_hits) {
        blastParametersHelper.setMaxNumHits(num_hits);
    }

    @Override
    public int getQueryGeneticCode() {
        return queryTranslatingHelper.getQueryGeneticCode();
    }

    @Override
    public void setQueryGeneticCode(int genetic_code) {
        queryTranslatingHelper.setQueryGeneticCode(genetic_code);
    }

    @Override
    public int getDbGeneticCode() {
        return dbTranslatingHelper.getDbGeneticCode();
    }

    @Override
    public void setDbGeneticCode(int dbGeneticCode) {
        dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
    }

    @Override
    public List<String> getCommands() {
        // A new list on each call, so a caller that changes it does not change the helpers' own
        // lists.
        List<String> commands = new ArrayList<>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(dbTranslatingHelper.getCommands());
        commands.addAll(localBlastParametersHelper.getCommands());
        commands.addAll(queryTranslatingHelper.getCommands());

        // Reads the flag held by blastParametersHelper. After setMaskLowComplexity(true), two
        // arguments, flag then value, land between the query-translating and matrix arguments.
        // When it is false, nothing is added here.
        if (isMaskLowComplexity()) {
            commands.add(LOW_COMPLEXITY_FLAG);
            commands.add(LOW_COMPLEXITY_VALUE);
        }

        commands.addAll(matrixHelper.getCommands());

        return commands;
    }

    @Override
    public int getMinimumWordSize() {
        // Lower bound for word size, one below the default of 3 from setToDefault; setWord_size in
        // this class does not check against it.
        return 2;
    }

    @Override
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        return matrixHelper.getMatrix();
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixHelper.setMatrix(matrix);
    }

}
