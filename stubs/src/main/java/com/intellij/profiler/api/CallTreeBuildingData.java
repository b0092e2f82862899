// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.ui.BaseCallStackElementRenderer;

/** One call tree of a profile: its name, how its frames are shown, and the builder holding its stacks. */
public final class CallTreeBuildingData<T extends BaseCallStackElement> {
  private final String myName;
  private final BaseCallStackElementRenderer myRenderer;
  private final DummyCallTreeBuilder<T> myBuilder;
  private final Object myNavigator;

  public CallTreeBuildingData(String name, BaseCallStackElementRenderer renderer, DummyCallTreeBuilder<T> builder, Object navigator) {
    myName = name;
    myRenderer = renderer;
    myBuilder = builder;
    myNavigator = navigator;
  }

  public String getName() { return myName; }

  public BaseCallStackElementRenderer getRenderer() { return myRenderer; }

  public DummyCallTreeBuilder<T> getBuilder() { return myBuilder; }
}
