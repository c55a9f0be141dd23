package com.zalvevio.api.progene.algorithms.blast.tools;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.clc.algorithms.blast.BlastPlainTableOutput;
import com.zalvevio.api.clc.algorithms.blast.BlastPlainTableOutputRecord;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastNucleotideDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastProteinDb;
import com.zalvevio.api.clc.util.ClientHttpRequest;
import com.zalvevio.api.clc.util.StreamUtil;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.progene.algorithms.blast.BlastAlgorithm;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

//remoteblast and NCBI xml parsing code 
/**
 * This class provides basic tools for interfacing to the NCBI-Blast2 web-services
 * and for running commandline programs.
 */
public class NCBIBlastTools
{
	/**
	 * Holds the information needed to get/delete a remote
	 * blast query.
	 */
	public static class BlastQueryInfo
	{
		public String rid;
		public String rtoe;
		public long queryTime;
	}

	private static final Logger logger;

	//The string indicating that a result is waiting
	private static final String WAITING;

	private static final String COMMENT_START;

	private static final String COMMENT_END;

	private static final String UNKNOWN;

	private static final String READY;

	private static final String[] STRINGS;

	static
	{
		String[] strings = new String[130];
		WAITING = unmask(toMaskedChars(""));
		COMMENT_START = unmask(toMaskedChars(""));
		COMMENT_END = unmask(toMaskedChars(""));
		UNKNOWN = unmask(toMaskedChars(""));
		READY = unmask(toMaskedChars(""));
		strings[0] = unmask(toMaskedChars(""));
		strings[1] = unmask(toMaskedChars(""));
		strings[2] = unmask(toMaskedChars(""));
		strings[3] = unmask(toMaskedChars(""));
		strings[4] = unmask(toMaskedChars(""));
		strings[5] = unmask(toMaskedChars(""));
		strings[6] = unmask(toMaskedChars(""));
		strings[7] = unmask(toMaskedChars(""));
		strings[8] = unmask(toMaskedChars(""));
		strings[9] = unmask(toMaskedChars(""));
		strings[10] = unmask(toMaskedChars(""));
		strings[11] = unmask(toMaskedChars(""));
		strings[12] = unmask(toMaskedChars(""));
		strings[13] = unmask(toMaskedChars(""));
		strings[14] = unmask(toMaskedChars(""));
		strings[15] = unmask(toMaskedChars(""));
		strings[16] = unmask(toMaskedChars(""));
		strings[17] = unmask(toMaskedChars(""));
		strings[18] = unmask(toMaskedChars(""));
		strings[19] = unmask(toMaskedChars(""));
		strings[20] = unmask(toMaskedChars(""));
		strings[21] = unmask(toMaskedChars(""));
		strings[22] = unmask(toMaskedChars(""));
		strings[23] = unmask(toMaskedChars(""));
		strings[24] = unmask(toMaskedChars(""));
		strings[25] = unmask(toMaskedChars(""));
		strings[26] = unmask(toMaskedChars(""));
		strings[27] = unmask(toMaskedChars(""));
		strings[28] = unmask(toMaskedChars(""));
		strings[29] = unmask(toMaskedChars(""));
		strings[30] = unmask(toMaskedChars(""));
		strings[31] = unmask(toMaskedChars(""));
		strings[32] = unmask(toMaskedChars(""));
		strings[33] = unmask(toMaskedChars(""));
		strings[34] = unmask(toMaskedChars(""));
		strings[35] = unmask(toMaskedChars(""));
		strings[36] = unmask(toMaskedChars(""));
		strings[37] = unmask(toMaskedChars(""));
		strings[38] = unmask(toMaskedChars(""));
		strings[39] = unmask(toMaskedChars(""));
		strings[40] = unmask(toMaskedChars(""));
		strings[41] = unmask(toMaskedChars(""));
		strings[42] = unmask(toMaskedChars(""));
		strings[43] = unmask(toMaskedChars(""));
		strings[44] = unmask(toMaskedChars(""));
		strings[45] = unmask(toMaskedChars(""));
		strings[46] = unmask(toMaskedChars(""));
		strings[47] = unmask(toMaskedChars(""));
		strings[48] = unmask(toMaskedChars(""));
		strings[49] = unmask(toMaskedChars(""));
		strings[50] = unmask(toMaskedChars(""));
		strings[51] = unmask(toMaskedChars(""));
		strings[52] = unmask(toMaskedChars(""));
		strings[53] = unmask(toMaskedChars(""));
		strings[54] = unmask(toMaskedChars(""));
		strings[55] = unmask(toMaskedChars(""));
		strings[56] = unmask(toMaskedChars(""));
		strings[57] = unmask(toMaskedChars(""));
		strings[58] = unmask(toMaskedChars(""));
		strings[59] = unmask(toMaskedChars(""));
		strings[60] = unmask(toMaskedChars(""));
		strings[61] = unmask(toMaskedChars(""));
		strings[62] = unmask(toMaskedChars(""));
		strings[63] = unmask(toMaskedChars(""));
		strings[64] = unmask(toMaskedChars(""));
		strings[65] = unmask(toMaskedChars(""));
		strings[66] = unmask(toMaskedChars(""));
		strings[67] = unmask(toMaskedChars(""));
		strings[68] = unmask(toMaskedChars(""));
		strings[69] = unmask(toMaskedChars(""));
		strings[70] = unmask(toMaskedChars(""));
		strings[71] = unmask(toMaskedChars(""));
		strings[72] = unmask(toMaskedChars(""));
		strings[73] = unmask(toMaskedChars(""));
		strings[74] = unmask(toMaskedChars(""));
		strings[75] = unmask(toMaskedChars(""));
		strings[76] = unmask(toMaskedChars(""));
		strings[77] = unmask(toMaskedChars(""));
		strings[78] = unmask(toMaskedChars(""));
		strings[79] = unmask(toMaskedChars(""));
		strings[80] = unmask(toMaskedChars(""));
		strings[81] = unmask(toMaskedChars(""));
		strings[82] = unmask(toMaskedChars(""));
		strings[83] = unmask(toMaskedChars(""));
		strings[84] = unmask(toMaskedChars(""));
		strings[85] = unmask(toMaskedChars(""));
		strings[86] = unmask(toMaskedChars(""));
		strings[87] = unmask(toMaskedChars(""));
		strings[88] = unmask(toMaskedChars(""));
		strings[89] = unmask(toMaskedChars(""));
		strings[90] = unmask(toMaskedChars(""));
		strings[91] = unmask(toMaskedChars(""));
		strings[92] = unmask(toMaskedChars(""));
		strings[93] = unmask(toMaskedChars(""));
		strings[94] = unmask(toMaskedChars(""));
		strings[95] = unmask(toMaskedChars(""));
		strings[96] = unmask(toMaskedChars(""));
		strings[97] = unmask(toMaskedChars(""));
		strings[98] = unmask(toMaskedChars(""));
		strings[99] = unmask(toMaskedChars(""));
		strings[100] = unmask(toMaskedChars(""));
		strings[101] = unmask(toMaskedChars(""));
		strings[102] = unmask(toMaskedChars(""));
		strings[103] = unmask(toMaskedChars(""));
		strings[104] = unmask(toMaskedChars(""));
		strings[105] = unmask(toMaskedChars(""));
		strings[106] = unmask(toMaskedChars(""));
		strings[107] = unmask(toMaskedChars(""));
		strings[108] = unmask(toMaskedChars(""));
		strings[109] = unmask(toMaskedChars(""));
		strings[110] = unmask(toMaskedChars(""));
		strings[111] = unmask(toMaskedChars(""));
		strings[112] = unmask(toMaskedChars(""));
		strings[113] = unmask(toMaskedChars(""));
		strings[114] = unmask(toMaskedChars(""));
		strings[115] = unmask(toMaskedChars(""));
		strings[116] = unmask(toMaskedChars(""));
		strings[117] = unmask(toMaskedChars(""));
		strings[118] = unmask(toMaskedChars(""));
		strings[119] = unmask(toMaskedChars(""));
		strings[120] = unmask(toMaskedChars(""));
		strings[121] = unmask(toMaskedChars(""));
		strings[122] = unmask(toMaskedChars(""));
		strings[123] = unmask(toMaskedChars(""));
		strings[124] = unmask(toMaskedChars(""));
		strings[125] = unmask(toMaskedChars(""));
		strings[126] = unmask(toMaskedChars(""));
		strings[127] = unmask(toMaskedChars(""));
		strings[128] = unmask(toMaskedChars(""));
		strings[129] = unmask(toMaskedChars(""));
		STRINGS = strings;
		logger = Logger.getLogger(unmask(toMaskedChars("")));
	}

