/*
 * Keeps the Go editor options as a single application service that the platform saves by
 * serializing its public fields. getState hands the live object to the serializer, and loadState
 * copies stored values back onto it. Each field has a getter and setter pair for callers.
 */
package com.selradex.codeInsight;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.ThreeState;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The editor options of Go (application level, in editor.codeinsight.xml). The three-state options are questions the
 * editor asks the first time (UNSURE) and then remembers the answer to (YES or NO).
 */
@State(name = "GoCodeInsightSettings", category = SettingsCategory.CODE, storages = @Storage("editor.codeinsight.xml"))
public final class GoCodeInsightSettings implements PersistentStateComponent<GoCodeInsightSettings> {
  /**
   * The serializer stores these public fields under their names, so renaming a field loses the
   * answers users have already saved.
   */
  public ThreeState convertJsonOnPaste = ThreeState.UNSURE;
  public ThreeState renameCorrespondingTestOrProductionFile = ThreeState.UNSURE;
  public ThreeState renameDirectoryOnPackageRenaming = ThreeState.UNSURE;
  public ThreeState renamePackageOnDirectoryRenaming = ThreeState.UNSURE;
  public ThreeState tagRenaming = ThreeState.UNSURE;
  public boolean askConfirmationForShareInPlayground = true;
  public boolean detectGoPackageFromClipboard = true;
  public boolean indentOnEnterInRawStrings = true;
  public boolean showAutoImportVariantsInAutoPopup = true;
  /**
   * This is the only boolean option that starts out false; every other one defaults to true.
   */
  public boolean showDocumentationInParameterPopup = false;

  public static @NotNull GoCodeInsightSettings getInstance() {
    // Callers must use this service; an instance made with new is not the one the platform loads
    // and saves.
    return ApplicationManager.getApplication().getService(GoCodeInsightSettings.class);
  }

  @Override
  public @NotNull GoCodeInsightSettings getState() {
    // No copy is made, so whatever a setter last assigned is what gets written on the next save.
    return this;
  }

  @Override
  public void loadState(@NotNull GoCodeInsightSettings state) {
    // Copies the loaded values field by field into this instance, so code already holding the
    // service sees them without fetching it again.
    XmlSerializerUtil.copyBean(state, this);
  }

  /**
   * Like the getters and setters below it, this pair just reads or assigns the field, with no
   * checks and no notification of listeners.
   */
  public @NotNull ThreeState getConvertJsonOnPaste() { return convertJsonOnPaste; }

  public void setConvertJsonOnPaste(@NotNull ThreeState value) { convertJsonOnPaste = value; }

  public @NotNull ThreeState getRenameCorrespondingTestOrProductionFile() { return renameCorrespondingTestOrProductionFile; }

  public void setRenameCorrespondingTestOrProductionFile(@NotNull ThreeState value) { renameCorrespondingTestOrProductionFile = value; }

  public @NotNull ThreeState getRenameDirectoryOnPackageRenaming() { return renameDirectoryOnPackageRenaming; }

  public void setRenameDirectoryOnPackageRenaming(@NotNull ThreeState value) { renameDirectoryOnPackageRenaming = value; }

  public @NotNull ThreeState getRenamePackageOnDirectoryRenaming() { return renamePackageOnDirectoryRenaming; }

  public void setRenamePackageOnDirectoryRenaming(@NotNull ThreeState value) { renamePackageOnDirectoryRenaming = value; }

  public @NotNull ThreeState getTagRenaming() { return tagRenaming; }

  public void setTagRenaming(@NotNull ThreeState value) { tagRenaming = value; }

  public boolean isAskConfirmationForShareInPlayground() { return askConfirmationForShareInPlayground; }

  public void setAskConfirmationForShareInPlayground(boolean value) { askConfirmationForShareInPlayground = value; }

  public boolean isDetectGoPackageFromClipboard() { return detectGoPackageFromClipboard; }

  public void setDetectGoPackageFromClipboard(boolean value) { detectGoPackageFromClipboard = value; }

  public boolean isIndentOnEnterInRawStrings() { return indentOnEnterInRawStrings; }

  /** Sets the option; this build has no separate front end whose copy of the option would follow. */
  public void setIndentOnEnterInRawStringsAndSyncWithFrontback(boolean value) { indentOnEnterInRawStrings = value; }

  public boolean isShowAutoImportVariantsInAutoPopup() { return showAutoImportVariantsInAutoPopup; }

  public void setShowAutoImportVariantsInAutoPopup(boolean value) { showAutoImportVariantsInAutoPopup = value; }

  public boolean isShowDocumentationInParameterPopup() { return showDocumentationInParameterPopup; }

  public void setShowDocumentationInParameterPopup(boolean value) { showDocumentationInParameterPopup = value; }
}
