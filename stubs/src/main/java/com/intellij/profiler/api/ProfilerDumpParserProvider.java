// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

import com.intellij.openapi.project.Project;

public interface ProfilerDumpParserProvider {
  String getId();

  String getName();

  String getRequiredFileExtension();

  ProfilerDumpFileParser createParser(Project project);
}
