package com.zalvevio.api.base.io;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

public abstract class SequenceImportPlugin extends ImportPlugin {
    private static final String NO_NAME;
    private static final String USE_NAME_OF_FIRST_SEQUENCE;

    public static final String CLC_PREFIX;

    private static final String strings[];

    static {
        NO_NAME = decode("");
        String as[] = new String[3];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        strings = as;
        USE_NAME_OF_FIRST_SEQUENCE = new String(NO_NAME);
        CLC_PREFIX = String.valueOf(decode(""));
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char ac[] = encoded.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int l;
            switch (i % 5) {
            case 0:
                l = 122;
                break;

            case 1:
                l = 25;
                break;

            case 2:
                l = 58;
                break;

            case 3:
                l = 10;
                break;

            default:
                l = 65;
                break;
            }
            ac[i] = (char) (ac[i] ^ l);
        }
        return new String(ac).intern();
    }


    /**
     * If the options map holds a {@link File} under the key strings[0], the name of that file is used as the location.
     * Apart from that it simply calls {@link #doImport(BufferedInputStream, String, Activity)}.
     * Clients should consider implementing {@link #doImport(BufferedInputStream, String, Activity)} if they only need to know the name of the file while the files themselves are being imported.
     *
     * @return A {@link ClcObject}[] containing the sequences imported.
     */
    @Override
    public
    ClcObject[] doImport(BufferedInputStream bufferedInputStream, String location, Map options, Activity activity) throws IOException, ParseException, PersistenceException {

        // Expect a file.
        if (options != null) {
            File file = (File) options.get(strings[0]);
            if (file != null)
                return doImport(bufferedInputStream, file.getName(), activity);
        }

        return doImport(bufferedInputStream, location, activity);
    }


    /**
     * @return A {@link ClcObject}[] containing a single sequence or sequence list. Returns null if the import was interrupted (using {@link InterruptedException}) or no sequences were found.
     */
    @Override
    public final ClcObject[] doImport(BufferedInputStream bufferedInputStream, String location, Activity progressMeasurer)
            throws IOException, ParseException, PersistenceException {
        HistoryEntry historyEntry = new HistoryEntry(strings[2] + getName(), getApplicationContext());
        String defaultName = getDefaultName(location);
        SequenceListSequenceConsumer sequenceConsumer = FactoryManager.getInstance().getSequenceListFactory().createSequenceConsumer();
        try {
            getSequences(bufferedInputStream, location, sequenceConsumer, progressMeasurer);
        } catch (InterruptedException e) {
            cleanup(sequenceConsumer);
            return null;
        } catch (IOException e) {
            cleanup(sequenceConsumer);
            throw e;
        } catch (ParseException e) {
            cleanup(sequenceConsumer);
            throw e;
        } catch (PersistenceException e) {
            cleanup(sequenceConsumer);
            throw e;
        }

        if (sequenceConsumer.isSingleton()) {
            Sequence sequence = sequenceConsumer.getSingletonSequence();
            return new ClcObject[]{sequence};
        } else {
            SequenceList sequenceList = sequenceConsumer.getSequenceList();

            if (sequenceList.size() == 0) {
                cleanup(sequenceConsumer);
                return null;
            }
            sequenceList.startNoUndoBlock();
            sequenceList.setName(defaultName == USE_NAME_OF_FIRST_SEQUENCE ? sequenceList.getSequence(0).getName() : defaultName);
            sequenceList.addHistory(historyEntry);
            sequenceList.endNoUndoBlock();

            sequenceList.getStatistics();

            return new ClcObject[]{sequenceList};
        }
    }

    private void cleanup(SequenceListSequenceConsumer sequenceConsumer) {
        if (sequenceConsumer.isSingleton()) {
            Sequence sequence = sequenceConsumer.getSingletonSequence();
            sequence.increaseUsage();
            sequence.decreaseUsage();
        } else {
            SequenceList sequenceList = sequenceConsumer.getSequenceList();
            sequenceList.increaseUsage();
            sequenceList.decreaseUsage();
        }
    }

    private String getDefaultName(String location) {
        String defaultName;
        if (location == null) {
            defaultName = NO_NAME;
        } else if (location.startsWith(CLC_PREFIX)) {
            // Use the name of the first sequence.
            defaultName = USE_NAME_OF_FIRST_SEQUENCE;
        } else {
            // Remove the suffix.
            defaultName = location.trim();
            if (defaultName.length() == 0) {
                return NO_NAME;
            }
            int i = defaultName.lastIndexOf('.');
            if (i >= 0) {
                String name2 = defaultName.substring(0, i).trim();
                if (name2.length() == 0) {
                    name2 = NO_NAME;
                }
                defaultName = name2;
            }
        }
        return defaultName;
    }

    private void initSequence(HistoryEntry historyEntry, String name, Sequence sequence) {
        if (sequence.getHistory().isEmpty()) {
            sequence.startNoUndoBlock();
            sequence.addHistory(historyEntry);
            sequence.endNoUndoBlock();
        }
        if (sequence.getName() == null || sequence.getName().length() == 0) {
            sequence.startNoUndoBlock();
            sequence.setName(name);
            sequence.endNoUndoBlock();
        }
    }


    /**
     * @deprecated Use instead {@link #getSequences(BufferedInputStream, String, SequenceConsumer, Activity)}.
     */
    @Deprecated
    public void getSequences(BufferedInputStream in, String location, SequenceConsumer consumer,
                             ProgressMeasurer progress)
            throws java.io.IOException, java.text.ParseException, PersistenceException, InterruptedException {
        throw new UnsupportedOperationException(strings[1]);
    }


    /**
     * Implement this method to retrieve the Sequences from the specified inputstream.
     * The sequences must be fed into the specified {@link SequenceConsumer}.
     *
     * @param bufferedInputStream BufferedInputStream from which the sequences must be retrieved
     * @throws java.io.IOException
     * @throws java.text.ParseException
     * @throws com.zalvevio.api.base.persistence.PersistenceException
     */
    @SuppressWarnings("deprecation")
    public void getSequences(BufferedInputStream bufferedInputStream, String location, SequenceConsumer sequenceConsumer,
                             Activity progressInterface)
            throws java.io.IOException, java.text.ParseException, PersistenceException, InterruptedException {
        getSequences(bufferedInputStream, location, sequenceConsumer, new ProgressMeasurer(progressInterface));
    }
}
