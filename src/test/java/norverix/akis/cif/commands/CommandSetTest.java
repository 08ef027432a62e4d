/*
 * Exercises the command sets against Card, an in-memory transmitter that takes its reply to each
 * hex command from a function and logs every command sent. The factory picks a command-set class
 * from the card's ATR. The tests then check status-word handling, PIN counters, chunked file
 * reads, PIN reference data, directory and life-cycle parsing, and the TLV helpers.
 * SecureMessagingCard plays the card side of the identity card's encrypted, MAC'd exchange and
 * checks each command the set sends.
 */
package norverix.akis.cif.commands;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * The command sets over a transmitter that answers as a card does.
 */
class CommandSetTest {

    /**
     * HexFormat.of() writes lower case, so formatted bytes are upper-cased before they are
     * compared with the literals here.
     */
    static final HexFormat HEX = HexFormat.of();

    /** A card that answers each command through the function, and records what it was sent. */
    static class Card implements ICommandTransmitter {
        final ATR atr;
        final Function<String, String> answer;
        final List<String> sent = new ArrayList<>();

        Card(String atr, Function<String, String> answer) {
            this.atr = new ATR(HEX.parseHex(atr));
            this.answer = answer;
        }

        /**
         * Commands reach the answer function as upper-case hex, so its keys must be upper case.
         * Its reply must hold at least the two status bytes that ResponseAPDU needs.
         */
        public ResponseAPDU transmit(CommandAPDU apdu) {
            String command = HEX.formatHex(apdu.getBytes()).toUpperCase();
            sent.add(command);
            return new ResponseAPDU(HEX.parseHex(answer.apply(command)));
        }

        public ATR atr() {
            return atr;
        }

        public void reset() {
        }

        public void reset(String protocol) {
        }

        public void closeCardTerminal() {
        }

        public byte[] control(byte[] apdu) {
            return null;
        }

        public int getCommandBufferSize() {
            return 244;
        }
    }

    static final String V25_ATR = "3B090031414B1322800000";

    @Test
    void factoryPicksTheCommandSetOfTheVersionInTheAtr() throws Exception {
        AbstractAkisCommands v25 = CIFFactory.getAkisCIFInstance(new Card(V25_ATR, c -> "9000"));
        assertEquals(CommandsV25.class, v25.getClass());
        assertEquals(Version.V25_UEKAE_NXP, v25.getVersion());
        // "UEKAE" leading the historical bytes: the first version
        assertEquals(CommandsV10.class, CIFFactory.getAkisCIFInstance(new Card("3B0A55454B41450000000000", c -> "9000")).getClass());
        // 0x30 0x12 packed into bytes 5 and 6: the identity card command set
        assertEquals(Command30Kimlik.class, CIFFactory.getAkisCIFInstance(new Card("3B09000055454B41453012", c -> "9000")).getClass());
        // an ATR of no known version
        assertThrows(UnrecognizedCardException.class, () -> CIFFactory.getAkisCIFInstance(new Card("3B09003141414B00000000", c -> "9000")));
    }

    @Test
    void sendCommandJoinsGetResponsePartsAndRaisesStatusWords() throws Exception {
        // The select gets 6104, so 4 bytes are asked for with GET RESPONSE. That reply holds
        // 62028001 and 6103, which prompts a request for 3 more bytes that end in 9000. The parts
        // join into the data asserted below, with the last status word.
        Card card = new Card(V25_ATR, c -> switch (c) {
            case "00A4000002" + "2F10" + "00" -> "6104";
            case "00C0000004" -> "620280016103";
            case "00C0000003" -> "AABBCC9000";
            default -> "6A82";
        });
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        ResponseAPDU response = commands.sendCommand(HEX.parseHex("00A40000022F1000"));
        assertEquals("62028001AABBCC", HEX.formatHex(response.getData()).toUpperCase());
        assertEquals(0x9000, response.getSW());
        // 2F20 falls to the default 6A82, which comes back as an exception carrying that status
        // word.
        AkisSWException e = assertThrows(AkisSWException.class, () -> commands.sendCommand(HEX.parseHex("00A40000022F2000")));
        assertEquals(0x6A82, e.getErrorCode());
    }

    @Test
    void pinTriesComeFromTheVerifyStatusWord() throws Exception {
        // The one-element array lets the reply change between calls. 63C2 gives 2 tries from its
        // low nibble, 6983 gives 0, and 6700 is raised.
        String[] sw = {"63C2"};
        CommandsV10 commands = (CommandsV10) CIFFactory.getAkisCIFInstance(new Card(V25_ATR, c -> sw[0]));
        assertEquals(2, commands.getPinRemainingUsageCount());
        sw[0] = "6983";
        assertEquals(0, commands.getRemainingUsageCount(CommandsV10.PUK_REFERENCE));
        sw[0] = "6700";
        assertThrows(AkisSWException.class, commands::getPinRemainingUsageCount);
    }

