/*
 * Tests points against a row-based shape mask, where row y allows the columns from starts[y] to
 * starts[y] + lengths[y] inclusive; the hit-test methods share that rule, and fromSprite builds
 * the arrays from a Bitmap. The file also holds a static that records the client's current target
 * and may apply settings when it changes. It also holds a real-root finder for polynomials on an
 * interval, which recurses on the derivative to split the interval and refines each bracketed root
 * with Brent's method.
 */
package unnamed;

import net.runelite.rs.api.RSSpriteMask;

public class SpriteMask extends Definition implements RSSpriteMask {
	public static final int MAX_AREA = 2048;
	/**
	 * starts and lengths are read in pairs by row; the hit tests bound y only by starts.length, so
	 * lengths must be at least as long.
	 */
	public final int[] starts;
	public final int originY;
	public final int[] lengths;
	public final int originX;
	
	public boolean containsPoint(int x, int y) {
		if (y >= 0 && y < starts.length) {
			int start = starts[y];
			// Both ends are inclusive, so start 3 with length 4 accepts x from 3 to 7, five
			// columns; an empty row (start 0, length -1) accepts nothing, since x >= 0 and x <= -1
			// cannot both hold.
			return x >= start && x <= start + lengths[y];
		} else {
			return false;
		}
	}
	
	/**
	 * Same test as containsPoint, but once y >= 0 a check other than 1980468407 throws
	 * IllegalStateException, which the catch rethrows through ErrorUtil.wrapException; a negative
	 * y returns false without checking.
	 */
	public boolean containsPointChecked(int x, int y, int check) {
		try {
			if (y >= 0) {
				if (check != 1980468407) {
					throw new IllegalStateException();
				}
				
				if (y < starts.length) {
					if (check != 1980468407) {
						throw new IllegalStateException();
					}
					
					int start = starts[y];
					if (x >= start && x <= start + lengths[y]) {
						if (check != 1980468407) {
							throw new IllegalStateException();
						}
						
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "kb.f(" + ')');
		}
	}
	
	/**
	 * Same inclusive span test as containsPoint, as are hitTestRow and isInsideSpan.
	 */
	public boolean isWithinRow(int x, int y) {
		if (y >= 0 && y < starts.length) {
			int start = starts[y];
			return x >= start && x <= start + lengths[y];
		} else {
			return false;
		}
	}
	
	public boolean hitTestRow(int x, int y) {
		if (y >= 0 && y < starts.length) {
			int start = starts[y];
			return x >= start && x <= start + lengths[y];
		} else {
			return false;
		}
	}
	
	public boolean isInsideSpan(int x, int y) {
		if (y >= 0 && y < starts.length) {
			int start = starts[y];
			return x >= start && x <= start + lengths[y];
		} else {
			return false;
		}
	}
	
	/**
	 * The mask of a sprite's shape (the minimap component's sprite, Widget2.getSpriteMask): per
	 * row, the columns from its first to its last drawn (non-zero) pixel, as containsPoint reads
	 * them (start, and length = last - first). A row without a drawn pixel gets start 0 and length
	 * -1, which holds no column. The origin (the masked area's width and height) is the sprite's
	 * size. A null sprite gives null.
	 */
	static SpriteMask fromSprite(Bitmap sprite) {
		if (sprite == null || sprite.pixels == null) {
			return null;
		}
		int[] starts = new int[sprite.height];
		int[] lengths = new int[sprite.height];
		for (int row = 0; row < sprite.height; ++row) {
			int first = -1;
			int last = -1;
			for (int column = 0; column < sprite.width; ++column) {
				if (sprite.pixels[row * sprite.width + column] != 0) {
					if (first < 0) {
						first = column;
					}
					last = column;
				}
			}
			starts[row] = first < 0 ? 0 : first;
			lengths[row] = first < 0 ? -1 : last - first;
		}
		return new SpriteMask(sprite.width, sprite.height, lengths, starts, 0);
	}

	/**
	 * Keeps the array references rather than copies, so later writes to the caller's arrays change
	 * the mask. Lengths come before starts in the parameter list, and fromSprite passes them in
	 * that order. Both origins are stored multiplied by constants.
	 */
	SpriteMask(int originX0, int originY0, int[] lengths0, int[] starts0, int dummy) {
		originX = originX0 * 783008803;
		originY = originY0 * 1441259085;
		lengths = lengths0;
		starts = starts0;
	}
	
	public static final int HEIGHT = 84;
	
	public static final int WIDTH = 62;
	
	static final int SPRITE_INSET = 22;
	
	/**
	 * Stores target in client.currentTarget as target times 620653515. For -1 with targetLocked
	 * false, it first calls MenuEntry.resetTimers and returns; when locked, -1 is stored without
	 * that call. Another target that differs from the current one (read back by multiplying by
	 * 1037820387) calls SettingsApplier.applySettings only when the settings value is non-zero and
	 * targetLocked is false. A check of -62043185 makes the method throw or return early.
	 */
	static void updateClientTarget(int target, int check) {
		try {
			if (target == -1) {
				if (check == -62043185) {
					throw new IllegalStateException();
				}
				
				if (!client.targetLocked) {
					if (check == -62043185) {
						throw new IllegalStateException();
					}
					
					MenuEntry.resetTimers(1253975547);
					client.currentTarget = target * 620653515;
					return;
				}
			}
			
			if (target != -1) {
				if (check == -62043185) {
					throw new IllegalStateException();
				}
				
				if (1037820387 * client.currentTarget != target && ClientContext.settings.getValue(-746710547) != 0) {
					if (check == -62043185) {
						return;
					}
					
					if (!client.targetLocked) {
						SettingsApplier.applySettings(2, Clock.source, target, 0, ClientContext.settings.getValue(-941822902), false, 2064487710);
					}
				}
			}
			
			client.currentTarget = target * 620653515;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "kb.gw(" + ')');
		}
	}
	
	/**
	 * Finds real roots of the sum of coefficients[i] times x^i, for i up to degree, within [lo,
	 * hi]. It writes them into roots and returns their count. A return of -1 means the
	 * coefficients are negligible against the tolerance, so the polynomial counts as zero. The
	 * inclusive flags decide whether a root at an end counts. A check other than -1808391079
	 * throws.
	 */
	public static int findPolynomialRoots(float[] coefficients, int degree, float lo, boolean loInclusive, float hi, boolean hiInclusive, float[] roots, int check) {
		try {
			float sum = 0.0F;
			int idx;
			for (idx = 0; idx < degree + 1; ++idx) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				}
				
				sum += Math.abs(coefficients[idx]);
			}
			
			// The tolerance grows with the interval's magnitude and the number of coefficients;
			// for lo 0, hi 1 and degree 2 it is 3 times TerrainRenderer.epsilon.
			float tolerance = (Math.abs(lo) + Math.abs(hi)) * (degree + 1) * TerrainRenderer.epsilon;
			if (sum <= tolerance) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				}
				
