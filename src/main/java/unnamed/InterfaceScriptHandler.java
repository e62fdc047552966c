/*
 * Runs the world map script instructions numbered 6600 to 6699 against the shared script stacks.
 * Each branch pops its arguments from ScriptStacks.intStack through the counter in CharacterUtils
 * and reads from one of three sources: the world map returned by
 * WorldMapDecorationType.getWorldMap, element definitions from MathUtil.getCached, or the current
 * ClientState.worldMapEvent. It then pushes its results back onto intStack, or onto stringStack
 * through ClientState.stringStackSize. A handled opcode returns 1 and any other opcode returns 2.
 * The enclosing class also holds a reference to an outer world map, set once at construction,
 * along with several int fields that the handler does not touch.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapRectangle;

/**
 * World map rectangle that also hosts the handler for the world map script opcodes.
 */
public final class InterfaceScriptHandler implements RSWorldMapRectangle
{

	/**
	 * Enclosing world map for this rectangle; it is assigned once in the constructor and cannot be
	 * replaced afterwards.
	 */
	final OuterWorldMap outer;
	int startX;

	/**
	 * Static and shared by every instance, starting at zero.
	 */
	static int callCounter = 0;
	int minY;
	int maxY;

	int flags;

	InterfaceScriptHandler(OuterWorldMap outerWorldMap)
	{
		this.outer = outerWorldMap;
	}


	/**
	 * Interface Script Handler Implementations for opcodes 6600-6699.
	 * <p>
	 * The script stack pointers are stored multiplied by constants, so every push and pop
	 * is written as an adjustment of the stored value followed by a multiplication.
	 *
	 * @param opcode     an RS script opcode
	 * @param state      current state of the provided script
	 * @param isRemote   not used by these opcodes
	 * @param guardValue guard value; most opcodes throw {@link IllegalStateException} when it is not above 1283246786
	 * @return 2 for opcodes not handled here or 1 (one) for handled opcodes
	 */

