/*
 * Quick fix offered on a Go type declaration that hands the declaration and an interface to
 * GoImplementMethodsHandler.generateTemplate. The target type spec is the start element passed to
 * the superclass. The interface is held only through a smart pointer and is resolved again against
 * the current file when the fix runs. The fix does nothing unless that lookup yields an interface
 * type spec and an editor is present. Preview is switched off.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoImplementMethodsHandler;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImplementMissingMethodsQuickfix extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * Smart pointer so the interface can be fetched again after the PSI changes; getElement returns
   * null once it can no longer be restored.
   */
  private final SmartPsiElementPointer<GoType> myInterfaceType;

  @Nls
  @NotNull
  public static String getQuickFixName() {
    return GoBundle.message("go.fix.implement.missing.methods.name");
  }

  public GoImplementMissingMethodsQuickfix(@NotNull GoType interfaceType, @NotNull GoTypeSpec targetType) {
    super(targetType);
    myInterfaceType = SmartPointerManager.getInstance(interfaceType.getProject()).createSmartPsiElementPointer(interfaceType);
  }

  @Nullable
  @Override
  public FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
    // Returning null gives the platform no preview copy to modify, so the fix has no preview.
    return null;
  }

  @NotNull
  @Override
  public String getText() {
    return getQuickFixName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // Not offered inside GoCodeFragment files; every other file is accepted here, and the real
    // checks are left to invoke.
    return !(psiFile instanceof GoCodeFragment);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
    if (file == null) return;
    GoTypeSpec typeSpec = ObjectUtils.tryCast(startElement, GoTypeSpec.class);
    if (typeSpec == null) return;
    // The pointer may have gone stale; each later step passes null along so the fix quietly does
    // nothing.
    GoType interfaceType = myInterfaceType.getElement();
    PsiElement resolve = interfaceType != null ? interfaceType.resolve(psiFile) : null;
    GoTypeSpec interfaceTypeSpec = resolve != null ? ObjectUtils.tryCast(resolve, GoTypeSpec.class) : null;
    // A name that resolves to a non-interface type, or to nothing, cancels the fix.
    if (interfaceTypeSpec == null || !GoTypeUtil.isInterface(interfaceTypeSpec)) return;
    // The generator is given the editor, so without one nothing happens.
    if (editor != null) {
      GoImplementMethodsHandler.generateTemplate(file, editor, typeSpec, interfaceTypeSpec, GoPsiImplUtil.getTopLevelDeclaration(typeSpec));
    }
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    PsiElement startElement = getStartElement();
    // The target type can sit in a different file from currentFile, so that file is the one made
    // writable; currentFile is the fallback once the start element is gone.
    return startElement != null ? startElement.getContainingFile() : currentFile;
  }
}
