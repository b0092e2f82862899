package com.selradex.documentation;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.presentation.GoPsiPresentationFunction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoNavigatablePsiPresentationFunction implements GoPsiPresentationFunction {
  @Nullable private final String myContextImportPath;
  @Nullable private final String myContextQualifiedName;
  
  public GoNavigatablePsiPresentationFunction(@Nullable PsiElement context) {
    PsiFile psiFile = context != null ? context.getContainingFile() : null;
    myContextImportPath = psiFile instanceof GoFile ? ((GoFile)psiFile).getImportPath(false) : null;
    GoNamedElement namedContext = ObjectUtils.tryCast(context, GoNamedElement.class);
    // An empty qualified name is stored as null.
    myContextQualifiedName = namedContext != null ? StringUtil.nullize(namedContext.getQualifiedName()) : null;
  }
  
  @Override
  public String apply(PsiElement e) {
    // A spec type is shown through its type spec, so it gets the type's name and link.
    GoNamedElement namedElement = e instanceof GoSpecType ? ((GoSpecType)e).getTypeSpec() : ObjectUtils.tryCast(e, GoNamedElement.class);
    if (namedElement == null) {
      return e != null ? e.getText() : "";
    }
    String name = namedElement.getName();
    // The context element is shown by plain name without a link; if neither side has a qualified
    // name, both are null and this also matches.
    if (e instanceof GoNamedElement && Objects.equals(namedElement.getQualifiedName(), myContextQualifiedName)) {
      return name;
    }
    if (StringUtil.isEmpty(name)) {
      return e != null ? e.getText() : "";
    }
    GoFile file = namedElement.getContainingFile();
    String importPath = file.getImportPath(false);
    String packageName = file.getPackageName();
    PsiDirectory directory = file.getContainingDirectory();
    String packageLocalUrl = directory != null ? GoDocumentationProvider.getLocalUrlToElement(directory) : null;
    String localUrl = GoDocumentationProvider.getLocalUrlToElement(namedElement);
    boolean insertQualifier = insertQualifier(file, importPath, packageName, namedElement);
    // Without a local URL no link can be built, so the name is returned as text, qualified as
    // package plus name when needed.
    if (StringUtil.isEmpty(localUrl)) {
      return insertQualifier ? GoPsiImplUtil.getFqn(packageName, name) : name;
    }
    if (insertQualifier) {
      // The package name becomes its own link to the package directory when that directory has a
      // local URL.
      String packageText = packageLocalUrl != null 
                           ? String.format("<a href=\"%s%s\">%s</a>", "psi_element://", packageLocalUrl, packageName)
                           : packageName;
      return String.format(
        "%s.<a href=\"%s%s\">%s</a>",
        packageText,
        "psi_element://", localUrl, name
      );
    }
    return String.format("<a href=\"%s%s\">%s</a>", "psi_element://", localUrl, name);
  }

  private boolean insertQualifier(@Nullable GoFile file,
                                  @Nullable String importPath,
                                  @Nullable String packageName,
                                  @NotNull GoNamedElement element) {
    // Methods are never qualified, nor are builtin elements or those in the context's own import
    // path; e.g. Println seen from package main renders as fmt.Println, but from inside fmt only
    // as Println.
    return StringUtil.isNotEmpty(packageName) &&
           !(element instanceof GoMethodDeclaration) &&
           !GoPsiImplUtil.isBuiltinFile(file) &&
           !Objects.equals(importPath, myContextImportPath);
  }
}
