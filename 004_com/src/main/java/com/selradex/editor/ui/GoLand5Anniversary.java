/*
 * Hooks into typing and pasting. When a fixed key phrase, with or without its comma and ignoring
 * case, is typed ending at the caret or pasted as the whole text, an HTML animation is overlaid on
 * the editor and a game page is opened afterwards. Both triggers are gated by a registry flag, and
 * a second flag chooses the external browser over an in-IDE popup. Text is never altered: paste
 * returns it unchanged and typing always continues.
 */
package com.selradex.editor.ui;

import com.intellij.codeInsight.editorActions.CopyPastePreProcessor;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.intellij.psi.PsiFile;
import com.intellij.ui.Gray;
import com.intellij.ui.jcef.JBCefBrowser;
import com.intellij.util.Alarm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLand5Anniversary extends TypedHandlerDelegate implements CopyPastePreProcessor {
  private static final String KEY_PHRASE = "Happy B-day, GoLand";
  private static final int ANIMATION_LENGTH_IN_MILLISECONDS = 3500;
  private static final String GAME_URL = "https://game.example/play";
  private static final Dimension GAME_WINDOW_SIZE = new Dimension(800, 600);
  

  @Override
  public @Nullable String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text) {
    return null;
  }

  @Override
  public @NotNull String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText) {
    if (!Registry.is("glnd.gm.enabled")) return text;
    // The match is on the whole pasted text, so the phrase inside a larger paste does not trigger.
    if (StringUtil.equalsIgnoreCase(text, KEY_PHRASE) || StringUtil.equalsIgnoreCase(text, KEY_PHRASE.replace(",", ""))) {
      startGame(editor);
    }
    return text;
  }

  @NotNull
  @Override
  public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!Registry.is("glnd.gm.enabled")) return Result.CONTINUE;
    // Runs after each typed character, so only the text ending right at the caret is checked.
    if (hasKeyPhrase(editor, KEY_PHRASE) || hasKeyPhrase(editor, KEY_PHRASE.replace(",", ""))) {
      startGame(editor);
    }
    return Result.CONTINUE;
  }

  private static boolean hasKeyPhrase(@NotNull Editor editor, String keyPhrase) {
    int offset = editor.getCaretModel().getOffset();
    // Near the document start there are too few characters before the caret, and the range would
    // begin below zero. For example, the 19-character phrase needs the caret at offset 19 or more.
    if (offset >= keyPhrase.length()) {
      String text = editor.getDocument().getText(new TextRange(offset - keyPhrase.length(), offset));
      if (StringUtil.equalsIgnoreCase(text, keyPhrase)) {
        return true;
      }
    }
    return false;
  }

  // Plays an overlay animation over the editor, then opens the game
  private void startGame(Editor editor) {
    Window frame = IdeFrameImpl.getActiveFrame();
    // Nothing is shown unless the active window is a full IDE frame and the editor belongs to a
    // project.
    if (frame instanceof IdeFrameImpl && editor.getProject() != null) {
      IdeFrameImpl ideFrameImpl = (IdeFrameImpl)frame;
      JBCefBrowser animationBrowser = JBCefBrowser.createBuilder().setOffScreenRendering(true).setUrl("about:blank").build();
      animationBrowser.setProperty("JBCefBrowser.focusOnShow", Boolean.TRUE);
      JRootPane rootPane = ideFrameImpl.getRootPane();
      JComponent animationComponent = animationBrowser.getComponent();
      animationComponent.setBackground(Gray.x00.withAlpha(0));
      rootPane.getLayeredPane().add(animationComponent);
      // Layer 1 of the layered pane puts the browser above the default content layer, which is 0.
      rootPane.getLayeredPane().setLayer(animationComponent, 1);
      // Loading the page and starting the timer are deferred to a later event, while the bounds at
      // the end of this method are set right away.
      SwingUtilities.invokeLater(() -> {
        try {
          // A missing resource leaves the blank page in place; a read failure is rethrown
          // unchecked.
          InputStream stream = getClass().getResourceAsStream("data.html");
          if (stream != null) {
            animationBrowser.loadHTML(FileUtil.loadTextAndClose(stream));
          }
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
        Alarm alarm = new Alarm();
        // After the animation length of 3500 ms, the overlay is removed and the game opens either
        // externally or in a modal, resizable popup no smaller than the game window size.
        alarm.addRequest(() -> {
          rootPane.getLayeredPane().remove(animationComponent);
          if (isShowGameInBrowser()) {
            BrowserUtil.browse(GAME_URL);
          }
          else {
            JBCefBrowser gameBrowser = JBCefBrowser.createBuilder().setUrl(GAME_URL).build();
            gameBrowser.setOpenLinksInExternalBrowser(true);
                gameBrowser.getComponent().setSize(GAME_WINDOW_SIZE);
                gameBrowser.getComponent().setPreferredSize(GAME_WINDOW_SIZE);
            JBPopupFactory.getInstance().createComponentPopupBuilder(gameBrowser.getComponent(), gameBrowser.getComponent())
              .setResizable(true).setModalContext(true).setCancelOnClickOutside(false).setRequestFocus(true)
              .setMinSize(GAME_WINDOW_SIZE).createPopup().showInFocusCenter();
          }
        }, ANIMATION_LENGTH_IN_MILLISECONDS);
      });
      // The overlay covers the editor component, with the editor's origin converted into
      // content-pane coordinates.
      Point pointInFrame = SwingUtilities.convertPoint(editor.getComponent(), 0, 0, ideFrameImpl.getContentPane());
      Dimension size = editor.getComponent().getSize();
      animationComponent.setBounds(pointInFrame.x, pointInFrame.y, size.width, size.height);
    }
  }

  private static boolean isShowGameInBrowser() {
    return Registry.is("glnd.gm.show.in.browser");
  }
}