    @Test
    void fileIsSelectedAndReadWholeInParts() throws Exception {
        byte[] file = new byte[300];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        Card card = new Card(V25_ATR, c -> {
            if (c.startsWith("00A4")) {
                return "6F048002012C9000";
            }
            // Offset comes from the P1-P2 hex and length from the last byte; Math.min stops a read
            // at the file's end.
            int offset = Integer.parseInt(c.substring(4, 8), 16);
            int length = Integer.parseInt(c.substring(8, 10), 16);
            return HEX.formatHex(file, offset, Math.min(file.length, offset + length)) + "9000";
        });
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        // The select reply holds 0x012C, equal to the file's 300 bytes. The file is read as 0xD0 =
        // 208 bytes at offset 0, then 0x5C = 92 bytes at offset 208, and 208 + 92 = 300.
        assertArrayEquals(file, commands.readFileBySelectingUnderActiveDF(new byte[]{0x2F, 0x10}));
        assertEquals(List.of("00A40200022F1000", "00B00000D0", "00B000D05C"), card.sent);
    }

    @Test
    void pinChangeAndUnlockSendTheReferenceDataOfIso7816() throws Exception {
        Card card = new Card(V25_ATR, c -> "9000");
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        commands.changeMFPIN("1234".getBytes(), "5678".getBytes());
        commands.unlockMFPIN("87654321".getBytes(), "1111".getBytes());
        commands.changeMFPUK("87654321".getBytes(), "11223344".getBytes(), null);
        // Data lengths follow the inputs: old and new PIN 4 + 4 = 8, PUK and new PIN 8 + 4 = 12
        // (0x0C), old and new PUK 8 + 8 = 16 (0x10). Digits go as their ASCII bytes, and P2 is 01
        // for the PIN and 02 for the PUK.
        assertEquals(List.of("002400010831323334353637 38".replace(" ", ""),
                "002C00010C383736353433323131313131",
                "0024000210" + "3837363534333231" + "3131323233333434"), card.sent);
    }

    @Test
    void lifeCycleAndDirectoryAreReadFromTheCard() throws Exception {
        // Commands starting 00CA get the life-cycle reply. Every other command gets one 20-byte
        // directory entry: 1 + 2 + 16 + 1 bytes.
        Card card = new Card(V25_ATR, c -> {
            if (c.startsWith("00CA")) {
                return "A50000000000009000";
            }
            // one Get Directory entry: type, FID, 16-byte name, access condition
            return "01" + "2F10" + HEX.formatHex("CERTIFICATE.....".getBytes()) + "07" + "9000";
        });
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
        assertEquals(LifeCycle.OPERATION, commands.getLifeCycle());
        List<DF_EF> dir = commands.dir();
        assertEquals(1, dir.size());
        assertArrayEquals(new byte[]{0x2F, 0x10}, dir.get(0).FID);
        assertEquals("CERTIFICATE.....", new String(dir.get(0).name));
        assertEquals(7, dir.get(0).erisimKosulu);
        // a get data error other than the activation phase's is raised
        AbstractAkisCommands failing = CIFFactory.getAkisCIFInstance(new Card(V25_ATR, c -> "6A82"));
        assertEquals(0x6A82, assertThrows(AkisSWException.class, failing::getLifeCycle).getErrorCode());
    }

    @Test
    void conversionsPadAndCodeTlvs() {
        assertEquals("abc", Conversions.padLeft("abc", '0', 2));
        assertEquals("abc", Conversions.padRight("abc", '0', 2));
        byte[] tlv = Conversions.createTLV(new byte[]{0x04}, new byte[200]);
        // 200 is 0xC8, over 127, so the length is written 0x81 0xC8 and the whole is 1 + 2 + 200 =
        // 203 bytes. 300 needs two length bytes, 0x82 0x01 0x2C.
        assertEquals(203, tlv.length);
        assertArrayEquals(new byte[]{0x04, (byte) 0x81, (byte) 0xC8}, Arrays.copyOf(tlv, 3));
        assertArrayEquals(new byte[]{0x04, (byte) 0x82, 0x01, 0x2C}, Arrays.copyOf(Conversions.createTLV(new byte[]{0x04}, new byte[300]), 4));
        // a primitive element before the wanted two-byte tag is skipped whole
        assertEquals("CCDDEE", HEX.formatHex(Conversions.asn1BerTlvDecoder(HEX.parseHex("01027F007F2103CCDDEE"), (byte) 0x7F)).toUpperCase());
    }

