/*
 * Shows a modal IDE dialog built around a ConsentPanel, with one visible OK button, a hidden and
 * disabled cancel button, a link that opens the HTTP proxy settings, and a gray message label in
 * the south area. Almost every field read, field write and method call goes through
 * ReflectionAccess, using a numeric id plus a long key. Each method derives further keys by
 * XOR-ing its key with fixed constants and passes them on as longs or as int halves. Many branches
 * depend on whether NotificationHelper.getFlags() returns null. Displayed text comes from
 * formatString, which decodes string-table entries on first use and caches them.
 */
package com.intellij.ide.diagnostics;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.statistics.events.FusEventLogger;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AppFrame extends DialogWrapper implements ConsentView {

  private final ConsentPanel contentPanel;
  /**
   * The ProductContext passed to the constructor. It is handed to the ConsentPanel and passed as
   * an argument to several reflective calls made when OK is pressed.
   */
  private final ProductContext listener;
  /**
   * Created empty in the constructor and then turned gray. Its text changes only through
   * setMessage, and createSouthAdditionalPanel may place it next to the proxy link.
   */
  private final JLabel messageLabel;

  /**
   * Default false. Neither boolean is referenced by name anywhere in this class, so any writes
   * reach them only through reflective field handles.
   */
  private boolean accepted;
  private boolean checked;

  /**
   * Joins the two int halves into one 64-bit key and derives three more key pairs from it by XOR
   * with fixed constants. Every reflective lookup in the constructor uses the joined key. The
   * order matters: the OK text and the cancel state are set before init(), which builds the
   * buttons, and the cancel button can only be fetched and hidden after init() has created it.
   */
  AppFrame(int keyHigh, int keyLow, ProductContext listener) {
    // No project is given, the dialog may act as a parent for other dialogs, and its modality
    // covers the whole IDE.
    super(null, true, IdeModalityType.IDE);

    // Masking the low half with 0xffffffffL stops sign extension. For example, keyHigh 1 and
    // keyLow -1 give 0x1_FFFFFFFF. Without the mask, -1 would widen to all ones, overwrite the
    // high half, and the result would be -1.
    long key = (long) keyHigh << 32 | (keyLow & 0xffffffffL);
    long keyFirstXor = key ^ 0x18dbea42c87bL;
    // Each derived long is split back into ints with an unsigned shift and a mask, the reverse of
    // the join above. The high and low halves travel as separate arguments of the later reflective
    // calls.
    int keyFirstHigh = (int) (keyFirstXor >>> 32);
    int keyFirstLow = (int) (keyFirstXor & 0xffffffffL);
    long keySecondXor = key ^ 0x6899af09c56aL;
    int keySecondHigh = (int) (keySecondXor >>> 32);
    int keySecondLow = (int) (keySecondXor & 0xffffffffL);
    long keyThirdXor = key ^ 0x7ecb3fb362ebL;
    int keyThirdHigh = (int) (keyThirdXor >>> 32);
    int keyThirdLow = (int) (keyThirdXor & 0xffffffffL);
    // Read once and reused. Whether the result is null selects the branch that produces the OK
    // button text further down.
    String[] helperStrings = NotificationHelper.getFlags();
    try {
      // Sets two boolean fields of this dialog, one to true and one to false, before anything else
      // reads them. The text branch below reads the first one back through the same id.
      ReflectionAccess.field(-5508833061069184891L, key).setBoolean(this, true);
      ReflectionAccess.field(-5508057646079622229L, key).setBoolean(this, false);
    }
    catch (Throwable throwable) {
      // sneakyThrow rethrows the Throwable unchanged, checked ones included, so the constructor
      // needs no throws clause.
      throw sneakyThrow(throwable);
    }
    messageLabel = new JLabel();
    try {
      ((JLabel) ReflectionAccess.field(-5508150179146920399L, key).get(this)).setForeground(JBColor.GRAY);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
    this.listener = listener;
    // The panel receives the listener, this dialog as its view, and the first derived key pair
    // split around it.
    contentPanel = new ConsentPanel(listener, keyFirstHigh, this, keyFirstLow);
    // Gives the center panel a one-pixel line on its bottom edge only (top, left, bottom, right =
    // 0, 0, 1, 0). This line separates it from the button row, because createContentPaneBorder
    // removes the default content border.
    try {
      ((ConsentPanel) ReflectionAccess.field(-5507913618694612866L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
    String localizedValue;
    try {
      // The OK text is produced in one of two ways. If getFlags returned null and the boolean set
      // to true above still reads true, one static method receives the second key pair around a
      // string decoded by formatString. Otherwise a different static method receives the third key
      // pair and the value of a field of this dialog.
      if (helperStrings == null && ReflectionAccess.field(-5508833061069184891L, key).getBoolean(this)) {
        Object[] args0 = ReflectionAccess.packArgs(keySecondHigh, formatString(-765448800 - 29103, 765448800 + 25816,
                                                   (int) key), keySecondLow, new Object[0]);
        Method method0 = ReflectionAccess.method(-5677497910104644029L, key);
        try {
          // The target is static, so the receiver is null and the packed arguments are passed as
          // they are.
          localizedValue = (String) method0.invoke(null, args0);
        }
        catch (InvocationTargetException invocationTargetException) {
          // Unwraps the reflection wrapper so that the exception thrown inside the target method
          // reaches the outer catch as itself, not as InvocationTargetException.
          throw invocationTargetException.getTargetException();
        }
      }
      else {
        Object[] args1 = ReflectionAccess.packArgs(keyThirdHigh, keyThirdLow,
                                                   ReflectionAccess.field(-5508018927544864373L, key).get(this));
        Method method1 = ReflectionAccess.method(-5508374011132397005L, key);
        try {
          localizedValue = (String) method1.invoke(null, args1);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
    // Must run before init() so the OK button is created with this text.
    setOKButtonText(localizedValue);
    // Together with hiding the button after init(), this leaves OK as the only visible action in
    // the button row.
    getCancelAction().setEnabled(false);
    init();
    getButton(getCancelAction()).setVisible(false);
    try {
      // Ties the panel's disposal to the dialog's disposable, so disposing the dialog disposes the
      // panel as well.
      Disposer.register(getDisposable(), (ConsentPanel) ReflectionAccess.field(-5507913618694612866L, key).get(this));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds the link used in the south area. Its text comes from a static reflective call that
   * receives the halves of key XOR a constant around a decoded string, followed by an empty
   * varargs array. Clicking the link runs openProxySettings on this dialog.
   */
  private JComponent createSettingsLink(long key) {
    try {
      long linkKey = key ^ 0x8a4a5296cd5L;
      String localizedValue;
      Object[] args = ReflectionAccess.packArgs((int)(linkKey >>> 32), formatString(-662820990 - -(char)-5427, 662689920 + (char)-19863, (int)key), (int)(linkKey & 0xFFFFFFFFL), new Object[0]);
      Method method = ReflectionAccess.method(1768253867902898172L, key);
      try {
        localizedValue = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The bound method reference keeps the click handler tied to this dialog instance.
      return new ActionLink(localizedValue, this::openProxySettings);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Delegates to a method of the object held in a field of this dialog. It passes the
   * ActionContext and a key derived from the caller's key, casts the result to Item and returns it
   * unchanged. Any exception from the target is rethrown as itself.
   */
  Item createComponent(long key, ActionContext context) {
    try {
      long contextKey = key ^ 0x2a806c78c08eL;
      Object target = ReflectionAccess.field(-5931845092251548068L, key).get(this);
      Object[] args = ReflectionAccess.packArgs(context, contextKey);
      Method method = ReflectionAccess.method(-5939157980913870742L, key);
      try {
        return (Item)method.invoke(target, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The focus target comes from a method of the object held in a field. If getFlags returns null
   * and that method returns null, the DialogWrapper default is used instead. With non-null flags,
   * a null result is returned as it is.
   */
  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      // A fixed key is used here, because this override has no key parameter. Every overridden
      // method without a key parameter follows the same pattern.
      long key = 138734708605563L;
      long focusKey = key ^ 0x4a0ef6fdae87L;
      String[] helperStrings = NotificationHelper.getFlags();
      Object target = ReflectionAccess.field(4730438310536817236L, key).get(this);
      Object[] args = ReflectionAccess.packArgs(focusKey);
      Method method = ReflectionAccess.method(4727550018913749736L, key);
      JComponent jComponent;
      try {
        jComponent = (JComponent)method.invoke(target, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      if (helperStrings != null) {
        return jComponent;
      }
      return jComponent != null ? jComponent : super.getPreferredFocusedComponent();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Returns the ConsentPanel stored in a field, read reflectively with a fixed id and key.
      // DialogWrapper calls this during init() to fill the middle of the dialog.
      return (ConsentPanel)ReflectionAccess.field(692592855042712173L, 16703408769602L).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    // Returning null removes the default padding around the content pane. The center panel's
    // bottom line and the south panel's own border provide the spacing instead.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // Keeps the standard button row but replaces its border with the dialog's default border.
    var panel = super.createSouthPanel();
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    // Builds the standard actions first, then turns off automatic size adjustment of the dialog.
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    // Hands out a listener bound to onSettingsLinkClicked in place of the default cancel listener.
    return this::onSettingsLinkClicked;
  }

  @Override
  public void doCancelAction(AWTEvent source) {
    // With non-null flags, the request is ignored and the dialog stays open. A window event with
    // ID 201 (WindowEvent.WINDOW_CLOSING) is handled by a reflective no-argument method of this
    // dialog and returns without calling super. Every other event goes to the DialogWrapper
    // default.
    try {
      long key = 25124540508685L;
      String[] helperStrings = NotificationHelper.getFlags();
      if (helperStrings != null) {
        return;
      }
      if (source instanceof WindowEvent && source.getID() == 201) {
        Object[] objectArray = ReflectionAccess.noArgs();
        Method method = ReflectionAccess.method(-1590814912353762346L, key);
        try {
          method.invoke(this, objectArray);
          return;
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      super.doCancelAction(source);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void doCancelAction() {
    // Does not call super. Cancel here only invokes a no-argument method of this dialog
    // reflectively, so that method alone decides what cancelling does.
    try {
      long key = 106965988733661L;
      Object[] objectArray = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(-1063907426068096250L, key);
      try {
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected void doOKAction() {
    // Reads a confirmation boolean, which a static check on the content pane may still set when
    // getFlags is null. If it stays false, the method returns before the inner try: nothing is
    // logged, the listener is not notified and the dialog stays open. Otherwise it obtains a
    // FusEventLogger, makes a chain of static calls with the listener, calls the logger, closes
    // the dialog through super.doOKAction(), and notifies the listener in the finally block.
    try {
      long key = 52972065554475L;
      // Seven derived values, each built as key XOR its own constant: two plain longs and five
      // long values that are split into int pairs.
      long validateKey = key ^ 0x6fc03a8d66feL;
      long loggerKey = key ^ 0x62c650e06281L;
      long keyFirstXor = key ^ 0x2f8a01730fc1L;
      int keyFirstHigh = (int)(keyFirstXor >>> 32);
      int keyFirstLow = (int)(keyFirstXor & 0xFFFFFFFFL);
      long keySecondXor = key ^ 0x51c08e411d81L;
      int keySecondHigh = (int)(keySecondXor >>> 32);
      int keySecondLow = (int)(keySecondXor & 0xFFFFFFFFL);
      long keyThirdXor = key ^ 0x44f2a3709134L;
      int keyThirdHigh = (int)(keyThirdXor >>> 32);
      int keyThirdLow = (int)(keyThirdXor & 0xFFFFFFFFL);
      long keyFourthXor = key ^ 0x6b22277df636L;
      int keyFourthHigh = (int)(keyFourthXor >>> 32);
      int keyFourthLow = (int)(keyFourthXor & 0xFFFFFFFFL);
      long keyFifthXor = key ^ 0x1c37eb769ca0L;
      int keyFifthHigh = (int)(keyFifthXor >>> 32);
      int keyFifthLow = (int)(keyFifthXor & 0xFFFFFFFFL);
      String[] helperStrings = NotificationHelper.getFlags();
      // The same field id is read again in the logging branch and in finally, so later steps see
      // the value stored in the field, not this local.
      boolean confirmed = ReflectionAccess.field(-8937693975965200129L, key).getBoolean(this);
      if (helperStrings == null && !confirmed) {
        Object[] objectArray = ReflectionAccess.packArgs(this.getContentPane(), validateKey);
        Method method = ReflectionAccess.method(-8938406254183215580L, key);
        try {
          // The Boolean result is unboxed, so a null return would raise NullPointerException. The
          // outer catch then rethrows it.
          confirmed = (Boolean)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      if (!confirmed) {
        // This return lies outside the inner try, so the finally block below does not run for an
        // unconfirmed click.
        return;
      }
      try {
        Object[] objectArray = ReflectionAccess.packArgs(loggerKey);
        Method method = ReflectionAccess.method(-9111473740437280691L, key);
        FusEventLogger fusEventLogger;
        try {
          // Static factory call. The logger it returns is used after the branch below.
          fusEventLogger = (FusEventLogger)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Both branches pass the listener and the value of a static field. When flags are null and
        // the field reads true, a five-argument call runs with the first key pair and a trailing
        // null. Otherwise a four-argument call runs with the second key pair.
        if (helperStrings == null && ReflectionAccess.field(-8937693975965200129L, key).getBoolean(this)) {
          objectArray = ReflectionAccess.packArgs(keyFirstHigh, ReflectionAccess.field(-8938014832746675727L, key).get(this), ReflectionAccess.field(-9044992478036873363L, key).get(null), null, keyFirstLow);
          method = ReflectionAccess.method(-9056982347165634332L, key);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        else {
          objectArray = ReflectionAccess.packArgs(keySecondHigh, ReflectionAccess.field(-8938014832746675727L, key).get(this), ReflectionAccess.field(-9044992478036873363L, key).get(null), keySecondLow);
          method = ReflectionAccess.method(-9056904962890300186L, key);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        // Runs after either branch, with the third key pair and the listener.
        objectArray = ReflectionAccess.packArgs(keyThirdHigh, keyThirdLow, ReflectionAccess.field(-8938014832746675727L, key).get(this));
        method = ReflectionAccess.method(-8938353557474527896L, key);
        try {
          method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        objectArray = ReflectionAccess.packArgs(keyFourthHigh, keyFourthLow);
        method = ReflectionAccess.method(-9111810163057966765L, key);
        try {
          // Invoked on the logger instance, not statically, with the fourth key pair.
          method.invoke(fusEventLogger, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Reached only when every earlier call succeeded. It closes the dialog with the OK exit
        // code.
        super.doOKAction();
      }
      finally {
        // Runs whether the steps above finish or throw, so once confirmation passes, the listener
        // is called exactly once. The boolean it receives is the confirmation field, inverted when
        // getFlags is null. For example, the field true with flags null sends false, and with
        // non-null flags it sends true.
        ProductContext listener0 = (ProductContext)ReflectionAccess.field(-8938014832746675727L, key).get(this);
        boolean accepted = ReflectionAccess.field(-8937693975965200129L, key).getBoolean(this);
        if (helperStrings == null) {
          accepted = !accepted;
        }
        Object[] objectArray = ReflectionAccess.packArgs(keyFifthHigh, keyFifthLow, accepted);
        Method method = ReflectionAccess.method(-8956024528898786616L, key);
        try {
          // An exception thrown here replaces any exception that was leaving the try block.
          method.invoke(listener0, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void showDialog(long key) {
    // Runs the splash step for this window first, then a static call with a derived key and a
    // field value, and only then show(). All of this happens before the dialog becomes visible.
    try {
      long showKey = key ^ 0x12c63a008b54L;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] args = ReflectionAccess.packArgs(showKey, ReflectionAccess.field(7446846917159855452L, key).get(this));
      Method method = ReflectionAccess.method(7451031644618542212L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.show();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void setAccepted(boolean accepted, long key) {
    // The value is stored first, whatever the flags. With non-null flags the method stops there.
    // Otherwise, a false value sets a second boolean field to true, and nothing in this method
    // resets it. For example, setAccepted(false) followed by setAccepted(true) leaves that second
    // field true. In both cases the method then invokes a method of this dialog with a derived
    // key.
    try {
      long updateKey = key ^ 0x37595f988c40L;
      String[] helperStrings = NotificationHelper.getFlags();
      ReflectionAccess.field(8468884935140042382L, key).setBoolean(this, accepted);
      if (helperStrings != null) {
        return;
      }
      if (!accepted) {
        ReflectionAccess.field(8467970981718787488L, key).setBoolean(this, true);
      }
      Object[] objectArray = ReflectionAccess.packArgs(updateKey);
      Method method = ReflectionAccess.method(8468354235606095707L, key);
      try {
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Chooses the OK button text in one of three ways and applies it. When flags are null and a
   * first boolean field is true, one of two decoded strings is used with a static formatter.
   * Otherwise a different static method receives the second key pair and a field value.
   */
  private void updateOkText(long key) {
    try {
      long keyFirstXor = key ^ 0x6bbe16378f21L;
      int keyFirstHigh = (int)(keyFirstXor >>> 32);
      int keyFirstLow = (int)(keyFirstXor & 0xFFFFFFFFL);
      long keySecondXor = key ^ 0x7dec868d28a0L;
      int keySecondHigh = (int)(keySecondXor >>> 32);
      int keySecondLow = (int)(keySecondXor & 0xFFFFFFFFL);
      String[] helperStrings = NotificationHelper.getFlags();
      String localizedValue;
      if (helperStrings == null && ReflectionAccess.field(-448193224126403890L, key).getBoolean(this)) {
        // Holds the second boolean as 0 or 1, so it can serve both as a test and as an int
        // argument.
        int selector = ReflectionAccess.field(-449108824768214560L, key).getBoolean(this) ? 1 : 0;
        // Both a positive key and a true second field are required for this variant. Any other
        // combination falls to the else branch.
        if (key > 0L && selector != 0) {
          Object[] objectArray = ReflectionAccess.packArgs(keyFirstHigh, formatString(1801557150 + 23834, -1801557150 - -5093, (int)key), keyFirstLow, new Object[0]);
          Method method = ReflectionAccess.method(-324687310441485304L, key);
          try {
            localizedValue = (String)method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        else {
          // For a positive key, the 0 or 1 is replaced by the high half of the first pair. For a
          // zero or negative key, such as -5, the 0 or 1 itself is passed as the first argument.
          if (key > 0L) {
            selector = keyFirstHigh;
          }
          Object[] objectArray = ReflectionAccess.packArgs(selector, formatString(1801557150 + 23835, -1801557150 - 24513, (int)key), keyFirstLow, new Object[0]);
          Method method = ReflectionAccess.method(-324687310441485304L, key);
          try {
            localizedValue = (String)method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      else {
        Object[] objectArray = ReflectionAccess.packArgs(keySecondHigh, keySecondLow, ReflectionAccess.field(-449068240875734080L, key).get(this));
        Method method = ReflectionAccess.method(-448864479933108104L, key);
        try {
          localizedValue = (String)method.invoke(null, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // Applied directly to the existing OK button, so this can be called after init().
      this.setOKButtonText(localizedValue);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void setMessage(@Nullable long key, @Nullable String text) {
    try {
      // Writes the text into the label held in a field. With null flags, null text becomes an
      // empty string. With non-null flags, the text is passed through as given, null included.
      String[] helperStrings = NotificationHelper.getFlags();
      JLabel label = (JLabel)ReflectionAccess.field(-8203168265391656042L, key).get(this);
      String string = text;
      if (helperStrings == null) {
        string = string == null ? "" : text;
      }
      label.setText(string);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public JButton getOkButton() {
    // Looks up the button that DialogWrapper created for the OK action, which carries the text set
    // by the constructor and by updateOkText.
    return getButton(getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      // Uses a FlowLayout panel. It first adds the component returned by a reflective method of
      // this dialog called with a derived key. With non-null flags, a static call receives 20 and
      // the panel is returned with that component alone. Otherwise a 20-pixel horizontal gap and
      // the message label from a field are added after it.
      long key = 116922052529620L;
      long linkKey = key ^ 0x656dd117543aL;
      String[] helperStrings = NotificationHelper.getFlags();
      JPanel jPanel = new JPanel(new FlowLayout());
      Object[] objectArray = ReflectionAccess.packArgs(linkKey);
      Method method = ReflectionAccess.method(5635168843241869161L, key);
      JComponent jComponent;
      try {
        jComponent = (JComponent)method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      jPanel.add(jComponent);
      if (helperStrings != null) {
        Object[] objectArray2 = ReflectionAccess.packArgs(20);
        Method method2 = ReflectionAccess.method(5635241226854972705L, key);
        try {
          method2.invoke(null, objectArray2);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        return jPanel;
      }
      jPanel.add(Box.createHorizontalStrut(20));
      jPanel.add((JLabel)ReflectionAccess.field(5623337633372861364L, key).get(this));
      return jPanel;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Serves as the listener returned by createCancelAction. It forwards to a no-argument method of
   * this dialog through reflection and ignores the event.
   */
  private void onSettingsLinkClicked(ActionEvent event) {
    try {
      long key = 126277467531817L;
      Object[] objectArray = ReflectionAccess.noArgs();
      Method method = ReflectionAccess.method(7622393241149965298L, key);
      try {
        method.invoke(this, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      // Obtains an object from a static call with one derived key. It then calls a method on that
      // object with a second derived key and a static field value. Finally it opens the HTTP proxy
      // settings editor, parented to the dialog's content panel. The steps run in this order, and
      // an exception in an early step prevents the editor from opening.
      long key = 1118794207155L;
      long instanceKey = key ^ 0x53efa8922d19L;
      long callKey = key ^ 0x83998709ba9L;
      Object[] objectArray = ReflectionAccess.packArgs(instanceKey);
      Method method = ReflectionAccess.method(-3596762287221905451L, key);
      Object object;
      try {
        object = method.invoke(null, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] objectArray2 = ReflectionAccess.packArgs(callKey, ReflectionAccess.field(-3611453236038704907L, key).get(null));
      Method method2 = ReflectionAccess.method(-3741684067485028284L, key);
      try {
        method2.invoke(object, objectArray2);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      HttpConfigurable.editConfigurable(this.getContentPanel());
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds a message from a decoded format and two decoded arguments, and always ends by throwing
   * IllegalStateException. The second argument is chosen only when flags are null: variant 1 gets
   * one string and every other value gets another. With non-null flags it stays null.
   */
  private static void throwFormatted(int variant) {
    long key = 137682697382842L;
    String[] helperStrings = NotificationHelper.getFlags();
    String format = formatString(-1069269060 - -(char)-24478, 1069269060 - 32579, (int) key);
    Object[] objectArray = new Object[2];
    objectArray[0] = formatString(-1069269060 - -(char)-24477, -1069269060 - -21707, (int) key);
    if (helperStrings == null) {
      switch (variant) {
        case 1:
          objectArray[1] = formatString(-1069269060 - -(char)-24479, -1069269060 - -30953, (int) key);
          break;
        default:
          objectArray[1] = formatString(-1069269060 - -(char)-24480, 1069269060 - 31810, (int) key);
          break;
      }
    }
    String message = String.format(format, objectArray);
    throw new IllegalStateException(message);
  }

  /**
   * Holds the entries after the first unpacking stage in the static initializer. formatString
   * applies the second stage to them.
   */
  private static final String[] strings;
  /**
   * Holds decoded results by entry id. It starts empty and formatString fills each slot on first
   * use.
   */
  private static final String[] stringCache;

  // Unpacks the string table from its two packed blocks.
  static {
    // Eight slots, matching the size of stringCache.
    String[] stringArray = new String[8];
    int stringOffset = 0;
    String encoded = "";
    int encodedLength = "".length();
    // The first chunk of the first block is 12 characters long. After that, the character right
    // after each chunk gives the length of the next chunk.
    char chunkLength = '\f';
    int seed = 29;
    boolean secondBlock = false;
    int pos = -1;

    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      // Each character is XORed with seed ^ mask. The mask cycles with period 7 by position inside
      // the chunk, so position 8 uses the same mask as position 1 (8 % 7 = 1).
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 6;
            break;
          case 1:
            mask = 101;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 17;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 116;
            break;
          default:
            mask = 83;
            break;
        }
        chars[j] = (char)(chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);

      // Entries are stored in unpacking order across both blocks and interned, so equal entries
      // share one instance.
      stringArray[stringOffset++] = new String(chars).intern();
      // pos moves past the chunk. If data remains, the character there is the next length, and the
      // pos++ at the top of the loop skips it. For example, a 12-character chunk at 0 to 11 puts
      // the length at 12, and the next chunk starts at 13.
      if ((pos += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      // The loop ends only after the second block is exhausted.
      if (secondBlock) {
        break;
      }
      // Switches to the second block, whose first chunk is 18 characters long and which uses seed
      // 44. pos is reset to -1 so the increment starts reading at 0.
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0012';
      seed = 44;
      secondBlock = true;
      pos = -1;
    }

    strings = stringArray;
    stringCache = new String[8];
  }

  // Decodes an entry of the string table and caches it.
  private static String formatString(int index, int key, int hash) {
    // The entry id comes from XOR-ing index and hash with 0xba0, keeping 16 bits. Results are
    // cached by id, so only the first call for an id pays the decoding cost.
    int stringId = (index ^ hash ^ 0xba0) & 0xFFFF;
    if (stringCache[stringId] == null) {
      char[] chars = strings[stringId].toCharArray();
      int baseOffset;
      // The low byte of the entry's first character selects a base offset from a 256-way table.
      // Cases 0 to 254 are explicit and 255 falls to the default.
      switch (chars[0] & 255) {
        case 0:
          baseOffset = 175;
          break;
        case 1:
          baseOffset = 144;
          break;
        case 2:
          baseOffset = 220;
          break;
        case 3:
          baseOffset = 140;
          break;
        case 4:
          baseOffset = 14;
          break;
        case 5:
          baseOffset = 64;
          break;
        case 6:
          baseOffset = 90;
          break;
        case 7:
          baseOffset = 178;
          break;
        case 8:
          baseOffset = 4;
          break;
        case 9:
          baseOffset = 108;
          break;
        case 10:
          baseOffset = 211;
          break;
        case 11:
          baseOffset = 146;
          break;
        case 12:
          baseOffset = 254;
          break;
        case 13:
          baseOffset = 102;
          break;
        case 14:
          baseOffset = 26;
          break;
        case 15:
          baseOffset = 73;
          break;
        case 16:
          baseOffset = 24;
          break;
        case 17:
          baseOffset = 55;
          break;
        case 18:
          baseOffset = 116;
          break;
        case 19:
          baseOffset = 40;
          break;
        case 20:
          baseOffset = 34;
          break;
        case 21:
          baseOffset = 252;
          break;
        case 22:
          baseOffset = 17;
          break;
        case 23:
          baseOffset = 44;
          break;
        case 24:
          baseOffset = 115;
          break;
        case 25:
          baseOffset = 105;
          break;
        case 26:
          baseOffset = 166;
          break;
        case 27:
          baseOffset = 41;
          break;
        case 28:
          baseOffset = 36;
          break;
        case 29:
          baseOffset = 54;
          break;
        case 30:
          baseOffset = 82;
          break;
        case 31:
          baseOffset = 101;
          break;
        case 32:
          baseOffset = 195;
          break;
        case 33:
          baseOffset = 169;
          break;
        case 34:
          baseOffset = 0;
          break;
        case 35:
          baseOffset = 188;
          break;
        case 36:
          baseOffset = 253;
          break;
        case 37:
          baseOffset = 135;
          break;
        case 38:
          baseOffset = 150;
          break;
        case 39:
          baseOffset = 244;
          break;
        case 40:
          baseOffset = 163;
          break;
        case 41:
          baseOffset = 194;
          break;
        case 42:
          baseOffset = 3;
          break;
        case 43:
          baseOffset = 172;
          break;
        case 44:
          baseOffset = 7;
          break;
        case 45:
          baseOffset = 91;
          break;
        case 46:
          baseOffset = 122;
          break;
        case 47:
          baseOffset = 29;
          break;
        case 48:
          baseOffset = 209;
          break;
        case 49:
          baseOffset = 109;
          break;
        case 50:
          baseOffset = 180;
          break;
        case 51:
          baseOffset = 42;
          break;
        case 52:
          baseOffset = 236;
          break;
        case 53:
          baseOffset = 152;
          break;
        case 54:
          baseOffset = 223;
          break;
        case 55:
          baseOffset = 51;
          break;
        case 56:
          baseOffset = 216;
          break;
        case 57:
          baseOffset = 53;
          break;
        case 58:
          baseOffset = 13;
          break;
        case 59:
          baseOffset = 238;
          break;
        case 60:
          baseOffset = 56;
          break;
        case 61:
          baseOffset = 112;
          break;
        case 62:
          baseOffset = 218;
          break;
        case 63:
          baseOffset = 95;
          break;
        case 64:
          baseOffset = 215;
          break;
        case 65:
          baseOffset = 66;
          break;
        case 66:
          baseOffset = 231;
          break;
        case 67:
          baseOffset = 97;
          break;
        case 68:
          baseOffset = 111;
          break;
        case 69:
          baseOffset = 131;
          break;
        case 70:
          baseOffset = 126;
          break;
        case 71:
          baseOffset = 226;
          break;
        case 72:
          baseOffset = 229;
          break;
        case 73:
          baseOffset = 158;
          break;
        case 74:
          baseOffset = 193;
          break;
        case 75:
          baseOffset = 68;
          break;
        case 76:
          baseOffset = 30;
          break;
        case 77:
          baseOffset = 167;
          break;
        case 78:
          baseOffset = 128;
          break;
        case 79:
          baseOffset = 21;
          break;
        case 80:
          baseOffset = 72;
          break;
        case 81:
          baseOffset = 103;
          break;
        case 82:
          baseOffset = 235;
          break;
        case 83:
          baseOffset = 61;
          break;
        case 84:
          baseOffset = 192;
          break;
        case 85:
          baseOffset = 174;
          break;
        case 86:
          baseOffset = 138;
          break;
        case 87:
          baseOffset = 170;
          break;
        case 88:
          baseOffset = 243;
          break;
        case 89:
          baseOffset = 248;
          break;
        case 90:
          baseOffset = 239;
          break;
        case 91:
          baseOffset = 92;
          break;
        case 92:
          baseOffset = 12;
          break;
        case 93:
          baseOffset = 225;
          break;
        case 94:
          baseOffset = 10;
          break;
        case 95:
          baseOffset = 155;
          break;
        case 96:
          baseOffset = 210;
          break;
        case 97:
          baseOffset = 70;
          break;
        case 98:
          baseOffset = 123;
          break;
        case 99:
          baseOffset = 242;
          break;
        case 100:
          baseOffset = 63;
          break;
        case 101:
          baseOffset = 60;
          break;
        case 102:
          baseOffset = 179;
          break;
        case 103:
          baseOffset = 104;
          break;
        case 104:
          baseOffset = 121;
          break;
        case 105:
          baseOffset = 205;
          break;
        case 106:
          baseOffset = 132;
          break;
        case 107:
          baseOffset = 147;
          break;
        case 108:
          baseOffset = 37;
          break;
        case 109:
          baseOffset = 161;
          break;
        case 110:
          baseOffset = 69;
          break;
        case 111:
          baseOffset = 117;
          break;
        case 112:
          baseOffset = 232;
          break;
        case 113:
          baseOffset = 52;
          break;
        case 114:
          baseOffset = 75;
          break;
        case 115:
          baseOffset = 124;
          break;
        case 116:
          baseOffset = 35;
          break;
        case 117:
          baseOffset = 177;
          break;
        case 118:
          baseOffset = 32;
          break;
        case 119:
          baseOffset = 84;
          break;
        case 120:
          baseOffset = 118;
          break;
        case 121:
          baseOffset = 153;
          break;
        case 122:
          baseOffset = 224;
          break;
        case 123:
          baseOffset = 141;
          break;
        case 124:
          baseOffset = 45;
          break;
        case 125:
          baseOffset = 39;
          break;
        case 126:
          baseOffset = 129;
          break;
        case 127:
          baseOffset = 162;
          break;
        case 128:
          baseOffset = 247;
          break;
        case 129:
          baseOffset = 183;
          break;
        case 130:
          baseOffset = 201;
          break;
        case 131:
          baseOffset = 120;
          break;
        case 132:
          baseOffset = 98;
          break;
        case 133:
          baseOffset = 207;
          break;
        case 134:
          baseOffset = 203;
          break;
        case 135:
          baseOffset = 181;
          break;
        case 136:
          baseOffset = 164;
          break;
        case 137:
          baseOffset = 208;
          break;
        case 138:
          baseOffset = 198;
          break;
        case 139:
          baseOffset = 86;
          break;
        case 140:
          baseOffset = 204;
          break;
        case 141:
          baseOffset = 240;
          break;
        case 142:
          baseOffset = 38;
          break;
        case 143:
          baseOffset = 2;
          break;
        case 144:
          baseOffset = 182;
          break;
        case 145:
          baseOffset = 6;
          break;
        case 146:
          baseOffset = 230;
          break;
        case 147:
          baseOffset = 187;
          break;
        case 148:
          baseOffset = 149;
          break;
        case 149:
          baseOffset = 93;
          break;
        case 150:
          baseOffset = 148;
          break;
        case 151:
          baseOffset = 237;
          break;
        case 152:
          baseOffset = 99;
          break;
        case 153:
          baseOffset = 246;
          break;
        case 154:
          baseOffset = 212;
          break;
        case 155:
          baseOffset = 227;
          break;
        case 156:
          baseOffset = 62;
          break;
        case 157:
          baseOffset = 94;
          break;
        case 158:
          baseOffset = 190;
          break;
        case 159:
          baseOffset = 65;
          break;
        case 160:
          baseOffset = 133;
          break;
        case 161:
          baseOffset = 136;
          break;
        case 162:
          baseOffset = 157;
          break;
        case 163:
          baseOffset = 168;
          break;
        case 164:
          baseOffset = 76;
          break;
        case 165:
          baseOffset = 186;
          break;
        case 166:
          baseOffset = 28;
          break;
        case 167:
          baseOffset = 145;
          break;
        case 168:
          baseOffset = 151;
          break;
        case 169:
          baseOffset = 87;
          break;
        case 170:
          baseOffset = 245;
          break;
        case 171:
          baseOffset = 137;
          break;
        case 172:
          baseOffset = 196;
          break;
        case 173:
          baseOffset = 184;
          break;
        case 174:
          baseOffset = 106;
          break;
        case 175:
          baseOffset = 110;
          break;
        case 176:
          baseOffset = 47;
          break;
        case 177:
          baseOffset = 8;
          break;
        case 178:
          baseOffset = 127;
          break;
        case 179:
          baseOffset = 176;
          break;
        case 180:
          baseOffset = 33;
          break;
        case 181:
          baseOffset = 154;
          break;
        case 182:
          baseOffset = 85;
          break;
        case 183:
          baseOffset = 189;
          break;
        case 184:
          baseOffset = 171;
          break;
        case 185:
          baseOffset = 222;
          break;
        case 186:
          baseOffset = 67;
          break;
        case 187:
          baseOffset = 88;
          break;
        case 188:
          baseOffset = 142;
          break;
        case 189:
          baseOffset = 234;
          break;
        case 190:
          baseOffset = 22;
          break;
        case 191:
          baseOffset = 107;
          break;
        case 192:
          baseOffset = 57;
          break;
        case 193:
          baseOffset = 71;
          break;
        case 194:
          baseOffset = 18;
          break;
        case 195:
          baseOffset = 249;
          break;
        case 196:
          baseOffset = 58;
          break;
        case 197:
          baseOffset = 23;
          break;
        case 198:
          baseOffset = 185;
          break;
        case 199:
          baseOffset = 27;
          break;
        case 200:
          baseOffset = 114;
          break;
        case 201:
          baseOffset = 50;
          break;
        case 202:
          baseOffset = 130;
          break;
        case 203:
          baseOffset = 241;
          break;
        case 204:
          baseOffset = 31;
          break;
        case 205:
          baseOffset = 125;
          break;
        case 206:
          baseOffset = 16;
          break;
        case 207:
          baseOffset = 9;
          break;
        case 208:
          baseOffset = 43;
          break;
        case 209:
          baseOffset = 228;
          break;
        case 210:
          baseOffset = 1;
          break;
        case 211:
          baseOffset = 160;
          break;
        case 212:
          baseOffset = 214;
          break;
        case 213:
          baseOffset = 250;
          break;
        case 214:
          baseOffset = 19;
          break;
        case 215:
          baseOffset = 96;
          break;
        case 216:
          baseOffset = 200;
          break;
        case 217:
          baseOffset = 79;
          break;
        case 218:
          baseOffset = 134;
          break;
        case 219:
          baseOffset = 25;
          break;
        case 220:
          baseOffset = 165;
          break;
        case 221:
          baseOffset = 143;
          break;
        case 222:
          baseOffset = 139;
          break;
        case 223:
          baseOffset = 233;
          break;
        case 224:
          baseOffset = 48;
          break;
        case 225:
          baseOffset = 80;
          break;
        case 226:
          baseOffset = 119;
          break;
        case 227:
          baseOffset = 74;
          break;
        case 228:
          baseOffset = 46;
          break;
        case 229:
          baseOffset = 49;
          break;
        case 230:
          baseOffset = 255;
          break;
        case 231:
          baseOffset = 77;
          break;
        case 232:
          baseOffset = 5;
          break;
        case 233:
          baseOffset = 89;
          break;
        case 234:
          baseOffset = 213;
          break;
        case 235:
          baseOffset = 78;
          break;
        case 236:
          baseOffset = 197;
          break;
        case 237:
          baseOffset = 159;
          break;
        case 238:
          baseOffset = 199;
          break;
        case 239:
          baseOffset = 206;
          break;
        case 240:
          baseOffset = 11;
          break;
        case 241:
          baseOffset = 113;
          break;
        case 242:
          baseOffset = 20;
          break;
        case 243:
          baseOffset = 221;
          break;
        case 244:
          baseOffset = 83;
          break;
        case 245:
          baseOffset = 219;
          break;
        case 246:
          baseOffset = 100;
          break;
        case 247:
          baseOffset = 202;
          break;
        case 248:
          baseOffset = 191;
          break;
        case 249:
          baseOffset = 59;
          break;
        case 250:
          baseOffset = 156;
          break;
        case 251:
          baseOffset = 81;
          break;
        case 252:
          baseOffset = 173;
          break;
        case 253:
          baseOffset = 15;
          break;
        case 254:
          baseOffset = 251;
          break;
        default:
          baseOffset = 217;
          break;
      }
      // Two starting keys come from key ^ hash: key1 from the low byte and key2 from the next
      // byte, each minus the base offset and wrapped into 0 to 255. For example, mixed 0x1234 with
      // base offset 100 gives key1 = 52 - 100 = -48, which wraps to 208, and key2 = 18 - 100 =
      // -82, which wraps to 174.
      int mixed = key ^ hash;
      int key1 = (mixed & 0xff) - baseOffset;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mixed & 0xffff) >>> 8) - baseOffset;
      if (key2 < 0) {
        key2 += 256;
      }

      // Even positions use key1 and odd positions use key2. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded character. For example, key1 =
      // 8 rotates to 1, because 8 >>> 3 = 1 and 8 << 5 = 256 falls outside the 0xff mask. Each
      // output therefore depends on every earlier character of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[i]) & 0xff;
        }
      }

      // The result is interned and cached, so later calls with the same id return the same
      // instance without decoding again.
      stringCache[stringId] = (new String(chars)).intern();
    }

    return stringCache[stringId];
  }

  /**
   * At each call site T is inferred as RuntimeException, so the compiler accepts rethrowing a
   * checked Throwable without a throws clause. At runtime the cast has no effect and the original
   * object is thrown unchanged. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), which tells the compiler the path ends. The method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable proxy) throws T {
    throw (T) proxy;
  }
}
