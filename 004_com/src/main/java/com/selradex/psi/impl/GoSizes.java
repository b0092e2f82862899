package com.selradex.psi.impl;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.util.GoTargetSystem;
import com.intellij.psi.PsiElement;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sizes of Go's basic types on a target, as the gc compiler lays them out: int, uint and uintptr take a word,
 * 4 bytes on the 32-bit architectures and 8 elsewhere.
 */
public final class GoSizes {
  private static final Set<String> ARCH_32 = Set.of("386", "amd64p32", "arm", "armbe", "mips", "mipsle", "mips64p32", "mips64p32le", "ppc",
                                                     "riscv", "s390", "sparc");
  private static final Map<String, Integer> FIXED = Map.ofEntries(
    Map.entry("int8", 1), Map.entry("uint8", 1), Map.entry("byte", 1), Map.entry("bool", 1),
    Map.entry("int16", 2), Map.entry("uint16", 2),
    Map.entry("int32", 4), Map.entry("uint32", 4), Map.entry("rune", 4), Map.entry("float32", 4),
    Map.entry("int64", 8), Map.entry("uint64", 8), Map.entry("float64", 8), Map.entry("complex64", 8),
    Map.entry("complex128", 16));

  private final int myWordSize;

  private GoSizes(int wordSize) {
    myWordSize = wordSize;
  }

  public static @NotNull GoSizes forTarget(@NotNull GoTargetSystem target) {
    return new GoSizes(ARCH_32.contains(target.arch) ? 4 : 8);
  }

  /** The size in bytes of a basic type (named types by their underlying type); 0 for any other type. */
  public long sizeOf(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) return 0;
    GoType underlying = type.getUnderlyingType(context);
    PsiElement resolved = underlying != null ? underlying.resolve(context) : null;
    if (!(resolved instanceof GoNamedElement named) || !GoPsiImplUtil.builtin(resolved)) return 0;
    String name = named.getName();
    if ("int".equals(name) || "uint".equals(name) || "uintptr".equals(name)) return myWordSize;
    Integer size = name != null ? FIXED.get(name) : null;
    return size != null ? size : 0;
  }
}
