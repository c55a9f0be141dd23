/*
 * Turns an ordered set of Symbol objects into byte indices. The constructor precomputes every
 * table the queries need: a character-to-index lookup, a one-step synonym map, the set of regular
 * residues each symbol can stand for, and optionally complements. After construction only the
 * annotation map changes. Residue sets drive couldBeIdentical, gte, getResidues and getConsensus,
 * and the synonym map drives getSynonym and getResidueIndex. Most queries pass negative indices
 * through as gaps.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SpecialSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The symbols of a sequence type. Symbol indices: first the regular residues ({@link #size()}),
 * then the ambiguous symbols (up to {@link #sizeWithAmbiguous()}), then the derived ones: special
 * and synonymous symbols (up to {@link #sizeFull()}). Index -1 is the gap, '-'; characters that are
 * no symbol also map to -1.
 */
public class Alphabet {

    /**
     * Index of the gap, and of every character or symbol that has no entry; it is also the fill
     * value of the character table.
     */
    public static final byte GAP = -1;

    private final String type;
    private final Symbol[] symbols;
    private final int regularCount;
    private final int ambiguousCount;
    private final byte mostAmbiguous;
    /**
     * ASCII lookup from character to symbol index; characters at or above 128 are never stored.
     */
    private final byte[] charToIndex = new byte[128];
    /**
     * For each index, one flag per regular residue telling which residues the symbol can stand
     * for; getResidueArray hands out clones so callers cannot alter these rows.
     */
    private final boolean[][] residueSets;
    /**
     * For each index, the index one synonym step away; non-synonymous symbols point to themselves,
     * which ends the walk in getSynonym.
     */
    private final byte[] synonymOneStep;
    /**
     * Complement index per symbol, or null when no complement map was given.
     */
    private final byte[] complements;
    private final Map<String, ArrayAnnotationData> annotations = new HashMap<String, ArrayAnnotationData>();

    public Alphabet(String type, List regular, List ambiguous, List derived, Symbol mostAmbiguous) {
        this(type, regular, ambiguous, derived, null, mostAmbiguous);
    }

    public Alphabet(String type, List regular, List ambiguous, List derived, Map complementMap, Symbol mostAmbiguousSymbol) {
        this.type = type;
        List<Symbol> all = new ArrayList<Symbol>();
        for (Object o : regular)
            all.add((Symbol) o);
        for (Object o : ambiguous)
            all.add((Symbol) o);
        for (Object o : derived)
            all.add((Symbol) o);
        // The order of this array fixes the indices: regular first, then ambiguous, then derived,
        // matching the ranges of size(), sizeWithAmbiguous() and sizeFull().
        symbols = all.toArray(new Symbol[all.size()]);
        regularCount = regular.size();
        ambiguousCount = ambiguous.size();
        Arrays.fill(charToIndex, GAP);
        for (int i = 0; i < symbols.length; i++) {
            char c = symbols[i].getCharName();
            // Only the first symbol with a given character claims it, so a regular residue wins
            // over an ambiguous or derived symbol with the same character.
            if (c < 128 && charToIndex[c] == GAP)
                charToIndex[c] = (byte) i;
        }
        // From here on everything uses indexOf, which needs the symbols array filled above; a
        // symbol not in the alphabet gives GAP.
        mostAmbiguous = indexOf(mostAmbiguousSymbol);
        synonymOneStep = new byte[symbols.length];
        for (int i = 0; i < symbols.length; i++)
            synonymOneStep[i] = symbols[i] instanceof SynonymousSymbol ? indexOf(((SynonymousSymbol) symbols[i]).getSynonym()) : (byte) i;
        residueSets = new boolean[symbols.length][];
        for (int i = 0; i < symbols.length; i++)
            residueSets[i] = residuesOf(symbols[i]);
        if (complementMap == null) {
            complements = null;
        } else {
            complements = new byte[symbols.length];
            for (int i = 0; i < symbols.length; i++) {
                Symbol c = (Symbol) complementMap.get(symbols[i]);
                // Symbols without an entry in the map are their own complement.
                complements[i] = c == null ? (byte) i : indexOf(c);
            }
        }
    }

