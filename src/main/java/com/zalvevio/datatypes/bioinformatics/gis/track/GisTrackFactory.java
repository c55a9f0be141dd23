package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.GisFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AlphabetTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.data.persistence.Resolvable;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Factory for creating tracks and tracklets.
 */
public class GisTrackFactory implements GisFactory {

// Encoded string constants: [0] match list parent error, [1] missing feature types error, [2] chromosome name prefix.
private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("")
};

/**
 * Decodes an XOR encoded string constant.
 * @param encoded The encoded string.
 * @return The decoded, interned string.
 */
private static String decode(String encoded){
	char[] chars = encoded.toCharArray();
	for(int i=0 ; i<chars.length ; ++i){
		int key;
		switch(i % 5){
			case 0:
				key = 111;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 52;
				break;
		}
		chars[i] = (char)(chars[i] ^ key);
	}
	return new String(chars).intern();
}


////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////                               TRACK LIST                             ////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////


/**
 * Creates a named empty track list.
 * @param name The name to set in the track list.
 * @param genome The genome of the tracks to add to the track list.
 * @return An empty track list.
 * @see TrackList
 */
public TrackList createTrackList(String name, Genome genome){
	TrackList trackList = new TrackListImpl(genome);
	trackList.startNoUndoBlock();
	trackList.setName(name);
	trackList.endNoUndoBlock();
	return trackList;
}




/**
 * Creates an ordinary symbol track with one tracklet for each given sequence. The chromosome names
 * are a fixed prefix plus a sequence number.
 * @param name The name of the track.
 * @param alphabet The alphabet of the track and tracklets.
 * @param sequences The sequences to build the track from.
 * @return A track with one symbol tracklet for each sequence.
 * @see SymbolTrack
 */
public SymbolTrack createSymbolTrack(String name, Alphabet alphabet, CharSequence... sequences){
	Set<Chromosome> chromosomeSet = new LinkedHashSet<Chromosome>(sequences.length);
	Set<SymbolTracklet> trackletSet = new LinkedHashSet<SymbolTracklet>(sequences.length);
	for(int i=0 ; i<sequences.length ; ++i){
		Chromosome chromosome = new Chromosome(STRINGS[2]+i, sequences[i].length());
		chromosomeSet.add(chromosome);
		SymbolTracklet tracklet = createSymbolContainerTracklet(chromosome, sequences[i], alphabet);
		trackletSet.add(tracklet);
	}
	Genome genome = new Genome(name, chromosomeSet);
	return createSymbolTrack(name, genome, alphabet, trackletSet);
}


// Symbol Track Tracklets

/**
 * Creates a symbol tracklet holding the given sequence string and the given alphabet.
 * @param chromosome The chromosome name for the new tracklet.
 * @param symbols The symbol string, each symbol is memorized in the created tracklet.
 * @param alphabet The alphabet to use to decode the string.
 * @return A tracklet with the given symbols.
 * @see SymbolContainerTracklet
 */
public SymbolTracklet createSymbolContainerTracklet(Chromosome chromosome, CharSequence symbols, Alphabet alphabet){
	return createSymbolContainerTracklet(chromosome, AlphabetTools.convertToBytes(symbols,alphabet), alphabet);
}


/**
 * Creates a symbol tracklet holding the given encoded symbol string and the given alphabet.
 * @param chromosome The chromosome name for the new tracklet.
 * @param symbols The symbol string, each symbol is memorized in the created tracklet.
 * @param alphabet The alphabet to use to decode the string.
 * @return A tracklet with the given symbols.
 * @see SymbolContainerTracklet
 */
public SymbolTracklet createSymbolContainerTracklet(Chromosome chromosome, byte[] symbols, Alphabet alphabet){
	try{
		return createSymbolContainerTracklet(
				chromosome, new ByteArrayIterator(symbols), alphabet, NullActivity.INSTANCE);
	}
	catch(InterruptedException e){
		throw new AssertionError();
	}
}


