package com.zalvevio.api.clc.persistence.filemodel;

import java.io.File;
import java.io.FilenameFilter;

class AbstractFileSystemPersistenceContainerClosure3 implements FilenameFilter {
  final AbstractFileSystemPersistenceContainer container;
  
  AbstractFileSystemPersistenceContainerClosure3(AbstractFileSystemPersistenceContainer container) {
    this.container = container;
  }

  public boolean accept(File f, String filename) {
    int dotIndex = filename.indexOf(46);
    if (AbstractFileSystemPersistenceContainer.flag == 0) {
      // names starting with a dot are skipped
      if (dotIndex == 0) {
        return false;
      }
      dotIndex = 1;
    }
    return (dotIndex & 1) != 0;
  }
}
