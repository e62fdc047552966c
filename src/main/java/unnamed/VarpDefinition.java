/*
 * Loads definitions from file group 16 of a shared archive and caches each result by id in a
 * 64-entry PageCache. Each definition is decoded from a zero-terminated opcode stream in which
 * opcode 5 sets the type. setArchive or setArchiveAndVersion must run before any lookup, because
 * every lookup reads the static archive. The same class also renders one frame of the 3D viewport.
 * It adds players to the scene and places the camera from pitch, yaw, zoom and focus. It then
 * picks the top plane from tile flags along the line of sight, applies shake, draws the scene and
 * overlays, and restores the unshaken camera.
 */
package unnamed;

import net.runelite.rs.api.RSVarpDefinition;

public class VarpDefinition extends Definition implements RSVarpDefinition {
	/**
	 * Set only by opcode 5, from an unsigned short scaled by a constant; read it through getType,
	 * which applies its own multiplier.
	 */
	public int type;
	static Archive archive;
	public static int archiveVersion;
	/**
	 * Every lookup method below shares this cache, and every clear method empties it. A definition
	 * whose file is missing is cached as well, so clearing is the only way to reload an id.
	 */
	static PageCache cache = new PageCache(64);
	static final int INDEX_ID = 11;
	public static final int MAX_SIZE = 33;

	public static final String EMPTY_NAME = "";
	static IndexedSprite[] extraDefinitions;

	public static void clearCache() {
		cache.clear();
	}

