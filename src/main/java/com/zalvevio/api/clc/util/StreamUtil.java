/*
 * Static helpers that move data out of input streams on background threads: one prints or saves
 * lines, one collects text into a string, and one copies raw bytes to an output stream. Each
 * worker thread stores an IOException's message in a public field instead of throwing. The
 * blocking helpers start the worker, join it, then close the streams and rethrow when that message
 * is non-empty. writeStream and printStream return the started thread without waiting.
 */
package com.zalvevio.api.clc.util;

import com.zalvevio.api.base.tools.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;

public final class StreamUtil {

	private static final String truncationMarker = "".intern();

	private StreamUtil() {
	}

	/**
	 * Reads the stream line by line and prints each line after the prefix. When a file was given,
	 * it writes each line there instead, followed by the platform line separator.
	 */
	private static class StreamPrinter extends Thread {
		InputStream is;
		String type;
		private FileOutputStream fOut;

		public StreamPrinter(InputStream is, String type) {
			this.is = is;
			this.type = type.equals("") ? "" : type + "";
		}


		public StreamPrinter(InputStream is, File writeOutFile) {
			this(is, "");
			try {
				// If the file can't be opened, fOut stays null and run falls back to printing.
				fOut = new FileOutputStream(writeOutFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}

		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					if (fOut == null)
						System.out.println(type + line);
					else
						fOut.write((line + Platform.getLineSeparator()).getBytes());
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				// Only the file output is closed; the input stream is left open for the caller.
				if (fOut != null)
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	private static class Stream2String extends Thread {
		private InputStream is;
		private StringBuffer result;

		public String ioExceptionMessage = "";

		public Stream2String(InputStream is) {

			this.is = is;
			result = new StringBuffer();
		}

		public void run() {

			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line + Platform.getLineSeparator());
				}
			} catch (IOException ioe) {
				ioExceptionMessage = ioe.getMessage();
			}

		}

		public String getResult() {
			return result.toString();
		}

	}

	/**
	 * Copies raw bytes in 1 MiB chunks until end of stream; neither stream is closed when the copy
	 * succeeds.
	 */
	private static class ConcurrentStreamWrite extends Thread {
		private InputStream is;
		private OutputStream writeOut;
		public String ioExceptionMessage = "";

		public ConcurrentStreamWrite(InputStream is, OutputStream writeOut) {
			this.is = is;
			this.writeOut = writeOut;
		}

		public void run() {
			try {
				byte[] reserve = new byte[1048576];
				int h = 0;
				while ((h = is.read(reserve)) != -1) {
					writeOut.write(reserve, 0, h);
				}
			} catch (IOException e) {
				ioExceptionMessage = e.getMessage();
			}
		}
	}

	public static Thread writeStream(InputStream is, File writeOutFile) {
		Thread st = new StreamPrinter(is, writeOutFile);
		st.start();
		return st;
	}


	public static Thread printStream(InputStream is, String type) {
		Thread st = new StreamPrinter(is, type);
		st.start();
		return st;
	}


	/**
	 * Wraps a string as a stream whose read returns each char value in turn and -1 at the end,
	 * through a StringReader.
	 */
	public static InputStream getInputStream(final String s) {
		InputStream i = new InputStream() {
			StringReader sr = new StringReader(s);

			public int read() throws IOException
			{
				return sr.read();
			}
		};
		return i;
	}

	public static String stream2String(InputStream is) throws IOException, InterruptedException {
		String result;

		Stream2String s2s = new Stream2String(is);
		s2s.start();
		// join makes the collected text and the error field visible to this thread, and it ensures
		// reading has finished or failed.
		s2s.join();

		if (s2s.ioExceptionMessage.length() > 0) {
			is.close();
			throw new IOException(s2s.ioExceptionMessage);
		}

		result = s2s.getResult();

		return result;

	}

	public static String stream2String(InputStream is1, InputStream is2) throws IOException, InterruptedException {

		Stream2String s2s_1 = new Stream2String(is1);
		Stream2String s2s_2 = new Stream2String(is2);
		s2s_1.start();
		// Both streams are drained in parallel, so neither waits for the other to reach its end.
		s2s_2.start();
		s2s_1.join();
		s2s_2.join();

		// If both reads fail, only the first stream's error is thrown and only is1 is closed.
		if (s2s_1.ioExceptionMessage.length() > 0) {
			is1.close();
			throw new IOException(s2s_1.ioExceptionMessage);
		}
		if (s2s_2.ioExceptionMessage.length() > 0) {
			is2.close();
			throw new IOException(s2s_2.ioExceptionMessage);
		}

		String result_1 = s2s_1.getResult();
		String result_2 = s2s_2.getResult();

		// A 2500-character result keeps characters 0 to 999, with the marker appended.
		if (result_1.length() > 1000) {
			result_1 = result_1.substring(0, 1000) + truncationMarker;
		}
		if (result_2.length() > 1000) {
			result_2 = result_2.substring(0, 1000) + truncationMarker;
		}

		// the second stream's output is used only when the first produced nothing
		if (result_1.length() == 0) {
			return result_2;
		}
		return result_1;
	}

	public static void redirectStream(InputStream isIn, OutputStream isOut) throws IOException, InterruptedException {

		ConcurrentStreamWrite csw = new ConcurrentStreamWrite(isIn, isOut);
		csw.start();
		csw.join();

		if (csw.ioExceptionMessage.length() > 0) {
			isIn.close();
			isOut.close();
			throw new IOException(csw.ioExceptionMessage);
		}

	}

	public static void concurrentRedirectStreams(InputStream isIn_1, InputStream isIn_2, OutputStream isOut_1,
			OutputStream isOut_2) throws IOException, InterruptedException {

		ConcurrentStreamWrite csw_1 = new ConcurrentStreamWrite(isIn_1, isOut_1);
		ConcurrentStreamWrite csw_2 = new ConcurrentStreamWrite(isIn_2, isOut_2);
		csw_1.start();
		csw_2.start();
		// Both copies are awaited before either error is checked, so a failure on the first pair
		// still lets the second pair finish.
		csw_1.join();
		csw_2.join();

		if (csw_1.ioExceptionMessage.length() > 0) {
			isIn_1.close();
			isOut_1.close();
			throw new IOException(csw_1.ioExceptionMessage);
		}
		if (csw_2.ioExceptionMessage.length() > 0) {
			isIn_2.close();
			isOut_2.close();
			throw new IOException(csw_2.ioExceptionMessage);
		}

	}
}
