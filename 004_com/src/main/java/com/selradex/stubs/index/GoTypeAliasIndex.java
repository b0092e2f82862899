package com.selradex.stubs.index;

import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.Nullable;


/** Type specs by the type name they are given as: "B" for "type A B", also "*T" for "type P = *T". */
public class GoTypeAliasIndex extends StringStubIndexExtension<GoTypeSpec> {
  public static final StubIndexKey<String, GoTypeSpec> KEY = StubIndexKey.createIndexKey("go.type.alias");

  @NotNull
  @Override
  public StubIndexKey<String, GoTypeSpec> getKey() {
    return KEY;
  }

  /**
   * The specs given as the type spec ("type A T"), or as a pointer to it when pointer is set
   * ("type P = *T"), whose type name refers to that very spec.
   */
  @NotNull
  public static Collection<GoTypeSpec> find(@NotNull GoTypeSpec typeSpec, boolean pointer, @NotNull GlobalSearchScope scope,
                                            @Nullable PsiElement context) {
    List<GoTypeSpec> result = new ArrayList<>();
    String name = typeSpec.getName();
    if (name == null) return result;
    StubIndex.getInstance().processElements(KEY, pointer ? "*" + name : name, typeSpec.getProject(), scope, null, GoTypeSpec.class, spec -> {
      GoTypeReferenceExpression reference = PsiTreeUtil.findChildOfType(spec.getSpecType(), GoTypeReferenceExpression.class);
      boolean isPointer = spec.getSpecType().getType() instanceof GoPointerType;
      if (spec != typeSpec && isPointer == pointer && reference != null && reference.resolve() == typeSpec) result.add(spec);
      return true;
    });
    return result;
  }
}
