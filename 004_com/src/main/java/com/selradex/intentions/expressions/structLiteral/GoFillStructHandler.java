package com.selradex.intentions.expressions.structLiteral;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills a struct literal: after the elements it already has, one "Field: zero value" element for each field that is
 * not set yet, can be set from the literal and passes the filter, in the order the struct declares them. Recursively,
 * a field of struct type gets a literal with its own fields filled; multiline puts each element on its own line.
 * The zero values are plain text: there is no template to step through them, so the interactive mode edits the same.
 */
public final class GoFillStructHandler {
  private final boolean myRecursive;
  private final boolean myMultiline;
  private final boolean myRemoveKeys;
  private final boolean myInteractive;

  public GoFillStructHandler(boolean recursive, boolean multiline, boolean removeKeys, boolean interactive) {
    myRecursive = recursive;
    myMultiline = multiline;
    myRemoveKeys = removeKeys;
    myInteractive = interactive;
  }

  /** Whether some field of the struct is itself of a struct type, so that a recursive fill differs from a plain one. */
  public static boolean canFillRecursively(@NotNull GoStructType structType) {
    for (GoNamedElement field : structType.getFieldDefinitions()) {
      if (structOf(field.getGoType(null), structType) != null) return true;
    }
    return false;
  }

  public void fill(@NotNull Project project, @NotNull Editor editor, @NotNull GoFillStructInfo info, @NotNull Predicate<GoNamedElement> shouldFill) {
    GoLiteralValue literal = info.getLiteralValue();
    Document document = editor.getDocument();
    String indent = indentOf(document, literal.getTextRange().getStartOffset());
    List<String> elements = new ArrayList<>();
    for (GoElement element : literal.getElementList()) elements.add(element.getText());
    Set<GoStructType> visited = new HashSet<>();
    visited.add(info.getStructType());
    for (GoNamedElement field : info.getStructType().getFieldDefinitions()) {
      if (field.isBlank() || info.getFilledFields().containsKey(field) || !shouldFill.test(field)) continue;
      if (!GoFillStructInfo.isAccessible(info.getStructType(), field, literal)) continue;
      String value = zeroValue(field, literal, indent + "\t", visited);
      elements.add(myRemoveKeys ? value : field.getName() + ": " + value);
    }
    String text = braces(elements, indent);
    int start = literal.getTextRange().getStartOffset();
    document.replaceString(start, literal.getTextRange().getEndOffset(), text);
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // the literal is laid out as gofmt lays it out (its values lined up), and the caret goes after it
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(document);
    if (file != null) CodeStyleManager.getInstance(project).reformatText(file, List.of(TextRange.from(start, text.length())));
    GoLiteralValue filled = file == null ? null : PsiTreeUtil.findElementOfClassAtOffset(file, start, GoLiteralValue.class, true);
    editor.getCaretModel().moveToOffset(filled != null ? filled.getTextRange().getEndOffset() : start + text.length());
  }

  private String braces(@NotNull List<String> elements, @NotNull String indent) {
    if (elements.isEmpty()) return "{}";
    if (!myMultiline) return "{" + String.join(", ", elements) + "}";
    StringBuilder text = new StringBuilder("{\n");
    for (String element : elements) text.append(indent).append('\t').append(element).append(",\n");
    return text.append(indent).append('}').toString();
  }

  /** The zero value of the field's type as Go text; with recursion a struct value lists its own fields (a struct met again stays empty). */
  private @NotNull String zeroValue(@NotNull GoNamedElement field, @NotNull PsiElement context, @NotNull String indent,
                                    @NotNull Set<GoStructType> visited) {
    GoType type = field.getGoType(null);
    if (type == null) return "nil";
    GoStructType struct = structOf(type, context);
    if (struct != null) {
      if (!myRecursive || !visited.add(struct)) return type.getText() + "{}";
      List<String> elements = new ArrayList<>();
      for (GoNamedElement nested : struct.getFieldDefinitions()) {
        if (nested.isBlank() || !GoFillStructInfo.isAccessible(struct, nested, context)) continue;
        String value = zeroValue(nested, context, indent + "\t", visited);
        elements.add(myRemoveKeys ? value : nested.getName() + ": " + value);
      }
      visited.remove(struct);
      return type.getText() + braces(elements, indent);
    }
    if (GoTypeUtil.isArray(type, context)) return type.getText() + "{}";
    if (GoTypeUtil.isString(type, context)) return "\"\"";
    if (GoTypeUtil.isBoolean(type, context)) return "false";
    if (GoTypeUtil.isNumericType(type, context)) return "0";
    return "nil";
  }

  private static @Nullable GoStructType structOf(@Nullable GoType type, @NotNull PsiElement context) {
    GoType underlying = type != null ? type.getUnderlyingType(context) : null;
    while (underlying instanceof GoParType) underlying = ((GoParType)underlying).getType();
    return underlying instanceof GoStructType ? (GoStructType)underlying : null;
  }

  private static @NotNull String indentOf(@NotNull Document document, int offset) {
    int lineStart = document.getLineStartOffset(document.getLineNumber(offset));
    CharSequence text = document.getCharsSequence();
    int end = lineStart;
    while (end < offset && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    return text.subSequence(lineStart, end).toString();
  }
}
