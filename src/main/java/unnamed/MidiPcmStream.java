/*
 * Plays a MIDI sequence as a PCM stream by turning its events into sampled voices. The fill and
 * skip overrides split each output block at the sample where the next sequence event falls. They
 * mix the voices up to that point through the Mixer, then call processEvents, which decodes packed
 * events in processMidiEvent. Those events update per-channel controller arrays or start and
 * release voices. Each note is a MusicPatchNode kept in the mixer's activeNodes list, in
 * activeVoices by channel and key, and, when its patch gives it a slot, in voiceSlots. renderVoice
 * advances each node's glide and envelopes and drops it when done, and patches loaded from an
 * Archive are cached in voices by program number for noteOn.
 */
package unnamed;

import net.runelite.rs.api.RSMidiPcmStream;

public class MidiPcmStream extends PcmStream implements RSMidiPcmStream {

	/**
	 * Per-channel value last given to setPitchBend through controllers 17 and 49, or 8192 after a
	 * reset; pitchRatioTable holds the matching ratio.
	 */
	int[] pitchBendTable;
	int volume = 176100096;
	int sampleRate = 1431783744;
	/**
	 * 14-bit per-channel level: controller 7 writes bits 7-13 and controller 39 the low 7 bits.
	 * Reset gives 12800, which is a coarse value of 100; getVoiceVolume multiplies it with
	 * channelPan.
	 */
	int[] channelVolume = new int[16];
	/**
	 * Per-channel base added to the program number on a program change. Controller 0 writes bits
	 * 14-20 and controller 32 writes bits 7-13.
	 */
	int[] pitchBendCoarse;
	/**
	 * Second per-channel level, from controllers 11 and 43, reset to 16383; getVoiceVolume
	 * multiplies it with channelVolume, so it scales loudness and not position.
	 */
	int[] channelPan;
	/**
	 * Chosen by the start methods; when every track has ended, processEvents rewinds the sequence
	 * if this is set, and otherwise resets and clears it.
	 */
	boolean looping;
	/**
	 * Program per channel, used by noteOn as the key into voices. setProgram and the reset paths
	 * are the only writers.
	 */
	int[] channelProgram;
	int[] pitchRatioTable;
	/**
	 * 14-bit wheel position per channel from status 0xE0 events, where 8192 is centre and gives no
	 * bend.
	 */
	int[] pitchWheel;
	/**
	 * Per-channel bits. Bit 1 (controller 64) stops released voices from advancing their release
	 * envelope. Bit 2 (controller 65) makes a new note take over a held voice and makes noteOff
	 * keep the last held voice. Bit 4 (controller 81) enables clearSustain.
	 */
	int[] channelFlags;
	/**
	 * Glide speed per channel from controllers 5 and 37. Each renderVoice pass subtracts
	 * round(16*2^(value/2032)) from a voice's glide scale, so 8192 gives 262 per pass and 0 gives
	 * 16.
	 */
	int[] channelTuning;
	/**
	 * Cache of loaded MusicPatch objects keyed by program number; the load methods fill it and
	 * noteOn reads it.
	 */
	NodeHashTable voices;
	/**
	 * Parameter number per channel chosen with controllers 98-101. Controllers 101 and 100 add
	 * 16384, and data entry (6 and 38) writes vibratoDepth only while this equals exactly 16384.
	 * Reset gives 32767, which selects nothing.
	 */
	int[] chorusLevel;
	/**
	 * Wheel range per channel: a coarse value of N gives about N semitones at full wheel. The
	 * reset value 256 gives (256*8191)>>12 = 511, just under 2 semitones of 256 units each.
	 */
	int[] vibratoDepth;
	/**
	 * 14-bit value from controllers 1 and 33. Its coarse part (value >> 7) is added, in 1/256
	 * semitone, to the vibrato depth of every voice on the channel.
	 */
	int[] modulationDepth;
	static int instances;
	/**
	 * Owns the activeNodes list of voices and renders them. Streams that are cut while still
	 * audible are handed to its releaseMixer to finish their fade.
	 */
	Mixer mixer;
	/**
	 * [channel][key] holds the voice that a note-off for that key would release. Entries are
	 * cleared on release, so a second note-off for the same key does nothing.
	 */
	MusicPatchNode[][] activeVoices;
	/**
	 * Sample start offset per channel from controllers 16 and 48. With 0 a voice starts at the
	 * beginning; otherwise applyVoicePan puts the start at about value/16384 of the sample.
	 */
	int[] reverbSend;
	/**
	 * Holds the parsed tracks. The fill and skip methods schedule events only while its isLoaded
	 * reports true.
	 */
	MidiSequence midiSequence;
	/**
	 * Holds the tick time of the next due event, read from midiSequence.trackTimes; processEvents
	 * handles every track whose time equals it.
	 */
	int trackIndex;
	/**
	 * Holds the index of the track returned by midiSequence.nextTrack, which processEvents reads
	 * first.
	 */
	int currentTick;
	/**
	 * Value last set through setControl and its variants. resetAll copies it into channelProgram
	 * and its bits above bit 6 into pitchBendCoarse.
	 */
	int[] rawBend;
	/**
	 * Playback position in the same scaled units as nextTick: output samples times the step
	 * computed in fillBuffer.
	 */
	long sampleCounter;
	/**
	 * Position of the next sequence event in sampleCounter's units, taken from
	 * midiSequence.getTickTime.
	 */
	long nextTick;
	/**
	 * [channel][slot] holds the newest voice started in each slot of patch.envelopeIndex. Starting a
	 * note in an occupied slot releases the previous voice. The occupant's release envelope does
	 * not advance while it still owns the slot.
	 */
	MusicPatchNode[][] voiceSlots;
	/**
	 * 14-bit per-channel value from controllers 10 and 42, reset to 8192; getScaledVolume turns it
	 * into the figure each voice receives beside its volume.
	 */
	int[] channelPitchBend = new int[16];

