/*
 * Singleton file type that binds the build-expression language to a type named "Go Build". Its
 * default extension is "expr", its description comes from the bundle, it has no icon, and it
 * reports itself as read-only.
 */
package com.selradex.inspections.buildTag;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class GoBuildFileType extends LanguageFileType {
  public static final GoBuildFileType INSTANCE = new GoBuildFileType();

  /**
   * Private, so INSTANCE is the only instance.
   */
  private GoBuildFileType() {
    super(GoBuildLanguage.INSTANCE);
  }

  @Override
  public @NonNls @NotNull String getName() {
    return "Go Build";
  }

  @Override
  public @NotNull @NlsContexts.Label String getDescription() {
    return GoBundle.message("filetype.go.build.description");
  }

  @Override
  public @NlsSafe @NotNull String getDefaultExtension() {
    return "expr";
  }

  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }
}
