// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

/** The text console: keeps what is printed and what the attached process writes; the filters see each line. */
public class ConsoleViewImpl implements ConsoleView {
  private final Project myProject;
  private final StringBuffer myText = new StringBuffer();
  private final List<Filter> myFilters = new ArrayList<>();
  private final List<Filter.Result> myFilterResults = new ArrayList<>();

  /**
   * The viewer flag is ignored in this stub, while the platform console stores it and uses it to
   * make a read-only viewer.
   */
  public ConsoleViewImpl(Project project, boolean viewer) { myProject = project; }

  public Project getProject() { return myProject; }

  @Override
  public synchronized void print(String text, ConsoleViewContentType contentType) {
    for (String line : text.split("(?<=\n)")) {
      myText.append(line);
      for (Filter filter : myFilters) {
        Filter.Result result = filter.applyFilter(line, myText.length());
        if (result != null) myFilterResults.add(result);
      }
    }
  }

  @Override
  public void addMessageFilter(Filter filter) { myFilters.add(filter); }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
  }

  public String getText() { return myText.toString(); }

  public synchronized List<Filter.Result> getFilterResults() { return new ArrayList<>(myFilterResults); }
}