	/**
	 * Combines the channel's controller-10 value (0..16383) with the note's value from midiVolume
	 * (0..127) into one 0..16384 figure. Below the centre the two are scaled toward 0, and above
	 * it they are scaled toward 16384. With a note value of 64, a channel value of 4096 gives
	 * (4096*64+32)>>6 = 4096. A channel value of 8192 gives 16384 - (8192*64+32>>6) = 8192.
	 */
	int getScaledVolume(MusicPatchNode node, short guard) {
		try {
			int bend = this.channelPitchBend[-501004757 * node.flags];
			if (bend < 8192) {
				if (guard != 3641) {
					throw new IllegalStateException();
				}
				return bend * (node.midiVolume * 212901617) + 32 >> 6;
			}
			return 16384 - (32 + (16384 - bend) * (128 - 212901617 * node.midiVolume) >> 6);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ae(" + ')');
		}
	}

	/**
	 * Stores the raw value and derives the ratio round(2^21 * 2^(value*9/16384)). For example, 0
	 * gives 2097152, and the reset value 8192 gives 2^21 * 2^4.5, about 47453133.
	 */
	void setPitchBend(int channel, int value, int guard) {
		try {
			this.pitchBendTable[channel] = value;
			pitchRatioTable[channel] = (int) (2097152.0D * Math.pow(2.0D,
					(double) value * 5.4931640625E-4D) + 0.5D);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.aq(" + ')');
		}
	}

	public int getVolume(int guard) {
		try {
			return -267967717 * this.volume;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.w(" + ')');
		}
	}

	/**
	 * Loads every patch the group needs and returns false if any patch or sample could not be
	 * loaded yet.
	 */
	public synchronized boolean loadAndPlay(MidiTrackGroup group, Archive archive, SoundSink sink, int id, byte flag) {
		try {
			// The group's patch table lists the programs (key) and the per-program data passed to
			// loadSamplesChecked.
			group.buildPatchTable();
			boolean ok = true;
			int[] ids = null;

			if (id > 0) {
				if (flag <= 1) {
					throw new IllegalStateException();
				}
				// A positive id narrows sample loading to that one id; otherwise null is passed.
				ids = new int[]{ id };
			}

			for (MidiEvent event = (MidiEvent) group.patchTable.first(); null != event; event = (MidiEvent) group.patchTable.next()) {
				int key = (int) event.key;
				// Patches loaded on an earlier call are reused from the cache, so a failed call
				// can be repeated and only retries what is missing.
				MusicPatch patch = (MusicPatch) this.voices.get(key);
				if (null == patch) {
					if (flag <= 1) {
						throw new IllegalStateException();
					}

					patch = MusicPatch.loadFromArchive(archive, key);
					if (null == patch) {
						if (flag <= 1) {
							throw new IllegalStateException();
						}

						// A missing patch marks the load incomplete but the loop goes on, so the
						// other patches still load during this call.
						ok = false;
						continue;
					}

					this.voices.put(patch, key);
				}

				if (!patch.loadSamplesChecked(sink, event.data, ids, -1609694157)) {
					if (flag <= 1) {
						throw new IllegalStateException();
					}
					ok = false;
				}
			}

			// The patch table is dropped only after a fully successful pass; a false result leaves
			// it for the next attempt.
			if (ok) {
				group.clearPatchTable();
			}

			return ok;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.v(" + ')');
		}
	}

	/**
	 * Calls clearPendingBytes on every cached patch; the patches stay in voices.
	 */
	public synchronized void releaseAll(int guard) {
		try {
			for (MusicPatch patch = (MusicPatch) this.voices.first(); null != patch; patch = (MusicPatch) this.voices.next()) {
				if (guard >= 231976162) {
					throw new IllegalStateException();
				}
				patch.clearPendingBytes((byte) -70);
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.s(" + ')');
		}
	}

	/**
	 * Stores the value as rawBend and passes it to setProgram, which clears the channel's voice
	 * slots if the program changes.
	 */
	void setControllerValue(int channel, int value) {
		this.rawBend[channel] = value;
		this.pitchBendCoarse[channel] = value & 0xae3c2588;
		this.setProgram(channel, value, 1952354297);
	}

	/**
	 * Order matters: resetSequence clears the old sequence and silences and resets all channels
	 * before the new data is loaded.
	 */
	public synchronized void startSequence(MidiTrackGroup group, boolean loop, int guard) {
		try {
			this.resetSequence(1181895142);
			midiSequence.load(group.midiData);
			this.looping = loop;
			this.sampleCounter = 0L;
			int count = midiSequence.trackCount();
			// Each track is positioned at its start, its first delta time is read and the position
			// is marked, so every track has a due time before the first pick.
			for (int i = 0; i < count; i++) {
				midiSequence.seekTrack(i);
				midiSequence.readDeltaTime(i);
				midiSequence.markPosition(i);
			}
			// The track with the earliest due event becomes current; its tick and sample position
			// set up the first split in fillBuffer.
			this.currentTick = midiSequence.nextTrack() * 1057584993;
			this.trackIndex = 2077468301 * midiSequence.trackTimes[504327329 * this.currentTick];
			this.nextTick = midiSequence.getTickTime(-1877242811 * this.trackIndex) * -6572483364395348681L;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.k(" + ')');
		}
	}

	/**
	 * Clears the sequence, then resetAll cuts every voice and restores channel defaults, so
	 * nothing keeps sounding after a stop.
	 */
	public synchronized void resetSequence(int guard) {
		try {
			midiSequence.clear();
			this.resetAll(1548255752);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.r(" + ')');
		}
	}

	/**
	 * True while a sequence is loaded; processEvents clears it when a sequence without looping
	 * ends.
	 */
	public synchronized boolean isPlaying(int guard) {
		try {
			return midiSequence.isLoaded();
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.b(" + ')');
		}
	}

	public synchronized void setControl(int channel, int value, byte guard) {
		try {
			this.setControlInternal(channel, value, -571066266);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.m(" + ')');
		}
	}

	/**
	 * value & -128 keeps the bits above bit 6 as the bank base; for example, 300 gives a base of
	 * 256 while the program itself becomes 300.
	 */
	void setControlInternal(int channel, int value, int guard) {
		try {
			this.rawBend[channel] = value;
			this.pitchBendCoarse[channel] = value & -128;
			this.setProgram(channel, value, 1695536423);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.t(" + ')');
		}
	}

	/**
	 * A program change clears all 128 voice slots of the channel. Voices still sounding keep
	 * playing, but a new note in the same slot no longer releases them.
	 */
	void setProgram(int channel, int program, int guard) {
		try {
			if (this.channelProgram[channel] != program) {
				if (guard <= 1678801410) {
					throw new IllegalStateException();
				}

				this.channelProgram[channel] = program;

				for (int slot = 0; slot < 128; slot++) {
					if (guard <= 1678801410) {
						throw new IllegalStateException();
					}
					this.voiceSlots[channel][slot] = null;
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.h(" + ')');
		}
	}

	/**
	 * Starts a note. Any voice already held on the same key is released first through noteOff.
	 */
	void noteOn(int channel, int key, int velocity, int guard) {
		try {
			this.noteOff(channel, key, 64, (byte) 72);
			// With bit 2 set, the newest held voice on the channel is moved to the new key instead
			// of starting a new one; activeNodes is searched from its tail.
			if (0 != (this.channelFlags[channel] & 2)) {
				if (guard == -1635010332) {
					return;
				}

				for (MusicPatchNode node = (MusicPatchNode) this.mixer.activeNodes.tail(); null != node; node = (MusicPatchNode) this.mixer.activeNodes.previousNode()) {
					if (guard == -1635010332) {
						return;
					}

					if (channel == node.flags * -501004757) {
						if (guard == -1635010332) {
							return;
						}

						if (node.timeOffset * -1612229217 < 0) {
							if (guard == -1635010332) {
								throw new IllegalStateException();
							}

							this.activeVoices[channel][node.tickCounter * -1784343281] = null;
							this.activeVoices[channel][key] = node;
							// target is the voice's current pitch: the glide offset plus
							// loopStart, both in 1/256 semitone.
							int target = (node.sequenceCount * -617025829 * (473859487 * node.channel) >> 12) + node.loopStart * 1550445119;
							// Shifts the base pitch by the key distance; going from key 60 to key
							// 62 adds 2<<8 = 512.
							node.loopStart += (key - node.tickCounter * -1784343281 << 8) * -1797716545;
							// sequenceCount keeps the distance from the new base back to target.
							// Each renderVoice pass shrinks node.channel toward 0, so the pitch
							// slides from the old note to the new one.
							node.sequenceCount = (target - 1550445119 * node.loopStart) * -1746969261;
							node.channel = 1969614848;
							node.tickCounter = key * -37799441;
							return;
						}
					}
				}
			}

			// Without a cached patch for the channel's program, or a sample for this key, the note
			// is dropped and nothing sounds.
			MusicPatch patch = (MusicPatch) this.voices.get(this.channelProgram[channel]);
			if (patch == null) {
				if (guard == -1635010332) {
					return;
				}
				return;
			}

			RawSound sound = patch.samples[key];
			if (null == sound) {
				if (guard == -1635010332) {
					return;
				}
				return;
			}

			// Builds the new voice from the patch's per-key tables: sample, envelope set, slot
			// number and key.
			MusicPatchNode node = new MusicPatchNode();
			node.flags = -1473951613 * channel;
			node.cacheRef = patch;
			node.nodeRef = sound;
			node.modelRef = patch.envelopes[key];
			node.patchIndex = -1647514907 * patch.envelopeIndex[key];
			node.tickCounter = key * -37799441;
			// Loudness grows with the square of velocity: velocity 64 gives 4096 and 127 gives
			// 16129, about four times as much, before the >>11 scaling.
			node.extraData = (1024 + patch.volumeCurve[key] * (patch.tempo * -519033841 * (velocity * velocity)) >> 11) * -515037503;
			// Keeps the low 8 bits of the patch's per-key value; getScaledVolume combines it with
			// the channel's controller-10 value.
			node.midiVolume = (patch.panCurve[key] & 255) * -2019519983;
			// Pitch is counted in 1/256 semitone, so key 60 is 15360. Only the low 15 bits of
			// pitchBend subtract from that. The sign bit is read separately below.
			node.loopStart = -1797716545 * ((key << 8) - (patch.pitchBend[key] & '\u7fff'));
			// The envelope positions start at zero. The voice is treated as held until noteOff or
			// a stop sets timeOffset to 0, and the other methods test for held as a negative
			// timeOffset.
			node.releaseTime = 0;
			node.bankIndex = 0;
			node.loopCount = 0;
			node.timeOffset = -1374324319;
			node.nodeId = 0;

			// With no start offset the voice starts at its computed volume. Otherwise it starts at
			// volume 0 and applyVoicePan sets its position; renderVoice then ramps the volume up.
			if (this.reverbSend[channel] == 0) {
				if (guard == -1635010332) {
					throw new IllegalStateException();
				}

				node.patchRef = VoiceFactory.create(sound, this.getSubStreamPitch(node, -20440613), this.getVoiceVolume(node, (byte) 102), this.getScaledVolume(node, (short) 3641));
			} else {
				node.patchRef = VoiceFactory.create(sound, this.getSubStreamPitch(node, -20440613), 0, this.getScaledVolume(node, (short) 3641));

				// A negative pitchBend entry marks a looping sample, for which applyVoicePan may
				// place the start in the backward pass.
				boolean pan;
				if (patch.pitchBend[key] < 0) {
					if (guard == -1635010332) {
						return;
					}

					pan = true;
				} else {
					pan = false;
				}

				this.applyVoicePan(node, pan, 2016226426);
			}

			// A negative pitchBend entry makes the sample loop without end. Such a voice only
			// stops through its envelopes or a stop.
			if (patch.pitchBend[key] < 0) {
				if (guard == -1635010332) {
					throw new IllegalStateException();
				}

				node.patchRef.setLoopCount(-1);
			}

			// Starting a note in an occupied slot releases the previous voice if it is still held,
			// and also removes it from activeVoices so its note-off finds nothing.
			if (-929709331 * node.patchIndex >= 0) {
				if (guard == -1635010332) {
					throw new IllegalStateException();
				}

				MusicPatchNode previous = this.voiceSlots[channel][-929709331 * node.patchIndex];
				if (null != previous) {
					if (guard == -1635010332) {
						return;
					}

					if (-1612229217 * previous.timeOffset < 0) {
						if (guard == -1635010332) {
							throw new IllegalStateException();
						}

						this.activeVoices[channel][-1784343281 * previous.tickCounter] = null;
						previous.timeOffset = 0;
					}
				}

				this.voiceSlots[channel][-929709331 * node.patchIndex] = node;
			}

			// The voice joins the mixer's list and becomes the target of this key's note-off.
			this.mixer.activeNodes.append(node);
			this.activeVoices[channel][key] = node;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.p(" + ')');
		}
	}

	/**
	 * Advances one voice for one render block. It returns true when the voice has finished and was
	 * cut, and false when it keeps playing at updated settings.
	 */
	boolean renderVoice(MusicPatchNode node, int[] buffer, int offset, int length, int guard) {
		try {
			// rampLength is the fade and ramp length used below for this block, recomputed from
			// SettingsApplier.status on each call.
			node.rampLength = SettingsApplier.status * 335675507 / 100 * -632496867;
			l1: {
				// A released voice whose stream is gone or stopped is cleaned up: its stream is
				// released, it is unlinked, and it gives up its slot if it still owns it.
				if (node.timeOffset * -1612229217 >= 0) {
					if (node.patchRef != null) {
						if (guard != -834801053) {
							throw new IllegalStateException();
						}

						if (!node.patchRef.isStopped()) {
							break l1;
						}
					}

					node.releaseStream(42680220);
					node.unlink();
					if (node.patchIndex * -929709331 > 0) {
						if (guard != -834801053) {
							throw new IllegalStateException();
						}

						if (node == this.voiceSlots[-501004757 * node.flags][node.patchIndex * -929709331]) {
							if (guard != -834801053) {
								throw new IllegalStateException();
							}

							this.voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] = null;
						}
					}

					return true;
				}
			}

			// Glide: the scale in node.channel falls by a tuning-based step each pass and stops at
			// 0. With the reset tuning of 8192, a scale of 4000 becomes 3738.
			int cur = 473859487 * node.channel;
			if (cur > 0) {
				if (guard != -834801053) {
					throw new IllegalStateException();
				}

				int next = cur - (int) (16.0D * Math.pow(2.0D, (double) this.channelTuning[-501004757 * node.flags] * 4.921259842519685E-4D) + 0.5D);
				if (next < 0) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}
					next = 0;
				}
				node.channel = next * 964122207;
			}

			// The playback rate is refreshed on every pass because glide, the wheel and vibrato
			// all change pitch over time.
			node.patchRef.setRate(this.getSubStreamPitch(node, -20440613));
			MusicPatch2 envelope = node.modelRef;
			int gate = 0;

			// Advances the counter that fades vibrato in and the vibrato phase, both read by
			// getSubStreamPitch.
			node.pitch += 1427864621;
			node.octave += envelope.vibratoRate * -246997441;
			// pitchFactor is the distance from key 60 in 1/256 semitone divided by 196608, so key
			// 72 gives 3072/196608 = 1/64. Envelope steps are round(128*2^(pitchFactor*rate));
			// with rate 64 that is 256 at key 72 and 128 at key 60, so higher notes run their
			// envelopes faster.
			double pitchFactor = (double) ((node.tickCounter * -1784343281 - 60 << 8) + (473859487 * node.channel * (node.sequenceCount * -617025829) >> 12)) * 5.086263020833333E-6D;
			if (57176299 * envelope.decay > 0) {
				if (guard != -834801053) {
					throw new IllegalStateException();
				}

				if (envelope.decayRate * -1018793487 > 0) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					// The decay position only ever increases; getVoiceVolume halves the volume for
					// every 51200/decay units of it.
					node.releaseTime += (int) (128.0D * Math.pow(2.0D, pitchFactor * (double) (-1018793487 * envelope.decayRate)) + 0.5D) * -1365056885;
				} else {
					node.releaseTime += 1366377856;
				}
			}

			if (envelope.attackEnvelope != null) {
				if (envelope.attackRate * 836275101 > 0) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					node.bankIndex += (int) (128.0D * Math.pow(2.0D, pitchFactor * (double) (envelope.attackRate * 836275101)) + 0.5D) * -905971503;
				} else {
					node.bankIndex -= 235392;
				}

				// Envelopes are (time, level) byte pairs. loopCount moves forward while the
				// position has passed the time of the next point; each time is compared as
				// time<<8.
				while (node.loopCount * -2031609351 < envelope.attackEnvelope.length - 2 && node.bankIndex * 440623153 > (envelope.attackEnvelope[2 + node.loopCount * -2031609351] & 255) << 8) {
					node.loopCount -= 310988654;
				}

				// Reaching the last attack point with a level of 0 ends the voice even while its
				// key is held.
				if (node.loopCount * -2031609351 == envelope.attackEnvelope.length - 2) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					if (envelope.attackEnvelope[-2031609351 * node.loopCount + 1] == 0) {
						if (guard != -834801053) {
							throw new IllegalStateException();
						}

						gate = 1;
					}
				}
			}
			l2: {
				if (-1612229217 * node.timeOffset >= 0) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					if (null != envelope.releaseEnvelope) {
						if (guard != -834801053) {
							throw new IllegalStateException();
						}

						// The release envelope advances only when the channel's bit 1 is clear and
						// the voice no longer owns its slot. Bit 1 (controller 64) freezes
						// released voices at their current release level.
						if ((this.channelFlags[node.flags * -501004757] & 1) == 0) {
							if (guard != -834801053) {
								throw new IllegalStateException();
							}

							if (node.patchIndex * -929709331 >= 0) {
								if (guard != -834801053) {
									throw new IllegalStateException();
								}

								if (this.voiceSlots[node.flags * -501004757][-929709331 * node.patchIndex] == node) {
									break l2;
								}

								if (guard != -834801053) {
									throw new IllegalStateException();
								}
							}

							if (envelope.releaseRate * -9164575 > 0) {
								if (guard != -834801053) {
									throw new IllegalStateException();
								}

								node.timeOffset += (int) (128.0D * Math.pow(2.0D, pitchFactor * (double) (-9164575 * envelope.releaseRate)) + 0.5D) * 1374324319;
							} else {
								node.timeOffset -= 180146304;
							}

							// Steps through the release points just as the attack loop does;
							// reaching the last point ends the voice.
							while (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2 && -1612229217 * node.timeOffset > (envelope.releaseEnvelope[2 + node.nodeId * -1418296901] & 255) << 8) {
								node.nodeId += 484325094;
							}

							if (envelope.releaseEnvelope.length - 2 == node.nodeId * -1418296901) {
								if (guard != -834801053) {
									throw new IllegalStateException();
								}

								gate = 1;
							}
						}
					}
				}
			}

			// An ending voice fades out over rampLength and still renders this block, or skips it
			// when there is no buffer, so its last samples are not lost.
			if (gate != 0) {
				node.patchRef.fadeOut(1144966453 * node.rampLength);
				if (buffer != null) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					node.patchRef.fillBuffer(buffer, offset, length);
				} else {
					node.patchRef.skip(length);
				}

				// A stream that can still be heard is handed to the releaseMixer to finish its
				// fade after the voice is gone.
				if (node.patchRef.isAudible()) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					this.mixer.releaseMixer.addStream(node.patchRef);
				}

				node.releaseStream(1026582884);
				// Only released voices are unlinked here. A voice that ended while held keeps its
				// list and activeVoices entries but has no stream left.
				if (-1612229217 * node.timeOffset >= 0) {
					if (guard != -834801053) {
						throw new IllegalStateException();
					}

					node.unlink();
					if (node.patchIndex * -929709331 > 0) {
						if (guard != -834801053) {
							throw new IllegalStateException();
						}

						if (this.voiceSlots[-501004757 * node.flags][node.patchIndex * -929709331] == node) {
							if (guard != -834801053) {
								throw new IllegalStateException();
							}

							this.voiceSlots[-501004757 * node.flags][node.patchIndex * -929709331] = null;
						}
					}
				}

				return true;
			} else {
				// A voice that continues ramps from its last volume and position to the new ones
				// over rampLength, which avoids clicks when settings jump.
				node.patchRef.rampTo(node.rampLength * 1144966453, this.getVoiceVolume(node, (byte) 40), this.getScaledVolume(node, (short) 3641));
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ab(" + ')');
		}
	}

	/**
	 * Releases the voice held on this key by clearing its activeVoices entry and setting
	 * timeOffset to 0, which starts its release envelope in renderVoice.
	 */
	void noteOff(int channel, int key, int velocity, byte guard) {
		try {
			MusicPatchNode node = this.activeVoices[channel][key];
			if (null == node) {
				if (guard > 0) {
					return;
				}

				return;
			}

			this.activeVoices[channel][key] = null;
			// With bit 2 set, the voice is released only if another held voice exists on the
			// channel. The last held voice keeps sounding so the next noteOn can glide from it;
			// clearVoiceFlags releases it when bit 2 is cleared.
			if (0 != (this.channelFlags[channel] & 2)) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				for (MusicPatchNode other = (MusicPatchNode) this.mixer.activeNodes.head(); other != null; other = (MusicPatchNode) this.mixer.activeNodes.nextNode()) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (-501004757 * other.flags == node.flags * -501004757) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (other.timeOffset * -1612229217 < 0) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							if (node != other) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								node.timeOffset = 0;
								return;
							}
						}
					}
				}
			} else {
				node.timeOffset = 0;
			}

		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.u(" + ')');
		}
	}

	void onControlChange(int channel, int key, int value, int guard) {
		try {
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.x(" + ')');
		}
	}

	void onPolyPressure(int channel, int key, int guard) {
		try {
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.a(" + ')');
		}
	}

	/**
	 * Stores the wheel position; the next getSubStreamPitch call applies it.
	 */
	void setChannelBend(int channel, int value, int guard) {
		try {
			this.pitchWheel[channel] = value;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.q(" + ')');
		}
	}

	/**
	 * Cuts voices at once: every voice on the channel, or on all channels when channel is
	 * negative, fades quickly, leaves the list and gives up its held key. Unlike a release, no
	 * release envelope plays.
	 */
	void stopChannel(int channel, byte guard) {
		try {
			for (MusicPatchNode node = (MusicPatchNode) this.mixer.activeNodes.head(); node != null; node = (MusicPatchNode) this.mixer.activeNodes.nextNode()) {
				if (guard == 4) {
					throw new IllegalStateException();
				}

				if (channel >= 0) {
					if (guard == 4) {
						throw new IllegalStateException();
					}

					if (-501004757 * node.flags != channel) {
						continue;
					}

					if (guard == 4) {
						return;
					}
				}

				if (node.patchRef != null) {
					if (guard == 4) {
						return;
					}

					// The fade length is a hundredth of the value derived from
					// SettingsApplier.status; audible tails go to the releaseMixer.
					node.patchRef.fadeOut(SettingsApplier.status * 335675507 / 100);
					if (node.patchRef.isAudible()) {
						this.mixer.releaseMixer.addStream(node.patchRef);
					}

					node.releaseStream(1307645066);
				}

				if (-1612229217 * node.timeOffset < 0) {
					if (guard == 4) {
						throw new IllegalStateException();
					}

					this.activeVoices[node.flags * -501004757][-1784343281 * node.tickCounter] = null;
				}

				node.unlink();
			}

		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex,  "ky.d(" + ')');
		}
	}

	/**
	 * A negative channel resets all 16 channels through recursion.
	 */
	void resetChannel(int channel, int guard) {
		try {
			if (channel < 0) {
				if (guard == -208576442) {
					throw new IllegalStateException();
				}

				for (int i = 0; i < 16; i++) {
					this.resetChannel(i, -2038489408);
				}

			} else {
				// 12800 is coarse value 100 in bits 7-13. 8192 centres the controller-10 value,
				// the wheel and the glide speed. 16383 is the full second level.
				this.channelVolume[channel] = 12800;
				this.channelPitchBend[channel] = 8192;
				this.channelPan[channel] = 16383;
				this.pitchWheel[channel] = 8192;
				this.modulationDepth[channel] = 0;
				this.channelTuning[channel] = 8192;
				// Held voices are released and the bit-4 clearing runs before channelFlags is
				// zeroed, because both methods act only while their flag bits are still set.
				this.clearVoiceFlags(channel, -446668646);
				this.clearSustain(channel, 1107503455);
				this.channelFlags[channel] = 0;
				// 32767 selects no parameter, so data entry does not change vibratoDepth until a
				// new selection is made.
				this.chorusLevel[channel] = 32767;
				this.vibratoDepth[channel] = 256;
				this.reverbSend[channel] = 0;
				// Resets the pitchBendTable value and its ratio through the same formula used by
				// controllers 17 and 49.
				this.setPitchBend(channel, 8192, -800776544);
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.e(" + ')');
		}
	}

	/**
	 * Returns true when the voice has no stream. If it is also released it is unlinked and frees
	 * its slot; a held voice with no stream is left in place.
	 */
	boolean isVoiceFinished(MusicPatchNode node) {
		if (node.patchRef == null) {
			if (-1612229217 * node.timeOffset >= 0) {
				node.unlink();
				if (-929709331 * node.patchIndex > 0 && this.voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] == node) {
					this.voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cuts every voice, resets all channels, then takes each program and bank base from rawBend.
	 * channelProgram is written directly, so the voice slots are not cleared here.
	 */
	void resetAll(int guard) {
		try {
			this.stopChannel(-1, (byte) -110);
			this.resetChannel(-1, -525596200);
			for (int i = 0; i < 16; i++) {
				if (guard <= 424287054) {
					throw new IllegalStateException();
				}
				channelProgram[i] = rawBend[i];
			}

			for (int i = 0; i < 16; i++) {
				if (guard <= 424287054) {
					return;
				}
				this.pitchBendCoarse[i] = this.rawBend[i] & -128;
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.y(" + ')');
		}
	}

	/**
	 * Runs while bit 2 is still set. It releases held voices whose key no longer has an
	 * activeVoices entry; these are the voices noteOff kept for gliding.
	 */
	void clearVoiceFlags(int channel, int guard) {
		try {
			if ((channelFlags[channel] & 2) != 0) {
				for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
					if (node.flags * -501004757 == channel) {
						if (guard >= 257472350) {
							throw new IllegalStateException();
						}

						if (activeVoices[channel][node.tickCounter * -1784343281] == null) {
							if (guard >= 257472350) {
								throw new IllegalStateException();
							}

							if (-1612229217 * node.timeOffset < 0) {
								if (guard >= 257472350) {
									throw new IllegalStateException();
								}

								node.timeOffset = 0;
							}
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ax(" + ')');
		}
	}

	/**
	 * When bit 4 is set, zeroes queueIndex on every voice of the channel.
	 */
	void clearSustain(int channel, int guard) {
		try {
			if ((channelFlags[channel] & 4) != 0) {
				if (guard <= 992100525) {
					throw new IllegalStateException();
				}

				for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
					if (guard <= 992100525) {
						throw new IllegalStateException();
					}

					if (-501004757 * node.flags == channel) {
						if (guard <= 992100525) {
							throw new IllegalStateException();
						}

						node.queueIndex = 0;
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.az(" + ')');
		}
	}

	// Status in the low byte, first data byte in bits 8-14, second in bits 16-22.
	void processMidiEvent(int event, int guard) {
		try {
			// The low nibble is the channel. Status 0x80 is note off; 0x90 is note on, where
			// velocity 0 counts as note off; 0xB0 is a controller.
			int status = event & 240;

			if (128 == status) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}
				this.noteOff(event & 15, event >> 8 & 127, event >> 16 & 127, (byte) 74);
			} else if (status == 144) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}

				int channel = event & 15;
				int key = event >> 8 & 127;
				int velocity = event >> 16 & 127;
				// A note-on with velocity 0 releases the key with velocity 64, the same as an
				// explicit note-off.
				if (velocity > 0) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					this.noteOn(channel, key, velocity, 1757055647);
				} else {
					this.noteOff(channel, key, 64, (byte) 120);
				}
			} else if (160 == status) {
				this.onControlChange(event & 15, event >> 8 & 127, event >> 16 & 127, -2120112247);
			} else if (176 == status) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}

				int channel = event & 15;
				int controller = event >> 8 & 127;
				int value = event >> 16 & 127;
				// Each 14-bit value is written in two halves: the coarse controller replaces bits
				// 7-13 and the fine controller (number + 32) replaces the low 7 bits. For example,
				// controller 7 with value 100 gives 12800 if the fine part is 0.
				if (0 == controller) {
					// Controller 0 instead replaces bits 14-20, which sit above the part written
					// by controller 32, so a bank of 1 adds 16384 to later program numbers.
					pitchBendCoarse[channel] = (pitchBendCoarse[channel] & ~0x1fc000) + (value << 14);
				}

				if (32 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					pitchBendCoarse[channel] = (value << 7) + (pitchBendCoarse[channel] & ~0x3f80);
				}

				if (controller == 1) {
					modulationDepth[channel] = (value << 7) + (modulationDepth[channel] & ~0x3f80);
				}

				if (controller == 33) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					modulationDepth[channel] = (modulationDepth[channel] & -128) + value;
				}

				if (5 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					channelTuning[channel] = (value << 7) + (channelTuning[channel] & ~0x3f80);
				}

				if (controller == 37) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					channelTuning[channel] = value + (channelTuning[channel] & -128);
				}

				if (controller == 7) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					channelVolume[channel] = (channelVolume[channel] & ~0x3f80) + (value << 7);
				}

				if (controller == 39) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					channelVolume[channel] = value + (channelVolume[channel] & -128);
				}

				if (10 == controller) {
					if (guard <= 856851139) {
						return;
					}
					channelPitchBend[channel] = (channelPitchBend[channel] & ~0x3f80) + (value << 7);
				}

				if (42 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					channelPitchBend[channel] = value + (channelPitchBend[channel] & -128);
				}

				if (controller == 11) {
					channelPan[channel] = (value << 7) + (channelPan[channel] & ~0x3f80);
				}

				if (43 == controller) {
					channelPan[channel] = (channelPan[channel] & -128) + value;
				}

				// Values of 64 and up set the flag and lower values clear it, as with controllers
				// 65 and 81 below.
				if (controller == 64) {
					if (value >= 64) {
						if (guard <= 856851139) {
							return;
						}
						channelFlags[channel] |= 1;
					} else {
						channelFlags[channel] &= -2;
					}
				}

				if (65 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					if (value >= 64) {
						if (guard <= 856851139) {
							return;
						}
						channelFlags[channel] |= 2;
					} else {
						// Held voices whose keys are already up are released before bit 2 is
						// cleared, since clearVoiceFlags only acts while the bit is set.
						this.clearVoiceFlags(channel, -1534047609);
						channelFlags[channel] &= -3;
					}
				}

				// Controllers 99 and 98 select a number below 16384; 101 and 100 add 16384. After
				// 101=0 and then 100=0 the value is exactly 16384, which is what data entry needs.
				if (controller == 99) {
					chorusLevel[channel] = (value << 7) + (chorusLevel[channel] & 127);
				}

				if (98 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					chorusLevel[channel] = value + (chorusLevel[channel] & 16256);
				}

				if (controller == 101) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					chorusLevel[channel] = (chorusLevel[channel] & 127) + 16384 + (value << 7);
				}

				if (controller == 100) {
					if (guard <= 856851139) {
						return;
					}
					chorusLevel[channel] = value + (16384 + (chorusLevel[channel] & 16256));
				}

				// Controller 120 cuts the channel's voices, 121 resets its controllers, and 123
				// releases its held notes so they play their release envelopes.
				if (controller == 120) {
					if (guard <= 856851139) {
						return;
					}
					this.stopChannel(channel, (byte) -15);
				}

				if (121 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					this.resetChannel(channel, 1567374487);
				}

				if (123 == controller) {
					if (guard <= 856851139) {
						return;
					}
					this.stopVoicesOnChannel(channel, -1393661383);
				}

				// Data entry sets the wheel range only when parameter 16384 is selected. With
				// coarse value 12, a full wheel gives (1536*8191)>>12 = 3071, about 12 semitones.
				if (6 == controller && chorusLevel[channel] == 16384) {
					if (guard <= 856851139) {
						return;
					}
					vibratoDepth[channel] = (vibratoDepth[channel] & ~0x3f80) + (value << 7);
				}

				if (38 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					if (chorusLevel[channel] == 16384) {
						if (guard <= 856851139) {
							throw new IllegalStateException();
						}
						vibratoDepth[channel] = value + (vibratoDepth[channel] & -128);
					}
				}

				if (16 == controller) {
					if (guard <= 856851139) {
						return;
					}
					reverbSend[channel] = (value << 7) + (reverbSend[channel] & ~0x3f80);
				}

				if (controller == 48) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					reverbSend[channel] = value + (reverbSend[channel] & -128);
				}

				// Leaving this mode runs clearSustain before bit 4 is dropped, the same order that
				// controller 65 uses.
				if (controller == 81) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					if (value >= 64) {
						if (guard <= 856851139) {
							throw new IllegalStateException();
						}
						channelFlags[channel] |= 4;
					} else {
						this.clearSustain(channel, 1003238050);
						channelFlags[channel] &= -5;
					}
				}

				// Controllers 17 and 49 update the two halves of pitchBendTable and refresh the
				// derived ratio.
				if (controller == 17) {
					if (guard <= 856851139) {
						return;
					}
					this.setPitchBend(channel, (this.pitchBendTable[channel] & ~0x3f80) + (value << 7), -800776544);
				}

				if (49 == controller) {
					if (guard <= 856851139) {
						throw new IllegalStateException();
					}
					this.setPitchBend(channel, value + (this.pitchBendTable[channel] & -128), -800776544);
				}

			} else if (192 == status) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}

				int channel = event & 15;
				int program = event >> 8 & 127;
				// The program key is the bank base plus the 7-bit program number; bank 1 with
				// program 5 looks up 16389 in voices.
				this.setProgram(channel, this.pitchBendCoarse[channel] + program, 2019440425);
			} else if (208 == status) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}

				this.onPolyPressure(event & 15, event >> 8 & 127, 1370666986);
			} else if (224 == status) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}

				// >>9 moves the second data byte into bits 7-13 and 16256 masks it, so LSB 0 with
				// MSB 64 gives 8192, the centre.
				this.setChannelBend(event & 15, (event >> 8 & 127) + (event >> 9 & 16256), 1376092933);

			} else if (255 == (event & 255)) {
				if (guard <= 856851139) {
					throw new IllegalStateException();
				}
				this.resetAll(1446711749);
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ap(" + ')');
		}
	}

	public synchronized void setControlSynced(int channel, int value) {
		setControlInternal(channel, value, -848710051);
	}

	/**
	 * Returns the sample step for a voice: pitch is summed in 1/256 semitone from glide, base note
	 * and wheel, then turned into a rate.
	 */
	int getSubStreamPitch(MusicPatchNode node, int guard) {
		try {
			int pitch = (node.channel * 473859487 * (-617025829 * node.sequenceCount) >> 12) + 1550445119 * node.loopStart + (this.vibratoDepth[-501004757 * node.flags] * (this.pitchWheel[node.flags * -501004757] - 8192) >> 12);
			MusicPatch2 envelope = node.modelRef;
			l1:
			{
				if (envelope.vibratoRate * 46834767 > 0) {
					if (guard != -20440613) {
						throw new IllegalStateException();
					}

					// Vibrato needs a positive rate on the envelope and either envelope depth or
					// the channel's modulation.
					if (963851919 * envelope.vibratoAmount > 0 || this.modulationDepth[node.flags * -501004757] > 0) {
						if (guard != -20440613) {
							throw new IllegalStateException();
						}

						int depth = 963851919 * envelope.vibratoAmount << 2;
						// The envelope depth grows linearly until the counter reaches delay; at
						// half the delay it is half the full depth.
						int delay = envelope.vibratoDelay * 928751949 << 1;
						if (1966879653 * node.pitch < delay) {
							if (guard != -20440613) {
								throw new IllegalStateException();
							}
							depth = depth * (1966879653 * node.pitch) / delay;
						}

						// The sine uses the low 9 bits of the phase, and 0.01227... is 2*pi/512. A
						// controller-1 value of 64 adds 64, a quarter semitone, to the swing.
						pitch += (int) ((depth + (this.modulationDepth[node.flags * -501004757] >> 7)) * Math.sin(0.01227184630308513D * (double) (node.octave * 396629489 & 511)));
					}
				}

				// 3072 units (12 semitones) double the rate. The result is divided by the value
				// derived from SettingsApplier.status and clamped to at least 1.
				int rate = (int) (256 * node.nodeRef.rate * Math.pow(2.0D, (double) pitch * 3.255208333333333E-4D) / (double) (SettingsApplier.status * 335675507) + 0.5D);
				int result;
				if (rate < 1) {
					if (guard != -20440613) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = rate;
				}
				return result;
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ak(" + ')');
		}
	}

	/**
	 * Computes the voice's target volume from its velocity level, both channel levels, the master
	 * volume and its three envelopes.
	 */
	int getVoiceVolume(MusicPatchNode node, byte guard) {
		try {
			MusicPatch2 envelope = node.modelRef;
			// Multiplies the two channel levels and squares the product's share. With the defaults
			// of 16383 and 12800, env = 25598 and (env*env + 16384)>>15 = 19997, about 0.61 of
			// full.
			int env = (this.channelPan[node.flags * -501004757] * this.channelVolume[-501004757 * node.flags] + 4096) >> 13;
			int vol = (((node.extraData * -343643839 * (16384 + env * env >> 15) + 16384) >> 15) * (volume * -267967717) + 128) >> 8;
			if (envelope.decay * 57176299 > 0) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				// Exponential decay: each 51200/decay units of releaseTime halve the volume.
				vol = (int) ((double) vol * Math.pow(0.5D, (double) (57176299 * envelope.decay) * (1.953125E-5D * (double) (node.releaseTime * 809825571))) + 0.5D);
			}
			if (envelope.attackEnvelope != null) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				int pos = 440623153 * node.bankIndex;
				int slope = envelope.attackEnvelope[1 + -2031609351 * node.loopCount];
				if (-2031609351 * node.loopCount < envelope.attackEnvelope.length - 2) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}
					int lo = (envelope.attackEnvelope[node.loopCount * -2031609351] & 255) << 8;
					int hi = (envelope.attackEnvelope[-2031609351 * node.loopCount + 2] & 255) << 8;
					// Linear interpolation between two points, where a level of 64 is unity.
					// Between times 0 and 10 (0 and 2560) with levels 64 and 0, position 1280
					// gives level 32, which halves vol.
					slope += (envelope.attackEnvelope[3 + node.loopCount * -2031609351] - slope) * (pos - lo) / (hi - lo);
				}
				vol = 32 + vol * slope >> 6;
			}
			// The release envelope applies only once the voice is released and has advanced past
			// 0.
			if (-1612229217 * node.timeOffset > 0 && null != envelope.releaseEnvelope) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				int pos = -1612229217 * node.timeOffset;
				int slope = envelope.releaseEnvelope[1 + -1418296901 * node.nodeId];
				if (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2) {
					int lo = (envelope.releaseEnvelope[-1418296901 * node.nodeId] & 255) << 8;
					int hi = (envelope.releaseEnvelope[node.nodeId * -1418296901 + 2] & 255) << 8;
					slope += (envelope.releaseEnvelope[-1418296901 * node.nodeId + 3] - slope) * (pos - lo) / (hi - lo);
				}
				vol = slope * vol + 32 >> 6;
			}
			return vol;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.au(" + ')');
		}
	}

