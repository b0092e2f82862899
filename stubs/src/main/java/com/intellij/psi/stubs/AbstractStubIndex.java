// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class AbstractStubIndex<Key, Psi extends PsiElement> {
  public abstract @NotNull StubIndexKey<Key, Psi> getKey();

  public int getVersion() {
    return 0;
  }

  public @NotNull Collection<Key> getAllKeys(@NotNull Project project) {
    return StubIndex.getInstance().getAllKeys(getKey(), project);
  }

  public Collection<Psi> get(@NotNull Key key, @NotNull Project project, @NotNull GlobalSearchScope scope) {
    return StubIndex.getInstance().get(getKey(), key, project, scope);
  }
}
