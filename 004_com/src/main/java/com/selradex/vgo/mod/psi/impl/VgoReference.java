package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.util.TextRange;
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
