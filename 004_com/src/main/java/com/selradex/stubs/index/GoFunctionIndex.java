/*
 * Provides a string-keyed stub index of function declarations and two static ways to query it.
 * process streams matches to a callback through StubIndex, and find collects them all by handing
 * process a callback that never stops. Both use the same KEY that getKey returns.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoFunctionDeclaration;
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

/** Functions by name. */
public class GoFunctionIndex extends StringStubIndexExtension<GoFunctionDeclaration> {
  /**
   * Created once; getKey and process share this one object, so the lookups read the index
   * registered here.
   */
  public static final StubIndexKey<String, GoFunctionDeclaration> KEY = StubIndexKey.createIndexKey("go.function");

  @NotNull
  @Override
  public StubIndexKey<String, GoFunctionDeclaration> getKey() {
    return KEY;
  }

  @NotNull
  public static Collection<GoFunctionDeclaration> find(@NotNull String name, @NotNull Project project, @Nullable GlobalSearchScope scope,
                                       @Nullable IdFilter idFilter) {
    // A new list per call, filled in the order StubIndex yields elements.
    List<GoFunctionDeclaration> result = new ArrayList<>();
    process(name, project, scope, idFilter, e -> {
      result.add(e);
      // Returning true asks for the next element, so every match in scope ends up in the list.
      return true;
    });
    return result;
  }

  public static boolean process(@NotNull String name, @NotNull Project project, @Nullable GlobalSearchScope scope,
                                @Nullable IdFilter idFilter, @NotNull Processor<? super GoFunctionDeclaration> processor) {
    // The result comes straight from StubIndex and is false when the processor stopped early; a
    // null scope or idFilter is passed on as given.
    return StubIndex.getInstance().processElements(KEY, name, project, scope, idFilter, GoFunctionDeclaration.class, processor);
  }
}
