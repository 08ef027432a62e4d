package norverix.akis.cif.commands;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Function;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.jupiter.api.Test;

import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * The command sets over a transmitter that answers as a card does.
 */
class CommandSetTest {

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
        AkisSWException e = assertThrows(AkisSWException.class, () -> commands.sendCommand(HEX.parseHex("00A40000022F2000")));
        assertEquals(0x6A82, e.getErrorCode());
    }

    @Test
    void pinTriesComeFromTheVerifyStatusWord() throws Exception {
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
            int offset = Integer.parseInt(c.substring(4, 8), 16);
            int length = Integer.parseInt(c.substring(8, 10), 16);
            return HEX.formatHex(file, offset, Math.min(file.length, offset + length)) + "9000";
        });
        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(card);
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
        assertEquals(List.of("002400010831323334353637 38".replace(" ", ""),
                "002C00010C383736353433323131313131",
                "0024000210" + "3837363534333231" + "3131323233333434"), card.sent);
    }

    @Test
    void lifeCycleAndDirectoryAreReadFromTheCard() throws Exception {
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
    }
}
