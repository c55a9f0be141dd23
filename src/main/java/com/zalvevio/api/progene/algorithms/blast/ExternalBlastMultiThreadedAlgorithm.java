/*
 * Runs the BLAST search for many queries at once. A submitter thread hands each query, with a
 * pause between them, to a fixed pool whose size comes from the server settings. Each pooled task
 * runs one lean BlastAlgorithm search on its own copy of the parameters, adding outputs with hits
 * and queries without hits to synchronized lists that calculate reads once the pool has ended.
 * Failures come back through a shared list, and stops through the volatile immediateStop flag,
 * which checkStop tests before the base stop check.
 */
package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastServerSettings;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * A BLAST search on a server for many queries: the queries are sent a few at a time, as the server settings
 * allow, each as a search of its own.
 */
public class ExternalBlastMultiThreadedAlgorithm extends BlastAlgorithm {

    private final BlastServerSettings settings;
    /**
     * Written by the submitter thread and read by the calculating thread, hence volatile.
     */
    volatile boolean immediateStop;

    public ExternalBlastMultiThreadedAlgorithm(WorkbenchManager manager, BlastServerSettings settings) {
        super(manager);
        this.settings = settings;
    }

    @Override
    protected void setInputToDefault() {
        // Same defaults as the base search, but held in ExternalBlastParameters so getParameters
        // can cast; settings is not yet set when the base constructor calls this.
        ExternalBlastParameters defaults = new ExternalBlastParameters();
        defaults.setProgram("blastn");
        defaults.setExpect("10");
        defaults.setFilter("L");
        parameters = defaults;
    }

    @Override
    public ExternalBlastParameters getParameters() {
        // setParameters must be given ExternalBlastParameters, or this cast throws
        // ClassCastException.
        return (ExternalBlastParameters) parameters;
    }

    @Override
    protected void checkStop() throws InterruptedException {
        if (immediateStop) {
            throw new InterruptedException();
        }
        super.checkStop();
    }

