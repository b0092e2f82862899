// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.scratch;

/** The scratch files service; only the creation options are used here. */
public abstract class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }
}
