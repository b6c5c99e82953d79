/*
 * Stand-in for the OS/400 toolbox's command call. CRTLIB and DLTF are carried out on the system's
 * folder; every command, with the messages it answers, is recorded in the job log joblog.txt there.
 */
package com.ibm.as400.access;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class CommandCall {
	private AS400 system;
	private String command = "";
	private Vector messages = new Vector();

	public CommandCall(AS400 system) {
		this.system = system;
	}

	public CommandCall(AS400 system, String command) {
		this.system = system;
		this.command = command;
	}

	public boolean run() throws IOException {
		return run(command);
	}

	/** "CRTLIB LIB(X) ..." or "CRTLIB X ..."; "DLTF FILE(L/F) ..." or "DLTF L/F ...". */
	public boolean run(String command) throws IOException {
		if (!system.file("/").isDirectory()) {
			throw new IOException("System " + system.getSystemName() + " cannot be reached.");
		}
		messages = new Vector();
		String[] words = command.trim().split("[\\s()]+");
		String key = words[0].equalsIgnoreCase("CRTLIB") ? "LIB" : "FILE";
		String name = words.length > 1 ? words[1] : "";
		for (int i = 1; i < words.length - 1; i++) {
			if (words[i].equalsIgnoreCase(key)) {
				name = words[i + 1];
			}
		}
		// Any command other than CRTLIB or DLTF is only logged and returns true in this stub,
		// whereas the toolbox runs it on the system.
		boolean ok = true;
		if (words[0].equalsIgnoreCase("CRTLIB")) {
			File lib = system.file(new QSYSObjectPathName("QSYS", name, "LIB").getPath());
			ok = lib.mkdirs();
			answer(ok ? "CPC2102" : "CPF2111", "Library " + name + (ok ? " created." : " already exists."));
		} else if (words[0].equalsIgnoreCase("DLTF")) {
			String lib = name.substring(0, name.indexOf('/'));
			String file = name.substring(name.indexOf('/') + 1);
			File[] objects = system.file(new QSYSObjectPathName("QSYS", lib, "LIB").getPath()).listFiles();
			ok = false;
			for (int i = 0; objects != null && i < objects.length; i++) {
				if (objects[i].getName().startsWith(file + ".") && objects[i].delete()) {
					ok = true;
				}
			}
			answer(ok ? "CPC2191" : "CPF2105", "Object " + file + " in " + lib + " type *FILE " + (ok ? "deleted." : "not found."));
		}
		FileWriter log = new FileWriter(system.file("joblog.txt"), true);
		log.write(command + "\n");
		for (int i = 0; i < messages.size(); i++) {
			AS400Message m = (AS400Message) messages.get(i);
			log.write("  " + m.getID() + " " + m.getText() + "\n");
		}
		log.close();
		return ok;
	}

	public AS400Message[] getMessageList() {
		return (AS400Message[]) messages.toArray(new AS400Message[messages.size()]);
	}

	private void answer(String id, String text) {
		messages.add(new AS400Message(id, text));
	}
}
