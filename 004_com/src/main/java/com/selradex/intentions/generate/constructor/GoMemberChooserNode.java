package com.selradex.intentions.generate.constructor;

import com.selradex.psi.GoNamedElement;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.PsiElementMemberChooserObject;

import org.jetbrains.annotations.NotNull;

/** A field offered by {@link GoMemberChooser}, listed under its name. */
public class GoMemberChooserNode extends PsiElementMemberChooserObject implements ClassMember {
  public GoMemberChooserNode(@NotNull GoNamedElement element) {
    super(element, element.getName());
  }
}
