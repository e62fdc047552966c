/*
 * Defines a fixed set of request verbs as shared static instances, each with a name, an index kept
 * in a multiplied form and two boolean flags, which several getters read back unchanged. The
 * byte-argument variants rethrow any RuntimeException through ErrorUtil.wrapException with a short
 * tag. The class also holds unrelated static helpers: one stores an Archive into
 * DefaultPcmPlayerProvider.sharedSource, and one copies pending input values into the current ones
 * under InputState.lock.
 */
package unnamed;

public class HttpMethod implements IndexedType {
	public static final HttpMethod POST;
	public static final HttpMethod GET;
	
	static final HttpMethod PUT;
	static final HttpMethod DELETE;
	public static byte[][][] buffer;
	static int sequence;
	int index;
	String name;
	boolean hasBody;
	boolean hasResponse;
	
	static {
		// PATCH is created by its own field initializer further down, which Java runs after this
		// block because static initializers run in textual order.
		POST = new HttpMethod(0, "POST", true, true);
		GET = new HttpMethod(1, "GET", true, false);
		PUT = new HttpMethod(2, "PUT", false, true);
		DELETE = new HttpMethod(4, "DELETE", false, true);
	}
	
	public String getVerbName(byte dummy) {
		try {
			return name;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.s(" + ')');
		}
	}
	
	static final HttpMethod PATCH = new HttpMethod(3, "PATCH", false, true);
	
	public static void setTransport(Archive transport0, byte dummy) {
		try {
			DefaultPcmPlayerProvider.sharedSource = transport0;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.f(" + ')');
		}
	}
	
	boolean getHasResponse() {
		return hasResponse;
	}
	
	@Override
	public int getIndexFor(byte dummy) {
		try {
			// Returns the stored index times a further constant, so the result is not the value
			// passed to the constructor; getIndex uses a different multiplier.
			return index * 294665859;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.f(" + ')');
		}
	}
	
	boolean getHasResponseChecked(byte dummy) {
		try {
			return hasResponse;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.z(" + ')');
		}
	}
	
	@Override
	public int getIndex() {
		return index * -1774605170;
	}
	
	boolean getHasBody() {
		return hasBody;
	}
	
	boolean getHasBodyFlag() {
		return hasBody;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return name;
	}
	
	boolean getHasResponseFlag() {
		return hasResponse;
	}
	
	boolean getHasResponseValue() {
		return hasResponse;
	}
	
	boolean getHasBodyChecked(byte dummy) {
		try {
			return hasBody;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.v(" + ')');
		}
	}
	
	HttpMethod(int index1, String name1, boolean hasBody1, boolean hasResponse1) {
		// The field keeps index1 multiplied by a constant, so code reading index directly sees
		// that product, not index1.
		index = index1 * -450068437;
		name = name1;
		hasBody = hasBody1;
		hasResponse = hasResponse1;
	}
	
	public static void resetSession(byte dummy) {
		try {
			// copies the pending values into the current ones and clears the pending press
			synchronized (InputState.lock) {
				InputState.currentButton = -7496293 * InputState.pendingButton;
				InputState.currentX = InputState.pendingX * -2051571645;
				InputState.currentY = -620642231 * InputState.pendingY;
				InputState.currentTime = -8988573451600509579L * InputState.pendingTime;
				InputState.currentPressButton = 2067477175 * InputState.pendingPressButton;
				InputState.currentPressX = InputState.pendingPressX * 1638698289;
				InputState.currentPressY = -409011929 * InputState.pendingPressY;
				InputState.currentPressTime = InputState.pendingPressTime * -4630168786252217231L;
				InputState.pendingPressButton = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "k.w(" + ')');
		}
	}
	
	static final int retryLimit = 2;
	
	static final String characterIdKey = "JX_CHARACTER_ID";
	
	final static String tokensPath = "/game-session/v1/tokens";
	
	static VarcStore connection;
}
