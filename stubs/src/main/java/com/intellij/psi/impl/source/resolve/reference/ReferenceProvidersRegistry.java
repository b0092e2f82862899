// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.idea.PluginDescriptors;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The references the registered contributors give an element (providers of higher priority first). */
public final class ReferenceProvidersRegistry {
  public static final String EP_NAME = "com.intellij.psi.referenceContributor";
  private static volatile PsiReferenceRegistrar ourRegistrar;
  private static final List<PsiReferenceContributor> ourExplicit = new ArrayList<>();

  private ReferenceProvidersRegistry() {
  }

  /** Registers a contributor directly (besides those of the descriptors). */
  public static synchronized void register(@NotNull PsiReferenceContributor contributor) {
    ourExplicit.add(contributor);
    ourRegistrar = null;
  }

  /**
   * One registrar serves every language in this stub; it is built from the explicit and descriptor
   * contributors and rebuilt after register, whereas the platform keeps a registrar per language.
   */
  public static synchronized @NotNull PsiReferenceRegistrar getRegistrar() {
    PsiReferenceRegistrar registrar = ourRegistrar;
    if (registrar == null) {
      registrar = new PsiReferenceRegistrar();
      List<PsiReferenceContributor> contributors = new ArrayList<>(ourExplicit);
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(EP_NAME)) {
        Object o = PluginDescriptors.instance(r, null);
        if (o instanceof PsiReferenceContributor c) contributors.add(c);
      }
      for (PsiReferenceContributor c : contributors) c.registerReferenceProviders(registrar);
      ourRegistrar = registrar;
    }
    return registrar;
  }

  public static PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement context) {
    return getReferencesFromProviders(context, com.intellij.psi.PsiReferenceService.Hints.NO_HINTS);
  }

  /** The references of the providers that accept the hints. */
  public static PsiReference @NotNull [] getReferencesFromProviders(@NotNull PsiElement context, @NotNull com.intellij.psi.PsiReferenceService.Hints hints) {
    List<PsiReferenceRegistrar.Registration> regs = new ArrayList<>(getRegistrar().getRegistrations());
    regs.sort(Comparator.comparingDouble(PsiReferenceRegistrar.Registration::priority).reversed());
    List<PsiReference> result = new ArrayList<>();
    for (PsiReferenceRegistrar.Registration r : regs) {
      ProcessingContext ctx = new ProcessingContext();
      if (r.provider().acceptsHints(context, hints) && r.pattern().accepts(context, ctx)) {
        for (PsiReference ref : r.provider().getReferencesByElement(context, ctx)) if (ref != null) result.add(ref);
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
