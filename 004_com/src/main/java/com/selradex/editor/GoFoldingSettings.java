/*
 * Holds application-wide on/off switches for folding eight kinds of Go constructs, saved under the
 * code settings category in editor.codeinsight.xml; getInstance fetches the single application
 * service, and the platform reads it through getState and restores saved values through loadState.
 */
package com.selradex.editor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

@State(
  name = "GoFoldingSettings",
  category = SettingsCategory.CODE,
  storages = @Storage(value = "editor.codeinsight.xml")
)
public final class GoFoldingSettings implements PersistentStateComponent<GoFoldingSettings> {
  public boolean isOneLineReturns = true;
  public boolean isOneLinePanics = true;
  /**
   * Only the fmt-strings switch starts off; the other seven default to on.
   */
  public boolean isFmtStrings = false;
  public boolean isOneLineReturnFunctions = true;
  public boolean isOneLineErrorHandlingBlocks = true;
  public boolean isOneLineCaseClauses = true;
  public boolean isEmptyFunctions = true;
  public boolean isEmptyStructOrInterfaceTypeDefs = true;

  @Override
  public @NotNull GoFoldingSettings getState() {
    // Returns the service itself, so its public boolean fields are what gets serialized.
    return this;
  }

  public static @NotNull GoFoldingSettings getInstance() {
    return ApplicationManager.getApplication().getService(GoFoldingSettings.class);
  }

  @Override
  public void loadState(@NotNull GoFoldingSettings state) {
    // Copies the saved field values into this instance instead of replacing it, so existing
    // references to the service see them.
    XmlSerializerUtil.copyBean(state, this);
  }
}
