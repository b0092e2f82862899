/*
 * Builds the Go code style settings UI. The configurable creates a tabbed panel whose tabs are
 * indentation, wrapping and braces, imports, and other options, in that order. The wrapping tab
 * previews a fixed Go snippet whose long argument, element, parameter and result lists make wrap
 * settings visibly change the layout.
 */
package com.selradex.formatter.settings;

import com.selradex.GoLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.application.options.codeStyle.WrappingAndBracesPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeStyleConfigurable extends CodeStyleAbstractConfigurable {
  public GoCodeStyleConfigurable(@NotNull CodeStyleSettings settings, CodeStyleSettings cloneSettings) {
    // The third argument is the name the base class gives this settings page.
    super(settings, cloneSettings, "Go");
  }

  @NotNull
  @Override
  protected CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings) {
    // Passes the configurable's current settings alongside the settings handed in for editing.
    return new GoCodeStyleMainPanel(getCurrentSettings(), settings);
  }

  public String getHelpTopic() {
    // Returning null links no help topic to this page.
    return null;
  }

  private static final class GoCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
    private GoCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
      super(GoLanguage.INSTANCE, currentSettings, settings);
    }

    @Override
    protected void initTabs(CodeStyleSettings settings) {
      // Tabs appear in the order they are added, so indentation options come first.
      addIndentOptionsTab(settings);
      addTab(new GoWrappingPanel(settings));
      addTab(new GoCodeStyleImportsPanel(settings));
      addTab(new GoCodeStyleOtherPanel(settings));
    }
  }

  private static class GoWrappingPanel extends WrappingAndBracesPanel {
    private GoWrappingPanel(CodeStyleSettings settings) {
      super(settings);
    }

    @Nullable
    @Override
    public Language getDefaultLanguage() {
      // Binds the wrapping options and their preview to the Go language.
      return GoLanguage.INSTANCE;
    }

    @Override
    protected String getPreviewText() {
      // Each list holds six items, so a call, a slice literal, a parameter list and a result list
      // are each long enough to show how wrapping reflows them.
      return "package main\n" +
             "\n" +
             "func f() {\n" +
             "\tprintln(100, 101, 102, 103, 104, 105)\n" +
             "}\n" +
             "\n" +
             "func g() {\n" +
             "\t_ = []int{100, 101, 102, 103, 104, 105}\n" +
             "}\n" +
             "\n" +
             "func h(p1 int, p2 int, p3 int, p4 int, p5 int, p6 int) {\n" +
             "}\n" +
             "\n" +
             "func j() (r1 int, r2 int, r3 int, r4 int, r5 int, r6 int) {\n" +
             "\treturn 0, 0, 0, 0, 0, 0\n" +
             "}\n";
    }
  }
}
