/*
 * Defines three value types, each pairing a Java class (Integer, Long, String) with a Codec that
 * reads values of that type from a Buffer. Lookups scan the fixed array from values() and compare
 * classes by identity. The class also holds two unrelated statics: a random jitter helper and a
 * cache-backed loader for ConfigDefinition2 records.
 */
package unnamed;

public class ValueType2 implements IndexedType {
	static ObjectCache2 sharedCache;
	static final int magicA = 765;
	static final int magicB = 19136776;
	static int[] scratch;
	public final int typeId;
	public static final ValueType2 STRING;
	public static final ValueType2 INTEGER;
	public static final ValueType2 LONG;
	public final int typeIndex;
	public final Class javaClass;
	public final Codec decoder;

	static {
		INTEGER = new ValueType2(2, 0, Integer.class, new IntegerSerializer());
		LONG = new ValueType2(0, 1, Long.class, new LongCodec());
		STRING = new ValueType2(1, 2, String.class, new StringSerializer());
	}

	ValueType2(int index, int id, Class javaClass, Codec decoder) {
		// The index and id are kept multiplied by constants, not as passed.
		this.typeIndex = index * 1964411881;
		this.typeId = id * 862637283;
		this.javaClass = javaClass;
		this.decoder = decoder;
	}

	public static ValueType2[] values() {
		// A new array is built on each call, so a caller can change it without affecting other
		// callers. The order is STRING, INTEGER, LONG.
		return new ValueType2[]{STRING, INTEGER, LONG};
	}
	public static ValueType2[] values(short guard) {
		try {
			return new ValueType2[]{STRING, INTEGER, LONG};
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.v(" + ')');
		}
	}

	public static ValueType2 findType(Class type) {
		ValueType2[] types = values((short)-9218);

		for(int index = 0; index < types.length; ++index) {
			ValueType2 candidate = types[index];
			// The classes are compared with ==, so a subclass or a null argument matches nothing
			// and the method returns null.
			if(type == candidate.javaClass) {
				return candidate;
			}
		}

		return null;
	}

	public static ValueType2 findTypeByClass(Class type) {
		ValueType2[] types = values((short)11130);

		for(int index = 0; index < types.length; ++index) {
			ValueType2 candidate = types[index];
			if(type == candidate.javaClass) {
				return candidate;
			}
		}

		return null;
	}

	public static ValueType2 findTypeChecked(Class type, byte guard) {
		try {
			ValueType2[] types = values((short)-13650);

			for(int index = 0; index < types.length; ++index) {
				ValueType2 candidate = types[index];
				if(type == candidate.javaClass) {
					// A guard of 50 or below throws only when a match exists; when nothing
					// matches, the method returns null whatever the guard is.
					if(guard > 50) {
						return candidate;
					}

					throw new IllegalStateException();
				}
			}

			return null;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.s(" + ')');
		}
	}

	@Override
	public int getIndex() {
		return this.typeId * -737854284;
	}

	public Object readValue(Buffer buffer) {
		return this.decoder.read(buffer, (byte)-47);
	}

	public Object readValueRaw(Buffer buffer) {
		return this.decoder.read(buffer, (byte)-71);
	}

	public Object readValueAt(Buffer buffer, int guard) {
		try {
			return this.decoder.read(buffer, (byte)4);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.z(" + ')');
		}
	}

	public static final int randomJitter(int guard) {
		try {
			// For a draw f, the result is 100 - round(200 * (f - 0.5)); for example, f = 0.25
			// gives 100 - round(-50) = 150.
			return 100 - Math.round((float)200 * ((float)ClientContext.random.nextFloat((byte)-44) - 0.5F));
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.ka(" + ')');
		}
	}

	@Override
	public int getIndexFor(byte guard) {
		try {
			return this.typeId * -674178869;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.f(" + ')');
		}
	}

	public static ConfigDefinition2 loadDefinition(int id, short guard) {
		try {
			// A cache hit returns at once, unless the guard equals 192, which throws
			// IllegalStateException.
			ConfigDefinition2 definition = (ConfigDefinition2)ConfigDefinition2.cache.get(id);
			if(definition != null) {
				if(guard == 192) {
					throw new IllegalStateException();
				} else {
					return definition;
				}
			} else {
				// On a miss, the record is read from group 6 of the store. When no data exists, a
				// default definition is still built, post-decoded and cached, so the store is not
				// asked again for that id.
				byte[] data = ConfigDefinition2.store.getFile(6, id, (byte)1);
				definition = new ConfigDefinition2();
				definition.id = id * -6129919;
				if(null != data) {
					if(guard == 192) {
						throw new IllegalStateException();
					}

					definition.decode(new Buffer(data), (byte)19);
				}

				definition.postDecode(588512698);
				// A definition flagged reset starts with its counter at zero and inactive.
				if(definition.reset) {
					definition.counter = 0;
					definition.active = false;
				}

				// The value is passed first and the id second, which matches the get(id) lookup
				// above.
				ConfigDefinition2.cache.put(definition, id);
				return definition;
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qn.f(" + ')');
		}
	}
}
