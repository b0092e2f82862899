// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.GraphicsEnvironment;

/**
 * Message boxes: shown with the plain Swing option pane when there is a screen; with none, logged, and a question is
 * answered with its default button (Yes).
 */
public class Messages {
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int OK = 0;
  public static final int CANCEL = 2;

  private static final Logger LOG = Logger.getInstance(Messages.class);

  public static Icon getErrorIcon() { return UIManager.getIcon("OptionPane.errorIcon"); }

  public static Icon getInformationIcon() { return UIManager.getIcon("OptionPane.informationIcon"); }

  public static Icon getWarningIcon() { return UIManager.getIcon("OptionPane.warningIcon"); }

  public static Icon getQuestionIcon() { return UIManager.getIcon("OptionPane.questionIcon"); }

  public static void showErrorDialog(String message, String title) {
    if (GraphicsEnvironment.isHeadless()) LOG.warn(title + ": " + message);
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static void showErrorDialog(Project project, String message, String title) { showErrorDialog(message, title); }

  public static void showInfoMessage(String message, String title) {
    if (GraphicsEnvironment.isHeadless()) LOG.info(title + ": " + message);
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  /** Asks for a text the validator accepts; with no screen nobody can answer, so it is cancelled (null). */
  public static String showInputDialog(java.awt.Component parent, String message, String title, Icon icon, String initialValue,
                                       InputValidator validator) {
    if (GraphicsEnvironment.isHeadless()) {
      LOG.info(title + ": " + message + " (no screen to ask on: cancelled)");
      return null;
    }
    Object answer = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    String text = answer != null ? answer.toString() : null;
    return text != null && (validator == null || validator.checkInput(text) && validator.canClose(text)) ? text : null;
  }

  /** Asks yes or no; with no screen the answer is the default button's, {@link #YES}. */
  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      LOG.info(title + ": " + message + " (no screen to ask on: yes)");
      return YES;
    }
    int answer = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    return answer == JOptionPane.YES_OPTION ? YES : NO;
  }

  /** As the other showYesNoDialog, with the texts of the two buttons given. */
  public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
    if (GraphicsEnvironment.isHeadless()) {
      LOG.info(title + ": " + message + " (no screen to ask on: " + yesText + ")");
      return YES;
    }
    Object[] options = {yesText, noText};
    int answer = JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon, options, options[0]);
    return answer == 0 ? YES : NO;
  }
}
