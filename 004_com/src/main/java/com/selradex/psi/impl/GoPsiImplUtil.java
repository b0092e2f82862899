package com.selradex.psi.impl;

import com.selradex.GoParserDefinition;
import com.selradex.psi.*;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The members of the Go PSI elements that are computed rather than read off a child. */
public final class GoPsiImplUtil {
  private GoPsiImplUtil() {
  }

  // ---------------------------------------------------------------- names

  /** An exported Go name starts with an upper-case letter. */
  public static boolean isPublicName(@Nullable String name) {
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  /** A declaration is deprecated when a paragraph of its doc comment starts with "Deprecated: ". */
  public static boolean isDeprecated(@NotNull PsiElement element) {
    PsiElement owner = element;
    // the doc comment sits before the whole spec or declaration, not before the name in it
    while (owner.getParent() != null && !(owner.getParent() instanceof GoFile) && !(owner instanceof GoTopLevelDeclaration)
           && (owner instanceof GoNamedElement || owner instanceof GoVarOrConstSpec || owner instanceof GoTypeSpec
               || owner instanceof GoSpecType)) {
      if (owner instanceof GoTypeSpec && ((GoTypeSpec)owner).getParent() instanceof GoTypeDeclaration
          && ((GoTypeDeclaration)owner.getParent()).getLparen() != null) break;
      owner = owner.getParent();
    }
    for (PsiElement prev = owner.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiComment) {
        for (String line : prev.getText().split("\n")) {
          String text = line.replaceFirst("^\\s*(//|/\\*)?\\s*", "");
          if (text.startsWith("Deprecated: ")) return true;
        }
      }
      else if (!(prev instanceof PsiWhiteSpace) || prev.getText().contains("\n\n")) {
        break;
      }
    }
    return false;
  }

  /** The text of a Go string literal without its quotes. */
  @NotNull
  public static String unquote(@NotNull String text) {
    if (text.length() >= 2) {
      char first = text.charAt(0);
      char last = text.charAt(text.length() - 1);
      if ((first == '"' || first == '`' || first == '\'') && last == first) return text.substring(1, text.length() - 1);
    }
    return text;
  }

  // ---------------------------------------------------------------- imports

  @NotNull
  public static String getPath(@NotNull GoImportSpec spec) {
    return spec.getImportString().getPath();
  }

  @NotNull
  public static String getPath(@NotNull GoImportString importString) {
    return getDecodedText(importString.getStringLiteral());
  }

  /** The name given before the path: an identifier, "." or "_"; null when there is none. */
  @Nullable
  public static String getAlias(@NotNull GoImportSpec spec) {
    PsiElement identifier = spec.getIdentifier();
    if (identifier != null) return identifier.getText();
    return spec.getDot() != null ? "." : null;
  }

  public static boolean isDot(@NotNull GoImportSpec spec) {
    return ".".equals(getAlias(spec));
  }

  public static boolean isBlank(@NotNull GoImportSpec spec) {
    return "_".equals(getAlias(spec));
  }

  /**
   * The name the package is used under: the alias, or else the last element of the path, less a
   * "go-" prefix or a ".go"/"-go" suffix and a "/vN" major version element.
   */
  @Nullable
  public static String getLocalPackageName(@NotNull GoImportSpec spec) {
    String alias = getAlias(spec);
    if (alias != null) return alias;
    return getLocalPackageName(getPath(spec));
  }

  @Nullable
  public static String getLocalPackageName(@NotNull String importPath) {
    List<String> parts = new ArrayList<>(List.of(importPath.split("/")));
    parts.removeIf(String::isEmpty);
    if (parts.isEmpty()) return null;
    String last = parts.get(parts.size() - 1);
    if (parts.size() > 1 && last.matches("v[0-9]+")) last = parts.get(parts.size() - 2);
    if (last.startsWith("go-")) last = last.substring(3);
    if (last.endsWith(".go") || last.endsWith("-go")) last = last.substring(0, last.length() - 3);
    String name = last.replaceAll("[^\\p{L}\\p{Nd}_]", "_");
    return name.isEmpty() ? null : name;
  }

  // ---------------------------------------------------------------- declarations

  @Nullable
  public static PsiElement getIdentifier(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getIdentifier();
  }

  /** "type A = B" declares an alias, "type A B" a new type. */
  public static boolean isTypeAlias(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getAssign() != null;
  }

  @Nullable
  public static GoTypeParameters getTypeParameters(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getTypeParameters();
  }

  @Nullable
  public static GoTypeParameters getTypeParameters(@NotNull GoSignatureOwner owner) {
    GoSignature signature = owner.getSignature();
    return signature != null ? signature.getTypeParameters() : null;
  }

