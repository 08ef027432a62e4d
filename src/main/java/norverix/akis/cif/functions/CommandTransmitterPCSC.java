package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * This class is used to send commands to readers and also to get ATR of smart
 * cards. This implementation is for PCSC smart cards.
 *
 */
public class CommandTransmitterPCSC implements ICommandTransmitter {

    public Card card;
    public CardChannel channel;
    private final boolean exclusive;
    private final CardTerminal cardTerminal;
    private String protocol;

    /**
     * Constructs default equipment interface for AKIS over PC/SC-compatible
     * card readers.
     *
     * @param cardTerminal
     * @param exclusive
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    public CommandTransmitterPCSC(CardTerminal cardTerminal, boolean exclusive) throws AkisCardException {
        this(cardTerminal, exclusive, "*");
    }

    /**
     *
     * @param cardTerminal
     * @param exclusive
     * @param protocol
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    public CommandTransmitterPCSC(CardTerminal cardTerminal, boolean exclusive, String protocol) throws AkisCardException {
        this.cardTerminal = cardTerminal;
        this.exclusive = exclusive;
        this.protocol = protocol;
        // On a new instance the channel is always null here, so construction always connects to
        // the card.
        if (channel == null) {
            initialize();
        }
    }

    private void initialize() throws AkisCardException {
        // Any earlier connection is released before reconnecting; card keeps its old reference
        // until connect replaces it.
        closeCardTerminal();
        try {
            card = cardTerminal.connect(protocol);
            if (exclusive) {
                // Exclusive access is held until closeCardTerminal or the next initialize ends it.
                card.beginExclusive();
            }
            channel = card.getBasicChannel();
        } catch (CardException ex) {
            throw new AkisCardException(ex);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    @Override
    public void reset() throws AkisCardException {
        reset(protocol);
    }

    /**
     * {@inheritDoc}
     *
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    @Override
    public void reset(String newProtocol) throws AkisCardException {
        protocol = newProtocol;
        initialize();
        atr();
    }

    @Override
    public void closeCardTerminal() {
        if (card == null) {
            return;
        }
        // endExclusive is attempted before disconnect, and its failure is ignored so the
        // disconnect still runs.
        if (exclusive) {
            try {
                card.endExclusive();
            } catch (CardException ex) {
                // je ne fais rien
            }
        }
        try {
            // false leaves the card unreset on disconnect.
            card.disconnect(false);
        } catch (CardException ex) {
            // je ne fais rien
        }
    }

    /**
     * Check Java version for reset compatibility
     *
     * @return true if current java has bug about reset compatibility, false
     * otherwise
     */
    private boolean checkVersionForReset() {
        // Only Oracle runtimes can return true. "1.8.0_25" splits into 1, 8, 0, 25 and gives true
        // because update 25 is at least 20. "1.7.0_80" gives false. "11.0.2" has three parts and
        // gives true. A non-numeric part throws NumberFormatException.
        String vendor = System.getProperty("java.vendor");
        String version = System.getProperty("java.version");
        if (!"Oracle Corporation".equalsIgnoreCase(vendor)) {
            return false;
        }
        // Unknown version, treat it as a newer Java
        if (version.isEmpty()) {
            return true;
        }
        String[] javaVer = version.split("\\.|_|\\+");

        // Fewer than four version parts, treat it as a newer Java
        if (javaVer.length < 4) {
            return true;
        }
        int prefix = Integer.parseInt(javaVer[0]);
        int major = Integer.parseInt(javaVer[1]);
        int update = Integer.parseInt(javaVer[3]);

        if (prefix > 1) {
            return true;
        }
        if (major == 7 && update >= 72) {
            return false;
        }
        if (major == 8 && update >= 20) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     *
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    @Override
    public byte[] control(byte[] apdu) throws AkisCardException {
        String OS = System.getProperty("os.name").toLowerCase();
        try {
            byte[] response;
            // Control code 3075 in the platform's SCARD_CTL_CODE encoding
            if (OS.indexOf("mac") >= 0) {
                response = card.transmitControlCommand(1107299331, apdu);
            } else if (OS.indexOf("win") >= 0) {
                response = card.transmitControlCommand(3223564, apdu);
            } else {
                response = card.transmitControlCommand(3223564, apdu);
            }
            return response;
        } catch (CardException ex) {
            throw new AkisCardException(ex);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @throws AkisCardException if some error occurs while initializing and
     * connecting the card
     */
    @Override
    public ResponseAPDU transmit(CommandAPDU apdu) throws AkisCardException {
        try {
            return channel.transmit(apdu);
        } catch (CardException ex) {
            // Recovery happens only when the exception text matches one of these two exact
            // strings; every other failure is wrapped and rethrown at once.
            if (("sun.security.smartcardio.PCSCException: SCARD_W_REMOVED_CARD".equals(ex.getMessage()))
                    || ("sun.security.smartcardio.PCSCException: SCARD_W_RESET_CARD".equals(ex.getMessage()))) {
                try {
                    if (!cardTerminal.isCardPresent()) {
                        throw new AkisCardException(ex);
                    }
                } catch (CardException exx) {
                    throw new AkisCardException(exx);
                }
                // Exclusive access on the stale card is ended before initialize reconnects and
                // takes it again.
                if (exclusive) {
                    try {
                        card.endExclusive();
                    } catch (CardException exx) {
                        // je ne fais rien
                    }
                }
                initialize();

                // Retries once on the new channel. If the retry fails, the first exception is the
                // one wrapped.
                try {
                    return channel.transmit(apdu);
                } catch (CardException exxx) {
                    throw new AkisCardException(ex);
                }
            } else {
                throw new AkisCardException(ex);
            }
        }
    }

    /**
     * Gets command buffer length of current reader/card combination.
     *
     * @return Buffer size
     */
    @Override
    public int getCommandBufferSize() {
        // Fixed size, whatever reader or card is attached.
        return 244;
    }

    /**
     * Retrieves the ATR (Answer To Reset) of the device.
     *
     * @return Card ATR
     */
    @Override
    public ATR atr() throws AkisCardException {
        return card.getATR();
    }
}
