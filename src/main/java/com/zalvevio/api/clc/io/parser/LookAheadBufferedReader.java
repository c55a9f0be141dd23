package com.zalvevio.api.clc.io.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * BufferedReader with a look ahead.
 */
public class LookAheadBufferedReader extends BufferedReader {

	private String lookAheadLine;

	/**
	 * Constructor with default buffer size.
	 * 
	 * @param in
	 *            Instance of a reader, used for reading the incoming data.
	 * @throws java.io.IOException
	 */
	public LookAheadBufferedReader(Reader in) throws IOException {
		super(in);
		lookAheadLine = super.readLine();
	}

	/**
	 * Constructor.
	 * 
	 * @param in
	 *            Instance of a reader, used for reading the incoming data.
	 * @param sz
	 *            Buffer size around the incoming data.
	 * @throws java.io.IOException
	 */
	public LookAheadBufferedReader(Reader in, int sz) throws IOException {
		super(in, sz);
		lookAheadLine = super.readLine();
	}

	@Override
	public String readLine() throws IOException {
		String currentLine = lookAheadLine;
		lookAheadLine = super.readLine();
		return currentLine;
	}

	/**
	 * method allowing look ahead.
	 * 
	 * @return String containing the following line to be consumed.
	 */
	public String getLookAheadLine() {
		return lookAheadLine;
	}
}
