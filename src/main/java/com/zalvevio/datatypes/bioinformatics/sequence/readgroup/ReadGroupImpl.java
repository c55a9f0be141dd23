/*
 * Mutable read-group record holding an id, platform, sample, insert-size statistics and read
 * orientation. Public setters fill it, and the id is set through the package-private setId.
 * adjustDistances derives a distance range from the predicted median when no range was given, and
 * the median getter falls back to a value derived from that range. createObject copies the fields
 * into a new instance, while writeReplace and restoreState convert to and from ReadGroupValue,
 * storing both enums by name.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupPlatform;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;

import java.io.ObjectStreamException;

final class ReadGroupImpl implements ReadGroup, Replaceable {

  private static final long serialVersionUID = 1L;

  private ReadGroupId id;
  private ReadGroupPlatform readGroupPlatform;
  private String sample;
  /**
   * May be null, in which case getPredictedMedianInsertSize computes a value from minDistance and
   * maxDistance instead.
   */
  private Integer predictedMedianInsertSize;
  private Integer minDistance, maxDistance;
  private PairedSequenceListTools.ReadOrientation readOrientation;

  public ReadGroupId getId() {
    return id;
  }

  public ReadGroupPlatform getPlatform() {
    return readGroupPlatform;
  }

  public String getSample() {
    return sample;
  }

  /**
   * An explicitly set median always wins. Otherwise the result is null when either bound is null
   * or zero, and else the geometric mean of the bounds, rounded. For min 100 and max 400: 0.5*2 +
   * 0.5*2.602 = 2.301, and 10^2.301 rounds to 200. A negative bound makes log10 NaN, and
   * Math.round(NaN) yields 0.
   */
  public Integer getPredictedMedianInsertSize() {
    if (predictedMedianInsertSize != null) {
      return predictedMedianInsertSize;
    }

    if (minDistance == null) {
      return null;
    }
    if (maxDistance == null) {
      return null;
    }
    if (minDistance == 0) {
      return null;
    }
    if (maxDistance == 0) {
      return null;
    }

    // Geometric mean of the minimum and maximum distance
    return (int) Math.round(Math.pow(10.0,
        0.5 * Math.log10(minDistance) + 0.5 * Math.log10(maxDistance)));

  }

  public Integer getMinDistance() {
    return minDistance;
  }

  public Integer getMaxDistance() {
    return maxDistance;
  }
  
  /**
   * Acts only when a median is set and neither bound is set, so explicit bounds are never
   * overwritten. Integer division applies: a median of 301 gives min 150 and max 602. The median
   * getter still returns the stored 301 afterwards.
   */
  void adjustDistances() {
    if (predictedMedianInsertSize == null || minDistance != null || maxDistance != null) {
      return;
    }
    minDistance = predictedMedianInsertSize/2;
    maxDistance = predictedMedianInsertSize*2;
  }

  public PairedSequenceListTools.ReadOrientation getReadOrientation() {
    return readOrientation;
  }

  void setId(final String id) {
    this.id = ReadGroupId.of(id);
  }

  public void setPlatform(final ReadGroupPlatform readGroupPlatform) {
    this.readGroupPlatform = readGroupPlatform;
  }

  public void setSample(final String sample) {
    this.sample = sample;
  }

  public void setPredictedMedianInsertSize(final Integer predictedMediumInsertSize) {
    this.predictedMedianInsertSize = predictedMediumInsertSize;
  }

  public void setMinDistance(final Integer minDistance) {
    this.minDistance = minDistance;
  }

  public void setMaxDistance(final Integer maxDistance) {
    this.maxDistance = maxDistance;
  }

  public void setReadOrientation(final PairedSequenceListTools.ReadOrientation readOrientation) {
    this.readOrientation = readOrientation;
  }

  /**
   * Field-by-field copy into a new instance. Id, integers and enums are shared references rather
   * than duplicated objects.
   */
  public ReadGroup createObject() {
    ReadGroupImpl ret = new ReadGroupImpl();
    ret.id = this.id;
    ret.readGroupPlatform = this.readGroupPlatform;
    ret.sample = this.sample;
    ret.predictedMedianInsertSize = this.predictedMedianInsertSize;
    ret.minDistance = this.minDistance;
    ret.maxDistance = this.maxDistance;
    ret.readOrientation = this.readOrientation;
    return ret;
  }

  /**
   * Combines the same seven fields that equals compares, using the usual 31-multiplier scheme, so
   * equal read groups hash alike.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + ((maxDistance == null) ? 0 : maxDistance.hashCode());
    result = prime * result + ((minDistance == null) ? 0 : minDistance.hashCode());
    result = prime * result
        + ((predictedMedianInsertSize == null) ? 0 : predictedMedianInsertSize.hashCode());
    result = prime * result + ((readGroupPlatform == null) ? 0 : readGroupPlatform.hashCode());
    result = prime * result + ((readOrientation == null) ? 0 : readOrientation.hashCode());
    result = prime * result + ((sample == null) ? 0 : sample.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ReadGroupImpl other = (ReadGroupImpl) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    } else if (!id.equals(other.id))
      return false;
    if (maxDistance == null) {
      if (other.maxDistance != null)
        return false;
    } else if (!maxDistance.equals(other.maxDistance))
      return false;
    if (minDistance == null) {
      if (other.minDistance != null)
        return false;
    } else if (!minDistance.equals(other.minDistance))
      return false;
    if (predictedMedianInsertSize == null) {
      if (other.predictedMedianInsertSize != null)
        return false;
    } else if (!predictedMedianInsertSize.equals(other.predictedMedianInsertSize))
      return false;
    // Reference comparison suffices because platform and orientation are enums, as their use of
    // name() and valueOf shows.
    if (readGroupPlatform != other.readGroupPlatform)
      return false;
    if (readOrientation != other.readOrientation)
      return false;
    if (sample == null) {
      if (other.sample != null)
        return false;
    } else if (!sample.equals(other.sample))
      return false;
    return true;
  }

  /**
   * Precondition: the id must be set, since asString is called on it without a null check. Enums
   * are written by name, and a null enum stays null in the value object.
   */
  public Object writeReplace() throws ObjectStreamException {
    ReadGroupValue value = new ReadGroupValue();
    value.readGroupId = this.id.asString();
    String temp = null;
    if (this.readGroupPlatform != null) {
      temp = this.readGroupPlatform.name();
    }
    value.platformEnum = temp;
    value.sample = this.sample;
    value.predictedMedianInsertSize = this.predictedMedianInsertSize;
    value.minDistance = this.minDistance;
    value.maxDistance = this.maxDistance;
    temp = null;
    if (this.readOrientation != null) {
      temp = this.readOrientation.name();
    }
    value.readOrientationEnum = temp;
    return value;
  }

  /**
   * valueOf throws IllegalArgumentException for a stored platform or orientation name that matches
   * no enum constant, and null names restore as null.
   */
  public void restoreState(final Object valueObject) throws ObjectStreamException {
    ReadGroupValue value = (ReadGroupValue) valueObject;
    this.id = ReadGroupId.of(value.readGroupId);
    ReadGroupPlatform platform = null;
    if (value.platformEnum != null) {
      platform = ReadGroupPlatform.valueOf(value.platformEnum);
    }
    this.readGroupPlatform = platform;
    this.sample = value.sample;
    this.predictedMedianInsertSize = value.predictedMedianInsertSize;
    this.minDistance = value.minDistance;
    this.maxDistance = value.maxDistance;
    PairedSequenceListTools.ReadOrientation readOrientation = null;
    if (value.readOrientationEnum != null) {
      readOrientation = PairedSequenceListTools.ReadOrientation.valueOf(value.readOrientationEnum);
    }
    this.readOrientation = readOrientation;
  }

}
