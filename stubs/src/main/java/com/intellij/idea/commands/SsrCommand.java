// Stand-in for the host platform: the launcher's `ssr <file> <pattern>`, the host's structural search.
package com.intellij.idea.commands;

import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.structuralsearch.StructuralSearchProfile;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import com.intellij.structuralsearch.impl.matcher.compiler.CompileContext;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;
import com.intellij.structuralsearch.plugin.ui.Configuration;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches the file for the pattern with the structural search profile registered for its language: the pattern's
 * {@code $name$} variables are spelled as the profile's compiled pattern says, its tree is made and compiled by the
 * profile, and each place in the file where the profile's matching visitor matches the pattern's elements (one, or
 * several siblings in a row) is printed as {@code file:line: text} with the variables' values. With no pattern, it lists
 * the profiles' predefined templates.
 */
public final class SsrCommand implements LauncherCommand {
  private static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)\\$");

  @Override
  public int run(Project project, List<String> args, PrintStream out) {
    if (args.size() < 2) {
      out.println("usage: ssr <file> <pattern>   (template variables as $name$)");
      // as the host's dialog lists them: the templates each profile brings
      for (StructuralSearchProfile p : PluginDescriptors.<StructuralSearchProfile>extensions("com.intellij.structuralsearch.profile")) {
        for (Configuration template : p.getPredefinedTemplates()) out.println("  " + template.getCategory() + ": " + template.getName());
      }
      return 2;
    }
    PsiFile file = CommandFiles.psiFile(project, args.get(0));
    StructuralSearchProfile profile = null;
    for (StructuralSearchProfile p : PluginDescriptors.<StructuralSearchProfile>extensions("com.intellij.structuralsearch.profile")) {
      if (p.isMyLanguage(file.getLanguage())) profile = p;
    }
    if (profile == null) {
      out.println("no structural search for the language " + file.getLanguage().getID());
      return 1;
    }
    String pattern = args.get(1);
    CompiledPattern compiled = profile.createCompiledPattern();
    PsiElement[] elements = profile.createPatternTree(VARIABLE.matcher(pattern).replaceAll(Matcher.quoteReplacement(compiled.getTypedVarPrefixes()[0]) + "$1"), project);
    if (elements.length == 0) {
      out.println("the pattern is not " + file.getLanguage().getDisplayName() + " code: " + pattern);
      return 1;
    }
    profile.compile(elements, new GlobalCompilingVisitor(new CompileContext(compiled)));
    StructuralSearchProfile language = profile;
    List<String> found = new ArrayList<>();
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        MatchContext context = new MatchContext(compiled);
        GlobalMatchingVisitor visitor = new GlobalMatchingVisitor(context);
        visitor.setLanguageVisitor(language::createMatchingVisitor);
        PsiElement candidate = element;
        for (int i = 0; candidate != null && visitor.match(elements[i], candidate); i++) {
          if (i == elements.length - 1) {
            found.add(GotoCommand.where(element) + ": " + element.getText().lines().findFirst().orElse("").trim() + variables(context));
            break;
          }
          candidate = nextSignificant(candidate);
        }
        super.visitElement(element);
      }
    });
    if (found.isEmpty()) out.println("no matches of " + pattern + " in " + args.get(0));
    for (String match : found) out.println(match);
    return 0;
  }

  private static String variables(MatchContext context) {
    StringBuilder text = new StringBuilder();
    context.getBindings().forEach((name, value) -> text.append("  $").append(name).append("$ = ").append(value.getText()));
    return text.toString();
  }

  private static PsiElement nextSignificant(PsiElement element) {
    PsiElement next = element.getNextSibling();
    while (next != null && (next instanceof PsiWhiteSpace || next instanceof PsiComment || next.getText().isBlank() || next.getText().equals(";"))) {
      next = next.getNextSibling();
    }
    return next;
  }
}
