/*
 * Describes the file type for .s files in the AsmIntel language, named AsmIntel, described as
 * Assembly and without an icon; the constructor is private, so INSTANCE is its only object.
 */
package com.rallevio.intel;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

/** Assembly source files (.s) beside the Go files of a package. */
public final class AsmIntelFileType extends LanguageFileType {
  public static final AsmIntelFileType INSTANCE = new AsmIntelFileType();

  private AsmIntelFileType() {
    super(AsmIntelLanguage.INSTANCE);
  }

  @Override
  public String getName() {
    return "AsmIntel";
  }

  @Override
  public String getDescription() {
    return "Assembly";
  }

  @Override
  public String getDefaultExtension() {
    return "s";
  }

  @Override
  public Icon getIcon() {
    return null;
  }
}
