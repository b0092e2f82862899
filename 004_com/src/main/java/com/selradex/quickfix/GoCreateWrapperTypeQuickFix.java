/*
 * Replaces a type used in a type declaration with a new named type declared at top level just
 * before that declaration. The name is "Wrapper", numbered past type names already declared in
 * this file, and the new declaration is parsed from generated source text.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mends an embedded field of a type that cannot be embedded (as "[]int"): declares a named type for it before the
 * declaration that holds the field ("type Wrapper []int", numbered where the name is taken) and embeds that instead.
 */
public final class GoCreateWrapperTypeQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * Captured at construction so the title can show the type without reading the element.
   */
  private final @NotNull String myTypeText;

  public GoCreateWrapperTypeQuickFix(@NotNull GoType type) {
    super(type);
    myTypeText = type.getText();
  }

  @Override
  public @NotNull String getText() {
    return GoBundle.message("go.fix.create.wrapper.type", myTypeText);
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.create.wrapper.type.family");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoType type) || !(file instanceof GoFile goFile)) return;
    // Climbs from the enclosing type declaration to the element directly under the file; without a
    // type declaration there is no anchor and nothing changes.
    PsiElement anchor = PsiTreeUtil.getParentOfType(type, GoTypeDeclaration.class);
    while (anchor != null && anchor.getParent() != goFile) anchor = anchor.getParent();
    if (anchor == null) return;
    java.util.Set<String> taken = new java.util.HashSet<>();
    // Only type names declared in this same file count as taken.
    for (com.selradex.psi.GoTypeSpec spec : goFile.getTypes()) taken.add(spec.getName());
    String name = "Wrapper";
    // Example: with "Wrapper" already declared, the name becomes "Wrapper1".
    for (int i = 1; taken.contains(name); i++) name = "Wrapper" + i;
    // Parses a small dummy file and pulls out its type declaration to insert.
    GoTypeDeclaration declaration = GoElementFactory.createElement(project, "package a\n\ntype " + name + " " + type.getText(),
                                                                   GoTypeDeclaration.class);
    PsiElement added = goFile.addBefore(declaration, anchor);
    // Two line breaks keep the new declaration apart from the anchor that follows it.
    goFile.addAfter(GoElementFactory.createNewLine(project, 2), added);
    type.replace(GoElementFactory.createType(project, name, null));
  }

}
