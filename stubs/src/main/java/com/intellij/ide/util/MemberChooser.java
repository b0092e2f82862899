// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dialog that lists the members (by their text) with the option components under them; the chosen ones are the selected rows. */
public class MemberChooser<T extends ClassMember> extends DialogWrapper {
  private final T[] myElements;
  private final JComponent[] myOptionControls;
  private final JList<String> myList;

  /**
   * The header panel and allowEmptySelection are ignored, so nothing shows above the list and OK
   * stays enabled with no row selected, and the members form a flat list of texts where the
   * platform shows a tree.
   */
  public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection, Project project, JComponent headerPanel,
                       JComponent[] optionControls) {
    super(project, true);
    myElements = elements;
    myOptionControls = optionControls == null ? new JComponent[0] : optionControls;
    myList = new JList<>(Arrays.stream(elements).map(ClassMember::getText).toArray(String[]::new));
    myList.setSelectionMode(allowMultiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    myList.setSelectionInterval(0, elements.length - 1);
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JScrollPane(myList));
    for (JComponent control : myOptionControls) panel.add(control);
    return panel;
  }

  public void selectElements(ClassMember[] elements) {
    List<ClassMember> selected = Arrays.asList(elements);
    myList.clearSelection();
    for (int i = 0; i < myElements.length; i++) {
      if (selected.contains(myElements[i])) myList.addSelectionInterval(i, i);
    }
  }

  /** The chosen members in their listed order. */
  public List<T> getSelectedElements() {
    List<T> result = new ArrayList<>();
    for (int i : myList.getSelectedIndices()) result.add(myElements[i]);
    return result;
  }
}
