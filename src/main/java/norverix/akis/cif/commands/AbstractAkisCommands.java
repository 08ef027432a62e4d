/*
 * Abstract base for card command sets. It holds one card channel, the card Version and the
 * Manufacturer derived from it, and builds the APDUs that all versions share. Every
 * version-specific operation is either declared abstract or given a default body that throws the
 * unchecked UnsupportedVersionException. Each command built here goes through sendCommand, which
 * applies the subclass's secure-messaging hooks when that flag is on, completes 61xx replies with
 * GET RESPONSE and throws AkisSWException for any other final status except 9000, except that 61xx
 * from Get Directory is left for dir to page through. Secure-messaging state is per instance,
 * while the logging switch is static and shared by all instances.
 */
package norverix.akis.cif.commands;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.DF_EF;
import norverix.akis.cif.dataStructures.DiffieHellmanKey;
import norverix.akis.cif.dataStructures.ECCKey;
import norverix.akis.cif.dataStructures.ECCKeyGezgin;
import norverix.akis.cif.dataStructures.ECCParams;
import norverix.akis.cif.dataStructures.ECCPoint;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.Mechanisms;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.PSOParameters;
import norverix.akis.cif.dataStructures.PutDataParameters;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.RSAKeyGezgin;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.dataStructures.SymmetricKey;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * This class contains all functions supplied by AKISCIF. AKIS VERSIONS
 * OVERRIDE FUNCTIONS OF THEIR PARENT CLASSES.
 */
public abstract class AbstractAkisCommands implements Mechanisms {

    /**
     * Transport for every command: sendCommand passes CommandAPDU objects to its transmit method,
     * while sendCommandWithControl passes raw byte arrays to its control method.
     */
    public ICommandTransmitter mCardChannel;
    /**
     * Index of the life-cycle byte inside the GET DATA memory reply that getLifeCycle reads.
     * Nothing in this class assigns it, so it stays 0 unless a subclass sets it.
     */
    protected int phaseBytePosition;
    /**
     * Fixed at construction. It decides the manufacturer, the Le byte of Get Directory for
     * V10_UEKAE, and the answers of the capability checks at the end of the class.
     */
    protected Version version;
    protected Manufacturer manufacturer;
    public FileAccessRules fileAccessRules;
    public FileTypes fileTypes;
    public PSOParameters pso_param = new PSOParameters();
    public PutDataParameters putDataParam = new PutDataParameters();
    /**
     * When true, both send methods pass each command through createEncryptedCommand and each reply
     * through createDecryptedCommand. The activation methods set it only after key generation has
     * returned.
     */
    public boolean isSecureMessagingActive = false;
    /**
     * Static, so enabling it through activateCommandLogging affects every instance at once;
     * nothing in this class sets it back to false.
     */
    public static boolean isLoggingActive = false;
    protected int[] rsa_enc = {1, 2, 840, 113549, 1, 1, 1};
    protected byte[] secureMessagingKey_ABA = new byte[24];
    protected final byte SECURE_MSG_LE = (byte) 0x96; // 150
    protected final byte SECURE_MSG_TAG = (byte) 0x86; // 134
    protected final byte SECURE_MSG_SW = (byte) 0x99;
    /**
     * Offsets of the APDU header inside a command byte array: CLA, INS, P1, P2 and Lc, with the
     * first data byte at index 5.
     */
    protected final int CLASS = 0;
    protected final int INS = 1;
    protected final int P1 = 2;
    protected final int P2 = 3;
    protected final int LC = 4;
    protected final int DATAPOS = 5;
    /**
     * Per-command data limits. The plain and secure-messaging write limits are both 196 bytes, and
     * the extended variants allow 512.
     */
    protected final int MAX_IO_DATALEN = 0xC4; //196
    protected final int MAX_IO_SM_DATALEN = 0xC4; //196
    protected final int MAX_IO_READ_DATALEN = 0xD0;//208
    protected final int MAX_IO_DATALEN_EXTENDED = 0x200;//512
    protected final int MAX_IO_READ_DATALEN_EXTENDED = 0x200;//512

    /**
     * Starts as an empty FCI so that it is not null before any select has stored a result.
     */
    protected FCI lastFCI = new FCI();
    /**
     * Shared static logger named AKISCIF_LOG. Every command and response trace from both send
     * methods goes to it at info level.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger("AKISCIF_LOG");

    /**
     * Only stores the channel and version and looks up the manufacturer from the version. No
     * command is sent, so the card is untouched until the first call.
     */
    public AbstractAkisCommands(ICommandTransmitter pCardChannel, Version version) {
        this.mCardChannel = pCardChannel;
        this.version = version;
        this.manufacturer = Manufacturer.getManufacturer(version);
    }

