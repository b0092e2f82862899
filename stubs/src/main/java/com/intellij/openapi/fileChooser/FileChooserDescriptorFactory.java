// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileChooser;

public final class FileChooserDescriptorFactory {
  private FileChooserDescriptorFactory() { }

  public static FileChooserDescriptor createSingleFolderDescriptor() { return new FileChooserDescriptor(false, true); }

  public static FileChooserDescriptor createSingleFileNoJarsDescriptor() { return new FileChooserDescriptor(true, false); }

  /** One file with the given extension. */
  public static FileChooserDescriptor createSingleFileDescriptor(String extension) {
    return new FileChooserDescriptor(true, false).withExtensionFilter(extension);
  }

  /** One file of the file type, or one folder. */
  public static FileChooserDescriptor createSingleFileOrFolderDescriptor(com.intellij.openapi.fileTypes.FileType fileType) {
    return new FileChooserDescriptor(true, true).withExtensionFilter(fileType.getDefaultExtension());
  }
}
