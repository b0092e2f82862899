// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** An editor's settings; renaming in place is on, as by default. */
public class EditorSettings {
  private boolean myVariableInplaceRenameEnabled = true;

  public boolean isVariableInplaceRenameEnabled() { return myVariableInplaceRenameEnabled; }

  public void setVariableInplaceRenameEnabled(boolean enabled) { myVariableInplaceRenameEnabled = enabled; }
}
