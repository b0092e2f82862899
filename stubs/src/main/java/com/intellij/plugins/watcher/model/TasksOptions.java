// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The watchers of one level (project or application), each with its enabled flag; listeners hear of each change. */
public abstract class TasksOptions {
  private final List<Pair<TaskOptions, Boolean>> tasks = new CopyOnWriteArrayList<>();
  private final List<TaskConfigurationListener> listeners = new CopyOnWriteArrayList<>();

  public List<Pair<TaskOptions, Boolean>> getTasks() { return new ArrayList<>(tasks); }

  public void addTask(TaskOptions options, boolean enabled) {
    tasks.add(Pair.create(options, enabled));
    fireChanged();
  }

  public void removeTask(TaskOptions options) {
    tasks.removeIf(p -> p.first == options);
    fireChanged();
  }

  public void addTaskConfigurationListener(TaskConfigurationListener listener) { listeners.add(listener); }

  public boolean containWatcherWithFileType(FileType fileType) {
    for (Pair<TaskOptions, Boolean> p : tasks) if (fileType.equals(p.first.getFileType())) return true;
    return false;
  }

  /** The enabled watchers whose file type is the file's. */
  public List<TaskOptions> findTasksForFile(VirtualFile file) {
    List<TaskOptions> result = new ArrayList<>();
    for (Pair<TaskOptions, Boolean> p : tasks) {
      if (p.second && p.first.getFileType() != null && p.first.getFileType().equals(file.getFileType())) result.add(p.first);
    }
    return result;
  }

  private void fireChanged() {
    boolean hasEnabled = tasks.stream().anyMatch(p -> p.second);
    for (TaskConfigurationListener l : listeners) l.configurationChanged(hasEnabled, getTasks());
  }
}
