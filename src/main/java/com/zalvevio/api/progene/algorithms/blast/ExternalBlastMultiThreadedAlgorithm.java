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

/**
 * A BLAST search on a server for many queries: the queries are sent a few at a time, as the server settings
 * allow, each as a search of its own.
 */
public class ExternalBlastMultiThreadedAlgorithm extends BlastAlgorithm {

    private final BlastServerSettings settings;
    volatile boolean immediateStop;

    public ExternalBlastMultiThreadedAlgorithm(WorkbenchManager manager, BlastServerSettings settings) {
        super(manager);
        this.settings = settings;
    }

    @Override
    protected void setInputToDefault() {
        ExternalBlastParameters defaults = new ExternalBlastParameters();
        defaults.setProgram("blastn");
        defaults.setExpect("10");
        defaults.setFilter("L");
        parameters = defaults;
    }

    @Override
    public ExternalBlastParameters getParameters() {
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
        List<Sequence> noHits = Collections.synchronizedList(new LinkedList<Sequence>());
        // the searches add their outputs from their own threads
        LinkedList<BlastOutput> results = new LinkedList<BlastOutput>() {
            private static final long serialVersionUID = 1L;

            @Override
            public synchronized boolean add(BlastOutput output) {
                return super.add(output);
            }
        };
        List<Exception> exceptions = Collections.synchronizedList(new LinkedList<Exception>());
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, settings.numberOfConcurrentRequests));
        try {
            Thread submitter = new Thread(new ExternalBlastMultiThreadedAlgorithm$1(this, queries, noHits, results,
                    new StringBuffer(), new ExecutorCompletionService<BlastOutput>(pool),
                    (int) settings.maxDelayBetweenRequest, exceptions));
            submitter.start();
            submitter.join();
            pool.shutdown();
            while (!pool.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                checkStop();
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
            throw e;
        } catch (Exception e) {
            pool.shutdownNow();
            throw new AlgorithmException(e.getMessage(), AlgorithmException.SHOW_TO_USER);
        }
        checkStop();
        if (!exceptions.isEmpty()) {
            throw new AlgorithmException(exceptions.get(0).getMessage(), AlgorithmException.SHOW_TO_USER);
        }
        synchronized (results) {
            bos = results.toArray(new BlastOutput[0]);
        }
        setNoHitSequences(noHits.toArray(new Sequence[0]));
    }
}
