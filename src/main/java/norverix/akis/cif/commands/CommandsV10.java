/*
 * Builds the card commands as ISO/IEC 7816-4 short APDUs and hands them to sendCommand. send
 * assembles the header, a one-byte Lc with the data and an optional Le of 00. select stores each
 * answer's FCI in lastFCI, and the read helpers take the file size from it. Reads and writes are
 * split into parts no longer than MAX_IO_READ_DATALEN and MAX_IO_DATALEN. PIN and PUK counts come
 * from the status word carried by AkisSWException, and DF-level PIN operations select their DF by
 * name first so that the DF references apply to it.
 */
package norverix.akis.cif.commands;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.AkisKey;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileAccessRules;
import norverix.akis.cif.dataStructures.FileLevel;
import norverix.akis.cif.dataStructures.FileTypes;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKeyFields;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * The command set of the first card versions, which the later versions extend. Operations that
 * ISO/IEC 7816-4 and 7816-8 define are built from the standard; those whose card encoding is
 * proprietary throw UnsupportedVersionException.
 */
public class CommandsV10 extends AbstractAkisCommands {

    /** Reference data of the global PIN and PUK (VERIFY, CHANGE REFERENCE DATA P2). */
    public static final byte PIN_REFERENCE = 0x01;
    public static final byte PUK_REFERENCE = 0x02;
    /** Reference data of the PIN and PUK of the current DF. */
    public static final byte DF_PIN_REFERENCE = (byte) 0x81;
    public static final byte DF_PUK_REFERENCE = (byte) 0x82;

    /**
     * The MF's file identifier, selected before every selectFileUnderMF.
     */
    protected static final byte[] MF = {0x3F, 0x00};

    public CommandsV10(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }

    /** Sends header, Lc and data, and Le when asked for. */
    protected ResponseAPDU send(int cla, int ins, int p1, int p2, byte[] data, boolean le) throws AkisSWException, AkisCardException, AkisCIFException {
        // Lc is a single byte, so data must fit in 255 bytes; null or empty data sends no Lc at
        // all. Example: select(0x00, {0x3F, 0x00}) sends 00 A4 00 00 02 3F 00 00, the final 00
        // being Le, which asks for up to 256 bytes.
        ByteArrayOutputStream cmd = new ByteArrayOutputStream();
        cmd.write(cla);
        cmd.write(ins);
        cmd.write(p1);
        cmd.write(p2);
        if (data != null && data.length > 0) {
            cmd.write(data.length);
            cmd.writeBytes(data);
        }
        if (le) {
            cmd.write(0x00);
        }
        return this.sendCommand(cmd.toByteArray());
    }

    protected FCI select(int p1, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        // Every select overwrites lastFCI, so a caller that needs an earlier file's FCI must keep
        // the returned value.
        this.lastFCI = new FCI(this.send(0x00, 0xA4, p1, 0x00, data, true).getData());
        return this.lastFCI;
    }

    protected static byte[] concat(byte[] a, byte[] b) {
        // Example: {1, 2} and {3} give {1, 2, 3}, and both inputs stay unchanged.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Override
    public FCI selectMF() throws AkisSWException, AkisCardException, AkisCIFException {
        return this.select(0x00, MF);
    }

    @Override
    public FCI selectFileUnderMF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
        // MF first, then P1 00 with the FID, so the file is looked up among the MF's children
        // whatever was current before.
        this.selectMF();
        return this.select(0x00, fid);
    }

