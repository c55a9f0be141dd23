/*
 * Represents a single exact position that can be shifted, clamped to a range, printed, parsed back
 * and serialized through a SimplePositionValue. Moves return new objects and leave this one
 * unchanged, and clamping past either end yields an OpenPosition instead.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.SimplePositionValue;

import java.io.ObjectStreamException;

public final class SimplePosition extends PointPosition implements Replaceable
{
  static final long serialVersionUID = -6025482477578717658L;
  
  public SimplePosition(int position)
  {
    super(position);
  }
  
  @Override
  public Position getMovedPosition(int offset)
  {
    return new SimplePosition(this.position + offset);
  }
  
  /**
   * Shifts by offset and clamps the result: position 5 with offset -8 gives -3, so OpenPosition(0)
   * is returned; with offset 3 and bound 6 it gives 8, so OpenPosition(6) is returned.
   */
  @Override
  public Position getMovedPositionBounded(int offset, int bound)
  {
    boolean flag = Position.a;
    int moved = this.position + offset;
    if (!flag)
    {
      if (moved < 0) {
        return new OpenPosition(0);
      }
      moved = this.position + offset;
    }
    if (moved > bound) {
      return new OpenPosition(bound);
    }
    return new SimplePosition(this.position + offset);
  }
  
  /**
   * Only start is used; end is ignored.
   */
  @Override
  public Position getPositionWithNewEnds(int start, int end)
  {
    return new SimplePosition(start);
  }
  
  /**
   * With convert set, a non-negative value is raised by one (4 prints as "5"). Without it, a value
   * at or below zero is lowered by one (0 prints as "-1"). Other values print unchanged.
   */
  @Override
  public String getGBString(boolean convert)
  {
    boolean flag = Position.a;
    int max = getMax();
    if (!flag && convert)
    {
      if (max >= 0) {
        max += 1;
      }
    }
    else if (!convert && (flag || max <= 0))
    {
      max -= 1;
    }
    String str = max + "";
    return str;
  }
  
  @Override
  public String toString()
  {
    return getMax() + "";
  }
  
  public SimplePosition() {}

  public static SimplePosition valueOf(int position)
  {
    return new SimplePosition(position);
  }

  /** Whether the string is the toString() form of a simple position. */
  static boolean isToString(String str)
  {
    return str.matches("-?\\d+");
  }

  /**
   * Reads what toString writes. A digit string too long for an int is also reported as a
   * ParseException with error offset 0.
   */
  static SimplePosition valueOf(String str) throws java.text.ParseException
  {
    try
    {
      return new SimplePosition(Integer.parseInt(str));
    }
    catch (NumberFormatException e)
    {
      throw new java.text.ParseException("Not a position: " + str, 0);
    }
  }
  
  /**
   * Serialization writes a SimplePositionValue in place of this object. restoreState copies the
   * position back from one and throws ClassCastException for any other type.
   */
  public Object writeReplace()
    throws ObjectStreamException
  {
    SimplePositionValue value = new SimplePositionValue();
    value.position = this.position;
    return value;
  }
  
  public void restoreState(Object state)
  {
    this.position = ((SimplePositionValue)state).position;
  }
}
