/*
 * Keeps a wrapped text layout. Each character is one ActorRenderer in nodes, holding its char and
 * a pixel position (offsetX, offsetY) worked out from the widths in a BaseFont. Insert and delete
 * methods edit the list, then call relayoutRange (or a reindent variant) to recompute positions
 * from the edit point to the end. A character that would cross the wrap width wraps on its own in
 * break mode 0, or at the last space or tab on its row in break mode 1. Query methods turn
 * positions back into text, caret offsets for a point or a vertical move, row counts and widths.
 * Many methods take a guard argument that only decides whether IllegalStateException is thrown,
 * and pass RuntimeExceptions through ErrorUtil.wrapException.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Definitions {

    /**
     * One ActorRenderer per character, in text order. A list index doubles as a caret offset:
     * offset i sits just before node i, and offset nodes.size() is the end of the text.
     */
    ArrayList nodes;
    public static final int MODE_LINE = 1;
    boolean enabled;
    static final int STATE_READY = 1;
    /**
     * Same value as the charWidths index that measureCharWidth uses while masking is on.
     */
    static final int CHAR_STAR = 42;
    // wrapWidth, indent, breakMode and maskMode are stored scaled by fixed multipliers
    int wrapWidth;
    static final int FLAG_NONE = 0;
    /**
     * When false, layout never wraps, and a row ends only at a '\n' node.
     */
    boolean wordWrap;
    static final int MODE_OFF = 0;
    /**
     * Supplies lineHeight and the charWidths table. Measuring indexes charWidths directly by char
     * value, so a font must be set before any non-newline text is laid out.
     */
    BaseFont font;
    /**
     * Read through getIndent, this is the vertical step added to offsetY at each '\n' and at each
     * wrap. Hit testing uses it as the height of a row. setMetrics fills it with the font's
     * lineHeight while it is still zero.
     */
    int indent;
    /**
     * Read as 0, a wrap moves one character at a time. Read as 1, relayoutRange moves the whole
     * run after the last space or tab on the row down, and falls back to character wrap when the
     * row has none.
     */
    int breakMode;
    /**
     * Any nonzero read value makes measureCharWidth give every non-newline character the width of
     * charWidths[42], unless ignoreMask is set.
     */
    int maskMode;
    static CacheArchive sharedHelper;
    public static final int LIMIT = 33554432;

    /**
     * Picks the node that a character at index should follow: the node before index, or the last
     * node when index is at or past the end. When index is 0 or the list is empty, a new
     * ActorRenderer serves as the starting point of the layout.
     */
    ActorRenderer getNodeBeforeIndex(int index) {
      if(index > 0 && !this.nodes.isEmpty()) {
         return index >= this.nodes.size()?(ActorRenderer)this.nodes.get(this.nodes.size() - 1):(ActorRenderer)this.nodes.get(index - 1);
      } else {
         return new ActorRenderer();
      }
    }

    /**
     * The guard byte is not read. An index out of range surfaces as ArrayList's
     * IndexOutOfBoundsException, wrapped by ErrorUtil.wrapException.
     */
    public ActorRenderer getNodeChecked(int index, byte guard) {
      try {
         return (ActorRenderer)this.nodes.get(index);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.f(" + ')');
      }
    }

    /**
     * Appends by passing nodes.size() as the insert position. Its own guard is ignored, and a
     * fixed value that passes insertText's check is sent on.
     */
    DisplayState appendText(String text, int maxLength, int maxLines, int guard) {
      try {
         return this.insertText(text, this.nodes.size(), maxLength, maxLines, -1543747910);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.m(" + ')');
      }
    }

    public boolean isEmptyFlag(byte guard) {
      try {
         return this.nodes.size() == 0;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.v(" + ')');
      }
    }

    /**
     * Empties the list without a relayout; with no nodes left there are no positions to recompute.
     */
    void clearNodes(byte guard) {
      try {
         this.nodes.clear();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.h(" + ')');
      }
    }

    /**
     * Builds the text from each node's keyChar in list order, with the builder presized to the
     * node count. A guard of 255 throws IllegalStateException on the first character; an empty
     * list returns "" before that check.
     */
    public String readText(short guard) {
      try {
         if(this.isEmptyFlag((byte)73)) {
            return "";
         } else {
            StringBuilder builder = new StringBuilder(this.getSize(-1820508160));

            for(int index = 0; index < this.getSize(-1856912879); ++index) {
               if(guard == 255) {
                  throw new IllegalStateException();
               }

               builder.append(this.getNodeChecked(index, (byte)6).keyChar);
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.z(" + ')');
      }
    }

    /**
     * A width below two line heights becomes Integer.MAX_VALUE, so no right edge can pass it and
     * wrapping is in effect off. When the width and the flag both already match, nothing happens;
     * otherwise both are stored and every node is laid out again. A guard of 1482655671 throws
     * IllegalStateException.
     */
    public void setWrapConfig(int width, boolean wrap, int guard) {
      try {
         if(null != this.font) {
            if(guard == 1482655671) {
               throw new IllegalStateException();
            }

            // Example: with lineHeight 12, a width of 20 is under 24 and becomes MAX_VALUE, while
            // a width of 24 is kept as given.
            if(width < 2 * this.font.lineHeight) {
               if(guard == 1482655671) {
                  throw new IllegalStateException();
               }

               width = Integer.MAX_VALUE;
            }
         }

         // Compares with the stored width as read back. Only when the wrap flag matches as well is
         // the full relayout skipped.
         if(width == this.wrapWidth * 457693053) {
            if(guard == 1482655671) {
               throw new IllegalStateException();
            }

            if(this.wordWrap == wrap) {
               return;
            }

            if(guard == 1482655671) {
               throw new IllegalStateException();
            }
         }

         // Stored in scaled form; every layout read goes through the 457693053 multiplier.
         this.wrapWidth = width * -1372546603;
         this.wordWrap = wrap;
         // shiftFollowing is false so that every node is recomputed, not just moved down below the
         // first newline.
         this.relayoutRange(0, this.nodes.size(), false, -7529339);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.j(" + ')');
      }
   }

   /**
    * Only a changed mode triggers a relayout, because masking changes every character's width. A
    * guard of 1 throws when the mode changes.
    */
   public void setMaskMode(int mode, byte guard) {
      try {
         if(mode != 704910067 * this.maskMode) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            this.maskMode = mode * -1157212613;
            this.relayoutRange(0, this.nodes.size(), false, -694618614);
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.i(" + ')');
      }
   }

    public ActorRenderer getNode(int index) {
      return (ActorRenderer)this.nodes.get(index);
    }

    /**
     * Bottom edge of the last row: the last node's y plus the font's lineHeight, or 0 when empty.
     * Example: a last y of 24 with lineHeight 12 gives 36.
     */
    public int getContentHeight() {
      return this.isEmptyFlag((byte)68)?0:this.font.lineHeight + 1330423029 * ((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetY;
    }

   /**
    * Applies a new line step and lays everything out again, but only when the value changes and
    * guard is above 202. With a guard of 202 or less it returns and leaves the step unchanged.
    */
   public void setIndent(int value, short guard) {
      try {
         if(value != this.indent * -94612245) {
            if(guard <= 202) {
               return;
            }

            this.indent = -568216637 * value;
            this.relayoutRange(0, this.nodes.size(), false, -2005285924);
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.k(" + ')');
      }
   }

    public boolean isBufferEmpty() {
      return this.nodes.size() == 0;
    }

   public int getMaskValue(byte guard) {
      try {
         return this.maskMode * 704910067;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.aa(" + ')');
      }
   }

   /**
    * Inserts text at position one character at a time, placing each new node from the one before
    * it. It then lays out the rest and enforces maxLines. maxLength 0 means no limit; otherwise
    * insertion stops once the list holds maxLength nodes. The returned DisplayState holds the
    * caret offset after the kept text, and true when input was refused or cut. Any guard at or
    * above -1391552274 throws IllegalStateException.
    */
   public DisplayState insertText(String text, int position, int maxLength, int maxLines, int guard) {
      try {
         if(maxLength == 0) {
            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            maxLength = Integer.MAX_VALUE;
         }

         // A full buffer refuses the whole insert: the caret stays at position and the flag is
         // true.
         if(this.nodes.size() >= maxLength) {
            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            return new DisplayState(position, true);
         }

         // Reserves room for the whole string up front, so the repeated add calls do not grow the
         // backing array step by step.
         this.nodes.ensureCapacity(this.nodes.size() + text.length());
         int index = position;
         int charIndex = 0;
         // previous and previousWidth seed the running layout: the next character starts at
         // previous.offsetX plus previousWidth, on previous's row.
         ActorRenderer previous = this.getNodeBeforeOrDefault(index, -614261861);
         int previousWidth = this.getPrecedingWidth(index, (byte)113);
         // Holds the list index of the first character that overflowed in break mode 1, or -1.
         // Such characters stay past the edge for now, and relayoutRange wraps their word later.
         int wrapStart = -1;

         while(charIndex < text.length()) {
            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            // The maxLength limit is also checked inside the loop, so a long string is cut off
            // exactly at the limit.
            if(this.nodes.size() >= maxLength) {
               break;
            }

            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            ActorRenderer node = new ActorRenderer();
            node.keyChar = text.charAt(charIndex++);
            int width;
            // A newline goes one line step below the previous row and has width 0. The next
            // character therefore starts at the newline node's offsetX, which is left as
            // constructed.
            if('\n' == node.keyChar) {
               if(guard >= -1391552274) {
                  throw new IllegalStateException();
               }

               node.offsetY = (1330423029 * previous.offsetY + this.getIndent(-643607693)) * 1303635805;
               width = 0;
            } else {
               // Places the character right after the previous one on the same row. Example:
               // previous at x 30 with width 8 puts this one at x 38.
               node.offsetX = (previousWidth + previous.offsetX * 1789311753) * 818234169;
               node.offsetY = 1 * previous.offsetY;
               width = this.measureCharWidth(node, false, 1847840161);
               // Wraps when the right edge passes the wrap width. Example: with a wrap width of
               // 100, a character at x 96 with width 8 has its edge at 104 and overflows.
               if(this.wordWrap && width + 1789311753 * node.offsetX > this.wrapWidth * 457693053) {
                  if(guard >= -1391552274) {
                     throw new IllegalStateException();
                  }

                  // Break mode 0 moves only this character to x 0, one step down. Break mode 1
                  // just records where the overflow began.
                  if(this.breakMode * 659110515 == 0) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(-894143237) * 1303635805;
                  } else if(wrapStart == -1) {
                     if(guard >= -1391552274) {
                        throw new IllegalStateException();
                     }

                     wrapStart = index;
                  }
               }
            }

            previous = node;
            previousWidth = width;
            // Adding at index pushes the existing text after position further along the list, but
            // that text keeps stale positions until the relayout below.
            this.nodes.add(index, node);
            ++index;
         }

         int start;
         // Relayout begins at the first overflowing character when break mode 1 deferred a wrap.
         // Otherwise it begins just after the inserted text, since only the nodes after it still
         // have stale positions.
         if(-1 == wrapStart) {
            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            start = index;
         } else {
            start = wrapStart;
         }

         int relayoutStart = start;
         // shiftFollowing true lets relayoutRange stop at the first '\n' and move the remaining
         // nodes only vertically.
         this.relayoutRange(relayoutStart, this.nodes.size(), true, -175371964);
         // A maxLines of 0 means no row limit.
         if(0 != maxLines) {
            if(guard >= -1391552274) {
               throw new IllegalStateException();
            }

            // Too many rows: inserted characters are removed from the end of the insertion, one
            // deleteCharAt (each with its own relayout) at a time. This continues until the row
            // count fits or every inserted character is gone. Text that was there before is never
            // removed.
            if(this.getLastRowIndex(1075348843) > maxLines) {
               if(guard >= -1391552274) {
                  throw new IllegalStateException();
               }

               while(true) {
                  if(position == index) {
                     if(guard >= -1391552274) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  --index;
                  this.deleteCharAt(index, -8448203);
                  if(this.getLastRowIndex(1168703848) <= maxLines) {
                     if(guard >= -1391552274) {
                        throw new IllegalStateException();
                     }
                     break;
                  }
               }

               // Reports the cut, with the caret after the characters that survived.
               return new DisplayState(index, true);
            }
         }

         return new DisplayState(index, false);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.b(" + ')');
      }
   }

    /**
     * Same concatenation of keyChar values as readText, without a guard.
     */
    public String getText() {
      if(this.isEmptyFlag((byte)95)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder(this.getSize(-1554297917));

         for(int index = 0; index < this.getSize(-1903885735); ++index) {
            builder.append(this.getNodeChecked(index, (byte)30).keyChar);
         }

         return builder.toString();
      }
    }

   /**
    * Replaces all text: clears the nodes, then appends with no length or row limit. The flag in
    * the result is therefore false.
    */
   public DisplayState setTextWithFlag(String text, int guard) {
      try {
         this.clearNodes((byte)1);
         return this.appendText(text, 0, 0, -1922985516);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.t(" + ')');
      }
   }

   /**
    * Swaps the font; when the font changes, any guard other than 1071681431 throws. A non-null
    * font fills a zero line step with its lineHeight and lays out existing text. Setting null
    * changes nothing else, and passing the current font does nothing.
    */
   public void setMetricsChecked(BaseFont newFont, int guard) {
      try {
         if(this.font != newFont) {
            if(guard != 1071681431) {
               throw new IllegalStateException();
            }

            this.font = newFont;
            if(null != this.font) {
               if(guard != 1071681431) {
                  throw new IllegalStateException();
               }

               if(0 == this.indent * -94612245) {
                  this.indent = -568216637 * this.font.lineHeight;
               }

               if(!this.isEmptyFlag((byte)45)) {
                  this.relayoutRange(0, this.nodes.size(), false, 1645181643);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.n(" + ')');
      }
   }

   /**
    * Width of the character before index (the last character when index is at or past the end), or
    * 0 at index 0 or with no nodes. It is paired with getNodeBeforeOrDefault to seed layout. A
    * guard of 16 or less throws on the nonzero paths.
    */
   int getPrecedingWidth(int index, byte guard) {
      try {
         if(index > 0) {
            if(guard <= 16) {
               throw new IllegalStateException();
            }

            if(!this.nodes.isEmpty()) {
               if(guard <= 16) {
                  throw new IllegalStateException();
               }

               if(index >= this.nodes.size()) {
                  if(guard <= 16) {
                     throw new IllegalStateException();
                  }

                  return this.getWidthOf(this.nodes.size() - 1, -1395397083);
               } else {
                  return this.getWidthOf(index - 1, -1200935964);
               }
            }
         }

         return 0;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.aw(" + ')');
      }
   }

   /**
    * Removes nodes [start, end) in either argument order and returns the lower bound as the new
    * caret. In break mode 1 with wrapping on, relayout begins at the nearest space or tab before
    * start, since a word pushed down earlier may now fit on the row above. Otherwise it begins at
    * start.
    */
   public int deleteRange(int start, int end, short guard) {
      try {
         // The bounds are swapped so that a selection dragged backwards deletes the same range.
         if(end < start) {
            int swap = end;
            end = start;
            start = swap;
         }

         // subList(...).clear() removes the whole range in one shift. Both bounds must lie within
         // 0..size.
         this.nodes.subList(start, end).clear();
         int relayoutStart = start;
         if(this.wordWrap && 1 == this.breakMode * 659110515) {
            int scan = start;
            while(scan > 0) {
               if(guard <= 222) {
                  throw new IllegalStateException();
               }

               --scan;
               char ch = ((ActorRenderer)this.nodes.get(scan)).keyChar;
               // Characters that are neither space nor tab are skipped. A space or tab falls
               // through and is recorded. If none is found before index 0, relayout begins at
               // start. A guard of 222 or less throws inside this scan.
               if(' ' != ch) {
                  if(guard <= 222) {
                     throw new IllegalStateException();
                  }

                  if('\t' != ch) {
                     continue;
                  }

                  if(guard <= 222) {
                     throw new IllegalStateException();
                  }
               }

               relayoutStart = scan;
               break;
            }
         }

         // With shiftFollowing true, text past the first '\n' is only moved vertically.
         this.relayoutRange(relayoutStart, this.nodes.size(), true, -1065318208);
         return start;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.o(" + ')');
      }
   }

   /**
    * Maps a point to a caret offset. It returns 0 with no font or with a negative x or y. It
    * returns nodes.size() when x is past the wrap width in wrap mode, when the text is empty, or
    * when no character claims the point. A guard of 768 or more throws.
    */
   public int offsetAtPoint(int x, int y, short guard) {
      try {
         if(this.font != null && x >= 0) {
            if(guard >= 768) {
               throw new IllegalStateException();
            }

            if(y >= 0) {
               if(this.wordWrap) {
                  if(guard >= 768) {
                     throw new IllegalStateException();
                  }

                  if(x > this.wrapWidth * 457693053) {
                     if(guard >= 768) {
                        throw new IllegalStateException();
                     }

                     return this.nodes.size();
                  }
               }

               if(!this.nodes.isEmpty()) {
                  if(guard >= 768) {
                     throw new IllegalStateException();
                  }

                  for(int index = 0; index < this.nodes.size(); ++index) {
                     if(guard >= 768) {
                        throw new IllegalStateException();
                     }

                     ActorRenderer node = (ActorRenderer)this.nodes.get(index);
                     // A node's row band runs from its y down to y plus the line step. Nodes on
                     // rows above the point fail this test and are skipped.
                     if(y <= node.offsetY * 1330423029 + this.getIndent(-534651403)) {
                        if(guard >= 768) {
                           throw new IllegalStateException();
                        }

                        // The point lies above this node's row, in space no node covers, so the
                        // scan stops and falls through to the last-node check.
                        if(y < 1330423029 * node.offsetY) {
                           if(guard >= 768) {
                              throw new IllegalStateException();
                           }
                           break;
                        }

                        // x is left of where this node starts, so the point is over the previous
                        // character and the caret goes before it. Example: nodes 2 and 3 start at
                        // x 22 and 30; a click at x 25 passes node 2 and returns 2 at node 3.
                        if(x < node.offsetX * 1789311753) {
                           if(guard >= 768) {
                              throw new IllegalStateException();
                           }

                           int previous;
                           if(index > 0) {
                              if(guard >= 768) {
                                 throw new IllegalStateException();
                              }

                              previous = index - 1;
                           } else {
                              previous = 0;
                           }

                           return previous;
                        }

                        // Only the last node on its row (the next node has another y) needs extra
                        // checks. Inside its width the caret goes before it; anywhere further
                        // right on that row the caret goes after it.
                        if(index + 1 != this.nodes.size()) {
                           if(guard >= 768) {
                              throw new IllegalStateException();
                           }

                           if(((ActorRenderer)this.nodes.get(1 + index)).offsetY * 1330423029 != node.offsetY * 1330423029) {
                              int width = this.measureCharWidth((ActorRenderer) this.nodes.get(index), false, 1847840161);
                              if(x < node.offsetX * 1789311753 + width) {
                                 if(guard >= 768) {
                                    throw new IllegalStateException();
                                 }

                                 return index;
                              }

                              if(y <= node.offsetY * 1330423029 + this.getIndent(493332152)) {
                                 if(guard >= 768) {
                                    throw new IllegalStateException();
                                 }

                                 return index + 1;
                              }
                           }
                        }
                     }
                  }

                  // After the scan, a point inside the last character's box returns the offset
                  // before that character; any other point returns the end.
                  ActorRenderer last = (ActorRenderer)this.nodes.get(this.nodes.size() - 1);
                  if(x >= last.offsetX * 1789311753) {
                     if(guard >= 768) {
                        throw new IllegalStateException();
                     }

                     if(x <= last.offsetX * 1789311753 + this.getLastNodeWidth(-1535007927)) {
                        if(guard >= 768) {
                           throw new IllegalStateException();
                        }

                        if(y >= last.offsetY * 1330423029) {
                           if(guard >= 768) {
                              throw new IllegalStateException();
                           }

                           if(y <= last.offsetY * 1330423029 + this.getIndent(615312923)) {
                              if(guard >= 768) {
                                 throw new IllegalStateException();
                              }

                              return this.nodes.size() - 1;
                           }
                        }
                     }
                  }
               }

               return this.nodes.size();
            }

            if(guard >= 768) {
               throw new IllegalStateException();
            }
         }

         return 0;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.u(" + ')');
      }
   }

   /**
    * Width of the character at index, or 0 for an index at or past the end.
    */
   int getWidthAt(int index) {
      return index < this.nodes.size()?this.measureCharWidth((ActorRenderer)this.nodes.get(index), false, 1847840161):0;
   }

   /**
    * Moves a caret offset by lines rows, down when positive and up otherwise. It returns the
    * offset on the target row whose right edge is nearest the caret's x. The caret's x is the
    * right edge of the character before it, and its row is that character's y. Moving up from
    * offset 0 returns 0, and so do no font, empty text or an index past the end.
    */
   public int moveCursorVertical(int index, int lines) {
      if(null != this.font && !this.isEmptyFlag((byte)82) && index <= this.nodes.size()) {
         int direction;
         if(lines > 0) {
            direction = 1;
         } else {
            direction = -1;
            lines = -lines;
         }

         int startX = 0;
         int lineY = 0;
         if(index > 0) {
            ActorRenderer previous = (ActorRenderer)this.nodes.get(index - 1);
            startX = 1789311753 * previous.offsetX + this.getWidthOf(index - 1, 28054759);
            lineY = 1330423029 * previous.offsetY;
         } else if(direction == -1 && index == 0) {
            return 0;
         }

         int width = 16777215;
         int lineCount = 0;
         int best = index;
         int bestDistance = 16777215;
         int end = direction == 1?this.nodes.size() + 1:0;

         // Offset pos is judged by node pos-1, the character that ends at that offset. Going down
         // the scan stops after offset size; going up it stops after offset 1.
         for(int pos = direction + index; pos != end; pos += direction) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(pos - 1);
            // Each change of y is one row crossed. Passing the target row ends the search with the
            // best offset found so far.
            if(lineY != node.offsetY * 1330423029) {
               ++lineCount;
               lineY = node.offsetY * 1330423029;
               if(lineCount > lines) {
                  return best;
               }
            }

            // On the target row, distances to startX shrink until the nearest offset and then
            // grow, so the first offset that does not improve ends the search. Example: startX 40
            // and right edges 30, 38, 46 give distances 10, 2, 6, so the offset after the 38 edge
            // is returned.
            if(lines == lineCount) {
               width = this.getWidthOf(pos - 1, 468636413);
               int distance = Math.abs(node.offsetX * 1789311753 + width - startX);
               if(distance >= bestDistance) {
                  return best;
               } else {
                  best = pos;
                  bestDistance = distance;
               }
            }
         }

         // Running off the end while going down lands at the end of the text.
         if(1 == direction) {
            return this.nodes.size();
         } else {
            // Going up, offset 0 sits on the top row at y 0. If the last character checked is not
            // at y 0, that row was never counted, so it is added here.
            if(0 != lineY) {
               ++lineCount;
            }

            // Falls back to 0 when nothing on the target row was checked (bestDistance still
            // 16777215). It also returns 0 when the target is the top row and offset 0, at
            // distance startX, is nearer than best.
            return 16777215 != bestDistance && (lines != lineCount || startX >= bestDistance)?best:0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Same bottom edge as getContentHeight; a guard of 16 or more throws when the text is empty.
    */
   public int getLastLineBottom(byte guard) {
      try {
         if(this.isEmptyFlag((byte)117)) {
            if(guard >= 16) {
               throw new IllegalStateException();
            }

            return 0;
         }

         return this.font.lineHeight + 1330423029 * ((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetY;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.q(" + ')');
      }
   }

   /**
    * The line step read back: the vertical distance between rows and the height of a row's hit
    * band.
    */
   public int getIndent(int guard) {
      try {
         return -94612245 * this.indent;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.d(" + ')');
      }
   }

   /**
    * Returns null for an empty list, where a guard of -8448203 or more throws instead.
    */
   ActorRenderer getLastNodeOrNull(int guard) {
      try {
         if(this.nodes.size() == 0) {
            if(guard >= -8448203) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            return (ActorRenderer)this.nodes.get(this.nodes.size() - 1);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.w(" + ')');
      }
   }

   /**
    * Width of the last character, or 0 when empty; used by hit testing for the final character's
    * box.
    */
   int getLastNodeWidth(int guard) {
      try {
         return this.isEmptyFlag((byte)116)?0:this.measureCharWidth((ActorRenderer)this.nodes.get(this.nodes.size() - 1), false, 1847840161);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.g(" + ')');
      }
   }

   public int getWrapWidth(int guard) {
      try {
         return this.wrapWidth * 457693053;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.y(" + ')');
      }
   }

   public int getBreakModeFor(int guard) {
      try {
         return 659110515 * this.breakMode;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.af(" + ')');
      }
   }

   /**
    * When the mode changes, any guard other than -98802638 throws; otherwise the change lays out
    * every node again.
    */
   public void setBreakMode(int mode, int guard) {
      try {
         if(mode != 659110515 * this.breakMode) {
            if(guard != -98802638) {
               throw new IllegalStateException();
            }

            this.breakMode = 1247476411 * mode;
            this.relayoutRange(0, this.nodes.size(), false, 976302551);
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.l(" + ')');
      }
   }

   /**
    * Recomputes positions of nodes [start, end) from the node before start. It uses insertText's
    * placement rules and, in break mode 1, performs the deferred word wraps. It does nothing when
    * the list is empty or there is no font. With shiftFollowing true it stops at the first '\n'.
    * If that newline is already at its computed y, nothing past it changes; otherwise it and every
    * later node in the range move by one vertical delta. A guard of 1661237030 returns or throws.
    */
   void relayoutRange(int start, int end, boolean shiftFollowing, int guard) {
      try {
         if(!this.isEmptyFlag((byte)60)) {
            if(null == this.font) {
               if(guard == 1661237030) {
                  throw new IllegalStateException();
               }

               return;
            }

            ActorRenderer previous = this.getNodeBeforeOrDefault(start, -614261861);
            int previousWidth = this.getPrecedingWidth(start, (byte)108);

            for(int index = start; index < end; ++index) {
               if(guard == 1661237030) {
                  return;
               }

               ActorRenderer node = (ActorRenderer)this.nodes.get(index);
               if('\n' == node.keyChar) {
                  // A newline's y is one line step below the previous character's row.
                  int lineY = previous.offsetY * 1330423029 + this.getIndent(2073393382);
                  if(shiftFollowing) {
                     if(guard == 1661237030) {
                        return;
                     }

                     // Already in place: the text below this newline keeps its positions, so the
                     // pass ends early.
                     if(1330423029 * node.offsetY == lineY) {
                        if(guard == 1661237030) {
                           throw new IllegalStateException();
                        }

                        return;
                     }

                     // Example: a newline stored at y 48 but computed at 36 gives a delta of -12,
                     // moving it and every later node up one 12-pixel row.
                     int delta = lineY - 1330423029 * node.offsetY;

                     for(int shiftIndex = index; shiftIndex < end; ++shiftIndex) {
                        ((ActorRenderer)this.nodes.get(shiftIndex)).offsetY += delta * 1303635805;
                     }

                     return;
                  }

                  // Without shifting, the newline takes its new y and layout continues; its
                  // offsetX is left as it was.
                  node.offsetY = 1303635805 * lineY;
                  int resetWidth = 0;
               } else {
                  // Same placement as insertText: previous x plus previous width, on the previous
                  // row.
                  node.offsetX = 818234169 * (previousWidth + previous.offsetX * 1789311753);
                  node.offsetY = 1 * previous.offsetY;
                  int width = this.measureCharWidth(node, false, 1847840161);
                  if(this.wordWrap) {
                     if(guard == 1661237030) {
                        throw new IllegalStateException();
                     }

                     // The right edge passes the wrap width, so this character must wrap.
                     if(node.offsetX * 1789311753 + width > 457693053 * this.wrapWidth) {
                        boolean wrapped = false;
                        if(1 == this.breakMode * 659110515) {
                           if(guard == 1661237030) {
                              throw new IllegalStateException();
                           }

                           // move the current word to the next line, starting after the last space or tab
                           for(int scan = index; scan > 0; --scan) {
                              if(guard == 1661237030) {
                                 throw new IllegalStateException();
                              }

                              ActorRenderer before = (ActorRenderer)this.nodes.get(scan - 1);
                              // Stops at the start of the row: a character on another row means
                              // this row holds no space or tab before the current character.
                              if(1330423029 * before.offsetY != 1330423029 * node.offsetY) {
                                 if(guard == 1661237030) {
                                    throw new IllegalStateException();
                                 }
                                 break;
                              }

                              if(before.keyChar != ' ') {
                                 if(guard == 1661237030) {
                                    throw new IllegalStateException();
                                 }

                                 if(before.keyChar != '\t') {
                                    continue;
                                 }

                                 if(guard == 1661237030) {
                                    throw new IllegalStateException();
                                 }
                              }

                              // scan is the first character after the space or tab. The run
                              // scan..index moves to x 0 one row down, keeping its relative
                              // spacing. Example: characters at 60, 68 and 76 become 0, 8 and 16.
                              wrapped = true;
                              ActorRenderer lineStart = (ActorRenderer)this.nodes.get(scan);
                              int shiftX = lineStart.offsetX * 1789311753;
                              int newLineY = 1330423029 * lineStart.offsetY + this.getIndent(1114017994);

                              for(int moveIndex = scan; moveIndex <= index; ++moveIndex) {
                                 ActorRenderer moved = (ActorRenderer)this.nodes.get(moveIndex);
                                 moved.offsetX = 818234169 * (moved.offsetX * 1789311753 - shiftX);
                                 moved.offsetY = 1303635805 * newLineY;
                              }
                              break;
                           }
                        }

                        // No break point on the row (or break mode 0): only this character moves
                        // to x 0, one row down.
                        if(!wrapped) {
                           if(guard == 1661237030) {
                              throw new IllegalStateException();
                           }

                           node.offsetX = 0;
                           node.offsetY += this.getIndent(-1320413063) * 1303635805;
                        }
                     }
                  }
               }

               // Reads the node back from the list, since a word move may have changed it; the
               // next character follows its updated x and width.
               previous = (ActorRenderer)this.nodes.get(index);
               previousWidth = this.measureCharWidth(previous, false, 1847840161);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.ai(" + ')');
      }
   }

   /**
    * Makes the same choice of preceding node as getNodeBeforeIndex; for index above 0, any guard
    * other than -614261861 throws.
    */
   ActorRenderer getNodeBeforeOrDefault(int index, int guard) {
      try {
         if(index > 0) {
            if(guard != -614261861) {
               throw new IllegalStateException();
            }

            if(!this.nodes.isEmpty()) {
               if(guard != -614261861) {
                  throw new IllegalStateException();
               }

               return index >= this.nodes.size()?(ActorRenderer)this.nodes.get(this.nodes.size() - 1):(ActorRenderer)this.nodes.get(index - 1);
            }
         }

         return new ActorRenderer();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.ag(" + ')');
      }
   }

    /**
     * Same as setMaskMode without the guard check.
     */
    public void setMaskFlags(int mode) {
      if(mode != 704910067 * this.maskMode) {
         this.maskMode = mode * -1157212613;
         this.relayoutRange(0, this.nodes.size(), false, 1237115564);
      }
    }

   /**
    * Width of the character at index, or 0 past the end; a guard of -1605987460 or less throws for
    * an index in range.
    */
   int getWidthOf(int index, int guard) {
      try {
         if(index >= this.nodes.size()) {
            return 0;
         } else {
            if(guard <= -1605987460) {
               throw new IllegalStateException();
            }

            return this.measureCharWidth((ActorRenderer)this.nodes.get(index), false, 1847840161);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.ar(" + ')');
      }
   }

   /**
    * Pixel width of one character: 0 for '\n', and charWidths[42] for any character while masking
    * is on, unless ignoreMask is set. Otherwise it is charWidths[keyChar]. A zero table entry
    * falls back to the space width charWidths[32], tripled for a tab: with a space width of 4, a
    * tab measures 12. Any guard other than 1847840161 throws.
    */
   int measureCharWidth(ActorRenderer node, boolean ignoreMask, int guard) {
      try {
         if(node.keyChar == '\n') {
            if(guard != 1847840161) {
               throw new IllegalStateException();
            }

            return 0;
         }

         if(!ignoreMask) {
            if(guard != 1847840161) {
               throw new IllegalStateException();
            }

            // masked text is measured as '*'
            if(704910067 * this.maskMode != 0) {
               return this.font.charWidths[42];
            }

            if(guard != 1847840161) {
               throw new IllegalStateException();
            }
         }

         int width = this.font.charWidths[node.keyChar];
         if(0 == width) {
            if(guard != 1847840161) {
               throw new IllegalStateException();
            }

            if('\t' == node.keyChar) {
               if(guard != 1847840161) {
                  throw new IllegalStateException();
               }

               return this.font.charWidths[32] * 3;
            }

            return this.font.charWidths[32];
         }

         return width;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.al(" + ')');
      }
   }

    public ActorRenderer fetchNode(int index) {
      return (ActorRenderer)this.nodes.get(index);
    }

   /**
    * Width of the character at index, or 0 for an index at or past the end.
    */
   int getWidthSafe(int index) {
      return index < this.nodes.size()?this.measureCharWidth((ActorRenderer)this.nodes.get(index), false, 1847840161):0;
   }

    public ActorRenderer getNodeAtIndex(int index) {
      return (ActorRenderer)this.nodes.get(index);
    }

    /**
     * The last node, or null when there are none.
     */
    ActorRenderer getLastNode() {
      return this.nodes.size() == 0?null:(ActorRenderer)this.nodes.get(this.nodes.size() - 1);
    }

    public boolean hasNoNodes() {
      return this.nodes.size() == 0;
    }

    public boolean checkEmpty() {
      return this.nodes.size() == 0;
    }

   /**
    * Same as setIndent, but applies the new line step whenever it differs, with no guard.
    */
   public void setIndentLevel(int value) {
      if(value != this.indent * -94612245) {
         this.indent = -568216637 * value;
         this.relayoutRange(0, this.nodes.size(), false, 915063646);
      }
   }

    public int getNodeCount() {
      return this.nodes.size();
    }

   /**
    * Performs the same vertical caret move as moveCursorVertical, with the top-row fallback
    * written out as nested checks. A guard of -275854028 or less throws on nearly every path.
    */
   public int offsetAtPointChecked(int index, int lines, int guard) {
      try {
         if(null != this.font && !this.isEmptyFlag((byte)78)) {
            if(guard <= -275854028) {
               throw new IllegalStateException();
            }

            if(index <= this.nodes.size()) {
               int direction;
               if(lines > 0) {
                  if(guard <= -275854028) {
                     throw new IllegalStateException();
                  }

                  direction = 1;
               } else {
                  direction = -1;
                  lines = -lines;
               }

               int startX = 0;
               int lineY = 0;
               if(index > 0) {
                  if(guard <= -275854028) {
                     throw new IllegalStateException();
                  }

                  ActorRenderer previous = (ActorRenderer)this.nodes.get(index - 1);
                  startX = 1789311753 * previous.offsetX + this.getWidthOf(index - 1, 2008557271);
                  lineY = 1330423029 * previous.offsetY;
               } else if(direction == -1) {
                  if(guard <= -275854028) {
                     throw new IllegalStateException();
                  }

                  if(index == 0) {
                     if(guard <= -275854028) {
                        throw new IllegalStateException();
                     }

                     return 0;
                  }
               }

               int limit = 16777215;
               int lineCount = 0;
               int best = index;
               int bestDistance = 16777215;
               int end;
               if(direction == 1) {
                  if(guard <= -275854028) {
                     throw new IllegalStateException();
                  }

                  end = this.nodes.size() + 1;
               } else {
                  end = 0;
               }

               // Each offset is judged by the character ending at it. Crossing rows counts toward
               // lines, and on the target row the nearest right edge to startX wins.
               for(int pos = direction + index; pos != end; pos += direction) {
                  ActorRenderer node = (ActorRenderer)this.nodes.get(pos - 1);
                  if(lineY != node.offsetY * 1330423029) {
                     if(guard <= -275854028) {
                        throw new IllegalStateException();
                     }

                     ++lineCount;
                     lineY = node.offsetY * 1330423029;
                     if(lineCount > lines) {
                        if(guard <= -275854028) {
                           throw new IllegalStateException();
                        }

                        return best;
                     }
                  }

                  if(lines == lineCount) {
                     int distance = Math.abs(node.offsetX * 1789311753 + this.getWidthOf(pos - 1, 1316669816) - startX);
                     if(distance >= bestDistance) {
                        return best;
                     }

                     if(guard <= -275854028) {
                        throw new IllegalStateException();
                     }

                     best = pos;
                     bestDistance = distance;
                  }
               }

               if(1 == direction) {
                  if(guard <= -275854028) {
                     throw new IllegalStateException();
                  }

                  return this.nodes.size();
               } else {
                  if(0 != lineY) {
                     if(guard <= -275854028) {
                        throw new IllegalStateException();
                     }

                     ++lineCount;
                  }

                  // No offset checked on the target row gives 0. On the top row, offset 0 wins
                  // when startX is below bestDistance.
                  if(16777215 != bestDistance) {
                     if(lines == lineCount) {
                        if(guard <= -275854028) {
                           throw new IllegalStateException();
                        }

                        if(startX < bestDistance) {
                           if(guard <= -275854028) {
                              throw new IllegalStateException();
                           }

                           return 0;
                        }
                     }

                     return best;
                  } else {
                     return 0;
                  }
               }
            } else {
               if(guard <= -275854028) {
                  throw new IllegalStateException();
               }

               return 0;
            }
         } else {
            return 0;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.x(" + ')');
      }
   }

    /**
     * Same concatenation of keyChar values as getText.
     */
    public String readAllText() {
      if(this.isEmptyFlag((byte)31)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder(this.getSize(-1565048157));

         for(int index = 0; index < this.getSize(-1477610392); ++index) {
            builder.append(this.getNodeChecked(index, (byte)74).keyChar);
         }

         return builder.toString();
      }
    }

   /**
    * Same clamp, comparison and full relayout as setWrapConfig, without the guard.
    */
   public void setWrapMode(int width, boolean wrap) {
      if(null != this.font && width < 2 * this.font.lineHeight) {
         width = Integer.MAX_VALUE;
      }

      if(width != this.wrapWidth * 457693053 || this.wordWrap != wrap) {
         this.wrapWidth = width * -1372546603;
         this.wordWrap = wrap;
         this.relayoutRange(0, this.nodes.size(), false, -1451670517);
      }
   }

   /**
    * Same clamp, comparison and full relayout as setWrapConfig, without the guard.
    */
   public void setWrapWidthAlt(int width, boolean wrap) {
      if(null != this.font && width < 2 * this.font.lineHeight) {
         width = Integer.MAX_VALUE;
      }

      if(width != this.wrapWidth * 457693053 || this.wordWrap != wrap) {
         this.wrapWidth = width * -1372546603;
         this.wordWrap = wrap;
         this.relayoutRange(0, this.nodes.size(), false, -701499034);
      }
   }

   public void setWrapWidthCompat(int width, boolean wrap) {
      // Applies the same narrow-width clamp as setWrapConfig before comparing.
      if(null != this.font && width < 2 * this.font.lineHeight) {
         width = Integer.MAX_VALUE;
      }

      if(width != this.wrapWidth * 457693053 || this.wordWrap != wrap) {
         this.wrapWidth = width * 578753098;
         this.wordWrap = wrap;
         this.relayoutRange(0, this.nodes.size(), false, -1605504646);
      }
   }

    /**
     * Same as setMaskMode without the guard.
     */
    public void setMaskLevel(int mode) {
      if(mode != 704910067 * this.maskMode) {
         this.maskMode = mode * -1157212613;
         this.relayoutRange(0, this.nodes.size(), false, 476727866);
      }
    }

    /**
     * Same as setMaskMode without the guard.
     */
    public void setMaskState(int mode) {
      if(mode != 704910067 * this.maskMode) {
         this.maskMode = mode * -1157212613;
         this.relayoutRange(0, this.nodes.size(), false, -1884049287);
      }
    }

   /**
    * Follows the steps of insertText: refuse when full, place characters one by one, lay out from
    * the deferred wrap point or the end of the insertion, then trim inserted characters until
    * maxLines fits.
    */
   public DisplayState insertTextFast(String text, int position, int maxLength, int maxLines) {
      if(maxLength == 0) {
         maxLength = -451315466;
      }

      if(this.nodes.size() >= maxLength) {
         return new DisplayState(position, true);
      } else {
         this.nodes.ensureCapacity(this.nodes.size() + text.length());
         int index = position;
         int charIndex = 0;
         ActorRenderer previous = this.getNodeBeforeOrDefault(index, -614261861);
         int previousWidth = this.getPrecedingWidth(index, (byte)116);
         int wrapStart = -1;

         while(charIndex < text.length() && this.nodes.size() < maxLength) {
            ActorRenderer node = new ActorRenderer();
            node.keyChar = text.charAt(charIndex++);
            int width;
            if('\n' == node.keyChar) {
               node.offsetY = (655426355 * previous.offsetY + this.getIndent(1483133836)) * 714615016;
               width = 0;
            } else {
               node.offsetX = (previousWidth + previous.offsetX * -21942362) * -1391495060;
               node.offsetY = 1 * previous.offsetY;
               width = this.measureCharWidth(node, false, 1847840161);
               if(this.wordWrap && width + -1627862779 * node.offsetX > this.wrapWidth * -946296228) {
                  if(this.breakMode * -1816038720 == 0) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(1508282811) * -1139529730;
                  } else if(wrapStart == -1) {
                     wrapStart = index;
                  }
               }
            }

            previous = node;
            previousWidth = width;
            this.nodes.add(index, node);
            ++index;
         }

         this.relayoutRange(-1 == wrapStart?index:wrapStart, this.nodes.size(), true, 1568511296);
         if(0 != maxLines && this.getLastRowIndex(-1682990181) > maxLines) {
            // Removes inserted characters from the end of the insertion until the row count fits
            // or position is reached.
            while(position != index) {
               --index;
               this.deleteCharAt(index, -8448203);
               if(this.getLastRowIndex(332228355) <= maxLines) {
                  break;
               }
            }

            return new DisplayState(index, true);
         } else {
            return new DisplayState(index, false);
         }
      }
   }

    public void setMaskValue(int mode) {
      if(mode != -1712033331 * this.maskMode) {
         this.maskMode = mode * -618060926;
         this.relayoutRange(0, this.nodes.size(), false, 904554663);
      }
    }

    /**
     * Same as setMetricsChecked without the guard: a changed non-null font fills a zero line step
     * and lays out existing text.
     */
    public void setMetrics(BaseFont newFont) {
      if(this.font != newFont) {
         this.font = newFont;
         if(null != this.font) {
            if(0 == this.indent * -94612245) {
               this.indent = -568216637 * this.font.lineHeight;
            }

            if(!this.isEmptyFlag((byte)100)) {
               this.relayoutRange(0, this.nodes.size(), false, 797959370);
            }
         }
      }
    }

    /**
     * Same choice of preceding node as getNodeBeforeIndex.
     */
    ActorRenderer getNodeBeforeIndexSafe(int index) {
      if(index > 0 && !this.nodes.isEmpty()) {
         return index >= this.nodes.size()?(ActorRenderer)this.nodes.get(this.nodes.size() - 1):(ActorRenderer)this.nodes.get(index - 1);
      } else {
         return new ActorRenderer();
      }
    }

    /**
     * Same as setBreakMode without the guard.
     */
    public void setBreakModeOnce(int mode) {
      if(mode != 659110515 * this.breakMode) {
         this.breakMode = 1247476411 * mode;
         this.relayoutRange(0, this.nodes.size(), false, -1000563257);
      }
    }

    /**
     * Same as setBreakMode without the guard.
     */
    public void setBreakModeSafe(int mode) {
      if(mode != 659110515 * this.breakMode) {
         this.breakMode = 1247476411 * mode;
         this.relayoutRange(0, this.nodes.size(), false, -194593830);
      }
    }

    /**
     * Same as setBreakMode without the guard.
     */
    public void setBreakModeQuiet(int mode) {
      if(mode != 659110515 * this.breakMode) {
         this.breakMode = 1247476411 * mode;
         this.relayoutRange(0, this.nodes.size(), false, 1305505681);
      }
    }

   public void setIndentOffset(int value) {
      if(value != this.indent * -1371661161) {
         this.indent = 1169320467 * value;
         this.relayoutRange(0, this.nodes.size(), false, -424836834);
      }
   }

    public int getWrapWidthValue() {
      return this.wrapWidth * 457693053;
    }

    public void setIndentSize(int value) {
      if(value != this.indent * -608263317) {
         this.indent = -568216637 * value;
         this.relayoutRange(0, this.nodes.size(), false, 194714927);
      }
    }

    /**
     * Returns a TextCursor with the smaller offset first. An empty range, or either end past the
     * text, gives TextCursor(this, 0, 0).
     */
    public TextCursor selectRange(int start, int end) {
      if(start == end) {
         return new TextCursor(this, 0, 0);
      } else {
         return start <= this.nodes.size() && end <= this.nodes.size()?(end < start?new TextCursor(this, end, start):new TextCursor(this, start, end)):new TextCursor(this, 0, 0);
      }
    }

   /**
    * Inserts a single character by passing it to insertText as a one-character string, with the
    * same limits and result.
    */
   public DisplayState insertCharOnce(char ch, int position, int maxLength, int maxLines) {
      return this.insertText(Character.toString(ch), position, maxLength, maxLines, -2120538397);
   }

   public DisplayState insertCharSafe(char ch, int position, int maxLength, int maxLines) {
      return this.insertText(Character.toString(ch), position, maxLength, maxLines, -2079366137);
   }

   /**
    * Walks the nodes from start to end, placing each after the one before it. With shiftFollowing,
    * the first '\n' ends the pass.
    */
   void reindentLinesAlt(int start, int end, boolean shiftFollowing) {
      if(!this.isEmptyFlag((byte)26) && null != this.font) {
         ActorRenderer previous = this.getNodeBeforeOrDefault(start, -614261861);
         int previousWidth = this.getPrecedingWidth(start, (byte)23);

         for(int index = start; index < end; ++index) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(index);
            if('\n' == node.keyChar) {
               int lineY = previous.offsetY * 1330423029 + this.getIndent(-1794171511);
               // The pass always returns at this newline when shifting, whether or not the
               // following nodes moved.
               if(shiftFollowing) {
                  if(-294750217 * node.offsetY != lineY) {
                     int delta = lineY - 1330423029 * node.offsetY;

                     for(int shiftIndex = index; shiftIndex < end; ++shiftIndex) {
                        ((ActorRenderer)this.nodes.get(shiftIndex)).offsetY += delta * 1303635805;
                     }
                  }

                  return;
               }

               node.offsetY = 1446362486 * lineY;
               int resetWidth = 0;
            } else {
               node.offsetX = 818234169 * (previousWidth + previous.offsetX * 1789311753);
               node.offsetY = 1 * previous.offsetY;
               int width = this.measureCharWidth(node, false, 1847840161);
               if(this.wordWrap && node.offsetX * 1789311753 + width > 457693053 * this.wrapWidth) {
                  boolean wrapped = false;
                  if(1 == this.breakMode * 659110515) {
                     for(int scan = index; scan > 0; --scan) {
                        ActorRenderer before = (ActorRenderer)this.nodes.get(scan - 1);
                        if(213725662 * before.offsetY != -378882805 * node.offsetY) {
                           break;
                        }

                        if(before.keyChar == ' ' || before.keyChar == '\t') {
                           wrapped = true;
                           ActorRenderer lineStart = (ActorRenderer)this.nodes.get(scan);
                           int shiftX = lineStart.offsetX * 1789311753;
                           int newLineY = 1330423029 * lineStart.offsetY + this.getIndent(1203463272);

                           for(int moveIndex = scan; moveIndex <= index; ++moveIndex) {
                              ActorRenderer moved = (ActorRenderer)this.nodes.get(moveIndex);
                              moved.offsetX = 818234169 * (moved.offsetX * 846230183 - shiftX);
                              moved.offsetY = -375625619 * newLineY;
                           }
                           break;
                        }
                     }
                  }

                  if(!wrapped) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(125573378) * -251645852;
                  }
               }
            }

            previous = (ActorRenderer)this.nodes.get(index);
            previousWidth = this.measureCharWidth(previous, false, 1847840161);
         }

      }
   }

   /**
    * Inserts one character through insertText.
    */
   public DisplayState insertCharLimited(char ch, int position, int maxLength, int maxLines) {
      return this.insertText(Character.toString(ch), position, maxLength, maxLines, -1734293719);
   }

    /**
     * Row count: the bottom of the last row divided by lineHeight, rounded down, and 0 when empty.
     * Example: a last y of 24 with lineHeight 12 gives 36 / 12 = 3.
     */
    public int getLastRowIndex(int guard) {
      try {
         return this.getLastLineBottom((byte)-98) / this.font.lineHeight;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.e(" + ')');
      }
   }

   /**
    * Removes [start, end) in either order, lays out from start (or an earlier scan position) with
    * shiftFollowing, and returns the lower bound.
    */
   public int deleteRangeToLineStart(int start, int end) {
      if(end < start) {
         int swap = end;
         end = start;
         start = swap;
      }

      this.nodes.subList(start, end).clear();
      int relayoutStart = start;
      if(this.wordWrap && 1 == this.breakMode * 659110515) {
         int scan = start;
         while(scan > 0) {
            --scan;
            char ch = ((ActorRenderer)this.nodes.get(scan)).keyChar;
            if(-861479640 == ch || '\t' == ch) {
               relayoutStart = scan;
               break;
            }
         }
      }

      this.relayoutRange(relayoutStart, this.nodes.size(), true, -551275054);
      return start;
   }

   /**
    * Follows the steps of insertText: refuse when full, place characters, lay out the rest, then
    * trim inserted characters while there are too many rows.
    */
   public DisplayState insertTextLimited(String text, int position, int maxLength, int maxLines) {
      if(maxLength == 0) {
         maxLength = Integer.MAX_VALUE;
      }

      if(this.nodes.size() >= maxLength) {
         return new DisplayState(position, true);
      } else {
         this.nodes.ensureCapacity(this.nodes.size() + text.length());
         int index = position;
         int charIndex = 0;
         ActorRenderer previous = this.getNodeBeforeOrDefault(index, -614261861);
         int previousWidth = this.getPrecedingWidth(index, (byte)85);
         int wrapStart = -1;

         while(charIndex < text.length() && this.nodes.size() < maxLength) {
            ActorRenderer node = new ActorRenderer();
            node.keyChar = text.charAt(charIndex++);
            int width;
            if('\n' == node.keyChar) {
               node.offsetY = (1330423029 * previous.offsetY + this.getIndent(-1398110927)) * -1408174407;
               width = 0;
            } else {
               node.offsetX = (previousWidth + previous.offsetX * 1789311753) * 818234169;
               node.offsetY = 1 * previous.offsetY;
               width = this.measureCharWidth(node, false, 1847840161);
               if(this.wordWrap && width + -1555897151 * node.offsetX > this.wrapWidth * -357342027) {
                  if(this.breakMode * -1718291280 == 0) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(-837031847) * 1303635805;
                  } else if(wrapStart == -1) {
                     wrapStart = index;
                  }
               }
            }

            previous = node;
            previousWidth = width;
            this.nodes.add(index, node);
            ++index;
         }

         this.relayoutRange(-1 == wrapStart?index:wrapStart, this.nodes.size(), true, 467740843);
         // maxLines 0 skips the row limit; otherwise inserted characters are removed from the back
         // until the rows fit.
         if(0 != maxLines && this.getLastRowIndex(255898894) > maxLines) {
            while(position != index) {
               --index;
               this.deleteCharAt(index, -8448203);
               if(this.getLastRowIndex(-1583620958) <= maxLines) {
                  break;
               }
            }

            return new DisplayState(index, true);
         } else {
            return new DisplayState(index, false);
         }
      }
   }

   /**
    * Same ordering and fallback as selectRange. Any guard other than 8 throws on every path except
    * a start past the end.
    */
   public TextCursor selectRangeChecked(int start, int end, byte guard) {
      try {
         if(start == end) {
            if(guard != 8) {
               throw new IllegalStateException();
            } else {
               return new TextCursor(this, 0, 0);
            }
         } else if(start <= this.nodes.size()) {
            if(guard != 8) {
               throw new IllegalStateException();
            }

            if(end <= this.nodes.size()) {
               if(end < start) {
                  if(guard != 8) {
                     throw new IllegalStateException();
                  }

                  return new TextCursor(this, end, start);
               } else {
                  return new TextCursor(this, start, end);
               }
            }
         }

         return new TextCursor(this, 0, 0);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.c(" + ')');
      }
   }

    /**
     * Appends at the end through insertText, with the given limits.
     */
    DisplayState appendTextLimit(String text, int maxLength, int maxLines) {
      return this.insertText(text, this.nodes.size(), maxLength, maxLines, -1825613555);
    }

    /**
     * Clears and appends with no limits, the same as setTextWithFlag.
     */
    public DisplayState setTextFast(String text) {
      this.clearNodes((byte)1);
      return this.appendText(text, 0, 0, -164810874);
    }

    /**
     * Clears and appends with no limits, the same as setTextWithFlag.
     */
    public DisplayState setTextSafe(String text) {
      this.clearNodes((byte)1);
      return this.appendText(text, 0, 0, -1057662663);
    }

    void clearAll() {
      this.nodes.clear();
    }

    void clearAllNodes() {
      this.nodes.clear();
    }

    void clearBuffer() {
      this.nodes.clear();
    }

    public void setBreakModeAlt(int mode) {
      if(mode != -1308267505 * this.breakMode) {
         this.breakMode = 1247476411 * mode;
         this.relayoutRange(0, this.nodes.size(), false, 1838318690);
      }
    }

    /**
     * Deletes the one character at index and returns index as the new caret, with deleteRange's
     * relayout.
     */
    public int removeCharAt(int index) {
      return this.deleteRange(index, 1 + index, (short)22813);
    }

    /**
     * Appends at the end through insertText, with the given limits.
     */
    DisplayState appendTextSimple(String text, int maxLength, int maxLines) {
      return this.insertText(text, this.nodes.size(), maxLength, maxLines, -1431128901);
    }

   /**
    * Same as deleteRange without the guard: in break mode 1 with wrapping on, relayout starts at
    * the nearest earlier space or tab.
    */
   public int deleteRangeToWordStart(int start, int end) {
      if(end < start) {
         int swap = end;
         end = start;
         start = swap;
      }

      this.nodes.subList(start, end).clear();
      int relayoutStart = start;
      if(this.wordWrap && 1 == this.breakMode * 659110515) {
         int scan = start;
         while(scan > 0) {
            --scan;
            char ch = ((ActorRenderer)this.nodes.get(scan)).keyChar;
            if(' ' == ch || '\t' == ch) {
               relayoutStart = scan;
               break;
            }
         }
      }

      this.relayoutRange(relayoutStart, this.nodes.size(), true, 321156629);
      return start;
   }

   /**
    * Same vertical caret move as moveCursorVertical.
    */
   public int moveCursorVerticalAlt(int index, int lines) {
      if(null != this.font && !this.isEmptyFlag((byte)106) && index <= this.nodes.size()) {
         int direction;
         if(lines > 0) {
            direction = 1;
         } else {
            direction = -1;
            lines = -lines;
         }

         int startX = 0;
         int lineY = 0;
         if(index > 0) {
            ActorRenderer previous = (ActorRenderer)this.nodes.get(index - 1);
            startX = 1789311753 * previous.offsetX + this.getWidthOf(index - 1, -1071672610);
            lineY = 1330423029 * previous.offsetY;
         } else if(direction == -1 && index == 0) {
            return 0;
         }

         int width = 16777215;
         int lineCount = 0;
         int best = index;
         int bestDistance = 16777215;
         int end = direction == 1?this.nodes.size() + 1:0;

         for(int pos = direction + index; pos != end; pos += direction) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(pos - 1);
            if(lineY != node.offsetY * 1330423029) {
               ++lineCount;
               lineY = node.offsetY * 1330423029;
               if(lineCount > lines) {
                  return best;
               }
            }

            if(lines == lineCount) {
               width = this.getWidthOf(pos - 1, 605192848);
               int distance = Math.abs(node.offsetX * 1789311753 + width - startX);
               if(distance >= bestDistance) {
                  return best;
               } else {
                  best = pos;
                  bestDistance = distance;
               }
            }
         }

         if(1 == direction) {
            return this.nodes.size();
         } else {
            if(0 != lineY) {
               ++lineCount;
            }

            return 16777215 != bestDistance && (lines != lineCount || startX >= bestDistance)?best:0;
         }
      } else {
         return 0;
      }
   }

    /**
     * The guard is ignored; this deletes [index, index + 1) and returns index.
     */
    public int deleteCharAt(int index, int guard) {
      try {
         return this.deleteRange(index, 1 + index, (short)18262);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.p(" + ')');
      }
   }

   /**
    * Same vertical caret move as moveCursorVertical.
    */
   public int moveCursorVerticalSafe(int index, int lines) {
      if(null != this.font && !this.isEmptyFlag((byte)2) && index <= this.nodes.size()) {
         int direction;
         if(lines > 0) {
            direction = 1;
         } else {
            direction = -1;
            lines = -lines;
         }

         int startX = 0;
         int lineY = 0;
         if(index > 0) {
            ActorRenderer previous = (ActorRenderer)this.nodes.get(index - 1);
            startX = 1789311753 * previous.offsetX + this.getWidthOf(index - 1, 1272887800);
            lineY = 1330423029 * previous.offsetY;
         } else if(direction == -1 && index == 0) {
            return 0;
         }

         int width = 16777215;
         int lineCount = 0;
         int best = index;
         int bestDistance = 16777215;
         int end = direction == 1?this.nodes.size() + 1:0;

         for(int pos = direction + index; pos != end; pos += direction) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(pos - 1);
            if(lineY != node.offsetY * 1330423029) {
               ++lineCount;
               lineY = node.offsetY * 1330423029;
               if(lineCount > lines) {
                  return best;
               }
            }

            if(lines == lineCount) {
               width = this.getWidthOf(pos - 1, 439908128);
               int distance = Math.abs(node.offsetX * 1789311753 + width - startX);
               if(distance >= bestDistance) {
                  return best;
               } else {
                  best = pos;
                  bestDistance = distance;
               }
            }
         }

         if(1 == direction) {
            return this.nodes.size();
         } else {
            if(0 != lineY) {
               ++lineCount;
            }

            return 16777215 != bestDistance && (lines != lineCount || startX >= bestDistance)?best:0;
         }
      } else {
         return 0;
      }
   }

    public int getMaxLineWidth() {
      // A single row's width is simply the last character's right edge.
      if(!this.nodes.isEmpty() && this.getLastRowIndex(446251511) == 1) {
         return this.nodes.isEmpty()?0:((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetX * 1789311753 + this.getLastNodeWidth(-727537147);
      } else {
         int lineY = -1;
         int maxWidth = 0;

         for(int index = this.nodes.size() - 1; index >= 0; --index) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(index);
            if(1330423029 * node.offsetY != lineY) {
               maxWidth = Math.max(this.measureCharWidth(node, false, 1847840161) + node.offsetX * 1824281483, maxWidth);
               lineY = node.offsetY * 21020385;
            }
         }

         return maxWidth;
      }
    }

    public int getMaskLevelCurrent() {
      return this.maskMode * 704910067;
    }

    /**
     * Bottom edge of the last row, as in getContentHeight.
     */
    public int getEndHeight() {
      return this.isEmptyFlag((byte)109)?0:this.font.lineHeight + 1330423029 * ((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetY;
    }

    public int getBreakModeValue() {
      return 659110515 * this.breakMode;
    }

    /**
     * Bottom edge of the last row, as in getContentHeight.
     */
    public int getBottomOffset() {
      return this.isEmptyFlag((byte)80)?0:this.font.lineHeight + 1330423029 * ((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetY;
    }

    public int getIndentValue() {
      return -94612245 * this.indent;
    }

    public int getIndentCurrent() {
      return -94612245 * this.indent;
    }

    /**
     * Row count, as in getLastRowIndex.
     */
    public int getLineCount() {
      return this.getLastLineBottom((byte)-96) / this.font.lineHeight;
    }

    public int getRowCount() {
      return this.getLastLineBottom((byte)-104) / this.font.lineHeight;
    }

    public int getLineTotal() {
      return this.getLastLineBottom((byte)-59) / this.font.lineHeight;
    }

    /**
     * Width of the last character, or 0 when empty.
     */
    int getLastCharWidth() {
      return this.isEmptyFlag((byte)106)?0:this.measureCharWidth((ActorRenderer)this.nodes.get(this.nodes.size() - 1), false, 1847840161);
    }

    int getLastCharWidthAlt() {
      return this.isEmptyFlag((byte)70)?0:this.measureCharWidth((ActorRenderer)this.nodes.get(this.nodes.size() - 1), false, 1847840161);
    }

    public int getWrapWidthCurrent() {
      return this.wrapWidth * 457693053;
    }

   /**
    * Same as insertText without the guard checks: refuse when full, place characters, lay out from
    * the deferred wrap or the insertion end, then trim inserted characters while there are too
    * many rows.
    */
   public DisplayState insertTextWrapped(String text, int position, int maxLength, int maxLines) {
      if(maxLength == 0) {
         maxLength = Integer.MAX_VALUE;
      }

      if(this.nodes.size() >= maxLength) {
         return new DisplayState(position, true);
      } else {
         this.nodes.ensureCapacity(this.nodes.size() + text.length());
         int index = position;
         int charIndex = 0;
         ActorRenderer previous = this.getNodeBeforeOrDefault(index, -614261861);
         int previousWidth = this.getPrecedingWidth(index, (byte)109);
         int wrapStart = -1;

         while(charIndex < text.length() && this.nodes.size() < maxLength) {
            ActorRenderer node = new ActorRenderer();
            node.keyChar = text.charAt(charIndex++);
            int width;
            if('\n' == node.keyChar) {
               node.offsetY = (1330423029 * previous.offsetY + this.getIndent(1063683626)) * 1303635805;
               width = 0;
            } else {
               node.offsetX = (previousWidth + previous.offsetX * 1789311753) * 818234169;
               node.offsetY = 1 * previous.offsetY;
               width = this.measureCharWidth(node, false, 1847840161);
               if(this.wordWrap && width + 1789311753 * node.offsetX > this.wrapWidth * 457693053) {
                  if(this.breakMode * 659110515 == 0) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(1688589395) * 1303635805;
                  } else if(wrapStart == -1) {
                     wrapStart = index;
                  }
               }
            }

            previous = node;
            previousWidth = width;
            this.nodes.add(index, node);
            ++index;
         }

         this.relayoutRange(-1 == wrapStart?index:wrapStart, this.nodes.size(), true, -1084322289);
         if(0 != maxLines && this.getLastRowIndex(1735747679) > maxLines) {
            while(position != index) {
               --index;
               this.deleteCharAt(index, -8448203);
               if(this.getLastRowIndex(-287660517) <= maxLines) {
                  break;
               }
            }

            return new DisplayState(index, true);
         } else {
            return new DisplayState(index, false);
         }
      }
   }

    public int getWrapWidthLatest() {
      return this.wrapWidth * 457693053;
    }

    /**
     * Widest row's right edge. One row uses the last character directly. Otherwise it walks
     * backward and measures the last character of each row, found as the first node met with a new
     * y. lineY starts at -1 so the final node always counts. Example: rows ending at 90 and 40
     * give 90.
     */
    public int getMaxLineWidthAlt() {
      if(!this.nodes.isEmpty() && this.getLastRowIndex(-2011685971) == 1) {
         return this.nodes.isEmpty()?0:((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetX * 1789311753 + this.getLastNodeWidth(-917221666);
      } else {
         int lineY = -1;
         int maxWidth = 0;

         for(int index = this.nodes.size() - 1; index >= 0; --index) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(index);
            if(1330423029 * node.offsetY != lineY) {
               maxWidth = Math.max(this.measureCharWidth(node, false, 1847840161) + node.offsetX * 1789311753, maxWidth);
               lineY = node.offsetY * 1330423029;
            }
         }

         return maxWidth;
      }
    }

    public int getBreakModeCurrent() {
      return 659110515 * this.breakMode;
    }

    /**
     * Same as relayoutRange without the guard. With shiftFollowing, the first '\n' ends the pass,
     * after moving it and the later nodes by the vertical delta when that delta is nonzero.
     */
    void reindentLines(int start, int end, boolean shiftFollowing) {
      if(!this.isEmptyFlag((byte)93) && null != this.font) {
         ActorRenderer previous = this.getNodeBeforeOrDefault(start, -614261861);
         int previousWidth = this.getPrecedingWidth(start, (byte)61);

         for(int index = start; index < end; ++index) {
            ActorRenderer node = (ActorRenderer)this.nodes.get(index);
            if('\n' == node.keyChar) {
               int lineY = previous.offsetY * 1330423029 + this.getIndent(1341011114);
               if(shiftFollowing) {
                  if(1330423029 * node.offsetY != lineY) {
                     int delta = lineY - 1330423029 * node.offsetY;

                     for(int shiftIndex = index; shiftIndex < end; ++shiftIndex) {
                        ((ActorRenderer)this.nodes.get(shiftIndex)).offsetY += delta * 1303635805;
                     }
                  }

                  return;
               }

               node.offsetY = 1303635805 * lineY;
               int resetWidth = 0;
            } else {
               node.offsetX = 818234169 * (previousWidth + previous.offsetX * 1789311753);
               node.offsetY = 1 * previous.offsetY;
               int width = this.measureCharWidth(node, false, 1847840161);
               if(this.wordWrap && node.offsetX * 1789311753 + width > 457693053 * this.wrapWidth) {
                  boolean wrapped = false;
                  if(1 == this.breakMode * 659110515) {
                     for(int scan = index; scan > 0; --scan) {
                        ActorRenderer before = (ActorRenderer)this.nodes.get(scan - 1);
                        if(1330423029 * before.offsetY != 1330423029 * node.offsetY) {
                           break;
                        }

                        if(before.keyChar == ' ' || before.keyChar == '\t') {
                           wrapped = true;
                           ActorRenderer lineStart = (ActorRenderer)this.nodes.get(scan);
                           int shiftX = lineStart.offsetX * 1789311753;
                           int newLineY = 1330423029 * lineStart.offsetY + this.getIndent(-670891035);

                           // The run after the break point moves left by the first character's x
                           // and down one line step.
                           for(int moveIndex = scan; moveIndex <= index; ++moveIndex) {
                              ActorRenderer moved = (ActorRenderer)this.nodes.get(moveIndex);
                              moved.offsetX = 818234169 * (moved.offsetX * 1789311753 - shiftX);
                              moved.offsetY = 1303635805 * newLineY;
                           }
                           break;
                        }
                     }
                  }

                  if(!wrapped) {
                     node.offsetX = 0;
                     node.offsetY += this.getIndent(-432553236) * 1303635805;
                  }
               }
            }

            previous = (ActorRenderer)this.nodes.get(index);
            previousWidth = this.measureCharWidth(previous, false, 1847840161);
         }

      }
   }

    /**
     * Deletes the one character at index and returns index.
     */
    public int eraseCharAt(int index) {
      return this.deleteRange(index, 1 + index, (short)29825);
    }

   public int getSize(int guard) {
      try {
         return this.nodes.size();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.s(" + ')');
      }
   }

   /**
    * The guard is ignored; the character goes through insertText as a one-character string.
    */
   public DisplayState insertCharExact(char ch, int position, int maxLength, int maxLines, int guard) {
      try {
         return this.insertText(Character.toString(ch), position, maxLength, maxLines, -1981620154);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.r(" + ')');
      }
   }

   /**
    * Same widest-row computation as getMaxLineWidthAlt; a guard of 1 or more throws when the text
    * is not empty.
    */
   public int getMaxLineWidthQuiet(byte guard) {
      try {
         if(!this.nodes.isEmpty()) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            if(this.getLastRowIndex(404942954) == 1) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(this.nodes.isEmpty()) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  return 0;
               }

               return ((ActorRenderer)this.nodes.get(this.nodes.size() - 1)).offsetX * 1789311753 + this.getLastNodeWidth(-1637818537);
            }
         }

         int lineY = -1;
         int maxWidth = 0;

         for(int index = this.nodes.size() - 1; index >= 0; --index) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            ActorRenderer node = (ActorRenderer)this.nodes.get(index);
            if(1330423029 * node.offsetY != lineY) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               maxWidth = Math.max(this.measureCharWidth(node, false, 1847840161) + node.offsetX * 1789311753, maxWidth);
               lineY = node.offsetY * 1330423029;
            }
         }

         return maxWidth;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.a(" + ')');
      }
   }

    /**
     * Same choice of preceding node as getNodeBeforeIndex.
     */
    ActorRenderer getNodeBeforeIndexCheck(int index) {
      if(index > 0 && !this.nodes.isEmpty()) {
         return index >= this.nodes.size()?(ActorRenderer)this.nodes.get(this.nodes.size() - 1):(ActorRenderer)this.nodes.get(index - 1);
      } else {
         return new ActorRenderer();
      }
    }

   /**
    * Same result as getPrecedingWidth without the guard: width of the character before index, or
    * 0.
    */
   int getPrecedingWidthAt(int index) {
      if(index > 0 && !this.nodes.isEmpty()) {
         return index >= this.nodes.size()?this.getWidthOf(this.nodes.size() - 1, 1365570538):this.getWidthOf(index - 1, 800326466);
      } else {
         return 0;
      }
   }

   /**
    * Same result as getPrecedingWidth without the guard.
    */
   int getPrecedingWidthSafe(int index) {
      if(index > 0 && !this.nodes.isEmpty()) {
         return index >= this.nodes.size()?this.getWidthOf(this.nodes.size() - 1, 957564970):this.getWidthOf(index - 1, -755860741);
      } else {
         return 0;
      }
   }

   /**
    * Inserts one character through insertText.
    */
   public DisplayState insertCharWrapped(char ch, int position, int maxLength, int maxLines) {
      return this.insertText(Character.toString(ch), position, maxLength, maxLines, -2100969527);
   }

    /**
     * Starts empty with word wrap on, break mode 0, masking off and a zero line step; setMetrics
     * later replaces that step with the font's lineHeight.
     */
    public Definitions() {
       this.indent = 0;
       this.wrapWidth = -774937045;
       this.wordWrap = true;
       this.enabled = true;
       this.nodes = new ArrayList();
       this.breakMode = 0;
       this.maskMode = 0;
    }

    /**
     * Width of the character at index, or 0 for an index at or past the end.
     */
    int getWidthOrZero(int index) {
      return index < this.nodes.size()?this.measureCharWidth((ActorRenderer)this.nodes.get(index), false, 1847840161):0;
    }

   int measureNodeWidth(ActorRenderer node, boolean ignoreMask) {
      if(node.keyChar == '\n') {
         return 0;
      } else if(!ignoreMask && 704910067 * this.maskMode != 0) {
         return this.font.charWidths[342291229];
      } else {
         int width = this.font.charWidths[node.keyChar];
         return 0 == width?('\t' == node.keyChar?this.font.charWidths[-2106416859] * 3:this.font.charWidths[32]):width;
      }
   }

   /**
    * Returns a File with this name inside FileHolder.directory, cached in FileHolder.cache by name
    * so later calls skip the disk check. It throws when FileHolder is not ready or the directory
    * is missing. Otherwise the file is opened read-write, its first byte is read and written back
    * in place, and the file is closed; only on success is it cached. A guard of -494036634 or less
    * throws IllegalStateException.
    */
   public static File getCacheFile(String name, int guard) {
      try {
         if(!FileHolder.ready) {
            if(guard <= -494036634) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         } else {
            File cached = (File)FileHolder.cache.get(name);
            if(cached != null) {
               if(guard <= -494036634) {
                  throw new IllegalStateException();
               }

               return cached;
            } else {
               File file = new File(FileHolder.directory, name);
               RandomAccessFile access = null;

               try {
                  // The parent directory must already exist: RandomAccessFile in "rw" mode creates
                  // a missing file but not its directory.
                  if(!new File(file.getParent()).exists()) {
                     throw new RuntimeException("");
                  } else {
                     // rewrite the first byte to make sure the file is writable
                     access = new RandomAccessFile(file, "rw");
                     int value = access.read();
                     access.seek(0L);
                     access.write(value);
                     access.seek(0L);
                     access.close();
                     // Cached only after the read-write round trip succeeds, so a file that failed
                     // is checked again on the next call.
                     FileHolder.cache.put(name, file);
                     return file;
                  }
               } catch (Exception e) {
                  try {
                     // Errors from closing are swallowed, so the RuntimeException below is what
                     // the caller sees.
                     if(access != null) {
                        access.close();
                        Object released = null;
                     }
                  } catch (Exception closeError) {
                  }

                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "np.w(" + ')');
      }
   }
}
