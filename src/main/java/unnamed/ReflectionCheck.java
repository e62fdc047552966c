package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One reflection-check request from the server, read by FieldLookup: count entries, each with a
 * kind, a result code, and the field or method (with argument data) it names. Queued in
 * ReflectBridge.pool once answered.
 */
public class ReflectionCheck extends LinkedNode {

	/** Entries; read * -1398282557. */
	int count;
	/** Request id echoed in the answer; read * 1102112513. */
	int version;
	int[] kinds;
	int[] codes;
	Field[] fields;
	int[] indexes;
	Method[] methods;
	byte[][][] payloads;

	ReflectionCheck() {
	}
}
