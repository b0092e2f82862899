/*
 * Offers an action on a raw-string struct tag that rewrites the field's name inside the values of
 * one tag key into a chosen naming style, across the whole struct. isAvailable enables it only
 * when the tag entry under the caret already holds some styled form of the field name. invoke
 * shows a popup of styles. On a choice, it stores that style as last used and rewrites every
 * tagged field of the enclosing struct in one write command. Matching and rewriting try the styled
 * names from GoTagFieldNameStyle, last-used first.
 */
package com.selradex.inspections.tag;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTagChangeNameStyleIntention extends GoBaseIntentionAction implements Iconable, PriorityAction {
  public GoTagChangeNameStyleIntention() {
  }

  @Override
  public @NotNull @IntentionFamilyName String getFamilyName() {
    return GoBundle.message("go.intention.change.field.name.style.in.tags");
  }

  @Override
  public @IntentionName @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Nodes.Tag;
  }

  @Override
  public @NotNull Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // Stops unless the element is a raw string inside a struct tag; the tag's field must also have
    // exactly one name, as getFieldName requires.
    if (!GoTagUtil.RAW_STRING_IN_STRUCT_TAG.accepts(element)) return false;
    GoTag tag = PsiTreeUtil.getParentOfType(element, GoTag.class);
    String fieldName = getFieldName(tag);
    if (fieldName == null) return false;

    int offset = editor.getCaretModel().getOffset();
    GoTagEntry tagEntry = GoTagUtil.getTagEntry(element, offset);
    if (tagEntry == null) return false;

    String tagEntryValue = tagEntry.getValue().getText();
    List<String> names = getStyledNames(fieldName);
    // True when any styled form sits between two delimiters; for field UserName and value text
    // "user_name,omitempty", the snake form matches between the quote and the comma.
    return ContainerUtil.exists(names, styledName -> createFieldNameMatcher(tagEntryValue, styledName).find());
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoStringLiteral literal = ObjectUtils.tryCast(element.getParent(), GoStringLiteral.class);
    if (literal == null) return;

    GoTagEntry currentTagEntry = GoTagUtil.getTagEntry(element, editor.getCaretModel().getOffset());
    if (currentTagEntry == null) return;

    List<GoTagFieldNameStyle> styles = GoTagFieldNameStyle.getStyles();
    // Popup items are each style applied to the sample text fieldName, such as field_name for
    // snake; the four results differ, so indexOf maps a choice back to its style by position.
    List<String> names = ContainerUtil.map(styles, s -> s.apply("fieldName"));
    JBPopupFactory.getInstance().createPopupChooserBuilder(names)
      .setTitle(GoBundle.message("go.intention.change.field.name.style.select.style"))
      .setMovable(false)
      .setResizable(false)
      .setRequestFocus(true)
      .setItemChosenCallback(selectedStyle -> {
        int index = names.indexOf(selectedStyle);
        if (index < 0) return;

        // Only entries with this same key are rewritten in the other fields; other keys on those
        // tags are left alone.
        String keyToUpdate = currentTagEntry.getKey().getText();
        GoTagFieldNameStyle style = styles.get(index);
        GoTagFieldNameStyle.setLastUsedStyle(style);
        GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
        WriteCommandAction.runWriteCommandAction(project, GoBundle.message("go.intention.change.field.name.style.command"), null, () -> {
          // The post-order traversal covers the whole struct subtree, so fields of nested struct
          // types are visited too; fields with no tag or several names are skipped because
          // getFieldName returns null.
          for (GoFieldDeclaration field : SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class)) {
            GoTag tag = field.getTag();
            String fieldName = getFieldName(tag);
            if (fieldName == null) continue;

            GoStringLiteral tagLiteral = tag.getStringLiteral();
            GoTagFile file = GoTagUtil.parseTagLiteral(tagLiteral);
            // Edits go into the parsed tag file; only when a value changed is its text wrapped in
            // backticks and the whole literal replaced.
            if (changeFieldNameStyleInFile(file, keyToUpdate, fieldName, style)) {
              GoStringLiteral updatedLiteral = GoElementFactory.createStringLiteral(project, "`" + file.getText() + "`");
              tagLiteral.replace(updatedLiteral);
            }
          }
        });
      })
      .createPopup()
      .showInBestPositionFor(editor);
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // The change happens only after a popup choice, so there is nothing to preview.
    return IntentionPreviewInfo.EMPTY;
  }

  /**
   * Returns true only if some value was replaced; values already in the target spelling, or for
   * which createValue yields null, stay as they are.
   */
  @Contract("null,_,_,_->false")
  private static boolean changeFieldNameStyleInFile(@Nullable GoTagFile file,
                                                    @NotNull String keyToUpdate,
                                                    @NotNull String fieldName,
                                                    @NotNull Function<String, String> styleToApply) {
    if (file == null) return false;

    boolean updated = false;
    for (GoTagEntry tagEntry : file.getEntries()) {
      PsiElement key = tagEntry.getKey();
      PsiElement value = tagEntry.getValue();
      if (keyToUpdate.equals(key.getText())) {
        String oldValue = value.getText();
        String newValue = changeFieldNameStyle(styleToApply, fieldName, oldValue);
        if (!newValue.equals(oldValue)) {
          PsiElement updatedValue = GoTagUtil.createValue(file.getProject(), newValue);
          if (updatedValue != null) {
            value.replace(updatedValue);
            updated = true;
          }
        }
      }
    }
    return updated;
  }

  /**
   * Tries each styled form in getStyles order and rewrites every delimited occurrence of the first
   * form that matches, keeping both delimiters. Every match starts with a delimiter, so its end is
   * above zero and idx > 0 means a match occurred. Example: field UserName, camel style,
   * "user_name,omitempty" becomes "userName,omitempty".
   */
  private static @NotNull String changeFieldNameStyle(@NotNull Function<String, String> style,
                                                      @NotNull String fieldName,
                                                      @NotNull String value) {
    String updatedName = style.apply(fieldName);
    for (String styledName : getStyledNames(fieldName)) {
      Matcher matcher = createFieldNameMatcher(value, styledName);
      int idx = 0;
      StringBuilder sb = new StringBuilder();
      while (matcher.find()) {
        sb.append(value, idx, matcher.start()).append(matcher.group(1)).append(updatedName).append(matcher.group(2));
        idx = matcher.end();
      }
      if (idx > 0) {
        return sb.append(value.substring(idx)).toString();
      }
    }
    return value;
  }

  private static @NotNull Matcher createFieldNameMatcher(@NotNull String text, @NotNull String fieldName) {
    // The name is quoted so it matches literally, and it must sit between two listed delimiters,
    // so id does not match inside user_id.
    String pattern = "([ ,;.:'\\\\\"])" + Pattern.quote(fieldName) + "([ ,;.:'\\\\\"])";
    Matcher matcher = Pattern.compile(pattern).matcher(text);
    return matcher;
  }

  private static @NotNull List<String> getStyledNames(@NotNull String fieldName) {
    return ContainerUtil.map(GoTagFieldNameStyle.getStyles(), s -> s.apply(fieldName));
  }

  private static @Nullable String getFieldName(@Nullable GoTag tag) {
    if (tag == null) return null;
    GoFieldDeclaration field = PsiTreeUtil.getParentOfType(tag, GoFieldDeclaration.class);
    if (field == null) return null;

    GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
    if (anonymous != null) {
      return anonymous.getName();
    }
    // getOnlyItem yields null unless exactly one name is defined, so a declaration such as A, B
    // string gets no field name.
    GoFieldDefinition item = ContainerUtil.getOnlyItem(field.getFieldDefinitionList());
    return item != null ? item.getName() : null;
  }
}