	public synchronized boolean isActive() {
		return midiSequence.isLoaded();
	}

	/**
	 * Returns true when the node has no stream; a released node is also unlinked.
	 */
	boolean checkVoiceEnded(MusicPatchNode node) {
		if (node.patchRef == null) {
			if (-1612229217 * node.timeOffset >= 0) {
				node.unlink();
				if (93317120 * node.patchIndex > 0 && voiceSlots[node.flags * 283854653][node.patchIndex * 1961396069] == node) {
					voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] = null;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected synchronized PcmStream getSubStream() {
		try {
			return null;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.i(" + ')');
		}
	}

	@Override
	protected synchronized int getLoopCount() {
		try {
			return 0;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.n(" + ')');
		}
	}

	// Mixes in chunks, handling the sequence events due at each chunk boundary.
	@Override
	protected synchronized void fillBuffer(int[] buffer, int offset, int length) {
		try {
			// Mixing runs in chunks that end where sequence events are due, so each event takes
			// effect at its exact sample.
			if (midiSequence.isLoaded()) {
				// step converts one output sample into the units of sampleCounter and nextTick.
				int step = midiSequence.division * (sampleRate * -314546923) / (335675507 * SettingsApplier.status);
				do {
					long target = (long) step * length + sampleCounter * 8647271195752951509L;
					// If the next event lies beyond this block, only the counter moves and the
					// whole block is mixed at once below.
					if (nextTick * 200143050739431559L - target >= 0L) {
						sampleCounter = target * 8579223893911624317L;
						break;
					}
					// Rounds the distance up to whole samples: with step 10 and a distance of 25,
					// chunk = (10+25-1)/10 = 3.
					int chunk = (int) ((step + (nextTick * 200143050739431559L - sampleCounter * 8647271195752951509L) - 1L) / step);
					sampleCounter += (long) step * chunk * 8579223893911624317L;
					mixer.fillBuffer(buffer, offset, chunk);
					offset += chunk;
					length -= chunk;
					// Events are handled after their chunk is mixed, so note changes start at the
					// chunk boundary.
					processEvents((short) -9465);
				} while (midiSequence.isLoaded());
			}
			// Mixes the rest of the block. This also covers a sequence that ended inside the
			// block, or none loaded.
			mixer.fillBuffer(buffer, offset, length);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.l(" + ')');
		}
	}

	void setChannelValue(int channel, int value) {
		this.pitchWheel[channel] = value;
	}

	void noopCs(int channel, int value) {
	}

	/**
	 * Returns true when the voice's stream is gone; a released voice is also unlinked and gives up
	 * the slot it still owns.
	 */
	boolean isVoiceDone(MusicPatchNode node, int guard) {
		try {
			if (node.patchRef == null) {
				if (guard != 1287702671) {
					throw new IllegalStateException();
				}

				if (-1612229217 * node.timeOffset >= 0) {
					if (guard != 1287702671) {
						throw new IllegalStateException();
					}
					node.unlink();
					if (-929709331 * node.patchIndex > 0) {
						if (guard != 1287702671) {
							throw new IllegalStateException();
						}
						if (this.voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] == node) {
							if (guard != 1287702671) {
								throw new IllegalStateException();
							}
							this.voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] = null;
						}
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ad(" + ')');
		}
	}

	@Override
	protected synchronized PcmStream getMixer() {
		try {
			return mixer;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.j(" + ')');
		}
	}

	@Override
	protected synchronized PcmStream getSubStreamB() {
		return mixer;
	}

	/**
	 * Cuts all voices, resets every channel, then sets program and bank base from rawBend, as
	 * resetAll does.
	 */
	void resetChannels() {
		this.stopChannel(-1, (byte) -12);
		this.resetChannel(-1, 1806561146);

		for (int i = 0; i < 16; i++) {
			this.channelProgram[i] = this.rawBend[i];
		}

		for (int i = 0; i < 16; i++) {
			this.pitchBendCoarse[i] = this.rawBend[i] & -128;
		}
	}

	@Override
	protected synchronized PcmStream getNextStream() {
		return null;
	}

	@Override
	protected synchronized PcmStream getPrevStream() {
		return null;
	}

	@Override
	protected synchronized PcmStream getParentStream() {
		return null;
	}

	@Override
	protected synchronized int getSampleCount() {
		return 0;
	}

	@Override
	protected synchronized int getTickCount() {
		return 0;
	}

	@Override
	protected synchronized int getFrameCount() {
		return 0;
	}

	@Override
	protected synchronized void fillBufferFast(int[] buffer, int offset, int length) {
		// Runs the chunked loop that splits the block at due events, then mixes what remains.
		if (midiSequence.isLoaded()) {
			int step = midiSequence.division * (sampleRate * -314546923) / (-698941495 * SettingsApplier.status);
			do {
				long target = (long) step * length + sampleCounter * 8647271195752951509L;
				if (nextTick * 200143050739431559L - target >= 0L) {
					sampleCounter = target * 8579223893911624317L;
					break;
				}
				int chunk = (int) ((step + (nextTick * 200143050739431559L - sampleCounter * 8647271195752951509L) - 1L) / step);
				sampleCounter += (long) step * chunk * 8579223893911624317L;
				mixer.fillBuffer(buffer, offset, chunk);
				offset += chunk;
				length -= chunk;
				processEvents((short) -29768);
			} while (midiSequence.isLoaded());
		}
		mixer.fillBuffer(buffer, offset, length);
	}

	/**
	 * Sets a voice's start position from the channel's reverbSend, in sample index times 256. With
	 * a 1000-sample sound and reverbSend 8192, the position is 1000*8192>>6 = 128000, which is
	 * sample 500.
	 */
	void applyVoicePan(MusicPatchNode node, boolean reflect, int guard) {
		try {
			int length = node.nodeRef.samples.length;
			int pan;
			if (reflect) {
				if (guard == 2052405224) {
					return;
				}

				if (node.nodeRef.looping) {
					if (guard == 2052405224) {
						throw new IllegalStateException();
					}
					// For a looping sound a forward pass plus a backward pass back to loopStart is
					// spanned. A position past the end is mirrored and the voice starts backwards:
					// length 1000, loopStart 200 and reverbSend 12000 give 337500, mirrored to
					// 174499, about sample 681.
					int span = length + length - node.nodeRef.loopStart;
					pan = (int) ((long) reverbSend[-501004757 * node.flags] * span >> 6);
					int half = length << 8;
					if (pan >= half) {
						if (guard == 2052405224) {
							throw new IllegalStateException();
						}
						pan = half + half - 1 - pan;
						node.patchRef.setBackwards(true);
					}
				} else {
					pan = (int) ((long) length * reverbSend[node.flags * -501004757] >> 6);
				}
			} else {
				pan = (int) ((long) length * reverbSend[node.flags * -501004757] >> 6);
			}
			node.patchRef.setPosition(pan);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.o(" + ')');
		}
	}

	@Override
	protected synchronized void skipSamples(int count) {
		// Advances playback without output: the same event scheduling runs, with mixer.skip in
		// place of mixing.
		if (midiSequence.isLoaded()) {
			int step = -314546923 * sampleRate * midiSequence.division / (SettingsApplier.status * 335675507);
			do {
				long target = sampleCounter * 8647271195752951509L + (long) count * step;
				if (200143050739431559L * nextTick - target >= 0L) {
					sampleCounter = target * 8579223893911624317L;
					break;
				}
				int chunk = (int) ((step + (nextTick * 200143050739431559L - sampleCounter * 8647271195752951509L) - 1L) / step);
				sampleCounter += 8579223893911624317L * ((long) step * chunk);
				mixer.skip(chunk);
				count -= chunk;
				processEvents((short) -4076);
			} while (midiSequence.isLoaded());
		}
		mixer.skip(count);
	}

	public synchronized void setVolume(int value) {
		volume = value * -1766685277;
	}

	/**
	 * Releases held voices on the channel whose keys are already up, but only while bit 2 is set.
	 */
	void clearSustainFlag(int channel) {
		if ((channelFlags[channel] & 2) != 0) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
				if (node.flags * -501004757 == channel && (activeVoices[channel][node.tickCounter * -1784343281] == null && -1612229217 * node.timeOffset < 0)) {
					node.timeOffset = 0;
				}
			}
		}
	}

	public int getGain() {
		return -267967717 * volume;
	}

	@Override
	public void setPcmStreamVolume(int volume) {
		setVolumeRaw(volume, -921376443);
	}

	void noopCp(int channel, int value) {
	}

	/**
	 * Loads patches and samples as loadAndPlay does, without the flag checks, and returns false
	 * while anything is still missing.
	 */
	public synchronized boolean loadTracksQuiet(MidiTrackGroup group, Archive archive, SoundSink sink, int id) {
		group.buildPatchTable();
		boolean ok = true;
		int[] ids = null;

		if (id > 0) {
			ids = new int[]{ id };
		}

		for (MidiEvent event = (MidiEvent) group.patchTable.first(); null != event; event = (MidiEvent) group.patchTable.next()) {
			int key = (int) event.key;
			MusicPatch patch = (MusicPatch) this.voices.get(key);
			if (null == patch) {
				patch = MusicPatch.loadFromArchive(archive, key);
				if (null == patch) {
					ok = false;
					continue;
				}

				this.voices.put(patch, key);
			}

			if (!patch.loadSamplesChecked(sink, event.data, ids, -2144762708)) {
				ok = false;
			}
		}

		if (ok) {
			group.clearPatchTable();
		}

		return ok;
	}

	public synchronized boolean loadTracksSilent(MidiTrackGroup group, Archive archive, SoundSink sink, int id) {
		group.buildPatchTable();
		boolean ok = true;
		int[] ids = null;

		if (id > 0) {
			ids = new int[]{ id };
		}

		for (MidiEvent event = (MidiEvent) group.patchTable.first(); null != event; event = (MidiEvent) group.patchTable.next()) {
			int key = (int) event.key;
			MusicPatch patch = (MusicPatch) this.voices.get(key);
			if (null == patch) {
				patch = MusicPatch.loadFromArchive(archive, key);
				if (null == patch) {
					ok = false;
					continue;
				}

				this.voices.put(patch, key);
			}

			if (!patch.loadSamplesChecked(sink, event.data, ids, -260245605)) {
				ok = false;
			}
		}

		if (ok) {
			group.clearPatchTable();
		}

		return ok;
	}

	void clearSustainOff(int channel) {
		if ((channelFlags[channel] & 2) != 0) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
				if (node.flags * -501004757 == channel && (activeVoices[channel][node.tickCounter * -1784343281] == null && -1182034254 * node.timeOffset < 0)) {
					node.timeOffset = 0;
				}
			}
		}
	}

	/**
	 * Releases every held voice on the channel, or on all channels when channel is negative. The
	 * voices stay in the list and play their release envelopes, unlike in stopChannel.
	 */
	void stopVoicesOnChannel(int channel, int guard) {
		try {
			for (MusicPatchNode node = (MusicPatchNode) this.mixer.activeNodes.head(); node != null; node = (MusicPatchNode) this.mixer.activeNodes.nextNode()) {
				if (channel >= 0) {
					if (node.flags * -501004757 != channel) {
						continue;
					}

					if (guard != -1393661383) {
						throw new IllegalStateException();
					}
				}

				if (node.timeOffset * -1612229217 < 0) {
					if (guard != -1393661383) {
						throw new IllegalStateException();
					}
					this.activeVoices[node.flags * -501004757][-1784343281 * node.tickCounter] = null;
					node.timeOffset = 0;
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.g(" + ')');
		}
	}

	/**
	 * Releases held voices whose keys are already up, but only while the channel's bit 2 is set.
	 */
	void clearSustainFlagOn(int channel) {
		if ((channelFlags[channel] & 2) != 0) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
				if (node.flags * -501004757 == channel && null == activeVoices[channel][node.tickCounter * -1784343281] && -1612229217 * node.timeOffset < 0) {
					node.timeOffset = 0;
				}
			}
		}
	}

	/**
	 * Calls clearPendingBytes on each cached patch.
	 */
	public synchronized void releaseSamples() {
		for (MusicPatch patch = (MusicPatch) this.voices.first(); null != patch; patch = (MusicPatch) this.voices.next()) {
			patch.clearPendingBytes((byte) 20);
		}
	}

	/**
	 * Calls unlink on each cached patch while iterating voices.
	 */
	public synchronized void stopSamples() {
		for (MusicPatch patch = (MusicPatch) this.voices.first(); patch != null; patch = (MusicPatch) this.voices.next()) {
			patch.unlink();
		}
	}

	public synchronized void stopAllSamples() {
		for (MusicPatch patch = (MusicPatch) this.voices.first(); patch != null; patch = (MusicPatch) this.voices.next()) {
			patch.unlink();
		}
	}

	/**
	 * Starts a sequence with the same steps as startSequence: reset first, then load, position
	 * every track and pick the first due event.
	 */
	public synchronized void startSequenceQuiet(MidiTrackGroup group, boolean loop) {
		resetSequence(2093599481);
		midiSequence.load(group.midiData);
		this.looping = loop;
		this.sampleCounter = 0L;
		int count = midiSequence.trackCount();
		for (int i = 0; i < count; i++) {
			midiSequence.seekTrack(i);
			midiSequence.readDeltaTime(i);
			midiSequence.markPosition(i);
		}
		this.currentTick = midiSequence.nextTrack() * 1057584993;
		this.trackIndex = 2077468301 * midiSequence.trackTimes[504327329 * this.currentTick];
		this.nextTick = midiSequence.getTickTime(-1877242811 * this.trackIndex) * -6572483364395348681L;
	}

	public synchronized void startSequenceLoop(MidiTrackGroup group, boolean loop) {
		resetSequence(423364023);
		midiSequence.load(group.midiData);
		this.looping = loop;
		this.sampleCounter = 0L;
		int count = midiSequence.trackCount();
		for (int i = 0; i < count; i++) {
			midiSequence.seekTrack(i);
			midiSequence.readDeltaTime(i);
			midiSequence.markPosition(i);
		}
		this.currentTick = midiSequence.nextTrack() * 1057584993;
		this.trackIndex = -106151070 * midiSequence.trackTimes[1184054596 * this.currentTick];
		this.nextTick = midiSequence.getTickTime(1436241273 * this.trackIndex) * -6572483364395348681L;
	}

	public synchronized void resetPlayback() {
		midiSequence.clear();
		resetAll(1084696441);
	}

	/**
	 * Handles every event due at the current tick on every track, then picks the next due track,
	 * its tick and its sample position.
	 */
	void advanceTrackEvents() {
		int track = 504327329 * this.currentTick;
		int trackKey = this.trackIndex * -1877242811;
		long next = this.nextTick * 200143050739431559L;
		// The outer loop repeats while the newly picked track's tick still equals the stored one,
		// so tracks sharing a tick are all handled in one call.
		while (this.trackIndex * -1877242811 == trackKey) {
			while (trackKey == midiSequence.trackTimes[track]) {
				midiSequence.seekTrack(track);
				int cmd = midiSequence.readEvent(track);
				if (cmd != 1) {
					// Only values with bit 7 set are dispatched; others are read past without
					// effect.
					if ((cmd & 128) != 0) {
						processMidiEvent(cmd, 1744725074);
					}
					midiSequence.readDeltaTime(track);
					midiSequence.markPosition(track);
					continue;
				}

				midiSequence.endTrack();
				midiSequence.markPosition(track);
				if (midiSequence.allTracksDone()) {
					// An end at tick 0 stops the sequence even when looping is set.
					if (!this.looping || trackKey == 0) {
						resetAll(488474573);
						midiSequence.clear();
						return;
					}

					midiSequence.rewind(next);
				}
				break;
			}

			track = midiSequence.nextTrack();
			trackKey = midiSequence.trackTimes[track];
			next = midiSequence.getTickTime(trackKey);
		}

		this.currentTick = track * 1057584993;
		this.trackIndex = 2077468301 * trackKey;
		this.nextTick = -6572483364395348681L * next;
	}

	public synchronized void stopPlayback() {
		midiSequence.clear();
		this.resetAll(1998662733);
	}

	void setChannelValueFast(int channel, int value) {
		this.pitchWheel[channel] = value;
	}

	/**
	 * Dispatches the events due now. Each track is read until its next event lies at a later tick;
	 * a value of 1 from readEvent ends that track.
	 */
	void processEvents(short guard) {
		try {
			int track = 504327329 * this.currentTick;
			int trackKey = this.trackIndex * -1877242811;
			long next = this.nextTick * 200143050739431559L;

			// Tracks whose next event shares the current tick are handled in the same call,
			// because the loop compares against the stored tick, not the local one.
			while (this.trackIndex * -1877242811 == trackKey) {
				if (guard >= 207) {
					throw new IllegalStateException();
				}

				while (trackKey == this.midiSequence.trackTimes[track]) {
					if (guard >= 207) {
						throw new IllegalStateException();
					}

					this.midiSequence.seekTrack(track);
					int cmd = this.midiSequence.readEvent(track);
					if (cmd != 1) {
						if ((cmd & 128) != 0) {
							if (guard >= 207) {
								return;
							}

							this.processMidiEvent(cmd, 1277317735);
						}

						this.midiSequence.readDeltaTime(track);
						this.midiSequence.markPosition(track);
						continue;
					}

					// An ended track is marked; once all tracks are done, looping rewinds to the
					// stored sample position and anything else stops playback.
					this.midiSequence.endTrack();
					this.midiSequence.markPosition(track);
					if (this.midiSequence.allTracksDone()) {
						if (this.looping) {
							if (guard >= 207) {
								throw new IllegalStateException();
							}

							if (trackKey != 0) {
								if (guard >= 207) {
									throw new IllegalStateException();
								}

								this.midiSequence.rewind(next);
								break;
							}
						}

						// A sequence that ends without looping, or that ends at tick 0, silences
						// and resets all channels, then clears the data, so isLoaded becomes false
						// and fill stops scheduling.
						this.resetAll(657270846);
						this.midiSequence.clear();
						return;
					}

					if (guard >= 207) {
						throw new IllegalStateException();
					}
					break;
				}

				track = this.midiSequence.nextTrack();
				trackKey = this.midiSequence.trackTimes[track];
				next = this.midiSequence.getTickTime(trackKey);
			}

			// Stores the next due track, its tick and its sample position for the next chunk in
			// fillBuffer or skip.
			this.currentTick = track * 1057584993;
			this.trackIndex = trackKey * 2077468301;
			this.nextTick = next * -6572483364395348681L;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.ah(" + ')');
		}
	}

	public synchronized void setControlFast(int channel, int value) {
		this.setControlInternal(channel, value, -1465361857);
	}

	void setChannelValueAlt(int channel, int value) {
		this.pitchWheel[channel] = value;
	}

	/**
	 * Same load steps as loadAndPlay without the flag checks; a positive id limits sample loading
	 * to that id.
	 */
	public synchronized boolean loadTracksChecked(MidiTrackGroup group, Archive archive, SoundSink sink, int id) {
		group.buildPatchTable();
		boolean ok = true;
		int[] ids = null;
		if (id > 0) {
			ids = new int[]{ id };
		}
		for (MidiEvent event = (MidiEvent) group.patchTable.first(); null != event; event = (MidiEvent) group.patchTable.next()) {
			int key = (int) event.key;
			MusicPatch patch = (MusicPatch) voices.get(key);
			if (null == patch) {
				patch = MusicPatch.loadFromArchive(archive, key);
				if (null == patch) {
					ok = false;
					continue;
				}
				voices.put(patch, key);
			}
			if (!patch.loadSamplesChecked(sink, event.data, ids, -465907062)) {
				ok = false;
			}
		}
		if (ok) {
			group.clearPatchTable();
		}
		return ok;
	}

	/**
	 * Stores the value and its ratio round(2^21 * 2^(value*9/16384)), the same formula used by
	 * setPitchBend.
	 */
	void setPitchBendTable(int channel, int value) {
		pitchBendTable[channel] = value;
		pitchRatioTable[channel] = (int) (2097152.0D * Math.pow(2.0D,
				(double) value * 5.4931640625E-4D) + 0.5D);
	}

	void setCoarseBend(int channel, int value) {
		rawBend[channel] = value;
		pitchBendCoarse[channel] = value & 0xdd5516ff;
		setProgram(channel, value, 2145863473);
	}

	/**
	 * Stores rawBend, sets the bank base to value & -128 and passes the value to setProgram.
	 */
	void setRawBend(int channel, int value) {
		rawBend[channel] = value;
		pitchBendCoarse[channel] = value & -128;
		setProgram(channel, value, 1988777605);
	}

	void setRawBendAlt(int channel, int value) {
		rawBend[channel] = value;
		pitchBendCoarse[channel] = value & -128;
		setProgram(channel, value, 1862570379);
	}

	void noteOnVoice(int channel, int key, int velocity) {
		noteOff(channel, key, 64, (byte) 116);
		if (0 != (channelFlags[channel] & 2)) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.tail(); null != node; node = (MusicPatchNode) mixer.activeNodes.previousNode()) {
				if (channel == node.flags * 212970768 && node.timeOffset * -1612229217 < 0) {
					activeVoices[channel][node.tickCounter * -847838170] = null;
					activeVoices[channel][key] = node;
					int target = (node.sequenceCount * -617025829 * (473859487 * node.channel) >> 12) + node.loopStart * 1550445119;
					node.loopStart += (key - node.tickCounter * -1784343281 << 8) * 360356823;
					node.sequenceCount = (target - -982551248 * node.loopStart) * 1108168359;
					node.channel = 1889876894;
					node.tickCounter = key * 416093303;
					return;
				}
			}
		}

		int program = channelProgram[channel];
		MusicPatch patch = (MusicPatch) voices.get(program);
		// Without a cached patch for the program, or a sample for the key, the note is dropped
		// silently.
		if (patch == null)
			return;

		RawSound sound = patch.samples[key];
		if (null == sound) {
			return;
		}

		MusicPatchNode node = new MusicPatchNode();
		node.flags = 474182092 * channel;
		node.cacheRef = patch;
		node.nodeRef = sound;
		node.modelRef = patch.envelopes[key];
		node.patchIndex = -1647514907 * patch.envelopeIndex[key];
		node.tickCounter = key * -37799441;
		node.extraData = (1024 + patch.volumeCurve[key] * (patch.tempo * -519033841 * (velocity * velocity)) >> 11) * 1650482791;
		node.midiVolume = (patch.panCurve[key] & 0x6677ec7c) * -892827532;
		node.loopStart = -1797716545 * ((key << 8) - (patch.pitchBend[key] & 0xe2d98610));
		node.releaseTime = 0;
		node.bankIndex = 0;
		node.loopCount = 0;
		node.timeOffset = -1374324319;
		node.nodeId = 0;

		// With no start offset the voice is created at its computed volume; otherwise it starts at
		// volume 0 from the position set by applyVoicePan.
		if (reverbSend[channel] == 0) {
			node.patchRef = VoiceFactory.create(sound, getSubStreamPitch(node, -20440613), getVoiceVolume(node, (byte) 59), getScaledVolume(node, (short) 3641));
		} else {
			node.patchRef = VoiceFactory.create(sound, getSubStreamPitch(node, -20440613), 0, getScaledVolume(node, (short) 3641));
			applyVoicePan(node, (patch.pitchBend[key] < 0), -172610961);
		}

		if (patch.pitchBend[key] < 0) {
			node.patchRef.setLoopCount(-1);
		}

		if (1526650812 * node.patchIndex >= 0) {
			MusicPatchNode previous = voiceSlots[channel][208086449 * node.patchIndex];
			if (null != previous) {
				if (-1612229217 * previous.timeOffset < 0) {
					activeVoices[channel][-1784343281 * previous.tickCounter] = null;
					previous.timeOffset = 0;
				}
			}
			voiceSlots[channel][-929709331 * node.patchIndex] = node;
		}

		mixer.activeNodes.append(node);
		activeVoices[channel][key] = node;
	}

	void noteOnVoiceAlt(int channel, int key, int velocity) {
		noteOff(channel, key, 64, (byte) 39);
		if (0 != (channelFlags[channel] & 2)) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.tail(); null != node; node = (MusicPatchNode) mixer.activeNodes.previousNode()) {
				if (channel == node.flags * -1664828221 && node.timeOffset * -1612229217 < 0) {
					activeVoices[channel][node.tickCounter * -1784343281] = null;
					activeVoices[channel][key] = node;
					int target = (node.sequenceCount * -617025829 * (473859487 * node.channel) >> 12) + node.loopStart * 1550445119;
					node.loopStart += (key - node.tickCounter * -893428236 << 8) * -1797716545;
					node.sequenceCount = (target - 1550445119 * node.loopStart) * -1746969261;
					node.channel = 1544915257;
					node.tickCounter = key * -37799441;
					return;
				}
			}
		}

		int program = channelProgram[channel];
		MusicPatch patch = (MusicPatch) voices.get(program);
		// Notes whose program or key has no loaded sample produce no voice.
		if (patch == null)
			return;

		RawSound sound = patch.samples[key];
		if (null == sound) {
			return;
		}

		MusicPatchNode node = new MusicPatchNode();
		node.flags = -709198482 * channel;
		node.cacheRef = patch;
		node.nodeRef = sound;
		node.modelRef = patch.envelopes[key];
		node.patchIndex = 1118557542 * patch.envelopeIndex[key];
		node.tickCounter = key * -1702767532;
		node.extraData = (98869069 + patch.volumeCurve[key] * (patch.tempo * -519033841 * (velocity * velocity)) >> 11) * -1932234622;
		node.midiVolume = (patch.panCurve[key] & 0xdeb45b26) * -2019519983;
		node.loopStart = -1797716545 * ((key << 8) - (patch.pitchBend[key] & '\u7fff'));
		node.releaseTime = 0;
		node.bankIndex = 0;
		node.loopCount = 0;
		node.timeOffset = -1374324319;
		node.nodeId = 0;

		if (reverbSend[channel] == 0) {
			node.patchRef = VoiceFactory.create(sound, getSubStreamPitch(node, -20440613), getVoiceVolume(node, (byte) 24), getScaledVolume(node, (short) 3641));
		} else {
			node.patchRef = VoiceFactory.create(sound, getSubStreamPitch(node, -20440613), 0, getScaledVolume(node, (short) 3641));
			applyVoicePan(node, (patch.pitchBend[key] < 0), -1667126523);
		}

		// A negative per-key pitchBend entry makes the sample loop until its envelopes or a stop
		// end the voice.
		if (patch.pitchBend[key] < 0) {
			node.patchRef.setLoopCount(-1);
		}

		if (81430198 * node.patchIndex >= 0) {
			MusicPatchNode previous = voiceSlots[channel][-929709331 * node.patchIndex];
			if (null != previous) {
				if (1466612151 * previous.timeOffset < 0) {
					activeVoices[channel][-1784343281 * previous.tickCounter] = null;
					previous.timeOffset = 0;
				}
			}

			voiceSlots[channel][1824916083 * node.patchIndex] = node;
		}

		mixer.activeNodes.append(node);
		activeVoices[channel][key] = node;
	}

	/**
	 * Same position rule as applyVoicePan: the mirrored backward start only applies when reflect
	 * is true and the sound loops.
	 */
	void applyPanLeft(MusicPatchNode node, boolean reflect) {
		int length = node.nodeRef.samples.length;
		int pan;
		if (reflect && node.nodeRef.looping) {
			int span = length + length - node.nodeRef.loopStart;
			pan = (int) ((long) reverbSend[-501004757 * node.flags] * span >> 6);
			int half = length << 8;
			if (pan >= half) {
				pan = half + half - 1 - pan;
				node.patchRef.setBackwards(true);
			}
		} else {
			pan = (int) ((long) length * reverbSend[node.flags * -501004757] >> 6);
		}
		node.patchRef.setPosition(pan);
	}

	/**
	 * Sets the start position from reverbSend; for non-looping sounds or when reflect is false it
	 * is length*reverbSend>>6.
	 */
	void applyPanRight(MusicPatchNode node, boolean reflect) {
		int length = node.nodeRef.samples.length;
		int pan;
		if (reflect && node.nodeRef.looping) {
			int span = length + length - node.nodeRef.loopStart;
			pan = (int) ((long) reverbSend[-501004757 * node.flags] * span >> 6);
			int half = length << 8;
			if (pan >= half) {
				pan = half + half - 1 - pan;
				node.patchRef.setBackwards(true);
			}
		} else {
			pan = (int) ((long) length * reverbSend[node.flags * -501004757] >> 6);
		}
		node.patchRef.setPosition(pan);
	}

	public int getVolumeLevel() {
		return -267967717 * volume;
	}

	/**
	 * Arrays are allocated first because resetAll, called last, walks the mixer's list and writes
	 * every channel array to set the defaults.
	 */
	public MidiPcmStream() {
		channelPan = new int[16];
		rawBend = new int[16];
		channelProgram = new int[16];
		pitchBendCoarse = new int[16];
		pitchWheel = new int[16];
		modulationDepth = new int[16];
		channelTuning = new int[16];
		channelFlags = new int[16];
		chorusLevel = new int[16];
		vibratoDepth = new int[16];
		reverbSend = new int[16];
		pitchBendTable = new int[16];
		pitchRatioTable = new int[16];
		activeVoices = new MusicPatchNode[16][128];
		voiceSlots = new MusicPatchNode[16][128];
		midiSequence = new MidiSequence();
		// The mixer receives this stream.
		mixer = new Mixer(this);
		// Patch cache with 128 buckets.
		voices = new NodeHashTable(128);
		resetAll(1411312893);
	}

	/**
	 * When bit 4 is set, zeroes queueIndex on every voice of the channel.
	 */
	void clearSustainQuick(int channel) {
		if ((channelFlags[channel] & 4) != 0) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
				if (node.flags * -501004757 == channel) {
					node.queueIndex = 0;
				}
			}
		}
	}

	void setChannelValueQuick(int channel, int value) {
		pitchWheel[channel] = value;
	}

	void stopHeldVoices(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if ((channel < 0 || channel == 469620754 * node.flags) && node.timeOffset * -1612229217 < 0) {
				activeVoices[node.flags * -501004757][907954601 * node.tickCounter] = null;
				node.timeOffset = 0;
			}
		}
	}

	/**
	 * Calls clearPendingBytes on each cached patch; the cache itself is left as is.
	 */
	public synchronized void releaseSamplesAlt() {
		for (MusicPatch patch = (MusicPatch) voices.first(); null != patch; patch = (MusicPatch) voices.next()) {
			patch.clearPendingBytes((byte) -91);
		}
	}

	/**
	 * Clears the sequence and then resets everything, so no voice keeps sounding after the stop.
	 */
	public synchronized void stopSequence() {
		midiSequence.clear();
		resetAll(474918863);
	}

	/**
	 * Cuts the voices on a channel, or on all channels when channel is negative: each fades
	 * quickly, audible tails go to the releaseMixer, and the node leaves the list.
	 */
	void stopChannelVoices(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if (channel < 0 || -501004757 * node.flags == channel) {
				if (node.patchRef != null) {
					node.patchRef.fadeOut(SettingsApplier.status * 335675507 / 100);
					if (node.patchRef.isAudible()) {
						mixer.releaseMixer.addStream(node.patchRef);
					}
					node.releaseStream(623226861);
				}
				// A voice still held also loses its activeVoices entry, so a later note-off for
				// that key does nothing.
				if (-1612229217 * node.timeOffset < 0) {
					activeVoices[node.flags * -501004757][-1784343281 * node.tickCounter] = null;
				}
				node.unlink();
			}
		}
	}

