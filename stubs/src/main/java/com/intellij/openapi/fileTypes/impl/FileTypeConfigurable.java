// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;

/** The File Types settings page; it keeps the file type chosen to be shown. */
public class FileTypeConfigurable implements Configurable {
  private FileType mySelected;

  public void selectFileType(FileType fileType) {
    mySelected = fileType;
  }

  @Override
  public String getDisplayName() {
    return "File Types";
  }
}
