/*
 * Builds a go.mod project whose dependency is replaced by a folder outside it, then waits for the
 * registry to write the workspace entities. The file index contributors and the project-view node
 * provider are then run over those entities. Recorder implements the registrar interface and keeps
 * what a contributor registers, keyed by root URL, so the tests can compare roots and call the
 * exclusion conditions on real files. The module-cache test adds its own entity to a fresh storage
 * and switches a registry key on for the second registration.
 */
package com.selradex.vgo.project.workspaceModel.roots;

import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.selradex.vgo.project.workspaceModel.GoLandEntitySource;
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity;
import com.selradex.vgo.project.workspaceModel.entities.VgoModuleCacheDirectoryEntity;
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity;
import com.selradex.vgo.project.workspaceModel.ui.VgoStandaloneModuleNodesProvider;
import com.intellij.ide.projectView.impl.nodes.SyntheticLibraryElementNode;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.MutableEntityStorage;
import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetData;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The roots the go.mod contributors give the file index: dependency folders and the module cache, less what go ignores. */
public class VgoRootsContributorsTest {
  /** Keeps what a contributor registers: the file sets by root, and the exclusion conditions by root. */
  private static final class Recorder implements WorkspaceFileSetRegistrar {
    /**
     * LinkedHashMap keeps registration order, and a root registered twice keeps only the kind
     * registered last.
     */
    final Map<String, WorkspaceFileKind> fileSets = new LinkedHashMap<>();
    /**
     * Each condition returns true for the files to leave out under its root.
     */
    final Map<String, Function1<VirtualFile, Boolean>> exclusions = new LinkedHashMap<>();

    @Override
    public void registerFileSet(VirtualFileUrl root, WorkspaceFileKind kind, WorkspaceEntity entity, WorkspaceFileSetData customData) {
      // Every file set must carry VgoSourceRootFileSetData, and any other custom data fails the
      // test inside the contributor's call.
      assertInstanceOf(VgoSourceRootFileSetData.class, customData);
      // Only the root URL and the kind are kept, and the entity is dropped.
      fileSets.put(root.getUrl(), kind);
    }

    @Override
    public void registerExclusionCondition(VirtualFileUrl root, Function1<VirtualFile, Boolean> condition, WorkspaceEntity entity) {
      exclusions.put(root.getUrl(), condition);
    }

    @Override
    public void registerExcludedRoot(VirtualFileUrl excludedRoot, WorkspaceFileKind excludedFrom, WorkspaceEntity entity) { }
  }