    private byte indexOf(Symbol s) {
        // Matches by identity, not equals, so an equal but distinct Symbol object is not found and
        // yields GAP.
        for (int i = 0; i < symbols.length; i++)
            if (symbols[i] == s)
                return (byte) i;
        return GAP;
    }

    private boolean[] residuesOf(Symbol s) {
        boolean[] set = new boolean[regularCount];
        // Synonymous and special symbols take the set of the symbol they stand for. Ambiguous
        // symbols take the union of their alternatives; for example, alternatives at regular
        // indices 0 and 2 give {true,false,true,false} in a four-residue alphabet.
        if (s instanceof SynonymousSymbol)
            return residuesOf(((SynonymousSymbol) s).getSynonym());
        if (s instanceof SpecialSymbol)
            return residuesOf(((SpecialSymbol) s).getResidue());
        if (s instanceof AmbiguousSymbol) {
            for (Iterator<Symbol> it = ((AmbiguousSymbol) s).getAlternativeIterator(); it.hasNext(); ) {
                boolean[] sub = residuesOf(it.next());
                for (int i = 0; i < set.length; i++)
                    set[i] |= sub[i];
            }
            return set;
        }
        // A plain symbol marks only itself, and only if its index lies among the regular residues;
        // otherwise its set stays all false.
        int i = indexOf(s);
        if (i >= 0 && i < regularCount)
            set[i] = true;
        return set;
    }

    public String getType() {
        return type;
    }

    /** The number of regular residues. */
    public byte size() {
        return (byte) regularCount;
    }

    public int sizeWithAmbiguous() {
        return regularCount + ambiguousCount;
    }

    public int sizeFull() {
        return symbols.length;
    }

    public Symbol getSymbol(byte index) {
        return symbols[index];
    }

    public byte getSymbolIndex(char c) {
        return c < 128 ? charToIndex[c] : GAP;
    }

    public byte[] getSymbolIndices(CharSequence chars) {
        byte[] result = new byte[chars.length()];
        for (int i = 0; i < result.length; i++)
            result[i] = getSymbolIndex(chars.charAt(i));
        return result;
    }

    public byte[] getSymbolIndices(String chars) {
        return getSymbolIndices((CharSequence) chars);
    }

    public byte getMostAmbiguousSymbolIndex() {
        return mostAmbiguous;
    }

    /** The symbol a synonymous symbol stands for, followed to its end; other symbols unchanged. */
    public byte getSynonym(byte index) {
        // Gap and unknown indices are returned unchanged.
        if (index < 0)
            return index;
        byte next = synonymOneStep[index];
        // Follows the one-step table until a symbol maps to itself, so a synonym of a synonym
        // resolves to the final symbol.
        while (next != index) {
            index = next;
            next = synonymOneStep[index];
        }
        return index;
    }

    public Byte getSynonym(Byte index) {
        return Byte.valueOf(getSynonym(index.byteValue()));
    }

    public byte getSynonymOneStep(byte index) {
        return index < 0 ? index : synonymOneStep[index];
    }

    public void resolveSynonyms(byte[] indices) {
        for (int i = 0; i < indices.length; i++)
            indices[i] = getSynonym(indices[i]);
    }

    /** The regular or ambiguous symbol that a symbol is read as (special symbols give their residue). */
    public byte getResidueIndex(byte index) {
        // Gaps, regular and ambiguous symbols already are residues; only derived indices need
        // resolving.
        if (index < 0 || index < sizeWithAmbiguous())
            return index;
        Symbol s = symbols[index];
        if (s instanceof SpecialSymbol)
            return getResidueIndex(indexOf(((SpecialSymbol) s).getResidue()));
        // A synonymous symbol moves one step and is resolved again, so chains through special and
        // synonymous symbols end at a regular or ambiguous index.
        return getResidueIndex(getSynonymOneStep(index));
    }

    public byte getResidueIndex(char c) {
        return getResidueIndex(getSymbolIndex(c));
    }

    public byte getResidueIndex(String charName) {
        // Only single-character names are looked up; null or longer strings give GAP.
        return charName == null || charName.length() != 1 ? GAP : getResidueIndex(charName.charAt(0));
    }

