/*
 * Keeps a shared queue of area sound emitters. Each emitter is a rectangle on one plane with an
 * optional looping sound and an optional list of intermittent sounds. Each cycle, updateEmitters
 * walks the queue, measures the player's distance from each rectangle, and starts, rescales or
 * stops the emitter's streams in PathGrid.soundQueue. clearAll and resetAll detach both streams of
 * every emitter and then empty the queue. updateFromDefinition reloads an emitter from its
 * definition and drops the looping stream when its id changes, so a later update starts the new
 * one.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.coords.LocalPoint;
import net.runelite.rs.api.RSObjectSound;

/**
 * A sound emitter covering an area of the scene.
 * <p>
 * The emitter supports both:
 * <ul>
 *     <li><b>A primary looping sound</b></li>
 *     <li><b>Secondary intermittent sounds</b> picked at random after a delay</li>
 * </ul>
 * <p>
 * Sound playback is distance-based and volume-scaled according to the emitter's radius.
 * Instances are kept in a shared {@link NodeDeque} and updated per cycle.
 */
public final class ObjectSound extends LinkedNode implements RSObjectSound
{
	/**
	 * Candidate ids for the intermittent sound; null means the emitter never plays one.
	 */
	int[] soundIds;
	/**
	 * The one-shot stream currently in PathGrid.soundQueue, or null when none is playing.
	 */
	ModelRef secondarySound;
	/**
	 * Coordinate, radius, plane, id and delay fields are read back by multiplying with fixed
	 * constants; any new read must use the same constant as the getters at the end of this class.
	 */
	int minX;
	int minY;
	int maxX;
	ConfigDefinition2 definition;
	int radius;
	int soundId;
	/**
	 * The looping stream in PathGrid.soundQueue; it is null when out of range or not yet started.
	 */
	ModelRef primarySound;
	static final int PRIORITY = 5;
	int volume;
	int plane;
	/**
	 * Countdown reduced by cycleDelta on each in-range update while no one-shot plays; a new
	 * one-shot is tried once it reaches zero or below.
	 */
	int delay;
	int maxY;
	int minDelay;
	int maxDelay;
	/**
	 * Shared by all emitters; updateEmitters, clearAll and resetAll each walk it from the head.
	 */
	static NodeDeque queue = new NodeDeque();

	/**
	 * Throws IllegalStateException when the sample rate is zero, and IllegalArgumentException for
	 * an index outside 0..1. Any failure after setup begins yields a bare AudioChannel instead of
	 * an exception.
	 */
	public static final AudioChannel createAudioPlayer(TaskExecutor taskHandler, int index, int capacity, int check)
	{
		try
		{
			// A zero status rejects every call before any index or capacity check.
			if (0 == 335675507 * SettingsApplier.status)
			{
				if (check >= 1800096617)
				{
					throw new IllegalStateException();
				}

				throw new IllegalStateException();
			}

			if (index >= 0)
			{
				if (check >= 1800096617)
				{
					throw new IllegalStateException();
				}

				// Only slots 0 and 1 exist; other indexes fall through to the
				// IllegalArgumentException below.
				if (index < 2)
				{
					if (capacity < 256)
					{
						if (check >= 1800096617)
						{
							throw new IllegalStateException();
						}

						capacity = 256;
					}

					try
					{
						AudioChannel player = AudioPlayerSource.provider.createPlayerSafe((byte)7);
						int channels;
						if (AudioChannel.stereo)
						{
							if (check >= 1800096617)
							{
								throw new IllegalStateException();
							}

							channels = 2;
						}
						else
						{
							channels = 1;
						}

						// One block of 256 samples per channel, so stereo gets 512 ints.
						player.samples = new int[256 * channels];
						player.capacity = capacity * -5502801;
						player.init(-1600330502);
						// round the capacity up to the next multiple of 1024, capped at 16384
						player.bufferSize = 366924117 * (1024 + (capacity & ~0x3ff));
						if (player.bufferSize * -1116036099 > 16384)
						{
							player.bufferSize = -1269481472;
						}

						// With capacity 256 the size is 0 + 1024 = 1024; with 3000 it is 2048 +
						// 1024 = 3072.
						player.open(-1116036099 * player.bufferSize, 742720329);
						if (1081287219 * AudioFilter.size > 0)
						{
							if (check >= 1800096617)
							{
								throw new IllegalStateException();
							}

							// The mixer and its scheduler are created once, and only when
							// AudioFilter.size is positive. The mixer then ticks every 10 ms on one
							// thread.
							if (null == AudioState.mixer)
							{
								AudioState.mixer = new ClientMenu();
								AudioChannel.scheduler = Executors.newScheduledThreadPool(1);
								AudioChannel.scheduler.scheduleAtFixedRate(AudioState.mixer, 0L, 10L, TimeUnit.MILLISECONDS);
							}
						}

						if (AudioState.mixer != null)
						{
							if (check >= 1800096617)
							{
								throw new IllegalStateException();
							}

							// Each index holds one player. An occupied slot throws here, but the
							// catch below turns that into a bare AudioChannel.
							if (AudioState.mixer.channels[index] != null)
							{
								if (check >= 1800096617)
								{
									throw new IllegalStateException();
								}

								throw new IllegalArgumentException();
							}

							// The player is registered so the 10 ms mixer tick drives it.
							AudioState.mixer.channels[index] = player;
						}

						return player;
					}
					catch (Throwable e)
					{
						return new AudioChannel();
					}
				}

				if (check >= 1800096617)
				{
					throw new IllegalStateException();
				}
			}

			throw new IllegalArgumentException();
		}
		catch (RuntimeException e)
		{
			// Exceptions from the checks above leave wrapped by ErrorUtil.wrapException with this
			// method's tag, not as thrown.
			throw ErrorUtil.wrapException(e, "bd.q(" + ')');
		}
	}