    /**
     * The card's side of Command30Kimlik's secure messaging, on the JDK's own SHA-256 and AES: it
     * checks each command's MAC, records the plain header, data and Le, and wraps the plain answer.
     */
    static class SecureMessagingCard implements Function<String, String> {
        /**
         * encKey and macKey are 32-byte SHA-256 digests. ssc is a 16-byte big-endian counter
         * seeded from ricc and rifd, and it feeds every IV and MAC.
         */
        final byte[] encKey;
        final byte[] macKey;
        final byte[] ssc = new byte[16];
        final Function<String, String> plainAnswer;
        final List<String> received = new ArrayList<>();
        boolean spoilMac;

        /**
         * Both keys hash the same 36 bytes: the 32-byte XOR of kicc and kifd, then two zero bytes
         * and a last byte of 1 for encryption or 2 for the MAC. Inputs shorter than 32 or 8 bytes
         * throw.
         */
        SecureMessagingCard(byte[] kicc, byte[] ricc, byte[] kifd, byte[] rifd, Function<String, String> plainAnswer) throws Exception {
            byte[] k = new byte[36];
            for (int i = 0; i < 32; i++) {
                k[i] = (byte) (kicc[i] ^ kifd[i]);
            }
            k[35] = 1;
            encKey = MessageDigest.getInstance("SHA-256").digest(k);
            k[35] = 2;
            macKey = MessageDigest.getInstance("SHA-256").digest(k);
            System.arraycopy(ricc, 0, ssc, 0, 8);
            System.arraycopy(rifd, 0, ssc, 8, 8);
            this.plainAnswer = plainAnswer;
        }

        public String apply(String command) {
            try {
                byte[] apdu = HEX.parseHex(command);
                byte[] body = new CommandAPDU(apdu).getData();
                // The counter moves once before a command is checked and once more before its
                // answer is wrapped, so each exchange advances it by two.
                count();
                String data = "";
                String le = "";
                int i = 0;
                while (body[i] != (byte) 0x8E) {
                    int length = body[i + 1] & 0xFF;
                    int start = i + 2;
                    // Lengths past 0x80 are long form, and 0x81 means one unsigned length byte
                    // follows. Example: 0x82 0x01 0x2C gives 300.
                    if (length > 0x80) {
                        start += length - 0x80;
                        length = new BigInteger(1, Arrays.copyOfRange(body, i + 2, start)).intValue();
                    }
                    byte[] value = Arrays.copyOfRange(body, start, start + length);
                    // The 87 object's first value byte is skipped before decryption; any other
                    // object, such as Le, is recorded as raw hex.
                    if (body[i] == (byte) 0x87) {
                        data = HEX.formatHex(unpad(cbc(Cipher.DECRYPT_MODE, Arrays.copyOfRange(value, 1, value.length))));
                    } else {
                        le = HEX.formatHex(value);
                    }
                    i = start + length;
                }
                // The MAC covers the counter, the padded four-byte header and every object before
                // 8E, and it must equal the 16 bytes after 8E 10. A mismatch fails the test,
                // because the assertion error is not an Exception and so passes the catch below.
                assertArrayEquals(mac(join(ssc, pad(Arrays.copyOf(apdu, 4)), Arrays.copyOf(body, i))), Arrays.copyOfRange(body, i + 2, i + 18));
                received.add((command.substring(0, 8) + ":" + data + ":" + le).toUpperCase());

                // The plain answer is chosen by the header alone, that is, its first eight hex
                // digits.
                byte[] answer = HEX.parseHex(plainAnswer.apply(command.substring(0, 8)));
                count();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Only an answer with data beyond its status bytes gets an encrypted 87 object,
                // led by 01 and sized cipher length + 1. The status word always follows in a 99
                // object.
                if (answer.length > 2) {
                    byte[] cipher = cbc(Cipher.ENCRYPT_MODE, pad(Arrays.copyOf(answer, answer.length - 2)));
                    out.writeBytes(new byte[]{(byte) 0x87, (byte) (cipher.length + 1), 0x01});
                    out.writeBytes(cipher);
                }
                out.writeBytes(new byte[]{(byte) 0x99, 0x02, answer[answer.length - 2], answer[answer.length - 1]});
                byte[] checksum = mac(join(ssc, out.toByteArray()));
                // spoilMac flips the lowest bit of the MAC's first byte, so the reader's check
                // must fail.
                checksum[0] ^= spoilMac ? 1 : 0;
                out.writeBytes(new byte[]{(byte) 0x8E, 0x10});
                out.writeBytes(checksum);
                return HEX.formatHex(out.toByteArray()) + "9000";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Adds one with a leftward carry: ...00FF becomes ...0100.
         */
        void count() {
            for (int i = ssc.length - 1; i >= 0; i--) {
                if (++ssc[i] != 0) {
                    break;
                }
            }
        }

        byte[] cbc(int mode, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // The IV is the current counter encrypted under encKey, so it changes on every count;
            // the 32-byte key makes this AES-256.
            cipher.init(mode, new SecretKeySpec(encKey, "AES"), new IvParameterSpec(aes(Cipher.ENCRYPT_MODE, encKey, ssc)));
            return cipher.doFinal(data);
        }

        /** AES CBC-MAC under the key's first half, the last block decrypted under its second half and encrypted again. */
        byte[] mac(byte[] data) throws Exception {
            byte[] k1 = Arrays.copyOf(macKey, 16);
            byte[] last = new byte[16];
            // The chain starts from a zero block, so 20 bytes pad to two blocks and take two
            // steps; each half of macKey is a 16-byte AES-128 key.
            byte[] padded = pad(data);
            for (int i = 0; i < padded.length; i += 16) {
                for (int j = 0; j < 16; j++) {
                    last[j] ^= padded[i + j];
                }
                last = aes(Cipher.ENCRYPT_MODE, k1, last);
            }
            return aes(Cipher.ENCRYPT_MODE, k1, aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(macKey, 16, 32), last));
        }

        static byte[] aes(int mode, byte[] key, byte[] block) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        }

