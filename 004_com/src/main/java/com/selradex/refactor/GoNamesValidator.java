package com.selradex.refactor;

import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Go names: an identifier is a letter or "_" followed by letters, digits and "_" (Unicode letters and digits count),
 * and is not one of the 25 keywords of the language.
 */
public final class GoNamesValidator implements NamesValidator {
  public static final GoNamesValidator INSTANCE = new GoNamesValidator();

  private static final Set<String> KEYWORDS = Set.of(
    "break", "case", "chan", "const", "continue", "default", "defer", "else", "fallthrough", "for", "func", "go", "goto",
    "if", "import", "interface", "map", "package", "range", "return", "select", "struct", "switch", "type", "var");

  @Override
  public boolean isKeyword(@NotNull String name, @Nullable Project project) {
    return KEYWORDS.contains(name);
  }

  @Override
  public boolean isIdentifier(@NotNull String name, @Nullable Project project) {
    if (name.isEmpty() || isKeyword(name, project)) return false;
    for (int i = 0; i < name.length(); ) {
      int c = name.codePointAt(i);
      boolean letter = c == '_' || Character.isLetter(c);
      if (!letter && (i == 0 || !Character.isDigit(c))) return false;
      i += Character.charCount(c);
    }
    return true;
  }
}
