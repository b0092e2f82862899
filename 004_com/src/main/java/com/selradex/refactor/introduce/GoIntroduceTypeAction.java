/*
 * Extracts a type expression in a Go file into a new named type declaration, working from the
 * caret in the editor only. From the caret, the action finds the nearest enclosing type and climbs
 * to a "holder" that can take the extraction. It collects every type between the caret and that
 * holder and, if there are several, lets the user pick one. The chosen holder decides the anchor
 * declaration or statement that the new `type` declaration goes in front of. A template then
 * rewrites the text from the anchor to the end of the type, with the name edited in place or taken
 * from a dialog, and the enclosing declaration is reformatted once the template finishes.
 */
package com.selradex.refactor.introduce;

import com.selradex.GoLanguage;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.actions.BaseRefactoringAction;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

public class GoIntroduceTypeAction extends BaseRefactoringAction {
  @Override
  protected boolean isAvailableInEditorOnly() {
    return true;
  }

  @Override
  protected boolean isEnabledOnElements(PsiElement @NotNull [] elements) {
    // Enabled only when exactly one element is selected and that element passes the same
    // availability test as the editor path.
    return elements.length == 1 && isAvailableOn(elements[0]);
  }

  @Override
  protected boolean isAvailableOnElementInEditorAndFile(@NotNull PsiElement element,
                                                        @NotNull Editor editor,
                                                        @NotNull PsiFile file,
                                                        @NotNull DataContext context) {
    // Availability is judged from the leaf element under the caret, not from the element the
    // framework passes in.
    return isAvailableOn(file.findElementAt(editor.getCaretModel().getOffset()));
  }

  private static boolean isAvailableOn(@Nullable PsiElement element) {
    // The nearest enclosing GoType must resolve to a holder; a caret outside any type, or a type
    // inside a parameter declaration, disables the action.
    return element != null && element.getContainingFile() instanceof GoFile && findTypeHolder(PsiTreeUtil.getParentOfType(element, GoType.class)) != null;
  }

  @Override
  protected boolean isAvailableForLanguage(Language language) {
    return language.isKindOf(GoLanguage.INSTANCE);
  }

  /**
   * Walks up from the type's parent to the first element that can host the extraction. A field
   * declaration, var/const spec or type spec is returned itself. A composite literal returns its
   * nearest enclosing statement or var/const spec instead, which can be null. A parameter
   * declaration ends the search with null, and so does reaching the root.
   */
  @Nullable
  private static PsiElement findTypeHolder(@Nullable PsiElement type) {
    for (PsiElement element = type != null ? type.getParent() : null; element != null; element = element.getParent()) {
      if (element instanceof GoFieldDeclaration || element instanceof GoVarOrConstSpec || element instanceof GoSpecType) {
        return element;
      }
      if (element instanceof GoCompositeLit) {
        return PsiTreeUtil.getParentOfType(element, GoStatement.class, GoVarOrConstSpec.class);
      }
      
      if (element instanceof GoParameterDeclaration) {
        return null;
      }
    }
    return null;
  }

  @VisibleForTesting
  @Override
  @Nullable
  public RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        // Leaves the file untouched if it cannot be made writable.
        if (!FileModificationService.getInstance().preparePsiElementsForWrite(file)) return;

        PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
        PsiElement typeHolder = findTypeHolder(PsiTreeUtil.getParentOfType(at, GoType.class));
        // The list runs innermost first, because it is built while walking upward from the caret.
        List<GoType> types = typeHolder != null ? collectTypesToExtract(at, typeHolder) : Collections.emptyList();
        if (types.isEmpty()) {
          // Passing null makes showCannotPerform fall back to the generic "cannot refactor"
          // message.
          showCannotPerform(project, editor, null);
        }
        else if (types.size() == 1) {
          extractType(typeHolder, types.get(0), project, editor, file);
        }
        else {
          // For example, a caret on `int` in `[]int` can yield two candidates, `int` and `[]int`.
          // The renderer prints "<invalid type>" for an element that has become invalid while the
          // chooser is open.
          IntroduceTargetChooser.showChooser(editor, types,
                                             new Pass<>() {
                                               @Override
                                               public void pass(GoType typeToExtract) {
                                                 extractType(typeHolder, typeToExtract, project, editor, file);
                                               }
                                             },
                                             type -> type.isValid() ? type.getText() : "<invalid type>",
                                             GoBundle.message("go.refactoring.introduce.type.chooser.title"));
        }
      }

      // The element-array variant does nothing, since the action works only from an editor caret.
      @Override
      public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
      }
    };
  }

  @NotNull
  private static List<GoType> collectTypesToExtract(@Nullable PsiElement at, @NotNull PsiElement upperLimit) {
    List<GoType> types = new ArrayList<>();
    for (PsiElement it = at; it != null && it != upperLimit; it = it.getParent()) {
      if (it instanceof GoType) {
        types.add((GoType)it);
      }
    }
    return types;
  }

  /**
   * Picks the anchor by holder kind. Field declarations and type specs anchor at the enclosing
   * type declaration, var/const specs at the enclosing var/const declaration or statement, and a
   * statement (reached through a composite literal) at itself. Name suggestions come from the
   * first field or definition, or from the type spec. A statement gets no suggestions, so the name
   * later defaults to "T".
   */
  private static void extractType(@NotNull PsiElement typeHolder, @NotNull GoType typeToExtract, @NotNull Project project, Editor editor, PsiFile file) {
    PsiElement anchor = null;
    Collection<String> suggestedTypeNames = Collections.emptySet();
    if (typeHolder instanceof GoFieldDeclaration) {
      anchor = PsiTreeUtil.getParentOfType(typeToExtract, GoTypeDeclaration.class);
      GoFieldDefinition field = ContainerUtil.getFirstItem(((GoFieldDeclaration)typeHolder).getFieldDefinitionList());
      suggestedTypeNames = getSuggestedNames(field, typeHolder);
    }
    else if (typeHolder instanceof GoVarOrConstSpec) {
      anchor = PsiTreeUtil.getParentOfType(typeToExtract, GoVarOrConstDeclaration.class, GoStatement.class);
      GoVarOrConstDefinition definition = ContainerUtil.getFirstItem(((GoVarOrConstSpec<?>)typeHolder).getDefinitionList());
      suggestedTypeNames = getSuggestedNames(definition, typeHolder);
    }
    else if (typeHolder instanceof GoSpecType) {
      anchor = PsiTreeUtil.getParentOfType(typeToExtract, GoTypeDeclaration.class);
      GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(typeHolder, GoTypeSpec.class);
      suggestedTypeNames = getSuggestedNames(typeSpec, typeHolder);
    }
    else if (typeHolder instanceof GoStatement) {
      anchor = typeHolder;
    }

    // An anchor can be missing, for example for a field declaration outside any type declaration;
    // the user then gets the context error and nothing changes.
    if (anchor == null) {
      showCannotPerform(project, editor, RefactoringBundle.message("refactoring.introduce.context.error"));
      return;
    }

    // The in-place rename setting decides between a live-edited template name and a modal dialog;
    // both insert at the anchor's start offset.
    if (editor.getSettings().isVariableInplaceRenameEnabled()) {
      extractInPlace(editor, (GoFile)file, typeHolder, typeToExtract, suggestedTypeNames, anchor.getTextRange().getStartOffset());
    }
    else {
      extractWithDialog(editor, project, (GoFile)file, typeHolder, typeToExtract, suggestedTypeNames, anchor.getTextRange().getStartOffset());
    }
  }

  @NotNull
  private static Collection<String> getSuggestedNames(@Nullable GoTypeOwner typeOwner, @Nullable PsiElement context) {
    // A null owner yields no suggestions rather than calling the provider.
    return typeOwner != null ? GoNameSuggestionProvider.getSuggestedNames(typeOwner, context) : Collections.emptyList();
  }

  private static void extractInPlace(Editor editor,
                                     @NotNull GoFile file,
                                     @NotNull PsiElement typeHolder,
                                     @NotNull GoType typeToExtract,
                                     @NotNull Collection<String> suggestedTypeNames,
                                     int offset) {
    runExtractTemplate(editor, file, typeHolder, typeToExtract, suggestedTypeNames, true, offset);
  }

  private static void extractWithDialog(@NotNull Editor editor,
                                        @NotNull Project project,
                                        @NotNull GoFile file,
                                        @NotNull PsiElement typeHolder,
                                        @NotNull GoType typeToExtract,
                                        @NotNull Collection<String> suggestedTypeNames,
                                        int offset) {
    IntroduceTypeDialog dialog = new IntroduceTypeDialog(project, suggestedTypeNames);
    // Cancelling the dialog leaves the document unchanged; otherwise the entered name becomes the
    // only suggestion and the template runs non-interactively.
    if (dialog.showAndGet()) {
      runExtractTemplate(editor, file, typeHolder, typeToExtract, Collections.singletonList(dialog.getName()), false, offset);
    }
  }

  private static void runExtractTemplate(@NotNull Editor editor,
                                         @NotNull GoFile file,
                                         @NotNull PsiElement typeHolder,
                                         @NotNull GoType typeToExtract,
                                         @NotNull Collection<String> suggestedTypeNames,
                                         boolean interactive,
                                         int templateStartOffset) {
    // "T" is used when there are no suggestions at all.
    String typeName = ContainerUtil.getFirstItem(suggestedTypeNames, "T");
    Document document = editor.getDocument();
    // The text is captured before the template edits the document, so the PSI offsets used below
    // still index into it.
    String text = document.getText();
    GoTemplate template = new GoTemplate(file);
    template.addTextSegment("type ");
    if (interactive) {
      // The first suggestion is the default value, and the rest become lookup alternatives;
      // skip(1) keeps the default from appearing twice.
      template.addPrimaryVariable("NAME", new ConstantNode(typeName).withLookupStrings(suggestedTypeNames.stream()
                                                                                         .skip(1)
                                                                                         .collect(Collectors.toList())));
    }
    else {
      template.addTextSegment(typeName);
    }
    template.addTextSegment(" " + typeToExtract.getText());
    template.addTextSegment("\n");
    // An extra blank line is added only when the type is not inside a statements holder, such as a
    // top-level declaration.
    if (PsiTreeUtil.getParentOfType(typeToExtract, GoStatementsHolder.class) == null) {
      template.addTextSegment("\n");
    }
    // Re-emits the original text between the anchor start and the type start unchanged. For
    // example, for top-level `var x []int` (anchor at 0, type at 6..11), the range 0..11 becomes
    // "type T []int", a blank line, then "var x T".
    template.addTextSegment(text.substring(templateStartOffset, typeToExtract.getTextRange().getStartOffset()));
    if (interactive) {
      // The secondary variable mirrors whatever is typed into the primary NAME, so the declaration
      // and the use stay the same.
      template.addSecondaryVariable("NAME");
    }
    else {
      template.addTextSegment(typeName);
    }
    // The end variable places the caret after the replaced name once the template completes.
    template.addEndVariable();

    Project project = file.getProject();
    // A smart pointer is used because the template rewrites the text around the holder, which can
    // invalidate the raw PSI element.
    SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.getInstance(project).createSmartPsiElementPointer(typeHolder);
    template.addListener(new TemplateEditingAdapter() {
      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) {
        // The document is committed first so that the PSI reflects the template's text before the
        // lookup and reformat; the reformat runs even when the template was broken off.
        PsiDocumentManager.getInstance(project).commitDocument(document);
        PsiElement element = pointer.getElement();
        GoCompositeElement declaration = element != null
                                         ? PsiTreeUtil.getParentOfType(element, GoVarOrConstDeclaration.class, GoTypeDeclaration.class, GoStatement.class)
                                         : null;
        if (declaration != null) {
          // Reformatting changes the document, so it runs inside a write action.
          WriteAction.run(() -> GoFormatterUtil.reformat(declaration));
        }
      }
    });
    // The template replaces the range from the anchor start to the end of the extracted type.
    template.startTemplate(editor, templateStartOffset, GoBundle.message("go.refactoring.introduce.type.command"),
                           TextRange.create(templateStartOffset, typeToExtract.getTextRange().getEndOffset()));
  }

  private static void showCannotPerform(@NotNull Project project, @Nullable Editor editor, @NlsContexts.DialogMessage @Nullable String message) {
    // A null message falls back to the generic "cannot refactor" text under the introduce-type
    // title.
    CommonRefactoringUtil.showErrorHint(project, editor, message != null ? message : RefactoringBundle.getCannotRefactorMessage(null),
                                        GoBundle.message("go.refactoring.introduce.type.dialog.title"), null);
  }

  /**
   * Modal dialog that asks for the new type's name, prefilled from the suggested names.
   */
  private static class IntroduceTypeDialog extends GoIntroduceNamedElementDialog {
    private IntroduceTypeDialog(@NotNull Project project, @NotNull Collection<String> suggestedNames) {
      super(project, GoBundle.message("go.refactoring.introduce.type.dialog.title"), null, suggestedNames, 0);
    }
  }
}
