package com.ibm.ve.install.common;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.ProductAction;
import com.installshield.util.FileUtils;
import com.installshield.util.Log;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;

import java.beans.Beans;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

/*
 * A better exec command that allows the current directory to be set relative to the archive - enabling you to ship your exec command stuff with your install
 */

public class BetterExec extends Beans implements StreamListener 
{

  // properties of the bean
  private String command = "";
  /**
   * Each parameter is one argument of the command, so there must be no null entries.
   */
  private String[] parameters = new String[0];
  private boolean setCurdirRelativeToArchive = true;
  private boolean waitForCompletion = true;
  private int returnCode = 0;
  private String[] outputLines = new String[0];
  private File outputFile;
  
  // data for this bean
  private Log logClass = null;
  /**
   * This is either a ProductAction or a WizardBean. It decides how placeholders are resolved and
   * where the current directory is found.
   */
  private Object callingObject = null;
  
  
  // temporary vector to hold output from command while running
  private Vector outputFromCommand;
  
/** 
 * Constructors for this bean
 */
  public BetterExec(ProductAction caller)
  {
	super();
	this.logClass = caller;
	this.callingObject = caller;
  }
  public BetterExec(WizardBean caller)
  {
	super();
	this.logClass = caller;
	this.callingObject = caller;
  }



  /**
   * This is only used as the event source when logging a failure in AddBuildClasses. It leaves
   * logClass and callingObject null.
   */
  private BetterExec()
  {
	super();
  }
  
  /*
   * Add the classes necessary for this bean (BetterExec and depended upon classes) to 
   * a bean or action which is doing the build, so this action can issue a commmand at the
   * intended time in the install.
   */
  public static void AddBuildClasses (ArchiveBuilderSupport caller)
  {
	  // These classes are packed into the archive so the command can run at install time. A
	  // failure is logged, not thrown.
	  try
	  {
		caller.putClass ("com.ibm.ve.install.common.BetterExec");
		caller.putClass ("com.ibm.ve.install.common.WhereAmI");
		caller.putClass("com.ibm.ve.install.common.StreamEater");
	 	caller.putClass("com.ibm.ve.install.common.StreamListener");
	  }
	  catch (Exception e){
		caller.logEvent(new BetterExec(), "err", e.getLocalizedMessage());
	  }
  }

  /**
   * This is where the work is done - executing the command
   * 
   */
  public void executeCommand() throws Exception
  {
  	// Runs the command and, when waitForCompletion is set, collects its output into outputLines
  	// and a temp file. returnCode is not reset here, so without waiting it keeps the value from an
  	// earlier run.
  	try
  	{
  		// which directory to be current
  		File curdir = null;
  		if (this.setCurdirRelativeToArchive)
  		{
  			// This is null when the caller is neither a WizardAction nor a ProductAction. The
  			// process then inherits the JVM's working directory.
  			curdir = findWhereIAm();
  		}

		// Start clean	
  		outputFromCommand = new Vector();
		outputLines = new String[0];
  		
  		// pull together the command string, for the log, and the argument list that is run
		String commandString = command;
		String[] commandArray = new String[parameters.length + 1];
		commandArray[0] = resolveString(command);
		for (int i=0; i<parameters.length; i++)
		{
			commandString = commandString + " " + parameters[i];
			commandArray[i + 1] = resolveString(parameters[i]);
		}
		// Each part goes to the process as one argument, so a parameter such as "a b" stays one.
		String resolvedCommand =  resolveString(commandString);
		String msg = "Command=" + resolvedCommand;
		if (curdir != null)
		{
			msg += ", curdir=" + curdir.getAbsolutePath();
		}
		logClass.logEvent(this, "dbg", msg);

		// run the command
		Runtime rtime = Runtime.getRuntime();
		Process process;
		if (curdir == null)  // issue as simple command
		{
			process = rtime.exec(commandArray);
		}
		else  // issue with named current directory
		{
            process = rtime.exec(commandArray, null, curdir);
		}
            
            
        if (this.waitForCompletion)
        {
			// handle reading the output
			StreamEater errorReader = new StreamEater(process.getErrorStream(), this);
			// Both stdout and stderr feed the same Vector, so their lines interleave in arrival
			// order. Vector is synchronized, so the two threads can add at the same time.
			StreamEater outputReader = new StreamEater(process.getInputStream(), this);
	                    
			// run the threads which process the error and output streams
			errorReader.start();
			outputReader.start();
	
			// The real work is done, wait for completion.
			this.returnCode = process.waitFor();
            // This fixed 3 s pause after the exit gives the readers time to deliver trailing
            // output before beDone is called.
            Thread.sleep(3000);
            
            // stop the stream readers
            errorReader.beDone();
			outputReader.beDone();
			
			// allow the readers to finish their thing
			int attempts = 0;
			// This polls at most 10 times, 1 s apart, so the wait is about 13 s after the exit in
			// the worst case. Readers still alive after that are not waited for.
			while ( attempts++ < 10 && (errorReader.isAlive() || outputReader.isAlive()) )
			{
				Thread.sleep (1000);
			}
			// The list is sized from a snapshot. Lines that arrive after this point are left out
			// of outputLines and the file.
			outputLines = new String[outputFromCommand.size()];

			// write the output from the command to a file
			outputFile = new File(FileUtils.createTempFile());
            BufferedWriter outputFileWriter = new BufferedWriter(new FileWriter(outputFile));
			for (int i=0; i<outputLines.length; i++)
			{
				outputLines[i] = (String) outputFromCommand.elementAt(i);
				// Lines always end with "\n", whatever the platform's separator.
				outputFileWriter.write(outputLines[i]+"\n");
			}
			outputFileWriter.close();
	  }
  	  }
  	  catch (Exception e)
  	  {
  	  	throw e;
  	  }

  	  // for all other exceptions, turn them into Exception() before trying to throw them
  	  catch (Throwable e)
  	  {
  	  	// Errors are rewrapped with only their message, which drops the original type and stack
  	  	// trace.
  	  	throw new Exception (e.getLocalizedMessage());
  	  }
  }

