// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Tells which files are test sources; a file is one when a registered filter says so. */
public abstract class TestSourcesFilter {
  public static final ExtensionPointName<TestSourcesFilter> EP_NAME = ExtensionPointName.create("com.intellij.testSourcesFilter");

  public abstract boolean isTestSource(VirtualFile file, Project project);

  public static boolean isTestSources(VirtualFile file, Project project) {
    for (TestSourcesFilter filter : EP_NAME.getExtensionList()) {
      if (filter.isTestSource(file, project)) return true;
    }
    return false;
  }
}
