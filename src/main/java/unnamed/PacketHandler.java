package unnamed;

import java.io.IOException;

/**
 * Holds static action handling only; the constructor throws, so no instance can be made. It
 * reads the game server's packets (readPacket) and applies the player design actions of widgets.
 */
public class PacketHandler {
   static ClippedFont connection;
   static final int FLAG_BITS = 17;
   public static final int BUFFER_SIZE = 256;
   static final int PROTOCOL_VERSION = 2;

   /*
    * Server packets. A packet is its opcode byte, masked by adding the next word of the
    * connection's inCipher, then its payload; a variable payload is preceded by its size (one
    * byte for -1, two for -2). The opcode numbers are not known from these files: each packet
    * that the client handles gets one here, and the stand-in server uses the same table.
    */
   /** A game message: the text (a string). */
   static final int SERVER_GAME_MESSAGE = 0;
   /** Sets a player variable: id (short), value (int). */
   static final int SERVER_SET_VARP = 1;
   /** The server ends the session. */
   static final int SERVER_LOGOUT = 2;
   /** Keeps the connection alive when the server has nothing else to send. */
   static final int SERVER_KEEPALIVE = 3;
   /**
    * Exchange offers: sort (byte: 0 age, 1 name, 2 world, 3 unit price, 4 total quantity),
    * ascending (byte, 1 = yes), then the list as OfferList reads it: world (short), members
    * (byte), count (short), and per offer GeEventData's fields: two strings, an int, a long (the
    * age) and two shorts (unit price and total quantity).
    */
   static final int SERVER_GE_OFFERS = 18;
   /** A reflection check, as FieldLookup.readMemberTable reads it; answered by ReflectionCheck. */
   static final int SERVER_REFLECTION_CHECK = 19;
   /** Opens a URL (AttackOption.openBrowser): use the desktop (byte, 1 = yes), the URL (string). */
   static final int SERVER_OPEN_URL = 20;
   /**
    * A web request (client.webRequestPacket): kind (byte: 0 REST, 1 image), verb (byte, an
    * HttpMethod index: 0 POST, 1 GET, 2 PUT, 3 PATCH, 4 DELETE), path (string), body (string:
    * empty, JSON, or a query a=b&amp;c=d). The reply goes back in ObjectTemplate.webReply.
    */
   static final int SERVER_WEB_REQUEST = 21;
   /**
    * Loads a new map area (MapLoader.loadRegions, normal form): the area's centre chunk y
    * (ushort; its regions are the low byte of a region id and the second number of a map file
    * name), centre chunk x (ushort; the high byte and the first number), the region count n
    * (ushort), then n times the region's four cipher keys (4 ints) in the order of the regions
    * that the area covers (x-chunk regions outer, y inner, both ascending).
    */
   static final int SERVER_REGION = 4;
   /**
    * Loads an instanced map area (MapLoader.loadRegions, instanced form): centre chunk y
    * (ushort), a flag byte (1 keeps what the area held), centre chunk x (ushort), the region
    * count n (ushort), then in bits, for each plane 0..3, chunk x 0..12, chunk y 0..12: 1 and a
    * 26-bit template (plane << 24 | source chunk x << 14 | source chunk y << 3 | rotation << 1)
    * or 0 for an empty chunk; then, from the next whole byte, n times four keys (4 ints), one
    * set per distinct source region in the order the templates first name them.
    */
   static final int SERVER_REGION_INSTANCE = 5;
   /**
    * Plays a song (client.playSongPacket): the song's group id in the music archive (ushort;
    * 65535 stops the music), its volume 0..255 (ubyte). It loops until another song comes.
    */
   static final int SERVER_PLAY_SONG = 12;
   /**
    * Plays a sound effect (client.playSoundPacket): the effect's id in the sound effect archive
    * (ushort), how many times it plays (ubyte, 0 plays nothing), the delay before it starts in
    * client cycles (ushort).
    */
   static final int SERVER_PLAY_SOUND = 13;
   /**
    * Runs a client script (client.runScriptPacket, Interpreter): the script id (int), the
    * argument count (ubyte), then per argument a type byte (0 int, 1 string) and the value (int,
    * or a zero-ended string).
    */
   static final int SERVER_RUN_SCRIPT = 14;
   /** Sets a varbit (client.setVarbitPacket, MapEvent.applySetting): id (ushort), value (int). */
   static final int SERVER_SET_VARBIT = 15;
   /**
    * The friend list, whole or changed entries (FriendSystem.reloadFriends ->
    * FriendsListManager.readFriendUpdates), records up to the end: rename flag (ubyte, 1 = the
    * previous name may hold an entry), name, previous name ("" for none), world (ushort, 0
    * offline), rank (ubyte), flags (ubyte: bit 1 members, bit 0 high priority), then when world
    * > 0 a string, a ubyte and a string (skipped), then a string (skipped).
    */
   static final int SERVER_FRIEND_LIST = 8;
   /**
    * The ignore list (FriendSystem.reloadIgnoreList -> IgnoreList.readEntries), records up to the
    * end: flags (ubyte, bit 0 = renamed), name (int; its decimal text is the name), previous
    * name (int), an int (skipped).
    */
   static final int SERVER_IGNORE_LIST = 9;
   /**
    * A chat message from a player (ConfigTable.receiveChat): sender (string), chat type (ubyte,
    * 2 public), colour (ubyte, 0-11) and effect (ubyte, 0-5) as the sender's chat packet
    * (ChatMessageBuilder) carries them, text (IntLongVar.readString: a smart length, then the chat
    * text coder's bits; a text cut off by the packet's end stops there).
    */
   static final int SERVER_CHAT_MESSAGE = 10;
   /**
    * A clan channel update (ClanChannelSink.receiveUpdate): channel (ubyte, 0-2), then the update
    * list as ComponentList2.readFrom reads it: channel key (long), stamp (long), records (type
    * ubyte 1-5, then the record), a type 0 ends.
    */
   static final int SERVER_CLAN_CHANNEL = 11;
   /**
    * The players around the local one, each cycle (BitFlags.readPlayerUpdates): a bit section of
    * four passes (PlayerSync.syncPlayersB: the local list not skipped last cycle, the local list
    * skipped last cycle, then the same two for the other slots). Per entry one bit: 0 is followed
    * by a skip count (2-bit width 0/5/8/11 bits, ArchiveGroupLoader.readArchiveIndex) of the next
    * entries of that pass that have nothing either; 1 by the entry's movement
    * (SyncRecord.updatePlayers for a player in view, ClientUtils.decodePlayerUpdate for a slot out
    * of view, which adds a player with type 0). After the bits, whole bytes: for each player that
    * asked for one, in order, a mask byte (0x40: a second byte follows, bits 8-15) and the blocks
    * of the mask (HitSplatDefinition.applyUpdate). The payload's size must equal the bytes read.
    */
   static final int SERVER_PLAYER_UPDATE = 6;
   /**
    * The local player's start, sent once after the region (PlayerSync.addLocalPlayer): bits, 30
    * for the local player (plane in bits 28-29, absolute tile x in 14-27, y in 0-13), then 18 for
    * every other index 1..2047 (plane 2 bits, x >> 13 and y >> 13 in 8 bits each).
    */
   static final int SERVER_PLAYER_START = 7;
   /** Sets the root interface drawn over the frame: interface id (unsigned short, 65535 for none). */
   static final int SERVER_ROOT_INTERFACE = 22;
   /**
    * Opens an interface inside a layer component (GameMode.openInterfaceForPlayer): the layer's
    * id (int, (group << 16) + file), the interface id (unsigned short, 65535 closes what is open
    * there), the modal mode (byte).
    */
   static final int SERVER_OPEN_INTERFACE = 23;
   /**
    * Changes one object of the scene (client.objectChangePacket, applied by the next game
    * cycle): layer (byte: 0 wall, 1 wall decoration, 2 game object, 3 floor decoration), local
    * tile x and y in the scene (bytes, 0..103), plane (byte), the new object's id (unsigned
    * short, 65535 for -1: the layer's object is removed), its type (byte, shape 0..22) and
    * orientation (byte, 0..3), and how long the change lasts (unsigned short, game cycles; 0
    * keeps it). When that time runs out the object that stood there before comes back.
    */
   static final int SERVER_OBJECT_CHANGE = 24;
   /**
    * The camera (client.lockCamera): lock byte (0 gives the camera back to the player, the rest
    * is then absent), then the goal: x, y and height (shorts, fine units in the scene), pitch and
    * yaw (unsigned shorts, 0..2047), speed and acceleration (bytes).
    */
   static final int SERVER_CAMERA = 25;
   /**
    * Shakes the camera (client.cameraShakePacket): shake byte (0 stops every axis, the rest is
    * then absent), then the axis (byte, 0..4: x, y, height, yaw, pitch), its jitter, amplitude
    * and speed (bytes; VarpDefinition.renderCamera adds a random part of up to the jitter and
    * sin(cycle / 100 * speed) * amplitude, the cycle counting from the packet).
    */
   static final int SERVER_CAMERA_SHAKE = 26;
   /**
    * The friends chat (ObjectCache2.readChannel, into ValueType2.sharedCache that script ops
    * 3611-3627 and 3644-3657 read): channel name (string; "" leaves the channel), owner
    * (string), flag (ubyte, op 3616), the local player's rank (byte, op 3618), then up to the end
    * the members: name (string), world (ushort), rank (byte).
    */
   static final int SERVER_FRIENDS_CHAT = 27;
   /**
    * One friends chat member joins, changes or leaves (ObjectCache2.readMember on the joined
    * channel): name (string), world (ushort; 0 = left, removed), rank (byte).
    */
   static final int SERVER_FRIENDS_CHAT_MEMBER = 28;
   /**
    * Clan settings (WriteBuffer.receiveUpdate, into WorldMapAreaImpl.sharedCache): key (long),
    * count (ushort), then records as ComponentList.readChildren reads them (a type byte 1-15 and
    * the record), a type 0 ends.
    */
   static final int SERVER_CLAN_SETTINGS = 29;
   /**
    * The items of an item grid (a component of type 2, its Widget2.itemIds, whose item rows the
    * right-click menu lists): the component id (int), then for each slot from 0 up to the end the
    * item id plus one (ushort, 0 for an empty slot). The component's group must be loaded.
    */
   static final int SERVER_INVENTORY = 30;
   /** Payload size per opcode; 4 to 30 carry a two-byte size (see handlePacket for their owners). */
   static final int[] SERVER_PACKET_SIZES = {-1, 6, 0, 0, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2, -2};

