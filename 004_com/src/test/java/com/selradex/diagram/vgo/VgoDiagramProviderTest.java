/*
 * Writes two modules to disk, opens them offline, finds the diagram provider registered as
 * GO_MODULES and resolves module b by import path once the project's modules are known. A data
 * model for b gets a Builder that counts reload requests; refreshing the model starts the work,
 * and the test waits for one reload before reading the edges. Each edge prints as "source ->
 * target version", and the edge to a must start at the very object resolved for b.
 */
package com.selradex.diagram.vgo;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramUpdateBuilder;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoDependency;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.selradex.vgo.project.VgoModulesRegistryTest.openOfflineProject;
import static com.selradex.vgo.project.VgoModulesRegistryTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered go.mod diagram, opened for the project's module of an import path, runs `go mod graph` in the
 * module's root (offline, a local replacement): each "dependent dependency" line becomes an edge, the module itself
 * is the root node, and the diagram is asked to reload once the command succeeds.
 */
class VgoDiagramProviderTest {
  @Test
  void goModGraphLinesBecomeEdges(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Path b = Files.createDirectories(dir.resolve("project/b"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    // b requires a at v0.0.0 and replaces it with the sibling directory, so the graph needs no
    // download and the edge carries version v0.0.0.
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.19\n\nrequire example.com/a v0.0.0\n\nreplace example.com/a => ../a\n");
    Files.writeString(b.resolve("b.go"), "package b\n\nimport _ \"example.com/a\"\n");
    Project project = openOfflineProject(dir);
    List<DiagramProvider<VgoDependency>> providers = PluginDescriptors.extensions("com.intellij.diagram.Provider");
    // The provider is picked from all registered diagram providers by ID; orElseThrow fails the
    // test when none has GO_MODULES.
    DiagramProvider<VgoDependency> provider = providers.stream().filter(p -> "GO_MODULES".equals(p.getID())).findFirst().orElseThrow();
    // the diagram is opened for the project's module of that import path
    VgoIntegrationManager.getInstance(project).trackModule(ModuleManager.getInstance(project).getModules()[0]);
    // The resolver is polled until it finds b, then asked once more for the object the model and
    // the identity check use.
    waitFor("the modules", () -> provider.getVfsResolver().resolveElementByFQN("example.com/b", project) != null);
    VgoDependency module = provider.getVfsResolver().resolveElementByFQN("example.com/b", project);

    DiagramDataModel<VgoDependency> model = provider.createDataModel(project, module, null, null);
    AtomicInteger reloads = new AtomicInteger();
    model.setBuilder(new Builder(project, model, reloads));
    // The edges are read only after the wait below, once the builder has counted a reload.
    model.refreshDataModel();

    // The predicate asks for exactly one reload request.
    waitFor("the reload after go mod graph", () -> reloads.get() == 1);
    List<String> edges = model.getEdges().stream().map(VgoDiagramProviderTest::edge).toList();
    assertTrue(edges.contains("example.com/b -> example.com/a v0.0.0"), edges.toString());
    DiagramEdge<VgoDependency> toA = model.getEdges().stream().filter(e -> edge(e).endsWith("example.com/a v0.0.0")).findFirst().orElseThrow();
    // assertSame checks identity: the edge's source must be the very object the resolver returned
    // for b, not an equal copy.
    assertSame(module, toA.getSource().getIdentifyingElement());
  }

  /**
   * For the edge to a this gives "example.com/b -> example.com/a v0.0.0": the source's import
   * path, then the target's import path and version.
   */
  private static String edge(DiagramEdge<VgoDependency> e) {
    VgoDependency target = e.getTarget().getIdentifyingElement();
    return e.getSource().getIdentifyingElement().getImportPath() + " -> " + target.getImportPath() + " " + target.getVersion();
  }

  /** The diagram's view, which only counts the reloads it is asked for. */
  private record Builder(Project project, DiagramDataModel<?> model, AtomicInteger reloads) implements DiagramBuilder {
    @Override public Project getProject() { return project; }

    @Override public DiagramDataModel<?> getDataModel() { return model; }

    /**
     * Each query gets a fresh builder whose flag starts false; run counts only if withDataReload
     * was called on that same builder, so presentation-only updates are not counted.
     */
    @Override public DiagramUpdateBuilder queryUpdate() {
      return new DiagramUpdateBuilder() {
        private boolean reload;

        @Override public DiagramUpdateBuilder withDataReload() { reload = true; return this; }

        @Override public DiagramUpdateBuilder withPresentationUpdate() { return this; }

        @Override public void run() { if (reload) reloads.incrementAndGet(); }
      };
    }

    @Override public void dispose() { }
  }
}
