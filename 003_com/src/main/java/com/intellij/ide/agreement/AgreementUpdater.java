/*
 * Fetches the current text of an end-user agreement from a remote service and stores it locally,
 * but only when an accepted agreement version is known. The constructor captures the product code,
 * the agreement code, a numeric build date and the EAP flag, and the request later sends all four.
 * fetchAgreement reads the accepted version, collects a host product code and version through a
 * chain of reflective calls, and hands them to obtainAgreement. obtainAgreement either stores the
 * returned text or logs a failure message. Log and error texts come from decodeString, which needs
 * the static initializer to have filled both string tables first.
 */
package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.remote.ConnectionInfo;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.remote.ProductPresenter;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ide.remote.ProductSource;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.crypto.Config;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance is bound to one product code and one agreement code; the fields are final, so a
 * different agreement needs a new instance.
 */
public class AgreementUpdater {
	/**
	 * Created last in the static initializer, from a name that decodeString returns.
	 */
	private static final Logger LOG;
	private static final String logTag;
	/**
	 * Sent as the first argument of the agreement request.
	 */
	@NotNull
	private final String productCode;
	/**
	 * Used to look up the accepted version, as the key passed to EndUserAgreement.updateContent,
	 * as a request argument and in every log line.
	 */
	@NotNull
	private final String agreementCode;
	/**
	 * The formatted major release build date read back as a long, so the pattern must produce only
	 * digits.
	 */
	private final long buildDate;
	/**
	 * Sent as the last request argument.
	 */
	private final boolean eap;
	/**
	 * Encoded entries filled once by the static initializer; decodeString reads them by index.
	 */
	private static final String[] strings;
	/**
	 * Parallel to strings and the same size; a slot stays null until decodeString first decodes
	 * that entry, then holds the result for every later call.
	 */
	private static final String[] stringCache;

	static {
		// Passed as the third argument of decodeString for the two fields set at the end of this
		// block.
		long key = 105766772014920L;
		// Holds 23 entries; count is the next free slot and grows by one per chunk.
		String[] decoded = new String[23];
		int count = 0;
		// two packed segments: the first is masked with 32, the second with 80
		String packed = "";
		int packedLength = "".length();
		// The first chunk's length is fixed here, and later lengths are read from the data; offset
		// starts at -1 so that the pre-increment below yields 0.
		int chunkLength = 8;
		int offset = -1;
		int xorKey = 32;
		boolean secondSegment = false;
		while (true) {
			// The pre-increment steps over the length character in front of each chunk, and the
			// end index already uses the incremented offset.
			String chunk = packed.substring(++offset, offset + chunkLength);
			char[] chars = chunk.toCharArray();
			int position = 0;
			do {
				int mask;
				// The mask cycles through seven values by position, so position 8 takes case 1
				// because 8 % 7 is 1.
				switch (position % 7) {
				case 0:
					mask = 38;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 17;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 56;
					break;
				}
				// Each character is XORed with the segment key combined with the position mask;
				// applying the same XOR again restores the input.
				chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
			} while (++position < chars.length);
			// Interned so that equal decoded entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// Moves offset to the length character of the next chunk; once it reaches the end, the
			// current segment is finished.
			if ((offset += chunkLength) < packedLength) {
				// the next chunk's length is stored in front of it
				chunkLength = packed.charAt(offset);
				continue;
			}
			// The loop ends only after the second segment; at the end of the first segment the
			// state is reset with a starting length of 15 and key 80.
			if (secondSegment) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 15;
			offset = -1;
			xorKey = 80;
			secondSegment = true;
		}
		// Both tables must be assigned before the decodeString calls below, because decodeString
		// reads strings and writes stringCache.
		strings = decoded;
		stringCache = new String[23];
		logTag = decodeString(-1092626553, -1092625791, (int) key);
		LOG = Logger.getInstance(decodeString(-1092599520 - 27014, -1092599520 + -(char) -30748, (int) key));
	}

