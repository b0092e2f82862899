// Stand-in for the host platform: the launcher's `gotoclass <name>`, the host's Go to Class.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.navigation.ChooseByNameContributorEx;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FindSymbolParameters;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Prints the items of the name that the registered class contributors find in the project, one {@code name file:line} a line. */
public final class GotoclassCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: gotoclass <name>");
      return 2;
    }
    List<PsiElement> items = classes(project, args.get(0));
    if (items.isEmpty()) {
      out.println("no class named " + args.get(0));
      return 1;
    }
    for (PsiElement item : GotoCommand.sorted(items)) out.println(((NavigationItem)item).getName() + " " + GotoCommand.where(item));
    return 0;
  }

  /** The items of the name the registered {@code gotoClassContributor}s give for the project's files. */
  public static List<PsiElement> classes(Project project, String name) {
    List<PsiElement> items = new ArrayList<>();
    FindSymbolParameters parameters = new FindSymbolParameters(name, name, GlobalSearchScope.projectScope(project));
    for (Object contributor : PluginDescriptors.extensions("com.intellij.gotoClassContributor")) {
      if (contributor instanceof ChooseByNameContributorEx ex) {
        ex.processElementsWithName(name, item -> {
          if (item instanceof PsiElement element) items.add(element);
          return true;
        }, parameters);
      }
    }
    return items;
  }
}
