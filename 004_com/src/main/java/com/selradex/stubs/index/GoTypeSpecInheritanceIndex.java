package com.selradex.stubs.index;

import com.selradex.psi.GoAnonymousFieldDefinition;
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


/** Struct types by the names of their embedded fields. */
public class GoTypeSpecInheritanceIndex extends StringStubIndexExtension<GoTypeSpec> {
  public static final StubIndexKey<String, GoTypeSpec> KEY = StubIndexKey.createIndexKey("go.type.spec.inheritance");

  @NotNull
  @Override
  public StubIndexKey<String, GoTypeSpec> getKey() {
    return KEY;
  }

  /** Whether some struct type in the scope embeds the type spec, so that its methods are promoted to another type. */
  public static boolean has(@NotNull GoTypeSpec typeSpec, @NotNull GlobalSearchScope scope, @Nullable PsiElement context) {
    return !find(typeSpec, scope, context).isEmpty();
  }

  /** The struct types that embed the type spec: those with an embedded field whose type name refers to it. */
  @NotNull
  public static Collection<GoTypeSpec> find(@NotNull GoTypeSpec typeSpec, @NotNull GlobalSearchScope scope, @Nullable PsiElement context) {
    List<GoTypeSpec> result = new ArrayList<>();
    String name = typeSpec.getName();
    if (name == null) return result;
    StubIndex.getInstance().processElements(KEY, name, typeSpec.getProject(), scope, null, GoTypeSpec.class, spec -> {
      for (GoAnonymousFieldDefinition embedded : PsiTreeUtil.findChildrenOfType(spec.getSpecType(), GoAnonymousFieldDefinition.class)) {
        GoTypeReferenceExpression reference = embedded.getTypeReferenceExpression();
        if (reference != null && reference.resolve() == typeSpec) {
          result.add(spec);
          break;
        }
      }
      return true;
    });
    return result;
  }
}
