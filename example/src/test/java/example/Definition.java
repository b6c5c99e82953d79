package example;

import com.installshield.wizard.Wizard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

/** Writes a definition file into a folder and runs it as RunWizard does; the console is kept. */
class Definition {
	private static final Properties SETTINGS = (Properties) System.getProperties().clone();
	static String out = "";

	/** Settings a definition made are undone. */
	static void reset() {
		System.setProperties((Properties) SETTINGS.clone());
	}

	static Wizard run(File dir, String... lines) throws Exception {
		File def = new File(dir, "def.properties");
		FileWriter w = new FileWriter(def);
		for (String line : lines) {
			w.write(line.replace("\\", "\\\\") + "\n");
		}
		w.close();
		PrintStream old = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			return RunWizard.run(def.getPath(), false);
		} finally {
			System.setOut(old);
			out = console.toString();
		}
	}

	/** Whether this program still holds a file of the folder open. */
	static boolean open(File dir) throws Exception {
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++) {
			try {
				if (Files.readSymbolicLink(fds[i].toPath()).startsWith(dir.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException closed) {
			}
		}
		return false;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}
}
