/*
 * Holds one cached interval start..end in one of three states, derived from two fields: missing
 * when it has neither a result nor a handler, pending when only a handler is set, and complete
 * once a result part is present.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

public class TrackDataInterval<D> {
    
    private final int start;
    private final int end;
    private ResultPart<D> res;
    private IntervalCacheDataHandler<D> handler;
    
    
    public TrackDataInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public TrackDataInterval(int start, int end, ResultPart<D> res) {
        this.start = start;
        this.end = end;
        this.res = res;
    }

    public TrackDataInterval(int start, int end, IntervalCacheDataHandler<D> handler) {
        this.start = start;
        this.end = end;
        this.handler = handler;
    }
    
    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
    
    public ResultPart<D> getResultPart() {
        return res;
    }
    
    public IntervalCacheDataHandler<D> getHandler() {
        return handler;
    }
    
    public boolean isMissing(){
        return (res == null && handler == null);
    }
    
    public boolean isPending(){
        return (res == null && handler != null);
    }
    
    /**
     * A result makes the interval complete even if a handler is also set. Each constructor sets at
     * most one of the two, so each instance starts in exactly one state.
     */
    public boolean isComplete() {
        return res != null;
    }
    
     
    
    
    
}
