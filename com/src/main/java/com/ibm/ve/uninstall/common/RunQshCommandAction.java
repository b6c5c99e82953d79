package com.ibm.ve.uninstall.common;

import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

public class RunQshCommandAction extends WizardAction {
	private String command = "" ;
	private String description = "" ;
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The status line shows the description before the command runs.
	 */
	public void execute(WizardBeanEvent evt) {
		command = resolveString(command) ;
		description = resolveString(description) ;
		getState().setStatusDescription(description) ;
		try {
			OS400Service os400Service = (OS400Service)getServices().getService("os400Service") ;
			// The command is placed inside the single quotes of the CL QSH CMD parameter, each quote
			// in it doubled. For example, ls /tmp becomes QSH CMD('ls /tmp'). Failures are only logged.
			os400Service.runCLCommand("QSH CMD('" + command.replace("'", "''") + "')") ;
		} catch (Exception e) {
			logEvent(this,"err", e);
		}
	}
	public void build(WizardBuilderSupport builder) {
		builder.putRequiredService("productService");
	}
}
