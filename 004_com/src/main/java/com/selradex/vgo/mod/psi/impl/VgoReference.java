package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/**
 * One path part of a module spec; a module spec that is a local path ("./x", "../x", an absolute
 * path) resolves part by part to the folder it names.
 */
public class VgoReference extends FileReference {
  public VgoReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    super(fileReferenceSet, range, index, text);
  }

  /**
   * A local path resolves part by part; the whole of a module path (its last part) resolves to the
   * folder of the dependency of that path, when the module of the go.mod has it on disk.
   */
  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    if (!(getElement() instanceof VgoModuleSpec spec) || isLocalPath(spec)) return super.multiResolve(incompleteCode);
    if (!isLast()) return ResolveResult.EMPTY_ARRAY;
    PsiFile file = spec.getContainingFile().getOriginalFile();
    VirtualFile goMod = file.getVirtualFile();
    var moduleAndDependency = goMod != null ? VgoUtil.findModuleAndDependencyOfFile(spec.getProject(), goMod) : null;
    if (moduleAndDependency == null) return ResolveResult.EMPTY_ARRAY;
    String path = GoStringManipulator.unquote(spec.getIdentifier().getText());
    VgoModule module = moduleAndDependency.first;
    for (VgoDependency dependency : module.getDependencies()) {
      VirtualFile root = dependency.getImportPath().equals(path) ? dependency.getRoot() : null;
      PsiDirectory directory = root != null ? file.getManager().findDirectory(root) : null;
      if (directory != null) return new ResolveResult[]{new PsiElementResolveResult(directory)};
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Whether the module spec's path is a folder on disk rather than a module path, as the go command
   * decides it: ".", "..", a path starting with "./" or "../" (or their backslash forms), or an
   * absolute path.
   */
  public static boolean isLocalPath(@NotNull VgoModuleSpec moduleSpec) {
    return isLocalPath(GoStringManipulator.unquote(moduleSpec.getIdentifier().getText()));
  }

  public static boolean isLocalPath(@NotNull String path) {
    return path.equals(".") || path.equals("..") ||
           path.startsWith("./") || path.startsWith("../") ||
           path.startsWith(".\\") || path.startsWith("..\\") ||
           path.startsWith("/") ||
           path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' && (path.charAt(2) == '/' || path.charAt(2) == '\\');
  }
}
