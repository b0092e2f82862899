// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** Expands a template at once (see {@link TemplateState}); the running template is kept on its editor meanwhile. */
@Service(Service.Level.PROJECT)
public final class TemplateManagerImpl extends TemplateManager {
  private static final Key<TemplateState> TEMPLATE_STATE_KEY = Key.create("TEMPLATE_STATE_KEY");

  private final Project myProject;

  public TemplateManagerImpl(Project project) {
    myProject = project;
  }

  public static @Nullable TemplateState getTemplateState(@NotNull Editor editor) {
    return editor.getUserData(TEMPLATE_STATE_KEY);
  }

  /** Templates really expand here, in tests too. */
  public boolean shouldSkipInTests() {
    return false;
  }

  @Override
  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    startTemplate(editor, template, true, null, null);
  }

  @Override
  public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener) {
    startTemplate(editor, template, true, null, listener);
  }

  @Override
  public void startTemplate(@NotNull Editor editor, @NotNull String selectionString, @NotNull Template template) {
    startTemplate(editor, template, true, Map.of(Template.SELECTION, selectionString), null);
  }

  /**
   * inSeparateCommand is ignored: the text goes in inside a write action only, not inside a
   * command of its own as in IntelliJ.
   */
  @Override
  public void startTemplate(@NotNull Editor editor, @NotNull Template template, boolean inSeparateCommand,
                            @Nullable Map<String, String> predefinedVarValues, @Nullable TemplateEditingListener listener) {
    TemplateImpl impl = template instanceof TemplateImpl t ? t : new TemplateImpl("", template.getString(), null);
    TemplateState state = new TemplateState(myProject, editor, impl, predefinedVarValues);
    if (listener != null) state.addTemplateStateListener(listener);
    TemplateState outer = getTemplateState(editor);
    editor.putUserData(TEMPLATE_STATE_KEY, state);
    try {
      ApplicationManager.getApplication().runWriteAction(state::start);
    }
    finally {
      // The state leaves the editor before the listeners are told. So getTemplateState gives the
      // outer state, mostly null, once startTemplate returns. In IntelliJ, a template that still
      // has variables to edit stays on its editor.
      editor.putUserData(TEMPLATE_STATE_KEY, outer);
    }
    state.finish();
  }
}
