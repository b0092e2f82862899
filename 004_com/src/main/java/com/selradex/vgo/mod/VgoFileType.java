/*
 * Defines the single file type for go.mod files and ties them to VgoLanguage, an icon and a
 * localized description; the private constructor keeps INSTANCE the only object.
 */
package com.selradex.vgo.mod;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class VgoFileType extends LanguageFileType {
  public static final VgoFileType INSTANCE = new VgoFileType();
  /**
   * The type's name is go.mod, while its default extension is just mod.
   */
  @NonNls private static final String NAME = "go.mod";

  private VgoFileType() {
    super(VgoLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return NAME;
  }

  @Override
  public @NotNull String getDescription() {
    return GoBundle.message("filetype.go.settings.modules.dependency.description");
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "mod";
  }

  @Override
  public Icon getIcon() {
    return GoIcons.GO_MOD;
  }
}
