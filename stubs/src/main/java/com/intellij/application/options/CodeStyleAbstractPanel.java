// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A tab of a code style settings page: its form, applied to and reset from code style settings. The preview editor
 * of the host is not rebuilt; the panel meant for it is kept.
 */
public abstract class CodeStyleAbstractPanel {
  private final CodeStyleSettings mySettings;
  private final Language myDefaultLanguage;
  private JPanel myPreviewPanel;

  protected CodeStyleAbstractPanel(@NotNull CodeStyleSettings settings) {
    this(null, null, settings);
  }

  protected CodeStyleAbstractPanel(@Nullable Language defaultLanguage, @Nullable CodeStyleSettings currentSettings,
                                   @NotNull CodeStyleSettings settings) {
    myDefaultLanguage = defaultLanguage;
    mySettings = settings;
  }

  protected abstract int getRightMargin();

  protected abstract @Nullable EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme);

  protected abstract @NotNull FileType getFileType();

  protected abstract @Nullable String getPreviewText();

  public abstract void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException;

  public abstract boolean isModified(CodeStyleSettings settings);

  public abstract @Nullable JComponent getPanel();

  protected abstract void resetImpl(@NotNull CodeStyleSettings settings);

  public final void reset(@NotNull CodeStyleSettings settings) {
    resetImpl(settings);
  }

  protected @NotNull String getTabTitle() {
    return "Other";
  }

  public @Nullable Language getDefaultLanguage() {
    return myDefaultLanguage;
  }

  protected @NotNull CodeStyleSettings getSettings() {
    return mySettings;
  }

  protected void installPreviewPanel(@NotNull JPanel previewPanel) {
    myPreviewPanel = previewPanel;
  }

  /** Changes the preview file as the tab's settings say; the base changes nothing. */
  protected @NotNull PsiFile doReformat(Project project, @NotNull PsiFile psiFile) {
    return psiFile;
  }
}