/**
 * Creates a symbol tracklet from a bulk byte iterator holding encoded symbols.
 * @param chromosome The chromosme name for the tracklet.
 * @param symbols The encoded symbols iterator.
 * @param alphabet The encoding alphabet.
 * @param activity The activity to report progress to.
 * @return A symbol tracklet with the given chromosome name and an in memory track.
 * @throws InterruptedException On interruption.
 * @see SymbolContainerTracklet
 */
public SymbolTracklet createSymbolContainerTracklet(
		Chromosome chromosome, BulkByteIterator symbols, Alphabet alphabet, Activity activity) 
	throws InterruptedException
{

	SymbolContainerTracklet tracklet = new SymbolContainerTracklet(chromosome,alphabet);
	tracklet.startNoUndoBlock();
	tracklet.initSymbols(symbols, activity);
	tracklet.endNoUndoBlock();
	return tracklet;
}



/**
 * Creates a symbol tracklet from a symbol source.
 * @param chromosome The chromosme name for the tracklet.
 * @param symbolSource The symbol iterator.
 * @param activity The activity to report progress to.
 * @return A symbol tracklet with the given chromosome name and an in memory track.
 * @throws InterruptedException On interruption.
 * @see SymbolContainerTracklet
 */
public SymbolTracklet createSymbolContainerTracklet(
		Chromosome chromosome, SymbolSource symbolSource, Activity activity
	)
		throws InterruptedException
{
	return createSymbolContainerTracklet(
			chromosome,
			symbolSource.getSymbolIterator(),
			symbolSource.getAlphabet(),
			activity
	);
}



// Feature Tracklets

/**
 * Creates a feature source backed tracklet.
 * @param chromosome The chromosome name for the tracklet.
 * @param featureSource The source of the feature iterator.
 * @param activity The activity to report progress to.
 * @return A tracklet with the features of the given source.
 * @see FeatureContainerTracklet
 */
public FeatureTracklet createFeatureContainerTracklet(
		Chromosome chromosome, FeatureSource featureSource, Activity activity
	) throws InterruptedException
{
	final Iterator<Feature> iterator = featureSource.getFeatureIterator();
	return createFeatureContainerTracklet(chromosome, iterator, featureSource.getFeatureCount(), activity);
}

/**
 * Creates a feature backed tracklet.
 * @param chromosome The chromosome name for the tracklet.
 * @param featureIterator The features to be included.
 * @param numberOfFeatures If not <code>null</code>, a hint of the number of features to include from the iterator.
 * @param activity The activity to report progress to.
 * @return A tracklet with the features from the feature iterator.
 * @see FeatureContainerTracklet
 */
public FeatureTracklet createFeatureContainerTracklet(
		Chromosome chromosome, Iterator<Feature> featureIterator, Integer numberOfFeatures, Activity activity
	) throws InterruptedException
{
	FeatureContainerTracklet fct = new FeatureContainerTracklet(chromosome);
	fct.startNoUndoBlock();
	int length = chromosome.getLength();
	fct.initFeatures(featureIterator, numberOfFeatures, length, activity);
	fct.endNoUndoBlock();
	return fct;
}


/**
 * Creates an empty, named, feature tracklet.
 * @param chromosome The chromosome name for the new tracklet.
 * @return A feature tracklet that doesn't has any features.
 * @see FeatureContainerTracklet
 */
public FeatureTracklet createFeatureContainerTracklet(Chromosome chromosome){
	Feature[] noFeatures = new Feature[0];
	return createFeatureContainerTracklet(chromosome, noFeatures);
}


/**
 * Creates a tracklet of features parsed from the given strings. 
 * Useful for specifying tracklets from code.
 * @param chromosome The chromosome name.
 * @param featureStrings The feature strings to parse.
 * @return A feature track with the given features.
 * @throws IllegalArgumentException If a string has illegal format.
 * @see Feature
 * @see FeatureContainerTracklet
 */
public FeatureTracklet createFeatureContainerTracklet(Chromosome chromosome, String... featureStrings){
	try{
		return createFeatureContainerTracklet(
				chromosome, 
				IteratorTools.getMappedIterator(Arrays.asList(featureStrings).iterator(), new Mapper<String, Feature>(){
					public Feature getMappingOf(String object){
						try{
							return Feature.fromString(object);
						}
						catch(ParseException e){
							throw new IllegalArgumentException(e);
						}
					}
				}),
				featureStrings.length,
				NullActivity.INSTANCE
		);
	}
	catch(InterruptedException e){
		throw new AssertionError(e);
	}
}


