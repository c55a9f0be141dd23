package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class ExternalBlastMultiThreadedAlgorithm$1 implements Runnable {

    final /* synthetic */ ExternalBlastMultiThreadedAlgorithm this$0;
    final /* synthetic */ List val$seqs;
    final /* synthetic */ List val$seqsNoHits;
    final /* synthetic */ LinkedList val$results;
    final /* synthetic */ StringBuffer val$emptyResultsString;
    final /* synthetic */ ExecutorCompletionService val$completionService;
    final /* synthetic */ int val$delayBetweenRequests;
    final /* synthetic */ List val$exceptionsOccurred;

    ExternalBlastMultiThreadedAlgorithm$1(ExternalBlastMultiThreadedAlgorithm outer, List seqs, List seqsNoHits, LinkedList results, StringBuffer emptyResultsString, ExecutorCompletionService completionService, int delayBetweenRequests, List exceptionsOccurred) throws ParserConfigurationException, SAXException, InterruptedException, IOException {
        this.this$0 = outer;
        this.val$seqs = seqs;
        this.val$seqsNoHits = seqsNoHits;
        this.val$results = results;
        this.val$emptyResultsString = emptyResultsString;
        this.val$completionService = completionService;
        this.val$delayBetweenRequests = delayBetweenRequests;
        this.val$exceptionsOccurred = exceptionsOccurred;
    }

    public void run() {
        try {
            for (int i = 0; i < this.val$seqs.size(); i++) {
                this.this$0.checkStop();
                Sequence seq = (Sequence)this.val$seqs.get(i);
                Callable callable = this.createCallableForSequence(this.val$seqsNoHits, this.val$results, this.val$emptyResultsString, seq);
                this.val$completionService.submit(callable);
                Thread.currentThread();
                Thread.sleep(this.val$delayBetweenRequests);
                if (BlastAlgorithm.flowFlag) return;
            }
            try {
                Future f = this.val$completionService.take();
                f.get();
            }
            catch (ExecutionException ex) {
                Throwable cause = ex.getCause();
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
            this.this$0.immediateStop = true;
        }
        catch (Exception e) {
            this.val$exceptionsOccurred.add(e);
        }
    }

    private Callable createCallableForSequence(final List<Sequence> seqsNoHits, final LinkedList<BlastOutput> results, final StringBuffer emptyResultsString, final Sequence s) {
        return new Callable<BlastOutput>(){
			public BlastOutput call() throws Exception {
                BlastAlgorithm subBlast = new BlastAlgorithm(true);
                ExternalBlastParameters ps = ExternalBlastMultiThreadedAlgorithm$1.this.this$0.getParameters().getCopy();
                ps.setQuery((Object)s);
                subBlast.setParameters(ps);
                BlastOutput result = (BlastOutput)subBlast.runThis0(new Progress());
                if (result.getNumberOfIterations() > 0 && result.getIteration(0).getNumberOfHits() > 0) {
                    results.add(result);
                    return result;
                }
                seqsNoHits.add((Sequence)subBlast.getParameters().getQuery());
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
