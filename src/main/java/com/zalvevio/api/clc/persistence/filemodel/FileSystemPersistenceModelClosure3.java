package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FilenameFilter;

class FileSystemPersistenceModelClosure3 implements FilenameFilter {
  final FileSystemPersistenceModel model;
  
  FileSystemPersistenceModelClosure3(FileSystemPersistenceModel model) {
    this.model = model;
  }

  public boolean accept(File f, String filename) {
    boolean flag = filename.startsWith(".");
    if (AbstractFileSystemPersistenceContainer.flag == 0)
      return !flag;
    return flag;
  }
}