	/**
	 * Throws IllegalArgumentException through failNotNull when either argument is null, before any
	 * field is set.
	 */
	public AgreementUpdater(@NotNull String productCode, @NotNull String agreementCode) {
		long key = 33088930031427L;
		// Index 0 selects the message arguments for the first parameter; index 1 selects those for
		// the second.
		if (productCode == null) {
			failNotNull(0);
		}

		if (agreementCode == null) {
			failNotNull(1);
		}

		this.productCode = productCode;
		this.agreementCode = agreementCode;
		// The date and EAP flag are read once here, so the values sent later reflect the
		// application info at construction time.
		ApplicationInfoEx info = ApplicationInfoImpl.getShadowInstance();
		// The pattern comes from decodeString and is applied in the US locale; Long.parseLong
		// throws NumberFormatException if the formatted text is not a plain integer, and the
		// constructor then fails.
		this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(501998100 - 21114, 501998100 - 10054, (int) key), Locale.US)
				.format(info.getMajorReleaseBuildDate().getTime()));
		this.eap = info.isEAP();
	}

	/**
	 * Returns the version recorded as accepted for agreementCode; a null result becomes an
	 * IllegalStateException through failNotNull index 2.
	 */
	@NotNull
	private Version acceptedVersion() {
		Version version = EndUserAgreement.getAcceptedVersion(this.agreementCode);
		if (version == null) {
			failNotNull(2);
		}

		return version;
	}

	/**
	 * Sends no request when the accepted version is unknown; the acceptedVersion call sits outside
	 * the try, so its IllegalStateException still reaches the caller, while every failure after
	 * the first log line is swallowed.
	 */
	public void fetchAgreement() {
		long key = 21025381720585L;
		// keys passed along with the reflective calls
		long instanceKey = key ^ 0xc1ccc76a6beL;
		// Upper 32 bits of the derived key.
		int instanceKeyHigh = (int) (instanceKey >>> 32);
		// Shifting left and then unsigned right by 32 clears the upper half and keeps the lower 32
		// bits.
		int instanceKeyLow = (int) (instanceKey << 32 >>> 32);
		long connectionKey = key ^ 0x54313aa2fb0aL;
		int connectionKeyHigh = (int) (connectionKey >>> 32);
		int connectionKeyLow = (int) (connectionKey << 32 >>> 32);
		long productSourceKey = key ^ 0x6edb0f0da3afL;
		long providerKey = key ^ 0x344976498f5aL;
		long providerInfoKey = key ^ 0xbef2bc452bL;
		int providerInfoKeyHigh = (int) (providerInfoKey >>> 32);
		int providerInfoKeyLow = (int) (providerInfoKey << 32 >>> 32);
		long productCodeKey = key ^ 0x11e2fb0c1003L;
		long productVersionKey = key ^ 0x64bcd05559eaL;
		Version version = this.acceptedVersion();
		// Returns without logging or contacting anything.
		if (version.isUnknown()) {
			return;
		}

		LOG.info(decodeString(1516742040 + (char) -6855, -1516742040 + -(char) -6962, (int) key) + this.agreementCode
				+ decodeString(1516742040 + (char) -6854, -1516742040 + -(char) -3362, (int) key));

		try {
			// Stays null unless the product source turns out to be a ProductPresenter.
			String hostProductVersion = null;
			Object[] instanceArgs = ReflectionAccess.intArgs(instanceKeyHigh, instanceKeyLow);
			// Each step resolves a Method through ReflectionAccess from a numeric id and key; this
			// first one is invoked with a null receiver, so it must be static.
			Method instanceMethod = ReflectionAccess.method(-6665956988700398384L, key);
			ProjectHandle project;
			try {
				// Each InvocationTargetException is unwrapped so that the outer catch sees the
				// real cause rather than the reflection wrapper.
				project = (ProjectHandle) instanceMethod.invoke(null, instanceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] connectionArgs = ReflectionAccess.intArgs(connectionKeyHigh, connectionKeyLow);
			Method connectionMethod = ReflectionAccess.method(-6662768920645753200L, key);
			ConnectionInfo connection;
			try {
				// The chain runs project, then connection, then product source, and each result is
				// the receiver of the next call, so the order cannot change.
				connection = (ConnectionInfo) connectionMethod.invoke(project, connectionArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] productSourceArgs = ReflectionAccess.longArgs(productSourceKey);
			Method productSourceMethod = ReflectionAccess.method(-6669570921588621794L, key);
			ProductSource productSource;
			try {
				productSource = (ProductSource) productSourceMethod.invoke(connection, productSourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] providerArgs = ReflectionAccess.longArgs(providerKey);
			Method providerMethod = ReflectionAccess.method(-6640009824692224256L, key);
			Object provider;
			try {
				// Another static call, separate from the project chain; its result is the receiver
				// for the provider info lookup.
				provider = providerMethod.invoke(null, providerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] providerInfoArgs = ReflectionAccess.intArgs(providerInfoKeyHigh, providerInfoKeyLow);
			Method providerInfoMethod = ReflectionAccess.method(-6663379340328259772L, key);
			Object providerInfo;
			try {
				providerInfo = providerInfoMethod.invoke(provider, providerInfoArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			Object[] hostProductCodeArgs = ReflectionAccess.noArgs();
			Method hostProductCodeMethod = ReflectionAccess.method(-6658277723495837020L, key);
			String hostProductCode;
			try {
				// This value may be null; the presenter below can replace a null, but it never
				// overrides a non-null value.
				hostProductCode = (String) hostProductCodeMethod.invoke(providerInfo, hostProductCodeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}

			// Any other product source type leaves the version null and keeps whatever code the
			// provider info returned.
			if (productSource instanceof ProductPresenter) {
				ProductPresenter presenter = (ProductPresenter) productSource;
				if (hostProductCode == null) {
					Object[] productCodeArgs = ReflectionAccess.longArgs(productCodeKey);
					Method productCodeMethod = ReflectionAccess.method(-6645530842173087337L, key);
					try {
						hostProductCode = (String) productCodeMethod.invoke(presenter, productCodeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}

				// Unlike the code, the version always comes from the presenter when one is
				// present.
				Object[] productVersionArgs = ReflectionAccess.longArgs(productVersionKey);
				Method productVersionMethod = ReflectionAccess.method(-6891545411496818328L, key);
				try {
					hostProductVersion = (String) productVersionMethod.invoke(presenter, productVersionArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}

			// The inner catch drops request failures; the outer catch drops failures in the
			// lookups, in which case no request is made.
			try {
				this.obtainAgreement(version, hostProductVersion, hostProductCode);
			} catch (Throwable ignored) {
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Every throwable is caught at the outer level and rethrown unchanged through sneakyThrow, so
	 * callers see the original exception type.
	 */
	private void obtainAgreement(@NotNull Version version, @Nullable String hostProductVersion, @Nullable String hostProductCode) throws IOException, Config {
		try {
			long key = 1795740388623L;
			// Sent as the third request argument.
			long requestKey = key ^ 0x363b3e834672L;
			// Index 3 raises IllegalArgumentException for a null version.
			if (version == null) {
				failNotNull(3);
			}

			// Set either from a non-OK response's message or from an IOException or Config
			// message; a non-null value means a failure line gets logged.
			String failure = null;
			try {
				try {
					// Argument order is product code, agreement code, key, version text, host
					// version, host code, null, build date, EAP flag; both host values may be
					// null.
					Object[] requestArgs = ReflectionAccess.args(this.productCode, this.agreementCode, requestKey, version.toString(),
							hostProductVersion, hostProductCode, null, this.buildDate, this.eap);
					Method requestMethod = ReflectionAccess.method(-3694400700713175855L, key);
					ObtainAgreementResponse response;
					try {
						// The request is a static call and its result is the response object read
						// below.
						response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					Object[] codeArgs = ReflectionAccess.noArgs();
					Method codeMethod = ReflectionAccess.method(-3946851697147583642L, key);
					ResponseCode code;
					try {
						code = (ResponseCode) codeMethod.invoke(response, codeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}

					// Only OK responses are read for text; any other code goes to the message
					// branch.
					if (code == ResponseCode.OK) {
						Object[] textArgs = ReflectionAccess.noArgs();
						Method textMethod = ReflectionAccess.method(-3947303491069243808L, key);
						String text;
						try {
							text = (String) textMethod.invoke(response, textArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}

						// Null or empty text leaves the stored agreement unchanged and only writes
						// a log line.
						if (text != null && !text.isEmpty()) {
							LOG.info(decodeString(444065160 + 77, 444065160 + 2304, (int) key) + this.agreementCode
									+ decodeString(444065160 + 74, -444065160 - 2255, (int) key));
							// Replaces the stored content for agreementCode with the fetched text.
							EndUserAgreement.updateContent(this.agreementCode, text);
						} else {
							LOG.info(decodeString(444065160 + 75, -444065160 - 4400, (int) key) + this.agreementCode
									+ decodeString(444065160 + 72, 444065160 - 21980, (int) key));
						}
					} else {
						// The message is only kept here and is logged after the try block ends
						// normally.
						Object[] messageArgs = ReflectionAccess.noArgs();
						Method messageMethod = ReflectionAccess.method(-3947347742561046239L, key);
						try {
							failure = (String) messageMethod.invoke(response, messageArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (IOException | Config e) {
					failure = e.getMessage();
					throw e;
				}
			} catch (Throwable e) {
				// If the error happened while reading the message itself, failure is still null
				// and nothing is logged.
				if (failure != null) {
					LOG.info(decodeString(444065160 + 87, -444065160 - 5991, (int) key) + this.agreementCode
							+ decodeString(444065160 + 84, -444065160 - -24974, (int) key) + failure);
				}
				throw e;
			}

			// Reached only when nothing was thrown, so this logs a non-OK response whose message
			// was not null.
			if (failure != null) {
				LOG.info(decodeString(444065160 + 73, 444065160 - 17952, (int) key) + this.agreementCode
						+ decodeString(444065160 + 86, -444065160 - -2260, (int) key) + failure);
			}
		} catch (Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
			// check.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Always throws: index 2 (acceptedVersion) gives an IllegalStateException built from a
	 * two-argument message, and indexes 0, 1 and 3 give an IllegalArgumentException with three
	 * arguments.
	 */
	private static void failNotNull(int index) {
		long key = 79349457270513L;
		String format;
		switch (index) {
		case 2:
			format = decodeString(-63568950 - -(char) -26021, 63568950 - (char) -15062, (int) key);
			break;
		default:
			format = decodeString(-63568950 - -(char) -26022, -63568950 - -(char) -18495, (int) key);
			break;
		}

		// The array size must match the format, so index 2 gets two slots and the other indexes
		// get three.
		Object[] args = new Object[index == 2 ? 2 : 3];
		switch (index) {
		case 1:
			args[0] = decodeString(-63568950 - -(char) -26019, 63568950 - (char) -18399, (int) key);
			break;
		case 2:
			args[0] = decodeString(-63568950 - -(char) -26002, 63568950 - (char) -10196, (int) key);
			break;
		case 3:
			args[0] = decodeString(-63568950 - -(char) -26001, -63568950 - -(char) -28731, (int) key);
			break;
		default:
			args[0] = decodeString(-63568950 - -(char) -26020, 63568950 - (char) -17454, (int) key);
			break;
		}

		// The second argument depends only on whether the index is 2.
		switch (index) {
		case 2:
			args[1] = decodeString(-63568950 - -(char) -25999, 63568950 - (char) -23200, (int) key);
			break;
		default:
			args[1] = decodeString(-63568950 - -(char) -26000, -63568950 - -(char) -24665, (int) key);
			break;
		}

		// Index 2 has no third slot, so it skips this step; writing args[2] for it would overflow
		// the array.
		switch (index) {
		case 2:
			break;
		case 3:
			args[2] = decodeString(-63568950 - -(char) -25997, 63568950 - (char) -18006, (int) key);
			break;
		default:
			args[2] = decodeString(-63568950 - -(char) -25998, 63568950 - (char) -2263, (int) key);
			break;
		}

		// String.format fills the format's placeholders from args in order.
		String message = String.format(format, args);
		RuntimeException exception;
		switch (index) {
		case 2:
			exception = new IllegalStateException(message);
			break;
		default:
			exception = new IllegalArgumentException(message);
			break;
		}
		throw exception;
	}

	// decodes and caches one entry of the string table
	private static String decodeString(int id, int salt, int key) {
		// Only the low 16 bits of id ^ key ^ 0x28d9 are kept; the result must fall within 0..22,
		// or the table lookups throw ArrayIndexOutOfBoundsException.
		int index = (id ^ key ^ 0x28d9) & 0xffff;
		if (stringCache[index] == null) {
			char[] chars = strings[index].toCharArray();
			int shift;
			// The low byte of the entry's first character picks a shift from a 256-case table, and
			// any value above 254 takes the default of 17.
			switch (chars[0] & 0xff) {
			case 0: shift = 172; break;
			case 1: shift = 72; break;
			case 2: shift = 238; break;
			case 3: shift = 131; break;
			case 4: shift = 206; break;
			case 5: shift = 77; break;
			case 6: shift = 89; break;
			case 7: shift = 32; break;
			case 8: shift = 56; break;
			case 9: shift = 10; break;
			case 10: shift = 117; break;
			case 11: shift = 162; break;
			case 12: shift = 24; break;
			case 13: shift = 207; break;
			case 14: shift = 20; break;
			case 15: shift = 45; break;
			case 16: shift = 41; break;
			case 17: shift = 58; break;
			case 18: shift = 193; break;
			case 19: shift = 65; break;
			case 20: shift = 183; break;
			case 21: shift = 76; break;
			case 22: shift = 69; break;
			case 23: shift = 85; break;
			case 24: shift = 209; break;
			case 25: shift = 111; break;
			case 26: shift = 51; break;
			case 27: shift = 231; break;
			case 28: shift = 119; break;
			case 29: shift = 107; break;
			case 30: shift = 171; break;
			case 31: shift = 202; break;
			case 32: shift = 52; break;
			case 33: shift = 109; break;
			case 34: shift = 137; break;
			case 35: shift = 160; break;
			case 36: shift = 47; break;
			case 37: shift = 27; break;
			case 38: shift = 98; break;
			case 39: shift = 21; break;
			case 40: shift = 253; break;
			case 41: shift = 26; break;
			case 42: shift = 158; break;
			case 43: shift = 249; break;
			case 44: shift = 234; break;
			case 45: shift = 148; break;
			case 46: shift = 53; break;
			case 47: shift = 196; break;
			case 48: shift = 243; break;
			case 49: shift = 188; break;
			case 50: shift = 211; break;
			case 51: shift = 114; break;
			case 52: shift = 93; break;
			case 53: shift = 133; break;
			case 54: shift = 166; break;
			case 55: shift = 247; break;
			case 56: shift = 43; break;
			case 57: shift = 64; break;
			case 58: shift = 37; break;
			case 59: shift = 226; break;
			case 60: shift = 255; break;
			case 61: shift = 92; break;
			case 62: shift = 50; break;
			case 63: shift = 22; break;
			case 64: shift = 60; break;
			case 65: shift = 240; break;
			case 66: shift = 126; break;
			case 67: shift = 201; break;
			case 68: shift = 150; break;
			case 69: shift = 90; break;
			case 70: shift = 254; break;
			case 71: shift = 177; break;
			case 72: shift = 106; break;
			case 73: shift = 116; break;
			case 74: shift = 91; break;
			case 75: shift = 170; break;
			case 76: shift = 213; break;
			case 77: shift = 154; break;
			case 78: shift = 212; break;
			case 79: shift = 105; break;
			case 80: shift = 99; break;
			case 81: shift = 33; break;
			case 82: shift = 200; break;
			case 83: shift = 187; break;
			case 84: shift = 186; break;
			case 85: shift = 241; break;
			case 86: shift = 121; break;
			case 87: shift = 239; break;
			case 88: shift = 16; break;
			case 89: shift = 181; break;
			case 90: shift = 115; break;
			case 91: shift = 70; break;
			case 92: shift = 7; break;
			case 93: shift = 66; break;
			case 94: shift = 143; break;
			case 95: shift = 71; break;
			case 96: shift = 79; break;
			case 97: shift = 19; break;
			case 98: shift = 39; break;
			case 99: shift = 29; break;
			case 100: shift = 36; break;
			case 101: shift = 134; break;
			case 102: shift = 11; break;
			case 103: shift = 12; break;
			case 104: shift = 113; break;
			case 105: shift = 120; break;
			case 106: shift = 5; break;
			case 107: shift = 23; break;
			case 108: shift = 218; break;
			case 109: shift = 97; break;
			case 110: shift = 63; break;
			case 111: shift = 153; break;
			case 112: shift = 104; break;
			case 113: shift = 203; break;
			case 114: shift = 118; break;
			case 115: shift = 55; break;
			case 116: shift = 156; break;
			case 117: shift = 80; break;
			case 118: shift = 141; break;
			case 119: shift = 96; break;
			case 120: shift = 73; break;
			case 121: shift = 57; break;
			case 122: shift = 230; break;
			case 123: shift = 102; break;
			case 124: shift = 142; break;
			case 125: shift = 78; break;
			case 126: shift = 182; break;
			case 127: shift = 248; break;
			case 128: shift = 152; break;
			case 129: shift = 127; break;
			case 130: shift = 229; break;
			case 131: shift = 251; break;
			case 132: shift = 228; break;
			case 133: shift = 3; break;
			case 134: shift = 222; break;
			case 135: shift = 184; break;
			case 136: shift = 138; break;
			case 137: shift = 159; break;
			case 138: shift = 198; break;
			case 139: shift = 195; break;
			case 140: shift = 205; break;
			case 141: shift = 125; break;
			case 142: shift = 214; break;
			case 143: shift = 136; break;
			case 144: shift = 252; break;
			case 145: shift = 155; break;
			case 146: shift = 48; break;
			case 147: shift = 199; break;
			case 148: shift = 161; break;
			case 149: shift = 233; break;
			case 150: shift = 237; break;
			case 151: shift = 123; break;
			case 152: shift = 87; break;
			case 153: shift = 14; break;
			case 154: shift = 94; break;
			case 155: shift = 168; break;
			case 156: shift = 167; break;
			case 157: shift = 176; break;
			case 158: shift = 232; break;
			case 159: shift = 82; break;
			case 160: shift = 30; break;
			case 161: shift = 140; break;
			case 162: shift = 194; break;
			case 163: shift = 54; break;
			case 164: shift = 28; break;
			case 165: shift = 169; break;
			case 166: shift = 244; break;
			case 167: shift = 103; break;
			case 168: shift = 67; break;
			case 169: shift = 192; break;
			case 170: shift = 18; break;
			case 171: shift = 151; break;
			case 172: shift = 124; break;
			case 173: shift = 108; break;
			case 174: shift = 2; break;
			case 175: shift = 4; break;
			case 176: shift = 1; break;
			case 177: shift = 180; break;
			case 178: shift = 15; break;
			case 179: shift = 235; break;
			case 180: shift = 112; break;
			case 181: shift = 74; break;
			case 182: shift = 216; break;
			case 183: shift = 223; break;
			case 184: shift = 220; break;
			case 185: shift = 6; break;
			case 186: shift = 25; break;
			case 187: shift = 245; break;
			case 188: shift = 84; break;
			case 189: shift = 38; break;
			case 190: shift = 185; break;
			case 191: shift = 42; break;
			case 192: shift = 145; break;
			case 193: shift = 164; break;
			case 194: shift = 9; break;
			case 195: shift = 86; break;
			case 196: shift = 101; break;
			case 197: shift = 128; break;
			case 198: shift = 163; break;
			case 199: shift = 130; break;
			case 200: shift = 174; break;
			case 201: shift = 0; break;
			case 202: shift = 224; break;
			case 203: shift = 35; break;
			case 204: shift = 178; break;
			case 205: shift = 179; break;
			case 206: shift = 149; break;
			case 207: shift = 175; break;
			case 208: shift = 208; break;
			case 209: shift = 95; break;
			case 210: shift = 68; break;
			case 211: shift = 132; break;
			case 212: shift = 49; break;
			case 213: shift = 34; break;
			case 214: shift = 147; break;
			case 215: shift = 46; break;
			case 216: shift = 139; break;
			case 217: shift = 8; break;
			case 218: shift = 61; break;
			case 219: shift = 122; break;
			case 220: shift = 44; break;
			case 221: shift = 40; break;
			case 222: shift = 204; break;
			case 223: shift = 190; break;
			case 224: shift = 210; break;
			case 225: shift = 165; break;
			case 226: shift = 215; break;
			case 227: shift = 221; break;
			case 228: shift = 236; break;
			case 229: shift = 250; break;
			case 230: shift = 110; break;
			case 231: shift = 191; break;
			case 232: shift = 246; break;
			case 233: shift = 173; break;
			case 234: shift = 135; break;
			case 235: shift = 242; break;
			case 236: shift = 81; break;
			case 237: shift = 225; break;
			case 238: shift = 197; break;
			case 239: shift = 83; break;
			case 240: shift = 227; break;
			case 241: shift = 88; break;
			case 242: shift = 146; break;
			case 243: shift = 100; break;
			case 244: shift = 129; break;
			case 245: shift = 157; break;
			case 246: shift = 62; break;
			case 247: shift = 31; break;
			case 248: shift = 75; break;
			case 249: shift = 144; break;
			case 250: shift = 13; break;
			case 251: shift = 189; break;
			case 252: shift = 217; break;
			case 253: shift = 59; break;
			case 254: shift = 219; break;
			default: shift = 17; break;
			}
			// The low byte and the second byte of salt ^ key seed the even and odd keys; each is
			// reduced by shift and wrapped into 0..255, so a low byte of 10 with shift 72 gives
			// -62 + 256 = 194.
			int mixed = salt ^ key;
			int evenKey = (mixed & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate keys; after each XOR the key is rotated right by
			// 3 within 8 bits and mixed with the decoded character, so 1 rotates to 32 before the
			// mix, and each character depends on all earlier ones at the same parity.
			for (int position = 0; position < chars.length; position++) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			// After the first decode the cached value is returned for that index, and later salt
			// and key arguments are ignored.
			stringCache[index] = new String(chars).intern();
		}
		return stringCache[index];
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so checked exceptions pass out without
		// being declared; the RuntimeException return type lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
