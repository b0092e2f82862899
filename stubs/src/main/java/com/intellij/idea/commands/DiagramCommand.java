// Stand-in for the host platform: the launcher's `diagram [module]`, the host's Show Diagram.
package com.intellij.idea.commands;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramUpdateBuilder;
import com.intellij.idea.ComponentContainer;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Opens the diagram that a registered {@code diagram.Provider} makes for the module of that name (as a saved diagram is
 * reopened, through the provider's file resolver), or with none for the go.mod of the project folder (as Show Diagram
 * on the selected file, through the provider's element manager), and prints its nodes, then its edges as
 * {@code from -> to}.
 */
public final class DiagramCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws Exception {
    PsiFile selected = args.isEmpty() && Files.exists(CommandFiles.path(project, "go.mod")) ? CommandFiles.psiFile(project, "go.mod") : null;
    DataContext context = DataContext.of(selected == null ? Map.of(CommonDataKeys.PROJECT.getName(), project)
                                                           : Map.of(CommonDataKeys.PROJECT.getName(), project, CommonDataKeys.PSI_FILE.getName(), selected));
    for (DiagramProvider<Object> provider : PluginDescriptors.<DiagramProvider<Object>>extensions("com.intellij.diagram.Provider")) {
      Object element = args.isEmpty() ? provider.getElementManager().findInDataContext(context)
                                      : provider.getVfsResolver().resolveElementByFQN(args.get(0), project);
      if (element != null) return show(project, provider, element, out);
    }
    out.println(args.isEmpty() ? "no diagram for the project folder" : "no diagram for " + args.get(0));
    return 1;
  }

  private static int show(Project project, DiagramProvider<Object> provider, Object element, PrintStream out) throws Exception {
    DiagramDataModel<Object> model = provider.createDataModel(project, element, null, new DiagramPresentationModel() { });
    AtomicBoolean reloaded = new AtomicBoolean();
    model.setBuilder(new DiagramBuilder() {
      @Override public Project getProject() { return project; }

      @Override public DiagramDataModel<?> getDataModel() { return model; }

      @Override public DiagramUpdateBuilder queryUpdate() {
        return new DiagramUpdateBuilder() {
          @Override public DiagramUpdateBuilder withDataReload() { reloaded.set(true); return this; }

          @Override public DiagramUpdateBuilder withPresentationUpdate() { return this; }

          @Override public void run() { }
        };
      }

      @Override public void dispose() { }
    });
    model.refreshDataModel();
    // the model may fill itself in the background (a command it runs), and asks its view to reload when it has
    ComponentContainer.awaitPooledWork(TimeUnit.SECONDS.toMillis(Long.getLong("launcher.background.wait.seconds", 120)));
    out.println(provider.getPresentableName() + ": " + provider.getVfsResolver().getQualifiedName(element) + (reloaded.get() ? "" : " (not loaded)"));
    TreeSet<String> nodes = new TreeSet<>();
    for (DiagramNode<Object> node : new ArrayList<DiagramNode<Object>>(model.getNodes())) nodes.add(model.getNodeName(node));
    TreeSet<String> edges = new TreeSet<>();
    for (DiagramEdge<Object> edge : new ArrayList<DiagramEdge<Object>>(model.getEdges())) {
      edges.add(model.getNodeName(edge.getSource()) + " -> " + model.getNodeName(edge.getTarget()));
    }
    if (nodes.isEmpty()) out.println("no nodes");
    for (String node : nodes) out.println("node " + node);
    for (String edge : edges) out.println(edge);
    return 0;
  }
}
