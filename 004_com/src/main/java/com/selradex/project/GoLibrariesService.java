package com.selradex.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.messages.Topic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GOPATH libraries set by the user at one level (application, project or module): a list of folder URLs kept in
 * the state; a change of them is a roots change of every project that sees them, and is published on
 * {@link #LIBRARIES_TOPIC}.
 */
public abstract class GoLibrariesService<T extends GoLibrariesState> extends SimpleModificationTracker implements PersistentStateComponent<T> {
  public static final Topic<LibrariesListener> LIBRARIES_TOPIC = Topic.create("go libraries changes", LibrariesListener.class);

  protected T myState;

  protected GoLibrariesService(@NotNull T state) {
    myState = state;
  }

  @Override
  public @NotNull T getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull T state) {
    myState = state;
    incModificationCount();
  }

  /** The projects whose roots change when this service's libraries change. */
  protected abstract Project @NotNull [] getProjectsToNotify();

  public @NotNull Collection<String> getLibraryRootUrls() {
    return List.copyOf(myState.getUrls());
  }

  /** The library folders that exist, in the order the user gave them. */
  public @NotNull Collection<VirtualFile> getLibraryRoots() {
    List<VirtualFile> roots = new ArrayList<>();
    for (String url : myState.getUrls()) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
      if (file != null) roots.add(file);
    }
    return roots;
  }

  /** Sets the library URLs (duplicates dropped); an unchanged list changes nothing. */
  public void setLibraryRootUrls(@NotNull Collection<String> libraryRootUrls) {
    List<String> urls = new ArrayList<>(new LinkedHashSet<>(libraryRootUrls));
    if (urls.equals(myState.getUrls())) return;
    notifyProjectsAboutChangedRoots(RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED, () -> {
      incModificationCount();
      myState.setUrls(urls);
    }, () -> {
      for (Project project : getProjectsToNotify()) {
        if (project != null && !project.isDisposed()) {
          project.getMessageBus().syncPublisher(LIBRARIES_TOPIC).librariesChanged(urls);
        }
      }
    });
  }

  /**
   * Runs {@code changeRoots} once, as a roots change of the projects to notify (in a write action), then
   * {@code afterCallback}; with no open project to notify both just run.
   */
  protected void notifyProjectsAboutChangedRoots(@NotNull RootsChangeRescanningInfo info,
                                                 @NotNull Runnable changeRoots,
                                                 @Nullable Runnable afterCallback) {
    List<Project> projects = new ArrayList<>();
    for (Project project : getProjectsToNotify()) {
      if (project != null && !project.isDisposed()) projects.add(project);
    }
    if (projects.isEmpty()) {
      changeRoots.run();
    }
    else {
      ApplicationManager.getApplication().invokeAndWait(() -> WriteAction.run(() -> {
        boolean[] changed = {false};
        for (Project project : projects) {
          ProjectRootManagerEx.getInstanceEx(project).makeRootsChange(() -> {
            if (!changed[0]) {
              changed[0] = true;
              changeRoots.run();
            }
          }, info);
        }
      }));
    }
    if (afterCallback != null) afterCallback.run();
  }

  public interface LibrariesListener {
    void librariesChanged(@NotNull Collection<String> newRootUrls);
  }
}
