// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.ui;

/** Shows a frame of a call tree by its full name. */
public class BaseCallStackElementRenderer {
}
