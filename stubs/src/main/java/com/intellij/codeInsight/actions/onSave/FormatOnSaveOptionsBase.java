// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions.onSave;

import com.intellij.openapi.fileTypes.FileType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The settings of the actions run on save; a defaults provider names the file types formatted on save until the user picks. */
public abstract class FormatOnSaveOptionsBase {
  public interface DefaultsProvider {
    @NotNull Collection<@NotNull FileType> getFileTypesFormattedOnSaveByDefault();
  }
}
