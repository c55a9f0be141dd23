package com.zalvevio.api.clc.io.parser;

import java.io.IOException;

/**
 * Scanner interface for parser tool development.
 */
public interface Scanner {

	/**
	 * Return the next token.
	 * 
	 * @return A token object.
	 * @throws java.io.IOException
	 */
	public Token nextToken() throws IOException;

	/**
	 * Return the next token without iterating.
	 * 
	 * @return A token object.
	 * @throws java.io.IOException
	 */
	public Token peekNextToken() throws IOException;

	/**
	 * Return the next Id token.
	 * 
	 * @return A token object.
	 * @throws java.io.IOException
	 */
	public Token nextIdToken() throws IOException;

	/**
	 * skip to the next line
	 */
	public void skipLine() throws IOException;

	/**
	 * Returns the line number of the current token.
	 * 
	 * @return the line number
	 */
	public int getLineNumber();
}
