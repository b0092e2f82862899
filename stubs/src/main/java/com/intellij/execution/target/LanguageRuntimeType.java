// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

/** A language runtime that can be set up on a target; its volumes are where files are uploaded. */
public abstract class LanguageRuntimeType<C> {
  /** A volume of the runtime on the target. */
  public static final class VolumeDescriptor {
  }
}