        static byte[] pad(byte[] data) {
            // Always appends 0x80 and zeros up to the next multiple of 16, so 5 bytes become 16
            // and 16 bytes become 32.
            byte[] padded = Arrays.copyOf(data, (data.length / 16 + 1) * 16);
            padded[data.length] = (byte) 0x80;
            return padded;
        }

        /**
         * Drops trailing zeros and then the 0x80 itself, since copyOf stops before index end.
         */
        static byte[] unpad(byte[] data) {
            int end = data.length - 1;
            while (data[end] == 0) {
                end--;
            }
            return Arrays.copyOf(data, end);
        }

        static byte[] join(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                out.writeBytes(part);
            }
            return out.toByteArray();
        }
    }

    @Test
    void identityCardCommandsGoThroughSecureMessaging() throws Exception {
        byte[] kicc = new byte[32];
        byte[] kifd = new byte[32];
        byte[] ricc = new byte[8];
        byte[] rifd = new byte[8];
        // The loop runs to 32, so each ricc and rifd byte is rewritten four times and keeps its
        // last value: ricc ends as 0xB8 to 0xBF and rifd as 0x68 to 0x6F.
        for (int i = 0; i < 32; i++) {
            kicc[i] = (byte) i;
            kifd[i] = (byte) (7 * i + 3);
            ricc[i % 8] = (byte) (0xA0 + i);
            rifd[i % 8] = (byte) (0x50 + i);
        }
        SecureMessagingCard sm = new SecureMessagingCard(kicc, ricc, kifd, rifd, header -> header.startsWith("0CCA") ? "079000" : "9000");
        // The card and the command set get the same four values, so both derive the same keys and
        // counter.
        Command30Kimlik commands = (Command30Kimlik) CIFFactory.getAkisCIFInstance(new Card("3B09000055454B41453012", sm));
        commands.activateSecureMsgingDeviceAuth(kicc, ricc, kifd, rifd);

        commands.verify("123456".getBytes(), true);
        assertArrayEquals(new byte[]{7}, commands.getData(GetDataModes.cardType));
        assertEquals(-1, commands.getPinRemainingUsageCount()); // header only
        byte[] certificate = new byte[100];
        Arrays.fill(certificate, (byte) 0x5C);
        commands.pso(commands.pso_param.cer, certificate); // extended Lc, 100 bytes
        // Entries are header:data:Le as the card decoded them. The PIN check sends data with no
        // Le, GET DATA only Le 01, the tries query the header alone, and the certificate both data
        // and Le 00.
        assertEquals(List.of("0C200001:313233343536:", "0CCA0105::01", "0C200001::", "0C2A00BE:" + HEX.formatHex(certificate).toUpperCase() + ":00"), sm.received);

        // After this, every answer's MAC is bad, and each command fails with the same message.
        sm.spoilMac = true;
        assertEquals("Checksum is not valid.", assertThrows(AkisCIFException.class, commands::dir).getMessage());
        assertEquals("Checksum is not valid.", assertThrows(AkisCIFException.class, commands::logout).getMessage());
    }
}
