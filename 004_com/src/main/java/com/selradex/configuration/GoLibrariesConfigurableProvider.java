/*
 * Builds the GOPATH settings page from two folder editors, one over the application-wide libraries
 * service and one over the current project's. The returned page creates its content on the first
 * createComponent and sends isModified, apply and reset to both editors in list order. Each editor
 * keeps a list model of folder URLs that reset fills from its service and apply writes back. For
 * the project service it also keeps two check boxes in step. Static helpers read each editor's
 * expanded state from project properties under a key built from its display name.
 */
package com.selradex.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.project.GoApplicationLibrariesService;
import com.selradex.project.GoLibrariesService;
import com.selradex.project.GoProjectLibrariesService;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ToolbarDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GOPATH settings page: the global GOPATH folders and the project's, each in a group that remembers whether it
 * was left expanded.
 */
public final class GoLibrariesConfigurableProvider extends ConfigurableProvider {
  private final @NotNull Project myProject;

  public GoLibrariesConfigurableProvider(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull Configurable createConfigurable() {
    // The list is fixed once the page is created, and its order (global first, then project) is
    // the order in which isModified, apply and reset visit the editors.
    List<UnnamedConfigurable> configurables = List.of(
      new LibrariesConfigurable(GoBundle.message("go.libraries.global.gopath.title"), GoApplicationLibrariesService.getInstance()),
      new LibrariesConfigurable(GoBundle.message("go.libraries.project.gopath.title"), GoProjectLibrariesService.getInstance(myProject)));
    return new Configurable() {
      private GoLibrariesConfigurableContent myContent;

      @Override
      public String getDisplayName() {
        return "GOPATH";
      }

      @Override
      public JComponent createComponent() {
        // The content is created on the first call and reused, so later calls return the same
        // panel.
        if (myContent == null) myContent = new GoLibrariesConfigurableContent(myProject, configurables);
        return myContent.panel;
      }

      @Override
      public boolean isModified() {
        return configurables.stream().anyMatch(UnnamedConfigurable::isModified);
      }

      @Override
      public void apply() throws com.intellij.openapi.options.ConfigurationException {
        // Editors are applied in list order; a ConfigurationException from one editor stops the
        // editors after it.
        for (UnnamedConfigurable configurable : configurables) configurable.apply();
      }

      @Override
      public void reset() {
        configurables.forEach(UnnamedConfigurable::reset);
      }
    };
  }

  /** Whether the group of the configurable was left expanded; the first group is expanded until the user folds it. */
  public static boolean isConfigurableExpanded(int index, @NotNull UnnamedConfigurable configurable, @NotNull Project project) {
    // With no stored value, the default is true only for index 0; for example, index 0 reads true
    // and index 1 reads false until a value is saved.
    return PropertiesComponent.getInstance(project).getBoolean(getConfigurableExpandedPropertyKey(configurable), index == 0);
  }

  public static @NotNull String getConfigurableExpandedPropertyKey(@NotNull UnnamedConfigurable configurable) {
    // Named configurables are keyed by display name and others by class name, so two configurables
    // with the same display name share one key.
    String name = configurable instanceof Configurable named ? named.getDisplayName() : configurable.getClass().getName();
    return "go.libraries.configurable.expanded." + name;
  }

  /** The folders of one libraries service, with the project's GOPATH options for the project's service. */
  private static final class LibrariesConfigurable implements Configurable {
    private final @NotNull String myDisplayName;
    private final @NotNull GoLibrariesService<?> myService;
    /**
     * Edited copy of the folder URLs; the service is read only in reset and written only in apply.
     */
    private final DefaultListModel<String> myUrls = new DefaultListModel<>();
    private @Nullable GoLibrariesConfigurableUi myUi;

    private LibrariesConfigurable(@NotNull String displayName, @NotNull GoLibrariesService<?> service) {
      myDisplayName = displayName;
      myService = service;
    }

    @Override
    public String getDisplayName() {
      return myDisplayName;
    }

    @Override
    public JComponent createComponent() {
      // The UI is built once; the reset call after it fills the list and check boxes from the
      // service, so a new page starts with the saved values.
      if (myUi == null) {
        JList<String> list = new JList<>(myUrls);
        ToolbarDecorator decorator = ToolbarDecorator.createDecorator(list)
          .setAddAction(button -> {
            VirtualFile folder = FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFolderDescriptor(), null, null);
            // A null result means the chooser was cancelled; the contains check keeps each URL in
            // the list at most once.
            if (folder != null && !myUrls.contains(folder.getUrl())) myUrls.addElement(folder.getUrl());
          })
          .setRemoveAction(button -> {
            // The selection is returned as its own list, so removing elements from the model does
            // not disturb this loop.
            for (String url : list.getSelectedValuesList()) myUrls.removeElement(url);
          });
        myUi = new GoLibrariesConfigurableUi(decorator, myService);
        reset();
      }
      return myUi.panel;
    }

    /** The folders as the page shows them. */
    @NotNull List<String> getUrls() {
      return Collections.list(myUrls.elements());
    }

    @Override
    public boolean isModified() {
      // Until the UI exists, nothing can differ from the service.
      if (myUi == null) return false;
      // List equality also compares order, so reordering the same folders counts as a change.
      if (!getUrls().equals(new ArrayList<>(myService.getLibraryRootUrls()))) return true;
      // Only the project service has the two check-box options; for the application service the
      // folder list decides alone.
      return myService instanceof GoProjectLibrariesService projectService &&
             (myUi.useEnvGoPathCheckBox.isSelected() != projectService.isUseGoPathFromSystemEnvironment() ||
              myUi.indexEntireGoPathCheckBox.isSelected() != projectService.isIndexEntireGopath());
    }

    @Override
    public void apply() {
      if (myUi == null) return;
      myService.setLibraryRootUrls(getUrls());
      if (myService instanceof GoProjectLibrariesService projectService) {
        projectService.setUseGoPathFromSystemEnvironment(myUi.useEnvGoPathCheckBox.isSelected());
        projectService.setIndexEntireGopath(myUi.indexEntireGoPathCheckBox.isSelected());
      }
    }

    @Override
    public void reset() {
      if (myUi == null) return;
      myUrls.clear();
      // Clearing first keeps repeated resets from duplicating entries.
      myService.getLibraryRootUrls().forEach(myUrls::addElement);
      if (myService instanceof GoProjectLibrariesService projectService) {
        myUi.useEnvGoPathCheckBox.setSelected(projectService.isUseGoPathFromSystemEnvironment());
        myUi.indexEntireGoPathCheckBox.setSelected(projectService.isIndexEntireGopath());
      }
    }
  }
}
