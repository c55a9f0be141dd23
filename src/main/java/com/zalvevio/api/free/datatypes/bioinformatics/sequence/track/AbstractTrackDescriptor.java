/*
 * Base for descriptors that serialize through Replaceable; both hooks are empty, so this level
 * writes nothing into the value object and restores nothing from it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.track.AbstractTrackDescriptorValue;

public abstract class AbstractTrackDescriptor
		implements TrackDescriptor, Replaceable {
	protected AbstractTrackDescriptor() {
	}
	protected final void writeReplaceAbstractTrackDescriptor(AbstractTrackDescriptorValue value) {
	}

	protected final void restoreStateAbstractTrackDescriptor(AbstractTrackDescriptorValue value) {
	}
}
