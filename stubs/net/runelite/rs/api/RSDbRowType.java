package net.runelite.rs.api;

public interface RSDbRowType {
	int getTableId();
	Object[] getColumnType(int index);
}