    @Override
    public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
        initLog();
        List<Sequence> queries = getAllSequences();
        // Searches finish in any order, so outputs and no-hit queries end up in completion order,
        // not query order.
        List<Sequence> noHits = Collections.synchronizedList(new LinkedList<Sequence>());
        // the searches add their outputs from their own threads
        LinkedList<BlastOutput> results = new LinkedList<BlastOutput>() {
            private static final long serialVersionUID = 1L;

            @Override
            public synchronized boolean add(BlastOutput output) {
                // Synchronized on the list itself, the same lock calculate takes when it copies
                // the list.
                return super.add(output);
            }
        };
        List<Exception> exceptions = Collections.synchronizedList(new LinkedList<Exception>());
        // One search runs per allowed concurrent request, with at least one: a setting of 0 still
        // gives one thread, and 4 gives four.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, settings.numberOfConcurrentRequests));
        try {
            Thread submitter = new Thread(new SequenceSubmitter(this, queries, noHits, results,
                    new StringBuffer(), new ExecutorCompletionService<BlastOutput>(pool),
                    (int) settings.maxDelayBetweenRequest, exceptions));
            submitter.start();
            // Waits until the submitter returns: after every query is submitted and the first
            // search to finish has been taken, or after a stop or an error.
            submitter.join();
            pool.shutdown();
            // Waits in 100 ms steps, so a stop request or immediateStop ends the wait with an
            // InterruptedException instead of waiting for every search.
            while (!pool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                checkStop();
            }
        } catch (InterruptedException e) {
            // shutdownNow interrupts the searches still running before the stop or error is passed
            // on.
            pool.shutdownNow();
            throw e;
        } catch (Exception e) {
            pool.shutdownNow();
            throw new AlgorithmException(e.getMessage(), AlgorithmException.SHOW_TO_USER);
        }
        checkStop();
        if (!exceptions.isEmpty()) {
            // Only the first recorded failure is reported.
            throw new AlgorithmException(exceptions.get(0).getMessage(), AlgorithmException.SHOW_TO_USER);
        }
        synchronized (results) {
            bos = results.toArray(new BlastOutput[0]);
        }
        setNoHitSequences(noHits.toArray(new Sequence[0]));
    }

    static class SequenceSubmitter implements Runnable {

        final ExternalBlastMultiThreadedAlgorithm algorithm;
        final List seqs;
        final List seqsNoHits;
        final LinkedList results;
        final StringBuffer emptyResultsString;
        final ExecutorCompletionService completionService;
        final int delayBetweenRequests;
        final List exceptionsOccurred;

        SequenceSubmitter(ExternalBlastMultiThreadedAlgorithm algorithm, List seqs, List seqsNoHits, LinkedList results, StringBuffer emptyResultsString, ExecutorCompletionService completionService, int delayBetweenRequests, List exceptionsOccurred) throws ParserConfigurationException, SAXException, InterruptedException, IOException {
            this.algorithm = algorithm;
            this.seqs = seqs;
            this.seqsNoHits = seqsNoHits;
            this.results = results;
            this.emptyResultsString = emptyResultsString;
            this.completionService = completionService;
            this.delayBetweenRequests = delayBetweenRequests;
            this.exceptionsOccurred = exceptionsOccurred;
        }

        public void run() {
            try {
                for (int i = 0; i < this.seqs.size(); i++) {
                    // A stop between submissions ends the loop through the InterruptedException
                    // catch below, which sets immediateStop.
                    this.algorithm.checkStop();
                    Sequence seq = (Sequence)this.seqs.get(i);
                    Callable callable = this.createCallableForSequence(this.seqsNoHits, this.results, this.emptyResultsString, seq);
                    this.completionService.submit(callable);
                    Thread.currentThread();
                    // Pauses the configured delay in milliseconds after each submission, so
                    // requests reach the server spaced out; the pause is also taken after the last
                    // one.
                    Thread.sleep(this.delayBetweenRequests);
                    // With flowFlag set, the submitter returns at once, leaving the remaining
                    // queries unsent and recording nothing.
                    if (BlastAlgorithm.flowFlag) return;
                }
                try {
                    // Only the first search to finish is taken here; calculate waits for the rest
                    // through the pool's termination.
                    Future f = this.completionService.take();
                    f.get();
                }
                catch (ExecutionException ex) {
                    Throwable cause = ex.getCause();
                    // An OutOfMemoryError cause with flowFlag clear is thrown again as an Error,
                    // which neither catch below takes, so it ends the submitter thread. An
                    // OutOfMemoryError cause with flowFlag set, or an InterruptedException cause
                    // with flowFlag clear, becomes an InterruptedException that sets
                    // immediateStop. Any other cause is wrapped and recorded.
                    boolean info = cause instanceof OutOfMemoryError;
                    if (!BlastAlgorithm.flowFlag) {
                        if (info) {
                            throw new OutOfMemoryError(ex.getCause().getMessage());
                        }
                        info = ex.getCause() instanceof InterruptedException;
                    }
                    if (info) {
                        throw new InterruptedException(ex.getCause().getMessage());
                    }
                    throw new Exception(ex.getCause());
                }
            }
            catch (InterruptedException ex) {
                // calculate sees this through checkStop and throws InterruptedException, either
                // while it waits on the pool or once the pool has stopped.
                this.algorithm.immediateStop = true;
            }
            catch (Exception e) {
                this.exceptionsOccurred.add(e);
            }
        }

        private Callable createCallableForSequence(final List<Sequence> seqsNoHits, final LinkedList<BlastOutput> results, final StringBuffer emptyResultsString, final Sequence s) {
            return new Callable<BlastOutput>(){
                public BlastOutput call() throws Exception {
                    // Each task uses its own search and its own copy of the parameters, because
                    // the query is set on the parameters and the tasks run at the same time.
                    BlastAlgorithm subBlast = new BlastAlgorithm(true);
                    ExternalBlastParameters ps = SequenceSubmitter.this.algorithm.getParameters().getCopy();
                    ps.setQuery((Object)s);
                    subBlast.setParameters(ps);
                    BlastOutput result = (BlastOutput)subBlast.runThis0(new Progress());
                    if (result.getNumberOfIterations() > 0 && result.getIteration(0).getNumberOfHits() > 0) {
                        results.add(result);
                        return result;
                    }
                    seqsNoHits.add((Sequence)subBlast.getParameters().getQuery());
                    // Only while no message has been kept yet is this output's error stream read,
                    // one byte per character, into the shared buffer; setting flowFlag stops the
                    // reading.
                    if (emptyResultsString.length() == 0) {
                        InputStream is = result.getErrorStream();
                        int in = is.read();
                        if (!BlastAlgorithm.flowFlag) {
                            StringBuilder sb = new StringBuilder();
                            while (in != -1) {
                                sb.append((char)in);
                                in = is.read();
                                if (BlastAlgorithm.flowFlag) {
                                    break;
                                }
                            }
                            emptyResultsString.append(sb.toString());
                        }
                    }
                    return result;
                }
            };
        }
    }
}
