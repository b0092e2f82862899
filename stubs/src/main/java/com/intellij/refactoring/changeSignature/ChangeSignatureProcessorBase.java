// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a change signature refactoring: the registered usage processors find the usages, then, in one write action,
 * each usage is changed before the method, the method itself, and each usage again after it. There is no preview or
 * conflicts dialog here.
 */
public abstract class ChangeSignatureProcessorBase {
  protected final Project myProject;
  protected final ChangeInfo myChangeInfo;

  protected ChangeSignatureProcessorBase(@NotNull Project project, @NotNull ChangeInfo changeInfo) {
    myProject = project;
    myChangeInfo = changeInfo;
  }

  public @NotNull ChangeInfo getChangeInfo() {
    return myChangeInfo;
  }

  protected List<ChangeSignatureUsageProcessor> getProcessors() {
    return ChangeSignatureUsageProcessor.EP_NAME.getExtensionList();
  }

  protected UsageInfo @NotNull [] findUsages() {
    List<UsageInfo> usages = new ArrayList<>();
    for (ChangeSignatureUsageProcessor processor : getProcessors()) Collections.addAll(usages, processor.findUsages(myChangeInfo));
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  public void run() {
    UsageInfo[] usages = findUsages();
    ApplicationManager.getApplication().runWriteAction(() -> performRefactoring(usages));
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
  }

  protected void performRefactoring(UsageInfo @NotNull [] usages) {
    List<ChangeSignatureUsageProcessor> processors = getProcessors();
    for (UsageInfo usage : usages) {
      for (ChangeSignatureUsageProcessor processor : processors) {
        if (processor.processUsage(myChangeInfo, usage, true, usages)) break;
      }
    }
    for (ChangeSignatureUsageProcessor processor : processors) {
      if (processor.processPrimaryMethod(myChangeInfo)) break;
    }
    for (UsageInfo usage : usages) {
      for (ChangeSignatureUsageProcessor processor : processors) {
        if (processor.processUsage(myChangeInfo, usage, false, usages)) break;
      }
    }
  }
}
