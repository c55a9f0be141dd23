/*
 * Exports protein sequences through SequenceFileWriter. canExport accepts only protein types,
 * judged from the classes. doExport sends either the single object or the whole array to
 * writeToStream, which picks the matching writer call and closes the stream. The name and class
 * key come from a table that the static initializer builds once, while the file filter is a fixed
 * SwissProtFileFilter.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.baseimplementation.importplugins.SequenceFileWriter;
import com.zalvevio.baseimplementation.importplugins.SwissProtFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class SwissProtExportPlugin extends ExportPlugin {
   /**
    * Index 0 is the plugin name and index 1 is the class key.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      strings = decoded;
   }

   // XOR-decodes an obfuscated string.
   private static String decode(String encoded) {
      // Same cycling XOR as the other exporters use, but with this class's own five-key table, so
      // the output has the input's length.
      char[] chars = encoded.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch(i % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 11;
            break;
         case 2:
            key = 123;
            break;
         case 3:
            key = 83;
            break;
         default:
            key = 101;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      return (new String(chars)).intern();
   }

   @Override
   public boolean canExport(Class<?>[] classes) {
      // The acceptance rules below hold when this shared static flag is false.
      boolean abort = DelimitedTextExporter.abort;
      boolean result = false;
      if(!abort) {
         if(classes == null) {
            return result;
         }
      }

      int length = classes.length;
      if(!abort) {
         // A single class passes if it is a ProteinSequenceList or a ProteinSequence.
         if(length == 1) {
            result = ProteinSequenceList.class.isAssignableFrom(classes[0]);
            if(!abort) {
               if(!result) {
                  result = ProteinSequence.class.isAssignableFrom(classes[0]);
                  if(abort) {
                     return result;
                  }

                  if(!result) {
                     return false;
                  }
               }

               result = true;
            }

            return result;
         }

         length = classes.length;
         if(abort) {
            return length != 0;
         }
      }

      // Several classes must all be ProteinSequence types, so {ProteinSequence,
      // NucleotideSequence} returns false at i = 1; an empty array returns false.
      if(length > 1) {
         int i = 0;
         while(i < classes.length) {
            if(!abort) {
               boolean matches = ProteinSequence.class.isAssignableFrom(classes[i]);
               if(abort) {
                  return matches;
               }

               if(!matches) {
                  return false;
               }

               ++i;
            }

            // With the flag set, the class checks above are skipped and the loop ends at once,
            // giving true.
            if(abort) {
               break;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public ClcFileFilter createFileFilter() {
      // The filter does not use the decoded strings.
      return new SwissProtFileFilter();
   }

   @Override
   public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> map) throws IOException, PersistenceException {
      boolean abort = DelimitedTextExporter.abort;

      try {
         if(!abort) {
            if(objects == null) {
               return false;
            }
         }

         int length = objects.length;
         if(!abort) {
            // A single object goes alone so its type can be dispatched; several go as the array,
            // and an empty array returns false.
            if(length == 1) {
               return this.writeToStream(objects[0], stream);
            }

            length = objects.length;
            if(abort) {
               return length != 0;
            }
         }

         return length > 1?this.writeToStream(objects, stream):false;
      } catch (IOException e) {
         throw e;
      }
   }

   private boolean writeToStream(Object object, BufferedOutputStream stream) throws IOException {
      boolean abort = DelimitedTextExporter.abort;
      // Checks run in order (array, ProteinSequence, ProteinSequenceList); each match writes and
      // then closes the stream, so the caller must not use the stream afterwards.
      boolean matches = object instanceof ClcObject[];
      if(!abort) {
         if(matches) {
            SequenceFileWriter.write(Arrays.asList((ClcObject[])object), stream);
            stream.close();
            return true;
         }

         matches = object instanceof ProteinSequence;
      }

      if(!abort) {
         if(matches) {
            SequenceFileWriter.write((ProteinSequence)object, stream);
            stream.close();
            return true;
         }

         matches = object instanceof ProteinSequenceList;
      }

      if(abort) {
         return matches;
      }

      if(!matches) {
         return false;
      }

      // The list is flattened into its sequences before it is written.
      SequenceFileWriter.write(((ProteinSequenceList)object).asListOfSequences(), stream);
      stream.close();
      return true;
   }

   @Override
   public String getName() {
      return strings[0];
   }

   @Override
   public String getClassKey() {
      return strings[1];
   }

   public double getVersion() {
      // Fixed plugin version.
      return 1.0D;
   }
}
