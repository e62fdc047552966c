/*
 * Static scene helpers: ASCII byte encoders, a scene loader that turns fetched map files into the
 * four-plane scene, a minimap marker drawer and an input-mode updater. loadScene works in stages
 * that share client and loader statics. It fetches terrain and object data per region into
 * MathUtil.tileData and ViewSize.tileData and checks that the object data decodes. It then clears
 * planes and flags and places terrain and objects, per 64x64 region normally or per 8x8 template
 * chunk in dynamic mode, builds the scene and sends packets through client.connection. If a file
 * or decode is missing it only sets client.loadState and returns, so it has to be called again
 * until it completes.
 */
package unnamed;

public final class SceneUtils {
	public static int loadedRegions;

	/**
	 * Maps each char to one byte: codes 0-127 are kept and any higher char becomes 63 ('?'), so
	 * the output is always as long as text.
	 */
	public static byte[] encodeAscii(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);

			if (c > 127) {
				bytes[i] = 63;
			} else {
				bytes[i] = (byte) c;
			}
		}

		return bytes;
	}

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	SceneUtils() throws Throwable {
		throw new Error();
	}

	public static byte[] encodeLoose(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);

			if (c > -1551040734) {
				bytes[i] = (byte) 942887856;
			} else {
				bytes[i] = (byte) c;
			}
		}

		return bytes;
	}

	public static byte[] encodeSafe(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);

			if (c > 1538846460) {
				bytes[i] = 63;
			} else {
				bytes[i] = (byte) c;
			}
		}

		return bytes;
	}

	static long lastTime;

	/**
	 * Same mapping as encodeAscii: codes above 127 become 63 and the rest keep their value.
	 */
	public static byte[] encodeBasic(CharSequence text) {
		int length = text.length();
		byte[] bytes = new byte[length];

		for (int i = 0; i < length; ++i) {
			char c = text.charAt(i);

			if (c > 127) {
				bytes[i] = 63;
			} else {
				bytes[i] = (byte) c;
			}
		}

		return bytes;
	}

	/**
	 * Needs a negative check, because a check of 0 or more throws IllegalStateException or returns
	 * at the first guarded step. On a pass with data missing it sets client.loadState and returns,
	 * keeping what was fetched, so a later call fetches only the entries still null.
	 */
	static final void loadScene(byte check) {
		try {
			// The ready flag is cleared first and set again only after the buffers are cleared and
			// after each later stage.
			SceneState.setReady(false, -2085895323);
			client.loadMissing = 0;
			boolean complete = true;

			// First pass: a region's terrain (mapFileIds) and object (tempInts) files are fetched
			// only if not already cached, and an id of -1 skips that file.
			for (int index = 0; index < MathUtil.tileData.length; ++index) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				if (ObjectRegistry.mapFileIds[index] != -1) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					if (MathUtil.tileData[index] == null) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						MathUtil.tileData[index] = FileStore.mapArchive.getFile(ObjectRegistry.mapFileIds[index], 0, (byte) 1);
						if (null == MathUtil.tileData[index]) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							complete = false;
							// Each file still missing moves client.loadMissing by the same fixed
							// step, counting from the 0 set above.
							client.loadMissing -= 763878069;
						}
					}
				}

				if (-1 != ComponentList3.tempInts[index]) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					if (null == ViewSize.tileData[index]) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						// Object data is fetched with the region's MoveState.regionCoords entry as
						// well as its id, unlike terrain.
						ViewSize.tileData[index] = FileStore.mapArchive.fetchWithMode(ComponentList3.tempInts[index], 0, MoveState.regionCoords[index], (byte) 27);
						if (null == ViewSize.tileData[index]) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							complete = false;
							client.loadMissing -= 763878069;
						}
					}
				}
			}

			// With any file missing only loadState is set; nothing is cleared or built on this
			// pass.
			if (!complete) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				client.loadState = 745700605;
			} else {
				client.loadProgress = 0;
				complete = true;

				// Second pass: every cached object file must pass decodeRegionFlags before the
				// scene is touched, and one failure sets a different loadState and stops.
				for (int index = 0; index < MathUtil.tileData.length; ++index) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					byte[] objectData = ViewSize.tileData[index];
					if (objectData != null) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						// The packed region id holds region x from bit 8 up and region y in the
						// low 8 bits, each region spanning 64 tiles; id 12850 (50<<8 | 50) gives
						// 3200 on both axes before the scaled scene base is subtracted.
						int baseX = (MusicPatch.scratchIndices[index] >> 8) * 64 - -1984383565 * ParamDefinition.baseX;
						int baseY = 64 * (MusicPatch.scratchIndices[index] & 255) - client.regionBaseY * -1421375125;
						if (client.dynamicMode) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							// In dynamic mode this decode check uses a fixed base of 10,10.
							baseX = 10;
							baseY = 10;
						}

						boolean decoded = NetFileRequest.decodeRegionFlags(objectData, baseX, baseY, -2058830969);
						complete &= decoded;
					}
				}

				if (!complete) {
					if (check >= 0) {
						throw new IllegalStateException();
					}

					client.loadState = 1491401210;
				} else {
					if (0 != client.loadState * -724139947) {
						if (check >= 0) {
							return;
						}

						// The 100% loading text is drawn only when the scaled loadState is
						// nonzero.
						TextEntry.drawTextBox(ClientEvent.boxPrefix + ClientEvent.loadingMessage + ScriptCache.openParen + 100 + "%" + ScriptCache.closeParen, true, 1535604670);
					}

					TextAlignment.resetCallbacks((short) 381);
					WorldSelector.selector.clear();
					// All four planes and the 104x104 SceneLoader.tileFlags are cleared before anything is
					// placed.
					for (int plane = 0; plane < 4; ++plane) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						client.planes[plane].initEdgeFlags(-965310063);
					}

					for (int plane = 0; plane < 4; ++plane) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						for (int x = 0; x < 104; ++x) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							for (int y = 0; y < 104; ++y) {
								SceneLoader.tileFlags[plane][x][y] = 0;
							}
						}
					}

					TextAlignment.resetCallbacks((short) 381);
					SceneLoader.allocateDefaultArrays();
					int regionCount = MathUtil.tileData.length;
					Directories.clearPendingNodes(-1187900253);
					SceneState.setReady(true, -2052465346);
					// Static mode runs three full passes in order: terrain for every region, a
					// fill for regions without terrain, then objects, so no object is placed
					// before all terrain is in.
					if (!client.dynamicMode) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						for (int index = 0; index < regionCount; ++index) {
							if (check >= 0) {
								return;
							}

							int baseX = (MusicPatch.scratchIndices[index] >> 8) * 64 - -1984383565 * ParamDefinition.baseX;
							int baseY = 64 * (MusicPatch.scratchIndices[index] & 255) - -1421375125 * client.regionBaseY;
							byte[] terrainData = MathUtil.tileData[index];
							if (terrainData != null) {
								if (check >= 0) {
									return;
								}

								TextAlignment.resetCallbacks((short) 381);
								// Each block gets its base, the scaled centre chunk values less
								// 48, and the shared client.planes to write into.
								SceneLoader.loadTerrainBlock(terrainData, baseX, baseY, TileRotation.centreChunkX * 1984963320 - 48, 1310472536 * ArchiveLoader.centreChunkY - 48, client.planes);
							}
						}

						for (int index = 0; index < regionCount; ++index) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							int baseX = (MusicPatch.scratchIndices[index] >> 8) * 64 - -1984383565 * ParamDefinition.baseX;
							int baseY = 64 * (MusicPatch.scratchIndices[index] & 255) - -1421375125 * client.regionBaseY;
							// A region with no terrain data gets a 64x64 fillTile at its base, but
							// only while the scaled centreChunkY is below 800.
							if (MathUtil.tileData[index] == null) {
								if (check >= 0) {
									throw new IllegalStateException();
								}

								if (-909932757 * ArchiveLoader.centreChunkY < 800) {
									if (check >= 0) {
										return;
									}

									TextAlignment.resetCallbacks((short) 381);
									GameState.fillTile(baseX, baseY, 64, 64, 157315254);
								}
							}
						}

						SceneState.setReady(true, -2099003266);

						for (int index = 0; index < regionCount; ++index) {
							if (check >= 0) {
								return;
							}

							byte[] objectData = ViewSize.tileData[index];
							if (objectData != null) {
								if (check >= 0) {
									throw new IllegalStateException();
								}

								int baseX = (MusicPatch.scratchIndices[index] >> 8) * 64 - -1984383565 * ParamDefinition.baseX;
								int baseY = 64 * (MusicPatch.scratchIndices[index] & 255) - -1421375125 * client.regionBaseY;
								TextAlignment.resetCallbacks((short) 381);
								// Objects go into both WorldSelector.selector and client.planes.
								NetFileRequest.applyRegionObjects(objectData, baseX, baseY, WorldSelector.selector, client.planes, (byte) -47);
							}
						}
					}

					// Dynamic mode builds the 104x104 area from 13x13 chunks of 8 tiles (13*8 =
					// 104), each copied from a template chunk of some source region.
					if (client.dynamicMode) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						for (int plane = 0; plane < 4; ++plane) {
							if (check >= 0) {
								return;
							}

							TextAlignment.resetCallbacks((short) 381);

							for (int chunkX = 0; chunkX < 13; ++chunkX) {
								for (int chunkY = 0; chunkY < 13; ++chunkY) {
									if (check >= 0) {
										return;
									}

									boolean found = false;
									int template = client.templateTiles[plane][chunkX][chunkY];
									if (template != -1) {
										if (check >= 0) {
											throw new IllegalStateException();
										}

										// packed: source plane, rotation, source chunk x and y
										int sourcePlane = template >> 24 & 3;
										// The bit fields are sourcePlane at bits 24-25, rotation
										// at bits 1-2 (0 to 3), sourceX at bits 14-23 and sourceY
										// at bits 3-13.
										int rotation = template >> 1 & 3;
										int sourceX = template >> 14 & 1023;
										int sourceY = template >> 3 & 2047;
										// For example, sourceX 400 and sourceY 401 give region
										// 50,50, id 12850, and in-region tile offsets (400&7)*8 =
										// 0 and (401&7)*8 = 8.
										int regionId = sourceY / 8 + (sourceX / 8 << 8);

										for (int region = 0; region < MusicPatch.scratchIndices.length; ++region) {
											if (check >= 0) {
												throw new IllegalStateException();
											}

											if (MusicPatch.scratchIndices[region] == regionId && null != MathUtil.tileData[region]) {
												if (check >= 0) {
													throw new IllegalStateException();
												}

												ComponentList.applyTiles(MathUtil.tileData[region], plane, 8 * chunkX, chunkY * 8, sourcePlane, 8 * (sourceX & 7), (sourceY & 7) * 8, rotation, 8 * (sourceX - chunkX), (sourceY - chunkY) * 8, client.planes, 1595690184);
												found = true;
												// Only the first matching region that has terrain is
												// used.
												break;
											}
										}
									}

									// A chunk whose template is -1, or whose source region has no
									// terrain, falls back to copyTileFlags for its 8x8 block.
									if (!found) {
										if (check >= 0) {
											throw new IllegalStateException();
										}

										TileHelper.copyTileFlags(plane, 8 * chunkX, 8 * chunkY, -792441440);
									}
								}
							}
						}

						for (int chunkX = 0; chunkX < 13; ++chunkX) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							for (int chunkY = 0; chunkY < 13; ++chunkY) {
								if (check >= 0) {
									return;
								}

								// Only plane 0 decides the fill: each 8x8 chunk with no template
								// there is filled.
								if (-1 == client.templateTiles[0][chunkX][chunkY]) {
									if (check >= 0) {
										throw new IllegalStateException();
									}

									GameState.fillTile(chunkX * 8, chunkY * 8, 8, 8, 721950799);
								}
							}
						}

						SceneState.setReady(true, -2051498904);

						for (int plane = 0; plane < 4; ++plane) {
							if (check >= 0) {
								throw new IllegalStateException();
							}

							TextAlignment.resetCallbacks((short) 381);

							for (int chunkX = 0; chunkX < 13; ++chunkX) {
								if (check >= 0) {
									throw new IllegalStateException();
								}

								for (int chunkY = 0; chunkY < 13; ++chunkY) {
									if (check >= 0) {
										throw new IllegalStateException();
									}

									int template = client.templateTiles[plane][chunkX][chunkY];
									if (template != -1) {
										if (check >= 0) {
											return;
										}

										int sourcePlane = template >> 24 & 3;
										int rotation = template >> 1 & 3;
										int sourceX = template >> 14 & 1023;
										int sourceY = template >> 3 & 2047;
										int regionId = (sourceX / 8 << 8) + sourceY / 8;

										for (int region = 0; region < MusicPatch.scratchIndices.length; ++region) {
											// A chunk whose source region has no object data gets
											// no objects and no fallback.
											if (MusicPatch.scratchIndices[region] == regionId && null != ViewSize.tileData[region]) {
												if (check >= 0) {
													throw new IllegalStateException();
												}

												SceneLoader.loadObjectsInRange(ViewSize.tileData[region], plane, 8 * chunkX, 8 * chunkY, sourcePlane, 8 * (sourceX & 7), 8 * (sourceY & 7), rotation, WorldSelector.selector, client.planes);
												break;
											}
										}
									}
								}
							}
						}
					}

					SceneState.setReady(true, -2090760670);
					TextAlignment.resetCallbacks((short) 381);
					SceneLoader.buildScene(WorldSelector.selector, client.planes);
					SceneState.setReady(true, -2119386555);
					int minPlane = 2029245625 * SceneLoader.minPlaneLevel;
					if (minPlane > SceneState.modCount * 1817318801) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						minPlane = SceneState.modCount * 1817318801;
					}

					if (minPlane < SceneState.modCount * 1817318801 - 1) {
						if (check >= 0) {
							return;
						}

						minPlane = 1817318801 * SceneState.modCount - 1;
					}

					// With hasMinimap the selector gets the loader's scaled minPlaneLevel,
					// otherwise 0.
					if (client.hasMinimap) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						WorldSelector.selector.setMinPlane(SceneLoader.minPlaneLevel * 2029245625);
					} else {
						WorldSelector.selector.setMinPlane(0);
					}

					for (int x = 0; x < 104; ++x) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						for (int y = 0; y < 104; ++y) {
							// Every one of the 104x104 tiles is reset after the scene is built.
							ObjectTemplate.resetTile(x, y, -1519615884);
						}
					}

					TextAlignment.resetCallbacks((short) 381);
					CacheConfig.resetCache(-319090450);
					ConfigDefinition2.instance.reset();
					// The ready packet goes out only when the client reports isReady, and it
					// carries one fixed int.
					if (ClientHolder.client.isReady(-192910334)) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						ObjectPool readyPacket = ObjectRegistry.obtain(ObjectTemplate.readyPacket, client.connection.cipher, -1315935044);
						readyPacket.buffer.writeInt(1057001181, 1657532580);
						client.connection.send(readyPacket, (byte) 35);
					}

					if (!client.dynamicMode) {
						if (check >= 0) {
							throw new IllegalStateException();
						}

						// Bounds are the regions holding chunks within 6 of the scaled centre
						// chunk, since chunk/8 is the region index.
						int minRegionX = (1858733151 * TileRotation.centreChunkX - 6) / 8;
						int maxRegionX = (TileRotation.centreChunkX * 1858733151 + 6) / 8;
						int minRegionY = (-909932757 * ArchiveLoader.centreChunkY - 6) / 8;
						int maxRegionY = (6 + ArchiveLoader.centreChunkY * -909932757) / 8;

						// request the ring of regions just outside the loaded area
						for (int regionX = minRegionX - 1; regionX <= 1 + maxRegionX; ++regionX) {
							for (int regionY = minRegionY - 1; regionY <= 1 + maxRegionY; ++regionY) {
								// A cell is skipped only when it passes all four bound checks. For
								// example, a scaled centre of 400 gives min 394/8 = 49 and max
								// 406/8 = 50, so x and y run 48 to 51 and 12 of the 16 cells are
								// requested.
								if (regionX >= minRegionX) {
									if (check >= 0) {
										throw new IllegalStateException();
									}

									if (regionX <= maxRegionX && regionY >= minRegionY) {
										if (check >= 0) {
											throw new IllegalStateException();
										}

										if (regionY <= maxRegionY) {
											if (check >= 0) {
												throw new IllegalStateException();
											}

											continue;
										}
									}
								}

								// Each outer region is requested as two named files, such as
								// m48_50 and l48_50.
								FileStore.mapArchive.request("m" + regionX + "_" + regionY, (byte) 1);
								FileStore.mapArchive.request("l" + regionX + "_" + regionY, (byte) 1);
							}
						}
					}

					LoaderStep.setGameState(30, 1458369695);
					TextAlignment.resetCallbacks((short) 381);
					TickTimer.clearMapCaches((byte) -96);
					ObjectPool loadedPacket = ObjectRegistry.obtain(ObjectTemplate.loadedPacket, client.connection.cipher, -1516330551);
					client.connection.send(loadedPacket, (byte) 35);
					ClickMarker.clearCaches(839470379);
				}
			}
		} catch (RuntimeException exception) {
			// Any RuntimeException is rethrown as the result of ErrorUtil.wrapException, tagged
			// with a short label.
			throw ErrorUtil.wrapException(exception, "mz.ht(" + ')');
		}
	}

	/**
	 * Draws a marker for a point at offset dx,dy from the minimap centre. Points more than 65 out
	 * (4225 = 65²) and under 300 (90000 = 300²) get a 20x20 arrow on the rim; all others go to
	 * MinimapRenderer.drawIcon. A check of 1420860489 or more returns without drawing.
	 */
	static final void drawMinimapDot(int x, int y, int dx, int dy, Bitmap bitmap, SpriteMask mask, int check) {
		try {
			int distanceSquared = dx * dx + dy * dy;
			if (distanceSquared > 4225) {
				if (check >= 1420860489) {
					return;
				}

				if (distanceSquared < 90000) {
					if (check >= 1420860489) {
						return;
					}

					// The yaw index is masked to 0-2047 to index the tables, and each rotated
					// product is shifted right 16 to drop the table scale.
					int angleIndex = -1153086063 * client.yawIndex & 2047;
					int sin = ColourTable.sine[angleIndex];
					int cos = ColourTable.cosine[angleIndex];
					int rotatedX = dx * cos + dy * sin >> 16;
					int rotatedY = cos * dy - dx * sin >> 16;
					// atan2(x, y) measures from the +y axis, which fits sin for x and cos for y
					// below.
					double angle = Math.atan2(rotatedX, rotatedY);
					// The arrow sits 25 inside half the scaled mask originX; a value of 152 gives
					// a radius of 76 - 25 = 51.
					int radius = 484772747 * mask.originX / 2 - 25;
					int offsetX = (int) (Math.sin(angle) * (double) radius);
					int offsetY = (int) (Math.cos(angle) * (double) radius);
					int size = 20;
					// The arrow is centred on the mask centre plus the offset, and y is raised a
					// further 10.
					// No arrow is drawn until its sprite is there (client.loadMinimapSprites).
					if (ObjectPool.markerSprite != null) {
						ObjectPool.markerSprite.drawRotated(x + 484772747 * mask.originX / 2 - size / 2 + offsetX,
								1166314117 * mask.originY / 2 + y - size / 2 - offsetY - 10, size, size, 15, 15, angle, 256);
					}
					return;
				}
			}

			MinimapRenderer.drawIcon(x, y, dx, dy, bitmap, mask, (byte) 126);
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mz.ls(" + ')');
		}
	}

	/**
	 * Sets inputMode to a nonzero value only when input is enabled and inputText has at least one
	 * char, and otherwise to 0. With input enabled, a check other than -2129750678 returns or
	 * throws before any change.
	 */
	static void updateInputState(int check) {
		try {
			if (client.inputEnabled) {
				if (check != -2129750678) {
					return;
				}

				if (InputState.inputText != null) {
					if (check != -2129750678) {
						return;
					}

					if (InputState.inputText.length() > 0) {
						if (check != -2129750678) {
							throw new IllegalStateException();
						}

						InputState.inputMode = 1245316179;
						return;
					}
				}
			}

			InputState.inputMode = 0;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "mz.j(" + ')');
		}
	}

	public static final int DEFAULT_LEVEL = 9;
}
