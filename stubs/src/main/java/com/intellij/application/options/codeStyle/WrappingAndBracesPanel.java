// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The wrapping and braces tab; its table of options is not rebuilt here, so it changes no setting. */
public class WrappingAndBracesPanel extends CodeStyleAbstractPanel {
  private final JPanel myPanel = new JPanel();

  public WrappingAndBracesPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  @Override
  protected @NotNull String getTabTitle() {
    return "Wrapping and Braces";
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Override
  protected @Nullable EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) {
    return null;
  }

  @Override
  protected @NotNull FileType getFileType() {
    Language language = getDefaultLanguage();
    FileType type = language != null ? language.getAssociatedFileType() : null;
    return type != null ? type : PlainTextFileType.INSTANCE;
  }

  @Override
  protected @Nullable String getPreviewText() {
    return null;
  }

  /**
   * Writes no setting, and isModified always answers false, unlike the platform's tab, which
   * applies its table of wrapping and brace options.
   */
  @Override
  public void apply(@NotNull CodeStyleSettings settings) {
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    return false;
  }

  @Override
  public @Nullable JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected void resetImpl(@NotNull CodeStyleSettings settings) {
  }
}
