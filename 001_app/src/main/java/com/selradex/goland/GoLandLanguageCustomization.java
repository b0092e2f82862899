/*
 * Declares Go as the IDE's primary language; if no language with id "go" is registered, the lookup
 * gives null and the returned list is empty.
 */
package com.selradex.goland;

import com.intellij.lang.IdeLanguageCustomization;
import com.intellij.lang.Language;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoLandLanguageCustomization extends IdeLanguageCustomization {
  @Override
  public @NotNull List<Language> getPrimaryIdeLanguages() {
    return ContainerUtil.createMaybeSingletonList(Language.findLanguageByID("go"));
  }
}
