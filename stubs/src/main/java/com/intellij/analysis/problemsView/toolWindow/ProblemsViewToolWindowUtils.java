// Stand-in for the host platform: only what this project calls.
package com.intellij.analysis.problemsView.toolWindow;

import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tabs added to each project's Problems tool window, and the selected one; there is no window to show them in. */
public final class ProblemsViewToolWindowUtils {
  private static final Map<Project, Map<String, ProblemsViewTab>> TABS = new ConcurrentHashMap<>();
  private static final Map<Project, String> SELECTED = new ConcurrentHashMap<>();

  private ProblemsViewToolWindowUtils() {}

  private static Map<String, ProblemsViewTab> tabs(Project project) {
    return TABS.computeIfAbsent(project, p -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
  }

  public static void addTab(Project project, ProblemsViewPanelProvider provider) {
    ProblemsViewTab tab = provider.create();
    tabs(project).put(tab.getTabId(), tab);
  }

  public static ProblemsViewTab getTabById(Project project, String id) { return tabs(project).get(id); }

  public static void selectTab(Project project, String id) {
    if (tabs(project).containsKey(id)) SELECTED.put(project, id);
  }

  public static String getSelectedTabId(Project project) { return SELECTED.get(project); }

  public static void removeTab(Project project, String id) {
    tabs(project).remove(id);
    SELECTED.remove(project, id);
  }
}
