// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.config;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Makes the console filter (links in the output) of a watcher run for a file; null for none. */
public interface BackgroundTaskFilterFactory {
  Filter createFilter(Project project, VirtualFile file, VirtualFile directory);
}
