/*
 * Implements the live-template macro "localName(importPath, name)", which turns a package path and
 * a member name into the text that refers to that member from the current Go file. calculateResult
 * reads both arguments, then checks whether the file already imports the path under a usable name,
 * or is itself that package; if so it returns fixed text at once. Otherwise it returns an
 * AddImportResult, which picks a free alias and inserts the import when the template recalculates.
 * It also registers a listener that optimizes imports before the template finishes. The flag
 * stored in the template state's properties makes sure a template session gets one such listener.
 */
package com.selradex.editor.template;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.RecalculatableResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInsight.template.macro.MacroBase;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLocalNameMacro extends MacroBase {
  /**
   * Key in the template state's properties that marks a session whose optimize-imports listener is
   * already registered.
   */
  private static final String LISTENER_ADDED = "GoLocalNameMacroOptimizeImportsListenerAdded";

  public GoLocalNameMacro() {
    // Macro name used in template expressions, plus the usage string shown to users.
    super("localName", "localName(importPath, name)");
  }

  @Override
  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof GoLiveTemplateContextType;
  }

  @Nullable
  @Override
  protected Result calculateResult(@NotNull Expression[] params, ExpressionContext context, boolean quick) {
    PsiElement element = context.getPsiElementAtStartOffset();
    if (element == null) return null;
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) return null;
    String importPath = getImportPath(params, context);
    String name = getName(params, context);
    // A missing, null or empty argument in either position makes the macro yield null.
    if (!StringUtil.isEmpty(importPath) && !StringUtil.isEmpty(name)) {
      // The file's own import path depends on whether vendoring is on, so the comparison below
      // sees the same form of path as the file's imports.
      String currentFileImportPath = file.getImportPath(GoVendoringUtil.isVendoringEnabled(file));
      GoImportSpec existingSpec = namingImport(file, importPath);
      // The else branch also covers the file's own package, where existingSpec is null.
      boolean notImported = existingSpec == null && !importPath.equals(currentFileImportPath);
      if (notImported) {
        registerOptimizeImportsListener(context, file);
        return new AddImportResult(file, importPath, name);
      }
      else {
        String qualifier = ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(existingSpec));
        return new TextResult(StringUtil.isEmpty(qualifier) ? name : qualifier + "." + name);
      }
    }
    return null;
  }

  // Adds at most one listener per template state, optimizing imports once the template finishes
  private static void registerOptimizeImportsListener(ExpressionContext context, @NotNull PsiFile file) {
    Editor editor = context.getEditor();
    TemplateState state = editor != null ? TemplateManagerImpl.getTemplateState(editor) : null;
    // putIfAbsent returns null the first time, so the listener is added; later calls get TRUE back
    // and skip it.
    if (state != null && state.getProperties().putIfAbsent(LISTENER_ADDED, true) != Boolean.TRUE) {
      state.addTemplateStateListener(new TemplateEditingAdapter() {
        @Override
        public void beforeTemplateFinished(@NotNull TemplateState state, Template template) {
          // Optimizing runs as a write action that undo ignores, so undoing does not step back
          // through the import cleanup separately.
          CommandProcessor.getInstance().runUndoTransparentAction(() -> ApplicationManager.getApplication().runWriteAction(
            new GoImportOptimizer().processFile(file)));
        }
      });
    }
  }

  /** The file's import of the path under a name or a dot; a blank import ("_") brings in no name to use. */
  private static @Nullable GoImportSpec namingImport(@NotNull GoFile file, @NotNull String importPath) {
    GoImportSpec spec = file.getImportedPackagesMap().get(importPath);
    return spec != null && !spec.isForSideEffects() ? spec : null;
  }

  @NotNull
  private static String getPackageName(@NotNull String importPath, @NotNull Project project, @NotNull PsiElement element) {
    ResolveState resolveState = GoPsiImplUtil.createContextOnElement(element);
    Collection<GoPackage> packages = GoPackageUtil.findByImportPath(importPath, project, GoUtil.module(element), resolveState);
    // Uses the first qualifier found for the path, and throws if none can be found.
    return Objects.requireNonNull(ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(packages, importPath)));
  }

  @Nullable
  private static String getImportPath(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    return getResult(context, getNth(params, 0));
  }

  @Nullable
  private static String getName(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    return getResult(context, getNth(params, 1));
  }

  @Nullable
  private static String getResult(@NotNull ExpressionContext context, @Nullable Expression expression) {
    if (expression == null) return null;
    return getTextResult(new Expression[]{expression}, context);
  }

  @Nullable
  private static <T> T getNth(@NotNull T[] params, int n) {
    // An index outside the array gives null rather than an exception, so a macro call with fewer
    // than two arguments simply yields no result.
    return n >= 0 && n < params.length ? params[n] : null;
  }

  /**
   * Result for a package the file does not yet import. It computes its text once, on first use,
   * and adds the import later in handleRecalc.
   */
  private static final class AddImportResult implements RecalculatableResult {
    private final GoFile myFile;
    private final String myImportPath;
    private final String myName;

    private String myText;
    // null: no import needed; empty: import without alias; otherwise the alias to import with
    private String myImportAlias;

    private AddImportResult(@NotNull GoFile file, @NotNull String importPath, @NotNull String name) {
      myFile = file;
      myImportPath = importPath;
      myName = name;
    }

    @Override
    public boolean equalsToText(String text, PsiElement context) {
      // Comparing through toString forces the lazy computation, so the text matches what will be
      // inserted.
      return text.equals(toString());
    }

    @Override
    public String toString() {
      computeIfNeeded();
      return myText;
    }

    @Override
    public void handleRecalc(PsiFile psiFile, Document document, int segmentStart, int segmentEnd) {
      computeIfNeeded();
      GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
      // The import is added only if the file still lacks a naming import and computeIfNeeded
      // decided one is needed. This way a repeated recalculation, or a user who imported the
      // package meanwhile, does not get a duplicate.
      if (file != null && namingImport(file, myImportPath) == null && myImportAlias != null) {
        // Existing imports are optimized before the new one is added.
        new GoImportOptimizer().processFile(file).run();
        file.addImport(myImportPath, StringUtil.nullize(myImportAlias));
        // Pushes the PSI edit into the document so that the template can go on editing the text.
        PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
      }
    }

    /**
     * A null myText means nothing has been computed yet. Once set, the text and alias stay fixed
     * for this result, even if the file's imports change later.
     */
    private void computeIfNeeded() {
      if (myText == null) {
        GoImportSpec existingSpec = namingImport(myFile, myImportPath);
        if (existingSpec != null) {
          String qualifier = ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(existingSpec));
          myText = StringUtil.isEmpty(qualifier) ? myName : qualifier + "." + myName;
          myImportAlias = null;
        }
        else {
          String packageName = getPackageName(myImportPath, myFile.getProject(), myFile);
          // Example: with packageName "foo" and no "foo" among the file's import names, the alias
          // is "foo" and myImportAlias becomes "", so the import is added without an alias. If
          // "foo" is taken, the generator returns a name outside that key set, and the import is
          // added under that alias.
          String alias = UniqueNameGenerator.generateUniqueName(packageName, myFile.getImportMap().keySet());
          myText = alias + "." + myName;
          myImportAlias = alias.equals(packageName) ? "" : alias;
        }
      }
    }

    @Override
    public void handleFocused(PsiFile psiFile, Document document, int segmentStart, int segmentEnd) {
    }
  }
}
