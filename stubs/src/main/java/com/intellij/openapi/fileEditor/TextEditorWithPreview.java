// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A text editor beside a preview: the editor UI is not rebuilt, so the component is a panel with the toolbar on top and
 * the two editors below; the view actions switch which of them is shown.
 */
public class TextEditorWithPreview extends UserDataHolderBase implements TextEditor {
  public enum Layout { SHOW_EDITOR, SHOW_PREVIEW, SHOW_EDITOR_AND_PREVIEW }

  protected final TextEditor myEditor;
  protected final FileEditor myPreview;
  private Layout myLayout = Layout.SHOW_EDITOR_AND_PREVIEW;
  private JComponent myComponent;
  private final AnAction myShowEditorAction = new LayoutAction("Editor Only", Layout.SHOW_EDITOR);
  private final AnAction myShowEditorAndPreviewAction = new LayoutAction("Editor and Preview", Layout.SHOW_EDITOR_AND_PREVIEW);
  private final AnAction myShowPreviewAction = new LayoutAction("Preview Only", Layout.SHOW_PREVIEW);

  public TextEditorWithPreview(TextEditor editor, FileEditor preview) {
    myEditor = editor;
    myPreview = preview;
  }

  public TextEditor getTextEditor() {
    return myEditor;
  }

  public FileEditor getPreviewEditor() {
    return myPreview;
  }

  public Layout getLayout() {
    return myLayout;
  }

  public void setLayout(Layout layout) {
    myLayout = layout;
    if (myComponent != null) {
      myEditor.getComponent().setVisible(layout != Layout.SHOW_PREVIEW);
      myPreview.getComponent().setVisible(layout != Layout.SHOW_EDITOR);
    }
  }

  /** The toolbar over the editors; none by default. */
  protected ActionToolbar createToolbar() {
    // No toolbar by default here, so the view actions appear nowhere unless a subclass adds one;
    // the platform's editor builds a toolbar from them.
    return null;
  }

  /** The actions that switch the layout. */
  protected ActionGroup createViewActionGroup() {
    return new DefaultActionGroup(getShowEditorAction(), getShowEditorAndPreviewAction(), getShowPreviewAction());
  }

  protected AnAction getShowEditorAction() {
    return myShowEditorAction;
  }

  protected AnAction getShowEditorAndPreviewAction() {
    return myShowEditorAndPreviewAction;
  }

  protected AnAction getShowPreviewAction() {
    return myShowPreviewAction;
  }

  @Override
  public JComponent getComponent() {
    if (myComponent == null) {
      JPanel panel = new JPanel(new BorderLayout());
      ActionToolbar toolbar = createToolbar();
      if (toolbar != null) panel.add(toolbar.getComponent(), BorderLayout.NORTH);
      JPanel editors = new JPanel(new GridLayout(1, 2));
      editors.add(myEditor.getComponent());
      editors.add(myPreview.getComponent());
      panel.add(editors, BorderLayout.CENTER);
      myComponent = panel;
      setLayout(myLayout);
    }
    return myComponent;
  }

  @Override
  public Editor getEditor() {
    return myEditor.getEditor();
  }

  @Override
  public VirtualFile getFile() {
    return myEditor.getFile();
  }

  @Override
  public String getName() {
    return "TextEditorWithPreview";
  }

  @Override
  public void dispose() {
    Disposer.dispose(myEditor);
    Disposer.dispose(myPreview);
  }

  /**
   * A plain action here, unlike the platform's toggle actions, so it never shows which layout is
   * selected.
   */
  private final class LayoutAction extends AnAction {
    private final Layout myTarget;

    private LayoutAction(String text, Layout target) {
      super(text);
      myTarget = target;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      setLayout(myTarget);
    }
  }
}
