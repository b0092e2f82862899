// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.filters;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Runs several filters on each line and joins what they find. */
public class CompositeFilter implements Filter {
  private final Project myProject;
  private final List<Filter> myFilters;

  public CompositeFilter(Project project, List<? extends Filter> filters) {
    myProject = project;
    myFilters = new ArrayList<>(filters);
  }

  @Override
  public Result applyFilter(String line, int entireLength) {
    List<ResultItem> items = new ArrayList<>();
    for (Filter filter : myFilters) {
      Result result = filter.applyFilter(line, entireLength);
      if (result != null) items.addAll(result.getResultItems());
    }
    return items.isEmpty() ? null : new Result(items);
  }

  /** Whether a filter wants to run over the whole document later; no filter here does. */
  public boolean shouldRunHeavy() { return false; }

  /** Runs the heavy filters over the document; there are none here, so nothing is found. */
  public void applyHeavyFilter(Document document, int startOffset, int startLineNumber, Consumer<? super Result> consumer) { }
}
