/*
 * Splits reads into bins by regular-expression tags and turns each bin into its own sequence list.
 * The public binning methods walk a DeepObjectList, testing each read, or each forward and reverse
 * pair, against a tag pattern and a remainder pattern. Reads that fail go to a shared not-binned
 * builder. Reads that pass are rebuilt by getSequence from the remainder pattern's groups and
 * added to a builder keyed by getKey from the tag groups. finishBuilders then finishes and names
 * every builder, always placing the not-binned list first. The string constants come from decode
 * in the static initializer, and two helpers supply combo box models of linker types.
 */
package com.zalvevio.api.clc.util.multiplexing;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.algorithms.DeepObjectList;
import com.zalvevio.api.clc.util.TemporaryObjectManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace.ColorSpaceEncodingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class MultiPlexingTools
{
    /**
     * Name of the bin for reads that fail matching; it is the map key and also the name of the
     * first returned list.
     */
    private static final String NOT_BINNED;
    /**
     * Key used when the tag pattern has no capturing groups; finishBuilders keeps this name
     * without adding a prefix.
     */
    private static final String SAMPLE_BIN;
    /**
     * Index 0 is the annotation key checked by inputContainsNormalReads, index 1 is the name
     * prefix for bins from the two multiplex methods, and index 2 is an annotation key that
     * getSequence leaves out when copying annotations.
     */
    private static final String[] constantStrings;

    /**
     * Each BasicSequence must match both patterns over its whole text, because matches() is used
     * and not find(). For example, leftRegex "([ACGT]{4}).*" and rightRegex "[ACGT]{4}(.*)" on
     * "ACGTTTGG" give the key "ACGT" and the new read "TTGG".
     */
    public static List<SequenceList> multiplexByTag(final DeepObjectList input, final String leftRegex, final String rightRegex, final boolean leftMustEqualRight, final ProgressMeasurer progressMeasurer) throws InterruptedException {
        final double total = input.size();
        final SequenceListFactory sequenceListFactory = FactoryManager.getInstance().getSequenceListFactory();
        final SequenceFactory sequenceFactory = FactoryManager.getInstance().getSequenceFactory();
        int total_i = 0;
        final Map<String, SequenceListBuilder> builders = new HashMap<String, SequenceListBuilder>();
        final Iterator<?> iterator = input.iterator();
        // The not-binned builder is made up front when there is input, so every unmatched read has
        // a place to go.
        if (iterator.hasNext()) {
            builders.put(MultiPlexingTools.NOT_BINNED, sequenceListFactory.createBuilder());
        }
        final Pattern leftPattern = Pattern.compile(leftRegex);
        final Pattern rightPattern = Pattern.compile(rightRegex);
        while (iterator.hasNext()) {
            // Progress is the fraction of elements already seen, read before the increment, so the
            // first call reports 0. Non-sequence elements also advance it.
            progressMeasurer.setProgress(total_i++ / total);
            progressMeasurer.checkStop();
            final Object object = iterator.next();
            if (!(object instanceof BasicSequence)) {
                continue;
            }
            final BasicSequence seq = (BasicSequence)object;
            final String s = seq.getString();
            final Matcher leftMatcher = leftPattern.matcher(s);
            final Matcher rightMatcher = rightPattern.matcher(s);
            // With leftMustEqualRight, every group of the left match must also be equal ignoring
            // case. A failing read is copied unchanged into the not-binned bin.
            if (!isMatch(leftMatcher, leftMustEqualRight) || !rightMatcher.matches()) {
                builders.get(MultiPlexingTools.NOT_BINNED).addSequence(sequenceFactory.createBasicSequence(seq));
                continue;
            }
            // Passing true copies features, rebuilt quality scores and annotations onto the
            // trimmed read.
            final BasicSequence newBasicSequence = getSequence(rightMatcher, seq, sequenceFactory, true);
            final String key = getKey(leftMatcher);
            // Builders are created lazily, one per distinct key. Because the map is a HashMap,
            // bins after the not-binned list come out in hash order, not input order.
            if (!builders.containsKey(key)) {
                builders.put(key, sequenceListFactory.createBuilder());
            }
            builders.get(key).addSequence(newBasicSequence);
        }
        return finishBuilders(builders, MultiPlexingTools.constantStrings[1], true);
    }
    
    /**
     * Consecutive sequences are taken as forward then reverse, and other objects between them are
     * skipped. Both reads of a pair either pass together or fail together, so each bin keeps pairs
     * adjacent. The key joins the tag groups of both reads, forward first; for example, forward
     * group "AC" and reverse group "GT" give "AC-GT".
     */
    public static List<SequenceList> multiplexByTagPaired(final DeepObjectList input, final String forwardLeftRegex, final String forwardRightRegex, final String reverseLeftRegex, final String reverseRightRegex, final boolean leftMustEqualRight, final ProgressMeasurer progressMeasurer) throws InterruptedException {
        final double total = input.size();
        final SequenceListFactory sequenceListFactory = FactoryManager.getInstance().getSequenceListFactory();
        final SequenceFactory sequenceFactory = FactoryManager.getInstance().getSequenceFactory();
        int total_i = 0;
        final Map<String, SequenceListBuilder> builders = new HashMap<String, SequenceListBuilder>();
        final Iterator<?> iterator = input.iterator();
        if (iterator.hasNext()) {
            builders.put(MultiPlexingTools.NOT_BINNED, sequenceListFactory.createBuilder());
        }
        final Pattern forwardLeftPattern = Pattern.compile(forwardLeftRegex);
        final Pattern forwardRightPattern = Pattern.compile(forwardRightRegex);
        final Pattern reverseLeftPattern = Pattern.compile(reverseLeftRegex);
        final Pattern reverseRightPattern = Pattern.compile(reverseRightRegex);
        while (iterator.hasNext()) {
            progressMeasurer.setProgress(total_i / total);
            progressMeasurer.checkStop();
            // Incremented by two per pair, so progress roughly tracks elements consumed. It
            // ignores the non-sequence objects that getBasicSequence skips.
            total_i += 2;
            final BasicSequence forward = getBasicSequence(iterator);
            final BasicSequence reverse = getBasicSequence(iterator);
            // getBasicSequence returns null only when the iterator is exhausted, so a final
            // forward read without a reverse partner is dropped.
            if (forward == null) {
                continue;
            }
            if (reverse == null) {
                continue;
            }
            final String forwardText = forward.getString();
            final String reverseText = reverse.getString();
            final Matcher forwardLeftMatcher = forwardLeftPattern.matcher(forwardText);
            final Matcher forwardRightMatcher = forwardRightPattern.matcher(forwardText);
            final Matcher reverseLeftMatcher = reverseLeftPattern.matcher(reverseText);
            final Matcher reverseRightMatcher = reverseRightPattern.matcher(reverseText);
            // All four patterns must match. If any fails, copies of both reads go to not-binned
            // together.
            if (!isMatch(forwardLeftMatcher, reverseLeftMatcher, leftMustEqualRight) || !forwardRightMatcher.matches() || !reverseRightMatcher.matches()) {
                builders.get(MultiPlexingTools.NOT_BINNED).addSequence(sequenceFactory.createBasicSequence(forward));
                builders.get(MultiPlexingTools.NOT_BINNED).addSequence(sequenceFactory.createBasicSequence(reverse));
                continue;
            }
            final BasicSequence newBasicForward = getSequence(forwardRightMatcher, forward, sequenceFactory, true);
            final BasicSequence newBasicReverse = getSequence(reverseRightMatcher, reverse, sequenceFactory, true);
            final String key = getKey(forwardLeftMatcher, reverseLeftMatcher);
            if (!builders.containsKey(key)) {
                builders.put(key, sequenceListFactory.createBuilder());
            }
            builders.get(key).addSequence(newBasicForward);
            builders.get(key).addSequence(newBasicReverse);
        }
        return finishBuilders(builders, MultiPlexingTools.constantStrings[1], true);
    }
    
    /**
     * The forward pattern picks the bin from its groups, and the reverse pattern's groups become
     * the kept bases. Unlike the multiplex methods, getSequence is called with false, so only the
     * bases and name carry over. Bins are named by the key alone. Every builder is registered with
     * the TemporaryObjectManager, and the finally block disposes all of them after finishing, or
     * when any exception, including a stop, ends the loop.
     */
    public static List<SequenceList> extractTags(final DeepObjectList input, final String forwardRegex, final String reverseRegex, final ProgressMeasurer progressMeasurer) throws InterruptedException {
        final TemporaryObjectManager temporaryObjectManager = new TemporaryObjectManager();
        try {
            final SequenceListFactory sequenceListFactory = FactoryManager.getInstance().getSequenceListFactory();
            final SequenceFactory sequenceFactory = FactoryManager.getInstance().getSequenceFactory();
            final Map<String, SequenceListBuilder> builders = new HashMap<String, SequenceListBuilder>();
            final Iterator<?> iterator = input.iterator();
            if (iterator.hasNext()) {
                final SequenceListBuilder noTagFoundBuilder = sequenceListFactory.createBuilder();
                builders.put(MultiPlexingTools.NOT_BINNED, noTagFoundBuilder);
                temporaryObjectManager.registerCleanupable(noTagFoundBuilder);
            }
            final Pattern forwardPattern = Pattern.compile(forwardRegex);
            final Pattern reversePattern = Pattern.compile(reverseRegex);
            final int size = input.size();
            int total_i = 0;
            // Each matcher is made once with empty input and reset for each read, instead of
            // building two new Matchers per read.
            final Matcher forwardMatcher = forwardPattern.matcher("");
            final Matcher reverseMatcher = reversePattern.matcher("");
            while (iterator.hasNext()) {
                final Object object = iterator.next();
                if (!(object instanceof BasicSequence)) {
                    continue;
                }
                final BasicSequence seq = (BasicSequence)object;
                final String s = seq.getString();
                forwardMatcher.reset(s);
                reverseMatcher.reset(s);
                // Reads without a tag go to not-binned as copies of the original.
                if (!forwardMatcher.matches()) {
                    builders.get(MultiPlexingTools.NOT_BINNED).addSequence(sequenceFactory.createBasicSequence(seq));
                }
                else {
                    // reads whose tag matches but whose remainder does not are skipped entirely
                    if (!reverseMatcher.matches()) {
                        continue;
                    }
                    final BasicSequence newBasicSequence = getSequence(reverseMatcher, seq, sequenceFactory, false);
                    final String key = getKey(forwardMatcher);
                    if (!builders.containsKey(key)) {
                        final SequenceListBuilder sequenceListBuilder = sequenceListFactory.createBuilder();
                        builders.put(key, sequenceListBuilder);
                        temporaryObjectManager.registerCleanupable(sequenceListBuilder);
                    }
                    builders.get(key).addSequence(newBasicSequence);
                }
                // Counts only reads that reach this point; non-sequence objects and reads skipped
                // by the continue above are not counted.
                ++total_i;
                // Masking with 0xFFF is true only when total_i is a multiple of 4096, for example
                // at 4096 and 8192. Stop checks and progress updates therefore run once per 4096
                // counted reads.
                if ((total_i & 0xFFF) == 0x0) {
                    progressMeasurer.checkStop();
                    progressMeasurer.setProgress((double)total_i / size);
                }
            }
            // An empty prefix with nonLabeled false names each bin by its key alone.
            return finishBuilders(builders, "", false);
        }
        finally {
            temporaryObjectManager.disposeAll();
        }
    }
    
    /**
     * Returns true as soon as it finds a single read, or a nucleotide list lacking the annotation
     * constantStrings[0]. Returns false for null, for an empty array, and when every element is
     * some other type or an annotated list.
     */
    public static boolean inputContainsNormalReads(final ClcObject[] clcObjects) {
        if (clcObjects == null) {
            return false;
        }
        for (int i = 0; i < clcObjects.length; ++i) {
            if (clcObjects[i] instanceof BasicSequence) {
                return true;
            }
            if (clcObjects[i] instanceof NucleotideSequenceList) {
                if (!((NucleotideSequenceList)clcObjects[i]).hasAnnotation(MultiPlexingTools.constantStrings[0])) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * The new bases are the matcher's capturing groups joined in order; for example, groups "AC"
     * and "GG" give "ACGG". Returns null if the matcher does not match, though every caller checks
     * the match first. The flag decides whether features, quality scores and annotations are
     * copied after the bases are built.
     */
    private static BasicSequence getSequence(final Matcher matcher, final BasicSequence basicSequence, final SequenceFactory sequenceFactory, final boolean b) {
        if (!matcher.matches()) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < matcher.groupCount(); ++i) {
            sb.append(matcher.group(i + 1));
        }
        final BasicSequence basicSequence2;
        if (ColorSpaceEncodingTools.hasEncoding(basicSequence)) {
            // re-encode the extracted bases as a colour-space read with a leading 'T'
            final byte[] colors = ColorSpaceEncodingTools.getColors((byte)3, AlphabetTools.getDnaAlphabet().getSymbolIndices(sb.toString()));
            // One extra slot holds the leading character before the colours.
            final char[] chars = new char[colors.length + 1];
            int pos = 0;
            chars[pos++] = 'T';
            for (final byte color : colors) {
                // Each colour value c is written as the digit character 48 + c, so 2 becomes '2'.
                chars[pos++] = (char)(48 + color);
            }
            basicSequence2 = ColorSpaceEncodingTools.createBasicSequence(new String(chars), null, basicSequence.getName(), false);
        }
        else {
            // Non-colour-space reads become a plain DNA sequence with the original name.
            basicSequence2 = sequenceFactory.createBasicSequence(basicSequence.getName(), sb.toString(), AlphabetTools.DNATYPE);
        }
        if (!b) {
            return basicSequence2;
        }
        if (!basicSequence.getFeatures().isEmpty()) {
            basicSequence2.addFeatures(basicSequence.getFeatures());
        }
        // Quality values are gathered group by group, in the same order as the bases, using each
        // group's start and end offsets in the original read. That keeps scores aligned with the
        // joined bases.
        if (TraceDataTools.hasQualityScores(basicSequence)) {
            final QualityScores qualityScores = TraceDataTools.getQualityScores(basicSequence);
            final byte[] scores = new byte[basicSequence2.getLength()];
            int i2 = 0;
            for (int j = 0; j < matcher.groupCount(); ++j) {
                if (!qualityScores.isReverse()) {
                    for (int i = matcher.start(j + 1); i < matcher.end(j + 1); ++i) {
                        scores[i2++] = qualityScores.getConfidence(i);
                    }
                }
                else {
                    // For reversed scores, offset p maps to index nrOfBases - 1 - p. With 10 bases
                    // and a group from 2 to 5, the loop reads indices 7, 6 and 5, which is three
                    // values for three bases.
                    for (int i = qualityScores.getNrOfBases() - 1 - matcher.start(j + 1); i > qualityScores.getNrOfBases() - 1 - matcher.end(j + 1); --i) {
                        scores[i2++] = qualityScores.getConfidence(i);
                    }
                }
            }
            TraceDataTools.addQualityScores(basicSequence2, new QualityScores(scores));
        }
        // Annotations are copied only when the original has more than one. Quality and trace keys
        // are skipped, because the scores were rebuilt above for the trimmed read, and the key
        // constantStrings[2] is skipped too.
        if (basicSequence.getAnnotations().size() > 1) {
            for (final Object key : basicSequence.getAnnotations().keySet()) {
                final String s = String.valueOf(key);
                if (TraceDataTools.isQualityScoresAnnotationKey(s)) {
                    continue;
                }
                if (TraceDataTools.isTraceDataAnnotationKey(s)) {
                    continue;
                }
                if (!s.equals(MultiPlexingTools.constantStrings[2])) {
                    basicSequence2.addAnnotation(key, basicSequence.getAnnotations().get(key));
                }
            }
        }
        return basicSequence2;
    }
    
    /**
     * One group returns its text, and several groups are joined with '-'; for example, "AC" and
     * "GT" give "AC-GT". With no groups the read goes to the SAMPLE_BIN key. Callers use this only
     * after the matcher has matched.
     */
    private static String getKey(final Matcher matcher) {
        final int groupCount = matcher.groupCount();
        if (groupCount == 1) {
            return matcher.group(1);
        }
        if (matcher.groupCount() > 1) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < matcher.groupCount(); ++i) {
                if (i == 0) {
                    sb.append(matcher.group(i + 1));
                }
                else {
                    sb.append('-');
                    sb.append(matcher.group(i + 1));
                }
            }
            return sb.toString();
        }
        return MultiPlexingTools.SAMPLE_BIN;
    }
    
    /**
     * Works like the single-matcher getKey, but over the groups of both matchers with the first
     * matcher's groups first. If there are no groups at all it returns the NOT_BINNED key.
     */
    private static String getKey(final Matcher matcher, final Matcher matcher2) {
        final ArrayList<String> list = new ArrayList<String>(matcher.groupCount() + matcher2.groupCount());
        for (int i = 0; i < matcher.groupCount(); ++i) {
            list.add(matcher.group(i + 1));
        }
        for (int j = 0; j < matcher2.groupCount(); ++j) {
            list.add(matcher2.group(j + 1));
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        if (list.size() > 1) {
            final StringBuilder sb = new StringBuilder();
            for (int k = 0; k < list.size(); ++k) {
                if (k == 0) {
                    sb.append(list.get(k));
                }
                else {
                    sb.append('-');
                    sb.append(list.get(k));
                }
            }
            return sb.toString();
        }
        return MultiPlexingTools.NOT_BINNED;
    }
    
    /**
     * The not-binned list is finished and named first, so it is always element 0. Every other key
     * is finished in map order. SAMPLE_BIN keeps its name and other keys get the prefix s. Each
     * rename sits between startNoUndoBlock and endNoUndoBlock, and the two calls must stay paired.
     */
    private static List<SequenceList> finishBuilders(final Map<String, SequenceListBuilder> map, final String s, final boolean nonLabeled) {
        final ArrayList<SequenceList> list = new ArrayList<SequenceList>(map.size());
        SequenceList sequenceList = map.get(MultiPlexingTools.NOT_BINNED).finish();
        sequenceList.startNoUndoBlock();
        sequenceList.setName(MultiPlexingTools.NOT_BINNED);
        sequenceList.endNoUndoBlock();
        list.add(sequenceList);
        for (final String name : map.keySet()) {
            if (name.equals(MultiPlexingTools.NOT_BINNED)) {
                continue;
            }
            sequenceList = map.get(name).finish();
            sequenceList.startNoUndoBlock();
            if (name.equals(MultiPlexingTools.SAMPLE_BIN)) {
                sequenceList.setName(name);
            }
            else if (nonLabeled) {
                sequenceList.setName(s + "" + name + "");
            }
            else {
                sequenceList.setName(s + name);
            }
            sequenceList.endNoUndoBlock();
            list.add(sequenceList);
        }
        return list;
    }
    
    /**
     * Names lists as finishBuilders does with nonLabeled set: not-binned first, SAMPLE_BIN
     * unchanged, and every other key prefixed with s.
     */
    private static List<SequenceList> finishBuildersOld(final Map<String, SequenceListBuilder> map, final String s) {
        final ArrayList<SequenceList> list = new ArrayList<SequenceList>(map.size());
        SequenceList sequenceList = map.get(MultiPlexingTools.NOT_BINNED).finish();
        sequenceList.startNoUndoBlock();
        sequenceList.setName(MultiPlexingTools.NOT_BINNED);
        sequenceList.endNoUndoBlock();
        list.add(sequenceList);
        for (final String name : map.keySet()) {
            if (name.equals(MultiPlexingTools.NOT_BINNED)) {
                continue;
            }
            sequenceList = map.get(name).finish();
            sequenceList.startNoUndoBlock();
            if (name.equals(MultiPlexingTools.SAMPLE_BIN)) {
                sequenceList.setName(name);
            }
            else {
                sequenceList.setName(s + "" + name + "");
            }
            sequenceList.endNoUndoBlock();
            list.add(sequenceList);
        }
        return list;
    }
    
    /**
     * The whole text must match. With the flag set, every capturing group must equal group 1
     * ignoring case; for example, "acgt" and "ACGT" pass but "ACGT" and "ACGA" fail. With one
     * group, or none, the check passes once the text matches.
     */
    private static boolean isMatch(final Matcher matcher, final boolean b) {
        if (!matcher.matches()) {
            return false;
        }
        if (!b) {
            return matcher.matches();
        }
        if (matcher.groupCount() == 1) {
            return true;
        }
        // every tag group must equal the first one, ignoring case
        final String group = matcher.group(1);
        for (int i = 1; i < matcher.groupCount(); ++i) {
            if (!matcher.group(i + 1).equalsIgnoreCase(group)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Both reads must match in full. With the flag set, the groups are upper-cased and compared
     * across both reads, so forward "ac" and reverse "AC" pass, while "AC" and "AG" fail.
     */
    private static boolean isMatch(final Matcher matcher, final Matcher matcher2, final boolean b) {
        if (!matcher.matches()) {
            return false;
        }
        if (!matcher2.matches()) {
            return false;
        }
        if (b) {
            // all tag groups of both reads must be equal, ignoring case
            final ArrayList<String> list = new ArrayList<String>(matcher.groupCount() + matcher2.groupCount());
            for (int i = 0; i < matcher.groupCount(); ++i) {
                list.add(matcher.group(i + 1).toUpperCase());
            }
            for (int j = 0; j < matcher2.groupCount(); ++j) {
                list.add(matcher2.group(j + 1).toUpperCase());
            }
            if (list.size() == 1) {
                return true;
            }
            final String s = list.get(0);
            for (int k = 1; k < list.size(); ++k) {
                if (!s.equals(list.get(k))) {
                    return false;
                }
            }
            return true;
        }
        if (!matcher.matches()) {
            return false;
        }
        return matcher2.matches();
    }
    
    /**
     * Skips any objects that are not sequences and returns the next BasicSequence. Returns null
     * only when the iterator runs out, which the paired loop relies on.
     */
    private static BasicSequence getBasicSequence(final Iterator<?> iterator) {
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (next instanceof BasicSequence) {
                return (BasicSequence)next;
            }
        }
        return null;
    }
    
    /**
     * Each call builds a new model with these three linker types in fixed order.
     * DefaultComboBoxModel selects the first entry at the start.
     */
    public static ComboBoxModel getMultiplexComboBoxModel() {
        return new DefaultComboBoxModel<Object>(new Object[] { MultiPlexingByTagLinker.LINKER_TYPE.MULTIPLEX_LINKER, MultiPlexingByTagLinker.LINKER_TYPE.MULTIPLEX_BARCODE, MultiPlexingByTagLinker.LINKER_TYPE.MULTIPLEX_SEQUENCE });
    }
    
    /**
     * Each call builds a new model with these four tag-count types in fixed order, the first
     * selected at the start.
     */
    public static ComboBoxModel getTagCountComboBoxModel() {
        return new DefaultComboBoxModel<Object>(new Object[] { MultiPlexingByTagLinker.LINKER_TYPE.TAGCOUNT_BARCODE, MultiPlexingByTagLinker.LINKER_TYPE.TAGCOUNT_LINKER, MultiPlexingByTagLinker.LINKER_TYPE.TAGCOUNT_SEQUENCE, MultiPlexingByTagLinker.LINKER_TYPE.TAGCOUNT_SPACER });
    }
    
    // reverses the XOR masking applied to the stored string constants
    private static String decode(final String encoded) {
        // Each character is XORed with a mask chosen by its index modulo 5, so the pattern repeats
        // every five characters. Applying the same XOR twice restores the input. The result is
        // interned, so equal decoded constants share one instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    static {
        // All three static finals must be assigned here, before any method uses them as map keys,
        // names or annotation keys.
        SAMPLE_BIN = decode("");
        NOT_BINNED = decode("");
        final String[] decoded2 = new String[3];
        decoded2[0] = decode("");
        decoded2[1] = decode("");
        decoded2[2] = decode("");
        constantStrings = decoded2;
    }
}
