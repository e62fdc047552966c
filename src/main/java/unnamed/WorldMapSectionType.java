/*
 * Holds the world-map section type constants and draws two screens from shared client state.
 * WorldMapSectionType stores a numeric section id and a byte index, and both index getters return
 * that byte. drawMinimapIcons draws the rotated map sprite inside a widget's sprite mask. It then
 * adds icons for map markers, ground items, NPCs, other players, hint markers and the destination
 * flag, each placed relative to the local player. drawWorldMapOverlay lazily loads its sprites and
 * draws a sortable grid of sections with hover tooltips. executeWidgetOp, countLoadedGroups and
 * queueRequest are small helpers for script opcodes, archive loading and disk requests.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSectionType;

/**
 * Section type constant. The TYPE_n names follow sectionId, not id; TYPE_3 carries id 1 and TYPE_1
 * carries id 2, and getIndexFor and getIndex both return id.
 */
public class WorldMapSectionType implements SectionTyped, RSWorldMapSectionType {
   /**
    * The constructor stores this multiplied by -1647275105, so the raw field does not equal the
    * number passed in.
    */
   final int sectionId;
   /**
    * Value returned by both getIndexFor and getIndex; the four constants hold 0 through 3 here.
    */
   final byte id;
   static final WorldMapSectionType TYPE_0;
   static final WorldMapSectionType TYPE_3;
   static final int TWO = 2;
   static final WorldMapSectionType TYPE_2;
   static final WorldMapSectionType TYPE_1;
   static boolean staticFlag;
   static AudioChannel tileRenderer;
   static Bitmap[] mapSections;
   /** Set while the client session state must be torn down by ActorRenderer.endClientSession. */
   static boolean fullscreenMode;
   public static final int TWENTY_SEVEN = 27;

   static {
      // Each section id is paired with a different byte index, for example section 3 with index 1
      // and section 1 with index 2, so code that needs the byte must call a getter rather than use
      // the section id.
      TYPE_0 = new WorldMapSectionType(0, (byte)0);
      TYPE_3 = new WorldMapSectionType(3, (byte)1);
      TYPE_1 = new WorldMapSectionType(1, (byte)2);
      TYPE_2 = new WorldMapSectionType(2, (byte)3);
   }

   /**
    * Package-private, so the four static constants are the only instances created in the shown
    * code.
    */
   WorldMapSectionType(int sectionId, byte id) {
      this.sectionId = sectionId * -1647275105;
      this.id = id;
   }

