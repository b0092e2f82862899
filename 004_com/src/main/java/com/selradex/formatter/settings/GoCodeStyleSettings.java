package com.selradex.formatter.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Go's own code style settings: whether reformatting also runs gofmt, how imports are written and sorted,
 * and how line comments are spaced and filled.
 */
public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  /** How imports are ordered: as goimports groups them, as gofmt orders them, or not at all. */
  public enum ImportSorting {
    NONE("None"), GOFMT("gofmt"), GOIMPORTS("goimports");

    private final String myDescription;

    ImportSorting(String description) { myDescription = description; }

    public @NotNull String getDescription() { return myDescription; }
  }

  /** Which imports make the local group: the packages of the current project, or those starting with a prefix. */
  public enum LocalGroupMode { PROJECT, PREFIX }

  public boolean RUN_GO_FMT_ON_REFORMAT = true;
  public ImportSorting IMPORT_SORTING = ImportSorting.GOIMPORTS;
  public boolean USE_BACK_QUOTES_FOR_IMPORTS = false;
  public boolean ADD_PARENTHESES_FOR_SINGLE_IMPORT = false;
  public boolean REMOVE_REDUNDANT_IMPORT_ALIASES = false;
  public boolean GROUP_STDLIB_IMPORTS = true;
  public boolean MOVE_ALL_IMPORTS_IN_ONE_DECLARATION = false;
  public boolean MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP = false;
  public boolean CREATE_LOCAL_GROUP = false;
  public LocalGroupMode LOCAL_GROUP_MODE = LocalGroupMode.PROJECT;
  /** Comma-separated prefixes of the imports put in the local group (PREFIX mode); null when none. */
  public String LOCAL_PACKAGE_PREFIXES = null;
  public boolean ADD_LEADING_SPACE_TO_COMMENTS = false;
  /** Line comments starting with one of these prefixes get no leading space added. */
  public final GoCommentsWithoutLeadingSpace COMMENTS_WITHOUT_LEADING_SPACE = new GoCommentsWithoutLeadingSpace();
  /** The width comments are filled to by Fill Paragraph. */
  public int FILL_PARAGRAPH_WIDTH = 80;
  /** Where splitting a list puts line breaks: after the opening and before the closing bracket of parameters, results, literals. */
  public boolean WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN = false;
  public boolean WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN = false;
  public boolean WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN = false;
  public boolean WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN = false;
  public boolean WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE = true;
  public boolean WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE = true;

  public GoCodeStyleSettings(CodeStyleSettings container) {
    super("GoCodeStyleSettings", container);
  }

  public static @NotNull GoCodeStyleSettings getSettings(@NotNull PsiFile file) {
    return CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class);
  }
}
