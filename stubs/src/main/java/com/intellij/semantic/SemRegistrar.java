// Stand-in for the host platform: only what this project calls.
package com.intellij.semantic;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

public interface SemRegistrar {
  <T extends SemElement, V extends PsiElement> void registerSemElementProvider(@NotNull SemKey<T> key,
                                                                              @NotNull ElementPattern<? extends V> place,
                                                                              @NotNull Function<V, ? extends T> provider);
}
