// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A package set that decides for each file whether it belongs. */
public abstract class AbstractPackageSet implements PackageSet {
  private final String myText;

  public AbstractPackageSet(String text) {
    myText = text;
  }

  @Override
  public String getText() { return myText; }

  public abstract boolean contains(VirtualFile file, Project project, NamedScopesHolder holder);
}
