/*
 * Decodes a clan channel record that carries a single index and pushes it to a ClanChannelSink
 * through update. The four read methods share one layout, so a change to that layout must be made
 * in each of them. Unrelated static helpers live here too. applyIfSet sets a render mode on a
 * widget once its archive loads. readMemberTable turns a list of reflective field and method
 * lookups into a ReflectionCheck queued on ReflectBridge.pool. rotateByOrientation turns a
 * coordinate by quarter turns.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldLookup extends ClanRecordBase {

	public static final int LOOKUP_KIND = 3;

	final ComponentList2 outer;

	static IndexedSprite handler;
	/** The title screen's box sprite ("titlebox"), loaded by TitleScreenLoader. */
	static IndexedSprite titleBox;

	int index;

	static final int DEFAULT_SLOT = -306674912;

	static GameBuild build;

	/**
	 * Leaves the widget untouched when TextureLoader.loadArchive reports false for id; only a
	 * loaded id reaches InterfaceState.widgets[id], which must then hold a widget.
	 */
	static final void applyIfSet(int id, int mode, byte check) {
		try {
			if(!TextureLoader.loadArchive(id, -91961917)) {
				if(check != 0) {
					throw new IllegalStateException();
				}

				return;
			}

			RenderMode.setMode(InterfaceState.widgets[id], mode, (byte)10);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eg.kt(" + ')');
		}
	}

	@Override
	void decodeHeader(Buffer buffer, byte check) {
		try {
			// index is stored multiplied by 1042183639; deliver and applyAlt read it back
			// multiplied by -650228249.
			this.index = buffer.readVarInt(293553721) * 1042183639;
			// The first byte after the index is discarded; the second decides whether more
			// follows: 255 means nothing, any other value adjusts buffer.offset and hands the rest
			// to skipBytes.
			buffer.readUnsignedByte(953878016);
			if(buffer.readUnsignedByte(953878016) != 255) {
				if(check >= 1) {
					throw new IllegalStateException();
				}

				buffer.offset -= 1441360663;
				buffer.skipBytes(1909089178);
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eg.f(" + ')');
		}
	}

	@Override
	void deliver(ClanChannelSink sink, int check) {
		try {
			// Same update as applyAlt; only the second integer argument differs.
			sink.update(-650228249 * this.index, 555394235);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eg.w(" + ')');
		}
	}

	@Override
	void applyAlt(ClanChannelSink sink) {
		sink.update(-650228249 * this.index, -68033734);
	}

	@Override
	void readFieldsB(Buffer buffer) {
		this.index = buffer.readVarInt(1082077998) * 1042183639;
		buffer.readUnsignedByte(953878016);
		if(buffer.readUnsignedByte(953878016) != 255) {
			buffer.offset -= 1441360663;
			buffer.skipBytes(1617754380);
		}
	}

	@Override
	void readFieldsA(Buffer buffer) {
		this.index = buffer.readVarInt(1546280404) * 1042183639;
		buffer.readUnsignedByte(953878016);
		if(buffer.readUnsignedByte(953878016) != 255) {
			buffer.offset -= 1441360663;
			buffer.skipBytes(1851927460);
		}
	}

	FieldLookup(ComponentList2 outer) {
		this.index = -1042183639;
		this.outer = outer;
	}

	@Override
	void readValue(Buffer buffer) {
		this.index = buffer.readVarInt(136215724) * 1042183639;
		buffer.readUnsignedByte(953878016);
		if(buffer.readUnsignedByte(953878016) != 255) {
			buffer.offset -= 1441360663;
			buffer.skipBytes(1315246061);
		}
	}

	/**
	 * Reads a count byte and an int version, then sizes six parallel arrays by the count so slot i
	 * of each describes entry i. codes[i] stays 0 on success or gets a negative failure code. The
	 * request is queued even when every entry failed.
	 */
	public static void readMemberTable(Buffer buffer, int unused, short check) {
		try {
			ReflectionCheck request = new ReflectionCheck();
			request.count = -1741719061 * buffer.readUnsignedByte(953878016);
			request.version = 935336193 * buffer.readInt(-353043483);
			request.kinds = new int[-1398282557 * request.count];
			request.codes = new int[-1398282557 * request.count];
			request.fields = new Field[request.count * -1398282557];
			request.indexes = new int[-1398282557 * request.count];
			request.methods = new Method[request.count * -1398282557];
			request.payloads = new byte[request.count * -1398282557][][];

			for(int i = 0; i < request.count * -1398282557; ++i) {
				if(check == 192) {
					throw new IllegalStateException();
				}

				// Each entry's reads all happen before any class lookup, so a lookup that throws
				// still leaves the buffer at the next entry.
				try {
					int kind = buffer.readUnsignedByte(953878016);
					String className;
					String memberName;
					// kinds 0-2 look up a declared field, 3 and 4 a declared method; other kinds are skipped
					if(kind != 0) {
						if(check == 192) {
							throw new IllegalStateException();
						}

						if(kind != 1) {
							if(check == 192) {
								throw new IllegalStateException();
							}

							if(2 != kind) {
								if(3 != kind) {
									if(check == 192) {
										throw new IllegalStateException();
									}

									if(4 != kind) {
										// An unknown kind reads nothing more, leaving kinds[i] and
										// codes[i] at 0 and both member slots null.
										continue;
									}
								}

								className = buffer.readString(2027460559);
								memberName = buffer.readString(1462280464);
								// A method signature arrives as an argument count, one type name
								// per argument, then a return type name.
								int argCount = buffer.readUnsignedByte(953878016);
								String[] argTypeNames = new String[argCount];

								int j;
								for(j = 0; j < argCount; ++j) {
									if(check == 192) {
										throw new IllegalStateException();
									}

									argTypeNames[j] = buffer.readString(1210164694);
								}

								String returnTypeName = buffer.readString(1103491878);
								byte[][] argData = new byte[argCount][];
								int k;
								// Only kind 3 carries argument payloads, each an int length
								// followed by that many bytes; kind 4 stores an array of the same
								// length holding nulls.
								if(kind == 3) {
									if(check == 192) {
										return;
									}

									for(k = 0; k < argCount; ++k) {
										if(check == 192) {
											throw new IllegalStateException();
										}

										int length = buffer.readInt(-353043483);
										argData[k] = new byte[length];
										buffer.readBytes(argData[k], 0, length, -1693874349);
									}
								}

								request.kinds[i] = kind;
								Class[] argTypes = new Class[argCount];

								for(k = 0; k < argCount; ++k) {
									if(check == 192) {
										throw new IllegalStateException();
									}

									argTypes[k] = ReflectionUtil.forNameOrPrimitive(argTypeNames[k], -502354535);
								}

								Class returnType = ReflectionUtil.forNameOrPrimitive(returnTypeName, -502354535);
								// A class whose getClassLoader is null, a bootstrap class, is
								// refused with SecurityException, which the catch below records as
								// -2.
								if(ReflectionUtil.forNameOrPrimitive(className, -502354535).getClassLoader() == null) {
									if(check == 192) {
										throw new IllegalStateException();
									}

									throw new SecurityException();
								}

								// Matches by name, by identical parameter classes in order and by
								// identical return type; if none matches, methods[i] stays null
								// while codes[i] stays 0.
								Method[] methods = ReflectionUtil.forNameOrPrimitive(className, -502354535).getDeclaredMethods();

								for(k = 0; k < methods.length; ++k) {
									if(check == 192) {
										throw new IllegalStateException();
									}

									Method method = methods[k];
									if(method.getName().equals(memberName)) {
										if(check == 192) {
											throw new IllegalStateException();
										}

										Class[] paramTypes = method.getParameterTypes();
										if(paramTypes.length == argTypes.length) {
											if(check == 192) {
												throw new IllegalStateException();
											}

											boolean matches = true;

											for(int m = 0; m < argTypes.length; ++m) {
												if(check == 192) {
													return;
												}

												if(paramTypes[m] != argTypes[m]) {
													matches = false;
													break;
												}
											}

											if(matches) {
												if(check == 192) {
													return;
												}

												if(returnType == method.getReturnType()) {
													request.methods[i] = method;
												}
											}
										}
									}
								}

								request.payloads[i] = argData;
								continue;
							}

							if(check == 192) {
								throw new IllegalStateException();
							}
						}
					}

					// Field entries read a class and a field name; kind 1 also reads an int kept
					// in indexes[i]. kinds[i] is set before the lookup, so a failed lookup still
					// reports its kind.
					className = buffer.readString(1017239399);
					memberName = buffer.readString(1768846774);
					int argument = 0;
					if(kind == 1) {
						argument = buffer.readInt(-353043483);
					}

					request.kinds[i] = kind;
					request.indexes[i] = argument;
					if(ReflectionUtil.forNameOrPrimitive(className, -502354535).getClassLoader() == null) {
						throw new SecurityException();
					}

					// getDeclaredField sees only fields declared on that class, not inherited
					// ones; a missing name throws NoSuchFieldException, recorded as -4.
					request.fields[i] = ReflectionUtil.forNameOrPrimitive(className, -502354535).getDeclaredField(memberName);
				} catch (ClassNotFoundException ex) {
					// Failure codes are -1 class not found, -2 security, -3 null pointer, -4 other
					// exception, -5 other throwable; Java requires the broad catches to come last.
					request.codes[i] = -1;
				} catch (SecurityException ex) {
					request.codes[i] = -2;
				} catch (NullPointerException ex) {
					request.codes[i] = -3;
				} catch (Exception ex) {
					request.codes[i] = -4;
				} catch (Throwable ex) {
					request.codes[i] = -5;
				}
			}

			ReflectBridge.pool.add(request);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eg.v(" + ')');
		}
	}

	/**
	 * Masks orientation to 0-3, so 5 acts as 1 and -1 as 3. For x 2 and y 5, orientation 0 gives
	 * 5, 1 gives 7 - 2 = 5, 2 gives 7 - 5 = 2 and 3 gives 2.
	 */
	public static int rotateByOrientation(int x, int y, int orientation, int check) {
		try {
			orientation &= 3;
			if(0 == orientation) {
				if(check != -564700818) {
					throw new IllegalStateException();
				}

				return y;
			} else if(orientation == 1) {
				return 7 - x;
			} else if(orientation == 2) {
				if(check != -564700818) {
					throw new IllegalStateException();
				}

				return 7 - y;
			} else {
				return x;
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "eg.w(" + ')');
		}
	}
}
