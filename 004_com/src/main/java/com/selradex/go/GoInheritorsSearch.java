/*
 * Finds the Go types that implement an interface and draws gutter markers on interface types, on
 * interface methods and on method declarations that have shadowing methods. The query executor
 * reads the interface behind a type spec and searches twice: first with the methods the interface
 * declares itself, then with the methods it only inherits. For each method it looks for structs
 * and interfaces that own a method of that name and keeps only those that satisfy the whole
 * interface. The marker provider runs the same searches with a find-first processor, only to learn
 * whether any result exists. Each marker's click handler runs the search again and shows the
 * results in a popup.
 */
package com.selradex.go;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.go.GoGotoPopup.showGotoPopup;
import static com.selradex.go.GoGotoUtil.createCandidatesProcessor;
import static com.selradex.go.GoGotoUtil.makeTooltipText;
import static com.selradex.go.GoGotoUtil.param;
import static com.selradex.go.GoGotoUtil.processMethodInterfaces;
import static com.selradex.go.GoGotoUtil.processMethodStructs;
import static com.selradex.go.GoGotoUtil.searchInContentFirst;
import static com.selradex.psi.impl.GoPsiImplUtil.getArity;
import static com.selradex.psi.impl.GoTypeUtil.isImplementsInterface;
import static com.selradex.sdk.GoPackageUtil.packageScope;

/**
 * Answers deep definition searches on an interface type spec by reporting every type spec that
 * satisfies it.
 */
public final class GoInheritorsSearch extends QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> {
  /**
   * Shared instance used by the marker provider, both to test for implementers and to fill the
   * navigation popup.
   */
  public static final GoInheritorsSearch INHERITORS_SEARCH = new GoInheritorsSearch();
  public static final Icon IMPLEMENTED_ICON = AllIcons.Gutter.ImplementedMethod;
  public static final Icon GO_TO_SHADOWING_ICON = AllIcons.Gutter.OverridenMethod;
  public static final GoMethodInheritorsSearch METHOD_INHERITORS_SEARCH = new GoMethodInheritorsSearch();

  public GoInheritorsSearch() {
    // Passing true makes QueryExecutorBase run processQuery inside a read action, which the PSI
    // access below needs.
    super(true);
  }

