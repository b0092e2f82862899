// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/** Cached values that are computed afresh each time they are asked for (no change tracking here). */
public class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return INSTANCE;
  }

  public static @NotNull CachedValuesManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  private static <T> T value(CachedValueProvider.Result<T> result) {
    return result == null ? null : result.getValue();
  }

  public <T> @NotNull CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValue<>() {
      @Override public T getValue() { return value(provider.compute()); }
      @Override public @NotNull CachedValueProvider<T> getValueProvider() { return provider; }
      @Override public boolean hasUpToDateValue() { return false; }
    };
  }

  public <T> @NotNull CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider) {
    return createCachedValue(provider, false);
  }

  public <T, P> @NotNull ParameterizedCachedValue<T, P> createParameterizedCachedValue(@NotNull ParameterizedCachedValueProvider<T, P> provider, boolean trackValue) {
    return new ParameterizedCachedValue<>() {
      @Override public T getValue(P param) { return value(provider.compute(param)); }
      @Override public ParameterizedCachedValueProvider<T, P> getValueProvider() { return provider; }
      @Override public boolean hasUpToDateValue() { return false; }
    };
  }

  public <T, P> T getParameterizedCachedValue(@NotNull UserDataHolder dataHolder, @NotNull Key<ParameterizedCachedValue<T, P>> key,
                                              @NotNull ParameterizedCachedValueProvider<T, P> provider, boolean trackValue, P parameter) {
    return value(provider.compute(parameter));
  }

  public <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return value(provider.compute());
  }

  public <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull CachedValueProvider<T> provider) {
    return value(provider.compute());
  }

  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull CachedValueProvider<T> provider) {
    return value(provider.compute());
  }

  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider) {
    return value(provider.compute());
  }

  public static <E extends PsiElement, T> T getProjectPsiDependentCache(@NotNull E psi, @NotNull Function<? super E, ? extends T> provider) {
    return provider.apply(psi);
  }
}
