/*
 * Runs an external BLAST search as an application algorithm and reports its results through the
 * output handler. calculate builds program-specific settings from the algorithm's parameter
 * object, gathers every input object into one query list, and runs the external program with an
 * adapter that forwards its status and messages. It then hands the result to BlastAlgoOutputs.
 * When the run reports a reason for stopping early, wrapText splits that reason into lines, which
 * are posted before the output is written. The static strings and line separator are set once when
 * the class loads and are shared by calculate, wrapText and getName.
 */
package com.zalvevio.plugins.blast.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastFactory;
import com.zalvevio.api.base.algorithm.blast.BlastOutputHandler;
import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.BlastResult;
import com.zalvevio.api.base.algorithm.blast.ExternalBlast;
import com.zalvevio.api.base.algorithm.blast.parameters.ExternalBlastProgramAlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.algorithms.parameter.blast.BlastParameterFactory;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

/**
 * External Blast Algorithm
 */
public final class BlastAlgo extends Algo {

    static String lineSeparator;
    /**
     * Looked up by index: 0 is the name, 1 and 2 build the early-stop message, and 3 is the prefix
     * for wrapped continuation lines.
     */
    private static final String[] strings;

    static {
        // Filled once at class load, so every later use sees the same interned instances.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode("")
        };
        // Read once here; wrapText appends it to every returned line and counts its length against
        // the usable width.
        lineSeparator = Platform.getLineSeparator();
    }

    // Each character is XORed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The index modulo 5 selects the key, so the key sequence repeats every five
            // characters whatever the string length.
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BlastAlgo(ApplicationContext context) {
        super(context);
    }

    @Override
    public void calculate(OutputHandler handler, CallableExecutor callableExecutor) throws AlgoException, InterruptedException {
        try {
            ExternalBlastProgramAlgoParameters programParameters = new ExternalBlastProgramAlgoParameters(getParameters());
            BlastProgram blastProgram = programParameters.getBlastProgram();
            // The factory supplies the runner for the chosen program, which must receive its
            // parameters and queries before blast is called.
            ExternalBlast externalBlast = BlastFactory.getInstance().getExternalBlast(blastProgram);
            externalBlast.setParameters(BlastParameterFactory.getExternalBlastParameters(blastProgram, getParameters()));


            // All input objects are collected first because the runner takes the whole query list
            // at once; an empty iterator gives an empty list.
            KnownEndIterator it = getInputObjectsIterator();
            List<ClcObject> list = new ArrayList<ClcObject>();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                list.add((ClcObject) it.next());
            }
            externalBlast.setQueryObjects(list);

            // Adapter that tags each status line and message from the runner with this algorithm
            // as its source.
            BlastOutputHandler blastOutputs = new BlastOutputHandler() {
                @Override
                public void postStatus(String string) {
                    handler.postStatus(string, BlastAlgo.this);
                }

                @Override
                public void postMessage(String msg) {
                    handler.postMessage(msg, BlastAlgo.this);
                }
            };
            BlastResult result = externalBlast.blast(getApplicationContext(), getProgressMeasurer(), blastOutputs);
            boolean finishedSucessfully = true;
            String pts = result.getReasonForPrematureStop();

            // A non-null reason means the run stopped early, and the output is then written with
            // the early-stop flag set.
            if (pts != null) {
                finishedSucessfully = false;
                // Wrapped at column 80 with no indentation and no continuation prefix.
                ArrayList<String> textRows = wrapText(pts, 80, 0, false);
                String indentationString = textRows.size() > 0 ? strings[1] : "";
                handler.postMessage(strings[2] + indentationString, this);
                for (String row : textRows) {
                    handler.postStatus(row, this);
                }
            }
            BlastAlgoOutputs.writeOutput(handler, result, this, !finishedSucessfully);


        } catch (InterruptedException ie) {
            // Rethrown unchanged so that interruption is not wrapped into an AlgoException like
            // every other failure.
            throw ie;
        } catch (Exception ioe) {
            ioe.printStackTrace();
            throw new AlgoException(ioe);
        }
    }

    /**
     * Appends one blank at a time until the length reaches no; zero or a negative count gives an
     * empty string.
     */
    public static String spaces(int no) {
        String ret = "";
        while (ret.length() < no) {
            ret += " ";
        }
        return ret;
    }

    /**
     * Splits str into lines that each end with lineSeparator and start with indentSize blanks; a
     * string no longer than wrapCol comes back as a single line.
     */
    public static ArrayList<String> wrapText(String str, int wrapCol, int indentSize, boolean isContinuation) {
        String indentString = spaces(indentSize);

        ArrayList<String> ret = new ArrayList<String>();
        // The prefix of the current output line:
        // Starts empty, and becomes the continuation marker
        // after the first line when isContinuation is set
        String wrappedOutputLine = "";


        int remainingLen = str.length();
        if (remainingLen > wrapCol) {
            // Lines to be wrapped

            // First : Calculate the usable width of each line
            String testString2 = wrappedOutputLine + indentString + lineSeparator;
            String continuationString = new String(testString2);
            int continuationStringCols = continuationString.length();

            // ifcol is the text width per line: with wrapCol 80, indent 0 and a one-character
            // separator it is 79.
            int ifcol = wrapCol - continuationStringCols;

            while (str.length() > 0) {
                // Second: Find a splitting point:
                // Either just after the last blank before col ifcol,
                //        or exactly ifcol from start
                //        or the whole remaining string
                int splitat = 5;
                    // Initialized for case where we use 'Math.min(ifcol,str.length())
                if (str.length() > ifcol) {
                    // Finds the last blank inside the first ifcol characters; splitat becomes one
                    // past it, or 0 when there is none.
                    int lastspace = str.substring(0, ifcol).lastIndexOf(" ");
                    splitat = lastspace + 1;
                }
                // Third : split the remaining string
                String print;
                // Example with ifcol 79 and a 100-character string whose last blank in range is at
                // index 70: splitat is 71, so the first line takes 71 characters including the
                // blank, and the remaining 29 fit on the next line. With no blank past index 4,
                // the text is cut at exactly ifcol characters.
                if (str.length() < ifcol) {
                    print = str;
                } else if (splitat > 5) {
                    print = str.substring(0, splitat);
                } else {
                    print = str.substring(0, Math.min(ifcol, str.length()));
                }
                // Fourth : Delete the split off part and write the text
                // with prefix, indentation and newline
                str = str.substring(print.length());
                ret.add(wrappedOutputLine + indentString + print + lineSeparator);
                // From the second line on, each line starts with the continuation prefix when
                // isContinuation is set.
                if (isContinuation) {
                    wrappedOutputLine = strings[3];
                }
            }

        } else {

            ret.add(indentString + str + lineSeparator);
        }

        return ret;
    }

    @Override
    public String getName() {
        return strings[0];
    }

    /**
     * Returns the default parameters of the algorithm
     *
     */
    @Override
    public AlgoParameters createNewDefaultParameterObject() {

        AlgoParameters ret = super.createNewDefaultParameterObject();
        // Sets up default values
        new ExternalBlastProgramAlgoParameters(ret).setToDefault();
        // Every program's settings are reset, not only the selected program's, so the returned
        // object holds defaults for each program.
        for (BlastProgram bp : BlastProgram.values()) {
            // Ask the factory for default values
            BlastParameterFactory.getExternalBlastParameters(bp, ret).setToDefault();
        }


        return ret;
    }
}
