package com.zalvevio.api.clc.io.parser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Buffers a BufferedReader.
 */
public class ClcBufferedReader {
	private BufferedReader br;
	private int currentLineNum = 1;
	private String peek = null;

	public ClcBufferedReader(Reader reader) {
		br = new BufferedReader(reader);
	}

	/**
	 * Read a single text line. Line terminator chars is discarded.
	 * 
	 * @return A string containing the content of the line, not including the
	 *         line terminator, or null if no more lines.
	 * @throws java.io.IOException
	 */
	public String readLine() throws IOException {
		String toReturn = null;
		if (peek != null) {
			toReturn = peek;
			peek = null;
		} else {
			toReturn = br.readLine();
		}
		currentLineNum++;
		return toReturn;
	}

	/**
	 * Returns the next line in the reader without using it.
	 * 
	 * @return A string containing the content of the line, not including the
	 *         line terminator, or null if no more lines.
	 * @throws java.io.IOException
	 */
	public String peekLine() throws IOException {
		if (peek != null)
			return peek;
		peek = br.readLine();
		return peek;
	}
       
        public int getCurrentLineNum(){
            return currentLineNum;
        }
	
	public void close() throws IOException{
		br.close();
	}

        private static final char[] STRING_KEY = {91, 19, 120, 106, 32};
        private static final String[] strings = {
            decode(""),
            decode(""),
        };

        /**
         * Reverses the XOR encoding of the embedded strings.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= STRING_KEY[i % STRING_KEY.length];
            }
            return new String(chars).intern();
        }

        public static void main(String[] args){
		try {
			ClcBufferedReader cbr = new ClcBufferedReader(new FileReader(strings[0]));
                        System.out.println(cbr.getCurrentLineNum());
			System.out.println(cbr.peekLine());
                        System.out.println(cbr.getCurrentLineNum());
			System.out.println(cbr.peekLine());
                        System.out.println(cbr.getCurrentLineNum());
			System.out.println(cbr.readLine());
                        System.out.println(cbr.getCurrentLineNum());
                        System.out.println(strings[1]);
			System.out.println(cbr.readLine());
                        System.out.println(cbr.getCurrentLineNum());
                        System.out.println(strings[1]);
			System.out.println(cbr.readLine());
                        System.out.println(cbr.getCurrentLineNum());
                        System.out.println(strings[1]);
			System.out.println(cbr.peekLine());
                        System.out.println(cbr.getCurrentLineNum());
			System.out.println(cbr.peekLine());
                        System.out.println(cbr.getCurrentLineNum());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
