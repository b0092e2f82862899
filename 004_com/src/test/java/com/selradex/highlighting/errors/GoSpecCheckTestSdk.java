package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoSpecChecksAnnotator;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

/**
 * The compile errors the registered annotator reports on a file of the given text, under a small SDK of a Go version
 * with generics (its builtin package declares "any", "comparable", the integer types it names, "append", "copy",
 * "delete", "close", "make", "complex" and "real"; its package unsafe Sizeof, Offsetof, Alignof, Add and Slice); the
 * default project's SDK is
 * reset afterwards. Unused-variable errors are left out: a file made from text is in no project, so its variables have
 * no usages to be found.
 */
public final class GoSpecCheckTestSdk {
  private GoSpecCheckTestSdk() {
  }

  public static List<String> errors(Path sdk, String source) throws Exception {
    return problems(sdk, source, Set.of(GoSpecChecksAnnotator.class.getSimpleName()));
  }

  /** The problems the given inspections report on a file of the given text, the same way. */
  public static List<String> problems(Path sdk, String source, Set<String> inspections) throws Exception {
    Files.writeString(sdk.resolve("VERSION"), "go1.22.1\n");
    Files.createDirectories(sdk.resolve("src/builtin"));
    Files.writeString(sdk.resolve("src/builtin/builtin.go"), """
      package builtin

      type any = interface{}
      type comparable interface{ comparable }
      type int int
      type bool bool
      type byte byte
      type string string
      type Type int
      type Type1 int
      func append(slice []Type, elems ...Type) []Type
      func copy(dst, src []Type) int
      func delete(m map[Type]Type1, key Type)
      func close(c chan<- Type)
      type int32 int32
      type int64 int64
      type uintptr uintptr
      type IntegerType int
      type FloatType float32
      type ComplexType complex64
      func make(t Type, size ...IntegerType) Type
      func complex(r, i FloatType) ComplexType
      func real(c ComplexType) FloatType
      """);
    Files.createDirectories(sdk.resolve("src/unsafe"));
    Files.writeString(sdk.resolve("src/unsafe/unsafe.go"), """
      package unsafe

      type ArbitraryType int
      type IntegerType int
      type Pointer *ArbitraryType
      func Sizeof(x ArbitraryType) uintptr
      func Offsetof(x ArbitraryType) uintptr
      func Alignof(x ArbitraryType) uintptr
      func Add(ptr Pointer, len IntegerType) Pointer
      func Slice(ptr *ArbitraryType, len IntegerType) []ArbitraryType
      """);
    GoSdkService service = GoSdkService.getInstance(ProjectManager.getInstance().getDefaultProject());
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
      return InspectCommand.inspect(file).stream()
        .filter(p -> inspections.contains(p.inspection()) && !p.message().contains("declared and not used"))
        .map(p -> p.line() + ": " + p.message())
        .toList();
    }
    finally {
      service.setSdk(GoSdk.NULL);
    }
  }
}