/**
 * Creates a tracklet containing the given features with the given name.
 * @param chromosome The chromosome name for the features.
 * @param features The features to memoize.
 * @return in implementation of FeatureTracklet containing the given features.
 * @see FeatureTracklet
 * @see FeatureContainerTracklet
 */
public FeatureTracklet createFeatureContainerTracklet(Chromosome chromosome, Feature... features){
	try{
		return createFeatureContainerTracklet(
				chromosome, 
				IteratorTools.getArrayIterator(features), 
				features.length, 
				NullActivity.INSTANCE
		);
	}
	catch(InterruptedException e){
		throw new AssertionError(e);
	}
}




// Double Traclet


/**
 * Crates a a graph tracklet backed by a double array.
 * @param chromosome The chromosome.
 * @param values The values to store.
 * @param activity The activity.
 * @return A new tracklet.
 * @throws InterruptedException On interruption.
 * @see DoubleIoArrayTracklet
 */
public GraphTracklet createDoubleTracklet(
		Chromosome chromosome, DoubleIterator values, Activity activity) 
	throws InterruptedException
{
	DoubleIoArrayTracklet tracklet = new DoubleIoArrayTracklet(chromosome);
	tracklet.startNoUndoBlock();
	tracklet.initDoubles(values, Granularity.THOUSAND, activity);
	tracklet.endNoUndoBlock();
	return tracklet;
}




// Integer Tracklet


/**
 * Crates a a graph tracklet backed by an integer array.
 * @param chromosome The chromosome.
 * @param values The values to store.
 * @param activity The activity.
 * @return A new tracklet.
 * @throws InterruptedException On interruption.
 * @see IntIoArrayTracklet
 */
public GraphTracklet createIntegerTracklet(
		Chromosome chromosome, IntegerIterator values, Activity activity) 
	throws InterruptedException
{
	IntIoArrayTracklet tracklet = new IntIoArrayTracklet(chromosome);
	tracklet.startNoUndoBlock();
	tracklet.initInts(values, Granularity.THOUSAND, activity);
	tracklet.endNoUndoBlock();
	return tracklet;
}


// Symbol Graph Tracklet

/**
 * Creates a symbol graph tracklet for the given symbols and graph function.
 * @param chromosome The chromosome name for the tracklet.
 * @param symbolSource A symbol source for the tracklet.
 * @param graph A a graph from a symbol source to double values.
 * @param activity The activity to report progress to.
 * @return A tracklet for the function applied to the given symbol source.
 * @throws InterruptedException On interruption.
 * @see SymbolGraphTracklet
 */
public GraphTracklet createSymbolGraphTracklet(
		Chromosome chromosome, SymbolSource symbolSource, SequenceGraph graph, Activity activity
	)
		throws InterruptedException
{
	// Create symbol tracklet:
	SymbolTracklet symbolTracklet = createSymbolContainerTracklet(
			chromosome,
			symbolSource.getSymbolIterator(),
			symbolSource.getAlphabet(),
			activity.getChildActivity(0.5)
	);
	
	// Create tracklet:
	DoubleStatsData stats = computeDoubleStats(chromosome, symbolSource, graph, activity.getChildActivity(0.5));
	return new SymbolGraphTracklet(symbolTracklet, graph, stats);
}


// Match list Tracklet

/**
 * Creates a match tracklet backed by a match list.
 * @param chromosome The chromosome name.
 * @param matches An iterator of matches.
 * @param matchCount A hint of the total match count (if known).
 * @param symbolSource A symbol source giving access to the alphabet and the symbols.
 * @param activity The activity to report progress to.
 * @return A new match list tracklet.
 * @throws InterruptedException On interruption of activity.
 * @see MatchListTracklet
 */