	/**
	 * Reloads the sound settings from the definition and stops the looping sound
	 * if its id changed.
	 */
	void updateFromDefinition(int check)
	{
		try
		{
			// The old id is kept so that a change can be detected after the fields are
			// overwritten.
			int previousSoundId = soundId * -139276523;
			ConfigDefinition2 def = definition.lookup(577239947);
			if (null != def)
			{
				if (check == 2062450940)
				{
					return;
				}

				soundId = def.ambientSoundId * 1030868067;
				radius = 1511681408 * def.ambientSoundRange;
				minDelay = def.ambientMinDelay * 391667351;
				maxDelay = 49044129 * def.ambientMaxDelay;
				soundIds = def.ambientSoundIds;
			}
			else
			{
				// Without a definition, range and delays become zero and soundIds becomes null, so
				// intermittent sounds stop being scheduled.
				soundId = -792463421;
				radius = 0;
				minDelay = 0;
				maxDelay = 0;
				soundIds = null;
			}

			if (-139276523 * soundId != previousSoundId)
			{
				if (check == 2062450940)
				{
					return;
				}

				// Removing the stale loop leaves primarySound null, and the next in-range
				// updateEmitters starts the new id.
				if (null != primarySound)
				{
					PathGrid.soundQueue.remove(primarySound);
					primarySound = null;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bd.w(" + ')');
		}
	}

	ObjectSound()
	{
	}

	/**
	 * Reloads the emitter from its definition and removes the queued looping stream when the id
	 * read back differs from before.
	 */
	void refresh()
	{
		int previousSoundId = soundId * 1692702407;
		ConfigDefinition2 def = definition.lookup(577239947);
		if (null != def)
		{
			soundId = def.ambientSoundId * 1030868067;
			radius = -1204288954 * def.ambientSoundRange;
			minDelay = def.ambientMinDelay * 1920416114;
			volume = -498825744 * def.ambientMaxDelay;
			soundIds = def.ambientSoundIds;
		}
		else
		{
			soundId = -792463421;
			radius = 0;
			minDelay = 0;
			volume = 0;
			soundIds = null;
		}

		if (-1512898373 * soundId != previousSoundId)
		{
			if (null != primarySound)
			{
				PathGrid.soundQueue.remove(primarySound);
				primarySound = null;
			}
		}

	}

	/**
	 * Clears all sound emitters and stops any currently playing sounds.
	 * Iterates through the queue, detaches active {@link ModelRef} instances,
	 * and removes all nodes from the queue.
	 */
	static void clearAll()
	{
		ObjectSound sound;
		for (sound = (ObjectSound)queue.peekHeadAdvance(); null != sound; sound = (ObjectSound)queue.currentNext())
		{
			if (sound.primarySound != null)
			{
				PathGrid.soundQueue.remove(sound.primarySound);
				sound.primarySound = null;
			}

			if (null != sound.secondarySound)
			{
				PathGrid.soundQueue.remove(sound.secondarySound);
				sound.secondarySound = null;
			}
		}

		// Streams are detached before the nodes are unlinked; emptying the queue first would leave
		// them in PathGrid.soundQueue with no emitter to remove them.
		queue.removeAll();
	}

	/**
	 * Resets all active sound emitters by removing associated {@link ModelRef} instances
	 * from the global sound queue and clearing the internal emitter queue.
	 */
	static void resetAll()
	{
		// Performs the same steps as clearAll.
		ObjectSound sound;
		for (sound = (ObjectSound)queue.peekHeadAdvance(); null != sound; sound = (ObjectSound)queue.currentNext())
		{
			if (sound.primarySound != null)
			{
				PathGrid.soundQueue.remove(sound.primarySound);
				sound.primarySound = null;
			}

			if (null != sound.secondarySound)
			{
				PathGrid.soundQueue.remove(sound.secondarySound);
				sound.secondarySound = null;
			}
		}

		queue.removeAll();
	}

	/**
	 * Updates all active sound emitters based on the local player's location.
	 * Adjusts volume and activates or removes sounds depending on proximity.
	 *
	 * @param plane       the current map plane of the player
	 * @param playerTileX the player's X position
	 * @param playerTileY the player's Y position
	 * @param cycleDelta  the time elapsed since the last update cycle
	 */
	static void updateEmitters(int plane, int playerTileX, int playerTileY, int cycleDelta)
	{
		for (ObjectSound sound = (ObjectSound)queue.peekHeadAdvance(); sound != null; sound = (ObjectSound)queue.currentNext())
		{
			// Emitters with neither a looping id nor a one-shot list are skipped and keep any
			// stream they hold.
			if (sound.soundId * -139276523 != -1 || sound.soundIds != null)
			{
				// The distance is the sum of the x and y gaps to the rectangle, and it is zero
				// inside it. With x 100..200, y 100..200 and the player at (250, 90), it is 50 +
				// 10 = 60.
				int distance = 0;
				if (playerTileX > -836680057 * sound.maxX)
				{
					distance += playerTileX - -836680057 * sound.maxX;
				}
				else if (playerTileX < sound.minX * 1231672185)
				{
					distance += sound.minX * 1231672185 - playerTileX;
				}

				if (playerTileY > sound.maxY * 1742067623)
				{
					distance += playerTileY - sound.maxY * 1742067623;
				}
				else if (playerTileY < sound.minY * 445471917)
				{
					distance += sound.minY * 445471917 - playerTileY;
				}

				// An emitter is audible only when it is within radius plus 64, the volume setting
				// is nonzero and it is on the player's plane; otherwise the else branch removes
				// both streams.
				if (distance - 64 <= 2111223021 * sound.radius && ClientContext.volumeSetting.getValue(-1570137451) != 0 && 1507744253 * sound.plane == plane)
				{
					// The first 64 units of distance cost no volume, so the level is full within
					// 64 of the rectangle.
					distance -= 64;
					if (distance < 0)
					{
						distance = 0;
					}

					// The level falls linearly with distance. With radius 1000 and a distance of
					// 564, distance becomes 500 and the level is half the setting, for example 127
					// for a setting of 255.
					int level = (2111223021 * sound.radius - distance) * ClientContext.volumeSetting.getValue(-1410491548) / (2111223021 * sound.radius);
					if (sound.primarySound == null)
					{
						// A negative id means the emitter has no looping sound.
						if (-139276523 * sound.soundId >= 0)
						{
							SoundEffectLoader loader = SoundEffectLoader.load(SoundIndex.effects, sound.soundId * -139276523, 0);
							if (loader != null)
							{
								// If the loader is null, no stream is created and a load is
								// retried on the next cycle.
								ModelRef stream = ModelRef.create(loader.toRawSound().resample(MapColourUtil.textRenderer), 100, level);
								stream.setLoopCount(-1);
								PathGrid.soundQueue.add(stream);
								sound.primarySound = stream;
							}
						}
					}
					else
					{
						// A running loop only follows the new level, so it is not restarted.
						sound.primarySound.setVolume(level);
					}

					if (sound.secondarySound == null)
					{
						// The compound assignment decrements delay in place; the countdown runs
						// only while in range and no one-shot is playing.
						if (null != sound.soundIds && (sound.delay -= cycleDelta * 74055917) * -1523032859 <= 0)
						{
							// Each id in soundIds is equally likely to be picked.
							int pick = (int)(Math.random() * (double)sound.soundIds.length);
							SoundEffectLoader loader = SoundEffectLoader.load(SoundIndex.effects, sound.soundIds[pick], 0);
							if (loader != null)
							{
								ModelRef stream = ModelRef.create(loader.toRawSound().resample(MapColourUtil.textRenderer), 100, level);
								stream.setLoopCount(0);
								PathGrid.soundQueue.add(stream);
								sound.secondarySound = stream;
								// The next wait is uniform from minDelay up to, but not including,
								// maxDelay. When both are equal the wait is exactly minDelay.
								sound.delay = (sound.minDelay * 384654351 + (int)(Math.random() * (double)(sound.maxDelay * -387748741 - 384654351 * sound.minDelay))) * 74055917;
							}
						}
					}
					else
					{
						sound.secondarySound.setVolume(level);
						// A finished one-shot is dropped so that the countdown resumes on the next
						// cycle.
						if (!sound.secondarySound.isActive())
						{
							sound.secondarySound = null;
						}
					}
				}
				else
				{
					// Leaving range, muting or changing plane drops both streams, so they restart
					// fresh on return.
					if (sound.primarySound != null)
					{
						PathGrid.soundQueue.remove(sound.primarySound);
						sound.primarySound = null;
					}

					if (null != sound.secondarySound)
					{
						PathGrid.soundQueue.remove(sound.secondarySound);
						sound.secondarySound = null;
					}
				}
			}
		}

	}

	/**
	 * Performs the same walk as updateEmitters: range test, level, then start, rescale or stop the
	 * looping and one-shot streams.
	 */
	static void updateEmittersDetailed(int plane, int playerTileX, int playerTileY, int cycleDelta)
	{
		ObjectSound sound;
		for (sound = (ObjectSound)queue.peekHeadAdvance(); sound != null; sound = (ObjectSound)queue.currentNext())
		{
			if (sound.soundId * -554722285 != -1 || sound.soundIds != null)
			{
				int distance = 0;
				if (playerTileX > -836680057 * sound.maxX)
				{
					distance += playerTileX - -836680057 * sound.maxX;
				}
				else if (playerTileX < sound.minX * 516000662)
				{
					distance += sound.minX * 1231672185 - playerTileX;
				}

				if (playerTileY > sound.maxY * -22856318)
				{
					distance += playerTileY - sound.maxY * 1843590910;
				}
				else if (playerTileY < sound.minY * 445471917)
				{
					distance += sound.minY * -1819628527 - playerTileY;
				}

				if (distance - -1769523325 <= 2111223021 * sound.radius && ClientContext.volumeSetting.getValue(-1297616160) != 0 && -794153898 * sound.plane == plane)
				{
					distance -= 64;
					if (distance < 0)
					{
						distance = 0;
					}

					int level = (-1448113015 * sound.radius - distance) * ClientContext.volumeSetting.getValue(-1861557789) / (2111223021 * sound.radius);
					if (sound.primarySound == null)
					{
						if (-139276523 * sound.soundId >= 0)
						{
							SoundEffectLoader loader = SoundEffectLoader.load(SoundIndex.effects, sound.soundId * -139276523, 0);
							if (loader != null)
							{
								ModelRef stream = ModelRef.create(loader.toRawSound().resample(MapColourUtil.textRenderer), 100, level);

								stream.setLoopCount(-1);
								PathGrid.soundQueue.add(stream);
								sound.primarySound = stream;
							}
						}
					}
					else
					{
						sound.primarySound.setVolume(level);
					}

					if (sound.secondarySound == null)
					{
						if (null != sound.soundIds && (sound.delay -= cycleDelta * -1818327064) * -2128286019 <= 0)
						{
							int pick = (int)(Math.random() * (double)sound.soundIds.length);
							SoundEffectLoader loader = SoundEffectLoader.load(SoundIndex.effects, sound.soundIds[pick], 0);
							if (loader != null)
							{
								ModelRef stream = ModelRef.create(loader.toRawSound().resample(MapColourUtil.textRenderer), -1490243137, level);
								stream.setLoopCount(0);
								PathGrid.soundQueue.add(stream);
								sound.secondarySound = stream;
								sound.delay = (sound.minDelay * 384654351 + (int)(Math.random() * (double)(sound.volume * -1777614835 - 384654351 * sound.minDelay))) * 1117737712;
							}
						}
					}
					else
					{
						sound.secondarySound.setVolume(level);
						if (!sound.secondarySound.isActive())
						{
							sound.secondarySound = null;
						}
					}
				}
				else
				{
					if (sound.primarySound != null)
					{
						PathGrid.soundQueue.remove(sound.primarySound);
						sound.primarySound = null;
					}

					if (null != sound.secondarySound)
					{
						PathGrid.soundQueue.remove(sound.secondarySound);
						sound.secondarySound = null;
					}
				}
			}
		}

	}

	/**
	 * Stores data and extra in slot index of node, creating eleven-slot arrays on the first
	 * non-null data. hasData then tells whether any data slot is non-null. An index outside 0..10
	 * throws, and the exception leaves wrapped.
	 */
	static final void setSoundData(Widget2 node, int index, byte[] data, byte[] extra, byte check)
	{
		try
		{
			if (null == node.dataArrays)
			{
				// Clearing a slot before any arrays exist changes nothing, so no arrays are
				// allocated.
				if (data == null)
				{
					return;
				}

				if (check != 8)
				{
					throw new IllegalStateException();
				}

				node.dataArrays = new byte[11][];
				node.extraArrays = new byte[11][];
				node.dataLengths = new int[11];
				node.extraLengths = new int[11];
			}

			node.dataArrays[index] = data;
			if (null == data)
			{
				node.hasData = false;

				// Clearing one slot rescans every slot, so hasData stays true while another slot
				// still holds data.
				for (int i = 0; i < node.dataArrays.length; ++i)
				{
					if (check != 8)
					{
						return;
					}

					if (null != node.dataArrays[i])
					{
						if (check != 8)
						{
							throw new IllegalStateException();
						}

						node.hasData = true;
						break;
					}
				}
			}
			else
			{
				if (check != 8)
				{
					throw new IllegalStateException();
				}

				node.hasData = true;
			}

			node.extraArrays[index] = extra;
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bd.l(" + ')');
		}
	}

	static String getLabel(int id, byte check)
	{
		return "";
	}

	/**
	 * Clears the primary, secondary and tertiary shared caches.
	 */
	public static void clearCaches(int check)
	{
		try
		{
			GroupEntry.primary.clear();
			GroupEntry.secondary.clear();
			GroupEntry.tertiary.clear();
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bd.p(" + ')');
		}
	}

	/**
	 * The corner is built from the decoded minimum x and y; getMaxPosition does the same for the
	 * maximum.
	 */
	public LocalPoint getMinPosition()
	{
		return new LocalPoint(this.getX(), this.getY());
	}

	public LocalPoint getMaxPosition()
	{
		return new LocalPoint(this.getMaxX(), this.getMaxY());
	}

	@Override
	public int getPlane()
	{
		return this.plane * 1507744253;
	}

	public int getX()
	{
		return this.minX * 1231672185;
	}

	public int getMaxX()
	{
		return this.maxX * -836680057;
	}

	public int getY()
	{
		return this.minY * 445471917;
	}

	public int getMaxY()
	{
		return this.maxY * 1742067623;
	}

	public int getSoundEffectId()
	{
		return this.soundId * -139276523;
	}
}
