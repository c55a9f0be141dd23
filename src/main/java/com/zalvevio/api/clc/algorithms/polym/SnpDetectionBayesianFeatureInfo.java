/*
 * Holds the result of a Bayesian SNP call at one reference position: the position in reference and
 * consensus, the reference symbol, a two-symbol inferred genotype with its probability, the
 * features overlapping the position and any amino-acid changes. The object is reusable: clear()
 * resets every field to the unset markers (-1 for positions and symbols, NaN for the probability)
 * and empties both collections, so it can be refilled for the next position. The constructor
 * leaves Java defaults of zero, not those markers. The genotype and feature predicates read only
 * these fields.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SnpDetectionBayesianFeatureInfo {
   public String clusterName;
   public int referencePosition;
   public int consensusPosition;
   public byte referenceSymbol;
   /**
    * Two allele symbols; both equal to -1 after clear() means no genotype was inferred.
    */
   public final byte[] inferredGenotype = new byte[2];
   public double genotypeProbability;
   /**
    * Ordered (type, name) pairs; duplicates are kept and order matters for equals.
    */
   private final List<Pair<String, String>> overlappingFeatures = new ArrayList();
   public final Map<Byte, List<Byte>> aminoChanges = new HashMap();
   /**
    * Lazily built cache derived from referencePosition, dropped by clear().
    */
   private Region region;
   // Text pieces used by toString(): [0] separates the fields, [1] comes first
   private static final String[] TO_STRING_PARTS = {decode(""), decode("")};

   SnpDetectionBayesianFeatureInfo() {
   }

   // Undoes the XOR masking of the stored text with a repeating 5-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 34;
               break;
            case 3:
               key = 17;
               break;
            default:
               key = 66;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Builds a one-position region from referencePosition on first use, for example 100 gives [100,
    * 101). Changing referencePosition later does not rebuild it until clear() resets the cache.
    */
   public Region getRegion() {
      if(this.region == null) {
         this.region = new Region(this.referencePosition, this.referencePosition + 1);
      }

      return this.region;
   }

   /**
    * Stores only the feature's type and name, not the feature itself.
    */
   public void addOverlappingFeature(Feature feature) {
      this.overlappingFeatures.add(Pair.of(feature.getType(), feature.getName()));
   }

   public void addOverlappingFeature(String type, String name) {
      this.overlappingFeatures.add(Pair.of(type, name));
   }

   /**
    * Read-only view that still shows pairs added later.
    */
   public List<Pair<String, String>> getOverlappingFeatures() {
      return Collections.unmodifiableList(this.overlappingFeatures);
   }

   public boolean isHomozygote() {
      // -1 marks an unset genotype
      return this.inferredGenotype[0] != -1 && this.inferredGenotype[0] == this.inferredGenotype[1];
   }

   /**
    * True when the two compared symbol codes differ only in the bit of value 2, for example codes
    * 0 and 2 or 1 and 3, but not 0 and 1. A homozygote is compared with the reference symbol, and
    * a heterozygote compares its two alleles.
    */
   public boolean isTransition() {
      return this.isHomozygote()?(this.referenceSymbol ^ this.inferredGenotype[0]) == 2:(this.inferredGenotype[0] ^ this.inferredGenotype[1]) == 2;
   }

   /**
    * Stops at the first pair whose type is in GENE_TYPES; an empty list gives false.
    */
   public boolean isInGene() {
      Iterator iterator = this.overlappingFeatures.iterator();

      Pair overlappingFeature;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         overlappingFeature = (Pair)iterator.next();
      } while(!PolymorphismTools.GENE_TYPES.contains(overlappingFeature.left()));

      return true;
   }

   /**
    * Same scan as isInGene, but against CODING_TYPES.
    */
   public boolean isInCodingRegion() {
      Iterator iterator = this.overlappingFeatures.iterator();

      Pair overlappingFeature;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         overlappingFeature = (Pair)iterator.next();
      } while(!PolymorphismTools.CODING_TYPES.contains(overlappingFeature.left()));

      return true;
   }

   /**
    * An empty map counts as synonymous, also when no amino changes were ever recorded.
    */
   public boolean isSynonymous() {
      return this.aminoChanges.isEmpty();
   }

   public void clear() {
      this.clusterName = null;
      this.referencePosition = -1;
      this.consensusPosition = -1;
      this.region = null;
      this.referenceSymbol = -1;
      this.inferredGenotype[0] = this.inferredGenotype[1] = -1;
      // 0.0/0.0 yields NaN as the unset probability.
      this.genotypeProbability = 0.0D / 0.0;
      this.overlappingFeatures.clear();
      this.aminoChanges.clear();
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof SnpDetectionBayesianFeatureInfo)) {
         return false;
      } else {
         SnpDetectionBayesianFeatureInfo that = (SnpDetectionBayesianFeatureInfo)o;
         // The cached region is left out because it is derived from referencePosition.
         return this.referencePosition == that.referencePosition && this.consensusPosition == that.consensusPosition && this.referenceSymbol == that.referenceSymbol && Arrays.equals(this.inferredGenotype, that.inferredGenotype) && this.genotypeProbability == that.genotypeProbability && this.overlappingFeatures.equals(that.overlappingFeatures) && this.aminoChanges.equals(that.aminoChanges) && (this.clusterName == null?that.clusterName == null:this.clusterName.equals(that.clusterName));
      }
   }

   @Override
   public int hashCode() {
      // Seed 19 and multiplier 31, folding in the same fields equals compares.
      byte r = 19;
      int r1 = 31 * r + (this.clusterName == null?0:this.clusterName.hashCode());
      r1 = 31 * r1 + this.referencePosition;
      r1 = 31 * r1 + this.consensusPosition;
      r1 = 31 * r1 + this.referenceSymbol;
      r1 = 31 * r1 + Arrays.hashCode(this.inferredGenotype);
      r1 = 31 * r1 + Double.valueOf(this.genotypeProbability).hashCode();
      r1 = 31 * r1 + this.overlappingFeatures.hashCode();
      r1 = 31 * r1 + this.aminoChanges.hashCode();
      return r1;
   }

   @Override
   public String toString() {
      // The fields are joined in the same order that equals compares them.
      return TO_STRING_PARTS[1] + this.clusterName + TO_STRING_PARTS[0] + this.referencePosition + TO_STRING_PARTS[0] + this.consensusPosition + TO_STRING_PARTS[0] + this.referenceSymbol + TO_STRING_PARTS[0]
            + Arrays.toString(this.inferredGenotype) + TO_STRING_PARTS[0] + this.genotypeProbability + TO_STRING_PARTS[0] + this.overlappingFeatures + TO_STRING_PARTS[0]
            + this.aminoChanges + "";
   }
}
