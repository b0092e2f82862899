/*
 * Implements the PSI accessors for the module file's elements: module specs, the module, go and
 * toolchain directives, file paths, version ranges and retract specs. Most readers pick the
 * relevant child token: identifier first, then string, then raw string. Directive names and
 * versions come from the green stub when one exists, so the tree need not be loaded. References
 * are computed once per element and cached until that element changes.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRelativeFilePath;
import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.selradex.vgo.mod.psi.stub.VgoToolchainDirectiveStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.resolve.reference.impl.CachingReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoPsiImplUtil {
  /**
   * The token kinds a module path or version may use. Counting children of these types is how a
   * spec's path is told apart from its version.
   */
  @NotNull
  private static final TokenSet IDENTIFIER_OR_STRING = TokenSet.create(VgoTypes.IDENTIFIER, VgoTypes.STRING, VgoTypes.RAW_STRING);
  /**
   * Matches a line comment starting with "//", optional spaces or tabs and then "indirect",
   * followed by anything. For example, "// indirect" and "//\tindirect; note" both match.
   */
  private static final Pattern INDIRECT_COMMENT_PATTERN = Pattern.compile("//[ \t]*indirect.*");

  private VgoPsiImplUtil() {}

  public static FileReference @NotNull [] getReferences(@NotNull VgoModuleSpec moduleSpec) {
    // The reference set is built only on the first call. The element is the cache dependency, so
    // changing the spec drops the cached array.
    return CachedValuesManager.getCachedValue(moduleSpec,
                                              () -> CachedValueProvider.Result.create(
                                                VgoReferenceSet.fromModuleSpec(moduleSpec).getAllReferences(),
                                                moduleSpec));
  }

  public static FileReference @NotNull [] getReferences(@NotNull VgoRelativeFilePath filePath) {
    return CachedValuesManager.getCachedValue(filePath,
                                              () -> CachedValueProvider.Result.create(
                                                VgoRelativeFilePathReferenceSet.allRefsFromFilePath(filePath),
                                                filePath));
  }

  @NotNull
  public static PsiElement getIdentifier(@NotNull VgoModuleSpec moduleSpec) {
    ASTNode[] children = moduleSpec.getNode().getChildren(IDENTIFIER_OR_STRING);
    // A spec has either a path alone or a path followed by a version; any other count trips the
    // assertion when assertions are enabled.
    assert children.length == 1 || children.length == 2;
    return children[0].getPsi();
  }

  @Nullable
  public static PsiElement getModuleVersion(@NotNull VgoModuleSpec moduleSpec) {
    ASTNode[] children = moduleSpec.getNode().getChildren(IDENTIFIER_OR_STRING);
    assert children.length == 1 || children.length == 2;
    // Given "a/b v1.2.3" there are two tokens and the second, "v1.2.3", is the version. A bare
    // "a/b" has one token and yields null.
    return children.length == 1 ? null : children[1].getPsi();
  }

  public static boolean isIndirect(@NotNull VgoModuleSpec moduleSpec) {
    // Only the final child is examined, so an indirect marker counts only when the comment is the
    // last thing in the spec.
    PsiElement child = moduleSpec.getLastChild();
    return child instanceof PsiComment && INDIRECT_COMMENT_PATTERN.matcher(child.getText()).matches();
  }

  @Nullable
  public static String getName(@NotNull VgoModuleDirective moduleDirective) {
    // The cast assumes the implementation class. A stub-backed directive answers from the stored
    // name without touching the syntax tree.
    VgoModuleDirectiveStub stub = (VgoModuleDirectiveStub)((VgoModuleDirectiveImpl)moduleDirective).getGreenStub();
    if (stub != null) return stub.getName();

    PsiElement identifier = moduleDirective.getIdentifierOrString();
    if (identifier == null) return null;
    // Without a stub, the name comes from the token text passed through unquote, so a quoted
    // module path is given without its quotes.
    return GoStringManipulator.unquote(identifier.getText());
  }

  @Nullable
  public static PsiElement getNameIdentifier(@NotNull VgoModuleDirective moduleDirective) {
    return moduleDirective.getIdentifierOrString();
  }

  @Nullable
  public static PsiElement getIdentifierOrString(@NotNull VgoModuleDirective moduleDirective) {
    // The first non-null of the three alternatives is returned, and null only when the directive
    // has no name token at all.
    return ObjectUtils.coalesce(moduleDirective.getIdentifier(), moduleDirective.getString(), moduleDirective.getRawString());
  }

  @Nullable
  public static PsiElement getIdentifierOrString(@NotNull VgoRelativeFilePath filePath) {
    return ObjectUtils.coalesce(filePath.getIdentifier(), filePath.getString(), filePath.getRawString());
  }

  @Nullable
  public static PsiNamedElement setName(@NotNull VgoModuleDirective moduleDirective, @NotNull String name) {
    PsiElement moduleName = moduleDirective.getIdentifierOrString();
    if (moduleName == null) return null;
    // The edit goes through the manipulator registered for the directive, with the name token's
    // range relative to the directive. The result is cast to PsiNamedElement. Null means there was
    // no name to replace.
    return (PsiNamedElement)CachingReference.getManipulator(moduleDirective)
      .handleContentChange(moduleDirective, moduleName.getTextRangeInParent(), name);
  }

  public static int getTextOffset(@NotNull VgoModuleDirective moduleDirective) {
    PsiElement moduleName = moduleDirective.getIdentifierOrString();
    // Navigation lands on the name token's start. If the name is missing it uses the directive's
    // end, e.g. a directive spanning 0..6 with no name gives 6.
    return moduleName != null ? moduleName.getTextRange().getStartOffset() : moduleDirective.getTextRange().getEndOffset();
  }

  @NotNull
  public static List<PsiElement> getVersions(@NotNull VgoVersionRange versionRange) {
    // Every path or version token is collected in source order, so the list may hold zero, one or
    // more versions.
    List<PsiElement> list = ContainerUtil.map(versionRange.getNode().getChildren(IDENTIFIER_OR_STRING), ASTNode::getPsi);
    return list;
  }

  @Nullable
  public static String getVersion(@NotNull VgoGoVersionDirective goVersionDirective) {
    VgoGoVersionDirectiveStub stub = (VgoGoVersionDirectiveStub)((VgoGoVersionDirectiveImpl)goVersionDirective).getGreenStub();
    // The stored version avoids parsing. Otherwise the raw token text is returned unchanged, or
    // null when the version is absent.
    if (stub != null) return stub.getGoVersion();
    PsiElement goVersion = goVersionDirective.getGoVersion();
    return goVersion != null ? goVersion.getText() : null;
  }

  @Nullable
  public static String getVersion(@NotNull VgoToolchainDirective goVersionDirective) {
    VgoToolchainDirectiveStub stub = (VgoToolchainDirectiveStub)((VgoToolchainDirectiveImpl)goVersionDirective).getGreenStub();
    if (stub != null) return stub.getToolchainVersion();
    PsiElement defaultVersion = goVersionDirective.getDefault();
    // A default keyword is reported as the literal "default" before any version token is looked
    // at.
    if (defaultVersion != null) return "default";
    PsiElement toolchainVersion = goVersionDirective.getToolchainVersion();
    return toolchainVersion != null ? toolchainVersion.getText() : null;
  }

  @Nullable
  public static PsiElement getVersion(@NotNull VgoRetractSpec retractSpec) {
    // A retract spec's single version is the first present token, checked in the same identifier,
    // string, raw string order.
    return ObjectUtils.coalesce(retractSpec.getIdentifier(), retractSpec.getString(), retractSpec.getRawString());
  }
}