	void stopChannelVoicesAlt(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if (channel < 0 || -2115171314 * node.flags == channel) {
				if (node.patchRef != null) {
					node.patchRef.fadeOut(SettingsApplier.status * -779943637 / 1406939451);
					if (node.patchRef.isAudible()) {
						mixer.releaseMixer.addStream(node.patchRef);
					}
					node.releaseStream(327075882);
				}
				if (-2008852336 * node.timeOffset < 0) {
					activeVoices[node.flags * -1615533293][-477509107 * node.tickCounter] = null;
				}
				node.unlink();
			}
		}
	}

	void stopChannelVoicesFast(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if (channel < 0 || 1017708782 * node.flags == channel) {
				if (node.patchRef != null) {
					node.patchRef.fadeOut(SettingsApplier.status * 335675507 / 100);
					if (node.patchRef.isAudible()) {
						mixer.releaseMixer.addStream(node.patchRef);
					}
					node.releaseStream(1520020778);
				}
				if (-1612229217 * node.timeOffset < 0) {
					activeVoices[node.flags * -501004757][-1971906718 * node.tickCounter] = null;
				}
				node.unlink();
			}
		}
	}

	@Override
	protected synchronized void skip(int count) {
		try {
			// Same chunked event scheduling as fillBuffer, with mixer.skip in place of mixing.
			if (midiSequence.isLoaded()) {
				int step = -314546923 * sampleRate * midiSequence.division / (SettingsApplier.status * 335675507);
				do {
					long target = sampleCounter * 8647271195752951509L + (long) count * step;
					if (200143050739431559L * nextTick - target >= 0L) {
						sampleCounter = target * 8579223893911624317L;
						break;
					}
					// Rounds up to the first whole sample at or after the next event, so each
					// event is handled exactly at a chunk boundary.
					int chunk = (int) ((step + (nextTick * 200143050739431559L - sampleCounter * 8647271195752951509L) - 1L) / step);
					sampleCounter += 8579223893911624317L * ((long) step * chunk);
					mixer.skip(chunk);
					count -= chunk;
					processEvents((short) -25173);
				} while (midiSequence.isLoaded());
			}
			// Skips the rest after the last due event, or the whole count when no sequence is
			// loaded.
			mixer.skip(count);
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.c(" + ')');
		}
	}

	@Override
	protected synchronized void skipFast(int count) {
		if (midiSequence.isLoaded()) {
			int step = -314546923 * sampleRate * midiSequence.division / (SettingsApplier.status * -1868330210);
			do {
				long target = sampleCounter * 8647271195752951509L + (long) count * step;
				if (200143050739431559L * nextTick - target >= 0L) {
					sampleCounter = target * 8579223893911624317L;
					break;
				}
				int chunk = (int) ((step + (nextTick * 200143050739431559L - sampleCounter * 8647271195752951509L) - 1L) / step);
				sampleCounter += 8579223893911624317L * ((long) step * chunk);
				mixer.skip(chunk);
				count -= chunk;
				processEvents((short) -9844);
			} while (midiSequence.isLoaded());
		}
		mixer.skip(count);
	}

	void stopHeldVoicesAlt(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if ((channel < 0 || channel == 1170842652 * node.flags) && node.timeOffset * -1670017703 < 0) {
				activeVoices[node.flags * 654584132][-1784343281 * node.tickCounter] = null;
				node.timeOffset = 0;
			}
		}
	}

	void stopHeldVoicesQuick(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if ((channel < 0 || channel == 95371343 * node.flags) && node.timeOffset * -1612229217 < 0) {
				activeVoices[node.flags * -501004757][-1784343281 * node.tickCounter] = null;
				node.timeOffset = 0;
			}
		}
	}

	public synchronized void unlinkAll(int guard) {
		try {
			for (MusicPatch patch = (MusicPatch) voices.first(); patch != null; patch = (MusicPatch) voices.next()) {
				if (guard != -693763094) {
					return;
				}
				patch.unlink();
			}
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.z(" + ')');
		}
	}

	void resetChannelsMasked() {
		stopChannel(-1, (byte) 98);
		resetChannel(-1, -1320152483);
		for (int i = 0; i < 16; i++) {
			channelProgram[i] = rawBend[i];
		}
		for (int i = 0; i < 16; i++) {
			pitchBendCoarse[i] = rawBend[i] & 0x2328442e;
		}
	}

	/**
	 * Clears the sequence before resetAll, so playback stops and every channel returns to its
	 * defaults.
	 */
	public synchronized void haltSequence() {
		midiSequence.clear();
		resetAll(814056565);
	}

	public synchronized void setVolumeRaw(int value, int guard) {
		try {
			volume = value * 839548691;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.f(" + ')');
		}
	}

	void noopCr(int channel, int key, int value) {
	}

	/**
	 * Restores one channel's defaults; a negative channel resets all 16 through resetChannel.
	 */
	void resetChannelQuick(int channel) {
		if (channel < 0) {
			for (int i = 0; i < 16; i++) {
				resetChannel(i, 20687615);
			}
			return;
		}
		channelVolume[channel] = 12800;
		channelPitchBend[channel] = 8192;
		channelPan[channel] = 16383;
		pitchWheel[channel] = 8192;
		modulationDepth[channel] = 0;
		channelTuning[channel] = 8192;
		// Releasing glide-held voices and clearing bit-4 state come before the flags are zeroed,
		// because both act only while their bits are set.
		clearVoiceFlags(channel, -196331603);
		clearSustain(channel, 1225527386);
		channelFlags[channel] = 0;
		chorusLevel[channel] = 32767;
		vibratoDepth[channel] = 256;
		reverbSend[channel] = 0;
		setPitchBend(channel, 8192, -800776544);
	}

	public synchronized void setVolumeScaled(int value) {
		volume = value * 839548691;
	}

	/**
	 * Calls clearPendingBytes on every cached patch.
	 */
	public synchronized void releaseSamplesQuiet() {
		for (MusicPatch patch = (MusicPatch) voices.first(); null != patch; patch = (MusicPatch) voices.next()) {
			patch.clearPendingBytes((byte) -69);
		}
	}

	public synchronized void setControlQuick(int channel, int value) {
		setControlInternal(channel, value, 1466427339);
	}

	/**
	 * Stores the value and its derived ratio with the same formula as setPitchBend.
	 */
	void setPitchBendQuick(int channel, int value) {
		pitchBendTable[channel] = value;
		pitchRatioTable[channel] = (int) (2097152.0D * Math.pow(2.0D,
				(double) value * 5.4931640625E-4D) + 0.5D);
	}

	/**
	 * Computes the sample step as getSubStreamPitch does: glide, base note, wheel bend and
	 * optional vibrato in 1/256 semitone, with 3072 units per octave and a result of at least 1.
	 */
	int computePitch(MusicPatchNode node) {
		int pitch = (node.channel * 473859487 * (-617025829 * node.sequenceCount) >> 12) + 1550445119 * node.loopStart
				+ (vibratoDepth[-501004757 * node.flags] * (pitchWheel[node.flags * -501004757] - 8192) >> 12);
		MusicPatch2 envelope = node.modelRef;
		if (envelope.vibratoRate * 46834767 > 0 && (963851919 * envelope.vibratoAmount > 0 || modulationDepth[node.flags * -501004757] > 0)) {
			int depth = 963851919 * envelope.vibratoAmount << 2;
			int delay = envelope.vibratoDelay * 928751949 << 1;
			if (1966879653 * node.pitch < delay) {
				depth = depth * (1966879653 * node.pitch) / delay;
			}
			pitch += (int) ((depth + (modulationDepth[node.flags * -501004757] >> 7))
					* Math.sin(0.01227184630308513 * (node.octave * 396629489 & 0x1ff)));
		}
		// Each 3072 units of pitch double the rate; the result is clamped to at least 1.
		int rate = (int) (256 * node.nodeRef.rate * Math.pow(2.0, pitch * 0.0003255208333333333) / (SettingsApplier.status * 335675507) + 0.5);
		return rate < 1 ? 1 : rate;
	}

	/**
	 * Returns the same step as computePitch for the same node and channel state.
	 */
	int computePitchAlt(MusicPatchNode node) {
		int pitch = (node.channel * 473859487 * (-617025829 * node.sequenceCount) >> 12) + 1550445119 * node.loopStart
				+ (vibratoDepth[-501004757 * node.flags] * (pitchWheel[node.flags * -501004757] - 8192) >> 12);
		MusicPatch2 envelope = node.modelRef;
		if (envelope.vibratoRate * 46834767 > 0 && (963851919 * envelope.vibratoAmount > 0 || modulationDepth[node.flags * -501004757] > 0)) {
			int depth = 963851919 * envelope.vibratoAmount << 2;
			int delay = envelope.vibratoDelay * 928751949 << 1;
			if (1966879653 * node.pitch < delay) {
				depth = depth * (1966879653 * node.pitch) / delay;
			}
			pitch += (int) ((depth + (modulationDepth[node.flags * -501004757] >> 7))
					* Math.sin(0.01227184630308513 * (node.octave * 396629489 & 0x1ff)));
		}
		int rate = (int) (256 * node.nodeRef.rate * Math.pow(2.0, pitch * 0.0003255208333333333) / (SettingsApplier.status * 335675507) + 0.5);
		return rate < 1 ? 1 : rate;
	}

	/**
	 * Computes a voice's volume as getVoiceVolume does: channel levels squared, master volume,
	 * then decay, attack and release envelopes in turn.
	 */
	int computeVolume(MusicPatchNode node) {
		MusicPatch2 envelope = node.modelRef;
		int env = channelPan[node.flags * -501004757] * channelVolume[-501004757 * node.flags] + 4096 >> 13;
		int vol = (node.extraData * -343643839 * (16384 + env * env >> 15) + 16384 >> 15) * (volume * -267967717) + 128 >> 8;
		if (envelope.decay * 57176299 > 0) {
			vol = (int) (vol * Math.pow(0.5, 57176299 * envelope.decay * (1.953125e-05 * (node.releaseTime * 809825571))) + 0.5);
		}
		if (envelope.attackEnvelope != null) {
			int pos = 440623153 * node.bankIndex;
			int slope = envelope.attackEnvelope[1 + -2031609351 * node.loopCount];
			if (-2031609351 * node.loopCount < envelope.attackEnvelope.length - 2) {
				int lo = (envelope.attackEnvelope[node.loopCount * -2031609351] & 0xff) << 8;
				int hi = (envelope.attackEnvelope[-2031609351 * node.loopCount + 2] & 0xff) << 8;
				slope += (envelope.attackEnvelope[3 + node.loopCount * -2031609351] - slope) * (pos - lo) / (hi - lo);
			}
			// A level of 64 leaves the volume unchanged; 32 halves it.
			vol = 32 + vol * slope >> 6;
		}
		if (-1612229217 * node.timeOffset > 0 && null != envelope.releaseEnvelope) {
			int pos = -1612229217 * node.timeOffset;
			int slope = envelope.releaseEnvelope[1 + -1418296901 * node.nodeId];
			if (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2) {
				int lo = (envelope.releaseEnvelope[-1418296901 * node.nodeId] & 0xff) << 8;
				int hi = (envelope.releaseEnvelope[node.nodeId * -1418296901 + 2] & 0xff) << 8;
				slope += (envelope.releaseEnvelope[-1418296901 * node.nodeId + 3] - slope) * (pos - lo) / (hi - lo);
			}
			// The release level applies only once timeOffset has moved past 0.
			vol = slope * vol + 32 >> 6;
		}
		return vol;
	}

	/**
	 * Gives the same result as computeVolume for the same node.
	 */
	int computeVolumeAlt(MusicPatchNode node) {
		MusicPatch2 envelope = node.modelRef;
		int env = channelPan[node.flags * -501004757] * channelVolume[-501004757 * node.flags] + 4096 >> 13;
		int vol = (node.extraData * -343643839 * (16384 + env * env >> 15) + 16384 >> 15) * (volume * -267967717) + 128 >> 8;
		if (envelope.decay * 57176299 > 0) {
			vol = (int) (vol * Math.pow(0.5, 57176299 * envelope.decay * (1.953125e-05 * (node.releaseTime * 809825571))) + 0.5);
		}
		if (envelope.attackEnvelope != null) {
			int pos = 440623153 * node.bankIndex;
			int slope = envelope.attackEnvelope[1 + -2031609351 * node.loopCount];
			if (-2031609351 * node.loopCount < envelope.attackEnvelope.length - 2) {
				int lo = (envelope.attackEnvelope[node.loopCount * -2031609351] & 0xff) << 8;
				int hi = (envelope.attackEnvelope[-2031609351 * node.loopCount + 2] & 0xff) << 8;
				slope += (envelope.attackEnvelope[3 + node.loopCount * -2031609351] - slope) * (pos - lo) / (hi - lo);
			}
			vol = 32 + vol * slope >> 6;
		}
		if (-1612229217 * node.timeOffset > 0 && null != envelope.releaseEnvelope) {
			int pos = -1612229217 * node.timeOffset;
			int slope = envelope.releaseEnvelope[1 + -1418296901 * node.nodeId];
			if (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2) {
				int lo = (envelope.releaseEnvelope[-1418296901 * node.nodeId] & 0xff) << 8;
				int hi = (envelope.releaseEnvelope[node.nodeId * -1418296901 + 2] & 0xff) << 8;
				slope += (envelope.releaseEnvelope[-1418296901 * node.nodeId + 3] - slope) * (pos - lo) / (hi - lo);
			}
			vol = slope * vol + 32 >> 6;
		}
		return vol;
	}

	int computeVolumeScaled(MusicPatchNode node) {
		MusicPatch2 envelope = node.modelRef;
		int env = channelPan[node.flags * -501004757] * channelVolume[-501004757 * node.flags] + 4096 >> 13;
		int vol = (node.extraData * 1152146542 * (16384 + env * env >> 15) + 588238171 >> 15) * (volume * -93003231) + 1711593469 >> 8;
		if (envelope.decay * 993054820 > 0) {
			vol = (int) (vol * Math.pow(0.5, 694751944 * envelope.decay * (1.953125e-05 * (node.releaseTime * 809825571))) + 0.5);
		}
		if (envelope.attackEnvelope != null) {
			int pos = 440623153 * node.bankIndex;
			int slope = envelope.attackEnvelope[1 + -1952804734 * node.loopCount];
			if (-2031609351 * node.loopCount < envelope.attackEnvelope.length - 2) {
				int lo = (envelope.attackEnvelope[node.loopCount * 1485042333] & 0x17577f1) << 8;
				int hi = (envelope.attackEnvelope[-2031609351 * node.loopCount + 2] & 0xff) << 8;
				slope += (envelope.attackEnvelope[3 + node.loopCount * 1359670778] - slope) * (pos - lo) / (hi - lo);
			}
			vol = 32 + vol * slope >> 6;
		}
		if (1350763272 * node.timeOffset > 0 && null != envelope.releaseEnvelope) {
			int pos = -1612229217 * node.timeOffset;
			int slope = envelope.releaseEnvelope[1 + -1418296901 * node.nodeId];
			if (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2) {
				int lo = (envelope.releaseEnvelope[-1418296901 * node.nodeId] & 0x12a6b9d6) << 8;
				int hi = (envelope.releaseEnvelope[node.nodeId * -1418296901 + 2] & 0x83a134fd) << 8;
				slope += (envelope.releaseEnvelope[-1418296901 * node.nodeId + 3] - slope) * (pos - lo) / (hi - lo);
			}
			vol = slope * vol + 32 >> 6;
		}
		return vol;
	}

	int computeVolumeOffset(MusicPatchNode node) {
		MusicPatch2 envelope = node.modelRef;
		int env = channelPan[node.flags * -501004757] * channelVolume[-501004757 * node.flags] - 340306327 >> 13;
		int vol = (node.extraData * 1906629987 * (586168011 + env * env >> 15) + 2141620571 >> 15) * (volume * -267967717) + 1454031227
				>> 8;
		if (envelope.decay * 512307886 > 0) {
			vol = (int) (vol * Math.pow(0.5, 57176299 * envelope.decay * (1.953125e-05 * (node.releaseTime * 809825571))) + 0.5);
		}
		if (envelope.attackEnvelope != null) {
			int pos = 440623153 * node.bankIndex;
			int slope = envelope.attackEnvelope[1 + -2031609351 * node.loopCount];
			if (1507392432 * node.loopCount < envelope.attackEnvelope.length - 2) {
				int lo = (envelope.attackEnvelope[node.loopCount * -2031609351] & 0xff) << 8;
				int hi = (envelope.attackEnvelope[1696167283 * node.loopCount + 2] & 0xcc2a68b2) << 8;
				slope += (envelope.attackEnvelope[3 + node.loopCount * -1442611095] - slope) * (pos - lo) / (hi - lo);
			}
			vol = 32 + vol * slope >> 6;
		}
		if (1605578770 * node.timeOffset > 0 && null != envelope.releaseEnvelope) {
			int pos = -2108001098 * node.timeOffset;
			int slope = envelope.releaseEnvelope[1 + 1004559721 * node.nodeId];
			if (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2) {
				int lo = (envelope.releaseEnvelope[-1418296901 * node.nodeId] & 0xff) << 8;
				int hi = (envelope.releaseEnvelope[node.nodeId * -1418296901 + 2] & 0x9790656d) << 8;
				slope += (envelope.releaseEnvelope[-179715559 * node.nodeId + 3] - slope) * (pos - lo) / (hi - lo);
			}
			vol = slope * vol - 1628478267 >> 6;
		}
		return vol;
	}

	/**
	 * Releases held voices on a channel, or on all channels when channel is negative, by clearing
	 * their key entry and setting timeOffset to 0, so each plays its release envelope.
	 */
	void stopHeldVoicesDirect(int channel) {
		for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
			if ((channel < 0 || channel == -501004757 * node.flags) && node.timeOffset * -1612229217 < 0) {
				activeVoices[node.flags * -501004757][-1784343281 * node.tickCounter] = null;
				node.timeOffset = 0;
			}
		}
	}

	boolean isVoiceReleased(MusicPatchNode node) {
		if (node.patchRef == null) {
			if (-849268512 * node.timeOffset >= 0) {
				node.unlink();
				if (-929709331 * node.patchIndex > 0 && voiceSlots[node.flags * -501004757][node.patchIndex * 533973424] == node) {
					voiceSlots[node.flags * -501004757][node.patchIndex * 1339202272] = null;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	protected synchronized PcmStream getChildStream() {
		return null;
	}

	/**
	 * Returns true once the voice has no stream. Only released voices are unlinked and lose their
	 * slot; held ones stay until released.
	 */
	boolean isVoiceStopped(MusicPatchNode node) {
		if (node.patchRef == null) {
			if (-1612229217 * node.timeOffset >= 0) {
				node.unlink();
				if (-929709331 * node.patchIndex > 0 && voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] == node) {
					voiceSlots[node.flags * -501004757][node.patchIndex * -929709331] = null;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * When bit 4 is set, zeroes queueIndex on each voice of the channel.
	 */
	void clearSustainDirect(int channel) {
		if ((channelFlags[channel] & 4) != 0) {
			for (MusicPatchNode node = (MusicPatchNode) mixer.activeNodes.head(); node != null; node = (MusicPatchNode) mixer.activeNodes.nextNode()) {
				if (node.flags * -501004757 == channel) {
					node.queueIndex = 0;
				}
			}
		}
	}

	boolean renderVoiceQuick(MusicPatchNode node, int[] buffer, int offset, int length) {
		node.rampLength = SettingsApplier.status * 335675507 / -1947294245 * -632496867;
		// A released voice whose stream is gone or stopped is released, unlinked and reported
		// finished.
		if (node.timeOffset * -584251007 >= 0 && (node.patchRef == null || node.patchRef.isStopped())) {
			node.releaseStream(699585276);
			node.unlink();
			if (node.patchIndex * -929709331 > 0 && node == voiceSlots[349771773 * node.flags][node.patchIndex * -929709331]) {
				voiceSlots[node.flags * 557423704][node.patchIndex * 1210086060] = null;
			}
			return true;
		}
		int cur = -456139290 * node.channel;
		// The glide scale falls by a tuning-based step each pass and never goes below 0.
		if (cur > 0) {
			int next = cur - (int) (16.0 * Math.pow(2.0, channelTuning[-501004757 * node.flags] * 0.0004921259842519685) + 0.5);
			if (next < 0) {
				next = 0;
			}
			node.channel = next * 964122207;
		}
		node.patchRef.setRate(getSubStreamPitch(node, -20440613));
		MusicPatch2 envelope = node.modelRef;
		int gate = 0;
		node.pitch -= 1843532739;
		node.octave += envelope.vibratoRate * -246997441;
		double pitchFactor = ((node.tickCounter * 1117645399 - 60 << 8) + (473859487 * node.channel * (node.sequenceCount * -617025829) >> 12))
				* 5.086263020833333e-06;
		if (793049392 * envelope.decay > 0) {
			if (envelope.decayRate * 1111162865 > 0) {
				node.releaseTime += (int) (128.0 * Math.pow(2.0, pitchFactor * (-1018793487 * envelope.decayRate)) + 0.5) * 1161186210;
			} else {
				node.releaseTime += 386807028;
			}
		}
		if (envelope.attackEnvelope != null) {
			if (envelope.attackRate * 836275101 > 0) {
				node.bankIndex += (int) (128.0 * Math.pow(2.0, pitchFactor * (envelope.attackRate * -1593298184)) + 0.5) * -302154277;
			} else {
				node.bankIndex -= 235392;
			}
			// Moves to the next attack point while the position has passed its time; a final level
			// of 0 ends the voice.
			while (node.loopCount * -2031609351 < envelope.attackEnvelope.length - 2 && node.bankIndex * 440623153 > (envelope.attackEnvelope[2 + node.loopCount * 751831682] & 0xff) << 8) {
				node.loopCount -= 310988654;
			}
			if (node.loopCount * -2031609351 == envelope.attackEnvelope.length - 2 && envelope.attackEnvelope[-2031609351 * node.loopCount + 1] == 0) {
				gate = 1;
			}
		}
		if (915400834 * node.timeOffset >= 0 && (null != envelope.releaseEnvelope && (channelFlags[node.flags * -501004757] & 1) == 0
				&& (node.patchIndex * -929709331 < 0 || voiceSlots[node.flags * 1304698176][-929709331 * node.patchIndex] != node))) {
			if (envelope.releaseRate * -9164575 > 0) {
				node.timeOffset += (int) (128.0 * Math.pow(2.0, pitchFactor * (-2103441256 * envelope.releaseRate)) + 0.5) * 1496946340;
			} else {
				node.timeOffset += 1122005628;
			}
			while (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2
					&& -1612229217 * node.timeOffset > (envelope.releaseEnvelope[2 + node.nodeId * -20529748] & 0xff) << 8) {
				node.nodeId += 1558075227;
			}
			if (envelope.releaseEnvelope.length - 2 == node.nodeId * -880724462) {
				gate = 1;
			}
		}
		// A finished voice fades over rampLength and renders or skips this block; audible tails go
		// to the releaseMixer.
		if (gate != 0) {
			node.patchRef.fadeOut(1144966453 * node.rampLength);
			if (buffer != null) {
				node.patchRef.fillBuffer(buffer, offset, length);
			} else {
				node.patchRef.skip(length);
			}
			if (node.patchRef.isAudible()) {
				mixer.releaseMixer.addStream(node.patchRef);
			}
			node.releaseStream(441299593);
			if (-763666251 * node.timeOffset >= 0) {
				node.unlink();
				if (node.patchIndex * -929709331 > 0 && voiceSlots[1902636896 * node.flags][node.patchIndex * -929709331] == node) {
					voiceSlots[-501004757 * node.flags][node.patchIndex * -431321077] = null;
				}
			}
			return true;
		}
		node.patchRef.rampTo(node.rampLength * -1561151589, getVoiceVolume(node, (byte) 63), getScaledVolume(node, (short) 3641));
		return false;
	}

	boolean renderVoiceAlt(MusicPatchNode node, int[] buffer, int offset, int length) {
		node.rampLength = SettingsApplier.status * -2083716562 / 100 * 1719860777;
		// A released voice with no stream, or a stopped one, is cleaned up and reported finished.
		if (node.timeOffset * -1612229217 >= 0 && (node.patchRef == null || node.patchRef.isStopped())) {
			node.releaseStream(1752944660);
			node.unlink();
			if (node.patchIndex * 1683085858 > 0 && node == voiceSlots[-501004757 * node.flags][node.patchIndex * -929709331]) {
				voiceSlots[node.flags * -501004757][node.patchIndex * -759835899] = null;
			}
			return true;
		}
		int cur = 473859487 * node.channel;
		if (cur > 0) {
			int next = cur - (int) (16.0 * Math.pow(2.0, channelTuning[-1834199765 * node.flags] * 0.0004921259842519685) + 0.5);
			if (next < 0) {
				next = 0;
			}
			node.channel = next * 969083496;
		}
		// The rate is refreshed on every pass so glide, wheel and vibrato changes are heard.
		node.patchRef.setRate(getSubStreamPitch(node, -20440613));
		MusicPatch2 envelope = node.modelRef;
		int gate = 0;
		node.pitch += 2096336049;
		node.octave += envelope.vibratoRate * -246997441;
		double pitchFactor = ((node.tickCounter * 1221229216 - 60 << 8) + (473859487 * node.channel * (node.sequenceCount * -330335734) >> 12))
				* 5.086263020833333e-06;
		if (1834992039 * envelope.decay > 0) {
			if (envelope.decayRate * -1479479381 > 0) {
				node.releaseTime += (int) (128.0 * Math.pow(2.0, pitchFactor * (-1018793487 * envelope.decayRate)) + 0.5) * 352335069;
			} else {
				node.releaseTime += 1366377856;
			}
		}
		if (envelope.attackEnvelope != null) {
			if (envelope.attackRate * 836275101 > 0) {
				node.bankIndex += (int) (128.0 * Math.pow(2.0, pitchFactor * (envelope.attackRate * 1859987386)) + 0.5) * 117396463;
			} else {
				node.bankIndex -= 235392;
			}
			while (node.loopCount * -2031609351 < envelope.attackEnvelope.length - 2
					&& node.bankIndex * 440623153 > (envelope.attackEnvelope[2 + node.loopCount * -2031609351] & 0xff) << 8) {
				node.loopCount += 113854016;
			}
			if (node.loopCount * -1982956051 == envelope.attackEnvelope.length - 2 && envelope.attackEnvelope[-2031609351 * node.loopCount + 1] == 0) {
				gate = 1;
			}
		}
		if (1969810481 * node.timeOffset >= 0 && null != envelope.releaseEnvelope && ((channelFlags[node.flags * -336887973] & 1) == 0
				&& (node.patchIndex * 1164108452 < 0 || voiceSlots[node.flags * 1549436005][-929709331 * node.patchIndex] != node))) {
			if (envelope.releaseRate * 1025348477 > 0) {
				node.timeOffset += (int) (128.0 * Math.pow(2.0, pitchFactor * (-159998354 * envelope.releaseRate)) + 0.5) * 1794281657;
			} else {
				node.timeOffset += 1991820460;
			}
			while (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2
					&& -1612229217 * node.timeOffset > (envelope.releaseEnvelope[2 + node.nodeId * 1825953710] & 0xff) << 8) {
				node.nodeId -= 1570136221;
			}
			if (envelope.releaseEnvelope.length - 2 == node.nodeId * -1418296901) {
				gate = 1;
			}
		}
		// An ending voice still renders its last block while it fades, then its stream is handed
		// off or released.
		if (gate != 0) {
			node.patchRef.fadeOut(1144966453 * node.rampLength);
			if (buffer != null) {
				node.patchRef.fillBuffer(buffer, offset, length);
			} else {
				node.patchRef.skip(length);
			}
			if (node.patchRef.isAudible()) {
				mixer.releaseMixer.addStream(node.patchRef);
			}
			node.releaseStream(1462181654);
			if (31972603 * node.timeOffset >= 0) {
				node.unlink();
				if (node.patchIndex * -929709331 > 0 && voiceSlots[-579456099 * node.flags][node.patchIndex * 1303624195] == node) {
					voiceSlots[-35588925 * node.flags][node.patchIndex * -982258048] = null;
				}
			}
			return true;
		}
		// A voice that continues ramps to the new volume and position and reports false.
		node.patchRef.rampTo(node.rampLength * 1144966453, getVoiceVolume(node, (byte) 34), getScaledVolume(node, (short) 3641));
		return false;
	}

	boolean renderVoiceDirect(MusicPatchNode node, int[] buffer, int offset, int length) {
		node.rampLength = SettingsApplier.status * 335675507 / -1939992518 * -632496867;
		// A stopped or stream-less voice that has been released is dropped and reported finished.
		if (node.timeOffset * -1612229217 >= 0 && (node.patchRef == null || node.patchRef.isStopped())) {
			node.releaseStream(1059685060);
			node.unlink();
			if (node.patchIndex * 746626523 > 0 && node == voiceSlots[-501004757 * node.flags][node.patchIndex * -1839476118]) {
				voiceSlots[node.flags * 132429955][node.patchIndex * 71030477] = null;
			}
			return true;
		}
		int cur = 473859487 * node.channel;
		if (cur > 0) {
			int next = cur - (int) (16.0 * Math.pow(2.0, channelTuning[-1398646174 * node.flags] * 0.0004921259842519685) + 0.5);
			if (next < 0) {
				next = 0;
			}
			node.channel = next * 655969612;
		}
		node.patchRef.setRate(getSubStreamPitch(node, -20440613));
		MusicPatch2 envelope = node.modelRef;
		int gate = 0;
		node.pitch += 1427864621;
		node.octave += envelope.vibratoRate * -246997441;
		double pitchFactor = ((node.tickCounter * -1664831075 - 60 << 8) + (473859487 * node.channel * (node.sequenceCount * 621064337) >> 12))
				* 5.086263020833333e-06;
		if (481721938 * envelope.decay > 0) {
			if (envelope.decayRate * 295348712 > 0) {
				node.releaseTime += (int) (128.0 * Math.pow(2.0, pitchFactor * (-1018793487 * envelope.decayRate)) + 0.5) * -1365056885;
			} else {
				node.releaseTime += 1366377856;
			}
		}
		if (envelope.attackEnvelope != null) {
			if (envelope.attackRate * 836275101 > 0) {
				node.bankIndex += (int) (128.0 * Math.pow(2.0, pitchFactor * (envelope.attackRate * -1629994074)) + 0.5) * -905971503;
			} else {
				node.bankIndex -= 1894679352;
			}
			while (node.loopCount * -2031609351 < envelope.attackEnvelope.length - 2
					&& node.bankIndex * 83876001 > (envelope.attackEnvelope[2 + node.loopCount * 79772430] & 0x700bec1) << 8) {
				node.loopCount -= 2016226692;
			}
			if (node.loopCount * -725353225 == envelope.attackEnvelope.length - 2 && envelope.attackEnvelope[-2031609351 * node.loopCount + 1] == 0) {
				gate = 1;
			}
		}
		// The release envelope advances only after release, with the channel's bit 1 clear and
		// once the voice has lost its slot.
		if (-1612229217 * node.timeOffset >= 0 && null != envelope.releaseEnvelope && (channelFlags[node.flags * -501004757] & 1) == 0
				&& (node.patchIndex * -137452608 < 0 || voiceSlots[node.flags * -501004757][1366659853 * node.patchIndex] != node)) {
			if (envelope.releaseRate * -9164575 > 0) {
				node.timeOffset += (int) (128.0 * Math.pow(2.0, pitchFactor * (-9164575 * envelope.releaseRate)) + 0.5) * 2093662936;
			} else {
				node.timeOffset -= 455497637;
			}
			while (node.nodeId * -1418296901 < envelope.releaseEnvelope.length - 2
					&& -1612229217 * node.timeOffset > (envelope.releaseEnvelope[2 + node.nodeId * -1418296901] & 0xff) << 8) {
				node.nodeId += 484325094;
			}
			if (envelope.releaseEnvelope.length - 2 == node.nodeId * -1418296901) {
				gate = 1;
			}
		}
		if (gate != 0) {
			node.patchRef.fadeOut(1499881880 * node.rampLength);
			if (buffer != null) {
				node.patchRef.fillBuffer(buffer, offset, length);
			} else {
				node.patchRef.skip(length);
			}
			if (node.patchRef.isAudible()) {
				mixer.releaseMixer.addStream(node.patchRef);
			}
			node.releaseStream(97567953);
			if (-683956002 * node.timeOffset >= 0) {
				node.unlink();
				if (node.patchIndex * -929709331 > 0 && voiceSlots[-501004757 * node.flags][node.patchIndex * 1594670440] == node) {
					voiceSlots[1901037416 * node.flags][node.patchIndex * -1414615112] = null;
				}
			}
			return true;
		}
		// A continuing voice ramps toward its recomputed volume and getScaledVolume value.
		node.patchRef.rampTo(node.rampLength * -1723057811, getVoiceVolume(node, (byte) 96), getScaledVolume(node, (short) 3641));
		return false;
	}

	public static int extractBits(int value, byte guard) {
		try {
			return value >>> 4 & BitMask.mask * 202722443;
		} catch (RuntimeException ex) {
			throw ErrorUtil.wrapException(ex, "ky.w(" + ')');
		}
	}
}
