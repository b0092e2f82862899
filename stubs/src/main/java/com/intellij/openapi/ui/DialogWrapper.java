// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dialog on a plain Swing {@link JDialog}: a center panel from {@link #createCenterPanel()}, a south panel with the
 * OK and Cancel buttons, and the exit code of the button that closed it. Headless there is no window: the dialog is
 * answered as its OK button would be, with the choices it starts with; where its validation fails, its error is
 * printed and it is answered as Cancel.
 */
public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  public static final int NEXT_USER_EXIT_CODE = 2;

  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  private final Project project;
  /** The window; null headless. */
  private final JDialog dialog;
  private final JRootPane rootPane;
  private String title;
  private final JPanel contentPanel = new JPanel(new BorderLayout());
  private final Disposable disposable = Disposer.newDisposable("DialogWrapper");
  private final Map<Action, JButton> buttons = new LinkedHashMap<>();
  private Action okAction;
  /** The OK action, as subclasses see it. */
  protected Action myOKAction;
  private String errorText;
  private Action cancelAction;
  private ActionListener cancelListener;
  private boolean autoAdjustable = true;
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean crossClosesWindow = true;
  private JComponent centerPanel;

  protected DialogWrapper(Project project) {
    this(project, true, IdeModalityType.IDE);
  }

  protected DialogWrapper(boolean canBeParent) {
    this(null, canBeParent, IdeModalityType.IDE);
  }

  protected DialogWrapper(Project project, boolean canBeParent) {
    this(project, canBeParent, IdeModalityType.IDE);
  }

  protected DialogWrapper(Project project, java.awt.Component parentComponent, boolean canBeParent, IdeModalityType modalityType,
                          boolean createSouth) {
    this(project, canBeParent, modalityType);
  }

  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType modalityType) {
    this.project = project;
    this.dialog = GraphicsEnvironment.isHeadless() ? null : new JDialog((Window) null, modalityType == IdeModalityType.MODELESS
                                                                          ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
    this.rootPane = dialog != null ? dialog.getRootPane() : new JRootPane();
    if (dialog != null) {
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          if (crossClosesWindow) doCancelAction(e);
        }
      });
    }
    createDefaultActions();
  }

  protected void createDefaultActions() {
    okAction = new AbstractAction("OK") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // as the host's OK does: a dialog whose validation fails stays open and shows its errors
        java.util.List<ValidationInfo> infos = doValidateAll();
        setErrorInfoAll(infos);
        if (infos.stream().anyMatch(info -> !info.okEnabled)) return;
        doOKAction();
      }
    };
    myOKAction = okAction;
    cancelListener = createCancelAction();
    cancelAction = new AbstractAction("Cancel") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (cancelListener != null) cancelListener.actionPerformed(e);
        else doCancelAction(null);
      }
    };
  }

  protected ActionListener createCancelAction() {
    return null;
  }

  protected abstract JComponent createCenterPanel();

  protected JComponent createNorthPanel() {
    return null;
  }

  protected JComponent createSouthPanel() {
    java.util.List<JButton> right = new java.util.ArrayList<>();
    for (Action action : createActions()) {
      JButton button = new JButton(action);
      buttons.put(action, button);
      right.add(button);
    }
    return createSouthPanel(java.util.List.of(), right, false);
  }

  protected JPanel createSouthPanel(java.util.List<? extends JButton> leftButtons, java.util.List<? extends JButton> rightButtons,
                                    boolean addHelpToLeftSide) {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (JButton button : leftButtons) left.add(button);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton button : rightButtons) right.add(button);
    panel.add(left, BorderLayout.WEST);
    panel.add(right, BorderLayout.EAST);
    return panel;
  }

  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction()};
  }

  protected Border createContentPaneBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected void init() {
    JComponent north = createNorthPanel();
    if (north != null) contentPanel.add(north, BorderLayout.NORTH);
    JComponent center = createCenterPanel();
    centerPanel = center;
    if (center != null) contentPanel.add(center, BorderLayout.CENTER);
    JComponent south = createSouthPanel();
    if (south != null) contentPanel.add(south, BorderLayout.SOUTH);
    Border border = createContentPaneBorder();
    if (border != null) contentPanel.setBorder(border);
    rootPane.setContentPane(contentPanel);
    pack();
  }

  public void show() {
    if (dialog == null) {
      // headless: answered as the OK button would be
      if (okAction.isEnabled()) okAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
      // one that fails its validation prints the error and is answered as Cancel
      if (!isOK() && !errorInfos.isEmpty()) {
        System.out.println(errorInfos.get(0).message);
        close(CANCEL_EXIT_CODE);
      }
      return;
    }
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) focused.requestFocusInWindow();
    dialog.setLocationRelativeTo(null);
    SHOWN.put(dialog, this);
    dialog.setVisible(true);
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  /** The problem with what the dialog holds, or null. */
  protected ValidationInfo doValidate() {
    return null;
  }

  /** Every problem with what the dialog holds: here the one {@link #doValidate()} finds. */
  protected java.util.List<ValidationInfo> doValidateAll() {
    ValidationInfo info = doValidate();
    java.util.List<ValidationInfo> result = new java.util.ArrayList<>();
    if (info != null) result.add(info);
    return result;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void doCancelAction(AWTEvent source) {
    doCancelAction();
  }

  private static final Map<Window, DialogWrapper> SHOWN = new java.util.concurrent.ConcurrentHashMap<>();

  /** The dialog of the window that has the focus, if it is one of these dialogs. */
  public static DialogWrapper findInstanceFromFocus() {
    Window window = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return window == null ? null : SHOWN.get(window);
  }

  public void close(int exitCode, boolean isOk) {
    close(exitCode);
  }

  public void close(int exitCode) {
    if (dialog != null) SHOWN.remove(dialog);
    this.exitCode = exitCode;
    if (dialog != null) dialog.setVisible(false);
    dispose();
  }

  /** Releases the window and what was registered on the dialog's disposable. */
  protected void dispose() {
    if (dialog != null) dialog.dispose();
    Disposer.dispose(disposable);
  }

  /** The error shown under the content (null for none); kept, there is no error line in this window. */
  protected void setErrorText(String text) {
    errorText = text;
  }

  /** Whether doValidate runs as the user types, rather than only on OK. */
  protected boolean continuousValidation() {
    return true;
  }

  public int getExitCode() {
    return exitCode;
  }

  public boolean isOK() {
    return exitCode == OK_EXIT_CODE;
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public Project getProject() {
    return project;
  }

  public Disposable getDisposable() {
    return disposable;
  }

  public Window getWindow() {
    return dialog;
  }

  public Container getContentPane() {
    return rootPane.getContentPane();
  }

  public JComponent getContentPanel() {
    return contentPanel;
  }

  public JRootPane getRootPane() {
    return rootPane;
  }

  public Action getOKAction() {
    return okAction;
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  protected JButton getButton(Action action) {
    return buttons.get(action);
  }

  public void setTitle(String title) {
    this.title = title;
    if (dialog != null) dialog.setTitle(title);
  }

  public String getTitle() {
    return title;
  }

  public void setOKButtonText(String text) {
    okAction.putValue(Action.NAME, text);
  }

  public void setCancelButtonText(String text) {
    cancelAction.putValue(Action.NAME, text);
  }

  public void setOKActionEnabled(boolean enabled) {
    okAction.setEnabled(enabled);
  }

  public void setModal(boolean modal) {
    if (dialog != null) dialog.setModal(modal);
  }

  /** Whether closing the window by its title bar cancels the dialog. */
  public void setCrossClosesWindow(boolean crossClosesWindow) {
    this.crossClosesWindow = crossClosesWindow;
  }

  public boolean isCrossClosesWindow() {
    return crossClosesWindow;
  }

  public boolean isResizable() {
    return dialog == null || dialog.isResizable();
  }

  /** Copies the values of the form's fields to what they are bound to. */
  protected void applyFields() {
    if (centerPanel instanceof DialogPanel panel) panel.apply();
  }

  public void setResizable(boolean resizable) {
    if (dialog != null) dialog.setResizable(resizable);
  }

  protected void setAutoAdjustable(boolean autoAdjustable) {
    this.autoAdjustable = autoAdjustable;
  }

  public void pack() {
    if (dialog != null) dialog.pack();
  }

  public Dimension getPreferredSize() {
    return dialog != null ? dialog.getPreferredSize() : rootPane.getPreferredSize();
  }

  public void setSize(int width, int height) {
    if (dialog != null) dialog.setSize(width, height);
  }

  private final java.util.List<ValidationInfo> errorInfos = new java.util.ArrayList<>();

  /** The validation errors shown now, replacing those shown before. */
  protected void setErrorInfoAll(java.util.List<ValidationInfo> infos) {
    errorInfos.clear();
    errorInfos.addAll(infos);
  }

  /** Whether an error shown now is about the component. */
  protected boolean hasErrors(JComponent component) {
    for (ValidationInfo info : errorInfos) {
      if (info.component == component) return true;
    }
    return false;
  }

  /** The key the dialog's size and place are remembered under; none by default. */
  protected String getDimensionServiceKey() {
    return null;
  }
}
