package com.installshield.wizardx.panels;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
* Displays a collection of fields from which the end user can choose.
*/
public class UserInputPanel extends WizardPanel {
    /**
    * Default field spacing value.
    */
    public static final int DEFAULT_FIELD_SPACING = 8;

    private int fieldSpacing = DEFAULT_FIELD_SPACING;
    private UserInputField[] fields = new UserInputField[0];
    private Dictionary extendedProperties;
    private boolean validateFieldsOnExit = true;

    /**
    * UserInputPanel constructor.
    */
    public UserInputPanel() {
	super();
	// Wraps the inherited properties so that lookups by field name reach the fields themselves.
	extendedProperties = new FieldProperties(this, super.getExtendedProperties());
    }


    /**
    * Build.
    *
    * @param builder wizard builder support
    */
    public void build(WizardBuilderSupport builder) {
	super.build(builder);

	try {
	    builder.putClass(UserInputField.class.getName());
	    builder.putClass(UserInputFieldValidator.class.getName());
	    builder.putClass(UserInputFieldChoice.class.getName());
	    builder.putClass(FieldProperties.class.getName());
	    builder.putRequiredService("fileService");

	    for (int i = 0; i < fields.length; i++) {
		if (fields[i].getValidatorClass().length() > 0) {
		    builder.putClass(fields[i].getValidatorClass());
		    try {
			UserInputFieldValidator validator;
			// Validators are created at build time with no UI so they can add their own classes to
			// the builder; a failure only logs a warning and the remaining fields are still built.
			validator = (UserInputFieldValidator)Class.forName(fields[i].getValidatorClass()).newInstance();
			validator.initialize(fields[i], this, null);
			validator.build(builder);
		    }
		    catch (Throwable t) {
			builder.logEvent(this, "wrn", "Error building field validator: " + t);
		    }
		}
	    }
	}
	catch (IOException e) {
	    builder.logEvent(this, "err", e);
	}
    }

    /**
    * Gets extended properties.
    *
    * @return extended properties
    */
    public Dictionary getExtendedProperties() {
	return extendedProperties;
    }

    /**
    * Gets field spacing.
    *
    * @return field spacing
    */
    public int getFieldSpacing() {
	return fieldSpacing;
    }

    /**
    * Gets fields.
    *
    * @return fields collection
    */
    public UserInputField[] getFields() {
	return fields;
    }

    /**
    * Gets file service.
    *
    * @return file service component
    */
    protected FileService getFileService() {
	// Returns null when the service lookup fails; callers must check.
	FileService fs = null;
	try {
	    fs = (FileService)getService("fileService");
	}
	catch (ServiceException e) {
	    logEvent(this, "err", e);
	}
	return fs;
    }


    /**
    * Create and return the OptionsTemplateEntry array.
    *
    * @param optionsType 1 to show the options file template value, otherwise
    *    the current value of each field is shown.
    * @return the option template entry list.
    */
    public OptionsTemplateEntry[] getOptionsTemplateEntries(int optionsType) {
	// the user input elements will be populated as options.
	Vector elemList = new Vector();

	for (int i = 0; i < fields.length; i++) {
	    // Only editable fields with a non-blank name become options.
	    String name = fields[i].getName();
	    if (!fields[i].isEditable() || StringUtils.isWhitespace(name))
		// no name to use as an option, skip this.
		continue;

	    // get the info about this option
	    String resourceFile = "com.installshield.wizardx.i18n.WizardXResources";
	    String optionTitle = LocalizedStringResolver.resolve(resourceFile, "UserInputPanel.oteTitle", new String[] {name});
	    String optionDoc = resolveString(fields[i].getOptionsFileDocumentation());
	    // With bean id panel1 and field user this gives -W panel1.user= followed by the quoted
	    // value.
	    String optionDefaultValueStr = "-W " + getBeanId() + "." + name + "=";
	    // Type 1 puts the same template value on every field instead of each field's value.
	    if (optionsType == 1)
		optionDefaultValueStr += ("\"" + getOptionsFileTemplateValueStr() + "\"");
	    else
		optionDefaultValueStr += ("\"" + fields[i].getValue() + "\"");
	    OptionsTemplateEntry optionEntry = new OptionsTemplateEntry(optionTitle, optionDoc, optionDefaultValueStr);
	    elemList.addElement(optionEntry);
	}

	// need a real array...
	OptionsTemplateEntry[] elems = new OptionsTemplateEntry[elemList.size()];
	elemList.copyInto(elems);

	return elems;
    }

