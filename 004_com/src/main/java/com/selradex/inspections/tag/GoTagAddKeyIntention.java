/*
 * Adds a tag key to every field of the struct around the caret by rebuilding the surrounding
 * struct text as a live template. isAvailable only checks that at least one field can take a key.
 * invoke commits the document, lets StructTemplateBuilder build the template, flags the file as in
 * progress and starts the template over the original range. The builder copies the text between
 * fields and either opens a new backtick tag or extends an existing raw tag. The first field gets
 * an editable KEY variable and later fields mirror it, with ",omitempty" added after non-struct
 * fields when KEY is "json".
 */
package com.selradex.inspections.tag;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTagAddKeyIntention extends GoBaseIntentionAction implements Iconable, PriorityAction {
  /**
   * User-data key on the file that is set to TRUE while the template runs and cleared to null
   * afterwards, so an absent value reads as "not in progress".
   */
  private static final Key<Boolean> IN_PROGRESS = Key.create(GoTagAddKeyIntention.class.getName());

  @NotNull
  @Override
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.add.tag.key");
  }

  @NotNull
  @Override
  @IntentionName
  public String getText() {
    return getFamilyName();
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Nodes.Tag;
  }

  @NotNull
  @Override
  public Priority getPriority() {
    return Priority.TOP;
  }

  public static boolean isInProgress(@NotNull PsiFile file) {
    // Reads the flag from the original file, so a non-physical copy of the file still sees the
    // flag set on the real one.
    return IN_PROGRESS.get(file.getOriginalFile()) == Boolean.TRUE;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull final PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
    if (struct == null) return false;

    // Walks every field declaration below the struct, nested struct fields included; the offset
    // shift is 0 because only whether a name is found matters here.
    return SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class)
                          .find(field -> getFieldNameAndOffset(field, 0) != null) != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // PSI must match the editor text before any offsets are read, or the copied text and the
    // insertion points could disagree.
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());

    GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
    if (struct == null) return;

    StructTemplateBuilder templateBuilder = new StructTemplateBuilder(struct);
    GoTemplate template = templateBuilder.buildTemplate();

    if (template != null) {
      // The flag is set before the template starts, so checks that run during editing already see
      // it.
      disableLiveTemplatesCompletionInTags(element.getContainingFile(), template);
      template.startTemplate(editor, templateBuilder.getTemplateStartOffset(), getText(), templateBuilder.getRangeToRemove());
    }
  }

  /**
   * Returns the name to put in the key and the insertion point relative to offsetShift; for
   * example, a type ending at file offset 120 with shift 90 gives 30.
   */
  @Nullable
  private static Pair<String, Integer> getFieldNameAndOffset(@NotNull GoFieldDeclaration field, int offsetShift) {
    GoTag tag = field.getTag();
    // An existing tag that is not a raw backtick string cannot be extended, so the field is
    // skipped.
    if (tag != null && tag.getStringLiteral().getRawString() == null) return null;
    // getOnlyItem gives null for declarations such as `A, B int`, which then fall through to the
    // anonymous branch and end up null.
    GoFieldDefinition definition = ContainerUtil.getOnlyItem(field.getFieldDefinitionList());
    if (definition != null) {
      String name = definition.getName();
      GoType type = field.getType();
      if (type != null) {
        return Pair.create(name, type.getTextRange().getEndOffset() - offsetShift);
      }
      else {
        // With no type, the key goes right after the field name.
        return Pair.create(name, definition.getIdentifier().getTextRange().getEndOffset() - offsetShift);
      }
    }
    else {
      GoAnonymousFieldDefinition anonymousField = field.getAnonymousFieldDefinition();
      if (anonymousField != null) {
        // An embedded field has no separate name, so its type text serves as the name.
        return Pair.create(anonymousField.getType().getText(), anonymousField.getTextRange().getEndOffset() - offsetShift);
      }
    }
    return null;
  }

  private static void disableLiveTemplatesCompletionInTags(@NotNull final PsiFile file, @NotNull GoTemplate template) {
    file.putUserData(IN_PROGRESS, true);
    // Both cancel and finish clear the flag, so it never outlives the template session.
    template.addListener(new TemplateEditingAdapter() {
      @Override
      public void templateCancelled(Template template) { file.putUserData(IN_PROGRESS, null); }

      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) { file.putUserData(IN_PROGRESS, null); }
    });
  }

  /**
   * Holds the source text and a cursor into it; for each field, writeField, startTag, writeKey and
   * finishTag must run in that order so the text segments stay contiguous and in source order.
   */
  private static class StructTemplateBuilder {
    private final GoFile myFile;
    private final List<GoFieldDeclaration> myFields;
    private final String myTemplateText;
    private final int myStartOffset;
    private final TextRange myRangeToRemove;
    /**
     * Index in myTemplateText up to which text has already been copied into the template.
     */
    private int myOffset;

    StructTemplateBuilder(@NotNull GoStructType struct) {
      myFile = (GoFile)struct.getContainingFile();
      myFields = SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class).toList();

      // Identify element that will contain template
      PsiElement element = PsiTreeUtil.getParentOfType(struct, GoStructType.class);
      // Without an enclosing struct, the template covers just this struct; the fields still come
      // only from the inner struct's tree.
      if (element == null) {
        element = struct;
      }

      // Deal with a global variable case: `var x struct { A string }`
      if (element.getParent() instanceof GoVarOrConstSpec) {
        element = element.getParent();
      }

      // The replaced range equals the copied text, so any segment left unchanged reproduces the
      // original source.
      myTemplateText = element.getText();
      myStartOffset = element.getTextRange().getStartOffset();
      myRangeToRemove = element.getTextRange();
    }

    private int getTemplateStartOffset() {
      return myStartOffset;
    }

    private TextRange getRangeToRemove() {
      return myRangeToRemove;
    }

    @Nullable
    GoTemplate buildTemplate() {
      if (myTemplateText == null) return null;
      // The cursor is reset so that each build starts copying from the beginning of the text.
      myOffset = 0;
      GoTemplate template = new GoTemplate(myFile);
      GoFieldDeclaration primaryVarField = null;
      boolean hasFields = false;
      // The last used naming style converts field names before they are written into keys.
      GoTagFieldNameStyle style = GoTagFieldNameStyle.getLastUsedStyle();
      for (GoFieldDeclaration field : myFields) {
        Pair<String, Integer> nameAndOffset = getFieldNameAndOffset(field, myStartOffset);
        if (nameAndOffset != null) {
          // In post-order, the first taggable field holds the editable KEY and later fields repeat
          // its value.
          if (primaryVarField == null) {
            primaryVarField = field;
          }

          // If field already has some tags, keep them intact
          writeField(template, nameAndOffset.second);
          GoTag tag = field.getTag();
          startTag(template, tag);
          writeKey(template, style, primaryVarField, field, nameAndOffset.first, tag);
          finishTag(template, tag);
          hasFields = true;
        }
      }

      // Copies whatever follows the last field, such as the closing brace.
      template.addTextSegment(myTemplateText.substring(myOffset));
      // If no field qualified, null is returned and invoke starts nothing.
      return hasFields ? template : null;
    }

    private void writeField(@NotNull GoTemplate template, int offset) {
      template.addTextSegment(myTemplateText.substring(myOffset, offset));
      myOffset = offset;
    }

    private void startTag(@NotNull GoTemplate template, @Nullable GoTag existingTag) {
      if (existingTag != null) {
        GoStringLiteral literal = existingTag.getStringLiteral();
        // Cannot fail, because getFieldNameAndOffset already rejected tags without a raw string.
        PsiElement rawString = Objects.requireNonNull(literal.getRawString());

        // Since we need to insert code before ending tick, we need to shift tag end offset back by one
        TextRange range = rawString.getTextRange();
        // The raw string's range ends after the closing backtick; stepping back one inserts the
        // new key just inside it.
        int tagEndOffset = range.getEndOffset() - 1;
        int offset = tagEndOffset - myStartOffset;
        template.addTextSegment(myTemplateText.substring(myOffset, offset));
        char lastCh = myTemplateText.charAt(offset - 1);
        // For `xml:"a"` the last character is '"', so a space is added, giving `xml:"a" json:"a"`;
        // an empty tag (last character '`') or a trailing space needs no separator.
        if (lastCh != ' ' && lastCh != '`') {
          template.addTextSegment(" ");
        }
        myOffset = offset;
      }
      else {
        // A field without a tag gets a new tag opened after its type; finishTag adds the closing
        // backtick.
        template.addTextSegment(" `");
      }
    }

    private static void finishTag(@NotNull GoTemplate template, @Nullable GoTag existingTag) {
      if (existingTag == null) {
        template.addTextSegment("`");
      }
    }

    private static void writeKey(@NotNull GoTemplate template,
                                 @NotNull GoTagFieldNameStyle style,
                                 @NotNull GoFieldDeclaration primaryVarField,
                                 @NotNull GoFieldDeclaration field,
                                 @NotNull String name,
                                 @Nullable GoTag existingTag) {
      name = style.apply(name);
      // Only fields whose underlying type is not a struct get the omitempty variable.
      boolean finalStruct = !isStructField(field);

      if (field == primaryVarField) {
        addPrimaryKey(template, existingTag, name, finalStruct);
      }
      else {
        addSecondaryKey(template, name, finalStruct);
      }
    }

    @SuppressWarnings("DuplicatedCode")
    private static boolean isStructField(GoFieldDeclaration field) {
      GoType type = field.getType();
      if (type == null) {
        GoAnonymousFieldDefinition anonymousField = field.getAnonymousFieldDefinition();
        type = anonymousField != null ? anonymousField.getType() : null;
      }
      if (type != null) {
        // Named types are resolved to their underlying type, so a field of a named struct type
        // also counts as a struct.
        GoType baseType = type.getUnderlyingType(field);
        if (baseType instanceof GoStructType) {
          return true;
        }
      }
      return false;
    }

    private static void addPrimaryKey(@NotNull GoTemplate template,
                                      @Nullable GoTag existingTag,
                                      @NotNull String fieldName,
                                      boolean addFinal) {
      // "json" is offered as the default unless the existing tag already has a json key, in which
      // case KEY starts empty.
      String defaultKey = existingTag == null || !GoTagUtil.getKeys(existingTag).contains("json")
                          ? "json"
                          : null;
      Expression expression = defaultKey != null ? new ConstantNode(defaultKey) : null;
      template.addPrimaryVariable("KEY", expression);
      template.addTextSegment(":\"" + fieldName);
      if (addFinal) {
        addOmitEmptyVar(template);
      }
      // The end variable follows the value, so the caret finishes inside the closing quote.
      template.addEndVariable();
      template.addTextSegment("\"");
    }

    private static void addSecondaryKey(@NotNull GoTemplate template, @NotNull String fieldName, boolean addFinal) {
      // Mirrors the primary KEY, so typing there updates every field at once.
      template.addSecondaryVariable("KEY");
      template.addTextSegment(":\"" + fieldName);
      if (addFinal) {
        addOmitEmptyVar(template);
      }
      template.addTextSegment("\"");
    }

    private static void addOmitEmptyVar(@NotNull GoTemplate template) {
      // The second argument is false, so this variable is not a tab stop; it only follows KEY.
      template.getTemplate().addVariable(new Expression() {
        @NotNull
        @Override
        public Result calculateResult(ExpressionContext context) {
          String key = null;
          TextResult keyResult = context.getVariableValue("KEY");
          if (keyResult != null) {
            key = keyResult.getText();
          }

          // Recomputed from KEY: "json" gives ",omitempty", while another key such as "yaml" gives
          // an empty string.
          return "json".equals(key)
                 ? new TextResult(",omitempty")
                 : new TextResult("");
        }

        @Override
        public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
          // No lookup list is offered, so no completion popup appears for this variable.
          return LookupElement.EMPTY_ARRAY;
        }
      }, false);
    }
  }
}
