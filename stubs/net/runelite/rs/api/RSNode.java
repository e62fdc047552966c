package net.runelite.rs.api;

public interface RSNode extends net.runelite.api.Node {
	RSNode getNext();
	void setNext(RSNode node);
	RSNode getPrevious();
	void setPrevious(RSNode node);
	void unlink();
}
