package com.zalvevio.api.base.persistence;

import com.zalvevio.data.Replaceable;

/** A data object that is stored as a value object. */
public interface ClcObjectReplaceable extends Replaceable {
}
