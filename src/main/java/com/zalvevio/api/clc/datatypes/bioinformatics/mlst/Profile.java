package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.ProfileValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The profiles of an MLST scheme: for each sequence type (ST) the allele numbers of the genes,
 * followed by any further columns. The denotation names the columns.
 */
public class Profile implements Replaceable {

    /**
     * Kept fixed so that profiles written earlier can still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String[] denotation = new String[0];
    /**
     * Held in a TreeMap so that sequence types iterate in ascending order and lastKey is the
     * highest one.
     */
    private TreeMap<Integer, String[]> profiles = new TreeMap<Integer, String[]>();

    public Profile() {
    }

    public Profile(String[] denotation) {
        this.denotation = denotation;
    }

    public String[] getDenotation() {
        return denotation;
    }

    /**
     * Sets new column names; the contents of existing profiles are padded or cut to the new width.
     */
    public void setDenotation(String[] denotation) {
        // Arrays.copyOf pads with null or cuts from the end. Going from 3 to 5 columns adds two
        // null entries; going from 5 to 3 drops the last two.
        this.denotation = denotation;
        for (Map.Entry<Integer, String[]> e : profiles.entrySet()) {
            e.setValue(Arrays.copyOf(e.getValue(), denotation.length));
        }
    }

    /**
     * @return the column of the given name, or -1
     */
    public Integer getDenotationPosition(String name) {
        // Uses equals on the names, so the first of two equal names wins. Returns -1 for an
        // unknown name.
        return Integer.valueOf(Arrays.asList(denotation).indexOf(name));
    }

    /**
     * A live key view in ascending order; removing from it removes the profile.
     */
    public Set<Integer> getAllSequenceTypes() {
        return profiles.keySet();
    }

    /**
     * Returns the stored array itself, which is how changeEntry's writes take effect.
     */
    public String[] getProfileContent(int sequenceType) {
        return profiles.get(Integer.valueOf(sequenceType));
    }

    public String[] getProfileContent(Integer sequenceType) {
        return profiles.get(sequenceType);
    }

    /**
     * @return the entry of the given column for the sequence type, or null when either is unknown
     */
    public String getProfileContent(String column, int sequenceType) {
        String[] content = getProfileContent(sequenceType);
        int pos = getDenotationPosition(column).intValue();
        return content == null || pos < 0 || pos >= content.length ? null : content[pos];
    }

    /**
     * An existing profile under the same sequence type is replaced.
     */
    public void setProfile(int sequenceType, String[] content) {
        profiles.put(Integer.valueOf(sequenceType), content);
    }

    /**
     * Adds a profile under the next free sequence type number.
     *
     * @return the new sequence type
     */
    public int addSequenceType(String[] content) {
        // Numbering continues after the highest type and gaps are not reused. With types 1, 2 and
        // 7 the next is 8; an empty profile starts at 1.
        int st = profiles.isEmpty() ? 1 : profiles.lastKey().intValue() + 1;
        setProfile(st, content);
        return st;
    }

    public void changeEntry(String column, int sequenceType, String value) {
        String[] content = getProfileContent(sequenceType);
        int pos = getDenotationPosition(column).intValue();
        // Unknown types, unknown columns and columns past a short profile are ignored.
        if (content != null && pos >= 0 && pos < content.length) {
            content[pos] = value;
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        ProfileValue value = new ProfileValue();
        value.denotation = denotation;
        value.profiles = profiles;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        ProfileValue value = (ProfileValue) state;
        denotation = value.denotation;
        // Copied into a new TreeMap so that ordering and lastKey hold whatever map type the value
        // carried.
        profiles = new TreeMap<Integer, String[]>(value.profiles);
    }
}
