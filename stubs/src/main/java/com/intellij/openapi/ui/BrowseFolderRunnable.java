// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

/** The browse button's action: lets the user choose a file and puts its path into the component. */
public class BrowseFolderRunnable<T extends Component> implements Runnable {
  private final Project myProject;
  private final FileChooserDescriptor myDescriptor;
  private final T myComponent;
  private final TextComponentAccessor<? super T> myAccessor;

  public BrowseFolderRunnable(@Nullable Project project,
                              @NotNull FileChooserDescriptor descriptor,
                              @Nullable T component,
                              @NotNull TextComponentAccessor<? super T> accessor) {
    myProject = project;
    myDescriptor = descriptor;
    myComponent = component;
    myAccessor = accessor;
  }

  @Override
  public void run() {
    VirtualFile file = FileChooser.chooseFile(myDescriptor, myProject, null);
    if (file != null && myComponent != null) {
      myAccessor.setText(myComponent, file.getPath());
    }
  }
}
