/*
 * Runs item-definition script opcodes against the shared int and string stacks, and holds a pair
 * of coordinates whose scaled y value serves as its index. executeOpcode pops item ids from
 * ScriptStacks, looks each definition up through ObjectCache.getDefinition, and pushes the answer
 * back. CharacterUtils.counter and ClientState.stringStackSize are the stack positions it shares
 * with other code. The remaining static helpers compute a normal density, strip a leading image
 * tag, read cached array values, install archives into holder classes, and send a chat message
 * wrapped in a fixed prefix and suffix.
 */
package unnamed;

public class IntPair implements IndexedType
{

	/**
	 * Shared instance built from (0, 0); scaling zero by any constant leaves both stored fields at
	 * zero.
	 */
	public static final IntPair ORIGIN = new IntPair(0, 0);
	public static Archive sink;
	/**
	 * Holds the y argument multiplied by a constant in the constructor; getIndex multiplies it
	 * again before returning it.
	 */
	final int yCoord;
	static final int PARAM_SLOTS = 4;
	static final int BUFFER_LIMIT = 20;
	final int xCoord;

	
	/**
	 * Handles the item definition script opcodes 4200 to 4217.
	 * @return 1 if the opcode was handled, 2 otherwise
	 */
	static int executeOpcode(int opcode, ScriptContext cxt, boolean guarded, int p5)
	{
		// Every matched opcode returns 1 once handled, and any RuntimeException is rethrown
		// through ErrorUtil.wrapException with a fixed tag.
		try
		{
			// Pops an item id and pushes that definition's displayName onto the string stack.
			if (opcode == 4200)
			{
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ScriptStacks.stringStack[((((ClientState.stringStackSize += 303356409) * 70424649) - 1))] = ObjectCache
						.getDefinition(itemId, (byte) 41).displayName;
				return 1;
			}
			if (opcode == 4201)
			{
				// Branches guarded this way throw IllegalStateException unless p5 is below
				// -736977813, so callers must pass such a value to reach them.
				if (p5 >= -736977813)
					throw new IllegalStateException();
				// Moves the counter once by twice the single-pop step, then reads two adjacent
				// entries: item id at the base index, option at the next.
				CharacterUtils.counter -= -16896406;
				int itemId = ScriptStacks.intStack[(
						CharacterUtils.counter * -992361699)];
				
				int option = ScriptStacks.intStack[(
						CharacterUtils.counter * -992361699 + 1)];
				ItemDefinition def = ObjectCache
						.getDefinition(itemId, (byte) 51);
				// Option is one-based and only 1 to 5 index groundOptions; for example, option 3
				// reads groundOptions[2].
				if (option >= 1)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					if (option <= 5)
					{
						if (p5 >= -736977813)
							throw new IllegalStateException();
						if (null != def.groundOptions[option - 1])
						{
							if (p5 >= -736977813)
								throw new IllegalStateException();
							ScriptStacks.stringStack[((((ClientState.stringStackSize += 303356409) * 70424649) - 1))] = def.groundOptions[option - 1];
							return 1;
						}
					}
				}
				// An out-of-range option or a null entry pushes an empty string, so this opcode
				// always pushes exactly one string.
				ScriptStacks.stringStack[((((ClientState.stringStackSize += 303356409) * 70424649) - 1))] = "";
				return 1;
			}
			if (opcode == 4202)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				CharacterUtils.counter -= -16896406;
				int itemId = ScriptStacks.intStack[(
						CharacterUtils.counter * -992361699)];
				
				int option = ScriptStacks.intStack[(
						CharacterUtils.counter * -992361699 + 1)];
				ItemDefinition def = ObjectCache
						.getDefinition(itemId, (byte) 107);
				if (option >= 1)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					// Uses the same one-based 1 to 5 range as 4201, but over actions; the
					// short-circuit keeps actions[option - 1] from being read when option exceeds
					// 5.
					if (option <= 5 && def.actions[option - 1] != null)
					{
						if (p5 >= -736977813)
							throw new IllegalStateException();
						ScriptStacks.stringStack[((((ClientState.stringStackSize += 303356409) * 70424649) - 1))] = def.actions[option - 1];
						return 1;
					}
				}
				ScriptStacks.stringStack[((((ClientState.stringStackSize += 303356409) * 70424649) - 1))] = "";
				return 1;
			}
			if (opcode == 4203)
			{
				int elementId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				// Pops the id, then pushes the definition's price after multiplying it by a
				// constant.
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = ObjectCache.getDefinition(elementId, (byte) 18).price * -42628373;
				return 1;
			}
			if (4204 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int cost = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				int[] ints = ScriptStacks.intStack;
				int slot = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
				int result;
				// Pushes 1 only when the scaled tradeable value equals 1; any other value pushes
				// 0.
				if (ObjectCache.getDefinition(cost, (byte) 77).tradeable * -2128541311 == 1)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					result = 1;
				}
				else
					result = 0;
				ints[slot] = result;
				return 1;
			}
			if (4205 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int count = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ItemDefinition def = ObjectCache.getDefinition(count, (byte) 65);
				// Pushes unnotedId only when notedId is -1 and unnotedId is non-negative;
				// otherwise the input id is pushed unchanged.
				if (-1 == def.notedId * -654754895 && (def.unnotedId * 2078571011) >= 0)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = def.unnotedId * 2078571011;
				}
				else
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = count;
				return 1;
			}
			if (opcode == 4206)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ItemDefinition def = ObjectCache.getDefinition(itemId, (byte) 119);
				// Unlike 4205, this requires both notedId and unnotedId to be non-negative before
				// it substitutes unnotedId.
				if (def.notedId * -654754895 >= 0 && (def.unnotedId * 2078571011) >= 0)
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = def.unnotedId * 2078571011;
				else
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = itemId;
				return 1;
			}
			if (opcode == 4207)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int cost = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				int[] ints = ScriptStacks.intStack;
				int slot = (CharacterUtils.counter -= 8448203) * -992361699 - 1;
				int result;
				if (ObjectCache.getDefinition(cost, (byte) 56).members)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					result = 1;
				}
				else
					result = 0;
				ints[slot] = result;
				return 1;
			}
			if (4208 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ItemDefinition def = ObjectCache.getDefinition(itemId, (byte) 123);
				// Mirrors 4205 over certId and certTemplateId: the template id is pushed only when
				// certId is -1.
				if ((def.certId * 1205821767) == -1 && def.certTemplateId * -1207318239 >= 0)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = def.certTemplateId * -1207318239;
				}
				else
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = itemId;
				return 1;
			}
			if (4209 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ItemDefinition def = ObjectCache.getDefinition(itemId, (byte) 93);
				// Mirrors 4206: both certId and certTemplateId must be non-negative for the
				// template id to replace the input.
				if (def.certId * 1205821767 >= 0 && def.certTemplateId * -1207318239 >= 0)
				{
					if (p5 >= -736977813)
						throw new IllegalStateException();
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = def.certTemplateId * -1207318239;
				}
				else
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = itemId;
				return 1;
			}
			if (4210 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				// Pops a query string and a flag that is true only when the popped int is 1. It
				// runs the search, then pushes SessionState.resultCount as read afterwards.
				String query = ScriptStacks.stringStack[(((ClientState.stringStackSize -= 303356409) * 70424649))];
				boolean searchFlag = 1 == ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				GrandExchangeUtil.searchGrandExchange(query, searchFlag, 953377843);
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = 1549309693 * SessionState.resultCount;
				return 1;
			}
			if (4211 == opcode)
			{
				// While the cursor is below the result count, this pushes the next sample masked
				// with 65535 as an unsigned 16-bit value and advances the cursor. Otherwise, or
				// when samples is null, it pushes -1.
				if (null != PackedSoundInfo.samples)
				{
					if (ComponentUtil.cursor * 644356761 < SessionState.resultCount * 1549309693)
					{
						ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = PackedSoundInfo.samples[(((ComponentUtil.cursor += 772381097) * 644356761 - 1))] & 65535;
						return 1;
					}
					if (p5 >= -736977813)
						throw new IllegalStateException();
				}
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = -1;
				return 1;
			}
			if (opcode == 4212)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				// Resets the cursor so that 4211 reads again from the first entry.
				ComponentUtil.cursor = 0;
				return 1;
			}
			if (opcode == 4213)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ItemDefinition def = ObjectCache.getDefinition(itemId, (byte) 125);
				// A result of -1 from findActionIndex is pushed unchanged; any other index is
				// pushed one-based, so 0 becomes 1.
				int optionIndex = def.findActionIndex((byte) 47);
				if (-1 == optionIndex)
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = optionIndex;
				else
					ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = optionIndex + 1;
				return 1;
			}
			if (4214 == opcode)
			{
				// Pops an item id and pushes the definition's scaled weight.
				int count = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = ObjectCache.getDefinition(count, (byte) 13).weight * -1073240539;
				return 1;
			}
			if (opcode == 4215)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = ObjectCache.getDefinition(itemId, (byte) 10).team * -1603357297;
				return 1;
			}
			if (4216 == opcode)
			{
				int itemId = ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))];
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = ObjectCache.getDefinition(itemId, (byte) 66).ranged * -1123230039;
				return 1;
			}
			if (4217 == opcode)
			{
				if (p5 >= -736977813)
					throw new IllegalStateException();
				// Pops the id inline and pushes the definition's scaled category.
				ItemDefinition def = ObjectCache.getDefinition(ScriptStacks.intStack[(
						((CharacterUtils.counter -= -8448203) * -992361699))], (byte) 73);
				ScriptStacks.intStack[((CharacterUtils.counter -= 8448203) * -992361699 - 1)] = 449448039 * def.category;
				return 1;
			}
			// Returns 2 for any opcode not matched above.
			return 2;
		}
		catch(RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "i.aj(" + ')');
		}
	}
	
	/**
	 * Calculates the value from the density function. (Standard Normal Distribution)
	 * @param a the input value
	 * @return density
	 */
	public static double normalDensity(double a) {
try {
		// Evaluates exp(-a²/2)/sqrt(2π), which is symmetric in a; for example, a = 0 gives about
		// 0.3989.
		return Math.exp(-a * a / 2.0) / Math.sqrt(2 * Math.PI);
} catch(RuntimeException e) {
throw ErrorUtil.wrapException(e, "i.f(" + ')');
}
}

	@Override
	public int getIndex()
	{
		// Returns the stored y field multiplied by a constant; xCoord takes no part in the index.
		return yCoord * 94731565;
	}

	static String stripImgTag(String s, byte b)
	{
		// Tries the tags from <img=0> through <img=42> in order and strips only the first match.
		// For example, "<img=12>hi" loses 8 characters (6 plus two digits) and leaves "hi".
		for (int i = 0; i < 43; i++)
		{
			if (i != -1 && s.startsWith("<img=" + i + ">")) {
				s = s.substring(6 + Integer.toString(i).length());
				break;
			}
		}
		return s;
	}
	
	
	/**
	 * Resolves the value stored at {@code offset} in the cached array
	 * associated with {@code reference}.
	 * @param reference key entry
	 * @param offset the location of the value
	 * @return the stored value, or -1 if none were stored
	 */
	static int lookupValue(int reference, int offset, int p2) 
{
try {
		// A missing list returns -1, or throws when p2 is not above 1527473171. A negative offset
		// returns -1, while an offset at or past ids.length returns -1 or throws under the same p2
		// rule.
		final ArrayCache list = (ArrayCache) ArrayCache.table.get(reference);
		if(null == list) {
			if(p2 <= 1527473171)
				throw new IllegalStateException();
			return -1;
		}
		if(offset >= 0) {
			if(offset < list.ids.length)
				return list.ids[offset];
			if(p2 <= 1527473171)
				throw new IllegalStateException();
		}
		return -1;
} catch(RuntimeException e) {
throw ErrorUtil.wrapException(e, "i.f(" + ')');
}
}

	

	public static void setHandlers(Archive definitions, Archive spriteDefs,
			Archive methodDefs, short p4)
	{
		try
		{
			// Assigns the three archives to static holder fields.
			GroupEntry.archive = definitions;
			GroupEntry.fallbackArchive = spriteDefs;
			ArchiveHolder.archive = methodDefs;
		}
		catch(RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "i.f(" + ')');
		}
	}
	
	

	IntPair(int xCoord, int yCoord)
	{
		// Each coordinate is multiplied by its own constant before storage, so the fields never
		// hold the raw arguments except when these are zero.
		this.xCoord = xCoord * 662363361;
		this.yCoord = -780739931 * yCoord;
	}

	@Override
	public int getIndexFor(byte b)
	{
		try
		{
			// Returns the same value as getIndex.
			return yCoord * 94731565;
		}
		catch(RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "i.f(" + ')');
		}
	}
	
	
	static final void sendChatMessage(String message, byte b) {
		/**
		 * The prefix precedes every message.
		 */
try {
		
		// Places the message between ClientEvent.prefix and ClientEvent.suffix before handing it
		// to ClientHolder.addMessage.
		ClientHolder.addMessage(ClientEvent.prefix + message + ClientEvent.suffix, -383062820);
} catch(RuntimeException e) {
throw ErrorUtil.wrapException(e, "i.c(" + ')');
}
}
}
