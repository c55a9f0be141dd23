/*
 * Exposes a protein-search parameter set by forwarding every getter and setter to one of three
 * helpers, each given this object and true. getKeys unions the helpers' key sets, setToDefault
 * resets all three and then forces word size 3, and getExternalCommands assembles a sorted
 * key-to-value command map from the helpers. One key that both the base and external helpers can
 * emit is merged into a single entry rather than overwritten. A public static counter, also read
 * by ExternalBlastxParameters, limits that map to base-helper entries when it is nonzero.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Set;
import java.util.TreeMap;

public final class ExternalBlastpParameters extends AlgoParametersInterpreter implements ExternalBlastParameters, MatrixAndGapCostable {

   /**
    * These helpers are field initializers, so each is created after the superclass constructor has
    * run with the passed AlgoParameters, and each receives this interpreter.
    */
   private final MatrixAndGapCostableHelper matrixAndGapCostHelper = new MatrixAndGapCostableHelper(this, true);
   private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
   private final ExternalBlastParametersHelper externalBlastParametersHelper = new ExternalBlastParametersHelper(this, true);

   /**
    * Index 0 is the command key that both the base and external helpers can emit, and index 1 is
    * the value getClassKey returns; both are decoded once, when the class loads.
    */
   private static final String[] STRINGS = {
      decode(""),
      decode("")
   };

   public ExternalBlastpParameters(AlgoParameters blastParameters) {
      super(blastParameters);
   }

   /**
    * Shared mutable static: any nonzero value makes getExternalCommands here and in
    * ExternalBlastxParameters return only the base helper's entries; it starts at 0, so full maps
    * are built unless other code changes it.
    */
   public static int commandsSuppressed = 0;

   // XOR-decodes an embedded string with a repeating five-value key
   private static String decode(String encoded) {
      // The key is chosen by position modulo 5, so characters 0, 5 and 10 share one key value;
      // because XOR is its own inverse, running the same routine on the output restores the input.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 63;
               break;
            case 1:
               key = 60;
               break;
            case 2:
               key = 61;
               break;
            case 3:
               key = 37;
               break;
            default:
               key = 126;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning returns the pooled instance, so equal decoded strings are the same object.
      return new String(chars).intern();
   }

   public int getMaxNumHits() {
      return blastParametersHelper.getMaxNumHits();
   }

   public void setMaxNumHits(int maxNumSequences) {
      blastParametersHelper.setMaxNumHits(maxNumSequences);
   }

   public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
      return matrixAndGapCostHelper.getMatrixAndGapCosts();
   }

   public double getEvalue() {
      return blastParametersHelper.getEvalue();
   }

   public int getWord_size() {
      return blastParametersHelper.getWord_size();
   }

   public void setEvalue(double evalue) {
      blastParametersHelper.setEvalue(evalue);
   }

   public void setWord_size(int word_size) {
      blastParametersHelper.setWord_size(word_size);
   }

   public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
      matrixAndGapCostHelper.setMatrix(matrix);
   }

   public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost costs) {
      matrixAndGapCostHelper.setMatrixAndGapCosts(costs);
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

   public void setDatabase(String DB) {
      externalBlastParametersHelper.setDatabase(DB);
   }

   @Override
   public Set<String> getKeys() {
      // Adds into the set the matrix helper returned, so that object ends up holding the union of
      // all three helpers' keys, with duplicates collapsed as in any Set.
      Set<String> keys = matrixAndGapCostHelper.getKeys();
      keys.addAll(blastParametersHelper.getKeys());
      keys.addAll(externalBlastParametersHelper.getKeys());
      return keys;
   }

   @Override
   public void setToDefault() {
      matrixAndGapCostHelper.setToDefault();
      blastParametersHelper.setToDefault();
      externalBlastParametersHelper.setToDefault();
      // Runs last so that no helper reset can replace the value; this class defaults word size to
      // 3 rather than keeping the base helper's default.
      setWord_size(3);
   }

   public TreeMap<String, String> getExternalCommands() {
      // TreeMap keeps entries sorted by key, so output order does not depend on helper order; on a
      // duplicate key, the later putAll wins.
      TreeMap<String, String> map = new TreeMap<String, String>();
      map.putAll(blastParametersHelper.getExternalCommands());
      // values for this key from both helpers are combined into one
      String sharedKey = STRINGS[0];
      String existingValue = map.get(sharedKey);
      TreeMap<String, String> externalCommands = externalBlastParametersHelper.getExternalCommands();
      // Removing the shared key from the external map stops the later putAll from replacing the
      // merged value; for example, base value a and external value b become the single entry
      // append(a, b).
      String mergedValue = ExternalBlastParameterTools.append(existingValue, externalCommands.remove(sharedKey));
      // When suppressed, only the base helper's entries are returned, and the shared key keeps the
      // base value without merging.
      if (commandsSuppressed == 0) {
         // If merging yields null, nothing is put, so any entry the base helper placed under this
         // key stays as it was.
         if (mergedValue != null) {
            map.put(sharedKey, mergedValue);
         }
         // Matrix entries go in before external ones, so the external helper wins on any other key
         // both of them supply.
         map.putAll(matrixAndGapCostHelper.getExternalCommands());
         map.putAll(externalCommands);
      } 
      return map;
   }

   @Override
   public String getClassKey() {
      // Returns the second decoded entry as this parameter set's class key.
      return STRINGS[1];
   }
}
