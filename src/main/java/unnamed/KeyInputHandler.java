/*
 * Keeps at most one active widget, the scene, and routes keyboard and character events into that
 * scene's focused InputField. Each attach-style method first calls detachScene, which marks the
 * old scene's registry store inactive and may send a packet naming it. It then stores the new
 * widget, marks its store active and sends a packet with the registry keys when there are any. The
 * key dispatch methods record codes 81 and 82 in the shiftHeld and ctrlHeld flags and pass every
 * other accepted key to handleKeyCommand, which edits the focused field. The release methods clear
 * those flags, so the modifier state lasts across events until a release arrives.
 */
package unnamed;

public class KeyInputHandler implements Condition {


	/**
	 * Set to true by any key dispatch method when the scene's dispatcher accepts code 81, and
	 * cleared only by the four release methods. handleKeyCommand passes it to the caret and
	 * selection calls, and on key 84 it chooses between inserting a newline and submitting.
	 */
	boolean shiftHeld;
	/**
	 * Set and cleared the same way as shiftHeld, for code 82. In each shortcut case it picks the
	 * alternate action. For keys 48, 65, 66 and 67 it decides whether anything happens at all.
	 */
	boolean ctrlHeld;

	public static int sharedLevel;

	/**
	 * The single widget that receives input. While it is null, every dispatch and type method
	 * returns false with no side effects.
	 */
	Widget2 activeScene = null;

	static final float scale = 325.949f;

	public static final int defaultLimit = 15;

	static final int cursorStep = 10;


	/**
	 * Detaching first means the old scene's deactivation packet is sent before the new activation
	 * packet, and only one scene is ever active. With null, this only detaches. A widget with no
	 * registry is still stored and still gets keys, but nothing is marked active and no packet is
	 * sent.
	 */
	public void replaceScene(Widget2 component) {
		detachScene(-1261439160);
		if (null != component) {
			this.activeScene = component;
			ObjectRegistry2 widgetRegistry = component.getRegistry(1981985286);
			if (widgetRegistry != null) {
				widgetRegistry.primaryStore.setActive(true, (byte) -78);
				if (widgetRegistry.keys != null) {
					OutgoingPacket outgoingPacket = new OutgoingPacket();
					outgoingPacket.setWidget(component, -1563350223);
					outgoingPacket.setArgs(widgetRegistry.keys, 710868309);
					Client.getConnection(1535495612).send(outgoingPacket);
				}
			}
		}

	}

	/**
	 * Runs the same sequence as replaceScene: detach the old scene, store the new one, activate
	 * its store, then send a packet only if the registry has keys.
	 */
	public void attachScene(Widget2 component) {
		detachScene(-1261439160);
		if (null != component) {
			this.activeScene = component;
			ObjectRegistry2 widgetRegistry = component.getRegistry(-709723525);
			if (widgetRegistry != null) {
				widgetRegistry.primaryStore.setActive(true, (byte) -16);
				if (widgetRegistry.keys != null) {
					OutgoingPacket outgoingPacket = new OutgoingPacket();
					outgoingPacket.setWidget(component, 815855548);
					outgoingPacket.setArgs(widgetRegistry.keys, 710868309);
					Client.getConnection(1949194514).send(outgoingPacket);
				}
			}
		}
	}


	/**
	 * Deactivates the current scene without taking a new one. Any widget stored here has already
	 * been registered through one of the attach-style methods.
	 */
	public void clearScene() {
		if (null == this.activeScene) {
			return;
		}

		// The registry is read before the field is cleared, because the lookup goes through the
		// widget itself.
		ObjectRegistry2 spare = this.activeScene.getRegistry(-1400499085);
		// The widget is kept in a local so the deactivation packet can still name it after the
		// field is nulled.
		Widget2 widget2 = this.activeScene;
		// The field is cleared before the registry check, so the scene is dropped even when it has
		// no registry to deactivate.
		this.activeScene = null;
		if (null == spare) {
			return;
		}

		spare.primaryStore.setActive(false, (byte) -99);
		if (null != spare.keys) {
			OutgoingPacket outgoingPacket = new OutgoingPacket();
			outgoingPacket.setWidget(widget2, -246992374);
			outgoingPacket.setArgs(spare.keys, 710868309);
			Client.getConnection(949603719).send(outgoingPacket);
		}
	}


	/**
	 * Has the same effect as clearScene and as detachScene given its expected argument: the scene
	 * is dropped, its store is marked inactive, and a packet carrying the registry keys goes out
	 * when keys exist.
	 */
	public void releaseScene() {
		if (null == this.activeScene) {
			return;
		}

		ObjectRegistry2 widgetRegistry = this.activeScene.getRegistry(-84922686);
		Widget2 scene = this.activeScene;
		this.activeScene = null;
		if (null == widgetRegistry) {
			return;
		}

		// Marking the store inactive happens whether or not keys exist. Only the packet depends on
		// keys being non-null.
		widgetRegistry.primaryStore.setActive(false, (byte) -16);
		if (null != widgetRegistry.keys) {
			OutgoingPacket outgoingPacket = new OutgoingPacket();
			outgoingPacket.setWidget(scene, -973944844);
			outgoingPacket.setArgs(widgetRegistry.keys, 710868309);
			Client.getConnection(1441754783).send(outgoingPacket);
		}
	}


	/**
	 * This window notification, like the three after it, always returns false, so this handler
	 * never claims visibility, activation, window or focus changes.
	 */
	@Override
	public boolean onVisibilityChanged(boolean focused) {
		return false;
	}

	@Override
	public boolean onActivateChanged(boolean active) {
		return false;
	}

