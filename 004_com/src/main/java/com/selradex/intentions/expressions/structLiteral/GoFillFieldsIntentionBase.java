/*
 * Fills the fields of a Go struct literal as an editor intention, with behaviour set by the
 * GoFillStructOptions each subclass passes in. Both the availability check and the invocation look
 * up GoFillStructInfo for the element and hand it to GoFillStructHandler. They also pass a
 * predicate that decides which field definitions get filled, and fields with the protobuf prefix
 * are always excluded. In selection mode the action starts outside a write action: it resolves the
 * candidate fields under modal progress, shows a chooser with multiline and recursive checkboxes,
 * and fills inside a WriteAction only if the dialog is confirmed.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.generate.constructor.GoMemberChooser;
import com.selradex.intentions.generate.constructor.GoMemberChooserNode;
import com.selradex.psi.GoNamedElement;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoFillFieldsIntentionBase extends GoBaseIntentionAction {
  /**
   * Field names starting with this prefix count as generated protobuf fields, so they are never
   * filled and never listed in the chooser.
   */
  private static final String PROTOBUF_PREFIX = "XXX_";
  /**
   * The options are fixed at construction and read on every availability check and invocation; the
   * annotation lets the intention preview copy share this field.
   */
  @FileModifier.SafeFieldForPreview
  private final GoFillStructOptions myOptions;

  protected GoFillFieldsIntentionBase(@NotNull GoFillStructOptions options) {
    myOptions = options;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    return isAvailable(project, editor, element, false);
  }

  /**
   * @param forCompletion true if invoked during completion
   * @return true if handler is available
   */
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element, boolean forCompletion) {
    if (!super.isAvailable(project, editor, element)) return false;

    GoFillStructInfo structInfo =
      GoFillStructInfo.get(element, myOptions.isAvailableOnEmptyLiteral(), myOptions.isAvailableWhenAllFieldsFilled(), forCompletion);
    if (structInfo == null) return false;
    // With no selection the predicate only drops protobuf fields, so a struct whose only field is,
    // say, XXX_unrecognized offers no intention.
    if (structInfo.getStructType().getFieldDefinitions().stream().noneMatch(shouldFill(null))) return false;

    // In recursive mode the struct type must also support recursive filling, otherwise the
    // intention is hidden.
    return !myOptions.isRecursiveMode() || GoFillStructHandler.canFillRecursively(structInfo.getStructType());
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    return false;
  }

  @Override
  public boolean startInWriteAction() {
    // Selection mode shows a modal dialog, which cannot run inside a write action, so invoke opens
    // its own WriteAction after the dialog closes.
    return !myOptions.isSelectFields();
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // Returns the whole file as the element the platform makes writable before invoking.
    return currentFile;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoFillStructInfo structInfo =
      GoFillStructInfo.get(element, myOptions.isAvailableOnEmptyLiteral(), myOptions.isAvailableWhenAllFieldsFilled(), false);
    if (structInfo == null) return;
    // A literal that already spans several lines stays multi-line, whatever the option or the
    // checkbox says.
    final boolean literalIsMultiline = structInfo.getLiteralValue().textContains('\n');

    if (!myOptions.isSelectFields()) {
      GoFillStructHandler handler =
        new GoFillStructHandler(myOptions.isRecursiveMode(), myOptions.isEnforceMultiline() || literalIsMultiline, myOptions.isRemoveKeys(),
                                myOptions.isInteractive());
      // A null selection means every field except protobuf-generated ones is filled.
      handler.fill(project, editor, structInfo, shouldFill(null));
      return;
    }

    // Computing recursion support and the field list here, under modal progress, keeps that work
    // out of the dialog code.
    Pair<Boolean, GoMemberChooserNode[]> properties = calculateFieldChooserProperties(project, structInfo);
    boolean canFillRecursively = properties.first;
    GoMemberChooserNode[] chooserNodes = properties.second;

    final JBCheckBox enforceMultilineCB = new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.enforce.multiline.checkbox"),
                                                         myOptions.isEnforceMultiline());
    // When recursive filling is impossible, the checkbox is shown unchecked and disabled.
    final JBCheckBox recursivelyCB = createRecursivelyCheckBox(canFillRecursively);
    final GoMemberChooser chooser = createFieldsChooser(project, chooserNodes, enforceMultilineCB, recursivelyCB);

    if (chooser.showAndGet()) {
      WriteAction.run(() -> {
        GoFillStructHandler handler = new GoFillStructHandler(recursivelyCB.isSelected(), enforceMultilineCB.isSelected() ||
                                                                                          literalIsMultiline, myOptions.isRemoveKeys(),
                                                              myOptions.isInteractive());
        // Chooser nodes wrap the field PSI elements, which are cast back to build the set; the
        // predicate then skips every field the user left unchecked.
        Set<GoNamedElement> selectedFields =
          ContainerUtil.map2Set(chooser.getSelectedElements(), node -> (GoNamedElement)node.getPsiElement());
        handler.fill(project, editor, structInfo, shouldFill(selectedFields));
      });
    }
  }

  private static Pair<Boolean, GoMemberChooserNode[]> calculateFieldChooserProperties(Project project, GoFillStructInfo structInfo) {
    return ActionUtil.underModalProgress(project, CodeInsightBundle.message("progress.title.resolving.reference"), () -> {
      boolean canFillRecursively = GoFillStructHandler.canFillRecursively(structInfo.getStructType());

      // Only fields that are not blank, not protobuf-generated and not already present in the
      // literal are offered for selection.
      List<GoNamedElement> fieldsToChoose = ContainerUtil.filter(
        structInfo.getStructType().getFieldDefinitions(),
        fd -> !fd.isBlank() && !isProtobufGeneratedField(fd) && !structInfo.getFilledFields().containsKey(fd)
      );
      GoMemberChooserNode[] chooserNodes = ContainerUtil.map2Array(fieldsToChoose, GoMemberChooserNode.class, fd -> new GoMemberChooserNode(fd));

      return Pair.pair(canFillRecursively, chooserNodes);
    });
  }
  
  @NotNull
  private static Predicate<GoNamedElement> shouldFill(@Nullable Set<GoNamedElement> selectedFields) {
    // Protobuf fields are always rejected; otherwise a null set accepts everything, and a non-null
    // set accepts only its members.
    return element -> !isProtobufGeneratedField(element) && (selectedFields == null || selectedFields.contains(element));
  }

  @NotNull
  private JBCheckBox createRecursivelyCheckBox(boolean canFillRecursively) {
    if (canFillRecursively) {
      // The checkbox starts from the configured recursive mode only when recursion is actually
      // possible.
      return new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.recursively.checkbox"), myOptions.isRecursiveMode());
    }

    final JBCheckBox recursivelyCB = new JBCheckBox(GoBundle.message("go.intention.fill.all.fields.recursively.checkbox"), false);
    recursivelyCB.setEnabled(false);
    return recursivelyCB;
  }

  @NotNull
  private static GoMemberChooser createFieldsChooser(@NotNull Project project,
                                                     GoMemberChooserNode @NotNull [] chooserNodes,
                                                     JCheckBox @NotNull ... checkboxes) {
    GoMemberChooser chooser = new GoMemberChooser(chooserNodes, project, checkboxes);
    chooser.setTitle(GoBundle.message("go.intention.select.fields.dialog.title"));
    return chooser;
  }

  public static boolean isProtobufGeneratedField(@NotNull GoNamedElement field) {
    String name = field.getName();
    // A field with a null name is treated as not generated.
    return name != null && name.startsWith(PROTOBUF_PREFIX);
  }
}