public MatchTracklet createMatchListTracklet(
		Chromosome chromosome, 
		Iterator<ScatteredLocalAlignment> matches, Integer matchCount,
		SymbolSource symbolSource,
		Activity activity) 			throws InterruptedException
{
	
	MatchListBuilder builder = FactoryManager.getInstance()
		.getSequenceClusterFactory().createMatchListBuilder(chromosome.getLength());
	PositionCoverageTarget coverageTarget = new PositionCoverageTarget(
			chromosome.getLength(),
			Granularity.THOUSAND
	);
	int matchesProcessed = 0;
	Activity matchListCreatorActivity = activity.getChildActivity(0.4);
	double progressDenominator = matchCount==null ? Double.NaN : (double)matchCount;
	while(matches.hasNext()){
		ScatteredLocalAlignment match = matches.next();
		coverageTarget.put(match);
		builder.addCloneOf(match);
		if((++matchesProcessed & 1023) == 0){
			matchListCreatorActivity.checkStop();
			matchListCreatorActivity.setProgress((double)matchesProcessed/progressDenominator);
		}
	}
	
	
	MatchList matchList = builder.finish(activity.getChildActivity(0.5));
	return new MatchListTracklet(
			chromosome,
			matchList,
			coverageTarget.getStats(),
			createSymbolContainerTracklet(
					chromosome,
					symbolSource.getSymbolIterator(),
					symbolSource.getAlphabet(),
					activity.getChildActivity(0.1)
			)
	);
}



/**
 * Creates a match tracklet backed by a match list.
 * @param chromosome The chromosome name.
 * @param matches A match list without a parent.
 * @param symbolSource A symbol source giving access to the alphabet and the symbols.
 * @param activity The activity to report progress to.
 * @return A new match list tracklet.
 * @throws InterruptedException On interruption of activity.
 * @throws IllegalArgumentException If the match list has a parent.
 * @see MatchListTracklet
 */
public MatchTracklet createMatchListTracklet(
		Chromosome chromosome,
		MatchList matches,
		SymbolSource symbolSource,
		Activity activity) 			throws InterruptedException
{
	if(matches.getParent()!=null) throw new IllegalArgumentException(STRINGS[0]);

	
	PositionCoverageTarget coverageTarget = new PositionCoverageTarget(
			chromosome.getLength(),
			Granularity.THOUSAND
	);
	int matchesProcessed = 0;
	Activity matchListCreatorActivity = activity.getChildActivity(0.9);
	double progressDenominator = matches.getMatchCount();
	for(ScatteredLocalAlignment match: matches.getMatches()){
		coverageTarget.put(match);
		if((++matchesProcessed & 1023) == 0){
			matchListCreatorActivity.checkStop();
			matchListCreatorActivity.setProgress((double)matchesProcessed/progressDenominator);
		}
	}
	
	
	matchListCreatorActivity.setProgress(1d);

	return new MatchListTracklet(
			chromosome,
			matches,
			coverageTarget.getStats(),
			createSymbolContainerTracklet(
					chromosome,
					symbolSource.getSymbolIterator(),
					symbolSource.getAlphabet(),
					activity.getChildActivity(0.1)
			)
	);
}


////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////                           IMPLEMENTATION FUNCTIONS                   ////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////



// Helpers

/**
 * Computes the statistics for the given symbol source and the given graph.
 * @param tracklet The chromosome.
 * @param source The symbol source.
 * @param graph The graph to evaluate on the symbols.
 * @param activity The activity to report progress to.
 * @return A double stats data for the given graph.
 */
private DoubleStatsData computeDoubleStats(
		Chromosome tracklet,
		SymbolSource source,
		SequenceGraph graph, 
		Activity activity
)			throws InterruptedException
{
	int length = tracklet.getLength();
	Alphabet alphabet = source.getAlphabet();
	DoubleBucketAccumulator stats = new DoubleBucketAccumulator(length, Granularity.THOUSAND);
	
	BulkByteIterator symbolIterator = source.getSymbolIterator();
	double[] chunkDoubles = new double[Math.min(length, 1<<19)];
	for(int origin=0 ; origin<length ; ){
		int chunkLength = Math.min(length-origin, chunkDoubles.length);
		
		graph.fillValues(origin, symbolIterator, length, alphabet, chunkDoubles, 0, chunkLength);
		
		for(int j=0 ; j<chunkLength ; ++j){
			stats.add(chunkDoubles[j]);
		}
		
		origin += chunkLength;
		activity.checkStop();
		activity.setProgress((double)origin/length);
	}
	return stats.getStats();
}





