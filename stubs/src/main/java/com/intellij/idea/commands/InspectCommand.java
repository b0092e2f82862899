// Stand-in for the host platform: the launcher's `inspect <file>`, the host's inspection pass over one file.
package com.intellij.idea.commands;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the file with the parser definition of its language, lists its parse errors and runs the inspections registered
 * for that language; the fragments injected into it are inspected likewise, at the file's lines.
 */
public final class InspectCommand implements LauncherCommand {
  /** One problem an inspection found. */
  public record Problem(String inspection, ProblemDescriptor descriptor) {
    public int line() { return descriptor.getLineNumber() + 1; }

    /** The description as shown: "#ref" is the text the problem is on, "#loc" goes. */
    public String message() {
      return com.intellij.codeInspection.ProblemDescriptorUtil.renderDescriptor(descriptor, descriptor.getPsiElement(), 0).getDescription();
    }

    public List<String> fixNames() {
      List<String> names = new ArrayList<>();
      for (LocalQuickFix fix : descriptor.getFixes()) names.add(fix.getName());
      return names;
    }

    @Override
    public String toString() {
      List<String> fixes = fixNames();
      return line() + ": " + message() + " [" + inspection + "]" + (fixes.isEmpty() ? "" : " fixes: " + String.join(", ", fixes));
    }
  }

  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: inspect <file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0));
    List<Problem> problems = inspect(file);
    for (Problem p : problems) out.println(args.get(0) + ":" + p);
    out.println(problems.size() + " problem(s)");
    return 0;
  }

  /** The inspections registered for the file's language (and for any language), as the profile enables them. */
  public static List<LocalInspectionTool> inspections(PsiFile file) {
    String language = file.getLanguage().getID();
    var profile = InspectionProjectProfileManager.getInstance(file.getProject()).getCurrentProfile();
    List<LocalInspectionTool> tools = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.localInspection")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language) && !lang.equalsIgnoreCase("any")) continue;
      if (PluginDescriptors.instance(r, file.getProject()) instanceof LocalInspectionTool tool) {
        HighlightDisplayKey key = HighlightDisplayKey.findById(tool.getShortName());
        if (key == null || profile.isToolEnabled(key, file)) tools.add(tool);
      }
    }
    return tools;
  }

  /** Lists the file's parse errors and runs every registered inspection of the file's language over the file and its fragments. */
  public static List<Problem> inspect(PsiFile file) {
    InspectionManager manager = InspectionManager.getInstance(file.getProject());
    List<Problem> problems = new ArrayList<>();
    for (LocalInspectionTool tool : inspections(file)) {
      for (ProblemDescriptor d : tool.processFile(file, manager)) problems.add(new Problem(((InspectionProfileEntry)tool).getShortName(), d));
      // an external-annotator batch inspection reports what its paired external annotator finds
      if (tool instanceof com.intellij.codeInspection.ex.ExternalAnnotatorBatchInspection batch) {
        for (ProblemDescriptor d : batch.checkFile(file, null, manager)) problems.add(new Problem(tool.getShortName(), d));
      }
    }
    problems.addAll(annotate(file));
    problems.addAll(annotateExternally(file, manager));
    problems.addAll(highlight(file));
    // each parse error is an error
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class)) {
      problems.add(new Problem("syntax", new com.intellij.codeInspection.ProblemDescriptorBase(
        error, error, error.getErrorDescription(), null, ProblemHighlightType.ERROR, false, null, true, false)));
    }
    // the fragments injected into the file's hosts are inspected as files of their languages
    for (PsiLanguageInjectionHost host : PsiTreeUtil.findChildrenOfType(file, PsiLanguageInjectionHost.class)) {
      var fragments = InjectedLanguageManager.getInstance(file.getProject()).getInjectedPsiFiles(host);
      if (fragments != null) for (var fragment : fragments) problems.addAll(inspect((PsiFile)fragment.first));
    }
    problems.sort((a, b) -> Integer.compare(a.line(), b.line()));
    return problems;
  }

  /** The annotations of the annotators registered for the file's language, as problems; each fix of one invokes its action. */
  public static List<Problem> annotate(PsiFile file) {
    List<Problem> problems = new ArrayList<>();
    String language = file.getLanguage().getID();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.annotator")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language)) continue;
      if (!(PluginDescriptors.instance(r, file.getProject()) instanceof com.intellij.lang.annotation.Annotator annotator)) continue;
      for (com.intellij.lang.annotation.Annotation a : com.intellij.lang.annotation.AnnotationHolderImpl.annotate(file, annotator)) {
        if (a.getMessage() == null) continue;
        LocalQuickFix[] fixes = a.getFixes().stream().map(com.intellij.codeInspection.IntentionWrapper::new).toArray(LocalQuickFix[]::new);
        ProblemDescriptor d = new com.intellij.codeInspection.ProblemDescriptorBase(
          file, file, a.getMessage(), fixes, a.getHighlightType(), a.isAfterEndOfLine(),
          new com.intellij.openapi.util.TextRange(a.getStartOffset(), a.getEndOffset()), true, false);
        problems.add(new Problem(annotator.getClass().getSimpleName(), d));
      }
    }
    return problems;
  }

  /**
   * The problems of the external annotators registered for the file's language, each run once, less those a registered
   * filter prohibits on the file and those paired with an inspection (which reports them, or is off).
   */
  public static List<Problem> annotateExternally(PsiFile file, InspectionManager manager) {
    List<Problem> problems = new ArrayList<>();
    String language = file.getLanguage().getID();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.externalAnnotator")) {
      String lang = r.attr("language");
      if (lang != null && !lang.isEmpty() && !lang.equals(language)) continue;
      if (!(PluginDescriptors.instance(r, file.getProject()) instanceof com.intellij.lang.annotation.ExternalAnnotator<?, ?> annotator)
          || annotator.getPairedBatchInspectionShortName() != null
          || com.intellij.lang.ExternalAnnotatorsFilter.EXTENSION_POINT_NAME.getExtensionList().stream().anyMatch(f -> f.isProhibited(annotator, file))) continue;
      for (ProblemDescriptor d : com.intellij.codeInspection.ExternalAnnotatorInspectionVisitor.checkFileWithExternalAnnotator(file, manager, true, annotator)) {
        problems.add(new Problem(annotator.getClass().getSimpleName(), d));
      }
    }
    return problems;
  }

  /** What the passes of the registered highlighting pass factories find in the file shown in an editor, as problems. */
  public static List<Problem> highlight(PsiFile file) {
    var registrar = new com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.highlightingPassFactory")) {
      if (PluginDescriptors.instance(r, file.getProject()) instanceof com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar f) {
        f.registerHighlightingPassFactory(registrar, file.getProject());
      }
    }
    var document = com.intellij.psi.PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    var editor = IntentionCommand.editor(file.getProject(), document, 0);
    List<Problem> problems = new ArrayList<>();
    for (var factory : registrar.getRegisteredFactories()) {
      var pass = factory.createHighlightingPass(file, editor);
      if (pass == null) continue;
      pass.doCollectInformation(new com.intellij.openapi.progress.EmptyProgressIndicator());
      pass.doApplyInformationToEditor();
      for (var info : pass.getInfos()) {
        if (info.getDescription() == null) continue;
        ProblemHighlightType type = info.getSeverity() == com.intellij.lang.annotation.HighlightSeverity.ERROR ? ProblemHighlightType.ERROR
          : info.getSeverity() == com.intellij.lang.annotation.HighlightSeverity.WARNING ? ProblemHighlightType.WARNING : ProblemHighlightType.WEAK_WARNING;
        problems.add(new Problem(pass.getClass().getSimpleName(), new com.intellij.codeInspection.ProblemDescriptorBase(file, file,
          info.getDescription(), null, type, false, new com.intellij.openapi.util.TextRange(info.getStartOffset(), info.getEndOffset()), true, false)));
      }
    }
    return problems;
  }
}
