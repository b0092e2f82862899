/*
 * The test gives the shared default project an SDK found from the environment, takes the
 * golangci-lint watcher's template and checks its arguments and environment. Each variable's value
 * must be a single macro reference. The matching macro expands it against a context that carries
 * only the project.
 */
package com.selradex.watchers;

import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.selradex.macros.GoBinDirsMacro;
import com.selradex.macros.GoPathMacro;
import com.selradex.macros.GoRootMacro;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.watchers.consumers.GoGolangCILintTaskConsumer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The golangci-lint watcher: its environment names the Go macros, which expand to the project's SDK and PATH. */
class GoToolTaskConsumerTest {
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
  }

  @Test
  void watcherEnvironmentExpandsToProjectSdk() throws Exception {
    // The same folder is compared later with the expanded GOROOT.
    String goRoot = GoSdkUtil.suggestSdkDirectoryPathFromEnv();
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(goRoot, true));
    TaskOptions options = new GoGolangCILintTaskConsumer().getOptionsTemplate();
    assertTrue(options.getArguments().startsWith("run --disable=typecheck $FileDir$"), options.getArguments());

    // The macros find the project in this context under its key's name.
    DataContext context = DataContext.of(Map.of(CommonDataKeys.PROJECT.getName(), project));
    // The map is keyed by the names the values refer to; a name outside it gives null, and the
    // expansion throws.
    Map<String, Macro> macros = Map.of("GOROOT", new GoRootMacro(), "GOPATH", new GoPathMacro(), "GoBinDirs", new GoBinDirsMacro());
    Map<String, String> envs = options.getEnvData().getEnvs();
    // Copying the key set checks the order too, for example that GOROOT comes before PATH.
    assertEquals(List.of("GOROOT", "GOPATH", "PATH"), List.copyOf(envs.keySet()));
    Map<String, String> expanded = new java.util.HashMap<>();
    for (Map.Entry<String, String> env : envs.entrySet()) {
      // The whole value must be a word between dollar signs, so "$GOROOT$" gives the group GOROOT.
      Matcher m = Pattern.compile("\\$(\\w+)\\$").matcher(env.getValue());
      assertTrue(m.matches(), env.getValue());
      expanded.put(env.getKey(), macros.get(m.group(1)).expand(context));
    }
    // Canonical paths keep links or relative parts from failing the comparison.
    assertEquals(new File(goRoot).getCanonicalPath(), new File(expanded.get("GOROOT")).getCanonicalPath());
    assertNotNull(expanded.get("GOPATH"));
    // the SDK's own tools come first on the PATH
    assertTrue(expanded.get("PATH").startsWith(expanded.get("GOROOT") + "/bin" + File.pathSeparator), expanded.get("PATH"));
  }
}
