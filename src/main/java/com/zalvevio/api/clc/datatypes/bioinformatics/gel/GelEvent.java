/*
 * Marker type shared by the gel change events; it adds nothing to ObjectEvent.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public interface GelEvent
extends ObjectEvent {
}
