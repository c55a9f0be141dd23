package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.MlstSchemeValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An MLST scheme: the genes typed, for each gene its known alleles (a sequence list) with the allele
 * number of each allele sequence, and the profiles that map allele numbers to sequence types.
 */
public class MlstScheme extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    /** Shared switch read by the object lists of this package; false means normal checking. */
    public static boolean skipChecks = false;

    private String[] genes = new String[0];
    private Map<String, SequenceList> alleles = new LinkedHashMap<String, SequenceList>();
    /** gene name to (allele sequence id to allele number) */
    private Map<String, Map<String, Integer>> allelicTypes = new LinkedHashMap<String, Map<String, Integer>>();
    private Profile profile = new Profile();

    public MlstScheme() {
    }

    /**
     * genes and alleleLists are parallel arrays, and alleleLists needs at least genes.length
     * entries. Each allele is numbered by its 1-based place in its list, so the third sequence of
     * a gene gets 3. A sequence id that occurs twice keeps the later, higher number. A gene name
     * given twice replaces the earlier entry. The genes array is kept as passed, not copied.
     */
    public MlstScheme(String name, String[] genes, SequenceList[] alleleLists, Profile profile) {
        setName(name);
        this.genes = genes;
        this.profile = profile;
        for (int i = 0; i < genes.length; i++) {
            alleles.put(genes[i], alleleLists[i]);
            Map<String, Integer> types = new LinkedHashMap<String, Integer>();
            for (int j = 0; j < alleleLists[i].size(); j++) {
                types.put(alleleLists[i].getSequence(j).getId(), Integer.valueOf(j + 1));
            }
            allelicTypes.put(genes[i], types);
        }
    }

    public String getClassKey() {
        return "mlst_scheme";
    }

    /**
     * Returns the held array and map themselves, so changes to them change the scheme.
     */
    public String[] getGenes() {
        return genes;
    }

    public Map<String, SequenceList> getAlleles() {
        return alleles;
    }

    public SequenceList getSequences(String gene) {
        return alleles.get(gene);
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * @return the allele number of the allele sequence with the given id, or -1
     */
    public int getAllelicType(String gene, String sequenceId) {
        Map<String, Integer> types = allelicTypes.get(gene);
        Integer type = types == null ? null : types.get(sequenceId);
        return type == null ? -1 : type.intValue();
    }

    /**
     * @return pairs {allele sequence id, allele number} of the gene
     */
    public List<String[]> getAllelicTypes(String gene) {
        List<String[]> result = new ArrayList<String[]>();
        Map<String, Integer> types = allelicTypes.get(gene);
        if (types != null) {
            for (Map.Entry<String, Integer> e : types.entrySet()) {
                result.add(new String[] { e.getKey(), String.valueOf(e.getValue()) });
            }
        }
        return result;
    }

    /**
     * Only ids already known for the gene are renumbered. Anything else is ignored and does not
     * mark the scheme dirty. The number is stored as given.
     */
    public void changeAlleleType(String gene, String sequenceId, int type) {
        Map<String, Integer> types = allelicTypes.get(gene);
        if (types != null && types.containsKey(sequenceId)) {
            types.put(sequenceId, Integer.valueOf(type));
            setDirty(true);
        }
    }

    /**
     * Adds new alleles to a gene, each numbered one above the highest allele number of the gene.
     *
     * @return the added sequences, as held by the scheme
     */
    public Sequence[] addSequencesToGene(Sequence[] sequences, String gene) {
        Map<String, Integer> types = allelicTypes.get(gene);
        if (types == null) {
            types = new LinkedHashMap<String, Integer>();
            allelicTypes.put(gene, types);
        }
        SequenceList list = alleles.get(gene);
        // The new numbers continue from the highest existing one, not from the count. With alleles
        // numbered 1, 2 and 7, two added sequences get 8 and 9. A gene without numbers starts at
        // 1.
        int max = 0;
        for (Integer t : types.values()) {
            max = Math.max(max, t.intValue());
        }
        Sequence[] added = new Sequence[sequences.length];
        for (int i = 0; i < sequences.length; i++) {
            // The numbers are keyed by the ids of the objects createObject returns, and those
            // objects are what the list receives and the caller gets back.
            added[i] = (Sequence) sequences[i].createObject();
            types.put(added[i].getId(), Integer.valueOf(++max));
        }
        list.addClcObjects(Arrays.asList(added));
        setDirty(true);
        return added;
    }

    /**
     * Adds a profile under a new sequence type number.
     */
    public void addNewSequenceType(String[] content) {
        profile.addSequenceType(content);
        setDirty(true);
    }

    public Object writeReplace() throws ObjectStreamException {
        MlstSchemeValue value = new MlstSchemeValue();
        // The value holds the scheme's own maps and arrays rather than copies.
        super.writeReplaceClcObject(value);
        value.genes = genes;
        value.alleles = alleles;
        value.allelicTypes = allelicTypes;
        value.profile = profile;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        MlstSchemeValue value = (MlstSchemeValue) state;
        super.restoreStateClcObject(value);
        genes = value.genes;
        alleles = value.alleles;
        allelicTypes = value.allelicTypes;
        // The scheme takes over the maps stored in the value as they are.
        profile = (Profile) value.profile;
    }
}
