/*
 * Holds one parsed reflection-check request as arrays indexed by entry and turns it into an answer
 * buffer. writeAnswer walks the entries in order: a non-zero code read earlier is sent on its own.
 * Otherwise the entry's kind selects a field read, a field write, a modifiers query or a static
 * method call, and the outcome goes through writeValue. Method arguments are built from raw bytes
 * by decodeArgument. Any throwable is turned into a negative code, so one failing entry never
 * stops the rest.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One reflection-check request from the server, read by FieldLookup: count entries, each with a
 * kind, a result code, and the field or method (with argument data) it names. Queued in
 * ReflectBridge.pool once read, and answered by writeAnswer on the next flush.
 *
 * <pre>
 * What each kind asks (FieldLookup.readMemberTable reads them; the files show what each kind
 * carries, the answer is this project's own and the stand-in records it):
 *   0 the value of a static field
 *   1 a static int field set to the int argument (no value answered)
 *   2 the modifiers of a field
 *   3 the value a static method returns for the given arguments
 *   4 the modifiers of a method
 * Answer (client packet ObjectTemplate.reflectionAnswer, after its two-byte size):
 *   [request id: int] then per entry [code: byte] and, by code, a value:
 *     1 an int (4 bytes)     2 a long (8 bytes)     4 a string (terminated)
 *     0 done, no value       3 a value that is none of these (nothing follows)
 *     -1 no such class       -2 a class of the JDK (not looked at)   -3 null met
 *     -4 no such member or another error   -5 any other throwable   -6 no method matched
 *     -7 the argument data does not fit the argument type
 * Argument data of kind 3: per argument the bytes of its value, big-endian for a number (1 byte
 * for a boolean or byte, 2 for short and char, 4 for int and float, 8 for long and double) and
 * UTF-8 for a java.lang.String. No other argument type is taken (nothing is deserialized).
 * </pre>
 */
public class ReflectionCheck extends LinkedNode {

	/** Entries; read * -1398282557. */
	int count;
	/** Request id echoed in the answer; read * 1102112513. */
	int version;
	/**
	 * Indexed by entry. kinds picks the action; codes holds a non-zero code when the entry was
	 * already settled; fields or methods hold the member; indexes holds the int written for kind
	 * 1; payloads[i][k] holds the bytes of parameter k for kind 3.
	 */
	int[] kinds;
	int[] codes;
	Field[] fields;
	int[] indexes;
	Method[] methods;
	byte[][][] payloads;

	ReflectionCheck() {
	}

	/**
	 * Evaluates every entry and writes the answer (see the class comment) into out.
	 */
	void writeAnswer(Buffer out) {
		// Reading version with its multiplier gives the request id; the entries follow in request
		// order.
		out.writeInt(this.version * 1102112513, 0);
		int entries = this.count * -1398282557;
		for (int i = 0; i < entries; ++i) {
			// A non-zero code means the entry was already settled when read, for instance for a
			// missing class, so only that code is sent.
			if (this.codes[i] != 0) {
				out.writeByte(this.codes[i], (short) 0);
				continue;
			}
			try {
				int kind = this.kinds[i];
				if (kind == 0 || kind == 1 || kind == 2) {
					Field field = this.fields[i];
					// Modifiers need no access change. Reading or writing a field may touch a
					// private one, so setAccessible comes first.
					if (kind == 2) {
						writeValue(out, Integer.valueOf(field.getModifiers()));
					} else {
						field.setAccessible(true);
						if (kind == 0) {
							writeValue(out, field.get(null));
						} else {
							// Kind 1 writes the int argument into the static field and answers
							// with code 0 alone.
							field.setInt(null, this.indexes[i]);
							out.writeByte(0, (short) 0);
						}
					}
				} else if (this.methods[i] == null) {
					out.writeByte(-6, (short) 0);
				} else if (kind == 4) {
					writeValue(out, Integer.valueOf(this.methods[i].getModifiers()));
				} else {
					Method method = this.methods[i];
					Class[] types = method.getParameterTypes();
					Object[] arguments = new Object[types.length];
					boolean fits = true;
					// Decoding stops at the first argument that does not fit, leaving fits false.
					for (int k = 0; k < types.length && fits; ++k) {
						arguments[k] = decodeArgument(types[k], this.payloads[i][k]);
						fits = arguments[k] != null;
					}
					if (!fits) {
						out.writeByte(-7, (short) 0);
					} else if (!Modifier.isStatic(method.getModifiers())) {
						out.writeByte(-4, (short) 0);
					} else {
						method.setAccessible(true);
						// The return value goes through writeValue; a void method's null return
						// gives code 0.
						writeValue(out, method.invoke(null, arguments));
					}
				}
			} catch (NullPointerException e) {
				out.writeByte(-3, (short) 0);
			} catch (SecurityException e) {
				out.writeByte(-2, (short) 0);
			} catch (Exception e) {
				out.writeByte(-4, (short) 0);
			} catch (Throwable e) {
				out.writeByte(-5, (short) 0);
			}
		}
	}

