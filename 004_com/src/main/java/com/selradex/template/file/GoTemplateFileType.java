/*
 * Declares the Go template file type as a singleton bound to GoTemplateLanguage, with its name,
 * description, icon and the default extension gotmpl.
 */
package com.selradex.template.file;

import com.selradex.GoIcons;
import com.selradex.template.GoTemplateLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File type of Go template files, backed by GoTemplateLanguage; the descriptor maps its extensions.
 */
public final class GoTemplateFileType extends LanguageFileType {
  public static final GoTemplateFileType INSTANCE = new GoTemplateFileType();

  private GoTemplateFileType() {
    super(GoTemplateLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    // This is the same string as the language ID, and it is the key the platform knows this file
    // type by.
    return "GoTemplate";
  }

  @Override
  public @NotNull String getDescription() {
    return "Go template";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "gotmpl";
  }

  @Override
  public Icon getIcon() {
    return GoIcons.ICON;
  }
}
