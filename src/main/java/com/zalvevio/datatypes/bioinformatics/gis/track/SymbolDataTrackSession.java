/*
 * Symbol track session over a SymbolSource at granularity one. Both the synchronous and the
 * asynchronous getData give a BulkByteIterator over the requested range. getItem moves that
 * iterator to read one symbol. getItemDescription joins the symbol's name from the alphabet with
 * the bucket's location.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.SymbolTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.concurrent.Executor;

class SymbolDataTrackSession extends AbstractPositionalTrackSession<BulkByteIterator, Byte> implements SymbolTrackSession
{

  private final SymbolSource symbolSource;

  public SymbolDataTrackSession(Executor executor, SymbolSource symbolSource, Tracklet<?> tracklet)
  {
    super(tracklet, Granularity.ONE, executor);
    this.symbolSource = symbolSource;
  }

  @Override
  public Byte getItem(BulkByteIterator data, int bucket, int position)
  {
    // Moves the shared iterator, so a caller that reuses data afterwards will find it at the new
    // position.
    data.moveTo(position);
    return data.next();
  }

  @Override
  public String getItemDescription(Byte item, int bucket)
  {
    // The symbol name and the location text are joined with no separator.
    return symbolSource.getAlphabet().getSymbol(item.byteValue()).getCharName()+getBucketLocationDescription(bucket);
  }

  @Override
  public BulkByteIterator getData(int start, int end, Activity activity) throws InterruptedException
  {
    // Blocking path that opens the iterator directly.
    return symbolSource.getSymbolIterator(start, end);
  }

  protected void getData(final int start, final int end, Activity activity, TrackSessionDataHandler<BulkByteIterator> handler, Executor executor)
  {
    ResultPart<BulkByteIterator> part = new ResultPart<BulkByteIterator>()
    {

      public int getEnd()
      {
        return end;
      }

      public boolean isComplete()
      {
        return true;
      }

      public BulkByteIterator getResult()
      {
        // Each call opens a new iterator over start..end.
        return symbolSource.getSymbolIterator(start, end);
      }

      public int getStart()
      {
        return start;
      }

    };
    // Progress is marked done before any iterator is opened; the handler runs on the caller's
    // thread.
    activity.setProgress(1.0);
    handler.handleResult(part);
  }

  /**
   * No resources are held, so there is nothing to release.
   */
  public void close()
  {
    // Intentially left blank
  }

  public Alphabet getAlphabet()
  {
    return symbolSource.getAlphabet();
  }

}
