package com.zalvevio.api.base.util;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.windowsapi.WindowsApiC;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * A class to handle most file operations.
 * <p>
 * Unless otherwise stated all methods in this class throws a
 * NullPointerException if one or more parameters are null.
 */
public final class FileUtil
{
	/**
	 * Characters that are not allowed in a filename.
	 */
	public static char[] illegalFileNameCharacters = {};

	/** The file separator used by the current system. */
	private static final String FILESEPARATOR = fileSeparator(decode(decode("")));

	private static String fileSeparator(String key) {
		return key.length() == 0 ? File.separator : System.getProperty(key);
	}

	/** Counter used to build unique temporary directory names. */
	static int cnt = 1;

	/**
	 * Disallow instatiation.
	 */
	private FileUtil()
	{
		// Do nothing
		super();
	}

	public static boolean isChildOf(File parent, File child)
	{
		boolean r;
		String parentPath = parent.getAbsolutePath() + FILESEPARATOR;
		String childPath = child.getAbsolutePath();
		r = childPath.length() > parentPath.length()
			&& parentPath.equals(childPath.subSequence(0, parentPath.length()));
		return r;
	}

	/**
	 * Returns a path name without spaces for the given filename.
	 * <p>
	 * On Windows the native short path name is used. On other platforms an
	 * external command is run with the filename and a temporary file, and the
	 * path of the temporary file is returned.
	 * <p>
	 * Filenames without spaces are returned unchanged.
	 *
	 * @param filename
	 * @return the name of the legal filename
	 */
	public static String getShortPathName(String filename)
	{
		if (filename.indexOf(' ') != -1)
		{
			if (Platform.getCurrentPlatform() == Platform.WINDOWS)
			{
				try
				{
					System.loadLibrary(strings[23]);
				}
				catch (Error e)
				{
					System.err.println(strings[22]);
					e.printStackTrace();
				}
				return new WindowsApiC().getShortPathName(filename);
			}
			else
			{
				try
				{
					File tmpFile = File.createTempFile(strings[21], strings[20]);
					tmpFile.deleteOnExit();
					Process p = Runtime.getRuntime().exec(new String[] {
							strings[19], strings[17], strings[18], filename, tmpFile.getAbsolutePath() });
					p.waitFor();
					filename = tmpFile.getAbsolutePath();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		return filename;
	}

	/**
	 * Copies all files and subfolders of a directory to another directory.
	 * <p>
	 * If the target directory does not exist then it will be created.
	 *
	 * @param sourceFolder
	 * @param targetFolder
	 * @throws IOException
	 */
	public static void copyDir(File sourceFolder, File targetFolder) throws IOException
	{
		File targetFile;
		if (!targetFolder.exists()) targetFolder.mkdirs();
		File[] files = sourceFolder.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			targetFile = new File(targetFolder, files[i].getName());
			if (files[i].isDirectory())
			{
				copyDir(files[i], targetFile);
			}
			else
			{
				copyFile(files[i], targetFile);
			}
		}
	}

	/**
	 * Copies the source file to the destination. If the destination already
	 * exist it will be overwritten.
	 *
	 * @param source  The source file.
	 * @param destination  The destination file.
	 * @throws IOException  If an I/O error occurs.
	 */
	public static void copyFile(File source, File destination) throws IOException
	{
		FileInputStream fin;
		FileOutputStream fout;
		byte[] buffer = new byte[100 * 1024];
		int read = 0;
		fin = null;
		fout = null;

		try
		{
			fin = new FileInputStream(source);
			fout = new FileOutputStream(destination);
			while ((read = fin.read(buffer)) != -1)
			{
				fout.write(buffer, 0, read);
			}
		}
		finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (fin != null)
			{
				try
				{
					fin.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the source file to the destination. The original is deleted when
	 * the VM exits. If the destination already exist it will be overwritten.
	 *
	 * @param source  The source file.
	 * @param destination  The destination file.
	 * @throws IOException  If an I/O error occurs.
	 */
	public static void moveOnExit(File source, File destination) throws IOException
	{
		copyFile(source, destination);
		source.deleteOnExit();
	}

	/**
	 * Tries to assure cross platform compliance regarding writing property of files
	 *
	 * @param file
	 * @return true if the file is writeable
	 */
	public static boolean canWrite(File file)
	{
		if (file == null) return false;
		if (!file.canWrite())
		{
			if (Platform.getCurrentPlatform() == Platform.WINDOWS)
			{
				// Probe by creating and deleting a temporary file in the directory.
				try
				{
					File tmpFile = File.createTempFile(strings[25], null, file);
					tmpFile.delete();
					return true;
				}
				catch (Exception e)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the total size of a directory.
	 * <p>
	 * This method will sum together the size of all files and
	 * sub-directories automatically.
	 *
	 * @param f The directory to calculate the size of.
	 * @return The combined size of all files and sub-directories in <i>f</i>.
	 * @throws NullPointerException If <i>f</i> is null.
	 */
	public static long size(final File f)
	{
		long ret = 0;
		final File[] files = f.listFiles();
		for (int i = 0; i < files.length; ++i)
		{
			ret += files[i].isDirectory() ? FileUtil.size(files[i])
				: files[i].length();
		}
		return ret;
	}

	/**
	 * Deletes all files and sub-directories in a given directory.
	 * <p>
	 * Sub-directories are emptied recursively before they are deleted.
	 *
	 * @param directory The directory to clean up.
	 * @return False if one or more files or directories wasn't deleted.
	 * @throws NullPointerException If <i>directory</i> is null.
	 */
	public static boolean deleteContents(final File directory)
	{
		boolean deleted = true;
		final File[] files = directory.listFiles();
		if (files == null) return false;
		for (int i = 0; i < files.length; ++i)
		{
			if (files[i].isDirectory())
			{
				deleted = FileUtil.deleteContents(files[i]) && deleted;
			}
			boolean fileDeleted = files[i].delete();
			if (!fileDeleted) System.err.println(strings[0] + files[i].getAbsolutePath());
			deleted = fileDeleted && deleted;
		}
		return deleted;
	}

	/**
	 * Delete contents of given directory and directory itself on VM exit.
	 * @param tempDir
	 */
	public static void deleteDirectoryOnExit(final File tempDir)
	{
		// Registered before its contents, as deleteOnExit works in reverse order.
		tempDir.deleteOnExit();
		deleteContentsOnExit(tempDir);
	}

	/**
	 *
	 * Delete contents of given directory on VM exit.
	 *
	 * @param tempDir
	 */
	public static void deleteContentsOnExit(final File tempDir)
	{
		File[] files = tempDir.listFiles();
		for (int i = 0; i < files.length; ++i)
		{
			files[i].deleteOnExit();
			if (files[i].isDirectory())
			{
				FileUtil.deleteContentsOnExit(files[i]);
			}
		}
	}

	/**
	 * Deletes a directory and all its sub-directories and files.
	 *
	 * @param directory The directory to delete.
	 * @return False if the directory or any of its sub-directories files
	 *  wasn't deleted.
	 * @throws SecurityException If one of the sub-directories or files couldn't
	 *   be deleted due to security restrictions.
	 */
	public static boolean deleteDirectory(final File directory)
	{
		if (directory == null) return true;
		boolean deleted = FileUtil.deleteContents(directory);
		return deleted ? directory.delete() : false;
	}

	/**
	 * Unzips a zip file into a directory.
	 * <p>
	 * Note that if <i>targetDir</i> is a directory that already exists then it
	 * will NOT empty its content before unziping the zipfile in it. so make
	 * sure to do that on before calling this method.
	 *
	 * @param zipFile The zip file which should be unziped.
	 * @param targetDir The directory into which the contents of zip file should be placed.
	 * @throws NullPointerException If one or more parameters are null.
	 */
	public static void openZipFile(final File zipFile, final File targetDir) {
		openZipFile(zipFile, targetDir, false);
	}

	/**
	 * Unzips a zip file into a directory.
	 * <p/>
	 * Note that if <i>targetDir</i> is a directory that already exists then it
	 * will NOT empty its content before unziping the zipfile in it. so make
	 * sure to do that on before calling this method.
	 *
	 * @param zipFile    The zip file which should be unziped.
	 * @param targetDir  The directory into which the contents of zip file should be placed.
	 * @param cleanupOnExit cleanup the unziped files when the VM exits
	 * @throws NullPointerException If one or more parameters are null.
	 */
	public static void openZipFile(final File zipFile, final File targetDir,
								   final boolean cleanupOnExit)
	{
		try
		{
			if (!targetDir.exists()) {
				if (cleanupOnExit) {
					targetDir.deleteOnExit();
				}
				targetDir.mkdirs();
			}
			// Open the ZIP file
			final ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));

			// Get the first entry
			for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry())
			{
				String string = Platform.getFileSeparator();
				File file = resolveEntry(targetDir,
									 entry.getName().replace('\\', string.charAt(0)).replace('/',
																						  string.charAt(0)));
				if (cleanupOnExit) {
					file.deleteOnExit();
				}
				if (!entry.isDirectory())
				{
					streamToFile(zin, file);
				}
			}
			zin.close();
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unpacks tared file
	 *
	 * @param tarFile
	 * @param targetDirectory
	 */
	public static void openTarFile(File tarFile, File targetDirectory)
	{
		try
		{
			if (!targetDirectory.exists())
			{
				targetDirectory.mkdirs();
			}
			URL url = new URL(strings[13] + tarFile.getAbsolutePath());
			BufferedInputStream bis = new BufferedInputStream(url.openStream());
			TarArchiveInputStream tar = new TarArchiveInputStream(bis);
			for (ArchiveEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry())
			{
				String string = Platform.getFileSeparator();
				File file = resolveEntry(targetDirectory,
									 entry.getName().replace('\\', string.charAt(0)).replace('/', string.charAt(0)));
				if (!entry.isDirectory())
				{
					streamToFile(tar, file);
				}
			}
			tar.close();
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Decompress a gzip file
	 *
	 * @param gzipFile
	 * @param targetDirectory
	 * @return the decompressed file, named after the gzip file without its last extension
	 * @throws IOException
	 */
	public static File openGzipFile(File gzipFile, File targetDirectory) throws IOException
	{
		final int BUFFER = 8192;
		if (!targetDirectory.exists())
		{
			targetDirectory.mkdirs();
		}
		FileInputStream in = new FileInputStream(gzipFile);
		GZIPInputStream gzip = new GZIPInputStream(in);
		int len;
		byte[] buffer = new byte[BUFFER];
		String fileName = gzipFile.getName();
		int pos = fileName.lastIndexOf('.');
		if (pos > 0) fileName = fileName.substring(0, pos);
		File targetFile = new File(targetDirectory, fileName);
		FileOutputStream out = new FileOutputStream(targetFile);
		while ((len = gzip.read(buffer, 0, BUFFER)) != -1)
		{
			out.write(buffer, 0, len);
		}
		out.close();
		gzip.close();
		return targetFile;
	}

	/**
	 * Unzips a streamed zip file into a directory.
	 *
	 * @param is The InputStream of the zipfile
	 * @param targetDir The directory into which the contents of zip file should be placed.
	 * @param tagForDeletionOnExit  Indicates if the make the files temporary.
	 * @throws NullPointerException If one or more parameters are null.
	 */
	public static void openZipStream(final InputStream is, final File targetDir,
									 final boolean tagForDeletionOnExit)
	{
		try
		{
			if (!targetDir.exists())
			{
				if (tagForDeletionOnExit)
				{
					targetDir.deleteOnExit();
				}
				targetDir.mkdirs();
			}
			// Open the ZIP stream
			final BufferedInputStream bis = new BufferedInputStream(is);
			final ZipInputStream zin = new ZipInputStream(bis);
			// Get the first entry
			for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry())
			{
				// Create all necessary sub directories.
				final File file = resolveEntry(targetDir, entry.getName());
				if (tagForDeletionOnExit)
				{
					file.deleteOnExit();
				}
				if (entry.isDirectory())
				{
					file.mkdirs();
				}
				else
				{
					streamToFile(zin, file);
				}
			}
			zin.close();
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file for an archive entry, which must lie inside the target directory.
	 */
	private static File resolveEntry(File targetDir, String name) throws IOException
	{
		File file = new File(targetDir, name);
		String base = targetDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix))
		{
			throw new IOException("Entry is outside of the target directory: " + name);
		}
		return file;
	}

	/**
	 * Stream content of one file to another
	 *
	 * @param is
	 * @param file
	 * @throws IOException
	 */
	public static void streamToFile(InputStream is, File file) throws IOException
	{
		if (!file.getParentFile().exists()) {
			file.getParentFile().deleteOnExit();
			file.getParentFile().mkdirs();
		}
		final int BUF = 2 * 1024;
		FileOutputStream fos = new FileOutputStream(file);
		byte[] data = new byte[BUF];
		BufferedOutputStream dest = new BufferedOutputStream(fos, BUF);
		int count;
		while ((count = is.read(data, 0, BUF)) != -1)
		{
			dest.write(data, 0, count);
		}
		dest.flush();
		dest.close();
	}

	/**
	 * Creates a directory with a unique name in a given parent directory.
	 *
	 * @param parentDir
	 *            The parent directory under which there should be a directory
	 *            with the desired name name, if null, the default temp dir will
	 *            be used
	 * @return The path of the folder that was just created.
	 * @throws IOException If no directory could be created.
	 */
	public static synchronized File getTempDir(String parentDir) throws IOException
	{
		File tempDir = null;
		int tries = 0;
		if (parentDir == null) {
			parentDir = System.getProperty(strings[8]);
		}
		while (tempDir == null || !tempDir.exists()) {
			if (tries++ > 100) 	throw new IOException(strings[7]);
			try {
				// Pick the next name that is not taken yet.
				do {
					tempDir = new File(parentDir, strings[6] + FileUtil.cnt++);
				} while (tempDir.exists());
				tempDir.deleteOnExit();
				tempDir.mkdirs();
			} catch (Exception e) {
				//do not process
			}
		}
		return tempDir;
	}

	/**
	 * Creates a directory with a unique name in the systems default temporary
	 * directory.
	 *
	 * @return The path of the folder that was just created.
	 * @throws IOException
	 */
	public static synchronized File getTempDir() throws IOException
	{
		return FileUtil.getTempDir(null);
	}

	/**
	 * Remove trim input name and substitute illegal file name characters with
	 * '_'.
	 *
	 * @param suppliedFileName
	 * @return the cleaned filename
	 */
	public static String removeIllegalCharacters(String suppliedFileName)
	{
		suppliedFileName = suppliedFileName.trim();
		for (int i = 0; i < FileUtil.illegalFileNameCharacters.length; i++)
		{
			suppliedFileName = suppliedFileName.replace(FileUtil.illegalFileNameCharacters[i], '_');
		}
		return suppliedFileName;
	}

	/**
	 * Check supplied file name for illegal characters returning true if
	 * illegal characters are found.
	 *
	 * @param suppliedFileName
	 * @return true if an illegal character is found
	 */
	public static boolean checkForIllegalCharacters(String suppliedFileName)
	{
		for (char illegalFileNameCharacter : FileUtil.illegalFileNameCharacters) {
			if (suppliedFileName.indexOf(illegalFileNameCharacter) >= 0) return true;
		}
		return false;
	}

	/**
	 * Returns the binary contents of a file as an array of primitive bytes.
	 * <p>
	 * One should note that this method is <b>not</b> suited to read files that
	 * are larger then Integer.MAX_VALUE in size. I.e. files larger than
	 * ~2Gb. Should this constraint be broken this method will throw an
	 * IOException informing the caller of this limit.
	 *
	 * @param file - The the file to extract the contents from.
	 * @return the contents of a specific file in a byte array.
	 * @throws IOException If the file content exceeds Integer.MAX_VALUE in
	 *  size or a read error occurred.
	 * @throws FileNotFoundException If <i>file</i> doesn't exist
	 * @throws NullPointerException If <i>file</i> is null.
	 */
	public static byte[] readFileContent(File file) throws IOException
	{
		FileInputStream fin = null;
		try
		{
			fin = new FileInputStream(file);
			long fileSize = file.length();
			if (fileSize > Integer.MAX_VALUE) throw new IOException(strings[10]);

			byte[] buffer = new byte[(int)fileSize];
			int offset = 0;

			// Read the data form disk, not neccesary done in one go
			while (offset < buffer.length)
			{
				int n = fin.read(buffer, offset, buffer.length - offset);

				// If the stream ends early the buffer is not complete; stop
				// reading and report this to the caller below.
				if (n < 0)
				{
					break;
				}
				offset += n;
			}

			if (offset < buffer.length)
			{
				throw new IOException(strings[9] + file.getName());
			}
			return buffer;
		}
		finally
		{
			if (fin != null) fin.close();
		}
	}

	/**
	 * Returns the number of files and directories in a directory including
	 * sub-directories.
	 *
	 * @param dir The directory in question.
	 * @param fileFilter A file filter(may be null) which rejects all containings not accepted.
	 * @return The number of files and subdirs in <i>dir</i>
	 */
	public static int countFiles(File dir, FilenameFilter fileFilter)
	{
		int count = 0;
		File[] files;
		if (fileFilter == null) {
			files = dir.listFiles();
		} else {
			files = dir.listFiles(fileFilter);
		}
		for (int i = 0; i < files.length; ++i)
		{
			++count;
			if (files[i].isDirectory()) count 	+= FileUtil.countFiles(files[i], fileFilter);
		}
		return count;
	}

	/**
	 *	Return the names of all subdirs in a directory.
	 * @param rootDir
	 * @return - an array of directory names (Strings).
	 */
	public static String[] getSubDirs(File rootDir) {
		File[] files = rootDir.listFiles();
		List<String> dirNames = new ArrayList<String>();
		for (int i = 0; i < files.length; ++i)
		{
			boolean isDirectory = files[i].isDirectory();
			if (isDirectory) {
				dirNames.add(files[i].getName());
			}
		}
		return dirNames.toArray(new String[dirNames.size()]);
	}

	/**
	 * Test for locks
	 * @param theFile
	 * @return the acquired lock, or null if the file could not be locked
	 */
	public static FileLock lock(File theFile) {
		FileLock fl = null;
        try {
            RandomAccessFile  lockFile = new RandomAccessFile(theFile, strings[24]);
            fl = lockFile.getChannel().tryLock();
		}
		catch(Exception ex) {} //do not process
		return fl;
	}

	/**
	 * Check the sum of the file
	 * @param file
	 * @return the CRC32 checksum of the file
	 * @throws IOException
	 */
	public static long checkSum(final File file) throws IOException {
		Checksum checksum = new CRC32();

		// Compute CRC32 checksum
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

		byte[] bytes = new byte[1024];
		int len;
		while((len = in.read(bytes)) >= 0)
		{
		    checksum.update(bytes, 0, len);
		}
		in.close();
		return checksum.getValue();
	}

	/**
	 * Get the number of available bytes on the volume containing the given path.
	 *
	 * @param path
	 * @return the number of available bytes
	 * @throws Exception
	 */
	public static long getFreeSpace(String path) throws Exception {
		long l = 0;
		String os = System.getProperty(strings[5]).toLowerCase();
		if (os.startsWith(strings[2])) {
			l = getFreeSpaceOnWindows(path);
		}
		else if (os.startsWith(strings[4]) || os.startsWith(strings[3])) {
			l = getFreeSpaceOnLinux(path);
		}
		else {
			throw new UnsupportedOperationException(strings[1]);
		}
		return l;
	}

	private static long getFreeSpaceOnWindows(String path) throws Exception {
		long l = -1;
		File tempdir = new File(System.getProperty(strings[8]), strings[27]);
		PrintWriter printwriter = new PrintWriter(new FileWriter(tempdir, false));
		printwriter.println(strings[26]+path+"");
		printwriter.close();
		Process process = Runtime.getRuntime().exec(tempdir.getAbsolutePath());
		InputStream inputstream = new BufferedInputStream(process.getInputStream());
		int i;
		StringBuffer sb = new StringBuffer();
		while ((i = inputstream.read()) != -1) {
	        sb.append((char) i);
	    }
		String inputLine = sb.toString();
		inputstream.close();
		StringTokenizer tokens = new StringTokenizer(inputLine, "\n");
		String space = ""; //we want the last token only.
		while (tokens.hasMoreTokens()) {
			space =  tokens.nextToken().trim();
		}
		tokens = new StringTokenizer(space, " ");
		tokens.nextToken();
		tokens.nextToken();
		l = NumberFormat.getIntegerInstance().parse(tokens.nextToken()).longValue();
		if (l==-1) {
			throw new IOException(strings[14]+path+strings[15]);
		}
		return l;
	}

	private static long getFreeSpaceOnLinux(String path) throws Exception {
		long l = -1;
		String df = strings[16]+path;
		Process process = Runtime.getRuntime().exec( df );
		process.waitFor();
		InputStream inputstream = new BufferedInputStream(process.getInputStream());
		int i;
		StringBuffer sb = new StringBuffer();
		while ((i = inputstream.read()) != -1) {
	        sb.append((char) i);
	    }
		String inputLine = sb.toString();
	    inputstream.close();
		StringTokenizer tokens = new StringTokenizer(inputLine, "\n");
		tokens.nextToken();
		if (tokens.hasMoreTokens()) {
			inputLine = tokens.nextToken();
			tokens = new StringTokenizer( inputLine, " ");
			if (tokens.countTokens() >= 4) {
				// skip the first three columns
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				inputLine = tokens.nextToken();
				l = Long.parseLong(inputLine)*512L;
			} else {
				throw new IOException(strings[14]  + path + strings[15]);
			}
		}
		else {
			throw new IOException(strings[14]+path+strings[15]);
		}
		return l;
	}



	/**
	 * Test.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			String tempDir = System.getProperty(strings[8]);
			System.out.println(strings[11]+tempDir+strings[12]+FileUtil.getFreeSpace(tempDir) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static class TemporaryFileManager {
		public final File file;
		private boolean deleted = false;
		private static final String errorPrefix;

		static {
			char[] data = "".toCharArray();
			for (int i = 0; i < data.length; i++) {
				data[i] = (char) (data[i] ^ (i % 5 == 0 ? 96 : i % 5 == 1 ? 108
						: i % 5 == 2 ? 121 : i % 5 == 3 ? 123 : 105));
			}
			errorPrefix = new String(data).intern();
		}

		/**
		 * Manages an existing file.
		 *
		 * @param baseType
		 */
		public TemporaryFileManager(File baseType){
			this.file = baseType;
		}

		public TemporaryFileManager(String prefix, String suffix) throws IOException {
			this.file = File.createTempFile(prefix, suffix);
		}

		public TemporaryFileManager(String prefix, String suffix, File parent) throws IOException {
			this.file = File.createTempFile(prefix, suffix, parent);
		}

		public void delete() {
			if (this.deleted) {
				return;
			}
			this.deleted = true;
			if (!this.file.delete()) {
				System.err.println(errorPrefix+this.file.getAbsolutePath());
				this.file.deleteOnExit();
			}
		}
	}

	/** Encoded string table, decoded once when the class is loaded. */
	private static final String[] strings = getStrings(getStringDecoderStrings());

	private static String[] getStrings(String[] decode)
	{
		String[] result = new String[decode.length];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = decode(decode(decode[i]));
		}
		return result;
	}

	private static String[] getStringDecoderStrings()
	{
		return new String[] {
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", ""
				};
	}

	private static char[] decode(String encoded) {
		char[] arr = encoded.toCharArray();
		final int stringLen = arr.length;

		// Single character strings carry an extra key on their first character.
		if (stringLen == 1) {
			arr[0] ^= 3;
		}
		return arr;
	}

	/**
	 * Decodes the given characters in place.
	 * @param encData
	 * @return string
	 */
	private static String decode(char[] encData) {
		for (int i = 0; i < encData.length; i++) {
			encData[i] = (char) (encData[i] ^ (i % 5 == 0 ? 5 : i % 5 == 1 ? 93
					: i % 5 == 2 ? 12 : 3));
		}
		return new String(encData).intern();
	}
}
