package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.ChromosomeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

/**
 * Describes a chromosome (or any other unit of annotation) in a genome sequence.
 *
 *
 * @see TrackList
 */
public final class Chromosome implements Comparable<Chromosome>, Replaceable
{
  /**
   * Creates an instance based on a sequence
   */

  public static Chromosome fromSequence(BasicSequence seq)
  {
    return new Chromosome(seq.getName(), seq.getLength());
  }

  /**
   * Creates an instance
   * @param name the name of the chromosome
   * @param length the length of the chromosome
   */
  public Chromosome(String name, int length)
  {
    if (name == null) throw new IllegalArgumentException(strings[2]);
    this.name = name;
    this.length = length;
  }

  /**
   * The length of the chromosome
   */
  public int getLength()
  {
    return length;
  }

  /**
   * The name of the chromosome
   */
  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return strings[1] + name + strings[0] + length + "";
  }

  public int hashCode()
  {
    if (cachedHashCode == 0)
    {
      cachedHashCode = 19;
      cachedHashCode = 31 * cachedHashCode + (name.hashCode());
      cachedHashCode = 31*cachedHashCode + length;
    }
    return cachedHashCode;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (!(o instanceof Chromosome)) return false;
    Chromosome c = (Chromosome)o;
    return ((name.equals(c.name)) && (length == c.length));
  }

  public boolean isCompatible(Chromosome other) {
    return length == other.getLength();
  } //just length matters

  public int compareTo(Chromosome c)
  {
    if (length < c.length) return -1;
    if (length > c.length) return 1;
    return name.compareTo(c.name);
  }


  private Chromosome() {}

  /**
   Proxy used when serializing this.
   */
  public static final Resolvable resolvable = new Resolvable()
  {
    public Class<?> getValueObjectClass() {return ChromosomeValue.class;}
    public Replaceable getReplaceable() {return new Chromosome();}
  };

  public void restoreState(Object valueObject) throws ObjectStreamException
  {
    ChromosomeValue v = (ChromosomeValue)valueObject;
    length = v.length;
    name = v.name;
  }

  public Object writeReplace() throws ObjectStreamException
  {
    ChromosomeValue v = new ChromosomeValue();
    v.length = length;
    v.name = name;
    return v;
  }

  private String name;
  private int           length;
  private int           cachedHashCode;

  private static final String[] strings = new String[] {
    "",
    "",
    ""
  };
}
