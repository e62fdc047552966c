/*
 * Builds right-click menu entries for the widget under the mouse, and also holds fourteen shared
 * constants ZERO to THIRTEEN whose code is derived from their index. handleEntityActions first
 * adds an entry for each matching actionType, then, for grid widgets of type 2, finds the slot
 * under the mouse and adds the held item's options. Last, for widgets with hasOptions, it adds the
 * widget's own option entries. Entries go out through ClientUtils.queueSound,
 * ObjectValueRegistry.queueMenuOption and ClientController.addMenuEntry, usually in descending
 * option order. The grid pass also writes client.selectedSlot and ShadowEntry.current as shared
 * state.
 */
package unnamed;

public class WidgetMenuOptions {
	static final WidgetMenuOptions TWELVE;
	static final WidgetMenuOptions TWO;
	static int auxCounter;
	static final WidgetMenuOptions FOUR;
	static final WidgetMenuOptions FIVE;
	static final WidgetMenuOptions SIX;
	static final WidgetMenuOptions SEVEN;
	static final WidgetMenuOptions EIGHT;
	static final WidgetMenuOptions NINE;
	static final WidgetMenuOptions TEN;
	static final WidgetMenuOptions ELEVEN;
	static final int MAX_ITEMS = 500;
	static final WidgetMenuOptions THIRTEEN;
	int code;
	static int modCount;
	/**
	 * ZERO and ONE are set by their initializers, which run before the static block below because
	 * Java runs static initializers in the order they appear.
	 */
	static final WidgetMenuOptions ZERO = new WidgetMenuOptions(0);
	static final WidgetMenuOptions ONE = new WidgetMenuOptions(1);
	static final WidgetMenuOptions THREE;

	static {
		TWO = new WidgetMenuOptions(2);
		THREE = new WidgetMenuOptions(3);
		FOUR = new WidgetMenuOptions(4);
		FIVE = new WidgetMenuOptions(5);
		SIX = new WidgetMenuOptions(6);
		SEVEN = new WidgetMenuOptions(7);
		EIGHT = new WidgetMenuOptions(8);
		NINE = new WidgetMenuOptions(9);
		TEN = new WidgetMenuOptions(10);
		ELEVEN = new WidgetMenuOptions(11);
		TWELVE = new WidgetMenuOptions(12);
		THIRTEEN = new WidgetMenuOptions(13);
	}

	WidgetMenuOptions(int index) {
		// code is the index times a fixed multiplier, so each constant keeps a distinct value
		// derived from 0 to 13.
		code = index * 1293518187;
	}

	/**
	 * The guard argument must be above 44: at every guarded point a value of 44 or less either
	 * throws IllegalStateException or returns with the menu only partly built. mouseX and mouseY
	 * are compared with cell origins in the widget's own coordinates.
	 */
	static final void handleEntityActions(Widget2 widget, int mouseX, int mouseY, byte guard) {
		try {
			// Each actionType value adds at most one entry, and each uses a different opcode: 24
			// for type 1, 25 for type 2, 26 for type 3, 28 for type 4, 29 for type 5 and 30 for
			// type 6.
			if (-990812675 * widget.actionType == 1) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				ClientUtils.queueSound(widget.actionTarget, "", 24, 0, 0, -62043185 * widget.id, 1673450875 * widget.itemId, (short) 20930);
			}

			if (widget.actionType * -990812675 == 2) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				// In legacy mode no entry is added. Otherwise an entry is added only when
				// ValueType.getText gives a non-null label, with the widget's targetName wrapped
				// in a colour tag.
				if (!client.legacyMode) {
					String text = ValueType.getText(widget, (byte) -54);
					if (text != null) {
						if (guard <= 44) {
							return;
						}

						ClientUtils.queueSound(text, StringIntField.colorTag(65280, 1768978340) + widget.targetName, 25, 0, -1, -62043185 * widget.id, widget.itemId * 1673450875, (short) 3966);
					}
				}
			}

