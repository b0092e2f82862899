package com.selradex.vgo.mod.lexer;

import com.selradex.vgo.mod.VgoTokenTypes;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;
import java.io.Reader;

public class _VgoLexer implements FlexLexer {
  public static final int YYEOF = -1;
  private static final int ZZ_BUFFERSIZE = 16384;
  public static final int YYINITIAL = 0;
  public static final int MAYBE_LINE_BREAK = 2;
  private static final int[] ZZ_LEXSTATE = {0, 0, 1, 1};
  private static final int[] ZZ_CMAP_TOP = zzUnpackcmap_top();
  private static final String ZZ_CMAP_TOP_PACKED_0 = "\u0001\u0000\u001F\u0100\u0001\u0200\u00B7\u0100\b\u0300\u1020\u0100";

  private static int[] zzUnpackcmap_top() {
    int[] result = new int[4352];
    int offset = 0;
    offset = zzUnpackcmap_top(ZZ_CMAP_TOP_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpackcmap_top(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }


  private static final int[] ZZ_CMAP_BLOCKS = zzUnpackcmap_blocks();
  private static final String ZZ_CMAP_BLOCKS_PACKED_0 = "\u0009\u0000\u0001\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001\u0005\u0012\u0000" +
                                                        "\u0001\u0001\u0001\u0000\u0001\u0006\u0005\u0000\u0001\u0007\u0001\u0008\u0002\u0000" +
                                                        "\u0001\u0009\u0001\u0000\u0001\n\u0001\u000B\u0001\f\t\r\u0003\u0000\u0001\u000E" +
                                                        "\u0001\u000F\u001C\u0000\u0001\u0010\u0001\u0011\u0001\u0012\u0002\u0000\u0001\u0013" +
                                                        "\u0001\u0014\u0001\u0015\u0001\u0016\u0001\u0017\u0001\u0018\u0001\u0019\u0001\u001A" +
                                                        "\u0001\u001B\u0001\u001C\u0002\u0000\u0001\u001D\u0001\u001E\u0001\u001F\u0001 " +
                                                        "\u0001!\u0001\"\u0001#\u0001$\u0001%\u0001&\u0002\u0000\u0001'\f" +
                                                        "\u0000\u0001\u0003\u01A2\u0000\u0002\u0003\u00D6\u0000\u0100\u0003";

  private static int[] zzUnpackcmap_blocks() {
    int[] result = new int[1024];
    int offset = 0;
    offset = zzUnpackcmap_blocks(ZZ_CMAP_BLOCKS_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpackcmap_blocks(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }

  private static final int[] ZZ_ACTION = zzUnpackAction();
  private static final String ZZ_ACTION_PACKED_0 = "\u0002\u0000\u0001\u0001\u0002\u0002\u0001\u0003\u0001\u0004\u0001\u0005\u0001\u0006" +
                                                   "\u0003\u0001\u0001\u0007\u0001\u0008\u0001\u0009\u0001\n\b\u0001\u0001\u000B\u0001" +
                                                   "\u0002\u0001\f\u0001\r\u0001\f\u0001\u000B\u0002\u0003\u0001\u0001\u0001\u000E" +
                                                   "\u0001\u0001\u0001\u000F\u0002\n\u0002\u0001\u0001\u0010\u0005\u0001\u0001\u0003" +
                                                   "\u0001\u0000\u0001\u0011\u0001\n\u000B\u0001\u0001\u0012\t\u0001\u0001\u0013\u0002\u0001" +
                                                   "\u0001\u0014\n\u0001\u0001\u0015\u0001\u0016\u0004\u0001\u0001\u0017\u0001\u0018" +
                                                   "\u0001\u0019\u0001\u001A\u0001\u001B\u0001\u001C\u0002\u0001\u0001\u001D";

  private static int[] zzUnpackAction() {
    int[] result = new int[100];
    int offset = 0;
    offset = zzUnpackAction(ZZ_ACTION_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpackAction(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }


  private static final int[] ZZ_ROWMAP = zzUnpackRowMap();
  private static final String ZZ_ROWMAP_PACKED_0 = "\0\0\0(\0P\0x\0\u00A0\0\u00C8\0P\0P\0\u00F0\0\u0118\0\u0140" + "\0\u0168\0\u0190\0\u00F0\0\u00F0\0\u01B8\0\u01E0\0\u0208\0\u0230\0\u0258\0\u0280" +
                                                   "\0\u02A8\0\u02D0\0\u02F8\0\u00F0\0\u0320\0\u00F0\0\u00F0\0\u0348\0\u0370\0\u0398" +
                                                   "\0P\0\u03C0\0\u03E8\0\u0410\0\u00F0\0\u0438\0P\0\u0460\0\u0488\0\u04B0\0\u04D8" +
                                                   "\0\u0500\0\u0528\0\u0550\0\u0578\0\u00F0\0\u05A0\0\u05C8\0\u00F0\0\u05F0\0\u0618" +
                                                   "\0\u0640\0\u0668\0\u0690\0\u06B8\0\u06E0\0\u0708\0\u0730\0\u0758\0\u0780\0P\0\u07A8" +
                                                   "\0\u07D0\0\u07F8\0\u0820\0\u0848\0\u0870\0\u0898\0\u08C0\0\u08E8\0\u0910\0\u0938" +
                                                   "\0\u0960\0\u0988\0\u09B0\0\u09D8\0\u0A00\0\u0A28\0\u0A50\0\u0A78\0\u0AA0\0\u0AC8" +
                                                   "\0\u0AF0\0\u0B18\0P\0P\0\u0B40\0\u0B68\0\u0B90\0\u0BB8\0P\0P\0P\0P" + "\0P\0P\0\u0BE0" +
                                                   "\0\u0C08\0P";

  private static int[] zzUnpackRowMap() {
    int[] result = new int[100];
    int offset = 0;
    offset = zzUnpackRowMap(ZZ_ROWMAP_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpackRowMap(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length() - 1;
    while (i < l) {
      int high = packed.charAt(i++) << 16;
      result[j++] = high | packed.charAt(i++);
    }
    return j;
  }


  private static final int[] ZZ_TRANS = zzUnpacktrans();
  private static final String ZZ_TRANS_PACKED_0 = "\u0001\u0003\u0002\u0004\u0001\u0003\u0001\u0005\u0001\u0004\u0001\u0006\u0001\u0007" +
                                                  "\u0001\u0008\u0001\u0009\u0001\u0003\u0001\n\u0001\u000B\u0001\f\u0001\r\u0001" +
                                                  "\u0003\u0001\u000E\u0001\u0003\u0001\u000F\u0001\u0010\u0003\u0003\u0001\u0011" +
                                                  "\u0001\u0012\u0001\u0003\u0001\u0013\u0001\u0003\u0001\u0014\u0001\u0003\u0001" +
                                                  "\u0015\u0004\u0003\u0001\u0016\u0001\u0003\u0001\u0017\u0001\u0018\u0001\u0003" +
                                                  "\u0001\u0019\u0001\u001A\u0001\u001B\u0001\u001C\u0001\u001A\u0001\u001D\u0005" +
                                                  "\u0019\u0001\u001E\u001C\u0019\u0001\u0003\u0002\u0000\u0002\u0003\u0001\u0000" +
                                                  "\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0015\u0003\u0001\u0000\u0002\u0004\u0001\u0000\u0002\u0004" +
                                                  "\"\u0000\u0001\u0003\u0002\u0004\u0001\u0003\u0001\u0005\u0001\u0004\u0003\u0003" +
                                                  "\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0015\u0003\u0001\u0006\u0001\u001F\u0001\u0000\u0002\u0006\u0001\u0000" +
                                                  "\u0001 \u0002\u0006\u0001\u001F\u0004\u0006\u0001\u001F\u0001\u0006\u0001\u001F" +
                                                  "\u0001!\u0001\u001F\u0015\u0006(\u0000\u0001\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0001\u0003\u0001\"\u0002\u0003\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0016\u0003\u0002\u0000\u0002" +
                                                  "\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0001#\u0003\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0016\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0001#\u0001\u0003\u0002\f\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0015\u0003\u000F\u0000\u0001" +
                                                  "$\u0018\u0000\u0001\u0010\u0002%\u0002\u0010\u0001%\u0003\u0010\u0001%\u0004\u0010" +
                                                  "\u0001%\u0001\u0010\u0001%\u0001\u0010\u0001%\u0001&\u0014\u0010\u0001\u0003" +
                                                  "\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0005\u0003\u0001\'\u0010" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0014\u0003\u0001" +
                                                  "(\u0001\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\r\u0003\u0001" +
                                                  ")\b\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0007\u0003\u0001" +
                                                  "*\u000E\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\r\u0003\u0001" +
                                                  "+\b\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0005\u0003\u0001" +
                                                  ",\u0010\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\r\u0003\u0001" +
                                                  "-\b\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0011\u0003\u0001" +
                                                  ".\u0003\u0003\u0001\u0000\u0001\u001A\u0002\u0000\u0001\u001A%\u0000\u0001\u001B" +
                                                  "0\u0000\u0001\"\u001C\u0000\u0002\u001F\u0001\u0000\u0002\u001F\u0001\u0000" +
                                                  "\u0001/\n\u001F\u00010\u0016\u001F\u0001\u0006\u0001\u001F\u0001\u0000\u0002" +
                                                  "\u0006\u0001\u0000\u0003\u0006\u0001\u001F\u0004\u0006\u0001\u001F\u0001\u0006" +
                                                  "\u0001\u001F\u0001\u0006\u0001\u001F\u0015\u0006\u0002\"\u0001\u0000\u0002\"" +
                                                  "\u0001\u0000\"\"\u0001\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001\u0000\u0002\u0003\u00021\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0015\u0003\u0013%\u00012\u0014%\u0001\u0003\u0002\u0000\u0002" +
                                                  "\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0006\u0003\u00013\u000F\u0003\u0002\u0000" +
                                                  "\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0003\u0003\u00014\u0012\u0003\u0002" +
                                                  "\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0002\u0003\u00015\u0001" +
                                                  "6\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0004\u0003\u0001" +
                                                  "7\u0011\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\f\u0003\u0001" +
                                                  "8\t\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u00019\u0011\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000" +
                                                  "\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u000E" +
                                                  "\u0003\u0001:\u0001;\u0002\u0003\u0001<\u0003\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\r\u0003\u0001=\b\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0005\u0003\u0001>\u000F\u0003\u0002\u001F\u0001" +
                                                  "\u0000\u0002\u001F\u0001\u0000\"\u001F\u00011\u0002\u0000\u00021\u0001\u0000" +
                                                  "\u00031\u0001\u0000\u00041\u0001\u0000\u00011\u0001\u0000\u00011\u0001\u0000" +
                                                  "\u00151\u0001\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000" +
                                                  "\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001?\u0014\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001" +
                                                  "\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000" +
                                                  "\n\u0003\u0001@\u000B\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001\u0000\u0001A\u0003\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0016\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001" +
                                                  "\u0000\u0001A\u0001\u0003\u00026\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0016\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001" +
                                                  "\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000" +
                                                  "\u0005\u0003\u0001B\u0010\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\r\u0003\u0001C\b\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0013\u0003\u0001D\u0002\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003" +
                                                  "\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\n\u0003\u0001E\u000B\u0003\u0002\u0000\u0002\u0003\u0001\u0000" +
                                                  "\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0013\u0003\u0001F\u0002\u0003\u0002\u0000\u0002\u0003\u0001" +
                                                  "\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0010\u0003\u0001G\u0005\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\n\u0003\u0001H\u000B\u0003\u0002\u0000\u0002" +
                                                  "\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0013\u0003\u0001I\u0002\u0003\u0002\u0000" +
                                                  "\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0013\u0003\u0001J\u0002\u0003\u0002" +
                                                  "\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0002\u0003\u0002K\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0016\u0003\u0002\u0000" +
                                                  "\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0002\u0003\u0001L\u0013\u0003\u0002" +
                                                  "\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0010\u0003\u0001M\u0005\u0003" +
                                                  "\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\n\u0003\u0001N\u000B\u0003" +
                                                  "\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001O\u0014" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\t\u0003\u0001P\f" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "Q\u0014\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001R\u0012\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000" +
                                                  "\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\n\u0003" +
                                                  "\u0001S\u000B\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000" +
                                                  "\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001T\u0010\u0003\u0001K\u0002\u0000\u0002K\u0001\u0000\u0003K\u0001" +
                                                  "\u0000\u0004K\u0001\u0000\u0001K\u0001\u0000\u0001K\u0001\u0000\u0015K\u0001" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0013\u0003\u0001" +
                                                  "U\u0002\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0005\u0003" +
                                                  "\u0001V\u0010\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000" +
                                                  "\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0005" +
                                                  "\u0003\u0001W\u0010\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001" +
                                                  "\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000" +
                                                  "\u0003\u0003\u0001X\u0012\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003" +
                                                  "\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0010\u0003\u0001Y\u0005\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003" +
                                                  "\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001Z\u0012\u0003\u0002\u0000\u0002\u0003\u0001\u0000" +
                                                  "\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\b\u0003\u0001[\r\u0003\u0002\u0000\u0002\u0003\u0001\u0000" +
                                                  "\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0012\u0003\u0001\\\u0003\u0003\u0002\u0000\u0002\u0003\u0001" +
                                                  "\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0005\u0003\u0001]\u0010\u0003\u0002\u0000\u0002\u0003" +
                                                  "\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0007\u0003\u0001^\u000E\u0003\u0002\u0000\u0002" +
                                                  "\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0005\u0003\u0001_\u0010\u0003\u0002\u0000" +
                                                  "\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000\u0001" +
                                                  "\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0005\u0003\u0001`\u0010\u0003\u0002" +
                                                  "\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001\u0000" +
                                                  "\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0012\u0003\u0001a\u0003\u0003" +
                                                  "\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003\u0001" +
                                                  "\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001b\u0014" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\t\u0003\u0001c\f" +
                                                  "\u0003\u0002\u0000\u0002\u0003\u0001\u0000\u0003\u0003\u0001\u0000\u0004\u0003" +
                                                  "\u0001\u0000\u0001\u0003\u0001\u0000\u0001\u0003\u0001\u0000\f\u0003\u0001d" +
                                                  "\b\u0003";

  private static final int ZZ_UNKNOWN_ERROR = 0;
  private static final int ZZ_NO_MATCH = 1;
  private static final int ZZ_PUSHBACK_2BIG = 2;

  private static int[] zzUnpacktrans() {
    int[] result = new int[3120];
    int offset = 0;
    offset = zzUnpacktrans(ZZ_TRANS_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpacktrans(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      value--;
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }


  private static final String[] ZZ_ERROR_MSG = {"Unknown internal scanner error", "Error: could not match input",
                                                "Error: pushback value was too large"};

  private static final int[] ZZ_ATTRIBUTE = zzUnpackAttribute();
  private static final String ZZ_ATTRIBUTE_PACKED_0 = "\u0002\u0000" + "\u0006\u0001\u0001\t\u0004\u0001\u0002\t" + "\t\u0001\u0001\t" +
                                                      "\u0001\u0001\u0002\t" + "\u0007\u0001\u0001\t" + "\n\u0001\u0001\t" +
                                                      "\u0001\u0000\u0001\u0001\u0001\t" + "2\u0001";

  private static int[] zzUnpackAttribute() {
    int[] result = new int[100];
    int offset = 0;
    offset = zzUnpackAttribute(ZZ_ATTRIBUTE_PACKED_0, offset, result);
    return result;
  }

  private static int zzUnpackAttribute(String packed, int offset, int[] result) {
    int i = 0;
    int j = offset;
    int l = packed.length();
    while (i < l) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      do result[j++] = value; while (--count > 0);
    }
    return j;
  }

  private Reader zzReader;
  private int zzState;
  private int zzLexicalState = YYINITIAL;
  private CharSequence zzBuffer = "";
  private int zzMarkedPos;
  private int zzCurrentPos;
  private int zzStartRead;
  private int zzEndRead;
  private boolean zzAtEOF;
  private int yyline;

  protected int yycolumn;

  private long yychar;

  private boolean zzAtBOL = true;

  private boolean zzEOFDone;

  public _VgoLexer() {
    this((Reader)null);
  }

  public _VgoLexer(Reader in) {
    this.zzReader = in;
  }

  private int zzMaxBufferLen() {
    return Integer.MAX_VALUE;
  }

  private boolean zzCanGrow() {
    return true;
  }

  private static int zzCMap(int input) {
    int offset = input & 255;
    return offset == input ? ZZ_CMAP_BLOCKS[offset] : ZZ_CMAP_BLOCKS[ZZ_CMAP_TOP[input >> 8] | offset];
  }

  public final int getTokenStart() {
    return this.zzStartRead;
  }

  public final int getTokenEnd() {
    return this.getTokenStart() + this.yylength();
  }

  public void reset(CharSequence buffer, int start, int end, int initialState) {
    this.zzBuffer = buffer;
    this.zzCurrentPos = this.zzMarkedPos = this.zzStartRead = start;
    this.zzAtEOF = false;
    this.zzAtBOL = true;
    this.zzEndRead = end;
    this.yybegin(initialState);
  }

  private boolean zzRefill() throws IOException {
    return true;
  }

  public final int yystate() {
    return this.zzLexicalState;
  }

  public final void yybegin(int newState) {
    this.zzLexicalState = newState;
  }

  public final CharSequence yytext() {
    return this.zzBuffer.subSequence(this.zzStartRead, this.zzMarkedPos);
  }

  public final char yycharat(int pos) {
    return this.zzBuffer.charAt(this.zzStartRead + pos);
  }

  public final int yylength() {
    return this.zzMarkedPos - this.zzStartRead;
  }

  private void zzScanError(int errorCode) {
    String message;
    try {
      message = ZZ_ERROR_MSG[errorCode];
    }
    catch(ArrayIndexOutOfBoundsException e) {
      message = ZZ_ERROR_MSG[0];
    }

    throw new Error(message);
  }

  public void yypushback(int number) {
    if(number > this.yylength()) {
      this.zzScanError(2);
    }

    this.zzMarkedPos -= number;
  }

  public IElementType advance() throws IOException {
    int zzEndReadL = this.zzEndRead;
    CharSequence zzBufferL = this.zzBuffer;
    int[] zzTransL = ZZ_TRANS;
    int[] zzRowMapL = ZZ_ROWMAP;
    int[] zzAttrL = ZZ_ATTRIBUTE;

    while(true) {
      int zzMarkedPosL = this.zzMarkedPos;
      int zzAction = -1;
      this.zzStartRead = zzMarkedPosL;
      this.zzCurrentPos = zzMarkedPosL;
      int zzCurrentPosL = zzMarkedPosL;
      this.zzState = ZZ_LEXSTATE[this.zzLexicalState];

      int zzAttributes = zzAttrL[this.zzState];
      if((zzAttributes & 1) == 1) {
        zzAction = this.zzState;
      }

      int zzInput;
      while(true) {
        if(zzCurrentPosL < zzEndReadL) {
          zzInput = Character.codePointAt(zzBufferL, zzCurrentPosL);
          zzCurrentPosL += Character.charCount(zzInput);
        } else {
          if(this.zzAtEOF) {
            zzInput = -1;
            break;
          }

          this.zzCurrentPos = zzCurrentPosL;
          this.zzMarkedPos = zzMarkedPosL;
          boolean eof = this.zzRefill();
          zzCurrentPosL = this.zzCurrentPos;
          zzMarkedPosL = this.zzMarkedPos;
          zzBufferL = this.zzBuffer;
          zzEndReadL = this.zzEndRead;
          if(eof) {
            zzInput = -1;
            break;
          }

          zzInput = Character.codePointAt(zzBufferL, zzCurrentPosL);
          zzCurrentPosL += Character.charCount(zzInput);
        }

        int zzNext = zzTransL[zzRowMapL[this.zzState] + zzCMap(zzInput)];
        if(zzNext == -1) {
          break;
        }

        this.zzState = zzNext;
        zzAttributes = zzAttrL[this.zzState];
        if((zzAttributes & 1) == 1) {
          zzAction = this.zzState;
          zzMarkedPosL = zzCurrentPosL;
          if((zzAttributes & 8) == 8) {
            break;
          }
        }
      }

      this.zzMarkedPos = zzMarkedPosL;
      if(zzInput == -1 && this.zzStartRead == this.zzCurrentPos) {
        this.zzAtEOF = true;
        return null;
      }

      switch(zzAction < 0?zzAction:ZZ_ACTION[zzAction]) {
        case 1:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.IDENTIFIER;
        case 12:
          this.yybegin(YYINITIAL);
          this.yypushback(this.yylength());
          return VgoTypes.LINE_BREAK;
        case 29:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.TOOLCHAIN;
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
          break;
        case 17:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.GO_VERSION;
        case 16:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.GO;
        case 11:
          this.yybegin(YYINITIAL);
          this.yypushback(this.yylength());
          break;
        case 28:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.RETRACT;
        case 14:
          return VgoTokenTypes.COMMENT;
        case 24:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.EXCLUDE;
        case 23:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.DEFAULT;
        case 20:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.TOOLCHAIN_VERSION;
        case 13:
          return TokenType.BAD_CHARACTER;
        case 10:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.RAW_STRING;
        case 8:
          return VgoTypes.LBRACK;
        case 22:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.MODULE;
        case 18:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.USE;
        case 26:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.REPLACE;
        case 15:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.REPLACE_OPERATOR;
        case 7:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.EQ;
        case 21:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.IGNORE;
        case 6:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.COMMA;
        case 19:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.TOOL;
        case 25:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.GODEBUG;
        case 4:
          return VgoTypes.LPAREN;
        case 5:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.RPAREN;
        case 9:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.RBRACK;
        case 2:
          return TokenType.WHITE_SPACE;
        case 3:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.STRING;
        case 27:
          this.yybegin(MAYBE_LINE_BREAK);
          return VgoTypes.REQUIRE;
        default:
          this.zzScanError(1);
      }
    }
  }
}
