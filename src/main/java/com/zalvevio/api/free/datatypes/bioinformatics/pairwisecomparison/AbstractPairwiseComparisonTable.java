package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.bioinformatics.pairwisecomparison.AbstractPairwiseComparisonTableValue;

/**
 * Implements the basics of pairwise comparison tables.
 */
public abstract class AbstractPairwiseComparisonTable implements PairwiseComparisonTable
{

    /*
     * Data
     */
    private String name;
    private int size;
    private String description;
    private boolean isSymmetric;
    private double minimumMagnitude;
    private double maximumMagnitude;

    private static final String[] messages =
        {
            decodeMessage0(),
            decodeMessage1(),
        };

    /**
     * Constructs the table with data.
     * @param name the name
     * @param description the description
     * @param size the size
     * @param isSymmetric true if the table is symmetric
     * @param minimumMagnitude the minimum magnitude occurring anywhere in the table
     * @param maximumMagnitude the maximum magnitude occurring anywhere in the table
     */
    protected AbstractPairwiseComparisonTable(String name, String description, int size, boolean isSymmetric, double minimumMagnitude, double maximumMagnitude)
    {
        this.name = name;
        this.size = size;
        this.description = description;
        this.isSymmetric = isSymmetric;
        this.minimumMagnitude = minimumMagnitude;
        this.maximumMagnitude = maximumMagnitude;
    }

    @Override
    public final double getMinimumMagnitude()
    {
        return minimumMagnitude;
    }

    @Override
    public final double getMaximumMagnitude()
    {
        return maximumMagnitude;
    }

    @Override
    public final double getRelativeMagnitude(int i, int j)
    {
        if(i < 0 || size <= i) {
            throw new IndexOutOfBoundsException(messages[1] + i);
        }
        if(j < 0 || size <= j) {
            throw new IndexOutOfBoundsException(messages[0] + j);
        }
        final double magnitude = getMagnitude(i, j);

        if(magnitude == Double.NEGATIVE_INFINITY) {
            return 0;
        }
        if(magnitude == Double.POSITIVE_INFINITY) {
            return 1;
        }
        final double relativeMagnitude;
        if(minimumMagnitude == maximumMagnitude)
        {
            relativeMagnitude = 0.5;
        } else
        {
            final double relT = magnitude - minimumMagnitude;
            final double relB = maximumMagnitude - minimumMagnitude;
            relativeMagnitude = relT / relB;
        }
        return relativeMagnitude;
    }

    /**
     * Gets the magnitude of comparison of the items of indices i and j.
     *
     * @param i index of one item
     * @param j index of another item
     * @return the magnitude of comparison of the items
     *
     */
    protected abstract double getMagnitude(int i, int j);

    /**
     * Gets the name.
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets the description.
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Gets the size, i.e. the number of items for which comparison values are defined.
     * @return the size
     */
    public final int getSize() {
        return size;
    }

    /**
     * Returns true if the table is symmetric.
     * @return true if the table is symmetric
     */
    protected final boolean isSymmetric() {
        return isSymmetric;
    }

    /**
     * Only for sub-classes requiring the no-args constructor.
     * @deprecated  - use the constructor taking the table data
     */
    @Deprecated
    protected AbstractPairwiseComparisonTable(){
    }

  /**
   * Only to be invoked by sub-classes.
   * @deprecated
   * @param memento the memento to restore from
   */
    @Deprecated
    protected void restoreState(AbstractPairwiseComparisonTableValue memento)
    {
        name = memento.name;
        size = memento.size;
        description = memento.description;
        isSymmetric = memento.isSymmetric;
        minimumMagnitude = memento.minimumMagnitude;
        maximumMagnitude = memento.maximumMagnitude;
    }

    /**
     *
     * @deprecated
     * @param memento the memento to store in
     */
    @Deprecated
    protected void writeReplace(AbstractPairwiseComparisonTableValue memento)
    {
        memento.name = name;
        memento.description = description;
        memento.size = size;
        memento.isSymmetric = isSymmetric;
        memento.minimumMagnitude = minimumMagnitude;
        memento.maximumMagnitude = maximumMagnitude;
    }

    private static String decodeMessage0()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 23);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 16);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 114);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 38);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 87);
                    break;
                }

            }
        }
        return new String(chars).intern();
    }

    private static String decodeMessage1()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 23);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 16);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 114);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 38);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 87);
                    break;
                }

            }
        }
        return new String(chars).intern();
    }

}
