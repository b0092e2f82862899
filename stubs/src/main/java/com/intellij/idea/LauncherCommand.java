// Stand-in for the host platform: a command the launcher carries out after the start.
package com.intellij.idea;

import com.intellij.openapi.project.Project;

import java.io.PrintStream;
import java.util.List;

/**
 * A trigger of the launcher, as {@code ./start <folder> <name> <args…>}: the class
 * {@code com.intellij.idea.commands.<Name>Command} implements it (e.g. {@code InspectCommand} for {@code inspect}).
 */
public interface LauncherCommand {
  /** Carries the command out; the result is the process exit code. */
  int run(Project project, List<String> args, PrintStream out) throws Exception;
}
