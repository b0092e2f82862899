package com.intellij.go.linter;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

/**
 * The golangci-lint executable the project uses, or null while none is selected.
 */
@Service(Service.Level.PROJECT)
@State(name = "GoLinterExecutable", storages = @Storage("golinter.xml"))
public final class GoLinterExecutableService implements PersistentStateComponent<GoLinterExecutableService.ExecutableState> {
  /** The stored form: the path as text. */
  public static final class ExecutableState {
    public @Nullable String path;
  }

  private ExecutableState myState = new ExecutableState();

  public @Nullable Path getPath() {
    String path = myState.path;
    return path == null ? null : Path.of(path);
  }

  public void setPath(@Nullable Path path) {
    myState.path = path == null ? null : path.toString();
  }

  @Override
  public ExecutableState getState() {
    return myState;
  }

  @Override
  public void loadState(ExecutableState state) {
    myState = state;
  }
}