			if (widget.actionType * -990812675 == 3) {
				if (guard <= 44) {
					return;
				}

				ObjectValueRegistry.queueMenuOption(ClientEvent.STANDARD_ACTION, "", 26, 0, 0, -62043185 * widget.id, (short) -2694);
			}

			if (widget.actionType * -990812675 == 4) {
				ObjectValueRegistry.queueMenuOption(widget.actionTarget, "", 28, 0, 0, -62043185 * widget.id, (short) -17045);
			}

			if (-990812675 * widget.actionType == 5) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				ObjectValueRegistry.queueMenuOption(widget.actionTarget, "", 29, 0, 0, widget.id * -62043185, (short) -21831);
			}

			if (6 == widget.actionType * -990812675) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				// The type 6 entry appears only while no widget is selected.
				if (null == client.selectedWidget) {
					if (guard <= 44) {
						return;
					}

					ObjectValueRegistry.queueMenuOption(widget.actionTarget, "", 30, 0, -1, widget.id * -62043185, (short) -983);
				}
			}

			// Type 2 widgets are scanned as a grid in row-major order, so slot equals row times
			// width plus col. For example, with a width of 4, row 1 and column 2 give slot 6. Each
			// cell is 32 pixels plus the cell spacing in each direction.
			if (2 == 1180161427 * widget.type) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				int slot = 0;

				for (int row = 0; row < widget.height * 2038548197; ++row) {
					if (guard <= 44) {
						throw new IllegalStateException();
					}

					for (int col = 0; col < widget.width * -1115677773; ++col) {
						if (guard <= 44) {
							throw new IllegalStateException();
						}

						int cellX = (32 + 2097156317 * widget.cellWidth) * col;
						int cellY = (32 + widget.cellHeight * -1339031143) * row;
						// Only the first 20 slots take per-slot pixel offsets from offsetX and
						// offsetY. Later slots use the plain grid position.
						if (slot < 20) {
							if (guard <= 44) {
								return;
							}

							cellX += widget.offsetX[slot];
							cellY += widget.offsetY[slot];
						}

						cell: {
							if (mouseX >= cellX) {
								if (guard <= 44) {
									throw new IllegalStateException();
								}

								if (mouseY >= cellY) {
									if (guard <= 44) {
										return;
									}

									// mouse is inside this 32x32 slot
									if (mouseX < 32 + cellX && mouseY < 32 + cellY) {
										if (guard <= 44) {
											throw new IllegalStateException();
										}

										// The hovered slot and widget are recorded even if the
										// slot is empty. itemIds stores the item id plus one, so 0
										// means empty and the definition is looked up with id
										// minus one.
										client.selectedSlot = slot * 704334949;
										ShadowEntry.current = widget;
										if (widget.itemIds[slot] > 0) {
											if (guard <= 44) {
												return;
											}

											ItemDefinition item = ObjectCache.getDefinition(widget.itemIds[slot] - 1, (byte) 30);
											// When menuState is 1 and bit 30 of the click mask is
											// set, only the opcode 31 entry is offered, naming the
											// hovered text, the arrow and the item. It is left out
											// when this widget and slot are the active ones. In
											// both cases break cell skips every other option for
											// this cell.
											if (-72118161 * client.menuState == 1) {
												if (guard <= 44) {
													throw new IllegalStateException();
												}

												boolean canTarget;
												if (0 != (WidgetState.getWidgetClickMask(widget, 802077198) >> 30 & 1)) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													canTarget = true;
												} else {
													canTarget = false;
												}

												if (canTarget) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													if (InterfaceState.activeWidgetId * 1971001137 == -62043185 * widget.id) {
														if (guard <= 44) {
															throw new IllegalStateException();
														}

														if (slot == WorldMapIcon.iconCounter * 1466718761) {
															break cell;
														}

														if (guard <= 44) {
															throw new IllegalStateException();
														}
													}

													ClientUtils.queueSound(ClientEvent.HOVER, client.hoverText + " " + ScriptCache.arrow + " " + StringIntField.colorTag(16748608, 1768978340) + item.displayName, 31, 0, slot, -62043185 * widget.id, item.cost * -1337904835, (short) 15232);
													break cell;
												}
											}

											// In legacy mode with bit 30 set, opcode 32 is added
											// only when bit 16 of the modifier flags is set. The
											// cell then ends without other options either way.
											if (client.legacyMode) {
												if (guard <= 44) {
													return;
												}

												boolean legacyTarget;
												if ((WidgetState.getWidgetClickMask(widget, 1039290500) >> 30 & 1) != 0) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													legacyTarget = true;
												} else {
													legacyTarget = false;
												}

												if (legacyTarget) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													if (16 == (1194823683 * StringIntField.modifierFlags & 16)) {
														ClientUtils.queueSound(client.hoverTarget, client.hoverLabel + " " + ScriptCache.arrow + " " + StringIntField.colorTag(16748608, 1768978340) + item.displayName, 32, 0, slot, widget.id * -62043185, item.cost * -1337904835, (short) 692);
													}
													break cell;
												}
											}

											// preferredAction stays -1 unless choices are enabled
											// and either forced or key 81 is held. The chosen
											// action index from findActionIndex is then left out
											// of the ordinary loops and added last, with the true
											// flag.
											String[] actions = item.actions;
											int preferredAction = -1;
											if (client.hasChoices) {
												if (guard <= 44) {
													throw new IllegalStateException();
												}

												boolean choose;
												if (!client.forceChoices) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													if (!client.keyboard.isPressedStrict(81, (byte) 40)) {
														choose = false;
													} else {
														if (guard <= 44) {
															return;
														}

														choose = true;
													}
												} else {
													choose = true;
												}

												if (choose) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													preferredAction = item.findActionIndex((byte) 23);
												}
											}

											boolean showUpperOptions;
											if ((WidgetState.getWidgetClickMask(widget, -304181986) >> 30 & 1) != 0) {
												if (guard <= 44) {
													throw new IllegalStateException();
												}

												showUpperOptions = true;
											} else {
												showUpperOptions = false;
											}

											// Item options 4 and 3 are added first, highest first.
											// Options 2 to 0 follow later so that lower indices
											// end up after higher ones.
											if (showUpperOptions) {
												for (int option = 4; option >= 3; --option) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													if (option == preferredAction) {
														if (guard <= 44) {
															throw new IllegalStateException();
														}
													} else {
														MenuActions.addOption(widget, item, slot, option, false, 612286939);
													}
												}
											}

											BitFlags unusedFlags = (BitFlags) null;
											// When FlagCheck.check accepts the click mask, a HOVER
											// entry with opcode 38 is added for the item between
											// the upper and lower option groups.
											if (FlagCheck.check(WidgetState.getWidgetClickMask(widget, 1641214486), -1985801344)) {
												if (guard <= 44) {
													return;
												}

												ClientUtils.queueSound(ClientEvent.HOVER, StringIntField.colorTag(16748608, 1768978340) + item.displayName, 38, 0, slot, -62043185 * widget.id, item.cost * -1337904835, (short) -9759);
											}

											boolean showLowerOptions;
											if ((WidgetState.getWidgetClickMask(widget, 1740023732) >> 30 & 1) != 0) {
												if (guard <= 44) {
													return;
												}

												showLowerOptions = true;
											} else {
												showLowerOptions = false;
											}

											// The preferred action is added only inside this
											// branch, so when bit 30 of the mask is clear it never
											// appears even if one was chosen.
											if (showLowerOptions) {
												for (int option = 2; option >= 0; --option) {
													if (guard <= 44) {
														throw new IllegalStateException();
													}

													if (option == preferredAction) {
														if (guard <= 44) {
															throw new IllegalStateException();
														}
													} else {
														MenuActions.addOption(widget, item, slot, option, false, 1896509603);
													}
												}

												if (preferredAction >= 0) {
													if (guard <= 44) {
														return;
													}

													MenuActions.addOption(widget, item, slot, preferredAction, true, 803767360);
												}
											}

											// menuNames is read at indices 4 down to 0, so any
											// non-null array must hold at least five entries.
											// Option n maps to opcode 39 plus n; for example,
											// option 3 gives 42.
											String[] menuNames = widget.menuNames;
											if (menuNames != null) {
												if (guard <= 44) {
													throw new IllegalStateException();
												}

												for (int option = 4; option >= 0; --option) {
													if (null != menuNames[option]) {
														if (guard <= 44) {
															throw new IllegalStateException();
														}

														int opcode = 0;
														if (option == 0) {
															if (guard <= 44) {
																throw new IllegalStateException();
															}

															opcode = 39;
														}

														if (1 == option) {
															if (guard <= 44) {
																throw new IllegalStateException();
															}

															opcode = 40;
														}

														if (option == 2) {
															if (guard <= 44) {
																throw new IllegalStateException();
															}

															opcode = 41;
														}

														if (3 == option) {
															if (guard <= 44) {
																throw new IllegalStateException();
															}

															opcode = 42;
														}

														if (4 == option) {
															if (guard <= 44) {
																throw new IllegalStateException();
															}

															opcode = 43;
														}

														ClientUtils.queueSound(menuNames[option], StringIntField.colorTag(16748608, 1768978340) + item.displayName, opcode, 0, slot, widget.id * -62043185, -1337904835 * item.cost, (short) -22657);
													}
												}
											}

											// Every occupied slot reached without break cell ends
											// with a SLOT_ACTION entry, opcode 1005, carrying the
											// slot and the item cost value.
											ClientUtils.queueSound(ClientEvent.SLOT_ACTION, StringIntField.colorTag(16748608, 1768978340) + item.displayName, 1005, 0, slot, -62043185 * widget.id, -1337904835 * item.cost, (short) 3753);
										}
									}
								}
							}
						}

						// Sits after the labelled block, so slot advances for every cell,
						// including cells left through break cell. This keeps slot equal to the
						// cell's row-major index.
						++slot;
					}
				}
			}

			// Widget options are handled in two different ways: legacy mode offers at most one
			// opcode 58 entry, while the other mode walks options 9..5, a text entry, options 4..0
			// and a final mask check.
			if (widget.hasOptions) {
				if (guard <= 44) {
					throw new IllegalStateException();
				}

				if (client.legacyMode) {
					if (guard <= 44) {
						return;
					}

					boolean targetable;
					// In legacy mode, bit 21 of the click mask, together with bit 32 of the
					// modifier flags, decides whether the opcode 58 entry naming the hovered
					// target and itemName is added.
					if (0 != (WidgetState.getWidgetClickMask(widget, 336026089) >> 21 & 1)) {
						if (guard <= 44) {
							return;
						}

						targetable = true;
					} else {
						targetable = false;
					}

					if (targetable) {
						if (guard <= 44) {
							return;
						}

						if ((StringIntField.modifierFlags * 1194823683 & 32) == 32) {
							if (guard <= 44) {
								throw new IllegalStateException();
							}

							ClientUtils.queueSound(client.hoverTarget, client.hoverLabel + " " + ScriptCache.arrow + " " + widget.itemName, 58, 0, widget.childIndex * 1171460333, -62043185 * widget.id, 1673450875 * widget.itemId, (short) -16271);
						}
					}
				} else {
					// An option's label is taken from options[option] only if it is non-null and
					// not blank. If the mask does not contain the option and the widget has no
					// shadow, it is treated as absent. Options 9 to 5 use opcode 1007 with 1 plus
					// option as the second value; for example, option 9 passes 10.
					for (int option = 9; option >= 5; --option) {
						String action;
						resolve: {
							if (!ArrayUtil.contains(WidgetState.getWidgetClickMask(widget, 120827972), option, 1806736275)) {
								if (guard <= 44) {
									return;
								}

								if (null == widget.shadow) {
									if (guard <= 44) {
										return;
									}

									action = null;
									break resolve;
								}
							}

							if (widget.options != null) {
								if (guard <= 44) {
									throw new IllegalStateException();
								}

								if (widget.options.length > option) {
									if (guard <= 44) {
										throw new IllegalStateException();
									}

									if (widget.options[option] != null && widget.options[option].trim().length() != 0) {
										action = widget.options[option];
									} else {
										action = null;
									}
								} else {
									action = null;
								}
							} else {
								action = null;
							}
						}

						if (null != action) {
							if (guard <= 44) {
								return;
							}

							ClientUtils.queueSound(action, widget.itemName, 1007, 1 + option, 1171460333 * widget.childIndex, -62043185 * widget.id, widget.itemId * 1673450875, (short) -5489);
						}
					}

					// A non-null text label adds an opcode 25 entry here too, but it names
					// itemName and passes the child index.
					String text = ValueType.getText(widget, (byte) -69);
					if (null != text) {
						if (guard <= 44) {
							return;
						}

						ClientUtils.queueSound(text, widget.itemName, 25, 0, 1171460333 * widget.childIndex, -62043185 * widget.id, widget.itemId * 1673450875, (short) -3409);
					}

					// Options 4 to 0 are resolved by the same rules as options 9 to 5, and each
					// passes 1 plus option; for example, option 0 passes 1.
					for (int option = 4; option >= 0; --option) {
						if (guard <= 44) {
							throw new IllegalStateException();
						}

						String action;
						resolve: {
							if (!ArrayUtil.contains(WidgetState.getWidgetClickMask(widget, -1068351092), option, 884396729)) {
								if (guard <= 44) {
									throw new IllegalStateException();
								}

								if (widget.shadow == null) {
									action = null;
									break resolve;
								}
							}

							if (widget.options != null) {
								if (guard <= 44) {
									throw new IllegalStateException();
								}

								if (widget.options.length > option) {
									if (guard <= 44) {
										throw new IllegalStateException();
									}

									if (widget.options[option] != null) {
										if (guard <= 44) {
											throw new IllegalStateException();
										}

										if (widget.options[option].trim().length() != 0) {
											action = widget.options[option];
										} else {
											if (guard <= 44) {
												throw new IllegalStateException();
											}

											action = null;
										}
									} else {
										action = null;
									}
								} else {
									action = null;
								}
							} else {
								action = null;
							}
						}

						if (null != action) {
							if (guard <= 44) {
								throw new IllegalStateException();
							}

							// Options 0 to 4 go through ClientController.addMenuEntry with opcode 57 and the
							// widget's flagged value instead of queueSound.
							ClientController.addMenuEntry(action, widget.itemName, 57, 1 + option, 1171460333 * widget.childIndex, widget.id * -62043185, 1673450875 * widget.itemId, widget.flagged, (byte) 35);
						}
					}

					boolean showOptionAction;
					// Bit 0 of the click mask alone decides the final OPTION_ACTION entry with
					// opcode 30, added after every other option.
					if (0 != (WidgetState.getWidgetClickMask(widget, -95182359) & 1)) {
						if (guard <= 44) {
							return;
						}

						showOptionAction = true;
					} else {
						showOptionAction = false;
					}

					if (showOptionAction) {
						if (guard <= 44) {
							throw new IllegalStateException();
						}

						ObjectValueRegistry.queueMenuOption(ClientEvent.OPTION_ACTION, "", 30, 0, 1171460333 * widget.childIndex, -62043185 * widget.id, (short) -16077);
					}
				}
			}

		} catch (RuntimeException e) {
			// Any runtime exception from the menu-building calls is rethrown wrapped with this
			// tag, so a partly built menu may remain queued.
			throw ErrorUtil.wrapException(e, "cw.kf(" + ')');
		}
	}
}
