/*
 * Declares the factory contract for the GIS track model: track lists, typed tracks over a Genome,
 * and the per-chromosome tracklets those tracks hold. Each tracklet method is keyed by a
 * Chromosome and builds its content from one of several inputs: character or byte data, bulk
 * iterators, symbol or feature sources, value iterators, or match lists. The Set of tracklets that
 * each track method takes is filled with the results of the matching tracklet methods or builders.
 * Methods that read iterators or sources take an Activity and declare InterruptedException, so
 * those calls can be interrupted while input is read.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.DoubleGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.IntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;
import java.util.Set;

/**
 * Interface for creating data objects related to the GIS visualization of tracks
 */
public interface GisFactory
{
	/* TrackList creation */
	public TrackList               createTrackList(String name, Genome genome);
	
	/* Track creation */
	public SymbolTrack           createSymbolTrack(String name, Genome genome, Alphabet alphabet, Set<SymbolTracklet> tracklets);
	/**
	 * Unlike the overload above, this one takes no Genome and no prebuilt tracklets; the symbol
	 * content is passed directly as CharSequence varargs alongside the Alphabet.
	 */
	public SymbolTrack           createSymbolTrack(String name, Alphabet alphabet, CharSequence... symbols);
	/**
	 * This overload describes the track's features by a Set of name strings, while the next one
	 * uses a FeatureTrackType instead.
	 */
	public FeatureTrack          createFeatureTrack(String name, Genome genome, Set<String> features, Set<FeatureTracklet> tracklets);
	public FeatureTrack          createFeatureTrack(String name, Genome genome, FeatureTrackType type, Set<FeatureTracklet> tracklets);
  public GraphTrack            createGraphTrack(String name, Genome genome, Set<GraphTracklet> tracklets);
  public MatchTrack            createMatchTrack(String name, Genome genome, Set<MatchTracklet> tracklets);
  
  /* Symbol tracklet creation */
  public SymbolTracklet        createSymbolContainerTracklet(Chromosome c, CharSequence stream, Alphabet alphabet);
  /**
   * Takes the symbols as a raw byte array instead of a CharSequence; it takes no Activity and
   * declares no checked exception.
   */
  public SymbolTracklet        createSymbolContainerTracklet(Chromosome c, byte[] stream, Alphabet alphabet);
  /**
   * Reads symbols through a BulkByteIterator, so it takes an Activity and may throw
   * InterruptedException while the stream is read.
   */
  public SymbolTracklet        createSymbolContainerTracklet(Chromosome c, BulkByteIterator stream, Alphabet alphabet, Activity activity) throws InterruptedException;
  public SymbolTracklet        createSymbolContainerTracklet(Chromosome c, SymbolSource source, Activity activity) throws InterruptedException;
  
  /* Feature tracklet creation */
  public FeatureTracklet       createFeatureContainerTracklet(Chromosome c, FeatureSource source, Activity activity) throws InterruptedException;
  /**
   * Takes only the chromosome, with no feature input of any kind.
   */
  public FeatureTracklet       createFeatureContainerTracklet(Chromosome c);
  public FeatureTracklet       createFeatureContainerTracklet(Chromosome c, String... features);
  public FeatureTracklet       createFeatureContainerTracklet(Chromosome c, Feature... features);
  /**
   * Reads features from an iterator, with a separate size argument passed alongside it, under an
   * Activity that allows interruption.
   */
  public FeatureTracklet       createFeatureContainerTracklet(Chromosome c, Iterator<Feature> features, Integer size, Activity activity) throws InterruptedException;

  
  /* Graph tracklet creation */
  public GraphTracklet         createDoubleTracklet(Chromosome chromosome, DoubleIterator values, Activity dummyActivity) throws InterruptedException;
  /**
   * Integer counterpart of createDoubleTracklet; the Activity parameter is named dummyActivity
   * here, as it is in the double version.
   */
  public GraphTracklet         createIntegerTracklet(Chromosome chromosome, IntegerIterator values, Activity dummyActivity) throws InterruptedException;
  /**
   * Builds a graph tracklet from a symbol source combined with a SequenceGraph, rather than from a
   * prepared value iterator.
   */
  public GraphTracklet         createSymbolGraphTracklet(Chromosome chromosome, SymbolSource symbolSource, SequenceGraph graph, Activity activity) throws InterruptedException;
  
  /* Match tracklet creation */
  public MatchTracklet         createMatchListTracklet(Chromosome chromosome, Iterator<ScatteredLocalAlignment> matches, Integer size, SymbolSource genomeSequence, Activity activity) throws InterruptedException;
  /**
   * Same as the iterator form above, but it takes a whole MatchList instead of an iterator plus a
   * size.
   */
  public MatchTracklet         createMatchListTracklet(Chromosome chromosome, MatchList matchList, SymbolSource genomeSequence, Activity activity) throws InterruptedException;
  /**
   * Needs only a reference Sequence and no matches, so it takes no Activity and declares no
   * InterruptedException.
   */
  public MatchTracklet         createEmptyMatchTracklet(Chromosome chromosome, Sequence reference);
  public MatchTracklet         createByReferenceMatchTrackletInAlignmentCoordinates(Chromosome chromosome, SequenceCluster alignment);

  /* Tracklet builders */
  public MatchTrackletBuilder         createMatchTrackletBuilder(Chromosome chromosome);
  /**
   * Builders give an incremental alternative to the one-shot creation methods; each one is bound
   * to a single chromosome.
   */
  public FeatureTrackletBuilder       createFeatureTrackletBuilder(Chromosome chromosome);
  /**
   * Takes one reference string, while the next overload takes a Set of them.
   */
  public FeatureTrackletBuilder       createFeatureTrackletBuilder(Chromosome chromosome, String reference);
  public FeatureTrackletBuilder       createFeatureTrackletBuilder(Chromosome chromosome, Set<String> references);
  /**
   * Integer and double graph builders fill tracklets step by step instead of reading them from an
   * IntegerIterator or DoubleIterator.
   */
  public IntegerGraphTrackletBuilder  createIntegerGraphTrackletBuilder(Chromosome chromosome);
  public DoubleGraphTrackletBuilder   createDoubleGraphTrackletBuilder(Chromosome chromosome);
}
