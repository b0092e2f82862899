/*
 * Rebuilds the text of a PSI element so it can be placed into another Go file, the context,
 * rewriting each resolvable reference so it is qualified for that context file and copying every
 * other leaf's text unchanged. Callers create it with on(), may set elements to skip and an
 * override package name and import path, then call getText(). The context's package name and
 * import path are computed once in the constructor, and each resolved target is compared against
 * them to decide whether a qualifier is needed. References whose package can't be determined, or
 * whose target lies inside an element to skip, are copied leaf by leaf as written.
 */
package com.selradex.refactor.util;

import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.ObjectUtils.tryCast;

public final class GoReferenceConverter {
  @NotNull private final PsiElement element;
  @NotNull private final GoFile context;
  @Nullable private final String contextPackageName;
  @Nullable private final String contextImportPath;
  private final boolean vendoringEnabled;

  /**
   * Empty by default, so no reference is skipped unless withElementsToSkip is called; isAncestor
   * is non-strict, so a target that is one of these elements also counts as skipped.
   */
  @NotNull private Collection<? extends PsiElement> elementsToSkip = Collections.emptyList();
  /**
   * When set, this and importPath win over whatever the target gives, even for an unresolved
   * reference, which then gets qualified too.
   */
  @Nullable private String packageName;
  @Nullable private String importPath;

  private GoReferenceConverter(@NotNull PsiElement element, @NotNull GoFile context) {
    this.element = element;
    this.context = context;
    // The vendoring flag comes from the element, not the context file, and is used for every
    // import-path lookup below.
    vendoringEnabled = GoVendoringUtil.isVendoringEnabled(element);
    contextPackageName = context.getPackageName();
    contextImportPath = context.getImportPath(vendoringEnabled);
  }

  @Contract("_, _ -> new")
  @NotNull
  public static GoReferenceConverter on(@NotNull PsiElement element, @NotNull GoFile context) {
    return new GoReferenceConverter(element, context);
  }

  @Contract("_ -> this")
  @NotNull
  public GoReferenceConverter withElementsToSkip(@NotNull Collection<? extends PsiElement> elementsToSkip) {
    this.elementsToSkip = elementsToSkip;
    return this;
  }

  @Contract("_,_ -> this")
  @NotNull
  public GoReferenceConverter withPackageNameAndImportPath(@Nullable String packageName, @Nullable String importPath) {
    this.packageName = packageName;
    this.importPath = importPath;
    return this;
  }

