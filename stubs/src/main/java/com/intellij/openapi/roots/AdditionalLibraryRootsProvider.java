// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;

/** Adds libraries of source roots to a project (extension "com.intellij.additionalLibraryRootsProvider"). */
public abstract class AdditionalLibraryRootsProvider {
  /** The libraries the provider adds to the project; none by default. */
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(Project project) {
    return Collections.emptyList();
  }

  /** The roots whose changes make the libraries be asked for again; none by default. */
  public Collection<VirtualFile> getRootsToWatch(Project project) {
    return Collections.emptyList();
  }
}
