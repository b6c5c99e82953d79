/*
 * Lets a wizard step run an external command by wrapping a BetterExec. build adds the classes
 * BetterExec needs to the archive, and execute runs the command. Every property getter and setter
 * forwards to the wrapped instance, so results such as the return code and output are read back
 * from it after execute.
 */
package com.ibm.ve.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;

public class BetterExecWizardAction extends WizardAction 
{
  /**
   * Passing this action as caller makes BetterExec resolve strings through this bean's services
   * and take the working directory from where this action runs.
   */
  BetterExec be = new BetterExec(this);
  
  public void build(WizardBuilderSupport support)
  {
	BetterExec.AddBuildClasses(support);
	super.build(support);
  }
  
  public void execute(WizardBeanEvent event)
  {
	try
	{
		// With waitForCompletion set, this blocks until the process ends plus a fixed pause, then
		// fills the return code, output lines and output file.
		be.executeCommand();
	}
	catch (Exception e)
	{
		// Failures are logged rather than rethrown, so the wizard goes on after a failed command.
		this.logEvent(this, "err", e.getLocalizedMessage());
	}
  }
  
  // accessor methods for BetterExec properties
  public String getCommand() 
  {return be.getCommand();}
  
  public String[] getOutputLines()
  {return be.getOutputLines();}

  public File getOutputFile()
  {return be.getOutputFile();}

  public int getReturnCode() 
  {return be.getReturnCode();}

  public boolean isSetCurdirRelativeToArchive()
  {return be.isSetCurdirRelativeToArchive();}

  public boolean isWaitForCompletion()
  {return be.isWaitForCompletion();}

  public void setCommand(String command)
  {be.setCommand(command);}

  /**
   * The return code only changes when a command runs; the wrapped setter ignores the passed value.
   */
  public void setReturnCode(int returnCode)
  {be.setReturnCode(returnCode);}

  public void setSetCurdirRelativeToArchive(boolean setCurdirRelativeToArchive)
  {be.setSetCurdirRelativeToArchive(setCurdirRelativeToArchive);}
  
  public void setOutputLines(String[] outputLines)
  {be.setOutputLines(outputLines);}
  
  public void setWaitForCompletion(boolean waitForCompletion)
  {be.setWaitForCompletion(waitForCompletion);}

	// parameters property
	public String[] getParameters() {
		return be.getParameters();
	}
	public void setParameters(String[] parameters) {
		be.setParameters(parameters);
	}
}
