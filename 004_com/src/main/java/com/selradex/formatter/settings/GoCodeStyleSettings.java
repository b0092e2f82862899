package com.selradex.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * Go's own code style settings: whether reformatting also runs gofmt, and how imports are sorted.
 */
public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  /** How imports are ordered: not at all, as gofmt orders them, or grouped as goimports does. */
  public enum ImportSorting { NONE, GOFMT, GOIMPORTS }

  public boolean RUN_GO_FMT_ON_REFORMAT = true;
  public ImportSorting IMPORT_SORTING = ImportSorting.GOIMPORTS;
  public boolean USE_BACK_QUOTES_FOR_IMPORTS = false;
  public boolean ADD_PARENTHESES_FOR_SINGLE_IMPORT = false;
  public boolean ADD_LEADING_SPACE_TO_COMMENTS = false;

  public GoCodeStyleSettings(CodeStyleSettings container) {
    super("GoCodeStyleSettings", container);
  }
}
