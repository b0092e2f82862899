package com.intellij.ide.settings.panels;

import com.intellij.ide.settings.panels.model.AsyncAction;
import com.intellij.ide.settings.panels.model.BannerAction;
import com.intellij.ide.settings.panels.model.BannerModel;
import com.intellij.ide.settings.panels.model.CallbackAction;
import com.intellij.ide.settings.panels.model.ListenerAction;
import com.intellij.ide.settings.panels.model.NamedStatus;
import com.intellij.ide.settings.panels.model.PresetStatus;
import com.intellij.ide.settings.panels.model.StatusInfo;
import com.intellij.ide.about.SurveyTracker;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.s;

import org.jetbrains.annotations.NotNull;

class InvitePanel2 extends BannerPanel<BannerModel> {
  InvitePanel2(int keyHigh, int keyLow, @NotNull BannerModel p) {
    super(p, (int)(unmaskKey(keyHigh, keyLow) >>> 32), (int)(unmaskKey(keyHigh, keyLow) << 32 >>> 32));
  }

  // Joins the two halves of the constructor key and removes its mask.
  private static long unmaskKey(int keyHigh, int keyLow) {
    return ((long)keyHigh << 32 | (long)keyLow << 32 >>> 32) ^ 0x34db1589c0e0L;
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x1c6e789d8e8fL;
      long participantKey = key ^ 0x7278b9637803L;
      long buttonsKey = key ^ 0x62954d4d06f9L;
      Object[] panelArgs = s.a(panelKey);
      Method panelFactory = s.d(-1509476896696283794L, key);
      JBPanel panel = (JBPanel)invoke(panelFactory, null, panelArgs);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] participantArgs = s.a(participantKey);
      Method participantFactory = s.d(-1537856308311195172L, key);
      JComponent participantPanel = (JComponent)invoke(participantFactory, this, participantArgs);
      Object[] buttonsArgs = s.a(buttonsKey);
      Method buttonsFactory = s.d(-1537929202368882540L, key);
      JComponent buttonPanel = (JComponent)invoke(buttonsFactory, this, buttonsArgs);

      hGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(participantPanel)
                    .addComponent(buttonPanel))
        .addGap(0, 0, Short.MAX_VALUE);
      vGroup.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(participantPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  int getTopInset(long key) {
    return 0;
  }

  private @NotNull JComponent createParticipantPanel(long key) {
    try {
      long panelKey = key ^ 0x6e16c1fef68cL;
      long listenKey = key ^ 0x7ff965f71f23L;
      Object[] panelArgs = s.a(panelKey);
      Method panelFactory = s.d(-7850283524121610899L, key);
      JBPanel panel = (JBPanel)invoke(panelFactory, null, panelArgs);
      BannerModel owner = (BannerModel)s.c(-7850798223146446591L, key).get(this);
      Object[] listenArgs = s.a(s.c(-7850460000781397570L, key).get(null), s.c(-7878204574041216928L, key).get(null), listenKey,
                                (Consumer<Pair>)pair -> {
        try {
          long lambdaKey = 43957823138751L;
          long nameKey = lambdaKey ^ 0x7df66a5d1810L;
          int nameKeyHigh = (int)(nameKey >>> 32);
          int nameKeyLow = (int)(nameKey << 32 >>> 32);
          long textKey = lambdaKey ^ 0x2064c7389e84L;
          int textKeyHigh = (int)(textKey >>> 32);
          int textKeyLow = (int)(textKey << 32 >>> 32);
          boolean enabled = FeatureFlags.isEnabled();
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);

          String appName = (String)pair.first;
          StatusInfo participant = (StatusInfo)pair.second;
          if (!enabled) {
            return;
          }
          if (appName != null && participant != null) {
            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            boolean named = participant instanceof NamedStatus;
            String nameStr;
            if (named) {
              nameStr = appName;
            }
            else {
              Object[] nameArgs = s.a(participant, nameKeyHigh, nameKeyLow);
              Method nameFactory = s.d(-1692705762123721827L, lambdaKey);
              nameStr = (String)invoke(nameFactory, null, nameArgs);
            }
            JLabel nameLabel = new JLabel(nameStr);
            JLabel infoLabel;
            if (named) {
              Object[] textArgs = s.a(textKeyHigh,
                                      DecodeHelper.decode(-1167178350 - -(char)-27884, 1167178350 - (char)-23733, (int)lambdaKey),
                                      textKeyLow, new Object[0]);
              Method textFactory = s.d(-1523569870757560915L, lambdaKey);
              String infoText = (String)invoke(textFactory, null, textArgs);
              infoLabel = new JLabel(infoText);
            }
            else {
              infoLabel = null;
            }
            JBFont font = JBFont.regular();
            float scale = named ? 17.0F : 11.0F;
            nameLabel.setFont(font.biggerOn(scale).asBold());
            hGroup.addComponent(iconLabel)
              .addComponent(nameLabel);
            if (infoLabel != null) {
              hGroup.addComponent(infoLabel);
            }
            vGroup.addGap(JBUI.scale(8))
              .addComponent(iconLabel)
              .addGap(JBUI.scale(14));
            vGroup.addComponent(nameLabel);
            if (infoLabel != null) {
              vGroup.addGap(JBUI.scale(6))
                .addComponent(infoLabel);
            }
          }

          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      Method listen = s.d(-7850355831314590916L, key);
      invoke(listen, owner, listenArgs);
      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static @NlsSafe String getParticipantName(StatusInfo participant, int keyHigh, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long formatKey = key ^ 0x5d92ad658694L;
      int formatKeyHigh = (int)(formatKey >>> 32);
      int formatKeyLow = (int)(formatKey << 32 >>> 32);
      long countKey = key ^ 0x4c1d97461786L;
      boolean enabled = FeatureFlags.isEnabled();
      boolean matches = participant instanceof PresetStatus;
      if (enabled) {
        if (matches) {
          Object[] presetArgs = s.a(formatKeyHigh, DecodeHelper.decode(-801886260 - 28442, -801886260 + -(char)-26208, (int)key),
                                    formatKeyLow, new Object[0]);
          Method presetFormat = s.d(-951582576431274563L, key);
          return (String)invoke(presetFormat, null, presetArgs);
        }
        matches = participant instanceof SurveyTracker;
      }
      if (!matches) {
        return DecodeHelper.decode(-801886260 - 28444, -801886260 - 28250, (int)key);
      }
      SurveyTracker surveyTracker = (SurveyTracker)participant;
      String pattern = DecodeHelper.decode(-801886260 - 28441, 801886260 + 22442, (int)key);
      Object[] patternArgs = new Object[1];
      Object[] countArgs = s.a(countKey);
      Method countGetter = s.d(-1111731882995125743L, key);
      int count = (Integer)invoke(countGetter, surveyTracker, countArgs);
      patternArgs[0] = count;
      Object[] formatArgs = s.a(formatKeyHigh, pattern, formatKeyLow, patternArgs);
      Method format = s.d(-951582576431274563L, key);
      return (String)invoke(format, null, formatArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private @NotNull JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x7efb35d08876L;
      long listenKey = key ^ 0x5e9395a3d989L;
      int listenKeyHigh = (int)(listenKey >>> 32);
      int listenKeyLow = (int)(listenKey << 32 >>> 32);
      Object[] panelArgs = s.a(panelKey);
      Method panelFactory = s.d(-1300378831104816233L, key);
      JBPanel panel = (JBPanel)invoke(panelFactory, null, panelArgs);
      BannerModel owner = (BannerModel)s.c(-1299767392251351045L, key).get(this);
      Object[] listenArgs = s.a(s.c(-1304548111129705764L, key).get(null), listenKeyHigh, (Consumer<List>)list -> {
        try {
          long lambdaKey = 72741032017017L;
          long buttonKey = lambdaKey ^ 0x51e5178e810cL;
          long firstButtonKey = lambdaKey ^ 0x7d9171d0ebf4L;
          int firstButtonKeyHigh = (int)(firstButtonKey >>> 32);
          int firstButtonKeyLow = (int)(firstButtonKey << 32 >>> 32);
          long firstButtonExtraKey = lambdaKey ^ 0x2947e75e6844L;
          long detailsKey = lambdaKey ^ 0x7be29421a6a5L;
          boolean enabled = FeatureFlags.isEnabled();
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(hGroup);
          layout.setVerticalGroup(vGroup);

          List<JButton> buttons = new ArrayList<>();
          if (!enabled) {
            return;
          }
          if (list != null) {
            int i = 0;
            while (true) {
              Object[] sizeArgs = s.d();
              Method sizeMethod = s.d(-4728939547671531133L, lambdaKey);
              int size = (Integer)invoke(sizeMethod, list, sizeArgs);
              if (i >= size) {
                break;
              }
              Object[] getArgs = s.a(i);
              Method getMethod = s.d(-4729698220673991676L, lambdaKey);
              Object item = invoke(getMethod, list, getArgs);
              Object[] buttonArgs = s.a((BannerAction)item, buttonKey);
              Method buttonFactory = s.d(-4664295800810880090L, lambdaKey);
              JButton button = (JButton)invoke(buttonFactory, this, buttonArgs);
              // The first button gets extra setup.
              if (i == 0) {
                Object[] firstArgs = s.a(button, firstButtonKeyHigh, firstButtonKeyLow);
                Method firstSetup = s.d(-4693266742457470844L, lambdaKey);
                invoke(firstSetup, this, firstArgs);
                Object[] firstExtraArgs = s.a(button, firstButtonExtraKey);
                Method firstExtraSetup = s.d(-4717818883382160679L, lambdaKey);
                invoke(firstExtraSetup, this, firstExtraArgs);
              }
              Object[] addArgs = s.a(button);
              Method addMethod = s.d(-4730776581765912832L, lambdaKey);
              invoke(addMethod, buttons, addArgs);
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              hGroup.addComponent(button, -1, width, width);
              vGroup.addComponent(button, -1, height, height);
              Object[] newSizeArgs = s.d();
              Method newSizeMethod = s.d(-4728939547671531133L, lambdaKey);
              int newSize = (Integer)invoke(newSizeMethod, list, newSizeArgs);
              if (i < newSize - 1) {
                vGroup.addGap(JBUI.scale(6));
              }
              i++;
            }

            vGroup.addGap(JBUI.scale(24));
            Object[] detailsArgs = s.a(detailsKey);
            Method detailsFactory = s.d(-4664043085767382591L, lambdaKey);
            JButton detailsButton = (JButton)invoke(detailsFactory, null, detailsArgs);
            hGroup.addComponent(detailsButton);
            vGroup.addComponent(detailsButton);
            vGroup.addGap(JBUI.scale(8));
          }

          Object[] toArrayArgs = s.a(new JButton[0]);
          Method toArrayMethod = s.d(-4664177379227137325L, lambdaKey);
          Object buttonArray = invoke(toArrayMethod, buttons, toArrayArgs);
          layout.linkSize(0, (Component[])buttonArray);
          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      }, listenKeyLow);
      Method listen = s.d(-1366534121666027371L, key);
      invoke(listen, owner, listenArgs);
      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private @NotNull JButton createActionButton(@NotNull BannerAction participant, long key) {
    try {
      long titleKey = key ^ 0x6169c30a8f7cL;
      long listenerButtonKey = key ^ 0x31e20b9cdd77L;
      long responseKey = key ^ 0x5d943818602fL;
      long asyncButtonKey = key ^ 0x534eed9aa06bL;
      long callbackButtonKey = key ^ 0x630336f393c8L;
      boolean suppressed = FeatureFlags.isSuppressed();
      Object[] titleArgs = s.a(titleKey);
      Method titleGetter = s.d(4488736626957555069L, key);
      String title = (String)invoke(titleGetter, participant, titleArgs);
      boolean matches = participant instanceof ListenerAction;
      if (key > 0L && !suppressed) {
        if (matches) {
          ListenerAction listenerAction = (ListenerAction)participant;
          Object[] buttonArgs = s.a(title, listenerButtonKey);
          Method buttonFactory = s.d(4487983055036739099L, key);
          JButton button = (JButton)invoke(buttonFactory, this, buttonArgs);
          button.addActionListener(event -> {
            try {
              long listenerKey = 133788396721892L;
              Object[] performArgs = s.a(listenerKey ^ 0x147c1b64e772L);
              Method perform = s.d(-7648338343574018678L, listenerKey);
              invoke(perform, listenerAction, performArgs);
            }
            catch (Throwable e) {
              throw sneakyThrow(e);
            }
          });
          return button;
        }
        matches = participant instanceof AsyncAction;
      }

      if (!suppressed) {
        if (matches) {
          AsyncAction asyncAction = (AsyncAction)participant;
          Object[] responseArgs = s.a(responseKey);
          Method responseGetter = s.d(4488821233476240345L, key);
          String responseText = (String)invoke(responseGetter, asyncAction, responseArgs);
          Object[] prepareArgs = s.a(asyncAction);
          Method prepare = s.d(4608760991520153599L, key);
          invoke(prepare, null, prepareArgs);
          Object[] buttonArgs = s.a(asyncButtonKey, title, responseText, (Supplier<CompletionStage>)() -> asyncAction.execute());
          Method buttonFactory = s.d(4488870459645594585L, key);
          return (JButton)invoke(buttonFactory, this, buttonArgs);
        }
        matches = participant instanceof CallbackAction;
      }

      if (!matches) {
        String str = String.valueOf(participant);
        throw new IllegalArgumentException(DecodeHelper.decode(1087487790 - (char)-20285, -1087487790 - -28495, (int)key) + str);
      }
      CallbackAction callbackAction = (CallbackAction)participant;
      Object[] buttonArgs = s.a(callbackButtonKey, title, s.c(4607053830677469404L, key).get(this));
      Method buttonFactory = s.d(4599820801105991290L, key);
      JButton button = (JButton)invoke(buttonFactory, null, buttonArgs);
      button.addActionListener(event -> {
        try {
          long listenerKey = 111771376852574L;
          Object[] performArgs = s.a(listenerKey ^ 0x482c14bb8bc0L);
          Method perform = s.d(-7106186696095575936L, listenerKey);
          invoke(perform, callbackAction, performArgs);
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });
      return button;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Calls a reflectively resolved method and rethrows whatever the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E)thrown;
  }

  static final class DecodeHelper {
    private static final int[] CHUNK_MASKS = {83, 30, 24, 120, 104, 127, 77};

    private static final int[] KEY_TABLE = {
      190, 28, 43, 140, 62, 188, 74, 29, 67, 143,
      103, 158, 80, 79, 77, 127, 134, 162, 89, 248,
      73, 153, 111, 242, 56, 90, 95, 16, 35, 6,
      113, 228, 191, 157, 199, 204, 225, 246, 164, 31,
      119, 25, 121, 66, 10, 106, 210, 148, 107, 24,
      247, 217, 45, 215, 154, 222, 243, 240, 8, 57,
      32, 129, 231, 209, 2, 86, 101, 146, 168, 238,
      72, 133, 120, 94, 87, 236, 214, 234, 241, 59,
      63, 44, 81, 183, 167, 97, 14, 197, 230, 4,
      48, 141, 46, 176, 39, 109, 65, 37, 170, 30,
      99, 85, 116, 194, 203, 91, 223, 9, 27, 93,
      232, 15, 50, 26, 213, 68, 226, 1, 212, 21,
      135, 128, 60, 152, 184, 55, 219, 252, 229, 205,
      174, 220, 58, 253, 255, 75, 224, 237, 171, 0,
      151, 5, 49, 182, 207, 175, 18, 114, 186, 104,
      198, 70, 76, 145, 105, 155, 185, 117, 54, 187,
      130, 136, 19, 13, 41, 239, 235, 178, 71, 47,
      156, 96, 142, 196, 233, 179, 40, 192, 122, 84,
      250, 42, 173, 218, 125, 177, 131, 108, 144, 137,
      150, 78, 110, 169, 227, 159, 115, 36, 181, 147,
      3, 52, 216, 102, 61, 23, 254, 211, 7, 200,
      112, 206, 51, 201, 139, 118, 82, 132, 202, 53,
      244, 69, 251, 166, 17, 189, 11, 172, 123, 83,
      249, 161, 20, 92, 165, 88, 34, 160, 126, 124,
      138, 193, 195, 180, 12, 245, 22, 38, 149, 163,
      98, 100, 208, 33, 221, 64
    };

    // Encrypted table entries, decoded on demand into STRINGS.
    private static final String[] STRINGS_CACHE;
    private static final String[] STRINGS;

    // Unpacks the length-prefixed chunks of both data blocks into the encrypted table.
    static {
      String[] decoded = new String[17];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u001f';
      int position = -1;
      int key = 19;
      boolean lastBlock = false;
      while (true) {
        position++;
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          chars[index] = (char)(chars[index] ^ (key ^ CHUNK_MASKS[index % 7]));
          index++;
        }
        while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          chunkLength = data.charAt(position);
          continue;
        }
        if (lastBlock) {
          break;
        }
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        position = -1;
        key = 123;
        lastBlock = true;
      }
      STRINGS_CACHE = decoded;
      STRINGS = new String[17];
    }

    private static String decode(int offset, int seed, int key) {
      int slot = (offset ^ key ^ 0x331d) & 0xffff;
      if (STRINGS[slot] == null) {
        char[] chars = STRINGS_CACHE[slot].toCharArray();
        int shift = KEY_TABLE[chars[0] & 0xff];
        int mixedSeed = seed ^ key;
        int evenKey = (mixedSeed & 0xff) - shift;
        if (evenKey < 0) {
          evenKey += 256;
        }
        int oddKey = ((mixedSeed & 0xffff) >>> 8) - shift;
        if (oddKey < 0) {
          oddKey += 256;
        }
        for (int i = 0; i < chars.length; i++) {
          char c = chars[i];
          if (i % 2 == 0) {
            chars[i] = (char)(c ^ evenKey);
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
          }
          else {
            chars[i] = (char)(c ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
          }
        }
        STRINGS[slot] = new String(chars).intern();
      }
      return STRINGS[slot];
    }
  }
}
