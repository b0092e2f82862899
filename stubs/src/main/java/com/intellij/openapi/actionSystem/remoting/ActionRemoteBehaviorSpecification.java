// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.remoting;

/** An action that says where it runs. */
public interface ActionRemoteBehaviorSpecification {
  ActionRemoteBehavior getBehavior();
}
