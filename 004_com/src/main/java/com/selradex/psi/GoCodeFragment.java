/*
 * A standalone Go file built from a snippet of text that is parsed as either one expression or one
 * type, tied to an optional context element from a real file. Each fragment lives in its own
 * in-memory virtual file whose view provider is forced to cache this very PSI. When imports are
 * supported, a separate scratch Go file holding only a package clause carries them, and the import
 * list is read from it. Clones get a fresh non-physical view provider and their own copy of that
 * scratch file. Changing the expected type clears caches and restarts highlighting.
 */
package com.selradex.psi;

import com.selradex.GoFileType;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.impl.file.impl.FileManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.MultiMap;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoCodeFragment extends GoFile implements PsiCodeFragment {
  /**
   * Null except on clones; while null, the view provider created by the superclass constructor is
   * used.
   */
  private FileViewProvider myViewProvider;
  private boolean myPhysical;
  private final PsiElement myContext;
  /**
   * Scratch file whose import list stands in for this fragment's imports; null unless imports are
   * supported.
   */
  private GoFile myFileWithPseudoImports;
  private final boolean mySupportsImports;
  private GoType myExpectedType;
  private boolean myIgnoreVisibilityRules;

  private GoCodeFragment(@NotNull Project project,
                         @NotNull CharSequence text,
                         boolean isPhysical,
                         @Nullable PsiElement context,
                         boolean supportsImports,
                         @NotNull IElementType contentElementType) {
    // The text is wrapped in a LightVirtualFile named "fragment.go", so no file on disk backs the
    // fragment.
    super(PsiManagerEx.getInstanceEx(project).getFileManager()
            .createFileViewProvider(new LightVirtualFile("fragment.go", GoFileType.INSTANCE, text), isPhysical));

    ((SingleRootFileViewProvider)getViewProvider()).forceCachedPsi(this);
    // The content element type decides whether the fragment text is parsed as an expression or as
    // a type.
    init(TokenType.CODE_FRAGMENT, contentElementType);

    myPhysical = isPhysical;
    myContext = context;
    mySupportsImports = supportsImports;
    // "package a" gives the scratch file a valid package clause, after which import specs can sit.
    myFileWithPseudoImports = mySupportsImports ? GoElementFactory.createFileFromText(project, "package a") : null;
  }

  @Contract("_, _, _, _, _ -> new")
  @NotNull
  public static GoCodeFragment createExpression(@NotNull Project project,
                                                @NotNull CharSequence text,
                                                boolean isPhysical,
                                                @Nullable PsiElement context,
                                                boolean supportsImports) {
    // Each call returns a new fragment whose content is parsed as a single expression.
    return new GoCodeFragment(project, text, isPhysical, context, supportsImports, GoCodeFragmentElementType.EXPRESSION);
  }

  @Contract("_, _, _, _, _ -> new")
  @NotNull
  public static GoCodeFragment createType(@NotNull Project project,
                                          @NotNull CharSequence text,
                                          boolean isPhysical,
                                          @Nullable PsiElement context,
                                          boolean supportsImports) {
    // Same as createExpression, but the content is parsed as a single type.
    return new GoCodeFragment(project, text, isPhysical, context, supportsImports, GoCodeFragmentElementType.TYPE);
  }

  @Override
  protected GoCodeFragment clone() {
    // The tree is cloned first, then given its own non-physical view provider that caches the
    // clone, as the constructor does for the original.
    GoCodeFragment clone = (GoCodeFragment)cloneImpl((FileElement)calcTreeElement().clone());
    PsiManagerEx manager = (PsiManagerEx)getManager();
    FileManager fileManager = manager.getFileManager();
    SingleRootFileViewProvider cloneViewProvider = (SingleRootFileViewProvider)fileManager.createFileViewProvider(new LightVirtualFile(getName(), getLanguage(),
                                                                                                                                      getText()), false);
    cloneViewProvider.forceCachedPsi(clone);
    clone.myViewProvider = cloneViewProvider;
    clone.myPhysical = false;
    // The scratch import file is recreated from its text rather than shared, so the clone and the
    // original each keep separate imports.
    clone.myFileWithPseudoImports = mySupportsImports ? GoElementFactory.createFileFromText(getProject(), myFileWithPseudoImports.getText()) : null;
    // Makes getOriginalFile on the clone return this fragment.
    clone.myOriginalFile = this;
    clone.myIgnoreVisibilityRules = myIgnoreVisibilityRules;
    return clone;
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    FileViewProvider provider = myViewProvider != null ? myViewProvider : super.getViewProvider();
    return provider;
  }

  @Override
  public boolean isPhysical() {
    return myPhysical;
  }

  @Override
  @Nullable
  public PsiElement getContext() {
    // Returns null once the context element is no longer valid, so callers never see a stale host
    // element.
    return myContext != null && myContext.isValid() ? myContext : null;
  }

  @Nullable
  public GoFile getContextFile() {
    // Also null when the context's containing file is not a GoFile.
    return myContext != null && myContext.isValid() ? ObjectUtils.tryCast(myContext.getContainingFile(), GoFile.class) : null;
  }

  @Override
  public void forceResolveScope(GlobalSearchScope scope) {
  }

  @Override
  public GlobalSearchScope getForcedResolveScope() {
    return getResolveScope();
  }

  public boolean supportsImports() {
    return mySupportsImports;
  }

  @Override
  @Nullable
  public GoImportList getImportList() {
    // The import list is looked up in the scratch file, not in the fragment's own tree.
    return PsiTreeUtil.findChildOfType(myFileWithPseudoImports, GoImportList.class);
  }

  @NotNull
  @Override
  public List<GoImportSpec> getImports() {
    List<GoImportSpec> list = calcImports();
    return list;
  }

  @NotNull
  @Override
  public Map<String, GoImportSpec> getImportedPackagesMap() {
    // Both the packages map and the import map are derived from the list returned by getImports.
    Map<String, GoImportSpec> map = calcImportedPackagesMap(getImports());
    return map;
  }

  @NotNull
  @Override
  public MultiMap<String, GoImportSpec> getImportMap() {
    // calcImportMap yields a pair; only its first component is exposed here.
    MultiMap<String, GoImportSpec> first = calcImportMap(getImports()).first;
    return first;
  }

  @Nullable
  public GoExpression getExpression() {
    // Only a direct child counts, so this is null when the fragment has no expression at the top,
    // such as a type fragment.
    return PsiTreeUtil.getChildOfType(this, GoExpression.class);
  }

  @Nullable
  public GoType getType() {
    return PsiTreeUtil.getChildOfType(this, GoType.class);
  }

  @Nullable
  public GoType getExpectedType() {
    return myExpectedType;
  }

  public boolean isIgnoreVisibilityRules() {
    return myIgnoreVisibilityRules;
  }

  public void setIgnoreVisibilityRules(boolean ignoreVisibilityRules) {
    myIgnoreVisibilityRules = ignoreVisibilityRules;
  }

  /**
   * Only a change of reference clears cached results and restarts analysis of this fragment so
   * highlighting reflects the new type; setting the same instance again does nothing.
   */
  public void setExpectedType(@Nullable GoType expectedType) {
    GoType oldExpectedType = myExpectedType;
    myExpectedType = expectedType;
    if (oldExpectedType != expectedType) {
      clearCaches();
      DaemonCodeAnalyzer.getInstance(getProject()).restart(this, this);
    }
  }
}
