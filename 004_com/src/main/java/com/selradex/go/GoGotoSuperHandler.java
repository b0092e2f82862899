/*
 * Provides Go "go to super" navigation as an editor action and as gutter markers. From the caret,
 * a mouse click or a marker, it finds the enclosing type spec or method declaration and opens a
 * popup fed by a definitions search. GoSuperSearch finds interface type specs that a type
 * implements, and GoSuperMethodSearch does the same for methods. GoSuperMarkerProvider runs those
 * searches with a find-first processor, so each one stops at its first hit and only decides
 * whether a marker appears. It also marks methods that have other same-named method declarations
 * among their receiver type's methods.
 */
package com.selradex.go;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.icons.AllIcons;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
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

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGotoSuperHandler implements LanguageCodeInsightActionHandler {
  public static final Icon GO_TO_SUPER_ICON = AllIcons.Gutter.ImplementingMethod;
  public static final Icon GO_TO_SHADOWED_ICON = AllIcons.Gutter.OverridingMethod;
  /**
   * One shared instance serves both the popup and hasSuperType, so both see the same results.
   */
  public static final GoSuperSearch SUPER_SEARCH = new GoSuperSearch();

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // findElementAt may give null; the null then flows through getParentOfType, so the action
    // simply does nothing.
    showPopup(editor, psiFile.findElementAt(editor.getCaretModel().getOffset()));
  }

  private static void showPopup(@Nullable Editor editor, @Nullable PsiElement at) {
    // A type spec is checked first and wins; if the caret is in neither a type spec nor a method
    // declaration, no popup is shown.
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(at, GoTypeSpec.class);
    if (typeSpec != null) {
      showPopup(null, editor, typeSpec);
      return;
    }
    GoMethodDeclaration method = PsiTreeUtil.getParentOfType(at, GoMethodDeclaration.class);
    if (method != null) {
      showPopup(null, editor, method);
    }
  }

  /**
   * me is null for keyboard use and editor is null for gutter clicks; the title lambda gets the
   * result count, and the final predicate accepts every result.
   */
  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoTypeSpec typeSpec) {
    String name = StringUtil.notNullize(typeSpec.getName());
    GoGotoPopup.showGotoPopup(typeSpec.getProject(),
                              me,
                              editor,
                              size -> GoBundle.message("go.navigation.go.to.super.popup.title", name, size),
                              GoBundle.message("go.navigation.go.to.super.find.usages.title", name),
                              GoDefaultRenderer.fromContext(typeSpec),
                              SUPER_SEARCH,
                              GoGotoUtil.param(typeSpec),
                              o -> true);
  }

  /**
   * Unlike the type popup, the last predicate here is true only for GoMethodSpec results, which
   * are interface method specs.
   */
  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoNamedSignatureOwner o) {
    String name = StringUtil.notNullize(o.getName());
    GoGotoPopup.showGotoPopup(o.getProject(),
                              me,
                              editor,
                              size -> GoBundle.message("go.navigation.go.to.super.method.popup.title", name, size),
                              GoBundle.message("go.navigation.go.to.super.method.find.usages.title.kind", name),
                              GoMethodRenderer.fromContext(o),
                              GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH,
                              GoGotoUtil.param(o),
                              method -> method instanceof GoMethodSpec);
  }

  @Override
  public boolean startInWriteAction() {
    // The handler only reads PSI and opens a popup, so it does not start in a write action.
    return false;
  }

  @Override
  public boolean isValidFor(Editor editor, @Nullable PsiFile file) {
    // Only files in the Go language enable the action.
    return file != null && file.getLanguage() == GoLanguage.INSTANCE;
  }

  public static final class GoSuperSearch extends QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> {

    private GoSuperSearch() {
      // Passing true makes QueryExecutorBase run processQuery inside a read action.
      super(true);
    }

    @Override
    public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameters, @NotNull Processor<? super GoTypeSpec> processor) {
      PsiElement element = parameters.getElement();
      // Other element kinds and invalidated PSI give no results rather than an error.
      if (!(element instanceof GoTypeSpec) || !element.isValid()) return;
      GoTypeSpec typeSpec = (GoTypeSpec)element;
      // Identity-based set shared by both passes below, so the same visited set is used when the
      // inherited methods are searched.
      Set<GoTypeSpec> visitedSpecs = new ReferenceOpenHashSet<>();

      Collection<? extends GoNamedSignatureOwner> ownMethods = typeSpec.getMethods();
      // Own methods are searched first; the remaining methods from getAllMethods follow in a
      // second pass, each pass with a scope computed from its own method set. A type with only
      // unexported own methods but an exported inherited method gets package scope first, then
      // project scope.
      processMethodOwners(parameters, processor, typeSpec, ownMethods, visitedSpecs);
      Collection<GoNamedSignatureOwner> methods = ContainerUtil.subtract(typeSpec.getAllMethods(), ownMethods);
      processMethodOwners(parameters, processor, typeSpec, methods, visitedSpecs);
    }

    /**
     * Convenience entry point that starts from an empty visited set for callers searching a single
     * method set.
     */
    static void processMethodOwners(@NotNull DefinitionsScopedSearch.SearchParameters parameters,
                                    @NotNull Processor<? super GoTypeSpec> processor,
                                    @NotNull GoTypeSpec typeSpec,
                                    @NotNull Collection<? extends GoNamedSignatureOwner> methods) {
      processMethodOwners(parameters, processor, typeSpec, methods, new ReferenceOpenHashSet<>());
    }

    private static void processMethodOwners(@NotNull DefinitionsScopedSearch.SearchParameters parameters,
                                            @NotNull Processor<? super GoTypeSpec> processor,
                                            @NotNull GoTypeSpec typeSpec,
                                            @NotNull Collection<? extends GoNamedSignatureOwner> methods,
                                            @NotNull Set<GoTypeSpec> visitedSpecs) {
      GlobalSearchScope initialScope = getSearchScope(methods, typeSpec);
      // The computed scope is narrowed by the scope carried in the search parameters when
      // GoGotoUtil decides that is needed.
      GlobalSearchScope searchScope = GoGotoUtil.intersectIfNeeded(parameters, initialScope);
      Project project = typeSpec.getProject();
      GoGotoUtil.searchInContentFirst(
        project,
        searchScope,
        scope -> {
          // A candidate spec counts only if its underlying type, resolved in the context of
          // typeSpec, is an interface that typeSpec's own type implements; the last argument to
          // isImplementsInterface is false.
          Processor<GoTypeSpec> delegate = GoGotoUtil.createCandidatesProcessor(project, processor, typeSpec, scope,
                                                                                spec -> {
                                                                                  GoType type = spec.getSpecType().getUnderlyingType(typeSpec);
                                                                                  return type instanceof GoInterfaceType &&
                                                                                         GoTypeUtil.isImplementsInterface(type, typeSpec.getSpecType(),
                                                                                                                          false, typeSpec);
                                                                                });
          // A false return means the processor asked to stop, and it is passed back to
          // searchInContentFirst.
          return processMethodInterfaces(project, methods, scope, delegate, visitedSpecs);
        });
    }

    @NotNull
    private static GlobalSearchScope getSearchScope(@NotNull Collection<? extends GoNamedSignatureOwner> methods,
                                                    @NotNull GoTypeSpec typeSpec) {
      // Interfaces outside the package cannot name unexported methods, so without an exported
      // method the package scope is enough. With one, the search widens to the GOPATH project
      // scope.
      boolean specHasExportedMethod = ContainerUtil.exists(methods, GoNamedElement::isPublic);
      GoFile file = typeSpec.getContainingFile();
      // The type's own file is always added to whichever scope is chosen.
      return (specHasExportedMethod ? GoUtil.goPathProjectScope(typeSpec) : GoPackageUtil.packageScope(file))
        .union(GlobalSearchScope.fileScope(file));
    }

    private static boolean processMethodInterfaces(@NotNull Project project,
                                                   @NotNull Collection<? extends GoNamedSignatureOwner> methods,
                                                   @NotNull GlobalSearchScope scope,
                                                   @NotNull Processor<? super GoTypeSpec> processor,
                                                   @NotNull Set<GoTypeSpec> visitedSpecs) {
      // Invalidated methods are dropped; negating the arity sorts in descending order, so a method
      // of arity 3 is tried before one of arity 1.
      JBIterable<GoNamedSignatureOwner> it = JBIterable.<GoNamedSignatureOwner>from(methods).filter(PsiElement::isValid)
        .sort(Comparator.comparing(m -> -GoPsiImplUtil.getArity(m)));
      for (GoNamedSignatureOwner m : it) {
        // Stops at the first method whose search is cut short, for example once a find-first
        // processor has its hit.
        if (!GoGotoUtil.processMethodInterfaces(project, scope, processor, visitedSpecs, m)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Shadowed-method markers come from the fast getLineMarkerInfo pass; super-type and super-method
   * markers, which need index searches, come from collectSlowLineMarkers.
   */
  public static final class GoSuperMarkerProvider extends LineMarkerProviderDescriptor {
    @Override
    public LineMarkerInfo<PsiElement> getLineMarkerInfo(@NotNull PsiElement element) {
      // Markers are attached to the identifier leaf so each declaration gets exactly one anchor.
      if (element instanceof LeafPsiElement && ((LeafPsiElement)element).getElementType() == GoTypes.IDENTIFIER) {
        GoMethodDeclaration method = ObjectUtils.tryCast(element.getParent(), GoMethodDeclaration.class);
        // The receiver's type spec; null when the receiver cannot be resolved, in which case no
        // marker is made.
        GoTypeSpec spec = ObjectUtils.doIfNotNull(method, m -> m.resolveTypeSpec());
        if (method != null && spec != null && hasShadowedMethod(method, spec)) {
          return createInfo(element, GoSuperMarkerProvider::showShadowedPopup, GoBundle.message("go.navigation.go.to.shadowed.method"),
                            GO_TO_SHADOWED_ICON);
        }
      }
      return null;
    }

    private static boolean hasShadowedMethod(@NotNull GoMethodDeclaration method, @NotNull GoTypeSpec spec) {
      // A single shadowed method is enough to show the marker, so the stream is not fully
      // collected.
      return getShadowedMethodStream(method, spec).findAny().isPresent();
    }

    private static void showShadowedPopup(@Nullable MouseEvent e, @NotNull PsiElement identifier) {
      // Without a mouse event there is no popup position, so the handler does nothing.
      if (e == null) return;
      GoMethodDeclaration method = ObjectUtils.tryCast(identifier.getParent(), GoMethodDeclaration.class);
      if (method == null) return;
      GoTypeSpec spec = method.resolveTypeSpec();
      if (spec == null) return;
      String name = method.getName();
      // The list is recomputed at click time because the PSI may have changed since the marker was
      // created.
      List<GoMethodDeclaration> shadowedMethods = getShadowedMethodStream(method, spec).toList();
      GoGotoPopup.showGotoPopup(
        identifier.getProject(), e,
        GoBundle.message("go.navigation.go.to.shadowed.method.popup.title", name, shadowedMethods.size()),
        GoBundle.message("go.navigation.shadowed.method.usages.title", name),
        GoMethodRenderer.fromContext(method),
        shadowedMethods
      );
    }

    @NotNull
    private static StreamEx<GoMethodDeclaration> getShadowedMethodStream(@NotNull GoMethodDeclaration method, @NotNull GoTypeSpec spec) {
      // Candidates are every entry of the receiver type's getAllMethods except this method itself,
      // limited to method declarations with the same name as judged by isSameNamedMethod.
      return StreamEx.of(spec.getAllMethods())
        .without(method)
        .select(GoMethodDeclaration.class)
        .filter(shadowed -> GoPsiUtil.isSameNamedMethod(method, shadowed, true));
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<? extends PsiElement> elements, @NotNull Collection<? super LineMarkerInfo<?>> result) {
      for (PsiElement e : elements) {
        // The loop may cover many elements and runs searches, so it honours cancellation before
        // each one.
        ProgressManager.checkCanceled();
        if (!(e instanceof LeafPsiElement) || ((LeafPsiElement)e).getElementType() != GoTypes.IDENTIFIER) continue;
        PsiElement p = e.getParent();
        // A type marker needs the chain identifier, then GoSpecType, then GoTypeSpec.
        if (p instanceof GoSpecType) {
          PsiElement pp = p.getParent();
          if (pp instanceof GoTypeSpec && hasSuperType((GoTypeSpec)pp)) {
            result.add(createInfo(e, GoSuperMarkerProvider::showSuperTypePopup, GoBundle.message("go.navigation.go.to.super"),
                                  GO_TO_SUPER_ICON));
          }
        }
        // Checked separately, not as an else branch, so both the type check and the method check
        // run for every identifier.
        if (p instanceof GoMethodDeclaration && hasSuperMethod((GoMethodDeclaration)p)) {
          result.add(createInfo(e, GoSuperMarkerProvider::showSuperMethodPopup, GoBundle.message("go.navigation.go.to.super.method"),
                                GO_TO_SUPER_ICON));
        }
      }
    }

    private static void showSuperTypePopup(@Nullable MouseEvent e, @NotNull PsiElement identifier) {
      PsiElement parent = identifier.getParent();
      if (parent == null) return;
      // The type spec is the identifier's grandparent, matching the chain checked in
      // collectSlowLineMarkers.
      GoTypeSpec spec = ObjectUtils.tryCast(parent.getParent(), GoTypeSpec.class);
      if (spec == null) return;
      showPopup(e, null, spec);
    }

    private static void showSuperMethodPopup(@Nullable MouseEvent e, @NotNull PsiElement identifier) {
      GoMethodDeclaration method = ObjectUtils.tryCast(identifier.getParent(), GoMethodDeclaration.class);
      if (method == null) return;
      showPopup(e, null, method);
    }

    private static boolean hasSuperType(@NotNull GoTypeSpec spec) {
      CommonProcessors.FindFirstProcessor<GoTypeSpec> processor = new CommonProcessors.FindFirstProcessor<>();
      // The search runs synchronously; FindFirstProcessor returns false after its first element,
      // which stops the search early.
      SUPER_SEARCH.processQuery(GoGotoUtil.param(spec), processor);
      return processor.isFound();
    }

    /**
     * Public so it can be called from outside this provider.
     */
    public static boolean hasSuperMethod(@NotNull GoNamedSignatureOwner method) {
      CommonProcessors.FindFirstProcessor<GoNamedSignatureOwner> processor = new CommonProcessors.FindFirstProcessor<>();
      GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.processQuery(GoGotoUtil.param(method), processor);
      return processor.isFound();
    }

    @Nullable
    @Override
    public String getName() {
      return GoBundle.message("go.navigation.go.to.super");
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return GO_TO_SUPER_ICON;
    }

    private static <T extends PsiElement>
    LineMarkerInfo<T> createInfo(@NotNull T e,
                                 @NotNull GutterIconNavigationHandler<T> lineHandler,
                                 @Nls(capitalization = Nls.Capitalization.Title) @NotNull String text,
                                 @NotNull Icon icon) {
      // The same action id string is given to the tooltip text and to the navigate action, keeping
      // the two tied to one action.
      String tooltip = GoGotoUtil.makeTooltipText(text, "GotoSuperMethod");
      // The tooltip is built once and returned by both the tooltip function and the
      // accessible-name supplier.
      LineMarkerInfo<T> info = new LineMarkerInfo<>(e, e.getTextRange(), icon,
                                                    $ -> tooltip, lineHandler,
                                                    GutterIconRenderer.Alignment.RIGHT, () -> tooltip);
      // Attaches a navigate action with the marker's text to the line marker info.
      return NavigateAction.setNavigateAction(info, text, "GotoSuperMethod");
    }
  }
}
