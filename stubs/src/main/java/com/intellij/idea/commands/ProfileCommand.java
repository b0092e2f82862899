// Stand-in for the host platform: the launcher's `profile <file>`, the host's Open Profiler Snapshot.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeBuildingData;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.MultipleCallTreesProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.Success;
import com.intellij.psi.NavigatablePsiElement;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the profile with the registered {@code profiler.dumpParserProvider}s that take its extension, and prints the
 * call tree of each sample type the first one that reads it gives: a frame a line, indented under its caller, with
 * its total value and the {@code file:line} it navigates to; a file no provider reads gives each provider's message.
 */
public final class ProfileCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: profile <file>");
      return 2;
    }
    File file = CommandFiles.path(project, args.get(0)).toFile();
    if (!file.isFile()) {
      out.println("no such file: " + args.get(0));
      return 1;
    }
    List<String> failures = new ArrayList<>();
    for (ProfilerDumpParserProvider provider : PluginDescriptors.<ProfilerDumpParserProvider>extensions("com.intellij.profiler.dumpParserProvider")) {
      String extension = provider.getRequiredFileExtension();
      if (extension != null && !file.getName().endsWith("." + extension)) continue;
      ProfilerDumpFileParsingResult result = provider.createParser(project).parse(file, new EmptyProgressIndicator());
      if (result instanceof Failure failure) {
        failures.add(provider.getName() + ": " + failure.getErrorMessage());
        continue;
      }
      if (((Success)result).getData() instanceof MultipleCallTreesProfilerData data) {
        Map<BaseCallStackElement, String> places = new HashMap<>();
        for (CallTreeBuildingData<?> tree : data.getTrees()) print(project, tree, places, out);
      }
      return 0;
    }
    for (String failure : failures) out.println(failure);
    if (failures.isEmpty()) out.println("no profiler reads " + file.getName());
    return 1;
  }

  /** A frame of the tree: the stacks through it, merged, with the sum of their values. */
  private static final class Node {
    final Map<BaseCallStackElement, Node> children = new LinkedHashMap<>();
    long value;
  }

  private static void print(Project project, CallTreeBuildingData<?> tree, Map<BaseCallStackElement, String> places, PrintStream out) {
    DummyCallTreeBuilder<?> builder = tree.getBuilder();
    out.println(tree.getName() + " (" + builder.getMetric().getUnit() + ")");
    Node root = new Node();
    for (DummyCallTreeBuilder.Stack<?> stack : builder.getStacks()) {
      root.value += stack.value();
      Node node = root;
      for (Object frame : stack.frames()) {
        node = node.children.computeIfAbsent((BaseCallStackElement)frame, f -> new Node());
        node.value += stack.value();
      }
    }
    if (root.children.isEmpty()) out.println("  no samples");
    print(project, root, 1, places, out);
  }

  private static void print(Project project, Node node, int depth, Map<BaseCallStackElement, String> places, PrintStream out) {
    List<Map.Entry<BaseCallStackElement, Node>> children = new ArrayList<>(node.children.entrySet());
    children.sort((a, b) -> Long.compare(b.getValue().value, a.getValue().value));
    for (Map.Entry<BaseCallStackElement, Node> child : children) {
      String place = places.computeIfAbsent(child.getKey(), frame -> {
        NavigatablePsiElement[] targets = frame.isNavigatable() ? frame.calcNavigatables(project) : NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
        return targets.length == 0 ? "" : " " + GotoCommand.where(targets[0]);
      });
      out.println("  ".repeat(depth) + child.getKey().fullName() + " " + child.getValue().value + place);
      print(project, child.getValue(), depth + 1, places, out);
    }
  }
}