				return -1;
			}
			
			float[] normalized = new float[1 + degree];
			
			for (idx = 0; idx < 1 + degree; ++idx) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				}
				
				// Dividing by the absolute sum makes the absolute values add up to 1, so the
				// tolerance is compared against a fixed scale.
				normalized[idx] = 1.0F / sum * coefficients[idx];
			}
			
			// Leading coefficients below tolerance are dropped, lowering the degree, so later
			// divisions by the top coefficient use a value of usable size.
			while (Math.abs(normalized[degree]) < tolerance) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				}
				
				--degree;
			}
			
			int count = 0;
			if (0 == degree) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				}
				
				return count;
			} else if (1 == degree) {
				if (check != -1808391079) {
					throw new IllegalStateException();
				} else {
					// Example: coefficients {-1, 2} give sum 3, normalized {-1/3, 2/3} and root
					// 0.5, which is accepted for lo 0 and hi 1.
					roots[0] = -normalized[0] / normalized[1];
					boolean flagLo;
					// An inclusive end widens the accepted range by tolerance, and an exclusive
					// end narrows it by the same amount.
					if (loInclusive) {
						if (lo < roots[0] + tolerance) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							flagLo = true;
						} else {
							flagLo = false;
						}
					} else if (lo < roots[0] - tolerance) {
						if (check != -1808391079) {
							throw new IllegalStateException();
						}
						
						flagLo = true;
					} else {
						flagLo = false;
					}
					
					boolean temp = flagLo;
					boolean flagHi;
					if (hiInclusive) {
						if (check != -1808391079) {
							throw new IllegalStateException();
						}
						
						if (hi > roots[0] - tolerance) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							flagHi = true;
						} else {
							flagHi = false;
						}
					} else {
						flagHi = hi > tolerance + roots[0];
					}
					
					boolean temp2 = flagHi;
					count = temp && temp2 ? 1 : 0;
					// An accepted root lying just outside an inclusive end, within tolerance, is
					// clamped onto that end.
					if (count > 0) {
						if (loInclusive) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							if (roots[0] < lo) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								roots[0] = lo;
								return count;
							}
						}
						
						if (hiInclusive) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							if (roots[0] > hi) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								roots[0] = hi;
							}
						}
					}
					
					return count;
				}
			} else {
				// finder holds the trimmed polynomial for the Brent refinement below;
				// derivative[j-1] = j times normalized[j] by the power rule.
				PolynomialRootFinder finder = new PolynomialRootFinder(normalized, degree);
				float[] derivative = new float[1 + degree];
				
				for (int j = 1; j <= degree; ++j) {
					if (check != -1808391079) {
						throw new IllegalStateException();
					}
					
					derivative[j - 1] = j * normalized[j];
				}
				
				// the roots of the derivative split [lo, hi] into monotonic intervals
				float[] derivRoots = new float[1 + degree];
				// Critical points are sought on the open interval; a -1 result, meaning a
				// derivative treated as zero, makes this call return 0.
				int derivRootCount = findPolynomialRoots(derivative, degree - 1, lo, false, hi, false, derivRoots, -1808391079);
				if (-1 == derivRootCount) {
					if (check != -1808391079) {
						throw new IllegalStateException();
					}
					
					return 0;
				} else {
					boolean dummy = false;
					float curX = 0.0F;
					float curY = 0.0F;
					float prevY = 0.0F;
					float prevX = 0.0F;
					
					// Walks lo..d0, d0..d1, up to dLast..hi, so derivRootCount critical points
					// give derivRootCount + 1 intervals, each monotonic and so holding at most one
					// root.
					for (int r = 0; r <= derivRootCount; ++r) {
						if (check != -1808391079) {
							throw new IllegalStateException();
						}
						
						if (count > degree) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							return count;
						}
						
						if (0 == r) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							// Only the first interval tests lo itself, and lo is recorded only
							// when inclusive.
							prevX = lo;
							prevY = PolynomialEvaluator.evaluate(normalized, degree, prevX, (byte) 123);
							if (Math.abs(prevY) <= tolerance) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								if (loInclusive) {
									if (check != -1808391079) {
										throw new IllegalStateException();
									}
									
									roots[count++] = lo;
								}
							}
						} else {
							prevX = curX;
							prevY = curY;
						}
						
						if (derivRootCount == r) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							curX = hi;
							// Clearing the skip flag on the last interval means hi is tested even
							// right after an endpoint root.
							dummy = false;
						} else {
							curX = derivRoots[r];
						}
						
						curY = PolynomialEvaluator.evaluate(normalized, degree, curX, (byte) 4);
						// After an endpoint is recorded as a root, the following interval is
						// skipped: its left end is that root, so a sign test there would find it
						// again.
						if (dummy) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							dummy = false;
						} else if (Math.abs(curY) < tolerance) {
							if (check != -1808391079) {
								throw new IllegalStateException();
							}
							
							if (derivRootCount == r) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								if (!hiInclusive) {
									continue;
								}
								
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
							}
							
							roots[count++] = curX;
							dummy = true;
						} else {
							// only an interval whose ends differ in sign holds a root
							signChange: {
								if (prevY < 0.0F) {
									if (check != -1808391079) {
										throw new IllegalStateException();
									}
									
									if (curY > 0.0F) {
										break signChange;
									}
									
									if (check != -1808391079) {
										throw new IllegalStateException();
									}
								}
								
								if (!(prevY > 0.0F)) {
									continue;
								}
								
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								if (!(curY < 0.0F)) {
									continue;
								}
							}
							
							// refine the root between prevX and curX with Brent's method
							int slot = count++;
							float a = prevX;
							float b = curX;
							float fa = PolynomialEvaluator.evaluate(finder.coefficients, -309107279 * finder.degree, a, (byte) 16);
							float root;
							if (Math.abs(fa) < TerrainRenderer.epsilon) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								root = a;
							} else {
								float fb = PolynomialEvaluator.evaluate(finder.coefficients, finder.degree * -309107279, b, (byte) 52);
								if (Math.abs(fb) < TerrainRenderer.epsilon) {
									root = b;
								} else {
									float c = 0.0F;
									float step = 0.0F;
									float prevStep = 0.0F;
									float fc = 0.0F;
									boolean firstPass = true;
									
									boolean iterate;
									do {
										iterate = false;
										if (firstPass) {
											if (check != -1808391079) {
												throw new IllegalStateException();
											}
											
											// c is the contrapoint, whose value has the opposite
											// sign to fb, so b and c bracket the root. c is reset
											// to the previous point on the first pass and whenever
											// a new fb matches fc's sign.
											c = a;
											fc = fa;
											step = b - a;
											prevStep = step;
											firstPass = false;
										}
										
										// The swap keeps b as the point with the smaller residual,
										// which is the current best estimate.
										if (Math.abs(fc) < Math.abs(fb)) {
											a = b;
											b = c;
											c = a;
											fa = fb;
											fb = fc;
											fc = fa;
										}
										
										// The tolerance is relative to |b|; iteration stops when
										// half the bracket width is within it or fb is exactly
										// zero.
										float tol = 0.0F + TerrainRenderer.precision * Math.abs(b);
										float mid = 0.5F * (c - b);
										boolean notConverged;
										if (Math.abs(mid) > tol) {
											if (check != -1808391079) {
												throw new IllegalStateException();
											}
											
											if (0.0F != fb) {
												if (check != -1808391079) {
													throw new IllegalStateException();
												}
												
												notConverged = true;
											} else {
												notConverged = false;
											}
										} else {
											notConverged = false;
										}
										
										boolean go = notConverged;
										if (go) {
											if (!(Math.abs(prevStep) < tol)) {
												if (check != -1808391079) {
													throw new IllegalStateException();
												}
												
												// Interpolation is tried only when the previous step
												// was not tiny and the residual shrank. It is a
												// secant step when c equals a, and inverse quadratic
												// interpolation otherwise.
												if (!(Math.abs(fa) <= Math.abs(fb))) {
													float fbOverFa = fb / fa;
													float p;
													float q;
													if (c == a) {
														if (check != -1808391079) {
															throw new IllegalStateException();
														}
														
														p = mid * 2.0F * fbOverFa;
														q = 1.0F - fbOverFa;
													} else {
														float faOverFc = fa / fc;
														float fbOverFc = fb / fc;
														p = ((faOverFc - fbOverFc) * (mid * 2.0F * faOverFc) - (b - a) * (fbOverFc - 1.0F)) * fbOverFa;
														q = (fbOverFa - 1.0F) * ((fbOverFc - 1.0F) * (faOverFc - 1.0F));
													}
													
													if (p > 0.0) {
														if (check != -1808391079) {
															throw new IllegalStateException();
														}
														
														q = -q;
													} else {
														p = -p;
													}
													
													float prevStepTmp = prevStep;
													prevStep = step;
													// The interpolated step p / q is kept only if it
													// stays within three quarters of the bracket and is
													// under half the step before last; otherwise the
													// method bisects with step = mid.
													if (2.0F * p < q * (3.0F * mid) - Math.abs(tol * q)) {
														if (check != -1808391079) {
															throw new IllegalStateException();
														}
														
														if (p < Math.abs(q * (0.5F * prevStepTmp))) {
															if (check != -1808391079) {
																throw new IllegalStateException();
															}
															
															step = p / q;
														} else {
															step = mid;
															prevStep = step;
														}
													} else {
														step = mid;
														prevStep = step;
													}
												} else {
													if (check != -1808391079) {
														throw new IllegalStateException();
													}
													
													step = mid;
													prevStep = step;
												}
											} else {
												step = mid;
												prevStep = step;
											}
											
											a = b;
											fa = fb;
											// A step smaller than tol is replaced by tol toward c,
											// so b keeps moving and the loop can end.
											if (Math.abs(step) > tol) {
												if (check != -1808391079) {
													throw new IllegalStateException();
												}
												
												b += step;
											} else if (mid > 0.0) {
												b += tol;
											} else {
												b -= tol;
											}
											
											fb = PolynomialEvaluator.evaluate(finder.coefficients, finder.degree * -309107279, b, (byte) 117);
											// fc / |fc| is the sign of fc; if fb has that same
											// sign, the bracket has moved, so c is rebuilt from
											// the previous point.
											if (fb * (fc / Math.abs(fc)) > 0.0) {
												if (check != -1808391079) {
													throw new IllegalStateException();
												}
												
												firstPass = true;
												iterate = true;
											} else {
												iterate = true;
											}
										}
									} while (iterate);
									
									if (check != -1808391079) {
										throw new IllegalStateException();
									}
									
									root = b;
								}
							}
							
							roots[slot] = root;
							if (count > 1) {
								if (check != -1808391079) {
									throw new IllegalStateException();
								}
								
								// Two roots within tolerance are merged into their average: 0.4999
								// and 0.5001 with tolerance 0.001 become 0.5, and count drops by
								// one.
								if (roots[count - 2] >= roots[count - 1] - tolerance) {
									if (check != -1808391079) {
										throw new IllegalStateException();
									}
									
									roots[count - 2] = 0.5F * (roots[count - 1] + roots[count - 2]);
									--count;
								}
							}
						}
					}
					
					return count;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "kb.f(" + ')');
		}
	}
}
