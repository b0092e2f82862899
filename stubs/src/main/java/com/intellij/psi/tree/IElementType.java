// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** Type of a token or AST node; each instance is registered with a unique index. */
public class IElementType {
  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];
  public static final short FIRST_TOKEN_INDEX = 1;

  private static final List<IElementType> ourRegistry = new ArrayList<>();

  private final short myIndex;
  private final @NotNull String myDebugName;
  private final @NotNull Language myLanguage;

  public IElementType(@NonNls @NotNull String debugName, @NotNull Language language) {
    this(debugName, language, true);
  }

  protected IElementType(@NonNls @NotNull String debugName, Language language, boolean register) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    if (register) {
      synchronized (ourRegistry) {
        // Unlike the platform, which throws once too many element types are registered, this stub
        // keeps registering and the short cast wraps past Short.MAX_VALUE.
        myIndex = (short)(ourRegistry.size() + FIRST_TOKEN_INDEX);
        ourRegistry.add(this);
      }
    }
    else {
      myIndex = -1;
    }
  }

  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  public final short getIndex() {
    return myIndex;
  }

  public @NotNull String getDebugName() {
    return myDebugName;
  }

  public boolean isLeftBound() {
    return false;
  }

  @Override
  public String toString() {
    return myDebugName;
  }

  public static IElementType find(short idx) {
    synchronized (ourRegistry) {
      int i = idx - FIRST_TOKEN_INDEX;
      return i >= 0 && i < ourRegistry.size() ? ourRegistry.get(i) : null;
    }
  }

  public static short getAllocatedTypesCount() {
    synchronized (ourRegistry) {
      return (short)(ourRegistry.size() + FIRST_TOKEN_INDEX);
    }
  }

  public static IElementType @NotNull [] enumerate(@NotNull Predicate p) {
    List<IElementType> result = new ArrayList<>();
    synchronized (ourRegistry) {
      for (IElementType t : ourRegistry) if (p.matches(t)) result.add(t);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @FunctionalInterface
  public interface Predicate {
    boolean matches(@NotNull IElementType type);
  }
}
