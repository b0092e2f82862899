/*
 * Looks for replacement directives whose target module path is a local file path and warns on each
 * one. doCollectInformation fills a list, and getInfos hands that same list back.
 * doApplyInformationToEditor draws nothing, so warnings reach the editor only through that list.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Warns about replacement targets that point to local paths.
 */
public class VgoLocalPathsHighlightingPass extends TextEditorHighlightingPass implements DumbAware {
  private final @NotNull VgoFile myFile;
  /**
   * Gets one entry per replacement target that is flagged during collection.
   */
  private final @NotNull List<HighlightInfo> myHighlightInfos = new ArrayList<>();

  public VgoLocalPathsHighlightingPass(@NotNull VgoFile file, @NotNull Document document) {
    super(file.getProject(), document);
    myFile = file;
  }

  @Override
  public void doCollectInformation(@NotNull ProgressIndicator progress) {
    PsiTreeUtil.findChildrenOfType(myFile, VgoReplacement.class).forEach(replacement -> {
      VgoModuleSpec target = replacement.getTarget();
      // A replacement with no target cannot point anywhere, so it is skipped.
      if (target == null) return;

      PsiElement identifier = target.getIdentifier();
      String dependencyName = identifier.getText();
      // A path is local if it is relative, such as "./lib" or "../x", or absolute by FileUtil's
      // rules, such as "/src/lib" or "C:\\lib".
      if (dependencyName.startsWith(".") || FileUtil.isAbsolute(dependencyName)) {
        HighlightInfo highlightInfo = HighlightInfo
          .newHighlightInfo(HighlightInfoType.WARNING)
          .range(identifier)
          .description(GoBundle.message("go.code.smells.commit.local.paths"))
          .create();
        myHighlightInfos.add(highlightInfo);
      }
    });
  }

  @Override
  public @NotNull List<HighlightInfo> getInfos() {
    // Returns the field itself rather than a copy.
    return myHighlightInfos;
  }

  @Override
  public void doApplyInformationToEditor() {
  }
}
