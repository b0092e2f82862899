/*
 * Offers build-tag completions inside build-expression files. Well-known tags come from a fixed
 * set, "unix" is added when the SDK supports that constraint, and other tags come from the
 * build-tag index. Index tags are offered only if they occur in the module's own files, outside
 * libraries.
 */
package com.selradex.inspections.buildTag;

import com.selradex.GoConstants;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ProcessingContext;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoBuildCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * Union of the known OS, architecture, version and compiler names plus "cgo"; it is filled once,
   * when the class loads.
   */
  public static final Set<String> WELL_KNOWN_TAGS = new HashSet<>();

  static {
    WELL_KNOWN_TAGS.addAll(GoConstants.KNOWN_OS);
    WELL_KNOWN_TAGS.addAll(GoConstants.KNOWN_ARCH);
    WELL_KNOWN_TAGS.addAll(GoConstants.KNOWN_VERSIONS);
    WELL_KNOWN_TAGS.addAll(GoConstants.KNOWN_COMPILERS);
    WELL_KNOWN_TAGS.add("cgo");
  }

  public GoBuildCompletionContributor() {
    // Basic completion fires for any element inside a GoBuildFile.
    extend(CompletionType.BASIC, PlatformPatterns.psiElement().inside(GoBuildFile.class), new GoBuildCompletionProvider());
  }

  public static void addBuildTagElements(@NotNull Project project,
                                         @Nullable Module module,
                                         @NotNull CompletionResultSet result) {
    // These tags are added without a prefix check.
    for (String tag : WELL_KNOWN_TAGS) {
      result.addElement(createBuildTagElement(tag));
    }
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (sdk.supportsUnixBuildConstraint()) {
      result.addElement(createBuildTagElement("unix"));
    }

    // Without a module there is no scope to search, so only the fixed tags and "unix" are offered.
    if (module != null) {
      // The index cannot be read in dumb mode, so completion stops after the fixed tags.
      if (DumbService.getInstance(module.getProject()).isDumb()) {
        return;
      }
      GlobalSearchScope scope = GoUtil.moduleScopeWithoutLibraries(project, module);
      // Keys cover the whole project; the scope filter below narrows them to this module.
      Collection<String> tags = FileBasedIndex.getInstance().getAllKeys(GoBuildTagIndex.KEY, project);
      PrefixMatcher matcher = result.getPrefixMatcher();
      for (String tag : tags) {
        // Skips tags already added above, to avoid duplicates. The cheap prefix test runs before
        // the file lookup, so non-matching tags never hit the index a second time.
        if (!WELL_KNOWN_TAGS.contains(tag) &&
            !("unix".equals(tag) && sdk.supportsUnixBuildConstraint()) &&
            matcher.prefixMatches(tag) &&
            !FileBasedIndex.getInstance().getContainingFiles(GoBuildTagIndex.KEY, tag, scope).isEmpty()) {
          result.addElement(createBuildTagElement(tag));
        }
      }
    }
  }

  @NotNull
  private static LookupElement createBuildTagElement(@NotNull String tag) {
    // NEVER_AUTOCOMPLETE keeps a single matching tag from being inserted without the user choosing
    // it.
    return LookupElementBuilder.create(tag).withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE);
  }

  private static class GoBuildCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      Project project = parameters.getPosition().getProject();
      // The module is resolved from the original file rather than the completion copy, and may be
      // null.
      Module module = GoUtil.module(parameters.getOriginalFile());
      addBuildTagElements(project, module, result);
    }
  }
}
