/*
 * Defines four naming styles for struct-tag field names, each a named function that splits a name
 * into words and rejoins them. getStyles lists them with the last-used style first. That style's
 * name is stored in the application-level PropertiesComponent by setLastUsedStyle and read back by
 * getLastUsedStyle. guessStyle infers a style from an existing tag name.
 */
package com.selradex.inspections.tag;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.NameUtilCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTagFieldNameStyle implements Function<String, String> {
  private static final String LAST_USED_STYLE_KEY = "GO_TAG_FIELD_NAME_STYLE";
  static final GoTagFieldNameStyle SNAKE_CASE = new GoTagFieldNameStyle("snake", GoTagFieldNameStyle::snakeCase);
  static final GoTagFieldNameStyle LISP_CASE = new GoTagFieldNameStyle("lisp", GoTagFieldNameStyle::lispCase);
  static final GoTagFieldNameStyle CAMEL_CASE = new GoTagFieldNameStyle("camel", GoTagFieldNameStyle::camelCase);
  @ApiStatus.Internal
  public static final GoTagFieldNameStyle PASCAL_CASE = new GoTagFieldNameStyle("pascal", GoTagFieldNameStyle::pascalCase);
  private static final List<GoTagFieldNameStyle> STYLES = List.of(SNAKE_CASE, LISP_CASE, CAMEL_CASE, PASCAL_CASE);
  private final String myName;
  private final Function<String, String> myStyleFunction;

  private GoTagFieldNameStyle(@NotNull String name, @NotNull Function<String, String> styleFunction) {
    myName = name;
    myStyleFunction = styleFunction;
  }

  private @NotNull String getName() {
    return myName;
  }

  @Override
  public String apply(String fieldName) {
    return myStyleFunction.apply(fieldName);
  }

  @Override
  public String toString() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash use only the name, so two instances with the same name are equal.
    return o instanceof GoTagFieldNameStyle && Objects.equals(myName, ((GoTagFieldNameStyle)o).myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName);
  }

  private static @NotNull String snakeCase(@NotNull String fieldName) {
    // For UserName the words User and Name become user_name; lispCase below joins them with
    // hyphens instead.
    return Arrays.stream(NameUtilCore.nameToWords(fieldName)).map(StringUtil::toLowerCase).collect(Collectors.joining("_"));
  }

  private static @NotNull String lispCase(@NotNull String fieldName) {
    return Arrays.stream(NameUtilCore.nameToWords(fieldName)).map(StringUtil::toLowerCase).collect(Collectors.joining("-"));
  }

  private static @NotNull String pascalCase(@NotNull String fieldName) {
    return Arrays.stream(NameUtilCore.nameToWords(fieldName)).map(Strings::capitalize).collect(Collectors.joining());
  }

  private static @NotNull String camelCase(@NotNull String fieldName) {
    // Lowers the first letter of the Pascal form, so UserName becomes userName.
    return StringUtil.decapitalize(pascalCase(fieldName));
  }

  static @NotNull List<GoTagFieldNameStyle> getStyles() {
    GoTagFieldNameStyle lastUsed = getLastUsedStyle();
    List<GoTagFieldNameStyle> result = new ArrayList<>(STYLES.size());
    // The last-used style goes first and the loop skips it by identity, which works because
    // getLastUsedStyle always returns one of the STYLES instances; each style appears once.
    result.add(lastUsed);
    for (GoTagFieldNameStyle style : STYLES) {
      if (style != lastUsed) {
        result.add(style);
      }
    }
    return result;
  }

  public static @Nullable GoTagFieldNameStyle guessStyle(@Nullable String name) {
    // Empty names and the bare "-" yield no style.
    if (StringUtil.isEmpty(name) || "-".equals(name)) return null;

    // Underscore is checked before hyphen, so a_b-c counts as snake; otherwise the first letter
    // picks Pascal (UserId) or camel (userId).
    if (name.contains("_")) return SNAKE_CASE;
    if (name.contains("-")) return LISP_CASE;
    return Character.isUpperCase(name.charAt(0)) ? PASCAL_CASE : CAMEL_CASE;
  }

  static @NotNull GoTagFieldNameStyle getLastUsedStyle() {
    String styleName = PropertiesComponent.getInstance().getValue(LAST_USED_STYLE_KEY);
    GoTagFieldNameStyle result = ContainerUtil.find(STYLES, candidate -> candidate.getName().equals(styleName));
    // A missing or unrecognised stored name falls back to snake case, the first entry of STYLES.
    return result != null ? result : STYLES.get(0);
  }

  public static void setLastUsedStyle(@Nullable GoTagFieldNameStyle style) {
    // Passing null leaves no stored name to match, so later lookups fall back to snake case.
    PropertiesComponent.getInstance().setValue(LAST_USED_STYLE_KEY, style != null ? style.getName() : null);
  }
}
