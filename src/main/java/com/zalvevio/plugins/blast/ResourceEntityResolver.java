/*
 * Resolves external XML entities for a SAX parser from class-path resources. When the system
 * identifier contains one of three marker strings, the matching resource is opened through this
 * class's class loader and wrapped in an InputSource. The markers are built once in the static
 * initializer. Returning null for an unmatched identifier tells the SAX parser to use its default
 * resolution.
 */
package com.zalvevio.plugins.blast;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class ResourceEntityResolver
implements EntityResolver {
    /**
     * The three marker strings, which serve both as substrings sought in the system identifier and
     * as resource names; filled by the static initializer.
     */
    private static final String[] strings;

    ResourceEntityResolver() {
    }

    /**
     * Only the system identifier, the second argument, is examined; the public identifier plays no
     * part.
     */
    @Override
    public InputSource resolveEntity(String string, String string2) throws SAXException {
        InputStream inputStream;
        boolean bl = Btools.flowFlag;
        ClassLoader classLoader = this.getClass().getClassLoader();
        int index = string2.indexOf(strings[2]);
        // With Btools.flowFlag set, only strings[2] is sought, and a match opens the resource
        // named by strings[0] rather than strings[2].
        if (bl) {
            if (index != -1) {
                inputStream = classLoader.getResourceAsStream(strings[0]);
                return new InputSource(inputStream);
            }
            return null;
        }
        // Checks run in the order strings[2], strings[1], strings[0]. When an identifier contains
        // more than one marker, the first match in that order wins.
        if (index != -1) {
            inputStream = classLoader.getResourceAsStream(strings[2]);
            return new InputSource(inputStream);
        }
        if (string2.indexOf(strings[1]) != -1) {
            inputStream = classLoader.getResourceAsStream(strings[1]);
            return new InputSource(inputStream);
        }
        if (string2.indexOf(strings[0]) != -1) {
            inputStream = classLoader.getResourceAsStream(strings[0]);
            return new InputSource(inputStream);
        }
        return null;
    }

    // Decode the XOR-masked strings
    static {
        // Each of the three entries is built by XOR-ing every character of a character array with
        // a key that cycles through five values by position (index mod 5), then interning the
        // result.
        String[] stringArray = new String[3];
        char[] cArray = "".toCharArray();
        int n2 = 0;
        do {
            int n6;
            // Example: position 7 gives 7 mod 5 = 2, so that character is XOR-ed with 78.
            switch (n2 % 5) {
                case 0: {
                    n6 = 35;
                    break;
                }
                case 1: {
                    n6 = 79;
                    break;
                }
                case 2: {
                    n6 = 78;
                    break;
                }
                case 3: {
                    n6 = 55;
                    break;
                }
                default: {
                    n6 = 47;
                }
            }
            cArray[n2] = (char)(cArray[n2] ^ n6);
        } while (++n2 < cArray.length);
        stringArray[0] = new String(cArray).intern();
        cArray = "".toCharArray();
        n2 = 0;
        do {
            int n9;
            switch (n2 % 5) {
                case 0: {
                    n9 = 35;
                    break;
                }
                case 1: {
                    n9 = 79;
                    break;
                }
                case 2: {
                    n9 = 78;
                    break;
                }
                case 3: {
                    n9 = 55;
                    break;
                }
                default: {
                    n9 = 47;
                }
            }
            cArray[n2] = (char)(cArray[n2] ^ n9);
        } while (++n2 < cArray.length);
        stringArray[1] = new String(cArray).intern();
        cArray = "".toCharArray();
        n2 = 0;
        do {
            int n14;
            switch (n2 % 5) {
                case 0: {
                    n14 = 35;
                    break;
                }
                case 1: {
                    n14 = 79;
                    break;
                }
                case 2: {
                    n14 = 78;
                    break;
                }
                case 3: {
                    n14 = 55;
                    break;
                }
                default: {
                    n14 = 47;
                }
            }
            cArray[n2] = (char)(cArray[n2] ^ n14);
        } while (++n2 < cArray.length);
        stringArray[2] = new String(cArray).intern();
        // The array is published to the static field only after all three entries are built.
        strings = stringArray;
    }
}