  @NotNull
  public static List<GoVarDefinition> getDefinitionList(@NotNull GoVarSpec spec) {
    return spec.getVarDefinitionList();
  }

  @NotNull
  public static List<GoConstDefinition> getDefinitionList(@NotNull GoConstSpec spec) {
    return spec.getConstDefinitionList();
  }

  @NotNull
  public static List<GoVarSpec> getSpecList(@NotNull GoVarDeclaration declaration) {
    return declaration.getVarSpecList();
  }

  @NotNull
  public static List<GoConstSpec> getSpecList(@NotNull GoConstDeclaration declaration) {
    return declaration.getConstSpecList();
  }

  /** The values assigned: for "a, b := f()" the call, for a range clause the ranged expression. */
  @NotNull
  public static List<GoExpression> getRightExpressionsList(@NotNull GoVarSpec spec) {
    if (spec instanceof GoRangeClause) {
      GoExpression range = getRangeExpression((GoRangeClause)spec);
      return range != null ? Collections.singletonList(range) : Collections.emptyList();
    }
    if (spec instanceof GoRecvStatement) {
      GoExpression recv = getRecvExpression((GoRecvStatement)spec);
      return recv != null ? Collections.singletonList(recv) : Collections.emptyList();
    }
    return spec.getExpressionList();
  }

  /** "args ...int" */
  public static boolean isVariadic(@NotNull GoParameterDeclaration declaration) {
    return declaration.getTripleDot() != null;
  }

  @Nullable
  public static GoType getReceiverType(@NotNull GoReceiver receiver) {
    return receiver.getType();
  }

  @Nullable
  public static GoType getReceiverType(@NotNull GoMethodDeclaration method) {
    GoReceiver receiver = method.getReceiver();
    return receiver != null ? receiver.getType() : null;
  }

  @Nullable
  public static GoFieldDeclaration getDeclaration(@NotNull GoFieldDefinition definition) {
    return PsiTreeUtil.getParentOfType(definition, GoFieldDeclaration.class);
  }

  // ---------------------------------------------------------------- statements

  /** The expression after the optional init statement of an if. */
  @Nullable
  public static GoExpression getCondition(@NotNull GoIfStatement statement) {
    return statement.getExpression();
  }

  @Nullable
  public static GoStatement getInitStatement(@NotNull GoIfStatement statement) {
    return statement.getStatement();
  }

  @Nullable
  public static GoStatement getInitStatement(@NotNull GoSwitchStatement statement) {
    return statement.getStatement();
  }

  /** The tag of "switch x {"; null for a tagless switch. */
  @Nullable
  public static GoExpression getCondition(@NotNull GoExprSwitchStatement statement) {
    return statement.getExpression();
  }

  /** The value sent: the operand right of "<-". */
  @Nullable
  public static GoExpression getSendExpression(@NotNull GoSendStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.size() < 2 ? null : list.get(list.size() - 1);
  }

  /** The channel sent to: the operand left of "<-". */
  @Nullable
  public static GoExpression getChannelExpression(@NotNull GoSendStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.isEmpty() ? null : list.get(0);
  }

