/* Stand-in for the OS/400 toolbox's message: the ID and text a command answers with. */
package com.ibm.as400.access;

public class AS400Message {
	private String id;
	private String text;

	AS400Message(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getID() {
		return id;
	}

	public String getText() {
		return text;
	}
}
