package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The answers of type identity checks, kept per pair of types, flags and context until any PSI
 * changes. A check under way for a pair answers true for that pair again in the same thread
 * (recursive types such as "type L struct{ next *L }" are identical to themselves).
 */
public final class GoTypeIdenticalCache {
  private static final GoTypeIdenticalCache INSTANCE = new GoTypeIdenticalCache();

  /** Works the answer out when it is not kept. */
  @FunctionalInterface
  public interface Computation {
    boolean compute(@NotNull GoType left, @NotNull GoType right, boolean strict, boolean forceIgnoreStructTags);
  }

  private final Map<List<Object>, Boolean> myResults = new ConcurrentHashMap<>();
  private final Map<List<Object>, Boolean> myInProgress = new ConcurrentHashMap<>();
  private volatile long myStamp = -1;

  public static @NotNull GoTypeIdenticalCache getInstance() {
    return INSTANCE;
  }

  public boolean identical(@NotNull GoType left, @NotNull GoType right, boolean strict, boolean forceIgnoreStructTags,
                           @Nullable PsiElement context, @NotNull Computation computation) {
    long stamp = PsiModificationTracker.getInstance(left.getProject()).getModificationCount();
    if (stamp != myStamp) {
      myResults.clear();
      myStamp = stamp;
    }
    List<Object> key = java.util.Arrays.asList(left, right, strict, forceIgnoreStructTags, context);
    Boolean known = myResults.get(key);
    if (known != null) return known;
    List<Object> progressKey = java.util.Arrays.asList(left, right, strict, forceIgnoreStructTags, context, Thread.currentThread());
    if (myInProgress.putIfAbsent(progressKey, Boolean.TRUE) != null) return true;
    try {
      boolean result = computation.compute(left, right, strict, forceIgnoreStructTags);
      myResults.put(key, result);
      return result;
    }
    finally {
      myInProgress.remove(progressKey);
    }
  }
}
