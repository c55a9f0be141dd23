/*
 * Region selection over a TrackList that is tied to a required chromosome and an optional track.
 * The region length comes from the chromosome's length. Changing the chromosome or the track fires
 * a TrackListSelectionChangedEvent on the track list. A null chromosome is rejected with
 * IllegalArgumentException in both the constructor and the setter.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.TrackList;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackListSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.DefaultRegionSelection;

public class ChromosomeTrackSelection extends DefaultRegionSelection<TrackList> implements TrackSelection<TrackList>
{
  /**
   * Never null once construction has finished.
   */
  private Chromosome chromosome;

  /**
   * Null while no track is selected, and reset to null by clear.
   */
  private Track<?> track;

  /** Message of the exception thrown for a missing chromosome. */
  private static final String NULL_CHROMOSOME_MESSAGE = decode("");

  /**
   * Undoes the XOR masking of a stored message.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 75;
          break;
        case 1:
          key = 2;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 66;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ChromosomeTrackSelection(TrackList object, Chromosome chromosome)
  {
    super(object);

    // The call to super must come first, so the null check runs after the base class is built.
    if (chromosome == null)
    {
      try
      {
        throw new IllegalArgumentException(NULL_CHROMOSOME_MESSAGE);
      }
      catch (IllegalArgumentException iae)
      {
        throw iae;
      }
    }

    this.chromosome = chromosome;
  }

  public Chromosome getChromosome()
  {
    return chromosome;
  }

  public void setChromosome(Chromosome chromosome)
  {
    if (chromosome == null)
    {
      try
      {
        throw new IllegalArgumentException(NULL_CHROMOSOME_MESSAGE);
      }
      catch (IllegalArgumentException iae)
      {
        throw iae;
      }
    }

    this.chromosome = chromosome;
    // The event fires even when the new chromosome equals the old one.
    fireSelectionChanged();
  }

  public Track<?> getTrack()
  {
    return track;
  }

  public void setTrack(Track<?> track)
  {
    this.track = track;
    // No null check here, so passing null deselects the track and still fires the event.
    fireSelectionChanged();
  }

  public void fireSelectionChanged()
  {
    // The event is fired on the track list given to the constructor, and that same list is its
    // argument.
    getObject().fireEvent(new TrackListSelectionChangedEvent(getObject()));
  }

  protected int getLength(TrackList object)
  {
    // The argument is ignored, and the length always comes from the current chromosome.
    return chromosome.getLength();
  }

  @Override
  public void clear()
  {
    // The track field is private to this class, so it is reset here before the base class clears
    // its own state.
    track = null;
    super.clear();
  }
}
