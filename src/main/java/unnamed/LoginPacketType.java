/*
 * Defines six login packet types, each keeping a scaled opcode, and fills a 32-slot lookup table
 * from those opcodes once in the static initializer. The constructor takes a length argument but
 * does not store it.
 */
package unnamed;

import net.runelite.rs.api.RSLoginPacket;

public class LoginPacketType implements PacketType, RSLoginPacket {
	static final int MAX_LENGTH = 25;
	static final int BUFFER_SIZE = 100;
	public final int opcode;
	static final LoginPacketType LOGIN_15;
	public static final LoginPacketType LOGIN_16;
	public static final LoginPacketType LOGIN_19;
	static final LoginPacketType[] byOpcode;
	static final LoginPacketType LOGIN_27;

	static {
		LOGIN_14 = new LoginPacketType(14, 0);
		LOGIN_15 = new LoginPacketType(15, 4);
		LOGIN_16 = new LoginPacketType(16, -2);
		LOGIN_18 = new LoginPacketType(18, -2);
		LOGIN_19 = new LoginPacketType(19, -2);
		LOGIN_27 = new LoginPacketType(27, 0);
        byOpcode = new LoginPacketType[32];
        // values() reads LOGIN_18 and LOGIN_14, which are declared below this block. The block
        // assigns them above, so every constant is already set when the table is filled.
        LoginPacketType[] types = values();

        for(int i = 0; i < types.length; ++i) {
            // The slot is the stored opcode times this constant. It must land in 0 to 31;
            // otherwise the static initializer throws and the class fails to initialize.
            byOpcode[types[i].opcode * 360020071] = types[i];
        }
		
	}
	public static final LoginPacketType LOGIN_14;
	
	static LoginPacketType[] values(){
		LoginPacketType[] types = new LoginPacketType[6];
		types[0] = LOGIN_18;
		types[1] = LOGIN_27;
		types[2] = LOGIN_14;
		types[3] = LOGIN_16;
		types[4] = LOGIN_15;
		types[5] = LOGIN_19;
		return types;
	}
	public static final LoginPacketType LOGIN_18;
	
	LoginPacketType(int opcode, int length) {
		this.opcode = opcode * -491642025;
	}

}
