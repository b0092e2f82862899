// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PsiReferenceService {
  private static final PsiReferenceService INSTANCE = new PsiReferenceService();

  /**
   * This stub hands every caller one static instance, unlike the platform, where getService asks
   * the application's service container for it.
   */
  public static @NotNull PsiReferenceService getService() {
    return INSTANCE;
  }

  /** The element's references: its own, and the contributed ones for a contributed reference host. */
  public @NotNull List<PsiReference> getReferences(@NotNull PsiElement element, @NotNull Hints hints) {
    List<PsiReference> result;
    if (element instanceof ContributedReferenceHost || element instanceof PsiComment) {
      PsiReference own = element instanceof PsiComment ? null : element.getReference();
      result = new ArrayList<>();
      if (own != null) result.add(own);
      result.addAll(Arrays.asList(ReferenceProvidersRegistry.getReferencesFromProviders(element, hints)));
    }
    else {
      result = new ArrayList<>(Arrays.asList(element.getReferences()));
    }
    if (hints.offsetInElement != null) result.removeIf(r -> !r.getRangeInElement().containsOffset(hints.offsetInElement));
    if (hints.target != null) result.removeIf(r -> !r.isReferenceTo(hints.target));
    return result;
  }

  public @NotNull List<PsiReference> getContributedReferences(@NotNull PsiElement element) {
    return Arrays.asList(ReferenceProvidersRegistry.getReferencesFromProviders(element));
  }

  public static class Hints {
    public static final Hints NO_HINTS = new Hints();
    public final @Nullable PsiElement target;
    public final @Nullable Integer offsetInElement;

    public Hints() {
      this(null, null);
    }

    public Hints(@Nullable PsiElement target, @Nullable Integer offsetInElement) {
      this.target = target;
      this.offsetInElement = offsetInElement;
    }
  }
}