   /**
    * Reads one server packet from the connection and handles it. Returns false when the packet
    * has not fully arrived yet (what has arrived of it stays read into the connection's state).
    * Throws IOException when the connection is closed or broken, or the opcode is unknown.
    */
   static boolean readPacket(PacketWriter connection) throws IOException {
      AbstractSocket socket = connection.getSocket();
      if (socket == null) {
         throw new IOException("no connection");
      }
      if (connection.serverOpcode < 0) {
         if (!socket.hasBytes(1)) {
            return false;
         }
         int opcode = socket.read();
         if (connection.inCipher != null) {
            opcode = opcode - connection.inCipher.nextInt() & 255;
         }
         if (opcode >= SERVER_PACKET_SIZES.length) {
            throw new IOException("unknown server packet " + opcode);
         }
         connection.serverOpcode = opcode;
         connection.serverSize = SERVER_PACKET_SIZES[opcode];
      }
      if (connection.serverSize == -1) {
         if (!socket.hasBytes(1)) {
            return false;
         }
         connection.serverSize = socket.read();
      } else if (connection.serverSize == -2) {
         if (!socket.hasBytes(2)) {
            return false;
         }
         int high = socket.read();
         connection.serverSize = (high << 8) + socket.read();
      }
      int size = connection.serverSize;
      if (!socket.hasBytes(size)) {
         return false;
      }
      Buffer packet = connection.serverPacket;
      for (int read = 0; read < size; ) {
         read += socket.readBlock(packet.data, read, size - read);
      }
      // A zero after the payload ends a string that the server left unterminated.
      packet.data[size] = 0;
      packet.offset = 0;
      int opcode = connection.serverOpcode;
      connection.serverOpcode = -1;
      ++connection.packetsRead;
      handlePacket(opcode, packet, size);
      return true;
   }

