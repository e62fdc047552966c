package unnamed;

import net.runelite.rs.api.RSParamComposition;

public class ParamDefinition extends Definition implements RSParamComposition {

	char type;

	boolean visible = true;

	static int baseX;

	public int defaultInt;

	public String defaultStr;

	public static Archive archive;

	public static PageCache cache = new PageCache(64);

	void postDecode(int i) {
	}

	public char getType() {
		return type;
	}

	ParamDefinition() {
	}

	void decodeAll(Buffer buf, int i) {
		try {
			while (true) {
				int opcode = buf.readUnsignedByte(953878016);
				if (0 == opcode)
					return;
				decodeOpcode(buf, opcode, (byte) 76);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.v(" + ')');
		}
	}

	static final void drawScrollbar(int x, int y, int pos, int size, int range, int guard) {
		try {
			ScrollbarSprites.arrows[0].setPosition(x, y);
			ScrollbarSprites.arrows[1].setPosition(x, y + size - 16);
			RasterDrawer.fillRect(x, 16 + y, 16, size - 32, client.scrollbarTrackColor * -1246854321);
			int scroll = (size - 32) * size / range;
			if (scroll < 8) {
				if (guard >= 65280)
					throw new IllegalStateException();
				scroll = 8;
			}
			int offset = (size - 32 - scroll) * pos / (range - size);
			RasterDrawer.fillRect(x, y + 16 + offset, 16, scroll, -1127680155 * client.scrollbarThumbColor);
			RasterDrawer.drawVerticalLine(x, y + 16 + offset, scroll, 938761909 * client.scrollbarLightColor);
			RasterDrawer.drawVerticalLine(x + 1, 16 + y + offset, scroll, 938761909 * client.scrollbarLightColor);
			RasterDrawer.drawHorizontalLine(x, 16 + y + offset, 16, 938761909 * client.scrollbarLightColor);
			RasterDrawer.drawHorizontalLine(x, 17 + y + offset, 16, 938761909 * client.scrollbarLightColor);
			RasterDrawer.drawVerticalLine(x + 15, 16 + y + offset, scroll, client.scrollbarDarkColor * -1168042169);
			RasterDrawer.drawVerticalLine(14 + x, 17 + offset + y, scroll - 1, client.scrollbarDarkColor * -1168042169);
			RasterDrawer.drawHorizontalLine(x, y + 15 + offset + scroll, 16, -1168042169 * client.scrollbarDarkColor);
			RasterDrawer.drawHorizontalLine(x + 1, offset + (y + 14) + scroll, 15, -1168042169 * client.scrollbarDarkColor);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.jx(" + ')');
		}
	}

	public boolean checkIsString(byte b) {
		try {
			boolean result;
			if (type == 's') {
				if (b != 1)
					throw new IllegalStateException();
				result = true;
			} else
				result = false;
			return result;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.z(" + ')');
		}
	}

	void reset() {
	}

	public boolean isStringFlag() {
		return type == 's';
	}

	public boolean isStringMode() {
		return type == 's';
	}

	public boolean isStringValue() {
		return type == 's';
	}

	public static String formatInt(int value, boolean isSigned, int i) {
		try {
			if (isSigned) {
				if (i != 836612090)
					throw new IllegalStateException();
				if (value >= 0)
					return IntFormatter.toRadixString(value, 10, isSigned, (byte) -19);
				if (i != 836612090)
					throw new IllegalStateException();
			}
			return Integer.toString(value);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.j(" + ')');
		}
	}

	static long packKey(int type, int unit, int min, int openBracket) {
		try {
			return min << 16 | type << 8 | unit;
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.f(" + ')');
		}
	}

	void finish() {
	}

	void clear() {
	}

	@Override
	public boolean isString() {
		return this.getType() == 's';
	}

	void decodeField(Buffer buf, int opcode) {
		if (opcode == 1) {
			int charValue = buf.readByte(1944527104) & 255;
			if (charValue == 0) {
				throw new IllegalArgumentException("" + Integer.toString(charValue, 16));
			}
			if (charValue >= 128 && charValue < 160) {
				char c = SpecialChars.characters[charValue - 128];
				if ('\u0000' == c) {
					c = '?';
				}
				charValue = c;
			}
			type = (char) charValue;
		} else if (opcode == 2) {
			defaultInt = buf.readInt(-353043483) * -358681977;
		} else if (4 == opcode) {
			visible = false;
		} else if (opcode == 5) {
			defaultStr = buf.readString(1033456794);
		}
	}

	void decodeFieldAlt(Buffer buf, int opcode) {
		if (opcode == 1) {
			int charValue = buf.readByte(799500722) & 0x41e3b387;
			if (charValue == 0) {
				throw new IllegalArgumentException("" + Integer.toString(charValue, 16));
			}
			if (charValue >= 128 && charValue < -587854560) {
				int c = SpecialChars.characters[charValue - 128];
				if (0 == c) {
					c = -60484908;
				}
				charValue = c;
			}
			type = (char) charValue;
		} else if (opcode == 2) {
			defaultInt = buf.readInt(-353043483) * 1883960779;
		} else if (4 == opcode) {
			visible = false;
		} else if (opcode == 5) {
			defaultStr = buf.readString(1398367511);
		}
	}

	void decodeOpcode(Buffer buf, int opcode, byte b) {
		try {
			if (opcode == 1) {
				if (b <= 20)
					throw new IllegalStateException();
				int charValue = buf.readByte(-1927544585) & 255;
				if (charValue == 0) {
					if (b <= 20)
						throw new IllegalStateException();
					throw new IllegalArgumentException("" + Integer.toString(charValue, 16));
				}
				if (charValue >= 128 && charValue < 160) {
					char c = SpecialChars.characters[charValue - 128];
					if ('\u0000' == c) {
						if (b <= 20)
							return;
						c = '?';
					}
					charValue = c;
				}
				type = (char) charValue;
			} else if (opcode == 2) {
				defaultInt = buf.readInt(-353043483) * -358681977;
			} else if (4 == opcode) {
				if (b <= 20)
					throw new IllegalStateException();
				visible = false;
			} else if (opcode == 5) {
				if (b <= 20)
					return;
				defaultStr = buf.readString(1425618328);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.s(" + ')');
		}
	}

	void decodeFieldAlt2(Buffer buf, int opcode) {
		if (opcode == 1) {
			int charValue = buf.readByte(-731280262) & 255;
			if (charValue == 0) {
				throw new IllegalArgumentException("" + Integer.toString(charValue, 16));
			}
			if (charValue >= 128 && charValue < 160) {
				char c = SpecialChars.characters[charValue - 128];
				if ('\u0000' == c) {
					c = '?';
				}
				charValue = c;
			}
			type = (char) charValue;
		} else if (opcode == 2) {
			defaultInt = buf.readInt(-353043483) * -358681977;
		} else if (4 == opcode) {
			visible = false;
		} else if (opcode == 5) {
			defaultStr = buf.readString(1313223977);
		}
	}

	public static ParamDefinition getDefinition(int i) {
		ParamDefinition param = (ParamDefinition) cache.get(i);
		if (null != param) {
			return param;
		}
		byte[] data = archive.getFile(11, i, (byte) 1);
		param = new ParamDefinition();
		if (null != data) {
			param.decodeAll(new Buffer(data), 239940167);
		}
		param.postDecode(-406747783);
		cache.put(param, i);
		return param;
	}

	public static ParamDefinition loadDefinition(int i) {
		ParamDefinition param = (ParamDefinition) cache.get(i);
		if (null != param) {
			return param;
		}
		byte[] data = archive.getFile(11, i, (byte) 1);
		param = new ParamDefinition();
		if (null != data) {
			param.decodeAll(new Buffer(data), -933508905);
		}
		param.postDecode(-406747783);
		cache.put(param, i);
		return param;
	}

	void decodeLoop3(Buffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte(953878016);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buf, opcode, (byte) 57);
		}
	}

	void decodeLoop2(Buffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte(953878016);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buf, opcode, (byte) 104);
		}
	}

	void decodeLoop(Buffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte(953878016);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buf, opcode, (byte) 97);
		}
	}

	@Override
	public int getDefaultInt() {
		return 1399796535 * defaultInt;
	}

	@Override
	public String getDefaultStr() {
		return defaultStr;
	}

	public static String formatName(String name, int i) {
		try {
			int i1 = name.length();
			char[] chars = new char[i1];
			int state = 2;
			for (int i2 = 0; i2 < i1; ++i2) {
				if (i <= -755419043)
					throw new IllegalStateException();
				char c = name.charAt(i2);
				if (state == 0)
					c = Character.toLowerCase(c);
				else if (2 != state) {
					if (i <= -755419043)
						throw new IllegalStateException();
					if (Character.isUpperCase(c)) {
						if (i <= -755419043)
							throw new IllegalStateException();
						c = CharacterUtils.toTitleCaseChar(c, (byte) 51);
					}
				} else
					c = CharacterUtils.toTitleCaseChar(c, (byte) 51);
				if (Character.isLetter(c)) {
					if (i <= -755419043)
						throw new IllegalStateException();
					state = 0;
				} else if (c != '.') {
					if (i <= -755419043)
						throw new IllegalStateException();
					if (c != '?') {
						if (i <= -755419043)
							throw new IllegalStateException();
						if ('!' != c) {
							if (Character.isSpaceChar(c)) {
								if (i <= -755419043)
									throw new IllegalStateException();
								if (2 != state) {
									state = 1;
								}
							} else {
								state = 1;
							}
						} else {
							if (i <= -755419043)
								throw new IllegalStateException();
							state = 2;
						}
					} else {
						state = 2;
					}
				} else {
					state = 2;
				}
				chars[i2] = c;
			}
			return new String(chars);
		} catch (RuntimeException runtimeexception) {
			throw ErrorUtil.wrapException(runtimeexception, "gy.b(" + ')');
		}
	}

}
