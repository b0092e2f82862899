// Stand-in for the host platform: the launcher's `terminal [command line]`, the host's local terminal and its completion.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.terminal.completion.spec.ShellCompletionSuggestion;
import com.intellij.terminal.completion.spec.ShellRuntimeContext;
import org.jetbrains.plugins.terminal.LocalTerminalDirectRunner;
import org.jetbrains.plugins.terminal.block.completion.spec.ShellArgumentSpec;
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpec;
import org.jetbrains.plugins.terminal.block.completion.spec.ShellCommandSpecsProvider;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * With no arguments, prints the folder, shell and environment (what the customizers add or change) of a new terminal
 * of the project; with a partly typed command line, the subcommands and argument values the registered command specs
 * offer for its last word, one {@code name  description} a line.
 */
public final class TerminalCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) return printTerminal(project, out);
    // "go mod t" is typed as one argument or as several; a trailing space starts a new, empty word
    String line = String.join(" ", args);
    List<String> words = new ArrayList<>(List.of(line.trim().split("\\s+")));
    if (line.endsWith(" ")) words.add("");
    String prefix = words.removeLast();
    if (words.isEmpty()) { // the command's own name is being typed: the specs complete the words after it
      out.println("nothing to complete in \"" + line + "\": the command specs complete the words after a command");
      return 1;
    }
    String directory = project.getBasePath();
    ShellRuntimeContext context = new ShellRuntimeContext() {
      @Override public String getCurrentDirectory() { return directory; }

      @Override public String getTypedPrefix() { return prefix; }
    };
    ShellCommandSpec spec = null;
    for (ShellCommandSpecsProvider provider : PluginDescriptors.<ShellCommandSpecsProvider>extensions(
      "org.jetbrains.plugins.terminal.commandSpecsProvider")) {
      for (ShellCommandSpec s : provider.getCommandSpecs()) if (s.getName().equals(words.getFirst())) spec = s;
    }
    if (spec == null) {
      out.println("no completion spec for " + words.getFirst());
      return 1;
    }
    for (String word : words.subList(1, words.size())) {
      ShellCommandSpec child = spec.subcommands(context).stream().filter(s -> s.getName().equals(word)).findFirst().orElse(null);
      if (child == null) break; // an argument: the command stays the one before it
      spec = child;
    }
    int shown = 0;
    for (ShellCommandSpec child : spec.subcommands(context)) {
      if (child.getName().startsWith(prefix)) {
        out.println(child.getName() + "  " + Objects.toString(child.getDescription(), ""));
        shown++;
      }
    }
    for (ShellArgumentSpec argument : spec.getArguments()) {
      for (ShellCompletionSuggestion suggestion : argument.suggestions(context)) {
        if (suggestion.getName().startsWith(prefix)) {
          out.println(suggestion.getName() + "  " + Objects.toString(suggestion.getDescription(), ""));
          shown++;
        }
      }
      if (argument.getDisplayName() != null && shown == 0) {
        out.println("<" + argument.getDisplayName() + ">");
        shown++;
      }
    }
    if (shown == 0) out.println("nothing to complete after \"" + line + "\"");
    return 0;
  }

  private static int printTerminal(Project project, PrintStream out) {
    LocalTerminalDirectRunner runner = new LocalTerminalDirectRunner(project);
    String folder = runner.getStartingDirectory();
    Map<String, String> initial = LocalTerminalDirectRunner.getInitialEnvironment();
    Map<String, String> envs = LocalTerminalDirectRunner.getInitialEnvironment();
    String[] shell = runner.getShellCommand(folder, envs);
    out.println("folder: " + folder);
    out.println("shell: " + String.join(" ", shell));
    for (Map.Entry<String, String> e : new TreeMap<>(envs).entrySet()) {
      if (!e.getValue().equals(initial.get(e.getKey()))) out.println(e.getKey() + "=" + e.getValue());
    }
    return 0;
  }
}
