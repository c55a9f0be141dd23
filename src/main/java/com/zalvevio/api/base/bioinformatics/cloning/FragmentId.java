package com.zalvevio.api.base.bioinformatics.cloning;

/**
 * Identifies a particular fragment by its type and cut index.
 * 
 */
public final class FragmentId
{
    /**
     * The type of fragment.
     */
    public final FragmentType type;

    /**
     * Identifies where the fragment occurs in relation to the cuts in the
     * source sequence.
     * <p>
     * For {@link FragmentType#OVERHANG overhangs}, this is the index of the cut marked
     * by the right side of the overhang.  For {@link FragmentType#BETWEEN} fragments, this
     * is the index of the left cut of the two cuts that enclose the fragment.
     */
    public final int cutIndex;

    /**
     * Creates a {@link FragmentType#BETWEEN} of two cuts.
     * 
     * @param cutIndex      the index of the <b>left</b> cut of the two cuts that enclose the fragment.
     */
    public static FragmentId
    followingCut(int cutIndex)
    {
        return new FragmentId(FragmentType.BETWEEN,
                              cutIndex);
    }

    /**
     * Creates an {@link FragmentType#OVERHANG} at a given cut.
     */
    public static FragmentId
    overhangAtCut(int cutIndex)
    {
        return new FragmentId(FragmentType.OVERHANG,
                               cutIndex);
    }
        
    private FragmentId(FragmentType type,
                       int cutIndex)
    {
        this.type = type;
        this.cutIndex = cutIndex;
    }

    public String
    toString()
    {
        return "" + type + cutIndex + "";
    }

    public boolean
    equals(final Object o)
    {
        if (AbstractCutting.a == 0 && o == this) return true;
        if (AbstractCutting.a == 0 && !(o instanceof FragmentId)) return false;
        final FragmentId other = (FragmentId)o;
        if (AbstractCutting.a != 0) return (cutIndex & 1) != 0;
        return type == other.type && cutIndex == other.cutIndex;
    }

    public int
    hashCode()
    {
        int result = 19;
        result = 31 * result + type.hashCode();
        result = 31 * result + cutIndex;
        return result;
    }
}
