/*
 * Parses an instrument description for 128 keys from a byte array, then resolves each key's packed
 * sample id into a RawSound through a SoundSink. The constructor reads the stream in a fixed field
 * order, with several run-length tables whose runs assign values to consecutive keys, and leaves
 * the packed ids in pendingIds. The loading methods move resolved sounds into samples and zero
 * their ids, and can be called again until they return true. The clearing methods drop pendingIds,
 * after which loading cannot run. isPrintableChar is a separate static character test.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatch;

public class MusicPatch extends LinkedNode implements RSMusicPatch {

    /**
     * Set once from the stream as a byte plus one and stored only as its product with a fixed
     * constant.
     */
    int tempo;
    /**
     * Packed sample id per key, 0 for none; bit 0 of the id minus one picks getEffectSample when 0
     * or getMusicSample when 1, and that value shifted right by two is the sample id. Entries are
     * zeroed once their sound is stored.
     */
    int[] pendingIds;
    byte[] panCurve;
    /**
     * Per key: a running byte sum from one pass plus a second running sum shifted left by 8, plus
     * 0x8000 when bit 1 of the key's packed id minus one is set.
     */
    short[] pitchBend;
    RawSound[] samples; // per-key samples
    static int[] scratchIndices;
    byte[] volumeCurve;
    /**
     * Keys in the same run share one MusicPatch2 instance, so changing it changes them all.
     */
    MusicPatch2[] envelopes;
    /**
     * Per key, a value from the first run-length table minus one; only keys with a non-zero packed
     * id are set.
     */
    byte[] envelopeIndex;
    static int instanceCount;

    static final int FLAG_BITS = 13;
    static final int VOICE_COUNT = 32;

    /**
     * Returns true only if every lookup made in this call succeeded. Keys are skipped when keys is
     * given and holds 0 for them or when their id is already 0. If given, keys needs at least 128
     * entries, and pendingIds must still exist, or the loop throws.
     */
    boolean loadSamples(SoundSink index, byte[] keys, int[] mask) {
        boolean allLoaded = true;
        int cachedId = 0;
        RawSound cachedSound = null;
        for (int key = 0; key < 128; key++) {
            if (keys != null && keys[key] == 0)
                continue;
            int packedId = pendingIds[key];
            if (packedId == 0)
                continue;
            // Consecutive processed keys with the same id reuse the previous lookup, so a failed
            // id is looked up once per call and its keys stay pending for a later retry.
            if (cachedId != packedId) {
                cachedId = packedId;
                // Example: id 10 gives 9, sample id 2 with bit 0 set, so getMusicSample is used.
                int sampleId = (packedId - 1) >> 2;
                if ((packedId - 1 & 0x1) == 0)
                    cachedSound = index.getEffectSample(sampleId, mask, -2122634692);
                else
                    cachedSound = index.getMusicSample(sampleId, mask, -439241396);
                if (null == cachedSound)
                    allLoaded = false;
            }
            if (cachedSound == null)
                continue;
            samples[key] = cachedSound;
            pendingIds[key] = 0;
        }
        return allLoaded;
    }

    /**
     * Same result as loadSamples, but throws IllegalStateException on the first key whenever
     * source is at least 684742298, and rethrows any RuntimeException through
     * ErrorUtil.wrapException.
     */
    boolean loadSamplesChecked(SoundSink index, byte[] keys, int[] mask, int source) {
        try {
            boolean allLoaded = true;
            int cachedId = 0;
            RawSound cachedSound = null;
            for (int key = 0; key < 128; key++) {
                if (source >= 684742298)
                    throw new IllegalStateException();
                if (keys != null) {
                    if (source >= 684742298)
                        throw new IllegalStateException();
                    if (keys[key] == 0)
                        continue;
                    if (source >= 684742298)
                        throw new IllegalStateException();
                }
                int packedId = pendingIds[key];
                if (packedId == 0) {
                    if (source >= 684742298)
                        throw new IllegalStateException();
                    continue;
                }
                if (cachedId != packedId) {
                    cachedId = packedId;
                    int sampleId = (packedId - 1) >> 2;
                    if ((packedId - 1 & 0x1) == 0) {
                        if (source >= 684742298)
                            throw new IllegalStateException();
                        cachedSound = index.getEffectSample(sampleId, mask, -2120561438);
                    } else
                        cachedSound = index.getMusicSample(sampleId, mask, -1244571189);
                    if (null == cachedSound) {
                        if (source >= 684742298)
                            throw new IllegalStateException();
                        allLoaded = false;
                    }
                }
                if (cachedSound == null)
                    continue;
                if (source >= 684742298)
                    throw new IllegalStateException();
                samples[key] = cachedSound;
                pendingIds[key] = 0;
            }
            return allLoaded;
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "kk.w(" + ')');
        }
    }

    /**
     * All five pendingIds-clearing methods do the same; afterwards a loading method throws
     * NullPointerException on the first key that keys does not skip.
     */
    void clearPendingIds() {
        pendingIds = null;
    }

    /**
     * Returns null when the archive yields no data for groupId; the three loaders differ only in
     * the constant passed to getFileData.
     */
    static MusicPatch loadFromArchive(Archive archive, int groupId) {
        byte[] data = archive.getFileData(groupId, 790940175);
        if (data == null)
            return null;
        return new MusicPatch(data);
    }

    static MusicPatch loadFromArchiveAlt(Archive archive, int groupId) {
        byte[] data = archive.getFileData(groupId, 1689907997);
        if (data == null)
            return null;
        return new MusicPatch(data);
    }

    static MusicPatch loadFromArchiveRaw(Archive archive, int groupId) {
        byte[] data = archive.getFileData(groupId, 724681745);
        if (data == null)
            return null;
        return new MusicPatch(data);
    }

    MusicPatch(byte[] data) {
        samples = new RawSound[128];
        volumeCurve = new byte[128];
        panCurve = new byte[128];
        pitchBend = new short[128];
        envelopes = new MusicPatch2[128];
        envelopeIndex = new byte[128];
        pendingIds = new int[128];
        Buffer buffer = new Buffer(data);
        // each run-length table is terminated by a zero byte
        int pitchRLECount;
        // Counts the bytes before the zero terminator by peeking at buffer.data without moving the
        // cursor; readByte then consumes them as run lengths.
        for (pitchRLECount = 0; buffer.data[buffer.offset * -612074329 + pitchRLECount] != 0; pitchRLECount++) {
        }
        byte[] pitchRLELengths = new byte[pitchRLECount];
        for (int i = 0; i < pitchRLECount; i++) {
            pitchRLELengths[i] = buffer.readByte(-554375894);
        }
        buffer.offset += 1441360663;
        // One more run than stored lengths: the final run has no length and covers all remaining
        // keys.
        pitchRLECount++;
        // The run values are not read through the cursor: their start is saved and skipped over,
        // and the loop that fills envelopeIndex indexes buffer.data from here.
        int pitchRLEOffset = buffer.offset * -612074329;
        buffer.offset += pitchRLECount * 1441360663;
        int panRLECount;
        for (panRLECount = 0; 0 != buffer.data[panRLECount + -612074329 * buffer.offset]; panRLECount++) {
        }
        byte[] panRLELengths = new byte[panRLECount];
        for (int i = 0; i < panRLECount; i++) {
            panRLELengths[i] = buffer.readByte(203875493);
        }
        buffer.offset += 1441360663;
        panRLECount++;
        // Same layout; these values later fill panCurve.
        int panRLEOffset = buffer.offset * -612074329;
        buffer.offset += panRLECount * 1441360663;
        int envelopeRLECount;
        for (envelopeRLECount = 0; buffer.data[envelopeRLECount + buffer.offset * -612074329] != 0; envelopeRLECount++) {
        }
        byte[] envelopeRLELengths = new byte[envelopeRLECount];
        for (int i = 0; i < envelopeRLECount; i++) {
            envelopeRLELengths[i] = buffer.readByte(1480333878);
        }
        buffer.offset += 1441360663;
        envelopeRLECount++;
        // envelopeGroupIds maps each run to an envelope group; run 0 stays group 0 by default.
        byte[] envelopeGroupIds = new byte[envelopeRLECount];
        int uniqueEnvelopeCount;
        // With more than one run, run 1 is always group 1 and groups 0 and 1 both exist; each
        // later run reads a byte, where 0 opens a new group numbered by uniqueEnvelopeCount.
        if (envelopeRLECount > 1) {
            envelopeGroupIds[1] = 1;
            int lastGroup = 1;
            uniqueEnvelopeCount = 2;
            for (int i = 2; i < envelopeRLECount; i++) {
                int delta = buffer.readUnsignedByte(953878016);
                if (delta == 0) {
                    lastGroup = uniqueEnvelopeCount++;
                } else {
                    // A non-zero byte can never name lastGroup itself: values up to lastGroup
                    // shift down one. With lastGroup 3, byte 3 gives group 2 and byte 4 gives
                    // group 4.
                    if (delta <= lastGroup)
                        delta--;
                    lastGroup = delta;
                }
                envelopeGroupIds[i] = (byte) lastGroup;
            }
        } else {
            // Reached only with a single run, since the count is at least 1 after the increment,
            // so exactly one envelope is built.
            uniqueEnvelopeCount = envelopeRLECount;
        }
        MusicPatch2[] uniqueEnvelopes = new MusicPatch2[uniqueEnvelopeCount];
        for (int i = 0; i < uniqueEnvelopes.length; i++) {
            MusicPatch2 envelope = uniqueEnvelopes[i] = new MusicPatch2();
            // Per envelope, the attack point count precedes the release count; their values and
            // positions arrive in later passes.
            int dataBCount = buffer.readUnsignedByte(953878016);
            if (dataBCount > 0) {
                // attackEnvelope holds (position, value) pairs. Both are filled in later passes.
                envelope.attackEnvelope = new byte[2 * dataBCount];
            }
            int dataACount = buffer.readUnsignedByte(953878016);
            if (dataACount > 0) {
                // releaseEnvelope has an extra leading pair whose value is preset to 64. Its last pair's
                // value is never read from the stream and stays 0.
                envelope.releaseEnvelope = new byte[2 * dataACount + 2];
                envelope.releaseEnvelope[1] = 64;
            }
        }
        // Point counts for the volume and pan curves, each point a (position, level) pair filled
        // later.
        int volumeCurveCount = buffer.readUnsignedByte(953878016);
        byte[] volumeCurveData = null;
        if (volumeCurveCount > 0) {
            volumeCurveData = new byte[volumeCurveCount * 2];
        }
        int panCurveCount = buffer.readUnsignedByte(953878016);
        byte[] panCurveData = null;
        if (panCurveCount > 0) {
            panCurveData = new byte[2 * panCurveCount];
        }
        int noteMaskRLECount;
        // This table only gives run lengths; each run's value is read with readPackedInt in the
        // loop that fills pendingIds.
        for (noteMaskRLECount = 0; buffer.data[noteMaskRLECount + buffer.offset * -612074329] != 0; noteMaskRLECount++) {
        }
        byte[] noteMaskRLELengths = new byte[noteMaskRLECount];
        for (int i = 0; i < noteMaskRLECount; i++) {
            noteMaskRLELengths[i] = buffer.readByte(872391477);
        }
        buffer.offset += 1441360663;
        noteMaskRLECount++;
        int noteMaskRLEOffset = 0;
        // noteMaskRLEOffset serves here only as a running sum, so each key's value is the sum of
        // all bytes read so far in this pass.
        for (int key = 0; key < 128; key++) {
            noteMaskRLEOffset += buffer.readUnsignedByte(953878016);
            pitchBend[key] = (short) noteMaskRLEOffset;
        }
        int pitchBendSum = 0;
        for (int key = 0; key < 128; key++) {
            pitchBendSum += buffer.readUnsignedByte(953878016);
            pitchBend[key] += pitchBendSum << 8;
        }
        int rleRemaining = 0;
        int rleSegment = 0;
        int rleValue = 0;
        // Runs assign one packed id to consecutive keys; a key with id 0 gets no sample and is
        // left out of the later per-key runs except volume.
        for (int key = 0; key < 128; key++) {
            if (rleRemaining == 0) {
                if (rleSegment < noteMaskRLELengths.length) {
                    rleRemaining = noteMaskRLELengths[rleSegment++];
                } else {
                    // -1 never counts down to 0 within 128 keys, so the final run covers the rest;
                    // every run loop below uses the same rule.
                    rleRemaining = -1;
                }
                rleValue = buffer.readPackedInt(-1017425197);
            }
            // Adds 0x8000 when bit 1 of the id minus one is set; for id 3, 2 & 2 gives 2, shifted
            // to 0x8000.
            pitchBend[key] += (rleValue - 1 & 2) << 14;
            pendingIds[key] = rleValue;
            rleRemaining--;
        }
        rleRemaining = 0;
        rleSegment = 0;
        rleValue = 0;
        // Only keys with a non-zero id consume run lengths here, so runs count such keys, not key
        // positions.
        for (int key = 0; key < 128; key++) {
            if (0 != pendingIds[key]) {
                if (0 == rleRemaining) {
                    if (rleSegment < pitchRLELengths.length) {
                        rleRemaining = pitchRLELengths[rleSegment++];
                    } else {
                        rleRemaining = -1;
                    }
                    // Read straight from the saved offset, independent of the cursor; a stored
                    // byte of 0 yields -1.
                    rleValue = buffer.data[pitchRLEOffset++] - 1;
                }
                envelopeIndex[key] = (byte)rleValue;
                rleRemaining--;
            }
        }
        rleRemaining = 0;
        rleSegment = 0;
        rleValue = 0;
        for (int key = 0; key < 128; key++) {
            if (0 != pendingIds[key]) {
                if (0 == rleRemaining) {
                    if (rleSegment < panRLELengths.length) {
                        rleRemaining = panRLELengths[rleSegment++];
                    } else {
                        rleRemaining = -1;
                    }
                    // A stored byte of 0 gives 64, 16 gives 128 and -16 gives 0.
                    rleValue = (buffer.data[panRLEOffset++] + 16) << 2;
                }
                panCurve[key] = (byte) rleValue;
                rleRemaining -= 1;
            }
        }
        rleRemaining = 0;
        rleSegment = 0;
        MusicPatch2 rleEnvelope = null;
        for (int key = 0; key < 128; key++) {
            if (0 != pendingIds[key]) {
                if (rleRemaining == 0) {
                    // The group is looked up before rleSegment advances; envelopeGroupIds has one
                    // entry more than the stored lengths, so the final run stays in range.
                    rleEnvelope = uniqueEnvelopes[envelopeGroupIds[rleSegment]];
                    if (rleSegment < envelopeRLELengths.length) {
                        rleRemaining = envelopeRLELengths[rleSegment++];
                    } else {
                        rleRemaining = -1;
                    }
                }
                envelopes[key] = rleEnvelope;
                rleRemaining--;
            }
        }
        rleRemaining = 0;
        rleSegment = 0;
        rleValue = 0;
        // Runs cover every key, but a byte is read only when a run starts on a key with a positive
        // id; otherwise the previous value, initially 0, carries over. Values are the byte plus
        // one.
        for (int key = 0; key < 128; key++) {
            if (rleRemaining == 0) {
                if (rleSegment < noteMaskRLELengths.length) {
                    rleRemaining = noteMaskRLELengths[rleSegment++];
                } else {
                    rleRemaining = -1;
                }
                if (pendingIds[key] > 0) {
                    rleValue = buffer.readUnsignedByte(953878016) + 1;
                }
            }
            volumeCurve[key] = (byte) rleValue;
            rleRemaining--;
        }
        // Read after the volume bytes and before the envelope levels.
        tempo = (buffer.readUnsignedByte(953878016) + 1) * 1103446767;
        // Level bytes fill the odd slots of each envelope, then of the volume and pan curves;
        // positions come afterwards.
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (envelope.attackEnvelope != null) {
                for (int i = 1; i < envelope.attackEnvelope.length; i += 2) {
                    envelope.attackEnvelope[i] = buffer.readByte(1529647721);
                }
            }
            if (envelope.releaseEnvelope != null) {
                for (int i = 3; i < envelope.releaseEnvelope.length - 2; i += 2) {
                    envelope.releaseEnvelope[i] = buffer.readByte(767442137);
                }
            }
        }
        if (volumeCurveData != null) {
            for (int i = 1; i < volumeCurveData.length; i += 2) {
                volumeCurveData[i] = buffer.readByte(974097672);
            }
        }
        if (null != panCurveData) {
            for (int i = 1; i < panCurveData.length; i += 2) {
                panCurveData[i] = buffer.readByte(-576420926);
            }
        }
        // Decode releaseEnvelope points
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (null != envelope.releaseEnvelope) {
                int accum = 0;
                // Positions are delta-coded with an implicit +1, so they strictly increase.
                // releaseEnvelope[0] stays 0.
                for (int i = 2; i < envelope.releaseEnvelope.length; i += 2) {
                    int delta = buffer.readUnsignedByte(953878016);
                    accum = accum + 1 + delta;
                    envelope.releaseEnvelope[i] = (byte) accum;
                }
            }
        }
        // Decode attackEnvelope points
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            // Attack positions come after release positions, the reverse of the count order, and
            // attackEnvelope[0] stays 0.
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (envelope.attackEnvelope != null) {
                int accum = 0;
                for (int i = 2; i < envelope.attackEnvelope.length; i += 2) {
                    int delta = buffer.readUnsignedByte(953878016);
                    accum = accum + 1 + delta;
                    envelope.attackEnvelope[i] = (byte) accum;
                }
            }
        }
        // Decode volume curve interpolation
        if (null != volumeCurveData) {
            // Unlike the envelopes, the first position is read directly instead of staying 0.
            int firstVal = buffer.readUnsignedByte(953878016);
            volumeCurveData[0] = (byte) firstVal;
            for (int i = 2; i < volumeCurveData.length; i += 2) {
                firstVal = firstVal + 1 + buffer.readUnsignedByte(953878016);
                volumeCurveData[i] = (byte) firstVal;
            }
            // Keys before the first point are scaled by its level over 64, rounded: level 32 turns
            // 100 into (3200 + 32) >> 6 = 50.
            byte idx0 = volumeCurveData[0];
            byte level0 = volumeCurveData[1];
            for (int k = 0; k < idx0; k++) {
                volumeCurve[k] = (byte) (level0 * volumeCurve[k] + 32 >> 6);
            }
            for (int i = 2; i < volumeCurveData.length; i += 2) {
                byte idx1 = volumeCurveData[i];
                byte level1 = volumeCurveData[i | 0x1];
                int levelDiff = level1 - level0;
                // Starting at range * level0 + range / 2 and adding levelDiff per key gives level0
                // interpolated toward level1, rounded. From position 10 at 64 to 14 at 32, keys 10
                // to 13 get 64, 56, 48 and 40.
                int accumulator = (idx1 - idx0) * level0 + (idx1 - idx0) / 2;
                for (int k = idx0; k < idx1; k++) {
                    int range = idx1 - idx0;
                    int signBit = accumulator >>> 31;
                    // Floor division even when accumulator is negative: -1 over 4 gives (0 / 4) -
                    // 1 = -1 rather than 0.
                    int quotient = (accumulator + signBit) / range - signBit;
                    volumeCurve[k] = (byte) (volumeCurve[k] * quotient + 32 >> 6);
                    accumulator += levelDiff;
                }
                idx0 = idx1;
                level0 = level1;
            }
            // Keys from the last point to 127 use the last level.
            for (int k = idx0; k < 128; k++) {
                volumeCurve[k] = (byte) (level0 * volumeCurve[k] + 32 >> 6);
            }
        }
        // Decode pan curve interpolation
        if (null != panCurveData) {
            int firstIdx = buffer.readUnsignedByte(953878016);
            panCurveData[0] = (byte) firstIdx;
            for (int i = 2; i < panCurveData.length; i += 2) {
                firstIdx = firstIdx + 1 + buffer.readUnsignedByte(953878016);
                panCurveData[i] = (byte) firstIdx;
            }
            byte idx0 = panCurveData[0];
            // Pan levels are doubled and added, not multiplied, then clamped to 0 to 128: a curve
            // value 64 with level byte -10 becomes 44.
            int level0 = panCurveData[1] << 1;
            for (int k = 0; k < idx0; k++) {
                // The mask matters because 128 is stored as byte -128; masking reads it back as
                // 128.
                int val = (panCurve[k] & 0xFF) + level0;
                if (val < 0) {
                    val = 0;
                }
                if (val > 128) {
                    val = 128;
                }
                panCurve[k] = (byte) val;
            }
            for (int i = 2; i < panCurveData.length; i += 2) {
                byte idx1 = panCurveData[i];
                int level1 = panCurveData[i | 0x1] << 1;
                int levelDiff = level1 - level0;
                int accumulator = (idx1 - idx0) * level0 + (idx1 - idx0) / 2;
                for (int k = idx0; k < idx1; k++) {
                    int range = idx1 - idx0;
                    int signBit = accumulator >>> 31;
                    int quotient = (accumulator + signBit) / range - signBit;
                    int val = (panCurve[k] & 0xFF) + quotient;
                    if (val < 0) {
                        val = 0;
                    }
                    if (val > 128) {
                        val = 128;
                    }
                    panCurve[k] = (byte) val;
                    accumulator += levelDiff;
                }
                idx0 = idx1;
                level0 = level1;
            }
            for (int k = idx0; k < 128; k++) {
                int val = (panCurve[k] & 0xFF) + level0;
                if (val < 0) {
                    val = 0;
                }
                if (val > 128) {
                    val = 128;
                }
                panCurve[k] = (byte) val;
            }
        }
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            envelope.decay = buffer.readUnsignedByte(953878016) * 1034860483;
        }
        // Attack and release rates are read only for envelopes that have those arrays, keeping the
        // stream aligned with the counts read earlier.
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (envelope.attackEnvelope != null) {
                envelope.attackRate = buffer.readUnsignedByte(953878016) * -221162827;
            }
            if (null != envelope.releaseEnvelope) {
                envelope.releaseRate = buffer.readUnsignedByte(953878016) * 1435966241;
            }
            // This byte is present only for envelopes passing this check, so it depends on
            // decay having been read in the previous pass.
            if (envelope.decay * 57176299 > 0) {
                envelope.decayRate = buffer.readUnsignedByte(953878016) * -626368751;
            }
        }
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            envelope.vibratoRate = buffer.readUnsignedByte(953878016) * -257297745;
        }
        // Vibrato fields form a chain: amount is read only when the rate is positive and delay
        // only when amount is, so these passes must stay in this order.
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (46834767 * envelope.vibratoRate > 0) {
                envelope.vibratoAmount = buffer.readUnsignedByte(953878016) * -1951717265;
            }
        }
        for (int env = 0; env < uniqueEnvelopeCount; env++) {
            MusicPatch2 envelope = uniqueEnvelopes[env];
            if (envelope.vibratoAmount * 963851919 > 0) {
                envelope.vibratoDelay = buffer.readUnsignedByte(953878016) * -1176469627;
            }
        }
    }

    /**
     * Clears pendingIds like clearPendingIds; any RuntimeException is rethrown through
     * ErrorUtil.wrapException.
     */
    void clearPendingBytes(byte key) {
        try {
            pendingIds = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "kk.v(" + ')');
        }
    }

    void resetPendingIds() {
        pendingIds = null;
    }

    /**
     * Same logic as loadSamples, differing only in the constants passed to the SoundSink lookups.
     */
    boolean loadPendingSamples(SoundSink index, byte[] keys, int[] mask) {
        boolean allLoaded = true;
        int cachedId = 0;
        RawSound cachedSound = null;
        for (int i = 0; i < 128; i++) {
            if (keys != null && keys[i] == 0)
                continue;
            int packedId = pendingIds[i];
            if (packedId == 0)
                continue;
            if (cachedId != packedId) {
                cachedId = packedId;
                int sampleId = (packedId - 1) >> 2;
                if ((packedId - 1 & 0x1) == 0)
                    cachedSound = index.getEffectSample(sampleId, mask, -2088439651);
                else
                    cachedSound = index.getMusicSample(sampleId, mask, -1072678589);
                if (null == cachedSound)
                    allLoaded = false;
            }
            if (cachedSound == null)
                continue;
            samples[i] = cachedSound;
            pendingIds[i] = 0;
        }
        return allLoaded;
    }

    void discardPending() {
        pendingIds = null;
    }

    void flushPending() {
        pendingIds = null;
    }

    /**
     * Returns true for ' ' to '~', 0x80 to 0x9F, 0xA1 to 0xFF, and any non-zero char listed in
     * SpecialChars.characters; '\0' always gives false. Every path that returns true first throws
     * IllegalStateException when source is at most 1799212376, and RuntimeExceptions are rethrown
     * through ErrorUtil.wrapException.
     */
    public static boolean isPrintableChar(char c, int source) {
        try {
            if (c >= ' ') {
                if (source <= 1799212376)
                    throw new IllegalStateException();
                if (c < '\u007F')
                    return true;
                if (source <= 1799212376)
                    throw new IllegalStateException();
            }
            if (c > '\u007F') {
                if (source <= 1799212376)
                    throw new IllegalStateException();
                if (c < '\u00A0')
                    return true;
                if (source <= 1799212376)
                    throw new IllegalStateException();
            }
            if (c > '\u00A0') {
                if (source <= 1799212376)
                    throw new IllegalStateException();
                if (c <= '\u00FF') {
                    if (source <= 1799212376)
                        throw new IllegalStateException();
                    return true;
                }
            }
            // Reached for control chars below ' ', for 0x7F and 0xA0, and for anything above 0xFF.
            if (c != '\0') {
                char[] chars = SpecialChars.characters;
                for (int i = 0; i < chars.length; i++) {
                    if (source <= 1799212376)
                        throw new IllegalStateException();
                    if (c == chars[i]) {
                        if (source <= 1799212376)
                            throw new IllegalStateException();
                        return true;
                    }
                }
            }
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorUtil.wrapException(runtimeexception, "kk.w(" + ')');
        }
    }
}
