/*
 * Helpers for definition and implementation searches over Go types. createCandidatesProcessor
 * returns a processor that walks from a type through processTypeSpec and processInheritedTypes to
 * inheriting types, aliases and, for interfaces, the types whose method specs appear in the
 * method-spec inheritance index. Visited sets shared by all these calls stop the walk from
 * repeating itself. processMethodStructs and processMethodInterfaces find candidate types through
 * a name/arity fingerprint. searchInContentFirst splits a scope into project content and
 * everything else.
 */
package com.selradex.go;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.stubs.index.GoMethodFingerprintIndex;
import com.selradex.stubs.index.GoMethodSpecFingerprintIndex;
import com.selradex.stubs.index.GoMethodSpecInheritanceIndex;
import com.selradex.stubs.index.GoTypeAliasIndex;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGotoUtil {
  @NotNull
  public static DefinitionsScopedSearch.SearchParameters param(@NotNull PsiElement o) {
    return new DefinitionsScopedSearch.SearchParameters(o);
  }

  /**
   * Returns false as soon as the processor asks to stop, and that false passes back through
   * processTypeSpec to the first caller; otherwise it returns true.
   */
  private static boolean processInheritedTypes(@NotNull Project project,
                                               @NotNull Processor<GoTypeSpec> processor,
                                               @NotNull Condition<GoTypeSpec> condition,
                                               @NotNull GoTypeSpec typeSpec,
                                               @NotNull GlobalSearchScope scope,
                                               @NotNull Set<GoMethodSpec> visited,
                                               @NotNull Set<GoTypeSpec> visitedSpecs,
                                               @Nullable PsiElement context) {
    String name = typeSpec.getName();
    // An unnamed type ends only this branch, with true, so the surrounding walk continues.
    if (name == null) return true;

    for (GoTypeSpec spec : GoTypeSpecInheritanceIndex.find(typeSpec, scope, context)) {
      if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) return false;
    }

    // Aliases are gathered with both values of the boolean flag to GoTypeAliasIndex.find and are
    // walked like inheritors.
    List<GoTypeSpec> aliases = new ArrayList<>();
    aliases.addAll(GoTypeAliasIndex.find(typeSpec, false, scope, context));
    aliases.addAll(GoTypeAliasIndex.find(typeSpec, true, scope, context));
    for (GoTypeSpec spec : aliases) {
      if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) return false;
    }

    // Only interfaces go on to method-spec inheritors; for other types the walk ends after
    // inheritors and aliases.
    if (!GoTypeUtil.isInterface(typeSpec)) return true;
    for (GoMethodSpec methodSpec : GoMethodSpecInheritanceIndex.find(typeSpec, scope, context)) {
      // A method spec already followed from any branch sharing this set is skipped.
      if (!visited.add(methodSpec)) continue;
      // The owning type is reached through the enclosing GoSpecType, and a method spec without one
      // is skipped.
      GoSpecType union = PsiTreeUtil.getStubOrPsiParentOfType(methodSpec, GoSpecType.class);
      GoTypeSpec spec = union != null ? union.getTypeSpec() : null;
      if (spec != null) {
        if (!processTypeSpec(project, processor, condition, scope, visited, visitedSpecs, spec, context)) return false;
      }
    }
    return true;
  }

  /**
   * Visits one type: it marks the type, reports it if the condition holds, then recurses into its
   * inheritors. A type already in visitedSpecs returns true at once, which also ends cycles in the
   * walk.
   */
  private static boolean processTypeSpec(@NotNull Project project,
                                         @NotNull Processor<GoTypeSpec> processor,
                                         @NotNull Condition<GoTypeSpec> condition,
                                         @NotNull GlobalSearchScope scope,
                                         @NotNull Set<GoMethodSpec> visited,
                                         @NotNull Set<GoTypeSpec> visitedSpecs,
                                         @NotNull GoTypeSpec spec,
                                         @Nullable PsiElement context) {
    ProgressManager.checkCanceled();
    if (!visitedSpecs.add(spec)) return true;
    // A type that fails the condition is not reported but is still walked, so its own inheritors
    // can still match.
    if (condition.value(spec)) if (!processor.process(spec)) return false;
    if (!processInheritedTypes(project, processor, condition, spec, scope, visited, visitedSpecs, context)) return false;
    return true;
  }

  public static boolean processMethodStructs(@NotNull Project project,
                                             @NotNull GlobalSearchScope scope,
                                             @NotNull final Processor<? super GoTypeSpec> processor,
                                             @NotNull final Set<GoTypeSpec> visitedStructs,
                                             @NotNull GoNamedSignatureOwner method) {
    // Looks up method declarations under a name/arity key; for example, a method Read with arity 1
    // is looked up as "Read/1".
    return GoMethodFingerprintIndex
      .process(method.getName() + "/" + GoPsiImplUtil.getArity(method), project, scope, element -> {
        ProgressManager.checkCanceled();
        GoTypeSpec typeSpec = ((GoMethodDeclaration)element).resolveTypeSpec();
        // An unresolved receiver type or one already in visitedStructs yields true, so the index
        // walk goes on and only the processor can stop it.
        return typeSpec == null || !visitedStructs.add(typeSpec) || processor.process(typeSpec);
      }
      );
  }
  
  public static boolean processMethodInterfaces(@NotNull Project project,
                                                @NotNull GlobalSearchScope scope,
                                                @NotNull Processor<? super GoTypeSpec> processor,
                                                @NotNull Set<GoTypeSpec> visitedInterfaces,
                                                @NotNull GoNamedSignatureOwner method) {
    return GoMethodSpecFingerprintIndex
      .process(method.getName() + "/" + GoPsiImplUtil.getArity(method), project, scope, element -> {
        ProgressManager.checkCanceled();
        // The interface is the nearest enclosing GoTypeSpec of the method spec, and
        // visitedInterfaces keeps each one from being reported twice across calls sharing the set.
        GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(((GoMethodSpec)element), GoTypeSpec.class);
        return typeSpec == null || !visitedInterfaces.add(typeSpec) || processor.process(typeSpec);
      }
      );
  }
  
  /**
   * Returns the first of spec's methods that GoPsiUtil.isSameNamedMethod matches against method.
   * It returns null when spec, the method name or its signature is missing, or when nothing
   * matches.
   */
  @Contract(value = "_, null -> null")
  @Nullable 
  public static GoNamedSignatureOwner getSameNamedMethodOfTypeSpec(@NotNull GoNamedSignatureOwner method, @Nullable GoTypeSpec spec) {
    if (spec == null) {
      return null;
    }
    String name = method.getName();
    if (name == null) return null;
    GoSignature signature = method.getSignature();
    if (signature == null) return null;

    return ContainerUtil.find(spec.getAllMethods(), 
                           m -> GoPsiUtil.isSameNamedMethod(method, m, true, true, spec));
  }

  /**
   * Both visited sets are created once and captured, so calling the returned processor with
   * several starting types never reports the same type twice. typeSpec is passed as context to
   * every index lookup.
   */
  static Processor<GoTypeSpec> createCandidatesProcessor(@NotNull Project project,
                                                         @NotNull Processor<? super GoTypeSpec> processor,
                                                         @NotNull GoTypeSpec typeSpec,
                                                         @NotNull GlobalSearchScope scope,
                                                         @NotNull Condition<GoTypeSpec> condition) {
    Set<GoMethodSpec> visited = new ReferenceOpenHashSet<>();
    Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();
    // The starting type itself is never reported; matching it yields true, so the walk goes on
    // past it.
    Processor<GoTypeSpec> wrappedProcessor = t -> Comparing.equal(typeSpec, t) || processor.process(t);
    return spec -> processTypeSpec(project, wrappedProcessor, condition, scope, visited, visitedSpecs, spec, typeSpec);
  }

  /**
   * Narrows searchScope by the parameters' own scope only when the parameters implement
   * WithScopeRestriction and that scope is global. In every other case searchScope comes back
   * unchanged.
   */
  static GlobalSearchScope intersectIfNeeded(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                                             @NotNull GlobalSearchScope searchScope) {
    SearchScope parameterScope = parameter.getScope();
    return (parameter instanceof WithScopeRestriction) && (parameterScope instanceof GlobalSearchScope)
           ? searchScope.intersectWith((GlobalSearchScope)parameterScope)
           : searchScope;
  }
  
  @NotNull
  static String makeTooltipText(@NotNull String title, @NotNull String actionId) {
    // Only the first shortcut bound to the action is shown; with none, the "or press" part is left
    // out of the HTML.
    Shortcut shortcut = ArrayUtil.getFirstElement(ActionManager.getInstance().getAction(actionId).getShortcutSet().getShortcuts());
    //noinspection HardCodedStringLiteral
    return "<html>" + title + "<br>" +
           "<div style='margin-top: 5px'><font size='2'>Click " +
           (shortcut == null ? "" : " or press " + KeymapUtil.getShortcutText(shortcut)) +
           " to navigate</font></div></html>";
  }

  static void searchInContentFirst(@NotNull Project project,
                                   @NotNull GlobalSearchScope scope,
                                   @NotNull Processor<? super GlobalSearchScope> searcher) {
    // Search inside project content first, then outside of it
    GlobalSearchScope projectContentScope = ProjectScope.getContentScope(project);
    // A false from the content pass skips the outside pass entirely.
    if (!searcher.process(scope.intersectWith(projectContentScope))) return;
    // notScope gives the complement of project content, so the two passes cover disjoint parts of
    // the scope and no file is searched twice.
    searcher.process(scope.intersectWith(GlobalSearchScope.notScope(projectContentScope)));
  }
}
