/*
 * Finds similar sequences and rough alignments through exact word seeds. Every index method fills
 * an array with one list per word code, holding (sequence, start) pairs, where the code comes from
 * a base-alphabetSize rolling hash over the last wordSize symbols; lists far longer than average
 * are then dropped. Window matching scans a query against such an index and scores each indexed
 * sequence by hits that share a diagonal. Pairwise alignment instead crosses two single-sequence
 * indices into (pos1, pos2, code) seeds, filters them, chains them by dynamic programming and
 * turns the chain into Fixpoint blocks. Seed filtering relies on codeMap, which the constructor
 * fills once, and the long loops report progress and honour stop requests.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.datatypes.bioinformatics.alignment.Fixpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class SeedMatcher extends AbstractProgressMeasurable {
    private final int wordSize;
    private final byte alphabetSize;
    /**
     * Equals alphabetSize to the power wordSize, so each word of wordSize in-alphabet symbols has
     * its own slot; 4 symbols and words of 3 give 64.
     */
    private final int tableSize;
    /**
     * Number of query positions whose hit sets collectWindowMatches keeps in its ring buffer; only
     * hits fewer than this many positions apart are paired.
     */
    private final int windowSize = 20;
    private final int origin = 0;
    private final boolean useReverse = true;
    /**
     * Holds one entry per word code: -1 for a low-complexity word (short period or a run of four
     * equal symbols), otherwise the split offset from findSelfOverlap; seeds whose entry is -1 are
     * discarded before chaining.
     */
    private final int[] codeMap;
    /**
     * Weight of the span term in the chaining score; 0 selects the formula without that term.
     */
    private double lengthPenalty;
    
    public SeedMatcher(final Alphabet alphabet, final int wordSize) {
        this(alphabet, wordSize, 0.0);
    }
    
    public SeedMatcher(final Alphabet alphabet, final int wordSize, final double lengthPenalty) {
        super();
        this.alphabetSize = alphabet.size();
        this.wordSize = wordSize;
        int size = 1;
        for (int k = 0; k < wordSize; k++) {
            size *= this.alphabetSize;
        }
        this.tableSize = size;
        this.codeMap = new int[this.tableSize];
        // Runs the complexity check for every possible word up front, so filtering seeds later is
        // a single array lookup.
        for (int hashCode = 0; hashCode < this.tableSize; hashCode++) {
            this.codeMap[hashCode] = findSelfOverlap(hashCode);
        }
        this.lengthPenalty = lengthPenalty;
    }
    
    /**
     * Indexes one sequence as sequence 0 in forward orientation; a slot holds that word's start
     * positions, or null if the word is absent or too frequent.
     */
    public List<DoubleInt>[] buildIndex(final Sequence seq) {
        final List<DoubleInt>[] matchList = (List<DoubleInt>[])new List[this.tableSize];
        addSequenceHits(matchList, seq, 0, false);
        removeOversizedLists(matchList);
        return matchList;
    }
    
    /**
     * Tags each hit with the sequence's position in the list and returns null if a stop is
     * requested midway; progress climbs to 0.8 over the sequences and is set to 1.0 after pruning.
     */
    public List<DoubleInt>[] buildIndexFromSequences(final List<Sequence> seqs, final boolean isReverse) {
        final List<DoubleInt>[] indices = (List<DoubleInt>[])new List[this.tableSize];
        int sequenceCount = 0;
        for (final Sequence seq : seqs) {
            if (shouldStop()) {
                return null;
            }
            addSequenceHits(indices, seq, sequenceCount, isReverse);
            setProgress(0.8 * sequenceCount / seqs.size());
            ++sequenceCount;
        }
        removeOversizedLists(indices);
        setProgress(1.0);
        return indices;
    }
    
    public List<DoubleInt>[] indexAlignment(final Alignment aln) {
        return indexAlignmentWithFlag(aln, true);
    }
    
    /**
     * The flag picks the column consensus rule for addAlignmentHits rather than reversing
     * anything: true needs the non-negative symbols in a column to agree, false needs a strict
     * majority.
     */
    public List<DoubleInt>[] indexAlignmentWithFlag(final Alignment aln, final boolean useReverse) {
        final List<DoubleInt>[] matchLists = (List<DoubleInt>[])new List[this.tableSize];
        addAlignmentHits(matchLists, aln, useReverse);
        removeOversizedLists(matchLists);
        return matchLists;
    }
    
    private void removeOversizedLists(final List<DoubleInt>[] matchLists) {
        int totalSize = 0;
        for (int k = 0; k < matchLists.length; k++) {
            if (matchLists[k] != null) {
                totalSize += matchLists[k].size();
            }
        }
        // words occurring far more often than average are dropped
        final int maxSize = 10 * totalSize / matchLists.length + 10;
        for (int k = 0; k < matchLists.length; ++k) {
            final List<DoubleInt> li = matchLists[k];
            if (li != null && li.size() > maxSize) {
                matchLists[k] = null;
            }
        }
    }
    
    /**
     * Appends a (seqIdx, start) pair for every position where the last wordSize symbols all lie
     * inside the alphabet, creating lists lazily. In reverse mode the reverse iterator is used and
     * each symbol is mapped through its synonym and then its complement, so start positions count
     * along the reversed strand.
     */
    public void addSequenceHits(final List<DoubleInt>[] hits, final Sequence seq, final int seqIdx, final boolean useReverse) {
        int hash = 0;
        int validCount = 0;
        final MovableByteIterator bit;
        if (!useReverse) {
            bit = seq.getResidueIterator();
        }
        else {
            bit = seq.getReverseSymbolIterator();
        }
        final Alphabet alphabet = seq.getAlphabet();
        for (int base = 0; bit.hasNext(); ++base) {
            byte symbol = bit.next();
            if (useReverse) {
                symbol = alphabet.getComplement(alphabet.getSynonym(symbol));
            }
            // rolling hash over the last wordSize symbols
            hash = hash * this.alphabetSize % this.tableSize;
            if (symbol < this.alphabetSize) {
                hash += symbol;
                ++validCount;
            }
            else {
                // An out-of-alphabet symbol adds nothing to the hash but resets the counter, so no
                // word that contains it is recorded until wordSize valid symbols follow.
                validCount = 0;
            }
            if (validCount >= this.wordSize) {
                if (hits[hash] == null) {
                    hits[hash] = new ArrayList<DoubleInt>();
                }
                // base indexes the word's last symbol, so this stores the word's first position.
                hits[hash].add(new DoubleInt(seqIdx, base - this.wordSize + 1));
            }
        }
    }
    
    /**
     * Reads the next symbol from every iterator, so each call consumes one alignment column.
     * Negative symbols are ignored, and symbols outside the alphabet count toward the total but
     * cannot win. Rows 2,2,-1 give total 2 and counts[2]*2 = 4 > 2, so 2 is returned; rows 2,1,5
     * give -1.
     */
    private byte majoritySymbol(final MovableByteIterator[] iters) {
        final int[] counts = new int[this.alphabetSize];
        int total = 0;
        for (int k = 0; k < iters.length; k++) {
            final byte s = iters[k].next();
            if (s < 0) {
                continue;
            }
            if (s < this.alphabetSize) {
                ++counts[s];
            }
            ++total;
        }
        for (byte s = 0; s < counts.length; ++s) {
            if (counts[s] * 2 > total) {
                return s;
            }
        }
        return -1;
    }
    
    /**
     * Returns the symbol shared by the non-negative symbols read, or -1 on a disagreement or when
     * none is non-negative.
     */
    private byte unanimousSymbol(final MovableByteIterator[] iters) {
        byte symbol = -1;
        for (int k = 0; k < iters.length; ++k) {
            final byte next = iters[k].next();
            if (next < 0) {
                continue;
            }
            if (symbol == -1) {
                symbol = next;
                continue;
            }
            if (symbol != next) {
                return -1;
            }
        }
        return symbol;
    }
    
    /**
     * Indexes the alignment's consensus as a single sequence 0 with positions counted in alignment
     * columns; the hashing and word counting are the same as in addSequenceHits.
     */
    public void addAlignmentHits(final List<DoubleInt>[] hits, final Alignment aln, final boolean useReverse) {
        final int length = aln.getLength();
        int hash = 0;
        int validCount = 0;
        final MovableByteIterator[] iters = new MovableByteIterator[aln.getSequenceCount()];
        for (int k = 0; k < iters.length; k++) {
            iters[k] = aln.getResidueIterator(k);
        }
        for (int pos = 0; pos < length; pos++) {
            final int t;
            if (useReverse) {
                t = unanimousSymbol(iters);
            }
            else {
                t = majoritySymbol(iters);
            }
            hash = hash * this.alphabetSize % this.tableSize;
            // The extra lower bound is needed because both consensus helpers return -1 for a
            // column with no usable symbol.
            if (0 <= t && t < this.alphabetSize) {
                hash += t;
                validCount++;
            }
            else {
                validCount = 0;
            }
            if (validCount >= this.wordSize) {
                if (hits[hash] == null) {
                    hits[hash] = new ArrayList<DoubleInt>();
                }
                hits[hash].add(new DoubleInt(0, pos - this.wordSize + 1));
            }
        }
    }
    
    public SortedSet<TripleInt> findMatches(final List<DoubleInt>[] index, final int otherIndexSize, final List<Sequence> seqs, final int threshold) {
        return findMatchesInSequences(index, otherIndexSize, seqs, threshold, false);
    }
    
    /**
     * Scores each query against an index over otherIndexSize sequences and collects (-score,
     * query, other) triples. With compareUpstream every query gets number -1, so all indexed
     * sequences are paired. Otherwise queries are numbered by list position and only indexed
     * sequences with a larger number count, unless the number reaches otherIndexSize. An empty set
     * is returned on a stop request.
     */
    public SortedSet<TripleInt> findMatchesInSequences(final List<DoubleInt>[] index, final int otherIndexSize, final List<Sequence> seqs, final int threshold, final boolean compareUpstream) {
        final SortedSet<TripleInt> matches = new TreeSet<TripleInt>();
        int seqIdx = -1;
        int processed = 0;
        for (final Sequence seq : seqs) {
            if (shouldStop()) {
                return new TreeSet<TripleInt>();
            }
            if (!compareUpstream) {
                ++seqIdx;
            }
            collectWindowMatches(matches, index, otherIndexSize, seq, seqIdx, threshold);
            ++processed;
            setProgress(processed / (double)seqs.size());
        }
        return matches;
    }
    
    /**
     * Scores the list slice [startIdx, endIdx) with list positions as query numbers, so the work
     * can be split across threads; the interrupt flag is checked before each sequence, and when it
     * is set InterruptedException is thrown and partial results are discarded.
     */
    public SortedSet<TripleInt> findMatchesInRange(final List<DoubleInt>[] index, final int otherIndexSize, final List<Sequence> seqs, final int startIdx, final int endIdx, final int threshold) throws InterruptedException {
        final SortedSet<TripleInt> matches = new TreeSet<TripleInt>();
        for (int seqIdx = startIdx; seqIdx < endIdx; seqIdx++) {
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            final Sequence seq = seqs.get(seqIdx);
            collectWindowMatches(matches, index, otherIndexSize, seq, seqIdx, threshold);
        }
        return matches;
    }
    
    /**
     * Scans the query with the same rolling hash. For each word it collects (other sequence,
     * diagonal) pairs from the index into ring slot pos % windowSize, overwriting the set from
     * windowSize positions back. That set is then compared with each earlier set in the window
     * whose word does not overlap the current one, and exact diagonal agreements are recorded per
     * other sequence before scoring.
     */
    private void collectWindowMatches(final SortedSet<TripleInt> matches, final List<DoubleInt>[] index, final int otherIndexSize, final Sequence seq, final int myIdx, final int threshold) {
        final int length = seq.getLength();
        int hash = 0;
        int validCount = 0;
        final Set<DoubleInt>[] window = (Set<DoubleInt>[])new Set[this.windowSize];
        // One set per indexed sequence, holding (diagonal, query position) pairs; because these
        // are sets, a position confirmed by several pairings counts once.
        final Set<DoubleInt>[] otherWindowMembers = (Set<DoubleInt>[])new Set[otherIndexSize];
        for (int k = 0; k < otherWindowMembers.length; ++k) {
            otherWindowMembers[k] = new TreeSet<DoubleInt>();
        }
        final MovableByteIterator bit = seq.getResidueIterator();
        for (int pos = 0; pos < length; pos++) {
            final Set<DoubleInt> setOfMatch = new TreeSet<DoubleInt>();
            // The slot is installed before the hash check, so positions without a valid word still
            // overwrite their slot with an empty set.
            window[pos % this.windowSize] = setOfMatch;
            final byte symbol = bit.next();
            hash = hash * this.alphabetSize % this.tableSize;
            if (symbol < this.alphabetSize) {
                hash += symbol;
                ++validCount;
            }
            else {
                validCount = 0;
            }
            if (validCount >= this.wordSize) {
                if (index[hash] != null) {
                    final int size = index[hash].size();
                    for (int k = 0; k < size; ++k) {
                        // pos is the query word's last symbol and n2 the indexed word's first, so
                        // a hit at query 30 against indexed 25 gives 5; every hit on one alignment
                        // diagonal gets the same value.
                        final DoubleInt hp = index[hash].get(k);
                        // If query i is also indexed as sequence i, this keeps each pair once and
                        // skips self-hits.
                        if (hp.n1 > myIdx || myIdx >= otherIndexSize) {
                            // other sequence and diagonal of the hit
                            setOfMatch.add(new DoubleInt(hp.n1, pos - hp.n2));
                        }
                    }
                }
                // The window covers the last windowSize positions and is clamped at the sequence
                // start.
                int start = pos - this.windowSize + 1;
                if (start < 0) {
                    start = 0;
                }
                // look for hits on the same diagonal earlier in the window
                for (int prev = start; prev < pos - this.wordSize; ++prev) {
                    // Both sets are walked together in their set order, merge style, advancing the
                    // earlier set while its element compares smaller, so equal (other, diagonal)
                    // entries meet without testing every pair.
                    final Iterator<DoubleInt> it = window[prev % this.windowSize].iterator();
                    final Iterator<DoubleInt> curIter = setOfMatch.iterator();
                    if (!it.hasNext() || !curIter.hasNext()) {
                        continue;
                    }
                    DoubleInt previousMatch = it.next();
                    DoubleInt match = curIter.next();
                    while (true) {
                        if (previousMatch.n1 == match.n1) {
                            int distortion = previousMatch.n2 - match.n2;
                            if (distortion < 0) {
                                distortion = -distortion;
                            }
                            // Only an identical diagonal counts, and then the end positions of
                            // both words are recorded under that diagonal.
                            if (distortion <= 0) {
                                otherWindowMembers[previousMatch.n1].add(new DoubleInt(previousMatch.n2, prev));
                                otherWindowMembers[previousMatch.n1].add(new DoubleInt(previousMatch.n2, pos));
                            }
                        }
                        if (previousMatch.compareTo(match) < 0 && it.hasNext()) {
                            previousMatch = it.next();
                            continue;
                        }
                        if (!curIter.hasNext()) {
                            break;
                        }
                        match = curIter.next();
                    }
                }
            }
        }
        // score each other sequence by its most populated diagonal
        for (int other = 0; other < otherWindowMembers.length; ++other) {
            int bestScore = 0;
            int secondScore = 0;
            int curScore = 0;
            // The sentinel makes the first entry open a new group; flushing the empty starting
            // group leaves bestScore at 0.
            int currentDiagonal = Integer.MAX_VALUE;
            // A group is a run of consecutive entries with the same diagonal in set order, and
            // curScore counts its distinct query positions.
            for (final DoubleInt info : otherWindowMembers[other]) {
                if (currentDiagonal != info.n1) {
                    if (curScore >= bestScore) {
                        secondScore = bestScore;
                        bestScore = curScore;
                    }
                    else if (curScore >= secondScore) {
                        secondScore = curScore;
                    }
                    curScore = 0;
                    currentDiagonal = info.n1;
                }
                ++curScore;
            }
            // Closes the final group, which the loop never reaches.
            if (curScore >= bestScore) {
                secondScore = bestScore;
                bestScore = curScore;
            }
            else if (curScore >= secondScore) {
                secondScore = curScore;
            }
            if (bestScore >= threshold) {
                // Negating makes a larger score give a smaller first component. Since bestScore is
                // never negative, a threshold of 0 or less admits every indexed sequence,
                // including those with no hits.
                matches.add(new TripleInt(-bestScore, myIdx, other));
            }
        }
    }

    /**
     * Pairs every occurrence of each word that both sequences share, both indexed with the same
     * pruning, into (pos1, pos2, code) seeds.
     */
    public Set<TripleInt> matchSequences(final Sequence seq1, final Sequence seq2) {
        final List<DoubleInt>[] index1 = buildIndex(seq1);
        final List<DoubleInt>[] index2 = buildIndex(seq2);
        return pairSeedHits(index1, index2);
    }
    
    /**
     * The arrays must have the same length, as two indices from this matcher do. The result grows
     * with the product of the two list sizes per code and is bounded only by the pruning in
     * removeOversizedLists; duplicate triples collapse in the set.
     */
    public Set<TripleInt> pairSeedHits(final List<DoubleInt>[] index1, final List<DoubleInt>[] index2) {
        final Set<TripleInt> hits = new TreeSet<TripleInt>();
        for (int code = 0; code < index1.length; code++) {
            if (index1[code] == null || index2[code] == null) {
                continue;
            }
            final int size1 = index1[code].size();
            for (int k1 = 0; k1 < size1; ++k1) {
                final DoubleInt pos1 = index1[code].get(k1);
                final int size2 = index2[code].size();
                for (int k2 = 0; k2 < size2; ++k2) {
                    final DoubleInt pos2 = index2[code].get(k2);
                    hits.add(new TripleInt(pos1.n2, pos2.n2, code));
                }
            }
        }
        return hits;
    }
    
    /**
     * Without fix points no hits are filtered against fixed blocks and no anchor limits where the
     * chain ends.
     */
    public List<Fixpoint> alignSequences(final Sequence seq1, final Sequence seq2) {
        final Set<TripleInt> hits = matchSequences(seq1, seq2);
        return chainAlignments(hits, null, seq1.getLength(), seq2.getLength());
    }
    
    /**
     * Changes hits in place. removeUnmappedSeeds has to run before selectAnchor because it indexes
     * codeMap by n3, and anchors carry n3 = -1. Sampling down to 2000 caps the quadratic cost of
     * chaining. The result holds one block per chained word plus the given fix points, sorted by
     * Fixpoint's ordering.
     */
    public List<Fixpoint> chainAlignments(final Set<TripleInt> hits, final List<Fixpoint> fixPoints, final int seqLen1, final int seqLen2) {
        removeUnmappedSeeds(hits);
        final TripleInt anchor = selectAnchor(hits, fixPoints);
        sampleCollection(hits, 2000);
        final List<TripleInt> chain = chainSeeds(hits, anchor);
        removeLocalPeaks(chain);
        final List<Fixpoint> localAlignments = new ArrayList<Fixpoint>();
        toAlignmentBlocks(seqLen1, seqLen2, chain, localAlignments);
        if (fixPoints != null) {
            localAlignments.addAll(fixPoints);
        }
        Collections.sort(localAlignments);
        return localAlignments;
    }
    
    /**
     * Dynamic programming over the hits in set order: score[cur] is the best sum of link gains for
     * a chain ending at cur, and predecessor[cur] is the index it extends. A link needs the
     * earlier hit's end (start plus wordSize for words, the point itself for anchors) at or before
     * the current hit in both sequences. Before any anchor, hits start at score 0, so a chain may
     * begin anywhere; after one, they start at negative infinity and must link to a hit at or
     * beyond that anchor.
     */
    private List<TripleInt> chainSeeds(final Set<TripleInt> hits, final TripleInt anchor) {
        final int[] predecessor = new int[hits.size()];
        Arrays.fill(predecessor, -1);
        final double[] score = new double[hits.size()];
        final TripleInt[] orderedHits = new TripleInt[hits.size()];
        double bestScore = Double.NEGATIVE_INFINITY;
        int bestIndex = -1;
        TripleInt wordStart = null;
        List<TripleInt> chain = new ArrayList<TripleInt>(hits);
        final int size = chain.size();
        for (int cur = 0; cur < size; ++cur) {
            final TripleInt predHit = chain.get(cur);
            orderedHits[cur] = predHit;
            if (wordStart != null) {
                score[cur] = Double.NEGATIVE_INFINITY;
            }
            // best predecessor among the hits before this one
            for (int prev = 0; prev < size; ++prev) {
                final TripleInt succHit = chain.get(prev);
                // The identity test stops at cur itself, so only hits earlier in the list are
                // candidates.
                if (predHit == succHit) {
                    break;
                }
                if (wordStart != null) {
                    if (succHit.n1 < wordStart.n1) {
                        continue;
                    }
                    if (succHit.n2 < wordStart.n2) {
                        continue;
                    }
                }
                int pos1 = succHit.n1;
                int pos2 = succHit.n2;
                if (succHit.n3 != -1) {
                    pos1 += this.wordSize;
                    pos2 += this.wordSize;
                }
                if (pos1 > predHit.n1) {
                    continue;
                }
                if (pos2 > predHit.n2) {
                    continue;
                }
                final int s1 = predHit.n1 - succHit.n1;
                final int s2 = predHit.n2 - succHit.n2;
                // The gain shrinks as a link leaves the diagonal relative to its span: (10,20) to
                // (30,40) gives s1 = s2 = 20 and gain 1, while (10,20) to (30,45) gives distortion
                // 5 over sqrt(45), about 0.25.
                int distortion = s2 - s1;
                if (distortion < 0) {
                    distortion = -distortion;
                }
                final double currentScore;
                if (this.lengthPenalty == 0.0) {
                    currentScore = 1.0 - distortion / Math.sqrt(s1 + s2);
                }
                else {
                    // Additionally subtracts lengthPenalty times half of the span beyond two word
                    // lengths.
                    currentScore = 1.0 - distortion / Math.sqrt(s1 + s2) - this.lengthPenalty * (s1 + s2 - this.wordSize * 2) / 2.0;
                }
                if (score[prev] + currentScore > score[cur]) {
                    score[cur] = score[prev] + currentScore;
                    predecessor[cur] = prev;
                }
            }
            // An anchor links back past the anchor before it; later hits only link back to it.
            if (predHit.n3 == -1) {
                wordStart = predHit;
            }
            // With fix points, the chain can end only at the anchor returned by selectAnchor or at
            // hits processed after it before another anchor appears; without fix points any hit
            // can end it.
            if (anchor == null || anchor == wordStart) {
                if (score[cur] > bestScore) {
                    bestScore = score[cur];
                    bestIndex = cur;
                }
            }
        }
        chain = new ArrayList<TripleInt>();
        // Backtracking from the best end yields the chain last hit first; it is empty when no hit
        // was eligible.
        for (int k = bestIndex; k != -1; k = predecessor[k]) {
            final TripleInt hit = orderedHits[k];
            if (hit.n3 == -1) {
                chain.add(hit);
            }
            else {
                // Moves a word seed to the symbol change nearest its middle and retags it with 0,
                // so later steps can still tell it from anchors.
                final int shift = findSelfOverlap(hit.n3);
                chain.add(new TripleInt(hit.n1 + shift, hit.n2 + shift, 0));
            }
        }
        return chain;
    }
    
    /**
     * Returns null when there are no fix points. Otherwise it walks the hits in set order
     * alongside the fix points in list order and removes hits that would cross a fix point. It
     * then adds one anchor per fix point, at the fix point's midpoint with n3 = -1, and returns
     * the last one added.
     */
    private TripleInt selectAnchor(final Set<TripleInt> hits, final List<Fixpoint> fixPoints) {
        TripleInt anchor = null;
        if (fixPoints == null) {
            return anchor;
        }
        if (fixPoints.size() > 0) {
            Fixpoint handledFix = null;
            final Iterator<Fixpoint> it = fixPoints.iterator();
            Fixpoint fix = it.next();
            final Iterator<TripleInt> hitIterator = hits.iterator();
            // drop hits that conflict with the given fix points
            while (hitIterator.hasNext()) {
                final TripleInt pair = hitIterator.next();
                // Once a hit passes the pending fix in sequence 1, that fix becomes handled and
                // the next one is awaited; only one fix advances per hit.
                if (fix != null && pair.n1 > fix.start1) {
                    handledFix = fix;
                    if (it.hasNext()) {
                        fix = it.next();
                    }
                    else {
                        fix = null;
                    }
                }
                // A hit beyond a handled fix in sequence 1 must also lie at or beyond that fix's
                // end2 in sequence 2.
                if (handledFix != null && pair.n2 < handledFix.end2) {
                    hitIterator.remove();
                    continue;
                }
                // A hit before the pending fix must finish its word by that fix's start2.
                if (fix != null && pair.n2 + this.wordSize > fix.start2) {
                    hitIterator.remove();
                }
            }
        }
        for (final Fixpoint fix : fixPoints) {
            // A fix spanning 100-120 and 200-230 gives the anchor (110, 215, -1).
            anchor = new TripleInt((fix.start1 + fix.end1) / 2, (fix.start2 + fix.end2) / 2, -1);
            hits.add(anchor);
        }
        return anchor;
    }
    
    /**
     * Drops seeds whose word code is marked -1 in codeMap; n3 must be a valid code here.
     */
    private void removeUnmappedSeeds(final Set<TripleInt> hits) {
        final Iterator<TripleInt> it = hits.iterator();
        while (it.hasNext()) {
            final TripleInt pair = it.next();
            if (this.codeMap[pair.n3] == -1) {
                it.remove();
            }
        }
    }
    
    /**
     * spread holds each hit's diagonal offset n2 - n1, computed once, so every test compares the
     * original neighbours even after removals. Walking from the end keeps lower indices valid
     * after chain.remove. The first and last hits and all anchors stay; offsets 5, 9, 5 remove the
     * middle hit.
     */
    private void removeLocalPeaks(final List<TripleInt> chain) {
        final int[] spread = new int[chain.size()];
        for (int i = 0; i < spread.length; i++) {
            final TripleInt hit = chain.get(i);
            spread[i] = hit.n2 - hit.n1;
        }
        // remove hits whose diagonal is a local minimum or maximum
        for (int i = spread.length - 2; i >= 1; i--) {
            if (chain.get(i).n3 == -1) {
                continue;
            }
            if (spread[i - 1] > spread[i] && spread[i + 1] > spread[i]) {
                chain.remove(i);
                continue;
            }
            if (spread[i - 1] < spread[i] && spread[i + 1] < spread[i]) {
                chain.remove(i);
            }
        }
    }
    
    /**
     * Element n maps to bucket n*maxSize/size and is removed when it shares a bucket with the
     * element before it, so at most maxSize remain; size 5000 and maxSize 2000 keep elements 0, 3,
     * 5, 8, 10 and so on. A collection no larger than maxSize loses nothing, and an empty one is
     * never divided by.
     */
    private void sampleCollection(final Collection<?> hits, final int maxSize) {
        final int size = hits.size();
        int lastIndex = -1;
        int n = 0;
        final Iterator<?> it = hits.iterator();
        // keep at most maxSize elements, evenly spread
        while (it.hasNext()) {
            it.next();
            final int mappedIndex = n * maxSize / size;
            if (mappedIndex == lastIndex) {
                it.remove();
            }
            lastIndex = mappedIndex;
            ++n;
        }
    }
    
    /**
     * Decodes code n into base-alphabetSize digits with b[0] lowest, which the rolling hash fills
     * with the word's last symbol. Returns -1 for a word with a period from 2 up to
     * min(wordSize/2, 3) or with four equal symbols in a row; otherwise it returns the digit index
     * of the symbol change nearest wordSize/2, or -1 if there is no change.
     */
    private int findSelfOverlap(final int n) {
        final byte[] b = new byte[this.wordSize];
        int rest = n;
        for (int k = 0; k < this.wordSize; k++) {
            b[k] = (byte)(rest % this.alphabetSize);
            rest /= this.alphabetSize;
        }
        int maxPeriod = this.wordSize >> 1;
        if (maxPeriod > 3) {
            maxPeriod = 3;
        }
        // words repeating with a short period are rejected
        for (int period = 2; period <= maxPeriod; period++) {
            boolean periodic = true;
            // A period holds when, for every offset, the digits at offset, offset+period and so on
            // all equal the first; with words of 8, ACACACAC is periodic with period 2.
            for (int offset = 0; offset < period && periodic; offset++) {
                byte first = -1;
                for (int k = offset; k < this.wordSize; k += period) {
                    if (first == -1) {
                        first = b[k];
                    }
                    else if (b[k] != first) {
                        periodic = false;
                        break;
                    }
                }
            }
            if (periodic) {
                return -1;
            }
        }
        // so are words with a run of four equal symbols
        byte previous = b[0];
        int run = 1;
        for (int k = 1; k < b.length; k++) {
            if (b[k] == previous) {
                run++;
                if (run >= 4) {
                    return -1;
                }
            }
            else {
                previous = b[k];
                run = 1;
            }
        }
        // symbol change closest to the middle of the word
        final int mid = this.wordSize / 2;
        // The boundary at mid+k is tried before mid-k, so for words of 8 the order is 4, 4, 5, 3,
        // 6, 2; a boundary i means b[i-1] differs from b[i].
        for (int k = 0; k < this.wordSize / 2 + 1; k++) {
            if (mid + k < this.wordSize && b[mid + k - 1] != b[mid + k]) {
                return mid + k;
            }
            if (mid - k - 1 >= 0 && b[mid - k - 1] != b[mid - k]) {
                return mid - k;
            }
        }
        return -1;
    }

    /**
     * Turns each word seed into a block reaching wordSize/2 to either side of its point, clamped
     * to each sequence's range; anchors are skipped because the fix points are added separately.
     * Words of 8 and a seed at (50, 70) give 46-54 and 66-74.
     */
    private void toAlignmentBlocks(final int seqLen1, final int seqLen2, final List<TripleInt> chain, final List<Fixpoint> localAlignments) {
        final int halfWord = this.wordSize / 2;
        for (final TripleInt hit : chain) {
            if (hit.n3 == -1) {
                continue;
            }
            int start1 = hit.n1 - halfWord;
            if (start1 < 0) {
                start1 = 0;
            }
            int end1 = hit.n1 + halfWord;
            if (end1 > seqLen1) {
                end1 = seqLen1;
            }
            int start2 = hit.n2 - halfWord;
            if (start2 < 0) {
                start2 = 0;
            }
            int end2 = hit.n2 + halfWord;
            if (end2 > seqLen2) {
                end2 = seqLen2;
            }
            localAlignments.add(new Fixpoint(start1, end1, start2, end2));
        }
    }
}
