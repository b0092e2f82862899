/*
 * Keeps per-project Go library settings and persists them through the platform state mechanism,
 * with two flags on top of the inherited library state. Each setter acts only when the value
 * really changes. When the change can alter library roots, the setter passes the state write to
 * notifyProjectsAboutChangedRoots with a dependency rescan. It also passes a callback that
 * publishes librariesChanged on LIBRARIES_TOPIC with the current root URLs. Otherwise the flag is
 * written directly. Every flag write is paired with incModificationCount, so anything tracking the
 * count sees the change.
 */
package com.selradex.project;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The first two storages are marked deprecated, so older settings can still be read while new
 * writes go to the workspace file.
 */
@State(name = "GoLibraries", storages = {@Storage(value = "goLibraries.xml", deprecated = true),
                                         @Storage(value = "$PROJECT_FILE$", deprecated = true),
                                         @Storage("$WORKSPACE_FILE$")})
@Service(Service.Level.PROJECT)
public final class GoProjectLibrariesService extends GoLibrariesService<GoProjectLibrariesService.GoProjectLibrariesState> {
  @Nullable
  private final Project myProject;

  public GoProjectLibrariesService(@Nullable Project project) {
    super(new GoProjectLibrariesState());
    myProject = project;
  }

  public static GoProjectLibrariesService getInstance(@NotNull Project project) {
    return project.getService(GoProjectLibrariesService.class);
  }

  @Override
  protected Project @NotNull [] getProjectsToNotify() {
    return new Project[]{myProject};
  }

  @Override
  public void loadState(@NotNull GoProjectLibrariesState state) {
    super.loadState(state);
  }

  public boolean isUseGoPathFromSystemEnvironment() {
    return myState.isUseGoPathFromSystemEnvironment();
  }

  public void setUseGoPathFromSystemEnvironment(boolean newValue) {
    if (myState.isUseGoPathFromSystemEnvironment() != newValue) {
      // If there is no project, or the environment yields no GOPATH roots, flipping this flag
      // cannot change any roots, so the write skips the rescan. For example, an empty environment
      // GOPATH takes this branch.
      if (myProject == null || GoSdkUtil.getGoPathsRootsFromEnvironment(myProject, null).isEmpty()) {
        incModificationCount();
        myState.setUseGoPathFromSystemEnvironment(newValue);
      }
      else {
        // The mutation is the second argument and the topic publication the third, so listeners
        // are handed getLibraryRootUrls() computed by that callback.
        notifyProjectsAboutChangedRoots(RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED, () -> {
                                          incModificationCount();
                                          myState.setUseGoPathFromSystemEnvironment(newValue);
                                        },
                                        () -> myProject.getMessageBus().syncPublisher(LIBRARIES_TOPIC).librariesChanged(getLibraryRootUrls()));
      }
    }
  }

  public boolean isIndexEntireGopath() {
    return myState.isIndexEntireGoPath();
  }

  public void setIndexEntireGopath(boolean newValue) {
    if (myState.isIndexEntireGoPath() != newValue) {
      // Unlike the environment flag, this always goes through root notification when a project
      // exists, because it decides whether the whole GOPATH is indexed.
      if (myProject != null) {
        notifyProjectsAboutChangedRoots(RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED, () -> {
                                          incModificationCount();
                                          myState.setIndexEntireGoPath(newValue);
                                        },
                                        () -> myProject.getMessageBus().syncPublisher(LIBRARIES_TOPIC).librariesChanged(getLibraryRootUrls()));
      }
      else {
        incModificationCount();
        myState.setIndexEntireGoPath(newValue);
      }
    }
  }

  public static class GoProjectLibrariesState extends GoLibrariesState {
    /**
     * Defaults: GOPATH is taken from the environment, and only part of it is indexed rather than
     * the entire tree.
     */
    private boolean myUseGoPathFromSystemEnvironment = true;
    private boolean myIndexEntireGoPath = false;

    public boolean isUseGoPathFromSystemEnvironment() {
      return myUseGoPathFromSystemEnvironment;
    }

    public void setUseGoPathFromSystemEnvironment(boolean useGoPathFromSystemEnvironment) {
      myUseGoPathFromSystemEnvironment = useGoPathFromSystemEnvironment;
    }

    public boolean isIndexEntireGoPath() {
      return myIndexEntireGoPath;
    }

    public void setIndexEntireGoPath(boolean indexEntireGoPath) {
      myIndexEntireGoPath = indexEntireGoPath;
    }
  }
}
