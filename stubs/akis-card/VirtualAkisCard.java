/*
 * Stand-in for an AKIS smart card: not the real card. It connects to the vpcd virtual reader
 * driver of pcscd and answers, as a card would, the ISO/IEC 7816-4 commands that Akia's command
 * set sends: SELECT, READ BINARY, UPDATE BINARY, VERIFY, CHANGE REFERENCE DATA, RESET RETRY
 * COUNTER, GET DATA, GET RESPONSE and the serial number command. No cryptography, no secure
 * messaging. PIN, PUK, their tries and the files are kept in a state file, so changes last.
 *
 * Run: java VirtualAkisCard.java STATE_FILE [KDS_CERT_DER] [PORT]
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Properties;

/**
 * main connects to a socket on localhost (port 35963 unless a third argument is given) and reads
 * messages that each start with a two-byte length. A one-byte message 0x04 is answered with the
 * ATR; any other one-byte message gets no answer and only sets the current file back to 3F00.
 * Longer messages go to process as APDUs. Each change to PIN, PUK, tries or file contents is
 * written to the state file through save before the status word is returned. When the socket
 * fails, the loop waits a second and connects again with the same object, so the selected file and
 * any pending GET RESPONSE bytes carry over.
 */
public class VirtualAkisCard {

    /** Historical bytes that CIFFactory reads as V25 NXP. */
    static final byte[] ATR = HexFormat.of().parseHex("3B090031414B1322800000");
    static final int MAX_TRIES = 3;
    static final int LABEL_RECORD_SIZE = 64;
    static final HexFormat HEX = HexFormat.of();

    final Path stateFile;
    final Properties state = new Properties();
    String currentFile = "3F00";
    byte[] pending = new byte[0]; // response bytes waiting for GET RESPONSE

    VirtualAkisCard(Path stateFile, Path kdsCertificate) throws IOException {
        this.stateFile = stateFile;
        if (Files.exists(stateFile)) {
            try (FileInputStream in = new FileInputStream(stateFile.toFile())) {
                state.load(in);
            }
        } else {
            state.setProperty("pin", "123456");
            state.setProperty("puk", "12345678");
            state.setProperty("tries.01", "" + MAX_TRIES);
            state.setProperty("tries.02", "" + MAX_TRIES);
            state.setProperty("serial", "4E56000000012345");
            byte[] certificate = kdsCertificate == null ? new byte[0] : Files.readAllBytes(kdsCertificate);
            state.setProperty("file.2F10", HEX.formatHex(certificate));
            state.setProperty("file.2F01", "040200010C044B445331"); // ID 0001, label "KDS1"
            state.setProperty("file.2F02", HEX.formatHex(new byte[LABEL_RECORD_SIZE]));
            save();
        }
    }

    void save() throws IOException {
        try (FileOutputStream out = new FileOutputStream(stateFile.toFile())) {
            state.store(out, "virtual AKIS card");
        }
    }

    static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    static byte[] withSW(byte[] data, int sw) {
        byte[] r = Arrays.copyOf(data, data.length + 2);
        r[data.length] = (byte) (sw >> 8);
        r[data.length + 1] = (byte) sw;
        return r;
    }

    String secret(int ref) {
        return state.getProperty(ref == 1 ? "pin" : "puk");
    }

    int tries(int ref) {
        return Integer.parseInt(state.getProperty("tries.0" + ref));
    }

    void setTries(int ref, int tries) {
        state.setProperty("tries.0" + ref, "" + tries);
    }

    /** Checks reference data; counts a wrong one down. 0 when it matched, else the status word. */
    int check(int ref, byte[] given) {
        if (tries(ref) == 0) {
            return 0x6983;
        }
        if (new String(given).equals(secret(ref))) {
            setTries(ref, MAX_TRIES);
            return 0;
        }
        setTries(ref, tries(ref) - 1);
        return 0x63C0 | tries(ref);
    }

