// Stand-in for the host platform: the launcher's `markers <file>`, what the host's editor shows beside and in the text of
// a file: gutter marks, run marks, code vision, inlay hints and the banners above it.
package com.intellij.idea.commands;

import com.intellij.codeInsight.codeVision.CodeVisionEntry;
import com.intellij.codeInsight.codeVision.ui.model.TextCodeVisionEntry;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.hints.InlayHintsCollector;
import com.intellij.codeInsight.hints.InlayHintsProvider;
import com.intellij.codeInsight.hints.InlayHintsSink;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.codeVision.CodeVisionProviderBase;
import com.intellij.codeInsight.hints.codeVision.DaemonBoundCodeVisionProvider;
import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.idea.ComponentContainer;
import com.intellij.idea.Launcher;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotificationProvider;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Prints, one {@code file:line: [kind] text} a line in the order of the text, the marks the registered providers of the
 * file's language give: line markers and run markers (their tooltips), code vision hints, parameter name hints and
 * inlay hints; then the banners of the registered editor notification providers (at line 0, above the text).
 */
public final class MarkersCommand implements LauncherCommand {
  private record Mark(int offset, String kind, String text) { }

  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.isEmpty()) {
      out.println("usage: markers <file>");
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0));
    List<String> lines = markers(file);
    lines.forEach(out::println);
    out.println(lines.size() + " marker(s)");
    return 0;
  }

  public static List<String> markers(PsiFile file) {
    Project project = file.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    Editor editor = IntentionCommand.editor(project, document, 0);
    List<PsiElement> elements = new ArrayList<>();
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        elements.add(element);
        super.visitElement(element);
      }
    });
    List<Mark> marks = new ArrayList<>();
    for (LineMarkerProvider provider : forLanguage("com.intellij.codeInsight.lineMarkerProvider", file, LineMarkerProvider.class)) {
      List<LineMarkerInfo<?>> infos = new ArrayList<>();
      for (PsiElement e : elements) {
        LineMarkerInfo<?> info = provider.getLineMarkerInfo(e);
        if (info != null) infos.add(info);
      }
      provider.collectSlowLineMarkers(elements, infos);
      for (LineMarkerInfo<?> info : infos) {
        String text = info.getLineMarkerTooltip() != null ? info.getLineMarkerTooltip() : info.getAccessibleName();
        marks.add(new Mark(info.getRange() != null ? info.getRange().getStartOffset() : info.getElement().getTextOffset(), "line marker", text));
      }
    }
    for (RunLineMarkerContributor contributor : forLanguage("com.intellij.runLineMarkerContributor", file, RunLineMarkerContributor.class)) {
      for (PsiElement e : elements) {
        RunLineMarkerContributor.Info info = contributor.getInfo(e);
        if (info == null) continue;
        String text = info.tooltipProvider != null ? info.tooltipProvider.apply(e) : null;
        if (text == null && info.actions != null) {
          List<String> names = new ArrayList<>();
          for (AnAction action : info.actions) if (action != null && action.getTemplateText() != null) names.add(action.getTemplateText());
          text = String.join(", ", names);
        }
        marks.add(new Mark(e.getTextOffset(), "run", text));
      }
    }
    for (Object registered : PluginDescriptors.extensions("com.intellij.codeInsight.daemonBoundCodeVisionProvider")) {
      // a provider of the base class shows its hint above each element of the file that it accepts and that starts its line
      if (registered instanceof CodeVisionProviderBase base && base.acceptsFile(file)) {
        for (PsiElement e : elements) {
          int start = e.getTextRange().getStartOffset();
          boolean firstInLine = document.getText(new TextRange(document.getLineStartOffset(document.getLineNumber(start)), start)).isBlank();
          CodeVisionProviderBase.CodeVisionInfo info = firstInLine && base.acceptsElement(e) ? base.getVisionInfo(e, file) : null;
          if (info != null) marks.add(new Mark(e.getTextOffset(), "code vision", info.getText()));
        }
      }
      if (!(registered instanceof DaemonBoundCodeVisionProvider provider)) continue;
      for (var hint : provider.computeForEditor(editor, file)) {
        CodeVisionEntry entry = hint.getSecond();
        marks.add(new Mark(hint.getFirst().getStartOffset(), "code vision", entry instanceof TextCodeVisionEntry text ? text.getText() : entry.getLongPresentation()));
      }
    }
    for (InlayParameterHintsProvider provider : forLanguage("com.intellij.codeInsight.parameterNameHints", file, InlayParameterHintsProvider.class)) {
      for (PsiElement e : elements) {
        for (InlayInfo info : provider.getParameterHints(e)) marks.add(new Mark(info.getOffset(), "parameter hint", info.getText()));
      }
    }
    for (InlayHintsProvider<?> provider : forLanguage("com.intellij.codeInsight.inlayProvider", file, InlayHintsProvider.class)) {
      // The sink keeps only the offset and the presentation's text, ignoring
      // relatesToPrecedingText and placeAtTheEndOfLine, which the host uses to place the inlay
      // beside the text before or after it or at the line's end.
      InlayHintsSink sink = (offset, relatesToPrecedingText, presentation, placeAtTheEndOfLine) -> marks.add(new Mark(offset, "inlay", presentation.getText()));
      InlayHintsCollector collector = collector(provider, file, editor, sink);
      if (collector == null) continue;
      for (PsiElement e : elements) if (!collector.collect(e, editor, sink)) break;
    }
    // the file is opened in an editor, and what its opening sets off has ended, before the banners are asked for
    FileEditorManager.getInstance(project).openFile(file.getVirtualFile(), true);
    try {
      ComponentContainer.awaitPooledWork(TimeUnit.SECONDS.toMillis(Long.getLong("launcher.background.wait.seconds", 120)));
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    Launcher.flushEdt();
    var fileEditor = TextEditorProvider.getInstance().createEditor(project, file.getVirtualFile());
    for (EditorNotificationProvider provider : PluginDescriptors.<EditorNotificationProvider>extensions("com.intellij.editorNotificationProvider")) {
      var panel = provider.collectNotificationData(project, file.getVirtualFile());
      if (panel == null) continue;
      // the strip is made on the event dispatch thread
      Object[] shown = {null};
      com.intellij.openapi.application.ApplicationManager.getApplication().invokeAndWait(() -> shown[0] = panel.apply(fileEditor));
      // Only a strip that is an EditorNotificationPanel is listed; any other component the
      // provider returns is dropped here, whereas the host shows whatever component it gets above
      // the editor.
      if (shown[0] instanceof EditorNotificationPanel strip) marks.add(new Mark(-1, "banner", strip.getText()));
    }
    marks.sort(Comparator.comparingInt(Mark::offset));
    List<String> lines = new ArrayList<>();
    for (Mark mark : marks) {
      int line = mark.offset() < 0 ? 0 : document.getLineNumber(mark.offset()) + 1;
      String text = mark.text() == null ? "" : mark.text().replaceAll("<br/?>", "; ").replaceAll("<[^>]+>", "").replace("&nbsp;", " ").trim();
      lines.add(file.getName() + ":" + line + ": [" + mark.kind() + "] " + text);
    }
    return lines;
  }

  private static <T> InlayHintsCollector collector(InlayHintsProvider<T> provider, PsiFile file, Editor editor, InlayHintsSink sink) {
    // Each provider gets fresh default settings from createSettings, unlike the host, which reads
    // the settings stored for the provider and its language and falls back to these defaults only
    // when none are stored.
    return provider.getCollectorFor(file, editor, provider.createSettings(), sink);
  }

  /** The extensions registered under that name for the file's language (or for any), in their order. */
  private static <T> List<T> forLanguage(String ep, PsiFile file, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(ep)) {
      String language = r.attr("language");
      if (language != null && !language.isEmpty() && !language.equals(file.getLanguage().getID())) continue;
      Object instance = PluginDescriptors.instance(r, file.getProject());
      if (type.isInstance(instance)) result.add(type.cast(instance));
    }
    return result;
  }
}
