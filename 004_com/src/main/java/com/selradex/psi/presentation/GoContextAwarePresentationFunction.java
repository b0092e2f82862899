/*
 * Renders PSI elements as Go type text as seen from one target file, qualifying types declared in
 * other packages and recording any imports that text would need. The constructor resolves the
 * target file (the file of the substitution context when there is one) and caches its
 * imported-packages map, module and vendoring flag. apply maps each element to a string and calls
 * getQualifierToUse for types from other packages. That method tries, in order, an existing
 * import, an import recorded by an earlier call, an alias used by most project files, the package
 * name, and a suggested name. The recorded imports build up across calls, and callers read them
 * through getPathsToImport once formatting is done.
 */
package com.selradex.psi.presentation;

import com.selradex.codeInsight.imports.GoImport;
import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.IntRef;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoContextAwarePresentationFunction implements GoPsiPresentationFunction {
  /**
   * Imports the rendered text needs, keyed by import path; it is filled by getQualifierToUse and
   * kept across apply calls, so each path gets a single qualifier.
   */
  private final Map<String, GoImport> myPathsToImport = new HashMap<>();
  private final GoFile myFile;
  private final boolean myVendoringEnabled; 
  private final boolean myExposePrivateTypes;
  @Nullable private final Module myModule;
  private final MultiMap<String, GoImportSpec> myImportMap;
  private final Map<String, GoImportSpec> myImportPackagesMap;

  public GoContextAwarePresentationFunction(@NotNull GoFile file) {
    this(file, false);
  }

  /**
   * When exposePrivateTypes is true, unexported types from other packages are qualified like
   * exported ones instead of falling back to interface{}.
   */
  public GoContextAwarePresentationFunction(@NotNull GoFile file, boolean exposePrivateTypes) {
    myFile = contextOrSelf(file);
    myImportPackagesMap = myFile.getImportedPackagesMap();
    myModule = GoUtil.module(file);
    myVendoringEnabled = GoVendoringUtil.isVendoringEnabled(myModule);
    myExposePrivateTypes = exposePrivateTypes;
    // Unlike the imported-packages map, this comes from the file passed in rather than the context
    // file; its keys are the qualifier names that file already uses, and they are checked to avoid
    // clashes.
    myImportMap = file.getImportMap();
  }

  /**
   * Returns the live field rather than a copy, so it also shows imports recorded by later apply
   * calls.
   */
  public @NotNull Map<String, GoImport> getPathsToImport() {
    return myPathsToImport;
  }

  @Override
  public String apply(PsiElement e) {
    if (e instanceof GoSpecType) {
      GoTypeSpec spec = ((GoSpecType)e).getTypeSpec();
      String name = spec != null ? spec.getName() : null;
      // A type with no spec or no name cannot be written, so it is rendered as interface{}.
      if (name == null) return "interface{}";
      if (GoPsiImplUtil.builtin(spec)) {
        return name;
      }
      else {
        GoFile typeFile = ObjectUtils.tryCast(spec.getContainingFile().getOriginalFile(), GoFile.class);
        if (typeFile == null) return "interface{}";

        // A type from the target file's own package needs no qualifier.
        if (GoUtil.isDirectlyAccessible(typeFile, myFile)) {
          return name;
        }
        else if (spec.isPublic() || myExposePrivateTypes) {
          VirtualFile declarationFile = typeFile.getVirtualFile();
          // A type whose file lies outside the module's GOPATH resolve scope cannot be imported,
          // so it degrades to interface{}, and so does any type when there is no module.
          boolean isAllowed = declarationFile != null && myModule != null
            && GoUtil.goPathResolveScope(myModule, myFile).contains(declarationFile);

          if (!isAllowed) {
            return "interface{}";
          }

          return GoPsiImplUtil.getFqn(getQualifierToUse(typeFile), name);
        }
      }
      // Unexported types from other packages reach here unless exposePrivateTypes is set.
      return "interface{}";
    }
    else if (e instanceof GoNamedElement) {
      return ((GoNamedElement)e).getName();
    }
    else {
      return e != null ? e.getText() : "";
    }
  }

  @Nullable
  private String getQualifierToUse(@NotNull GoFile typeFile) {
    String importPath = typeFile.getImportPath(myVendoringEnabled);

    // Without an import path there is nothing to qualify by.
    if (importPath == null)
      return null;

    GoImportSpec importSpec = myImportPackagesMap.get(importPath);
    String packageName = typeFile.getPackageName();

    if (importSpec != null) {
      // For a dot import or an aliased import, the spec decides the qualifier, with the package
      // name as the fallback when it yields none.
      if (importSpec.isDot() || importSpec.getAlias() != null) {
        return ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(importSpec), packageName);
      }
      return packageName;
    }

    // Reusing the earlier choice keeps one path under one qualifier across all apply calls.
    GoImport addedImport = myPathsToImport.get(importPath);

    if (addedImport != null) {
      return ObjectUtils.chooseNotNull(addedImport.getAlias(), packageName);
    }

    String alias = getPreferredAlias(importPath);

    // The popular alias is used only if no existing import already uses that name.
    if (alias != null && !myImportMap.containsKey(alias)) {
      myPathsToImport.put(importPath, new GoImport(importPath, alias));
      return alias;
    }

    if (packageName != null && !myImportMap.containsKey(packageName)) {
      myPathsToImport.put(importPath, new GoImport(importPath, null));
      return packageName;
    }

    // Last resort: build a throwaway import spec and take its first suggested name; if there is
    // none, nothing is recorded and null is returned.
    GoImportSpec newSpec = GoElementFactory.createImportSpec(typeFile, importPath, packageName);
    String result = ContainerUtil.getFirstItem(GoNameSuggestionProvider.getSuggestedNames(newSpec, myFile));

    if (result != null) {
      myPathsToImport.put(importPath, new GoImport(importPath, result));
    }

    return result;
  }

  @NotNull
  private static GoFile contextOrSelf(@NotNull GoFile file) {
    PsiElement context = GoReferenceBase.getSubstitutionContext(file);
    GoFile contextFile = context != null
                         ? ObjectUtils.tryCast(context.getContainingFile(), GoFile.class)
                         : null;

    // If the chosen file is a completion copy, getOriginalOrSelf maps it back to the original
    // file.
    return (GoFile)CompletionUtil.getOriginalOrSelf(ObjectUtils.chooseNotNull(contextFile, file));
  }

  @Nullable
  private String getPreferredAlias(@NotNull String importPath) {
    // Unites the library-free scopes of all Go modules, and uses the empty scope when there are
    // none, so that only project sources vote on aliases.
    GlobalSearchScope projectNoLibs = GoSdkUtil.getGoModules(myFile.getProject())
      .stream()
      .map((module) -> GoUtil.moduleScopeWithoutLibraries(myFile.getProject(), module))
      .reduce(GlobalSearchScope::uniteWith)
      .orElse(GlobalSearchScope.EMPTY_SCOPE);

    IntRef totalUsageCount = new IntRef();
    Map<String, Integer> aliasUsageCount = new HashMap<>();

    // Counts each alias occurrence for this import path, both overall and per alias.
    GoImportPathToAliasIndexKt.processAliasesByImportPath(projectNoLibs, importPath, (file, alias) -> {
      totalUsageCount.inc();
      aliasUsageCount.merge(alias, 1, Integer::sum);
      return true;
    });

    int total = totalUsageCount.get();
    String mostPopularAlias = null;
    double mostPopularUsagePercents = 0;

    // Example: with aliases a used 3 times and b used once, the total is 4, so a scores 75% and
    // wins; with 2 uses each, both score 50% and the method returns null. With no usages the loop
    // does not run.
    for (Map.Entry<String, Integer> entry : aliasUsageCount.entrySet()) {
      double usage = entry.getValue() * 100.0 / total;
      if (usage > mostPopularUsagePercents) {
        mostPopularAlias = entry.getKey();
        mostPopularUsagePercents = usage;
      }
    }

    // Requiring more than half means at most one alias can qualify.
    return mostPopularUsagePercents > 50 ? mostPopularAlias : null;
  }
}
