package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.stubs.GoNamedStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the declarations that introduce a name. With a stub, the name and the exported and
 * deprecated flags come from the stub; otherwise from the identifier in the tree.
 */
public abstract class GoNamedElementImpl<T extends GoNamedStub<?>> extends GoStubbedElementImpl<T> implements GoNamedElement {
  public GoNamedElementImpl(@NotNull T stub, @NotNull IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  public GoNamedElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    return getIdentifier();
  }

  @Override
  @Nullable
  public String getName() {
    T stub = getStub();
    if (stub != null) return stub.getName();
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement identifier = getIdentifier();
    if (identifier == null) throw new IncorrectOperationException("No name to rename in " + this);
    identifier.replace(GoElementFactory.createIdentifierFromText(getProject(), name));
    return this;
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @Override
  public boolean isPublic() {
    T stub = getStub();
    return stub != null ? stub.isPublic() : GoPsiImplUtil.isPublicName(getName());
  }

  @Override
  public boolean isBlank() {
    return "_".equals(getName());
  }

  /** Whether a paragraph of the doc comment lines (their text, comment markers removed) starts with "Deprecated: ". */
  public static boolean hasDeprecationLine(@NotNull java.util.List<String> commentLines) {
    boolean paragraphStart = true;
    for (String line : commentLines) {
      String text = line.trim();
      if (paragraphStart && text.startsWith("Deprecated: ")) return true;
      paragraphStart = text.isEmpty();
    }
    return false;
  }

  @Override
  public boolean isDeprecated() {
    T stub = getStub();
    return stub != null ? stub.isDeprecated() : GoPsiImplUtil.isDeprecated(this);
  }

  @Override
  @Nullable
  public String getQualifiedName() {
    String name = getName();
    if (name == null) return null;
    PsiFile file = getContainingFile();
    String packageName = file instanceof GoFile ? ((GoFile)file).getPackageName() : null;
    return packageName == null || packageName.isEmpty() ? name : packageName + "." + name;
  }

  @Override
  @Nullable
  public GoType getGoType(@Nullable ResolveState context) {
    return GoPsiImplUtil.getGoType(this, context);
  }

  /** The underlying type of the element's type; null where the element has no type. */
  @Nullable
  public static GoType getGoUnderlyingType(@NotNull GoTypeOwner element, @Nullable ResolveState context) {
    GoType type = element.getGoType(context);
    return type != null ? type.getUnderlyingType(context) : null;
  }

  /**
   * A name declared in a function or function literal (its variables, constants, types, labels, parameters, receiver and
   * type parameters) is used only there; a field or method of a type may be used wherever its type goes.
   */
  @Override
  @NotNull
  public SearchScope getUseScope() {
    PsiElement function = GoPsiImplUtil.isFieldDefinition(this) || this instanceof GoMethodSpec ? null
                          : PsiTreeUtil.getParentOfType(this, GoFunctionLit.class, GoFunctionOrMethodDeclaration.class);
    return function != null ? new LocalSearchScope(function) : super.getUseScope();
  }

  @Override
  public GoFile getContainingFile() {
    return (GoFile)super.getContainingFile();
  }
}
