package com.selradex.psi.impl.fake;

import com.selradex.GoLanguage;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoReference;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.light.LightElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The key "k" of a literal "map[K]V{k: v}" read as the expression it is: the parser takes a bare name before a colon for
 * a field name, but in a map literal it names a constant or variable of the scope. The name resolves from the key's
 * place, so the key can be typed and evaluated like any name expression.
 */
public class GoFieldNameBasedFakeExpression extends LightElement implements GoReferenceExpression {
  @NotNull private final GoFieldName myFieldName;

  public GoFieldNameBasedFakeExpression(@NotNull GoFieldName fieldName) {
    super(fieldName.getManager(), GoLanguage.INSTANCE);
    myFieldName = fieldName;
    setNavigationElement(fieldName);
  }

  @Override public @NotNull PsiElement getIdentifier() { return myFieldName.getIdentifier(); }
  @Override public @Nullable PsiElement getDot() { return null; }
  @Override public @Nullable GoQualifier getRawQualifier() { return null; }
  @Override public @Nullable GoQualifier getQualifier() { return null; }

  @Override
  public @Nullable PsiElement resolve() {
    return GoReference.resolveUnqualified(myFieldName, getIdentifier().getText());
  }

  @Override
  public @Nullable GoType getGoType(@Nullable ResolveState context) {
    return resolve() instanceof GoTypeOwner owner ? owner.getGoType(context) : null;
  }

  @Override public @NotNull GoReference getReference() { return GoReference.create(this); }
  @Override public @NotNull ReadWriteAccessDetector.Access getReadWriteAccess() { return ReadWriteAccessDetector.Access.Read; }

  @Override public PsiElement getParent() { return myFieldName; }
  @Override public PsiElement getContext() { return myFieldName; }
  @Override public PsiFile getContainingFile() { return myFieldName.getContainingFile(); }
  @Override public TextRange getTextRange() { return myFieldName.getTextRange(); }
  @Override public int getTextOffset() { return myFieldName.getTextOffset(); }
  @Override public String getText() { return myFieldName.getText(); }
  @Override public boolean isValid() { return myFieldName.isValid(); }

  @Override
  public String toString() {
    return "GoFieldNameBasedFakeExpression: " + myFieldName.getText();
  }
}
