/*
 * Encodes a documentation link as text of the form TYPE:importPath#anchor and resolves such text
 * back to a PSI element. serialize and getKeywordLink build the strings, and parseLink splits one
 * into an optional Type, an import path and an anchor. findElement then lets that Type look the
 * anchor up in the stub name indexes, scoped to the given packages or else the whole project. Only
 * links whose prefix names a Type and whose anchor is non-empty can be resolved.
 */
package com.selradex.documentation;

import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoAllPublicNamesIndex;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoDocLink {

  /**
   * Null when the link text had no colon or its prefix named no Type constant.
   */
  private final Type myType;
  private final String myImportPath;
  /**
   * Qualified name after the '#', e.g. fmt.Println; empty when the link ends in '#', null when it
   * has no '#'.
   */
  private final String myAnchor;

  private GoDocLink(@Nullable Type type, @NotNull String importPath, @Nullable String anchor) {
    myType = type;
    myImportPath = importPath;
    myAnchor = anchor;
  }

  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  public boolean canFindElement() {
    return myType != null && StringUtil.isNotEmpty(myAnchor);
  }

  @Nullable
  public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages) {
    return canFindElement() ? myType.findElement(project, packages, myAnchor) : null;
  }

  /**
   * For a function fmt.Println with import path fmt and anchor fmt.Println this yields
   * FUNCTION:fmt#fmt.Println; an element of no Type gets no prefix, and a null anchor drops the
   * '#'.
   */
  static String serialize(@NotNull PsiElement element, @Nullable String importPath, @Nullable String anchor) {
    Type linkType = Type.of(element);
    String typePrefix = linkType != null ? linkType.name() + ":" : "";
    String anchorSuffix = anchor != null ? "#" + anchor : "";
    return typePrefix + StringUtil.notNullize(importPath) + anchorSuffix;
  }

  @NotNull
  public static String getKeywordLink(@NotNull String keyword) {
    // Keyword links have an empty import path, so KEYWORD:#for parses back to type KEYWORD and
    // anchor for.
    return Type.KEYWORD.name() + ":#" + keyword;
  }

  @NotNull
  static GoDocLink parseLink(@NotNull String link) {
    int typeEndIndex = link.indexOf(":");
    Type type = null;
    try {
      // valueOf throws IllegalArgumentException for an unknown prefix, which leaves type null
      // instead of failing the parse.
      type = typeEndIndex != -1 ? Type.valueOf(link.substring(0, typeEndIndex)) : null;
    }
    catch (IllegalArgumentException ignored) {
    }
    // With no colon the index is -1 and the whole link is kept; otherwise everything up to the
    // first colon is cut off.
    String linkNoType = link.substring(typeEndIndex + 1);
    int hash = linkNoType.indexOf('#');
    String importPath = hash >= 0 ? linkNoType.substring(0, hash) : linkNoType;
    // A trailing '#' yields an empty anchor, which canFindElement rejects.
    String anchor = hash >= 0 ? linkNoType.substring(Math.min(hash + 1, linkNoType.length())) : null;
    return new GoDocLink(type, importPath, anchor);
  }

  @Nullable
  private static PsiElement findElementByFqn(@NotNull Project project,
                                             @NotNull Collection<GoPackage> packages,
                                             @Nullable String fqn,
                                             @NotNull Condition<GoNamedElement> condition) {
    if (fqn == null) return null;
    int dot = fqn.indexOf('.');
    // The anchor needs a dot with a name after it, e.g. fmt.Println; fmt or fmt. yields null.
    if (dot == -1 || dot == fqn.length() - 1) return null;
    // Go exports names that start with an upper-case letter, so the first character after the dot
    // picks between the public and private name indexes.
    boolean isPublic = Character.isUpperCase(fqn.charAt(dot + 1));
    StubIndexKey<String, GoNamedElement> index = isPublic ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES;
    // An empty package collection widens the search to the whole project scope.
    GlobalSearchScope scope = !packages.isEmpty() ? GoPackageUtil.packagesScope(packages) : GlobalSearchScope.projectScope(project);
    // Returns the first indexed element with this qualified name that satisfies the condition, or
    // null if none does.
    return ContainerUtil.find(StubIndex.getElements(index, fqn, project, scope, GoNamedElement.class), condition);
  }

  /**
   * Each constant names an element kind and the PSI class its anchor must resolve to; PACKAGE and
   * KEYWORD carry no class, and METHOD, METHOD_SPEC and FIELD resolve through their owning type.
   */
  private enum Type {
    FUNCTION(GoFunctionDeclaration.class),
    TYPE(GoTypeSpec.class),
    VAR_OR_CONST(GoVarOrConstDefinition.class),
    PACKAGE(null),
    METHOD(GoMethodDeclaration.class) {
      @Nullable
      @Override
      public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
        return findFieldOrMethod(project, packages, anchor);
      }
    },
    METHOD_SPEC(GoMethodSpec.class) {
      @Nullable
      @Override
      public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
        return findFieldOrMethod(project, packages, anchor);
      }
    },
    FIELD(GoFieldDefinition.class) {
      @Nullable
      @Override
      public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
        return findFieldOrMethod(project, packages, anchor);
      }
    },
    KEYWORD(null) {
      @Nullable
      @Override
      public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
        // Keyword anchors are not looked up in the name indexes; an element is built from the
        // anchor text itself.
        return GoElementFactory.createKeywordElement(project, anchor);
      }
    };

    protected final Class<? extends GoNamedElement> myElementClass;

    Type(@Nullable Class<? extends GoNamedElement> elementClass) {
      myElementClass = elementClass;
    }

    @Nullable
    public PsiElement findElement(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
      // PACKAGE has no class, so package links never resolve to an element here.
      if (myElementClass == null) return null;
      return findElementByFqn(project, packages, anchor, it -> myElementClass.isInstance(it));
    }

    @Nullable
    public PsiElement findFieldOrMethod(@NotNull Project project, @NotNull Collection<GoPackage> packages, @NotNull String anchor) {
      if (myElementClass == null) return null;
      // For anchor list.List[T].Len the second boundary is the dot before Len, so the type part is
      // list.List[T], cut below to list.List, and the member name is Len.
      Pair<Integer, Integer> boundaries = getTypeBoundaries(anchor);
      if (boundaries == null) return null;
      String typeFqn = anchor.substring(0, boundaries.second);
      // The bracketed type parameters are cut so the lookup uses the bare qualified type name.
      int typeParamsStart = typeFqn.indexOf('[');
      if (typeParamsStart >= 0) {
        typeFqn = typeFqn.substring(0, typeParamsStart);
      }
      PsiElement typeSpec = ObjectUtils.tryCast(
        findElementByFqn(project, packages, typeFqn, it -> it instanceof GoTypeSpec),
        GoTypeSpec.class
      );
      String fieldOrMethodName = anchor.substring(boundaries.second + 1);
      // The member must be an instance of this constant's class and carry exactly the name that
      // follows the type.
      return GoPsiImplUtil.findFieldOrMethod(
        ObjectUtils.tryCast(typeSpec, GoTypeSpec.class), 
        it -> myElementClass.isInstance(it) && fieldOrMethodName.equals(it.getName())
      );
    }

    @Nullable
    private static Pair<Integer, Integer> getTypeBoundaries(@NotNull String anchor) {
      // Needs two dots: the first ends the package name and the second, searched after it, ends
      // the type name; fewer dots yield null.
      int packageEnd = anchor.indexOf(".");
      int typeEnd = anchor.indexOf(".", packageEnd + 1);
      if (packageEnd < 0 || typeEnd < 0 || typeEnd <= packageEnd) return null;
      return Pair.create(packageEnd + 1, typeEnd);
    }

    @Nullable
    private static Type of(@Nullable PsiElement element) {
      if (element == null) return null;
      PsiFile file = element.getContainingFile();
      if (file instanceof GoFile) {
        if (element instanceof GoFunctionDeclaration) return FUNCTION;
        if (element instanceof GoTypeSpec) return TYPE;
        if (element instanceof GoVarOrConstDefinition) return VAR_OR_CONST;
        if (element instanceof GoMethodDeclaration) return METHOD;
        // A method spec with a type reference expression gets no Type and so no link prefix.
        if (element instanceof GoMethodSpec && ((GoMethodSpec)element).getTypeReferenceExpression() == null) return METHOD_SPEC;
        if (element instanceof GoFieldDefinition) return FIELD;
      }
      else if (element instanceof PsiDirectory) {
        return PACKAGE;
      }
      return null;
    }
  }
}
