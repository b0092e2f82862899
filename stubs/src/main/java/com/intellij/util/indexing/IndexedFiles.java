// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileIndexContributor;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileKind;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetData;
import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetRegistrar;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.stream.Collectors;

/**
 * The files the indexes of a project cover: those under the project's folder (ignored folders left out), the source
 * roots of the libraries that the additional-library-roots providers add (less what a library excludes), and the
 * file sets that the workspace file index contributors register for the entities of the project's workspace model
 * (less their exclusion conditions and excluded roots). A scope that does not search in libraries gets the project's
 * folder only, and a scope of a fixed set of files is answered from that set alone, so a lookup in one package does
 * not walk the libraries. The walk is kept until the file system's modification count or the roots change.
 */
public final class IndexedFiles {
  private IndexedFiles() {
  }

  public static @NotNull List<VirtualFile> files(@Nullable Project project, @Nullable GlobalSearchScope scope) {
    if (project == null && scope != null) project = scope.getProject();
    String base = project == null ? null : project.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    if (root == null) return new ArrayList<>();
    boolean libraries = scope == null || scope.isSearchInLibraries();
    Roots roots = new Roots(project, root, libraries);
    if (scope instanceof GlobalSearchScope.FilesScope filesScope) {
      return filesScope.getFiles().stream().filter(f -> !f.isDirectory() && roots.contains(f))
        .sorted(Comparator.comparing(VirtualFile::getPath)).collect(Collectors.toList());
    }
    List<Object> stamp = List.of(VirtualFileManager.getInstance().getModificationCount(), roots.myRoots, roots.myExcludedRoots,
                                 roots.myConditions.stream().map(Map.Entry::getKey).toList());
    Key<Map.Entry<List<Object>, List<VirtualFile>>> key = libraries ? LIBRARIES_WALK : PROJECT_WALK;
    Map.Entry<List<Object>, List<VirtualFile>> walk = project.getUserData(key);
    if (walk == null || !walk.getKey().equals(stamp)) project.putUserData(key, walk = Map.entry(stamp, walk(roots)));
    if (scope == null) return new ArrayList<>(walk.getValue());
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile f : walk.getValue()) if (scope.contains(f)) result.add(f);
    return result;
  }

  /** The files under the roots, kept per project while the roots and the file system's modification count stay. */
  private static final Key<Map.Entry<List<Object>, List<VirtualFile>>> PROJECT_WALK = Key.create("IndexedFiles.project");
  private static final Key<Map.Entry<List<Object>, List<VirtualFile>>> LIBRARIES_WALK = Key.create("IndexedFiles.libraries");

  private static List<VirtualFile> walk(Roots roots) {
    Set<VirtualFile> result = new LinkedHashSet<>();
    FileTypeManager ftm = FileTypeManager.getInstance();
    for (Map.Entry<VirtualFile, WorkspaceFileKind> r : roots.myRoots.entrySet()) {
      Deque<VirtualFile> stack = new ArrayDeque<>();
      stack.push(r.getKey());
      while (!stack.isEmpty()) {
        VirtualFile f = stack.pop();
        if (roots.isExcluded(f, r.getValue())) continue;
        if (f.isDirectory()) {
          if (f != r.getKey() && ftm.isFileIgnored(f)) continue;
          VirtualFile[] children = f.getChildren();
          for (int i = children.length - 1; i >= 0; i--) stack.push(children[i]);
        }
        else {
          result.add(f);
        }
      }
    }
    return List.copyOf(result);
  }

  /** The roots of a project's indexed files, each with its kind, and what is left out under them. */
  private static final class Roots implements WorkspaceFileSetRegistrar {
    final Map<VirtualFile, WorkspaceFileKind> myRoots = new LinkedHashMap<>();
    final List<Map.Entry<VirtualFile, Condition<VirtualFile>>> myConditions = new ArrayList<>();
    final List<Map.Entry<VirtualFile, WorkspaceFileKind>> myExcludedRoots = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    Roots(Project project, VirtualFile projectRoot, boolean libraries) {
      myRoots.put(projectRoot, WorkspaceFileKind.CONTENT);
      if (!libraries) return;
      String librariesPoint = "com.intellij.additionalLibraryRootsProvider";
      for (AdditionalLibraryRootsProvider provider : PluginDescriptors.<AdditionalLibraryRootsProvider>extensions(librariesPoint)) {
        for (SyntheticLibrary library : provider.getAdditionalProjectLibraries(project)) {
          Collection<VirtualFile> sourceRoots = library.getSourceRoots();
          SyntheticLibrary.ExcludeFileCondition excluded = library.getUnitedExcludeCondition();
          for (VirtualFile r : sourceRoots) {
            myRoots.putIfAbsent(r, WorkspaceFileKind.EXTERNAL_SOURCE);
            if (excluded != null) myConditions.add(Map.entry(r, excluded.transformToCondition(sourceRoots)));
          }
        }
      }
      EntityStorage storage = WorkspaceModel.getInstance(project).getCurrentSnapshot();
      String contributorsPoint = "com.intellij.workspaceModel.fileIndexContributor";
      for (WorkspaceFileIndexContributor contributor : PluginDescriptors.<WorkspaceFileIndexContributor>extensions(contributorsPoint)) {
        for (Iterator<? extends WorkspaceEntity> it = storage.entities(contributor.getEntityClass()).iterator(); it.hasNext(); ) {
          contributor.registerFileSets(it.next(), this, storage);
        }
      }
    }

    private static @Nullable VirtualFile file(VirtualFileUrl url) {
      return VirtualFileManager.getInstance().findFileByUrl(url.getUrl());
    }

    @Override
    public void registerFileSet(VirtualFileUrl root, WorkspaceFileKind kind, WorkspaceEntity entity, WorkspaceFileSetData customData) {
      VirtualFile file = file(root);
      if (file != null) myRoots.putIfAbsent(file, kind);
    }

    @Override
    public void registerExclusionCondition(VirtualFileUrl root, Function1<VirtualFile, Boolean> condition, WorkspaceEntity entity) {
      VirtualFile file = file(root);
      if (file != null) myConditions.add(Map.entry(file, condition::invoke));
    }

    @Override
    public void registerExcludedRoot(VirtualFileUrl excludedRoot, WorkspaceFileKind excludedFrom, WorkspaceEntity entity) {
      VirtualFile file = file(excludedRoot);
      if (file != null) myExcludedRoots.add(Map.entry(file, excludedFrom));
    }

    /** Whether a file of a file set of the kind is left out by an excluded root or by a condition of a root above it. */
    boolean isExcluded(VirtualFile file, WorkspaceFileKind kind) {
      for (Map.Entry<VirtualFile, WorkspaceFileKind> e : myExcludedRoots) {
        if (e.getValue() == kind && VfsUtilCore.isAncestor(e.getKey(), file, false)) return true;
      }
      for (Map.Entry<VirtualFile, Condition<VirtualFile>> c : myConditions) {
        if (VfsUtilCore.isAncestor(c.getKey(), file, false) && c.getValue().value(file)) return true;
      }
      return false;
    }

    /** Whether the file lies under a root and is not left out there. */
    boolean contains(VirtualFile file) {
      for (Map.Entry<VirtualFile, WorkspaceFileKind> r : myRoots.entrySet()) {
        if (VfsUtilCore.isAncestor(r.getKey(), file, false) && !isExcluded(file, r.getValue())) return true;
      }
      return false;
    }
  }
}
