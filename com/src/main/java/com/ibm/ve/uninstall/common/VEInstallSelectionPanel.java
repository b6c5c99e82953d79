package com.ibm.ve.uninstall.common;

import com.ibm.wizard.platform.as400.IBMAS400PpkUtils;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputFieldChoice;
import com.installshield.wizardx.panels.UserInputPanel;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lets the user pick which installed directory to act on. The fields shown depend on how many
 * installed directories are found when the panel is entered, so nothing concrete is built at build
 * time.
 */
public class VEInstallSelectionPanel extends UserInputPanel {

	private String
		description = "",
		descriptionNoDirs = "Description No Dirs",
		descriptionOneDir = "Description One Dir",
		descriptionMultipleDirs = "Description Many Dirs",
		targetDirectory = "";
		
	private String[]
		installedDirs = null;
	
	private UserInputField[]
		fields = null;
	
	
	private UserInputField
		buttonGroup = null,
		browse = null;
	
	private final String
		OTHER_BUTTON = "Browse to location:";
	
	// This flag will be false when build-time code is executing.
	private boolean
		isRuntime = false;
		

	public void build(WizardBuilderSupport builder) {
		IBMAS400PpkUtils.addDependentClasses(builder);

		builder.putRequiredService("os400Service");
		
		// invoke super class build method
		super.build(builder);
	}


	/**
	 * Skips the panel for install types 1 and 2 and uses the fixed
	 * product directory; otherwise collects the installed directories.
	 */
	public boolean queryEnter(WizardBeanEvent wizardEvent) {
		
		// Set first, even if the lookups below fail, so getFields and getDescription switch from
		// build-time placeholders to the found directory list.
		this.isRuntime = true;
		
		try {
			OS400Service
				os400 = (OS400Service)getService("os400Service");
			
			int
				installType = os400.installType();
				
			// Install types 1 and 2 always use the fixed product directory, so the panel is
			// skipped with targetDirectory preset.
			if (installType == 1 || installType == 2) {
				
				this.targetDirectory = "/QIBM/ProdData/VE";
				return false;
				
			} else {
				findInstalledDirectories();
				return true;
			}
			
		} catch (Throwable t) {
			// Any failure skips the panel and leaves targetDirectory unchanged.
			t.printStackTrace();
			return false;
		}
		
	}
	
	
	/**
	 * Implemented to insure the target directory specified
	 * by the user is valid as needed.
	 */
	public boolean queryExit(WizardBeanEvent wizardEvent) {
		
		boolean
			browseSelected = false;
		
		String
			dir = "";
		
		// buttonGroup exists only when more than one directory was found, so null means the browse
		// field is the only field.
		if (buttonGroup == null) {
			// at most one installed instance
			dir = browse.getValue().trim();
			browseSelected = true;
		} else {
			// more than one installed instance
			dir = buttonGroup.getValue();
			if (dir.equals(OTHER_BUTTON)) {
				dir = browse.getValue().trim();
				browseSelected = true;
			}
		}
		
		// Empty covers both a blank browse field and choosing the browse button with nothing
		// typed.
		if (dir.equals("")) {
			popup("Select Installed Directory", "You must select an installed directory to continue.");
			return false;
		}
		
		// Only a browsed path is checked on disk; a listed radio choice is taken as found.
		if (browseSelected && !dir.equals("")) {
			File
				f = new File(dir);
				
			if (!f.exists() || !f.isDirectory()) {
				popup("Select Installed Directory", f.getAbsolutePath() + " is not a directory.");
				return false;
			}
		}
	
		targetDirectory = dir;
		return true;
		
	}


	/**
	 * @see com.installshield.wizardx.panels.UserInputPanel#getFields()
	 */
	public UserInputField[] getFields() {
	
		// installedDirs is still unset at build time, so no fields are built there.
		if (! isRuntime) {
			return new UserInputField[0];
		}
	
		// Built once on first call; later calls return the same array and field objects.
		if (fields == null) {
			
			if (installedDirs.length > 1) {
				// Use button group and radio buttons.
				buttonGroup = new UserInputField();
				buttonGroup.setType(6);
				
				// One choice for each install plus 1 more for 'other'
				UserInputFieldChoice[]
					choice = new UserInputFieldChoice[installedDirs.length + 1];
					
				for (int i=0; i<installedDirs.length; i++) {
					choice[i] = new UserInputFieldChoice();
					choice[i].setDisplayName(installedDirs[i]);
					choice[i].setValue(installedDirs[i]);
				}
				
				int
					other = installedDirs.length;
					
				choice[other] = new UserInputFieldChoice();
				choice[other].setDisplayName(OTHER_BUTTON);
				choice[other].setValue(OTHER_BUTTON);
				
				
				buttonGroup.setChoices(choice);
				// The first found directory starts selected.
				buttonGroup.setChoiceSelected(0,true);
				
				browse = new UserInputField();
				browse.setType(5);
				
				fields = new UserInputField[] {
					buttonGroup,
					browse
				};
				
			} else {
				// use directory browse only
				browse = new UserInputField();
				browse.setType(5);
				
				// A single directory is prefilled; with none the field starts empty.
				if (installedDirs.length == 1) {
					browse.setValue(installedDirs[0]);
				}
				
				fields = new UserInputField[] {
					browse
				};
				
			}
			
		}
		
		return fields;
		
	}

