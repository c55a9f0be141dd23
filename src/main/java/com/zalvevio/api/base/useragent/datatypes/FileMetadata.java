package com.zalvevio.api.base.useragent.datatypes;

import java.io.Serializable;

/**
 * Expose a subset of the java.io.File members to be serializable
 * @see java.io.File
 */
public interface FileMetadata extends Serializable
{
	  public String getName();
	  
	  public boolean isDirectory();
	  
	  public String getPath();
	  
	  public String getAbsolutePath();
	  
	  public long getLength();
	  
	  public FileMetadata getParentFile();
	  
	  public boolean exists();
	  
	  public FileMetadata[] listFiles();
	  
	  public FileMetadata[] getFilenamesInDir();
	  
	  public char getSeparator();
	  
	  public String toString();
}
