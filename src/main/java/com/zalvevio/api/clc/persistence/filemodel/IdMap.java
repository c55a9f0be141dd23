/*
 * A Map that also reports whether it can be written, re-keys ids after a container moves, and
 * removes a container.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.util.List;
import java.util.Map;

public abstract interface IdMap extends Map
{
  public abstract boolean canWrite();
  
  public abstract void containerMoved(String oldId, String newId);
  
  public abstract List<String> removeContainer(String containerId);
}
