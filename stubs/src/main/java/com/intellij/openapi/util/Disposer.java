// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

/** Keeps the parent-child tree of disposables and disposes children first. */
public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  private Disposer() { }

  public static Disposable newDisposable() { return newDisposable("newDisposable"); }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override public void dispose() { }
      @Override public String toString() { return debugName; }
    };
  }

  public static Disposable newDisposable(Disposable parent, String debugName) {
    Disposable d = newDisposable(debugName);
    register(parent, d);
    return d;
  }

  /**
   * This stub ignores null arguments and registering a disposable to itself, and it accepts a
   * parent that is already disposed; the platform throws on self-registration and on a disposed
   * parent.
   */
  public static synchronized void register(Disposable parent, Disposable child) {
    if (parent == null || child == null || parent == child) return;
    Disposable old = parents.put(child, parent);
    if (old != null) children.getOrDefault(old, new ArrayList<>()).remove(child);
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static boolean tryRegister(Disposable parent, Disposable child) {
    if (isDisposed(parent)) return false;
    register(parent, child);
    return true;
  }

  public static synchronized boolean isDisposed(Disposable d) { return disposed.contains(d); }

  /**
   * This stub always returns null; the platform returns a disposable registered under the key.
   */
  public static Disposable get(String key) { return null; }

  public static void dispose(Disposable d) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (d == null || disposed.contains(d)) return;
      disposed.add(d);
      kids = children.remove(d);
      Disposable parent = parents.remove(d);
      if (parent != null && children.containsKey(parent)) children.get(parent).remove(d);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) dispose(kids.get(i));
    }
    d.dispose();
  }
}
