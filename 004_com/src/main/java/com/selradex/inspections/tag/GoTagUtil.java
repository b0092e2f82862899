/*
 * Helpers for reading struct field tags. Tag content, without its delimiters, is either lexed
 * directly to collect key or value tokens or parsed into a detached tag file whose offsets start
 * at 0. getTagStartOffset gives the document offset that maps to that 0, so callers subtract it
 * from an editor offset to locate an entry. Other helpers build a value element from text and find
 * the field name a tag belongs to.
 */
package com.selradex.inspections.tag;

import com.selradex.GoTypes;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoTag;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTagUtil {
  /**
   * Matches the raw string token of a field tag: its parent is a string literal and its
   * grandparent is a tag.
   */
  public static final PsiElementPattern.Capture<PsiElement> RAW_STRING_IN_STRUCT_TAG =
    PlatformPatterns.psiElement().withElementType(GoTypes.RAW_STRING).withParent(GoStringLiteral.class).withSuperParent(2, GoTag.class);

  @NotNull
  public static List<String> getKeys(@NotNull GoTag tag) {
    return extractTokens(tag, GoTagToken.KEY);
  }

  @NotNull
  public static List<String> getValues(@NotNull GoTag tag) {
    return extractTokens(tag, GoTagToken.VALUE);
  }

  @NotNull
  public static List<Pair<String, String>> getEntries(@NotNull GoTag tag) {
    List<String> keys = getKeys(tag);
    List<String> values = getValues(tag);
    // Pairs each key with a value at the same index via indexOf, so a repeated key takes the value
    // of its first occurrence. For example, keys json, xml, json with values a, b, c give
    // (json,a), (xml,b), (json,a).
    return ContainerUtil.map(keys, key -> Pair.create(key, values.get(keys.indexOf(key))));
  }

  public static int getTagStartOffset(@NotNull GoStringLiteral literal) {
    TextRange literalContentRange = ElementManipulators.getManipulator(literal).getRangeInElement(literal);
    // Example: a literal starting at document offset 100 whose content range starts at 1 gives
    // 101.
    return literal.getTextRange().getStartOffset() + literalContentRange.getStartOffset();
  }

  @Nullable
  static GoTagEntry getTagEntry(@Nullable PsiElement element, int offsetInEditor) {
    GoStringLiteral stringLiteral = PsiTreeUtil.getParentOfType(element, GoStringLiteral.class, false);
    if (stringLiteral == null) return null;

    // An offset outside the parsed text makes findElementAt return null, and the method then
    // returns null.
    int relativeOffset = offsetInEditor - getTagStartOffset(stringLiteral);
    GoTagFile file = parseTagLiteral(stringLiteral);
    PsiElement elementInTag = file != null ? file.findElementAt(relativeOffset) : null;
    return PsiTreeUtil.getParentOfType(elementInTag, GoTagEntry.class, false);
  }

  @Nullable
  static GoTagFile parseTagLiteral(@Nullable GoStringLiteral literal) {
    if (literal == null) return null;
    PsiElement tagString = literal.getRawString();
    // A literal with no raw string child is not parsed and yields null.
    if (tagString == null) return null;

    TextRange range = ElementManipulators.getManipulator(literal).getRangeInElement(literal);
    // Only the content between the delimiters is parsed, so entry offsets in the result are
    // relative to getTagStartOffset.
    return createGoTagFile(literal.getProject(), range.substring(literal.getText()));
  }

  @Nullable
  static GoTagFile createGoTagFile(@NotNull Project project, @NotNull String tagText) {
    // Builds a non-physical file with the event system disabled and marked as a copy.
    return (GoTagFile)PsiFileFactory.getInstance(project).createFileFromText("elementFactory.gotag",
                                                                             GoTagLanguage.INSTANCE,
                                                                             tagText,
                                                                             false,
                                                                             true);
  }

  @Nullable
  static PsiElement createValue(@NotNull Project project, @NotNull String valueText) {
    // The text is wrapped as the value of a dummy key k so the tag grammar parses it as a value.
    // If the parse yields anything other than exactly one entry, getOnlyItem returns null.
    GoTagFile file = createGoTagFile(project, "k:" + valueText);
    GoTagEntry entry = file != null ? ContainerUtil.getOnlyItem(file.getEntries()) : null;
    return entry != null ? entry.getValue() : null;
  }

  @Nullable
  static String getFieldNameForTag(@Nullable PsiElement at) {
    GoFieldDeclaration field = PsiTreeUtil.getParentOfType(at, GoFieldDeclaration.class);
    if (field == null) {
      return null;
    }

    // getOnlyItem is null for a declaration with several names, such as a, b int. That case falls
    // through below and yields null unless an embedded field definition is present.
    GoFieldDefinition onlyDefinition = ContainerUtil.getOnlyItem(field.getFieldDefinitionList());
    if (onlyDefinition != null) {
      return onlyDefinition.getName();
    }

    GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
    // For an embedded field, the name used is the text of its type.
    return anonymous != null ? anonymous.getType().getText() : null;
  }

  @NotNull
  static List<String> extractTokens(@NotNull GoTag tag, @NotNull IElementType targetToken) {
    GoStringLiteral literal = tag.getStringLiteral();
    PsiElement rawString = literal.getRawString();
    if (rawString == null) return Collections.emptyList();

    List<String> tokens = new ArrayList<>();
    GoTagLexer lexer = new GoTagLexer();
    // The lexer runs only over the content range, while token offsets stay in the raw token text's
    // coordinates, so substring can cut tokens out directly.
    TextRange range = ElementManipulators.getManipulator(literal).getRangeInElement(literal);
    String text = rawString.getText();
    lexer.start(text, range.getStartOffset(), range.getEndOffset());
    while (true) {
      // A null token type marks the end of input and ends the loop.
      IElementType token = lexer.getTokenType();
      if (token != null) {
        if (token == targetToken) {
          tokens.add(text.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
        }
      }
      else {
        break;
      }
      lexer.advance();
    }
    return tokens;
  }
}