	StringBuffer errorOutputStream = new StringBuffer();
	private boolean suspend = false;

	protected Process process;
	protected boolean processKilled = false;
	//Time in seconds between checks for new results.

	private long currentWait;
	private PreferenceManager prefManager;

	public NCBIBlastTools(PreferenceManager prefManager)
	{
		this.prefManager = prefManager;
	}

	public void setStoppable(boolean stoppable)
	{
		suspend = stoppable;
	}

	/**
	 * This method is called to retrieve a query result from the NCBI-Blast2 web-service.<br/>
	 * <br/>
	 * To use this method you have to first use the <code>putBlastQuery()</code> to initialize
	 * a query on the NCBI-Blast2 web-server. The <code>putBlastQuery()</code> returns a BlastQueryInfo that you
	 * have to pass as a parameter to the <code>blastResultLoop</code> method.<br/>
	 * <br/>
	 * This method asks the NCBI-Blast2 web-server to retrieve the query result, and if successful,
	 * a BlastOutput object is returned.
	 *
	 * @param info an object containing an RID referring a query on the NCBI-Blast2 web-server and
	 * the RTOE (expected time in seconds for the query to be parsed)
	 * @param doNotParse not used
	 * @return a BlastOutput object containing the result of the query, or null if stopped
	 * @exception InterruptedException if the thread is interrupted while sleeping
	 * @exception IOException if the BLASTResult could not be retrieved
	 * @exception ParserConfigurationException if the XML parser could not be created
	 */
	public BlastOutput blastResultLoop(BlastQueryInfo info, boolean doNotParse)
		throws InterruptedException, IOException, ParserConfigurationException, SAXException, BlastException
	{

		BlastOutput temp = null;
		long currentTime = new Date().getTime();
		long waitTime = 0;
		String status = null;
		//Wait for rtoe seconds before asking for the result for the first time.
		status = info.rtoe;
		if (!status.equals(""))
		{
			Thread.sleep(Math.max(new Integer(info.rtoe).intValue(), 0) * 1000L);
		}
		status = WAITING;

		//This is the loop that tries to retrieve the blast output at the NCBI-Blast2 web-server.
		while (WAITING.equals(status))
		{
			if (suspend)
			{
				return null;
			}
			InputStream inputStream = getBlastResultAsXML(info.rid);
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			bis.mark(5);
			byte[] b = new byte[5];
			bis.read(b);
			bis.reset();
			String actualContent = new String(b);

			if (actualContent.equals(STRINGS[59]))
			{
				status = READY;
				BlastOutput[] result = parseBlastResult(bis, info.rid);
				if (result != null && result.length > 0)
				{
					bis.close();
					inputStream.close();
					return result[0];
				}
				else
				{
					throw new BlastException(STRINGS[61] + info.rid);
				}
			}
			else if (actualContent.equals(STRINGS[51]))
			{
				status = readResultStatus(bis);
				if (UNKNOWN.equals(status))
				{
					bis.close();
					inputStream.close();
					if (info.rid == null || info.rid.length() == 0)
					{
						throw new BlastException(STRINGS[56]);
					}
					else
					{
						throw new BlastException(STRINGS[55] + info.rid);
					}
				}
				else if (WAITING.equals(status))
				{
					waitTime = nextWait(currentTime, waitTime);
					Thread.sleep(waitTime);

				}
				else
				{
					bis.close();
					inputStream.close();
					throw new BlastException(STRINGS[60] + actualContent + STRINGS[48] + status + "", status);
				}
			}
			else if (actualContent.equals(STRINGS[58]))
			{
				status = readResultStatus(bis);
				if (READY.equals(status))
				{
					throw new BlastException(STRINGS[50]);
				}
				else
				{
					bis.close();
					inputStream.close();
					throw new BlastException(STRINGS[60] + actualContent + STRINGS[48] + status + "", status);
				}
			}
			else
			{
				String result = StreamUtil.stream2String(bis).replaceAll(STRINGS[54], "");
				if ("".equals(result.replaceAll(STRINGS[52], "")))
				{
					result = STRINGS[57];
				}
				bis.close();
				inputStream.close();
				throw new BlastException(STRINGS[53] + result);
			}
		}
		return temp;
	}

