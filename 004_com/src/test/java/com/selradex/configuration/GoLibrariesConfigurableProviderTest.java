/*
 * Builds the GOPATH configurable for the default project and finds its lists and check boxes by
 * walking the Swing tree. It adds a folder URL to the project's list model, ticks the last check
 * box and applies. The test then checks that the library service received the URL and the flag,
 * and that the page no longer reports changes. The AfterEach clears the same service afterwards.
 */
package com.selradex.configuration;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.ui.components.JBCheckBox;
import com.selradex.project.GoProjectLibrariesService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The GOPATH page: a folder added to the project's list and the indexing option reach the project's libraries. */
class GoLibrariesConfigurableProviderTest {
  /**
   * The default project's services persist between tests, which is why resetLibraries clears the
   * settings after each test.
   */
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @AfterEach
  void resetLibraries() {
    GoProjectLibrariesService service = GoProjectLibrariesService.getInstance(project);
    service.setLibraryRootUrls(List.of());
    service.setIndexEntireGopath(false);
  }

  /**
   * Walks the tree depth-first, each container before its children, and adds every component of
   * the type to found, which it also returns.
   */
  private static <T extends Component> List<T> find(Component component, Class<T> type, List<T> found) {
    if (type.isInstance(component)) found.add(type.cast(component));
    if (component instanceof Container container) for (Component child : container.getComponents()) find(child, type, found);
    return found;
  }

  @Test
  void projectFoldersAndIndexingAreApplied(@TempDir Path folder) throws Exception {
    // The property asks AWT to run with no display while the Swing components are created.
    System.setProperty("java.awt.headless", "true");
    GoProjectLibrariesService service = GoProjectLibrariesService.getInstance(project);
    // The flag starts false, so ticking the box below counts as a change.
    service.setIndexEntireGopath(false);
    Configurable page = new GoLibrariesConfigurableProvider(project).createConfigurable();
    JComponent component = page.createComponent();
    // reset loads the service's current values into the page, so it starts unmodified.
    page.reset();
    assertFalse(page.isModified());

    // the second list is the project's, the global one comes first
    List<JList> lists = find(component, JList.class, new ArrayList<>());
    assertEquals(2, lists.size());
    // The cast assumes the project list is backed by a DefaultListModel of strings.
    @SuppressWarnings("unchecked") DefaultListModel<String> projectUrls = (DefaultListModel<String>)lists.get(1).getModel();
    String url = "file://" + folder;
    projectUrls.addElement(url);
    // the project's group has the GOPATH options: the second check box indexes the entire GOPATH
    List<JBCheckBox> boxes = find(component, JBCheckBox.class, new ArrayList<>());
    // In the depth-first order, the last check box found is the one that indexes the entire
    // GOPATH.
    boxes.get(boxes.size() - 1).setSelected(true);
    assertTrue(page.isModified());
    // apply writes the page's list and flag into GoProjectLibrariesService.
    page.apply();

    assertEquals(List.of(url), List.copyOf(service.getLibraryRootUrls()));
    assertTrue(service.isIndexEntireGopath());
    // After apply, the page and the service agree again, so nothing is reported as modified.
    assertFalse(page.isModified());
  }
}