	@Override
	public boolean onWindowToggle(boolean fullscreen) {
		return false;
	}

	@Override
	public boolean onFocusChanged(boolean gained) {
		return false;
	}

	/**
	 * Returns false for every focus change. The catch block rewraps any RuntimeException through
	 * ErrorUtil with a short tag.
	 */
	@Override
	public boolean ignoreFocusChange(boolean focused, int code) {
		try {
			return false;
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.s(").append(')').toString());
		}
	}

	/**
	 * Each check returns false on failure: a scene must exist, the character must pass
	 * isPrintableChar, and a focused field must report isComposing. The dispatcher's
	 * shouldHandleChar then decides whether the character is inserted. The widget is marked dirty
	 * only when insertChar returns true.
	 */
	@Override
	public boolean typeCharPrimary(char c) {
		if (null == this.activeScene) {
			return false;
		}

		if (!MusicPatch.isPrintableChar(c, 1909363485)) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-2088279162);
		if (focusedInput == null || !focusedInput.isComposing(-1136470474)) {
			return false;
		}

		TertiaryState eventDispatch = this.activeScene.getEventDispatch(915966929);
		if (eventDispatch == null) return false;
		if (eventDispatch.shouldHandleChar(c, (byte) 25)) {
			if (focusedInput.insertChar(c, 1369936671)) {
				LoginScreenFire.markWidgetDirty(this.activeScene, -1914066052);
			}
		}

		// consumeChar runs even when shouldHandleChar refused the character, so the dispatcher
		// alone decides the return value.
		return eventDispatch.consumeChar(c, (short) -17701);
	}

	/**
	 * With no scene, a flag of 5 or less throws IllegalStateException, which the catch wraps. With
	 * flag 100 it returns false. When a scene exists and handleKeyCommand succeeds, the same flag
	 * check runs before marking the widget dirty, so callers pass a flag above 5.
	 */
	@Override
	public boolean dispatchKeyEvent(int key, byte flag) {
		try {
			boolean result = false;
			if (activeScene == null) {
				if (flag <= 5) {
					throw new IllegalStateException();
				}
				return false;
			}

			TertiaryState eventDispatch = activeScene.getEventDispatch(-2122308781);
			if (eventDispatch == null) return false;
			// Codes 81 and 82 only record the modifier and never reach handleKeyCommand, so
			// pressing a modifier alone never edits the field.
			if (eventDispatch.shouldHandleKey(key, 1145062404)) {
				switch(key){
					case 81: { //shift
						this.shiftHeld = true;
						break;
					}
					case 82: { //ctrl
						this.ctrlHeld = true;
						break;
					}
					default: {
						result = handleKeyCommand(key, 577677539);
						if (result) {
							if (flag <= 5) {
								throw new IllegalStateException();
							}
							LoginScreenFire.markWidgetDirty(this.activeScene, -529914892);
						}
					}

				}
			}
			// The value from handleKeyCommand only decides whether the widget is marked dirty. The
			// returned value always comes from consumeKey.
			return eventDispatch.consumeKey(key, (byte) 100);
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.f(").append(')').toString());
		}
	}

	/**
	 * Uses the same routing as dispatchKeyEvent without the flag check: modifiers set a flag,
	 * other accepted keys go to handleKeyCommand, and consumeKey gives the result.
	 */
	@Override
	public boolean dispatchKeyHold(int key) {
		if (this.activeScene == null) {
			return false;
		}

		boolean flag = false;
		TertiaryState eventDispatch = this.activeScene.getEventDispatch(1390154077);
		if (eventDispatch == null) return false;

		// A key the dispatcher refuses skips both the modifier update and the edit, but it is
		// still passed to consumeKey.
		if (eventDispatch.shouldHandleKey(key, 1145062404)) {
			switch (key) {
				case 81: //shift
				{
					this.shiftHeld = true;
					break;
				}

				case 82: { //ctrl
					this.ctrlHeld = true;
					break;
				}
				default:
					flag = handleKeyCommand(key, 577677539);
					if (flag) {
						LoginScreenFire.markWidgetDirty(this.activeScene, -1802299332);
					}

			}
		}

		return eventDispatch.consumeKey(key, (byte) 88);
	}

	/**
	 * Uses the same routing again. Each of these dispatch methods fetches a fresh TertiaryState
	 * from the scene, so a scene swapped in by an earlier event is handled correctly.
	 */
	@Override
	public boolean dispatchKeyPress(int key) {
		if (this.activeScene == null) {
			return false;
		}
		boolean flag = false;
		TertiaryState eventDispatch = this.activeScene.getEventDispatch(1229825013);
		if (eventDispatch == null) return false;
		if (eventDispatch.shouldHandleKey(key, 1145062404)) {
			switch(key) {
				case 81: { //shift
					this.shiftHeld = true;
					break;
				}
				case 82: { //ctrl
					this.ctrlHeld = true;
					break;
				}
				default:
					// handleKeyCommand is called with 577677539, the only value its internal
					// checks accept without throwing.
					flag = handleKeyCommand(key, 577677539);
					if (flag) {
						LoginScreenFire.markWidgetDirty(this.activeScene, -1905727985);
					}
			}
		}

		return eventDispatch.consumeKey(key, (byte) 91);
	}

	/**
	 * Uses the same routing as the other key dispatch methods. A missing dispatcher returns false
	 * before any modifier flag changes.
	 */
	@Override
	public boolean dispatchKeyDownAlt(int key) {
		if (this.activeScene == null) {
			return false;
		}

		boolean flag = false;
		TertiaryState eventDispatch = this.activeScene.getEventDispatch(-1093856473);
		if (eventDispatch == null) return false;


		if ((eventDispatch).shouldHandleKey(key, 1145062404)) {
			switch (key) {
				case 81: { //shift
					this.shiftHeld = true;
					break;
				}
				case 82: { //ctrl
					this.ctrlHeld = true;
					break;
				}
				default: {
					flag = handleKeyCommand(key, 577677539);
					if (flag) {
						LoginScreenFire.markWidgetDirty(this.activeScene, -1834570038);
					}
				}

			}
		}
		return eventDispatch.consumeKey(key, (byte) 72);
	}

	/**
	 * Uses the same routing as the other key dispatch methods. Pressing ctrl here and releasing it
	 * through any release method leaves ctrlHeld false again.
	 */
	@Override
	public boolean dispatchKeyCode(int key) {
		if (this.activeScene == null) {
			return false;
		}

		boolean flag = false;
		TertiaryState eventDispatch = this.activeScene.getEventDispatch(-106588540);
		if (eventDispatch == null) return false;

		if (eventDispatch.shouldHandleKey(key, 1145062404)) {
			switch(key){
				case 81: { //shift
					this.shiftHeld = true;
					break;
				}
				case 82: { //ctrl
					this.ctrlHeld = true;
					break;
				}
				default: {
					flag = handleKeyCommand(key, 577677539);
					if (flag) {
						LoginScreenFire.markWidgetDirty(this.activeScene, -1959584747);
					}
				}

			}
		}

		return eventDispatch.consumeKey(key, (byte) 95);
	}

	/**
	 * Applies the same filter chain as typeCharPrimary: scene, printable character, composing
	 * field, then the dispatcher's shouldHandleChar before inserting.
	 */
	@Override
	public boolean typeCharAlt(char c) {
		if (null == this.activeScene) {
			return false;
		}

		if (!MusicPatch.isPrintableChar(c, 2012796880)) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-1898144603);
		if (focusedInput == null || !focusedInput.isComposing(-1905572321)) {
			return false;
		}

		TertiaryState eventDispatch = this.activeScene.getEventDispatch(-376278564);
		if (eventDispatch == null) return false;
		if (eventDispatch.shouldHandleChar(c, (byte) 25)) {
			if (focusedInput.insertChar(c, 1369936671)) {
				LoginScreenFire.markWidgetDirty(this.activeScene, -1495806969);
			}
		}

		return eventDispatch.consumeChar(c, (short) -8809);
	}

