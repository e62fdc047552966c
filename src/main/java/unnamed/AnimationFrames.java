/*
 * Holds a set of bone matrices read from a Buffer, plus per-bone data derived from them, and
 * lazily builds cached transforms that chain through an optional parent instance. The constructor
 * reads one int, then a matrix and three floats per bone, and then runs recomputeBindData so that
 * positions, bindPositions and worldMatrices exist before any getter reads them. Root results
 * chain rootBone through parent.resolveRoot, and bone results chain bones[i] through the parent's
 * entry at the same index. The view result combines an inverted chained bone with the root, and
 * each result is cached behind a dirty flag or a null array slot. The class also hosts static
 * helpers: a script opcode handler for options, a cached definition loader, a screen size list and
 * a file request remover.
 */
package unnamed;

public class AnimationFrames {

	/**
	 * Set by the constructor and by setRoot; while true, the next view-transform call rebuilds
	 * viewCache.
	 */
	boolean viewDirty;

	/**
	 * Reused matrix that holds the last view transform; callers get this same object, so a later
	 * rebuild changes what they hold.
	 */
	Matrix4 viewCache;

	/**
	 * Three floats per bone, read straight after each bone matrix in the constructor.
	 */
	float[][] offsets;

	/**
	 * Bone matrices in file order; array indexes act as bone ids for every per-bone array and
	 * cache.
	 */
	final Matrix4[] bones;

	/**
	 * Per-bone chained matrices, filled on first request; a null slot means not yet built.
	 */
	Matrix4[] boneCache;

	/**
	 * Read once in the constructor and multiplied by a constant; this class does not use it
	 * further.
	 */
	public final int checksum;

	/**
	 * Filled by recomputeBindData with the array that bone.getScale returns, one entry per bone.
	 */
	float[][] worldMatrices;

	/**
	 * While true, the next root call rebuilds rootCache from rootBone and the parent's root.
	 */
	boolean rootDirty;

	Matrix4 rootCache;

	/**
	 * Per-bone inverses of the boneCache matrices, filled on first request.
	 */
	Matrix4[] absoluteCache;

	/**
	 * Local root matrix; setRoot copies into it rather than replacing it, so the references
	 * returned by the root getters stay valid.
	 */
	Matrix4 rootBone;

	/**
	 * Per bone, the rotation angles of the inverted bone matrix, set by recomputeBindData.
	 */
	float[][] positions;

	/**
	 * Per bone, elements 12, 13 and 14 of the bone's value array, copied in place by
	 * recomputeBindData.
	 */
	float[][] bindPositions;

	/**
	 * getViewTransform rebuilds its cache only when its byte argument equals this value.
	 */
	final static int MODE_SENTINEL = 20;

	/**
	 * Optional parent; when set, root and bone results are combined with the parent's results,
	 * recursively up the chain.
	 */
	public AnimationFrames parent;

	float[] getWorldMatrix(final int i) {
		// Returns the stored array itself, so writes through it change this instance's data.
		return worldMatrices[i];
	}

	float[] getWorldMatrixSlot(final int i) {
		return worldMatrices[i];
	}

