/*
 * Tests the partition client twice: main runs in-process with stdout captured so each partition's
 * calls can be counted, and it also runs in a child JVM to check the usage text.
 */
package com.ibm.websphere.wpf.client;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WPFKeyBasedPartitionClientTest {

   @Test
   public void runCallsEachPartitionThreeTimesPerLoopAndThread() throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      PrintStream console = System.out;
      // Autoflush pushes each println into the buffer, and the finally block restores the console
      // even if main throws.
      System.setOut(new PrintStream(out, true));
      try {
         WPFKeyBasedPartitionClient.main(new String[]{"2", "3"});
      } finally {
         System.setOut(console);
      }
      String output = out.toString();
      assertTrue(output, output.startsWith("Create Partitions from PK000001 to PK000005\n"));
      String[] calls = {"1st", "2nd", "3rd"};
      for (int i=1;i<=5;i++){
         for (int c=0;c<3;c++){
            String answered = calls[c]+" call: PK00000"+i+"->server";
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
            // occurrences; 6 is 2 × 3 from the two arguments.
            assertEquals(answered, 6, output.split(answered, -1).length-1);
         }
      }
   }

   @Test
   public void helpAndNonNumberPrintUsage() throws Exception {
      String[] args = {"-h", "x"};
      for (int i=0;i<args.length;i++){
         // A child JVM on the same java binary and classpath lets the test read its exit status,
         // which must be 0.
         Process client = new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "-cp",
            System.getProperty("java.class.path"), WPFKeyBasedPartitionClient.class.getName(), args[i])
            .redirectErrorStream(true).start();
         String output = new String(client.getInputStream().readAllBytes());
         assertEquals(output, 0, client.waitFor());
         assertTrue(output, output.startsWith("Use the following command to run the client:"));
      }
   }
}
