// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

import com.intellij.execution.Platform;

/** The platform of a target machine. */
public final class TargetPlatform {
  public static final TargetPlatform CURRENT = new TargetPlatform(Platform.current());

  private final Platform myPlatform;

  public TargetPlatform(Platform platform) { myPlatform = platform; }

  public Platform getPlatform() { return myPlatform; }
}