	/**
	 * Writes the given objects to a temporary file for later
	 * use in BLAST searches.
	 *
	 * @param objectsToExport the ClcObjects to export
	 * @return the temporary file
	 */
	public File exportToFastaInput(ClcObject[] objectsToExport) throws IOException
	{
		File tmpInputFile = File.createTempFile(STRINGS[85], STRINGS[86]);
		tmpInputFile.deleteOnExit();
		ExportPluginManager eManager = WorkbenchManager.getSharedInstance().getExportPluginManager();
		ExportPlugin mfExporter = eManager.getExportPlugin(STRINGS[75]);
		try
		{
			mfExporter.doExport(objectsToExport, new BufferedOutputStream(new FileOutputStream(tmpInputFile)));

		}
		catch (IOException ioex)
		{
			if (ioex.getMessage().toLowerCase().indexOf(STRINGS[76]) != -1)
			{
				IOException iox = new IOException(STRINGS[65] + Platform.getLineSeparator() + Platform.getLineSeparator() + STRINGS[71]);
				throw iox;
			}
			else
			{
				ioex.printStackTrace();
			}
		}
		catch (PersistenceException e)
		{
			e.printStackTrace();
		}
		return tmpInputFile;
	}

	/**
	 * Writes the given objects to a temporary file and creates an on-the-fly
	 * BLAST database from it.
	 *
	 * @param objectsToExport the ClcObjects to put in the database
	 */
	public BlastDb createOnTheFlyDatabase(ClcObject[] objectsToExport, boolean nucleotideDbType, boolean retainIds, boolean silent)
		throws IOException, AlgorithmException
	{
		File fastaFile = null;
		BlastDb database = null;
		File tmpInputFile = File.createTempFile(STRINGS[85], STRINGS[86]);
		String outputDir = System.getProperty(STRINGS[84]);
		tmpInputFile.deleteOnExit();
		return createOnTheFlyDatabase(objectsToExport, tmpInputFile, outputDir, nucleotideDbType, retainIds, silent);

	}

	/**
	 * Writes the given objects to a file and creates an on-the-fly
	 * BLAST database from it.
	 *
	 * @param objectsToExport the ClcObjects to put in the database
	 * @param tmpInputFile the file the objects are written to
	 * @param outputDir The output directory for the database files
	 * @return the database, or null if the database program could not be found
	 */
	public BlastDb createOnTheFlyDatabase(ClcObject[] objectsToExport, File tmpInputFile, String outputDir, boolean nucleotideDbType, boolean retainIds, boolean silent)
		throws IOException, AlgorithmException
	{
		LinkedList<String> panCall = new LinkedList<String>();

		String execPath = null;
		String inputFile = null;
		String dbType = null;
		BlastDb database = null;
		ExportPluginManager eManager = WorkbenchManager.getSharedInstance().getExportPluginManager();
		ExportPlugin mfExporter = eManager.getExportPlugin(STRINGS[75]);

		//Write data contained in objectsToExport to tmpInputFile
		try
		{
			mfExporter.doExport(objectsToExport, new BufferedOutputStream(new FileOutputStream(tmpInputFile)));
		}
		catch (IOException ioex)
		{
			if (ioex.getMessage().toLowerCase().indexOf(STRINGS[76]) != -1)
			{
				IOException iox = new IOException(STRINGS[65] + Platform.getLineSeparator() + Platform.getLineSeparator() + STRINGS[71]);
				throw iox;
			}
			else
			{
				ioex.printStackTrace();
			}

		}
		catch (PersistenceException e)
		{
			e.printStackTrace();
		}
		File execFile = getExecFile(STRINGS[68], silent);
		if (execFile == null)
		{
			return null;
		}

		execPath = FileUtil.getShortPathName(execFile.getAbsolutePath());
		inputFile = FileUtil.getShortPathName(tmpInputFile.getAbsolutePath());
		outputDir = FileUtil.getShortPathName(outputDir);

		panCall.add(execPath);

		panCall.add(STRINGS[69]);
		panCall.add(inputFile);
		String name = String.valueOf(new Date().getTime());

		panCall.add(STRINGS[72]);
		panCall.add(outputDir + Platform.getFileSeparator() + STRINGS[66] + name);
		panCall.add(STRINGS[63]);
		dbType = nucleotideDbType ? "" : "";
		panCall.add(dbType);
		if (retainIds)
		{
			panCall.add(STRINGS[62]);
			panCall.add("");
		}

		//Run the database program
		Process process = null;
		try
		{
			process = Runtime.getRuntime().exec(panCall.toArray(new String[0]));
		}
		catch (IOException e)
		{
			if (e.getMessage().indexOf(STRINGS[74]) != -1)
			{
				throw new AlgorithmException(STRINGS[70] + execFile.getAbsolutePath() + STRINGS[67] + e.getMessage());
			}
			else if (e.getMessage().toLowerCase().indexOf(STRINGS[76]) != -1)
			{
				if (process != null)
				{
					process.destroy();
				}
				IOException iox = new IOException(STRINGS[65] + Platform.getLineSeparator() + Platform.getLineSeparator() + STRINGS[71]);
				throw iox;
			}
			else
			{
				//unknown error
				e.printStackTrace();
			}
		}

		String output = null;
		try
		{
			output = loopProcess(process);
		}
		catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		if (!output.equals(""))
		{
			throw new AlgorithmException(STRINGS[73] + output);
		}
		if (nucleotideDbType)
		{
			database = new BlastNucleotideDb(STRINGS[64], STRINGS[66] + name, outputDir);
		}
		else
		{
			database = new BlastProteinDb(STRINGS[64], STRINGS[66] + name, outputDir);
		}
		return database;
	}

