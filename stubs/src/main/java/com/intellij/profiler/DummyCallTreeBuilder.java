// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler;

import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.DefaultMetric;

import java.util.ArrayList;
import java.util.List;

/** Collects the stacks of a call tree (root first) with their values. */
public class DummyCallTreeBuilder<T extends BaseCallStackElement> {
  public record Stack<T>(Object thread, List<T> frames, long value) { }

  private final List<Stack<T>> myStacks = new ArrayList<>();
  private DefaultMetric myMetric;

  public void setMetric(DefaultMetric metric) { myMetric = metric; }

  public DefaultMetric getMetric() { return myMetric; }

  public void addStack(Object thread, List<T> frames, long value) {
    myStacks.add(new Stack<>(thread, List.copyOf(frames), value));
  }

  public List<Stack<T>> getStacks() { return myStacks; }
}