  /** The receive operation "<-ch" of "v := <-ch" or "v = <-ch". */
  @Nullable
  public static GoExpression getRecvExpression(@NotNull GoRecvStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /** The expression after "range". */
  @Nullable
  public static GoExpression getRangeExpression(@NotNull GoRangeClause clause) {
    PsiElement range = clause.getRange();
    return PsiTreeUtil.getNextSiblingOfType(range, GoExpression.class);
  }

  /** The expressions assigned by "k, v = range x" (empty for the ":=" form). */
  @NotNull
  public static List<GoExpression> getLeftExpressionsList(@NotNull GoRangeClause clause) {
    List<GoExpression> result = new ArrayList<>();
    PsiElement range = clause.getRange();
    for (PsiElement child = clause.getFirstChild(); child != null && child != range; child = child.getNextSibling()) {
      if (child instanceof GoExpression) result.add((GoExpression)child);
    }
    return result;
  }

  /** The types of "case A, B:"; empty for default. */
  @NotNull
  public static List<GoType> getTypes(@NotNull GoTypeCaseClause clause) {
    GoType type = clause.getType();
    if (type == null) return Collections.emptyList();
    if (type instanceof GoTypeList) return ((GoTypeList)type).getTypeList();
    return Collections.singletonList(type);
  }

  public static boolean isDefault(@NotNull GoCommCase commCase) {
    return commCase.getDefault() != null;
  }

  public static boolean isDefault(@NotNull GoCaseClause clause) {
    return clause.getDefault() != null;
  }

  // ---------------------------------------------------------------- references

  @Nullable
  public static GoQualifier getQualifier(@NotNull GoFieldName name) {
    return null;
  }

  /** "pkg" in "pkg.Type". */
  @Nullable
  public static GoQualifier getQualifier(@NotNull GoTypeReferenceExpression reference) {
    return PsiTreeUtil.getChildOfType(reference, GoTypeReferenceExpression.class);
  }

  // ---------------------------------------------------------------- literals

  public static boolean isNumeric(@NotNull GoLiteral literal) {
    PsiElement token = literal.getFirstChild();
    return token != null && GoParserDefinition.Lazy.NUMBERS.contains(token.getNode().getElementType());
  }

  /**
   * The value of a string literal: a raw string as written less carriage returns, an interpreted
   * string with its escapes decoded.
   */
  @NotNull
  public static String getDecodedText(@NotNull GoStringLiteral literal) {
    String text = literal.getText();
    if (literal.getRawString() != null) return unquote(text).replace("\r", "");
    return decodeEscapes(unquote(text));
  }

  @NotNull
  static String decodeEscapes(@NotNull String text) {
    if (text.indexOf('\\') < 0) return text;
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 >= text.length()) {
        result.append(c);
        continue;
      }
      char e = text.charAt(++i);
      switch (e) {
        case 'a' -> result.append('\u0007');
        case 'b' -> result.append('\b');
        case 'f' -> result.append('\f');
        case 'n' -> result.append('\n');
        case 'r' -> result.append('\r');
        case 't' -> result.append('\t');
        case 'v' -> result.append('\u000B');
        case 'x', 'u', 'U' -> {
          int digits = e == 'x' ? 2 : e == 'u' ? 4 : 8;
          int end = Math.min(text.length(), i + 1 + digits);
          try {
            int code = Integer.parseInt(text.substring(i + 1, end), 16);
            if (e == 'x') result.append((char)code);
            else result.appendCodePoint(code);
          }
          catch (IllegalArgumentException ex) {
            result.append('\\').append(text, i, end);
          }
          i = end - 1;
        }
        case '0', '1', '2', '3', '4', '5', '6', '7' -> {
          int end = Math.min(text.length(), i + 3);
          try {
            result.append((char)Integer.parseInt(text.substring(i, end), 8));
          }
          catch (NumberFormatException ex) {
            result.append('\\').append(text, i, end);
          }
          i = end - 1;
        }
        default -> result.append(e);
      }
    }
    return result.toString();
  }

  // ---------------------------------------------------------------- types

  /** The type inside any parentheses: "T" of "((T))". */
  @Nullable
  public static GoType unwrapGoParType(@Nullable GoType type) {
    GoType result = type;
    while (result instanceof GoParType) result = ((GoParType)result).getType();
    return result;
  }

  /**
   * The type written for a declaration: the declared type of a variable, constant, parameter or
   * field, the type of an embedded field, the spec type of a type. Null where no type is written
   * (it would have to be inferred from the value).
   */
  @Nullable
  public static GoType getGoType(@NotNull GoNamedElement element, @Nullable ResolveState context) {
    PsiElement parent = element.getParent();
    if (element instanceof GoTypeSpec) return ((GoTypeSpec)element).getSpecType();
    if (element instanceof GoAnonymousFieldDefinition) return ((GoAnonymousFieldDefinition)element).getType();
    if (element instanceof GoReceiver) return ((GoReceiver)element).getType();
    if (parent instanceof GoVarOrConstSpec) return ((GoVarOrConstSpec)parent).getType();
    if (parent instanceof GoParameterDeclaration) return ((GoParameterDeclaration)parent).getType();
    if (parent instanceof GoFieldDeclaration) return ((GoFieldDeclaration)parent).getType();
    return null;
  }

  /**
   * The type an expression is written with: a composite literal's or conversion's type, a
   * parenthesized expression's type. Null where the type would have to be inferred.
   */
  @Nullable
  public static GoType getGoType(@NotNull GoExpression expression, @Nullable ResolveState context) {
    if (expression instanceof GoCompositeLit) return ((GoCompositeLit)expression).getType();
    if (expression instanceof GoConversionExpr) return ((GoConversionExpr)expression).getType();
    if (expression instanceof GoParenthesesExpr) {
      GoExpression inner = ((GoParenthesesExpr)expression).getExpression();
      return inner != null ? inner.getGoType(context) : null;
    }
    return null;
  }
}
