/*
 * Tests VEFixesXML on an inventory file in a temporary folder. The first test adds an agent
 * product, fills it, and reads it back through a second instance and through the report that
 * VEFixLevel.main prints. The second test checks what is reported for a missing file, an absent
 * element and a failed write.
 */
package com.ibm.ve.install.common.fixes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VEFixesXMLTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aCreatedProductIsWrittenAndReadBackByVEFixLevel() throws Exception {
		// The inventory starts with the core product, so listProducts gives core before agent.
		File f = VEFixLevelTest.inventory(dir.getRoot(), String.format(VEFixLevelTest.PRODUCT, "core", "Core", "core", "core", ""));
		VEFixesXML xml = new VEFixesXML(f.getPath());
		xml.createProductNode("agent");
		xml.setWorkingProductNode("agent");
		assertEquals("NOT SET", xml.getRelease());
		xml.setProductName("Agent");
		xml.setCurrentFixLevel("3");
		xml.setRelease("2.2");
		xml.setWasInstances(new String[][] { { "/was/one", "5.0" }, { "/was/two", "6.0" } });
		// This call matches /was/one despite the spaces and case, sets its version to 5.1 and
		// keeps /was/two with its spelling unchanged.
		xml.setWasInstances(new String[][] { { " /WAS/ONE ", "5.1" } });

		// A new instance rereads the file, so the setters above have already written to disk.
		VEFixesXML read = new VEFixesXML(f.getPath());
		assertEquals("core,agent", String.join(",", read.listProducts()));
		read.setWorkingProductNode("agent");
		assertEquals("Agent", read.getProductName());
		assertEquals("NOT SET", read.getBuild());
		String[][] was = read.getWasInstances();
		assertEquals(2, was.length);
		assertEquals("/was/one 5.1 /was/two 6.0", was[0][0] + " " + was[0][1] + " " + was[1][0] + " " + was[1][1]);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out and ve.install.root are redirected so that main reports on this folder, and
		// the finally restores both for later tests.
		System.setOut(new PrintStream(out, true));
		System.setProperty("ve.install.root", dir.getRoot().getPath());
		try {
			VEFixLevel.main(new String[] { "agent" });
		} finally {
			System.setOut(old);
			System.clearProperty("ve.install.root");
		}
		assertTrue(out.toString().contains("Service ID: agent\n\tService name: Agent\n\tUID: NOT SET\n"));
		assertTrue(out.toString().contains("\tCurrent fix level: 3\n\tPrevious fix level: NOT SET\n\tRelease: 2.2\n"));
		assertTrue(out.toString().contains("WebSphere instance #2 Location: /was/two  Version: 6.0"));
	}

	@Test
	public void aMissingFileAnAbsentElementOrAFailedWriteIsTold() throws Exception {
		try {
			new VEFixesXML(new File(dir.getRoot(), "none.xml").getPath());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith("none.xml not found!"));
		}
		File f = VEFixLevelTest.inventory(dir.getRoot(), "\t<product id=\"bare\"><release>1</release></product>\n");
		VEFixesXML xml = new VEFixesXML(f.getPath());
		xml.setWorkingProductNode("bare");
		// The bare product has no ptf element, and setPtf does not add one, so getPtf gives NOT
		// FOUND.
		xml.setPtf("SI9");
		assertEquals("NOT FOUND", xml.getPtf());
		assertEquals(false, xml.isProductIDFound("other"));

		// With a directory in place of the file, the next write fails with a message ending in the
		// file name.
		f.delete();
		f.mkdir();
		try {
			xml.setRelease("2");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().endsWith("vefixlvl.xml"));
		}
	}
}