  @NotNull
  public String getText() {
    StringBuilder text = new StringBuilder();
    element.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement o) {
        if (o instanceof GoReferenceExpressionBase) {
          GoReferenceExpressionBase expression = (GoReferenceExpressionBase)o;
          PsiElement resolve = resolve(expression);
          if (resolve == null || !ContainerUtil.exists(elementsToSkip, e -> PsiTreeUtil.isAncestor(e, resolve, false))) {
            String path = getImportPath(resolve);
            String packageName = getPackageName(resolve);
            if (path != null && packageName != null) {
              // Both the import path and the package name must match; only then is an empty path
              // passed, so the context file gets no import for that reference.
              boolean inSamePackage = path.equals(contextImportPath) && packageName.equals(contextPackageName);
              String qualifier = importPackageIfNeeded(expression, inSamePackage ? "" : path);
              if (!qualifier.isEmpty()) {
                text.append(qualifier).append('.');
              }
              // A package or import target means the reference was qualified, as in fmt.Println
              // resolving through fmt, so the old qualifier is dropped and only Println is kept;
              // any other target comes from an unqualified reference, whose whole text is kept.
              text.append(resolve instanceof GoPackage.GoPomTargetPsiElement || resolve instanceof GoImportSpec
                          ? expression.getIdentifier().getText()
                          : expression.getText());
              // Returning without calling super stops the walk into this expression's children,
              // which would otherwise append its text a second time.
              return;
            }
          }
        }

        // Only leaves add text, so composite nodes are rebuilt from their leaves, keeping
        // whitespace and comments as written.
        if (o instanceof LeafElement) {
          text.append(o.getText());
        }

        super.visitElement(o);
      }
    });
    return text.toString();
  }

  @Nullable
  private static PsiElement resolve(@NotNull GoReferenceExpressionBase expression) {
    GoResolvable resolvable = expression.getResolvableQualifier();
    if (resolvable != null) {
      // A qualifier that is itself qualified, as in a.b.c, yields null, so such chains are copied
      // unchanged.
      if (resolvable instanceof GoReferenceExpressionBase && ((GoReferenceExpressionBase)resolvable).getResolvableQualifier() != null) {
        resolvable = null;
      }
    }
    else {
      // An unqualified expression resolves itself; a qualified one with no resolvable qualifier
      // gives null.
      resolvable = GoPsiUtil.notQualified(expression) ? expression : null;
    }
    return resolvable != null ? resolvable.resolve() : null;
  }

  @Nullable
  private String getImportPath(@Nullable PsiElement resolve) {
    if (importPath != null) {
      return importPath;
    }
    if (resolve instanceof GoImportSpec) {
      return ((GoImportSpec)resolve).getPath();
    }
    if (resolve instanceof GoPackage.GoPomTargetPsiElement) {
      return ((GoPackage.GoPomTargetPsiElement)resolve).getTarget().getImportPath(vendoringEnabled);
    }
    if (resolve != null) {
      // Fields and builtins return null here, so they are never qualified.
      return !(resolve instanceof GoFieldDefinition || GoPsiImplUtil.builtin(resolve)) ?
             ObjectUtils.doIfCast(resolve.getContainingFile(), GoFile.class, f -> f.getImportPath(vendoringEnabled)) : null;
    }
    return null;
  }

  @Nullable
  private String getPackageName(@Nullable PsiElement resolve) {
    if (packageName != null) {
      return packageName;
    }
    if (resolve instanceof GoImportSpec) {
      // For an import spec, the package name is derived from its path, not from any alias.
      return GoPsiImplUtil.sanitizePackageName(((GoImportSpec)resolve).getPath());
    }
    if (resolve instanceof GoPackage.GoPomTargetPsiElement) {
      return ((GoPackage.GoPomTargetPsiElement)resolve).getTarget().getName();
    }
    if (resolve != null) {
      return ObjectUtils.doIfCast(resolve.getContainingFile(), GoFile.class, f -> f.getPackageName());
    }
    return null;
  }

  /**
   * Collects the names visible at the expression and the context file's imports,
   * then lets the context file import the given path and returns the qualifier to use.
   */
  private String importPackageIfNeeded(@NotNull PsiElement expression, @NotNull String importPath) {
    // These names are passed below as names already in use when choosing the qualifier.
    Collection<String> localNames = GoNameSuggestionProvider.getNamesInContext(expression);
    GoFile originalFile = tryCast(expression.getContainingFile(), GoFile.class);
    if (originalFile != null && originalFile != context) {
      // Imports of the source file, or of its substitution context, are removed from the names,
      // since the text will live in the context file, whose own imports are added next.
      localNames.removeAll(getSubstitutionContextFileOrOriginalFile(originalFile).getImportMap().keySet());
    }
    localNames.addAll(context.getImportMap().keySet());
    if (contextPackageName != null) {
      // The context's own package name is also treated as taken.
      localNames.add(contextPackageName);
    }
    return GoRefactoringUtil.importPackageIfNeeded(context, importPath, localNames);
  }

  @NotNull
  private static GoFile getSubstitutionContextFileOrOriginalFile(@NotNull GoFile originalFile) {
    GoFile file = null;
    // The substitution context's file is preferred; the original file is used when there is none
    // or it isn't a Go file.
    PsiElement substitutionContext = GoReferenceBase.getSubstitutionContext(originalFile);
    if (substitutionContext != null) {
      file = tryCast(substitutionContext.getContainingFile(), GoFile.class);
    }
    return notNull(file, originalFile);
  }
}
