package net.runelite.rs.api;

public interface RSLink {
	RSLink getPrevious();
	void setPrevious(RSLink link);
	void remove();
	RSLink getNext();
	void setNext(RSLink link);
}
