// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

/** An object whose fields an options form binds to. */
public interface OptionContainer {
  default OptPane getOptionsPane() { return OptPane.EMPTY; }
}
