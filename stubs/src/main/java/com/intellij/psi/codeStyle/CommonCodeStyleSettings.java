// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

/** The code style settings every language has. */
public class CommonCodeStyleSettings {
  public boolean LINE_COMMENT_AT_FIRST_COLUMN = true;
  public boolean CALL_PARAMETERS_LPAREN_ON_NEXT_LINE = false;
  public boolean CALL_PARAMETERS_RPAREN_ON_NEXT_LINE = false;

  /** How a file type is indented. */
  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
    public boolean SMART_TABS = false;
    public boolean KEEP_INDENTS_ON_EMPTY_LINES = false;
  }
}
