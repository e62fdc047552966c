/*
 * Decodes a list of typed records from a Buffer and later replays them into a ClanChannelSink,
 * with a static multi-key quicksort for ArchiveNotifier arrays alongside. The constructor creates
 * the deque, then reads two 64-bit seeds followed by records until a zero type byte. Each record
 * decodes its own body through decodeHeader and is appended in stream order. apply and
 * applyUnchecked accept a sink only when its hash and stamp match values derived from those seeds,
 * then deliver every record in that same order and advance the sink's stamp.
 */
package unnamed;

public class ComponentList2 {

	static final int TYPE_COUNT = 3;

	public static final int TAG_COUNT = 3;

	/**
	 * Holds the records in the order they were decoded; the apply methods walk it front to back
	 * with first/next, so this order is the delivery order.
	 */
	NodeDeque2 components;

	/**
	 * Set from the first long of the stream; the apply methods compare its product with a constant
	 * against the sink's hash.
	 */
	long idSeed;

	/**
	 * Set from the second long; the apply methods compare its product with a constant against the
	 * sink's stamp, which is scaled by another constant.
	 */
	long hashSeed;

	/**
	 * Every mismatch ends in an exception wrapped by ErrorUtil. A wrong hash reaches the
	 * RuntimeException below, as does a matching hash with a wrong stamp, unless check is nonzero,
	 * which gives an IllegalStateException instead. When both match and check is nonzero, the
	 * first record raises IllegalStateException before anything is delivered. An empty list still
	 * advances the stamp.
	 */
	public void apply(ClanChannelSink sink, byte check) {
		try {
			if (sink.hash == this.idSeed * 4578511467478170483L) {
				if (1193244438836580063L
						* this.hashSeed == sink.stamp * 5364181956474599071L) {
					for (ClanRecordBase record = (ClanRecordBase) this.components
							.first(); null != record; record = (ClanRecordBase) this.components
									.next()) {
						if (check != 0) {
							throw new IllegalStateException();
						}
						// Every record receives the same sink; if one throws, the remaining
						// records are skipped and the stamp is not advanced.
						record.deliver(sink, 127147356);
					}

					// Runs only after every record was delivered; the long addition wraps silently
					// on overflow.
					sink.stamp += 3632851680388130143L;
					return;
				}
				if (check != 0) {
					throw new IllegalStateException();
				}
			}
			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("fn.w(").append(')').toString());
		}
	}

	// Reads typed records until a type of 0 ends the list.
	void readFrom(Buffer buf, int mode) {
		try {
			// Both seeds are read before any type byte, so the record stream starts right after
			// the two longs.
			this.idSeed = 1252680767948448187L * buf.readLong(923615338);
			this.hashSeed = buf.readLong(2081939626) * 2334140559885511967L;
			// Type bytes and record bodies alternate until a type byte of 0. For example, after
			// the two longs the bytes 2, a button body, 5, a string body, 0 yield a
			// ButtonComponent followed by a StringRecord.
			for (int type = buf.readUnsignedByte(953878016); type != 0; type = buf
					.readUnsignedByte(953878016)) {
				// The constructor passes a different mode, so none of the mode 1683085858 branches
				// run there. With that mode, the first nonzero type byte throws here, after the
				// seeds are already set.
				if (mode == 1683085858) {
					throw new IllegalStateException();
				}
				ClanRecordBase record;
				if (1 == type) {
					if (mode == 1683085858) {
						return;
					}
					record = new ClanMessageRecord(this);
				} else if (type == 4) {
					if (mode == 1683085858) {
						throw new IllegalStateException();
					}
					record = new WidgetScriptOps(this);
				} else if (type == 3) {
					if (mode == 1683085858) {
						throw new IllegalStateException();
					}
					record = new FieldLookup(this);
				} else if (type == 2) {
					if (mode == 1683085858) {
						throw new IllegalStateException();
					}
					record = new ButtonComponent(this);
				} else {
					// Type bytes outside 1 to 5 abort decoding with a RuntimeException; records
					// appended before it stay in the deque.
					if (type != 5) {
						throw new RuntimeException("");
					}

					if (mode == 1683085858) {
						throw new IllegalStateException();
					}

					record = new StringRecord(this);
				}

				// decodeHeader has to consume exactly this record's body, because the next type
				// byte is read directly after it.
				record.decodeHeader(buf, (byte) -123);
				this.components.addLast(record);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("fn.f(").append(')').toString());
		}
	}

	/**
	 * Same decoding as readFrom, but without the mode checks or the ErrorUtil wrapping, so a bad
	 * type byte surfaces as a bare RuntimeException. Only the arguments passed to readLong and
	 * decodeHeader differ.
	 */
	void readFromLegacy(Buffer buf) {
		this.idSeed = 1252680767948448187L * buf.readLong(1851088769);
		this.hashSeed = buf.readLong(2062153021) * 2334140559885511967L;
		for (int type = buf.readUnsignedByte(953878016); type != 0; type = buf
				.readUnsignedByte(953878016)) {
			ClanRecordBase record;
			if (1 == type) {
				record = new ClanMessageRecord(this);
			} else if (type == 4) {
				record = new WidgetScriptOps(this);
			} else if (type == 3) {
				record = new FieldLookup(this);
			} else if (type == 2) {
				record = new ButtonComponent(this);
			} else {
				if (type != 5) {
					throw new RuntimeException("");
				}

				record = new StringRecord(this);
			}

			record.decodeHeader(buf, (byte) -20);
			this.components.addLast(record);
		}
	}

	/**
	 * Identical in structure to readFromLegacy; only the arguments passed to readLong and
	 * decodeHeader differ.
	 */
	void readFromV2(Buffer buf) {
		this.idSeed = 1252680767948448187L * buf.readLong(1452053641);
		this.hashSeed = buf.readLong(545825000) * 2334140559885511967L;
		for (int type = buf.readUnsignedByte(953878016); type != 0; type = buf
				.readUnsignedByte(953878016)) {
			ClanRecordBase record;
			if (1 == type) {
				record = new ClanMessageRecord(this);
			} else if (type == 4) {
				record = new WidgetScriptOps(this);
			} else if (type == 3) {
				record = new FieldLookup(this);
			} else if (type == 2) {
				record = new ButtonComponent(this);
			} else {
				if (type != 5) {
					throw new RuntimeException("");
				}

				record = new StringRecord(this);
			}

			record.decodeHeader(buf, (byte) -38);
			this.components.addLast(record);
		}
	}

	public ComponentList2(Buffer buf) {
		// The deque has to exist before readFrom runs, because each decoded record is appended to
		// it.
		this.components = new NodeDeque2();
		// readFrom replaces this value once it has read the second long.
		this.hashSeed = -2334140559885511967L;
		this.readFrom(buf, -2055199078);
	}

	/**
	 * Uses the same acceptance test and delivery as apply, without the check argument or the
	 * ErrorUtil wrapping. A hash or stamp mismatch throws a bare RuntimeException before any
	 * record is delivered or the stamp is changed.
	 */
	public void applyUnchecked(ClanChannelSink sink) {
		if (sink.hash == this.idSeed * 4578511467478170483L
				&& 1193244438836580063L
						* this.hashSeed == sink.stamp * 5364181956474599071L) {
			for (ClanRecordBase record = (ClanRecordBase) this.components
					.first(); null != record; record = (ClanRecordBase) this.components
							.next()) {
				record.deliver(sink, -769017929);
			}

			sink.stamp += 3632851680388130143L;
		} else {
			throw new RuntimeException("");
		}
	}

	// Quicksort on up to four keys: kinds picks the key, orders its direction.
	static void sortEntries(ArchiveNotifier[] entries, int lo, int hi,
			int[] kinds, int[] orders, int guard) {
		try {
			// Ranges with fewer than two elements are left as they are; this also ends the
			// recursion.
			if (lo < hi) {
				int i = lo - 1;
				int j = 1 + hi;
				// The middle element becomes the pivot p and is parked at lo. Because p ties with
				// itself on every key, the downward scan from hi stops at lo at the latest.
				int mid = (lo + hi) / 2;
				ArchiveNotifier p = entries[mid];
				entries[mid] = entries[lo];
				entries[lo] = p;
				// Hoare partition: j moves down past entries that belong after p, and i moves up
				// past entries that belong before p. The pair is swapped while i is still below j.
				// On exit, entries in lo..j sort no later than p and entries in j+1..hi sort no
				// earlier.
				while (i < j) {
					// Any guard at or below 651770897 makes the method throw or return early; the
					// recursive calls at the end pass larger values.
					if (guard <= 651770897) {
						throw new IllegalStateException();
					}

					int scanning;
					do {
						--j;
						int k = 0;
						while (true) {
							if (k < 4) {
								if (guard <= 651770897) {
									throw new IllegalStateException();
								}

								int leftVal;
								int rightVal;
								int flag;
								// Key kinds: 2 compares location, 1 population, 3 the members-only
								// flag as 1 or 0, and any other value the id, each taken through
								// its multiplier. kinds and orders are indexed by k, so they need
								// four entries whenever the first three keys tie.
								if (2 == kinds[k]) {
									if (guard <= 651770897) {
										throw new IllegalStateException();
									}

									leftVal = entries[j].location * 118415625;
									rightVal = 118415625 * p.location;
								} else if (1 == kinds[k]) {
									if (guard <= 651770897) {
										return;
									}

									leftVal = entries[j].population * 2072891101;
									rightVal = p.population * 2072891101;
									// For an ascending key (order 1), a population of -1 becomes
									// 2001, so such entries sort after values up to 2000. With
									// order 0 it stays -1, which in that descending order also
									// places it after non-negative values.
									if (-1 == leftVal) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										if (orders[k] == 1) {
											if (guard <= 651770897) {
												throw new IllegalStateException();
											}

											leftVal = 2001;
										}
									}

									if (-1 == rightVal) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										if (1 == orders[k]) {
											if (guard <= 651770897) {
												throw new IllegalStateException();
											}

											rightVal = 2001;
										}
									}
								} else if (kinds[k] == 3) {
									if (entries[j].isMembersOnly(1502767212)) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										flag = 1;
									} else {
										flag = 0;
									}

									leftVal = flag;
									if (p.isMembersOnly(1502767212)) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										flag = 1;
									} else {
										flag = 0;
									}

									rightVal = flag;
								} else {
									leftVal = 2030773631 * entries[j].id;
									rightVal = p.id * 2030773631;
								}

								// A tie moves on to the next key; a tie on all four keys counts as
								// equal to the pivot and stops the scan.
								if (rightVal == leftVal) {
									if (3 == k) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										scanning = 0;
										break;
									}

									++k;
									continue;
								}

								// Order 1 is ascending, so j keeps moving while its entry is
								// greater than the pivot. Order 0 is descending, so j keeps moving
								// while its entry is smaller. Any other order value stops the scan
								// at the first differing key.
								if (1 == orders[k]) {
									if (guard <= 651770897) {
										return;
									}

									if (leftVal > rightVal) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										scanning = 1;
										break;
									}
								}

								if (orders[k] == 0) {
									if (guard <= 651770897) {
										return;
									}

									if (leftVal < rightVal) {
										if (guard <= 651770897) {
											return;
										}

										scanning = 1;
										break;
									}
								}

								scanning = 0;
								break;
							}

							scanning = 0;
							break;
						}
					} while (scanning != 0);

					if (guard <= 651770897) {
						throw new IllegalStateException();
					}

					// Mirrors the scan above for i: it keeps moving while its entry is smaller
					// than the pivot for order 1, or larger for order 0, and stops on a full tie.
					do {
						++i;
						int k = 0;
						while (true) {
							if (k >= 4) {
								scanning = 0;
								break;
							}

							if (guard <= 651770897) {
								throw new IllegalStateException();
							}

							int leftVal;
							int rightVal;
							if (kinds[k] == 2) {
								if (guard <= 651770897) {
									return;
								}

								leftVal = 118415625 * entries[i].location;
								rightVal = 118415625 * p.location;
							} else if (kinds[k] == 1) {
								leftVal = entries[i].population * 2072891101;
								rightVal = p.population * 2072891101;
								if (leftVal == -1) {
									if (guard <= 651770897) {
										return;
									}

									if (orders[k] == 1) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										leftVal = 2001;
									}
								}

								if (-1 == rightVal) {
									if (guard <= 651770897) {
										throw new IllegalStateException();
									}

									if (1 == orders[k]) {
										rightVal = 2001;
									}
								}
							} else if (kinds[k] == 3) {
								if (guard <= 651770897) {
									throw new IllegalStateException();
								}

								int flagL;
								if (entries[i].isMembersOnly(1502767212)) {
									if (guard <= 651770897) {
										throw new IllegalStateException();
									}

									flagL = 1;
								} else {
									flagL = 0;
								}

								leftVal = flagL;
								rightVal = p.isMembersOnly(1502767212) ? 1 : 0;
							} else {
								leftVal = entries[i].id * 2030773631;
								rightVal = p.id * 2030773631;
							}

							if (leftVal == rightVal) {
								if (guard <= 651770897) {
									return;
								}

								if (k == 3) {
									if (guard <= 651770897) {
										throw new IllegalStateException();
									}

									scanning = 0;
									break;
								}

								++k;
							} else {
								if (orders[k] == 1) {
									if (guard <= 651770897) {
										return;
									}

									if (leftVal < rightVal) {
										if (guard <= 651770897) {
											throw new IllegalStateException();
										}

										scanning = 1;
										break;
									}
								}

								if (0 == orders[k] && leftVal > rightVal) {
									if (guard <= 651770897) {
										throw new IllegalStateException();
									}

									scanning = 1;
									break;
								}

								scanning = 0;
								break;
							}
						}
					} while (scanning != 0);

					if (guard <= 651770897) {
						throw new IllegalStateException();
					}

					// Once the scans have met or crossed, no swap happens and the outer loop ends
					// with j as the split point.
					if (i < j) {
						ArchiveNotifier tmp;
						if (guard <= 651770897) {
							throw new IllegalStateException();
						}

						tmp = entries[i];
						entries[i] = entries[j];
						entries[j] = tmp;
					}
				}

				// Example with all four kinds naming the same key, order 1, and key values 3, 1, 2
				// at lo 0, hi 2. The pivot 1 is swapped to index 0, giving 1, 3, 2. j passes 2 and
				// 3 and stops on the tie at 0, and i stops at 0. No swap happens, and the
				// recursion continues on 0..0 and 1..2.
				sortEntries(entries, lo, j, kinds, orders, 1102764246);
				sortEntries(entries, 1 + j, hi, kinds, orders, 1236517674);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e,
					new StringBuilder().append("fn.v(").append(')').toString());
		}
	}

}
