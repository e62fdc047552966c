/*
 * Sets up the login title screen in one full pass. It sets the login state, decodes the background
 * image and title sprites from the two archives, resets login fields on request, and starts title
 * audio. It then writes a small record to FileStore.dataFile and places the background and logo
 * using an offset taken from the window size. DateParts.titleLoaded gates the pass, so once it has
 * completed, later calls only apply state 4 when asked. The sprite loads must run before the
 * assignments that copy them into InputState and the other holders.
 */
package unnamed;

import java.io.IOException;

public class TitleScreenLoader implements ClientModule {

	static final int DEFAULT_FLAG = 4;
	public static final int TITLE_MODE = 2;

	/**
	 * A state of 0 resets the login fields through OfferNameComparator, and any other state goes
	 * to MemberTable.setState. A guard other than 222 either throws IllegalStateException or
	 * returns early at the audio step.
	 */
	static void loadTitleScreen(Archive titleArchive, Archive spriteArchive, boolean resetLogin, int state, short guard) {
		try {
			if (DateParts.titleLoaded) {
				if (guard != 222) {
					throw new IllegalStateException();
				} else {
					// Once loaded, only state 4 has any effect; other states are ignored.
					if (state == 4) {
						MemberTable.setState(4, -1054258097);
					}

				}
			} else {
				if (0 == state) {
					if (guard != 222) {
						throw new IllegalStateException();
					}

					OfferNameComparator.resetLoginFields(resetLogin, 2146891302);
				} else {
					MemberTable.setState(state, -1054258097);
				}

				RasterDrawer.clearCanvas();
				// title.jpg is decoded once. Its pixel array is cloned, so ClientViewport.tooltip
				// gets its own copy and drawing into one image leaves the other unchanged.
				DateParts.titleImage = ImageDecoder2.decodeImage(titleArchive.getFile("title.jpg", "", (byte) -103), (byte) 121);
				client.setLeftTitleSprite(-1);
				ClientViewport.tooltip = new Bitmap((int[]) DateParts.titleImage.pixels.clone(), DateParts.titleImage.width, DateParts.titleImage.height);
				client.setRightTitleSprite(-1);
				ConfigDefinition2.load(spriteArchive, client.titleLoadMode * -1447111149, (byte) -82);

				FieldLookup.titleBox = VarcIntDecoder.loadIndexedSprite(spriteArchive, "titlebox", "", 749635841);
				DateParts.titleButton = VarcIntDecoder.loadIndexedSprite(spriteArchive, "titlebutton", "", 749635841);
				ResourceLoader.titleButtonLarge = VarcIntDecoder.loadIndexedSprite(spriteArchive, "titlebutton_large", "", 749635841);
				ConfigLoader.playNowText = VarcIntDecoder.loadIndexedSprite(spriteArchive, "play_now_text", "", 749635841);
				VarcIntDecoder.loadIndexedSprite(spriteArchive, "titlebutton_wide42,1", "", 749635841);

				DateParts.runesSprite = SampleTable.loadRecords(spriteArchive, "runes", "", -1496251818);
				DateParts.titleMuteSprite = SampleTable.loadRecords(spriteArchive, "title_mute", "", -103465636);

				DateParts.radioButtons = VarcIntDecoder.loadIndexedSprite(spriteArchive, "options_radio_buttons,0", "", 749635841);
				LoginSprites.radioButtonsFour = VarcIntDecoder.loadIndexedSprite(spriteArchive, "options_radio_buttons,4", "", 749635841);
				DateParts.radioButtonsTwo = VarcIntDecoder.loadIndexedSprite(spriteArchive, "options_radio_buttons,2", "", 749635841);
				ListenerOnClick.radioButtonsSix = VarcIntDecoder.loadIndexedSprite(spriteArchive, "options_radio_buttons,6", "", 749635841);

				// Both values come from the size of the first radio-button sprite, so that sprite
				// must be loaded above.
				InterfaceScriptHandler.callCounter = -1065895583 * DateParts.radioButtons.height;
				ClientState2.titleButtonWidth = DateParts.radioButtons.width * -376675263;
				ObjectRegistry2.cachePool = new LoginScreenFire(DateParts.runesSprite);
				// The drawing reads the button, mute toggle and check box sprites under these names.
				InputState.buttonSprite = DateParts.titleButton;
				InputState.toggleSprites = DateParts.titleMuteSprite;
				InputState.uncheckedSprite = DateParts.radioButtons;
				SpriteHolder.uncheckedHoverSprite = DateParts.radioButtonsTwo;
				InputState.checkedSprite = LoginSprites.radioButtonsFour;
				ListenerOnClick.checkedHoverSprite = ListenerOnClick.radioButtonsSix;

				if (resetLogin) {
					if (guard != 222) {
						throw new IllegalStateException();
					}

					// Blanks the username before notifying client.onUsernameChanged, clears the
					// password, and makes a fresh array of 8 display names with the selection back
					// at 0.
					DateParts.username = "";
					client.onUsernameChanged(-1);
					DateParts.password = "";
					DateParts.displayNames = new String[8];
					DateParts.selectedIndex = 0;
				}

				// These resets run on every full pass, whether or not resetLogin is set.
				Directories.counter = 0;
				WorldMapCache.worldSearch = "";
				DateParts.fieldsReady = true;

				DateParts.loginReady = false;
				client.worldSelectionScreenToggled(-1);

				if (!ClientContext.capabilities.isSupported(1585419909)) {
					// A guard other than 222 returns here, skipping the data-file write and
					// leaving titleLoaded false, so a later call repeats the full load.
					if (guard != 222) {
						return;
					}

					// The title song: client.requestTitleMusic opens the audio and makes this
					// request, WorldMapMaskCache.drawNamedSprite(2, Clock.source, "scape main", "",
					// 255, false, -54351095), once the music archive's index is in.
					client.requestTitleMusic();
				} else {
					MapRegionLoader.loadRegion(2, (short) 2148);
				}

				// When no data file is open, the write is skipped.
				if (FileStore.dataFile == null) {
					if (guard != 222) {
						throw new IllegalStateException();
					}
				} else {
					try {
						// Builds a 4-byte record, a 3-byte value of 3 followed by a zero byte, and
						// writes all 4 bytes.
						Buffer buffer = new Buffer(4);

						buffer.writeMedium(3, (short) -49);
						buffer.writeByteValue(0, (byte) 0);
						FileStore.dataFile.write(buffer.data, 0, 4, (short) 19910);
					} catch (IOException writeException) {
						try {
							FileStore.dataFile.close((byte) 2);
						} catch (Exception closeException) {
						}

						FileStore.errors -= 1578658631;
						FileStore.dataFile = null;
					}
				}

				// Set only after every step above has succeeded; an exception earlier leaves it
				// false, so the next call runs the full load again.
				DateParts.titleLoaded = true;
				// Example: a window height of 1000 gives (1000 - 765) / 2 = 117. Integer division
				// drops the half, and heights under 765 give a negative offset.
				DateParts.offsetY =
						-1804434631 * ((ColorState.windowHeight * 949672115 - 765) / 2);
				DateParts.yOffset = DateParts.offsetY * 2118756983 + 1881251382;

				WorldMapCacheName.seed = 1987191351 * DateParts.yOffset - 1660218540;

				DateParts.titleImage.drawAt(DateParts.offsetY * -1185580279, 0);
				// The copy is drawn 382 further along the first coordinate, and the logo is
				// centred on that same point. With offset 117 and a logo width of 200, its left
				// edge is 117 + 382 - 100 = 399, at 18.
				ClientViewport.tooltip.drawAt(382 + DateParts.offsetY * -1185580279, 0);

				TitleArt.logoSprite.setPosition(382 + DateParts.offsetY * -1185580279 - TitleArt.logoSprite.width / 2, 18);
			}
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dq.w(" + ')');
		}
	}
}