/**
 * Creates a match tracklet backed by the given sequence cluster in alignment coordinates. This means that
 * the sequence cluster should have all sequences compared to it aligned to the same coordinate system before
 * match markers make sense.
 * @param chromosome The chromosome name.
 * @param cluster The sequence cluster to back the match tracklet.
 * @return A tracklet showing all matches from all used sequences.
 */
public MatchTracklet createByReferenceMatchTrackletInAlignmentCoordinates(
	final Chromosome chromosome,
	final SequenceCluster cluster
){
	return new SequenceClusterMatchTracklet(chromosome, cluster);
}







public MatchTracklet createEmptyMatchTracklet(Chromosome chromosome, Sequence sequence) {
	return new EmptyMatchTracklet(chromosome,sequence);
}








////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////                                     TRACKS                           ////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////

// Symbol Tracks

/**
 * Creates a symbol track with the given name, according to the given alphabet and holding the given tracklets.
 * @param name The name of the track 
 * @param genome The names of the tracklets.
 * @param alphabet The alphabet used for each tracklets. All tracklets must follow this alphabet.
 * @param symbolTracklets The tracklets to store as a symbol track (or genome).
 * @return A new symbol track with the given name, representing the given tracklets.
 * @see SymbolTrack
 * @see AlphabetTrackType
 * @see Alphabet
 */
public SymbolTrack createSymbolTrack(
		String name, Genome genome, Alphabet alphabet, Set<SymbolTracklet> symbolTracklets
){
	SymbolTrackImpl track = new SymbolTrackImpl(
			genome, 
			alphabet,
			symbolTracklets
	);
	track.startNoUndoBlock();
	track.setName(name);
	track.endNoUndoBlock();
	return track;
}




// Feature Tracks

/**
 * Creates a feature track with the given tracklets registered and with the given track type in the
 * catalog.
 * @param name The name of the track to add the tracklets to.
 * @param genome The Genome of the track to add the tracklets to
 * @param featureTypes The names of the types of features to register.
 * @param featureTracklets The tracklets to add to the track.
 * @throws IllegalArgumentException If featureTypes is <code>null</code>.
 * @return A feature track.
 * @see FeatureTrackType
 */
public FeatureTrack createFeatureTrack(
		String name, Genome genome, Set<String> featureTypes, Set<FeatureTracklet> featureTracklets
){
		if(featureTypes==null) throw new IllegalArgumentException(STRINGS[1]);
		
		FeatureTrackImpl featureTrack = new FeatureTrackImpl(
				genome, 
				(TrackType)FeatureTrackType.of(featureTypes),
				featureTypes,
				featureTracklets
		);
		featureTrack.startNoUndoBlock();
		featureTrack.setName(name);
		featureTrack.endNoUndoBlock();
		return featureTrack;
	}


// Feature Track replication methods:

/**
 * Creates a feature track with the given tracklets registered and with the given track type in the
 * catalog.
 * @param name The name of the track to add the tracklets to.
 * @param genome The Genome of the track to add the tracklets to
 * @param trackType The track type to use for the track.
 * @param featureTracklets The tracklets to add to the track.
 * @return A feature track.
 * @see FeatureTrackType
 */
public FeatureTrack createFeatureTrack(
	String name,
	Genome genome, 
	FeatureTrackType trackType,
	Set<FeatureTracklet> featureTracklets
){
	FeatureTrackImpl track = new FeatureTrackImpl(
			genome, 
			(TrackType)trackType,
			trackType.getFeatureTypes(),
			featureTracklets
	);
	track.startNoUndoBlock();
	track.setName(name);
	track.endNoUndoBlock();
	return track;
}

// Graph Tracks

