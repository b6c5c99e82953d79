/*
 * Tests the fix level listing. inventory writes a vefixlvl.xml of product entries built from
 * PRODUCT into a folder. The tests point ve.install.root and ve.install.locations at such folders,
 * call VEFixLevel.main and check what it printed. capture redirects both standard streams into
 * buffers before each test, and restore puts back the streams and clears both properties.
 */
package com.ibm.ve.install.common.fixes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VEFixLevelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream oldOut = System.out;
	private PrintStream oldErr = System.err;

	/**
	 * The format takes five values in order: the id, the name, the uid suffix, the install
	 * location suffix, and the XML of the instance list, which may be empty.
	 */
	static final String PRODUCT = "\t<product id=\"%s\">\n\t\t<productName>%s</productName>\n\t\t<uid>VE.%s</uid>\n"
		+ "\t\t<installLocation>/opt/%s</installLocation>\n\t\t<currentFixLevel>2</currentFixLevel>\n"
		+ "\t\t<previousFixLevel>1</previousFixLevel>\n\t\t<release>2.1</release>\n\t\t<build>b20</build>\n"
		+ "\t\t<previousBuild>b10</previousBuild>\n\t\t<ptf>SI2</ptf>\n\t\t<previousPtf>SI1</previousPtf>\n"
		+ "\t\t<websphere-instances>%s</websphere-instances>\n\t\t<lastUpdated>2026-12-01</lastUpdated>\n\t</product>\n";

	/**
	 * Wraps the given product entries in a vefixes root element and returns the file written.
	 */
	static File inventory(File folder, String products) throws Exception {
		File f = new File(folder, "vefixlvl.xml");
		FileWriter w = new FileWriter(f);
		w.write("<?xml version=\"1.0\"?>\n<vefixes>\n" + products + "</vefixes>\n");
		w.close();
		return f;
	}

	@Before
	public void capture() {
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restore() {
		System.setOut(oldOut);
		System.setErr(oldErr);
		System.clearProperty("ve.install.root");
		System.clearProperty("ve.install.locations");
	}

	@Test
	public void listsEveryServiceOfEachLocationWithTheBundleLabels() throws Exception {
		inventory(dir.getRoot(), String.format(PRODUCT, "core", "Core", "core", "core",
			"<instance location=\"/was/one\" version=\"5.1\"/>") + String.format(PRODUCT, "ewlm", "EWLM", "ewlm", "ewlm", ""));
		File missing = dir.newFolder("missing");
		File bad = dir.newFolder("bad");
		// An unclosed element makes this inventory unparsable.
		new FileWriter(new File(bad, "vefixlvl.xml")).append("<vefixes><product").close();
		File other = dir.newFolder("other");
		inventory(other, String.format(PRODUCT, "agent", "Agent", "agent", "agent", ""));
		System.setProperty("ve.install.root", dir.getRoot().getPath());
		// Locations are joined with the path separator: one without an inventory, one with bad
		// XML, and one good one.
		System.setProperty("ve.install.locations", missing + File.pathSeparator + bad + File.pathSeparator + other);

		// With no argument, every service of every readable location is listed.
		VEFixLevel.main(new String[0]);

		String o = out.toString();
		assertTrue(o.startsWith("VEFixLevel version: 1.1"));
		assertTrue(o.contains("Service ID: core\n\tService name: Core\n\tUID: VE.core\n\tInstall location: /opt/core\n"
			+ "\tCurrent fix level: 2\n\tPrevious fix level: 1\n\tRelease: 2.1\n\tBuild: b20\n\tPrevious build: b10\n"
			+ "\tPTF: SI2\n\tPrevious PTF: SI1\n\tWebSphere instances: \n"
			+ "\t\tWebSphere instance #1 Location: /was/one  Version: 5.1\n\tLast updated: 2026-12-01\n"));
		assertTrue(o.contains("Service ID: ewlm\n\tService name: EWLM\n"));
		// An empty instance list prints None.
		assertTrue(o.contains("\tWebSphere instances: None\n"));
		// a missing file and bad XML are told, then the next location is read
		assertTrue(err.toString().contains("Inventory file not found: " + missing + File.separator + "vefixlvl.xml. The inventory cannot be read."));
		assertTrue(err.toString().contains("Error parsing the inventory file."));
		assertTrue(o.contains("Service ID: agent\n"));
	}

	@Test
	public void printsOnlyTheServiceAskedFor() throws Exception {
		inventory(dir.getRoot(), String.format(PRODUCT, "core", "Core", "core", "core", "") + String.format(PRODUCT, "ewlm", "EWLM", "ewlm", "ewlm", ""));
		System.setProperty("ve.install.root", dir.getRoot().getPath());

		// One argument limits the listing to that service ID, and an unknown ID is reported on
		// standard output.
		VEFixLevel.main(new String[] { "ewlm" });
		VEFixLevel.main(new String[] { "nothere" });

		assertTrue(out.toString().contains("Service ID: ewlm"));
		assertTrue(!out.toString().contains("Service ID: core"));
		assertTrue(out.toString().contains("Service not found: nothere"));
	}

	@Test
	public void twoArgumentsGiveTheSyntax() {
		// Two arguments print only the version line, with the syntax on standard error and no
		// listing.
		VEFixLevel.main(new String[] { "core", "ewlm" });

		assertEquals("VEFixLevel version: 1.1\n", out.toString());
		assertEquals("Syntax: VEFixLevel [service ID]\n", err.toString());
	}
}
