// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

/** What a run asks of the machine it runs on. */
public interface TargetEnvironmentRequest {
  TargetPlatform getTargetPlatform();

  /** The target's configuration; none for this machine. */
  TargetEnvironmentConfiguration getConfiguration();
}
