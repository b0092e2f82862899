/*
 * Immutable set of options for resolving references inside comments: an optional containing file,
 * whether private elements may resolve, an optional type name, and whether that type's members
 * take precedence. All values are fixed at package-private construction and only read back through
 * getters, so one instance can be passed along without being changed.
 */
package com.selradex.comments;

import com.selradex.psi.GoFile;

import org.jetbrains.annotations.Nullable;

public class GoCommentReferenceResolveContext {
  private final GoFile myContainingFile;
  private final boolean myResolvePrivateElements;
  private final String myTypeName;
  private final boolean myPreferTypeMembers;

  GoCommentReferenceResolveContext(@Nullable GoFile containingFile,
                                   boolean resolvePrivateElements,
                                   @Nullable String typeName,
                                   boolean preferTypeMembers) {
    myContainingFile = containingFile;
    myResolvePrivateElements = resolvePrivateElements;
    myTypeName = typeName;
    myPreferTypeMembers = preferTypeMembers;
  }

  boolean isResolvePrivateElements() {
    return myResolvePrivateElements;
  }

  @Nullable
  String getTypeName() {
    return myTypeName;
  }

  boolean isPreferTypeMembers() {
    return myPreferTypeMembers;
  }

  @Nullable
  GoFile getContainingFile() {
    return myContainingFile;
  }
}
