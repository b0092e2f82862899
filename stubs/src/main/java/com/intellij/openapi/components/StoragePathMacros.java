// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String PROJECT_FILE = "$PROJECT_FILE$";
  public static final String CACHE_FILE = "$CACHE_FILE$";
  public static final String NON_ROAMABLE_FILE = "other.xml";

  private StoragePathMacros() { }
}