	/**
	 * Applies the same filter chain again. It differs from typeCharPrimary only in the constants
	 * handed to the helpers.
	 */
	@Override
	public boolean typeCharSecondary(char c) {
		if (null == this.activeScene) {
			return false;
		}

		if (!MusicPatch.isPrintableChar(c, 1963834024)) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-2042419727);
		if (focusedInput == null || !focusedInput.isComposing(-1047244135)) {
			return false;
		}

		TertiaryState eventDispatch = this.activeScene.getEventDispatch(-1500146095);
		if (eventDispatch == null) return false;
		if (eventDispatch.shouldHandleChar(c, (byte) 25)) {
			if (focusedInput.insertChar(c, 1369936671)) {
				LoginScreenFire.markWidgetDirty(this.activeScene, -1030218637);
			}
		}

		return eventDispatch.consumeChar(c, (short) -13557);
	}

	/**
	 * For a code of 1415499855 or more, every path past the first check throws
	 * IllegalStateException, wrapped by the catch. This happens for a non-printable character and
	 * for any focused field. Only a missing scene or a missing field returns false quietly. Below
	 * that threshold it behaves like typeCharPrimary.
	 */
	@Override
	public boolean typeCharWithCode(char c, int code) {
		try {
			if (null == this.activeScene) {
				return false;
			}

			if (!MusicPatch.isPrintableChar(c, 2016097425)) {
				if (code >= 1415499855) {
					throw new IllegalStateException();
				}
				return false;
			}

			InputField focusedInput = activeScene.getInputField(-2125896733);
			if (focusedInput == null) {
				return false;
			}

			// This check comes before isComposing, so a large code fails even when the field is
			// not composing.
			if (code >= 1415499855) {
				throw new IllegalStateException();
			}
			if (!focusedInput.isComposing(-2089466523)) {
				if (code >= 1415499855) {
					throw new IllegalStateException();
				}
				return false;
			}
			TertiaryState eventDispatch = activeScene.getEventDispatch(159863144);
			if (eventDispatch == null) return false;
			if (eventDispatch.shouldHandleChar(c, (byte) 25)) {
				if (code >= 1415499855) {
					throw new IllegalStateException();
				}
				if (focusedInput.insertChar(c, 1369936671)) {
					if (code >= 1415499855) {
						throw new IllegalStateException();
					}
					LoginScreenFire.markWidgetDirty(activeScene, -812113005);
				}
			}
			return eventDispatch.consumeChar(c, (short) -12278);
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.v(").append(')').toString());
		}
	}

	/**
	 * Tests bit 7 of the key. For example, 0x81 (129) gives true, 0x7F (127) gives false, and -1
	 * gives true because every bit is set in two's complement.
	 */
	static boolean hasHighBit(int key, byte flag) {
		try {
			return (key & 0x80) != 0;
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.v(").append(')').toString());
		}
	}


	/**
	 * Uses the same routing as the other key dispatch methods. A repeated modifier key just sets
	 * the flag to true again.
	 */
	@Override
	public boolean dispatchKeyRepeat(int key) {
		if (this.activeScene == null) {
			return false;
		}

		boolean flag = false;
		TertiaryState eventDispatch = this.activeScene.getEventDispatch(347620622);
		if (eventDispatch == null) return false;

		// A key the dispatcher refuses goes straight to consumeKey with no edit and no dirty mark.
		if ((eventDispatch).shouldHandleKey(key, 1145062404)) {
			switch (key) {
				case 81: //shift
				{
					this.shiftHeld = true;
					break;
				}

				case 82: //ctrl
				{
					this.ctrlHeld = true;
					break;
				}
				default:
					flag = handleKeyCommand(key, 577677539);
					if (flag) {
						LoginScreenFire.markWidgetDirty(this.activeScene, -1170500199);
					}
			}
		}
		return eventDispatch.consumeKey(key, (byte) 110);
	}

	/**
	 * Clears the matching modifier for codes 81 and 82 and ignores every other code. It always
	 * returns false, so releases are never reported as consumed.
	 */
	@Override
	public boolean releaseKeyCode(int key) {
		switch (key) {
			case 81: //shift
			{
				this.shiftHeld = false;
				return false;
			}
			case 82: //ctrl
			{
				this.ctrlHeld = false;
				return false;
			}
		}
		return false;
	}

	/**
	 * Behaves the same as releaseKeyCode: only 81 and 82 change state, and the result is always
	 * false.
	 */
	@Override
	public boolean resetKeyFlag(int key) {
		switch (key) {
			case 81: {//shift
				this.shiftHeld = false;
				return false;
			}
			case 82: {//ctrl
				this.ctrlHeld = false;
				return false;
			}
		}

		return false;
	}

	/**
	 * Clears modifiers like the other release methods. The byte argument does not affect the
	 * outcome, and the catch only rewraps RuntimeExceptions.
	 */
	@Override
	public boolean releaseKeyFlag(int key, byte flag) {
		try {
			switch (key) {
				case 81: //shift
				{
					this.shiftHeld = false;
					return false;
				}
				case 82: //ctrl
				{
					this.ctrlHeld = false;
					return false;
				}
			}
			return false;
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.w(").append(')').toString());
		}
	}

	/**
	 * This is the fourth release path with the same effect. Any of the four can end a modifier
	 * that any dispatch method started.
	 */
	@Override
	public boolean releaseKeyFlagAlt(int key) {
		switch (key) {
			case 81: //shift
			{
				this.shiftHeld = false;
				return false;
			}
			case 82: //ctrl
			{
				this.ctrlHeld = false;
				return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same key table as handleKeyCommand, without the argument checks. It returns true
	 * for every listed key while a focused field is composing, even when nothing changes.
	 */
	boolean handleMenuKeys(int key) {
		if (this.activeScene == null) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-2057952544);
		if (null != focusedInput && focusedInput.isComposing(-1316391869)) {
			switch (key) {
				// Key 13 detaches the scene, which sends the deactivation packet and ends input to
				// this widget.
				case 13: {
					detachScene(-1261439160);
					return true;
				}
				case 48: {
					// Without ctrl held, this case does nothing but still returns true, so the key
					// counts as handled.
					if (this.ctrlHeld) {
						focusedInput.selectAll((byte) 2);
					}
					return true;
				}
				case 65: {
					if (this.ctrlHeld) {
						focusedInput.cutToClipboard(Client.getClipboard((byte) 6), 2127074637);
					}
					return true;
				}
				case 66: {
					if (this.ctrlHeld) {
						focusedInput.copyToClipboard(Client.getClipboard((byte) 44), (byte) 39);
					}
					return true;
				}
				case 67: {
					if (this.ctrlHeld) {
						focusedInput.pasteFromClipboard(Client.getClipboard((byte) 100), -1739927066);
					}
					return true;
				}
				case 84: {
					// A page size of 0 always inserts a newline. Otherwise shift plus isWide
					// inserts one. Any other combination submits, for example page size 3 without
					// shift.
					if (focusedInput.getPageSize(1865028274) == 0) {
						focusedInput.insertChar('\n', 1369936671);
					} else if (this.shiftHeld && focusedInput.isWide((byte) -125)) {
						focusedInput.insertChar('\n', 1369936671);
					} else {
						ObjectRegistry2 registry = this.activeScene.getRegistry(-108735762);
						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(this.activeScene, 785096300);
						// The submit packet carries registry.spare, not registry.keys. It is sent
						// before detachScene, which may send a second packet with the keys.
						outgoingPacket.setArgs(registry.spare, 710868309);
						Client.getConnection(2115317267).send(outgoingPacket);
						this.detachScene(-1261439160);
					}
					return true;
				}
				case 85: {
					if (this.ctrlHeld) {
						focusedInput.deleteCurrentLine(617116205);
					} else {
						focusedInput.deleteBackward((byte) -30);
					}
					return true;
				}
				case 96: {
					if (this.ctrlHeld) {
						focusedInput.moveToPreviousWordStart(this.shiftHeld, 1545281657);
					} else {
						focusedInput.movePageLeft(this.shiftHeld, (byte) 0);
					}
					return true;
				}
				case 97: {
					if (this.ctrlHeld) {
						focusedInput.moveToNextWordEnd(this.shiftHeld, 990239652);
					} else {
						focusedInput.moveCaretUp(this.shiftHeld, -1827939979);
					}
					return true;
				}
				case 98: {
					if (this.ctrlHeld) {
						focusedInput.scrollUpBy(2065957145);
					} else {
						focusedInput.movePageUp(this.shiftHeld, -2057418884);
					}
					return true;
				}
				case 99: {
					if (this.ctrlHeld) {
						focusedInput.scrollDownBy(676226673);
					} else {
						focusedInput.movePageDown(this.shiftHeld, -1350541468);
					}
					return true;
				}
				case 101: {
					if (this.ctrlHeld) {
						focusedInput.deleteForward(1932520887);
					} else {
						focusedInput.deleteLineIfRow(127602061);
					}
					return true;
				}
				case 102: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretHome(this.shiftHeld, -1798494676);
					} else {
						focusedInput.selectLine(this.shiftHeld, 1672652675);
					}
					return true;
				}
				case 103: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretZero(this.shiftHeld, 1899867828);
					} else {
						focusedInput.moveCaretUpRow(this.shiftHeld, -1320198988);
					}
					return true;
				}
				case 104: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretRight(this.shiftHeld, 553033666);
					} else {
						focusedInput.moveCaretHomeLine(this.shiftHeld, (byte) 26);
					}
					return true;
				}
				case 105: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretWordRight(this.shiftHeld, (byte) -37);
					} else {
						focusedInput.moveCaretEndLine(this.shiftHeld, (byte) -38);
					}
					return true;
				}
				default:
					// Keys outside the table return false, so the caller neither marks the widget
					// dirty nor treats the edit as done.
					return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same table and the same rules as handleMenuKeys and handleKeyCommand. A missing or
	 * non-composing field returns false for every key.
	 */
	boolean handleEditorKeys(int key) {
		if (this.activeScene == null) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-2087928589);
		if (null != focusedInput && focusedInput.isComposing(-1733505078)) {
			switch (key) {
				case 13: {
					detachScene(-1261439160);
					return true;
				}
				case 48: {
					if (this.ctrlHeld) {
						focusedInput.selectAll((byte) 2);
					}
					return true;
				}
				case 65: {
					if (this.ctrlHeld) {
						focusedInput.cutToClipboard(Client.getClipboard((byte) 80), 2120232139);
					}
					return true;
				}
				case 66: {
					if (this.ctrlHeld) {
						focusedInput.copyToClipboard(Client.getClipboard((byte) 25), (byte) 78);
					}
					return true;
				}
				case 67: {
					if (this.ctrlHeld) {
						focusedInput.pasteFromClipboard(Client.getClipboard((byte) 90), -1739927066);
					}
					return true;
				}
				// When submitting, the widget is still the active scene while its packet is built.
				// detachScene clears the scene only afterwards.
				case 84: {
					if (focusedInput.getPageSize(1860390303) == 0) {
						focusedInput.insertChar('\n', 1369936671);
					} else if (this.shiftHeld && focusedInput.isWide((byte) -74)) {
						focusedInput.insertChar('\n', 1369936671);
					} else {
						ObjectRegistry2 registry = this.activeScene.getRegistry(-568596577);
						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(this.activeScene, -1229073649);
						outgoingPacket.setArgs(registry.spare, 710868309);
						Client.getConnection(1577735448).send(outgoingPacket);
						this.detachScene(-1261439160);
					}
					return true;
				}
				// Ctrl picks deleteCurrentLine. Otherwise deleteBackward runs, and shift has no
				// effect on this key.
				case 85: {
					if (this.ctrlHeld) {
						focusedInput.deleteCurrentLine(-99829234);
					} else {
						focusedInput.deleteBackward((byte) -106);
					}
					return true;
				}
				case 96: {
					if (this.ctrlHeld) {
						focusedInput.moveToPreviousWordStart(this.shiftHeld, 1535039933);
					} else {
						focusedInput.movePageLeft(this.shiftHeld, (byte) 0);
					}
					return true;
				}
				case 97: {
					if (this.ctrlHeld) {
						focusedInput.moveToNextWordEnd(this.shiftHeld, -696512866);
					} else {
						focusedInput.moveCaretUp(this.shiftHeld, -1406948846);
					}
					return true;
				}
				case 98: {
					if (this.ctrlHeld) {
						focusedInput.scrollUpBy(2053395632);
					} else {
						focusedInput.movePageUp(this.shiftHeld, -2057418884);
					}
					return true;
				}
				case 99: {
					if (this.ctrlHeld) {
						focusedInput.scrollDownBy(1618158110);
					} else {
						focusedInput.movePageDown(this.shiftHeld, -1803849268);
					}
					return true;
				}
				case 101: {
					if (this.ctrlHeld) {
						focusedInput.deleteForward(1932520887);
					} else {
						focusedInput.deleteLineIfRow(127602061);
					}
					return true;
				}
				case 102: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretHome(this.shiftHeld, -1575828974);
					} else {
						focusedInput.selectLine(this.shiftHeld, 1672652675);
					}
					return true;
				}
				case 103: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretZero(this.shiftHeld, 1571078439);
					} else {
						focusedInput.moveCaretUpRow(this.shiftHeld, -1810176938);
					}
					return true;
				}
				case 104: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretRight(this.shiftHeld, 2002775732);
					} else {
						focusedInput.moveCaretHomeLine(this.shiftHeld, (byte) 50);
					}
					return true;
				}
				case 105: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretWordRight(this.shiftHeld, (byte) -86);
					} else {
						focusedInput.moveCaretEndLine(this.shiftHeld, (byte) -76);
					}
					return true;
				}
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same key table again, and key 13 ends editing by detaching.
	 */
	boolean handleTextKeys(int key) {
		if (this.activeScene == null) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-1973969452);
		if (null != focusedInput && focusedInput.isComposing(-1753171343)) {
			switch (key) {
				case 13: {
					detachScene(-1261439160);
					return true;
				}
				case 48: {
					if (this.ctrlHeld) {
						focusedInput.selectAll((byte) 2);
					}
					return true;
				}
				case 65: {
					if (this.ctrlHeld) {
						focusedInput.cutToClipboard(Client.getClipboard((byte) 92), 2108044440);
					}
					return true;
				}
				case 66: {
					if (this.ctrlHeld) {
						focusedInput.copyToClipboard(Client.getClipboard((byte) 113), (byte) 86);
					}
					return true;
				}
				case 67: {
					if (this.ctrlHeld) {
						focusedInput.pasteFromClipboard(Client.getClipboard((byte) 18), -1739927066);
					}
					return true;
				}
				// The newline paths only edit the field. Only the submit path sends a packet and
				// drops the scene.
				case 84: {
					if (focusedInput.getPageSize(2023807259) == 0) {
						focusedInput.insertChar('\n', 1369936671);
					} else if (this.shiftHeld && focusedInput.isWide((byte) -113)) {
						focusedInput.insertChar('\n', 1369936671);
					} else {
						ObjectRegistry2 registry = this.activeScene.getRegistry(-69977798);
						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(this.activeScene, -553814662);
						outgoingPacket.setArgs(registry.spare, 710868309);
						Client.getConnection(200763144).send(outgoingPacket);
						this.detachScene(-1261439160);
					}
					return true;
				}
				case 85: {
					if (this.ctrlHeld) {
						focusedInput.deleteCurrentLine(825928297);
					} else {
						focusedInput.deleteBackward((byte) -71);
					}
					return true;
				}
				case 96: {
					if (this.ctrlHeld) {
						focusedInput.moveToPreviousWordStart(this.shiftHeld, 853894214);
					} else {
						focusedInput.movePageLeft(this.shiftHeld, (byte) 0);
					}
					return true;
				}
				case 97: {
					if (this.ctrlHeld) {
						focusedInput.moveToNextWordEnd(this.shiftHeld, -1521757580);
					} else {
						focusedInput.moveCaretUp(this.shiftHeld, -1582354818);
					}
					return true;
				}
				case 98: {
					if (this.ctrlHeld) {
						focusedInput.scrollUpBy(2147428050);
					} else {
						focusedInput.movePageUp(this.shiftHeld, -2057418884);
					}
					return true;
				}
				case 99: {
					if (this.ctrlHeld) {
						focusedInput.scrollDownBy(922800970);
					} else {
						focusedInput.movePageDown(this.shiftHeld, -582120168);
					}
					return true;
				}
				// Ctrl picks deleteForward and otherwise deleteLineIfRow runs. Shift is ignored
				// here as it is for key 85.
				case 101: {
					if (this.ctrlHeld) {
						focusedInput.deleteForward(1932520887);
					} else {
						focusedInput.deleteLineIfRow(127602061);
					}
					return true;
				}
				case 102: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretHome(this.shiftHeld, -1466972351);
					} else {
						focusedInput.selectLine(this.shiftHeld, 1672652675);
					}
					return true;
				}
				case 103: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretZero(this.shiftHeld, 1520439611);
					} else {
						focusedInput.moveCaretUpRow(this.shiftHeld, 774424325);
					}
					return true;
				}
				case 104: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretRight(this.shiftHeld, 221095376);
					} else {
						focusedInput.moveCaretHomeLine(this.shiftHeld, (byte) 64);
					}
					return true;
				}
				case 105: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretWordRight(this.shiftHeld, (byte) -18);
					} else {
						focusedInput.moveCaretEndLine(this.shiftHeld, (byte) -45);
					}
					return true;
				}
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Uses the same key table again. Returning true tells a dispatch method to mark the widget
	 * dirty.
	 */
	boolean handleFieldKeys(int key) {
		if (this.activeScene == null) {
			return false;
		}

		InputField focusedInput = this.activeScene.getInputField(-1989541501);
		if (null != focusedInput && focusedInput.isComposing(-1941356823)) {
			switch (key) {
				case 13: {
					detachScene(-1261439160);
					return true;
				}
				case 48: {
					if (this.ctrlHeld) {
						focusedInput.selectAll((byte) 2);
					}
					return true;
				}
				case 65: {
					if (this.ctrlHeld) {
						focusedInput.cutToClipboard(Client.getClipboard((byte) 47), 2139434305);
					}
					return true;
				}
				case 66: {
					if (this.ctrlHeld) {
						focusedInput.copyToClipboard(Client.getClipboard((byte) 74), (byte) 13);
					}
					return true;
				}
				case 67: {
					if (this.ctrlHeld) {
						focusedInput.pasteFromClipboard(Client.getClipboard((byte) 110), -1739927066);
					}
					return true;
				}
				// Page size 0 makes key 84 a plain newline whatever the modifiers are.
				case 84: {
					if (focusedInput.getPageSize(1968779052) == 0) {
						focusedInput.insertChar('\n', 1369936671);
					} else if (this.shiftHeld && focusedInput.isWide((byte) -9)) {
						focusedInput.insertChar('\n', 1369936671);
					} else {
						ObjectRegistry2 registry = this.activeScene.getRegistry(-363302298);
						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(this.activeScene, 1580909342);
						outgoingPacket.setArgs(registry.spare, 710868309);
						Client.getConnection(1355978380).send(outgoingPacket);
						this.detachScene(-1261439160);
					}
					return true;
				}
				case 85: {
					if (this.ctrlHeld) {
						focusedInput.deleteCurrentLine(389938928);
					} else {
						focusedInput.deleteBackward((byte) -115);
					}
					return true;
				}
				case 96: {
					if (this.ctrlHeld) {
						focusedInput.moveToPreviousWordStart(this.shiftHeld, 1479435095);
					} else {
						focusedInput.movePageLeft(this.shiftHeld, (byte) 0);
					}
					return true;
				}
				case 97: {
					if (this.ctrlHeld) {
						focusedInput.moveToNextWordEnd(this.shiftHeld, 1981497758);
					} else {
						focusedInput.moveCaretUp(this.shiftHeld, -1385916396);
					}
					return true;
				}
				case 98: {
					if (this.ctrlHeld) {
						focusedInput.scrollUpBy(2069820735);
					} else {
						focusedInput.movePageUp(this.shiftHeld, -2057418884);
					}
					return true;
				}
				case 99: {
					if (this.ctrlHeld) {
						focusedInput.scrollDownBy(1806395641);
					} else {
						focusedInput.movePageDown(this.shiftHeld, -1593519291);
					}
					return true;
				}
				case 101: {
					if (this.ctrlHeld) {
						focusedInput.deleteForward(1932520887);
					} else {
						focusedInput.deleteLineIfRow(127602061);
					}
					return true;
				}
				case 102: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretHome(this.shiftHeld, -1813931183);
					} else {
						focusedInput.selectLine(this.shiftHeld, 1672652675);
					}
					return true;
				}
				case 103: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretZero(this.shiftHeld, 1691335831);
					} else {
						focusedInput.moveCaretUpRow(this.shiftHeld, 585160698);
					}
					return true;
				}
				case 104: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretRight(this.shiftHeld, 1532284560);
					} else {
						focusedInput.moveCaretHomeLine(this.shiftHeld, (byte) 50);
					}
					return true;
				}
				case 105: {
					if (this.ctrlHeld) {
						focusedInput.moveCaretWordRight(this.shiftHeld, (byte) -72);
					} else {
						focusedInput.moveCaretEndLine(this.shiftHeld, (byte) -17);
					}
					return true;
				}
				default:
					return false;
			}
		}
		return false;
	}

	// Applies an editing shortcut to the focused input field; ctrl picks the alternate action, shift extends the selection.
	boolean handleKeyCommand(int key, int ignored) {
		// Every caller in this class passes 577677539 for ignored. Any other value throws
		// IllegalStateException at the first check it reaches, and the catch wraps it.
		try {
			if (activeScene == null) {
				if (ignored != 577677539) {
					throw new IllegalStateException();
				}
				return false;
			}

			InputField focusedInput = activeScene.getInputField(-1953887646);
			// A focused field that is not composing falls through to the check after the switch
			// and returns false.
			if (null != focusedInput) {
				if (ignored != 577677539) {
					throw new IllegalStateException();
				}
				if (focusedInput.isComposing(-1257949861)) {
					switch (key) {
						case 13: {
							this.detachScene(-1261439160);
							return true;
						}
						case 48: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.selectAll((byte) 2);
							}
							return true;
						}
						case 65: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.cutToClipboard(Client.getClipboard((byte) 17), 2113716103);
							}
							return true;
						}
						case 66: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.copyToClipboard(Client.getClipboard((byte) 95), (byte) 38);
							}
							return true;
						}
						case 67: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.pasteFromClipboard(Client.getClipboard((byte) 59), -1739927066);
							}
							return true;
						}
						case 84: {
							// Shift with isWide inserts a newline and returns at once. Shift
							// without isWide falls through to the submit steps below, the same as
							// having no shift.
							if (focusedInput.getPageSize(1597714886) == 0) {
								focusedInput.insertChar('\n', 1369936671);
							} else {
								if (this.shiftHeld) {
									if (ignored != 577677539) {
										throw new IllegalStateException();
									}
									if (focusedInput.isWide((byte) -68)) {
										if (ignored != 577677539) {
											throw new IllegalStateException();
										}
										focusedInput.insertChar('\n', 1369936671);
										return true;
									}
								}
								// The registry is used without a null check here, unlike in the
								// attach and detach methods.
								ObjectRegistry2 widgetRegistry = this.activeScene.getRegistry(2053926501);
								OutgoingPacket outgoingPacket = new OutgoingPacket();
								outgoingPacket.setWidget(this.activeScene, 587281467);
								outgoingPacket.setArgs(widgetRegistry.spare, 710868309);
								Client.getConnection(1648387273).send(outgoingPacket);
								// Detaching after the send leaves activeScene null, so later key
								// events return false until a new scene is attached.
								this.detachScene(-1261439160);
							}
							return true;
						}
						case 85: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.deleteCurrentLine(1362450681);
							} else {
								focusedInput.deleteBackward((byte) -70);
							}
							return true;
						}
						case 96: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.moveToPreviousWordStart(this.shiftHeld, 1661249652);
							} else {
								focusedInput.movePageLeft(this.shiftHeld, (byte) 0);
							}
							return true;
						}
						case 97: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.moveToNextWordEnd(this.shiftHeld, -1637073208);
							} else {
								focusedInput.moveCaretUp(this.shiftHeld, -1917917432);
							}
							return true;
						}
						case 98: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.scrollUpBy(2102286537);
							} else {
								focusedInput.movePageUp(this.shiftHeld, -2057418884);
							}
							return true;
						}
						case 99: {
							if (this.ctrlHeld) {
								// This case and cases 101 and 103 do not recheck ignored under
								// ctrl, but the check at the field lookup has already run.
								focusedInput.scrollDownBy(373252948);
							} else {
								focusedInput.movePageDown(this.shiftHeld, -2073067096);
							}
							return true;
						}
						case 101: {
							if (this.ctrlHeld) {
								focusedInput.deleteForward(1932520887);
							} else {
								focusedInput.deleteLineIfRow(127602061);
							}
							return true;
						}
						case 102: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.moveCaretHome(this.shiftHeld, -1647876465);
							} else {
								focusedInput.selectLine(this.shiftHeld, 1672652675);
							}
							return true;
						}
						case 103: {
							if (this.ctrlHeld) {
								focusedInput.moveCaretZero(this.shiftHeld, 1488591424);
							} else {
								focusedInput.moveCaretUpRow(this.shiftHeld, 754153094);
							}
							return true;
						}
						case 104: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.moveCaretRight(this.shiftHeld, 1600044103);
							} else {
								focusedInput.moveCaretHomeLine(this.shiftHeld, (byte) 113);
							}
							return true;
						}
						case 105: {
							if (this.ctrlHeld) {
								if (ignored != 577677539) {
									throw new IllegalStateException();
								}
								focusedInput.moveCaretWordRight(this.shiftHeld, (byte) -82);
							} else {
								focusedInput.moveCaretEndLine(this.shiftHeld, (byte) -20);
							}
							return true;
						}
						default:
							// Keys not listed return false, so dispatch methods skip the dirty
							// mark for them.
							return false;
					}
				}
				// This is reached only when the field is not composing, and the result is false.
				if (ignored != 577677539) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.d(").append(')').toString());
		}
	}

	/**
	 * Returns the current scene, or null when none is attached. The short argument does not change
	 * the result.
	 */
	public Widget2 getSceneSafe(short i) {
		try {
			return this.activeScene;
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.a(").append(')').toString());
		}
	}

	/**
	 * i must be -1261439160 on the no-scene, no-registry and keys paths, or IllegalStateException
	 * is thrown and wrapped. Every caller in this class passes that value.
	 */
	public void detachScene(int i) {

		try {
			if (null == this.activeScene) {
				if (i != -1261439160) {
					throw new IllegalStateException();
				}
			} else {
				ObjectRegistry2 widgetRegistry = this.activeScene.getRegistry(2018701913);
				Widget2 widget2 = this.activeScene;
				// The field is cleared before the registry is used, so the handler has already let
				// go of the scene even if setActive or the send throws.
				this.activeScene = null;
				if (null == widgetRegistry) {
					if (i != -1261439160) {
						throw new IllegalStateException();
					}
				} else {
					// Deactivation happens for any registry. Only the packet needs non-null keys.
					widgetRegistry.primaryStore.setActive(false, (byte) -52);
					if (null != widgetRegistry.keys) {
						if (i != -1261439160) {
							throw new IllegalStateException();
						}

						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(widget2, 826217061);
						outgoingPacket.setArgs(widgetRegistry.keys, 710868309);

						Client.getConnection(1067755495).send(outgoingPacket);
					}
				}
			}
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.q(").append(')').toString());
		}

	}


	/**
	 * Both modifiers start released, and activeScene starts null from its initializer, so no
	 * events are handled until a scene is attached.
	 */
	public KeyInputHandler() {
		this.shiftHeld = false;
		this.ctrlHeld = false;
	}

	/**
	 * Returns the same field as getScene and getSceneSafe, and null when no scene is attached.
	 */
	public Widget2 getCurrentScene() {
		return this.activeScene;
	}

	/**
	 * Returns the active scene without side effects.
	 */
	public Widget2 getScene() {
		return this.activeScene;
	}

	/**
	 * Runs the same attach sequence as replaceScene and attachScene: detach, store, activate, then
	 * send keys if present.
	 */
	public void assignScene(Widget2 component) {
		detachScene(-1261439160);
		if (null != component) {
			this.activeScene = component;
			ObjectRegistry2 widgetRegistry = component.getRegistry(1630018180);
			if (widgetRegistry != null) {
				widgetRegistry.primaryStore.setActive(true, (byte) -116);
				if (widgetRegistry.keys != null) {
					OutgoingPacket outgoingPacket = new OutgoingPacket();
					outgoingPacket.setWidget(component, -64198315);
					outgoingPacket.setArgs(widgetRegistry.keys, 710868309);
					Client.getConnection(1100609042).send(outgoingPacket);
				}
			}
		}
	}

	/**
	 * With check 2 and a non-null component, the old scene is detached first and then
	 * IllegalStateException is thrown before storing, so no scene remains active. Any other check
	 * value follows the normal attach sequence.
	 */
	public void setSoloScene(Widget2 component, byte check) {
		try {
			detachScene(-1261439160);
			if (null != component) {
				if (check == 2) {
					throw new IllegalStateException();
				}
				this.activeScene = component;
				ObjectRegistry2 widgetRegistry = component.getRegistry(-598313074);
				if (widgetRegistry != null) {
					if (check == 2) {
						throw new IllegalStateException();
					}
					widgetRegistry.primaryStore.setActive(true, (byte) -67);
					if (widgetRegistry.keys != null) {
						if (check == 2) {
							return;
						}
						OutgoingPacket outgoingPacket = new OutgoingPacket();
						outgoingPacket.setWidget(component, 649403535);
						outgoingPacket.setArgs(widgetRegistry.keys, 710868309);
						Client.getConnection(662459599).send(outgoingPacket);
					}
				}
			}
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, new StringBuilder().append("gm.x(").append(')').toString());
		}
	}

	/**
	 * Clamps the level to 0 through 127 and stores it through ClientContext.preferences.setLevel.
	 * The guard argument does not affect the result.
	 */
	public static final void setClampedLevel(int level, int guard) {
		try {
			// For example, -5 becomes 0, 200 becomes 127, and 64 stays 64.
			int clamped = Math.min(Math.max(level, 0), 127);

			ClientContext.preferences.setLevel(clamped, (byte) 107);
		} catch (RuntimeException runtimeException) {
			throw ErrorUtil.wrapException(runtimeException, "gm.kz(" + ')');
		}
	}


}
