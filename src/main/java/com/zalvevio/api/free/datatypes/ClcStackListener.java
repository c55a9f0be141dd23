package com.zalvevio.api.free.datatypes;

import java.util.List;

/**
 * Told of every change of a ClcStack, with its contents.
 */
public interface ClcStackListener {

    public void update(List<?> elements);
}