	/**
	 * Wraps any exception from the lookup, such as an out-of-range index, through
	 * ErrorUtil.wrapException with a tag naming this method.
	 */
	Matrix4 getBone(final int i, final int dummy) {
		try {
			return bones[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.w(" + ')');
		}
	}

	float[] getBindPosition(final int i) {
		return this.bindPositions[i];
	}

	/**
	 * boneCount fixes the length of every per-bone array; the buffer must hold one int followed by
	 * boneCount records of a matrix and three floats.
	 */
	public AnimationFrames(final int boneCount, final Buffer buffer, final boolean hasExtras) {
		rootBone = new Matrix4();
		rootDirty = true;
		rootCache = new Matrix4();
		viewDirty = true;
		viewCache = new Matrix4();
		// This int is read before the bone records, so the buffer order is fixed.
		checksum = buffer.readInt((byte) 80) * 1373653209;
		bones = new Matrix4[boneCount];
		boneCache = new Matrix4[bones.length];
		absoluteCache = new Matrix4[bones.length];
		offsets = new float[bones.length][3];
		for (int i = 0; i < bones.length; i++) {
			// Each matrix is read before its three offset floats, so bone records must be laid out
			// matrix first.
			bones[i] = new Matrix4(buffer, hasExtras);
			offsets[i][0] = buffer.readFloat(1171371205);
			offsets[i][1] = buffer.readFloat(1171371205);
			offsets[i][2] = buffer.readFloat(1171371205);
		}
		// Passes the one value that recomputeBindData's pool-empty branch accepts without
		// throwing.
		recomputeBindData(-1603384529);
	}

	/**
	 * Copies instead of keeping newRoot, so later changes to the caller's matrix do not reach this
	 * instance.
	 */
	void setRoot(final Matrix4 newRoot, final int dummy) {
		try {
			rootBone.copyFrom(newRoot, 899778390);
			// Both flags are set because the view transform also depends on the root; only this
			// instance's flags change, not those of children.
			rootDirty = true;
			viewDirty = true;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.z(" + ')');
		}
	}

	Matrix4 getRootBone(final int dummy) {
		try {
			return rootBone;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.j(" + ')');
		}
	}

	/**
	 * Same computation as resolveRoot without the argument check.
	 */
	Matrix4 getRootTransform() {
		if (rootDirty) {
			rootCache.copyFrom(getRootBone(1988173943), -59761402);
			if (parent != null)
				rootCache.multiply(parent.resolveRoot(1304604327), -1658808371);
			rootDirty = false;
		}
		return rootCache;
	}

	/**
	 * When viewDirty is set, viewCache becomes the inverted chained bone at boneIdx combined with
	 * the resolved root. The result is then reused for any boneIdx until setRoot marks it dirty
	 * again.
	 */
	public Matrix4 getViewTransform(final int boneIdx, final byte dummy) {
		try {
			if (viewDirty) {
				// A rebuild needs dummy equal to MODE_SENTINEL; any other value throws while the
				// cache is dirty, and is ignored while it is clean.
				if (dummy != MODE_SENTINEL)
					throw new IllegalStateException();
				// Passes a negative byte because getBoneAbsChecked throws for values of -1 or more
				// when it has to build its entry.
				viewCache.copyFrom(getBoneAbsChecked(boneIdx, (byte) -28), -80250708);
				viewCache.multiply(resolveRoot(1304604327), -283575395);
				viewDirty = false;
			}
			return viewCache;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.n(" + ')');
		}
	}

	float[] getPosition(final int i, final int dummy) {
		try {
			return this.positions[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.l(" + ')');
		}
	}

	/**
	 * Rebuilds rootCache as a copy of rootBone combined with the parent's own resolved root, so a
	 * chain of parents is resolved recursively from the top down. The argument must be 1304604327
	 * whenever a rebuild happens.
	 */
	Matrix4 resolveRoot(final int dummy) {
		try {
			if (rootDirty) {
				if (dummy != 1304604327)
					throw new IllegalStateException();
				rootCache.copyFrom(getRootBone(1963000555), -932269606);
				if (parent != null) {
					if (dummy != 1304604327)
						throw new IllegalStateException();
					rootCache.multiply(parent.resolveRoot(1304604327), -358064272);
				}
				// The flag is cleared only after the parent chain has been resolved, so an
				// exception part way through leaves the cache marked dirty.
				rootDirty = false;
			}
			return rootCache;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.i(" + ')');
		}
	}

	float[] getMatrixIndex(final int i, final byte dummy) {
		try {
			return this.worldMatrices[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.c(" + ')');
		}
	}

	/**
	 * Same steps as recomputeBindData but without the argument check or exception wrapping.
	 */
	void computeBindData() {
		positions = new float[bones.length][3];
		bindPositions = new float[bones.length][3];
		worldMatrices = new float[bones.length][3];
		final Matrix4 transform;
		int i;
		// The pool is shared across instances, so taking a matrix happens under its lock, while
		// the per-bone loop runs after the lock is released.
		synchronized (Matrix4.pool) {
			// take a matrix from the shared pool, or allocate one when the pool is empty
			if (0 == 330434630 * Matrix4.poolSize)
				transform = new Matrix4();
			else {
				// Lowers the pool size and resets the matrix found at the new top before taking
				// it.
				Matrix4.pool[(Matrix4.poolSize -= 1434322845) * -844043834].reset((byte) 14);
				transform = Matrix4.pool[1291302581 * Matrix4.poolSize];
			}
			i = 0;
		}
		for (/**/; i < bones.length; i++) {
			final Matrix4 bone = getBone(i, 1996728703);
			transform.copyFrom(bone, 559907686);
			transform.invert(-1673904116);
			positions[i] = transform.getRotationAngles(1877668633);
			bindPositions[i][0] = bone.values[12];
			bindPositions[i][1] = bone.values[13];
			bindPositions[i][2] = bone.values[14];
			worldMatrices[i] = bone.getScale(712101173);
		}
		// The temporary goes back through release once every bone has been processed.
		transform.release((byte) 15);
	}

	Matrix4 getBoneRaw(final int i) {
		return bones[i];
	}

	Matrix4 getRoot() {
		return rootBone;
	}

	/**
	 * Same computation as getBoneViewChecked without the argument check; both fill the same
	 * boneCache slots.
	 */
	Matrix4 getBoneView(final int i) {
		if (null == boneCache[i]) {
			boneCache[i] = new Matrix4(getBone(i, 1996728703));
			if (parent != null)
				boneCache[i].multiply(parent.getBoneViewChecked(i, 714615016), 634240695);
			else
				boneCache[i].multiply(Matrix4.IDENTITY, -854189873);
		}
		return boneCache[i];
	}

	Matrix4 getBoneViewAlt(final int i) {
		if (null == boneCache[i]) {
			boneCache[i] = new Matrix4(getBone(i, 1996728703));
			if (parent != null)
				boneCache[i].multiply(parent.getBoneViewChecked(i, 714615016), 1208705911);
			else
				boneCache[i].multiply(Matrix4.IDENTITY, -138620102);
		}
		return boneCache[i];
	}

	/**
	 * Returns the stored array, not a copy.
	 */
	float[] getBindPositionIdx(final int i, final int dummy) {
		try {
			return bindPositions[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.k(" + ')');
		}
	}

	/**
	 * Replaces all three per-bone arrays, then fills them bone by bone using one temporary matrix.
	 * positions and worldMatrices get the arrays returned by the matrix calls, while bindPositions
	 * is written in place. Cached chained transforms in boneCache and absoluteCache are left as
	 * they are.
	 */
	void recomputeBindData(final int dummy) {
		try {
			positions = new float[bones.length][3];
			bindPositions = new float[bones.length][3];
			worldMatrices = new float[bones.length][3];
			final Matrix4 m;
			int i;
			synchronized (Matrix4.pool) {
				// take a matrix from the shared pool, or allocate one when the pool is empty
				if (0 == Matrix4.poolSize * 1291302581) {
					// Only the pool-empty branch checks the argument; when the pool has a matrix,
					// any value passes.
					if (dummy != -1603384529)
						throw new IllegalStateException();
					m = new Matrix4();
				} else {
					Matrix4.pool[(Matrix4.poolSize -= 1434322845) * 1291302581].reset((byte) 106);
					m = Matrix4.pool[1291302581 * Matrix4.poolSize];
				}
				i = 0;
			}
			for (/**/; i < bones.length; i++) {
				final Matrix4 bone = getBone(i, 1996728703);
				m.copyFrom(bone, -1538664278);
				// Inverting the copy leaves the stored bone unchanged; only the temporary is
				// inverted.
				m.invert(-966337264);
				positions[i] = m.getRotationAngles(280628839);
				bindPositions[i][0] = bone.values[12];
				bindPositions[i][1] = bone.values[13];
				bindPositions[i][2] = bone.values[14];
				worldMatrices[i] = bone.getScale(146135519);
			}
			m.release((byte) 93);
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.f(" + ')');
		}
	}

	/**
	 * Same computation as getBoneAbsChecked without the argument check.
	 */
	Matrix4 getBoneAbs(final int i) {
		if (null == absoluteCache[i]) {
			absoluteCache[i] = new Matrix4(getBoneViewChecked(i, 714615016));
			absoluteCache[i].invert(-1024596681);
		}
		return absoluteCache[i];
	}

	/**
	 * Builds boneCache[i] from a copy of bones[i] combined with the parent's entry at the same
	 * index, or with the identity when there is no parent. The parent must therefore have at least
	 * i+1 bones, or the wrapped index exception is thrown. A build needs dummy equal to 714615016.
	 */
	Matrix4 getBoneViewChecked(final int i, final int dummy) {
		try {
			if (null == boneCache[i]) {
				if (dummy != 714615016)
					throw new IllegalStateException();
				boneCache[i] = new Matrix4(getBone(i, 1996728703));
				if (parent != null) {
					if (dummy != 714615016)
						throw new IllegalStateException();
					boneCache[i].multiply(parent.getBoneViewChecked(i, 714615016), -1115044258);
				} else
					boneCache[i].multiply(Matrix4.IDENTITY, 1568249265);
			}
			return boneCache[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.v(" + ')');
		}
	}

	Matrix4 getRootBoneRef() {
		return rootBone;
	}

	/**
	 * Caches the inverse of the chained bone matrix at index i. Building it throws unless dummy is
	 * -2 or lower; for example, -28 and -115 from the view-transform methods pass, and -1 would
	 * throw.
	 */
	Matrix4 getBoneAbsChecked(final int i, final byte dummy) {
		try {
			if (null == absoluteCache[i]) {
				if (dummy >= -1)
					throw new IllegalStateException();
				absoluteCache[i] = new Matrix4(getBoneViewChecked(i, 714615016));
				absoluteCache[i].invert(-799659551);
			}
			return absoluteCache[i];
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.s(" + ')');
		}
	}

	Matrix4 getBoneAbsCached(final int i) {
		if (null == absoluteCache[i]) {
			absoluteCache[i] = new Matrix4(getBoneViewChecked(i, 714615016));
			absoluteCache[i].invert(-2048976080);
		}
		return absoluteCache[i];
	}

	/**
	 * Same computation as resolveRoot without the argument check.
	 */
	Matrix4 getRootLocal() {
		if (rootDirty) {
			rootCache.copyFrom(getRootBone(1971727339), -159221767);
			if (parent != null)
				rootCache.multiply(parent.resolveRoot(1304604327), -1942384004);
			rootDirty = false;
		}
		return rootCache;
	}

	Matrix4 getRootWorld() {
		if (rootDirty) {
			rootCache.copyFrom(getRootBone(2107952129), 1832144909);
			if (parent != null)
				rootCache.multiply(parent.resolveRoot(1304604327), -468442570);
			rootDirty = false;
		}
		return rootCache;
	}

	/**
	 * Same steps as getViewTransform without the sentinel check: the first call after a dirty mark
	 * fixes the result for every index until the next setRoot.
	 */
	public Matrix4 getViewTransformAt(final int i) {
		if (viewDirty) {
			viewCache.copyFrom(getBoneAbsChecked(i, (byte) -115), 331842217);
			viewCache.multiply(resolveRoot(1304604327), -1161096856);
			viewDirty = false;
		}
		return viewCache;
	}

	float[] getPositionAt(final int i) {
		return this.positions[i];
	}

	Matrix4 getRootBoneCopy() {
		return rootBone;
	}

	float[] getWorldMatrixAt(final int i) {
		return worldMatrices[i];
	}

	Matrix4 getBoneAbsOf(final int i) {
		if (null == absoluteCache[i]) {
			absoluteCache[i] = new Matrix4(getBoneViewChecked(i, 714615016));
			absoluteCache[i].invert(-1649813554);
		}
		return absoluteCache[i];
	}

	Matrix4 getBoneAt(final int i) {
		return bones[i];
	}

	// Handles the script opcodes that read or write device and game options.
	static int executeOpcode(final int opcode, final ScriptContext script, final boolean dummyFlag,
			final int dummy) {
		try {
			if ((opcode == 3200)) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				// Moves the counter down by three slots' worth and reads the three consecutive
				// entries starting there, in category, index, volume order.
				CharacterUtils.counter -= -25344609;
				final int soundCategory = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
				final int soundIndex = ScriptStacks.intStack[1 + -992361699 * CharacterUtils.counter];
				final int soundVolume = ScriptStacks.intStack[2 + -992361699 * CharacterUtils.counter];
				ClientViewport.enqueueSoundEffect(soundCategory, soundIndex, soundVolume, (byte) 123);
				return 1;
			}
			if (3201 == opcode) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				SpriteMask.updateClientTarget(
						ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699], 1687007639);
				return 1;
			}
			if (3202 == opcode) {
				CharacterUtils.counter -= -16896406;
				final int cameraId = ScriptStacks.intStack[-992361699 * CharacterUtils.counter];
				final int extraValue = ScriptStacks.intStack[CharacterUtils.counter * -992361699 + 1];
				CameraControl.update(cameraId, extraValue, (byte) -9);
				return 1;
			}
			// Opcodes that fall through this chain to the getter block are 3182, 3204, 3206, 3208,
			// 3210, 3214 and 3215; 3211 returns 1 with no effect, other unlisted values return 2,
			// and 3181, 3203, 3205, 3207, 3209, 3212 and 3213 jump to the setter block below.
			if (opcode != 3212 && opcode != 3213) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				if (3209 != opcode) {
					if (dummy == 830758527)
						throw new IllegalStateException();
					if (3181 != opcode && opcode != 3203) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						if (opcode != 3205) {
							if (dummy == 830758527)
								throw new IllegalStateException();
							if (opcode != 3207) {
								if (opcode != 3214) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									if (opcode != 3215) {
										if (dummy == 830758527)
											throw new IllegalStateException();
										if (3210 != opcode) {
											if (dummy == 830758527)
												throw new IllegalStateException();
											if (3182 != opcode) {
												if (dummy == 830758527)
													throw new IllegalStateException();
												if (3204 != opcode) {
													if (dummy == 830758527)
														throw new IllegalStateException();
													if (opcode != 3206) {
														if (dummy == 830758527)
															throw new IllegalStateException();
														if (opcode != 3208) {
															if (opcode == 3211) {
																if (dummy == 830758527)
																	throw new IllegalStateException();
																return 1;
															}
															return 2;
														}
														if (dummy == 830758527)
															throw new IllegalStateException();
													}
												}
											}
										}
									}
								}
								BuildConfig deviceOption = BuildConfig.NONE;
								GroupTable gameOption = GroupTable.NONE;
								int inputValue = 0;
								// For 3214 and 3215 the id is popped from the stack and must match
								// a known option, otherwise a RuntimeException names the id.
								if ((opcode == 3214)) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
											* -992361699];
									deviceOption = (BuildConfig) MathUtil
											.findMatching(ObjectPool.getDeviceOptions(-2031037883), n, 1788878207);
									if (deviceOption == null) {
										if (dummy == 830758527)
											throw new IllegalStateException();
										throw new RuntimeException(String.format("Unrecognized device option %d", n));
									}
								}
								if (3215 == opcode) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
											* -992361699];
									gameOption = (GroupTable) MathUtil.findMatching(RenderMode.getGameOptions(-1037830352),
											n, 1171520636);
									if (null == gameOption) {
										if (dummy == 830758527)
											throw new IllegalStateException();
										throw new RuntimeException(String.format("Unrecognized game option %d", n));
									}
								}
								// 3210 tries the device options first and falls back to game
								// options, so an id present in both resolves as a device option.
								if ((opcode == 3210)) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203)
											* -992361699];
									deviceOption = (BuildConfig) MathUtil
											.findMatching(ObjectPool.getDeviceOptions(-1416446039), n, 1613124062);
									if (null == deviceOption) {
										if (dummy == 830758527)
											throw new IllegalStateException();
										gameOption = (GroupTable) MathUtil
												.findMatching(RenderMode.getGameOptions(-91701473), n, 1414175931);
										if (null == gameOption) {
											if (dummy == 830758527)
												throw new IllegalStateException();
											throw new RuntimeException(String.format("Unrecognized client option %d",
													n));
										}
									}
								} else if ((3182 == opcode)) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									deviceOption = BuildConfig.PRIMARY;
								} else if (3204 == opcode) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									gameOption = GroupTable.PRIMARY;
								} else if ((opcode == 3206))
									gameOption = GroupTable.SECONDARY;
								else if (opcode == 3208) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									gameOption = GroupTable.TERTIARY;
								}
								int optionIndex;
								// A game option stays NONE only for device lookups, so the device
								// switch applies to 3182, 3214 and 3210 when a device option
								// matched.
								if (GroupTable.NONE == gameOption) {
									if (dummy == 830758527)
										throw new IllegalStateException();
									switch ((-1375045067 * deviceOption.id)) {
									case 2:
										optionIndex = (ClientContext.preferences.isSecondDeviceFlagSet(1585419909) ? 1 : 0);
										break;
									case 1:
										if (ClientContext.preferences.isFirstDeviceFlagSet((short) 1496)) {
											if (dummy == 830758527)
												throw new IllegalStateException();
											optionIndex = 1;
										} else
											optionIndex = 0;
										break;
									case 3:
										optionIndex = (ClientContext.preferences.isThirdDeviceFlagSet((byte) 2) ? 1 : 0);
										break;
									case 5:
										optionIndex = DeviceSettings.getDeviceSetting(339129720);
										break;
									case 4:
										optionIndex = ClientContext.preferences.getDeviceLevel(-2141806502);
										break;
									default:
										throw new RuntimeException(String.format("Unkown device option: %s.",
												deviceOption.toString()));
									}
								} else
									switch ((-1980862443 * gameOption.id)) {
									case 2:
										// Stored levels are turned into percentages: a primary
										// level of 128 gives round(12800 / 255.0) = 50.
										optionIndex = Math.round(100 * ClientContext.preferences.getPrimaryLevel(-1144119857) / 255.0F);
										break;
									case 3:
										// Secondary and tertiary levels use 127 as full scale: a
										// level of 64 gives round(6400 / 127.0) = 50.
										optionIndex = Math.round(100 * ClientContext.preferences.getSecondaryLevel(1557845311)
												/ 127.0F);
										break;
									case 4:
										optionIndex = Math.round(100 * ClientContext.preferences.getTertiaryLevel(-2080129483) / 127.0F);
										break;
									case 1:
										optionIndex = ClientContext.preferences.isGameFlagSet((short) 180) ? 1 : 0;
										break;
									default:
										throw new RuntimeException(String.format("Unkown game option: %s.",
												gameOption.toString()));
									}
								// Moves the counter up by one slot and writes into the slot below
								// it, which pushes the result for the script.
								ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = optionIndex;
								return 1;
							}
							if (dummy == 830758527)
								throw new IllegalStateException();
						}
					}
				}
			}
			BuildConfig device = BuildConfig.NONE;
			GroupTable group = GroupTable.NONE;
			// Setters pop the new value first, so a script pushes the option id, when one is
			// needed, before the value.
			int inputValue = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
			if ((opcode == 3212)) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				device = (BuildConfig) MathUtil.findMatching(ObjectPool.getDeviceOptions(-1678569517), n, 1545724110);
				if (device == null) {
					if (dummy == 830758527)
						throw new IllegalStateException();
					throw new RuntimeException(String.format("Unrecognized device option %d", n));
				}
			}
			if ((opcode == 3213)) {
				final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				group = (GroupTable) MathUtil.findMatching(RenderMode.getGameOptions(381687737), n, 1739866449);
				if (null == group)
					throw new RuntimeException(String.format("Unrecognized game option %d", n));
			}
			// As with the getter, 3209 checks device options before game options for the same id.
			if (3209 == opcode) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				final int n = ScriptStacks.intStack[(CharacterUtils.counter -= -8448203) * -992361699];
				device = (BuildConfig) MathUtil.findMatching(ObjectPool.getDeviceOptions(570038641), n, 1089136158);
				if (null == device) {
					if (dummy == 830758527)
						throw new IllegalStateException();
					group = (GroupTable) MathUtil.findMatching(RenderMode.getGameOptions(-1185207057), n, 1564712458);
					if (group == null) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						throw new RuntimeException(String.format("Unrecognized client option %d", n));
					}
				}
			} else if ((3181 == opcode)) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				device = BuildConfig.PRIMARY;
			} else if ((opcode == 3203))
				group = GroupTable.PRIMARY;
			else if ((opcode == 3205)) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				group = GroupTable.SECONDARY;
			} else if ((3207 == opcode)) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				group = GroupTable.TERTIARY;
			}
			if (GroupTable.NONE == group) {
				if (dummy == 830758527)
					throw new IllegalStateException();
				switch ((-1375045067 * device.id)) {
				case 5:
					DeviceSettings.applyDeviceSetting(inputValue, (short) 5446);
					break;
				case 1: {
					final boolean enabled;
					// Only the exact value 1 enables a flag; 2 or -1 disables it like 0.
					if (inputValue == 1) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						enabled = true;
					} else
						enabled = false;
					ClientContext.preferences.setFirstDeviceFlag(enabled, (byte) 2);
					break;
				}
				case 2: {
					final boolean enabled;
					if (inputValue == 1) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						enabled = true;
					} else
						enabled = false;
					ClientContext.preferences.setSecondDeviceFlag(enabled, -642291381);
					break;
				}
				case 3: {
					final boolean enabled;
					if (inputValue == 1) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						enabled = true;
					} else
						enabled = false;
					ClientContext.preferences.setThirdDeviceFlag(enabled, 810617878);
					break;
				}
				case 4:
					// Negative levels are raised to 0, but no upper bound is applied here.
					if (inputValue < 0) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						inputValue = 0;
					}
					ClientContext.preferences.setDeviceLevel(inputValue, (byte) -8);
					break;
				default:
					throw new RuntimeException(String.format("Unkown device option: %s.", device.toString()));
				}
			} else
				switch ((-1980862443 * group.id)) {
				case 1: {
					final boolean enabled;
					if (1 == inputValue) {
						if (dummy == 830758527)
							throw new IllegalStateException();
						enabled = true;
					} else
						enabled = false;
					ClientContext.preferences.setGameFlag(enabled, (byte) -5);
					break;
				}
				case 2:
					// Percent input is clamped to 0..100 and scaled to 0..255: 50 gives
					// round(12750 / 100.0) = 128, and 150 is treated as 100, giving 255.
					PrimaryLevelControl.setLevel(Math.round(Math.min(Math.max(inputValue, 0), 100) * 255 / 100.0F),
							1230595856);
					break;
				case 3:
					// Scaled to 0..127 instead: 50 gives round(6350 / 100.0) = 64.
					SecondaryLevelControl.setLevel(Math.round(Math.min(Math.max(inputValue, 0), 100) * 127 / 100.0F),
							-175438217);
					break;
				case 4:
					// Same 0..127 scaling as the secondary level, with the multiply done before
					// the clamp is applied to the product.
					KeyInputHandler.setClampedLevel(
							Math.round(
									127 * Math.min(Math.max(inputValue, 0), 100) / 100.0F),
							-1446356611);
					break;
				default:
					throw new RuntimeException(String.format("Unkown game option: %s.", group.toString()));
				}
			return 1;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.g(" + ')');
		}
	}

	/**
	 * Returns the cached definition when present; otherwise it reads file objectId of archive 33,
	 * decodes it into a new definition, and caches the result.
	 */
	public static ConfigDefinition loadDefinition(final int objectId, final int dummy) {
		try {
			ConfigDefinition def = (ConfigDefinition) ConfigDefinition.cache.get(objectId);
			if (null != def) {
				if (dummy == -702806230)
					throw new IllegalStateException();
				return def;
			}
			final byte[] data = ArchiveLoader2.archive.getFile(33, objectId, (byte) 1);
			def = new ConfigDefinition();
			// When the archive has no data the new, undecoded definition is still cached, so later
			// calls return it without asking the archive again.
			if (null != data) {
				if (dummy == -702806230)
					throw new IllegalStateException();
				def.decode(new Buffer(data), -2019372676);
			}
			ConfigDefinition.cache.put(def, objectId);
			return def;
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.w(" + ')');
		}
	}

	/**
	 * Builds a new array on every call, so callers may change it without affecting each other; it
	 * always holds the seventeen constants in order.
	 */
	static ScreenSize[] getScreenSizes(final byte dummy) {
		try {
			return new ScreenSize[] { ScreenSize.FIRST, ScreenSize.SECOND, ScreenSize.THIRD, ScreenSize.FOURTH,
					ScreenSize.FIFTH, ScreenSize.SIXTH, ScreenSize.SEVENTH, ScreenSize.EIGHTH, ScreenSize.NINTH,
					ScreenSize.TENTH, ScreenSize.ELEVENTH, ScreenSize.TWELFTH, ScreenSize.THIRTEENTH,
					ScreenSize.FOURTEENTH, ScreenSize.FIFTEENTH, ScreenSize.SIXTEENTH, ScreenSize.SEVENTEENTH };
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.v(" + ')');
		}
	}

	static void removeFromCache(final int groupId, final int fileId, final int dummy) {
		try {
			// The key packs groupId above fileId: group 2, file 5 gives (2 << 16) + 5 = 131077.
			// Keys stay distinct only while fileId fits in 16 bits.
			final NetFileRequest request = (NetFileRequest) FileStore.requests.findNode(fileId + (groupId << 16));
			// A missing request is not an error; the call simply does nothing.
			if (null == request)
				return;
			request.removeDual();
		} catch (final RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "dc.z(" + ')');
		}
	}

}
