/*
 * Holds an organism name and its scientific name as one source annotation, and renders them as
 * labelled text lines. equals and hashCode both use only these two fields, so equal objects hash
 * alike. For serialization, writeReplace swaps the object for a SourceValue carrying the same two
 * fields, and restoreState copies them back from such a value. A new field therefore has to be
 * added to both methods together.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;

import java.io.ObjectStreamException;

public final class Source implements Replaceable {

   private String organism;
   private String scientific;

   static final long serialVersionUID = -6044382283453252080L;
   /**
    * Two labels decoded once at class load: index 1 heads the organism line and index 0, indented,
    * heads the scientific line in toString.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      strings = decoded;
   }

   /** Reverses the XOR masking of an embedded string. */
   private static String decode(String encoded) {
      // Each character is XORed with one of five keys picked by its index modulo 5, so the keys
      // repeat every five characters; the result is interned.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 114;
               break;
            case 3:
               key = 42;
               break;
            default:
               key = 124;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public String getOrganism() {
      return this.organism;
   }

   public String getScientific() {
      // While Keywords.a is false, a null scientific name comes back as an empty string, so
      // callers such as toString never see null here.
      return this.scientific == null && !Keywords.a ? "" : this.scientific;
   }

   public void setScientific(String scientific) {
      this.scientific = scientific;
   }

   /**
    * Leaves both fields null until setScientific or restoreState fills them.
    */
   @Deprecated
   public Source() {
   }

   public Source(String organism, String scientific) {
      this.organism = organism;
      this.scientific = scientific;
   }

   /**
    * With Keywords.a false, a null organism gives an empty string. Otherwise the organism line is
    * written, and because getScientific turns null into an empty string, the scientific line
    * always follows. Each line ends with the platform line separator.
    */
   public String toString() {
      boolean flag = Keywords.a;
      StringBuffer buffer = new StringBuffer();
      String value = this.getOrganism();

      String result;
      label32: {
         if (!flag) {
            if (value == null) {
               result = buffer.toString();
               break label32;
            }

            buffer.append(StringTools.formatToWidth(strings[1], 12));
            buffer.append(StringTools.formatWrapped(this.getOrganism(), 12, false));
            buffer.append(Platform.getLineSeparator());
            value = this.getScientific();
         }

         if (flag) {
            return value;
         }

         if (value == null) {
            result = buffer.toString();
         } else {
            buffer.append(StringTools.formatToWidth(StringTools.indent(strings[0], 2), 12));
            buffer.append(StringTools.formatWrapped(this.getScientific(), 12, false));
            buffer.append(Platform.getLineSeparator());
            result = buffer.toString();
         }
      }

      return result;
   }

   public boolean equals(Object other) {
      boolean flag = Keywords.a;
      if (!flag && other == this) {
         return true;
      }
      if (!flag && !(other instanceof Source)) {
         return false;
      }
      Source source = (Source)other;
      boolean equal = Null.equals(this.organism, source.organism);
      if (!flag) {
         if (!equal) {
            return false;
         }
         equal = Null.equals(this.scientific, source.scientific);
      }
      return equal;
   }

   public int hashCode() {
      // Starting at 19 and folding in each field with 31 gives 18259 + 31 * h(organism) +
      // h(scientific), where h is Null.hashCode.
      int hash = 19;
      hash = 31 * hash + Null.hashCode(this.organism);
      hash = 31 * hash + Null.hashCode(this.scientific);
      return hash;
   }

   @Deprecated
   public Object writeReplace() throws ObjectStreamException {
      SourceValue value = new SourceValue();
      value.organism = this.organism;
      value.scientific = this.scientific;
      return value;
   }

   @Deprecated
   public void restoreState(Object state) {
      boolean flag = Keywords.a;
      // The state must be a SourceValue, or the cast throws ClassCastException; both fields are
      // copied as they are, null included.
      SourceValue value = (SourceValue)state;
      this.organism = flag?value.organism:(value.organism == null?null:value.organism);
      this.scientific = flag?value.scientific:(value.scientific == null?null:value.scientific);
   }
}