  private static VirtualFile file(Path path) {
    // Refreshing makes the virtual file system see files that were just written through java.nio.
    // The result is null for a path that does not exist.
    return LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString());
  }

  /** A go.mod module b in project/ that requires c, replaced by a folder outside the project; its entities are made. */
  private static Project openReplacedDependencyProject(Path dir) throws Exception {
    // c lives under dir/ext, outside dir/project, so the project reaches it only through the
    // replace directive in b.
    Path c = Files.createDirectories(dir.resolve("ext/c"));
    Files.writeString(c.resolve("go.mod"), "module example.com/c\n\ngo 1.19\n");
    Files.writeString(c.resolve("c.go"), "package c\n");
    // The go command ignores folders named testdata, and the Go file placed there is used to check
    // the exclusion condition.
    Files.createDirectories(c.resolve("testdata"));
    Files.writeString(c.resolve("testdata/in.go"), "package in\n");
    Path b = Files.createDirectories(dir.resolve("project/b"));
    // The path ../../ext/c climbs from project/b up to dir before descending into ext/c.
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.19\n\nrequire example.com/c v0.0.0\n\nreplace example.com/c => ../../ext/c\n");
    Files.writeString(b.resolve("b.go"), "package b\n\nimport _ \"example.com/c\"\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    // Tracking the first IDE module starts the listing that fills the registry and, through the
    // registry, the workspace model.
    VgoIntegrationManager.getInstance(project).trackModule(ModuleManager.getInstance(project).getModules()[0]);
    EntityStorage storage = WorkspaceModel.getInstance(project).getCurrentSnapshot();
    VgoModulesRegistryTest.waitFor("the module entity", () -> SequencesKt.count(storage.entities(VgoStandaloneModuleEntity.class)) == 1);
    return project;
  }

  @Test
  void dependencyRootsOfAGoModProject(@TempDir Path dir) throws Exception {
    Project project = openReplacedDependencyProject(dir);
    Path c = dir.resolve("ext/c");
    // This snapshot is read after the module entity has been seen, so it holds the dependency
    // entities.
    EntityStorage storage = WorkspaceModel.getInstance(project).getCurrentSnapshot();
    Recorder recorder = new Recorder();
    VgoDependencyWorkspaceFileIndexContributor contributor = new VgoDependencyWorkspaceFileIndexContributor();
    List<VgoDependencyEntity> dependencies = SequencesKt.toList(storage.entities(VgoDependencyEntity.class));
    // Each dependency entity goes to the contributor with the same recorder, so the map gathers
    // the roots of all of them.
    for (VgoDependencyEntity dependency : dependencies) contributor.registerFileSets(dependency, recorder, storage);

    // the required module is replaced, so only its replacement's folder is a root
    String cUrl = file(c.toRealPath()).getUrl();
    // The map holds a single entry, so only the replacement folder becomes a root. c.toRealPath()
    // matches the resolved folder that the dependency entity holds. The dependency list serves as
    // the failure message.
    assertEquals(Map.of(cUrl, WorkspaceFileKind.EXTERNAL_SOURCE), recorder.fileSets, dependencies.toString());
    // The exclusion condition is registered under the same root URL as the file set.
    Function1<VirtualFile, Boolean> excluded = recorder.exclusions.get(cUrl);
    // testdata/in.go is left out of the root, while c.go at the module root stays in.
    assertTrue(excluded.invoke(file(c.resolve("testdata/in.go"))));
    assertFalse(excluded.invoke(file(c.resolve("c.go"))));
  }

  @Test
  void externalLibrariesNodeOfAGoModModule(@TempDir Path dir) throws Exception {
    Project project = openReplacedDependencyProject(dir);
    VgoStandaloneModuleEntity module = SequencesKt.first(WorkspaceModel.getInstance(project).getCurrentSnapshot().entities(VgoStandaloneModuleEntity.class));

    // The node's value is a synthetic library that lists the source roots shown under the module.
    SyntheticLibraryElementNode node = (SyntheticLibraryElementNode)new VgoStandaloneModuleNodesProvider().createNode(module, project, null);

    // The node's text names the module by its import path, example.com/b.
    assertEquals("Go Modules <example.com/b>", node.toString());
    // The only source root is the replacement folder, ext/c.
    assertEquals(List.of(file(dir.resolve("ext/c").toRealPath())), List.copyOf(node.getValue().getSourceRoots()));
  }

  @Test
  void moduleCacheRootIsOptIn(@TempDir Path dir) throws Exception {
    Path cache = Files.createDirectories(dir.resolve("gopath/pkg/mod"));
    Files.createDirectories(cache.resolve("cache/download/example.com/c/@v"));
    Files.writeString(cache.resolve("cache/download/example.com/c/@v/v1.0.0.mod"), "module example.com/c\n");
    Files.createDirectories(cache.resolve("example.com/c@v1.0.0"));
    Files.writeString(cache.resolve("example.com/c@v1.0.0/c.go"), "package c\n");
    // The project is opened only to get its VirtualFileUrlManager, and the entity goes into a
    // separate fresh storage.
    VirtualFileUrl url = WorkspaceModel.getInstance(VgoModulesRegistryTest.openOfflineProject(dir)).getVirtualFileUrlManager()
      .getOrCreateFromUrl(file(cache).getUrl());
    MutableEntityStorage storage = MutableEntityStorage.create();
    VgoModuleCacheDirectoryEntity entity = storage.addEntity(VgoModuleCacheDirectoryEntity.create(url, GoLandEntitySource.INSTANCE));
    VgoModuleCacheWorkspaceFileIndexContributor contributor = new VgoModuleCacheWorkspaceFileIndexContributor();

    Recorder off = new Recorder();
    contributor.registerFileSets(entity, off, storage);
    // With the registry key at its default, the contributor registers nothing for the cache
    // entity.
    assertTrue(off.fileSets.isEmpty(), "the registry key is off by default");

    // Registry.setValue changes a global key, so the finally block sets it back to false for the
    // tests that follow.
    Registry.setValue("go.scan.entire.module.cache", "true");
    try {
      Recorder on = new Recorder();
      contributor.registerFileSets(entity, on, storage);
      // With the key on, the whole cache folder becomes a single external source root.
      assertEquals(Map.of(url.getUrl(), WorkspaceFileKind.EXTERNAL_SOURCE), on.fileSets);
      Function1<VirtualFile, Boolean> excluded = on.exclusions.get(url.getUrl());
      // Files under cache/download are excluded, while the extracted module's sources stay in the
      // root.
      assertTrue(excluded.invoke(file(cache.resolve("cache/download/example.com/c/@v/v1.0.0.mod"))), "the download cache is left out");
      assertFalse(excluded.invoke(file(cache.resolve("example.com/c@v1.0.0/c.go"))));
    }
    finally {
      Registry.setValue("go.scan.entire.module.cache", "false");
    }
  }
}
