/*
 * Static helpers for the desktop UI and its environment: input sizing, titled borders and dialog
 * centring for Swing. It also builds action method names, does small string and path work, and
 * reads the Windows file version of the PKCS#11 library that the registry points to, using JNA.
 */
package controller;

import com.sun.jna.Memory;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.VerRsrc;
import com.sun.jna.platform.win32.Version;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.TitledBorder;

import model.MCardReader;
import model.MRegistry;

public class CUtil {
    public static final int DEFAULT_INPUT_WIDTH = 150;
    public static final int DEFAULT_INPUT_HEIGHT = 20;

    public static void applyDefaultInputDimension(Component c) {
        c.setPreferredSize(new Dimension(DEFAULT_INPUT_WIDTH,DEFAULT_INPUT_HEIGHT));
    }

    public static boolean isJREVersionCompatible() {
        return true;
    }

    public static void setComponentBorder(JComponent component, String title) {

    }

    public static void debugComponentBorder(JComponent component, String title) {
        component.setBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
    }

    public static void setTitledBorder(JComponent component, String title) {
        component.setBorder(new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null));
    }

    /**
     * Each slash-separated part of the action command is added after an underscore, so "file/open"
     * becomes "action_file_open".
     */
    public static String actionEventToMethodName(ActionEvent ae) {
        String method = "action";
        String[] parts = ae.getActionCommand().split("/");
        for (int i = 0; i < parts.length; i++) {
            method += "_" + parts[i];
        }
        return method;
    }

    public static String tmpDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * The yes and no words go through Application.tr, so the result follows the active
     * translation.
     */
    public static String booleanToString(boolean value) {
        if (value) {
            return Application.tr("yes");
        }
        return Application.tr("no");
    }

    /**
     * Readers are compared by name only, one by one; the first terminal with an equal name gives
     * true.
     */
    public static boolean isCardReaderInList(MCardReader needle, List<CardTerminal> haystack) {
        for (int i = 0; i < haystack.size(); i++) {
            if (haystack.get(i).getName().equals(needle.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Centres the child over the parent's bounds rather than the screen. A parent 800 wide with a
     * child 300 wide gives a left padding of 250. When the child is as large as or larger than the
     * parent along an axis, the padding there stays 0, so their edges line up.
     */
    public static void alignDialogAtCenter(JDialog child, JFrame parent) {
        int leftPadding = 0;
        int topPadding = 0;
        if (parent.getWidth() > child.getWidth()) {
            leftPadding = (parent.getWidth() - child.getWidth()) / 2;
        }
        if (parent.getHeight() > child.getHeight()) {
            topPadding = (parent.getHeight() - child.getHeight()) / 2;
        }
        child.setBounds(parent.getX() + leftPadding, parent.getY() + topPadding, child.getWidth(), child.getHeight());
    }

    public static String toUpperCaseFirst(String input) {
        // An empty string is returned as it is, since there is no first character to change.
        if (input.length() == 0) return input;
        char[] chars = input.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    public static String getPathSeparator() {
        // Only the current platform's separator is split on, so on Windows a path written with
        // forward slashes keeps its directories.
        if (Platform.isWindows()) return "\\";
        return "/";
    }

    /**
     * Given input filename /usr/bin/logger, output will be "logger"
     * Given input filename /usr/bin/logger.bin output will be logger
     * @param s path of the file
     * @return file name without directory and extension
     */
    public static String removeExtension(String s) {
        String seperator = getPathSeparator();
        String filename;

        // Remove the path upto the filename.
        int lastSeperatorIndex = s.lastIndexOf(seperator);
        if (lastSeperatorIndex == -1) {
            filename = s;
        } else {
            filename = s.substring(lastSeperatorIndex + 1);
        }

        // Remove the extension.
        int extensionIndex = filename.lastIndexOf(".");
        if (extensionIndex == -1) return filename;

        // Only the text after the last dot is removed, so "archive.tar.gz" gives "archive.tar".
        return filename.substring(0, extensionIndex);
    }

    /**
     * Uses the Windows version-resource API through JNA, so it depends on the Win32 Version
     * library.
     */
    public static String getLibraryVersionInfo() {
        String filePath=MRegistry.getInstance().getPkcs11LibraryPath();
        IntByReference dwDummy=new IntByReference();
        dwDummy.setValue(0);
        int versionlength=Version.INSTANCE.GetFileVersionInfoSize(filePath, dwDummy);
        byte[] bufferarray=new byte[versionlength];
        Pointer lpData=new Memory(bufferarray.length);

        PointerByReference lplpBuffer=new PointerByReference();
        IntByReference puLen = new IntByReference();
        Version.INSTANCE.GetFileVersionInfo(filePath, 0, versionlength, lpData);
        // The "\\" query asks for the root block, which holds the fixed VS_FIXEDFILEINFO
        // structure.
        Version.INSTANCE.VerQueryValue(lpData, "\\", lplpBuffer, puLen);

        VerRsrc.VS_FIXEDFILEINFO lplpBufStructure=new VerRsrc.VS_FIXEDFILEINFO(lplpBuffer.getValue());

        lplpBufStructure.read();
        int v1 = (lplpBufStructure.dwFileVersionMS.intValue() >> 16);
        int v2 = (lplpBufStructure.dwFileVersionMS.intValue() & 0xffff);
        int v3 = (lplpBufStructure.dwFileVersionLS.intValue() >> 16);
        int v4 = (lplpBufStructure.dwFileVersionLS.intValue() & 0xffff);
        String version=v1+"."+v2+"."+v3+"."+v4;
        return version;
    }

}