   /**
    * Returns the byte id widened to int. The guard argument is not read, and the try block only
    * adds a tag to any RuntimeException through ErrorUtil.wrapException.
    */
   @Override
   public int getIndexFor(byte guard) {
      try {
         return this.id;
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.f(" + ')');
      }
   }

   @Override
   public int getIndex() {
      return this.id;
   }

   /**
    * Draws one minimap into the widget's sprite mask at (x, y) and marks
    * client.redrawFlags[index]. Callers must pass a guard below -30838358, otherwise the method
    * throws IllegalStateException or returns part way through drawing. Every icon offset is in
    * sprite pixels relative to the local player, and the mask's originX and originY act as its
    * width and height.
    */
   static final void drawMinimapIcons(Widget2 widget, int x, int y, int index, int guard) {
      try {
         TextAlignment.resetCallbacks((short) 381);
         SpriteMask actor = widget.getSpriteMask(false, 2142269848);
         // With no sprite mask nothing is drawn and redrawFlags is not set, because the whole body
         // sits in the else branch.
         if(actor == null) {
            if(guard >= -30838358) {
               throw new IllegalStateException();
            }
         } else {
            // Limits all later drawing to the mask's rectangle, so icons placed far from the
            // player are cut off at the minimap edge.
            RasterDrawer.setClip(x, y, x + 484772747 * actor.originX, y + 1166314117 * actor.originY);
            // When minimapState is 2 or 5 the map and icons are skipped, and the else branch fills
            // only the mask area with colour 0.
            if(2 != 1487362307 * client.minimapState && client.minimapState * 1487362307 != 5) {
               if(guard >= -30838358) {
                  throw new IllegalStateException();
               }

               // The & 2047 keeps the angle in 0..2047; for example, a product of 2100 becomes 52.
               int rotation = -1153086063 * client.minimapRotation & 2047;
               // The map sprite is centred on the player in RequestHeaders.localPlayer. Positions
               // are divided by 32 to get sprite pixels, so every offset below uses the same
               // scale.
               int centerX = 48 + RequestHeaders.localPlayer.x * 447826103 / 32;
               int centerY = 464 - RequestHeaders.localPlayer.y * 577677539 / 32;
               // Rotates the map around the player's sprite pixel (centerX, centerY) with zoom
               // 256, and clips each row to the mask's starts and lengths spans.
               MinimapRenderer.minimapSprite.drawRotated(x, y, 484772747 * actor.originX, actor.originY * 1166314117, centerX, centerY, rotation, 256, actor.starts, actor.lengths);

               int i;
               // Map markers are stored as tile coordinates, and each tile is four sprite pixels
               // wide.
               for(i = 0; i < -1092997549 * client.iconCount; ++i) {
                  if(guard >= -30838358) {
                     throw new IllegalStateException();
                  }

                  // A marker at tile i lands at 4*i+2, the middle of its cell, less the player's
                  // sprite pixel. For example, tile 50 with the player at pixel 200 gives 202 -
                  // 200 = 2 pixels right of centre.
                  MinimapRenderer.drawIcon(x, y, 2 + client.iconXs[i] * 4 - 447826103 * RequestHeaders.localPlayer.x / 32, client.iconYs[i] * 4 + 2 - RequestHeaders.localPlayer.y * 577677539 / 32, client.iconSprites[i], actor, (byte)126);
               }

               // Scans the fixed 104 by 104 tile grid of tileItems for the level chosen by
               // SceneState.modCount. A non-null cell draws the first icon sprite, using the same
               // 4*i+2 rule as the map markers.
               for(i = 0; i < 104; ++i) {
                  if(guard >= -30838358) {
                     throw new IllegalStateException();
                  }

                  for(int j = 0; j < 104; ++j) {
                     if(guard >= -30838358) {
                        throw new IllegalStateException();
                     }

                     if(client.tileItems[1817318801 * SceneState.modCount][i][j] != null) {
                        if(guard >= -30838358) {
                           throw new IllegalStateException();
                        }

                        MinimapRenderer.drawIcon(x, y, i * 4 + 2 - 447826103 * RequestHeaders.localPlayer.x / 32, j * 4 + 2 - RequestHeaders.localPlayer.y * 577677539 / 32, IconSprites.entries[0], actor, (byte)125);
                     }
                  }
               }

               // Only NPCs listed in npcIndices are visited, and null slots are skipped.
               for(i = 0; i < client.npcCount * 1949198273; ++i) {
                  if(guard >= -30838358) {
                     return;
                  }

                  Npc npc = client.npcs[client.npcIndices[i]];
                  if(null != npc) {
                     if(guard >= -30838358) {
                        return;
                     }

                     if(npc.isActive(-967333967)) {
                        if(guard >= -30838358) {
                           return;
                        }

                        // When the definition has transforms, the transformed definition is used
                        // instead. It may be null, and then that NPC draws no dot.
                        Model definition = npc.definition;
                        if(null != definition && null != definition.transforms) {
                           if(guard >= -30838358) {
                              throw new IllegalStateException();
                           }

                           definition = definition.transform(-1447312355);
                        }

                        if(null != definition) {
                           if(guard >= -30838358) {
                              throw new IllegalStateException();
                           }

                           // The dot appears only when the definition has both minimapVisible and
                           // enabled set. NPC positions are divided by 32 like the player's, so no
                           // +2 centring is added.
                           if(definition.minimapVisible && definition.enabled) {
                              if(guard >= -30838358) {
                                 throw new IllegalStateException();
                              }

                              MinimapRenderer.drawIcon(x, y, npc.x * 447826103 / 32 - 447826103 * RequestHeaders.localPlayer.x / 32, npc.y * 577677539 / 32 - 577677539 * RequestHeaders.localPlayer.y / 32, IconSprites.entries[1], actor, (byte)124);
                           }
                        }
                     }
                  }
               }

               // Copies the count and index array into locals once, so the loop uses one snapshot
               // of the player list.
               int playerCount = PlayerSync.playerCount * -1794629455;
               int[] playerIndices = PlayerSync.playerIndices;

               Player player;
               for(int k = 0; k < playerCount; ++k) {
                  if(guard >= -30838358) {
                     return;
                  }

                  player = client.players[playerIndices[k]];
                  if(player != null) {
                     if(guard >= -30838358) {
                        throw new IllegalStateException();
                     }

                     if(player.isActive(-1591490422) && !player.hidden) {
                        if(guard >= -30838358) {
                           throw new IllegalStateException();
                        }

                        // The player in RequestHeaders.localPlayer is skipped here and drawn
                        // instead as the white dot at the end.
                        if(RequestHeaders.localPlayer != player) {
                           if(guard >= -30838358) {
                              throw new IllegalStateException();
                           }

                           int offsetX = player.x * 447826103 / 32 - 447826103 * RequestHeaders.localPlayer.x / 32;
                           int offsetY = player.y * 577677539 / 32 - 577677539 * RequestHeaders.localPlayer.y / 32;
                           // The checks below pick one icon in priority order: marked players use
                           // entry 3, then same nonzero groupId as the local player uses 4, then
                           // isGrouped uses 5, then isAssociated uses 6, and anything else uses 2.
                           if(player.isMarked((byte) -82)) {
                              if(guard >= -30838358) {
                                 return;
                              }

                              MinimapRenderer.drawIcon(x, y, offsetX, offsetY, IconSprites.entries[3], actor, (byte)124);
                           } else {
                              // The group test runs only when the local player's groupId is
                              // nonzero. Two players who both have group 0 never count as a match.
                              if(0 != -199112451 * RequestHeaders.localPlayer.groupId) {
                                 if(guard >= -30838358) {
                                    throw new IllegalStateException();
                                 }

                                 if(0 != player.groupId * -199112451 && -199112451 * player.groupId == RequestHeaders.localPlayer.groupId * -199112451) {
                                    if(guard >= -30838358) {
                                       throw new IllegalStateException();
                                    }

                                    MinimapRenderer.drawIcon(x, y, offsetX, offsetY, IconSprites.entries[4], actor, (byte)125);
                                    // Skips the remaining icon choices, so a group match draws
                                    // exactly one icon.
                                    continue;
                                 }
                              }

                              if(player.isGrouped(1928367871)) {
                                 if(guard >= -30838358) {
                                    throw new IllegalStateException();
                                 }

                                 MinimapRenderer.drawIcon(x, y, offsetX, offsetY, IconSprites.entries[5], actor, (byte)126);
                              } else if(player.isAssociated((short) -13423)) {
                                 if(guard >= -30838358) {
                                    throw new IllegalStateException();
                                 }

                                 MinimapRenderer.drawIcon(x, y, offsetX, offsetY, IconSprites.entries[6], actor, (byte)123);
                              } else {
                                 MinimapRenderer.drawIcon(x, y, offsetX, offsetY, IconSprites.entries[2], actor, (byte)127);
                              }
                           }
                        }
                     }
                  }
               }

               // markerType 0 means no hint marker. Types 1 (NPC), 2 (tile) and 10 (player) are
               // handled below, and other values draw nothing.
               if(1437214935 * client.markerType != 0) {
                  if(guard >= -30838358) {
                     throw new IllegalStateException();
                  }

                  // Drawn only while tick % 20 is below 10, so the marker shows for 10 ticks and
                  // hides for the next 10.
                  if(client.tick * -2058959797 % 20 < 10) {
                     if(guard >= -30838358) {
                        throw new IllegalStateException();
                     }

                     // The index is checked against both 0 and npcs.length before the array is
                     // read, and a null slot draws nothing.
                     if(1 == client.markerType * 1437214935 && client.markerNpcIndex * -935624133 >= 0) {
                        if(guard >= -30838358) {
                           throw new IllegalStateException();
                        }

                        if(client.markerNpcIndex * -935624133 < client.npcs.length) {
                           if(guard >= -30838358) {
                              return;
                           }

                           Npc markedNpc = client.npcs[-935624133 * client.markerNpcIndex];
                           if(markedNpc != null) {
                              if(guard >= -30838358) {
                                 return;
                              }

                              SceneUtils.drawMinimapDot(x, y, 447826103 * markedNpc.x / 32 - 447826103 * RequestHeaders.localPlayer.x / 32, markedNpc.y * 577677539 / 32 - RequestHeaders.localPlayer.y * 577677539 / 32, BooleanEventF.cache[1], actor, -301110153);
                           }
                        }
                     }

                     if(client.markerType * 1437214935 == 2) {
                        if(guard >= -30838358) {
                           return;
                        }

                        // Tile markers are stored as world coordinates. Subtracting the region
                        // base turns them into local tiles, which then use the same 4*i+2 centring
                        // as the other tile icons.
                        SceneUtils.drawMinimapDot(x, y, -2031804548 * client.markerX - ParamDefinition.baseX * -1984383565 * 4 + 2 - RequestHeaders.localPlayer.x * 447826103 / 32, 2 + (client.markerY * -1665130068 - client.baseY * -1390533204) - 577677539 * RequestHeaders.localPlayer.y / 32, BooleanEventF.cache[1], actor, -2078813902);
                     }

                     // Player hint markers check the index range in the same way and skip an empty
                     // slot.
                     if(10 == client.markerType * 1437214935 && 2053177439 * client.markerPlayerIndex >= 0 && 2053177439 * client.markerPlayerIndex < client.players.length) {
                        if(guard >= -30838358) {
                           return;
                        }

                        player = client.players[client.markerPlayerIndex * 2053177439];
                        if(player != null) {
                           if(guard >= -30838358) {
                              throw new IllegalStateException();
                           }

                           SceneUtils.drawMinimapDot(x, y, 447826103 * player.x / 32 - 447826103 * RequestHeaders.localPlayer.x / 32, 577677539 * player.y / 32 - 577677539 * RequestHeaders.localPlayer.y / 32, BooleanEventF.cache[1], actor, -313001620);
                        }
                     }
                  }
               }

               // A destinationX of 0 means no destination flag. Otherwise the flag is placed by
               // the tile rule with +2 centring.
               if(client.destinationX * -913304205 != 0) {
                  if(guard >= -30838358) {
                     throw new IllegalStateException();
                  }

                  MinimapRenderer.drawIcon(x, y, 2 + client.destinationX * 641750476 - 447826103 * RequestHeaders.localPlayer.x / 32, 1962014612 * client.destinationY + 2 - RequestHeaders.localPlayer.y * 577677539 / 32, BooleanEventF.cache[0], actor, (byte)123);
               }

               if(!RequestHeaders.localPlayer.hidden) {
                  if(guard >= -30838358) {
                     throw new IllegalStateException();
                  }

                  // The local player is a 3 by 3 square whose middle pixel is at the mask's
                  // centre. For example, a width of 146 puts its left edge at x + 72.
                  RasterDrawer.fillRect(x + 484772747 * actor.originX / 2 - 1, 1166314117 * actor.originY / 2 + y - 1, 3, 3, 16777215);
               }
            } else {
               RasterDrawer.fillMask(x, y, 0, actor.starts, actor.lengths);
            }

            // Set only after the minimap is drawn, or after the mask is filled, so the widget at
            // this index is redrawn.
            client.redrawFlags[index] = true;
         }
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.ly(" + ')');
      }
   }

   /**
    * Runs widget script opcodes 2800 to 2802 for the widget whose id is read from the int stack.
    * Returns 1 when the opcode was handled and 2 for any other opcode. A guard of 0 throws
    * IllegalStateException for the handled opcodes.
    */
   static int executeWidgetOp(int opcode, ScriptContext state, boolean isSource, byte guard) {
      try {
         // The widget id is read and the stack counter moved before the opcode is tested. This
         // happens for every opcode, including the ones that return 2.
         Widget2 widget = WidgetUtil.getWidget(ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], (byte) -60);
         if(opcode == 2800) {
            if(guard == 0) {
               throw new IllegalStateException();
            } else {
               // Pushes the flags taken from the widget's click mask as an int result.
               ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = Bits.extractFlags(WidgetState.getWidgetClickMask(widget, -539345104), (byte) 123);
               return 1;
            }
         } else if(opcode == 2801) {
            if(guard == 0) {
               throw new IllegalStateException();
            } else {
               // Script option numbers start at 1, so the decrement turns option 1 into array slot
               // 0.
               int actionIndex = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
               --actionIndex;
               if(null != widget.options) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  // When the options array is missing, the slot is past its end, or the entry is
                  // null, the code falls through to push an empty string instead.
                  if(actionIndex < widget.options.length) {
                     if(widget.options[actionIndex] != null) {
                        ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = widget.options[actionIndex];
                        return 1;
                     }

                     if(guard == 0) {
                        throw new IllegalStateException();
                     }
                  }
               }

               ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
               return 1;
            }
         } else if(2802 == opcode) {
            if(guard == 0) {
               throw new IllegalStateException();
            } else {
               // A null optionBase is pushed as an empty string, so the script always receives a
               // string.
               if(widget.optionBase == null) {
                  ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = "";
               } else {
                  ScriptStacks.stringStack[(ClientState.stringStackSize += 303356409) * 70424649 - 1] = widget.optionBase;
               }

               return 1;
            }
         } else {
            // Leaves the opcode for another handler without pushing anything.
            return 2;
         }
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.d(" + ')');
      }
   }

   /**
    * Counts how many named groups tryLoadFile reports as loaded. Primary names are checked against
    * the first archive, and secondary and optional names against the second. A guard of
    * -1295674801 throws IllegalStateException. Empty name lists add 0, and a name listed twice is
    * counted each time it loads.
    */
   static int countLoadedGroups(Archive first, Archive second, int guard) {
      try {
         int count = 0;
         String[] names = InputState.primaryGroupNames;

         String name;
         int i;
         for(int k = 0; k < names.length; ++k) {
            if(guard == -1295674801) {
               throw new IllegalStateException();
            }

            name = names[k];
            if(first.tryLoadFile(name, "", (byte)-59)) {
               if(guard == -1295674801) {
                  throw new IllegalStateException();
               }

               ++count;
            }
         }

         names = InputState.secondaryGroupNames;

         // This loop has no guard check, but it counts in the same way as the first loop.
         for(i = 0; i < names.length; ++i) {
            name = names[i];
            if(second.tryLoadFile(name, "", (byte)-118)) {
               ++count;
            }
         }

         names = InputState.optionalGroupNames;

         for(i = 0; i < names.length; ++i) {
            if(guard == -1295674801) {
               throw new IllegalStateException();
            }

            name = names[i];
            // Optional names are tried only when getGroupId finds them, which is when it does not
            // return -1. The && stops absent groups from reaching tryLoadFile.
            if(second.getGroupId(name, (byte)1) != -1 && second.tryLoadFile(name, "", (byte) -99)) {
               if(guard == -1295674801) {
                  throw new IllegalStateException();
               }

               ++count;
            }
         }

         return count;
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.f(" + ')');
      }
   }

   /**
    * Wraps a disk request into an ArchiveDiskAction and hands it to the shared disk queue. It
    * starts with position 0, id as its hash, data as the buffer and callback as its index. The
    * guard argument is not read.
    */
   static void queueRequest(int id, byte[] data, ArchiveIndex2 callback, int guard) {
      try {
         ArchiveDiskAction request = new ArchiveDiskAction();
         request.position = 0;
         request.hash = (long)id;
         request.buffer = data;
         request.index = callback;
         // The queue is modified only while holding its own monitor, so code that synchronizes on
         // the same queue never sees it part way through pushFirst.
         synchronized(ArchiveDiskThread.pendingQueue) {
            ArchiveDiskThread.pendingQueue.pushFirst(request);
         }

         // Called after the lock is released, so starting the worker does not happen while the
         // queue is locked.
         ArchiveDiskThread.startWorker();
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.f(" + ')');
      }
   }

   /**
    * Draws the full world-selection screen at 765 by 480, offset horizontally by
    * InputState.xOffset, and then renders Overlay.buffer. Callers must pass a guard above
    * 1195692072; otherwise the method throws, or returns before finishing, at the first guarded
    * branch.
    */
   static void drawWorldMapOverlay(BaseFont titleFont, BaseFont font, int guard) {
      try {
         // Each sprite set is loaded from FileStore.eventSink only while its static is null, so
         // after the first successful call these loads are skipped.
         if(MapIcons.frames == null) {
            if(guard <= 1195692072) {
               return;
            }

            Archive archive = FileStore.eventSink;
            int groupId = archive.getGroupId("sl_back", (byte)1);
            MapIcons.frames = SpriteLoader.loadAllFrames(archive, groupId, archive.getFileId(groupId, "", 799363796));
         }

         if(FlagSprites.glyphCache == null) {
            if(guard <= 1195692072) {
               throw new IllegalStateException();
            }

            FlagSprites.glyphCache = SampleTable.loadRecords(FileStore.eventSink, "sl_flags", "", -46072999);
         }

         if(ArrowSprites.sharedSlots == null) {
            if(guard <= 1195692072) {
               return;
            }

            ArrowSprites.sharedSlots = SampleTable.loadRecords(FileStore.eventSink, "sl_arrows", "", -623039225);
         }

         if(null == Overlay.stars) {
            if(guard <= 1195692072) {
               return;
            }

            Overlay.stars = SampleTable.loadRecords(FileStore.eventSink, "sl_stars", "", 480613976);
         }

         if(Widgets.leftArrow == null) {
            if(guard <= 1195692072) {
               throw new IllegalStateException();
            }

            Widgets.leftArrow = VarcIntDecoder.loadIndexedSprite(FileStore.eventSink, "leftarrow", "", 749635841);
         }

         if(null == ArrowWidgets.activeKeyboard) {
            if(guard <= 1195692072) {
               throw new IllegalStateException();
            }

            ArrowWidgets.activeKeyboard = VarcIntDecoder.loadIndexedSprite(FileStore.eventSink, "rightarrow", "", 749635841);
         }

         // The black body fills everything below the 23-pixel header. The two gradients split the
         // header at x = 125 into a title part and a sort bar.
         RasterDrawer.fillRect(-1185580279 * InputState.xOffset, 23, 765, 480, 0);
         RasterDrawer.fillGradient(InputState.xOffset * -1185580279, 0, 125, 23, 12425273, 9135624);
         RasterDrawer.fillGradient(125 + InputState.xOffset * -1185580279, 0, 640, 23, 5197647, 2697513);
         titleFont.drawCentered(ClientEvent.titleText, InputState.xOffset * -1185580279 + 62, 15, 0, -1);
         // The two star sprites and their captions are drawn only when sl_stars loaded, one at y 1
         // and one at y 12.
         if(Overlay.stars != null) {
            if(guard <= 1195692072) {
               throw new IllegalStateException();
            }

            Overlay.stars[1].draw(-1185580279 * InputState.xOffset + 140, 1);
            font.drawLeft(ClientEvent.topStarText, InputState.xOffset * -1185580279 + 152, 10, 16777215, -1);
            Overlay.stars[0].draw(-1185580279 * InputState.xOffset + 140, 12);
            font.drawLeft(ClientEvent.bottomStarText, InputState.xOffset * -1185580279 + 152, 21, 16777215, -1);
         }

         // Four sort headers start at x offsets 280, 390, 500 and 610. keys[0] names the sorted
         // column and values[0] its direction.
         if(null != ArrowSprites.sharedSlots) {
            if(guard <= 1195692072) {
               throw new IllegalStateException();
            }

            int arrowX = -1185580279 * InputState.xOffset + 280;
            // The left arrow shows slot 2 only when this column is sorted with value 0, and
            // otherwise slot 0. The right arrow 15 pixels on shows slot 3 only for value 1, and
            // otherwise slot 1. The label starts 32 pixels past the header.
            if(0 == ArchiveNotifier.keys[0] && 0 == ArchiveNotifier.values[0]) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               ArrowSprites.sharedSlots[2].draw(arrowX, 4);
            } else {
               ArrowSprites.sharedSlots[0].draw(arrowX, 4);
            }

            if(ArchiveNotifier.keys[0] == 0) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(1 == ArchiveNotifier.values[0]) {
                  if(guard <= 1195692072) {
                     return;
                  }

                  ArrowSprites.sharedSlots[3].draw(15 + arrowX, 4);
               } else {
                  ArrowSprites.sharedSlots[1].draw(15 + arrowX, 4);
               }
            } else {
               ArrowSprites.sharedSlots[1].draw(15 + arrowX, 4);
            }

            titleFont.drawLeft(ClientEvent.firstSortText, arrowX + 32, 17, 16777215, -1);
            arrowX = -1185580279 * InputState.xOffset + 390;
            if(1 == ArchiveNotifier.keys[0]) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(ArchiveNotifier.values[0] == 0) {
                  ArrowSprites.sharedSlots[2].draw(arrowX, 4);
               } else {
                  ArrowSprites.sharedSlots[0].draw(arrowX, 4);
               }
            } else {
               ArrowSprites.sharedSlots[0].draw(arrowX, 4);
            }

            if(ArchiveNotifier.keys[0] == 1) {
               if(guard <= 1195692072) {
                  return;
               }

               if(ArchiveNotifier.values[0] == 1) {
                  ArrowSprites.sharedSlots[3].draw(arrowX + 15, 4);
               } else {
                  ArrowSprites.sharedSlots[1].draw(arrowX + 15, 4);
               }
            } else {
               ArrowSprites.sharedSlots[1].draw(arrowX + 15, 4);
            }

            titleFont.drawLeft(ClientEvent.secondSortText, arrowX + 32, 17, 16777215, -1);
            arrowX = 500 + InputState.xOffset * -1185580279;
            if(ArchiveNotifier.keys[0] == 2) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(0 == ArchiveNotifier.values[0]) {
                  ArrowSprites.sharedSlots[2].draw(arrowX, 4);
               } else {
                  ArrowSprites.sharedSlots[0].draw(arrowX, 4);
               }
            } else {
               ArrowSprites.sharedSlots[0].draw(arrowX, 4);
            }

            if(ArchiveNotifier.keys[0] == 2) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(1 == ArchiveNotifier.values[0]) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  ArrowSprites.sharedSlots[3].draw(15 + arrowX, 4);
               } else {
                  ArrowSprites.sharedSlots[1].draw(15 + arrowX, 4);
               }
            } else {
               ArrowSprites.sharedSlots[1].draw(15 + arrowX, 4);
            }

