// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.util.indexing.ID;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubIndexKey<K, Psi extends PsiElement> extends ID<K, Void> {
  private static final Map<String, StubIndexKey<?, ?>> ourKeys = new ConcurrentHashMap<>();

  private StubIndexKey(@NotNull String name) {
    super(name);
  }

  @SuppressWarnings("unchecked")
  public static @NotNull <K, Psi extends PsiElement> StubIndexKey<K, Psi> createIndexKey(@NotNull String name) {
    return (StubIndexKey<K, Psi>)ourKeys.computeIfAbsent(name, StubIndexKey::new);
  }
}
