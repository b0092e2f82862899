/*
 * Quick fixes that create a missing function or method for an unresolved reference expression. The
 * abstract base keeps the new name and is not offered inside code fragments. Its invoke checks
 * that there is an editor, that the file is a Go file and that the start element is a reference
 * expression. If any check fails, it logs an error with the file attached and stops; otherwise it
 * hands over to startFix. The same-package fix starts a function template next to the enclosing
 * top-level element. The other-package fix opens a dialog for the qualifying package, and the
 * method fix starts a method template.
 */
package com.selradex.inspections.unresolved.introduceFunctionOrMethod;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.diagnostic.CoreAttachmentFactory;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoIntroduceFunctionOrMethodFix extends LocalQuickFixAndIntentionActionOnPsiElement implements HighPriorityAction {
  @NotNull
  private final String myNewName;

  /**
   * The constructor is private, so only the nested classes below can extend this class.
   */
  private GoIntroduceFunctionOrMethodFix(@NotNull PsiElement element, @NotNull String newName) {
    super(element);
    myNewName = newName;
  }

  @NotNull
  String getNewName() {
    return myNewName;
  }

  @Override
  public boolean isAvailable(@NotNull Project project,
                             @NotNull PsiFile file,
                             @NotNull PsiElement startElement,
                             @NotNull PsiElement endElement) {
    // not offered inside code fragments
    return !(file instanceof GoCodeFragment);
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable("is null when called from inspection") Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // The editor is null when the fix is called from an inspection, and each startFix needs one,
    // so the fix reports an error and does nothing.
    if (editor == null) {
      LOG.error("Cannot run quick fix without editor: " + this.getClass().getSimpleName(),
                new Attachment[]{CoreAttachmentFactory.createAttachment(file.getVirtualFile())});
      return;
    }
    if (!(file instanceof GoFile)) {
      LOG.error("Cannot run quick fix on non-Go file: " + this.getClass().getSimpleName(),
                new Attachment[]{CoreAttachmentFactory.createAttachment(file.getVirtualFile())});
      return;
    }
    if (!(startElement instanceof GoReferenceExpression)) {
      LOG.error("Quick fix started on a non-reference expression: " + this.getClass().getSimpleName(),
                new Attachment[]{CoreAttachmentFactory.createAttachment(file.getVirtualFile())});
      return;
    }
    // These casts rely on the instanceof checks above, which return early when they fail.
    startFix((GoFile)file, editor, (GoReferenceExpression)startElement);
  }

  protected abstract void startFix(@NotNull GoFile file, @NotNull Editor editor, @NotNull GoReferenceExpression startElement);

  public static class GoIntroduceSamePackageFunctionFix extends GoIntroduceFunctionOrMethodFix {
    public GoIntroduceSamePackageFunctionFix(@NotNull PsiElement element, @NotNull String newName) {
      super(element, newName);
    }

    @Override
    protected void startFix(@NotNull GoFile file, @NotNull Editor editor, @NotNull GoReferenceExpression startElement) {
      // findPrevParent walks up from the reference to the ancestor that is a direct child of the
      // file, which is the top-level declaration holding it; the template uses that as its anchor.
      PsiElement anchor = PsiTreeUtil.findPrevParent(file, startElement);
      GoIntroduceFunctionOrMethodTemplate.startFunctionTemplate(getText(), getNewName(), file, editor, startElement, anchor);
    }

    @NotNull
    @Override
    public String getText() {
      return GoBundle.message("go.fix.introduce.function.text", getNewName());
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.introduce.function.name");
    }
  }

  public static class GoIntroduceOtherPackageFunctionFix extends GoIntroduceFunctionOrMethodFix {
    public GoIntroduceOtherPackageFunctionFix(@NotNull PsiElement element, @NotNull String newName) {
      super(element, newName);
    }

    @Override
    protected void startFix(@NotNull GoFile file, @NotNull Editor editor, @NotNull GoReferenceExpression startElement) {
      GoPackage pkg = GoPsiUtil.getPackageQualifier(startElement);
      // A reference with no package qualifier gives no target package, so the fix quietly does
      // nothing.
      if (pkg == null) return;
      GoIntroduceFunctionModel model = new GoIntroduceFunctionModel(pkg, startElement, getNewName());
      new GoIntroduceFunctionDialog(model).show();
    }

    /**
     * Returning false keeps invoke outside a write action, which is needed because a modal dialog
     * cannot be shown inside one.
     */
    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @NotNull
    @Override
    public String getText() {
      return GoBundle.message("go.fix.introduce.function.text", getNewName());
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.introduce.function.name");
    }
  }

  public static class GoIntroduceMethodFix extends GoIntroduceFunctionOrMethodFix {
    public GoIntroduceMethodFix(@NotNull PsiElement element, @NotNull String newName) {
      super(element, newName);
    }

    @Override
    protected void startFix(@NotNull GoFile file, @NotNull Editor editor, @NotNull GoReferenceExpression startElement) {
      GoIntroduceFunctionOrMethodTemplate.startMethodTemplate(getText(), getNewName(), file, editor, startElement);
    }

    @NotNull
    @Override
    public String getText() {
      return GoBundle.message("go.fix.introduce.method.text", getNewName());
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.introduce.method.name");
    }

    @Nullable
    @Override
    public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
      // The file that must be writable is the one the new method will go into; when no such file
      // is found, the current file is used.
      PsiElement targetFile = GoIntroduceFunctionOrMethodTemplate.findMethodTargetFile(myStartElement.getElement());
      return targetFile != null ? targetFile : currentFile;
    }
  }
}