	/**
	 * Integer, Short, Byte, Character and Boolean all widen to a four-byte int under code 1, with
	 * true written as 1. Long goes under code 2, String under code 4 and null under code 0. Any
	 * other type, Float and Double included, gets code 3 alone. Example: Short 7 gives byte 1
	 * followed by int 7.
	 */
	static void writeValue(Buffer out, Object value) {
		if (value == null) {
			out.writeByte(0, (short) 0);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			out.writeByte(1, (short) 0);
			out.writeInt(((Number) value).intValue(), 0);
		} else if (value instanceof Character) {
			out.writeByte(1, (short) 0);
			out.writeInt(((Character) value).charValue(), 0);
		} else if (value instanceof Boolean) {
			out.writeByte(1, (short) 0);
			out.writeInt(((Boolean) value).booleanValue() ? 1 : 0, 0);
		} else if (value instanceof Long) {
			out.writeByte(2, (short) 0);
			out.writeLong(((Long) value).longValue());
		} else if (value instanceof String) {
			out.writeByte(4, (short) 0);
			out.writeString((String) value, 0);
		} else {
			out.writeByte(3, (short) 0);
		}
	}

	/**
	 * The argument of the given type from its bytes (see the class comment); null when the bytes
	 * don't fit the type or the type is not taken.
	 */
	static Object decodeArgument(Class type, byte[] data) {
		// Missing bytes fail the same way as bytes that do not fit.
		if (data == null) {
			return null;
		}
		// A String accepts bytes of any length.
		if (type == String.class) {
			return new String(data, StandardCharsets.UTF_8);
		}
		// ByteBuffer reads big-endian by default, which matches the argument layout.
		ByteBuffer bytes = ByteBuffer.wrap(data);
		// Each primitive type needs exactly its size in bytes; any other type falls through to
		// null. Example: an int given 00 00 01 00 decodes to 256, and a boolean is true for any
		// non-zero byte.
		if ((type == Boolean.TYPE || type == Byte.TYPE) && data.length == 1) {
			return type == Boolean.TYPE ? (Object) Boolean.valueOf(data[0] != 0) : (Object) Byte.valueOf(data[0]);
		} else if (type == Short.TYPE && data.length == 2) {
			return Short.valueOf(bytes.getShort());
		} else if (type == Character.TYPE && data.length == 2) {
			return Character.valueOf(bytes.getChar());
		} else if (type == Integer.TYPE && data.length == 4) {
			return Integer.valueOf(bytes.getInt());
		} else if (type == Float.TYPE && data.length == 4) {
			return Float.valueOf(bytes.getFloat());
		} else if (type == Long.TYPE && data.length == 8) {
			return Long.valueOf(bytes.getLong());
		} else if (type == Double.TYPE && data.length == 8) {
			return Double.valueOf(bytes.getDouble());
		}
		return null;
	}
}
