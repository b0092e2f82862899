package com.selradex.comments;

import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves the names written in the doc comments of a Go file: single words ("Reader"), dotted chains ("bytes.Buffer",
 * "T.Method") and doc links ("[pkg.Recv.Name]"), against the declarations of the file's package and the packages the
 * file imports.
 */
public final class GoCommentReferenceResolver {
  private final GoFile myFile;

  private GoCommentReferenceResolver(@NotNull GoFile file) {
    myFile = file;
  }

  /** The resolver for the comments of the element's Go file, or null outside Go files. */
  public static @Nullable GoCommentReferenceResolver getResolver(@Nullable PsiElement element) {
    PsiFile file = element != null && element.isValid() ? element.getContainingFile() : null;
    return file instanceof GoFile goFile ? new GoCommentReferenceResolver(goFile) : null;
  }

  /**
   * The context for the comments of the element: unexported names resolve only in the comments of unexported (or
   * unnamed) elements; the comments of a type and of its members know the type, and a member's comments look among the
   * type's members first.
   */
  public static @NotNull GoCommentReferenceResolveContext createResolveContext(@Nullable PsiElement commentedElement) {
    GoFile file = commentedElement != null ? ObjectUtils.tryCast(commentedElement.getContainingFile(), GoFile.class) : null;
    GoNamedElement named = ObjectUtils.tryCast(commentedElement, GoNamedElement.class);
    boolean resolvePrivate = named == null || !named.isPublic();
    String typeName = null;
    boolean member = false;
    if (commentedElement instanceof GoTypeSpec typeSpec) {
      typeName = typeSpec.getName();
    }
    else if (commentedElement instanceof GoMethodDeclaration method) {
      typeName = GoTypeUtil.getReceiverTypeName(method.getReceiverType());
      member = true;
    }
    else if (commentedElement instanceof GoMethodSpec || commentedElement instanceof GoFieldDeclaration) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(commentedElement, GoTypeSpec.class);
      typeName = typeSpec != null ? typeSpec.getName() : null;
      member = true;
    }
    return new GoCommentReferenceResolveContext(file, resolvePrivate, typeName, member);
  }

  /** The declaration a single word names, or null. */
  public @Nullable PsiElement resolveWord(@NotNull GoCommentReferenceResolveContext context, @NotNull String word) {
    GoTypeSpec type = context.getTypeName() != null ? findTopLevel(context, localFiles(context), context.getTypeName(), GoTypeSpec.class) : null;
    if (type != null && context.isPreferTypeMembers()) {
      GoNamedElement member = findMember(type, word);
      if (member != null) return member;
    }
    return findTopLevel(context, localFiles(context), word, GoNamedElement.class);
  }

  /** One element (or null) per word of the chain, or an empty list when the chain's first word names nothing. */
  public @NotNull List<PsiElement> resolveWordChain(@NotNull GoCommentReferenceResolveContext context,
                                                    @NotNull String commentText,
                                                    @NotNull TextRange chainRange,
                                                    @NotNull List<TextRange> wordRanges) {
    String chainText = chainRange.substring(commentText);
    return resolveWordChain(context, ContainerUtil.map(wordRanges, range -> range.substring(chainText)));
  }

  public @NotNull List<PsiElement> resolveWordChain(@NotNull GoCommentReferenceResolveContext context, @NotNull List<String> words) {
    if (words.isEmpty()) return Collections.emptyList();
    List<PsiElement> result = new ArrayList<>();
    String first = words.get(0);
    Collection<GoPackage> packages = importedPackages(context, first);
    List<GoFile> scope;
    PsiElement current;
    if (!packages.isEmpty()) {
      result.add(GoPackageUtil.getFirstNavigableDirectory(packages));
      scope = packageFiles(packages);
      current = null;
    }
    else {
      current = findTopLevel(context, localFiles(context), first, GoNamedElement.class);
      if (current == null) return Collections.emptyList();
      result.add(current);
      scope = null;
    }
    for (int i = 1; i < words.size(); i++) {
      String word = words.get(i);
      PsiElement next = null;
      if (scope != null) {
        next = findTopLevel(null, scope, word, GoNamedElement.class);
        scope = null;
      }
      else if (current instanceof GoTypeSpec typeSpec) {
        next = findMember(typeSpec, word);
      }
      result.add(next);
      current = next;
    }
    return result;
  }

  /** For each part of the doc link that resolves: its range within the link's text and its element. */
  public @NotNull List<Pair<TextRange, PsiElement>> resolveDocLink(@NotNull GoCommentReferenceResolveContext context, @NotNull GoDocLinkToken docLink) {
    List<Pair<TextRange, PsiElement>> result = new ArrayList<>();
    List<GoFile> files = localFiles(context);
    GoCommentReferenceResolveContext lookup = context;
    if (docLink.getPkg() != null) {
      Collection<GoPackage> packages = importedPackages(context, docLink.getPkg());
      if (packages.isEmpty()) return result;
      PsiElement directory = GoPackageUtil.getFirstNavigableDirectory(packages);
      if (directory != null) result.add(Pair.create(docLink.getPkgRange(), directory));
      files = packageFiles(packages);
      lookup = null;
    }
    String recv = docLink.getRecv();
    String name = docLink.getName();
    if (recv != null) {
      GoTypeSpec type = findTopLevel(lookup, files, recv, GoTypeSpec.class);
      if (type == null) return result;
      result.add(Pair.create(docLink.getRecvRange(), type));
      GoNamedElement member = name != null ? findMember(type, name) : null;
      if (member != null) result.add(Pair.create(docLink.getNameRange(), member));
    }
    else if (name != null) {
      GoNamedElement element = findTopLevel(lookup, files, name, GoNamedElement.class);
      if (element != null) result.add(Pair.create(docLink.getNameRange(), element));
    }
    return result;
  }

  /** The files of the package of the context's file (or of this resolver's file). */
  private @NotNull List<GoFile> localFiles(@Nullable GoCommentReferenceResolveContext context) {
    GoFile file = context != null && context.getContainingFile() != null ? context.getContainingFile() : myFile;
    GoPackage goPackage = GoPackage.of(file);
    if (goPackage == null) return Collections.singletonList(file);
    List<GoFile> files = packageFiles(Collections.singletonList(goPackage));
    if (!files.contains(file)) files.add(0, file);
    return files;
  }

  private static @NotNull List<GoFile> packageFiles(@NotNull Collection<GoPackage> packages) {
    List<GoFile> files = new ArrayList<>();
    for (GoPackage goPackage : packages) {
      goPackage.processFiles(f -> {
        if (f instanceof GoFile goFile && !files.contains(goFile)) files.add(goFile);
        return true;
      });
    }
    return files;
  }

  /** The packages the file imports under the name (or with the import path). */
  private @NotNull Collection<GoPackage> importedPackages(@Nullable GoCommentReferenceResolveContext context, @NotNull String name) {
    GoFile file = context != null && context.getContainingFile() != null ? context.getContainingFile() : myFile;
    for (GoImportSpec spec : file.getImports()) {
      if (name.equals(spec.getPath()) || GoPsiImplUtil.getImportQualifiersToUseInFile(spec).contains(name)) {
        return spec.resolve(ResolveState.initial());
      }
    }
    return Collections.emptyList();
  }

  /**
   * A package-level declaration of the files with the name; without a context (another package) only exported names
   * count, and with one only when the context allows unexported names.
   */
  private static <T extends PsiElement> @Nullable T findTopLevel(@Nullable GoCommentReferenceResolveContext context,
                                                                @NotNull List<GoFile> files,
                                                                @NotNull String name,
                                                                @NotNull Class<T> aClass) {
    boolean allowPrivate = context != null && context.isResolvePrivateElements();
    if (!allowPrivate && !GoPsiImplUtil.isPublicName(name)) return null;
    for (GoFile file : files) {
      for (GoNamedElement candidate : GoPsiUtil.getTopLevelDeclarations(file)) {
        if (name.equals(candidate.getName()) && aClass.isInstance(candidate)) return aClass.cast(candidate);
      }
    }
    return null;
  }

  private static @Nullable GoNamedElement findMember(@NotNull GoTypeSpec type, @NotNull String name) {
    return GoPsiImplUtil.findFieldOrMethod(type, element -> name.equals(element.getName()));
  }
}
