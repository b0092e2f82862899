package com.selradex.execution;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

/** Tests on the default project with Debian's go as its SDK, in a folder that holds the go.mod of a module. */
public abstract class GoSdkProjectTestBase {
  @TempDir protected Path dir;
  protected final Project project = ProjectManager.getInstance().getDefaultProject();
  private final String myModulePath;

  protected GoSdkProjectTestBase(String modulePath) {
    myModulePath = modulePath;
  }

  @BeforeEach
  protected void setSdk() throws Exception {
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    Files.writeString(dir.resolve("go.mod"), "module " + myModulePath + "\n\ngo 1.19\n");
  }

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  protected void resetSdk() {
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
  }
}