	/**
	 * Only opcode 5 is handled; any other opcode reads nothing and changes nothing. Every caller
	 * in this class passes a negative dummy, so the guard below does not fire from them.
	 */
	void decodeOpcode(Buffer stream, int opcode, byte dummy) {
		try {
			if (5 == opcode) {
				if (dummy >= 1) {
					throw new IllegalStateException();
				}
				type = stream.readUnsignedShort(1621058499) * 631300975;
			}
		}
		catch(RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fp.s(" + ')');
		}
	}

	/**
	 * Stores the archive and derives archiveVersion from the file count of group 16, scaled by a
	 * constant. This must run before any getDefinition variant, since those read the archive
	 * field.
	 */
	public static void setArchive(Archive source) {
		archive = source;
		archiveVersion = archive.getFileCount(16, -98370102) * 1520062753;
	}

	public static void clearCacheEntries() {
		cache.clear();
	}

	/**
	 * Returns the cached entry for id. On a miss, it reads file 16/id, decodes it when present,
	 * then caches and returns the result. A missing file yields a definition with type 0 rather
	 * than null, and that default is cached too.
	 */
	public static VarpDefinition getDefinition(int id) {
		VarpDefinition def = (VarpDefinition) cache.get(id);
		if(null != def)
			return def;
		else {

			byte[] data = archive.getFile(16, id, (byte) 1);
			def = new VarpDefinition();
			if(data != null) {
				// decodeAll throws only when its dummy is 12, so -12 lets it complete.
				def.decodeAll(new Buffer(data),  (byte)-12);
			}

			cache.put(def, (long)id);
			return def;
		}
	}

	/**
	 * Same lookup as getDefinition; decodeAll receives 63, which does not trigger its dummy check.
	 */
	public static VarpDefinition getDefinitionFromArchive(int id) {
		VarpDefinition def = (VarpDefinition) cache.get((long) id);
		if(null != def)
			return def;
		else {

			byte[] data = archive.getFile(16, id, (byte) 1);
			def = new VarpDefinition();
			if(data != null) {
				def.decodeAll(new Buffer(data),  (byte) 63);
			}

			cache.put(def, (long) id);
			return def;
		}
	}

	/**
	 * Type 0 is what every lookup returns for an id whose file is absent.
	 */
	VarpDefinition() {
		this.type = 0;
	}

	@Override
	public int getType() {
		return this.type * -2080384113;
	}

	public static void flushCache() {
		cache.clear();
	}

	/**
	 * Same as setArchive; only the constant passed to getFileCount differs.
	 */
	public static void setArchiveAndVersion(Archive source) {
		archive = source;
		archiveVersion = archive.getFileCount(16, -1339379418) * 1520062753;
	}

	public static void resetCache() {
		cache.clear();
	}

	/**
	 * Same lookup as getDefinition, with -37 passed to decodeAll.
	 */
	public static VarpDefinition getDefinitionCached(int id) {
		VarpDefinition def = (VarpDefinition) cache.get( id);
		if(null != def)
			return def;
		else {

			byte[] data = archive.getFile(16, id, (byte) 1);
			def = new VarpDefinition();
			if(data != null) {
				def.decodeAll(new Buffer(data),  (byte)-37);
			}

			cache.put(def,  id);
			return def;
		}
	}

	/**
	 * Reads opcodes until a zero byte and passes each to decodeOpcode, so the stream must end with
	 * a zero byte for the loop to stop. The dummy check runs after decoding, so a dummy of 12
	 * throws after the fields are already set, and ErrorUtil wraps the exception.
	 */
	void decodeAll(Buffer stream, byte dummy) {
		try {
			while(true) {
				int opcode = stream.readUnsignedByte(953878016);
				if(opcode == 0) {
					break;
				}
				decodeOpcode(stream, opcode, (byte)-79);
			}

			if(dummy == 12) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fp.v(" + ')');
		}
	}

	/**
	 * Same loop as decodeAll, without the trailing dummy check or the exception wrapping.
	 */
	void decodeOpcodes(Buffer stream) {
		while(true) {
			int opcode = stream.readUnsignedByte(953878016);
			if(opcode == 0) {
				break;
			}
			decodeOpcode(stream, opcode, (byte)-7);
		}

	}

	void decodeOpcodesAlt(Buffer stream) {
		while(true) {
			int opcode = stream.readUnsignedByte(953878016);
			if(opcode == 0) {
				break;
			}
			decodeOpcode(stream, opcode, (byte)-4);
		}

	}

	/**
	 * Reads opcode 5 the same way decodeOpcode does, without its dummy guard; the two methods
	 * below are identical to this one.
	 */
	void readTypeBlock(Buffer buffer, int opcode) {
		if (5 == opcode)
			type = buffer.readUnsignedShort(1700485339) * 631300975;
	}

	void readTypeBlockAlt(Buffer buffer, int opcode) {
		if (5 == opcode)
			type = buffer.readUnsignedShort(1240671065) * 631300975;
	}

	void readTypeField(Buffer buffer, int opcode) {
		if (5 == opcode)
			type = buffer.readUnsignedShort(1754645853) * 631300975;
	}

	/**
	 * Looks up id in the static ArrayCache table and calls removeFromList on the entry if one is
	 * found; an unknown id does nothing.
	 */
	static void invalidateCachedSprite(int id, int dummy) {
		try {
			ArrayCache sprite = (ArrayCache)ArrayCache.table.get(id);

			if(null == sprite) {
				return;
			}

			sprite.removeFromList();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fp.j(" + ')');
		}
	}

	/**
	 * Loads from file group 14 of the pcm provider's archive on a miss and keeps results in
	 * PackedSoundInfo's own cache. With dummy at or below 1, a cache hit throws, and so does a
	 * miss whose file exists. A miss with no file caches and returns an undecoded instance.
	 */
	public static PackedSoundInfo getSpriteDefinition(int id, byte dummy) {
		try {
			PackedSoundInfo sprite = (PackedSoundInfo) PackedSoundInfo.cache.get(id);
			if(null != sprite) {
				if(dummy <= 1) {
					throw new IllegalStateException();
				}
			} else {
				byte[] data1 = DefaultPcmPlayerProvider.archive.getFile(14, id, (byte) 1);
				sprite = new PackedSoundInfo();
				if(data1 != null) {
					if(dummy <= 1) {
						throw new IllegalStateException();
					}

					sprite.decode(new Buffer(data1), -2142044850);
				}

				PackedSoundInfo.cache.put(sprite, id);
			}

			return sprite;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fp.w(" + ')');
		}
	}

	/**
	 * Every guard on dummy returns or throws when dummy is at or below -814181313, so callers must
	 * pass a larger value for the frame to draw. The camera globals are shaken during the draw and
	 * restored before the loading-message step.
	 */
	static final void renderCamera(int x, int y, int width, int height, int dummy) {
		try {
			client.viewportDrawCount -= 1423393881;
			ClickMarker.checkViewportMove(1982690713);
			Trig.checkClient(1749639462);
			Scene.prepareFrame(-1696311323);
			EntityDrawer.addToScene(true, -1554651935);
			int playerCount = -1794629455 * PlayerSync.playerCount;
			int[] playerIndices = PlayerSync.playerIndices;
			// The local player goes in first; the loop below skips it by comparing against
			// localPlayerIndex.
			ClientHolder.addPlayerToScene(RequestHeaders.localPlayer, false, -1568414212);
			int targetIndex = client.targetPlayerIndex * -1049273929;
			if(targetIndex >= 0 && client.players[targetIndex] != null) {
				ClientHolder.addPlayerToScene(client.players[targetIndex], false, -1568414212);
			}
			// Every other active player is added here but the current target, which was added above.
			for(int i = 0; i < playerCount; i++) {
				if(-2109267551 * client.localPlayerIndex != playerIndices[i]) {
					if(dummy <= -814181313) {
						throw new IllegalStateException();
					}
					if(playerIndices[i] == client.targetPlayerIndex * -1049273929) {
						if(dummy <= -814181313) {
							throw new IllegalStateException();
						}
					} else {
						ClientHolder.addPlayerToScene(client.players[playerIndices[i]], true, -1568414212);
					}
				}
			}

			EntityDrawer.addToScene(false, -1124775799);
			AppState.updateScene(-1583789821);
			SharedState.updateScene((byte)88);
			// The client viewport fields are read right after this call, which receives this
			// frame's bounds, so the call must come first.
			Mixer.updateViewport(x, y, width, height, true, 1425861786);
			int viewportX = -2007768733 * client.viewportX;
			int viewportY = -1310780451 * client.viewportY;
			int viewportWidth = -1052970327 * client.viewportWidth;
			int viewportHeight = client.viewportHeight * -1817754101;
			RasterDrawer.setClip(viewportX, viewportY, viewportX + viewportWidth, viewportY + viewportHeight);
			ColourTable.refreshBounds();
			// Pitch is raised to the floor divided by 256, and when axis-4 shake is on, to that
			// shake's amplitude plus 128. For example, a target of 200 with a floor of 76800
			// becomes 300.
			int pitch = -1469577095 * client.cameraPitchTarget;
			if(906965081 * client.cameraPitchFloor / 256 > pitch) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				pitch = client.cameraPitchFloor * 906965081 / 256;
			}

			if(client.cameraShaking[4] && client.shakeAmplitude[4] + 128 > pitch) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				pitch = client.shakeAmplitude[4] + 128;
			}

			// The 0x7ff mask keeps yaw in 0..2047, the index range of the sine and cosine tables
			// used below.
			int yaw = client.cameraYawTarget * -1153086063 & 0x7ff;
			int focusX = CameraFocus.focusX * 1069157793;
			int focusY = GroupLoader.focusHeight * 149855437;
			int focusZ = LevelComparator.cachedCount * -846038315;
			int zoom = ZoomCalculator.scaleForPitch(pitch, (byte)-106);
			// The viewport height above 334, clamped to 0..100, picks a point between
			// cameraDistanceMin and cameraDistanceMax. For example, a height of 384 gives 50,
			// halfway between the two.
			int zoomFraction = viewportHeight - 334;
			if(zoomFraction < 0) {
				if(dummy <= -814181313) {
					return;
				}
				zoomFraction = 0;
			} else if(zoomFraction > 100) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				zoomFraction = 100;
			}

			// For example, with min 600, max 1000, fraction 50 and zoom 256: 600 + 50*400/100 =
			// 800, then 800*256/256 = 800.
			int distance = (client.cameraDistanceMin + zoomFraction * (client.cameraDistanceMax - client.cameraDistanceMin) / 100) * zoom / 256;
			// By Java precedence this is (2048 - pitch) & 0x7ff, so a pitch of 0 gives angle 0 and
			// the pitch rotation is skipped.
			int pitchAngle = 2048 - pitch & 0x7ff;
			int yawAngle = 2048 - yaw & 0x7ff;
			int offsetX = 0;
			int offsetY = 0;
			int offsetZ = distance;
			// Rotate the camera offset by pitch, then by yaw
			if(0 != pitchAngle) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				int sin = ColourTable.sine[pitchAngle];
				int cos = ColourTable.cosine[pitchAngle];
				// Each product is shifted right by 16, treating table entries as fixed point with
				// 16 fractional bits. The new Y goes into rotated first so that the offsetZ line
				// still uses the old offsetY.
				int rotated = cos * offsetY - sin * offsetZ >> 16;
				offsetZ = offsetZ * cos + offsetY * sin >> 16;
				offsetY = rotated;
			}

			if(0 != yawAngle) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				int sin = ColourTable.sine[yawAngle];
				int cos = ColourTable.cosine[yawAngle];
				// rotated holds the new X so that the offsetZ line still reads the old offsetX.
				int rotated = sin * offsetZ + offsetX * cos >> 16;
				offsetZ = cos * offsetZ - offsetX * sin >> 16;
				offsetX = rotated;
			}

			// The camera sits at the focus minus the rotated offset. A locked camera writes the
			// free-camera globals and leaves the regular camera fields unchanged.
			if(client.cameraLocked) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				FreeCamera.cameraX = -937658533 * (focusX - offsetX);
				DBClient.freeCameraY = (focusY - offsetY) * -1309852377;
				CharFolder.freeCameraZ = 432815015 * (focusZ - offsetZ);
				RenderMode.freeCameraPitch = pitch * -162599673;
				FreeCameraAngle.yaw = yaw * 272367087;
			} else {
				WriteBuffer.cameraX = -56367079 * (focusX - offsetX);
				LevelComparator.cameraY = -753649421 * (focusY - offsetY);
				CameraVelocity.cameraZ = 1860358645 * (focusZ - offsetZ);
				ViewState.cameraPitch = 1658415799 * pitch;
				client.onCameraPitchChanged(-1);
				ClientUtils.cameraYaw = yaw * 2130081559;
			}

