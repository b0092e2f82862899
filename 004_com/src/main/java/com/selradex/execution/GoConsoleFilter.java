/*
 * Links file positions in go's console output to the files. applyFilter finds the first
 * "path.go:line[:column]" match in a line. findFile resolves the path, using the base directory
 * URL or the project base path for relative paths, and the link opens the file at that line.
 */
package com.selradex.execution;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Links the "file.go:line[:column]" places of go's output to the files, relative ones against the base directory. */
public class GoConsoleFilter implements Filter {
  /**
   * Group 1 is the path, with an optional drive letter and no spaces or colons, group 2 is the
   * line, and group 3 is the optional column. For "main.go:12:5", the groups are "main.go", "12"
   * and "5".
   */
  private static final Pattern FILE_LINE = Pattern.compile("((?:[A-Za-z]:)?[^\\s:]+\\.go):(\\d+)(?::(\\d+))?");

  private final @NotNull Project myProject;
  private final @Nullable Module myModule;
  private final @Nullable String myBaseDirectoryUrl;

  public GoConsoleFilter(@NotNull Project project, @Nullable Module module, @Nullable String baseDirectoryUrl) {
    myProject = project;
    myModule = module;
    myBaseDirectoryUrl = baseDirectoryUrl;
  }

  @Override
  public @Nullable Result applyFilter(@NotNull String line, int entireLength) {
    Matcher matcher = FILE_LINE.matcher(line);
    if (!matcher.find()) return null;
    VirtualFile file = findFile(matcher.group(1));
    if (file == null) return null;
    // entireLength is the end offset of this line in the whole console text, so subtracting the
    // line length gives the line's start offset.
    int lineStart = entireLength - line.length();
    int lineNumber = Integer.parseInt(matcher.group(2)) - 1;
    // The link spans from the start of the path to the end of the whole match, column included.
    return new Result(lineStart + matcher.start(1), lineStart + matcher.end(), new OpenFileHyperlinkInfo(myProject, file, lineNumber));
  }

  private @Nullable VirtualFile findFile(@NotNull String path) {
    Path p = Path.of(path);
    if (!p.isAbsolute()) {
      String base = myBaseDirectoryUrl != null ? VfsUtilCore.urlToPath(myBaseDirectoryUrl) : myProject.getBasePath();
      // With no base directory URL and no project base path, a relative path gets no link.
      if (base == null) return null;
      p = Path.of(base).resolve(p).normalize();
    }
    return LocalFileSystem.getInstance().findFileByPath(p.toString());
  }
}
