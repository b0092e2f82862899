// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;

/** What an action customizer may read and change of the registered actions. */
public interface ActionRuntimeRegistrar {
  /** The action or its stub registered under the id, or null. */
  AnAction getActionOrStub(String actionId);

  /** The id the action is registered under, or null. */
  String getId(AnAction action);
}
