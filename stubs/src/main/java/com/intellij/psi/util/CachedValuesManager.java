// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Cached values kept in the holder's user data (under the given key, else one key per provider class), each with the
 * stamps of what it depends on: it is computed again once the PSI modification count or one of its dependencies
 * (modification trackers, documents, files) has changed, or when the holder is a copy of the one it was computed for;
 * a value computed inside a recursion that {@link RecursionGuard} refused is used once and not kept.
 */
public class CachedValuesManager {
  private static final CachedValuesManager INSTANCE = new CachedValuesManager();
  private static final Map<Class<?>, Key<?>> ourKeys = new ConcurrentHashMap<>();

  public static @NotNull CachedValuesManager getManager(@NotNull Project project) {
    return INSTANCE;
  }

  public static @NotNull CachedValuesManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** A computed value with the stamps of its dependencies at the time the computation started. */
  private record Entry(Object holder, Object value, Object[] dependencies, long[] stamps) {
    boolean isUpToDate(Object forHolder) {
      if (holder != forHolder) return false;
      for (int i = 0; i < dependencies.length; i++) {
        if (stamp(dependencies[i]) != stamps[i]) return false;
      }
      return true;
    }
  }

  private static long stamp(Object dependency) {
    if (dependency instanceof ModificationTracker tracker) return tracker.getModificationCount();
    if (dependency instanceof Document document) return document.getModificationStamp();
    if (dependency instanceof VirtualFile file) return file.getModificationStamp();
    if (dependency instanceof PsiElement element) return element.isValid() ? 0 : -1;
    return 0; // the PSI modification count, noted for every value, covers the rest
  }

  /** Computes the result, noting the stamps of its dependencies (and of the PSI) from before the computation. */
  private static <T> Entry compute(Object holder, Supplier<CachedValueProvider.Result<T>> provider) {
    long psiCount = PsiModificationTracker.SERVICE.getModificationCount();
    long started = RecursionGuard.startMoment();
    CachedValueProvider.Result<T> result = provider.get();
    if (result == null) return null;
    if (!RecursionGuard.mayCache(started)) psiCount = -1; // computed inside a refused recursion: used once, not kept
    Object[] items = result.getDependencyItems();
    Object[] dependencies = new Object[items.length + 1];
    long[] stamps = new long[items.length + 1];
    dependencies[0] = PsiModificationTracker.SERVICE;
    stamps[0] = psiCount;
    for (int i = 0; i < items.length; i++) {
      dependencies[i + 1] = items[i];
      stamps[i + 1] = stamp(items[i]);
    }
    return new Entry(holder, result.getValue(), dependencies, stamps);
  }

  @SuppressWarnings("unchecked")
  private static <T> T cached(@NotNull UserDataHolder holder, @NotNull Key<?> key, Supplier<CachedValueProvider.Result<T>> provider) {
    Key<Entry> entryKey = (Key<Entry>)key;
    Entry entry = holder.getUserData(entryKey);
    if (entry != null && entry.isUpToDate(holder)) return (T)entry.value();
    entry = compute(holder, provider);
    if (entry == null) return null;
    holder.putUserData(entryKey, entry);
    return (T)entry.value();
  }

  private static Key<?> keyOf(Object provider) {
    return ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("CachedValue " + c.getName()));
  }

  public <T> @NotNull CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return new CachedValue<>() {
      private volatile Entry myEntry;

      @SuppressWarnings("unchecked")
      @Override public T getValue() {
        Entry entry = myEntry;
        if (entry != null && entry.isUpToDate(this)) return (T)entry.value();
        entry = compute(this, provider::compute);
        myEntry = entry;
        return entry == null ? null : (T)entry.value();
      }
      @Override public @NotNull CachedValueProvider<T> getValueProvider() { return provider; }
      @Override public boolean hasUpToDateValue() { Entry entry = myEntry; return entry != null && entry.isUpToDate(this); }
    };
  }

  public <T> @NotNull CachedValue<T> createCachedValue(@NotNull CachedValueProvider<T> provider) {
    return createCachedValue(provider, false);
  }

  public <T, P> @NotNull ParameterizedCachedValue<T, P> createParameterizedCachedValue(@NotNull ParameterizedCachedValueProvider<T, P> provider, boolean trackValue) {
    return new ParameterizedCachedValue<>() {
      private volatile Entry myEntry;

      @SuppressWarnings("unchecked")
      @Override public T getValue(P param) {
        Entry entry = myEntry;
        if (entry != null && entry.isUpToDate(this)) return (T)entry.value();
        entry = compute(this, () -> provider.compute(param));
        myEntry = entry;
        return entry == null ? null : (T)entry.value();
      }
      @Override public ParameterizedCachedValueProvider<T, P> getValueProvider() { return provider; }
      @Override public boolean hasUpToDateValue() { Entry entry = myEntry; return entry != null && entry.isUpToDate(this); }
    };
  }

  /** The value kept under the key, computed from the parameter when there is none up to date (one value per key, as in the host). */
  public <T, P> T getParameterizedCachedValue(@NotNull UserDataHolder dataHolder, @NotNull Key<ParameterizedCachedValue<T, P>> key,
                                              @NotNull ParameterizedCachedValueProvider<T, P> provider, boolean trackValue, P parameter) {
    return cached(dataHolder, key, () -> provider.compute(parameter));
  }

  public <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider, boolean trackValue) {
    return cached(dataHolder, key, provider::compute);
  }

  public <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull CachedValueProvider<T> provider) {
    return cached(dataHolder, keyOf(provider), provider::compute);
  }

  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull CachedValueProvider<T> provider) {
    return cached(psi, keyOf(provider), provider::compute);
  }

  public static <T> T getCachedValue(@NotNull PsiElement psi, @NotNull Key<CachedValue<T>> key, @NotNull CachedValueProvider<T> provider) {
    return cached(psi, key, provider::compute);
  }

  public static <E extends PsiElement, T> T getProjectPsiDependentCache(@NotNull E psi, @NotNull Function<? super E, ? extends T> provider) {
    return cached(psi, keyOf(provider), () -> CachedValueProvider.Result.create(provider.apply(psi), PsiModificationTracker.MODIFICATION_COUNT));
  }
}