   /** Applies one server packet whose payload is in packet from position 0. */
   static void handlePacket(int opcode, Buffer packet, int size) {
      if (opcode == SERVER_GAME_MESSAGE) {
         ClientHolder.addMessage(packet.readString(0), 0);
      } else if (opcode == SERVER_SET_VARP) {
         int varp = packet.readUnsignedShort(0);
         int value = packet.readInt(0);
         if (varp < SoundLookupTables.varps.length) {
            SoundLookupTables.varps[varp] = value;
            client.settingsChanged(varp);
         }
      } else if (opcode == SERVER_LOGOUT) {
         client.endGameConnection("", "", "", 0);
      }
      else if (opcode == SERVER_REGION || opcode == SERVER_REGION_INSTANCE) {
         client.regionPacket(opcode == SERVER_REGION_INSTANCE, packet, size);
      }
      else if (opcode == SERVER_PLAYER_UPDATE) {
         client.playerUpdatePacket((BitBuffer) packet, size);
      } else if (opcode == SERVER_PLAYER_START) {
         client.playerStartPacket((BitBuffer) packet, size);
      }
      else if (opcode == SERVER_FRIEND_LIST) {
         GameState.mapStyle.reloadFriends(packet, size, (byte) 0);
      } else if (opcode == SERVER_IGNORE_LIST) {
         GameState.mapStyle.reloadIgnoreList(packet, size);
      } else if (opcode == SERVER_CHAT_MESSAGE) {
         ConfigTable.receiveChat(new Buffer(java.util.Arrays.copyOf(packet.data, size)));
      } else if (opcode == SERVER_CLAN_CHANNEL) {
         ClanChannelSink.receiveUpdate(packet);
      } else if (opcode == SERVER_FRIENDS_CHAT) {
         ObjectCache2.readChannel(packet, size);
      } else if (opcode == SERVER_FRIENDS_CHAT_MEMBER) {
         if (ValueType2.sharedCache != null) {
            ValueType2.sharedCache.readMember(packet);
            ValueType2.sharedCache.flush(0);
         }
      } else if (opcode == SERVER_CLAN_SETTINGS) {
         WriteBuffer.receiveUpdate(packet);
      }
      else if (opcode == SERVER_PLAY_SONG) {
         client.playSongPacket(packet.readUnsignedShort(0), packet.readUnsignedByte(0));
      } else if (opcode == SERVER_PLAY_SOUND) {
         client.playSoundPacket(packet.readUnsignedShort(0), packet.readUnsignedByte(0), packet.readUnsignedShort(0));
      }
      else if (opcode == SERVER_RUN_SCRIPT) {
         client.runScriptPacket(packet);
      } else if (opcode == SERVER_SET_VARBIT) {
         client.setVarbitPacket(packet);
      }
      else if (opcode == SERVER_GE_OFFERS) {
         client.offersPacket(packet);
      } else if (opcode == SERVER_REFLECTION_CHECK) {
         FieldLookup.readMemberTable(packet, size, (short) 0);
      } else if (opcode == SERVER_OPEN_URL) {
         boolean useDesktop = packet.readUnsignedByte(953878016) == 1;
         AttackOption.openBrowser(packet.readString(0), useDesktop, false, 0);
      } else if (opcode == SERVER_WEB_REQUEST) {
         client.webRequestPacket(packet);
      }
      // [interfaces and the in-game frame: opcodes 22-23]
      else if (opcode == SERVER_ROOT_INTERFACE) {
         client.rootInterfacePacket(packet);
      } else if (opcode == SERVER_OPEN_INTERFACE) {
         client.openInterfacePacket(packet);
      }
      else if (opcode == SERVER_OBJECT_CHANGE) {
         client.objectChangePacket(packet);
      } else if (opcode == SERVER_CAMERA) {
         if (packet.readUnsignedByte(0) == 0) {
            client.cameraLocked = false;
         } else {
            int x = packet.readShort(0);
            int y = packet.readShort(0);
            int z = packet.readShort(0);
            int pitch = packet.readUnsignedShort(0);
            int yaw = packet.readUnsignedShort(0);
            client.lockCamera(x, y, z, pitch, yaw, packet.readUnsignedByte(0), packet.readUnsignedByte(0));
         }
      } else if (opcode == SERVER_CAMERA_SHAKE) {
         client.cameraShakePacket(packet);
      } else if (opcode == SERVER_INVENTORY) {
         Widget2 grid = WidgetUtil.getWidget(packet.readInt(0), (byte) 0);
         for (int slot = 0; grid != null && grid.itemIds != null && slot < grid.itemIds.length && slot < (size - 4) / 2; ++slot) {
            grid.itemIds[slot] = packet.readUnsignedShort(0);
         }
      }
   }

