// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The entries a project's fields used lately, newest first, by key. */
public final class RecentsManager {
  private static final int MAX_ENTRIES = 5;
  private static final Map<Project, RecentsManager> ourInstances = new WeakHashMap<>();

  /**
   * Entries live only in memory here, one map per project until that project is collected, unlike
   * the platform's service, which keeps them with the project's workspace across restarts.
   */
  private final Map<String, List<String>> myEntries = new HashMap<>();

  public static @NotNull RecentsManager getInstance(@NotNull Project project) {
    synchronized (ourInstances) {
      return ourInstances.computeIfAbsent(project, p -> new RecentsManager());
    }
  }

  public synchronized @Nullable List<String> getRecentEntries(@NotNull String key) {
    List<String> entries = myEntries.get(key);
    return entries == null ? null : new ArrayList<>(entries);
  }

  public synchronized void registerRecentEntry(@NotNull String key, @NotNull String recentEntry) {
    List<String> entries = myEntries.computeIfAbsent(key, k -> new ArrayList<>());
    entries.remove(recentEntry);
    entries.add(0, recentEntry);
    while (entries.size() > MAX_ENTRIES) entries.remove(entries.size() - 1);
  }
}
