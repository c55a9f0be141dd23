/*
 * Runs a local BLAST search of the input query sequences against a target chosen in the wizard.
 * The target is either an existing BlastDb, or sequences and sequence lists that are first written
 * to a temporary FASTA file and turned into a database by an external formatting executable.
 * calculate drops empty target sequences, builds the query array, gets the database, delegates the
 * search through getResult to tools.localBlastResultLoop, and then annotates each output and
 * collects the queries that got no hits. The wizard steps built in getFirstWizardStepModel share
 * seqDB, programModel and the selected indices with this object. getUserState and setUserState
 * carry those selections in the inherited state map, and updateCLP rebuilds the custom
 * command-line text from the current parameters.
 */
package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastNucleotideDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastProteinDb;
import com.zalvevio.api.clc.io.parser.FastaWriter;
import com.zalvevio.api.clc.util.bioinformatics.blast.BlastTools;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.progene.algorithms.blast.tools.BlastException;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastDefinitions;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastParameters;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastTools;
import com.zalvevio.api.progene.algorithms.blast.wizard.LocalOnTheFlyInputParametersStepView;
import com.zalvevio.api.progene.algorithms.blast.wizard.LocalOnTheFlyProgramWizardStepView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LocalOnTheFlyNCBIBlastAlgorithm extends BlastAlgorithm {
	/**
	 * Targets to search against: Sequence, SequenceList or BlastDb objects. Only the first element
	 * decides in calculate whether a database is built or used as is. It is set by
	 * setTargetSequences and updateRecentSeqDB and cleared by resetDatabaseSequences and cleanup,
	 * and calculate expects it to be non-null.
	 */
	ArrayList seqDB;

	/**
	 * Map keys under which getUserState stores the selections and setUserState reads them back;
	 * both methods must use the same key for each value.
	 */
	private static final String UKEY_SELECTED_PROGRAM_INDEX = decodeChars(toXorCharArray(""));
	private static final String UKEY_DOUBLEEXPECT = decodeChars(toXorCharArray(""));
	private static final String UKEY_MOSTRECENTITEM_PROTEINCOMPATIBLE = decodeChars(toXorCharArray(""));
	private static final String UKEY_MOSTRECENTITEM_NUCLEOTIDECOMPATIBLE = decodeChars(toXorCharArray(""));
	private static final String UKEY_SELECTED_DB_GENETIC_CODE_INDEX = decodeChars(toXorCharArray(""));
	private static final String UKEY_SELECTED_QUERY_GENETIC_CODE_INDEX = decodeChars(toXorCharArray(""));
	private static final String UKEY_SEQUENCE_TYPE = decodeChars(toXorCharArray(""));
	/**
	 * Table of strings read by fixed index throughout the class, for messages, history labels,
	 * command-line flags and file-name parts; inserting or reordering entries changes what every
	 * later index refers to.
	 */
	private static final String[] decodedStrings;

	static {
		// The size must cover the highest index read anywhere in the class, which is 93.
		String[] strings = new String[94];
		strings[0] = decodeChars(toXorCharArray(""));
		strings[1] = decodeChars(toXorCharArray(""));
		strings[2] = decodeChars(toXorCharArray(""));
		strings[3] = decodeChars(toXorCharArray(""));
		strings[4] = decodeChars(toXorCharArray(""));
		strings[5] = decodeChars(toXorCharArray(""));
		strings[6] = decodeChars(toXorCharArray(""));
		strings[7] = decodeChars(toXorCharArray(""));
		strings[8] = decodeChars(toXorCharArray(""));
		strings[9] = decodeChars(toXorCharArray(""));
		strings[10] = decodeChars(toXorCharArray(""));
		strings[11] = decodeChars(toXorCharArray(""));
		strings[12] = decodeChars(toXorCharArray(""));
		strings[13] = decodeChars(toXorCharArray(""));
		strings[14] = decodeChars(toXorCharArray(""));
		strings[15] = decodeChars(toXorCharArray(""));
		strings[16] = decodeChars(toXorCharArray(""));
		strings[17] = decodeChars(toXorCharArray(""));
		strings[18] = decodeChars(toXorCharArray(""));
		strings[19] = decodeChars(toXorCharArray(""));
		strings[20] = decodeChars(toXorCharArray(""));
		strings[21] = decodeChars(toXorCharArray(""));
		strings[22] = decodeChars(toXorCharArray(""));
		strings[23] = decodeChars(toXorCharArray(""));
		strings[24] = decodeChars(toXorCharArray(""));
		strings[25] = decodeChars(toXorCharArray(""));
		strings[26] = decodeChars(toXorCharArray(""));
		strings[27] = decodeChars(toXorCharArray(""));
		strings[28] = decodeChars(toXorCharArray(""));
		strings[29] = decodeChars(toXorCharArray(""));
		strings[30] = decodeChars(toXorCharArray(""));
		strings[31] = decodeChars(toXorCharArray(""));
		strings[32] = decodeChars(toXorCharArray(""));
		strings[33] = decodeChars(toXorCharArray(""));
		strings[34] = decodeChars(toXorCharArray(""));
		strings[35] = decodeChars(toXorCharArray(""));
		strings[36] = decodeChars(toXorCharArray(""));
		strings[37] = decodeChars(toXorCharArray(""));
		strings[38] = decodeChars(toXorCharArray(""));
		strings[39] = decodeChars(toXorCharArray(""));
		strings[40] = decodeChars(toXorCharArray(""));
		strings[41] = decodeChars(toXorCharArray(""));
		strings[42] = decodeChars(toXorCharArray(""));
		strings[43] = decodeChars(toXorCharArray(""));
		strings[44] = decodeChars(toXorCharArray(""));
		strings[45] = decodeChars(toXorCharArray(""));
		strings[46] = decodeChars(toXorCharArray(""));
		strings[47] = decodeChars(toXorCharArray(""));
		strings[48] = decodeChars(toXorCharArray(""));
		strings[49] = decodeChars(toXorCharArray(""));
		strings[50] = decodeChars(toXorCharArray(""));
		strings[51] = decodeChars(toXorCharArray(""));
		strings[52] = decodeChars(toXorCharArray(""));
		strings[53] = decodeChars(toXorCharArray(""));
		strings[54] = decodeChars(toXorCharArray(""));
		strings[55] = decodeChars(toXorCharArray(""));
		strings[56] = decodeChars(toXorCharArray(""));
		strings[57] = decodeChars(toXorCharArray(""));
		strings[58] = decodeChars(toXorCharArray(""));
		strings[59] = decodeChars(toXorCharArray(""));
		strings[60] = decodeChars(toXorCharArray(""));
		strings[61] = decodeChars(toXorCharArray(""));
		strings[62] = decodeChars(toXorCharArray(""));
		strings[63] = decodeChars(toXorCharArray(""));
		strings[64] = decodeChars(toXorCharArray(""));
		strings[65] = decodeChars(toXorCharArray(""));
		strings[66] = decodeChars(toXorCharArray(""));
		strings[67] = decodeChars(toXorCharArray(""));
		strings[68] = decodeChars(toXorCharArray(""));
		strings[69] = decodeChars(toXorCharArray(""));
		strings[70] = decodeChars(toXorCharArray(""));
		strings[71] = decodeChars(toXorCharArray(""));
		strings[72] = decodeChars(toXorCharArray(""));
		strings[73] = decodeChars(toXorCharArray(""));
		strings[74] = decodeChars(toXorCharArray(""));
		strings[75] = decodeChars(toXorCharArray(""));
		strings[76] = decodeChars(toXorCharArray(""));
		strings[77] = decodeChars(toXorCharArray(""));
		strings[78] = decodeChars(toXorCharArray(""));
		strings[79] = decodeChars(toXorCharArray(""));
		strings[80] = decodeChars(toXorCharArray(""));
		strings[81] = decodeChars(toXorCharArray(""));
		strings[82] = decodeChars(toXorCharArray(""));
		strings[83] = decodeChars(toXorCharArray(""));
		strings[84] = decodeChars(toXorCharArray(""));
		strings[85] = decodeChars(toXorCharArray(""));
		strings[86] = decodeChars(toXorCharArray(""));
		strings[87] = decodeChars(toXorCharArray(""));
		strings[88] = decodeChars(toXorCharArray(""));
		strings[89] = decodeChars(toXorCharArray(""));
		strings[90] = decodeChars(toXorCharArray(""));
		strings[91] = decodeChars(toXorCharArray(""));
		strings[92] = decodeChars(toXorCharArray(""));
		strings[93] = decodeChars(toXorCharArray(""));
		decodedStrings = strings;
	}

	private static final Logger logger = Logger.getLogger(decodeChars(toXorCharArray("")));
	/**
	 * User has stopped the process
	 */
	private boolean processKilled = false;
	/**
	 * Query sequences of the last search. Used for the status description.
	 */
	private Sequence[] sequence = null;
	/**
	 * Program name of the most recent search, stored by getResult and shown by
	 * getStatusDescription.
	 */
	private String blastProgram = "";
	/**
	 * The model for the blast program wizard step
	 */
	private AlgorithmWizardStepModel programModel;
	/**
	 * Dialog for choosing the databases to search against
	 */
	private ClcDialog dialog;
	/**
	 * The index of the parameter data structures that has been selected by the user
	 */
	int selectedProgramIndex;
	/** Currently selected query genetic code, as index in query genetic codes. */
	int selectedQueryGeneticCodeIndex;
	/** Currently selected database genetic code, as index in database genetic codes. */
	int selectedDbGeneticCodeIndex;
	/** The query sequence type */
	private String sequenceType;
	/** The most recent seq db */
	ArrayList recentSeqDBProteinCompatible;

	/** The most recent seq db */
	ArrayList recentSeqDBNucleotideCompatible;
	/**
	 * When true, no error or information dialogs are shown and no history entries are added to
	 * queries without hits. The flag is also passed to NCBIBlastTools.getExecFile and to
	 * localBlastResultLoop.
	 */
	private boolean leanMode = false;

	/**
	 * Passed to createOnTheFlyDatabase, where true appends one extra flag and value pair to the
	 * database formatting command.
	 */
	private boolean createIndex = false;

/**
 * Leaves leanMode and createIndex at false, so dialogs are shown and no index is requested.
 */
public LocalOnTheFlyNCBIBlastAlgorithm(WorkbenchManager manager) {
		super(manager);
	}

	/**
	 * Lets the caller choose dialog-free operation and index creation when the algorithm is
	 * created.
	 */
	public LocalOnTheFlyNCBIBlastAlgorithm(WorkbenchManager manager, boolean leanMode, boolean createIndex) {
		super(manager);
		this.leanMode  = leanMode;
				this.createIndex = createIndex;
				}

	@Override
	protected void setInputToDefault() {
		super.setInputToDefault();
		// The inherited reset may leave parameters unset, and every later line would then fail.
		if (parameters == null)  {
			return;
		}
		// The processor count is stored as text, e.g. a machine reporting 8 processors gives "8".
		parameters.setProcessorCount(String.valueOf(Runtime.getRuntime().availableProcessors()));
		parameters.setAlignmentCount(decodedStrings[53]);
		parameters.setLcaseMask("");
		parameters.createSingleBlastTables(true);
	}	

	/**
	 * Call this to cleanup any memory resources this algorithm might be using.
	 * Leaves the method in a state ready for garbage collection.
	 */
	@Override
	public void cleanup() {
		// Dropping the targets, the program step and the dialog releases them for garbage
		// collection; calculate and addDB need them set up again before any further use.
		super.cleanup();
		seqDB = null;
		programModel = null;
		dialog = null;
	}	

	/** Executing the algorithm code */
	public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
		// Works in stages: removes zero-length target sequences, stops if no target remains,
		// builds the query array, gets or builds the database, runs the search, then marks which
		// queries got results. Every checked exception from those stages is wrapped in an
		// AlgorithmException with code 1.
		initLog();
		boolean has = false;
		ArrayList socketsToRemove = new ArrayList();
		// Only Sequence targets are checked for zero length; lists and databases are kept as they
		// are.
		for (int i = 0; i < seqDB.size(); i++) {
			// empty sequences cannot be searched against and are removed
			boolean isSequence = seqDB.get(i) instanceof Sequence;
			if (isSequence) {
				has = ((Sequence) seqDB.get(i)).getLength() == 0;
				if (has) {
					socketsToRemove.add(seqDB.get(i));
				}
			}
		}
		// Removal happens from a separate list after the scan, so the loop over seqDB never skips
		// an element because indices shifted.
		if (socketsToRemove.size() > 0) {
			String msg = "";
			for (int i = 0; i < socketsToRemove.size(); i++) {
				// The error message lists each removed sequence name on its own line.
				msg += ((Sequence) socketsToRemove.get(i)).getName() + "\n";
				seqDB.remove(socketsToRemove.get(i));
			}
			if(!leanMode)
			ClcMessages.showError(getManager().getMainFrame(), decodedStrings[18], decodedStrings[17] + msg);
		}
		// If every target was empty, the run ends here with nothing searched.
		if (seqDB.isEmpty()) {
			if(!leanMode)
		
			ClcMessages.showError(getManager().getMainFrame(), decodedStrings[18], decodedStrings[5]);
			return;
		}
		setProgress(Double.NaN);
		ClcObject[] objects = getInputObjects();
		List sequences = getAllSequences();

		ArrayList allSeq = new ArrayList();
	
		// Without any query sequence the search is skipped.
		if (sequences.size() == 0)
			return;
		// The first input object decides the mode. When it is a SequenceCluster, every input
		// object is cast to SequenceCluster and its main sequence is used as the query.
		int k = objects[0] instanceof SequenceCluster ? 1 : 0;
		if (k != 0)
			for (int i = 0; i < objects.length; i++) {
				Sequence seq = (Sequence) ((SequenceCluster) objects[i])
						.getMainSequence().createObject();
				// A copy of the cluster's main sequence is renamed with the cluster name appended,
				// so the query can be traced back to its cluster.
				seq.setName(seq.getName() + decodedStrings[7] + objects[i].getName());
				allSeq.add(seq);
			}
		else
			allSeq = new ArrayList(sequences);

		// Query order here fixes the iteration numbers that the search reports, and the later
		// loops use those numbers as indices into this array.
		Sequence[] allSequences = (Sequence[]) allSeq.toArray(new Sequence[0]);
		// --------Setting up the sequences to be searched against
		BlastDb blastDatabase = null;
		BlastOutput[] output = null;
		try {
			// A single Sequence target means a database must be built; the first sequence's
			// alphabet decides nucleotide versus protein.
			boolean jjj = Sequence.class.isAssignableFrom(seqDB.get(0).getClass());
			if (jjj) {
				blastDatabase = createOnTheFlyDatabase(((Sequence)seqDB.get(0)).getAlphabetType() != AlphabetTools.PROTEINTYPE, createIndex);
				// A null database means the build failed or was stopped, and any message was
				// already shown.
				if (blastDatabase == null) {
					return;
				}
			} else {
				jjj = SequenceList.class.isAssignableFrom(seqDB.get(0).getClass());
				if (jjj) {
					// For a sequence list the alphabet of its first sequence decides the database
					// type.
					boolean isDnaOrRna = ((SequenceList)seqDB.get(0)).getSequence(0).getAlphabetType() != AlphabetTools.PROTEINTYPE;
					blastDatabase = createOnTheFlyDatabase(isDnaOrRna, createIndex);
					if (blastDatabase == null) {
						return;
					}
				}
				else {
					// Any other target is taken to be an existing BLAST database and is used
					// directly.
					blastDatabase = (BlastDb)seqDB.get(0);
				}
			}

			// do the database BLAST query round loop
			try {
				output = getResult(allSequences, parameters, blastDatabase);
			} catch(BlastException lex) {
				if(makeLog()) {
					addLogEntry(blastDatabase, lex.getMessage());
				}
				// The failure is logged against the database and then rethrown, so the outer
				// BlastException handler wraps it.
				throw lex;	
			}
				
			checkStop();

			if (output != null) {
				// One flag per query, set when an output with hits arrives for that query index.
				boolean[] recieved = new boolean[allSequences.length];
				Arrays.fill(recieved, false);
				boolean emptyXMLoutput = false;
				// No output, or a single output whose first iteration has no hits, is treated as
				// no results at all.
				if (output.length == 0 || (output.length == 1 && output[0].getIteration(0).getHits().length == 0))
					output = new BlastOutput[0];
				for (int i = 0; i < output.length; i++) {
					BlastOutput o = output[i];
					// An output without hits is named after the query at the same position i and
					// logged, but its query is not flagged as received.
					if (o.getIteration(0).getHits().length == 0) {
						String db = "";
						// Only the last path part of the database location is kept, e.g.
						// "/tmp/db1" gives pos 4 and the part "/db1", which keeps the separator.
						int pos = o.getDb().lastIndexOf(Platform.getFileSeparator());
						if (pos != -1) {
							db = decodedStrings[10] + o.getDb().substring(pos);
						} else {
							db = decodedStrings[10] + o.getDb();
						}
						o.setRid(decodedStrings[12]);
						o.setName(((Sequence) allSeq.get(i)).getName());

						if (makeLog()) {
							addLogEntry((Sequence) allSeq.get(i), decodedStrings[16] + ((Sequence) allSeq.get(i))
									.getName() + db + decodedStrings[4]);
						}

						emptyXMLoutput = true;
						continue;
					}

					checkStop();
					// The iteration number is the query's position in allSequences and must be
					// less than its length.
					int iterNum = o.getIterNum();
					recieved[iterNum] = true;
					o.setDb(o.getDb() + " " + blastDatabase.getId());
					o.setName(allSequences[iterNum].getAccession());
					o.setProvider(decodedStrings[14]);
					o.setQueryResultTime(new Date());
					parameters.setDatabase(blastDatabase.getDbName());
					// The output gets its own copy of the query sequence.
					o.setQuerySequence((Sequence) allSequences[iterNum].createObject());

					if (makeLog()) {
						addLogEntry(o.getQuerySequence(), decodedStrings[16] + o.getName() + decodedStrings[10]
								+ ((LocalOnTheFlyProgramWizardStepView) programModel.getView())
										.getChosenSequencesLabel().replaceAll(decodedStrings[13], ""));
						}
				}

				// After a cancel the received flags are incomplete, so no-hit reporting is
				// skipped.
				if (!processKilled) {
					StringBuffer str = new StringBuffer(decodedStrings[3]);
					// bos gets one slot per query, whether or not that query produced output.
					bos = new BlastOutput[recieved.length];
					ArrayList recievedSeq = new ArrayList();
					for (int i = 0; i < recieved.length; i++) {
						// Each query whose flag is still false counts as a no-hit query. It gets a
						// history entry unless in lean mode, is added to the no-hit list, and is
						// logged.
						if (!recieved[i]) {
							emptyXMLoutput = true;
							str.append("\n" + allSequences[i].getName());
							if (!leanMode) {
								HistoryEntry entry = new HistoryEntry(decodedStrings[8]);
								addHistoryInfo(entry);
								entry.setComment(decodedStrings[6]);
								allSequences[i].addHistory(entry);
							}

							recievedSeq.add((Sequence) allSeq.get(i));
							if (makeLog()) {
								addLogEntry((Sequence) allSeq.get(i), decodedStrings[16] + ((Sequence) allSeq.get(i))
										.getName() + decodedStrings[10]
										+ ((LocalOnTheFlyProgramWizardStepView) programModel.getView())
												.getChosenSequencesLabel().replaceAll(decodedStrings[13], "") + decodedStrings[4]);

								}
						}

					}
					// Outputs fill the front of bos in arrival order. This relies on there being
					// no more outputs than queries.
					System.arraycopy(output, 0, bos, 0, output.length);

					if (emptyXMLoutput) {
						if(!leanMode) {
							// When there is more than one query and none got hits, a single
							// summary message replaces the list of names.
							if (recievedSeq.size() > 1 && recievedSeq.size() == recieved.length)
								str = new StringBuffer(decodedStrings[9]);
							ClcMessages.showInformation(getManager().getCurrentMainFrame(), str.toString(), decodedStrings[19]);
						}
						setNoHitSequences((Sequence[]) recievedSeq.toArray(new Sequence[0]));

					}
				}

				// A cancelled run that had produced output leaves an empty result.
				if (processKilled && output.length > 0)
					bos = new BlastOutput[0]; // Return empty output on
													// cancel
			}

		} catch (NumberFormatException e) {
			checkStop();
			throw new AlgorithmException(decodedStrings[2], 1);
		} catch (IOException e) {
			checkStop();
			throw new AlgorithmException(e.getMessage(), 1);
		} catch (InterruptedException e) {
			checkStop();
			throw new AlgorithmException(decodedStrings[15],
					1);
		} catch (ParserConfigurationException e) {
			checkStop();
			throw new AlgorithmException(decodedStrings[2], 1);
		} catch (SAXException e) {
			checkStop();
			throw new AlgorithmException(decodedStrings[2], 1);
		} catch (BlastException e) {
			checkStop();
			throw new AlgorithmException(e.getMessage(), 1);
		} catch (PersistenceException e) {
			checkStop();
			throw new AlgorithmException(decodedStrings[2], 1);

		} catch (Exception e) {
			checkStop();
			e.printStackTrace();
			throw new AlgorithmException(decodedStrings[11], 1);
		}
	}

	/**
	 * Reads the error stream of the given process.
	 * 
	 * @param p
	 *            the process to read the error output from
	 * @return the error output, or an empty string if there was none
	 * @throws InterruptedException
	 *             the process was stopped or broken
	 */
	private String loopProcess(Process p) throws InterruptedException {
		// Returns the whole error stream as soon as any character is ready. When nothing is ready
		// it makes one blocking read, and end of stream then gives an empty string. An IOException
		// is printed and the loop tries again.
		int exitCode = -1;

		StringBuffer buffer = new StringBuffer();
		boolean loop = true;
		InputStreamReader error = null;
		error = new InputStreamReader(p.getErrorStream());

		while (loop) {
			try {
				if (error.ready()) {
					int temp = error.read();
					char c = (char) temp;
					// Reads until end of stream, so the call returns only after the process has
					// closed its error output.
					while (temp != -1) {
						buffer.append(c);
						temp = error.read();
						c = (char) temp;
					}
					error.close();
					return buffer.toString();
				} else {
					int temp = error.read();
					if (temp == -1) { // end of the stream reached
						error.close();
						return "";
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return "";
	}


	/**
	 * Format the sequences as a fasta file. Store it as a temporary file Create a
	 * blast database using formatdb. 
	 * @param isNucleotides - if is nucleotide, else, protein database will be created.
	 * @param createIndex - if an index should be created for the database.
	 * @return the databse created in a temp directory, will get deleted on exit.
	 * @throws IOException
	 *             thrown if any files cannot be written or any of the processes
	 *             are broken.
	 */
	private BlastDb createOnTheFlyDatabase(boolean isNucleotides, boolean createIndex) throws IOException {
		// Writes the targets as FASTA to a temporary file and runs the formatting executable on
		// it, with a time-based output base name in the system temporary directory. It returns
		// null when the executable is missing, the run is stopped, or the process wrote anything
		// to its error stream, and the caller then gives up.
		File file = null;
		String tempDir = null;
		
		File formatdbFile = null;
		LinkedList paramList = new LinkedList();

		try {
			// Create tempDirectory and File
			file = File.createTempFile(decodedStrings[78], decodedStrings[76]);
			tempDir = System.getProperty(decodedStrings[81]);
			} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The FASTA file is removed when the JVM exits, after the database has been built from it.
		file.deleteOnExit();
		try {
			ClcObject[] sockets = (ClcObject[]) seqDB.toArray(new ClcObject[] {});
			
			// Labels are corrected before writing so that the FASTA headers come from the
			// corrected names.
			BlastTools.correctWrongLabels(sockets);
			// Empty sequences are dropped again while writing.
			FastaWriter.writeFasta(SequenceTools.getSequenceIterator(sockets,
					SequenceTools.REMOVE_EMPTY), new BufferedOutputStream(new FileOutputStream(file)),
					true);
		} catch (IOException e) {

			// An IOException whose lowercased message contains a set text becomes a new
			// IOException with a combined message; others are only printed and the build goes on.
			if (e.getMessage().toLowerCase().indexOf(decodedStrings[89]) != -1)
				throw new IOException(decodedStrings[74] + Platform.getLineSeparator() + Platform.getLineSeparator() + decodedStrings[79]);
			else
				e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		}

		// obtain the formatDb
		formatdbFile = NCBIBlastTools.getExecFile(decodedStrings[80], leanMode);
		if (formatdbFile != null)
			paramList.addFirst(FileUtil.getShortPathName(formatdbFile.getAbsolutePath()));
		else {
			return null;
		}

		if (shouldStop()) {
			return null;
		}
		// Short path names are used for the input file and the output directory in the command.
		String contents = FileUtil.getShortPathName(file.getAbsolutePath());
		String newDirectory = FileUtil.getShortPathName(tempDir);
		// The current time in milliseconds makes the base name unique per millisecond, e.g. time
		// 1234567 gives the base name decodedStrings[91] followed by "1234567".
		String tmp = String.valueOf((new Date()).getTime());
		// Three files the formatter writes next to the base name are registered for deletion at
		// JVM exit.
		new File(newDirectory + Platform.getFileSeparator() + decodedStrings[91] + tmp + decodedStrings[86]).deleteOnExit();
		new File(newDirectory + Platform.getFileSeparator() + decodedStrings[91] + tmp + decodedStrings[75]).deleteOnExit();
		new File(newDirectory + Platform.getFileSeparator() + decodedStrings[91] + tmp + decodedStrings[90]).deleteOnExit();
		// Flag and value pairs follow: input file, output base path and database type.
		paramList.add(decodedStrings[84]);
		paramList.add(contents);
		paramList.add(decodedStrings[73]);
		paramList.add(newDirectory + Platform.getFileSeparator() + decodedStrings[91] + tmp);
		paramList.add(decodedStrings[25]);
		paramList.add(isNucleotides?  "" : "");
		if(createIndex) {
			paramList.add(decodedStrings[83]);
			paramList.add("");
			}

		if (shouldStop())
			return null;

		Process p = null;
		try {
			// The command is run as an argument array, so no shell splits or interprets the paths.
			p = Runtime.getRuntime().exec((String[]) (paramList.toArray(new String[] {})));
		} catch (IOException e) {
			// One message pattern means the executable could not be started, which is shown in a
			// dialog unless in lean mode; a second pattern becomes the same combined IOException
			// as above.
			if (e.getMessage().indexOf(decodedStrings[87]) != -1) {
				if(leanMode)
					return null;
				ClcMessages.showError(getManager().getMainFrame(), decodedStrings[77],
						decodedStrings[82] + formatdbFile.getAbsolutePath() + decodedStrings[88] + e.getMessage());
				return null;
			} else if (e.getMessage().toLowerCase().indexOf(decodedStrings[89]) != -1) {
				if (p != null)
					p.destroy();
				throw new IOException(decodedStrings[74] + Platform.getLineSeparator() + Platform.getLineSeparator() + decodedStrings[79]);
			}
			e.printStackTrace();
		}

		String departLog = null;

		try {
			// Blocks until the formatter writes to or closes its error stream.
			departLog = loopProcess(p);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (shouldStop()) {
			return null;
		}

		// any output on the error stream means that formatting failed
		if (!(departLog.equals(""))) {
			if(leanMode)
				return null;
			ClcMessages.showError(getManager().getMainFrame(), decodedStrings[92],
					 decodedStrings[85] + departLog);
			return null;

		}
		BlastDb db = null;
		// The returned database names the time-based base name inside the temporary directory, of
		// the same type that was formatted.
		if (isNucleotides) {
			db = new BlastNucleotideDb(decodedStrings[93], decodedStrings[91] + tmp, newDirectory);
		} else
			db = new BlastProteinDb(decodedStrings[93], decodedStrings[91] + tmp, newDirectory);
		return db;
	}

	/**
	 * Creates the wizard steps for the input parameters and the blast program
	 * 
	 * @param manager
	 *            the manager
	 * @param next
	 *            the next step
	 * @return the blast program step
	 */
	public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
		// Builds two steps. The input parameter step's factory reset calls setInputToDefault, and
		// the program step is placed before it and returned as the first step.
		AlgorithmWizardStepModel input = new AlgorithmWizardStepModel(this, manager, next) {
			public void restoreToFactory() {
				LocalOnTheFlyNCBIBlastAlgorithm.this.setInputToDefault();
			}
		};
		input.setDescription(decodedStrings[1]);
		input.setView(new LocalOnTheFlyInputParametersStepView(input, false));

		// programModel must be built before calculate, addDB or addHistoryInfo run, since they
		// cast its view.
		programModel = new LocalOnTheFlyNCBIBlastProgramStepModel(this, this, manager, input);
		programModel.setDescription(decodedStrings[0]);
		programModel.setView(new LocalOnTheFlyProgramWizardStepView(programModel));

		return programModel;
	}

	@Override
	public void setUserState(Serializable serializedState) {
		// A missing integer key keeps the current selection, while the recent-database lists take
		// whatever the map holds, null included.
		HashMap state = (HashMap) serializedState;
		if (state != null) {
			Integer 
				val = (Integer) state.get(UKEY_SELECTED_PROGRAM_INDEX);
			if (val != null)
				selectedProgramIndex = val.intValue();
			if ((val = (Integer) state.get(UKEY_SELECTED_QUERY_GENETIC_CODE_INDEX)) != null)
				selectedQueryGeneticCodeIndex = val.intValue();
			if ((val = (Integer) state.get(UKEY_SELECTED_DB_GENETIC_CODE_INDEX)) != null)
				selectedDbGeneticCodeIndex = val.intValue();

			if ((recentSeqDBNucleotideCompatible = (ArrayList) state
					.get(UKEY_MOSTRECENTITEM_NUCLEOTIDECOMPATIBLE)) == null)
				recentSeqDBNucleotideCompatible = null;
			if ((recentSeqDBProteinCompatible = (ArrayList) state
					.get(UKEY_MOSTRECENTITEM_PROTEINCOMPATIBLE)) == null)
				recentSeqDBProteinCompatible = null;
			sequenceType = (String) state.get(UKEY_SEQUENCE_TYPE);
		}
		// The inherited state is restored after the local fields, and updateCLP runs last so the
		// command-line text reflects the restored parameters.
		super.setUserState(serializedState);

		updateCLP(); // Updates the command line paramenters
	}

	/**
	 * Looks up one object by id; a persistence failure gives an empty list instead of an
	 * exception.
	 */
	private ArrayList getObjectById(String id) {
		ArrayList asd = new ArrayList();
		try {

			asd.add(PersistenceModelManager.getInstance().fetch(id).getObject());
		} catch (PersistenceException e1) {
		}
		return asd;
	}

	/**
	 * Resolves ids in order and replaces clusters by their main sequence. Ids that fail to resolve
	 * are skipped, so the result can be shorter than the input.
	 */
	private ArrayList getObjectsById(ArrayList list) {
		ArrayList objects = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			try {
				ClcObject o = PersistenceModelManager.getInstance().fetch((String) list.get(i)).getObject();
				boolean sc = SequenceCluster.class.isAssignableFrom(o.getClass());
				if (sc) {
					objects.add(((SequenceCluster) o).getMainSequence());
				} else {
					objects.add(o);
				}

			} catch (PersistenceException e1) {
			}
		}
		return objects;
	}

	/** Override backed up data */
	@Override
	public Serializable getUserState() {
		// Adds this class's selections to the inherited map; a null inherited map is returned
		// unchanged.
		final HashMap hashMap = (HashMap) super.getUserState();
		if (hashMap != null) {
			hashMap.put(UKEY_SELECTED_PROGRAM_INDEX, new Integer(selectedProgramIndex));

			hashMap.put(UKEY_SELECTED_QUERY_GENETIC_CODE_INDEX, new Integer(selectedQueryGeneticCodeIndex));
			hashMap.put(UKEY_SELECTED_DB_GENETIC_CODE_INDEX, new Integer(selectedDbGeneticCodeIndex));
			hashMap.put(UKEY_SEQUENCE_TYPE, sequenceType);

			hashMap.put(UKEY_MOSTRECENTITEM_PROTEINCOMPATIBLE, recentSeqDBProteinCompatible);
			hashMap.put(UKEY_MOSTRECENTITEM_NUCLEOTIDECOMPATIBLE, recentSeqDBNucleotideCompatible);
		}
		return hashMap;
	}

	/** Resets the database sequences, when changing protein/nucleotide */
	public void resetDatabaseSequences() {
		seqDB = null;
	}

	/**
	 * The last selected database (Socket containing an information source). Is null
	 * if the user has not selected any database yet.
	 * 
	 * @return last selected BlastDatabase
	 */
	public ArrayList getChosenSeqDB() {
		return seqDB;
	}

	/**
	 * Sets up the sockets that should be searched against
	 * 
	 * @param sequenceDatabases
	 *            the selected databases
	 */
	public void setTargetSequences(ArrayList sequenceDatabases) {
		seqDB = sequenceDatabases;

	}

	/**
	 * Add databases to the search using the clc serach from the wizardstepmodel
	 * 
	 * @param requiredPartType
	 *            the searchable
	 * @return successful population
	 */
	public boolean addDB(String requiredPartType) {
		// Opens a modal dialog that fills the sockets list with the chosen databases. setVisible
		// blocks until the dialog closes, so the list is complete when it is checked.
		MultiSelectRestrictor clcRestrictor = ((LocalOnTheFlyProgramWizardStepView) programModel.getView())
				.getDbRestrictor();
		final ArrayList sockets = new ArrayList();

		dialog = new LocalOnTheFlyNCBIBlastDatabaseDialog(this, getManager().getMainFrame(), decodedStrings[71],
				decodedStrings[72], getManager(), clcRestrictor, requiredPartType, sockets);

		dialog.setModal(true);
		dialog.setSize(520, 640);
		dialog.setLocationRelativeTo(getManager().getMainFrame());
		dialog.setTitle(clcRestrictor.getRestrictionDescription());
		dialog.setVisible(true);

		return !sockets.isEmpty();
	}

	/**
	 * Maps objects to their ids in the same order, the opposite direction of getObjectsById.
	 */
	final ArrayList getIdsByObjects(List objects) {
		ArrayList asd = new ArrayList();
		for (int i = 0; i < objects.size(); i++) {
			asd.add(((ClcObject) objects.get(i)).getId());
		}
		return asd;
	}

	/** Stops the currently running BLAST process */
	public void stopBlastProcess() {
		// Kills the running process and sets the flag that calculate checks after the search to
		// skip no-hit reporting and return empty output.
		tools.killProcess();		
		processKilled = true;
	}

	/**
	 * Returns the index of currently selected query genetic code.
	 * 
	 * @returns the index of currently selected query genetic code.
	 */
	public int getSelectedQueryGeneticCodeIndex() {
		return selectedQueryGeneticCodeIndex;
	}

	/**
	 * Returns the index of currently selected program.
	 * 
	 * @returns the index of currently selected program.
	 */
	public int getSelectedProgramIndex() {
		return selectedProgramIndex;
	}

	/**
	 * Sets index of currently selected program to i.
	 * 
	 * @param i
	 *            index of currently selected program.
	 */
	public void setSelectedProgramIndex(int i) {
		// The index is looked up in the program table that matches the current query type, so
		// sequenceType must already be set and i must fit that table. Any other type leaves the
		// program unchanged.
		selectedProgramIndex = i;
		String currentType = getSequenceType();
		if (currentType.equals(AlphabetTools.DNATYPE) || currentType.equals(AlphabetTools.RNATYPE))
			parameters.setProgram(NCBIBlastDefinitions.DNA_PROGRAM_STRINGS[i].split("")[0]);
		else if (currentType.equals(AlphabetTools.PROTEINTYPE))
			parameters.setProgram(NCBIBlastDefinitions.PROTEIN_PROGRAM_STRINGS[i].split("")[0]);
	}

	/**
	 * Sets the index for the selected query genetic code to i.
	 * 
	 * @param i
	 *            index for the selected query genetic code.
	 */
	public void setSelectedQueryGeneticCodeIndex(int i) {
		selectedQueryGeneticCodeIndex = i;
	}

	public String getSequenceType() {
		return sequenceType;
	}

	/**
	 * Sets the query sequence type.
	 * 
	 * @param sequenceType
	 *            the query sequence type{@linkplain AlphabetTools}.
	 */
	public void setSequenceType(String sequenceType) {
		this.sequenceType = sequenceType;
	}

	/**
	 * Sets the index for the selected database genetic code to i.
	 * 
	 * @param i
	 *            index for the selected database genetic code.
	 */
	public void setSelectedDbGeneticCodeIndex(int i) {
		selectedDbGeneticCodeIndex = i;
	}

	/**
	 * Returns the index of currently selected database genetic code.
	 * 
	 * @returns the index of currently selected database genetic code.
	 */
	public int getSelectedDbGeneticCodeIndex() {
		return selectedDbGeneticCodeIndex;
	}

	@Override
	protected HistoryEntry createBlastParameterHistory() {
		// Creates a history entry and fills it with the current search parameters.
		HistoryEntry parameterHistory = new HistoryEntry(decodedStrings[70]);
		addHistoryInfo(parameterHistory);
		return parameterHistory;
	}

	/**
	 * Adds one entry for each parameter that has a value, in a fixed order. The chosen-database
	 * label is added only when it is not empty, and the filter entry only when the filter contains
	 * 'L'. programModel must exist.
	 */
	public void addHistoryInfo(HistoryEntry parameterHistory) {
		parameterHistory.addParameterEntry(decodedStrings[56], parameters.getProgram());
		if (!((LocalOnTheFlyProgramWizardStepView) programModel.getView()).getChosenSequencesLabel().equals("")) {
			parameterHistory.addParameterEntry(decodedStrings[59], ((LocalOnTheFlyProgramWizardStepView) programModel
					.getView()).getChosenSequencesLabel());
		}
		if (parameters.getGeneticCode() != null)
			parameterHistory.addParameterEntry(decodedStrings[67], parameters.getGeneticCode());
		if (parameters.getDbGeneticCode() != null)
			parameterHistory.addParameterEntry(decodedStrings[69], parameters.getDbGeneticCode());
		if (parameters.getFilter() != null) {

			if (parameters.getFilter().indexOf('L') != -1)
				parameterHistory.addParameterEntry(decodedStrings[64], decodedStrings[68]);
		}
		if (parameters.getLcaseMask() != null) {
			if (parameters.getLcaseMask().equals(""))
				parameterHistory.addParameterEntry(decodedStrings[60], decodedStrings[68]);
		}
		if (parameters.getExpect() != null)
			parameterHistory.addParameterEntry(decodedStrings[58], parameters.getExpect());
		if (parameters.getWordSize() != null)
			parameterHistory.addParameterEntry(decodedStrings[57], parameters.getWordSize());
		if (parameters.getProcessorCount() != null)
			parameterHistory.addParameterEntry(decodedStrings[55], parameters.getProcessorCount());
		if (parameters.getMatrixName() != null)
			parameterHistory.addParameterEntry(decodedStrings[66], parameters.getMatrixName());
		if (parameters.getNuclPenalty() != null)
			parameterHistory.addParameterEntry(decodedStrings[61], parameters.getNuclPenalty());
		if (parameters.getNuclReward() != null)
			parameterHistory.addParameterEntry(decodedStrings[54], parameters.getNuclReward());
		if (parameters.getGapOpenCost() != null)
			parameterHistory.addParameterEntry(decodedStrings[63], parameters.getGapOpenCost());
		if (parameters.getGapExtensionCost() != null)
			parameterHistory.addParameterEntry(decodedStrings[65], parameters.getGapExtensionCost());
		if (parameters.getCommandLineCall() != null)
			parameterHistory.addParameterEntry(decodedStrings[62], parameters.getCommandLineCall());
	}

	/**
	 * Convenience method that provides command line parameters when the user has
	 * changed GUI parameters.
	 */
	public void updateCLP() {
		// When the user supplies a command line, the GUI values are not turned into one.
		if (parameters.useCommandLine())
			return; // CLP overides GUI
		LinkedList paramList = new LinkedList();
		String CLParameters = "";
		// For one program name the matrix is cleared and that program's own gap costs are used;
		// for any other program the nucleotide penalty and reward are cleared, so later steps skip
		// them.
		if (decodedStrings[23].equals(parameters.getProgram())) {
			parameters.setMatrixName(null);
			parameters.setGapOpenCost(parameters.getBlastnOpenCost());
			parameters.setGapExtensionCost(parameters.getBlastnExtensionCost());
		} else {
			parameters.setNuclPenalty(null);
			parameters.setNuclReward(null);
		}

		// The text is built in a fixed order of flags, each followed by its value. Parameters left
		// null are left out, while the filter is always added.
		CLParameters += decodedStrings[45];
		CLParameters += parameters.getProgram();
		paramList.add(decodedStrings[25]);
		paramList.add(parameters.getProgram());
		// If a parameter is not being used, it should be null.
		if (parameters.getWordSize() != null) {
			CLParameters += decodedStrings[33];
			CLParameters += parameters.getWordSize();
			paramList.add(decodedStrings[47]);
			paramList.add(parameters.getWordSize());
		}
		if (parameters.getProcessorCount() != null) {
			CLParameters += decodedStrings[26];
			CLParameters += parameters.getProcessorCount();
			paramList.add(decodedStrings[22]);
			paramList.add(parameters.getProcessorCount());
		}
		if (parameters.getDbGeneticCode() != null) {
			CLParameters += decodedStrings[41];
			CLParameters += parameters.getDbGeneticCode();

			paramList.add(decodedStrings[44]);
			paramList.add(parameters.getDbGeneticCode());
		}
		if (parameters.getGeneticCode() != null) {
			CLParameters += decodedStrings[32];
			CLParameters += parameters.getGeneticCode();
			paramList.add(decodedStrings[40]);
			paramList.add(parameters.getGeneticCode());
		}
		if (parameters.getExpect() != null) {
			CLParameters += decodedStrings[36];
			CLParameters += parameters.getExpect().replaceAll("", decodedStrings[35]);
			paramList.add(decodedStrings[48]);
			paramList.add(parameters.getExpect().replaceAll("", decodedStrings[35]));
		}
		if (parameters.getGapOpenCost() != null) {
			CLParameters += decodedStrings[21];
			CLParameters += parameters.getGapOpenCost();
			paramList.add(decodedStrings[37]);
			paramList.add(parameters.getGapOpenCost());
		}
		if (parameters.getGapExtensionCost() != null) {
			CLParameters += decodedStrings[46];
			CLParameters += parameters.getGapExtensionCost();

			paramList.add(decodedStrings[39]);
			paramList.add(parameters.getGapExtensionCost());
		}
		CLParameters += decodedStrings[30];
		CLParameters += parameters.getFilter();
		paramList.add(decodedStrings[43]);
		paramList.add(parameters.getFilter());

		if (parameters.getLcaseMask() != null) {
			CLParameters += decodedStrings[31];
			CLParameters += parameters.getLcaseMask();

			paramList.add(decodedStrings[29]);
			paramList.add(parameters.getLcaseMask());
		}
		if (parameters.getMatrixName() != null) {
			CLParameters += decodedStrings[28];
			CLParameters += parameters.getMatrixName();

			paramList.add(decodedStrings[24]);
			paramList.add(parameters.getMatrixName());
		}
		if (parameters.getNuclPenalty() != null) {
			CLParameters += decodedStrings[34];
			CLParameters += parameters.getNuclPenalty();
			paramList.add(decodedStrings[27]);
			paramList.add(parameters.getNuclPenalty());
		}
		if (parameters.getNuclReward() != null) {
			CLParameters += decodedStrings[42];
			CLParameters += parameters.getNuclReward();
			paramList.add(decodedStrings[38]);
			paramList.add(parameters.getNuclReward());
		}
		// Only the assembled text is stored, as the custom command line.
		parameters.setCustomCLP(CLParameters);
	}

	protected BlastOutput[] getResult(Sequence[] allSequences, NCBIBlastParameters params, BlastDb blastDatabase) throws Exception {
		// Query and program are stored before the search starts, so getStatusDescription can
		// report them while it runs.
		blastProgram = params.getProgram();
		sequence = allSequences;
		
		return tools.localBlastResultLoop(getManager().getExportPluginManager(), allSequences, params, blastDatabase, leanMode, this);
	}

	/**
	 * Returns the name of this command.
	 * 
	 * @return the command name
	 */
	@Override
	public String getName() {
		return decodedStrings[20] ;
	}

	/**
	 * Empty before any search. With several queries it reports their count, e.g. 3 queries give
	 * the count 3; with one query it reports that query's name.
	 */
	public String getStatusDescription() {
		if (sequence == null)
			return "";
		if (sequence.length > 1)
			return decodedStrings[49] + blastProgram + decodedStrings[52] + sequence.length
					+ decodedStrings[51];
		else
			return decodedStrings[49] + blastProgram + decodedStrings[50] + sequence[0].getName();
	}

	/**
	 * Sets the correct databases to be recently used, depending on nucleotide or
	 * protein
	 * 
	 * @param isNucleotide
	 *            if nucleotide databases
	 */
	public void updateRecentSeqDB(boolean isNucleotide) {
		// Replaces the targets with the stored recent databases of the matching type. A null
		// stored list leaves seqDB unchanged, and ids that no longer resolve are dropped.
		if (isNucleotide) {
			if (recentSeqDBNucleotideCompatible == null)
				return;
			seqDB = getObjectsById(recentSeqDBNucleotideCompatible);
		} else {
			if (recentSeqDBProteinCompatible == null)
				return;
			seqDB = getObjectsById(recentSeqDBProteinCompatible);
		}
	}

	
		/**
		 * Only a one-character input is changed: its character c becomes c ^ 79. Inputs of any
		 * other length come back as their unchanged character array.
		 */
		private static char[] toXorCharArray(String s) {
			char[] result = s.toCharArray();
			if (result.length != 1) {
				return result;
			}
			int i = 0;
			result[i] = (char) (79 ^ result[i]);
			return result;
		}
	

	/** XORs every character with a key that repeats every five characters. */
	private static String decodeChars(char[] data) {
	int i = 0;
	while (i < data.length) {
		int key;
		// The key depends on the position modulo 5, in the order 35, 90, 8, 72, 79; e.g. index 7
		// gives 7 % 5 = 2 and key 8. A one-character string from toXorCharArray gets 79 then 35, a
		// net XOR of 108.
		switch (i % 5) {
		case 0:
			key = 35;
			break;
		case 1:
			key = 90;
			break;
		case 2:
			key = 8;
			break;
		case 3:
			key = 72;
			break;
		default:
			key = 79;
			break;
		}
		// The input array is changed in place, so each call needs its own array.
		data[i] ^= key;
		i++;
	}
	// Interning makes equal results share one String instance.
	return new String(data).intern();
	}
}
