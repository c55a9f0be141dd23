/*
 * Holds a name plus an unmodifiable, sorted list of chromosomes. The constructor copies and sorts
 * the given chromosomes, so the caller's order and any later change to the caller's collection do
 * not matter. Equality, hash code and compatibility look only at the chromosomes, never at the
 * name. The genome is stored through a GenomeValue, and the static resolvable supplies GenomeValue
 * as its value class and a blank Genome for restoreState to fill.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.GenomeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named set of chromosomes that tracks are laid out on, in chromosome order.
 */
public final class Genome implements Iterable<Chromosome>, Replaceable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<Chromosome> chromosomes;

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Class<?> getValueObjectClass() {
            return GenomeValue.class;
        }

        @Override
        public Replaceable getReplaceable() {
            return new Genome();
        }
    };

    private Genome() {
    }

    public Genome(String name, Collection<Chromosome> chromosomes) {
        this.name = name;
        List<Chromosome> sorted = new ArrayList<Chromosome>(chromosomes);
        // The order comes from Chromosome's natural ordering.
        Collections.sort(sorted);
        this.chromosomes = Collections.unmodifiableList(sorted);
    }

    public String getName() {
        return name;
    }

    /** The chromosome at the index, in chromosome order. */
    public Chromosome chromosome(int index) {
        // Throws IndexOutOfBoundsException outside 0 to size()-1.
        return chromosomes.get(index);
    }

    public int size() {
        return chromosomes.size();
    }

    @Override
    public Iterator<Chromosome> iterator() {
        return chromosomes.iterator();
    }

    /** Tracks of two genomes fit in one track list when the genomes hold the same chromosomes. */
    public boolean isCompatible(Genome other) {
        // The same test as equals, but false for null; genomes with different names still match.
        return other != null && chromosomes.equals(other.chromosomes);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Genome)) {
            return false;
        }
        Genome that = (Genome) object;
        return chromosomes.equals(that.chromosomes);
    }

    @Override
    public int hashCode() {
        return chromosomes.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        GenomeValue value = new GenomeValue();
        value.name = name;
        // Copied so the value gets a plain ArrayList rather than the unmodifiable view.
        value.chromosomes = new ArrayList<Chromosome>(chromosomes);
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Object object) throws ObjectStreamException {
        GenomeValue value = (GenomeValue) object;
        name = value.name;
        // Not sorted again: the list keeps the order it was read in, which writeReplace wrote
        // sorted.
        chromosomes = Collections.unmodifiableList(new ArrayList<Chromosome>((List<Chromosome>) value.chromosomes));
    }
}
