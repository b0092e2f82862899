// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.injection;

import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.impl.source.tree.injected.Place;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Injects languages into hosts through the registered language injectors and multi-host injectors, and maps injected
 * fragments to their hosts: a file without shreds is its own top-level file and its offsets map to themselves.
 */
public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static @NotNull InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isInjectedFragment(@NotNull PsiFile injectedFile) {
    return InjectedLanguageUtilBase.getShreds(injectedFile) != null;
  }

  public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement injectedElement) {
    PsiFile file = injectedElement.getContainingFile();
    Place shreds = file == null ? null : InjectedLanguageUtilBase.getShreds(file);
    return shreds == null || shreds.isEmpty() ? null : shreds.get(0).getHost();
  }

  public @NotNull PsiFile getTopLevelFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiLanguageInjectionHost host = file == null ? null : getInjectionHost(file);
    if (host != null) return getTopLevelFile(host);
    return file;
  }

  public @NotNull TextRange injectedToHost(@NotNull PsiElement injectedContext, @NotNull TextRange injectedTextRange) {
    return new TextRange(injectedToHost(injectedContext, injectedTextRange.getStartOffset()), injectedToHost(injectedContext, injectedTextRange.getEndOffset()));
  }

  /** The offset in the host file of an offset in an injected file: through the shred it falls in and its host's escaper. */
  public int injectedToHost(@NotNull PsiElement injectedContext, int injectedOffset) {
    PsiFile file = injectedContext.getContainingFile();
    Place shreds = file == null ? null : InjectedLanguageUtilBase.getShreds(file);
    if (shreds == null || shreds.isEmpty()) return injectedOffset;
    for (PsiLanguageInjectionHost.Shred s : shreds) {
      if (injectedOffset > s.getRange().getEndOffset() && s != shreds.getLast()) continue;
      Shred shred = (Shred)s;
      int decoded = Math.clamp(injectedOffset - shred.range.getStartOffset() - shred.prefix.length(), 0,
                               shred.range.getLength() - shred.prefix.length() - shred.suffix.length());
      int inHost = shred.escaper.getOffsetInHost(decoded, shred.rangeInsideHost);
      return shred.host.getTextRange().getStartOffset() + (inHost < 0 ? shred.rangeInsideHost.getEndOffset() : inHost);
    }
    return injectedOffset;
  }

  /**
   * The fragments the registered injectors inject into the host, each parsed by its language's parser definition and
   * with the range it covers in the host; null when nothing is injected. A language with no parser definition is skipped.
   */
  public @Nullable List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    if (!(host instanceof PsiLanguageInjectionHost injectionHost) || !injectionHost.isValidHost()) return null;
    List<Pair<PsiElement, TextRange>> files = new ArrayList<>();
    Registrar registrar = new Registrar(injectionHost, files);
    for (LanguageInjector injector : PluginDescriptors.<LanguageInjector>extensions("com.intellij.languageInjector")) {
      injector.getLanguagesToInject(injectionHost, (language, range, prefix, suffix) ->
        registrar.startInjecting(language).addPlace(prefix, suffix, injectionHost, range).doneInjecting());
    }
    for (MultiHostInjector injector : PluginDescriptors.<MultiHostInjector>extensions("com.intellij.multiHostInjector")) {
      if (injector.elementsToInjectIn().stream().anyMatch(c -> c.isInstance(host))) injector.getLanguagesToInject(registrar, host);
    }
    return files.isEmpty() ? null : files;
  }

  /** Where one piece of injected text sits: its host, its range there, and its range (prefix and suffix included) in the fragment. */
  private record Shred(PsiLanguageInjectionHost host, TextRange rangeInsideHost, TextRange range, String prefix, String suffix,
                       LiteralTextEscaper<?> escaper) implements PsiLanguageInjectionHost.Shred {
    @Override public PsiLanguageInjectionHost getHost() { return host; }
    @Override public @NotNull TextRange getRangeInsideHost() { return rangeInsideHost; }
    @Override public @NotNull TextRange getRange() { return range; }
    @Override public @NotNull String getPrefix() { return prefix; }
    @Override public @NotNull String getSuffix() { return suffix; }
  }

  /** Builds each injection's text from its places, decoded by their hosts' escapers, and parses it as a fragment file. */
  private static final class Registrar implements MultiHostRegistrar {
    private final PsiLanguageInjectionHost host;
    private final List<Pair<PsiElement, TextRange>> files;
    private Language language;
    private final StringBuilder text = new StringBuilder();
    private final Place shreds = new Place();

    Registrar(PsiLanguageInjectionHost host, List<Pair<PsiElement, TextRange>> files) {
      this.host = host;
      this.files = files;
    }

    @Override
    public @NotNull MultiHostRegistrar startInjecting(@NotNull Language language) {
      this.language = language;
      text.setLength(0);
      shreds.clear();
      return this;
    }

    @Override
    public @NotNull MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                                                @NotNull TextRange rangeInsideHost) {
      prefix = prefix == null ? "" : prefix;
      suffix = suffix == null ? "" : suffix;
      int start = text.length();
      text.append(prefix);
      LiteralTextEscaper<?> escaper = host.createLiteralTextEscaper();
      escaper.decode(rangeInsideHost, text);
      text.append(suffix);
      shreds.add(new Shred(host, rangeInsideHost, new TextRange(start, text.length()), prefix, suffix, escaper));
      return this;
    }

    @Override
    public void doneInjecting() {
      if (LanguageParserDefinitions.INSTANCE.forLanguage(language) == null) return;
      PsiFile file = PsiFileFactory.getInstance(host.getProject()).createFileFromText(host.getContainingFile().getName(), language, text.toString());
      if (file == null) return;
      file.putUserData(InjectedLanguageUtilBase.SHREDS_KEY, new Place(shreds));
      for (PsiLanguageInjectionHost.Shred shred : shreds) {
        if (shred.getHost() == host) files.add(Pair.create(file, shred.getRangeInsideHost()));
      }
    }
  }
}
