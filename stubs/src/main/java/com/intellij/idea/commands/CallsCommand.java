// Stand-in for the host platform: the launcher's `calls <file>:<offset> callers|callees`, the host's call hierarchy.
package com.intellij.idea.commands;

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Opens the call hierarchy that the provider registered for the file's language gives for the element at the offset,
 * in its callers' or callees' view, and prints the tree two levels deep, each node as {@code name file:line}.
 */
public final class CallsCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    int colon = args.isEmpty() ? -1 : args.get(0).lastIndexOf(':');
    if (args.size() < 2 || colon < 0 || !List.of("callers", "callees").contains(args.get(1))) {
      out.println("usage: calls <file>:<offset> callers|callees");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0).substring(0, colon));
    int offset = CommandFiles.offset(file, args.get(0).substring(colon + 1));
    HierarchyTreeStructure tree = tree(file, offset, args.get(1).equals("callers") ? CallHierarchyBrowserBase.getCallerType()
                                                                                    : CallHierarchyBrowserBase.getCalleeType());
    if (tree == null) {
      out.println("no call hierarchy at " + args.get(0));
      return 1;
    }
    print(tree, tree.getRootElement(), 0, out);
    return 0;
  }

  /** The tree of the view of the type in the browser that the provider registered for the file's language opens, or null. */
  public static HierarchyTreeStructure tree(PsiFile file, int offset, String type) {
    Project project = file.getProject();
    DataContext context = DataContext.of(Map.of(
      CommonDataKeys.PROJECT.getName(), project,
      CommonDataKeys.PSI_FILE.getName(), file,
      CommonDataKeys.EDITOR.getName(), IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), offset)));
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.callHierarchyProvider")) {
      String language = r.attr("language");
      if (language != null && !language.isEmpty() && !language.equals(file.getLanguage().getID())) continue;
      if (!(PluginDescriptors.instance(r, project) instanceof HierarchyProvider provider)) continue;
      PsiElement target = provider.getTarget(context);
      if (target == null) continue;
      HierarchyBrowser browser = provider.createHierarchyBrowser(target);
      provider.browserActivated(browser);
      if (!(browser instanceof CallHierarchyBrowserBase calls)) continue;
      calls.changeView(type);
      return calls.getTreeStructure();
    }
    return null;
  }

  private static void print(HierarchyTreeStructure tree, Object node, int depth, PrintStream out) {
    PsiElement element = ((HierarchyNodeDescriptor)node).getPsiElement();
    // a function literal has no name: its keyword stands for it
    String name = element instanceof PsiNamedElement named ? named.getName() : element.getFirstChild().getText();
    out.println("  ".repeat(depth) + name + " " + GotoCommand.where(element));
    if (depth == 2) return;
    List<Object> children = new ArrayList<>(List.of(tree.getChildElements(node)));
    children.sort(Comparator.<Object, String>comparing(c -> ((HierarchyNodeDescriptor)c).getPsiElement().getContainingFile().getVirtualFile().getPath())
                    .thenComparingInt(c -> ((HierarchyNodeDescriptor)c).getPsiElement().getTextOffset()));
    for (Object child : children) print(tree, child, depth + 1, out);
  }
}
