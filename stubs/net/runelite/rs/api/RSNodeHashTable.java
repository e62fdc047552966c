package net.runelite.rs.api;

public interface RSNodeHashTable extends Iterable {
	RSNode get(long hash);
	RSNode[] getBuckets();
}