    /**
    * Returns value indicating whether to validate fields on exit.
    *
    * @return validate fields on exit
    */
    protected boolean getValidateFieldsOnExit() {
	return validateFieldsOnExit;
    }

    /**
    * Query exit.
    *
    * @param e wizard bean event
    * @return true, if able to exit panel successfully
    */
    public boolean queryExit(WizardBeanEvent e) {
	// Stops at the first invalid field, so later fields are not validated in that pass.
	if (validateFieldsOnExit) {
	    for (int i = 0; i < fields.length; i++) {
		if (!validateField(fields[i])) {
		    return false;
		}
	    }
	}
	return true;
    }

    /**
    * Sets field spacing.
    *
    * @param spacing number of spaces between fields
    */
    public void setFieldSpacing(int spacing) {
	// Zero is allowed.
	if (spacing < 0)
	    throw new IllegalArgumentException("field spacing cannot be negative");

	fieldSpacing = spacing;
    }

    /**
    * Sets fields.
    *
    * @param f collection of fields
    */
    public void setFields(UserInputField[] f) {
	// Null becomes an empty array so loops over fields need no null check. The array is kept as
	// given, not copied.
	if (f == null)
	    f = new UserInputField[0];

	fields = f;
    }

    /**
    * Sets value indicating whether to validate fields on exit.
    *
    * @param b validate fields on exit
    */
    protected void setValidateFieldsOnExit(boolean b) {
	validateFieldsOnExit = b;
    }

    /**
     * A validator that cannot be loaded or throws is logged and the field counts as valid, as does
     * a blank validator class. A new validator is created on each call.
     */
    protected boolean validateField(UserInputField field) {
	if (field.getValidatorClass().trim().length() > 0) {
	    try {
		UserInputFieldValidator validator = (UserInputFieldValidator)Class.forName(field.getValidatorClass()).newInstance();
		validator.initialize(field, this, getWizard().getUI());

		if (!validator.validate()) {
		    return false;
		}
	    }
	    catch (Throwable t) {
		logEvent(this, "wrn", "could not validate field '" + field.getName() + "'");
		logEvent(this, "dbg", t);
	    }
	}

	return true;
    }


    private static class FieldProperties extends Dictionary {
        private final UserInputPanel owner;
        private Dictionary properties;
        private boolean settingValue = false;

        private FieldProperties(UserInputPanel owner, Dictionary properties) {
            this.owner = owner;
            this.properties = properties;
        }

        public Enumeration elements() {
            return properties.elements();
        }

        /**
         * A field whose name matches the key shadows any stored property, and its live value is
         * returned; the key must not be null, since toString is called on it.
         */
        public Object get(Object key) {
            // First, check if there's a field with this key
            for (int i = 0; i < owner.fields.length; i++) {
                if (owner.fields[i].getName().equals(key.toString()))
                    return owner.fields[i].getValue();
            }
            return properties.get(key);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        /**
         * Only stored keys are listed; field names never set through put do not appear here or in
         * size.
         */
        public Enumeration keys() {
            return properties.keys();
        }

        /**
         * Every field with a matching name gets the value, not just the first, and the pair is
         * still stored so keys, size and elements list it; a null value throws.
         */
        public Object put(Object key, Object value) {
            // First, check if there's a field with this key
            for (int i = 0; i < owner.fields.length; i++) {
                if (owner.fields[i].getName().equals(key.toString()))
                    owner.fields[i].setValue(value.toString());
            }
            return properties.put(key, value);
        }

        public Object remove(Object key) {
            return properties.remove(key);
        }

        public int size() {
            return properties.size();
        }
    }
}