    /** For each regular residue, whether the symbol can stand for it. */
    public boolean[] getResidueArray(byte index) {
        if (index < 0)
            return new boolean[regularCount];
        return residueSets[index].clone();
    }

    /** The regular residues (as Integer indices) the symbol can stand for. */
    public List<Integer> getResidues(byte index) {
        boolean[] set = getResidueArray(index);
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < set.length; i++)
            if (set[i])
                result.add(Integer.valueOf(i));
        return result;
    }

    /** Whether the two symbols can stand for the same residue. */
    public boolean couldBeIdentical(byte a, byte b) {
        // Gaps match only gaps; a symbol and a gap are never identical.
        if (a < 0 || b < 0)
            return a == b;
        boolean[] x = residueSets[a], y = residueSets[b];
        for (int i = 0; i < x.length; i++)
            if (x[i] && y[i])
                return true;
        return false;
    }

    /** Whether symbol a covers every residue that b can stand for. */
    public boolean gte(byte a, byte b) {
        // Gaps again compare only with each other; otherwise a covers b when b's residue set is a
        // subset of a's.
        if (a < 0 || b < 0)
            return a == b;
        boolean[] x = residueSets[a], y = residueSets[b];
        for (int i = 0; i < x.length; i++)
            if (y[i] && !x[i])
                return false;
        return true;
    }

    /** The least ambiguous symbol that covers all the symbols; -1 for none. */
    public byte getConsensus(ByteList list) {
        if (list.size() == 0)
            return GAP;
        // Gaps in the list are skipped; the union collects every residue that any listed symbol
        // may stand for.
        boolean[] union = new boolean[regularCount];
        for (int i = 0; i < list.size(); i++) {
            byte s = list.get(i);
            if (s < 0)
                continue;
            boolean[] set = residueSets[s];
            for (int j = 0; j < union.length; j++)
                union[j] |= set[j];
        }
        byte best = mostAmbiguous;
        int bestCount = Integer.MAX_VALUE;
        // Derived symbols are not candidates. The result is the regular or ambiguous symbol with
        // the fewest residues whose set contains the union, the first one winning ties. If the
        // list holds symbols for residues 0 and 2, each regular residue fails to cover both and
        // the smallest ambiguous set holding both wins. If no candidate covers the union,
        // mostAmbiguous is returned.
        for (int i = 0; i < sizeWithAmbiguous(); i++) {
            boolean[] set = residueSets[i];
            int count = 0;
            boolean covers = true;
            for (int j = 0; j < union.length; j++) {
                if (set[j])
                    count++;
                else if (union[j])
                    covers = false;
            }
            if (covers && count > 0 && count < bestCount) {
                best = (byte) i;
                bestCount = count;
            }
        }
        return best;
    }

    public boolean isComplementable() {
        return complements != null;
    }

    public byte getComplement(byte index) {
        // Without a complement table this returns the index unchanged, whereas complement(byte[])
        // throws.
        if (index < 0 || complements == null)
            return index;
        return complements[index];
    }

    public void complement(byte[] indices) {
        if (complements == null)
            throw new IllegalStateException("Alphabet " + type + " has no complement");
        for (int i = 0; i < indices.length; i++)
            indices[i] = getComplement(indices[i]);
    }

    public char getCharName(byte index) {
        // Out-of-range indices print as '-', like the gap.
        return index < 0 || index >= symbols.length ? '-' : symbols[index].getCharName();
    }

    public char[] getCharNames(byte[] indices) {
        return getCharNames(indices, 0, indices.length);
    }

    /** The characters of the symbols in [from,to). */
    public char[] getCharNames(byte[] indices, int from, int to) {
        // The result has length to - from; entries outside [from,to) are not read.
        char[] result = new char[to - from];
        for (int i = from; i < to; i++)
            result[i - from] = getCharName(indices[i]);
        return result;
    }

    public void setAnnotation(String name, ArrayAnnotationData data) {
        annotations.put(name, data);
    }

    public ArrayAnnotationData getAnnotation(String name) {
        return annotations.get(name);
    }

    public String toString() {
        return type;
    }
}