    /**
     * Versions that cannot create a file from an FCI keep this body, which always throws
     * UnsupportedVersionException. The same holds for every method below whose body is only a
     * throw: a subclass enables an operation by overriding that exact overload.
     */
    public void createFile(FCI fci) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /**
     * Builds CREATE EF with CLA 0x80, INS 0x15, P1 from the file type, P2 from the access rule and
     * Lc fixed at 2, so fid is expected to be two bytes. For example, fid 2F 01 gives the seven
     * bytes 80 15 <type> <access> 02 2F 01, sent through sendCommand.
     */
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] createEFCommandTemplate = new byte[]{(byte) 0x80, (byte) 0x15, type.value, access.value, (byte) 0x02};
        byte[] createEFCommand = new byte[createEFCommandTemplate.length + fid.length];
        System.arraycopy(createEFCommandTemplate, 0, createEFCommand, 0, createEFCommandTemplate.length);
        System.arraycopy(fid, 0, createEFCommand, createEFCommandTemplate.length, fid.length);
        sendCommand(createEFCommand);
    }

    public abstract void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void createDFbyName(byte[] aid, byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void createDFbyFID(byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteDFByName(byte[] aid) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Selects a file under MF by FID.
     *
     * @param fid File ID (FID)
     * @return FCI of the selected file
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    public abstract FCI selectFileUnderMF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectChildDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectEFUnderDF(byte[] fid) throws AkisSWException, AkisCIFException, AkisCardException;

    public abstract FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectDFByName(byte[] aid) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectFromMFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract FCI selectFromDFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Offset and length reads, the SFI and FID variants of reads, updates, record access and erase
     * all default to UnsupportedVersionException. Overriding one overload does not enable the
     * others.
     */
    public byte[] readBinaryFile(int length) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Reads the binary file into byte array.
     *
     * @return File content
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    public byte[] readBinaryFile(int offset, int length) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int length, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int length, byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Writes byte array to current binary file.
     *
     * @param data Data to be written
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    public abstract void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public void updateBinaryFile(byte[] data, int offset) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updateBinaryFile(byte[] data, int offset, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updateBinaryFile(byte[] data, int offset, byte[] FID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] readRecordFile(byte recordNo) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] readRecordFile(byte recordNo, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updateRecordFile(byte recordNo, byte[] recordData) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updateRecordFile(byte recordNo, byte[] recordData, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void appendRecordFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void appendRecordFile(byte[] data, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset, int length) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset, int length, byte sfi) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset, int length, byte[] FID) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /**
     * Function for Get Directory Command
     *
     * @return
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    public List<DF_EF> dir() throws AkisSWException, AkisCardException, AkisCIFException {
        // Sends Get Directory and decodes the reply into 20-byte entries. Two paging schemes are
        // handled: a 61xx status, where SW2 gives the next start index, and a 6D00 status, where
        // P1 is stepped by 12. sendCommand returns 61xx for INS 0x18 unchanged instead of chaining
        // GET RESPONSE, which lets this method drive the paging itself.
        ResponseAPDU response = null;
        // Both buffers hold 2000 bytes, room for 100 entries of 20 bytes. In the 61xx path, temp
        // collects the pages and is then trimmed to the bytes actually received.
        byte[] data = new byte[2000], temp = new byte[2000];
        List<DF_EF> children = new ArrayList();
        // Get Directory: CLA 0x80, INS 0x18, P1 is the start position used for paging, P2 is 0 and
        // Le is 0.
        byte[] getDir = {(byte) 0x80, 0x18, 0x00, 0x00, 0x00};

        // V10_UEKAE cards get Le 0xFF instead of 0x00.
        if (this.version == Version.V10_UEKAE) {
            getDir[4] = (byte) 0xFF;
        }

        try {
            response = this.sendCommand(getDir);

            // 36864 is 0x9000 and 27904 is 0x6D00. For any other returned status, such as 61xx,
            // data keeps its initial buffer here and the pages are collected below.
            if ((response.getSW() == 36864) || (response.getSW() == 27904)) {
                data = response.getData();
            }
        } catch (AkisCIFException ex) {
            // A 6D00 status word arriving as an exception is tolerated so the paged path below can
            // run; a failure before any response is rethrown.
            if (response == null || response.getSW() != 27904) {
                throw ex;
            }
        }

        // An empty first reply ends the call with AkisCIFException before any paging starts.
        if ((response.getData() == null) || (response.getData().length == 0)) {
            throw new AkisCIFException("Get Directory command returns NULL.");
        }

        // SW1 97 is 0x61. The first page is copied to the start of temp, and each further request
        // sets P1 to the previous SW2 and stores its data at P1 × 20, so SW2 acts as the index of
        // the next entry. For example, a 100-byte first reply with status 6105 sets count to 100,
        // requests P1 = 5 and stores that page from offset 100; a final 40-byte page with 9000
        // makes count 140, which is seven entries.
        if ((response != null) && (response.getSW1() == 97)) {
            int count = 0;
            System.arraycopy(response.getData(), 0, temp, count, response.getData().length);
            count += response.getSW2() * 20;
            while ((response != null) && (response.getSW1() == 97)) {
                getDir[2] = (byte) response.getSW2();
                response = this.sendCommand(getDir);
                System.arraycopy(response.getData(), 0, temp, getDir[2] * 20, response.getData().length);
                count += response.getData().length;
            }
            data = new byte[count];
            System.arraycopy(temp, 0, data, 0, count);
        } else if ((response != null) && (response.getSW() == 27904)) {
            int len = 0, toplamLen = 0, count = 0, lastIndexinData = 0;
            while (response.getSW() == 27904) {
                getDir[2] = (byte) (12 * count);
                response = this.sendCommand(getDir);
                len = response.getData().length;
                System.arraycopy(response.getData(), 0, data, toplamLen, len);
                toplamLen += len;
                count++;
                lastIndexinData = toplamLen;
            }
        }
        int len = 0, toplamLen = 0, count = 0, lastIndexinData = 0;
        // The entry count is the number of whole 20-byte records in data, so trailing bytes short
        // of a full record are ignored; for example, 150 bytes give 7 entries.
        int length = data.length / 20;
        if (lastIndexinData != 0) {
            length = lastIndexinData / 20;
        }
        for (int i = 0; i < length; i++) {
            DF_EF tempChild = new DF_EF();
            // Record layout: byte 0 is the type, bytes 1–2 the FID, bytes 3–18 the 16-byte name,
            // and byte 19 is stored in erisimKosulu. For i = 2 the record spans offsets 40 to 59.
            tempChild.type = data[20 * i];
            tempChild.FID[0] = data[20 * i + 1];
            tempChild.FID[1] = data[20 * i + 2];
            System.arraycopy(data, 20 * i + 3, tempChild.name, 0, 16);
            tempChild.erisimKosulu = data[20 * i + 19];
            children.add(tempChild);
        }
        return children;
    }

    public List<FCI> dirV2() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Closes current file.
     *
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    public void closeEF() throws AkisSWException, AkisCardException, AkisCIFException {
        // CLOSE EF is a four-byte command with no Lc or Le. Its status is checked by sendCommand,
        // which throws on anything but 9000.
        byte[] closeEFCommand = {(byte) 0x80, (byte) 0x17, (byte) 0x00, (byte) 0x00};
        this.sendCommand(closeEFCommand);
    }

    public abstract AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] getPublicExponent(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] getModulus(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writePrivateKey(RSAKeyFields rsaKeyFields, int type) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writePublicKey(RSAKeyFields rsaKeyFields, int type) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void writeBACKey(byte[] MRZI, byte typeOfDocument, byte version) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * The RSA, ECC, Diffie-Hellman, symmetric and PIN writers, updaters and readers below share
     * the throwing default. Only the overloads a concrete version class overrides will reach the
     * card.
     */
    public void writePublicKey(RSAKey pub) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updatePublicKey(RSAKey pub) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePublicKey(RSAKeyGezgin pub) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePublicKey(ECCKeyGezgin publicKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(DiffieHellmanKey privateKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(RSAKey pri) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updatePrivateKey(RSAKey pri) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(RSAKeyGezgin pri) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(ECCKey privateKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updatePrivateKey(ECCKey privateKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(ECCKeyGezgin privateKey) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writeSymmetricKey(SymmetricKey sec) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void updateSymmetricKey(SymmetricKey sec) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void writePIN(PIN pin) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKey readPublicKey(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKeyGezgin readPublicKeyGezgin(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKey readPrivateKey(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKeyGezgin readPrivateKeyGezgin(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public ECCKey readPrivateKeyECC(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Gezgin kartlarından Private ECC key okumak için kullanılır.
     *
     * @param bKeyID Private ECC anahtarının keyID'sini belirtir.
     * @return ECCKeyGezgin türünde private ecc anahtarını döndürür.
     */
    public ECCKeyGezgin readPrivateKeyECCGezgin(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Declared without a throws clause yet throws UnsupportedVersionException, which shows that
     * exception is unchecked. Callers of any default here are not forced by the compiler to handle
     * it.
     */
    public ECCKeyGezgin readPublicKeyECCGezgin(byte bKeyID) {
        throw new UnsupportedVersionException();
    }

    public DiffieHellmanKey readPrivateKeyDH(byte bKeyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public SymmetricKey readSymmetricKey(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public SymmetricKey readSymmetricKey(byte keyID, byte symKeyType) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public PIN readPIN(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void deactivateObject(int objectType, byte objectID) throws AkisCIFException, AkisCardException, AkisSWException {
        throw new UnsupportedVersionException();
    }

    public boolean queryObject(int objectType, byte objectID) throws AkisCardException, AkisCIFException, AkisSWException {
        throw new UnsupportedVersionException();
    }

    /**
     * Subclasses must implement this single-ID delete. The overload that also takes a key type
     * stays unsupported unless it is overridden.
     */
    public abstract void deleteKey(int keyID) throws AkisSWException, AkisCardException, AkisCIFException;

    public void deleteKey(int keyType, byte keyID) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public RSAKey genKeyPair(int modLen, byte[] pubExp, ARR arrRec, byte keyId) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public ECCPoint genKeyPairECC(ECCParams params, ARR arrRec, byte keyId) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public RSAKey genKeyPair(SDOHeader prvHeader, SDOHeader pubHeader, int modLen, byte[] pubExp) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public ECCPoint genKeyPairECC(SDOHeader header, ECCParams params) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Used for activating card
     *
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    public abstract void activate(byte[] RSA_operating_key) throws AkisSWException, AkisCardException, AkisCIFException;

    public void activate(byte[] PIN, ActivationType type) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void activate(byte[] RSA_operating_key, byte[] cert) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void activate(byte[] RSA_operating_key, byte[] cert, ActivationType activationType)
            throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public int getPersoKeyLength() {
        throw new UnsupportedVersionException();
    }

    public abstract void verifyInit(byte[] PIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verifyPerso(byte[] PIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void putData(P1P2 data_objectName, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException;

    public abstract byte[] getData(byte dataToRetrieve) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Tries the card test command first. Unlike getSerialForActivation, its fallback is
     * getSerialGetDataForActivation. Only an AkisCIFException or a subtype of it from the first
     * attempt triggers the fallback; any other exception propagates.
     */
    public byte[] getSerial() throws AkisCIFException, AkisSWException, AkisCardException {
        // Falls back to GET DATA when the card test command fails.
        byte[] serial;
        try {
            serial = getSerialByKartTest();
        } catch (AkisCIFException ex) {
            serial = getSerialGetDataForActivation();
        }

        return serial;
    }

    /**
     * Same two-step scheme as getSerial, but it falls back to getSerialGetData when the card test
     * command throws an AkisCIFException.
     */
    public byte[] getSerialForActivation() throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] serial;
        try {
            serial = getSerialByKartTest();
        } catch (AkisCIFException ex) {
            serial = getSerialGetData();
        }

        return serial;
    }

    /**
     * Returns card's serial number.
     *
     * @return Card's serial number.
     * @throws AkisCardException
     * @throws AkisSWException
     * @throws AkisCIFException
     */
    protected byte[] getSerialByKartTest() throws AkisSWException, AkisCardException, AkisCIFException {
        ResponseAPDU response = null;
        // Card test command: CLA 0x80, INS 0x1B, P1 0, P2 0x11 and Le 0. The serial is the whole
        // data field of the reply, after sendCommand has collected any 61xx continuation.
        byte[] ins_1b = {(byte) 0x80, (byte) 0x1B, (byte) 0x00, (byte) 0x11, (byte) 0x00};

        response = this.sendCommand(ins_1b);
        return response.getData();
    }

    /**
     * Use getData function to find out card serial number.
     *
     * @return Card serial number is data returned from getData function.
     * @throws AkisSWException
     * @throws AkisCardException
     * @throws AkisCIFException
     */
    protected abstract byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Get serial number of cards under activation.
     *
     * @return Serial number of the card.
     * @throws AkisCIFException
     * @throws AkisSWException
     * @throws AkisCardException
     */
    protected abstract byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException, AkisCardException;

    /**
     * Returns card's life cycle phase information.
     *
     * @return LifeCycle information of the card. If the phase is not
     * recognized exception is thrown.
     * @throws AkisCIFException
     * @throws AkisCardException
     */
    public LifeCycle getLifeCycle() throws AkisCIFException, AkisCardException, AkisSWException {
        // Reads the memory block through getData(GetDataModes.memory) and maps one byte of it to a
        // LifeCycle. Cards that answer that GET DATA with 6E00 or 6D00 are reported as ACTIVATION
        // rather than as an error, provided a version is set.
        byte bLifeCycle = 0x00;
        byte[] bellekData = null;

        try {
            bellekData = this.getData(GetDataModes.memory);

            // Seven bytes is the minimum accepted length. A shorter reply is reported as an
            // unrecognized phase before any byte is indexed.
            if (bellekData.length < 7) {
                throw new AkisCIFException("Phase can not be recognized. Returned data is not in expected length.");
            }
        } catch (AkisSWException ex) {
            // This is a special case only occurs on cards on activation phase.
            if (((ex.getErrorCode() == 0x6E00) || (ex.getErrorCode() == 0x6D00)) && (this.version != null)) {
                return LifeCycle.ACTIVATION;
            }
            // Any other status word is rethrown unchanged.
            throw ex;
        }

        // The phase byte is read at phaseBytePosition, so a subclass whose card places it
        // elsewhere only has to set that field. A null from LifeCycle.getLifeCycle means the byte
        // matches no known phase.
        bLifeCycle = bellekData[this.phaseBytePosition];
        LifeCycle faz = LifeCycle.getLifeCycle(bLifeCycle);
        if (faz == null) {
            throw new AkisCIFException("Phase can not be recognized.");
        }

        return faz;
    }

    public abstract int getEmptyMemory() throws AkisCIFException, AkisSWException, AkisCardException;

    /**
     * Returns version information of cardCIF.
     *
     * @return cardCIF's version
     */
    public Version getVersion() {
        return this.version;
    }

    public Manufacturer getManufacturer() {
        return this.manufacturer;
    }

    public byte[] getFID(byte[] AID) throws AkisSWException, AkisCardException, AkisCIFException {
        // Builds SELECT by name (00 A4 04 00) with Lc set to the AID length and Le 0xFF. For
        // example, a 7-byte AID gives a 13-byte command: four header bytes, Lc, seven AID bytes
        // and Le.
        int len = AID.length;
        byte[] selectFileByAID = new byte[6 + len];
        byte[] selectFileByAIDpart1 = {(byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x00};
        byte LC = (byte) len;
        byte LE = (byte) 0xFF;
        System.arraycopy(selectFileByAIDpart1, 0, selectFileByAID, 0, 4);
        selectFileByAID[4] = LC;
        System.arraycopy(AID, 0, selectFileByAID, 5, len);
        selectFileByAID[5 + len] = LE;

        byte[] data = null;
        byte[] FID = null;

        // The MF is selected first so that the name select starts from the root. Afterwards the
        // card's current file is whatever the name select chose.
        selectMF();
        ResponseAPDU response = this.sendCommand(selectFileByAID);
        data = response.getData();

        if (data != null) {
            // Scans for the first byte equal to 0x83 and reads the two bytes after its length byte
            // as the FID. For example, data 6F 0A 83 02 3F 00 gives i = 2 and FID 3F 00. No match
            // raises one AkisCIFException, and a null data field raises a different one.
            for (int i = 0; i < data.length; i++) {
                if (data[i] == (byte) 0x83) {
                    FID = new byte[2];
                    FID[0] = data[i + 2];
                    FID[1] = data[i + 3];
                    break;
                }
            }
            if (FID != null) {
                return FID;
            }
            throw new AkisCIFException("FID cannot be read parsed from returned FCI.");
        }
        throw new AkisCIFException("FID cannot be read. Select File Response data is NULL.");
    }

    public byte[] getNextCertFID() throws AkisSWException, AkisCardException, AkisCIFException {
        // Probes FIDs 2F10 through 2F2F under the current DF with selectEFUnderDF and returns the
        // first one the card reports as not found (6A82). A successful probe changes the card's
        // current EF. Errors other than 6A82 are swallowed, and the next FID is tried.
        boolean fileFound = false;
        byte[] certValueFID = {0x2F, 0x0F};

        while (!fileFound) {
            // The low byte is incremented before each probe, so the first FID tried is 2F10.
            // Reaching 0x30 after 2F2F, that is after 32 probes, throws AkisSWException with code
            // 0x6403.
            certValueFID[1]++;
            if (certValueFID[1] >= 0x30) {
                throw new AkisSWException(0x6403);
            }
            try {
                this.selectEFUnderDF(certValueFID);
            } catch (AkisSWException ex) {
                // Example: if 2F10 and 2F11 select successfully and 2F12 returns 6A82, the method
                // returns {0x2F, 0x12}. The returned array is the same one that was incremented
                // while probing.
                if (ex.getErrorCode() == 0x6A82) {
                    fileFound = true;
                }
            }
        }
        return certValueFID;
    }

    /**
     * this method is formatting the card
     *
     * @param encrypted_BA : 128 bit Encrypted Base Authentication key value
     * @param init : true; card will be formatted to initialization phase ,
     * false; card will be formatted to perso phase
     * @throws norverix.akis.cif.akisExceptions.AkisSWException
     * @throws norverix.akis.cif.akisExceptions.AkisCardException
     * @throws norverix.akis.cif.akisExceptions.AkisCIFException
     */
    public void format(byte[] encrypted_BA, boolean init) throws AkisSWException, AkisCardException, AkisCIFException {
        // FORMAT command: 80 40 00, then P2 01 for initialization or 02 for personalization, Lc
        // 16, and 16 bytes of encrypted_BA. Only the first 16 bytes are used; a shorter array
        // makes System.arraycopy throw before anything is sent.
        byte[] formatCommand = new byte[21];
        formatCommand[0] = (byte) 0x80;
        formatCommand[1] = (byte) 0x40;
        formatCommand[2] = (byte) 0x00;
        if (init) {
            formatCommand[3] = (byte) 0x01;
        } else {
            formatCommand[3] = (byte) 0x02;
        }
        formatCommand[4] = 16;
        System.arraycopy(encrypted_BA, 0, formatCommand, 5, 16);

        this.sendCommand(formatCommand);
    }

    public void format(byte[] arrMF) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void format(byte[] arrMF, byte recordNo) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * Method to change phase to Admin. Note that in order to retrieve file
     * information after phase change, function selectMF should be called.
     *
     * @param adminPIN pin temporary assigned to Admin Phase
     * @throws AkisSWException If processed APDU is not 0x9000 throw exceptions
     * with corresponding error information
     * @throws AkisCardException If method can not figure out what is gone
     * wrong.
     * @throws AkisCIFException If anything about akiscif is unsuitable for task
     * response is returned then this exception is thrown
     */
    public void changePhaseToAdmin(byte[] adminPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // The order matters: the MF is selected, the admin PIN is verified, and only then is the
        // phase change 80 09 00 02 sent. A failing verify throws, so no phase change reaches the
        // card.
        selectMF();
        this.verify(adminPIN, true);
        byte[] changePhase = {(byte) 0x80, (byte) 0x09, (byte) 0x00, (byte) 0x02};
        this.sendCommand(changePhase);
    }

    /**
     * Method to change phase to operation. Note that in order to retrieve file
     * information after phase change, function selectMF() should be called.
     *
     * @throws AkisSWException If processed APDU is not 0x9000 throw exceptions
     * with corresponding error information
     * @throws AkisCardException If method can not figure out what is gone
     * wrong.
     * @throws AkisCIFException If anything about akiscif is unsuitable for task
     * response is returned then this exception is thrown
     */
    public void changePhaseToOperation() throws AkisSWException, AkisCardException, AkisCIFException {
        selectMF();
        // P2 01 requests the operation phase. Unlike the admin change, no PIN is verified first.
        byte[] changePhase = {(byte) 0x80, (byte) 0x09, (byte) 0x00, (byte) 0x01};
        this.sendCommand(changePhase);
    }

    /**
     * Method to terminate card usage. Note that in order to retrieve file
     * information after phase change, function selectMF() should be called.
     *
     * @throws AkisSWException If processed APDU is not 0x9000 throw exceptions
     * with corresponding error information
     * @throws AkisCardException If method can not figure out what is gone
     * wrong.
     * @throws AkisCIFException If anything about akiscif is unsuitable for task
     * response is returned then this exception is thrown
     */
    public void terminateCardUsage() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public abstract byte[] getChallenge(int length) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verifyWithPinPad(byte pinID, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * changePhaseToAdmin calls this with verify set to true, after the MF is selected.
     */
    public abstract void verify(byte[] pin, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void verify(byte pinID, byte[] pin, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException;

    public void logout() throws AkisSWException, AkisCardException, AkisCIFException {
        // Logout is the four-byte command 80 1A 01 00. It does not touch isSecureMessagingActive,
        // so secure messaging stays on if it was active.
        byte[] logout = {(byte) 0x80, (byte) 0x1A, (byte) 0x01, (byte) 0x00};
        this.sendCommand(logout);
    }

    public abstract void changeDFPIN(byte[] aid, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeDFPUK(byte[] aid, byte[] oldPUK, byte[] newPUK) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void unlockDFPIN(byte[] aid, byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract void unlockMFPIN(byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException;

    public void changeDFPIN(byte pinID, byte[] oldPin, byte[] newPin) throws AkisCardException, AkisSWException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void changeMFPIN(byte pinID, byte[] oldPin, byte[] newPin) throws AkisCardException, AkisSWException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void unlockDFPIN(byte pukID, byte[] PUK, byte pinID, byte[] newPin) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void unlockMFPIN(byte pukID, byte[] PUK, byte pinID, byte[] newPin) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] internalAuthenticate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte[] publicKeyRole, byte privateKeyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] internalAuthenticate(Algorithm algorithm, Algorithm hashAlgorithm, byte privateKeyRole, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public void externalAuthenticate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte[] publicKeyRole, byte privateKeyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void externalAuthenticate(Algorithm auth, Algorithm pad, byte[] mseOptions, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] externalAuthenticate(Algorithm davAlgorithm, Algorithm algorithm, byte privateKeyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public abstract void mse(byte mode) throws AkisSWException, AkisCardException, AkisCIFException;

    public void mseSet(byte operationID, byte keyTag, byte[] cryptData) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public abstract byte[] pso(P1P2 keyID, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] sign(byte[] data, byte numberOfKey) throws AkisSWException, AkisCardException, AkisCIFException;

    public byte[] sign(Algorithm encAlgorithm, Algorithm padAlgorithm, byte keyRole, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public byte[] decrypt(Algorithm encAlgorithm, Algorithm padAlgorithm, byte keyRole, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public byte[] symmetricOperation(Algorithm algo, byte keyRole, byte[] data, boolean encrypt) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public byte[] cryptographicChecksum(Algorithm algo, byte keyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public byte[] hash(Algorithm hashAlgorithm, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte[] cvCertificate) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm signatureAlgorithm, Algorithm hashAlgorithm, byte[] mse, byte[] cvCertificate) throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /**
     * Returns a new array on every call, so a caller may change it without affecting later calls.
     */
    public long[] getMechanisms() {
        long[] mechanisms = {1L, 1L, 289L, 306L, 544L, 592L, 624L, 528L, 0L};
        return mechanisms;
    }

    /**
     * The flag is set only after both steps return. While it is false, any command those steps
     * send through sendCommand goes out unencrypted, and if either step throws, the flag is left
     * unchanged.
     */
    public void activateSecureMsging() throws AkisCIFException, AkisSWException, AkisCardException {
        this.decideSecureMessageKeyGeneratingKey();
        this.generateSecureMessagingKey();
        this.isSecureMessagingActive = true;
    }

    public void activateSecureMsging(String documentNumber, String dateOfBirth, String expireDate) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    public void activateSecureMsgingDeviceAuth(byte[] KICC, byte[] RICC, byte[] KIFD, byte[] RIFD) {
        throw new UnsupportedVersionException();
    }

    public void deactivateSecureMsging() {
        throw new UnsupportedVersionException();
    }

    /**
     * Skips decideSecureMessageKeyGeneratingKey and calls the no-argument
     * generateSecureMessagingKey directly, setting the flag only after it returns.
     */
    public void activateSecureMsgingMethod2(byte keyRef) throws AkisSWException, AkisCardException, AkisCIFException {
        this.generateSecureMessagingKey();
        this.isSecureMessagingActive = true;
    }

    /**
     * Subclass hook that activateSecureMsging runs before generateSecureMessagingKey.
     */
    protected abstract void decideSecureMessageKeyGeneratingKey() throws AkisCIFException;

    protected abstract void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException;

    protected abstract void generateSecureMessagingKey(String birthday, String expireData, String cardAccessNumber) throws AkisSWException, AkisCardException, AkisCIFException;

    protected abstract byte[] exchangeChallenge(byte[] rndIfd) throws AkisSWException, AkisCardException, AkisCIFException;

    /**
     * Wrap and unwrap hooks that both send methods use whenever isSecureMessagingActive is true.
     * createDecryptedCommand receives the full reply, including its status bytes.
     */
    protected abstract byte[] createDecryptedCommand(byte[] encryptedCommand) throws AkisCIFException;

    protected abstract byte[] createEncryptedCommand(byte[] command) throws AkisCIFException;

    /**
     * Sends raw bytes through the channel's control method instead of transmit. The status check
     * covers only two-byte replies: any such reply other than 9000 becomes AkisSWException. Longer
     * replies are returned with their status bytes attached and are not checked, and no 61xx GET
     * RESPONSE chaining is done.
     */
    public byte[] sendCommandWithControl(byte[] cmd) throws AkisCIFException, AkisCardException, AkisSWException {
        byte[] RAPDU;



        if (isLoggingActive == true) {
            LOGGER.info("COMMAND: " + Conversions.hexBytetoHexString(cmd));
        }

        if (isSecureMessagingActive == true) {
            byte[] cmd_enc = createEncryptedCommand(cmd);

            if (isLoggingActive == true) {
                LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(cmd_enc));
            }

            RAPDU = mCardChannel.control(cmd_enc);
            int len = RAPDU.length;
            long error = 0;
            //error
            if ((len == 2) && ((RAPDU[len - 2] != (byte) 0x90) || (RAPDU[len - 1] != (byte) 0x00))) {
                // Masking with 0xFF removes the sign extension of the Java byte, so 6A 82 becomes
                // (0x6A << 8) + 0x82 = 0x6A82 rather than a negative number.
                error += ((long) RAPDU[len - 2] & 0x000000FF) << 8;
                error += (long) RAPDU[len - 1] & 0x000000FF;
                throw new AkisSWException(error);
            }

            if (isLoggingActive == true) {
                LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(RAPDU));
            }

            // In secure-messaging mode the returned bytes are the decrypted reply; the plain path
            // returns the card's bytes as received.
            RAPDU = createDecryptedCommand(RAPDU);

        } else {
            RAPDU = mCardChannel.control(cmd);
            int len = RAPDU.length;
            long error = 0;
            //error
            if ((len == 2) && ((RAPDU[len - 2] != (byte) 0x90) || (RAPDU[len - 1] != (byte) 0x00))) {
                error += ((long) RAPDU[len - 2] & 0x000000FF) << 8;
                error += (long) RAPDU[len - 1] & 0x000000FF;
                throw new AkisSWException(error);
            }

            if (isLoggingActive == true) {
                LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(RAPDU));
            }
        }

        return RAPDU;
    }

    /**
     * Main send path, used by every command built in this class. With secure messaging on, the
     * command is encrypted, and a bare two-byte error status is thrown before decryption. The rest
     * of the reply is decrypted into a new ResponseAPDU, which must still be at least two bytes
     * long. After that, 61xx replies are completed with GET RESPONSE.
     */
    public ResponseAPDU sendCommand(byte[] cmd) throws AkisSWException, AkisCardException, AkisCIFException {
        ResponseAPDU response;

        if (isLoggingActive == true) {
            LOGGER.info(" COMMAND: " + Conversions.hexBytetoHexString(cmd));
        }

        if (isSecureMessagingActive == true) {
            byte[] cmd_enc = createEncryptedCommand(cmd);
            if (isLoggingActive == true) {
                LOGGER.info("ENC_COMMAND: " + Conversions.hexBytetoHexString(cmd_enc));
            }
            response = mCardChannel.transmit(new CommandAPDU(cmd_enc));
            //error
            if ((response.getBytes().length == 2) && (response.getSW() != 0x9000)) {
                throw new AkisSWException(response.getSW());
            }
            if (isLoggingActive == true) {
                LOGGER.info("ENC_RESPONSE: " + Conversions.hexBytetoHexString(response.getBytes()));
            }
            response = new ResponseAPDU(createDecryptedCommand(response.getBytes()));
        } else {
            response = mCardChannel.transmit(new CommandAPDU(cmd));
        }

        if (isLoggingActive == true) {
            LOGGER.info("RESPONSE: " + Conversions.hexBytetoHexString(response.getBytes()));
        }
        if (response == null) {
            throw new AkisCIFException("Response is NULL");
        } else {
            byte[] returnData = null;
            // For any INS other than 0x18, while the status is 61xx, GET RESPONSE is sent with Le
            // set to SW2; for example, 6120 leads to 00 C0 00 00 20. Because getResponse calls
            // sendCommand itself, the follow-up also passes through secure messaging and the
            // status checks.
            while ((response.getSW() >= 0x6100) && (response.getSW() <= 0x61ff) && (cmd[1] != (byte) 0x18)) { // Get Directory command cagrilarinda Response dan donen 61xx exceptionlarinin ele alinip islenmesine gerek yok...
                ResponseAPDU getResp = this.getResponse((byte) response.getSW2());
                byte[] temp = getResp.getData();
                byte[] tempReturnData = response.getData();

                // Joins the data of the reply that carried 61xx with the data GET RESPONSE
                // returned; for example, 10 bytes followed by 32 bytes give 42 bytes.
                returnData = new byte[tempReturnData.length + temp.length];
                System.arraycopy(tempReturnData, 0, returnData, 0, tempReturnData.length);
                System.arraycopy(temp, 0, returnData, tempReturnData.length, temp.length);

                response = new ResponseAPDU(getResp.getBytes());
            }

            // A GET RESPONSE that returns at all has status 9000, because the recursive
            // sendCommand throws on anything else. So the loop runs at most once per call, and
            // longer chains are joined inside the recursive call. The joined data then gets a 9000
            // status appended, so callers see one complete response.
            if (returnData != null) {
                byte[] resp = new byte[returnData.length + 2];
                System.arraycopy(returnData, 0, resp, 0, (returnData.length));
                resp[resp.length - 2] = (byte) 0x90;
                resp[resp.length - 1] = (byte) 0;
                response = new ResponseAPDU(resp);
            }
            // Get Directory replies with SW1 0x61 are returned without throwing, so dir can read
            // SW2. Any other status but 9000 from any command throws AkisSWException carrying both
            // status bytes, for example 0x6A82.
            if ((cmd[1] == (byte) 0x18) && (response.getSW1() == 0x61)) {
                return response;
            } else if (response.getSW() != 0x9000) {
                throw new AkisSWException(response.getSW());
            }
        }
        return response;
    }

    /**
     * GET RESPONSE (00 C0 00 00 Le) is sent through sendCommand, so it is encrypted when secure
     * messaging is on, and its own 61xx replies are chained recursively.
     */
    public ResponseAPDU getResponse(byte length) throws AkisSWException, AkisCardException, AkisCIFException {
        byte[] getResponse = {(byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00, length};
        return this.sendCommand(getResponse);
    }

    /**
     * Logs a banner, then turns on the static flag. From then on, both send methods log every
     * command and reply in hex, for all instances.
     */
    public static void activateCommandLogging(String text) {
        LOGGER.info("#####  AKISCIF LOGS ENABLED  #####");
        isLoggingActive = true;
    }

    public abstract void externalAuthenticatePure(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyRole, byte privateKeyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException;

    public abstract byte[] generateMseData(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyRole, byte privateKeyRole, AuthenticationType authTypeTag) throws AkisCIFException;

    /**
     * Methods those are not supported by some versions of Akis returns false.
     * Belong versions of Akis returns true
     *
     * @return
     */
    public boolean needsLocking() {
        // True for four versions: GEZGIN_V01_UEKAE_NXP, GEZGIN_V11_UEKAE_NXP, V25_UEKAE_NXP and
        // GEZGIN_V10_UEKAE_NXP. Matching compares getValue() numbers rather than the constants
        // themselves.
        int akisVersion = this.getVersion().getValue();

        if ((akisVersion == Version.GEZGIN_V01_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_NXP.getValue())
                || (akisVersion == Version.V25_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V10_UEKAE_NXP.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Seven versions qualify: the needsCVCActivation set plus GEZGIN_V10_UEKAE_INF.
     */
    public boolean isAES256Activation() {
        int akisVersion = this.getVersion().getValue();

        if ((akisVersion == Version.GEZGIN_V10_UEKAE_INF.getValue())
                || (akisVersion == Version.GEZGIN_V01_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V10_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_INF.getValue())
                || (akisVersion == Version.V25_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V20_UEKAE_NXP.getValue())
                || (akisVersion == Version.V30_UEKAE_INF.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The isAES256Activation list minus GEZGIN_V10_UEKAE_INF, so that version reports AES-256
     * activation without CVC activation.
     */
    public boolean needsCVCActivation() {
        int akisVersion = this.getVersion().getValue();

        if ((akisVersion == Version.GEZGIN_V01_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V10_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_INF.getValue())
                || (akisVersion == Version.V25_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V20_UEKAE_NXP.getValue())
                || (akisVersion == Version.V30_UEKAE_INF.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The six versions of isGezgin plus V30_UEKAE_INF. V25_UEKAE_NXP is not included, although it
     * appears in the activation checks.
     */
    public boolean supportsExtendedLength() {
        int akisVersion = this.getVersion().getValue();

        if ((akisVersion == Version.GEZGIN_V10_UEKAE_INF.getValue())
                || (akisVersion == Version.GEZGIN_V10_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V01_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_INF.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V20_UEKAE_NXP.getValue())
                || (akisVersion == Version.V30_UEKAE_INF.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Six Gezgin versions; V30_UEKAE_INF and V25_UEKAE_NXP return false here.
     */
    public boolean isGezgin() {
        int akisVersion = this.getVersion().getValue();
        if ((akisVersion == Version.GEZGIN_V10_UEKAE_INF.getValue())
                || (akisVersion == Version.GEZGIN_V10_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V01_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_INF.getValue())
                || (akisVersion == Version.GEZGIN_V11_UEKAE_NXP.getValue())
                || (akisVersion == Version.GEZGIN_V20_UEKAE_NXP.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty array without sending any command. Callers of this default get zero bytes
     * rather than an exception, unlike most defaults in this class.
     */
    public byte[] getDataSDO(byte[] dataTemplate) throws AkisSWException, AkisCardException, AkisCIFException {
        return new byte[0];
    }
}
