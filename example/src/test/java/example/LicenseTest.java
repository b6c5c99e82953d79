/*
 * Checks the license approval panel end to end. licenseFiles writes per-language license texts
 * into src before each test. license builds a definition with a license panel, an install step and
 * a printing step, appends any extra lines, and runs it through Definition.run. Tests then read
 * the panel's languages and text, the copies under inst/license, or a Swing view built on the
 * panel. Tests change the default locale, so reset puts back the one saved at construction and
 * undoes definition settings.
 */
package example;

import static example.Definition.read;
import static example.Definition.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.ve.install.common.LicDocApprovalPanel;
import com.ibm.ve.install.common.LicDocApprovalPanelSwingImpl;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Locale locale = Locale.getDefault();

	/** Two license files, named with an underscore, in English, French and Japanese; only the first also in German. */
	@Before
	public void licenseFiles() throws Exception {
		// Each entry is a file number and a language. Replacing the underscore gives names such as
		// src/lic_1.txt_en, holding [1_en] in UTF-16. The panel is given src/lic_1.txt and
		// src/lic_2.txt and finds the languages from these suffixes.
		String[] variants = { "1_en", "1_fr", "1_de", "1_ja", "2_en", "2_fr", "2_ja" };
		for (int i = 0; i < variants.length; i++) {
			write("src/lic_" + variants[i].replace("_", ".txt_"), "[" + variants[i] + "]", "UTF-16");
		}
		// With US as the default, the panel shows the English texts unless a test sets another
		// locale.
		Locale.setDefault(Locale.US);
	}

	@After
	public void reset() {
		Locale.setDefault(locale);
		Definition.reset();
	}

	private void write(String name, String text, String encoding) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(encoding));
	}

	static Wizard license(File dir, String... more) throws Exception {
		String[] lines = { "product=ve", "ve.displayName=VE Server", "ve.absoluteInstallLocation=" + dir + "/inst",
			"beans=lic,install,done", "lic.class=com.ibm.ve.install.common.LicDocApprovalPanel",
			"lic.files=" + dir + "/src/lic_1.txt," + dir + "/src/lic_2.txt",
			"install.class=com.installshield.product.wizardbeans.InstallAction",
			"done.class=com.ibm.ve.uninstall.common.PrintWriterAction", "done.fileName=" + dir + "/done.txt" };
		// Extra lines come after the base ones, so a repeated key in more replaces the base value
		// when the file is loaded as properties.
		Vector all = new Vector(Arrays.asList(lines));
		all.addAll(Arrays.asList(more));
		return run(dir, (String[]) all.toArray(new String[all.size()]));
	}

	@Test
	public void acceptedLicenseIsCopiedInEachSharedLanguageAtTheInstallStep() throws Exception {
		Wizard wizard = license(tmp.getRoot(), "lic.accept=true");
		LicDocApprovalPanel lic = (LicDocApprovalPanel) wizard.getBean("lic");
		String[] langs = lic.getAvailLang().clone();
		Arrays.sort(langs);
		// German exists only for the first file, so it is not among the languages both files
		// share.
		assertEquals(Arrays.asList("_en", "_fr", "_ja"), Arrays.asList(langs));
		assertEquals("[1_en][2_en]", lic.getText());
		assertSame(wizard.getBean("done"), wizard.getCurrentBean());
		File copies = new File(tmp.getRoot(), "inst/license");
		assertEquals("[1_en][2_en]\n", read(new File(copies, "English.txt")));
		assertEquals("[1_fr][2_fr]\n", read(new File(copies, "French.txt")));
		byte[] japanese = Files.readAllBytes(new File(copies, "Japanese.txt").toPath());
		// The Japanese copy is UTF-16LE with a byte order mark and no trailing newline. The
		// English and French copies are read as UTF-8 and end in a newline.
		assertEquals("\ufeff[1_ja][2_ja]", new String(japanese, "UTF-16LE"));
		assertEquals(3, copies.list().length);
	}

	@Test
	public void copiesAreNamedInTheLocaleWhoseTextFallsBackToEnglish() throws Exception {
		// No Italian file exists, so the text falls back to English while the copy names come in
		// Italian, as giapponese.txt shows.
		Locale.setDefault(Locale.ITALY);
		Wizard wizard = license(tmp.getRoot(), "lic.accept=true");
		assertEquals("[1_en][2_en]", ((LicDocApprovalPanel) wizard.getBean("lic")).getText());
		byte[] japanese = Files.readAllBytes(new File(tmp.getRoot(), "inst/license/giapponese.txt").toPath());
		assertEquals("\ufeff[1_ja][2_ja]", new String(japanese, "UTF-16LE"));
	}

	@Test
	public void unacceptedLicenseStopsTheWizardWhoseScreenOffersTheLanguages() throws Exception {
		// With no lic.accept line the wizard stays on the license panel, and the blanked display
		// name makes the label show ve.name.
		Wizard wizard = license(tmp.getRoot(), "ve.displayName=", "ve.name=VE Core");
		LicDocApprovalPanel lic = (LicDocApprovalPanel) wizard.getBean("lic");
		assertSame(lic, wizard.getCurrentBean());

		LicDocApprovalPanelSwingImpl view = new LicDocApprovalPanelSwingImpl();
		view.setPanel(lic);
		view.initialize(new WizardBeanEvent(wizard));
		JLabel product = (JLabel) find(view.getContentPane(), JLabel.class);
		JComboBox chooser = (JComboBox) find(view.getContentPane(), JComboBox.class);
		JTextArea text = (JTextArea) find(view.getContentPane(), JTextArea.class);
		assertEquals(" License agreement for VE Core", product.getText());
		// Three languages are shared, yet the chooser holds only two items and Japanese is not one
		// of them.
		assertEquals(2, chooser.getItemCount());
		assertEquals("English French", chooser.getItemAt(0) + " " + chooser.getItemAt(1));
		assertEquals("[1_en][2_en]", text.getText());
		// Choosing French changes both the panel's text and the text area.
		chooser.setSelectedItem("French");
		assertEquals("[1_fr][2_fr]", lic.getText());
		assertEquals("[1_fr][2_fr]", text.getText());
	}

	private static Component find(Container c, Class type) {
		Component[] kids = c.getComponents();
		for (int i = 0; i < kids.length; i++) {
			// Searches depth first in component order. A matching child is taken at once;
			// otherwise its own children are searched before the next sibling. Returns null when
			// nothing matches.
			Component found = type.isInstance(kids[i]) ? kids[i] : kids[i] instanceof Container ? find((Container) kids[i], type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
