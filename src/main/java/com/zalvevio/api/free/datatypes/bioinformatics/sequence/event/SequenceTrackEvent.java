/*
 * Change event for a sequence that merges into another event only when both are track events about
 * the identical sequence object.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class SequenceTrackEvent extends SequenceEvent {
  public SequenceTrackEvent(Sequence seq) {
    super(seq);
  }

  @Override
  public boolean join(ObjectEvent oe) {
    if (!(oe instanceof SequenceTrackEvent))
      return false;

    // This is a reference comparison, so equal but distinct sequences keep separate events.
    return getObject() == oe.getObject();
  }
}
