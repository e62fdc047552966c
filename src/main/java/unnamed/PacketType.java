package unnamed;

/**
 * A kind of packet known by its opcode and payload length (LoginPacketType for the login
 * packets). It declares nothing beyond the type itself.
 */
public interface PacketType {
}
