// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** What a file chooser may pick: files and/or folders, its title, its roots. */
public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;
  private String myTitle = "";
  private String myExtension;
  private boolean myShowFileSystemRoots = true;
  private final List<VirtualFile> myRoots = new ArrayList<>();

  /**
   * The extension is only stored here and nothing filters files by it, while the platform's
   * descriptor uses it to decide which files may be chosen.
   */
  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders) {
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  public boolean isChooseFiles() { return myChooseFiles; }

  public boolean isChooseFolders() { return myChooseFolders; }

  public FileChooserDescriptor withTitle(String title) { myTitle = title; return this; }

  public String getTitle() { return myTitle; }

  public FileChooserDescriptor withExtensionFilter(String extension) { myExtension = extension; return this; }

  public String getExtension() { return myExtension; }

  public FileChooserDescriptor withShowFileSystemRoots(boolean show) { myShowFileSystemRoots = show; return this; }

  public boolean isShowFileSystemRoots() { return myShowFileSystemRoots; }

  public void setRoots(List<? extends VirtualFile> roots) {
    myRoots.clear();
    myRoots.addAll(roots);
  }

  public List<VirtualFile> getRoots() { return myRoots; }
}
