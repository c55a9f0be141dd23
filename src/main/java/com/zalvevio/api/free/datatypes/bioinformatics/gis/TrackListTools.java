package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

/**
 * A class containing tools which operate on TrackLists.
 *
 * @see TrackList
 */
public class TrackListTools
{

  /**
   * Similar to the <code>add(Track track, int position)</code> method of the <code>TrackList</code> class
   * but operates on a list of Tracks.
   * The sort order of the tracks determines the order in which the objects are added.
   * In addition the operation is added to the history of the trackList.
   * The method performs the operation within a group of undoable objects, which means
   * that all changes make to the <code>trackList</code> can be undone by invoking the <code>undo()</code> method of the <code>trackList</code>.
   *
   * @param trackList the {@link TrackList} to be updated
   * @param tracks a list of {@link Track}s to be added, the order of the list determines the insert ordering
   * @param position the position in <code>trackList</code> to insert the track before
   * @param context the application context the history is associated with
   */

  public static void mergeTracksWithHistoryUndoable(
    TrackList   trackList,
    List<? extends Track<?>> tracks,
    int                   position,
    ApplicationContext    context
  )
  {
    trackList.startUndoAndEventBlock(strings[0]);
    HistoryEntry entry = null;
    for (Track track : tracks)
    {
      int indexInTrackList = trackList.indexOf(track); //if track is already present
      if (indexInTrackList >= 0) //move it
      {
        if (position < indexInTrackList) trackList.move(indexInTrackList, position); else if (position > indexInTrackList + 1) trackList.move(indexInTrackList, position - 1);
        if (position <= indexInTrackList) position++;
      } else { //add it
        if (entry == null){
          entry = new HistoryEntry(strings[1], context);
        }
        trackList.add(track, position);
        entry.addReferredObject(track);
        position++;
      }
    }
    if (entry != null) trackList.addHistory(entry);
    trackList.endUndoAndEventBlock();
  }

  private static final String[] strings = new String[] {
    "",
    ""
  };
}
