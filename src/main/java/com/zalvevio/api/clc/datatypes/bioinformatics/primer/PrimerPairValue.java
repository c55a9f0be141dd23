/*
 * Stores the scores pa and pea and an alignment string for one pair of primer indices i and j. It
 * is saved by copying all five fields into a PrimerPairValueValue and read back the same way.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerPairValueValue;

import java.io.ObjectStreamException;

public class PrimerPairValue implements Replaceable {

   /**
    * Package-private so PrimerTuple can match on i and j directly, without getters.
    */
   int i,  j;
   /**
    * With the no-arg constructor, pa and pea stay -1 and paAlign stays null until set or restored.
    */
   int pa = -1;
   int pea = -1;
   private String paAlign = null;

   public PrimerPairValue(int i, int j,int pa, int pea,String paAlign) {
      this.i = i;
      this.j = j;
      this.pa = pa;
      this.pea = pea;
      this.paAlign = paAlign;
   }
    public PrimerPairValue() {

    }
   /**
    * Only paAlign and pea have setters; i, j and pa change only through the constructor or
    * restoreState.
    */
   public void setPaAlign(String paAlign) {
      this.paAlign = paAlign;
   }
   public int getI() {
      return i;
   }

   public int getJ() {
      return j;
   }

   public int getPa() {
      return pa;
   }

   public int getPea() {
      return pea;
   }

   public void setPea(int pea) {
      this.pea = pea;
   }

   public String getPaAlign() {
      return paAlign;
   }

   public Object writeReplace()
         throws ObjectStreamException {
      PrimerPairValueValue value =
            new PrimerPairValueValue();
      value.i=i;
      value.j=j;
      value.pa=pa;
      value.pea=pea;
      value.paAlign=paAlign;
      return value;
   }

   public void restoreState(Object state)
         throws ObjectStreamException {
      PrimerPairValueValue value = (PrimerPairValueValue) state;
      this.i=value.i;
      this.j=value.j;
      this.pa=value.pa;
      this.pea=value.pea;
      this.paAlign=value.paAlign;
   }
}
