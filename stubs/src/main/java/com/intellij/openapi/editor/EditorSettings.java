// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** An editor's settings; renaming in place is on, as by default. */
public class EditorSettings {
  /**
   * Each setting is a plain field with a fixed starting value. In the platform, an editor's
   * setting that was never set on it follows the global editor options.
   */
  private boolean myVariableInplaceRenameEnabled = true;

  public boolean isVariableInplaceRenameEnabled() { return myVariableInplaceRenameEnabled; }

  public void setVariableInplaceRenameEnabled(boolean enabled) { myVariableInplaceRenameEnabled = enabled; }

  private boolean myFoldingOutlineShown = true;
  private boolean myAutoCodeFoldingEnabled = true;
  private boolean myLineMarkerAreaShown = true;
  private boolean myGutterIconsShown = true;
  private boolean myLeadingWhitespaceShown;
  private int myAdditionalColumnsCount;
  private int myAdditionalLinesCount;

  public boolean isFoldingOutlineShown() { return myFoldingOutlineShown; }

  public void setFoldingOutlineShown(boolean shown) { myFoldingOutlineShown = shown; }

  public boolean isAutoCodeFoldingEnabled() { return myAutoCodeFoldingEnabled; }

  public void setAutoCodeFoldingEnabled(boolean enabled) { myAutoCodeFoldingEnabled = enabled; }

  public boolean isLineMarkerAreaShown() { return myLineMarkerAreaShown; }

  public void setLineMarkerAreaShown(boolean shown) { myLineMarkerAreaShown = shown; }

  public boolean isGutterIconsShown() { return myGutterIconsShown; }

  public void setGutterIconsShown(boolean shown) { myGutterIconsShown = shown; }

  public boolean isLeadingWhitespaceShown() { return myLeadingWhitespaceShown; }

  public void setLeadingWhitespaceShown(boolean shown) { myLeadingWhitespaceShown = shown; }

  public int getAdditionalColumnsCount() { return myAdditionalColumnsCount; }

  public void setAdditionalColumnsCount(int count) { myAdditionalColumnsCount = count; }

  public int getAdditionalLinesCount() { return myAdditionalLinesCount; }

  public void setAdditionalLinesCount(int count) { myAdditionalLinesCount = count; }
}