  @Override
  public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameter, @NotNull Processor<? super GoTypeSpec> processor) {
    // Shallow searches get no results here; only deep definition searches are answered.
    if (!parameter.isCheckDeep()) return;

    PsiElement o = parameter.getElement();
    if (o instanceof GoTypeSpec) {
      GoInterfaceType interfaceType = getInterfaceType((GoTypeSpec)o);
      // Type specs whose underlying type is not an interface, such as structs, have no
      // implementers to report.
      if (interfaceType == null) return;

      // One visited set is passed to both passes, so whatever the helpers record during the first
      // pass is still there in the second.
      Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();
      List<GoMethodSpec> ownMethods = interfaceType.getMethods();
      processTypeSpec(parameter, processor, (GoTypeSpec)o, interfaceType, ownMethods, true, visitedSpecs);
      // Inherited methods are all methods minus the declared ones. For an interface that declares
      // Close and embeds a reader with Read, the first pass searches by Close and this pass
      // searches by Read.
      Collection<GoMethodSpec> methods = ContainerUtil.subtract(interfaceType.getAllMethods(), ownMethods);
      processTypeSpec(parameter, processor, (GoTypeSpec)o, interfaceType, methods, true, visitedSpecs);
    }
  }

  @Nullable
  static GoInterfaceType getInterfaceType(@NotNull GoTypeSpec typeSpec) {
    // The contextless underlying type also resolves named chains, so a spec like `type A B`, where
    // B is an interface, still yields an interface here. It returns null for any other kind of
    // type.
    return ObjectUtils.tryCast(typeSpec.getSpecType().getContextlessUnderlyingType(), GoInterfaceType.class);
  }

  /**
   * Entry point for callers outside this class; each call starts with a fresh visited set.
   */
  static void processTypeSpec(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                              @NotNull Processor<? super GoTypeSpec> processor,
                              @NotNull GoTypeSpec typeSpec,
                              @NotNull GoInterfaceType interfaceType,
                              @NotNull Collection<GoMethodSpec> methods, boolean canBeImplementedOutsidePackage) {
    processTypeSpec(parameter, processor, typeSpec, interfaceType, methods, canBeImplementedOutsidePackage, new ReferenceOpenHashSet<>());
  }

  private static void processTypeSpec(@NotNull DefinitionsScopedSearch.SearchParameters parameter,
                                      @NotNull Processor<? super GoTypeSpec> processor,
                                      @NotNull GoTypeSpec typeSpec,
                                      @NotNull GoInterfaceType interfaceType,
                                      @NotNull Collection<GoMethodSpec> methods,
                                      boolean canBeImplementedOutsidePackage,
                                      @NotNull Set<GoTypeSpec> visitedSpecs) {
    // The scope that follows from the package rules is narrowed further by whatever scope the
    // search parameters carry.
    GlobalSearchScope searchScope = GoGotoUtil.intersectIfNeeded(parameter, getSearchScope(typeSpec, canBeImplementedOutsidePackage));
    Project project = typeSpec.getProject();
    // A candidate counts only if its type really implements the interface; finding a method with a
    // matching name is not enough.
    // A type implements the interface through its pointer too, so the check is not strict.
    Condition<GoTypeSpec> condition = spec -> isImplementsInterface(interfaceType, spec.getSpecType(), false, typeSpec);
    // Candidates are collected per scope through a processor that applies the implementation
    // condition before anything reaches the caller's processor.
    searchInContentFirst(project, searchScope,
                         scope -> processMethodOwners(project, methods, scope,
                                                      createCandidatesProcessor(project, processor, typeSpec, scope, condition),
                                                      visitedSpecs));
  }

  private static boolean processMethodOwners(@NotNull Project project,
                                             @NotNull Collection<GoMethodSpec> methods,
                                             @NotNull GlobalSearchScope scope,
                                             @NotNull Processor<? super GoTypeSpec> processor,
                                             @NotNull Set<GoTypeSpec> visitedSpecs) {
    // Invalid PSI elements are dropped. The remaining methods are ordered by descending arity
    // through the negated key, so a method with three parameters is searched before one with none.
    for (GoNamedSignatureOwner method : JBIterable.from(methods).filter(element -> element.isValid())
                                                  .sort(Comparator.comparing(o -> -getArity(o)))) {
      // A false result from either helper means the processor asked to stop. The false is returned
      // straight away so that no further method is scanned.
      if (!processMethodStructs(project, scope, processor, visitedSpecs, method)) return false;
      if (!processMethodInterfaces(project, scope, processor, visitedSpecs, method)) return false;
    }
    return true;
  }

  @NotNull
  private static GlobalSearchScope getSearchScope(@NotNull GoTypeSpec o, boolean canBeImplementedOutsidePackage) {
    GoFile file = o.getContainingFile();
    // Exported interfaces may be implemented anywhere in the GOPATH and project scope; otherwise
    // the search stays within the declaring package.
    GlobalSearchScope scope = canBeImplementedOutsidePackage ? GoUtil.goPathProjectScope(o) : packageScope(file);
    // The declaring file is always added, so implementers in that file are found even when the
    // file lies outside the package or project scope.
    return scope.union(GlobalSearchScope.fileScope(file));
  }

  /**
   * Places implementation and shadowing markers in the gutter, anchored on identifier leaves.
   */
  public static final class GoInheritorMarkerProvider extends LineMarkerProviderDescriptor {
    @Nullable
    @Override
    public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
      // No fast markers are produced, since every marker needs a search; all of them come from
      // collectSlowLineMarkers.
      return null;
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
      // allSpecs holds the type specs already checked, and specsWithImplementations holds those
      // that had at least one implementer. Both live only for this call and let method markers
      // reuse a type's answer.
      Set<GoTypeSpec> allSpecs = new ReferenceOpenHashSet<>();
      Set<GoTypeSpec> specsWithImplementations = new ReferenceOpenHashSet<>();
      for (PsiElement o : elements) {
        ProgressManager.checkCanceled();

        // Only IDENTIFIER leaves anchor markers, so each name gets at most one marker of each
        // kind.
        if (o instanceof LeafPsiElement && ((LeafPsiElement)o).getElementType() == GoTypes.IDENTIFIER) {
          PsiElement parent = o.getParent();
          // An identifier under a GoSpecType under a GoTypeSpec is the type's name. For
          // non-interface types the search returns at once, so no marker appears.
          if (parent instanceof GoSpecType) {
            PsiElement grand = parent.getParent();
            if (grand instanceof GoTypeSpec) {
              GoTypeSpec spec = (GoTypeSpec)grand;
              allSpecs.add(spec);
              if (hasImplementations(spec)) {
                specsWithImplementations.add(spec);
                result.add(createTypeSpecInfo(o, spec));
              }
            }
          }

          if (parent instanceof GoMethodSpec) {
            GoMethodSpec method = (GoMethodSpec)parent;
            // Method specs that carry a type reference are skipped, so only named interface
            // methods are given markers.
            if (method.getTypeReferenceExpression() != null) continue;
            GoTypeSpec spec = PsiTreeUtil.getParentOfType(method, GoTypeSpec.class);
            if (spec == null) continue;

            // The type's search runs only if this type spec has not been checked yet in this call.
            if (!allSpecs.contains(spec)) { // 1 call per type spec
              allSpecs.add(spec);
              if (hasImplementations(spec)) {
                specsWithImplementations.add(spec);
              }
            }

            // An interface method is marked only when its enclosing type has an implementer,
            // reusing the answer stored for that type.
            if (specsWithImplementations.contains(spec)) {
              result.add(createMethodInfo(o, method));
            }
          }
          else if (parent instanceof GoMethodDeclaration) {
            // A concrete method declaration is marked when the shadowing search finds at least one
            // method for it.
            GoMethodDeclaration method = (GoMethodDeclaration)parent;
            if (hasShadowingMethods(method)) {
              result.add(createShadowingMethodInfo(o, method));
            }
          }
        }
      }
    }

    @NotNull
    private static <T extends PsiElement> GutterIconNavigationHandler<PsiElement> getHandler(@NotNull Function<PsiElement, T> elementExtractor,
                                                                                             @NotNull QueryExecutorBase<T, DefinitionsScopedSearch.SearchParameters> search,
                                                                                             @NotNull Function<Integer, @Nls String> createTitle,
                                                                                             @Nls(capitalization = Nls.Capitalization.Title)
                                                                                             @NotNull String targetKind,
                                                                                             @NotNull GoPopupItemPresentationProvider renderer) {
      // The target is resolved from the clicked identifier at click time, so the handler works on
      // the current PSI. It does nothing if the tree no longer has the expected shape. The popup
      // keeps every item.
      return (e, identifier) -> {
        T element = elementExtractor.apply(identifier);
        if (element == null) return;
        showGotoPopup(element.getProject(), e, null, createTitle, targetKind, renderer, search, param(element), item -> true);
      };
    }

    private static LineMarkerInfo<PsiElement> createTypeSpecInfo(@NotNull PsiElement anchor, @NotNull GoTypeSpec spec) {
      // A missing name becomes an empty string, so the message parameters are never null.
      String name = StringUtil.notNullize(spec.getName());
      return createInfo(anchor,
                        getHandler(identifier -> {
                          // Walks identifier, then GoSpecType, then GoTypeSpec, the same path
                          // collectSlowLineMarkers used to place this marker.
                          PsiElement parent = ObjectUtils.doIfNotNull(identifier.getParent(), e -> e.getParent());
                          return ObjectUtils.tryCast(parent, GoTypeSpec.class);
                        }, INHERITORS_SEARCH,
                                   size -> GoBundle.message("go.navigation.go.to.type.implementation.popup.title", name, size),
                                   GoBundle.message("go.navigation.go.to.implementation.find.usages.title", name),
                          GoDefaultRenderer.fromContext(anchor)),
                        GoBundle.message("go.navigation.go.to.implementation"), IMPLEMENTED_ICON);
    }

    private static LineMarkerInfo<PsiElement> createMethodInfo(@NotNull PsiElement anchor, @NotNull GoMethodSpec method) {
      String name = StringUtil.notNullize(method.getName());
      return createInfo(anchor,
                        getHandler(identifier -> ObjectUtils.tryCast(identifier.getParent(), GoMethodSpec.class), METHOD_INHERITORS_SEARCH,
                                   size -> GoBundle.message("go.navigation.go.to.method.implementation.popup.title", name, size),
                                   GoBundle.message("go.navigation.go.to.implementation.find.usages.title", name),
                          GoMethodRenderer.fromContext(anchor)),
                        GoBundle.message("go.navigation.go.to.implementation"), IMPLEMENTED_ICON);
    }

    private static LineMarkerInfo<PsiElement> createShadowingMethodInfo(@NotNull PsiElement anchor, @NotNull GoMethodDeclaration method) {
      String name = StringUtil.notNullize(method.getName());
      return createInfo(anchor,
                        getHandler(identifier -> ObjectUtils.tryCast(identifier.getParent(), GoMethodDeclaration.class),
                                   GoShadowingMethodsSearch.SHADOWING_METHODS_SEARCH,
                                   size -> GoBundle.message("go.navigation.go.to.shadowing.method.popup.title", name, size),
                                   GoBundle.message("go.navigation.go.to.shadowing.method.find.usages.title", name),
                          GoMethodRenderer.fromContext(anchor)),
                        GoBundle.message("go.navigation.go.to.shadowing.method"), GO_TO_SHADOWING_ICON);
    }

    @Nullable
    @Override
    public String getName() {
      return GoBundle.message("go.navigation.go.to.implementation");
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return IMPLEMENTED_ICON;
    }

    private static <T extends PsiElement> LineMarkerInfo<T> createInfo(@NotNull T o,
                                                                       @NotNull GutterIconNavigationHandler<T> handler,
                                                                       @Nls(capitalization = Nls.Capitalization.Title)
                                                                       @NotNull String text,
                                                                       @NotNull Icon icon) {
      // The tooltip text also shows the shortcut bound to Go to Implementation. Both tooltip
      // providers below return this same string.
      String tooltip = makeTooltipText(text, IdeActions.ACTION_GOTO_IMPLEMENTATION);
      LineMarkerInfo<T> info = new LineMarkerInfo<>(o,
                                                    o.getTextRange(),
                                                    icon,
                                                    element -> tooltip,
                                                    handler,
                                                    GutterIconRenderer.Alignment.RIGHT,
                                                    () -> tooltip);
      // Registers the marker with Go to Implementation, so that action started from the editor
      // also reaches this navigation.
      return NavigateAction.setNavigateAction(info, text, IdeActions.ACTION_GOTO_IMPLEMENTATION);
    }

    private static boolean hasImplementations(@NotNull GoTypeSpec o) {
      return hasImplementations(o, INHERITORS_SEARCH);
    }

    private static boolean hasShadowingMethods(@NotNull GoMethodDeclaration method) {
      return hasImplementations(method, GoShadowingMethodsSearch.SHADOWING_METHODS_SEARCH);
    }

    private static <T extends PsiElement> boolean hasImplementations(@NotNull T element,
                                                                     @NotNull QueryExecutorBase<T, DefinitionsScopedSearch.SearchParameters> search) {
      // FindFirstProcessor stops the search at the first result, so this check costs at most one
      // hit, not a full enumeration.
      CommonProcessors.FindProcessor<T> processor = new CommonProcessors.FindFirstProcessor<>();
      // processQuery is called directly, outside the query framework. Its read action and the
      // search parameters therefore come only from the caller and from param.
      search.processQuery(param(element), processor);
      return processor.isFound();
    }
  }
}
