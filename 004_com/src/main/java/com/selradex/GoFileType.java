package com.selradex;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** File type of Go source files (".go"), backed by GoLanguage. */
public final class GoFileType extends LanguageFileType {
  public static final GoFileType INSTANCE = new GoFileType();
  /** The registered identifier of the file type; the descriptor names it too. */
  @NonNls private static final String NAME = "Go";

  private GoFileType() {
    super(GoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return NAME;
  }

  @NotNull
  @Override
  public String getDescription() {
    return GoBundle.message("filetype.go.description");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "go";
  }

  @Override
  public Icon getIcon() {
    return GoIcons.ICON;
  }
}
