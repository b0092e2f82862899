/*
 * Models a Go workspace given by a go.work file and the build list of its modules. The constructor
 * reads every module from the build list once and builds a lookup map from them, and later queries
 * reuse both collections. Member modules ask it for their dependencies and map entries. Equality
 * and hashing depend only on the build list and the go.work file, and the hash is cached after its
 * first use.
 */
package com.selradex.vgo.project;

import com.selradex.vgo.GoListOutputParser;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class VgoWorkspace implements VgoModuleOrWorkspace {
  @NotNull
  private final GoListOutputParser.BuildList myBuildList;
  @NotNull
  private final VirtualFile myGoWork;
  @NotNull
  private final Collection<VgoDependency> myAllModules;
  @NotNull
  private final Map<String, VgoDependency> myDependenciesMap;
  private int myHashCode;

  public VgoWorkspace(@NotNull GoListOutputParser.BuildList buildList, @NotNull VirtualFile goWork) {
    myBuildList = buildList;
    myGoWork = goWork;
    myAllModules = buildList.getAllModules();
    myDependenciesMap = VgoModule.makeDependenciesMap(myAllModules);
  }

  @NotNull
  public VirtualFile getGoWork() {
    return myGoWork;
  }

  @NotNull
  public Map<String, VgoDependency> getDependenciesMap() {
    return myDependenciesMap;
  }

  @NotNull
  @Unmodifiable
  public Collection<VgoDependency> getDependencies(@NotNull VgoModule mainModule) {
    // Drops only the modules whose import path matches the given module's, so that module does not
    // list itself among its own dependencies.
    return ContainerUtil.filter(myAllModules, module -> !mainModule.getImportPath().equals(module.getImportPath()));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VgoWorkspace workspace = (VgoWorkspace)o;
    // When both cached hashes are computed and differ, the objects cannot be equal, so the build
    // lists are not compared; zero means not yet computed.
    if (myHashCode != 0 && workspace.myHashCode != 0 && myHashCode != workspace.myHashCode) return false;
    return myBuildList.equals(workspace.myBuildList) && myGoWork.equals(workspace.myGoWork);
  }

  @Override
  public int hashCode() {
    int hashCode = myHashCode;
    // Zero marks an uncomputed hash, so a hash that really is 0 is recomputed on every call.
    if (hashCode == 0) {
      myHashCode = hashCode = Objects.hash(myBuildList, myGoWork);
    }
    return hashCode;
  }

  @NotNull
  @Override
  public VirtualFile getRoot() {
    //noinspection ConstantConditions
    return myGoWork.getParent();
  }

  @NotNull
  public Collection<VgoDependency> getMainModules() {
    return myBuildList.getMainModules();
  }

  @Override
  @NotNull
  public Collection<VgoDependency> getDependencies() {
    return myAllModules;
  }
}
