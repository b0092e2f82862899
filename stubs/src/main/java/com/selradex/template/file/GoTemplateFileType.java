// Stand-in for the host platform: only what this project calls.
// The Go template language comes with the host's Go template plug-in.
package com.selradex.template.file;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.selradex.template.GoTemplateLanguage;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** The file type of Go template files. */
public final class GoTemplateFileType extends LanguageFileType {
  public static final GoTemplateFileType INSTANCE = new GoTemplateFileType();

  private GoTemplateFileType() {
    super(GoTemplateLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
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
    return null;
  }
}
