// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

/** A code style panel of tabs; it applies, resets and compares through each tab. The indent options tab is not rebuilt. */
public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final List<CodeStyleAbstractPanel> myTabs = new ArrayList<>();
  private JTabbedPane myTabbedPane;

  protected TabbedLanguageCodeStylePanel(@Nullable Language language, CodeStyleSettings currentSettings, @NotNull CodeStyleSettings settings) {
    super(language, currentSettings, settings);
  }

  /**
   * Adds no tab in this stub, while the platform's version adds the language's standard tabs;
   * without an override there are none, and panels() calls this again each time.
   */
  protected void initTabs(CodeStyleSettings settings) {
  }

  /**
   * Adds nothing here, while the platform adds an indent options tab for the language.
   */
  protected void addIndentOptionsTab(CodeStyleSettings settings) {
  }

  protected void addTab(@NotNull CodeStyleAbstractPanel tab) {
    myTabs.add(tab);
    JComponent component = tab.getPanel();
    if (component != null) tabs().addTab(tab.getTabTitle(), component);
  }

  private JTabbedPane tabs() {
    if (myTabbedPane == null) myTabbedPane = new JTabbedPane();
    return myTabbedPane;
  }

  private List<CodeStyleAbstractPanel> panels() {
    if (myTabs.isEmpty()) initTabs(getSettings());
    return myTabs;
  }

  public @NotNull List<CodeStyleAbstractPanel> getTabs() {
    return panels();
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

  @Override
  public void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException {
    for (CodeStyleAbstractPanel tab : panels()) tab.apply(settings);
  }

  @Override
  public boolean isModified(CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : panels()) {
      if (tab.isModified(settings)) return true;
    }
    return false;
  }

  @Override
  public @Nullable JComponent getPanel() {
    panels();
    return tabs();
  }

  @Override
  protected void resetImpl(@NotNull CodeStyleSettings settings) {
    for (CodeStyleAbstractPanel tab : panels()) tab.reset(settings);
  }
}