	static int executeInterfaceCommand(int opcode, ScriptContext state, boolean isRemote, int guardValue)
	{
		// Every branch runs inside this try, so the IllegalStateException thrown on a failed guard
		// check also reaches the catch below and is rethrown in wrapped form.
		try
		{
			// Opens the map at the local player's current position and pushes nothing.
			if (opcode == 6600)
			{
				if (guardValue > 1283246786) {
					final int plane = 1817318801 * SceneState.modCount;
					// The player's scaled x is shifted right by 7, which floors a division by 128,
					// and then the region base is added. For example, a scaled x of 3200 gives 25,
					// and with a base of 3200 the result is 3225.
					final int x = (RequestHeaders.localPlayer.x * 447826103 >> 7) + ParamDefinition.baseX * -1984383565;
					final int y = -1421375125 * client.baseY + (577677539 * RequestHeaders.localPlayer.y >> 7);
					// Plane, x and y are passed in the same order they were computed above; the y
					// line uses the same shift-and-add form with baseY.
					WorldMapDecorationType.getWorldMap(1722547378).openAt(plane, x, y, true, (byte) 8);
					return 1;
				} else throw new IllegalStateException();
			}
			else
			{
				// Shared by the coordinate branches below, each of which builds it from a popped
				// packed int before reading plane, x and y.
				PackedCoord origin;
				if (opcode == 6601)
				{
					if (guardValue > 1283246786) {
						final int iComponentId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699];
						// Defaults to the empty string so that exactly one string is pushed even
						// when no map has the popped id.
						String iComponentText = "";
						WorldMapAreaImpl iComponent = WorldMapDecorationType.getWorldMap(-817790578).getMapById(iComponentId, -146016730);
						if (null != iComponent) {
							if (guardValue <= 1283246786) throw new IllegalStateException();

							iComponentText = iComponent.getName(736592963);
						}

						// Pushes onto the string stack. The string stack has its own pointer, so
						// this leaves the int stack pointer unchanged after the pop above.
						ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649
								- 1] = iComponentText;
						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6602)
				{
					// This opcode, 6603 and 6622 have no guard check, so they run whatever
					// guardValue is.
					final int componentId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
							* -992361699];
					WorldMapDecorationType.getWorldMap(1179733278).setCurrentMap(componentId, 457504951);
					return 1;
				}
				else if (opcode == 6603)
				{
					// Push form of the pointer update: the stored counter is adjusted first and
					// the value is written one slot below the new multiplied index.
					ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
							- 1] = WorldMapDecorationType.getWorldMap(1379105879).getZoom(-1942588571);
					return 1;
				}
				else if (opcode == 6604)
				{
					if (guardValue > 1283246786) {
						final int interfaceComponent2 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699];
						WorldMapDecorationType.getWorldMap(-1207877756).setZoom(interfaceComponent2, (byte) -15);
						return 1;
					} else throw new IllegalStateException();
				}
				else if (opcode == 6605)
				{
					if (guardValue > 1283246786) {
						final int[] intValues = ScriptStacks.intStack;
						// The slot is reserved before isLoaded is called, and the boolean is then
						// stored there as 1 or 0.
						final int intValuesIndex = (CharacterUtils.counter -= 8448203)
								* -992361699 - 1;

						final boolean interfaceHideDiscoveryBox = WorldMapDecorationType.getWorldMap(1212944861).isLoaded((byte) 7);
						if (guardValue > 1283246786)
							intValues[intValuesIndex] = interfaceHideDiscoveryBox ? 1 : 0;
						else throw new IllegalStateException();

						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6606)
				{
					if (guardValue > 1283246786) {
						// The popped int is a packed coordinate that PackedCoord unpacks.
						origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699]);

						// The display-coordinate jumps use only the unpacked x and y, while the
						// source-coordinate jumps in 6608 and 6609 also pass the plane.
						WorldMapDecorationType.getWorldMap(-1461754048).jumpToDisplayCoord(origin.x * 1503101631,
								-698726205 * origin.y, (byte) -68);
						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6607)
				{
					if (guardValue > 1283246786) {
						// Same input as 6606, but the map jumps straight to the coordinate through
						// the instant variant.
						origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699]);

						WorldMapDecorationType.getWorldMap(-303417680).jumpToDisplayCoordInstant(origin.x * 1503101631,
								-698726205 * origin.y, 2031555898);
						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6608)
				{
					if (guardValue > 1283246786) {
						origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699]);

						// Each unpacked field is read through the same constant everywhere in this
						// method: plane with 986815881, x with 1503101631 and y with -698726205.
						WorldMapDecorationType.getWorldMap(-320751301).jumpToSourceCoord(origin.plane * 986815881,
								1503101631 * origin.x, -698726205 * origin.y, (short) -6727);
						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6609)
				{
					if (guardValue > 1283246786) {
						origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
								* -992361699]);

						WorldMapDecorationType.getWorldMap(-303657510).jumpToSourceCoordInstant(origin.plane * 986815881,
								1503101631 * origin.x, -698726205 * origin.y, 1578409200);
						return 1;
					} else throw new IllegalStateException();
				}

				else if (opcode == 6610)
				{
					if (guardValue > 1283246786) {
						// Pushes two values: display X goes into the lower slot and display Y ends
						// up on top.
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
								- 1] = WorldMapDecorationType.getWorldMap(-367561726).getDisplayX(-1087726374);
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
								- 1] = WorldMapDecorationType.getWorldMap(-1397147794).getDisplayY((byte) -114);
						return 1;
					} else throw new IllegalStateException();
				}

				else
				{
					// Shared holder for the map looked up by id in opcodes 6611 to 6614.
					WorldMapAreaImpl highlightedInterface;
					if (opcode == 6611)
					{
						if (guardValue > 1283246786) {
							final int iComponentId2 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							highlightedInterface = WorldMapDecorationType.getWorldMap(-1690535726)
									.getMapById(iComponentId2, -146016730);
							if (null == highlightedInterface)
							{
								if (guardValue > 1283246786) {
									// Pushes 0 when no map has the id, so the script always
									// receives one value.
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
								} else throw new IllegalStateException();
							}
							else
							{
								// The map's origin is copied and packed into a single int before
								// it is pushed.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = highlightedInterface.copyOrigin((byte) 103).packedHash(-1221077399);
							}

							return 1;
						} else throw new IllegalStateException();
					}

					else if (6612 == opcode)
					{
						if (guardValue > 1283246786) {
							final int iComponentId2 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							highlightedInterface = WorldMapDecorationType.getWorldMap(-1100744681).getMapById(iComponentId2,
									-146016730);
							if (highlightedInterface == null)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
								} else throw new IllegalStateException();
							}
							else
							{

								// Width is the inclusive span of the map's x range times 64. For
								// example, a low x of 40 and a high x of 42 give (42 - 40 + 1) *
								// 64 = 192; the height below uses the y range the same way.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = (highlightedInterface.getHighX(-264794234)
										- highlightedInterface.getLowXRaw(-312550919) + 1) * 64;
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = (highlightedInterface.getHighY((byte) 90)
										- highlightedInterface.getLowY((byte) 48) + 1) * 64;
							}

							return 1;
						} else throw new IllegalStateException();
					}

					else if (6613 == opcode)
					{
						if (guardValue > 1283246786) {
							final int componentId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							highlightedInterface = WorldMapDecorationType.getWorldMap(676275626).getMapById(componentId,
									-146016730);
							if (null == highlightedInterface)
							{
								if (guardValue > 1283246786) {
									// Pushes four zeros to match the four bounds pushed when the
									// map exists.
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
								} else throw new IllegalStateException();
							}
							else
							{
								// Pushes the low x and low y multiplied by 64, then the high x and
								// high y multiplied by 64 plus 63. For example, a high x of 42
								// gives 2751, which is the last unit inside that block.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = highlightedInterface.getLowXRaw(-312550919) * 64;
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = highlightedInterface.getLowY((byte) 94) * 64;
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = highlightedInterface.getHighX(-131637479)
										* 64 + 64 - 1;
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = highlightedInterface.getHighY((byte) 96)
										* 64 + 64 - 1;
							}

							return 1;
						} else throw new IllegalStateException();
					}

					else if (6614 == opcode)
					{
						if (guardValue > 1283246786) {
							final int componentId = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							highlightedInterface = WorldMapDecorationType.getWorldMap(1550666151).getMapById(componentId, -146016730);
							if (null == highlightedInterface)
							{

								// A missing map is reported as -1 here, whereas 6611 to 6613
								// report 0.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = -1;
							}
							else
							{
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = highlightedInterface.getVersionRaw((byte) -39);
							}

							return 1;
						} else throw new IllegalStateException();
					}

					else if (6615 == opcode)
					{
						// Pops nothing and pushes two values, either the display coordinate's x
						// and y or -1 twice.
						origin = WorldMapDecorationType.getWorldMap(-1892695977).getDisplayCoord((byte) 0);
						if (null == origin)
						{
							// The guard is checked only on this path, so a found coordinate is
							// pushed even when guardValue is low.
							if (guardValue > 1283246786) {
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = -1;
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = -1;
							} else throw new IllegalStateException();
						}
						else
						{
							ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
									- 1] = 1503101631 * origin.x;
							ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
									- 1] = -698726205 * origin.y;
						}

						return 1;

					}

					else if (6616 == opcode)
					{
						if (guardValue > 1283246786) {
							// Pushes the id of the map currently shown.
							ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
									- 1] = WorldMapDecorationType.getWorldMap(795993264).getCurrentMapId(1557630063);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6617 == opcode)
					{
						int[] displayPosition;
						if (guardValue > 1283246786) {
							origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699]);

							final WorldMapAreaImpl maybeWidget = WorldMapDecorationType.getWorldMap(-709786997).getCurrentMap(-1507356521);
							// With no current map, the branch pushes -1 twice and returns early
							// without converting the popped coordinate.
							if (null == maybeWidget)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
								} else throw new IllegalStateException();
								return 1;
							}

							else
							{
								// The current map turns the plane, x and y into a two-element
								// position. A null result is reported as -1 twice, and otherwise
								// elements 0 and 1 are pushed in that order.
								displayPosition = maybeWidget.getLayerCoords(origin.plane * 986815881, 1503101631 * origin.x,
										-698726205 * origin.y, -351148323);
								if (displayPosition == null)
								{
									if (guardValue > 1283246786) {
										ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
												* -992361699) - 1] = -1;
										ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
												* -992361699) - 1] = -1;
									} else throw new IllegalStateException();
								}
								else
								{
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = displayPosition[0];
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = displayPosition[1];
								}

								return 1;
							}
						} else throw new IllegalStateException();
					}

					else if (opcode == 6618)
					{
						PackedCoord sourceCoord;
						if (guardValue > 1283246786) {
							origin = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699]);

							final WorldMapAreaImpl currentWidget = WorldMapDecorationType.getWorldMap(1218138886).getCurrentMap(357970381);
							if (null == currentWidget)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
								} else throw new IllegalStateException();
								return 1;
							}

							else
							{
								// Only x and y go into coord2; the plane is not passed. The result
								// is pushed packed, or as -1 if it is null.
								sourceCoord = currentWidget.coord2(origin.x * 1503101631, -698726205 * origin.y, (byte) 16);
								if (null == sourceCoord)
								{
									if (guardValue > 1283246786) {
										ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
												* -992361699) - 1] = -1;
									} else throw new IllegalStateException();
								}
								else
								{
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = sourceCoord.packedHash(-1322219505);
								}

								return 1;
							}
						} else throw new IllegalStateException();
					}

					else if (6619 == opcode)
					{
						if (guardValue > 1283246786) {
							// Pops two values at once by adjusting the counter by twice the
							// single-pop amount. The value at the new index is the first argument,
							// and the slot above it holds the packed coordinate.
							CharacterUtils.counter -= -16896406;
							PlacementTask.sendLocationUpdate(
									ScriptStacks.intStack[-992361699 * CharacterUtils.counter],
									new PackedCoord(ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699]),
									false, 508000194);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6620 == opcode)
					{
						if (guardValue > 1283246786) {
							CharacterUtils.counter -= -16896406;
							// Identical to 6619 except that true is passed in place of false.
							PlacementTask.sendLocationUpdate(
									ScriptStacks.intStack[-992361699 * CharacterUtils.counter],
									new PackedCoord(ScriptStacks.intStack[1 + CharacterUtils.counter * -992361699]),
									true, -750243402);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6621 == opcode)
					{
						if (guardValue > 1283246786) {
							CharacterUtils.counter -= -16896406;
							// Pops an id and a packed coordinate, then pushes 1 if that map's
							// layers contain the point and 0 otherwise, so the stack ends up one
							// value shallower.
							final int iComponentId3 = ScriptStacks.intStack[-992361699
									* CharacterUtils.counter];
							origin = new PackedCoord(ScriptStacks.intStack[1 + CharacterUtils.counter
									* -992361699]);

							final WorldMapAreaImpl widget = WorldMapDecorationType.getWorldMap(855004901).getMapById(iComponentId3,
									-146016730);
							if (null == widget)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = 0;
								} else throw new IllegalStateException();
								// Returns early after pushing 0 for a missing map, so
								// layersContain is never called on null.
								return 1;
							}

							else
							{
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = widget.layersContain(986815881 * origin.plane, origin.x * 1503101631,
										-698726205 * origin.y, -1953221902) ? 1 : 0;
								return 1;
							}
						} else throw new IllegalStateException();
					}

					else if (6622 == opcode)
					{
						// Pushes the display width and then the display height, with no guard
						// check.
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
								- 1] = WorldMapDecorationType.getWorldMap(-744285350).getDisplayWidth(-2127798937);
						ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
								- 1] = WorldMapDecorationType.getWorldMap(-932227320).getDisplayHeight((byte) -67);

						return 1;
					}

					else if (opcode == 6623)
					{
						if (guardValue > 1283246786) {
							final PackedCoord coord = new PackedCoord(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699]);
							// Looks up the map containing the popped coordinate and pushes its
							// revision, or -1 if no map contains it.
							final WorldMapAreaImpl iComponent = WorldMapDecorationType.getWorldMap(-2097998397).findMapContaining(
									coord.plane * 986815881, coord.x * 1503101631, -698726205 * coord.y, 1229700088);
							if (null == iComponent)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
											* -992361699) - 1] = -1;
								} else throw new IllegalStateException();
							}
							else
							{
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = iComponent.getRevision(-1182436962);
							}

							return 1;
						} else throw new IllegalStateException();
					}

					else if (6624 == opcode)
					{
						if (guardValue > 1283246786) {
							// The popped value goes straight to setElementHighlight without being
							// checked.
							WorldMapDecorationType.getWorldMap(879565481).setElementHighlight(
									ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
											* -992361699],
									-1687867671);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6625 == opcode)
					{
						if (guardValue > 1283246786) {
							WorldMapDecorationType.getWorldMap(904690003).clearElementHighlight(-269686963);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6626 == opcode)
					{
						if (guardValue > 1283246786) {
							WorldMapDecorationType.getWorldMap(-506730599).setCategoryHighlight(
									ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
											* -992361699],
									468851874);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (opcode == 6627)
					{
						if (guardValue > 1283246786) {
							WorldMapDecorationType.getWorldMap(-1503120731).clearCategoryHighlights((byte) -118);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6628 == opcode)
					{
						if (guardValue > 1283246786) {
							// Only a popped value of exactly 1 enables the flag; 0, 2 or any other
							// value disables it.
							final boolean enabled = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699] == 1;
							WorldMapDecorationType.getWorldMap(-352791841).setHighlightAll(enabled, 1156633968);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (opcode == 6629)
					{
						if (guardValue > 1283246786) {
							final int iComponentId4 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							WorldMapDecorationType.getWorldMap(1595675500).flashElement(iComponentId4, (byte) 11);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (opcode == 6630)
					{
						if (guardValue > 1283246786) {
							final int iComponentId4 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							WorldMapDecorationType.getWorldMap(860742336).flashCategory(iComponentId4, -1867265492);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (6631 == opcode)
					{
						if (guardValue > 1283246786) {
							WorldMapDecorationType.getWorldMap(-1044813051).stopFlashing(-998180334);
							return 1;
						} else throw new IllegalStateException();
					}

					else if (opcode == 6632)
					{
						final boolean caseBeBack;
						if (guardValue > 1283246786) {
							// The guard is checked before the pop, so a failed guard leaves the
							// stack pointer unchanged.
							caseBeBack = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699] == 1;
						} else throw new IllegalStateException();
						WorldMapDecorationType.getWorldMap(-1852554795).setAllElementsDisabled(caseBeBack, -1449129322);
						return 1;
					}

					else if (opcode == 6633)
					{
						final boolean caseBeBack2;
						final int iComponentId6;
						if (guardValue > 1283246786) {
							// Pops two values: the id from the lower slot and the flag, true only
							// for 1, from the slot above.
							CharacterUtils.counter -= -16896406;
							iComponentId6 = ScriptStacks.intStack[-992361699
									* CharacterUtils.counter];
							caseBeBack2 = ScriptStacks.intStack[-992361699 * CharacterUtils.counter
									+ 1] == 1;
						} else throw new IllegalStateException();
						WorldMapDecorationType.getWorldMap(-229468155).setElementDisabled(iComponentId6, caseBeBack2, 1064049912);
						return 1;
					}
					else if (6634 == opcode)
					{
						final boolean caseBeBack2;
						final int iComponentId6;
						if (guardValue > 1283246786) {
							CharacterUtils.counter -= -16896406;
							iComponentId6 = ScriptStacks.intStack[CharacterUtils.counter * -992361699];
							caseBeBack2 = 1 == ScriptStacks.intStack[1 + -992361699 * CharacterUtils.counter];
						} else throw new IllegalStateException();

						// Copies the flag before it is passed to setCategoryDisabled alongside the
						// popped id.
						boolean caseBeBack22 = caseBeBack2;
						WorldMapDecorationType.getWorldMap(710710035).setCategoryDisabled(iComponentId6, caseBeBack22, (short) 26480);
						return 1;
					}

					else if (opcode == 6635)
					{
						if (guardValue > 1283246786) {
							final int[] intValues = ScriptStacks.intStack;
							// The slot is reserved before areAllElementsDisabled is queried, then
							// filled with 1 or 0.
							final int intValuesIndex = (CharacterUtils.counter -= 8448203)
									* -992361699 - 1;

							final boolean interfaceHideDiscoveryBox = WorldMapDecorationType.getWorldMap(517874380).areAllElementsDisabled(2073114555);
							if (guardValue > 1283246786)
								intValues[intValuesIndex] = interfaceHideDiscoveryBox ? 1 : 0;
							else throw new IllegalStateException();
						} else throw new IllegalStateException();
						return 1;

					}

					else if (6636 == opcode)
					{
						if (guardValue > 1283246786) {
							// Pops the element id and then pushes into the same slot, so the
							// answer replaces the argument and the depth does not change.
							final int interfaceComponent2 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							final int[] intValues = ScriptStacks.intStack;
							final int intValuesIndex = (CharacterUtils.counter -= 8448203)
									* -992361699 - 1;

							final boolean interfaceHideDiscoveryBox = WorldMapDecorationType.getWorldMap(432961253).isElementDisabled(interfaceComponent2, -1249266830);
							if (guardValue > 1283246786)
								intValues[intValuesIndex] = interfaceHideDiscoveryBox ? 1 : 0;
							else throw new IllegalStateException();
						} else throw new IllegalStateException();


						return 1;

					}
					else if (opcode == 6637)
					{
						if (guardValue > 1283246786) {
							final int interfaceComponent3 = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699];
							// Same pattern as 6636, but it asks about a category rather than a
							// single element.
							ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
									- 1] = (WorldMapDecorationType.getWorldMap(1720119568)
									.isCategoryDisabled(interfaceComponent3, -1383476360) ? 1 : 0);
						} else throw new IllegalStateException();
						return 1;
					}

					else
					{

						if (opcode == 6638)
						{
							// Pops the id and packed coordinate before any guard check. A low
							// guardValue throws only if findElementCoord returns null, and by then
							// the two values have already been popped.
							CharacterUtils.counter -= -16896406;
							final int iComponentId9 = ScriptStacks.intStack[CharacterUtils.counter
									* -992361699];
							final PackedCoord coord6 = new PackedCoord(ScriptStacks.intStack[1 + CharacterUtils.counter
									* -992361699]);
							final PackedCoord resultCoord = WorldMapDecorationType.getWorldMap(194072885).findElementCoord(iComponentId9,
									coord6, (byte) 91);
							if (null == resultCoord)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
											* -992361699) - 1] = -1;
								} else throw new IllegalStateException();
							}
							else
							{
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = resultCoord
										.packedHash(-165556469);
							}

							return 1;
						}

						else if (opcode == 6639)
						{
							if (guardValue > 1283246786) {
								// Calls getFirstElement, while 6640 calls getNextElement on the
								// same world map.
								final WorldMapIconBase element = WorldMapDecorationType.getWorldMap(-975035790)
										.getFirstElement(1232678817);
								if (null == element)
								{
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
									ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
											* -992361699) - 1] = -1;
								}
								else
								{
									// Visibility goes into the lower slot and the element's packed
									// coordinate ends up on top. A null element pushes -1 twice
									// instead, keeping the count at two.
									ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
											* -992361699) - 1] = element
											.getVisibility(1975576371);
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = element.rsCoordinate.packedHash(-2073600595);
								}

								return 1;
							} else throw new IllegalStateException();
						}

						else if (6640 == opcode)
						{
							// The guard here is checked only when no next element is returned.
							final WorldMapIconBase element = WorldMapDecorationType.getWorldMap(763453566)
									.getNextElement(-444518880);
							if (null == element)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = -1;
								} else throw new IllegalStateException();
							}
							else
							{
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = element.getVisibility(1910042592);
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = element.rsCoordinate.packedHash(-3569789);
							}

							return 1;
						}

						else if (6693 == opcode)
						{
							// A null name is pushed as the empty string, so one string is always
							// pushed for a definition that exists.
							final MapElementType gameState = MathUtil.getCached(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699], -1160113938);
							if (null == gameState.name)
							{
								if (guardValue > 1283246786) {
									ScriptStacks.stringStack[((ClientState.stringStackSize += 303356409)
											* 70424649) - 1] = "";
								} else throw new IllegalStateException();
							}
							else
							{
								ScriptStacks.stringStack[((ClientState.stringStackSize += 303356409)
										* 70424649) - 1] = gameState.name;
							}

							return 1;
						}

						else if (opcode == 6694)
						{
							final MapElementType gameState1 = MathUtil.getCached(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699], -1045609271);
							// Pushes the definition's size index, read through its per-field
							// constant.
							ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
									* -992361699) - 1] = 1363364683 * gameState1.sizeIndex;
							return 1;
						}

						else if (opcode == 6695)
						{
							final MapElementType gameState1 = MathUtil.getCached(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
									* -992361699], -1010701418);
							// A null definition is reported as -1; otherwise its category is
							// pushed.
							if (gameState1 == null) {
								if (guardValue > 1283246786) {
									ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
											* -992361699) - 1] = -1;
								} else throw new IllegalStateException();
							}
							else
							{
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = gameState1.category * 1961277303;
							}

							return 1;
						}

						else if (6696 == opcode)
						{
							if (guardValue > 1283246786) {
								final MapElementType definition = MathUtil.getCached(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
										* -992361699], -2124731811);
								if (null == definition) {
									if (guardValue > 1283246786) {
										ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
												- 1] = -1;
									} else throw new IllegalStateException();
								}
								else
								{
									// Pushes the definition's sprite id when the definition
									// exists.
									ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
											- 1] = definition.spriteId * 1498280247;
								}
								return 1;
							}
							else throw new IllegalStateException();
						}

						else if (6697 == opcode)
						{
							if (guardValue > 1283246786) {
								// These last three opcodes read the current world map event and
								// push its index, its from coordinate packed, and its to
								// coordinate packed.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = ClientState.worldMapEvent.index * -1710474049;
								return 1;
							} else throw new IllegalStateException();
						}

						else if (opcode == 6698)
						{
							if (guardValue > 1283246786) {
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699
										- 1] = ClientState.worldMapEvent.from.packedHash(-1046784010);
								return 1;
							} else throw new IllegalStateException();
						}

						else if (opcode == 6699)
						{
							if (guardValue > 1283246786) {
								ScriptStacks.intStack[((CharacterUtils.counter -= 8448203)
										* -992361699) - 1] = ClientState.worldMapEvent.to.packedHash(-223053391);
								return 1;
							} else throw new IllegalStateException();
						}

						else
						{
							// Reached for every opcode without a branch above, including 6641 to
							// 6692 and anything outside this range.
							return 2;
						}
					}
				}
			}
		}
		catch (final RuntimeException e)
		{
			// Wraps any runtime failure, including a guard failure, together with a fixed tag
			// string and rethrows it.
			throw ErrorUtil.wrapException(e,
					"is.au(" + ')');
		}
	}
}
