package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named set of chromosomes that tracks are laid out on, in chromosome order.
 */
public final class Genome implements Iterable<Chromosome>, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<Chromosome> chromosomes;

    public Genome(String name, Collection<Chromosome> chromosomes) {
        this.name = name;
        List<Chromosome> sorted = new ArrayList<Chromosome>(chromosomes);
        Collections.sort(sorted);
        this.chromosomes = Collections.unmodifiableList(sorted);
    }

    public String getName() {
        return name;
    }

    /** The chromosome at the index, in chromosome order. */
    public Chromosome chromosome(int index) {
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
}
