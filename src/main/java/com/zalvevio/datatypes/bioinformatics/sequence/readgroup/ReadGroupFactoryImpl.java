/*
 * Builds read groups through ReadGroupBuilderImpl and registers ReadGroupImpl with the persistence
 * layer. The resolvable links the ReadGroupValue class to a fresh, empty ReadGroupImpl into which
 * stored state is restored.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public final class ReadGroupFactoryImpl implements ReadGroupFactory {

  public ReadGroupBuilder createReadGroupBuilder() {
    return new ReadGroupBuilderImpl();
  }

  /**
   * Returns a new one-element collection on each call, so callers may combine it with other
   * resolvables freely.
   */
  public static Collection<Resolvable> getResolvables() {
    return CreateList.<Resolvable>with(new Resolvable() {

      public Class<?> getValueObjectClass() {
        return ReadGroupValue.class;
      }

      public Replaceable getReplaceable() {
        return new ReadGroupImpl();
      }
    }).done();
  }

}
