// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.ExternalAnnotatorInspectionVisitor;
import com.intellij.codeInspection.GlobalInspectionContext;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An inspection whose problems come from the external annotators paired with it (by its short name). */
public interface ExternalAnnotatorBatchInspection {
  String getShortName();

  /** Runs each registered external annotator of the file's language paired with this inspection, and turns its annotations into problems. */
  default ProblemDescriptor[] checkFile(PsiFile file, GlobalInspectionContext context, InspectionManager manager) {
    List<ProblemDescriptor> problems = new ArrayList<>();
    String language = file.getLanguage().getID();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.externalAnnotator")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language)) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof ExternalAnnotator<?, ?> annotator
          && getShortName().equals(annotator.getPairedBatchInspectionShortName())) {
        Collections.addAll(problems, ExternalAnnotatorInspectionVisitor.checkFileWithExternalAnnotator(file, manager, false, annotator));
      }
    }
    return problems.toArray(ProblemDescriptor[]::new);
  }
}