			// In camera mode 1 with playerRights of 2 or more, every 50th cycle sends the focus
			// tile plus the region base. The send is skipped when the focus tile equals the local
			// player's tile on both axes. Shifting right by 7 turns a position into a tile index,
			// 128 units per tile.
			checkMove: {
				if(1 == client.cameraMode * -1391828463) {
					if(dummy <= -814181313) {
						return;
					}
					if(-404548639 * client.playerRights >= 2) {
						if(dummy <= -814181313) {
							throw new IllegalStateException();
						}
						if(0 == -2058959797 * client.cycle % 50) {
							if(dummy <= -814181313) {
								return;
							}
							if(CameraFocus.focusX * 1069157793 >> 7 == 447826103 * RequestHeaders.localPlayer.x >> 7) {
								if(dummy <= -814181313) {
									return;
								}
								if(RequestHeaders.localPlayer.y * 577677539 >> 7 == -846038315 * LevelComparator.cachedCount >> 7) {
									break checkMove;
								}
								if(dummy <= -814181313) {
									return;
								}
							}
							int localPlane = RequestHeaders.localPlayer.plane * 1187195037;
							CameraUtil.sendCameraPosition((1069157793 * CameraFocus.focusX >> 7) + -1984383565 * ParamDefinition.baseX,
									(-846038315 * LevelComparator.cachedCount >> 7) + client.baseY * -1421375125, localPlane, true, -671728449);
						}
					}
				}
			}

