package com.selradex.intentions;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a type may take methods: the caret on the name of a package-level type that is neither an interface nor a
 * pointer, since Go declares methods only on such receivers.
 */
public final class GoImplementInterfaceIntention {
  private GoImplementInterfaceIntention() {
  }

  /** The type spec whose name the element is. */
  @Nullable
  public static GoTypeSpec findTypeSpec(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (!(parent instanceof GoSpecType specType) || specType.getIdentifier() != element) return null;
    return parent.getParent() instanceof GoTypeSpec typeSpec ? typeSpec : null;
  }

  public static boolean isAvailable(@NotNull PsiElement element) {
    GoTypeSpec typeSpec = findTypeSpec(element);
    if (typeSpec == null || !(typeSpec.getParent() instanceof GoTypeDeclaration declaration)) return false;
    if (!(declaration.getParent() instanceof GoFile)) return false;
    PsiElement type = typeSpec.getSpecType().getType();
    return type != null && !(type instanceof GoInterfaceType) && !(type instanceof GoPointerType);
  }
}
