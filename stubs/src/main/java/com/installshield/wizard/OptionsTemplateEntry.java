/* Stand-in for the installer framework's options-file template entry: a title, its text and the option line. */
package com.installshield.wizard;

public class OptionsTemplateEntry {
	private String title;
	private String documentation;
	private String value;

	public OptionsTemplateEntry(String title, String documentation, String value) {
		this.title = title;
		this.documentation = documentation;
		this.value = value;
	}

	public String toString() {
		return "# " + title + "\n# " + documentation + "\n" + value;
	}
}
