/*
 * Indexes interface method specs under a name and finds which of them embed a given interface type
 * spec. find looks up the type spec's name in the index, then keeps only the specs whose type
 * reference resolves to that very type spec, so the index narrows the search and resolution
 * confirms each hit.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Interface methods by the names of the embedded interfaces. */
public class GoMethodSpecInheritanceIndex extends StringStubIndexExtension<GoMethodSpec> {
  public static final StubIndexKey<String, GoMethodSpec> KEY = StubIndexKey.createIndexKey("go.method.spec.inheritance");

  @NotNull
  @Override
  public StubIndexKey<String, GoMethodSpec> getKey() {
    return KEY;
  }

  /** The embeddings of the interface type spec in other interfaces: the method specs whose type name refers to it. */
  @NotNull
  public static Collection<GoMethodSpec> find(@NotNull GoTypeSpec typeSpec, @NotNull GlobalSearchScope scope, @Nullable PsiElement context) {
    List<GoMethodSpec> result = new ArrayList<>();
    String name = typeSpec.getName();
    // A type spec without a name has no key to look up, so an empty list is returned.
    if (name == null) return result;
    // Index hits match by name only, so a spec referring to some other type of the same name is
    // also a candidate here.
    StubIndex.getInstance().processElements(KEY, name, typeSpec.getProject(), scope, null, GoMethodSpec.class, spec -> {
      GoTypeReferenceExpression reference = spec.getTypeReferenceExpression();
      // Identity comparison: the reference must resolve to exactly this element; a missing or
      // unresolved reference is skipped.
      if (reference != null && reference.resolve() == typeSpec) result.add(spec);
      // Always true, so every candidate under the name is checked.
      return true;
    });
    return result;
  }
}