			// A locked camera takes its top plane from MapRegionLoader; otherwise the plane is
			// found below.
			int topPlane;
			if(!client.cameraLocked) {
				if(dummy <= -814181313) {
					return;
				}
				int plane;
				findPlane: {
					// With this preference flag set, the current plane is used and no tile flags
					// are checked.
					if(ClientContext.preferences.isFirstDeviceFlagSet((short)180)) {
						if(dummy <= -814181313) {
							throw new IllegalStateException();
						}
						plane = 1817318801 * ViewState.plane;
					} else {
						// maxPlane starts at 3 and drops to the current plane when any visited
						// tile has flag bit 4 set.
						int maxPlane = 3;
						// Walk the tiles between the camera and its target, looking for roofs in the way
						lineOfSight: {
							// Below pitch 310, the tiles from the camera to the target are walked,
							// but only when both lie in 0..103. If either is outside, the current
							// plane is used and the player-tile check is skipped. At pitch 310 or
							// more, the walk is skipped and only the player's tile is checked.
							if(1869714183 * ViewState.cameraPitch < 310) {
								int targetX;
								int targetY;
								// In camera mode 1 the target is the focus tile; otherwise it is
								// the local player's tile.
								if(client.cameraMode * -1391828463 == 1) {
									if(dummy <= -814181313) {
										throw new IllegalStateException();
									}
									targetX = 1069157793 * CameraFocus.focusX >> 7;
									targetY = -846038315 * LevelComparator.cachedCount >> 7;
								} else {
									targetX = RequestHeaders.localPlayer.x * 447826103 >> 7;
									targetY = RequestHeaders.localPlayer.y * 577677539 >> 7;
								}

								int tileX = -2050427863 * WriteBuffer.cameraX >> 7;
								int tileY = -689139107 * CameraVelocity.cameraZ >> 7;
								if(tileX >= 0) {
									if(dummy <= -814181313) {
										throw new IllegalStateException();
									}
									if(tileY >= 0 && tileX < 104) {
										if(dummy <= -814181313) {
											return;
										}
										if(tileY < 104) {
											if(targetX >= 0) {
												if(dummy <= -814181313) {
													throw new IllegalStateException();
												}
												if(targetY >= 0) {
													if(dummy <= -814181313) {
														throw new IllegalStateException();
													}
													if(targetX < 104) {
														if(dummy <= -814181313) {
															throw new IllegalStateException();
														}
														if(targetY < 104) {
															// The camera's own tile is checked before any step
															// is taken.
															if(0 != (SceneLoader.tileFlags[ViewState.plane * 1817318801][tileX][tileY] & 4)) {
																maxPlane = ViewState.plane * 1817318801;
															}

															int deltaX;
															if(targetX > tileX) {
																deltaX = targetX - tileX;
															} else {
																deltaX = tileX - targetX;
															}

															int deltaY;
															if(targetY > tileY) {
																deltaY = targetY - tileY;
															} else {
																deltaY = tileY - targetY;
															}

															// The walk steps one tile along the longer axis.
															// step is the shorter delta per tile as a 16.16
															// fraction, and the accumulator starts at half. For
															// example, deltaX 4 and deltaY 2 give a step of
															// 32768, so Y moves on the first and third X steps.
															if(deltaX > deltaY) {
																if(dummy <= -814181313) {
																	throw new IllegalStateException();
																}
																int step = 65536 * deltaY / deltaX;
																int accumulator = 32768;
																while(targetX != tileX) {
																	if(dummy <= -814181313) {
																		throw new IllegalStateException();
																	}
																	if(tileX < targetX) {
																		if(dummy <= -814181313) {
																			return;
																		}
																		tileX++;
																	} else if(tileX > targetX) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		tileX--;
																	}

																	if((SceneLoader.tileFlags[ViewState.plane * 1817318801][tileX][tileY] & 4) != 0) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		maxPlane = ViewState.plane * 1817318801;
																	}

																	accumulator += step;
																	if(accumulator >= 65536) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		accumulator -= 65536;
																		if(tileY < targetY) {
																			if(dummy <= -814181313) {
																				throw new IllegalStateException();
																			}
																			tileY++;
																		} else if(tileY > targetY) {
																			if(dummy <= -814181313) {
																				throw new IllegalStateException();
																			}
																			tileY--;
																		}

																		if(0 != (SceneLoader.tileFlags[ViewState.plane * 1817318801][tileX][tileY] & 4)) {
																			if(dummy <= -814181313) {
																				throw new IllegalStateException();
																			}
																			maxPlane = 1817318801 * ViewState.plane;
																		}
																	}
																}
																break lineOfSight;
															}

															// This branch also takes equal deltas. When both
															// deltas are 0, camera and target share a tile and
															// only that tile was checked.
															if(deltaY > 0) {
																int step = deltaX * 65536 / deltaY;
																int accumulator = 32768;
																while(tileY != targetY) {
																	if(dummy <= -814181313) {
																		return;
																	}
																	if(tileY < targetY) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		tileY++;
																	} else if(tileY > targetY) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		tileY--;
																	}

																	if(0 != (SceneLoader.tileFlags[1817318801 * ViewState.plane][tileX][tileY] & 4)) {
																		if(dummy <= -814181313) {
																			throw new IllegalStateException();
																		}
																		maxPlane = ViewState.plane * 1817318801;
																	}

																	accumulator += step;
																	if(accumulator >= 65536) {
																		if(dummy <= -814181313) {
																			return;
																		}
																		accumulator -= 65536;
																		if(tileX < targetX) {
																			if(dummy <= -814181313) {
																				throw new IllegalStateException();
																			}
																			tileX++;
																		} else if(tileX > targetX) {
																			if(dummy <= -814181313) {
																				return;
																			}
																			tileX--;
																		}

																		if(0 != (SceneLoader.tileFlags[1817318801 * ViewState.plane][tileX][tileY] & 4)) {
																			if(dummy <= -814181313) {
																				throw new IllegalStateException();
																			}
																			maxPlane = ViewState.plane * 1817318801;
																		}
																	}
																}
															}
															break lineOfSight;
														}
														if(dummy <= -814181313) {
															throw new IllegalStateException();
														}
													}
												}
											}
											plane = ViewState.plane * 1817318801;
											break findPlane;
										}
										if(dummy <= -814181313) {
											throw new IllegalStateException();
										}
									}
								}
								plane = ViewState.plane * 1817318801;
								break findPlane;
							}
						}

						// The player's own tile is checked last, in raw units below 13312, which
						// is 104 tiles of 128. This is the only path that uses maxPlane; an
						// out-of-bounds player gets the current plane.
						if(RequestHeaders.localPlayer.x * 447826103 >= 0) {
							if(dummy <= -814181313) {
								throw new IllegalStateException();
							}
							if(RequestHeaders.localPlayer.y * 577677539 >= 0) {
								if(dummy <= -814181313) {
									return;
								}
								if(RequestHeaders.localPlayer.x * 447826103 < 13312) {
									if(dummy <= -814181313) {
										throw new IllegalStateException();
									}
									if(577677539 * RequestHeaders.localPlayer.y < 13312) {
										if((SceneLoader.tileFlags[1817318801 * ViewState.plane][447826103 * RequestHeaders.localPlayer.x >> 7][577677539 * RequestHeaders.localPlayer.y >> 7] & 4) != 0) {
											if(dummy <= -814181313) {
												throw new IllegalStateException();
											}
											maxPlane = 1817318801 * ViewState.plane;
										}
										plane = maxPlane;
									} else {
										if(dummy <= -814181313) {
											throw new IllegalStateException();
										}
										plane = 1817318801 * ViewState.plane;
									}
								} else {
									plane = 1817318801 * ViewState.plane;
								}
							} else {
								plane = 1817318801 * ViewState.plane;
							}
						} else {
							plane = 1817318801 * ViewState.plane;
						}
					}
				}
				topPlane = plane;
			} else {
				topPlane = MapRegionLoader.findTopPlane(451958548);
			}

			// The unshaken camera is saved here and restored after drawing, so shake offsets never
			// build up across frames.
			int savedCameraX = WriteBuffer.cameraX * -2050427863;
			int savedCameraY = LevelComparator.cameraY * 2114297915;
			int savedCameraZ = CameraVelocity.cameraZ * -689139107;
			int savedPitch = ViewState.cameraPitch * 1869714183;
			int savedYaw = ClientUtils.cameraYaw * -826527577;

			// Each shaking axis adds a random term of about plus or minus its jitter, plus
			// sin(cycle/100*speed) times its amplitude. Axes 0 to 2 move the position, axis 3
			// moves yaw (wrapped to 0..2047) and axis 4 moves pitch.
			for(int axis = 0; axis < 5; axis++) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				if(client.cameraShaking[axis]) {
					if(dummy <= -814181313) {
						throw new IllegalStateException();
					}
					int shake = (int)(Math.random() * (1 + 2 * client.shakeJitter[axis]) - client.shakeJitter[axis]
							+ Math.sin(client.shakeCycle[axis] / 100.0 * client.shakeSpeed[axis]) * client.shakeAmplitude[axis]);
					if(0 == axis) {
						if(dummy <= -814181313) {
							throw new IllegalStateException();
						}
						WriteBuffer.cameraX += -56367079 * shake;
					}

					if(axis == 1) {
						if(dummy <= -814181313) {
							return;
						}
						LevelComparator.cameraY += shake * -753649421;
					}

					if(axis == 2) {
						CameraVelocity.cameraZ += 1860358645 * shake;
					}

					if(axis == 3) {
						if(dummy <= -814181313) {
							throw new IllegalStateException();
						}
						ClientUtils.cameraYaw = (shake + ClientUtils.cameraYaw * -826527577 & 0x7ff) * 2130081559;
					}

					if(axis == 4) {
						if(dummy <= -814181313) {
							return;
						}
						ViewState.cameraPitch += 1658415799 * shake;
						client.onCameraPitchChanged(-1);
						// A shaken pitch below 128 or above 383 is reset to a fixed stored value,
						// and the pitch listener is notified each time.
						if(ViewState.cameraPitch * 1869714183 < 128) {
							if(dummy <= -814181313) {
								throw new IllegalStateException();
							}
							ViewState.cameraPitch = 1823824768;
							client.onCameraPitchChanged(-1);
						}

						if(1869714183 * ViewState.cameraPitch > 383) {
							if(dummy <= -814181313) {
								throw new IllegalStateException();
							}
							ViewState.cameraPitch = -481908791;
							client.onCameraPitchChanged(-1);
						}
					}
				}
			}

			// While lastButton is nonzero, the last press position replaces the live mouse
			// position. A point inside the viewport is passed relative to the viewport's corner:
			// mouse (300,200) with the viewport at (4,4) gives (296,196). Any point outside calls
			// resetGlobals.
			int mouseX = -1498866663 * SessionState.mouseX;
			int mouseY = SessionState.mouseY * -278205531;
			if(SessionState.lastButton * 743788703 != 0) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				mouseX = SessionState.lastPressedX * 1894371577;
				mouseY = 464680597 * SessionState.lastPressedY;
			}

			if(mouseX >= viewportX) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				if(mouseX < viewportWidth + viewportX) {
					if(dummy <= -814181313) {
						throw new IllegalStateException();
					}
					if(mouseY >= viewportY) {
						if(dummy <= -814181313) {
							return;
						}
						if(mouseY < viewportHeight + viewportY) {
							if(dummy <= -814181313) {
								return;
							}
							InterpolationType.setViewportMouse(mouseX - viewportX, mouseY - viewportY, -1543055552);
						} else {
							ComponentList.resetGlobals(-354459934);
						}
					} else {
						ComponentList.resetGlobals(-354459934);
					}
				} else {
					ComponentList.resetGlobals(-354459934);
				}
			} else {
				ComponentList.resetGlobals(-354459934);
			}

			TextAlignment.resetCallbacks((short)381);
			client.clearColorBuffer(viewportX, viewportY, viewportWidth, viewportHeight, 0);
			TextAlignment.resetCallbacks((short)381);
			// The draw distance is swapped for the viewport's value only around scene.draw and
			// restored right after.
			int drawDistance = ColourTable.drawDistance;
			ColourTable.drawDistance = client.viewportDrawDistance * -1592045029;
			RenderBuffer.scene.draw(WriteBuffer.cameraX * -2050427863, 2114297915 * LevelComparator.cameraY, CameraVelocity.cameraZ * -689139107, 1869714183 * ViewState.cameraPitch, -826527577 * ClientUtils.cameraYaw, topPlane);
			ColourTable.drawDistance = drawDistance;
			TextAlignment.resetCallbacks((short)381);
			RenderBuffer.scene.clearTempObjects();
			ViewportOverlay.draw(viewportX, viewportY, viewportWidth, viewportHeight, 1521078230);
			// Hint arrow type 2 projects a world point built from the tile minus the region base,
			// shifted left by 7, plus the sub offset. The marker is drawn for 10 of every 20
			// cycles, at (-12,-28) from the projected point.
			if(client.hintArrowType * 1437214935 == 2) {
				Projection.worldToScreen(-1848849191 * client.hintArrowSubX + (1639532511 * client.hintArrowX - -1984383565 * ParamDefinition.baseX << 7),
						-985763273 * client.hintArrowSubY + (client.hintArrowY * 657459307 - client.baseY * -1421375125 << 7),
						-581738750 * client.hintArrowHeight, (byte) 48);
				if(client.hintArrowScreenX * -546788933 > -1) {
					if(dummy <= -814181313) {
						throw new IllegalStateException();
					}
					if(-2058959797 * client.cycle % 20 < 10) {
						if(dummy <= -814181313) {
							return;
						}
						WorldMapSectionType.mapSections[0].drawPlain(client.hintArrowScreenX * -546788933 + viewportX - 12, 1361406555 * client.hintArrowScreenY + viewportY - 28);
					}
				}
			}

			((SharedState)ColourTable.textureProvider).animateTextures(client.textureAnimationTicks * -1316720395, -255146767);
			SpriteLoader2.invalidate(viewportX, viewportY, viewportWidth, viewportHeight, -1608051056);
			WriteBuffer.cameraX = savedCameraX * -56367079;
			LevelComparator.cameraY = -753649421 * savedCameraY;
			CameraVelocity.cameraZ = savedCameraZ * 1860358645;
			ViewState.cameraPitch = 1658415799 * savedPitch;
			client.onCameraPitchChanged(-1);
			ClientUtils.cameraYaw = 2130081559 * savedYaw;
			// The loading message clears once both FileStore pending counts sum to zero. While it
			// stays set, the viewport is blanked and the message is drawn over the scene.
			if(client.showLoadingMessage) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				if(0 + (387570927 * FileStore.priorityPending + FileStore.queuedPending * 1605236251) == 0) {
					if(dummy <= -814181313) {
						throw new IllegalStateException();
					}
					client.showLoadingMessage = false;
				}
			}

			if(client.showLoadingMessage) {
				if(dummy <= -814181313) {
					throw new IllegalStateException();
				}
				client.clearColorBuffer(viewportX, viewportY, viewportWidth, viewportHeight, 0);
				TextEntry.drawTextBox(ClientEvent.loadingMessage, false, 1511146921);
			}

		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "fp.gv(" + ')');
		}
	}
}
