// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.remoting;

/** Where an action runs when the IDE is split between a frontend and a backend. */
public enum ActionRemoteBehavior {
  FrontendOnly,
  BackendOnly,
}
