/*
 * Represents a position known only to lie between min and max, written as "(min.max)". It can be
 * shifted, clamped to [0, bound], given new ends, parsed back from its toString form and
 * serialized through an UncertainPositionValue carrying both ends.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.UncertainPositionValue;

import java.io.ObjectStreamException;

public final class UncertainPosition extends IntervalPosition implements Replaceable
{
  static final long serialVersionUID = 1306945504874018175L;
  
  public UncertainPosition(int min, int max)
  {
    super(min, max);
  }
  
  @Override
  public String toString()
  {
    return "(" + getMin() + "." + getMax() + ")";
  }
  
  @Override
  public Position getMovedPosition(int offset)
  {
    return new UncertainPosition(this.min + offset, this.max + offset);
  }
  
  /**
   * Returns OpenPosition(0) when the whole range moves below zero, and OpenPosition(bound) when it
   * starts past bound. Otherwise each end is clamped. Min 2, max 6, offset -4 and bound 10 give
   * -2..2, returned as (0.2).
   */
  @Override
  public Position getMovedPositionBounded(int offset, int bound)
  {
    int newMin = this.min + offset;
    int newMax = this.max + offset;
    int check = newMax;
    if (!Position.a)
    {
      if (check < 0) {
        return new OpenPosition(0);
      }
      check = newMin;
    }
    if (check > bound) {
      return new OpenPosition(bound);
    }
    return new UncertainPosition(Math.max(0, newMin), Math.min(bound, newMax));
  }
  
  @Override
  public Position getPositionWithNewEnds(int start, int end)
  {
    return new UncertainPosition(start, end);
  }
  
  /**
   * The convert flag is not read. A non-negative start is raised by one and an end at or below
   * zero is lowered by one, so (3.7) prints as "(4.7)".
   */
  @Override
  public String getGBString(boolean convert)
  {
    boolean flag = Position.a;
    int start = this.min;
    int end = this.max;
    int check = start;
    if (!flag)
    {
      if (check >= 0) {
        start += 1;
      }
      check = end;
    }
    if (check <= 0) {
      end -= 1;
    }
    String result = "(" + start + "." + end + ")";
    if (flag) {
      ApplicationContext.a = !ApplicationContext.a;
    }
    return result;
  }
  
  public UncertainPosition() {}

  /** Reads the toString() form, (min.max). */
  public UncertainPosition(String str) throws java.text.ParseException
  {
    if (!isToString(str)) {
      throw new java.text.ParseException("Not an uncertain position: " + str, 0);
    }
    // The search for the dot starts at index 2, past the opening bracket and the first character
    // of min, which may be a minus sign. For "(-3.5)" the dot is at 3, giving min -3 and max 5.
    int dot = str.indexOf('.', 2);
    // An end too large for an int throws NumberFormatException here rather than ParseException.
    this.min = Integer.parseInt(str.substring(1, dot));
    this.max = Integer.parseInt(str.substring(dot + 1, str.length() - 1));
  }

  static boolean isToString(String str)
  {
    return str.matches("\\(-?\\d+\\.-?\\d+\\)");
  }
  
  /**
   * Both ends go into an UncertainPositionValue for serialization, and restoreState copies them
   * back in the same way.
   */
  public Object writeReplace()
    throws ObjectStreamException
  {
    UncertainPositionValue value = new UncertainPositionValue();
    value.max = this.max;
    value.min = this.min;
    return value;
  }
  
  public void restoreState(Object state)
  {
    UncertainPositionValue value = (UncertainPositionValue)state;
    this.max = value.max;
    this.min = value.min;
  }
}