	public String getDescription() {
		
		if (isRuntime) {
			// The text shown follows the count found: none, one, or more than one.
			if (installedDirs.length == 0) {
				description = descriptionNoDirs;
			
			} else if (installedDirs.length == 1) {
				description = descriptionOneDir;
			
			} else {
				description = descriptionMultipleDirs;
			}
			
		} else {
			description = "Determined at runtime";
		}
		
		return description;
	}
	

	
	/**
	 * Fills installedDirs with the IBM_VE_LOCATION entries, split on the path separator, then
	 * registered install locations not already listed. On any failure the list is empty and only
	 * the browse field is shown.
	 */
	private void findInstalledDirectories() {
		try {
			SystemUtilService
				system = (SystemUtilService)getService("systemUtilService");
				
			FileService
				file = (FileService)getService("fileService");
			
			String
				result = system.getEnvironmentVariable("IBM_VE_LOCATION");
				
			Vector
				v = new Vector();
				
			// check to see if the IBM_VE_LOCATION environment variable
			// is set  and use its value(s)
			if (result != null) {
				StringTokenizer
					tokenizer = new StringTokenizer(result,file.getPathSeparator());

				while (tokenizer.hasMoreElements()) {
					v.add((String)tokenizer.nextElement());
				}
			}

			// find the registered software objects
			RegistryService
				registry = (RegistryService)getService("registryService");
			
			SoftwareObject[]
				objects = registry.getSoftwareObjects("VirtualizationEngine.core.cleanup");
				
			// for each Software Object result, save off the installLocation
			for (int i=0; i<objects.length; i++) {
				// Registry locations already listed are skipped; repeats within the environment
				// variable are kept.
				if (!v.contains(objects[i].getInstallLocation())) {
					v.add(objects[i].getInstallLocation());
				}
			}
			
			installedDirs = new String[v.size()];
			
			for (int i=0; i<installedDirs.length; i++) {
				installedDirs[i] = (String)v.elementAt(i);
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			installedDirs = new String[0];
		}
		
	}
	
	private void popup(String title, String msg) {
		try {
			// A failure to show the message is only logged; the caller still refuses to leave the
			// panel.
			getServices().displayUserMessage(title,msg,4);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		
	}

	
	private String formatDisplayName(String name) {
		
		String
			result = name;
			
		if (result.endsWith(File.pathSeparator)) {
			result = result.substring(0,result.length());
		}
		
		return result;
	}
	
	/**
	 * Getter method for targetDirectory property.
	 */
	public String getTargetDirectory() {
		return targetDirectory;
	}

	public String getTitle() {
		return "Specify Virtualization Engine Location";
	}


	/**
	 * The value is ignored; targetDirectory is set only by queryEnter and queryExit.
	 */
	public void setTargetDirectory(java.lang.String newValue) {
	}
	/**
	 * Returns the descriptionMultipleDirs.
	 * @return String
	 */
	public String getDescriptionMultipleDirs() {
		return descriptionMultipleDirs;
	}

	/**
	 * Returns the descriptionNoDirs.
	 * @return String
	 */
	public String getDescriptionNoDirs() {
		return descriptionNoDirs;
	}

	/**
	 * Returns the descriptionOneDir.
	 * @return String
	 */
	public String getDescriptionOneDir() {
		return descriptionOneDir;
	}

	/**
	 * Ignored; the description is computed at runtime.
	 * @param description The description to set
	 */
	public void setDescription(String description) {
	}

	/**
	 * Sets the descriptionMultipleDirs.
	 * @param descriptionMultipleDirs The descriptionMultipleDirs to set
	 */
	public void setDescriptionMultipleDirs(
		String descriptionMultipleDirs) {
		this.descriptionMultipleDirs = descriptionMultipleDirs;
	}

	/**
	 * Sets the descriptionNoDirs.
	 * @param descriptionNoDirs The descriptionNoDirs to set
	 */
	public void setDescriptionNoDirs(String descriptionNoDirs) {
		this.descriptionNoDirs = descriptionNoDirs;
	}

	/**
	 * Sets the descriptionOneDir.
	 * @param descriptionOneDir The descriptionOneDir to set
	 */
	public void setDescriptionOneDir(String descriptionOneDir) {
		this.descriptionOneDir = descriptionOneDir;
	}

}
