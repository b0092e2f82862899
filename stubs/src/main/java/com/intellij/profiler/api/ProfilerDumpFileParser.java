// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;

public interface ProfilerDumpFileParser {
  String getHelpId();

  ProfilerDumpFileParsingResult parse(File file, ProgressIndicator indicator);
}
