/*
 * Declares a stub index whose key is a package name and whose values are the exported
 * package-level named elements. The named stub base adds an entry only when an exported stub sits
 * directly under a file stub with a non-empty package name. The helper walks all elements filed
 * under one package name.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

/** The exported package-level declarations, by package name. */
public class GoPackageLevelPublicElementsIndex extends StringStubIndexExtension<GoNamedElement> {
  public static final StubIndexKey<String, GoNamedElement> KEY = StubIndexKey.createIndexKey("go.package.level.public.element");

  @NotNull
  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return KEY;
  }

  /**
   * Returns false as soon as the processor returns false, which stops the walk; the scope is
   * handed to the stub index as given, and no id filter is applied.
   */
  public static boolean processElements(@NotNull String packageName, @NotNull Project project, @Nullable GlobalSearchScope scope,
                                        @NotNull Processor<? super GoNamedElement> processor) {
    return StubIndex.getInstance().processElements(KEY, packageName, project, scope, null, GoNamedElement.class, processor);
  }
}
