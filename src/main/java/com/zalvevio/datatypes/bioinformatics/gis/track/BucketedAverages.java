/*
 * Holds per-bucket averages of a series of samples at one granularity, plus an overall average
 * worked out once when built. An average over a range of buckets gives a partly filled last bucket
 * a weight equal to its share of samples. State is copied to and from an AbstractStatsDataValue
 * for storage, and the package-private no-argument constructor leaves every field unset until
 * loadFrom fills it. Subclasses get field-based equality from isSameData and dataHashCode.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.bioinformatics.gis.track.AbstractStatsDataValue;

import java.util.Arrays;

public abstract class BucketedAverages
{
  private int sampleCount;
  private Granularity granularity;

  private double[] averages;
  private double overallAverage;

  public BucketedAverages(int sampleCount, Granularity granularity, double[] averages)
  {
    // The array length must equal the bucket count the granularity gives for sampleCount, and this
    // is checked before any field is set.
    ArrayTools.checkLength(averages, granularity.getBucketCount(sampleCount));
    this.sampleCount = sampleCount;
    this.granularity = granularity;
    this.averages = averages;
    // The overall average is cached here, so later writes into the shared averages array do not
    // change it.
    this.overallAverage = weightedAverage(averages,0,averages.length);
  }

  /**
   * Returns the average of <code>values</code> from <code>start</code> to
   * <code>end</code>. When the range ends at the last bucket and that bucket
   * is only partly filled, the last bucket is weighted by its share of samples.
   *
   * @param values
   *          (not <code>null</code>)
   * @param start
   * @param end
   * @return the average
   */
  private double weightedAverage(double[] values, int start, int end)
  {
    // A range that stops before the last bucket holds only full buckets, so a plain average is
    // right.
    if (end != values.length)
    {
      return ArrayTools.avg(values, start, end);
    }
    // A range of one bucket, or an empty range, has nothing to weight against.
    if (start >= end - 1)
    {
      return ArrayTools.avg(values, start, end);
    }
    // Granularity.level is the number of samples per bucket. With level 10 and sampleCount 25
    // there are 3 buckets and the last holds 5 samples; for range 0..3 the result is
    // (2*10*avg(v0,v1) + 5*v2) / (2*10 + 5).
    int totalModLevel = sampleCount % granularity.level;
    // A remainder of zero means the last bucket is full, so no weighting is needed.
    if (totalModLevel <= 0)
    {
      return ArrayTools.avg(values, start, end);
    }
    return ((end - start - 1) * granularity.level * ArrayTools.avg(values, start, end - 1) + totalModLevel * values[end - 1])
        / ((end - start - 1) * granularity.level + totalModLevel);
  }

  public final double[] getAverages()
  {
    // Returns the internal array itself, so callers can change the stored averages.
    return averages;
  }

  public final double getAverage(int bucketStart, int bucketEnd)
  {
    return weightedAverage(averages, bucketStart, bucketEnd);
  }

  public final double getOverallAverage()
  {
    return overallAverage;
  }

  public final int getSampleCount()
  {
    return sampleCount;
  }

  public final int getBucketCount()
  {
    return averages.length;
  }

  public final Granularity getGranularity()
  {
    return granularity;
  }

  protected final boolean isSameData(BucketedAverages other)
  {
    if (other == this)
    {
      return true;
    }
    if (!(other instanceof BucketedAverages))
    {
      return false;
    }
    // The overall average is compared by bit pattern, so NaN matches NaN while 0.0 and -0.0
    // differ; granularity is compared by reference.
    return sampleCount == other.sampleCount && granularity == other.granularity && Double.doubleToLongBits(overallAverage) == Double.doubleToLongBits(other.overallAverage) && Arrays.equals(averages, other.averages);
  }

  protected final int dataHashCode()
  {
    // overallAverage is left out of the hash. This stays consistent, because any two objects that
    // isSameData reports as equal also hash the same.
    int result = 19;
    result = 31 * result + sampleCount;
    result = 31 * result + granularity.hashCode();
    result = 31 * result + Arrays.hashCode(averages);
    return result;
  }

  BucketedAverages()
  {
  }

  protected final void loadFrom(AbstractStatsDataValue value)
  {
    sampleCount = value.n;
    // The granularity is rebuilt from the stored bucket size, the same value storeTo writes from
    // granularity.level.
    granularity = Granularity.forBucketSize(value.granularity);
    // The arrays are shared, not copied, in both loadFrom and storeTo.
    averages = value.averages;
    overallAverage = value.avg;
  }

  protected final void storeTo(AbstractStatsDataValue value)
  {
    value.n = sampleCount;
    value.granularity = granularity.level;
    value.averages = averages;
    value.avg = overallAverage;
  }

}
