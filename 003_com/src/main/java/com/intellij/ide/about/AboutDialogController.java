package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.connect.AbortSignal;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.product.ProductType;
import com.intellij.ide.product.SessionItem;
import com.intellij.ide.license.UrlProvider;
import com.intellij.ide.diagnostics.AboutPanel;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.diagnostics.ProductInfo;
import com.intellij.ide.remote.AccountSessionStore;
import com.intellij.ide.connect.model.CallRequest;
import com.intellij.ide.remote.EntryKind;
import com.intellij.ide.remote.ProductFormatter;
import com.intellij.ide.remote.ProductItemSet;
import com.intellij.ide.remote.ProductPresenter;
import com.intellij.ide.remote.RecentProjectStore;
import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.consent.dialog.CardId;
import com.intellij.ide.consent.dialog.RemoteSessionImpl;
import com.intellij.ide.product.statistics.EventData;
import com.intellij.ide.statistics.events.FusEventLogger;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.shared.panel.PanelSource;
import com.intellij.util.net.HttpConfigurable;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AboutDialogController {
  private static final Logger logger;
  
  private final List<Consumer<String>> listeners;
  
  @NotNull
  private final ProductContext context;
  
  @NotNull
  private final AboutModel service;
  
  @NotNull
  private final FusEventLogger eventLogger;
  
  @NotNull
  private final Runnable closeAction;
  @Nullable
  private AboutPanel currentPanel;
  private static final String[] strings;
  private static final String[] decodedStrings;
  
  // Unpacks the encoded string table read later by decodeString.
  static {
    long fileId = 65276757957508L;
    String[] items = new String[20];
    int itemIndex = 0;
    String fragment = "";
    int start = "".length();
    char delimiter = '\u0018';
    int i = -1;
    outer:
    while (true) {
      int charKey = 61;
      i++;
      String part = fragment.substring(i, i + delimiter);
      int branch = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int charIndex = 0;
        do {
          int mask;
          switch (charIndex % 7) {
            case 0:
              mask = 58;
              break;
            case 1:
              mask = 59;
              break;
            case 2:
              mask = 31;
              break;
            case 3:
              mask = 18;
              break;
            case 4:
              mask = 117;
              break;
            case 5:
              mask = 8;
              break;
            default:
              mask = 104;
              break;
          }
          chars[charIndex] = (char) (chars[charIndex] ^ (charKey ^ mask));
          charIndex++;
        } while (charIndex < chars.length);
        String decoded = new String(chars).intern();
        switch (branch) {
          case 0:
            items[itemIndex++] = decoded;
            if ((i += delimiter) < start) {
              delimiter = fragment.charAt(i);
              break;
            }
            strings = items;
            decodedStrings = new String[20];
            logger = Logger.getInstance(decodeString(-1844941320 + -(char) -14395, -1844941320 + -(char) -31231, (int) fileId));
            break outer;
          default:
            items[itemIndex++] = decoded;
            if ((i += delimiter) < start) {
              delimiter = fragment.charAt(i);
              continue outer;
            }
            fragment = "";
            start = "".length();
            delimiter = '\u000f';
            i = -1;
            break;
        }
        charKey = 21;
        i++;
        part = fragment.substring(i, i + delimiter);
        branch = 0;
      }
    }
  }
  
  public AboutDialogController(@NotNull ProductContext context, @NotNull FusEventLogger eventLogger, @NotNull Runnable closeAction, long fileId) {
    try {
      long token = fileId ^ 0x69245f670551L;
      this.listeners = new ArrayList<>();
      this.context = context;
      Object[] storeArgs = ReflectionAccess.args(token);
      Method getServiceMethod = ReflectionAccess.method(8113957717979947863L, fileId);
      AccountSessionStore sessionStore;
      try {
        sessionStore = (AccountSessionStore) getServiceMethod.invoke(context, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = new RemoteSessionImpl(
              sessionStore,
              (ProductFormatter) ReflectionAccess.field(8114293691222501443L, fileId).get(null));
      this.closeAction = closeAction;
      this.eventLogger = eventLogger;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Nullable
  public AboutPanel getCurrentPanel(long fileId) {
    try {
      return (AboutPanel) ReflectionAccess.field(3423315880060215211L, fileId).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @NlsSafe
  @NotNull
  public String getFullApplicationName2(long fileId) {
    return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
  }
  
  @NotNull
  public String getVersionName2(long fileId) {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }
  
  public List createActions(long fileId) {
    try {
      long token = fileId ^ 0x6b9137ba0f31L;
      int token2 = (int) (token >>> 32);
      int token3 = (int) (token << 32 >>> 32);
      long nameKey = fileId ^ 0x6b872c4d69c4L;
      long contextKey = fileId ^ 0x14230ab8ae89L;
      long enabledKey = fileId ^ 0x1d050958b104L;
      Object[] primaryArgs = ReflectionAccess.args(token2,
          decodeString(-1256961300 + -(char) -15560, 1256961300 + (char) -22475, (int) fileId), token3, new Object[0]);
      Method formatMethod = ReflectionAccess.method(8894181226131450904L, fileId);
      String primaryText;
      try {
        primaryText = (String) formatMethod.invoke(null, primaryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction primaryAction = new PrimaryAction(this, primaryText);
      int flag = ExperimentFlags.getFlagA();
      Object[] cancelArgs = ReflectionAccess.args(token2,
          decodeString(-1256961300 + -(char) -15561, -1256961300 + -(char) -15302, (int) fileId), token3, new Object[0]);
      Method formatMethod2 = ReflectionAccess.method(8894181226131450904L, fileId);
      String cancelText;
      try {
        cancelText = (String) formatMethod2.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CancelAction cancelAction = new CancelAction(this, cancelText);
      String productFormat = decodeString(-1256961300 + -(char) -15562, -1256961300 + -(char) -23340, (int) fileId);
      Object[] formatValues = new Object[1];
      Object[] nameArgs = ReflectionAccess.args(nameKey);
      Method nameMethod = ReflectionAccess.method(8761494173670415290L, fileId);
      String applicationName;
      try {
        applicationName = (String) nameMethod.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = applicationName;
      Object[] productArgs = ReflectionAccess.args(token2, productFormat, token3, formatValues);
      Method formatMethod3 = ReflectionAccess.method(8894181226131450904L, fileId);
      String productText;
      try {
        productText = (String) formatMethod3.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction productAction = new ProductNameAction(this, productText);
      Object contextHolder = ReflectionAccess.field(8761699792166763217L, fileId).get(this);
      Object[] contextArgs = ReflectionAccess.args(contextKey);
      Method contextMethod = ReflectionAccess.method(8652123083198268431L, fileId);
      ActionContext actionContext;
      try {
        actionContext = (ActionContext) contextMethod.invoke(contextHolder, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        boolean enabled = false;
        if (actionContext != null) {
          Object[] enabledArgs = ReflectionAccess.args(enabledKey);
          Method enabledMethod = ReflectionAccess.method(8706158145057117259L, fileId);
          try {
            enabled = ((Boolean) enabledMethod.invoke(actionContext, enabledArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (enabled) {
          productAction.putValue(decodeString(-1256961300 + -(char) -15563, -1256961300 - 31676, (int) fileId), true);
          Object[] listArgs = ReflectionAccess.args(new Action[]{});
          Method listMethod = ReflectionAccess.method(8648948265648813684L, fileId);
          try {
            return (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        primaryAction.putValue(decodeString(-1256961300 + -(char) -15556, -1256961300 + -(char) -22386, (int) fileId), true);
      }
      Action[] arrayOfAction = new Action[2];
      arrayOfAction[0] = primaryAction;
      arrayOfAction[1] = cancelAction;
      Object[] listArgs = ReflectionAccess.args(arrayOfAction);
      Method listMethod = ReflectionAccess.method(8648948265648813684L, fileId);
      try {
        return (List) listMethod.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public void openWebsite(long fileId) {
    try {
      long websiteId = fileId ^ 0x295fe25cf48fL;
      long loginFileId = fileId ^ 0x4fe56333e49dL;
      int loginFileId2 = (int) (loginFileId >>> 32);
      int loginFileId3 = (int) (loginFileId << 32 >>> 32);
      long routeTokenFile = fileId ^ 0x22f9e8bce690L;
      int routeTokenFile2 = (int) (routeTokenFile >>> 32);
      int routeTokenFile3 = (int) (routeTokenFile << 32 >>> 32);
      long sessionId = fileId ^ 0x28cab57934a9L;
      long routeMethodId = fileId ^ 0x7298177f8b3dL;
      int sessionId2 = (int) (routeMethodId >>> 32);
      int sessionId3 = (int) (routeMethodId << 32 >>> 32);
      Object eventLoggerObj = ReflectionAccess.field(-2050528126486629179L, fileId).get(this);
      Object[] logArgs = ReflectionAccess.args(websiteId,
          ReflectionAccess.field(-2050625950775391875L, fileId).get(null),
          ReflectionAccess.field(-2050602116320100462L, fileId).get(null));
      Method logMethod = ReflectionAccess.method(-2050418768812649055L, fileId);
      try {
        logMethod.invoke(eventLoggerObj, logArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = ReflectionAccess.args(loginFileId2, loginFileId3);
      Method providerMethod = ReflectionAccess.method(-2207185383765070093L, fileId);
      Object providerSource;
      try {
        providerSource = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlProviderArgs = ReflectionAccess.args(routeTokenFile2, routeTokenFile3);
      Method urlProviderMethod = ReflectionAccess.method(-2184734203181477669L, fileId);
      UrlProvider urlProvider;
      try {
        urlProvider = (UrlProvider) urlProviderMethod.invoke(providerSource, urlProviderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sessionHolder = ReflectionAccess.field(-2037892697092054799L, fileId).get(this);
      Object[] sessionArgs = ReflectionAccess.args(sessionId);
      Method sessionMethod = ReflectionAccess.method(-2147450714975363537L, fileId);
      Object session;
      try {
        session = sessionMethod.invoke(sessionHolder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionAccess.args(sessionId2, sessionId3, session, false);
      Method urlMethod = ReflectionAccess.method(-2185171262527655520L, fileId);
      String url;
      try {
        url = (String) urlMethod.invoke(urlProvider, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public void runWithProgress(Runnable action, long fileId, Runnable finader) {
    try {
      long currentPanelToken = fileId ^ 0x488364e1e171L;
      long attemptId = fileId ^ 0xe0801117bedL;
      Object currentPanelObj = ReflectionAccess.field(-2934616251603025912L, fileId).get(this);
      Object[] startArgs = ReflectionAccess.args(currentPanelToken);
      Method currentPanelMethod = ReflectionAccess.method(-2934727114630460704L, fileId);
      try {
        currentPanelMethod.invoke(currentPanelObj, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      action.run();
      Object[] asyncArgs = ReflectionAccess.args((Callable<PanelPair>) () -> {
        try {
          long stateBase = 10139721531515L;
          long stateKey = stateBase ^ 0x3b011ebe3661L;
          Object[] stateArgs = ReflectionAccess.args((int) (stateKey >>> 32), (int) (stateKey << 32 >>> 32));
          Method stateMethod = ReflectionAccess.method(277177839480798356L, stateBase);
          try {
            return (PanelPair) stateMethod.invoke(this, stateArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, (Consumer<PanelPair>) panelPair -> {
        try {
          long panelBase = 102297574663190L;
          long messageKey = panelBase ^ 0x5a947fcf112dL;
          int messageKeyHigh = (int) (messageKey >>> 32);
          int messageKeyLow = (int) (messageKey << 32 >>> 32);
          long notifyKey = panelBase ^ 0x1c4376f6a031L;
          int notifyKeyHigh = (int) (notifyKey >>> 32);
          int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
          long sessionKey = panelBase ^ 0x252642cdb095L;
          long applyKey = panelBase ^ 0x1dc035aa11bdL;
          long panelKey = panelBase ^ 0x5d01d7954351L;
          int panelKeyHigh = (int) (panelKey >>> 32);
          int panelKeyLow = (int) (panelKey << 32 >>> 32);
          long resetKey = panelBase ^ 0x71106cc9789dL;
          int resetKeyHigh = (int) (resetKey >>> 32);
          int resetKeyLow = (int) (resetKey << 32 >>> 32);
          int panelFlag = ExperimentFlags.getFlagA();
          if (panelFlag != 0) {
            return;
          }
          if ((PanelSource) ReflectionAccess.field(7460759439766068160L, panelBase).get(panelPair) == null) {
            ((Logger) ReflectionAccess.field(7460601495714259801L, panelBase).get(null))
                .error(decodeString(-43646310 - -(char) -26859, 43646310 - (char) -6864, (int) panelBase));
            Object[] messageArgs = ReflectionAccess.args(messageKeyHigh,
                decodeString(-43646310 - -(char) -26874, 43646310 - (char) -31275, (int) panelBase), messageKeyLow,
                new Object[0]);
            Method messageMethod = ReflectionAccess.method(7309988394257773060L, panelBase);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] notifyArgs = ReflectionAccess.args(message, notifyKeyHigh,
                ReflectionAccess.field(7460439935932873632L, panelBase).get(null), notifyKeyLow);
            Method notifyMethod = ReflectionAccess.method(7460539938967869274L, panelBase);
            try {
              notifyMethod.invoke(this, notifyArgs);
              finader.run();
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          try {
            Object sessionTarget = ReflectionAccess.field(7461337099225244877L, panelBase).get(this);
            Object sessionSource = ReflectionAccess.field(7461337099225244877L, panelBase).get(this);
            Object[] sessionArgs = ReflectionAccess.args(sessionKey);
            Method sessionMethod = ReflectionAccess.method(7354014386937698835L, panelBase);
            Object sessionData;
            try {
              sessionData = sessionMethod.invoke(sessionSource, sessionArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] applyArgs = ReflectionAccess.args(applyKey, sessionData,
                ReflectionAccess.field(7460679577921434124L, panelBase).get(panelPair));
            Method applyMethod = ReflectionAccess.method(7338702432509747349L, panelBase);
            try {
              applyMethod.invoke(sessionTarget, applyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            ((Runnable) ReflectionAccess.field(7473249635938918913L, panelBase).get(this)).run();
            Object[] panelArgs = ReflectionAccess.args(panelKeyHigh, panelKeyLow);
            Method panelMethod = ReflectionAccess.method(7473220534505108030L, panelBase);
            try {
              panelMethod.invoke(this, panelArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object sessionModel = ReflectionAccess.field(7461337099225244877L, panelBase).get(this);
            Object[] resetArgs = ReflectionAccess.args(resetKeyHigh, resetKeyLow, false);
            Method resetMethod = ReflectionAccess.method(7460390920214716149L, panelBase);
            try {
              resetMethod.invoke(sessionModel, resetArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Exception e) {
            ((Logger) ReflectionAccess.field(7460601495714259801L, panelBase).get(null)).error(e);
            Object[] notifyArgs = ReflectionAccess.args(e.getMessage(), notifyKeyHigh,
                ReflectionAccess.field(7460439935932873632L, panelBase).get(null), notifyKeyLow);
            Method notifyMethod = ReflectionAccess.method(7460539938967869274L, panelBase);
            try {
              notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } finally {
            finader.run();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, attemptId, (Consumer<Exception>) panelPairError -> {
        try {
          long errorBase = 24313559832859L;
          long detailKey = errorBase ^ 0x547abbdf7b3eL;
          int detailKeyHigh = (int) (detailKey >>> 32);
          int detailKeyLow = (int) (detailKey << 32 >>> 32);
          long notifyKey = errorBase ^ 0x575585771d3cL;
          int notifyKeyHigh = (int) (notifyKey >>> 32);
          int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
          ((Logger) ReflectionAccess.field(-2700987015313596844L, errorBase).get(null)).error(panelPairError);
          int errorFlag = ExperimentFlags.getFlagA();
          String message = panelPairError.getMessage();
          boolean missingSession;
          if (errorFlag != 0) {
            missingSession = panelPairError instanceof AbortSignal;
          } else {
            if (panelPairError instanceof AbortSignal) {
              AbortSignal signal = (AbortSignal) panelPairError;
              Object[] detailArgs = ReflectionAccess.args(detailKeyHigh, detailKeyLow);
              Method detailMethod = ReflectionAccess.method(-2836578591755076239L, errorBase);
              String detail;
              try {
                detail = (String) detailMethod.invoke(signal, detailArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionAccess.args(detailKeyHigh, detailKeyLow);
                Method messageMethod = ReflectionAccess.method(-2836578591755076239L, errorBase);
                try {
                  message = (String) messageMethod.invoke(signal, messageArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            }
            missingSession = panelPairError instanceof MissingSessionException;
          }
          EventData data;
          if (missingSession) {
            data = (EventData) ReflectionAccess.field(-2685627251749529661L, errorBase).get(null);
          } else {
            data = (EventData) ReflectionAccess.field(-2700605553202493779L, errorBase).get(null);
          }
          Object[] notifyArgs = ReflectionAccess.args(message, notifyKeyHigh, data, notifyKeyLow);
          Method notifyMethod = ReflectionAccess.method(-2700925449843053993L, errorBase);
          try {
            notifyMethod.invoke(this, notifyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          finader.run();
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method asyncMethod = ReflectionAccess.method(-2934734125659192619L, fileId);
      try {
        asyncMethod.invoke(null, asyncArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private void openBrowser(int targetIdentifier, int forceDefault) {
    try {
      long identifierValue = (long) targetIdentifier << 32 | (long) forceDefault << 32 >>> 32;
      long manifestFileId = identifierValue ^ 0x1f08431223f0L;
      int manifestFileId2 = (int) (manifestFileId >>> 32);
      int manifestFileId3 = (int) (manifestFileId << 32 >>> 32);
      long environmentFileId = identifierValue ^ 0x713e7f7b8c5fL;
      long buildNumberKey = identifierValue ^ 0x51c663cbbe2eL;
      long contextKey = identifierValue ^ 0x78279558f3c4L;
      long tokenFile = identifierValue ^ 0x1f6dca315d51L;
      int tokenFile2 = (int) (tokenFile >>> 32);
      int tokenFile3 = (int) (tokenFile << 32 >>> 32);
      long sessionId = identifierValue ^ 0x52a09e86b1fcL;
      long sessionId2 = identifierValue ^ 0x33076d1344c4L;
      long linkSourceKey = identifierValue ^ 0x7214c89d21fdL;
      int linkSourceKey2 = (int) (linkSourceKey >>> 32);
      int linkSourceKey3 = (int) (linkSourceKey << 32 >>> 32);
      long sessionId3 = identifierValue ^ 0x51334bdb23faL;
      long urlKey = identifierValue ^ 0x4ffef2725de9L;
      int finalSessionId = ExperimentFlags.getFlagA();
      Object[] productTypeArgs = ReflectionAccess.args(manifestFileId2, manifestFileId3);
      Method productTypeMethod = ReflectionAccess.method(2752773025280453022L, identifierValue);
      ProductType productTypeObj;
      try {
        productTypeObj = (ProductType) productTypeMethod.invoke(null, productTypeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectionAccess.args(environmentFileId);
      Method buildMethod = ReflectionAccess.method(2752734668373669991L, identifierValue);
      Object buildInfo;
      try {
        buildInfo = buildMethod.invoke(productTypeObj, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildNumberArgs = ReflectionAccess.args(buildNumberKey);
      Method buildNumberMethod = ReflectionAccess.method(2802259101952982022L, identifierValue);
      int buildNumber;
      try {
        buildNumber = (Integer) buildNumberMethod.invoke(buildInfo, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildText = Integer.toString(buildNumber);
      Object contextHolder = ReflectionAccess.field(2655614762772522908L, identifierValue).get(this);
      Object[] contextArgs = ReflectionAccess.args(contextKey);
      Method contextMethod = ReflectionAccess.method(2693126321782774082L, identifierValue);
      ActionContext actionContext;
      try {
        actionContext = (ActionContext) contextMethod.invoke(contextHolder, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String contextValue;
      if (forceDefault < 0 && finalSessionId == 0 && actionContext == null) {
        contextValue = null;
      } else {
        int contextArgHigh = forceDefault >= 0 ? finalSessionId : tokenFile2;
        Object[] contextValueArgs = ReflectionAccess.args(contextArgHigh, tokenFile3);
        Method contextValueMethod = ReflectionAccess.method(2752632383544554712L, identifierValue);
        try {
          contextValue = (String) contextValueMethod.invoke(actionContext, contextValueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object sessionHolder = ReflectionAccess.field(2655654204157477622L, identifierValue).get(this);
      Object[] sessionArgs = ReflectionAccess.args(sessionId);
      Method sessionMethod = ReflectionAccess.method(2695560214569437335L, identifierValue);
      Object session;
      try {
        session = sessionMethod.invoke(sessionHolder, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionValueArgs = ReflectionAccess.args(sessionId2);
      Method sessionValueMethod = ReflectionAccess.method(2687211335237607415L, identifierValue);
      String sessionValue;
      try {
        sessionValue = (String) sessionValueMethod.invoke(session, sessionValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkSourceArgs = ReflectionAccess.args(linkSourceKey2, linkSourceKey3);
      Method linkSourceMethod = ReflectionAccess.method(2793097343973005238L, identifierValue);
      Object linkSource;
      try {
        linkSource = linkSourceMethod.invoke(productTypeObj, linkSourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkBuilderArgs = ReflectionAccess.args(sessionId3);
      Method linkBuilderMethod = ReflectionAccess.method(2701438000955341622L, identifierValue);
      Object linkBuilder;
      try {
        linkBuilder = linkBuilderMethod.invoke(linkSource, linkBuilderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionAccess.args(contextValue, buildText, sessionValue, urlKey);
      Method urlMethod = ReflectionAccess.method(2672785271572737766L, identifierValue);
      String url;
      try {
        url = (String) urlMethod.invoke(linkBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (finalSessionId == 0 && url == null) {
        return;
      }
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public void editProxySettings(long fileId, JComponent parentComponent) {
    try {
      long eventKey = fileId ^ 0x7a79c8c7b52fL;
      Object eventLoggerObj = ReflectionAccess.field(-2120020962964458022L, fileId).get(this);
      Object[] eventArgs = ReflectionAccess.args(eventKey,
          ReflectionAccess.field(-2119624028496082846L, fileId).get(null));
      Method eventMethod = ReflectionAccess.method(-2119879951583289662L, fileId);
      try {
        eventMethod.invoke(eventLoggerObj, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(parentComponent);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  public void addListener(long fileId, Consumer listener) {
    try {
      Object listenerList = ReflectionAccess.field(-5765300854717628851L, fileId).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listener);
      Method addMethod = ReflectionAccess.method(-5922750263080266407L, fileId);
      try {
        addMethod.invoke(listenerList, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private PanelPair createState(int sessionToken, int forceInitialize) throws AbortSignal {
    try {
      long sessionId = (long) sessionToken << 32 | (long) forceInitialize << 32 >>> 32;
      long callRequestId = sessionId ^ 0x3477596d2ffeL;
      long prevSessionId = sessionId ^ 0x5074b5f6c26eL;
      long callRequestId2 = sessionId ^ 0x35a7b5684321L;
      int callRequestId3 = (int) (callRequestId2 >>> 32);
      int callRequestId4 = (int) (callRequestId2 << 32 >>> 32);
      long exceptionKey = sessionId ^ 0x385bbe9af131L;
      long productInfoId = sessionId ^ 0x609283b4a0a1L;
      long requestKey = sessionId ^ 0x4c64cea695c9L;
      long submitKey = sessionId ^ 0x72edcca22c0L;
      long presenterKey = sessionId ^ 0x4b5e71bb5d39L;
      long productItemSetId = sessionId ^ 0x63aa97bb0a81L;
      long recentProjectStoreId2 = sessionId ^ 0x590bb5a95f9L;
      int recentProjectStoreId3 = (int) (recentProjectStoreId2 >>> 32);
      int recentProjectStoreId4 = (int) (recentProjectStoreId2 << 32 >>> 32);
      long productItemSetId4 = sessionId ^ 0x84b5aba9af5L;
      int finalSessionId = ExperimentFlags.getFlagB();
      if (finalSessionId != 0) {
        Object serviceObj = ReflectionAccess.field(3857321397192119211L, sessionId).get(this);
        Object[] cardArgs = ReflectionAccess.args(callRequestId);
        Method getCardMethod = ReflectionAccess.method(3771116424567785080L, sessionId);
        CardId card;
        try {
          card = (CardId) getCardMethod.invoke(serviceObj, cardArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (card == (CardId) ReflectionAccess.field(3773687289514910792L, sessionId).get(null)) {
          Object[] storeArgs = ReflectionAccess.args(
              ReflectionAccess.field(3857211845163415233L, sessionId).get(this), prevSessionId);
          Method storeMethod = ReflectionAccess.method(3856222731218830727L, sessionId);
          RecentProjectStore store;
          try {
            store = (RecentProjectStore) storeMethod.invoke(null, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (store == null) {
            Object[] messageArgs = ReflectionAccess.args(callRequestId3,
                decodeString(935446590 + 867, 935446590 + 8475, (int) sessionId), callRequestId4, new Object[0]);
            Method messageMethod = ReflectionAccess.method(3998673673426903048L, sessionId);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new MissingSessionException(message, exceptionKey);
          }
          Object serviceObj2 = ReflectionAccess.field(3857321397192119211L, sessionId).get(this);
          Object[] productInfoArgs = ReflectionAccess.args(productInfoId);
          Method productInfoMethod = ReflectionAccess.method(3762123662512380362L, sessionId);
          ProductInfo productInfo;
          try {
            productInfo = (ProductInfo) productInfoMethod.invoke(serviceObj2, productInfoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          EntryKind entryKind = (EntryKind) ReflectionAccess.field(4002204942228941281L, sessionId).get(null);
          Object[] listArgs = ReflectionAccess.noArgs();
          Method listMethod = ReflectionAccess.method(4015334969157294649L, sessionId);
          List entries;
          try {
            entries = (List) listMethod.invoke(null, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = ReflectionAccess.args(new CallRequest(productInfo, entryKind, requestKey, entries), submitKey);
          Method requestMethod = ReflectionAccess.method(4002332637580336051L, sessionId);
          try {
            requestMethod.invoke(store, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] presenterArgs = ReflectionAccess.args(presenterKey);
          Method presenterMethod = ReflectionAccess.method(4002403900600109787L, sessionId);
          ProductPresenter presenter;
          try {
            presenter = (ProductPresenter) presenterMethod.invoke(store, presenterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new PanelPair(store, presenter);
        }
      }
      Object[] itemSetArgs = ReflectionAccess.args(
          ReflectionAccess.field(3857211845163415233L, sessionId).get(this), productItemSetId);
      Method itemSetMethod = ReflectionAccess.method(3856301493775613766L, sessionId);
      ProductItemSet itemSet;
      try {
        itemSet = (ProductItemSet) itemSetMethod.invoke(null, itemSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source;
      if (forceInitialize >= 0) {
        source = itemSet;
      } else {
        if (finalSessionId != 0) {
          if (itemSet == null) {
            Object[] messageArgs = ReflectionAccess.args(callRequestId3,
                decodeString(935446590 + 868, -935446590 - -13993, (int) sessionId), callRequestId4, new Object[0]);
            Method messageMethod = ReflectionAccess.method(3998673673426903048L, sessionId);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new MissingSessionException(message, exceptionKey);
          }
          Object[] sourceArgs = ReflectionAccess.args(recentProjectStoreId3, recentProjectStoreId4);
          Method sourceMethod = ReflectionAccess.method(4005542956153059843L, sessionId);
          Object initialSource;
          try {
            initialSource = sourceMethod.invoke(itemSet, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] attachArgs = ReflectionAccess.args(initialSource, productItemSetId4);
          Method attachMethod = ReflectionAccess.method(4005639132195970845L, sessionId);
          try {
            attachMethod.invoke(itemSet, attachArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionAccess.noArgs();
        Method panelMethod = ReflectionAccess.method(4005460148163287922L, sessionId);
        try {
          source = panelMethod.invoke(itemSet, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      PanelSource panelSource = (PanelSource) source;
      return new PanelPair(itemSet, panelSource);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private void notifyListeners(String messageText, int eventText, EventData errored, int param) {
    try {
      long eventFileId = (long) eventText << 32 | (long) param << 32 >>> 32;
      long eventFileId2 = eventFileId ^ 0x635025ccd392L;
      Object eventLoggerObj = ReflectionAccess.field(-4069532056209387320L, eventFileId).get(this);
      Object[] eventArgs = ReflectionAccess.args(eventFileId2, errored);
      Method eventMethod = ReflectionAccess.method(-4070035185042074232L, eventFileId);
      try {
        eventMethod.invoke(eventLoggerObj, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionAccess.field(-4054476419361090037L, eventFileId).get(this))
          .forEach((Consumer<Consumer>) listener -> {
            try {
              long listenerFileId = 83339190383926L;
              Object[] listenerArgs = ReflectionAccess.args(messageText);
              Method listenerMethod = ReflectionAccess.method(-5457678469050607789L, listenerFileId);
              try {
                listenerMethod.invoke(listener, listenerArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private static RecentProjectStore findPanel(ProductContext context, long messageId) {
    try {
      long entriesKey = messageId ^ 0x1a613d9c20f7L;
      long groupKey = messageId ^ 0x1be4c9e6ec8bL;
      Object[] entriesArgs = ReflectionAccess.args(entriesKey);
      Method entriesMethod = ReflectionAccess.method(-690024530825377167L, messageId);
      Object entries;
      try {
        entries = entriesMethod.invoke(context, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionAccess.args(groupKey, entries);
      Method groupMethod = ReflectionAccess.method(-694393127197595630L, messageId);
      Object group;
      try {
        group = groupMethod.invoke(context, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.noArgs();
      Method streamMethod = ReflectionAccess.method(-746994305878738265L, messageId);
      Object stream;
      try {
        stream = streamMethod.invoke(group, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionAccess.args((Predicate<SessionItem>) item -> item instanceof RecentProjectStore);
      Method filterMethod = ReflectionAccess.method(-747141194340480392L, messageId);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccess.args((Function<SessionItem, RecentProjectStore>) item -> (RecentProjectStore) item);
      Method mapMethod = ReflectionAccess.method(-741982763019758589L, messageId);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionAccess.noArgs();
      Method firstMethod = ReflectionAccess.method(-582815749187124421L, messageId);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionAccess.args(null);
      Method orElseMethod = ReflectionAccess.method(-619323178290080386L, messageId);
      Object store;
      try {
        store = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (RecentProjectStore) store;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private static ProductItemSet findEditor(ProductContext context, long messageId) {
    try {
      long entriesKey = messageId ^ 0x29bf1fd1e818L;
      long groupKey = messageId ^ 0x283aebab2464L;
      Object[] entriesArgs = ReflectionAccess.args(entriesKey);
      Method entriesMethod = ReflectionAccess.method(4504648039550730910L, messageId);
      Object entries;
      try {
        entries = entriesMethod.invoke(context, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] groupArgs = ReflectionAccess.args(groupKey, entries);
      Method groupMethod = ReflectionAccess.method(4517733845531353341L, messageId);
      Object group;
      try {
        group = groupMethod.invoke(context, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.noArgs();
      Method streamMethod = ReflectionAccess.method(4417212634463892040L, messageId);
      Object stream;
      try {
        stream = streamMethod.invoke(group, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionAccess.args((Predicate<SessionItem>) item -> item instanceof ProductItemSet);
      Method filterMethod = ReflectionAccess.method(4417658315057365655L, messageId);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionAccess.args((Function<SessionItem, ProductItemSet>) item -> (ProductItemSet) item);
      Method mapMethod = ReflectionAccess.method(4421621438800420076L, messageId);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionAccess.noArgs();
      Method firstMethod = ReflectionAccess.method(4541422792444152788L, messageId);
      Object first;
      try {
        first = firstMethod.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] orElseArgs = ReflectionAccess.args(null);
      Method orElseMethod = ReflectionAccess.method(4578061887271820689L, messageId);
      Object itemSet;
      try {
        itemSet = orElseMethod.invoke(first, orElseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProductItemSet) itemSet;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  private static void runAsync(Callable task, Consumer callback, long messageId, Consumer exceptionHandler) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] pooledArgs = ReflectionAccess.args((Runnable) () -> {
        try {
          long taskId = 28404437286529L;
          try {
            Object[] callArgs = ReflectionAccess.noArgs();
            Method callMethod = ReflectionAccess.method(-206507587601434525L, taskId);
            Object result;
            try {
              result = callMethod.invoke(task, callArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long callbackId = 37219630868992L;
                Object[] resultArgs = ReflectionAccess.args(result);
                Method acceptMethod = ReflectionAccess.method(7742818379622647909L, callbackId);
                try {
                  acceptMethod.invoke(callback, resultArgs);
                } catch (InvocationTargetException acceptError) {
                  throw acceptError.getTargetException();
                }
              } catch (Throwable callbackThrown) {
                throw rethrow(callbackThrown);
              }
            });
          } catch (Exception e) {
            SwingUtilities.invokeLater(() -> {
              try {
                long handlerId = 86441302329024L;
                Object[] errorArgs = ReflectionAccess.args(e);
                Method handleMethod = ReflectionAccess.method(-8668185679400213339L, handlerId);
                try {
                  handleMethod.invoke(exceptionHandler, errorArgs);
                } catch (InvocationTargetException handleError) {
                  throw handleError.getTargetException();
                }
              } catch (Throwable handlerThrown) {
                throw rethrow(handlerThrown);
              }
            });
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method applicationMethod = ReflectionAccess.method(-5929407379426687884L, messageId);
      try {
        applicationMethod.invoke(application, pooledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int file, int param, int key) {
    int index = (file ^ key ^ 0xFFFFFDBE) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = strings[index].toCharArray();
      int keyCode = charOffset(chars[0] & 0xFF);
      int mixed = param ^ key;
      int keyCode1 = (mixed & 0xFF) - keyCode;
      if (keyCode1 < 0)
        keyCode1 += 256; 
      int keyCode2 = ((mixed & 0xFFFF) >>> 8) - keyCode;
      if (keyCode2 < 0)
        keyCode2 += 256; 
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyCode1);
          keyCode1 = ((keyCode1 >>> 3 | keyCode1 << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ keyCode2);
          keyCode2 = ((keyCode2 >>> 3 | keyCode2 << 5) ^ chars[i]) & 0xFF;
        }
      } 
      decodedStrings[index] = new String(chars).intern();
    } 
    return decodedStrings[index];
  }
  
  private static int charOffset(int key) {
    switch (key) {
      case 0:
        return 195;
      case 1:
        return 171;
      case 2:
        return 40;
      case 3:
        return 98;
      case 4:
        return 138;
      case 5:
        return 251;
      case 6:
        return 133;
      case 7:
        return 67;
      case 8:
        return 122;
      case 9:
        return 31;
      case 10:
        return 20;
      case 11:
        return 2;
      case 12:
        return 29;
      case 13:
        return 88;
      case 14:
        return 165;
      case 15:
        return 32;
      case 16:
        return 73;
      case 17:
        return 129;
      case 18:
        return 21;
      case 19:
        return 85;
      case 20:
        return 231;
      case 21:
        return 242;
      case 22:
        return 132;
      case 23:
        return 140;
      case 24:
        return 23;
      case 25:
        return 185;
      case 26:
        return 191;
      case 27:
        return 112;
      case 28:
        return 91;
      case 29:
        return 141;
      case 30:
        return 147;
      case 31:
        return 27;
      case 32:
        return 184;
      case 33:
        return 169;
      case 34:
        return 177;
      case 35:
        return 174;
      case 36:
        return 128;
      case 37:
        return 71;
      case 38:
        return 110;
      case 39:
        return 109;
      case 40:
        return 43;
      case 41:
        return 121;
      case 42:
        return 111;
      case 43:
        return 79;
      case 44:
        return 155;
      case 45:
        return 81;
      case 46:
        return 142;
      case 47:
        return 90;
      case 48:
        return 70;
      case 49:
        return 118;
      case 50:
        return 228;
      case 51:
        return 180;
      case 52:
        return 217;
      case 53:
        return 167;
      case 54:
        return 254;
      case 55:
        return 26;
      case 56:
        return 52;
      case 57:
        return 222;
      case 58:
        return 134;
      case 59:
        return 48;
      case 60:
        return 61;
      case 61:
        return 126;
      case 62:
        return 54;
      case 63:
        return 18;
      case 64:
        return 211;
      case 65:
        return 224;
      case 66:
        return 178;
      case 67:
        return 149;
      case 68:
        return 250;
      case 69:
        return 127;
      case 70:
        return 205;
      case 71:
        return 41;
      case 72:
        return 192;
      case 73:
        return 212;
      case 74:
        return 252;
      case 75:
        return 3;
      case 76:
        return 38;
      case 77:
        return 50;
      case 78:
        return 199;
      case 79:
        return 116;
      case 80:
        return 19;
      case 81:
        return 207;
      case 82:
        return 170;
      case 83:
        return 163;
      case 84:
        return 130;
      case 85:
        return 34;
      case 86:
        return 137;
      case 87:
        return 239;
      case 88:
        return 153;
      case 89:
        return 190;
      case 90:
        return 208;
      case 91:
        return 95;
      case 92:
        return 204;
      case 93:
        return 99;
      case 94:
        return 154;
      case 95:
        return 58;
      case 96:
        return 35;
      case 97:
        return 230;
      case 98:
        return 30;
      case 99:
        return 236;
      case 100:
        return 5;
      case 101:
        return 249;
      case 102:
        return 24;
      case 103:
        return 172;
      case 104:
        return 146;
      case 105:
        return 57;
      case 106:
        return 247;
      case 107:
        return 226;
      case 108:
        return 241;
      case 109:
        return 143;
      case 110:
        return 218;
      case 111:
        return 103;
      case 112:
        return 151;
      case 113:
        return 225;
      case 114:
        return 238;
      case 115:
        return 62;
      case 116:
        return 201;
      case 117:
        return 94;
      case 118:
        return 74;
      case 119:
        return 63;
      case 120:
        return 157;
      case 121:
        return 160;
      case 122:
        return 182;
      case 123:
        return 10;
      case 124:
        return 59;
      case 125:
        return 84;
      case 126:
        return 203;
      case 127:
        return 200;
      case 128:
        return 131;
      case 129:
        return 237;
      case 130:
        return 68;
      case 131:
        return 100;
      case 132:
        return 108;
      case 133:
        return 196;
      case 134:
        return 66;
      case 135:
        return 220;
      case 136:
        return 49;
      case 137:
        return 223;
      case 138:
        return 72;
      case 139:
        return 164;
      case 140:
        return 246;
      case 141:
        return 51;
      case 142:
        return 104;
      case 143:
        return 197;
      case 144:
        return 233;
      case 145:
        return 227;
      case 146:
        return 179;
      case 147:
        return 86;
      case 148:
        return 145;
      case 149:
        return 46;
      case 150:
        return 83;
      case 151:
        return 253;
      case 152:
        return 248;
      case 153:
        return 65;
      case 154:
        return 107;
      case 155:
        return 186;
      case 156:
        return 105;
      case 157:
        return 198;
      case 158:
        return 181;
      case 159:
        return 148;
      case 160:
        return 102;
      case 161:
        return 183;
      case 162:
        return 206;
      case 163:
        return 173;
      case 164:
        return 101;
      case 165:
        return 22;
      case 166:
        return 150;
      case 167:
        return 106;
      case 168:
        return 33;
      case 169:
        return 114;
      case 170:
        return 8;
      case 171:
        return 209;
      case 172:
        return 42;
      case 173:
        return 45;
      case 174:
        return 144;
      case 175:
        return 139;
      case 176:
        return 214;
      case 177:
        return 14;
      case 178:
        return 56;
      case 179:
        return 92;
      case 180:
        return 119;
      case 181:
        return 189;
      case 182:
        return 77;
      case 183:
        return 156;
      case 184:
        return 176;
      case 185:
        return 12;
      case 186:
        return 15;
      case 187:
        return 1;
      case 188:
        return 213;
      case 189:
        return 36;
      case 190:
        return 16;
      case 191:
        return 123;
      case 192:
        return 96;
      case 193:
        return 175;
      case 194:
        return 47;
      case 195:
        return 7;
      case 196:
        return 76;
      case 197:
        return 55;
      case 198:
        return 69;
      case 199:
        return 221;
      case 200:
        return 136;
      case 201:
        return 234;
      case 202:
        return 166;
      case 203:
        return 37;
      case 204:
        return 44;
      case 205:
        return 115;
      case 206:
        return 4;
      case 207:
        return 240;
      case 208:
        return 243;
      case 209:
        return 117;
      case 210:
        return 245;
      case 211:
        return 64;
      case 212:
        return 17;
      case 213:
        return 194;
      case 214:
        return 135;
      case 215:
        return 158;
      case 216:
        return 80;
      case 217:
        return 78;
      case 218:
        return 152;
      case 219:
        return 193;
      case 220:
        return 255;
      case 221:
        return 161;
      case 222:
        return 168;
      case 223:
        return 89;
      case 224:
        return 229;
      case 225:
        return 210;
      case 226:
        return 125;
      case 227:
        return 97;
      case 228:
        return 60;
      case 229:
        return 13;
      case 230:
        return 87;
      case 231:
        return 82;
      case 232:
        return 124;
      case 233:
        return 6;
      case 234:
        return 187;
      case 235:
        return 188;
      case 236:
        return 202;
      case 237:
        return 9;
      case 238:
        return 219;
      case 239:
        return 162;
      case 240:
        return 0;
      case 241:
        return 244;
      case 242:
        return 113;
      case 243:
        return 39;
      case 244:
        return 235;
      case 245:
        return 75;
      case 246:
        return 216;
      case 247:
        return 232;
      case 248:
        return 93;
      case 249:
        return 28;
      case 250:
        return 120;
      case 251:
        return 215;
      case 252:
        return 25;
      case 253:
        return 53;
      case 254:
        return 11;
    } 
    return 159;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
