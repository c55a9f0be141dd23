package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcPair;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class TraceDataReaderTools {

    private static final String LABEL = decode("");
    private static final double[] QUALITY_TO_PROBABILITY = tabulateProbabilities();

    // XOR-decodes an embedded string constant.
    private static String decode(String s){
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++){
            int k;
            switch(i % 5){
                case 0:
                    k = 77;
                    break;
                case 1:
                    k = 49;
                    break;
                case 2:
                    k = 28;
                    break;
                case 3:
                    k = 33;
                    break;
                default:
                    k = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }

    private static double[] tabulateProbabilities(){
        double[] table = new double[65];
        for(int i = 0; i < table.length; i++){
            table[i] = (1.0 - Math.pow(10.0, -i /10.0 ) );
        }
        return table;
    }

    /**
     * Prints probability for all possible quality scores
     */
    public static void main(String[] args) {
    	{ boolean b = TraceDataTools.a;
	        for(int i = 0; i < 65; i++){
	            System.out.println(LABEL + QUALITY_TO_PROBABILITY[i]);
	            if(b)break;
	        }
        }
    }

    private TraceDataReaderTools(){
    }

    /**
     * Converts a quality score to a error probability. If the quality score is smaller than zero, it is treated
     * as 0, if it is larger than 64, it is treated as 64.
     *
     * @param qualityScore the quality to convert
     * @return the corresponding error probability.
     */
    public static double toProbability( final int qualityScore){
    	boolean b = TraceDataTools.a;
    	int qs = qualityScore;
    	if(!b){
    	if( qs < 0 ) 
            return 1.0 - QUALITY_TO_PROBABILITY[0];
    	}
    		qs = qualityScore;
    	if (qs >= QUALITY_TO_PROBABILITY.length) {
	    	return 1.0 - QUALITY_TO_PROBABILITY[QUALITY_TO_PROBABILITY.length - 1];
	    }
    	return 1.0 - QUALITY_TO_PROBABILITY[qualityScore];
    }

    /**
     * Converts two bytes to an integer. Most significant byte is first.
     *
     * @param buf    the array from where to pick the bytes.
     * @param offset where to begin, first byte will be at offset, next one at offset+1
     * @return the number.
     */
    public static int bytesToInt16HiSigned(final byte[] buf, final int offset){
        int tmp = 256 * b2i( buf[offset] ) + b2i( buf[offset + 1] );
        if (!TraceDataTools.a) {
        	if (tmp < 32768) {
			return tmp;
		}
        	return tmp - 65536;
        }
        return tmp - 32768;
    }

    /**
     * Converts two bytes to an integer. Most significant byte is last.
     *
     * @param buf    the array from where to pick the bytes.
     * @param offset where to begin, first byte will be at offset, next one at offset+1
     * @return the number.
     */
    public static int bytesToInt16Low(final byte[] buf, final int offset){
        return b2i( buf[offset] ) + 256 * b2i( buf[offset + 1] );
    }

    /**
     * Converts two bytes to an integer. Most significant byte is first.
     *
     * @param buf    the array from where to pick the bytes.
     * @param offset where to begin, first byte will be at offset, next one at offset+1
     * @return the number.
     */
    public static int bytesToInt16Hi(final byte[] buf, final int offset){
        return 256 * b2i( buf[offset] ) + b2i( buf[offset + 1] );
    }


    /**
     * Converts four bytes to an integer. Most significant byte is first.
     *
     * @param buf    the array from where to pick the bytes.
     * @param offset where to begin, first byte will be at offset.
     * @return the number.
     */
    public static int bytesToInt32Hi(final byte[] buf, final int offset){
        return bytesToIntHi( buf[offset], buf[offset + 1], buf[offset + 2],
                             buf[offset + 3] );
    }

    /**
     * Converts four bytes to an integer. Most significant byte is first.
     *
     * @param b0 most significant byte.
     * @param b1 second most significant byte.
     * @param b2 third most significant byte.
     * @param b3 least significant byte.
     * @return the number.
     */
    public static int bytesToIntHi( final byte b0, final byte b1, final byte b2,
            final byte b3 ){
    	int buf;
    	boolean b = TraceDataTools.a;
    	buf = b2i( b3 ) +
                 256 * b2i( b2 ) +
                 b2i( b1 ) * 256 * 256 +
                 b2i( b0 ) * 256 * 256 * 256;
    	if (AbstractClcObject.a)
    			TraceDataTools.a = !b;
    	return buf;
    }

    /**
     * Converts a byte to a character. A single byte is decoded with the platform default charset.
     *
     * @param b the byte.
     * @return the character.
     */
    public static char b2c( byte b ){
        byte[] buf = new byte[1];
        buf[0]=b;
        return (new String(buf)).charAt(0);
    }
    /**
     * Converts a byte to an unsigned integer.
     *
     * @param b the byte.
     * @return the integer.
     */
    public static int b2i( byte b ){
        return 0xff & b;
    }

    /**
     * Loads a file, to a ClcPair.
     *
     * @param buf      the input stream. This can be a FileInputStream, or a ByteArrayInputStream, etc.
     * @param fileName the filename of the input stream.
     * @return A ClcPair if possible, null if not.
     * @throws java.io.FileNotFoundException thrown from the underlying api, if something went wrong accessing the file.
     * @throws java.io.IOException           thrown from the underlying api, if something went wrong accessing the file.
     */
     @Deprecated
    public static ClcPair loadFile(BufferedInputStream buf, String fileName)
        throws FileNotFoundException, IOException {
        Pair p = FactoryManager.getInstance().getTraceDataFactory().loadFile(buf, fileName);
        if (p == null) return null;
        return new ClcPair( p.left(), p.right());
    }


}
