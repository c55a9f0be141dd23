/*
 * Tracks one request for the interval start..end. Each arriving part is clipped to that interval,
 * joined with what was delivered before, and handed to the handler, until the accumulated part is
 * complete and covers the whole interval. lastReturned is the only mutable state, and isDone and
 * addPart both read it under the instance lock.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

import java.util.concurrent.Executor;

class IntervalCacheCall<D> {
    
    private final int start; 
    private final int end;
    private final TrackSessionDataHandler<D> handler;
    private final Executor executor;
    
    private ResultPart<D> lastReturned;
    
    public IntervalCacheCall(int start, int end, TrackSessionDataHandler<D> handler, Executor executor) {
        this.start = start;
        this.end = end;
        this.handler = handler;
        this.executor = executor;
    }
    
    public Executor getExecutor() {
        return executor;
    }

    public synchronized boolean isDone() {
        return (lastReturned != null && lastReturned.isComplete()) && (lastReturned.getStart() <= start) && lastReturned.getEnd() >= end;
    }

    public synchronized void addPart(ResultPart<D> result, IntervalCacheSupport<D> support) {
        
        if (isDone()) {
            // Parts arriving after the call is complete are ignored
            return;
        }
        
        // Clip the part to the requested interval
        if (result.getEnd() > end || result.getStart() < start) {
            // Example: for a call on 100..200, a part spanning 50..150 is sliced to
            // max(100,50)..min(200,150), that is 100..150.
            result = support.slice(result, Math.max(start, result.getStart()), Math.min(end, result.getEnd()));
        }
        if (lastReturned != null) {
            result = support.join(lastReturned, result);
        }
        // The handler gets the accumulated result, not just the new piece; lastReturned is updated
        // afterwards so the next part joins onto it.
        handler.handleResult(result);
        lastReturned = result;
                                
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public TrackSessionDataHandler<D> getHandler() {
        return handler;
    }
    
    
     
}
