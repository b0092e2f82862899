/*
 * Works out which Go function or method a change-signature action is aimed at, from the caret or
 * from a single selected element, and opens the signature dialog for it. Both invoke entry points
 * lead into invokeOnElement, which first makes sure the element's file can be written. When there
 * is an editor and findMethodSpec finds an editable method spec that the method overrides, a popup
 * asks whether to refactor that spec with its implementations or only the current method;
 * otherwise the dialog opens straight away. findTargetMember decides which declaration a caret
 * position refers to.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoSuperMethodSearch;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.core.CoreBundle;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChangeSignatureHandler implements ChangeSignatureHandler {

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, @Nullable DataContext dataContext) {
    // Brings the caret into view before anything else, so that a popup or error hint placed
    // relative to the editor shows up where the user can see it.
    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
    PsiElement element = findTargetMember(file, editor);
    // Falls back on the element in the data context when the caret position yields no target.
    if (element == null && dataContext != null) {
      element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    }
    invokeOnElement(project, editor, element);
  }

  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, @Nullable DataContext dataContext) {
    // Acts only on exactly one selected element; any other count does nothing and shows no
    // message.
    if (elements.length != 1) return;
    // The editor stays null when there is no data context or it holds no editor; invokeOnElement
    // then skips the popup.
    Editor editor = ObjectUtils.doIfNotNull(dataContext, CommonDataKeys.EDITOR::getData);
    invokeOnElement(project, editor, elements[0]);
  }

  private static void invokeOnElement(@NotNull Project project, @Nullable Editor editor, @Nullable PsiElement element) {
    GoNamedSignatureOwner method = ObjectUtils.tryCast(element, GoNamedSignatureOwner.class);
    // Null and anything without a named signature are ignored silently.
    if (method == null) return;

    if (FileModificationService.getInstance().preparePsiElementsForWrite(element)) {
      GoMethodSpec methodSpec = findMethodSpec(method);

      // Without an editor there is nowhere to place the popup, and without a method spec there is
      // no choice to offer, so the dialog opens for the method alone with refactorImplementations
      // set to false.
      if (editor == null || methodSpec == null) {
        showDialog(method, false);
      }
      else {
        String action = GoBundle.message("go.refactoring.refactor.action");

        createPopup(method, methodSpec, action, GoChangeSignatureHandler::showDialog)
          .showInBestPositionFor(editor);
      }
    }
    else {
      // Reached when the element's file cannot be made writable; an error hint is shown instead of
      // a dialog.
      String message = RefactoringBundle.getCannotRefactorMessage(CoreBundle.message("editing.read.only.file.hint"));
      String title = RefactoringBundle.message("changeSignature.refactoring.name");
      CommonRefactoringUtil.showErrorHint(project, editor, message, title, null);
    }
  }

  public static @NotNull JBPopup createPopup(@NotNull GoNamedSignatureOwner method,
                                             @NotNull GoMethodSpec methodSpec,
                                             @NotNull @Nls String action,
                                             @NotNull BiConsumer<GoNamedSignatureOwner, Boolean> consumer) {
    String implementations = GoBundle.message("go.refactoring.change.signature.method.specification.and.implementations.option", action);
    String onlyMethod = GoBundle.message("go.refactoring.change.signature.current.method.option", action);

    return JBPopupFactory.getInstance()
      .createPopupChooserBuilder(List.of(implementations, onlyMethod))
      .setMovable(false)
      .setResizable(false)
      .setRequestFocus(true)
      .setItemChosenCallback(value -> {
        // Compares the chosen item with the first label. For example, choosing the first item
        // passes methodSpec with true, and the second passes the original method with false.
        boolean refactorImplementations = implementations.equals(value);
        GoNamedSignatureOwner target = refactorImplementations ? methodSpec : method;

        consumer.accept(target, refactorImplementations);
      })
      .createPopup();
  }

  /**
   * Finds the immediate {@link GoMethodSpec}, that is defined in a package by user
   * and {@code declaration} overrides.
   *
   * @param declaration a method to find {@link GoMethodSpec}
   *
   * @return {@link GoMethodSpec}, overridden by {@code declaration}. {@code null} otherwise
   */
  public static @Nullable GoMethodSpec findMethodSpec(@Nullable GoNamedSignatureOwner declaration) {
    // A method spec is its own spec, so both popup choices target the same element and differ only
    // in the flag.
    if (declaration instanceof GoMethodSpec) {
      return (GoMethodSpec)declaration;
    }

    GoMethodDeclaration method = ObjectUtils.tryCast(declaration, GoMethodDeclaration.class);
    if (method == null) return null;

    GoTypeSpec methodType = method.resolveTypeSpec();
    // A method whose receiver type does not resolve cannot have a spec that it overrides.
    if (methodType == null) return null;

    CommonProcessors.FindFirstProcessor<GoNamedSignatureOwner> processor = new CommonProcessors.FindFirstProcessor<>();
    // FindFirstProcessor keeps only the first super method the search reports, so at most one
    // candidate is checked.
    GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.processQuery(GoGotoUtil.param(method), processor);
    GoNamedSignatureOwner methodSpec = processor.getFoundValue();

    // Only a method spec in a writable file inside project content or a scratch file counts; a
    // super method from any other file gives null, and no popup is shown.
    if (methodSpec instanceof GoMethodSpec && canBeModified(methodSpec.getContainingFile())) {
      // the method spec must belong to a type spec
      GoTypeSpec methodSpecType = PsiTreeUtil.getStubOrPsiParentOfType(methodSpec, GoTypeSpec.class);
      if (methodSpecType == null) return null;

      return (GoMethodSpec)methodSpec;
    }

    return null;
  }

  public static boolean canBeModified(@NotNull GoFile file) {
    if (!file.isWritable()) return false;
    VirtualFile virtualFile = file.getVirtualFile();
    // Scratch files are checked separately because they are accepted even when they lie outside
    // the project content.
    return ProjectFileIndex.getInstance(file.getProject()).isInContent(virtualFile) ||
           ScratchUtil.isScratch(virtualFile);
  }

  /**
   * Its parameters match the BiConsumer taken by createPopup, so it can be passed there as a
   * method reference.
   */
  private static void showDialog(@NotNull GoNamedSignatureOwner method, boolean refactorImplementations) {
    GoChangeSignatureBuilder.create(method)
      .refactorImplementations(refactorImplementations)
      .show();
  }

  @Override
  public @Nullable GoNamedSignatureOwner findTargetMember(@NotNull PsiElement element) {
    GoNamedSignatureOwner method;
    PsiElement parent = element.getParent();

    // Handles the caret on a declaration's own child, such as its name; a declaration without a
    // signature gives null.
    if (parent instanceof GoNamedSignatureOwner) {
      method = (GoNamedSignatureOwner)parent;
      return method.getSignature() != null ? method : null;
    }

    // Anywhere inside parameters or results resolves to the signature's parent, if that parent is
    // a named signature owner.
    GoSignature signature = PsiTreeUtil.getParentOfType(element, GoSignature.class);
    if (signature != null) {
      return ObjectUtils.tryCast(signature.getParent(), GoNamedSignatureOwner.class);
    }

    GoReceiver receiver = PsiTreeUtil.getParentOfType(element, GoReceiver.class);
    if (receiver != null) {
      method = ObjectUtils.tryCast(receiver.getParent(), GoNamedSignatureOwner.class);
      if (method != null) {
        return method.getSignature() != null ? method : null;
      }
    }

    // on a call's argument list, look at the callee expression before it
    if (parent instanceof GoArgumentList) {
      // For a call such as foo(x) with the element directly inside the argument list, the sibling
      // before the list is taken as the callee expression to resolve.
      parent = parent.getPrevSibling();
    }

    // Resolves the reference and accepts it only if it leads to a declaration that has a
    // signature.
    if (parent instanceof GoReferenceExpression) {
      PsiElement resolve = ((GoReferenceExpression)parent).resolve();
      method = ObjectUtils.tryCast(resolve, GoNamedSignatureOwner.class);
      if (method != null) {
        return method.getSignature() != null ? method : null;
      }
    }

    return null;
  }

  @Override
  public @Nullable String getTargetNotFoundMessage() {
    return GoBundle.message("go.refactoring.change.signature.target.not.found.error.message");
  }
}
