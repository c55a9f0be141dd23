/*
 * Reads sequence entries from one or more LineNumberReaders in turn and turns each into a Sequence
 * with its header fields, features and residues. parse and getEntry drive the same pipeline:
 * parseHeader, then parseFeatures, then parseOrigin, which hands the built sequence to
 * createSequence; afterwards clearFields resets the per-entry state. All steps share the field
 * line as a one-line lookahead: each step expects line to hold its first line and leaves it on the
 * first line it did not consume. Header values pile up in fields until createSequence copies them
 * onto the sequence. All patterns, keywords and messages come by index from the strings table.
 */
package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.WarningAble;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.IOException;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenbankReader extends AbstractProgressMeasurable implements WarningAble {

    /**
     * Holds 65 entries built once in the static block below; every pattern, keyword and message in
     * the class is read from here by a fixed index.
     */
    private static final String[] strings;

    static {
        String[] ss = new String[65];
        ss[0] = unmaskString( unmaskChars( "" ) );
        ss[1] = unmaskString( unmaskChars( "" ) );
        ss[2] = unmaskString( unmaskChars( "" ) );
        ss[3] = unmaskString( unmaskChars( "" ) );
        ss[4] = unmaskString( unmaskChars( "" ) );
        ss[5] = unmaskString( unmaskChars( "" ) );
        ss[6] = unmaskString( unmaskChars( "" ) );
        ss[7] = unmaskString( unmaskChars( "" ) );
        ss[8] = unmaskString( unmaskChars( "" ) );
        ss[9] = unmaskString( unmaskChars( "" ) );
        ss[10] = unmaskString( unmaskChars( "" ) );
        ss[11] = unmaskString( unmaskChars( "" ) );
        ss[12] = unmaskString( unmaskChars( "" ) );
        ss[13] = unmaskString( unmaskChars( "" ) );
        ss[14] = unmaskString( unmaskChars( "" ) );
        ss[15] = unmaskString( unmaskChars( "" ) );
        ss[16] = unmaskString( unmaskChars( "" ) );
        ss[17] = unmaskString( unmaskChars( "" ) );
        ss[18] = unmaskString( unmaskChars( "" ) );
        ss[19] = unmaskString( unmaskChars( "" ) );
        ss[20] = unmaskString( unmaskChars( "" ) );
        ss[21] = unmaskString( unmaskChars( "" ) );
        ss[22] = unmaskString( unmaskChars( "" ) );
        ss[23] = unmaskString( unmaskChars( "" ) );
        ss[24] = unmaskString( unmaskChars( "" ) );
        ss[25] = unmaskString( unmaskChars( "" ) );
        ss[26] = unmaskString( unmaskChars( "" ) );
        ss[27] = unmaskString( unmaskChars( "" ) );
        ss[28] = unmaskString( unmaskChars( "" ) );
        ss[29] = unmaskString( unmaskChars( "" ) );
        ss[30] = unmaskString( unmaskChars( "" ) );
        ss[31] = unmaskString( unmaskChars( "" ) );
        ss[32] = unmaskString( unmaskChars( "" ) );
        ss[33] = unmaskString( unmaskChars( "" ) );
        ss[34] = unmaskString( unmaskChars( "" ) );
        ss[35] = unmaskString( unmaskChars( "" ) );
        ss[36] = unmaskString( unmaskChars( "" ) );
        ss[37] = unmaskString( unmaskChars( "" ) );
        ss[38] = unmaskString( unmaskChars( "" ) );
        ss[39] = unmaskString( unmaskChars( "" ) );
        ss[40] = unmaskString( unmaskChars( "" ) );
        ss[41] = unmaskString( unmaskChars( "" ) );
        ss[42] = unmaskString( unmaskChars( "" ) );
        ss[43] = unmaskString( unmaskChars( "" ) );
        ss[44] = unmaskString( unmaskChars( "" ) );
        ss[45] = unmaskString( unmaskChars( "" ) );
        ss[46] = unmaskString( unmaskChars( "" ) );
        ss[47] = unmaskString( unmaskChars( "" ) );
        ss[48] = unmaskString( unmaskChars( "" ) );
        ss[49] = unmaskString( unmaskChars( "" ) );
        ss[50] = unmaskString( unmaskChars( "" ) );
        ss[51] = unmaskString( unmaskChars( "" ) );
        ss[52] = unmaskString( unmaskChars( "" ) );
        ss[53] = unmaskString( unmaskChars( "" ) );
        ss[54] = unmaskString( unmaskChars( "" ) );
        ss[55] = unmaskString( unmaskChars( "" ) );
        ss[56] = unmaskString( unmaskChars( "" ) );
        ss[57] = unmaskString( unmaskChars( "" ) );
        ss[58] = unmaskString( unmaskChars( "" ) );
        ss[59] = unmaskString( unmaskChars( "" ) );
        ss[60] = unmaskString( unmaskChars( "" ) );
        ss[61] = unmaskString( unmaskChars( "" ) );
        ss[62] = unmaskString( unmaskChars( "" ) );
        ss[63] = unmaskString( unmaskChars( "" ) );
        ss[64] = unmaskString( unmaskChars( "" ) );
        strings = ss;
    }

    /**
     * Column at which collect takes the text of a continuation line; shorter lines contribute a
     * blank run of this width instead.
     */
    public static final int STD_INDENT = 12;
    /**
     * Fallback column used by parseAnnotations when a continuation line of a qualifier value has
     * no marker to start from.
     */
    public static final int FEAT_INDENT = 21;
    /**
     * Used only by the static parse helper to log runtime failures before they are turned into a
     * ParseException.
     */
    private static Logger logger = Logger.getLogger( unmaskString( unmaskChars( "" ) ) );

    /**
     * Lookahead line shared by all parsing steps; null means the current reader is exhausted.
     */
    protected String line;
    private List<String> warnings = new ArrayList<String>();
    /**
     * Starts at 1 and is incremented by getEntry each time a reader runs out, for its console
     * message.
     */
    private int fileCnt=1;
    /**
     * Static, so one value is shared by all instances; parse sets it before parseOrigin, and
     * createSequence attaches whatever it holds at that moment as history.
     */
    protected static HistoryEntry entry;
    protected String name, latinName, commonName;
    private String gbDivision, moleculeType;
    private boolean isLinear;
    protected String accession, dbSource;

    /** The taxonomy for this sequence returned by the reader */
    protected String taxonomy;
    protected String definition, comments, segment;

    protected Version version;
    protected Keywords keywords;
    protected List<Reference> references = new ArrayList<Reference>();

    protected String modDate;
    /**
     * Readers are used in list order; reader always holds the one currently read, and each is
     * closed once it returns no more lines.
     */
    private Iterator<LineNumberReader> readerIterator;
    protected LineNumberReader reader;

    protected String alphabet;

    /**
	 * Creates a new GenbankReader reading from the specified LineNumberReader
	 */
    public GenbankReader( LineNumberReader reader ) {
        // Wraps the single reader in a one-element list so both constructors share the same
        // reader-switching logic.
        List<LineNumberReader> lineList = new ArrayList<LineNumberReader>();
        lineList.add( reader );
        this.readerIterator = lineList.iterator();
        this.reader = readerIterator.next();
    }

    /**
	 * Creates a new GenbankReader reading from the specified List of LineNumberReaders
	 */
    public GenbankReader( List<LineNumberReader> linesList ) {
        // Takes the first reader right away, so the list must not be empty; an empty list makes
        // next() throw NoSuchElementException.
        this.readerIterator = linesList.iterator();
        this.reader = readerIterator.next();
    }


    /**
     * Convenience Method for Parsing
     * @param r The reader
     * @param con The consumer
     * @throws IOException
     * @throws ParseException
     * @throws InterruptedException
     */
    public static void parse( LineNumberReader r, SequenceConsumer con ) throws IOException, ParseException, InterruptedException {
        // Only runtime exceptions are converted below; IOException, ParseException and
        // InterruptedException pass through unchanged.
        GenbankReader gb = new GenbankReader( r );
        try {
            gb.parse( con );
        } catch( RuntimeException ex ) {
            // The cause is kept only in the log entry; the ParseException thrown next carries just
            // a message and the reader's current line number as offset.
            logger.log( Level.INFO, strings[( 39 )], ex );
            throw new ParseException( strings[( 38 )], r.getLineNumber() );
        }
    }

    /**
     * Reads one entry per call and returns null once every reader is exhausted. Unlike parse, it
     * neither adds the length annotation nor checks the declared length against the residue count.
     */
    public Sequence getEntry( ) throws IOException, ParseException, InterruptedException {
        line = getNextLine();

        while( line != null && line.length() == 0 ) {
            line = getNextLine();
        }

        // The current reader is exhausted: print the file counter, then move on to the next
        // reader, or close the last one and signal the end with null.
        if( line == null ) {
            System.out.println( strings[( 63 )] + fileCnt++ + strings[( 61 )] );
            if( readerIterator.hasNext() ) {
                reader.close();
                reader = readerIterator.next();
                line = getNextLine();
                while( line != null && line.length() == 0 ) {
                    line = getNextLine();
                }
            } else {
                reader.close();
                return null;
            }
        }

        // From here the pipeline is the same as in parse; the history entry of this method is
        // added separately, after createSequence has already added the shared static one.
        parseHeader( reader );
        List<Feature> features = parseFeatures( reader );
        Sequence sequence = parseOrigin( reader );
        HistoryEntry histo = new HistoryEntry( strings[( 62 )] );
        sequence.addFeatures( features );
        sequence.addHistory( histo );
        clearFields();

        return sequence;
    }

    /**
	 * Parses all entries and passes each <code>Sequence</code> to the consumer.
	 * @exception ParseException An error has been detected while parsing the file.
	 */
    public void parse( SequenceConsumer con ) throws IOException, ParseException, InterruptedException {

        List<Feature> features = null;

        line = getNextLine();

        while( true ) {
            checkStop();

            while( line != null && line.trim().length() == 0 ) {
                line = getNextLine();
            }

            // When one reader ends, the next is opened and the loop restarts so blank-line
            // skipping and the null check run again on its first line.
            if( line == null ) {
                if( readerIterator.hasNext() ) {
                    reader.close();
                    reader = readerIterator.next();
                    line = getNextLine();
                    continue;
                }
                reader.close();
                return;
            }

            parseHeader( reader );
            features = parseFeatures( reader );
            // Must be assigned before parseOrigin, because createSequence reads the static entry
            // field while building the sequence.
            entry = new HistoryEntry( strings[( 22 )] );

            Sequence sequence = parseOrigin( reader );

            // Features, the length annotation and any warning are applied inside one no-undo
            // block, separate from the block opened and closed by parseOrigin and createSequence.
            sequence.startNoUndoBlock();
            sequence.addFeatures( features );

            // length is the value parsed from the header by parseLocus, or -1 if that parse never
            // succeeded.
            sequence.addAnnotation(GENBANK_LENGTH,length);

            // Compares the declared length with the number of residues actually read; a mismatch
            // is recorded as a warning, not an error, and the entry is still consumed.
            if (length != sequence.getLength()) {
            	warnings.add(strings[21]+sequence.getName() + strings[20]);
            }


            sequence.endNoUndoBlock();
            con.consume( sequence );



            // Per-entry fields are reset before the lookahead moves on, so no header value leaks
            // into the next entry.
            clearFields();
            line = getNextLine();
        }
    }


    /**
     * Returns the last non-blank line getNextLine handed out; it keeps that value after the reader
     * runs out, which helps locate where parsing stopped.
     */
    public String getLastLine() {
    	return lastLine;
    }

    private  String lastLine=null;

    /**
     * Skips lines that are empty or contain only white space, so callers never see a blank line;
     * returns null only at the end of the current reader.
     */
    private String getNextLine() throws IOException {
        String line = reader.readLine();

        while( line != null ) {

        if( line.trim().length() != 0 ) {
        		lastLine=line;

            return line;
        }
        line = reader.readLine();
        }

        return null;
    }

    /**
     * Pairs two strings; as a non-static inner class, each instance needs an enclosing
     * GenbankReader.
     */
    public class Organism {
        private String organism;
        private String scientific;

        public Organism( String organism, String scientific ) {
            this.organism = organism;
            this.scientific = scientific;
        }

        public String getOrganism( ) {
            return organism;
        }

        public String getScientific( ) {
            return scientific;
        }
    }

    /** Annotation key for the sequence length given in the LOCUS line */
    public static final String GENBANK_LENGTH = 
                        unmaskString( unmaskChars("") );

    /**
     * Parses the header of a GenBank entry.
     * @param reader The reader to read from
     * @exception IOException Thrown if an error occurs during reading from the steam.
     */
    protected void parseHeader( LineNumberReader reader ) throws IOException {

        // Starts each header with an empty name; parseLocus overwrites it when the header line it
        // handles is present.
        name = "";

        // Each branch that consumes lines advances line itself through the collect helpers;
        // unrecognised lines are skipped one at a time so the loop always makes progress.
        while( line != null ) {

            // Both exit checks leave line untouched, so parseFeatures starts on the line that
            // ended the header.
            if( line.matches( strings[( 44 )] ) ) {
                break;
            }

            if( line.startsWith( strings[( 43 )] ) ) {
                break;
            }
        	else if (line.matches( strings[( 42 )])) {
                parseLocus( line );
                line = getNextLine();
        	}
            else if( line.matches( strings[( 51 )] ) ) {
                definition = collectEntryContent( reader );
			} 
                else if( line.matches( strings[( 48 )] ) ) {
                    accession = collectEntryContent( reader );
            } else if( line.matches( strings[( 46 )] ) ) {
                    dbSource = collectEntryContent( reader );
			} 
                else if( line.matches( strings[( 47 )] ) ) {
                    version = new Version( collectEntryContent( reader ) );
            } else if( line.matches( strings[( 49 )] ) ) {
                    keywords = new Keywords( collectEntryContent( reader ) );
            } else if( line.matches( strings[( 41 )] ) ) {
                    references.add( parseReference( reader ) );
 
            } else if( line.matches( strings[( 40 )] ) ) {
                    
                // Only the first comment block of an entry is kept; later ones are still read, so
                // the lookahead moves past them, but are discarded.
                String commentsTemp = collectEntryContent( reader );
           
                    if (comments==null) {
                    		comments= commentsTemp;
                    }
 
            } else if( line.matches( strings[( 45 )] ) ) {
                    segment = collectEntryContent( reader );
            } else if( line.matches( strings[( 50 )] ) ) {
                    parseSource( reader );
            } else {
                line = getNextLine();
            }
        }
    }


    /**
     * Reads two consecutive blocks: the first gives the organism text s, the second the taxonomy,
     * whose first line, when present, is taken as the latin name.
     */
    protected void parseSource( LineNumberReader reader ) throws IOException {

        String s = collect( reader, strings[( 16 )], strings[( 25 )] );

        taxonomy = collect( reader, strings[( 26 )], strings[( 24 )] );
        int index = -1;
        if( taxonomy != null ) {
            index = taxonomy.indexOf( '\n' );
        }
        // index > 0 means the taxonomy has a first line followed by more lines, e.g. "Homo
        // sapiens\nEukaryota; ..." gives latinName "Homo sapiens" and keeps "Eukaryota; ..." as
        // taxonomy; otherwise the latin name is taken from the first piece of s.
        if( index > 0 ) {
            latinName = taxonomy.substring( 0, index ).trim();
            taxonomy = taxonomy.substring( index + 1 );
        } else {
            latinName = s.split( strings[( 23 )] )[0].trim();
        }

        // The common name is the text between the first '(' and the first ')' of s, e.g. "Homo
        // sapiens (human)" gives "human"; without both brackets commonName keeps its current
        // value.
        int open = s.indexOf( '(' );
        int close = s.indexOf( ')' );

        if( open != -1 && close != -1 ) {
            commonName = s.substring( open + 1, close );
        }

    }

    /**
     * Collects a header value using the header pattern set: the separator at strings[16], stopping
     * at the next line that matches strings[2].
     */
    protected String collectEntryContent( LineNumberReader reader ) throws IOException {
        return collect( reader, strings[( 16 )], strings[( 2 )] );
    }

    /**
     * Takes the rest of the current line after the position StringTools.endIndexOf reports for
     * space, then appends each following line up to, but not including, one matching stopPattern.
     * When that position is -1 the line is skipped and null returned. On return, line holds the
     * stop line, ready for the caller.
     */
    protected String collect( LineNumberReader reader, String space, String stopPattern ) throws IOException {

        StringBuffer sb = new StringBuffer( );
        int pos = StringTools.endIndexOf( line, space );

        if( pos == -1 ) {
            line = getNextLine();
            return null;
        }
        sb.append( line.substring( pos ) );

        line = getNextLine();

        while( !line.matches( stopPattern ) ) {
            sb.append( "\n" );
            // Continuation lines are cut at column STD_INDENT, e.g. a line of 12 spaces followed
            // by "more text" contributes "more text" after a newline.
            if( line.length() >= STD_INDENT ) {
                sb.append( line.substring( STD_INDENT ) );
            } else {
                sb.append( StringTools.formatToWidth( "", STD_INDENT ) );
            }
            line = getNextLine();
        }

        return sb.toString();
    }

    /**
     * Splits the header line into atoms and reads fixed positions: atoms[1] is the name, atoms[2]
     * the length, atoms[3] picks protein or DNA, and the last two atoms give division and date.
     * The line needs at least four atoms, else an index exception is thrown.
     */
    protected void parseLocus( String s ) {

        String[] atoms = s.split( strings[( 16 )] );

        name = atoms[1];

        // A non-numeric length atom leaves length unchanged instead of failing the entry.
        try {
            this.length = Integer.parseInt( atoms[2] );
        } catch( Exception ex ) {
            // the length stays unknown
        }

        if( atoms[3].equalsIgnoreCase( strings[( 19 )] ) ) {
            alphabet = AlphabetTools.PROTEINTYPE;
        } else {
            alphabet = AlphabetTools.DNATYPE;
        }

        int i = atoms.length;

        int start = 0;
        // Only an 8-atom line is taken to carry a molecule type at atoms[4]; its ending can switch
        // the alphabet to RNA.
        if( atoms.length == 8 ) {
            moleculeType = atoms[4];
            if( moleculeType.toLowerCase().endsWith( strings[( 17 )] ) ) {
                alphabet = AlphabetTools.RNATYPE;
            }
            isLinear = false;
        } else {
			isLinear = false;
		}

        // Whatever the atom count, isLinear becomes true as soon as any atom equals the keyword at
        // strings[18], case-insensitively.
        for( int k=start; k<atoms.length; ++k ) {
            if( atoms[k].equalsIgnoreCase( strings[( 18 )] ) ) {
                isLinear = true;
                break;
            }
        }

        // With 8 atoms (indices 0 to 7), the division is atoms[6] and the date atoms[7]; a
        // division not exactly 3 characters long is dropped as null.
        gbDivision = atoms[i - 2];
        if( gbDivision.length() != 3 ) {
            gbDivision = null;
        }

        modDate = atoms[i - 1];
    }

    /**
     * Reads the first line of a reference block as its position text, then handles one sub-block
     * per iteration until the line matches strings[31]; sub-blocks whose category matches no known
     * key are read and discarded.
     */
    protected Reference parseReference( LineNumberReader reader ) throws IOException {

        String position = null;
        String authors = null;
        String consrtm = null;
        String title = null;
        String journal = null;
        String medline = null;
        String pubmed = null;
        String remark = null;

        String s = collect( reader, strings[( 30 )], strings[( 28 )] );

        int index = s.indexOf( "" );

        if( s.matches( strings[( 37 )] ) ) {
            position = s.substring( index );
        }

        // Each iteration starts on a sub-block line; atoms[1] is its category word, and collect
        // with that word plus the separator reads the sub-block and leaves line on the next one.
        while( !line.matches( strings[( 31 )] ) ) {
            String[] atoms = line.split( strings[( 16 )] );
            String cat = atoms[1];
            s = collect( reader, cat + strings[( 16 )], strings[( 28 )] );
            if( cat.equalsIgnoreCase( strings[( 35 )] ) ) {
                authors = s;
            } else if( cat.equalsIgnoreCase( strings[( 29 )] ) ) {
                consrtm = s;
            } else if( cat.equalsIgnoreCase( strings[( 36 )] ) ) {
                title = s;
            } else if( cat.equalsIgnoreCase( strings[( 33 )] ) ) {
                medline = s;
            } else if( cat.equalsIgnoreCase( strings[( 27 )] ) ) {
                journal = s;
            } else if( cat.equalsIgnoreCase( strings[( 34 )] ) ) {
                pubmed = s;
            } else if( cat.equalsIgnoreCase( strings[( 32 )] ) ) {
                remark = s;
            }
        }

        return new Reference( position, authors, consrtm, title, journal, medline, pubmed, remark, null );
    }

    protected String[ ] formatRegion( String region ) {
        return null;
    }

    /**
     * Returns an empty list without reading anything unless the lookahead starts with strings[4].
     * Otherwise each feature is kept pending until a new definition line, a stop line or the end
     * of input closes it; every closed feature passes through FeatureTools.convertFromGbToClc
     * before being added.
     */
    protected List<Feature> parseFeatures( LineNumberReader reader )
    throws IOException, ParseException, InterruptedException {

        List<Feature> features = new ArrayList<Feature>();
        Feature feature = null;
        if( !line.startsWith( strings[( 4 )] ) ) {
            return features;
        }
        line = getNextLine();

        while( line != null ) {

            checkStop();

            // On strings[3] the pending feature is closed and the lookahead advanced past the stop
            // line; on strings[2] it is closed but the lookahead stays where it is.
            if( line.matches( strings[( 3 )] ) ) {
                if( feature != null ) {
                    FeatureTools.convertFromGbToClc( feature );
                    features.add( feature );
                    feature = null;
                }
                line = getNextLine();
                return features;
            } else if( line.matches( strings[( 2 )] ) ) {
                if( feature == null ) {
                    return features;
                }
                FeatureTools.convertFromGbToClc( feature );
                features.add( feature );
                feature = null;
                return features;
            } else if( line.matches( strings[( 1 )] ) ) {
                if( feature == null ) {
                    while( line.matches( strings[( 0 )] ) ) {
                        line = getNextLine();
                    }
                    continue;
                }
                parseAnnotations( reader, feature );
                continue;
            }
            // Any other line opens a new feature, so the previous one is closed first.
            if( feature != null ) {
                FeatureTools.convertFromGbToClc( feature );
                features.add( feature );
            }
            feature = parseFeatDefLine( reader );
        }

        return features;
    }

    /**
     * Handles successive qualifier lines of one feature; each iteration reads one qualifier,
     * including its continuation lines, and leaves line on the next unread line.
     */
    protected void parseAnnotations( LineNumberReader reader, Feature f ) throws IOException {

        while( line.matches( strings[( 1 )] ) ) {
            int sIndex = line.indexOf( "" );

            int eIndex = line.indexOf( "" );
            String key;
            if( eIndex < 0 ) {
                key = line.substring( sIndex + 1 );
            } else {
                key = line.substring( sIndex + 1, eIndex );
            }

            StringBuffer collector = new StringBuffer( );

            // A line matching strings[57] carries no value, so the annotation is added with an
            // empty value.
            if( line.matches( strings[( 57 )] ) ) {
                line = getNextLine();
            } else if( line.matches( strings[( 54 )] ) ) {
                int quote;
                if( line.matches( strings[( 52 )] ) ) {
                    quote = StringTools.indexOf( line, strings[( 56 )] );
                    collector.append( line.substring( quote + 1 ) );
                    // A value that does not close on its own line keeps reading until a line
                    // matches strings[60]; each continuation is joined with a newline and taken
                    // from the marker at strings[55], or from column FEAT_INDENT when there is no
                    // marker.
                    if( !line.matches( strings[( 59 )] ) ) {
                        line = getNextLine();
                        while( !line.matches( strings[( 60 )] ) ) {
                            collector.append( "\n" );
                            int hIndex = StringTools.indexOf( line, strings[( 55 )] );
                            if( hIndex == -1 ) {
                                hIndex = FEAT_INDENT;
                            }
                            collector.append( line.substring( hIndex ) );
                            line = getNextLine();
                        }
                        // The closing line is appended like a continuation line, then the
                        // lookahead moves past it.
                        int hIndex = StringTools.indexOf( line, strings[( 55 )] );
                        collector.append( "\n" );
                        collector.append( line.substring( hIndex ) );
                        line = getNextLine();
                    } else {
                        line = getNextLine();
                    }
                } else {
                    // The other form joins continuation lines without newlines until a line
                    // matches strings[53].
                    quote = StringTools.indexOf( line, strings[( 56 )] );
                    collector.append( line.substring( quote + 1 ) );
                    line = getNextLine();

                    while( !line.matches( strings[( 53 )] ) ) {

                        int hIndex = StringTools.indexOf( line, strings[( 55 )] );
                        collector.append( line.substring( hIndex ) );
                        line = getNextLine();

                    }
                }
            }

            String text = collector.toString();

            // Normalises the joined value with the pattern at strings[58] before it is stored
            // under the key.
            text = text.replaceAll( strings[( 58 )], " " );

            f.addAnnotation( key, text );
        }
    }

    /**
     * Takes the feature key from the first match of strings[7] and the location from the rest of
     * the line, then appends the first non-white-space token of each continuation line until one
     * matches strings[5]. If no key matches, key stays null and the whole trimmed line becomes the
     * location.
     */
    protected Feature parseFeatDefLine( LineNumberReader reader ) throws IOException, ParseException {
        String key = null;
        int last = 0;

        Pattern p = Pattern.compile( strings[( 7 )] );
        Matcher m = p.matcher( line );

        if( m.find() ) {
            key = m.group();
            last = m.end();
        }

        String region = StringTools.trim( line.substring( last ) );

        line = getNextLine();

        while( !line.matches( strings[( 5 )] ) ) {
            String ssppp = StringTools.find( line, StringTools.NON_WHITE_SPACE, 1 )[0];
            region += ssppp;

            line = getNextLine();
        }

        String property = null;

        if( ( region == null || region.matches( strings[( 6 )] ) || region.equals( "" ) )
                || ( region == null || region.matches( strings[( 10 )] ) ) ) {

            if( region == null ) {
                return null;
            }

            // Inside this block, only locations matching strings[10] go on; every other one makes
            // the method return null, which parseFeatures treats as having no pending feature.
            if( !region.matches( strings[( 10 )] ) ) {
                return null;
            }

            String[] comb = formatRegion( region );
            region = comb[0];
            property = comb[1];

            if( region == null ) {
                return null;
            }
        }
        
        Region pRegion = null;
        
        // An empty location becomes a single BetweenInterval(0, 0) region instead of going to the
        // location parser.
        if(region != null && region.trim().length() == 0) {
            List intervals = new ArrayList();
            intervals.add(new BetweenInterval(0, 0));
            pRegion = new Region(intervals);
        } else {
            try {
                pRegion = GBFeatureLocationParser.parse(region, this.length);
            } catch (ParseException ex) {
                // The error names the accession and the location text; the line number is reduced
                // by one because the lookahead has already moved past the definition line.
                throw new ParseException(strings[( 9 )] + accession + strings[( 8 )] + region, reader.getLineNumber() - 1);  
            }
        }


        Feature feature = new Feature( key, pRegion );

        feature.setType( key );
        if( property != null ) {
            feature.addAnnotation( strings[( 11 )], property );
        }

        return feature;
    }

    /**
     * Feeds each line to the builder until one starts with strings[14]; a line starting with
     * strings[15], or one that AlphabetTools.couldBeSequenceData rejects, aborts the entry with a
     * ParseException.
     */
    protected Sequence parseOrigin( LineNumberReader in )
    throws IOException, ParseException, InterruptedException {

        // The alphabet set by parseLocus picks the builder's alphabet, so parseHeader must have
        // run first for this entry.
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet( AlphabetTools.getAlphabet( alphabet ) );

        String residues = "";

        line = getNextLine();

        while( line != null ) {
            if( line.startsWith( strings[( 14 )] ) ) {
                break;
            }

            checkStop();

            if( line.startsWith( strings[( 15 )] ) ) {
                throw new ParseException( strings[( 12 )], 0 );
            }

            if( !AlphabetTools.couldBeSequenceData( line ) ) {
                String errorMessage = strings[( 13 )] + line + residues;
                throw new ParseException( errorMessage, in.getLineNumber() );
            }

            builder.addSequenceData( line );

            line = getNextLine();
        }

        Sequence sequence = builder.finish();
        // Opens the no-undo block that createSequence closes after copying the header fields.
        sequence.startNoUndoBlock();
        return createSequence( sequence );
    }

    /**
     * Copies every header field gathered for the current entry onto the sequence and closes the
     * no-undo block opened in parseOrigin, so it must be called only after that block has been
     * started.
     */
    protected Sequence createSequence( Sequence sequence ) {
   
        sequence.addHistory( entry );

        sequence.setComments( comments );
        sequence.setSegment( segment );
        sequence.setGbDivision( gbDivision );
        sequence.setReferences( references );
        sequence.setAccession( accession );
        sequence.setDbSource( dbSource );
        sequence.setTaxonomy( taxonomy );
        sequence.setCommonName( commonName );
        sequence.setLatinName( latinName );
        sequence.setVersion( version );
        sequence.setKeywords( keywords );
        sequence.setDescription( definition );
        sequence.setModificationDate( modDate );
        sequence.setName( name );
        // The molecule type annotation is added only when parseLocus found an 8-atom header line.
        if (moleculeType!=null) sequence.addAnnotation(strings[( 64 )], moleculeType);
        sequence.setLinear( isLinear );

        sequence.endNoUndoBlock();

        return sequence;
    }

    /**
     * references gets a new list instead of being emptied, so the list object passed to
     * setReferences is left unchanged here.
     */
    protected void clearFields() {
        comments = null;
        segment = null;
        gbDivision = null;
        moleculeType=null;
        references = new ArrayList<Reference>();
        accession = null;
        dbSource = null;
        version = null;
        keywords = null;
        definition = null;
        modDate = null;
        name = null;
        alphabet = null;
        taxonomy = null;
        latinName = null;
        commonName = null;
    }

    /**
     * Returns a snapshot: later warnings do not appear in an already returned list, and the list
     * cannot be modified.
     */
    public List<String> getWarnings() {
        return Collections.unmodifiableList( new ArrayList<String>( warnings ) );
    }

    /**
     * records the length found in locus line (used for error checking)
     */
    private int length = -1;

    /* Decoding of the masked string constants: first step for one-character strings */
    private static char[] unmaskChars( String s ) {
        char[] chars = s.toCharArray();
        // Only one-character arrays get this extra xor with 0x68; longer arrays are returned
        // unchanged for unmaskString.
        if( chars.length == 1 ) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    /* Decoding of the masked string constants: cyclic xor over all characters */
    private static String unmaskString( char[] chars ) {
        int i = 0;
        while( i < chars.length ) {
            int key;
            // The key repeats every five positions by index: 0 gets 86, 1 gets 18, 2 gets 30, 3
            // gets 16, 4 gets 104, so index 7 uses key 30 since 7 % 5 is 2.
            switch( i % 5 ) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] ^= key;
            i++;
        }
        // Interning makes equal results share one String instance.
        return new String( chars ).intern();
    }

}
