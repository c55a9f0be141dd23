/*
 * Exports sequences through StriderWriter: canExport decides from the classes alone whether a
 * selection can be exported, and doExport then sends either the single object or the whole array
 * to writeToStream. writeToStream picks the matching StriderWriter call and closes the stream. A
 * selection of several objects must be all nucleotide or all protein, and the first element
 * decides which. The name, class key and file-filter strings all come from a table that the static
 * initializer builds once.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.importplugins.StriderWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class StriderExportPlugin extends ExportPlugin {
   /**
    * Filled once by the static initializer: index 0 is the name, index 1 is both the class key and
    * the first filter extension, index 2 is the second extension, and index 3 is the filter's
    * second constructor argument.
    */
   private static final String[] strings;

   static {
      String[] decoded = new String[4];
      decoded[0] = decode("");
      decoded[1] = decode("");
      decoded[2] = decode("");
      decoded[3] = decode("");
      strings = decoded;
   }

   // XOR-decodes an obfuscated string.
   private static String decode(String encoded) {
      // Each char is XORed with a key chosen by its index modulo 5, so the key pattern repeats
      // every five chars and the result has the same length as the input.
      char[] chars = encoded.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch(i % 5) {
         case 0:
            key = 92;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 37;
            break;
         case 3:
            key = 44;
            break;
         default:
            key = 43;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      // Interning makes equal results share one String instance.
      return (new String(chars)).intern();
   }

   @Override
   public boolean canExport(Class<?>[] classes) {
      // Every decision below is guarded by this shared static flag; the acceptance rules described
      // here hold when it is false.
      boolean abort = DelimitedTextExporter.abort;
      boolean result = false;
      if(!abort) {
         if(classes == null) {
            return result;
         }
      }

      int length = classes.length;
      if(!abort) {
         // A single class is accepted if it is a SequenceList or any Sequence, so one
         // NucleotideSequence class gives true.
         if(length == 1) {
            result = SequenceList.class.isAssignableFrom(classes[0]);
            if(!abort) {
               if(!result) {
                  result = Sequence.class.isAssignableFrom(classes[0]);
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

      // An empty array falls through to false; with several classes, the first one fixes the
      // element type that all of them must share.
      if(length > 1) {
         result = NucleotideSequence.class.isAssignableFrom(classes[0]);
         Class<?> elementType;
         // The labeled block sets elementType to NucleotideSequence when the first class is one,
         // otherwise to ProteinSequence, and returns false if the first class is neither.
         selectType: {
            if(!abort) {
               if(result) {
                  elementType = NucleotideSequence.class;
                  if(!abort) {
                     break selectType;
                  }
               }

               result = ProteinSequence.class.isAssignableFrom(classes[0]);
            }

            if(abort) {
               return result;
            }

            if(!result) {
               return false;
            }

            elementType = ProteinSequence.class;
            if(abort) {
               return false;
            }
         }

         // Every class, the first included, must be a Sequence of elementType:
         // {NucleotideSequence, ProteinSequence} sets elementType to NucleotideSequence and fails
         // on the second entry.
         for(int i = 0; i < classes.length; ++i) {
            boolean matches = Sequence.class.isAssignableFrom(classes[i]);
            if(abort) {
               return matches;
            }

            if(abort) {
               return matches;
            }

            if(!matches) {
               return false;
            }

            matches = elementType.isAssignableFrom(classes[i]);
            if(abort) {
               return matches;
            }

            if(!matches) {
               return false;
            }
         }

         return true;
      }

      return false;
   }

   public ClcFileFilter createFileFilter() {
      // strings[1] is also the value getClassKey returns.
      String[] extensions = new String[]{strings[1], strings[2]};
      return new ClcFileFilter(extensions, strings[3]);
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
            // A single object is passed alone so writeToStream can dispatch on its own type;
            // several objects are passed as the whole array, and an empty array returns false
            // without writing.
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

   private boolean writeToStream(Object object, BufferedOutputStream stream) throws IOException, PersistenceException {
      boolean abort = DelimitedTextExporter.abort;
      // Checks run in order (array, single Sequence, SequenceList); the first match writes and
      // closes the stream, so the caller must not use the stream afterwards.
      boolean matches = object instanceof ClcObject[];
      if(!abort) {
         if(matches) {
            StriderWriter.write(Arrays.asList((ClcObject[])object), stream);
            stream.close();
            return true;
         }

         matches = object instanceof Sequence;
      }

      if(!abort) {
         if(matches) {
            StriderWriter.write((Sequence)object, stream);
            stream.close();
            return true;
         }

         matches = object instanceof SequenceList;
      }

      if(abort) {
         return matches;
      }

      if(!matches) {
         return false;
      }

      // The list is flattened into its sequences before it is written.
      StriderWriter.write(((SequenceList)object).asListOfSequences(), stream);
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
      // Fixed plugin version, independent of the decoded strings.
      return 1.0D;
   }
}
