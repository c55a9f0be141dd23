/*
 * Computes the log likelihood of a sequence alignment on a phylogenetic tree under per-node
 * substitution models, and fits branch lengths and rate parameters to it. Both setTree and
 * setAlignment must run before any likelihood call: setAlignment folds the columns into unique
 * patterns with counts, and setTree records which node indices are leaves. Each likelihood walks
 * the patterns, builds leaf state vectors from each pattern's first column and runs them through
 * one shared TreeLikelihoodCalculator whose operators are the models array, optionally averaged
 * over gamma rate categories. Optimization either hands a parameter vector to a numeric optimizer
 * or repeats passes that accumulate per-node statistics into each model and rebuild a shared rate
 * matrix.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.ExponentialMatrixScorer;
import com.zalvevio.algorithms.alignment.LikelihoodFunction;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.algorithms.alignment.StateCombiner;
import com.zalvevio.algorithms.alignment.StateOperator;
import com.zalvevio.algorithms.alignment.TreeLikelihoodCalculator;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public
class TreeLikelihood extends AbstractProgressMeasurable implements LikelihoodCalculation{

    /**
     * Labels compared with modelName: the constructor picks an entry by the type of the last
     * model, and collectParameters compares against entries 0 and 2 to choose how many rate
     * parameters to collect.
     */
    private static final String[] MODEL_NAMES = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };

    /**
     * Selects the gamma-category path in getLogLikelihood, and when true forces the direct numeric
     * path in optimizeWithOptions.
     */
    private boolean ratesEnabled=false;
    private int gammaCategories=1;
    private double gammaShape=1.0;
    /**
     * Holds the result of the last branch-scale fit in optimizeWithOptions; stays 0.0 until that
     * runs.
     */
    private double logLikelihood;
    private boolean optimizeBranches=false;
    private boolean verbose=true;
    private String modelName;

    public Alignment alignment;
    public PhyloTree tree;
    /**
     * Indexed by node index, so it needs at least one entry per tree node; setModels replaces it
     * and the engine's operators together.
     */
    public StateOperator[] models;
    protected StateCombiner siteModel;
    protected LikelihoodFunction rootPrior;

    private Map<String,Integer> sequenceIndex;
    /**
     * Keyed by the first column seen with each distinct pattern, in first-occurrence order, with
     * its count of matching columns.
     */
    private Map<Pattern2,PatternCount> patternCounts;
    private Alphabet alphabet;
    private int alphabetSize;
    /**
     * Node indices of the leaves in ascending order, filled by setTree.
     */
    private int[] leafIndices;
    private TreeLikelihoodCalculator likelihoodEngine;

    /**
     * Summed model entries over all nodes, refreshed by reset and by the first round of each
     * iterate call.
     */
    private double[][] pairSums;
    private double[] stateSums;
    /**
     * alphabetSize to the fourth power entries, built once on the first optimizeWithOptions call
     * and shared with every model.
     */
    public double[][][][] jointRates;

    /**
     * One iterator per sequence; setAlignment leaves them at the end, so leafDistributions
     * repositions each before reading.
     */
    private MovableByteIterator[] residueIterators;

    // model names are stored XOR-masked
    private static String decode( String masked ) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // cycle restarts every fifth character; the result is interned.
        char[] chars = masked.toCharArray();
        for( int i=0; i<chars.length; ++i ) {
            int mask;
            switch( i%5 ) {
                case 0: mask = 78; break;
                case 1: mask = 117; break;
                case 2: mask = 54; break;
                case 3: mask = 63; break;
                default: mask = 71; break;
            }
            chars[ i ] = (char)( chars[ i ]^mask );
        }
        return new String( chars ).intern();
    }

    public TreeLikelihood( StateOperator[] models,
                           StateCombiner siteModel,
                           LikelihoodFunction rootPrior ) {

        // Arrays are stored by reference, so later changes to the caller's model objects show up
        // here.
        this.models = models;
        this.siteModel = siteModel;
        this.rootPrior = rootPrior;

        likelihoodEngine = new TreeLikelihoodCalculator( models, siteModel, rootPrior );
        // The last model's class picks the label; if it matches none of the four types, modelName
        // stays null.
        StateOperator model = models[models.length-1];

        if( model instanceof JukesCantorModel ) {
            modelName=MODEL_NAMES[2];
        }
        else if( model instanceof Felsenstein81Model ) {
            modelName=MODEL_NAMES[3];
        }
        else if( model instanceof CustomFrequencyModel ) {
            modelName=MODEL_NAMES[1];
        }
        else if( model instanceof GtrModel ) {
            modelName=MODEL_NAMES[0];
        }
    }

    /**
     * Shares the other instance's model arrays and builds its own engine; tree, alignment and
     * model label are not carried over, so setTree and setAlignment must be called again.
     */
    public TreeLikelihood( TreeLikelihood other ) {
        this.models = other.models;
        this.siteModel = other.siteModel;
        this.rootPrior = other.rootPrior;

        likelihoodEngine = new TreeLikelihoodCalculator( models, siteModel, rootPrior );
    }

    public void setTree( PhyloTree tree ) {

        this.tree = tree;
        likelihoodEngine.setTree( tree );

        int nodes = tree.getNodeCount();
        // Assumes every internal node has two children: a rooted tree has 2L-1 nodes and an
        // unrooted one 2L-2, so 7 nodes give 4 leaves and 6 nodes also give 4.
        int leaves = nodes%2==1? (nodes+1)/2 : (nodes+2)/2;
        leafIndices = new int[ leaves ];

        int count = 0;
        // Leaf indices are stored in node order; more leaves than the formula allows would overrun
        // the array.
        for( int i=0; i<nodes; ++i ) {
            PhyloNode node = tree.getNode( i );
            if( node.isLeaf() ) {
                leafIndices[ count ] = i;
                ++count;
            }
        }
    }

    public void setAlignment( Alignment alignment ) {

        this.alignment = alignment;
        sequenceIndex = new HashMap<String,Integer>( alignment.getSequenceCount() );
        for( int i=0; i<alignment.getSequenceCount(); ++i ) {
            // Names are normalized exactly as in leafDistributions so tree leaf names look up the
            // right row.
            String name =alignment.getSequence( i ).getName().replace("", "").
                     replace("", "").trim();
            sequenceIndex.put( name, i );
        }
        // The first sequence's alphabet is taken for all of them, so every sequence must share one
        // alphabet.
        alphabet = alignment.getSequence( 0 ).getAlphabet();
        alphabetSize = alphabet.size();
        patternCounts = new LinkedHashMap<Pattern2,PatternCount>();

        residueIterators = new MovableByteIterator[ alignment.getSequenceCount() ];
        for( int i=0; i<residueIterators.length; ++i ) {
            residueIterators[ i ] = alignment.getResidueIterator( i );
        }

        // Each column is read once, in order, from the advancing iterators; e.g. columns AC, AC,
        // GT yield two patterns, (index 0, count 2) and (index 2, count 1).
        for( int j=0; j<alignment.getLength(); ++j ) {
            Pattern2 pattern = new Pattern2( readColumn( residueIterators ) );

            boolean found = false;
            // Pattern2 does not override equals or hashCode, so a map lookup would only find the
            // same object; the loop compares bytes with matches instead, which is linear in the
            // number of distinct patterns per column.
            Iterator<Pattern2> iterator = patternCounts.keySet().iterator();
            while( iterator.hasNext() ) {
                Pattern2 key = iterator.next();
                if( pattern.matches( key ) ) {
                    PatternCount value = patternCounts.get( key );
                    value.setCount( value.getCount()+1 );
                    found = true;
                    break;
                }
            }
            if( !found ) {
                PatternCount value = new PatternCount( j, 1 );
                patternCounts.put( pattern, value );
            }
        }

    }

    private byte[] readColumn( MovableByteIterator[] iterators ) {

        // Takes one byte per sequence and advances each iterator by one, so calls must follow
        // column order.
        byte[] column = new byte[ alignment.getSequenceCount() ];
        for( int i=0; i<column.length; ++i ) {
            column[ i ] = iterators[ i ].next();
        }
        return column;
    }

    public NodeState[] leafDistributions( int site ) {

        // Sized for all nodes but only leaf slots are filled; internal slots stay null for the
        // engine to compute.
        NodeState[] distributions = new NodeState[ tree.getNodeCount() ];
        for( int i=0; i<leafIndices.length; ++i ) {
            String name = tree.getNode( leafIndices[ i ] ).getSeqName().replace("", "").
                     replace("", "").trim();
            // A leaf name missing from the alignment gives a null index, and the unboxing on the
            // next line throws.
            Integer index = sequenceIndex.get( name );

            residueIterators[ index ].moveTo( site );
            byte residue = residueIterators[ index ].next();
            // A residue of -1 becomes an all-ones vector, so the leaf does not constrain any
            // state.
            if( residue==-1 ) {
                // no residue: every state equally possible
                double[] columns = new double[ alphabetSize ];
                Arrays.fill( columns, 1.0 );
                distributions[ leafIndices[ i ] ] = new DoubleVector( columns );
            }
            else {
                double[] columns =
                    AlphabetTools.getDistribution( alphabet, residue );
                distributions[ leafIndices[ i ] ] = new DoubleVector( columns );
            }
        }
        return distributions;
    }

    public double getLogLikelihood() {
        // Without rates every pattern is scored once with weight 1.0; with rates the
        // gamma-category average is used.
        return !ratesEnabled? getPatternLikelihood( 1.0 ) : ratesLikelihood();
    }

    public double computeProbability( int site, double norm ) {

        double[] columns = new double[ alphabetSize ];
        // The engine is reset with all-ones states before each site so no values carry over from
        // the previous pattern.
        Arrays.fill( columns, 1.0 );
        likelihoodEngine.initStates( new DoubleVector( columns ) );
        NodeState[] distributions = leafDistributions( site );
        // The engine's log likelihood is scaled by norm, which ratesLikelihood sets to 1/K for K
        // categories.
        return norm*likelihoodEngine.logLikelihood( distributions );
    }

    public double getPatternLikelihood( double norm ) {

        double score = 0.0;
        Iterator<PatternCount> iterator = patternCounts.values().iterator();
        while( iterator.hasNext() ) {
            // Each distinct pattern is scored once and weighted by its count: a pattern seen 3
            // times with value p adds 3*log(p).
            PatternCount count = iterator.next();
            score += count.getCount()*Math.log
                        ( computeProbability( count.getIndex(), norm ) );
        }
        return score;
    }

    public double ratesLikelihood() {

        // Gives one rate per category; with one category and shape 1.0 the single rate scales
        // branch lengths.
        RateWeights weights = Gamma.getGammaRateWeights( gammaShape,
                                                         gammaCategories );
        double score = 0.0;
        EigenSubstitutionModel[][] scaled =
            new EigenSubstitutionModel[ gammaCategories ][ tree.getNodeCount() ];
        // Scaled copies are built only while scoring the first pattern and reused for all later
        // patterns.
        boolean recompute = true;

        Iterator<PatternCount> iterator = patternCounts.values().iterator();
        while( iterator.hasNext() ) {
            PatternCount count = iterator.next();
            double total = 0.0;
            for( int i=0; i<gammaCategories; ++i ) {
                double rate = weights.rate[ i ];
                if( recompute ) {
                    for( int j=0; j<tree.getNodeCount(); ++j ) {
                        scaled[ i ][ j ] =
        new EigenSubstitutionModel( (EigenSubstitutionModel)models[ j ] );
                        scaled[ i ][ j ].setRate( tree.getNode( j ).
                            getBranchLength()*rate, false );
                    }
                }
                // setModels replaces this.models, so copies for later categories are made from the
                // set installed just before, and after the method models holds the last category's
                // copies.
                setModels( scaled[ i ] );
                double probability =
                    computeProbability( count.getIndex(),1.0/gammaCategories );
                total += probability;
            }
            recompute = false;
            // The category values are summed before the log, so the score is a mixture over
            // categories rather than a sum of per-category logs.
            score += count.getCount()*Math.log( total );
        }
        return score;
    }

    public void optimize( int steps, int iterations )
        throws InterruptedException {

        // Always passes ratesEnabled as true; branch and verbose settings come from the fields.
        optimizeWithOptions( steps, iterations, true, verbose, optimizeBranches);
    }

    public void optimizeWithOptions( int steps,
                                     int repeats,
                                     boolean ratesEnabled,
                                     boolean verbose,
                                     boolean optimizeBranches )
        throws InterruptedException {

        // Joint rates are built on first use only, from the first model's frequencies at that
        // moment.
        if( jointRates==null ) computeJointRates();

        int nodes = this.tree.getNodeCount();

        // direct numeric optimization of the parameters; otherwise iterative updates below
        if( this.ratesEnabled || !ratesEnabled
            || ((EigenSubstitutionModel)models[0]).frequencies.length==20 ){
            // The verbose flag is passed as collectParameters' second argument, which controls
            // whether rate-matrix parameters are collected.
            double[] parameters =
                collectParameters( ratesEnabled, verbose );
            checkStop();

            // With nothing to fit the method returns before touching models or progress.
            if( parameters.length==0 ) return;

            Matrix rateMatrix=null;

            if( verbose ) {
                EigenSubstitutionModel model = (EigenSubstitutionModel)
                    models[ models.length-1 ];
                // The remainder after the branch lengths shows the parameter layout: with 7 nodes,
                // 7 branch lengths plus 5 rate values give 12, and 12 % 7 == 5.
                if( parameters.length%nodes==1 ) {
                    rateMatrix = SubstitutionMatrix.create( parameters[parameters.length-1],
                                                            model.frequencies );
                }
                else if( parameters.length%nodes==5 ) {
                    rateMatrix = GtrMatrixBuilder.gtrMatrix
                        ( parameters[ parameters.length-5 ],
                                parameters[ parameters.length-4 ],
                                parameters[ parameters.length-3 ],
                                parameters[ parameters.length-2 ],
                                parameters[ parameters.length-1 ],
                                model.frequencies );
                }
            }
            // Each node gets the rebuilt matrix if one was made, and with rates enabled its fitted
            // branch length is written both to the tree and to its model.
            if( ratesEnabled||rateMatrix!=null ) {
                for( int i=0; i<nodes; ++i ) {

                    if( rateMatrix!=null ) {
                        ((EigenSubstitutionModel)models[i]).setMatrix(rateMatrix);
                    }

                    if( ratesEnabled ) {
                        tree.getNode(i).setBranchLength(parameters[i]);
                        ((EigenSubstitutionModel)models[i]).setRate(parameters[i],false);
                    }

                }
            }
            // Re-sending the array makes the engine use the updated models.
            setModels( models );

            if(optimizeBranches){
                logLikelihood=computeLogLikelihood();
                // Stores the branch-scale fit result as the gamma shape as well as in
                // logLikelihood.
                setGammaShape( logLikelihood );
            }

            if(progressMeasurer!=null) progressMeasurer.setProgress(1.0);
            return;
        }

        // Each round clears the statistics, accumulates them over all patterns, updates the
        // models, then copies each model's time back into its node's branch length.
        for( int iteration=0; iteration<steps; ++iteration ) {
            checkStop();
            reset();
            update();
            if(progressMeasurer!=null) progressMeasurer.setProgress
                                                (((double)iteration+1)/steps);
            // verbose is passed as the computeBranches argument of iterate.
            iterate( repeats, ratesEnabled, verbose );
            for( int i=0; i<nodes; ++i ) {
                PhyloNode node = tree.getNode( i );
                node.setBranchLength( ((EigenSubstitutionModel) models[i]).getTime() );

            }

        }

    }

    public void reset() {

        // Requires every model to be an ExponentialMatrixScorer; init clears each model's own
        // accumulated statistics.
        pairSums = new double[ alphabetSize ][ alphabetSize ];
        stateSums = new double[ alphabetSize ];
        for( int i=0; i<models.length; ++i ) {
            ((ExponentialMatrixScorer)models[i]).init();
        }
    }

    public void update() {
        accumulate( 1.0 );
    }

    private void accumulate( double weight ) {

        Iterator<PatternCount> iterator = patternCounts.values().iterator();
        double probability;
        while( iterator.hasNext() ) {
            PatternCount count = iterator.next();
            // Leaf vectors come from the pattern's first column; the column count later weights
            // the update.
            NodeState[] leaf = leafDistributions( count.getIndex() );

            double[] columns = new double[ alphabetSize ];
            Arrays.fill( columns, 1 );

            likelihoodEngine.initStates( new DoubleVector( columns ) );
            // The upward pass must run before the root state is read and before the downward
            // recompute.
            likelihoodEngine.runPasses( leaf );

            NodeState rootState = likelihoodEngine.getSubtreeState
                                                 ( tree.getRoot().getId() );
            // The root prior's score of the root state is the pattern probability passed to each
            // model's update.
            probability = rootPrior.score( rootState );

            // Recomputing from the root fills the per-node states read below, so it must follow
            // the root score.
            likelihoodEngine.recomputeFromRoot( leaf );

            // Every node index updates its own model, with weight pattern count times the caller's
            // weight.
            for( int i=0; i<tree.getNodeCount(); ++i ) {

                NodeState parentState = likelihoodEngine.getNodeState( i );
                NodeState childState = likelihoodEngine.getPrefixState( i );

                ((ExponentialMatrixScorer)models[i]).update
                    (parentState, childState, probability,
                     count.getCount()*weight);
            }

        }
    }

    public void iterate( int steps ) {
        iterate( steps, true, true );
    }

    public void iterate( int steps, boolean computeRates, boolean computeBranches ) {

        for( int iteration=0; iteration<steps; ++iteration ) {

            // State sums are refreshed every round, but pair sums only in the first round and then
            // reused.
            accumulateStateFrequencies();
            if( iteration==0 ) accumulatePairs();
            // Reset each round so one matrix is built from the first model and shared by every
            // model.
            SimpleMatrix rateMatrix = null;
            for( int i=0; i<models.length; ++i ) {
                ExponentialMatrixScorer model = (ExponentialMatrixScorer)models[i];
                // release runs before any matrix is built or rate rescaled, only when computeRates
                // is set.
                if( computeRates ) model.release();
                if( computeBranches ) {
                    if( rateMatrix==null ) {
                        rateMatrix = (SimpleMatrix)
                            model.buildMatrix(pairSums, stateSums);
                    }
                    model.setMatrix(rateMatrix);
                }
                else {
                    ((EigenSubstitutionModel)model).setRate(model.getTime(),false);
                }

            }
        }
    }

    private void accumulateStateFrequencies() {

        stateSums = new double[ alphabetSize ];
        for( int i=0; i<models.length; ++i ) {
            ExponentialMatrixScorer model = (ExponentialMatrixScorer) models[i];
            double time = model.getTime();
            // Models with time below 1e-10 add nothing; e.g. times 0.1 and 0 with rate(j) 2 give
            // stateSums[j] = 0.2.
            if( !( time<1e-10 ) ) {
                for( int j=0; j<alphabetSize; ++j ) {
                    stateSums[ j ] += model.rate( j )*time;
                }
            }
        }
    }

    private void accumulatePairs() {

        pairSums = new double[ alphabetSize ][ alphabetSize ];
        for( int m=0; m<models.length; ++m ) {

            ExponentialMatrixScorer model = (ExponentialMatrixScorer)models[m];

            for( int i=0; i<alphabetSize; ++i ) {
               for( int j=0; j<alphabetSize; ++j ) {
                    // Entry (i, j) of every model is added into one shared total.
                    pairSums[ i ][ j ] += model.entry( i, j );
                }
            }
        }
    }

    private double computeLogLikelihood(){

        BranchScaleFunction function=new BranchScaleFunction(this);

        // The branch-scale function reads this instance's patterns and models and returns its
        // minimized value.
        return function.minimizeSquared();
    }

    private double[] collectParameters(boolean ratesEnabled, boolean optimizeBranches){

        int nodes = tree.getNodeCount();
        List<Double> tmpList=new ArrayList<Double>();
        int paramCount=0;

        if(ratesEnabled){

            for(int i=0; i<nodes;++i){
                // Negative branch lengths enter the vector as 0, one value per node in node order.
                if(tree.getNode(i).getBranchLength()>=0) tmpList.add(new Double(tree.getNode(i).getBranchLength()));
                else tmpList.add(new Double(0));
            }

            paramCount=nodes;
        }

        if(optimizeBranches){

            EigenSubstitutionModel model = (EigenSubstitutionModel)models[models.length-1];
            Matrix rateMatrix=model.rateMatrix;
            double[] frequencies=model.frequencies;

            // The order here must match optimizeWithOptions, which reads the last five values as
            // these five rates.
            if(modelName.equalsIgnoreCase(MODEL_NAMES[0])){
                // Each rate is a matrix entry divided by its column's frequency, or 0 when that
                // frequency is 0; indices 0 to 3 need a four-state alphabet.
                double a01=frequencies[3]==0.0 ? 0.0:rateMatrix.getEntry(1,3)/frequencies[3];
                tmpList.add(Double.valueOf(a01));
                double a03=frequencies[3]==0.0 ? 0.0:rateMatrix.getEntry(0,3)/frequencies[3];
                tmpList.add(Double.valueOf(a03));
                double a13=frequencies[3]==0.0 ? 0.0:rateMatrix.getEntry(2,3)/frequencies[3];
                tmpList.add(Double.valueOf(a13));
                double a02=frequencies[1]==0.0 ? 0.0:rateMatrix.getEntry(0,1)/frequencies[1];
                tmpList.add(Double.valueOf(a02));
                double a12=frequencies[2]==0.0 ? 0.0:rateMatrix.getEntry(1,2)/frequencies[2];
                tmpList.add(Double.valueOf(a12));
                paramCount+=5;

            }else if(modelName.equalsIgnoreCase(MODEL_NAMES[2])==false){

                 double a21=frequencies[2]==0.0 ? 0.0:rateMatrix.getEntry(0,2)/frequencies[2];
                 tmpList.add(Double.valueOf(a21));
                 paramCount+=1;

            }

        }

        double[] parameters=new double[paramCount];

        int index=0;
        for(Iterator<Double> iterator=tmpList.iterator();iterator.hasNext();){
            parameters[index++]=iterator.next().doubleValue();
        }

        // The optimizer gets the same flags, so it knows which parts of the vector are branch
        // lengths and which are rates.
        TreeLikelihoodFunction function=new TreeLikelihoodFunction(this,paramCount,ratesEnabled,optimizeBranches,progressMeasurer);
        parameters=function.optimize(parameters);

        return parameters;
    }
    /**
       Returns the likelihood calculator used to compute the log
       likelihood of the full tree.
     */
    public TreeLikelihoodCalculator getLikelihoodEngine() {
        return likelihoodEngine;
    }

    public int getAlphabetSize() {
        return alphabetSize;
    }

    public int getAlignmentLength() {
        return alignment.getLength();
    }

    public double[] getStateSums() {
        // Returns the live array, which each accumulation replaces.
        return stateSums;
    }

    public Map<Pattern2,PatternCount> getPatternCounts(){
        // Returns the live map, so changes by the caller affect later likelihoods.
        return patternCounts;
    }

    public Map<String,Integer> getSequenceIndex(){
        return sequenceIndex;
    }

    public double getGammaShape(){
        return gammaShape;
    }

    public boolean isRatesEnabled(){
        return ratesEnabled;
    }

    public boolean isOptimizeBranches(){
        return optimizeBranches;
    }

    public boolean isVerbose(){
        return verbose;
    }

    public int getGammaCategories(){
        return gammaCategories;
    }

    public void computeJointRates(){

        // For a 20-state alphabet this holds 160000 doubles.
        jointRates=new double[alphabetSize][alphabetSize][alphabetSize][alphabetSize];

        double[] frequencies=((EigenSubstitutionModel)models[0]).frequencies;

        for(int i=0;i<alphabetSize;++i){
            for(int j=0;j<alphabetSize;++j){
                for(int k=0;k<alphabetSize;++k){
                    for(int m=0;m<alphabetSize;++m){
                        // Each entry is sqrt(pi_i*pi_j/(pi_k*pi_m)); with pi = (0.1,0.2,0.3,0.4),
                        // entry [3][3][0][0] is sqrt(0.16/0.01) = 4. A zero frequency in k or m
                        // gives an infinite or NaN entry.
                        jointRates[i][j][k][m]=Math.sqrt((frequencies[i]*frequencies[j])/(frequencies[k]*frequencies[m]));
                    }
                }
            }
        }

        for(int i=0;i<models.length;++i){
            ((EigenSubstitutionModel)models[i]).setDerivativeTensor(jointRates);
        }
    }

    public void setModels(StateOperator[] modelArray){
        // The array and the engine's operators are updated together so both use the same models.
        this.models=modelArray;
        this.likelihoodEngine.setOperators(modelArray);
    }

    public void setRatesEnabled(boolean ratesEnabled){
        this.ratesEnabled=ratesEnabled;
    }

    public void setGammaCategories(int gammaCategories){
        this.gammaCategories=gammaCategories;
    }

    public void setOptimizeBranches(boolean optimizeBranches){
        this.optimizeBranches=optimizeBranches;
    }

    public void setVerbose(boolean verbose){
        this.verbose=verbose;
    }

    public void setGammaShape(double gammaShape){
        this.gammaShape=gammaShape;
    }

    public double getLogLikelihood2(){
        // Returns the stored branch-scale result, not a fresh computation.
        return logLikelihood;
    }

    /**
     * Holds one column's bytes, one per sequence, in alignment row order.
     */
    public static class Pattern2 {

        private byte[] bases;

        public Pattern2( byte[] bases ) {
            this.bases = bases;
        }

        public byte[] getBases() {
            return bases;
        }

        public boolean matches( Pattern2 pattern ) {

            byte[] compare = pattern.getBases();
            // Compares only over this pattern's length, so the other pattern must be at least as
            // long.
            for( int i=0; i<bases.length; ++i )
                if( compare[ i ]!=bases[ i ] ) return false;
            return true;
        }

    }

    /**
     * Pairs the first column index with a pattern and the number of columns sharing it.
     */
    public static class PatternCount {

        private int count;
        private int index;

        public PatternCount( int index, int count ) {
            this.index = index;
            this.count = count;
        }

        public int getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }

        public void setCount( int count ) {
            this.count = count;
        }
    }

}
