package unnamed;

/**
 * Boolean tests over ints, chars and flags. Implementers define what each argument means.
 */
public interface Condition {
   boolean isActive(boolean var1);

   boolean matchesKey(int var1, byte var2);

   boolean matchesKeyAlt(int var1, byte var2);

   boolean matchesPair(boolean var1, int var2);

   boolean matchesValue(int var1);

   boolean matchesCode(int var1);

   boolean matchesIndex(int var1);

   boolean isEnabled(boolean var1);

   boolean matchesLimit(int var1);

   boolean matchesChar(char var1, int var2);

   boolean matchesCount(int var1);

   boolean matchesSize(int var1);

   boolean matchesLetter(char var1);

   boolean matchesMark(char var1);

   boolean matchesToken(char var1);

   boolean matchesRange(int var1);

   boolean matchesHandle(boolean var1);

   boolean matchesState(int var1);

   boolean matchesLevel(boolean var1);
}
