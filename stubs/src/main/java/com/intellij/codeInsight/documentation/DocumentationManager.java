// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import org.jetbrains.annotations.Nullable;

/** The documentation popup's manager; no popup is shown here. */
public class DocumentationManager {
  private static final java.util.Map<Project, DocumentationManager> INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

  public static DocumentationManager getInstance(Project project) {
    return INSTANCES.computeIfAbsent(project, p -> new DocumentationManager());
  }

  /** The open documentation popup: none, since there is no UI. */
  public @Nullable JBPopup getDocInfoHint() {
    return null;
  }
}
