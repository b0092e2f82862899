// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.tree;

import com.intellij.psi.TokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/** An immutable set of element types. */
public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new IElementType[0]);
  public static final TokenSet ANY = new TokenSet(null);
  public static final TokenSet WHITE_SPACE = new TokenSet(new IElementType[]{TokenType.WHITE_SPACE});

  private final IElementType[] myTypes;
  private final Set<IElementType> mySet;

  private TokenSet(IElementType[] types) {
    myTypes = types;
    if (types == null) {
      mySet = null;
    }
    else {
      mySet = new LinkedHashSet<>();
      for (IElementType t : types) if (t != null) mySet.add(t);
    }
  }

  public boolean contains(@Nullable IElementType t) {
    if (t == null) return false;
    return mySet == null || mySet.contains(t);
  }

  public IElementType @NotNull [] getTypes() {
    if (mySet == null) return IElementType.enumerate(t -> true);
    // Types come back in the order they were first given, with duplicates and nulls dropped; the
    // platform's bit-set based TokenSet returns them ordered by type index instead.
    return mySet.toArray(IElementType.EMPTY_ARRAY);
  }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) {
    return types.length == 0 ? EMPTY : new TokenSet(types.clone());
  }

  public static @NotNull TokenSet forAllMatching(@NotNull IElementType.Predicate p) {
    return new TokenSet(IElementType.enumerate(p));
  }

  public static @NotNull TokenSet orSet(TokenSet @NotNull ... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet s : sets) {
      if (s.mySet == null) return ANY;
      all.addAll(s.mySet);
    }
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  public static @NotNull TokenSet andSet(@NotNull TokenSet a, @NotNull TokenSet b) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (IElementType t : a.getTypes()) if (b.contains(t)) all.add(t);
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  public static @NotNull TokenSet andNot(@NotNull TokenSet a, @NotNull TokenSet b) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (IElementType t : a.getTypes()) if (!b.contains(t)) all.add(t);
    return new TokenSet(all.toArray(IElementType.EMPTY_ARRAY));
  }

  @Override
  public String toString() {
    return mySet == null ? "ANY" : mySet.toString();
  }
}
