/*
 * Holds the version text of a sequence annotation, renders it as one labelled line, and extracts
 * the number after a separator in it as a long. Identity rests on the version text alone, in
 * equals and hashCode alike. Serialization goes through a VersionValue: writeReplace copies the
 * text out and restoreState copies it back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;

import java.io.ObjectStreamException;

public final class Version implements Replaceable {
   static final long serialVersionUID = 8730667848291191138L;
   private String version;
   private static final String[] strings;

   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      strings = decoded;
   }

   /** Reverses the XOR masking of an embedded string. */
   private static String decode(String encoded) {
      // Position-keyed XOR with this class's own five keys, cycling by index modulo 5; the result
      // is interned.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 121;
               break;
            case 1:
               key = 97;
               break;
            case 2:
               key = 97;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 113;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public String getVersion() {
      return this.version;
   }

   /** Parses the number that follows the separator in the version text; 0 if there is none. */
   public long getGi() {
      boolean flag = Keywords.a;
      // Null or empty version text yields 0 before any search is made.
      if (!flag && this.version == null) {
         return 0L;
      }
      int position = this.version.length();
      if (!flag) {
         if (position <= 0) {
            return 0L;
         }
         // Looks for the separator held in strings[1]; if it is absent, the method returns 0.
         position = this.version.indexOf(strings[1]);
      }
      int offset = -1;
      if (!flag) {
         if (position == -1) {
            return 0L;
         }
         position = this.version.indexOf("", position);
         // Parsing starts exactly one character past where the separator was found and runs to the
         // end of the text. If that tail is empty or not a valid long, new Long throws
         // NumberFormatException.
         offset = 1;
      }

      int end = this.version.length();
      return (new Long(this.version.substring(position + offset, end))).longValue();
   }

   @Deprecated
   public Version() {
   }

   public Version(String version) {
      this.version = version;
   }

   public String toString() {
      // With Keywords.a false, a null version gives an empty string. Otherwise the result is one
      // line: the strings[0] label passed through formatToWidth with 12, the wrapped text, and the
      // platform line separator.
      StringBuffer buffer = new StringBuffer();
      String value = this.getVersion();

      if (!Keywords.a) {
         if (value != null) {
            buffer.append(StringTools.formatToWidth(strings[0], 12));
            buffer.append(StringTools.formatWrapped(this.getVersion(), 12, false));
            buffer.append(Platform.getLineSeparator());
         }
         value = buffer.toString();
      }

      return value;
   }

   public boolean equals(Object other) {
      boolean flag = Keywords.a;
      if (!flag && other == this) {
         return true;
      }
      if (!flag && !(other instanceof Version)) {
         return false;
      }
      Version version = (Version)other;
      // Null.equals lets either side be null; no other state takes part.
      return Null.equals(this.version, version.version);
   }

   public int hashCode() {
      return Null.hashCode(this.version);
   }

   @Deprecated
   public Object writeReplace() throws ObjectStreamException {
      VersionValue value = new VersionValue();
      value.version = this.version;
      return value;
   }

   @Deprecated
   public void restoreState(Object state) {
      // The cast throws ClassCastException for anything but a VersionValue.
      VersionValue value = (VersionValue)state;
      this.version = value.version;
   }
}
