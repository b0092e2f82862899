// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

import javax.swing.JComponent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the drag sources and drop targets of the components (the Swing drag gestures are not wired here). */
public final class DnDManager {
  private static final DnDManager INSTANCE = new DnDManager();

  private final Map<JComponent, List<DnDSource>> sources = new ConcurrentHashMap<>();
  private final Map<JComponent, List<DnDTarget>> targets = new ConcurrentHashMap<>();

  public static DnDManager getInstance() { return INSTANCE; }

  public void registerSource(DnDSource source, JComponent component) {
    sources.computeIfAbsent(component, c -> new CopyOnWriteArrayList<>()).add(source);
  }

  public void registerTarget(DnDTarget target, JComponent component) {
    targets.computeIfAbsent(component, c -> new CopyOnWriteArrayList<>()).add(target);
  }

  public List<DnDSource> getSources(JComponent component) { return sources.getOrDefault(component, List.of()); }

  public List<DnDTarget> getTargets(JComponent component) { return targets.getOrDefault(component, List.of()); }
}
