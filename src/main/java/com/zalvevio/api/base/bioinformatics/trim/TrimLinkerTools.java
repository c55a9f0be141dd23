/*
 * Gives access to one shared implementation of an abstract factory for TrimLinker objects, which
 * creates, derives, serializes and deserializes linkers. The concrete class is named by a string
 * built in the static block. That class is loaded by reflection when this class initializes and is
 * held in a static field that getInstance returns.
 */
package com.zalvevio.api.base.bioinformatics.trim;

public abstract class TrimLinkerTools {
    static private final String modName = "";
    static private final String implementationClassName;
    static {
        // Each character is XORed with one of five fixed values picked by its index modulo 5, and
        // the result is the class name loaded below.
        char[] modChars = modName.toCharArray();
        for(int i = 0; i < modChars.length; i++) {
            switch(i%0x5) {
                case 0x1: modChars[i] ^= 0x55; break;
                case 0x0: modChars[i] ^= 0x47; break;
                case 0x3: modChars[i] ^= 0x66; break;
                case 0x2: modChars[i] ^= 0x58; break;
                default: modChars[i] ^= 0x4e;
            }
        }
        implementationClassName = new String(modChars).intern();
    }


    

    /**
     * Static initializers run in textual order, so this line must stay after the block above. If
     * it were placed earlier, Class.forName would receive a null name and throw a
     * NullPointerException that is not caught.
     */
    private static final TrimLinkerTools instance = createInstance();
    private static TrimLinkerTools createInstance() {
        try {
        	Class<?> instanceClass = Class.forName(implementationClassName);
        	// newInstance needs an accessible no-argument constructor. If the loaded class is not
        	// a TrimLinkerTools, the cast throws an uncaught ClassCastException, which fails
        	// initialization of this class.
        	return (TrimLinkerTools)instanceClass.newInstance();
        } catch (InstantiationException e) {
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
        	e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // This is reached only after one of the three caught exceptions, and getInstance then
        // returns null for the lifetime of the class.
        return null;
    }
    
    
    public static TrimLinkerTools getInstance(){ return instance; }    
    
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker deserializeFromString(java.lang.String serialization); 
    public abstract java.lang.String serializeToString(com.zalvevio.api.base.bioinformatics.trim.TrimLinker linker);
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker(java.lang.String id, java.lang.String linkerSequence, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimStrand strand, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimAction trimAction);   
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker(java.lang.String id, java.lang.String linkerSequence, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimStrand strand, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimAction trimAction, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimAlignScores scores);   
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker(java.lang.String id, java.lang.String linkerSequence, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimStrand strand, com.zalvevio.api.base.bioinformatics.trim.TrimLinker.TrimAction trimAction, int mixedFront, int mixedEnd, int errorFront, int errorEnd);   
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker();   
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker(com.zalvevio.api.base.bioinformatics.trim.TrimLinker parent, java.lang.String newName);   
    public abstract com.zalvevio.api.base.bioinformatics.trim.TrimLinker createLinker(com.zalvevio.api.base.bioinformatics.trim.TrimLinker parent, byte[] residues);   

}
