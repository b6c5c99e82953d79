/*
 * Runs save file, transfer, command and registry jobs against a system folder, which is set as
 * os400.root before each test. Library objects map to paths such as
 * QSYS.LIB/VELIB.LIB/VESAVF.SAVF, and IFS paths to the same path under the folder. Each command
 * run is recorded with its messages in joblog.txt. Most tests run a definition through
 * Definition.run and check the folder, the job log or the wizard's beans; reset undoes property
 * changes afterwards.
 */
package example;

import static example.Definition.read;
import static example.Definition.run;
import static example.Definition.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.ve.install.common.FTPToOS400;
import com.ibm.ve.install.common.OS400SaveFile;
import com.ibm.ve.install.director.os400.DirDataActionOS400;
import com.installshield.product.wizardbeans.FeaturePanel;
import com.installshield.product.wizardbeans.UninstallFeaturePanel;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.Wizard;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A folder stands for the OS/400 system. */
public class OS400JobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File system;

	@Before
	public void system() throws Exception {
		system = tmp.newFolder("system");
		System.setProperty("os400.root", system.getPath());
	}

	@After
	public void reset() {
		Definition.reset();
	}

	/**
	 * Maps a path on the system to the file under the system folder.
	 */
	private File on(String path) {
		return new File(system, path);
	}

	private String out() {
		return new File(tmp.getRoot(), "out.txt").getPath();
	}

	@Test
	public void ftpUpPutsAFileIntoADirectoryOrASaveFile() throws Exception {
		File local = tmp.newFile("ve.savf");
		write(local, "new\n");
		// A destination ending in a slash is a directory, so the file keeps its local name there.
		FTPToOS400.ftpUp(local.getPath(), "/home/ve/", FTPToOS400.BINARY, true);
		assertEquals("new\n", read(on("home/ve/ve.savf")));

		// A LIBRARY/OBJECT destination goes to a save file. The first transfer creates the
		// library, and the second deletes the existing save file before the new content replaces
		// it, as the job log shows.
		FTPToOS400.ftpUp(local.getPath(), "VELIB/VESAVF", FTPToOS400.BINARY, false);
		write(local, "newer");
		FTPToOS400.ftpUp(local.getPath(), "VELIB/VESAVF", FTPToOS400.BINARY, false);
		assertEquals("newer", read(on("QSYS.LIB/VELIB.LIB/VESAVF.SAVF")));
		assertEquals("CRTLIB VELIB\n  CPC2102 Library VELIB created.\n"
			+ "DLTF VELIB/VESAVF\n  CPC2191 Object VESAVF in VELIB type *FILE deleted.\n", read(on("joblog.txt")));

		// With the root pointing at a folder that doesn't exist, the transfer throws IOException.
		System.setProperty("os400.root", new File(tmp.getRoot(), "gone").getPath());
		assertThrows(IOException.class, () -> FTPToOS400.ftpUp(local.getPath(), "/home/ve/", FTPToOS400.BINARY, true));
	}

	/**
	 * The source save file is written under SRC.LIB although the definition names it in lower
	 * case. Lines in more come last, so they replace base keys of the same name.
	 */
	private Wizard saveFile(String... more) throws Exception {
		write(on("QSYS.LIB/SRC.LIB/VESAVF.FILE"), "saved\nobjects");
		String[] lines = { "product=ve", "actions=savf", "savf.class=com.ibm.ve.install.common.OS400SaveFile",
			"savf.sourceObjectLibrary=src", "savf.sourceObjectName=vesavf", "savf.targetObjectLibrary=velib",
			"savf.preBuildCommands=CRTLIB SRC", "savf.postInstallCommand=RSTLIB SAVLIB(VE) DEV(*SAVF) SAVF(VELIB/VESAVF)",
			"savf.kilobytesForInstall=100", "savf.secondsToInstall=1",
			"beans=install,failed", "install.class=com.installshield.product.wizardbeans.InstallAction",
			"failed.class=com.ibm.ve.uninstall.common.PrintWriterAction", "failed.fileName=" + out(),
			"failed.if=com.ibm.ve.install.common.ProductFailCondition" };
		String[] all = Arrays.copyOf(lines, lines.length + more.length);
		System.arraycopy(more, 0, all, lines.length, more.length);
		return run(tmp.getRoot(), all);
	}

	@Test
	public void saveFileIsStoredAtBuildThenPutIntoTheTargetLibrary() throws Exception {
		Wizard wizard = saveFile();
		// The log runs in this order: the pre-build command, creating the target library, the
		// post-install restore, then deleting the save file.
		assertEquals("CRTLIB SRC\n  CPF2111 Library SRC already exists.\n"
			+ "CRTLIB LIB(VELIB)\n  CPC2102 Library VELIB created.\n"
			+ "RSTLIB SAVLIB(VE) DEV(*SAVF) SAVF(VELIB/VESAVF)\n"
			+ "DLTF FILE(VELIB/VESAVF)\n  CPC2191 Object VESAVF in VELIB type *FILE deleted.\n", read(on("joblog.txt")));
		// After a good install the save file is deleted, and the fail condition keeps failed from
		// printing.
		assertFalse(on("QSYS.LIB/VELIB.LIB/VESAVF.SAVF").exists());
		assertFalse(new File(out()).exists());
		OS400SaveFile savf = (OS400SaveFile) ((ProductService) wizard.getServices().getService("productService")).getActions().get(0);
		// kilobytesForInstall=100 gives 100 × 1024 = 102400 bytes; secondsToInstall=1 is reported
		// as an estimate of 10.
		assertEquals(102400, savf.getRequiredBytes().getBytes(savf.getKey()));
		assertEquals(10, savf.getEstimatedTimeToInstall());
	}

	@Test
	public void aFailureMessageFailsTheInstallAndTheSaveFileStays() throws Exception {
		// The failure message is given in lower case with a trailing space, and the post-install
		// command deletes an absent object. The install fails and failed prints, while the save
		// file stays and no cleanup DLTF FILE is logged.
		saveFile("savf.failureMessages=cpf2105 ", "savf.postInstallCommand=DLTF VELIB/GONE");
		assertTrue(new File(out()).exists());
		assertEquals("saved\nobjects", read(on("QSYS.LIB/VELIB.LIB/VESAVF.SAVF")));
		assertFalse(read(on("joblog.txt")).contains("DLTF FILE"));
	}

	@Test
	public void propertyIsReadFromAnIfsFileAndQshCommandsRun() throws Exception {
		write(on("home/ve/ve.properties"), "version=5.2\n");
		// read takes version from an IFS file under the system folder. The qsh command is resolved
		// with that value before it is logged, and its description goes to the console.
		run(tmp.getRoot(), "product=ve", "beans=read,qsh,print",
			"read.class=com.ibm.ve.uninstall.common.ReadEntryPropFileOs400Action",
			"read.propertyFileName=/home/ve/ve.properties", "read.propertyName=version",
			"qsh.class=com.ibm.ve.uninstall.common.RunQshCommandAction", "qsh.command=rm -r /tmp/$W(read.propertyValue)",
			"qsh.description=Cleaning up", "print.class=com.ibm.ve.uninstall.common.PrintWriterAction",
			"print.fileName=" + out(), "print.printString=$W(read.propertyValue)");
		assertEquals("5.2\n", read(new File(out())));
		assertEquals("QSH CMD('rm -r /tmp/5.2')\n", read(on("joblog.txt")));
		assertTrue(Definition.out.contains("Cleaning up"));
	}

	@Test
	public void vpdCleanupOnTheSystemKeepsABackup() throws Exception {
		// The product data file lives at this path under the system folder. The cleanup removes
		// the line holding the value and writes a .bak copy of the original.
		write(on("InstallShield/VitalProductData/vpd.properties"), "VE.core|/QIBM\nother|/x\n");
		run(tmp.getRoot(), "product=ve", "beans=clean", "clean.class=com.ibm.ve.uninstall.common.VPDCleanupOs400Action",
			"clean.searchValue=VE.core");
		assertEquals("other|/x\n", read(on("InstallShield/VitalProductData/vpd.properties")));
		assertEquals("VE.core|/QIBM\nother|/x\n", read(on("InstallShield/VitalProductData/vpd.properties.bak")));
	}

	@Test
	public void licensedProgramConditionHonoursOptionAndMinimumRelease() throws Exception {
		write(on("licpgm.txt"), "5733VE1 30 V5R3M0\n5722SS1 *BASE V5R3M0\n");
		String when = "com.ibm.wizard.platform.as400.as400PackagedProductInstalledCondition";
		// same matches though its ID is lower case, and later asks for a release above the listed
		// one. base gives no option, and 5733VE1 is listed only with option 30. any gives no
		// option, and 5722SS1 is listed with *BASE.
		run(tmp.getRoot(), "product=ve", "beans=same,later,base,any",
			"same.class=com.ibm.ve.uninstall.common.PrintWriterAction", "same.fileName=" + out() + ".same",
			"same.if=" + when, "same.if.productID=5733ve1", "same.if.option=30", "same.if.minVRM=V5R3M0",
			"later.class=com.ibm.ve.uninstall.common.PrintWriterAction", "later.fileName=" + out() + ".later",
			"later.if=" + when, "later.if.productID=5733VE1", "later.if.option=30", "later.if.minVRM=V5R4M0",
			"base.class=com.ibm.ve.uninstall.common.PrintWriterAction", "base.fileName=" + out() + ".base",
			"base.if=" + when, "base.if.productID=5733VE1",
			"any.class=com.ibm.ve.uninstall.common.PrintWriterAction", "any.fileName=" + out() + ".any",
			"any.if=" + when, "any.if.productID=5722SS1");
		// Only same and any pass, so a missing option selects the *BASE entry.
		assertTrue(new File(out() + ".same").exists());
		assertFalse(new File(out() + ".later").exists());
		assertFalse(new File(out() + ".base").exists());
		assertTrue(new File(out() + ".any").exists());
	}

	@Test
	public void directorPanelsCountServerInstalledWhileOption30Is() throws Exception {
		// With option 30 listed, Server counts as installed and is offered for uninstall; Console
		// is neither.
		write(on("licpgm.txt"), "5733VE1 30 V5R3M0\n");
		String[] def = { "product=ve", "features=Server,Console", "actions=data",
			"data.class=com.ibm.ve.install.director.os400.DirDataActionOS400",
			"beans=install,uninstall", "install.class=com.ibm.ve.install.director.os400.DirInstallFeaturePanelOS400",
			"uninstall.class=com.ibm.ve.install.director.os400.DirUninstallFeaturePanelOS400", "system.test.x=found" };
		Wizard wizard = run(tmp.getRoot(), def);
		assertEquals(Arrays.asList("Server"), ((FeaturePanel) wizard.getBean("install")).getInstalledFeatures());
		assertEquals(Arrays.asList("Server"), ((UninstallFeaturePanel) wizard.getBean("uninstall")).getOfferedFeatures());
		DirDataActionOS400 data = (DirDataActionOS400) ((ProductService) wizard.getServices().getService("productService")).getActions().get(0);
		// The data action resolves $J from the property set by system.test.x.
		assertEquals("found", data.resolveString("$J(test.x)"));

		// With only a *BASE entry, the uninstall panel offers nothing.
		write(on("licpgm.txt"), "5733VE1 *BASE V5R3M0\n");
		wizard = run(tmp.getRoot(), def);
		assertEquals(Collections.emptyList(), ((UninstallFeaturePanel) wizard.getBean("uninstall")).getOfferedFeatures());
	}

	@Test
	public void installSelectionIsSkippedWithTheProductDirectoryOnOS400() throws Exception {
		// Install types 1 and 2 both skip the selection and give the fixed product directory.
		for (int type = 1; type <= 2; type++) {
			run(tmp.getRoot(), "product=ve", "beans=select,print",
				"select.class=com.ibm.ve.uninstall.common.VEInstallSelectionPanel",
				"print.class=com.ibm.ve.uninstall.common.PrintWriterAction", "print.fileName=" + out(),
				"print.printString=$W(select.targetDirectory)", "system.os400.installType=" + type);
			assertEquals("/QIBM/ProdData/VE\n", read(new File(out())));
			// The output is deleted so the next pass must write it again.
			new File(out()).delete();
		}
	}

	@Test
	public void cjkLicenseCopiesGoToTheRemoteSystemOverFtp() throws Exception {
		Files.write(new File(tmp.newFolder("src"), "lic.txt_en").toPath(), "terms".getBytes("UTF-16"));
		Files.write(new File(tmp.getRoot(), "src/lic.txt_ko").toPath(), "terms".getBytes("UTF-16"));
		String inst = tmp.getRoot() + "/inst";
		// With installType 2, the English copy is written locally under inst/license. The Korean
		// copy goes to the same path under the system folder and not locally.
		run(tmp.getRoot(), "product=ve", "ve.absoluteInstallLocation=" + inst, "beans=lic,install",
			"lic.class=com.ibm.ve.install.common.LicDocApprovalPanel", "lic.files=" + tmp.getRoot() + "/src/lic.txt",
			"lic.accept=true", "install.class=com.installshield.product.wizardbeans.InstallAction",
			"system.os400.installType=2");
		byte[] korean = Files.readAllBytes(new File(on(inst + "/license"), "Korean.txt").toPath());
		assertEquals("terms\n", read(new File(inst, "license/English.txt")));
		assertFalse(new File(inst, "license/Korean.txt").exists());
		// The remote Korean copy is UTF-16LE with a byte order mark, while the local English one
		// is UTF-8 with a newline.
		assertEquals("\ufeffterms", new String(korean, "UTF-16LE"));
	}
}
