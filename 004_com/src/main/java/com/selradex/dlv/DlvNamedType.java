package com.selradex.dlv;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DlvNamedType {
  private final @NotNull DlvPackagePath myDlvPackagePath;
  private final @NotNull String myTypeName;

  private DlvNamedType(@NotNull DlvPackagePath dlvPackagePath, @NotNull String typeName) {
    myDlvPackagePath = dlvPackagePath;
    myTypeName = typeName;
  }

  @NotNull
  public DlvPackagePath getDlvPackagePath() {
    return myDlvPackagePath;
  }

  @NotNull
  public String getPackagePath() {
    return myDlvPackagePath.getPackagePath();
  }

  @NotNull
  public String getTypeName() {
    return myTypeName;
  }

  /**
   * A test package whose path is "main" is not treated as the main package, so both checks are
   * needed.
   */
  public boolean isFromMainPackage() {
    return "main".equals(getPackagePath()) && !isFromTestPackage();
  }

  boolean isFromTestPackage() {
    return myDlvPackagePath.isTestPackage();
  }

  /**
   * Leading pointer stars are dropped; the part after the last dot is the type name,
   * the part before it the package path. Without a dot the package path is empty.
   * Strings containing any of "{}[]() ,;<" are not named types and give null.
   */
  @Nullable
  public static DlvNamedType parse(@NotNull String dlvTypeString) {
    String withoutPointers = StringUtil.trimStart(dlvTypeString, "*");
    // These characters mark a composite or generic type string rather than a plain name, so such
    // strings are rejected before any splitting.
    if (StringUtil.containsAnyChar(withoutPointers, "{}[]() ,;<")) return null;

    // The last dot is used because package paths can contain dots: "github.com/a/b.T" gives
    // package "github.com/a/b" and type "T".
    int lastDotIndex = withoutPointers.lastIndexOf('.');
    if (lastDotIndex == -1) {
      return new DlvNamedType(DlvPackagePath.getEmptyPackagePath(), withoutPointers);
    }

    String maybePackage = withoutPointers.substring(0, lastDotIndex);
    DlvPackagePath dlvPackagePath = DlvPackagePath.parse(maybePackage);
    // If the package path is rejected, the whole string is rejected rather than read as a dotless
    // name.
    if (dlvPackagePath == null) return null;

    // A trailing dot gives an empty type name, which is not rejected here.
    String maybeTypeName = withoutPointers.substring(lastDotIndex + 1);
    return new DlvNamedType(dlvPackagePath, maybeTypeName);
  }
}
