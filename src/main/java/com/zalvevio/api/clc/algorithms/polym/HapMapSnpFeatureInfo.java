/*
 * Holds the genotype records for one reference position (reference homozygote, other homozygote
 * and heterozygote) and answers whether observed symbols match them. A record takes part only when
 * its count is above zero, so a freshly constructed instance, whose records start with zero
 * fields, matches nothing. The homozygote check compares one symbol with a record's first symbol,
 * while the heterozygote check accepts its two symbols in either order.
 */
package com.zalvevio.api.clc.algorithms.polym;

public class HapMapSnpFeatureInfo
{

    /**
     * Returns true if the symbol equals the first symbol of either homozygote record with a
     * positive count; second symbols are not consulted here.
     */
    public boolean isHomozygote(byte symbol)
    {
        return referenceHomozygote.count > 0 && symbol == referenceHomozygote.firstSymbol
            || otherHomozygote.count > 0 && symbol == otherHomozygote.firstSymbol;
    }

    public boolean isHeterozygote(byte symbol1, byte symbol2)
    {
        boolean result = false;

        // A heterozygote count of zero or less means no heterozygote is recorded, so no pair can
        // match.
        if(heterozygote.count <= 0)
            return false;

        if(symbol1 == heterozygote.firstSymbol && symbol2 == heterozygote.secondSymbol)
        	result = true;

        // The reverse order is accepted too: with first 'A' and second 'G', both (A, G) and (G, A)
        // return true.
        if(symbol1 == heterozygote.secondSymbol && symbol2 == heterozygote.firstSymbol)
        	result = true;

        return result;
    }

    /**
     * The three records are created here and the fields are final, so callers fill in their
     * contents in place rather than replacing them.
     */
    HapMapSnpFeatureInfo()
    {
        referencePosition = 0;
        referenceHomozygote = new SnpInfo();
        otherHomozygote = new SnpInfo();
        heterozygote = new SnpInfo();
    }

    public int referencePosition;
    public final SnpInfo referenceHomozygote;
    public final SnpInfo otherHomozygote;
    public final SnpInfo heterozygote;

    /**
     * Mutable holder for one genotype record: two symbols, a frequency value and a count, all four
     * of which take part in equals and hashCode.
     */
    public static final class SnpInfo
    {

        public boolean equals(Object obj)
        {
            if(this == obj)
                return true;
            if(!(obj instanceof SnpInfo))
                return false;

            SnpInfo otherSnpSnpInfo = (SnpInfo)obj;

            if(firstSymbol != otherSnpSnpInfo.firstSymbol)
            	return false;
            if(secondSymbol != otherSnpSnpInfo.secondSymbol)
            	return false;
            if(frequencyIn1000 != otherSnpSnpInfo.frequencyIn1000)
            	return false;

            return count == otherSnpSnpInfo.count;
        }

        public int hashCode()
        {
            // Folds the four fields in declaration order with a 31 multiplier starting from 19;
            // with all fields zero the result is 19·31⁴ = 17546899.
            int hashCode = 19;
            hashCode *= 31;
            hashCode += firstSymbol;
            hashCode *= 31;
            hashCode += secondSymbol;
            hashCode *= 31;
            hashCode += frequencyIn1000;
            hashCode *= 31;
            hashCode += count;
            return hashCode;
        }

        public String toString()
        {
            // Joins the four fields in declaration order, with strings[0] before the first field
            // and strings[1] between each following pair.
            return strings[0] + firstSymbol + strings[1] + secondSymbol + strings[1] + frequencyIn1000 + strings[1] + count + "";
        }

        // The string table is stored XOR-encoded with a repeating five-value key.
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                int key;
                switch(i % 5)
                {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            // Interning makes equal decoded strings share one instance.
            return new String(chars).intern();
        }

        public byte firstSymbol;
        public byte secondSymbol;
        public int frequencyIn1000;
        public int count;
        /**
         * Decoded once at class initialization; toString reads index 0 as its prefix and index 1
         * as its separator.
         */
        private static final String strings[] = { decode(""), decode("") };

    }

}