   PacketHandler() throws Throwable {
      throw new Error();
   }

   /**
    * Applies the widget's action code to the player design. Returns true for 205 and 326 and false
    * for all other codes.
    */
   static final boolean processServerMessage(Widget2 widget, int guard) {
      try {
         int code = 175857361 * widget.contentType;
         if(205 == code) {
            client.pendingAction = -480290314;
            return true;
         } else {
            int part;
            boolean forward;
            if(code >= 300) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               if(code <= 313) {
                  if(guard <= -525675799) {
                     throw new IllegalStateException();
                  }

                  // Codes 300 to 313 pick body part 0 to 6, and an odd code cycles forward; 305
                  // gives part 2, forward.
                  part = (code - 300) / 2;
                  forward = 1 == (code & 1);
                  client.playerDesign.cyclePart(part, forward, 1974416025);
               }
            }

            if(code >= 314) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               if(code <= 323) {
                  if(guard <= -525675799) {
                     throw new IllegalStateException();
                  }

                  // Codes 314 to 323 pick colour slot 0 to 4, and an odd code cycles forward; 317
                  // gives slot 1, forward.
                  part = (code - 314) / 2;
                  forward = (code & 1) == 1;
                  client.playerDesign.cycleColour(part, forward, (byte)1);
               }
            }

            if(code == 324) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               client.playerDesign.setOption(0, 1082972328);
            }

            if(325 == code) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               client.playerDesign.setOption(1, 1684069557);
            }

            if(code == 326) {
               if(guard <= -525675799) {
                  throw new IllegalStateException();
               }

               // Code 326 writes the whole design into a pooled buffer, after its size byte, and
               // queues it for sending.
               ObjectPool pool = ObjectRegistry.obtain(ObjectTemplate.selected, client.connection.cipher, -1789280707);
               pool.buffer.writeByte(0, (short)0);
               int start = pool.buffer.offset * -612074329;
               client.playerDesign.writeTo(pool.buffer, (byte)-55);
               pool.buffer.putSize(pool.buffer.offset * -612074329 - start, -854899387);
               client.connection.queue(pool, (byte)35);
               return true;
            } else {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jm.lk(" + ')');
      }
   }
}
