// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.scratch;

import java.nio.file.Path;

/** The scratch files service: the creation options and the folder scratch files are kept in. */
public abstract class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }

  private static final ScratchFileService INSTANCE = new ScratchFileService() { };

  public static ScratchFileService getInstance() { return INSTANCE; }

  /** The folder of the root type's files: "scratches" in the system temp directory (where ScratchRootType writes). */
  public String getRootPath(ScratchRootType rootType) {
    return Path.of(System.getProperty("java.io.tmpdir"), "scratches").toString();
  }
}
