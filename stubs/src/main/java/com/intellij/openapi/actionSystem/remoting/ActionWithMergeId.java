// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.remoting;

/** An action known to the other side by an id of its own. */
public interface ActionWithMergeId {
  String getMergeId();
}