            titleFont.drawLeft(ClientEvent.thirdSortText, arrowX + 32, 17, 16777215, -1);
            arrowX = InputState.xOffset * -1185580279 + 610;
            if(3 == ArchiveNotifier.keys[0]) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(ArchiveNotifier.values[0] == 0) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  ArrowSprites.sharedSlots[2].draw(arrowX, 4);
               } else {
                  ArrowSprites.sharedSlots[0].draw(arrowX, 4);
               }
            } else {
               ArrowSprites.sharedSlots[0].draw(arrowX, 4);
            }

            if(3 == ArchiveNotifier.keys[0]) {
               if(guard <= 1195692072) {
                  throw new IllegalStateException();
               }

               if(ArchiveNotifier.values[0] == 1) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  ArrowSprites.sharedSlots[3].draw(arrowX + 15, 4);
               } else {
                  ArrowSprites.sharedSlots[1].draw(arrowX + 15, 4);
               }
            } else {
               ArrowSprites.sharedSlots[1].draw(arrowX + 15, 4);
            }

            titleFont.drawLeft(ClientEvent.fourthSortText, arrowX + 32, 17, 16777215, -1);
         }

         // A 50 by 16 box at x 708 holds button text centred at x 733.
         RasterDrawer.fillRect(-1185580279 * InputState.xOffset + 708, 4, 50, 16, 0);
         font.drawCentered(ClientEvent.buttonText, 25 + (708 + InputState.xOffset * -1185580279), 16, 16777215, -1);
         // Resets the hovered section before the grid is drawn, so a hover from the previous frame
         // cannot produce a tooltip.
         InputState.hoveredIndex = 79965019;
         if(null != MapIcons.frames) {
            // Each cell is 88 by 19. The grid starts at 7 columns (765 / 89 - 1) and 24 rows (480
            // / 20), then shrinks to fit MapSection.total.
            int cellWidth = 88;
            int cellHeight = 19;
            int columns = 765 / (cellWidth + 1) - 1;
            int rows = 480 / (1 + cellHeight);

            // Shrink the grid until neither the row nor the column count changes any more.
            while(true) {
               int previousRows = rows;
               int previousColumns = columns;
               // Each pass drops one column, and then up to two rows, while the smaller grid would
               // still hold every section. For example, with 10 sections the passes end at 1
               // column of 10 rows, when no drop fits any more.
               if((columns - 1) * rows >= MapSection.total * -903850231) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  --columns;
               }

               if((rows - 1) * columns >= MapSection.total * -903850231) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  --rows;
               }

               if(columns * (rows - 1) >= MapSection.total * -903850231) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  --rows;
               }

               // The loop ends only in a pass that changed neither count. The break at the end of
               // this branch is the loop's only normal exit.
               if(previousRows == rows) {
                  if(guard <= 1195692072) {
                     throw new IllegalStateException();
                  }

                  if(previousColumns == columns) {
                     // The gaps are spread evenly but capped at 5. With 1 column and 10 rows, gapX
                     // is 677 / 2 = 338, capped to 5. gapY is 290 / 11 = 26, also capped to 5.
                     int gapX = (765 - cellWidth * columns) / (columns + 1);
                     if(gapX > 5) {
                        gapX = 5;
                     }

                     int gapY = (480 - cellHeight * rows) / (rows + 1);
                     if(gapY > 5) {
                        if(guard <= 1195692072) {
                           return;
                        }

                        gapY = 5;
                     }

                     // Centres the grid. With 1 column of 10 rows and gaps of 5, marginX is 677 /
                     // 2 = 338 and marginY is 245 / 2 = 122.
                     int marginX = (765 - columns * cellWidth - (columns - 1) * gapX) / 2;
                     int marginY = (480 - cellHeight * rows - gapY * (rows - 1)) / 2;
                     // Scrolling moves one column at a time. The limit is the number of columns
                     // needed for all sections, rounded up, minus the visible columns; for 10
                     // sections in 10 rows and 1 column it is 0.
                     InputState.maxScrollIndex = ((rows + -903850231 * MapSection.total - 1) / rows - columns) * -384787923;
                     if(null != Widgets.leftArrow) {
                        if(guard <= 1195692072) {
                           throw new IllegalStateException();
                        }

                        // The left arrow shows only when scrolled right from column 0, and the
                        // right arrow only below the scroll limit. Both are centred vertically on
                        // the screen height.
                        if(InputState.scrollIndex * -1797889597 > 0) {
                           if(guard <= 1195692072) {
                              return;
                           }

                           Widgets.leftArrow.draw(8, ScreenSize.height * -1659069287 / 2 - Widgets.leftArrow.height / 2);
                        }
                     }

                     if(ArrowWidgets.activeKeyboard != null) {
                        if(guard <= 1195692072) {
                           throw new IllegalStateException();
                        }

                        if(InputState.scrollIndex * -1797889597 < InputState.maxScrollIndex * 1497941413) {
                           ArrowWidgets.activeKeyboard.draw(ColorState.windowHeight * 949672115 - ArrowWidgets.activeKeyboard.width - 8, ScreenSize.height * -1659069287 / 2 - ArrowWidgets.activeKeyboard.height / 2);
                        }
                     }

                     // Cells fill a column top to bottom, starting 23 pixels down below the
                     // header, then move one column right.
                     int cellY = marginY + 23;
                     int cellX = marginX + -1185580279 * InputState.xOffset;
                     int row = 0;
                     boolean hovered = false;
                     // Starts at the first scrolled column, so entryIndex begins at rows *
                     // scrollIndex. The loop stops once `columns` visible columns are filled or
                     // the sections run out.
                     int column = -1797889597 * InputState.scrollIndex;

                     for(int entryIndex = rows * column; entryIndex < MapSection.total * -903850231; ++entryIndex) {
                        if(column - -1797889597 * InputState.scrollIndex >= columns) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }
                           break;
                        }

                        ArchiveNotifier section = RegionUtil.regionTiles[entryIndex];
                        boolean hoverable = true;
                        // A population of -1 shows missingCountText, and above 1980 shows
                        // overflowCountText. Neither of these cells can be hovered, so they never
                        // set hoveredIndex or a tooltip.
                        String amountText = Integer.toString(2072891101 * section.population);
                        if(2072891101 * section.population == -1) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           amountText = ClientEvent.missingCountText;
                           hoverable = false;
                        } else if(2072891101 * section.population > 1980) {
                           amountText = ClientEvent.overflowCountText;
                           hoverable = false;
                        }

                        int spriteIndex = -1;
                        int textColor = 0;
                        // The style tests are tried in order and the first match picks a pair of
                        // MapBounds codes. isDeadman then chooses between the two codes. Only
                        // usesStyleFour changes textColor; every other case keeps 0.
                        if(section.usesStyleSix(2035293626)) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           if(section.isDeadman(1502767212)) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              spriteIndex = -1578729661 * MapBounds.SEVEN.code;
                           } else {
                              spriteIndex = MapBounds.SIX.code * -1578729661;
                           }
                        } else if(section.usesStyleFour(-51668830)) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           textColor = 16711680;
                           if(section.isDeadman(1502767212)) {
                              spriteIndex = -1578729661 * MapBounds.FIVE.code;
                           } else {
                              spriteIndex = -1578729661 * MapBounds.FOUR.code;
                           }
                        } else if(section.usesStyleEight((byte)0)) {
                           if(section.isDeadman(1502767212)) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              spriteIndex = -1578729661 * MapBounds.NINE.code;
                           } else {
                              spriteIndex = -1578729661 * MapBounds.EIGHT.code;
                           }
                        } else if(section.usesStyleTwo(-506019028)) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           if(section.isDeadman(1502767212)) {
                              if(guard <= 1195692072) {
                                 return;
                              }

                              spriteIndex = -1578729661 * MapBounds.THREE.code;
                           } else {
                              spriteIndex = -1578729661 * MapBounds.TWO.code;
                           }
                        } else if(section.usesStyleTen(-513568052)) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           if(section.isDeadman(1502767212)) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              spriteIndex = MapBounds.ELEVEN.code * -1578729661;
                           } else {
                              spriteIndex = MapBounds.TEN.code * -1578729661;
                           }
                        } else if(section.usesStyleTwelve((byte) -1)) {
                           if(section.isDeadman(1502767212)) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              spriteIndex = MapBounds.THIRTEEN.code * -1578729661;
                           } else {
                              spriteIndex = -1578729661 * MapBounds.TWELVE.code;
                           }
                        }

                        // Fall back to the default sprite when none was chosen or it is out of range.
                        resolveSprite: {
                           if(-1 != spriteIndex) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              if(spriteIndex < MapIcons.frames.length) {
                                 break resolveSprite;
                              }

                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }
                           }

                           // The fallback codes themselves are not checked against frames.length.
                           if(section.isDeadman(1502767212)) {
                              spriteIndex = MapBounds.ONE.code * -1578729661;
                           } else {
                              spriteIndex = -1578729661 * MapBounds.ZERO.code;
                           }
                        }

                        // The hover test covers the half-open box from cellX to cellX + 88 and
                        // from cellY to cellY + 19. Only a hoverable cell is drawn blended and
                        // records entryIndex as hovered; every other case draws the plain sprite.
                        if(-1498866663 * SessionState.mouseX >= cellX) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           if(-278205531 * SessionState.mouseY >= cellY) {
                              if(guard <= 1195692072) {
                                 throw new IllegalStateException();
                              }

                              if(-1498866663 * SessionState.mouseX < cellX + cellWidth) {
                                 if(guard <= 1195692072) {
                                    throw new IllegalStateException();
                                 }

                                 if(-278205531 * SessionState.mouseY < cellHeight + cellY) {
                                    if(guard <= 1195692072) {
                                       throw new IllegalStateException();
                                    }

                                    if(hoverable) {
                                       if(guard <= 1195692072) {
                                          throw new IllegalStateException();
                                       }

                                       InputState.hoveredIndex = -79965019 * entryIndex;
                                       MapIcons.frames[spriteIndex].drawBlended(cellX, cellY, 128, 16777215);
                                       hovered = true;
                                    } else {
                                       MapIcons.frames[spriteIndex].drawPlain(cellX, cellY);
                                    }
                                 } else {
                                    MapIcons.frames[spriteIndex].drawPlain(cellX, cellY);
                                 }
                              } else {
                                 MapIcons.frames[spriteIndex].drawPlain(cellX, cellY);
                              }
                           } else {
                              MapIcons.frames[spriteIndex].drawPlain(cellX, cellY);
                           }
                        } else {
                           MapIcons.frames[spriteIndex].drawPlain(cellX, cellY);
                        }

                        if(FlagSprites.glyphCache != null) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           // Alternate sections take flag glyphs from 8 onwards, so the glyph
                           // cache needs at least 8 + location + 1 entries.
                           FlagSprites.glyphCache[(section.isDeadman(1502767212) ? 8 : 0) + section.location * 118415625].draw(cellX + 29, cellY);
                        }

                        // The section id is centred 15 pixels into the cell in textColor, and the
                        // count 60 pixels in. Both sit 5 pixels below the cell's vertical middle.
                        titleFont.drawCentered(Integer.toString(2030773631 * section.id), cellX + 15, cellHeight / 2 + cellY + 5, textColor, -1);
                        font.drawCentered(amountText, cellX + 60, cellY + cellHeight / 2 + 5, 268435455, -1);
                        // Each cell moves down by its height plus gapY. After `rows` cells, y
                        // returns to the top and x moves right by one cell plus gapX.
                        cellY += cellHeight + gapY;
                        ++row;
                        if(row >= rows) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           cellY = marginY + 23;
                           cellX += gapX + cellWidth;
                           row = 0;
                           ++column;
                        }
                     }

                     // The tooltip shows the hovered section's activity text. It is 6 pixels wider
                     // than the text and ascent + 8 tall, and is centred on the mouse x.
                     if(hovered) {
                        if(guard <= 1195692072) {
                           throw new IllegalStateException();
                        }

                        int tooltipWidth = font.stringWidth(RegionUtil.regionTiles[-995626195 * InputState.hoveredIndex].activity) + 6;
                        int tooltipHeight = font.ascent + 8;
                        int tooltipY = 25 + -278205531 * SessionState.mouseY;
                        // The tooltip is placed 25 pixels below the mouse, or above it when it
                        // would pass 480. For example, with mouseY 460 and height 20 the bottom
                        // would be 505, so tooltipY becomes 460 - 25 - 20 = 415.
                        if(tooltipY + tooltipHeight > 480) {
                           if(guard <= 1195692072) {
                              throw new IllegalStateException();
                           }

                           tooltipY = -278205531 * SessionState.mouseY - 25 - tooltipHeight;
                        }

                        RasterDrawer.fillRect(-1498866663 * SessionState.mouseX - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 16777120);
                        RasterDrawer.drawRect(SessionState.mouseX * -1498866663 - tooltipWidth / 2, tooltipY, tooltipWidth, tooltipHeight, 0);
                        font.drawCentered(RegionUtil.regionTiles[InputState.hoveredIndex * -995626195].activity, -1498866663 * SessionState.mouseX, tooltipY + font.ascent + 4, 0, -1);
                     }
                     break;
                  }
               }
            }
         }

         // Runs on every call that completes, even when MapIcons.frames is null and no grid was
         // drawn.
         Overlay.buffer.render(0, 0, (byte)1);
      } catch (RuntimeException exception) {
         throw ErrorUtil.wrapException(exception, "ib.u(" + ')');
      }
   }
}
