/*
 * Lists the Go file type among the types formatted on save by default, returning an unmodifiable
 * one-element list from the format-on-save defaults provider hook.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.intellij.codeInsight.actions.onSave.FormatOnSaveOptionsBase;
import com.intellij.openapi.fileTypes.FileType;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoFormatOnSaveDefaultsProvider implements FormatOnSaveOptionsBase.DefaultsProvider {

  @Override
  public @NotNull Collection<@NotNull FileType> getFileTypesFormattedOnSaveByDefault() {
    return List.of(GoFileType.INSTANCE);
  }
}
