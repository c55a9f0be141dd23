/*
 * Base for reference getter strategies that find their object through an id path. Equality and
 * hash code depend only on that path. The path is read from and written to an
 * AbstractClcObjectReferenceGetterStrategyValue.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ReferenceGetterStrategy;
import com.zalvevio.data.bioinformatics.gis.track.AbstractClcObjectReferenceGetterStrategyValue;

import java.util.Arrays;

abstract class IdPathReferenceGetterStrategy implements ReferenceGetterStrategy
{
  /**
   * Null until readFrom sets it; Arrays.equals and Arrays.hashCode both accept null.
   */
  private String[] idPath;

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }
    // The instanceof test is on this base class, so instances of two different subclasses with the
    // same path are equal.
    if (!(obj instanceof IdPathReferenceGetterStrategy))
    {
      return false;
    }
    IdPathReferenceGetterStrategy other = (IdPathReferenceGetterStrategy) obj;
    return Arrays.equals(idPath, other.idPath);
  }

  @Override
  public final int hashCode()
  {
    return Arrays.hashCode(idPath);
  }

  protected final ClcObject fetchClcObject() throws PersistenceException
  {
    // Any PersistenceException from the deep fetch goes to the caller.
    return ClcObjectTools.fetchDeep(idPath);
  }

  protected final void writeTo(AbstractClcObjectReferenceGetterStrategyValue value)
  {
    // The same array object is shared with the value, with no copy.
    value.idPath = idPath;
  }

  protected final void readFrom(AbstractClcObjectReferenceGetterStrategyValue value)
  {
    idPath = value.idPath;
  }
}
