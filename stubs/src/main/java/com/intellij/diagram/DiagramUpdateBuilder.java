// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

public interface DiagramUpdateBuilder {
  DiagramUpdateBuilder withDataReload();

  DiagramUpdateBuilder withPresentationUpdate();

  void run();
}
