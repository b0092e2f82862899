package com.selradex.psi.properties;

import com.selradex.codeInsight.imports.GoImport;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the header of a Go file without building its tree: the build constraints ("//go:build" and
 * "// +build" lines above the package clause), the package name, the imports, whether "C" is
 * imported and whether the file says it is generated. Reading stops at the first declaration after
 * the imports, so a file can be fed in chunks ({@link #partialParse}) until {@link #isFinished}.
 */
public final class GoFilePropertiesParser {
  /** Go's rule for generated files: a line "// Code generated ... DO NOT EDIT." */
  private static final Pattern GENERATED = Pattern.compile("^// Code generated .* DO NOT EDIT\\.$");

  private final StringBuilder myText = new StringBuilder();
  private final Set<GoImport> myImports = new LinkedHashSet<>();
  private String myPackageName;
  private final StringBuilder myBuildFlags = new StringBuilder();
  private String myGoBuildConstraint;
  private boolean myHasCImport;
  private boolean myGenerated;
  private boolean myFinished;

  /** The properties of the whole text. */
  public @NotNull GoFileProperties parse(@NotNull CharSequence text) {
    reset();
    myText.setLength(0);
    myText.append(text);
    scan(true);
    return getFileProperties();
  }

  /** The imports of the whole text, in their order. */
  public @NotNull Set<GoImport> parseImports(@NotNull CharSequence text) {
    parse(text);
    return new LinkedHashSet<>(myImports);
  }

  /** Reads the next chunk of the file; what it has read before is kept. */
  public void partialParse(@NotNull String chunk) {
    myText.append(chunk);
    reset();
    scan(false);
  }

  /** The header has been read to its end: more text changes nothing. */
  public boolean isFinished() {
    return myFinished;
  }

  /** The parser keeps what it has read itself, so nothing needs to be handed back with the next chunk. */
  public @NotNull String getPrefixForNextIteration() {
    return "";
  }

  public @NotNull GoFileProperties getFileProperties() {
    return new GoFileProperties(myPackageName, myBuildFlags.length() == 0 ? null : myBuildFlags.toString(), myGoBuildConstraint,
                                myHasCImport, myGenerated);
  }

  private void reset() {
    myImports.clear();
    myPackageName = null;
    myBuildFlags.setLength(0);
    myGoBuildConstraint = null;
    myHasCImport = false;
    myGenerated = false;
    myFinished = false;
  }

  // ---------------------------------------------------------------- the scanner

  private int myPos;

  /** Reads the header; with complete false a token cut at the end of the text is left for the next chunk. */
  private void scan(boolean complete) {
    myPos = 0;
    boolean afterPackage = false;
    while (true) {
      if (!skipSpaceAndComments(!afterPackage, complete)) return;
      if (myPos >= myText.length()) {
        if (complete) myFinished = true;
        return;
      }
      String word = identifier();
      if (word == null) {
        myFinished = true;
        return;
      }
      if (!complete && myPos >= myText.length()) return;
      if (!afterPackage) {
        if (!word.equals("package")) {
          myFinished = true;
          return;
        }
        skipSpaceAndComments(false, complete);
        String name = identifier();
        if (name == null || !complete && myPos >= myText.length()) {
          if (complete) myFinished = true;
          return;
        }
        myPackageName = name;
        afterPackage = true;
        continue;
      }
      if (!word.equals("import")) {
        myFinished = true;
        return;
      }
      if (!skipSpaceAndComments(false, complete)) return;
      if (peek() == '(') {
        myPos++;
        while (true) {
          if (!skipSpaceAndComments(false, complete)) return;
          if (myPos >= myText.length()) {
            if (complete) myFinished = true;
            return;
          }
          if (peek() == ')') {
            myPos++;
            break;
          }
          if (peek() == ';') {
            myPos++;
            continue;
          }
          if (!importSpec(complete)) return;
        }
      }
      else if (!importSpec(complete)) {
        return;
      }
    }
  }

  /** One import spec: an optional name, then the path. False when the text ends or is not an import. */
  private boolean importSpec(boolean complete) {
    if (myPos >= myText.length()) {
      // the chunk ends before the spec: wait for the next one
      if (complete) myFinished = true;
      return false;
    }
    String alias = null;
    char c = peek();
    if (c == '.' || c == '_' && !isIdentifierPart(peekAt(myPos + 1))) {
      alias = String.valueOf(c);
      myPos++;
    }
    else if (c != '"' && c != '`') {
      alias = identifier();
      if (alias == null) {
        myFinished = true;
        return false;
      }
    }
    skipSpaceAndComments(false, complete);
    String path = stringLiteral();
    if (path == null) {
      // a literal still open at the end of a chunk goes on in the next one
      boolean cut = !complete && (peek() == '"' || peek() == '`') && myText.indexOf(String.valueOf(peek()), myPos + 1) < 0;
      if (complete || myPos < myText.length() && !cut) myFinished = true;
      return false;
    }
    if (path.equals("C")) myHasCImport = true;
    myImports.add(new GoImport(path, alias));
    return true;
  }

  /**
   * Skips blanks and comments; above the package clause the line comments are read for build
   * constraints, and every line comment for the generated mark. False when a comment is cut at the
   * end of a chunk.
   */
  private boolean skipSpaceAndComments(boolean beforePackage, boolean complete) {
    while (myPos < myText.length()) {
      char c = myText.charAt(myPos);
      if (Character.isWhitespace(c)) {
        myPos++;
      }
      else if (c == '/' && peekAt(myPos + 1) == '/') {
        int end = indexOf('\n', myPos);
        if (end < 0 && !complete) return false;
        String line = myText.substring(myPos, end < 0 ? myText.length() : end).stripTrailing();
        lineComment(line, beforePackage);
        myPos = end < 0 ? myText.length() : end + 1;
      }
      else if (c == '/' && peekAt(myPos + 1) == '*') {
        int end = myText.indexOf("*/", myPos + 2);
        if (end < 0) {
          if (!complete) return false;
          myPos = myText.length();
        }
        else {
          myPos = end + 2;
        }
      }
      else {
        return true;
      }
    }
    return true;
  }

  private void lineComment(@NotNull String line, boolean beforePackage) {
    if (GENERATED.matcher(line).matches()) myGenerated = true;
    if (!beforePackage) return;
    if (line.startsWith("//go:build ")) {
      myGoBuildConstraint = line.substring("//go:build ".length()).trim();
    }
    else if (line.matches("//\\s*\\+build\\s.*")) {
      if (myBuildFlags.length() > 0) myBuildFlags.append('\n');
      myBuildFlags.append(line.substring(line.indexOf("+build") + "+build".length()).trim());
    }
  }

  @Nullable
  private String identifier() {
    int start = myPos;
    while (myPos < myText.length() && isIdentifierPart(myText.charAt(myPos)) && (myPos > start || !Character.isDigit(myText.charAt(myPos)))) {
      myPos++;
    }
    return myPos > start ? myText.substring(start, myPos) : null;
  }

  /** The value of an interpreted or raw string literal; null when none starts here or it is not closed. */
  @Nullable
  private String stringLiteral() {
    char quote = peek();
    if (quote != '"' && quote != '`') return null;
    StringBuilder value = new StringBuilder();
    int i = myPos + 1;
    while (i < myText.length()) {
      char c = myText.charAt(i);
      if (c == quote) {
        myPos = i + 1;
        return value.toString();
      }
      if (c == '\\' && quote == '"' && i + 1 < myText.length()) {
        value.append(myText.charAt(i + 1));
        i += 2;
        continue;
      }
      if (c == '\n' && quote == '"') return null;
      value.append(c);
      i++;
    }
    return null;
  }

  private char peek() {
    return peekAt(myPos);
  }

  private char peekAt(int index) {
    return index < myText.length() ? myText.charAt(index) : 0;
  }

  private int indexOf(char c, int from) {
    for (int i = from; i < myText.length(); i++) {
      if (myText.charAt(i) == c) return i;
    }
    return -1;
  }

  private static boolean isIdentifierPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }
}