	/*
	 * Reads the error output of the process. Returns it, or an empty string if there was none.
	 */
	private String loopProcess(Process process) throws InterruptedException
	{
		boolean restart = true;
		String output = "";

		StringBuffer out = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(process.getErrorStream());

		while (restart)
		{
			try
			{
				if (isr.ready())
				{
					int read = isr.read();
					while (read != -1)
					{
						out.append((char) read);
						read = isr.read();
					}
					output = out.toString();
					isr.close();
					return output;
				}
				else if (isr.read() == -1)
				{
					isr.close();
					return "";
				}
			}
			catch (IOException ioE)
			{
				ioE.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Runs the local BLAST program from the commandline and returns
	 * the result in table format.
	 * If the output of the program is not recognized an empty result is returned.
	 *
	 * @param blastFastaQueryFile fastafile containing the query for Blast.
	 * @param closeQueryFile if true the program output is written to a temporary file
	 * and read from there
	 * @param deleteOnCancel if true, and closeQueryFile is true, the temporary output file is deleted
	 * @param silent if true no message dialogs are shown
	 *
	 * @return the Blast result
	 *
	 * @throws BlastException
	 */
	public BlastPlainTableOutput getLocalBlastTableOutput(File blastFastaQueryFile, boolean closeQueryFile, boolean deleteOnCancel, NCBIBlastParameters parameters, BlastDb database, boolean silent)
		throws InterruptedException, IOException, ParserConfigurationException, BlastException
	{
		//Load platform specific version of blast.
		File blastInfo = getExecFile(STRINGS[100], silent);
		if (blastInfo == null)
		{
			//this can happen if the program file does not exist.
			return new BlastPlainTableOutput();
		}
		String execPath = FileUtil.getShortPathName(blastInfo.getAbsolutePath());

		LinkedList<String> blastCall = new LinkedList<String>();

		//build the call from the fixed arguments and the custom parameter strings
		blastCall.addFirst(execPath);
		blastCall.add(STRINGS[91]);
		//Add database (required)
		blastCall.add(database.getFullPath());
		//Query file (required)
		blastCall.add(STRINGS[69]);
		blastCall.add(blastFastaQueryFile.getAbsolutePath());
		blastCall.add(STRINGS[93]);

		blastCall.add("");

		//We separate the custom call parameters based on whitespace
		String[] parts = parameters.getCustomCLP().replaceAll(STRINGS[92], "").split(" ");
		for (int j = 0; j < parts.length; j++)
		{
			if (!parts[j].equals(""))
			{
				blastCall.add(parts[j]);
			}
		}

		//we add the command-line invocation to the parameters
		parameters.setCommandLineCall(blastCall.toString().replaceAll("", "").replaceAll(STRINGS[92], ""));
		System.out.println(blastCall.toString().replaceAll("", ""));
		String environment = STRINGS[89] + ProgramInfo.getProductHomeDir() + STRINGS[98] + Platform.getFileSeparator() + STRINGS[40] + Platform.getFileSeparator() + STRINGS[102] + Platform.getFileSeparator();

		process = Runtime.getRuntime().exec(blastCall.toArray(new String[0]), new String[]
				{
					environment
				});

		String errorMsg = null;
		BufferedInputStream bis;
		InputStream stdin = process.getInputStream();
		InputStream stderr = process.getErrorStream();
		InputStream result = null;
		File resultMessageFile = null;

		if (closeQueryFile)
		{

			resultMessageFile = File.createTempFile(STRINGS[94], STRINGS[99]);
			resultMessageFile.deleteOnExit();
			writeInputStreamToFile(stdin, stderr, resultMessageFile.getAbsolutePath());
			if (WorkbenchManager.DEBUGMODE)
			{
				System.out.println(STRINGS[97] + resultMessageFile);
			}
			bis = new BufferedInputStream(new FileInputStream(resultMessageFile));
		}
		else
		{
			bis = new BufferedInputStream(stdin);
			result = new BufferedInputStream(stderr);
		}

		int exitVal = Integer.MAX_VALUE;
		String exStr = null;
		byte[] exceptionMsg = null;
		if (Platform.isLinux())
		{
			exStr = STRINGS[88];
		}
		else if (Platform.isMacOSX())
		{
			exStr = STRINGS[96];
		}
		else if (Platform.isWindows())
		{
			exStr = STRINGS[103];
		}
		exceptionMsg = exStr.getBytes();

		bis.mark(exceptionMsg.length);
		do
		{

			try
			{
				exitVal = process.exitValue();
				if (exitVal != 0)
				{
					System.err.println(STRINGS[95] + exitVal);
					String strLine;
					BufferedReader br = new BufferedReader(new InputStreamReader(result));
					while ((strLine = br.readLine()) != null)
					{
						// Print the content on the console
						System.err.println(strLine);
					}
					break;
				}
			}
			catch (IllegalThreadStateException e)
			{
				//the process is still running
			}
			if (bis.available() > 0)
			{
				bis.read(exceptionMsg);
				bis.reset();
				break;
			}
			if (stderr.available() > 0)
			{
				break;
			}
			if (exitVal == 0)
			{
				break;
			}
			Thread.sleep(50);
		}
		while (true);

		String message = new String(exceptionMsg);
		//Read output from Blast.
		if (message.indexOf(STRINGS[101]) != -1)
		{
			stderr.close();
			BlastPlainTableOutput output = parseTableOutputBlastResult(bis);
			stdin.close();
			if (!silent)
			{
				if (errorOutputStream.length() > 0)
				{
					ClcMessages.showInformation(WorkbenchManager.getSharedInstance().getCurrentMainFrame(), STRINGS[87] + Platform.getLineSeparator() + Platform.getLineSeparator() + errorOutputStream.toString(), STRINGS[90]);
				}
			}
			if (closeQueryFile && deleteOnCancel)
			{
				resultMessageFile.delete();
			}
			return output;
		}
		else
		{
			if (closeQueryFile && deleteOnCancel)
			{
				resultMessageFile.delete();
			}
		}
		return new BlastPlainTableOutput();
	}

	private BlastPlainTableOutput parseTableOutputBlastResult(BufferedInputStream bis) throws IOException
	{
		String programMarker = STRINGS[46];
		String altProgramMarker = STRINGS[49];
		String queryMarker = STRINGS[44];
		String databaseMarker = STRINGS[47];
		String fieldsMarker = STRINGS[45];
		BlastPlainTableOutput blastOutput = new BlastPlainTableOutput();
		BufferedReader in = new BufferedReader(new InputStreamReader(bis));
		String value = null;
		BlastPlainTableOutputRecord record = null;
		ArrayList<String[]> contents = null;
		int internalIncreasingId = 0;
		while ((value = in.readLine()) != null)
		{
			if (value.startsWith(""))
			{
				if (value.indexOf(programMarker) != -1 || value.indexOf(altProgramMarker) != -1)
				{
					if (record != null)
					{
						record.setContents(contents);
						blastOutput.add(record);
						internalIncreasingId++;
					}
					record = new BlastPlainTableOutputRecord();
					contents = new ArrayList<String[]>();
					record.setBlastProgram(value.substring(2));
				}
				else if ((value.indexOf(queryMarker)) != -1)
				{
					record.setQuerySequenceDesc((value.substring(value.indexOf(queryMarker) + queryMarker.length() + 1)));
				}
				else if ((value.indexOf(databaseMarker)) != -1)
				{
					record.setBlastTargetDb(value.substring(value.indexOf(databaseMarker) + databaseMarker.length() + 1));
				}
				else if ((value.indexOf(fieldsMarker)) != -1)
				{
					String fieldsWithLabels = value.substring(value.indexOf(fieldsMarker) + fieldsMarker.length() + 1);
					record.setFieldsDesc(fieldsWithLabels.split(STRINGS[48]));
				}
			}
			else
			{
				String[] val = value.split("\t");
				contents.add(val);
				blastOutput.addRecordIndex(val[1], internalIncreasingId);
			}
		}

		record.setContents(contents);
		blastOutput.add(record);

		return blastOutput;
	}

	/**
	 * Exports the query objects to a temporary file and runs the local BLAST program
	 * on it, see the File version of this method.
	 *
	 * @param exportManager not used; the shared export plugin manager is used
	 * @param queryObjects the objects to export for use in BLAST searches.
	 *
	 * @exception IOException is thrown from the exportToFastaInput method if something
	 * is wrong there.
	 * @return the Blast result
	 * @throws BlastException
	 */
	public BlastPlainTableOutput getLocalBlastTableOutput(ExportPluginManager exportManager, ClcObject[] queryObjects, NCBIBlastParameters parameters, BlastDb database, boolean silent)
		throws InterruptedException, IOException, ParserConfigurationException, BlastException
	{
		File fastaFile = exportToFastaInput(queryObjects);
		return getLocalBlastTableOutput(fastaFile, true, true, parameters, database, silent);
	}

	/**
	 * Exports the query objects to a temporary file and runs the local BLAST program
	 * on it, see the File version of this method.
	 *
	 * @param exportManager not used; the shared export plugin manager is used
	 * @param queryObjects the objects to export for use in BLAST searches.
	 *
	 * @exception IOException is thrown from the exportToFastaInput method if something
	 * is wrong there.
	 * @return the Blast result
	 * @throws BlastException
	 */
	public BlastOutput[] localBlastResultLoop(ExportPluginManager exportManager, ClcObject[] queryObjects, NCBIBlastParameters parameters, BlastDb database, boolean silent, BlastAlgorithm algo)
		throws InterruptedException, IOException, ParserConfigurationException, SAXException, BlastException
	{
		File fastaFile = exportToFastaInput(queryObjects);
		return localBlastResultLoop(fastaFile, false, parameters, database, silent, algo);
	}

	/**
	 * Runs the local BLAST program from the commandline and parses
	 * the result. If the run failed, a BlastException is thrown or an empty result is returned.
	 * The program output is written to a temporary file.
	 *
	 * @param fastaFile fastafile containing the query for Blast.
	 * @param closeQueryFile if true the temporary output file is deleted afterwards
	 * @param silent if true no message dialogs are shown
	 * @param algo not used
	 *
	 * @return the Blast result
	 * @throws BlastException
	 */
	public BlastOutput[] localBlastResultLoop(File fastaFile, boolean closeQueryFile, NCBIBlastParameters parameters, BlastDb database, boolean silent, BlastAlgorithm algo)
		throws InterruptedException, IOException, ParserConfigurationException, SAXException, BlastException
	{

		//Load platform specific version of blast.
		File blastInfo = getExecFile(STRINGS[100], silent);

		if (blastInfo == null)
		{
			//this can happen if the program file does not exist.
			return new BlastOutput[0];
		}
		String execPath = FileUtil.getShortPathName(blastInfo.getAbsolutePath());

		LinkedList<String> blastCall = new LinkedList<String>();

		//build the call from the fixed arguments and the custom parameter strings
		blastCall.addFirst(execPath);
		blastCall.add(STRINGS[91]);
		//Add database (required)
		blastCall.add(database.getFullPath());
		//Query file (required)
		blastCall.add(STRINGS[69]);
		blastCall.add(fastaFile.getAbsolutePath());
		blastCall.add(STRINGS[93]);
		blastCall.add("");

		//We separate the custom call parameters based on whitespace
		String[] parts = parameters.getCustomCLP().replaceAll(STRINGS[92], "").split(" ");
		for (int j = 0; j < parts.length; j++)
		{
			if (!parts[j].equals(""))
			{
				blastCall.add(parts[j]);
			}
		}

		//we add the command-line invocation to the parameters
		parameters.setCommandLineCall(blastCall.toString().replaceAll("", "").replaceAll(STRINGS[92], ""));
		System.out.println(blastCall.toString().replaceAll("", ""));
		String environment = STRINGS[89] + ProgramInfo.getProductHomeDir() + STRINGS[98] + Platform.getFileSeparator() + STRINGS[40] + Platform.getFileSeparator() + STRINGS[102] + Platform.getFileSeparator();

		process = Runtime.getRuntime().exec(blastCall.toArray(new String[0]), new String[]
				{
					environment
				});

		BufferedInputStream bis;
		InputStream stdin = process.getInputStream();
		InputStream stderr = process.getErrorStream();
		File tmpOutputFile = File.createTempFile(STRINGS[94], STRINGS[106]);
		tmpOutputFile.deleteOnExit();
		writeInputStreamToFile(stdin, stderr, tmpOutputFile.getAbsolutePath());
		bis = new BufferedInputStream(new FileInputStream(tmpOutputFile));

		byte[] exceptionMsg = STRINGS[104].getBytes();

		bis.mark(5);
		int exitVal = 0;
		while (true)
		{
			try
			{
				exitVal = process.exitValue();
				if (exitVal != 0)
				{
					break;
				}
			}
			catch (IllegalThreadStateException e)
			{
				//the process is still running
			}
			if (bis.available() > 0)
			{
				bis.read(exceptionMsg);
				bis.reset();
				break;
			}
			if (stderr.available() > 0)
			{
				break;
			}
			Thread.sleep(50);
		}

		String message = new String(exceptionMsg);
		//Read output file from Blast.
		BlastOutput blastOutput[] = null;
		if (STRINGS[59].equals(message))
		{
			stderr.close();
			blastOutput = parseBlastResult(bis, STRINGS[107]);
			bis.close();
			stdin.close();
			if (!silent)
			{
				if (errorOutputStream.length() > 0)
				{
					ClcMessages.showInformation(WorkbenchManager.getSharedInstance().getCurrentMainFrame(), STRINGS[87] + Platform.getLineSeparator() + Platform.getLineSeparator() + errorOutputStream.toString(), STRINGS[90]);
				}
			}
			if (closeQueryFile)
			{
				tmpOutputFile.delete();
			}

			return blastOutput;
		}
		else
		{
			String errorMsg = StreamUtil.stream2String(stderr, bis).replaceAll(STRINGS[54], "");
			if ("".equals(errorMsg.replaceAll(STRINGS[52], "")))
			{
				if (errorOutputStream.length() == 0)
				{
					errorMsg = STRINGS[105] + Platform.getLineSeparator() + Platform.getLineSeparator() + blastCall.toString().replaceAll("", "");

					stderr.close();
					bis.close();
					stdin.close();
					if (closeQueryFile)
					{
						tmpOutputFile.delete();
					}
					throw new BlastException(STRINGS[53] + errorMsg);
				}
			}
		}
		if (!silent && errorOutputStream.length() > 0)
		{
			ClcMessages.showInformation(WorkbenchManager.getSharedInstance().getCurrentMainFrame(), STRINGS[87] + Platform.getLineSeparator() + Platform.getLineSeparator() + errorOutputStream.toString(), STRINGS[90]);
			stderr.close();
			bis.close();
			stdin.close();
			if (closeQueryFile)
			{
				tmpOutputFile.delete();
			}
			return new BlastOutput[0];
		}
		if (closeQueryFile)
		{
			tmpOutputFile.delete();
		}
		return new BlastOutput[0];
	}

	/**
	 * This method writes the output of a process to a specific file and collects
	 * its error output in errorOutputStream.
	 *
	 * @param stdin the InputStream from the process
	 * @param stderr the errorInputStream from the process.
	 * @param outputFileName the name of the file to output to.
	 * @throws IOException if we are not able to write the input streams to the file.
	 * @throws InterruptedException if we are interrupted while polling inputstreams.
	 */
	private void writeInputStreamToFile(InputStream stdin, InputStream stderr, String outputFileName) throws IOException, InterruptedException
	{
		try
		{
			File f = new File(outputFileName);
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			OutputStream erros = new OutputStream()
			{
				@Override
				public void write(int i) throws IOException
				{
					errorOutputStream.append((char) (byte) i);
				}
			};
			StreamUtil.concurrentRedirectStreams(stdin, stderr, fos, erros);
			erros.close();
		}
		catch (FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
		}
		catch (IOException e)
		{
			if (e.getMessage().toLowerCase().indexOf(STRINGS[76]) != -1)
			{
				killProcess();
				IOException iox = new IOException(STRINGS[65] + Platform.getLineSeparator() + Platform.getLineSeparator() + STRINGS[71] + Platform.getLineSeparator() + Platform.getLineSeparator() + STRINGS[110] + System.getProperty(STRINGS[84]));
				throw iox;
			}
			else
			{
				e.printStackTrace();
			}
		}
	}

	/*
	 * Returns the time in ms to wait before the next request for a result.
	 */
	private long nextWait(long currentTime, long waitTime)
	{
		return currentWait * 1000L;
	}

	/**
	 * Submits a search to the NCBI-Blast2 service. The search criteria are taken from the
	 * given parameters and passed as http-parameters.
	 *
	 * @return a BlastQueryInfo object containing the RID as well as the RTOE for a remote blast
	 * search.
	 *
	 * @exception IOException If a problem with the connection appears.
	 */
	public BlastQueryInfo putBlastQuery(NCBIBlastParameters params)
		throws IOException
	{
		String url = (String) ((HashMap<?, ?>) prefManager.getPluginById(STRINGS[29]).getPreferences()).get(STRINGS[3]);
		StringBuffer urlAddress = new StringBuffer(url + STRINGS[10]);
		if (params.getAutoFormat() != null && !params.getAutoFormat().equals(""))
		{
			urlAddress.append(STRINGS[5] + params.getAutoFormat());
		}
		if (params.getCompositionBasedStatistics() != null && !params.getCompositionBasedStatistics().equals(""))
		{
			urlAddress.append(STRINGS[30] + params.getCompositionBasedStatistics());
		}
		if (params.getDatabase() != null && !params.getDatabase().equals(""))
		{
			urlAddress.append(STRINGS[33] + substituteChars(params.getDatabase()));
		}
		if (params.getDbGeneticCode() != null && !params.getDbGeneticCode().equals(""))
		{
			urlAddress.append(STRINGS[8] + params.getDbGeneticCode());
		}
		if (params.getEndpoints() != null && !params.getEndpoints().equals(""))
		{
			urlAddress.append(STRINGS[9] + params.getEndpoints());
		}
		if (params.getEntrezQuery() != null && !params.getEntrezQuery().equals(""))
		{
			urlAddress.append(STRINGS[11] + substituteChars(params.getEntrezQuery()));
		}

		if (params.getExpect() != null && !params.getExpect().equals(""))
		{
			urlAddress.append(STRINGS[21] + params.getExpect().replaceAll("", STRINGS[4]));
		}
		if (params.getFilter() != null && !params.getFilter().equals(""))
		{
			urlAddress.append(STRINGS[17] + params.getFilter());
		}
		if (params.getGapcosts() != null && !params.getGapcosts().equals(""))
		{
			urlAddress.append(STRINGS[27] + substituteChars(params.getGapcosts()));
		}
		if (params.getGeneticCode() != null && !params.getGeneticCode().equals(""))
		{
			urlAddress.append(STRINGS[34] + params.getGeneticCode());
		}
		if (params.getHitlistSize() != null && !params.getHitlistSize().equals(""))
		{
			urlAddress.append(STRINGS[23] + params.getHitlistSize());
		}
		if (params.getIThresh() != null && !params.getIThresh().equals(""))
		{
			urlAddress.append(STRINGS[24] + params.getIThresh());
		}

		if (params.getLayout() != null && !params.getLayout().equals(""))
		{
			urlAddress.append(STRINGS[16] + params.getLayout());
		}
		if (params.getLcaseMask() != null && !params.getLcaseMask().equals(""))
		{
			urlAddress.append(STRINGS[1] + params.getLcaseMask());
		}
		if (params.getMatrixName() != null && !params.getMatrixName().equals(""))
		{
			urlAddress.append(STRINGS[0] + params.getMatrixName());
		}
		if (params.getNuclPenalty() != null && !params.getNuclPenalty().equals(""))
		{
			urlAddress.append(STRINGS[35] + params.getNuclPenalty());
		}
		if (params.getNuclReward() != null && !params.getNuclReward().equals(""))
		{
			urlAddress.append(STRINGS[28] + params.getNuclReward());
		}
		if (params.getOtherAdvanced() != null && !params.getOtherAdvanced().equals(""))
		{
			urlAddress.append(STRINGS[20] + substituteChars(params.getOtherAdvanced()));
		}
		if (params.getPercIdent() != null && !params.getPercIdent().equals(""))
		{
			urlAddress.append(STRINGS[26] + params.getPercIdent());
		}
		if (params.getPhiPattern() != null && !params.getPhiPattern().equals(""))
		{
			urlAddress.append(STRINGS[19] + params.getPhiPattern());
		}
		if (params.getProgram() != null && !params.getProgram().equals(""))
		{
			urlAddress.append(STRINGS[7] + params.getProgram());
		}

		if (params.getQueryFile() != null && params.getQueryFile().equals(""))
		{
			urlAddress.append(STRINGS[6] + params.getQueryFile());
		}
		if (params.getQueryBelieveDefline() != null && !params.getQueryBelieveDefline().equals(""))
		{
			urlAddress.append(STRINGS[13] + params.getQueryBelieveDefline());
		}
		if (params.getQueryFrom() != null && !params.getQueryFrom().equals(""))
		{
			urlAddress.append(STRINGS[15] + params.getQueryFrom());
		}
		if (params.getQueryTo() != null && !params.getQueryTo().equals(""))
		{
			urlAddress.append(STRINGS[32] + params.getQueryTo());
		}
		if (params.getSearchspEff() != null && !params.getSearchspEff().equals(""))
		{
			urlAddress.append(STRINGS[2] + params.getSearchspEff());
		}

		if (params.getPutService() != null && !params.getPutService().equals(""))
		{
			urlAddress.append(STRINGS[12] + params.getPutService());
		}
		if (params.getThreshold() != null && !params.getThreshold().equals(""))
		{
			urlAddress.append(STRINGS[31] + params.getThreshold());
		}
		if (params.getUngappedAlignment() != null && !params.getUngappedAlignment().equals(""))
		{
			urlAddress.append(STRINGS[14] + params.getUngappedAlignment());
		}
		if (params.getWordSize() != null && !params.getWordSize().equals(""))
		{
			urlAddress.append(STRINGS[25] + params.getWordSize());
		}

		urlAddress.append(STRINGS[18]);

		System.out.println(STRINGS[22] + urlAddress);
		ClientHttpRequest conn = new ClientHttpRequest(urlAddress.toString());

		//We use a special method in order to upload the queries.
		conn.setParameter(STRINGS[36], params.getQuery());

		InputStream is = conn.post();

		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		int value = -1;
		StringBuffer inString = new StringBuffer();
		while ((value = in.read()) != -1)
		{
			inString.append((char) value);
		}
		is.close();
		String answer = inString.toString();

		BlastQueryInfo responseInfo = new BlastQueryInfo();

		int index = answer.indexOf(STRINGS[38]);
		responseInfo.rid = answer.substring(index + 6, answer.indexOf('\n', index + 6));

		index = answer.indexOf(STRINGS[37]);
		responseInfo.rtoe = answer.substring(index + 7, answer.indexOf('\n', index + 7));

		responseInfo.queryTime = new Date().getTime();
		try
		{
			currentWait = Long.parseLong(responseInfo.rtoe);
		}
		catch (NumberFormatException nfe)
		{
			currentWait = 10;
		}
		return responseInfo;
	}

	/*
	* This method replaces spaces for use in url parameters.
	*/
	private String substituteChars(String value)
	{
		value = value.replaceAll(" ", STRINGS[115]);
		return value;
	}

	/**
	 * Returns an InputStream delivering the latest result associated with a given RID from
	 * the CGI. The outputformat is XML.
	 *
	 * @param RID the id associated with the result
	 * @return an InputStream delivering the latest result for the query
	 *
	 * @exception IOException if something goes wrong.
	 */
	public InputStream getBlastResultAsXML(String RID)
		throws IOException
	{
		String url = (String) ((HashMap<?, ?>) prefManager.getPluginById(STRINGS[29]).getPreferences()).get(STRINGS[3]);
		url = url + STRINGS[41] + RID;
		System.out.println(STRINGS[42] + url);
		return new URL(url).openStream();
	}

	/**
	 * Returns an InputStream delivering the latest result associated with a given RID from
	 * the CGI. The outputformat is Text.
	 *
	 * @param RID the id associated with the result
	 * @return an InputStream delivering the latest result for the query
	 * @exception IOException if something goes wrong.
	 */
	public InputStream getBlastResultAsText(String RID)
		throws IOException
	{
		String url = (String) ((HashMap<?, ?>) prefManager.getPluginById(STRINGS[29]).getPreferences()).get(STRINGS[3]);
		url = url + STRINGS[109] + RID;

		return new URL(url).openStream();
	}

	/**
	 * Reads the status value enclosed between COMMENT_START and COMMENT_END.
	 */
	protected String readResultStatus(InputStream in)
		throws IOException
	{
		StringBuffer buffer = new StringBuffer();
		int b;
		while (buffer.indexOf(COMMENT_END) < 0 && (b = in.read()) != -1)
			buffer.append((char) b);
		int start = buffer.indexOf(COMMENT_START) + COMMENT_START.length();
		int end = buffer.length() - COMMENT_END.length();
		if (start <= -1 || end <= -1)
		{
			return buffer.toString();
		}
		String value = buffer.substring(start, end).trim();
		return value.substring(value.indexOf(STRINGS[39]) + STRINGS[39].length(), value.length()).trim();
	}

	/**
	 * Parser for the XML result.
	 *
	 * @param panResultXML must be in the xml format as returned by the NCBI website for a Blast query
	 * @param title is the title for the blast query, used in the description of the results.
	 */
	public BlastOutput[] parseBlastResult(InputStream panResultXML, String title, boolean createAnnotation, BlastAlgorithm blastAlgorithm)
		throws ParserConfigurationException, SAXException, IOException
	{
		BlastOutput[] result = null;

		SAXParserFactory factory = SAXParserFactory.newInstance();
		InputStreamReader in = new InputStreamReader(panResultXML, STRINGS[114]);
		InputSource source = new InputSource(in);
		factory.setValidating(false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		BlastXMLHandler handler = new BlastXMLHandler(title, createAnnotation, blastAlgorithm);

		try
		{
			parser.parse(source, handler);
		}
		catch (Exception e)
		{
			if (!processKilled && !createAnnotation)
			{
				//There was a problem parsing the file. Write report to support
				ClcMessages.showError(null, STRINGS[112], STRINGS[111], e, BugSubmission.CLC_URL);
			}
		}
		result = handler.getObjects();

		if (result != null)
		{
			for (int i = 0; i < result.length; i++)
			{
				result[i].setDescription(STRINGS[113] + title);
			}
		}
		return result;
	}

	/**
	 * Convenience method to call parseBlastResult with the 4 parameter version.
	 *
	 * See parseBlastResult
	 */
	public BlastOutput[] parseBlastResult(InputStream panResultXML, String title)
		throws ParserConfigurationException, SAXException, IOException
	{
		return parseBlastResult(panResultXML, title, false, null);
	}

	/**
	 * Makes an Http-request to the NCBI
	 * server to delete the result with the given RID.
	 *
	 * @return an InputStream delivering the response of the server
	 *
	 * @exception IOException if something goes wrong.
	 */
	public InputStream deleteBlastResult(String RID)
		throws IOException
	{
		String url = (String) ((HashMap<?, ?>) prefManager.getPluginById(STRINGS[29]).getPreferences()).get(STRINGS[3]);
		url = url + STRINGS[108] + RID;
		return new URL(url).openStream();
	}

	/**
	 * Fetches information regarding available databases for
	 * remote BLAST searches.
	 *
	 * @return an inputStream denoting the database page
	 * @exception IOException if there is a problem connecting to the website
	 */
	public InputStream getBlastInfo()
		throws IOException
	{

		String url2 = (String) ((HashMap<?, ?>) prefManager.getPluginById(STRINGS[29]).getPreferences()).get(STRINGS[3]);

		url2 = url2 + STRINGS[43];
		return new URL(url2).openStream();
	}

	/**
	 * Gets a file pointing to the given platform specific program.
	 *
	 * @return the File or null if something was wrong.
	 */
	public static File getExecFile(String applicationFileNameNoFileExtension, boolean silent)
	{
		return getExecFile(applicationFileNameNoFileExtension, STRINGS[40], silent);
	}

	/**
	 * Gets a file pointing to the given platform specific program.
	 *
	 * @return the File or null if something was wrong.
	 */
	public static File getExecFile(String applicationFileNameNoFileExtension, String subDir, boolean silent)
	{

		//Choose the file name suffix for the current platform
		String filePath = ProgramInfo.getProductHomeDir();
		String exeFileName = "";
		if (Platform.getCurrentPlatform() == Platform.WINDOWS)
		{
			exeFileName = STRINGS[127];
		}
		else if (Platform.getCurrentPlatform() == Platform.LINUX)
		{
			exeFileName = STRINGS[116];
		}
		else if (Platform.getCurrentPlatform() == Platform.MAC)
		{
			exeFileName = STRINGS[129];
		}
		String execFileLocation = filePath + STRINGS[121] + applicationFileNameNoFileExtension + exeFileName;
		File blastInfo = new File(execFileLocation);
		if (!blastInfo.exists())
		{
			//Fall back to the location in subDir.
			blastInfo = new File(STRINGS[118] + subDir + STRINGS[121] + applicationFileNameNoFileExtension + exeFileName);

			//If this version does not exist either then we give an error message and return null
			if (!blastInfo.exists())
			{
				blastInfo = null;
				if (!silent)
				{
					if (applicationFileNameNoFileExtension.equals(STRINGS[100]))
					{
						ClcMessages.showError(null, STRINGS[128], STRINGS[126] + System.getProperty(STRINGS[119]) + System.getProperty(STRINGS[119]) + STRINGS[124] + applicationFileNameNoFileExtension + exeFileName + STRINGS[123], new Dimension(360, 260));
					}
					else if (applicationFileNameNoFileExtension.equals(STRINGS[68]))
					{
						ClcMessages.showError(null, STRINGS[125], STRINGS[120] + System.getProperty(STRINGS[119]) + System.getProperty(STRINGS[119]) + STRINGS[124] + applicationFileNameNoFileExtension + exeFileName + STRINGS[123], new Dimension(360, 260));
					}
					else
					{
						ClcMessages.showError(null, STRINGS[117], STRINGS[122] + System.getProperty(STRINGS[119]) + System.getProperty(STRINGS[119]) + STRINGS[124] + applicationFileNameNoFileExtension + exeFileName + STRINGS[123], new Dimension(360, 260));
					}
				}
				return null;
			}
		}
		return blastInfo;
	}

	public void killProcess()
	{
		if ((process != null))
		{
			process.destroy();
			processKilled = true;
		}
	}

	public PreferenceManager getPrefManager()
	{
		return prefManager;

	}

	public BlastDb createAliasDb(List<BlastDb> databasesForAliasDb, boolean nucl)
		throws IOException
	{
		File tempFile = null;
		if (nucl)
		{
			tempFile = File.createTempFile(STRINGS[82], STRINGS[79]);
		}
		else
		{
			tempFile = File.createTempFile(STRINGS[82], STRINGS[81]);
		}
		tempFile.deleteOnExit();
		StringBuffer inputString = null;
		StringBuffer dbs = new StringBuffer();
		Iterator<BlastDb> iterator = databasesForAliasDb.iterator();
		while (iterator.hasNext())
		{
			BlastDb db = iterator.next();
			dbs.append(db.getDbName() + " ");
		}
		if (inputString == null)
		{
			inputString = new StringBuffer();
		}
		inputString.append("" + Platform.getLineSeparator());
		inputString.append(STRINGS[80] + Platform.getLineSeparator());
		inputString.append("" + Platform.getLineSeparator());
		inputString.append("" + Platform.getLineSeparator());
		inputString.append(STRINGS[78] + Platform.getLineSeparator());
		inputString.append("" + Platform.getLineSeparator());
		inputString.append(STRINGS[83] + dbs.toString() + Platform.getLineSeparator());
		FileWriter fr = new FileWriter(tempFile);
		fr.write(inputString.toString());
		fr.close();
		BlastDb dataBase = null;
		if (nucl)
		{
			dataBase = new BlastNucleotideDb(STRINGS[77], tempFile.getName().replaceAll(STRINGS[79], ""), System.getProperty(STRINGS[84]));
		}
		else
		{
			dataBase = new BlastProteinDb(STRINGS[77], tempFile.getName().replaceAll(STRINGS[81], ""), System.getProperty(STRINGS[84]));
		}
		return dataBase;
	}

	/*
	 * First step of decoding a stored string: single characters get an extra mask.
	 */
	private static char[] toMaskedChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x34;
		}
		return chars;
	}

	/*
	 * Second step of decoding a stored string: every character is masked by its position.
	 */
	private static String unmask(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
