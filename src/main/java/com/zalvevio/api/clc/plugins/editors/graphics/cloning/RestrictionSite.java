/*
 * Holds one hit of a cutter on a sequence. Equality and hash take the cutter and the sequence by
 * identity and the hit by its own equals and hashCode, so a site found again for the same objects
 * matches in maps and sets.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.cloning;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * One restriction site: a hit of a cutter on a sequence. Sites are equal when they are the same
 * hit of the same cutter on the same sequence.
 */
public final class RestrictionSite {

    public final SequenceCutter cutter;
    public final RestrictionHit hit;
    public final Sequence sequence;

    public RestrictionSite(SequenceCutter cutter, RestrictionHit hit, Sequence sequence) {
        this.cutter = cutter;
        this.hit = hit;
        this.sequence = sequence;
    }

    public SequenceCutter getCutter() {
        return cutter;
    }

    public RestrictionHit getHit() {
        return hit;
    }

    public Sequence getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RestrictionSite)) {
            return false;
        }
        RestrictionSite other = (RestrictionSite) o;
        // The cutter and the sequence are compared with ==, in line with the identity hashes in
        // hashCode, so an equal but distinct sequence object makes a different site.
        return other.cutter == cutter && other.sequence == sequence && (hit == null ? other.hit == null : hit.equals(other.hit));
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(cutter) * 31 + System.identityHashCode(sequence) * 17 + (hit == null ? 0 : hit.hashCode());
    }

    @Override
    public String toString() {
        // Positions are printed one-based: a hit at position 0 prints as the cutter name followed
        // by 1.
        return cutter.getName() + " " + (hit.getPos() + 1);
    }
}
