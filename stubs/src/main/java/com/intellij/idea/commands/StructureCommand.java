// Stand-in for the host platform: the launcher's `structure <file>`, the host's structure view of a file.
package com.intellij.idea.commands;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeAction;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Prints the structure tree that the factory registered for the file's language gives, two spaces deeper a level, as the
 * structure view shows it: less what its filters that are on hide, in the order of its sorters that are on.
 */
public final class StructureCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: structure <file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0));
    StructureViewModel model = model(file);
    if (model == null) {
      out.println("no structure view for " + file.getLanguage().getID() + " files");
      return 1;
    }
    print(model, model.getRoot(), "", out);
    return 0;
  }

  /** The tree model of the first structure view a factory registered for the file's language gives. */
  public static StructureViewModel model(PsiFile file) {
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.lang.psiStructureViewFactory")) {
      String language = r.attr("language");
      if (language != null && !language.isEmpty() && !language.equals(file.getLanguage().getID())) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof PsiStructureViewFactory factory) {
        StructureViewBuilder builder = factory.getStructureViewBuilder(file);
        if (builder instanceof TreeBasedStructureViewBuilder tree) return tree.createStructureViewModel(null);
      }
    }
    return null;
  }

  private static void print(StructureViewModel model, TreeElement element, String indent, PrintStream out) {
    out.println(indent + element.getPresentation().getPresentableText());
    for (TreeElement child : children(model, element)) print(model, child, indent + "  ", out);
  }

  /** The children shown: those the filters that are on let through, sorted by the sorters that are on, the first deciding first. */
  public static List<TreeElement> children(StructureViewModel model, TreeElement element) {
    List<TreeElement> children = new ArrayList<>(Arrays.asList(element.getChildren()));
    for (Filter filter : model.getFilters()) {
      if (isChecked(filter) != filter.isReverted()) children.removeIf(child -> !filter.isVisible(child));
    }
    List<Sorter> sorters = Arrays.stream(model.getSorters()).filter(StructureCommand::isChecked).toList();
    for (Sorter sorter : sorters.reversed()) {
      @SuppressWarnings("unchecked") Comparator<Object> comparator = (Comparator<Object>)sorter.getComparator();
      children.sort(comparator);
    }
    return children;
  }

  /** Whether the action's check box in the view is on, as the view keeps it ({@link TreeStructureUtil#getPropertyName}). */
  private static boolean isChecked(TreeAction action) {
    return PropertiesComponent.getInstance().getBoolean(TreeStructureUtil.getPropertyName(action.getName()), false);
  }
}
