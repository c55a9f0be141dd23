/*
 * Turns a BLAST result into posted output objects and gives each one an algorithm history entry
 * holding the BLAST parameters. The two public entry points differ only in whether local or
 * external BLAST program parameters are recorded. Both go through buildOutput, which takes one of
 * three paths: post a message and return null, post a single newly created object, or post the
 * whole output list after every member and the list get their own history. createAlgoHistory fills
 * an entry with the program-level parameters, then copies the BLAST parameters into it from a
 * second scratch entry.
 */
package com.zalvevio.plugins.blast.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastIterationIF;
import com.zalvevio.api.base.algorithm.blast.BlastOutputIF;
import com.zalvevio.api.base.algorithm.blast.BlastOutputListIF;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.parameters.ExternalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.LocalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.algorithms.parameter.blast.BlastParameterFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;

import java.util.List;

public final class BlastAlgoOutputs {

    // [0]: name of the history parameter whose value is rewritten, [1]: message posted when there is no output
    private static final String[] TEXTS = {
            decode(""),
            decode("")
    };

    /**
     * Only static helpers are offered, so the private constructor keeps the class from being
     * instantiated.
     */
    private BlastAlgoOutputs() {
    }

    // Reverses the XOR encoding of a constant text
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters and applying it twice returns the input; the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Posts the output and records the local BLAST parameters in its history.
     */
    public static ClcObject createOutputObject(OutputHandler outputHandler, BlastResult resultSet, Algo algo, boolean option) throws AlgoException, InterruptedException {
        // Returns the created object, the output list when there are several outputs, or null when
        // only a message was posted.
        return buildOutput(outputHandler, resultSet, algo, true, option);
    }

    /**
     * Posts the output and records the external BLAST parameters in its history.
     */
    public static void writeOutput(OutputHandler outputHandler, BlastResult resultSet, Algo algo, boolean option) throws AlgoException, InterruptedException {
        // Runs the same flow as createOutputObject but discards the returned object.
        buildOutput(outputHandler, resultSet, algo, false, option);
    }

    // option is not used
    private static ClcObject buildOutput(OutputHandler outputHandler, BlastResult resultSet, Algo algo, boolean localBlast, boolean option) throws AlgoException, InterruptedException {
        BlastOutputListIF list = resultSet.getBlastOutputList();
        String message = TEXTS[1];
        // The no-hit check runs only for exactly one input object with exactly one output; with
        // several outputs, iterations without hits still reach the multi-output path.
        if (algo.getInputObjectsCount() == 1 && list.size() == 1) {
            // A single query with any iteration lacking hits gives no output
            for (BlastIterationIF iteration : list.getBlastOutput(0).getIterations()) {
                if (iteration.getHits().length == 0) {
                    outputHandler.postMessage(message, algo);
                    list.increaseUsage();
                    list.decreaseUsage();
                    return null;
                }
            }
        }
        int outputCount = list.size();
        // An empty list posts the same message but, unlike the no-hit case, makes no usage calls.
        if (outputCount == 0) {
            outputHandler.postMessage(message, algo);
            return null;
        } else if (1 == outputCount) {
            // A single output is posted as a newly created object rather than as the list, and its
            // pending undo edits are discarded before the history entry is added.
            ClcObject object = list.getBlastOutput(0).createObject();
            list.increaseUsage();
            list.decreaseUsage();
            object.getUndoManager().discardAllEdits();
            addAlgoHistory(object, algo, localBlast);
            outputHandler.postOutputObjects(CreateList.of(object), algo);
            return object;
        } else {
            // While the list suppresses child histories, each child output gets its own entry; the
            // list then receives its own entry and is what is posted and returned.
            list.startNoChildHistoriesBlock();
            for (int i = 0; i < list.size(); i++) {
                BlastOutputIF blastOutputIF = list.getBlastOutput(i);
                addAlgoHistory(blastOutputIF, algo, localBlast);
            }
            list.endNoChildHistoriesBlock();
            addAlgoHistory(list, algo, localBlast);
            List<ClcObject> output = CreateList.of(list);
            outputHandler.postOutputObjects(output, algo);
            return list;
        }
    }

    public static void addAlgoHistory(ClcObject object, Algo handler, boolean localBlast) {
        // The history entry is added inside a no-undo block, so adding it is not recorded as an
        // undoable edit; the start and end calls must stay paired around it.
        object.startNoUndoBlock();
        HistoryEntry entry = createAlgoHistory(object, handler, localBlast);
        object.addHistory(entry);
        object.endNoUndoBlock();
    }

    public static HistoryEntry createAlgoHistory(ClcObject object, Algo handler, boolean algo) {
        HistoryEntry entry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(object, handler);
        AlgoParameters parameters = handler.getParameters();
        BlastParameters params;
        // A true flag selects the local program parameters, which need the application context to
        // be built; false selects the external ones.
        if (algo) {
            LocalBlastProgramAlgoParameters paramParams = new LocalBlastProgramAlgoParameters(parameters, handler.getApplicationContext());
            paramParams.enrichHistoryEntryWithAllParameters(entry, handler.getApplicationContext());
            params = BlastParameterFactory.getLocalBlastParameters(paramParams.getBlastProgram(), parameters);
        } else {
            ExternalBlastProgramAlgoParameters programParameters = new ExternalBlastProgramAlgoParameters(parameters);
            programParameters.enrichHistoryEntryWithAllParameters(entry, handler.getApplicationContext());
            params = BlastParameterFactory.getExternalBlastParameters(programParameters.getBlastProgram(), parameters);
        }
        // The BLAST parameters are collected in a separate entry and copied into the returned one
        HistoryEntry parameterEntry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(object, handler);
        params.enrichHistoryEntryWithAllParameters(parameterEntry, handler.getApplicationContext());
        // Each collected BLAST parameter is added to the returned entry by name and value, in list
        // order.
        for (ParameterEntry paramEntry : (List<ParameterEntry>) (List) parameterEntry.getParameterList()) {
            String pname = paramEntry.getParameterName();
            String pvalue = paramEntry.getParameterValue();
            // Only the parameter whose name equals the first constant text has its value rewritten
            // before it is copied.
            if (pname.equals(TEXTS[0])) {
                pvalue = pvalue.replace("", " ");
            }

            AlgoHistoryTools.enrichEntryWithParameters(entry, pvalue, pname, handler.getApplicationContext());
        }

        return entry;
    }
}
