// Stand-in for the host platform: only what this project calls.
package com.intellij.troubleshooting;

import com.intellij.openapi.project.Project;

/** Writes one section of the troubleshooting report of a project. */
public interface TroubleInfoCollector {
  String collectInfo(Project project);
}
