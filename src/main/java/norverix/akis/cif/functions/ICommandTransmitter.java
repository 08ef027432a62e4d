package norverix.akis.cif.functions;

import javax.smartcardio.ATR;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCardException;

/**
 * The channel the command sets talk to a card through.
 */
public interface ICommandTransmitter {

    /** Reconnects to the card with the current protocol. */
    void reset() throws AkisCardException;

    /** Reconnects to the card with another protocol. */
    void reset(String newProtocol) throws AkisCardException;

    /** Releases the card. */
    void closeCardTerminal();

    /** Sends a control command to the reader and returns its reply. */
    byte[] control(byte[] apdu) throws AkisCardException;

    /** Sends one APDU and returns the card's response. */
    ResponseAPDU transmit(CommandAPDU apdu) throws AkisCardException;

    /** Size of the reader's command buffer. */
    int getCommandBufferSize();

    /** The card's answer to reset. */
    ATR atr() throws AkisCardException;
}
