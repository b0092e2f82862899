/*
 * Provides a string-keyed stub index of method declarations and two static ways to query it.
 * process streams matches to a callback through StubIndex, and find collects them by handing
 * process a callback that never stops. Keys follow the package.Type form stated below.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoMethodDeclaration;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IdFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

/** Methods by "package.Type": the package name and the name of the receiver's base type. */
public class GoMethodIndex extends StringStubIndexExtension<GoMethodDeclaration> {
  /**
   * Created once; getKey and process share this object, so queries read exactly this index.
   */
  public static final StubIndexKey<String, GoMethodDeclaration> KEY = StubIndexKey.createIndexKey("go.method");

  @NotNull
  @Override
  public StubIndexKey<String, GoMethodDeclaration> getKey() {
    return KEY;
  }

  @NotNull
  public static Collection<GoMethodDeclaration> find(@NotNull String name, @NotNull Project project, @Nullable GlobalSearchScope scope,
                                       @Nullable IdFilter idFilter) {
    // A new list per call, filled in the order StubIndex yields elements.
    List<GoMethodDeclaration> result = new ArrayList<>();
    process(name, project, scope, idFilter, e -> {
      result.add(e);
      // Returning true keeps the walk going, so every matching method in scope is collected.
      return true;
    });
    return result;
  }

  public static boolean process(@NotNull String name, @NotNull Project project, @Nullable GlobalSearchScope scope,
                                @Nullable IdFilter idFilter, @NotNull Processor<? super GoMethodDeclaration> processor) {
    // The result comes straight from StubIndex and is false only when the processor stopped early;
    // a null scope or idFilter is passed on as given.
    return StubIndex.getInstance().processElements(KEY, name, project, scope, idFilter, GoMethodDeclaration.class, processor);
  }
}
