// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.json.JsonElementTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** The PSI of JSON's nodes. */
public final class JsonPsiElements {
  private JsonPsiElements() { }

  public static @NotNull PsiElement create(@NotNull ASTNode node) {
    IElementType type = node.getElementType();
    if (type == JsonElementTypes.OBJECT) return new ObjectImpl(node);
    if (type == JsonElementTypes.ARRAY) return new ArrayImpl(node);
    if (type == JsonElementTypes.PROPERTY) return new PropertyImpl(node);
    if (type == JsonElementTypes.STRING_LITERAL) return new StringLiteralImpl(node);
    if (type == JsonElementTypes.NUMBER_LITERAL) return new NumberLiteralImpl(node);
    if (type == JsonElementTypes.BOOLEAN_LITERAL) return new BooleanLiteralImpl(node);
    if (type == JsonElementTypes.NULL_LITERAL) return new NullLiteralImpl(node);
    // In this stub any other node type gets a plain wrapper, while the host's generated element
    // factory throws an AssertionError for a type it does not know.
    return new ASTWrapperPsiElement(node);
  }

  private static <T> List<T> children(PsiElement parent, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (type.isInstance(child)) result.add(type.cast(child));
    }
    return result;
  }

  /** A quoted JSON string's content with its escapes decoded. */
  static @NotNull String unquote(@NotNull String text) {
    int end = text.length() > 1 && text.endsWith("\"") ? text.length() - 1 : text.length();
    StringBuilder result = new StringBuilder();
    for (int i = 1; i < end; i++) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 >= end) {
        result.append(c);
        continue;
      }
      char e = text.charAt(++i);
      switch (e) {
        case 'b' -> result.append('\b');
        case 'f' -> result.append('\f');
        case 'n' -> result.append('\n');
        case 'r' -> result.append('\r');
        case 't' -> result.append('\t');
        case 'u' -> {
          if (i + 4 < end) {
            result.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
            i += 4;
          }
          else result.append(e);
        }
        default -> result.append(e);
      }
    }
    return result.toString();
  }

  static final class ObjectImpl extends ASTWrapperPsiElement implements JsonObject {
    ObjectImpl(@NotNull ASTNode node) { super(node); }

    @Override public @NotNull List<JsonProperty> getPropertyList() { return children(this, JsonProperty.class); }

    @Override
    public @Nullable JsonProperty findProperty(@NotNull String name) {
      for (JsonProperty property : getPropertyList()) {
        if (property.getName().equals(name)) return property;
      }
      return null;
    }
  }

  static final class ArrayImpl extends ASTWrapperPsiElement implements JsonArray {
    ArrayImpl(@NotNull ASTNode node) { super(node); }

    @Override public @NotNull List<JsonValue> getValueList() { return children(this, JsonValue.class); }
  }

  static final class PropertyImpl extends ASTWrapperPsiElement implements JsonProperty {
    PropertyImpl(@NotNull ASTNode node) { super(node); }

    @Override public @NotNull String getName() { return getNameElement().getValue(); }

    @Override public @NotNull JsonStringLiteral getNameElement() { return children(this, JsonStringLiteral.class).get(0); }

    @Override
    public @Nullable JsonValue getValue() {
      List<JsonValue> values = children(this, JsonValue.class);
      return values.size() > 1 ? values.get(1) : null;
    }
  }

  static final class StringLiteralImpl extends ASTWrapperPsiElement implements JsonStringLiteral {
    StringLiteralImpl(@NotNull ASTNode node) { super(node); }

    @Override public @NotNull String getValue() { return unquote(getText()); }
  }

  static final class NumberLiteralImpl extends ASTWrapperPsiElement implements JsonNumberLiteral {
    NumberLiteralImpl(@NotNull ASTNode node) { super(node); }

    @Override
    public double getValue() {
      try {
        return Double.parseDouble(getText());
      }
      catch (NumberFormatException e) {
        return Double.NaN;
      }
    }
  }

  static final class BooleanLiteralImpl extends ASTWrapperPsiElement implements JsonBooleanLiteral {
    BooleanLiteralImpl(@NotNull ASTNode node) { super(node); }

    @Override public boolean getValue() { return "true".equals(getText()); }
  }

  static final class NullLiteralImpl extends ASTWrapperPsiElement implements JsonNullLiteral {
    NullLiteralImpl(@NotNull ASTNode node) { super(node); }
  }
}
