// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.logsUploader;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.List;

/** Gives more log files to collect with the IDE's logs, grouped under a name. */
public interface LogProvider {
  @NotNull List<LogsEntry> getAdditionalLogFiles(@Nullable Project project);

  /** Log files or folders collected under one name. */
  final class LogsEntry {
    private final String entryName;
    private final List<Path> files;

    public LogsEntry(@NotNull String entryName, @NotNull List<Path> files) {
      this.entryName = entryName;
      this.files = files;
    }

    public @NotNull String getEntryName() {
      return entryName;
    }

    public @NotNull List<Path> getFiles() {
      return files;
    }
  }
}