  // CUSTOM PROPERTYDESCRIPTORS method to use in place of the default beans descriptors.
	public static PropertyDescriptor[] getPropertyDescriptors (Class beanClass) throws IntrospectionException
	{

	// PropertyDescriptor(name, class) needs both a getter and a setter. That is why returnCode and
	// outputLines have setters that do nothing.
	PropertyDescriptor pd1 = new PropertyDescriptor("command", beanClass);
	pd1.setDisplayName("Command");
	PropertyDescriptor pd2 = new PropertyDescriptor("parameters", beanClass);
	pd2.setDisplayName("Parameters");
	PropertyDescriptor pd3 = new PropertyDescriptor("setCurdirRelativeToArchive", beanClass);
	pd3.setDisplayName("Set Curdir Relative To Archive");
	PropertyDescriptor pd4 = new PropertyDescriptor("waitForCompletion", beanClass);
	pd4.setDisplayName("Wait For Completion");
	PropertyDescriptor pd5 = new PropertyDescriptor("returnCode", beanClass);
	pd5.setDisplayName("Return Code");
	PropertyDescriptor pd6 = new PropertyDescriptor("outputLines", beanClass);
	pd6.setDisplayName("Output Lines");

	return new PropertyDescriptor []{pd1,pd2,pd3,pd4,pd5,pd6};
	}


  // find out where I was run from, so I can use that as the current directory
  private File findWhereIAm ()
  {
  	// WizardAction is checked here, while resolveString checks WizardBean.
  	if (this.callingObject instanceof WizardAction) // handle Wizard Action
  	{
		WizardAction w = (WizardAction) this.callingObject;
		return new File(WhereAmI.getDirectory(w));
  	}
	else if (this.callingObject instanceof ProductAction)
	{
		ProductAction p = (ProductAction) this.callingObject;
		return new File(WhereAmI.getDirectory(p));
	}
	logClass.logEvent(this, "err", this.callingObject.getClass().getName());
	return null;
	
  }
    
  private String resolveString (String instring)
  {
	if (this.callingObject instanceof WizardBean)  // handle Wizard Bean
  	{
		WizardBean w = (WizardBean) this.callingObject;
		return w.getServices().resolveString(instring);
  	}
	else if (this.callingObject instanceof ProductAction)
	{
		ProductAction p = (ProductAction) this.callingObject;
		return p.getServices().resolveString(instring);
	}
	logClass.logEvent(this, "err", this.callingObject.getClass().getName()  +":resolveString()");
	return null;
	
  }




//---------------Accessor methods to access the bean's properties


    /** 
     * accessor for the return code from the command that was issued
     */
    public int getReturnCode ()
    {
        return this.returnCode;
    }
	/**
	 * This ignores its argument. returnCode is only written by executeCommand, and the setter
	 * exists for the bean descriptor.
	 */
	public void setReturnCode (int x)
	{
		
	}
	
	// helper routine to return the output file
    public File getOutputFile()
    {
    	return this.outputFile;
    }


    /**
     * accessor methods for the output from the command
	 * the outputLines property 
	 */
	public void setOutputLines(String[] value) {
	}
	public String[] getOutputLines() {
		return this.outputLines;
	}



    /**
     * methods to implement StreamListener interface
     *  -- used to get output from the command session.
     */
    public void streamInputReceived(String line)
    {
		// This is called from the reader threads. It must not run before executeCommand creates
		// the Vector.
		outputFromCommand.add(line);
    }
    
    public void catchException(Exception e)
    {
        logClass.logEvent(this, "err", e.getLocalizedMessage());
    }

    


//<begin>----------accessor methods for other properties from beaninfo class------------------

	// command property
	public String getCommand() {
		return command;
	}
	// waitForCompletion property
	public boolean isWaitForCompletion() {
		return waitForCompletion;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setWaitForCompletion(boolean waitForCompletion) {
		this.waitForCompletion = waitForCompletion;
	}
	// setCurdirRelativeToArchive property
	public void setSetCurdirRelativeToArchive(boolean setCurdirRelativeToArchive) {
		this.setCurdirRelativeToArchive = setCurdirRelativeToArchive;
	}
	public boolean isSetCurdirRelativeToArchive() {
		return this.setCurdirRelativeToArchive;
	}
	
	// parameters property
	public String[] getParameters() {
		return parameters;
	}
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
   }

//<end>----------accessor methods for other properties from beaninfo class------------------
}
