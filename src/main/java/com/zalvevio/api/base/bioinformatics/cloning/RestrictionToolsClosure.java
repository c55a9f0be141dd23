package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Collections;
import java.util.Iterator;

class RestrictionToolsClosure implements Iterator<Sequence> {

    private final Iterator<CutSite> inner;
    private CutSite prev;

    final Iterator cutSites;
    final CutSite threePrimeOverhang;
    final Sequence sequence;
    final CutSite fivePrimeOverhang;

    RestrictionToolsClosure(Iterator cutSites, CutSite cutSite, Sequence sequence, CutSite cutSite2) {
        this.cutSites = cutSites;
        this.threePrimeOverhang = cutSite;
        this.sequence = sequence;
        this.fivePrimeOverhang = cutSite2;
        Iterator rest;
        CutSite singleton;
        Iterator cutSiteIterator;
        cutSiteIterator = this.cutSites;
        if (this.threePrimeOverhang == null) {
            singleton = CutSite.createBluntDummy(sequence.getLength(), sequence.getLength());
        } else {
            singleton = this.threePrimeOverhang;
        }
        rest = Collections.singleton(singleton).iterator();

        inner = Comprehension.flattenIterators(cutSiteIterator, rest);

        if (this.fivePrimeOverhang == null) {
            prev = CutSite.createBluntDummy(0, sequence.getLength());
        } else {
            prev = this.fivePrimeOverhang;
        }
    }

    public Sequence next() {
        final CutSite next = inner.next();
        Sequence fragment = RestrictionTools.cutOut(sequence, new CutSitePair(prev, next, false));
        prev = next;
        return fragment;
    }

    public boolean hasNext() {
        return inner.hasNext();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
