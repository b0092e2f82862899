// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicLong;

/** Counts changes of PSI trees (one counter for all projects). */
public interface PsiModificationTracker extends ModificationTracker {
  Key<?> MODIFICATION_COUNT = Key.create("MODIFICATION_COUNT");
  /**
   * Both of these are the same key object as MODIFICATION_COUNT here, while the platform gives
   * each its own key.
   */
  Key<?> OUT_OF_CODE_BLOCK_MODIFICATION_COUNT = MODIFICATION_COUNT;
  Key<?> JAVA_STRUCTURE_MODIFICATION_COUNT = MODIFICATION_COUNT;

  Impl SERVICE = new Impl();

  static @NotNull PsiModificationTracker getInstance(Project project) {
    return SERVICE;
  }

  @Override
  long getModificationCount();

  default @NotNull ModificationTracker forLanguage(@NotNull Language language) {
    // Ignores the language; the platform gives a tracker for that language alone.
    return this;
  }

  default @NotNull ModificationTracker forLanguages(@NotNull java.util.function.Predicate<? super Language> condition) {
    return this;
  }

  default long getOutOfCodeBlockModificationCount() {
    return getModificationCount();
  }

  default @NotNull ModificationTracker getOutOfCodeBlockModificationTracker() {
    return this;
  }

  /** The counter. */
  final class Impl implements PsiModificationTracker {
    private final AtomicLong myCount = new AtomicLong();

    @Override
    public long getModificationCount() {
      return myCount.get();
    }

    public void incCounter() {
      myCount.incrementAndGet();
    }
  }
}