    byte[] process(byte[] apdu) throws IOException {
        if (apdu.length < 4) {
            return sw(0x6700);
        }
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        int lc = 0;
        int le = apdu.length == 5 ? (apdu[4] & 0xFF) : -1;
        byte[] data = new byte[0];
        if (apdu.length > 5) {
            lc = apdu[4] & 0xFF;
            data = Arrays.copyOfRange(apdu, 5, 5 + lc);
        }
        if (cla == 0x80 && ins == 0x1B) {
            return withSW(HEX.parseHex(state.getProperty("serial")), 0x9000);
        }
        if (cla != 0x00) {
            return sw(0x6E00);
        }
        switch (ins) {
            case 0xA4: { // SELECT
                String fid = HEX.formatHex(data).toUpperCase();
                if (p1 > 0x02 || data.length != 2) {
                    return sw(0x6A86);
                }
                if (!fid.equals("3F00") && !state.containsKey("file." + fid)) {
                    return sw(0x6A82);
                }
                currentFile = fid;
                int size = fid.equals("3F00") ? 0 : file().length;
                pending = new byte[]{0x62, 0x08, (byte) 0x80, 0x02, (byte) (size >> 8), (byte) size, (byte) 0x83, 0x02, data[0], data[1]};
                return sw(0x6100 | pending.length);
            }
            case 0xC0: { // GET RESPONSE
                byte[] r = pending;
                pending = new byte[0];
                return r.length == 0 ? sw(0x6985) : withSW(r, 0x9000);
            }
            case 0xB0: { // READ BINARY
                byte[] file = file();
                int offset = (p1 << 8) | p2;
                if (file == null) {
                    return sw(0x6986);
                }
                if (offset > file.length) {
                    return sw(0x6B00);
                }
                int n = le == 0 ? 256 : le;
                return withSW(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + n)), 0x9000);
            }
            case 0xD6: { // UPDATE BINARY
                byte[] file = file();
                int offset = (p1 << 8) | p2;
                if (file == null) {
                    return sw(0x6986);
                }
                if (offset + data.length > file.length) {
                    return sw(0x6700);
                }
                System.arraycopy(data, 0, file, offset, data.length);
                state.setProperty("file." + currentFile, HEX.formatHex(file));
                save();
                return sw(0x9000);
            }
            case 0x20: { // VERIFY
                if (p2 != 0x01 && p2 != 0x02) {
                    return sw(0x6A88);
                }
                if (p1 == 0xFF) {
                    return sw(0x9000);
                }
                if (data.length == 0) {
                    return sw(tries(p2) == 0 ? 0x6983 : 0x63C0 | tries(p2));
                }
                int result = check(p2, data);
                save();
                return sw(result == 0 ? 0x9000 : result);
            }
            case 0x24: // CHANGE REFERENCE DATA: old, then new
            case 0x2C: { // RESET RETRY COUNTER: PUK, then the new PIN
                if (p2 != 0x01 && p2 != 0x02 || (ins == 0x2C && p2 != 0x01)) {
                    return sw(0x6A88);
                }
                int checked = ins == 0x24 ? p2 : 0x02;
                int n = secret(checked).length();
                if (data.length <= n) {
                    return sw(0x6700);
                }
                int result = check(checked, Arrays.copyOf(data, n));
                if (result == 0) {
                    state.setProperty(p2 == 1 ? "pin" : "puk", new String(Arrays.copyOfRange(data, n, data.length)));
                    setTries(p2, MAX_TRIES);
                }
                save();
                return sw(result == 0 ? 0x9000 : result);
            }
            case 0xCA: { // GET DATA: the memory record, whose first byte is the life cycle phase
                if (p2 == 0x04) {
                    return withSW(new byte[]{(byte) 0xA5, 0, 0, 0, 0, 0, 0}, 0x9000);
                }
                return sw(0x6A88);
            }
            default:
                return sw(0x6D00);
        }
    }

    byte[] file() {
        String hex = state.getProperty("file." + currentFile);
        return hex == null ? null : HEX.parseHex(hex);
    }

    public static void main(String[] args) throws Exception {
        Path kds = args.length > 1 && !args[1].isEmpty() ? Path.of(args[1]) : null;
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 35963;
        VirtualAkisCard card = new VirtualAkisCard(Path.of(args[0]), kds);
        while (true) {
            try (Socket socket = new Socket("localhost", port)) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    byte[] message = new byte[in.readUnsignedShort()];
                    in.readFully(message);
                    byte[] answer = null;
                    if (message.length == 1) {
                        if (message[0] == 0x04) { // get ATR
                            answer = ATR;
                            System.out.println("ATR sent");
                        } else { // power off, power on, reset
                            card.currentFile = "3F00";
                        }
                    } else {
                        answer = card.process(message);
                    }
                    if (answer != null) {
                        out.writeShort(answer.length);
                        out.write(answer);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                Thread.sleep(1000); // vpcd not up yet, or gone: try again
            }
        }
    }
}
