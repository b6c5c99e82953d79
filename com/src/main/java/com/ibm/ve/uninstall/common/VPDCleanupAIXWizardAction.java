/*
 * Builds a ksh script in the working directory that strips AIX vital product data entries, then
 * runs it and deletes it. execute writes VPDCleanupFile.sh, runs chmod 700 on it, runs it, then
 * runs rm on it, each as a child process whose output is echoed to standard out. The four steps
 * sit in separate try blocks, so a failure in one is printed to standard error and the later steps
 * still run. All four use the same relative name, so they depend on the working directory staying
 * the same throughout.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class VPDCleanupAIXWizardAction extends WizardAction
{


    /**
     * Invoked by the wizard; the event is not read, and nothing is reported back because every
     * failure is caught and printed here.
     */
    public void execute(WizardBeanEvent event)
    {

 	    {
  		  try
		  {
            String filename = "VPDCleanupFile.sh";
			// FileOutputStream creates or truncates the file, while PrintStream sets an internal
			// error flag instead of throwing on write errors, so the catch below sees only a
			// failure to open the file.
			FileOutputStream fos = new FileOutputStream(filename);
			PrintStream ps = new PrintStream(fos);
            // The shebang line is what lets the script be started directly once chmod has made it
            // executable.
            ps.println("#!/usr/bin/ksh");
	        ps.println();
         	// Points the ODM commands in the script at the /usr/lib/objrepos object repository.
         	ps.println("ODMDIR=/usr/lib/objrepos");
	        ps.println();
          	ps.println("# Remove all VPD entries from these \"products\":");
          	// Space-separated list that the shell loop below splits into words, each matched
          	// against the GUID field of vendor records.
          	ps.println("badprods=\"00b7e25369c1be088ccea5a9d2f4d4b6 " +
          			   "1dd26f5afd63ea3f88973a2b0647e38a " +
          			   "40ce08029eae9da864bdd015b8a55d54 " +
          			   "ae8608da8761d35bd8017a0422540e85 " +
          			   "cca51a8798816cc69cde3978a70aedf9 " +
          			   "e90b22a058597cbdf35865c51095e92d " +
          			   "80693992a3e2db5dd863a72811785ff7 " +
          			   "ef3b6324838cdec83840fe01f773097d " +
          			   "e15148bf0a241bf5458599ba7d13be5b " +
          			   "1386b6b90ff9cad0493e9c16e0fb0e7f " +
          			   "22cb9ef664fc204c7d8b68ad273f5b0a " +
          			   "38313935cc062aa8865967f9097088db " +
          			   "3f38ff8965bab3dd5116ebacf6a2ce03 " +
          			   "753deb9e37efa3ac954bb78fc9495bc6 " +
          			   "8fbc8260bcc079b5f9de63f29f6e6ea5 " +
          			   "IBMWPSPlatformSpecificAixFiles " +
          			   "IBMWPScore " +
          			   "Java14.sdk " +
          			   "Tivoli_Management_Agent.client.rte " +
          			   "VE.CSMBridge.VECCsm " +
          			   "VE.CSMBridge " +
          			   "VE.Console " +
          			   "VE.Runtime " +
          			   "VirtualizationEngine.EWLM " +
          			   "VirtualizationEngine.EWLM.CommonDMSS " +
          			   "VirtualizationEngine.EWLM.DomainManager " +
          			   "VirtualizationEngine.core " +
          			   "VirtualizationEngine.core.cleanup " +
          			   "VirtualizationEngine.core.envvars " +
          			   "VirtualizationEngine.core.jre141 " +
          			   "VirtualizationEngine.core.q5733ve1 "  +
          			   "VirtualizationEngine.core.uninstaller\"");
          	ps.println();
          	ps.println("for prod in $badprods; do");
          	ps.println("  /usr/bin/odmget -q GUID=\"$prod\" vendor | /usr/bin/perl -e '");
          	// An empty $/ puts Perl in paragraph mode, so each blank-line-separated stanza printed
          	// by odmget is read as one record.
          	ps.println("    $/ = \"\";");
          	ps.println("    while(<>) {");
          	// With /ms the pattern spans the stanza's lines and captures GUID, ver, rel, mod, fix
          	// and ddir, which must appear in that order for the match to succeed.
          	ps.println("      ($G, $v, $r, $m, $f, $d) = /.*\\sGUID\\s*=\\s*" +
          			   "\"([a-zA-Z_0-9\\.]+)\".*\\sver\\s*=\\s*(\\d+).*" +
          			   "rel\\s*=\\s*(\\d+).*mod\\s*=\\s*(\\d+)" +
          			   ".*fix\\s*=\\s*(\\d+).*ddir\\s*=\\s*" +
          			   "\"([^\"]+)\"/ms;");
          	ps.println("      $cmd = \"/usr/sbin/vpddel -p $G -v $v.$r.$m." +
          			   "$f -D $d\";");
          	ps.println("      system $cmd;");
          	ps.println("    }");
          	ps.println("  '");
          	ps.println("done");
          	ps.println();
          	ps.println("# Remove all VPD entries from these \"products\":");
          	// Second list, run through the same loop and Perl program; a value listed twice is
          	// simply queried again.
          	ps.println("badprods=\"WSBAAAA51 " +
          			   "WSBAC1AA51 " +
          			   "WSBACAA51 " +
          			   "WSBADAA51 " +
          			   "WABAS1AA51 " +
          			   "WSBASAA51 " +
          			   "WSBACAA51 " +
          			   "WSBADAA51 " +
          			   "WSBAS1AA51 " +
          			   "WSBASAA51 " +
          			   "WSBAU1AA51 " +
          			   "WSBAUAA51 " +
          			   "WSBCOAA51 " +
          			   "WSBCO1AA51 " +
          			   "WSBCO2AA51 " +
          			   "WSBCO5AA51 " +
          			   "WSBC0AA51 " +
          			   "WSBJD3AA51 " +
          			   "WSBJD7AA51 " +
          			   "WSBJD9AA51 " +
          			   "WSBLA1AA51 " +
          			   "WSBLAAA51 " +
          			   "WSBPTAA51 " +
          			   "WSBSR1AA51 " +
          			   "WSBSR4AA51 " +
          			   "WSBSRAA51 " +
          			   "WSBAA51 " +
          			   "WSBJDAA51 " +
          			   "WebSpherePortalProduct\"");
          	ps.println();
            ps.println("for prod in $badprods; do");
            // Here $prod is unquoted, which works because none of the listed values contain
            // spaces.
            ps.println("  /usr/bin/odmget -q GUID=$prod vendor | /usr/bin" +
                       "/perl -e '");
            ps.println("    $/ = \"\";");
            ps.println("    while(<>) {");
            ps.println("      ($G, $v, $r, $m, $f, $d) = /.*\\sGUID\\s*=\\s*" +
                       "\"([a-zA-Z_0-9\\.]+)\".*\\sver\\s*=\\s*(\\d+).*" +
                       "rel\\s*=\\s*(\\d+).*mod\\s*=\\s*(\\d+)" +
                       ".*fix\\s*=\\s*(\\d+).*ddir\\s*=\\s*" +
                       "\"([^\"]+)\"/ms;");
            ps.println("      $cmd = \"/usr/sbin/vpddel -p $G -v $v.$r.$m." +
                       "$f -D $d\";");
            ps.println("      system $cmd;");
            ps.println("    }");
            ps.println("  '");
            ps.println("done");
            ps.println();
	        ps.println();
	        ps.println("# Fix lppchk errors from these \"products\":");
	        // Third list, repaired through lppchk and odmdelete rather than vpddel.
	        ps.println("badprods=\"IBMWPScore e44a44c17bc4df37f9e9a6e911e59b42\"");
	        ps.println();
	        ps.println("for prod in $badprods; do");
            // Runs lppchk -cu with all output discarded, before the -f check below lists what it
            // still reports.
            ps.println("  lppchk -cu $prod >/dev/null 2>&1");
            // Lines from lppchk -f that carry message 0504-206 have a path as their fourth awk
            // field, and that path is used as loc0 to delete the matching inventory records.
            ps.println("  for f in `lppchk -f $prod 2>&1 | awk '/^lppchk: " +
            		   "0504-206/ {print $4}'`; do");
            ps.println("    ODMDIR=/usr/lib/objrepos odmdelete -qloc0=$f -o " +
            		   "inventory >/dev/null 2>&1");
            ps.println("  done");
            ps.println("done");
            // Closing flushes the buffered script text to disk before chmod and the run below read
            // it.
            ps.close();

            
		  } catch (Exception e)
            {
            	System.err.println ("ERROR: cannot write to file VPDCleanupFile.sh");
            	e.printStackTrace();
            }

		  
		  try
		  {
             // Mode 700 gives the owner read, write and execute and nothing to anyone else, which
             // is enough for the next step to start the script.
             Process p = new ProcessBuilder("chmod", "700", "./VPDCleanupFile.sh").redirectErrorStream(true).start();
             DataInputStream dis = new DataInputStream(p.getInputStream());
             String ss = "";
             // Each child's output, its errors included, is echoed line by line; reading to the end
             // waits for the child to close it, and waitFor for the child to end.
             while((ss = dis.readLine()) != null)
     		 {
              System.out.println(ss);
		     }
             p.waitFor();
          } catch (Exception e)
 	        {
            	System.err.println ("ERROR: cannot execute chmod on VPDCleanupFile.sh");
            	e.printStackTrace();
    	    }
		  
 	      try
          {
           // Started without a shell, so the system uses the ksh line at the top of the script;
           // this needs the chmod step to have succeeded.
           Process p = new ProcessBuilder("./VPDCleanupFile.sh").redirectErrorStream(true).start();
           DataInputStream dis = new DataInputStream(p.getInputStream());
           String ss = "";
           while((ss = dis.readLine()) != null)
   		   {
            System.out.println(ss);
           }
           // Waiting here keeps rm from removing the script while it is still running.
           p.waitFor();
 	      } catch (Exception e)
          {
 	       	System.err.println ("ERROR: cannot execute file VPDCleanupFile.sh");
            e.printStackTrace();
          }	
 	      
 	     try
          {
            // Runs whether or not the earlier steps succeeded, since none of their results are
            // checked.
            Process p = new ProcessBuilder("rm", "./VPDCleanupFile.sh").redirectErrorStream(true).start();
            DataInputStream dis = new DataInputStream(p.getInputStream());
            String ss = "";
            while((ss = dis.readLine()) != null)
     		{
             System.out.println(ss);
            }
            p.waitFor();
 	     } catch (Exception e)
          {
 	        System.err.println ("ERROR: cannot remove file VPDCleanupFile.sh");
            e.printStackTrace();
          }	
		  
 	     
	    }

    }
}
