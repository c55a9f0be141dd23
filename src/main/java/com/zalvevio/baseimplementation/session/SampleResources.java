/*
 * Serves one named sample object to callers that ask for resources. fetchResource compares the
 * requested name with the first stored string. On a match it uses the FASTA import plugin from the
 * application context to import the file named by the second string. It then sets the id of the
 * imported list to that same first string. Any other name returns null without touching the file
 * system.
 */
package com.zalvevio.baseimplementation.session;

import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public final class SampleResources implements Resources {
    /**
     * Set once by the constructor. loadFastaList reads it to reach the import plugin manager.
     */
    private ApplicationContext applicationContext;

    //~--- static fields ------------------------------------------------------

    private static final String[] strings = { decode(""),
                                              decode("") };

    //~--- constructors -------------------------------------------------------

    public SampleResources(ApplicationContext aApplicationContext) {
        this.applicationContext = aApplicationContext;
    }

    //~--- methods ------------------------------------------------------------

    /**
     * Reverses the XOR encoding of the embedded string constants.
     */
    private static String decode(String encoded) {
        // The key is chosen by position, so the same character can map differently at different
        // indices.
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so that
            // character is XORed with 30, and index 9 falls to the default key 40.
            switch (i % 5) {
            case 0 :
                key = 25;
                break;

            case 1 :
                key = 50;
                break;

            case 2 :
                key = 30;
                break;

            case 3 :
                key = 112;
                break;

            default :
                key = 40;
                break;
            }

            // XOR with the same key undoes itself, so running a result through decode again gives
            // back the input.
            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning returns the canonical String instance, so equal decoded values share one
        // object.
        return new String(chars).intern();
    }

    private final NucleotideSequenceList loadFastaList() throws IOException,
            PersistenceException, ParseException {
        // The file path is the second stored string. The resource name is the first.
        File file = new File(SampleResources.strings[1]);
        SequenceImportPlugin plugin =
            (SequenceImportPlugin) applicationContext.getImportPluginManager()
                                                     .getPluginFromFormat(applicationContext,
                                                                          ImportExportFileFormat.fasta);
        // doImport returns an array, and only its first element is kept, cast to
        // NucleotideSequenceList. The two nulls and a fresh ProgressMeasurer are passed straight
        // through to the plugin.
        NucleotideSequenceList list = (NucleotideSequenceList) plugin.doImport(file,
                                          file.getName(), null, null,
                                          new ProgressMeasurer())[0];

        // setId runs between startNoUndoBlock and endNoUndoBlock, so the rename happens inside
        // that block.
        list.startNoUndoBlock();
        list.setId(SampleResources.strings[0]);
        list.endNoUndoBlock();

        return list;
    }

    /**
     * The import runs again on every matching call, so the file is read each time this resource is
     * requested.
     */
    public ClcObject fetchResource(String resourceName) throws IOException,
            PersistenceException, ParseException {
        // equals is called on the stored constant, so a null resourceName gives false here and the
        // method returns null instead of throwing.
        if (!SampleResources.strings[0].equals(resourceName)) {
            return null;
        }

        return loadFastaList();
    }
}
