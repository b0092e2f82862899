// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the reference providers the contributors register, with the pattern of elements each is for. */
public class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;
  public static final double HIGHER_PRIORITY = 100.0;
  public static final double LOWER_PRIORITY = -100.0;

  /** One registered provider. */
  public record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) { }

  private final List<Registration> myRegistrations = new CopyOnWriteArrayList<>();

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    registerReferenceProvider(pattern, provider, DEFAULT_PRIORITY);
  }

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider, double priority) {
    myRegistrations.add(new Registration(pattern, provider, priority));
  }

  public @NotNull List<Registration> getRegistrations() {
    return myRegistrations;
  }
}
