package com.selradex.codeInsight.imports;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoPackageLevelPublicElementsIndex;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers to import a package for an unresolved package qualifier ("strings" in "strings.ToUpper"): the candidates
 * are the packages of that name in the SDK and in the project, their import paths sorted SDK first.
 */
public class GoImportPackageQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myPackageName;
  private List<String> myImportPaths;

  public GoImportPackageQuickFix(@NotNull PsiReference reference) {
    super(reference.getElement());
    myPackageName = reference.getRangeInElement().substring(reference.getElement().getText());
  }

  /** The reference of a fix's start element: the qualifier reference it was made for. */
  @Nullable
  public static PsiReference getReference(@Nullable PsiElement element) {
    return element != null && element.isValid() ? element.getReference() : null;
  }

  /**
   * The alias an import of the path needs so that the package is used under that name: null where the path's own
   * last element already gives the name.
   */
  @Nullable
  public static String getImportAlias(@NotNull String importPath, @NotNull String packageName) {
    if (packageName.equals(importPath) || packageName.equals(GoPsiImplUtil.getLocalPackageName(importPath))) return null;
    return packageName;
  }

  @NotNull
  @Override
  public String getText() {
    List<String> paths = myImportPaths;
    return paths != null && paths.size() == 1 ? GoBundle.message("go.import.package.quick.fix.text", paths.get(0)) : getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.import.package.quick.fix.family.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(file instanceof GoFile) || !isUnresolvedQualifier(startElement)) return false;
    return !getImportPathsToImport(startElement).isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    List<String> paths = getImportPathsToImport(startElement);
    // Without a chooser the first candidate (the SDK's before the project's) is imported.
    if (!paths.isEmpty() && file instanceof GoFile goFile) addImport(goFile, paths.get(0));
  }

  /** Whether the unambiguous imports may be added on the fly in the file: Go files, with the project setting on. */
  public boolean canAddUnambiguousImportsOnTheFly(@NotNull Project project, @NotNull PsiFile file) {
    return file instanceof GoFile && GoImportsSettings.getInstance(project).isAddUnambiguousImportsOnTheFly();
  }

  /**
   * Imports the package when only one matches (true), else leaves the choice to the user (false); with
   * {@code showHint} off nothing is shown.
   */
  public boolean doAutoImportOrShowHint(@NotNull Editor editor, boolean showHint) {
    PsiElement element = getStartElement();
    if (element == null || !(element.getContainingFile() instanceof GoFile file) || !isUnresolvedQualifier(element)) return false;
    List<String> paths = getImportPathsToImport(element);
    if (paths.size() != 1) return false;
    com.intellij.openapi.command.WriteCommandAction.runWriteCommandAction(file.getProject(), () -> addImport(file, paths.get(0)));
    return true;
  }

  private void addImport(@NotNull GoFile file, @NotNull String importPath) {
    file.addImport(importPath, getImportAlias(importPath, myPackageName));
  }

  /** A name with no qualifier that is itself the qualifier of another name and resolves to nothing. */
  private static boolean isUnresolvedQualifier(@NotNull PsiElement element) {
    if (!(element instanceof GoReferenceExpressionBase reference) || reference.getQualifier() != null) return false;
    if (!(element.getParent() instanceof GoReferenceExpressionBase parent) || parent.getQualifier() != element) return false;
    PsiReference psiReference = element.getReference();
    return psiReference != null && psiReference.resolve() == null;
  }

  /** The import paths of the packages named like the qualifier: SDK first, then the project's, each sorted. */
  @NotNull
  private List<String> getImportPathsToImport(@NotNull PsiElement element) {
    List<String> paths = myImportPaths;
    if (paths == null) {
      paths = findImportPaths(element, myPackageName);
      myImportPaths = paths;
    }
    return paths;
  }

  @NotNull
  private static List<String> findImportPaths(@NotNull PsiElement element, @NotNull String packageName) {
    Project project = element.getProject();
    PsiFile file = element.getContainingFile();
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    GoImportsSettings settings = GoImportsSettings.getInstance(project);
    PsiDirectory ownDirectory = file.getOriginalFile().getContainingDirectory();

    List<String> sdkPaths = new ArrayList<>();
    VirtualFile sdkSources = GoSdkUtil.getSdkSources(project, module);
    if (sdkSources != null) collectSdkPackages(sdkSources, sdkSources, packageName, sdkPaths);
    sdkPaths.sort(Comparator.naturalOrder());

    Set<String> projectPaths = new LinkedHashSet<>();
    // the SDK's packages are those of its folders above, so the index is asked about the rest
    GlobalSearchScope scope = sdkSources != null ? GlobalSearchScope.notScope(GlobalSearchScope.directoriesScope(project, true, sdkSources))
                                                 : GlobalSearchScope.allScope(project);
    GoPackageLevelPublicElementsIndex.processElements(packageName, project, scope, (GoNamedElement declaration) -> {
      PsiFile declarationFile = declaration.getContainingFile();
      if (!(declarationFile instanceof GoFile goFile) || goFile.getContainingDirectory() == null
          || goFile.getContainingDirectory().equals(ownDirectory) || goFile.getName().endsWith("_test.go")) {
        return true;
      }
      GoPackage aPackage = GoPackage.of(goFile);
      if (aPackage == null || !packageName.equals(aPackage.getName())) return true;
      String importPath = aPackage.getCanonicalImport(module);
      if (importPath == null) importPath = aPackage.getImportPath(false);
      if (importPath != null) projectPaths.add(importPath);
      return true;
    });
    List<String> sortedProjectPaths = new ArrayList<>(projectPaths);
    sortedProjectPaths.sort(Comparator.naturalOrder());

    List<String> result = new ArrayList<>();
    for (String path : sdkPaths) if (!settings.isExcluded(path) && !result.contains(path)) result.add(path);
    for (String path : sortedProjectPaths) if (!settings.isExcluded(path) && !result.contains(path)) result.add(path);
    return result;
  }

  /** The SDK's importable package folders named like the package (internal, vendor, testdata and cmd trees left out). */
  private static void collectSdkPackages(@NotNull VirtualFile root, @NotNull VirtualFile directory, @NotNull String packageName,
                                         @NotNull List<String> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (!child.isDirectory()) continue;
      String name = child.getName();
      if (name.equals("internal") || name.equals("vendor") || name.equals("testdata") || name.startsWith(".") || name.startsWith("_")
          || directory.equals(root) && name.equals("cmd")) {
        continue;
      }
      if (name.equals(packageName) && hasGoFile(child)) {
        String path = VfsUtilCore.getRelativePath(child, root, '/');
        if (path != null) result.add(path);
      }
      collectSdkPackages(root, child, packageName, result);
    }
  }

  private static boolean hasGoFile(@NotNull VirtualFile directory) {
    for (VirtualFile child : directory.getChildren()) {
      String name = child.getName();
      if (!child.isDirectory() && name.endsWith(".go") && !name.endsWith("_test.go")) return true;
    }
    return false;
  }
}