/**
 * Creates a graph track, given graph tracklets and a genome.
 * @param name The name of the track.
 * @param genome The genome having the chromosomes for which there's tracklets.
 * @param graphTracklets The tracklets of the return graph track.
 * @return A track made up from the given tracklets.
 * @see GraphTrack
 */
public GraphTrack createGraphTrack(
		String name, Genome genome, Set<GraphTracklet> graphTracklets
	)
{
	GraphTrack graphTrack = new GraphTrackImpl(genome,(TrackType)GraphTrackType.INSTANCE, graphTracklets);
	graphTrack.startNoUndoBlock();
	graphTrack.setName(name);
	graphTrack.endNoUndoBlock();

	return graphTrack;
}




// Match Tracks

/**
 * Creates a match track, given match tracklets and a genome.
 * @param name The name of the track.
 * @param genome The genome having the chromosomes for which there's tracklets.
 * @param matchTracklets The tracklets of the return match track.
 * @return A track made up from the given tracklets.
 * @see MatchTrack
 */
public MatchTrack createMatchTrack(
		String name, Genome genome, Set<MatchTracklet> matchTracklets
	)
{
	MatchTrack matchTrack = new MatchTrackImpl(genome,(TrackType)MatchTrackType.INSTANCE, matchTracklets);
	matchTrack.startNoUndoBlock();
	matchTrack.setName(name);
	matchTrack.endNoUndoBlock();
	
	return matchTrack;
}



//Graph track tracklet builders:

public IntegerGraphTrackletBuilder createIntegerGraphTrackletBuilder(Chromosome chromosome) {
	return IntIoArrayTracklet.createBuilder(chromosome, Granularity.THOUSAND);
}

public DoubleGraphTrackletBuilder createDoubleGraphTrackletBuilder(Chromosome chromosome) {
	return DoubleIoArrayTracklet.createBuilder(chromosome, Granularity.THOUSAND);
}


// Feature Track Builder:
public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome) {
	return FeatureContainerTracklet.createBuilder(chromosome);
}

public FeatureTrackletBuilder createFeatureTrackletBuilder(Chromosome chromosome, String trackName) {
	return FeatureContainerTracklet.createBuilder(chromosome,trackName);
}

public FeatureTrackletBuilder createFeatureTrackletBuilder(
	Chromosome chromosome, Set<String> trackNames
){
	return FeatureContainerTracklet.createBuilder(chromosome, trackNames);
}

// Match Track Builder:
public MatchTrackletBuilder createMatchTrackletBuilder(Chromosome chromosome) {
	return MatchListTracklet.createBuilder(chromosome, Granularity.THOUSAND);
}

public static List<Resolvable> resolvables(){
	return CreateList.with(TrackListImpl.resolvable)
			.and(SymbolTrackImpl.resolvable)
			.and(FeatureTrackImpl.resolvable)
			.and(MatchTrackImpl.resolvable)
			.and(GraphTrackImpl.resolvable)
			.and(FeatureContainerTracklet.resolvable)
			.and(SequenceFeatureTracklet.resolvable)
			.and(SequenceSymbolTracklet.resolvable)
			.and(SymbolContainerTracklet.resolvable)
			.and(DoubleIoArrayTracklet.resolvable)
			.and(DoubleStatsData.resolvable)
			.and(IntIoArrayTracklet.resolvable)
			.and(IntStatsData.resolvable)
			.and(MatchListTracklet.resolvable)
			.and(MatchListTracklet.resolvable2)
			.and(SequenceClusterGraphTracklet.resolvable)
			.and(SequenceGraphTracklet.resolvable)
			.and(SymbolGraphTracklet.resolvable)
			.and(MatchGraphTracklet.resolvable)
			.and(FeatureTrackType.resolvable)
			.and(MatchTrackType.resolvable)
			.and(AlphabetTrackType.resolvable)
			.and(GraphTrackType.resolvable)
			.and(SequenceReferenceGetterStrategy.resolvable)
			.and(SymbolTrackletReferenceGetterStrategy.resolvable)
			.and(EmptyMatchTracklet.resolvable)
			.and(OldSequenceClusterMatchTracklet.resolvable)
			.and(OldMatchListTracklet.resolvable)
			.done();
}

}