    @Override
    public FCI selectChildDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 codes follow ISO/IEC 7816-4 SELECT: 01 child DF, 02 EF under the current DF, 03
        // parent DF, 04 DF name, 08 path from the MF, 09 path from the current DF.
        return this.select(0x01, fid);
    }

    @Override
    public FCI selectEFUnderDF(byte[] fid) throws AkisSWException, AkisCIFException, AkisCardException {
        return this.select(0x02, fid);
    }

    @Override
    public FCI selectParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
        // No data, so send adds no Lc and only Le follows the header.
        return this.select(0x03, null);
    }

    @Override
    public FCI selectDFByName(byte[] aid) throws AkisSWException, AkisCardException, AkisCIFException {
        return this.select(0x04, aid);
    }

    @Override
    public FCI selectFromMFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
        return this.select(0x08, path);
    }

    @Override
    public FCI selectFromDFByPath(byte[] path) throws AkisSWException, AkisCardException, AkisCIFException {
        return this.select(0x09, path);
    }

    /** Selects the EF under the current DF and reads it whole, its size taken from the FCI. */
    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisSWException, AkisCardException, AkisCIFException {
        // The select must succeed first, because its FCI size sets how many bytes are read; a size
        // of 0 reads nothing.
        return this.readBinaryFile(0, this.selectEFUnderDF(fid).size);
    }

    /** READ BINARY of the current EF, in parts the card's buffer takes. */
    @Override
    public byte[] readBinaryFile(int offset, int length) throws AkisSWException, AkisCardException, AkisCIFException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // pos follows the bytes already received, so a short answer is continued from where it
        // stopped. Example with a part limit of 200 and a 450-byte file at offset 0: reads of 200
        // at 0, 200 at 200, then 50 at 400.
        while (out.size() < length) {
            int pos = offset + out.size();
            int part = Math.min(MAX_IO_READ_DATALEN, length - out.size());
            // The offset goes into P1 (high byte) and P2 (low byte) and must stay below 0x8000,
            // since READ BINARY with P1 bit 8 set names a short EF identifier instead. The part
            // length is the Le.
            byte[] cmd = {0x00, (byte) 0xB0, (byte) (pos >> 8), (byte) pos, (byte) part};
            out.writeBytes(this.sendCommand(cmd).getData());
        }
        return out.toByteArray();
    }

    /** UPDATE BINARY of the current EF from offset 0. */
    @Override
    public void updateBinaryFile(byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        // Empty data sends nothing. Each part is written at its own offset: with a limit of 100,
        // 250 bytes go as 100 at 0, 100 at 100 and 50 at 200, each offset split into P1 and P2.
        for (int pos = 0; pos < data.length; pos += MAX_IO_DATALEN) {
            byte[] part = Arrays.copyOfRange(data, pos, Math.min(data.length, pos + MAX_IO_DATALEN));
            this.send(0x00, 0xD6, pos >> 8, pos & 0xFF, part, false);
        }
    }

    @Override
    public void deleteCurrent() throws AkisSWException, AkisCardException, AkisCIFException {
        // DELETE FILE without data removes whichever file is current now.
        this.send(0x00, 0xE4, 0x00, 0x00, null, false);
    }

    @Override
    public void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        // The select leaves the file current, so the plain delete that follows removes it.
        this.selectFileUnderMF(fid);
        this.deleteCurrent();
    }

    @Override
    public void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        // DELETE FILE's P1 follows the SELECT coding: 00 FID under the current DF, 04 DF name, 08
        // path from the MF, 09 path from the current DF, 03 parent.
        this.send(0x00, 0xE4, 0x00, 0x00, fid, false);
    }

    @Override
    public void deleteDFByName(byte[] aid) throws AkisSWException, AkisCardException, AkisCIFException {
        this.send(0x00, 0xE4, 0x04, 0x00, aid, false);
    }

    @Override
    public void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        this.send(0x00, 0xE4, 0x08, 0x00, path, false);
    }

    @Override
    public void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        this.send(0x00, 0xE4, 0x09, 0x00, path, false);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        // Deleting by a path of names has no command in this set, so it always throws.
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteParentDF() throws AkisSWException, AkisCardException, AkisCIFException {
        this.send(0x00, 0xE4, 0x03, 0x00, null, false);
    }

    @Override
    public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyName(byte[] aid, byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] fid, FileTypes.FileType type, FileAccessRules.FileAccessRule access) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public AkisKey[] getKeyInfos() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public int getMaxKeyID() throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getPublicExponent(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getModulus(byte keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /**
     * VERIFY without data (ISO/IEC 7816-4): the card answers 63Cx with x tries left, 6983 when
     * blocked, or 9000 when the PIN is already verified, which reports no count (-1).
     */
    @Override
    public int getPinRemainingUsageCount() throws AkisSWException, AkisCardException, AkisCIFException {
        return this.getRemainingUsageCount(PIN_REFERENCE);
    }

    /** The tries left of a PIN or PUK, as getPinRemainingUsageCount reads them. */
    public int getRemainingUsageCount(byte reference) throws AkisSWException, AkisCardException, AkisCIFException {
        // The reference goes in P2, so the same check serves the PIN, the PUK or a DF reference. A
        // plain 9000 reports no count and gives -1. Examples: 63C2 masked with FFF0 is 63C0, and
        // the low nibble returns 2; 6983 returns 0; any other status is thrown again.
        try {
            this.send(0x00, 0x20, 0x00, reference, null, false);
            return -1;
        } catch (AkisSWException ex) {
            if ((ex.getErrorCode() & 0xFFF0) == 0x63C0) {
                return (int) (ex.getErrorCode() & 0x0F);
            }
            if (ex.getErrorCode() == 0x6983) {
                return 0;
            }
            throw ex;
        }
    }

    @Override
    public void writePrivateKey(RSAKeyFields rsaKeyFields, int type) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKeyFields rsaKeyFields, int type) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] MRZI, byte typeOfDocument, byte version) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int keyID) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void activate(byte[] RSA_operating_key) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyInit(byte[] PIN) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyPerso(byte[] PIN) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /** PUT DATA (ISO/IEC 7816-4) of the data object P1 P2 names. */
    @Override
    public void putData(P1P2 data_objectName, byte[] data) throws AkisCIFException, AkisSWException, AkisCardException {
        // P1 and P2 name the data object; no Le is sent, so no data is read back.
        this.send(0x00, 0xDA, data_objectName.getp1(), data_objectName.getp2(), data, false);
    }

    /** GET DATA (ISO/IEC 7816-4) of the data object the mode names. */
    @Override
    public byte[] getData(byte dataToRetrieve) throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 is fixed at 01 and the mode goes in P2; Le 00 asks for the whole answer.
        return this.send(0x00, 0xCA, 0x01, dataToRetrieve, null, true).getData();
    }

    @Override
    protected byte[] getSerialGetData() throws AkisSWException, AkisCardException, AkisCIFException {
        // The serial and the activation serial differ only in the GET DATA mode passed.
        return this.getData(GetDataModes.serialNumber);
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisCIFException, AkisSWException, AkisCardException {
        return this.getData(GetDataModes.cardSerialNumber);
    }

    @Override
    public int getEmptyMemory() throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    /** GET CHALLENGE (ISO/IEC 7816-4). */
    @Override
    public byte[] getChallenge(int length) throws AkisSWException, AkisCardException, AkisCIFException {
        // The requested length goes straight into Le as one byte, with no Lc or data.
        return this.sendCommand(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, (byte) length}).getData();
    }

    @Override
    public void verifyWithPinPad(byte pinID, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verify(byte[] pin, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException {
        // Uses the global PIN reference.
        this.verify(PIN_REFERENCE, pin, verify);
    }

    /**
     * VERIFY (ISO/IEC 7816-4); with verify false, P1 FF sets the reference back to not verified.
     */
    @Override
    public void verify(byte pinID, byte[] pin, boolean verify) throws AkisSWException, AkisCardException, AkisCIFException {
        if (verify) {
            // pin is the data, so its length becomes the Lc.
            this.send(0x00, 0x20, 0x00, pinID, pin, false);
        } else {
            this.send(0x00, 0x20, 0xFF, pinID, null, false);
        }
    }

    /** CHANGE REFERENCE DATA (ISO/IEC 7816-4): old and new reference data. */
    protected void changeReferenceData(byte reference, byte[] oldData, byte[] newData) throws AkisSWException, AkisCardException, AkisCIFException {
        // The old and new data are sent back to back with nothing between them: old "1234" and new
        // "5678" go as Lc 08 with data 31 32 33 34 35 36 37 38.
        this.send(0x00, 0x24, 0x00, reference, concat(oldData, newData), false);
    }

    /** RESET RETRY COUNTER (ISO/IEC 7816-4): the PUK, then the new PIN. */
    protected void resetRetryCounter(byte reference, byte[] puk, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 00 means the data holds both the PUK and the new PIN, joined the same way as in
        // changeReferenceData.
        this.send(0x00, 0x2C, 0x00, reference, concat(puk, newPIN), false);
    }

    @Override
    public void changeDFPIN(byte[] aid, byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        this.selectDFByName(aid);
        // Selecting the DF by AID first makes the DF-specific reference apply to that DF.
        this.changeReferenceData(DF_PIN_REFERENCE, oldPIN, newPIN);
    }

    @Override
    public void changeDFPUK(byte[] aid, byte[] oldPUK, byte[] newPUK) throws AkisSWException, AkisCardException, AkisCIFException {
        this.selectDFByName(aid);
        this.changeReferenceData(DF_PUK_REFERENCE, oldPUK, newPUK);
    }

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        this.changeReferenceData(PIN_REFERENCE, oldPIN, newPIN);
    }

    /** Changes the PUK; with a new PIN given, the PIN is then set with the new PUK as well. */
    @Override
    public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        // The PUK changes first because the PIN reset that may follow must present the new PUK; if
        // that reset fails, the PUK change stays in place.
        this.changeReferenceData(PUK_REFERENCE, oldPUK, newPUK);
        if (newPIN != null) {
            this.resetRetryCounter(PIN_REFERENCE, newPUK, newPIN);
        }
    }

    @Override
    public void unlockDFPIN(byte[] aid, byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        this.selectDFByName(aid);
        this.resetRetryCounter(DF_PIN_REFERENCE, PUK, newPIN);
    }

    @Override
    public void unlockMFPIN(byte[] PUK, byte[] newPIN) throws AkisSWException, AkisCardException, AkisCIFException {
        this.resetRetryCounter(PIN_REFERENCE, PUK, newPIN);
    }

    /** MANAGE SECURITY ENVIRONMENT RESTORE (ISO/IEC 7816-4) of the environment numbered mode. */
    @Override
    public void mse(byte mode) throws AkisSWException, AkisCardException, AkisCIFException {
        // P1 F3 is RESTORE, and P2 gives the number of the stored environment.
        this.send(0x00, 0x22, 0xF3, mode, null, false);
    }

    /** PERFORM SECURITY OPERATION (ISO/IEC 7816-8) of the form P1 P2 name. */
    @Override
    public byte[] pso(P1P2 keyID, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        return this.send(0x00, 0x2A, keyID.getp1(), keyID.getp2(), data, true).getData();
    }

    /** COMPUTE DIGITAL SIGNATURE (PSO 9E 9A) with the security environment of the key. */
    @Override
    public byte[] sign(byte[] data, byte numberOfKey) throws AkisSWException, AkisCardException, AkisCIFException {
        // MSE must come before PSO, because the signature uses whichever environment was restored
        // last. P1 9E with P2 9A asks for a signature over the data, which comes back in the
        // answer.
        this.mse(numberOfKey);
        return this.pso(new P1P2((byte) 0x9E, (byte) 0x9A), data);
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() throws AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey() throws AkisCIFException, AkisSWException, AkisCardException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected void generateSecureMessagingKey(String birthday, String expireData, String cardAccessNumber) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] exchangeChallenge(byte[] rndIfd) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] encryptedCommand) throws AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void externalAuthenticatePure(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyRole, byte privateKeyRole, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyRole, byte privateKeyRole, AuthenticationType authTypeTag) throws AkisCIFException {
        throw new UnsupportedVersionException();
    }
}
