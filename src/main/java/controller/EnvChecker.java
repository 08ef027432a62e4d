/*
 * A command-line check for the smart-card environment: it prints each entry of java.library.path
 * and reports whether a pcscd process appears in the process list.
 */
package controller;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EnvChecker {

    public static void main(String[] args) {
        checkPCSCD();
        checkPCSCLITE();
    }

    public static void checkPCSCLITE() {
        String libPath = System.getProperty("java.library.path");
        // The path is split on ':', the Unix separator, and each entry is printed on its own line.
        String[] libArray = libPath.split(":");
        for (int x=0; x<libArray.length; x++) {
            System.out.println(libArray[x]);
        }
    }

    public static boolean checkPCSCD() {
        try {
            // Runtime.exec does not run a shell, so the pipe is handed to sh.
            Process p = Runtime.getRuntime().exec(new String[] {"sh", "-c", "ps -A | grep pcscd"});

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            StringBuffer sb = new StringBuffer();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            // waited for once its output is read, so a full pipe can't block it
            p.waitFor();

            System.out.println(sb.toString());
            // Any line at all from ps piped through grep counts as the service running. No output,
            // or any exception, gives false.
            if (sb.length()>0) {
                System.out.println(" TAMAM: pcscd servisi calisiyor ");
                return true;
            }
            System.out.println(" UYARI: pcscd servisi calismiyor veya dogru yuklenmemis.");
        } catch (Exception e) {
            Application.logger.severe(e.getMessage());
        }
        return false;
    }
}
