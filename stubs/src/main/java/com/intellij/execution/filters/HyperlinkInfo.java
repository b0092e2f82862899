// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

/** What a link in the console leads to. */
public interface HyperlinkInfo {
  void navigate(Project project);

  /** Whether next/previous occurrence navigation stops at this link. */
  default boolean includeInOccurenceNavigation() { return true; }
}
