/*
 * Runs a client that looks up a remote facade bean through JNDI, builds zero-padded partition keys
 * from a configured count, and has each worker thread call the facade three times per key on every
 * loop. Command-line arguments set the loop and thread counts; all threads share the static key
 * array and the one facade stub, and main waits for them all to finish.
 */
package com.ibm.websphere.wpf.client;

import com.ibm.websphere.wpf.ejb.WPFFacadeEJB;
import com.ibm.websphere.wpf.ejb.WPFFacadeEJBHome;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class WPFKeyBasedPartitionClient {
   static String[] PARTITIONS;
   static int loop = 1;
   private static int numThreads = 1;  
   
   static Map partitionedServer = new HashMap();
      
	
	public static void main(String[] args) throws Exception {
	   if (args.length > 0){
	      // help() exits the JVM, so "-help" never reaches the integer parse below.
	      if (args[0].equals("-help") || args[0].equals("-h")){
	         help();
	      }
	      try {
	         // A non-numeric first or second argument also lands in help() and exits.
	         loop = (new Integer(args[0])).intValue();
	         if (args.length > 1){
	            numThreads = (new Integer(args[1])).intValue();
	         }
	      } catch (NumberFormatException e){
	         help();
	      }
	   }
		InitialContext initialContext = new InitialContext();
		
		WPFFacadeEJBHome home = (WPFFacadeEJBHome) 
	        PortableRemoteObject.narrow
	        (initialContext.lookup("java:comp/env/ejb/WPFFacadeEJB"), 
	                                   WPFFacadeEJBHome.class);
		final WPFFacadeEJB facade = home.create();
		
		// The count of keys comes from an environment entry; zero leaves the array empty, so
		// threads make no calls.
		int numOfIDs = ((Integer)initialContext.lookup("java:comp/env/NumberOfIDs")).intValue(); 
		
		PARTITIONS = new String[numOfIDs];
		System.out.print("Create Partitions from ");
		for (int i=1;i<=numOfIDs;i++){
		   // Keys are one-based, so i=42 gives "PK000042".
		   PARTITIONS[i-1] = "PK"+padZeroToString(""+i,6);
		   // Only the first and last keys are printed; with a single key the i==1 branch wins and
		   // the line ends after "to ".
		   if (i==1) {
		      System.out.print(PARTITIONS[i-1]+" to ");
		   } else if (i==numOfIDs){
		      System.out.println(PARTITIONS[i-1]);
		   }
		}
		
		Thread[] threads = new Thread[numThreads];         
      for (int i=0;i<numThreads;i++){
         // The key array and loop count are set before start(), so every thread sees them.
         threads[i] = new Thread(new Runnable(){
            public void run(){
			      try{
		         	for (int loopCount=0;loopCount<loop;loopCount++){
		         	   for (int i=0;i<PARTITIONS.length;i++){
		         	      String result = facade.buyItThroughFacade(PARTITIONS[i]);
		         	      System.out.println("1st call: "+PARTITIONS[i]+"->"+result);
		         	      result = facade.buyItThroughFacade(PARTITIONS[i]);
		         	      System.out.println("2nd call: "+PARTITIONS[i]+"->"+result);
		         	      result = facade.buyItThroughFacade(PARTITIONS[i]);
		         	      System.out.println("3rd call: "+PARTITIONS[i]+"->"+result);
		         	   }
		         	}
		         } catch (RemoteException re){
		         	// A RemoteException ends only this thread's remaining calls.
		         	re.printStackTrace(System.out);
		         }
				}
			});
		}
		
		for (int i=0;i<numThreads;i++){
			threads[i].start();
		}
		// Joining after all threads have started lets them run concurrently.
		for (int i=0;i<numThreads;i++){
			threads[i].join();
		}
	}
	
	
	private static void help(){
      System.out.println("Use the following command to run the client:");
      System.out.println("  <WAS_HOME>/launchClient.sh|launchClient.bat WPFKeyBasedPartitionSample.ear -CCproviderURL=orbaloc::HOSTNAME:SERVER_RMI_PORT [LOOP] [NUMBER_OF_THREADS]");
      System.out.println("  where:");
      System.out.println("  HOSTNAME - the hostname one of the application server is running.");
      System.out.println("  SERVER_RMI_PORT - the RMI port of the appliation server");
      System.out.println("  LOOP - how many loops the client will run. Default is 1");
      System.out.println("  NUMBER_OF_THREADS - how many threads the client will run. Default is 1");
      System.out.println("");      
      System.out.println("  This message will also show if you run <WAS_HOME>/launchClient.sh|launchClient.bat WPFKeyBasedPartitionSample.ear -help|-h");
      System.exit(0);
	}

   /**
    * Builds length-strLength zeros before str: "7" with length 6 starts "0", adds four more,
    * giving "000007"; strings already that long come back unchanged.
    */
   private static String padZeroToString(String str, int length){
		int strLength = str.length();
		if (strLength < length){
			StringBuffer sb = new StringBuffer("0");
			for (int i = strLength+1;i<length;i++){
				sb.append("0");
			}
			sb.append(str);
			return sb.toString();
		} else {
			return str;
		}
   }
}
