package com.selradex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;

/** Names and lists fixed by the Go toolchain. */
public final class GoConstants {
  @NonNls public static final String MAIN = "main";
  @NonNls public static final String GO_MOD = "go.mod";

  /** Files larger than this many bytes get no code insight; the system property overrides it. */
  public static final int GO_FILE_INTELLISENSE_LIMIT = Integer.getInteger("go.file.intellisense.limit", 10 * 1024 * 1024);

  /** The GOOS values of "go tool dist list". */
  public static final Set<String> KNOWN_OS = Set.of(
    "aix", "android", "darwin", "dragonfly", "freebsd", "hurd", "illumos", "ios", "js", "linux", "nacl", "netbsd", "openbsd",
    "plan9", "solaris", "wasip1", "windows", "zos");

  /** The GOARCH values of "go tool dist list". */
  public static final Set<String> KNOWN_ARCH = Set.of(
    "386", "amd64", "amd64p32", "arm", "armbe", "arm64", "arm64be", "loong64", "mips", "mipsle", "mips64", "mips64le",
    "mips64p32", "mips64p32le", "ppc", "ppc64", "ppc64le", "riscv", "riscv64", "s390", "s390x", "sparc", "sparc64", "wasm");

  /** The release build tags go1.1 … go1.30. */
  public static final List<String> KNOWN_VERSIONS = versions();

  public static final Set<String> KNOWN_COMPILERS = Set.of("gc", "gccgo");

  /** The compiler directives that a "//" comment may hold, without the slashes. */
  public static final List<String> COMPILER_FLAGS = List.of(
    "go:build", "go:generate", "go:embed", "go:linkname", "go:noinline", "go:nosplit", "go:noescape", "go:norace",
    "go:nocheckptr", "go:uintptrescapes", "go:nowritebarrier", "go:nowritebarrierrec", "go:yeswritebarrierrec",
    "go:systemstack", "go:cgo_import_dynamic", "go:cgo_export_static", "go:cgo_export_dynamic", "go:wasmimport",
    "go:wasmexport", "go:debug", "line", "export");

  /** The go environment variables whose values are paths. */
  public static final Set<String> GO_ENV_VARS_WITH_PATH = Set.of(
    "GOROOT", "GOPATH", "GOBIN", "GOCACHE", "GOMODCACHE", "GOTMPDIR", "GOENV", "GOWORK", "GOTOOLDIR", "GOCOVERDIR",
    "GOTELEMETRYDIR");

  private GoConstants() {
  }

  private static List<String> versions() {
    List<String> result = new ArrayList<>();
    for (int minor = 1; minor <= 30; minor++) result.add("go1." + minor);
    return List.copyOf(result);
  }
}
