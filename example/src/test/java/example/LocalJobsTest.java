/*
 * Runs wizard definitions whose beans read and write local files, run commands and set properties,
 * each through Definition.run in the temporary folder. Each test then checks the files,
 * properties, bean state or console text the run leaves. Lines starting with system. set Java
 * properties that $J(...) in other lines resolves, and reset undoes them after each test so values
 * don't carry into the next. $W(bean.property) in a printing bean's string shows what an earlier
 * bean left behind.
 */
package example;

import static example.Definition.read;
import static example.Definition.run;
import static example.Definition.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.ve.install.common.BetterExecWizardAction;
import com.ibm.ve.install.common.SetJavaProperty;
import com.ibm.ve.install.common.VECustomPack;
import com.ibm.ve.install.common.VEState;
import com.ibm.ve.install.common.WhereAmI;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizardx.panels.UserInputPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void reset() {
		Definition.reset();
	}

	/**
	 * Gives the path of name inside the temporary folder as a string, for use in definition lines.
	 */
	private String dir(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void readEntryPropFileReadsOneEntryThatALaterBeanPrints() throws Exception {
		write(new File(dir("app.properties")), "port=9080\nhost=here\n");
		// read finds port in app.properties. missing points at a file that doesn't exist and keeps
		// its preset value, so print writes 9080 kept.
		run(tmp.getRoot(), "product=ve", "beans=read,missing,print",
			"read.class=com.ibm.ve.install.CRT.ReadEntryPropFileAction",
			"read.propertyFileName=$J(test.dir)/app.properties", "read.propertyName=port",
			"missing.class=com.ibm.ve.install.CRT.ReadEntryPropFileAction",
			"missing.propertyFileName=" + dir("none.properties"), "missing.propertyName=port", "missing.propertyValue=kept",
			"print.class=com.ibm.ve.uninstall.common.PrintWriterAction",
			"print.fileName=" + dir("out.txt"), "print.printString=$W(read.propertyValue) $W(missing.propertyValue)",
			"system.test.dir=" + tmp.getRoot());
		assertEquals("9080 kept\n", read(new File(dir("out.txt"))));
	}

	@Test
	public void betterExecRunsInTheInstallersFolderAndKeepsCodeAndOutput() throws Exception {
		// The script prints its first argument and the working directory, then exits with code 3.
		write(new File(dir("run.sh")), "echo \"$1\"\npwd\nexit 3\n");
		// Parameters are split at the comma, so hello world, with its space, reaches the script as
		// one argument.
		Wizard wizard = run(tmp.getRoot(), "product=ve", "beans=exec",
			"exec.class=com.ibm.ve.install.common.BetterExecWizardAction",
			"exec.command=sh", "exec.parameters=run.sh,$J(test.word)", "system.test.word=hello world");
		BetterExecWizardAction exec = (BetterExecWizardAction) wizard.getBean("exec");
		assertEquals(3, exec.getReturnCode());
		// The working directory is compared in canonical form, while WhereAmI gives the folder's
		// plain path.
		assertEquals(Arrays.asList("hello world", tmp.getRoot().getCanonicalPath()), Arrays.asList(exec.getOutputLines()));
		assertEquals("hello world\n" + tmp.getRoot().getCanonicalPath() + "\n", read(exec.getOutputFile()));
		// WhereAmI reports the folder holding the definition file.
		assertEquals(tmp.getRoot().getPath(), WhereAmI.getDirectory((WizardAction) exec));
	}

	@Test
	public void filesAreDeletedRenamedAndWritten() throws Exception {
		write(new File(dir("tree/sub/a.txt")), "a");
		write(new File(dir("old.txt")), "old");
		write(new File(dir("gone.txt")), "x");
		write(new File(dir("new.txt")), "replaced");
		// tree is removed together with its subfolder and file. rename replaces the existing
		// new.txt, which then holds old.
		run(tmp.getRoot(), "product=ve", "beans=tree,file,rename,print",
			"tree.class=com.ibm.ve.uninstall.common.DeleteFileAction", "tree.currentFileName=$J(test.dir)/tree",
			"file.class=com.ibm.ve.uninstall.common.DeleteFileAction", "file.currentFileName=$J(test.dir)/gone.txt",
			"rename.class=com.ibm.ve.uninstall.common.RenameFileAction",
			"rename.currentFileName=$J(test.dir)/old.txt", "rename.newFileName=$J(test.dir)/new.txt",
			"print.class=com.ibm.ve.uninstall.common.PrintWriterAction",
			"print.fileName=$J(test.dir)/line.txt", "print.printString=in $J(test.dir)",
			"system.test.dir=" + tmp.getRoot());
		assertFalse(new File(dir("tree")).exists());
		assertFalse(new File(dir("gone.txt")).exists());
		assertFalse(new File(dir("old.txt")).exists());
		assertEquals("old", read(new File(dir("new.txt"))));
		assertEquals("in " + tmp.getRoot() + "\n", read(new File(dir("line.txt"))));
	}

	@Test
	public void deleteTempDirRemovesOnlyVeFoldersOfTmp() throws Exception {
		// Both folders sit directly in /tmp, outside the temporary folder. nanoTime keeps their
		// names apart between runs.
		File leftover = new File("/tmp/VEtest" + System.nanoTime());
		File other = new File("/tmp/vendor" + System.nanoTime());
		write(new File(leftover, "sub/x"), "x");
		other.mkdirs();
		try {
			// Only the folder whose name starts with VE is removed. vendor stays and is deleted in
			// the finally block.
			run(tmp.getRoot(), "product=ve", "beans=clean", "clean.class=com.ibm.ve.uninstall.common.DeleteTempDir");
			assertFalse(leftover.exists());
			assertTrue(other.exists());
		} finally {
			other.delete();
		}
	}

	@Test
	public void productBeanPropertiesAreRewrittenAndSetToTheTempDir() throws Exception {
		// replace changes 1.0 in the ve bean's display name to 2.0$, keeping the dollar sign as
		// written. temp sets ve's tempDir to java.io.tmpdir.
		run(tmp.getRoot(), "product=ve", "ve.displayName=VE Server 1.0", "beans=replace,temp,print",
			"replace.class=com.ibm.ve.uninstall.common.ReplaceStringTextAction", "replace.beanID=ve",
			"replace.propertyName=displayName", "replace.textToReplace=1.0", "replace.replaceTextWith=2.0$",
			"temp.class=com.ibm.ve.uninstall.common.SetTempDirAction", "temp.beanID=ve", "temp.propertyName=tempDir",
			"print.class=com.ibm.ve.uninstall.common.PrintWriterAction",
			"print.fileName=" + dir("out.txt"), "print.printString=$P(ve.displayName) $P(ve.tempDir)");
		assertEquals("VE Server 2.0$ " + System.getProperty("java.io.tmpdir") + "\n", read(new File(dir("out.txt"))));
	}

	@Test
	public void setJavaPropertyResolvesUnlessToldNotToAndAddsItsBuildCategory() throws Exception {
		// Both beans are given $D(temp). resolved stores it as java.io.tmpdir, while raw, with
		// resolvePropertyValue=false, stores the literal text.
		Wizard wizard = run(tmp.getRoot(), "product=ve", "beans=resolved,raw",
			"resolved.class=com.ibm.ve.install.common.SetJavaProperty",
			"resolved.propertyName=test.resolved", "resolved.propertyValue=$D(temp)",
			"raw.class=com.ibm.ve.install.common.SetJavaProperty", "raw.resolvePropertyValue=false",
			"raw.propertyName=test.raw", "raw.propertyValue=$D(temp)");
		assertEquals(System.getProperty("java.io.tmpdir"), System.getProperty("test.resolved"));
		assertEquals("$D(temp)", System.getProperty("test.raw"));
		assertTrue(((SetJavaProperty) wizard.getBean("raw")).buildCategories().get(VECustomPack.BUILD_KEY) != null);
	}

	@Test
	public void userInputFieldsTakeValuesByNameAndAnEmptyOneIsRefused() throws Exception {
		// Two fields: user, checked by the not-empty validator and preset to alice by in.user, and
		// port, which is not editable.
		String[] panel = { "product=ve", "beans=in,print",
			"in.class=com.installshield.wizardx.panels.UserInputPanel", "in.fields=2",
			"in.fields.0.name=user", "in.fields.0.caption=User",
			"in.fields.0.validatorClass=com.ibm.ve.uninstall.common.FieldNotEmptyValidator",
			"in.fields.1.name=port", "in.fields.1.editable=false", "in.user=alice",
			"print.class=com.ibm.ve.uninstall.common.PrintWriterAction",
			"print.fileName=" + dir("out.txt"), "print.printString=$W(in.user)" };
		Wizard wizard = run(tmp.getRoot(), panel);
		assertEquals("alice\n", read(new File(dir("out.txt"))));
		UserInputPanel in = (UserInputPanel) wizard.getBean("in");
		// Two fields yield only one options template entry, the one for user with its current
		// value.
		assertEquals(1, in.getOptionsTemplateEntries(2).length);
		assertTrue(in.getOptionsTemplateEntries(2)[0].toString().endsWith("User input field: user\n# \n-W in.user=\"alice\""));
		WizardBuilderSupport support = new WizardBuilderSupport();
		// Building registers the validator class with the build support.
		in.build(support);
		assertTrue(support.getClasses().contains("com.ibm.ve.uninstall.common.FieldNotEmptyValidator"));

		new File(dir("out.txt")).delete();
		String[] typedEmpty = Arrays.copyOf(panel, panel.length + 1);
		// An empty value typed into field 0 is refused by the validator. Its message goes to the
		// console, the run stops on a new input panel and print never runs.
		typedEmpty[panel.length] = "in.input.0=";
		wizard = run(tmp.getRoot(), typedEmpty);
		assertTrue(Definition.out.contains("Validation: Field with caption \"User\" must have a value specified"));
		// Classes are compared because the second run makes new bean objects.
		assertSame(in.getClass(), wizard.getCurrentBean().getClass());
		assertFalse(new File(dir("out.txt")).exists());
	}

	@Test
	public void installSelectionOffersEnvironmentAndRegistryDirectories() throws Exception {
		// a and b go into the location environment variable, which only a new process can be
		// given. So RunWizard runs in a child JVM, with user.home pointing at home.
		File a = tmp.newFolder("a"), b = tmp.newFolder("b"), home = tmp.newFolder("home");
		// The registry file maps one cleanup entry to the registered folder, which is also the
		// typed input.
		write(new File(home, "vpd.properties"), "VirtualizationEngine.core.cleanup|" + dir("registered") + "\nother|/x\n");
		// Backslashes are doubled as Definition.run does, since the file is loaded as properties.
		write(new File(dir("def.properties")), ("product=ve\nbeans=select,print\n"
			+ "select.class=com.ibm.ve.uninstall.common.VEInstallSelectionPanel\nselect.input.0=" + dir("registered") + "\n"
			+ "print.class=com.ibm.ve.uninstall.common.PrintWriterAction\nprint.fileName=" + dir("out.txt") + "\n"
			+ "print.printString=$W(select.targetDirectory) $W(select.description)\n").replace("\\", "\\\\"));
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "example.RunWizard", dir("def.properties"));
		pb.environment().put("IBM_VE_LOCATION", a + File.pathSeparator + b);
		// The child shares this console and must end with exit code 0.
		assertEquals(0, pb.inheritIO().start().waitFor());
		assertEquals(dir("registered") + " Description Many Dirs\n", read(new File(dir("out.txt"))));
	}

	@Test
	public void installSelectionRefusesADirectoryThatDoesNotExist() throws Exception {
		File home = tmp.newFolder("home");
		// install records the ve uid with home in home's vpd.properties. select is then given a
		// folder that doesn't exist and refuses it, so print never writes.
		run(tmp.getRoot(), "product=ve", "ve.uid=VirtualizationEngine.core.cleanup", "ve.absoluteInstallLocation=" + home,
			"beans=install,select,print", "install.class=com.installshield.product.wizardbeans.InstallAction",
			"select.class=com.ibm.ve.uninstall.common.VEInstallSelectionPanel", "select.input.0=" + dir("none"),
			"print.class=com.ibm.ve.uninstall.common.PrintWriterAction", "print.fileName=" + dir("out.txt"),
			"system.user.home=" + home);
		assertEquals("VirtualizationEngine.core.cleanup|" + home + "\n", read(new File(home, "vpd.properties")));
		assertTrue(Definition.out.contains("Select Installed Directory: " + dir("none") + " is not a directory."));
		assertFalse(new File(dir("out.txt")).exists());
	}

	@Test
	public void uraRebootPanelIsAlwaysShownUnlikeTheReboot() throws Exception {
		// The wizard stops on the ura panel and so never reaches the reboot panel.
		Wizard wizard = run(tmp.getRoot(), "product=ve", "beans=ura,reboot",
			"ura.class=com.ibm.ve.uninstall.common.URARebootPanel",
			"reboot.class=com.installshield.wizardx.panels.RebootPanel");
		assertSame(wizard.getBean("ura"), wizard.getCurrentBean());
	}

	@Test
	public void vpdCleanupRemovesTheLinesHoldingTheValueAndKeepsABackup() throws Exception {
		File home = tmp.newFolder("home");
		// Both lines containing VE.core are removed, including VE.core.cleanup. The .bak file
		// keeps the original text.
		write(new File(home, "vpd.properties"), "VE.core|/opt/ve\nother|/x\nVE.core.cleanup|/opt/ve\n");
		run(tmp.getRoot(), "product=ve", "beans=clean", "clean.class=com.ibm.ve.uninstall.common.VPDCleanupAction",
			"clean.searchValue=$J(test.value)", "system.test.value=VE.core", "system.user.home=" + home);
		assertEquals("other|/x\n", read(new File(home, "vpd.properties")));
		assertEquals("VE.core|/opt/ve\nother|/x\nVE.core.cleanup|/opt/ve\n", read(new File(home, "vpd.properties.bak")));
		// Definition.open reads the process's open descriptors to check that no file under home is
		// left open.
		assertFalse(Definition.open(home));
	}

	@Test
	public void vpdCleanupForAixWritesRunsAndRemovesItsScript() throws Exception {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// Standard error is captured so the test can check the bean reported no failure writing or
		// removing its script.
		System.setErr(new PrintStream(err, true));
		try {
			run(tmp.getRoot(), "product=ve", "beans=aix", "aix.class=com.ibm.ve.uninstall.common.VPDCleanupAIXWizardAction");
		} finally {
			System.setErr(old);
		}
		assertFalse(err.toString().contains("cannot write"));
		assertFalse(err.toString().contains("cannot remove"));
		// The script is looked up in the working directory and must be gone after the run.
		assertFalse(new File("VPDCleanupFile.sh").exists());
	}

	@Test
	public void productFailConditionHoldsOnlyAfterAFailedInstall() throws Exception {
		// The save file action is given a system root that doesn't exist, so the install fails.
		// failed then prints, while fine, with evaluate=0 on the same condition, does not.
		run(tmp.getRoot(), "product=ve", "actions=savf,data", "savf.class=com.ibm.ve.install.common.OS400SaveFile",
			"savf.sourceObjectLibrary=QGPL", "savf.sourceObjectName=VE",
			"data.class=com.ibm.ve.install.director.os400.DirDataActionOS400",
			"beans=install,failed,fine", "install.class=com.installshield.product.wizardbeans.InstallAction",
			"failed.class=com.ibm.ve.uninstall.common.PrintWriterAction", "failed.fileName=" + dir("failed.txt"),
			"failed.if=com.ibm.ve.install.common.ProductFailCondition",
			"fine.class=com.ibm.ve.uninstall.common.PrintWriterAction", "fine.fileName=" + dir("fine.txt"),
			"fine.if=com.ibm.ve.install.common.ProductFailCondition", "fine.if.evaluate=0",
			"system.os400.root=" + dir("no-system"));
		assertTrue(new File(dir("failed.txt")).exists());
		assertFalse(new File(dir("fine.txt")).exists());
	}

	@Test
	public void veStateSharesTheWizardOfTheInstall() throws Exception {
		Wizard wizard = run(tmp.getRoot(), "product=ve", "beans=set", "set.class=com.ibm.ve.install.common.SetJavaProperty");
		// VEState holds static state. Initializing it from a bean and an event on this wizard
		// makes getWizard return that wizard.
		VEState.initialize((WizardAction) wizard.getBean("set"), new WizardBeanEvent(wizard));
		VEState.addFileToDelete("a");
		assertSame(wizard, VEState.getWizard());
		assertEquals(Arrays.asList("a"), VEState.getFilesToDelete());
		// The flag matches whether the folder named by OS400InstallDir exists on this machine.
		assertEquals(new File(VEState.OS400InstallDir).exists(), VEState.didLocalQIBMPreExist());
	}
}
