/*
 * Builds card commands and sends them, and wraps or unwraps them for secure messaging. The
 * commands cover lifecycle and GET DATA queries, PUT DATA, external authentication, PSO and
 * challenge exchange. Large payloads use a 7-byte header with a 3-byte length; sendExtendedCommand
 * uses this layout whatever the data size. activateSecureMsgingDeviceAuth derives the AES
 * encryption key, the MAC key and the send sequence counter, which createEncryptedCommand and
 * createDecryptedCommand then share. Each of those two increments the counter once, so a command
 * and its response must be handled in that order. deactivateSecureMsging clears the flag and
 * zeroes the keys and the counter.
 */
package norverix.akis.cif.commands;

import java.nio.ByteBuffer;

import javax.smartcardio.ResponseAPDU;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.AuthenticationType;
import norverix.akis.cif.dataStructures.GetDataModes;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.Manufacturer;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.Conversions;
import norverix.akis.cif.functions.Crypto;
import norverix.akis.cif.functions.ICommandTransmitter;

public class Command30Kimlik extends CommandsV25
{
	protected byte deletableKeyType = (byte) 0x00; 
	protected byte undeletableKeyType = (byte) 0x01;
	/**
	 * Secure messaging state shared by every wrap and unwrap: generateSecureMessagingKey replaces
	 * these arrays, and deactivateSecureMsging zeroes them in place.
	 */
	protected byte[] K_SM_ENC = new byte[32];
	protected byte[] K_SM_MAC = new byte[32];
	protected byte[] SSC = new byte[16];
	
	public Command30Kimlik(ICommandTransmitter transmitter, Version vers) 
	{
		super(transmitter, vers);
	}

	@Override
	public LifeCycle getLifeCycle() throws AkisCIFException, AkisCardException, AkisSWException 
	{
		// GET DATA with P1=01, P2=04 and Le=00; the lifecycle byte is read from index 3 of the
		// returned bytes, so the response must be at least 4 bytes long.
		byte[] lifeCycleCommand = { (byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x04, (byte) 0x00 };
		ResponseAPDU responseAPDU = sendCommand(lifeCycleCommand);

		byte[] responseAPDUBytes = responseAPDU.getBytes();
		// Any byte not listed here, for example 0xFF, falls through to DEATH.
		if (responseAPDUBytes[3] == (byte) 0x00 || responseAPDUBytes[3] == (byte) 0x05) 
			return LifeCycle.ACTIVATION;
		else if (responseAPDUBytes[3] == (byte) 0x55)
			return LifeCycle.INITIALIZATION;
		else if (responseAPDUBytes[3] == (byte) 0x5A)
			return LifeCycle.PERSONALIZATION;
		else if (responseAPDUBytes[3] == (byte) 0xA5)
			return LifeCycle.OPERATION;
		else
			return LifeCycle.DEATH;
	}

	@Override
	protected void putDataSDO(byte[] SDO) throws AkisSWException,	AkisCardException, AkisCIFException 
	{
		// PUT DATA with P1P2 = 3FFF, sent in the extended layout with the SDO as body.
		byte[] commandTemplate = { (byte) 0x00, (byte) 0xDB, (byte) 0x3F, (byte) 0xFF };
		sendExtendedCommand(commandTemplate, SDO);
	}
	
	@Override
	public void externalAuthenticate(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, byte[] challengeFromCard) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		byte[] externalAuthTmpl = {(byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00};
		// The MSE SET (P1=81, P2=A4) must reach the card before EXTERNAL AUTHENTICATE, because it
		// selects the algorithms and keys that the authentication uses.
		byte[] mseData = generateMseData(signAlg, hashAlg, publicKeyIFD, privateKeyICC, AuthenticationType.ASYM_DEVICE_AUTH_SM);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);
		sendExtendedCommand(externalAuthTmpl, challengeFromCard);
	}

	@Override
	public void externalAuthenticatePure(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyIFD, byte privateKeyICC, byte[] challengeFromCard) throws AkisSWException, AkisCardException, AkisCIFException
	{
		byte[] externalAuthTmpl = {(byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00};
		// Sends only EXTERNAL AUTHENTICATE; the algorithm and key arguments are ignored, so a
		// matching MSE SET must already be in place.
		sendExtendedCommand(externalAuthTmpl, challengeFromCard);	
	}
	
	@Override
	public void externalAuthenticate(Algorithm signAlg, Algorithm hashAlg, byte[] publicKeyRole, byte[] challengeFromCard) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		byte[] externalAuthTmpl = {(byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00};
		byte[] mseData = generateMseData(signAlg, hashAlg, publicKeyRole, (byte) 0x00, AuthenticationType.ROLE_AUTH_SM);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);
		sendExtendedCommand(externalAuthTmpl, challengeFromCard);
	}
	
	@Override
	public byte[] externalAuthenticate(Algorithm signAlg, Algorithm hashAlg, byte privateKeyICC, byte[] challengeFromCard) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		byte[] externalAuthTmpl = {(byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00};
		byte[] mseData = generateMseData(signAlg, hashAlg,  null, privateKeyICC, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
		mseSet((byte) 0x81, (byte) 0xA4, mseData);
		// A GET CHALLENGE for 8 bytes is sent between the MSE SET and EXTERNAL AUTHENTICATE; its
		// result is not used here, and the card's reply data to the authentication is returned.
		getChallenge(8);
		ResponseAPDU response = sendExtendedCommand(externalAuthTmpl, challengeFromCard);
		return response.getData();
	}

	@Override
	public void activate(byte[] cardPublicKey, byte[] rootCA) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		// The root CA certificate goes in by PSO first, then the card public key is sent through
		// the challenge exchange with P2=00.
		pso(pso_param.cer, rootCA);
		exchangeChallengeWithP2(cardPublicKey, (byte)0x00);
	}

	@Override
	public byte[] pso(P1P2 psoMode, byte[] dataToBeSent) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		byte[] psoTempl = {(byte) 0x00, (byte) 0x2A, psoMode.getp1(), psoMode.getp2()};
		ResponseAPDU response;
		byte[] pso = null;
		// With no data the command is header plus a single Le byte of 00, for example 00 2A P1 P2
		// 00.
		if(dataToBeSent == null)
		{
			pso = new byte[psoTempl.length + 1];
			System.arraycopy(psoTempl, 0, pso, 0, psoTempl.length);
			pso[pso.length-1] = (byte) 0x00;
			response = sendCommand(pso);
		}
		else
			response = sendExtendedCommand(psoTempl, dataToBeSent);		
		return response.getData();
	}

	private ResponseAPDU sendExtendedCommand(byte[] commandTempl, byte[] data) throws AkisSWException, AkisCardException, AkisCIFException
	{	
		// The body length is written big-endian into 4 bytes, and the lowest 3 of them become the
		// extended Lc.
		byte[] dataLengthByteArr = ByteBuffer.allocate(4).putInt(data.length).array();
		// Size is 4 header + 3 Lc + data + 2 trailing bytes, which stay 00 00 as the extended Le.
		// For 300 data bytes: Lc = 00 01 2C, data at 7..306, total 309 bytes. data must not be
		// null.
		byte[] command = new byte[commandTempl.length + 3 + dataLengthByteArr.length - 2 + data.length];
		System.arraycopy(commandTempl, 0, command, 0, commandTempl.length);
		System.arraycopy(dataLengthByteArr, 1, command, commandTempl.length, dataLengthByteArr.length - 1);
		// Offset 7 equals the 4-byte header plus the 3-byte Lc.
		System.arraycopy(data, 0, command, 7, data.length);
		return sendCommand(command);
	}
	
	@Override
	public void activateSecureMsgingDeviceAuth(byte[] KICC, byte[] RICC, byte[] KIFD, byte[] RIFD) 
	{
		generateSecureMessagingKey(KICC, RICC, KIFD, RIFD);
		// The flag is set only after the keys and counter exist, because wrapping reads them.
		isSecureMessagingActive = true;	
	}

	@Override
	public void deactivateSecureMsging() 
	{
		isSecureMessagingActive = false;
		int i = 0;
		// The loop bound comes from K_SM_ENC, but it also clears K_SM_MAC; both are 32 bytes long
		// after key generation.
		for(i = 0; i < K_SM_ENC.length; i++)
		{
			K_SM_ENC[i] = 0x00;
			K_SM_MAC[i] = 0x00;	
		}
		for(i = 0; i < SSC.length; i++)
			SSC[i] = 0x00;
	}

	@Override
	protected void generateSecureMessagingKey(byte[] KICC, byte[] RICC, byte[] KIFD, byte[] RIFD) 
	{
		// KIFD and KICC must each hold at least 32 bytes; their XOR is the shared secret.
		byte[] K = new byte[32];
		for(int i = 0; i < 32; i++)
			K[i] = (byte) (KIFD[i] ^ KICC[i]);

		byte[] c = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01}; // K_SM_ENC
		byte[] dataForHash = new byte[36];
		System.arraycopy(K, 0, dataForHash, 0, K.length);
		System.arraycopy(c, 0, dataForHash, K.length, c.length);
		// K_SM_ENC = SHA-256(K || 00000001), and K_SM_MAC = SHA-256(K || 00000002) below; both
		// keys come from the same 36-byte buffer.
		K_SM_ENC = Crypto.computeHashValue(dataForHash, "SHA-256");

		c[3] = 2; // K_SM_MAC
		System.arraycopy(K, 0, dataForHash, 0, K.length);
		System.arraycopy(c, 0, dataForHash, K.length, c.length);
		K_SM_MAC = Crypto.computeHashValue(dataForHash, "SHA-256");

		// The counter starts as the first 8 bytes of RICC followed by the first 8 bytes of RIFD.
		SSC = new byte[16];
		System.arraycopy(RICC, 0, SSC, 0, 8);
		System.arraycopy(RIFD, 0, SSC, 8, 8);
	}

	@Override
	protected void decideSecureMessageKeyGeneratingKey() {}

	@Override
	protected byte[] exchangeChallenge(byte[] cardPublicKey) throws AkisSWException,	AkisCardException, AkisCIFException 
	{
		byte p2 = (byte) 0x00;
		return exchangeChallengeWithP2(cardPublicKey, p2);
	}

	private byte[] exchangeChallengeWithP2(byte[] cardPublicKey, byte p2) throws AkisSWException,	AkisCardException, AkisCIFException 
	{
		byte[] commandTemplate = {(byte) 0x80, (byte) 0x86, (byte) 0x00, (byte) 0x00};
		commandTemplate[3] = p2;
		ResponseAPDU response;
		// Keys over 240 bytes switch to the extended layout; otherwise a single Lc byte is used
		// and no Le is sent.
		if(cardPublicKey.length > 240)
		{
			// Extended length: 3-byte Lc, 2-byte Le
			byte[] cardPublicKeyLengthByte = ByteBuffer.allocate(4).putInt(cardPublicKey.length).array();
			// Size is 4 + 3 + key + 2. A 256-byte key gets Lc 00 01 00 and ends in two 00 Le
			// bytes.
			byte[] command = new byte[commandTemplate.length + cardPublicKeyLengthByte.length - 1 + cardPublicKey.length + 2];
			System.arraycopy(commandTemplate, 0, command, 0, commandTemplate.length);
			System.arraycopy(cardPublicKeyLengthByte, 1, command, commandTemplate.length, cardPublicKeyLengthByte.length - 1);
			System.arraycopy(cardPublicKey, 0, command, 7, cardPublicKey.length);
			response = sendCommand(command);
		}
		else
		{
			byte[] command = new byte[commandTemplate.length + 1 + cardPublicKey.length];
			command[commandTemplate.length] = (byte) cardPublicKey.length;
			System.arraycopy(commandTemplate,0,command,0,commandTemplate.length);
			System.arraycopy(cardPublicKey,0,command,commandTemplate.length + 1,cardPublicKey.length);
			response = sendCommand(command);		
		}		
		return response.getData();
	}
	
	@Override
	protected byte[] createEncryptedCommand(byte[] command) throws AkisCIFException 
	{
		int plainLc = 0;

		// Byte 4, if there is one, holds a short Lc or Le unless the command is extended.
		boolean extended = isExtended(command);
		if (extended) 
		{
			byte[] dataLengthByte = new byte[4];
			System.arraycopy(command, 4, dataLengthByte, 1, 3);
			plainLc = ByteBuffer.wrap(dataLengthByte).getInt();
		}
		else if (command.length > 4)
			plainLc = (command[4] & 0xFF);

		int plainCommandLen = command.length;
		int dataBlock87Len = 0;
		int dataBlock97Len = 0;
		int dataBlock8ELen = 18;
		byte[] dataBlock87 = null;
		byte[] dataBlock97 = null;

		if (plainCommandLen > 5) 
		{
			// Padded ciphertext length plus the 1-byte padding indicator. For plainLc = 20: 16 - 4
			// + 20 + 1 = 33, which gives dataBlock87Len = 12 + 20 + 3 = 35. This count must equal
			// what createDataBlock87 returns, because exactly this many bytes are copied from it.
			int encdDataLen = 16 - plainLc % 16 + plainLc + 1;
			if(encdDataLen >= 256)
				// SM sonrası oluşan verinin uzunluğunu belirtmek için kullanılan Lc alanı 3 byte'tır.
				dataBlock87Len = (16 - plainLc % 16) + plainLc + 5;
			else if(encdDataLen >= 128)
				// SM sonrası oluşan verinin uzunluğunu belirtmek için kullanılan Lc alanı 2 byte'tır.
				dataBlock87Len = (16 - plainLc % 16) + plainLc + 4;
			else
				// SM sonrası oluşan verinin uzunluğunu belirtmek için kullanılan Lc alanı 1 byte'tır.
				dataBlock87Len = (16 - plainLc % 16) + plainLc + 3;
		}
		// A Le block is added only for a header-only command or for one whose Le comes right after
		// the data: one byte, or two after an extended Lc.
		if ((plainCommandLen >= 5) && ((plainCommandLen == 5) || (plainCommandLen == plainLc + (extended ? 9 : 6))))
			dataBlock97Len = (1+1+1); // 1-tag, 1-length, 1-value

		byte[] createdCommand;
		int arrayIndex = 0;
		if (extended) 
		{
			// Extended output is 7 header bytes, the blocks and a 2-byte Le. Byte 4 stays 00 as
			// the extended marker, and bytes 5-6 are filled with Lc at the end.
			createdCommand = new byte[7 + dataBlock87Len + dataBlock97Len + dataBlock8ELen + 2];
			// Setting 0x0C in CLA marks the command as secure messaging; the MAC is computed over
			// this changed header.
			createdCommand[0] = (byte) (command[0] | 0x0C);
			arrayIndex++;
			System.arraycopy(command, 1, createdCommand, arrayIndex, 3);
			arrayIndex += 6; 
		}
		else
		{
			createdCommand = new byte[5 + dataBlock87Len + dataBlock97Len + dataBlock8ELen + 1];
			createdCommand[0] = (byte) (command[0] | 0x0C); // CLA
			arrayIndex++;
			System.arraycopy(command, 1, createdCommand, arrayIndex, 3);
			arrayIndex += 3;
			createdCommand[arrayIndex++] = (byte) 0x00; // Lc
		}
		// The counter moves on before the data is encrypted, because both the IV and the MAC are
		// built from the new value.
		incrementSSC();
		if (dataBlock87Len > 0) 
		{
			dataBlock87 = createDataBlock87(command);
			System.arraycopy(dataBlock87, 0, createdCommand, arrayIndex, dataBlock87Len);
			arrayIndex += dataBlock87Len;
		}
		if (dataBlock97Len > 0) 
		{
			dataBlock97 = createDataBlock97(command);
			System.arraycopy(dataBlock97, 0, createdCommand, arrayIndex, dataBlock97Len);
			arrayIndex += dataBlock97Len;
		}

		byte[] header = new byte[4];
		System.arraycopy(createdCommand, 0, header, 0, 4);
		// The MAC input takes the 4 header bytes padded to a 16-byte block.
		byte[] paddedHeader = Crypto.padData(header, 16);
		
		if (dataBlock8ELen > 0) 
		{
			byte[] dataBlock8E = createDataBlock8E(paddedHeader, dataBlock87, dataBlock97);
			System.arraycopy(dataBlock8E, 0, createdCommand, arrayIndex, dataBlock8ELen);
			arrayIndex += dataBlock8ELen;
		}
		int lc = dataBlock87Len + dataBlock97Len + dataBlock8ELen;
		if (extended) 
		{
			byte[] lcBytes = ByteBuffer.allocate(4).putInt(lc).array();
			System.arraycopy(lcBytes, 1, createdCommand, 4, 3);
			createdCommand[createdCommand.length - 1] = (byte) 0x00;
			createdCommand[createdCommand.length - 2] = (byte) 0x00;
		}
		else 
		{
			// A short Lc must fit in one byte, so the blocks together must stay at 255 bytes or
			// fewer.
			createdCommand[4] = (byte)lc;
			createdCommand[createdCommand.length - 1] = (byte) 0x00;
		}
		return createdCommand;
	}

	// A plain command with more than 5 bytes and a 0x00 at byte 4 is extended, with the body
	// length in bytes 4 to 6.
	private static boolean isExtended(byte[] command)
	{
		return command.length > 5 && command[4] == 0;
	}

	@Override
	protected byte[] createDataBlock87(byte[] command) throws AkisCIFException 
	{
		int dataLength;
		boolean extended = isExtended(command);
		if (extended) 
		{
			byte[] dataLengthByte = new byte[4];
			System.arraycopy(command, 4, dataLengthByte, 1, 3);
			dataLength = ByteBuffer.wrap(dataLengthByte).getInt();
		}
		else
			dataLength = (command[4] & 0xFF);

		// The plain body starts after the Lc: offset 7 for extended commands and offset 5 for
		// short ones.
		byte[] data = new byte[dataLength];
		if(extended)
			System.arraycopy(command, 7, data, 0 ,data.length);
		else
			System.arraycopy(command, 5, data, 0, data.length);
		byte[] paddeddata = Crypto.padData(data, 16);
		// The IV is the counter encrypted with K_SM_ENC, so each command uses a different IV.
		byte[] IV = Crypto.aes(K_SM_ENC, SSC, true);
		byte[] aesData = Crypto.aesCBC(K_SM_ENC, IV, paddeddata, true);
		int dataIndex = 0;

		int dataLen = aesData.length;
		// The offset reserves space for the tag, the BER length and the indicator byte. For
		// example, 32 cipher bytes give 87 21 01 (offset 3), 128 give 87 81 81 01 (offset 4), and
		// 256 give 87 82 01 01 01 (offset 5).
		if(dataLen >= 256)
		{
			dataIndex = 5;
		}
		else if(dataLen >= 128)
		{
			dataIndex = 4;
		}
		else
		{
			dataIndex = 3;
		}
		byte[] DOB87 = new byte[aesData.length + dataIndex];
		System.arraycopy(aesData, 0, DOB87, dataIndex, aesData.length);
		DOB87[0] = (byte) 0x87;
		byte[] berLen = Conversions.GetBerLen(dataLen + 1);
		int berLenCount = berLen.length;
		System.arraycopy(berLen, 0, DOB87, 1, berLenCount);
		// 0x01 is the padding indicator, placed right after the length field.
		DOB87[berLenCount + 1] = 0x01;
		return DOB87;
	}

	@Override
	protected byte[] createDataBlock97(byte[] command) 
	{
		// The last command byte is taken as Le; for an extended command this is the low byte of
		// the 2-byte Le.
		byte Le = command[command.length-1];
		byte[] DOB97 = new byte[3];
		DOB97[0] = (byte) 0x97;
		DOB97[1] = (byte) 0x01;
		DOB97[2] = Le;
		return DOB97;
	}
	
	@Override
	public byte[] getData(byte mode) throws AkisSWException, AkisCardException, AkisCIFException 
	{
		byte[] getDataCommand = { (byte) 0x00, (byte) 0xCA, (byte) 0x01, (byte) 0x00, (byte) 0x00 };
		byte Le = 0x00;
		// Each mode sets the expected response length; an unlisted mode keeps Le = 00.
		if (mode == GetDataModes.copyright)
			Le = 0x1C;
		else if (mode == GetDataModes.chip)
			Le = 0x02;
		else if (mode == GetDataModes.atr)
			Le = 0x17;
		else if (mode == GetDataModes.memory)
			Le = 0x07;
		else if (mode == GetDataModes.cardType)
			Le = 0x01;
		else if (mode == GetDataModes.cardLabel)
			Le = 0x20;
		else if (mode == GetDataModes.romCheckSum)
			Le = 0x02;
		else if (mode == GetDataModes.userInfo)
			Le = 0x10;
		else if (mode == GetDataModes.versionInfo)
		{
			// For version info the length depends on the manufacturer field read from the parent.
			if(manufacturer == Manufacturer.INF)
				Le = 0x1F;	
			else if(manufacturer == Manufacturer.NXP)
				Le = 0x18;
			else
				Le = 0x1B;
		}
		else if (mode == GetDataModes.serialNumber)
		{
			// The serial number uses its own command with CLA 80 and INS 1B and returns at once,
			// without the shared GET DATA template.
			byte[] serialNumCommand = { (byte)0x80, (byte)0x1B, (byte)0x00, (byte)0x11, (byte)0x00 };
			ResponseAPDU response = sendCommand(serialNumCommand);
			return response.getData();
		}
		else if (mode == GetDataModes.oaoaPublicKey)
			Le = (byte)0x87;
		else if (mode == GetDataModes.company)
			Le = 0x10;
		else if (mode == GetDataModes.applicationUnit)
			Le = 0x08;
		else if (mode == GetDataModes.cardSerialNumber)
			Le = 0x08;
		else if (mode == GetDataModes.currentDate)
			Le = 0x04;
		else if (mode == GetDataModes.atrOptionalBytes)
			Le = 0x02;
		else if (mode == GetDataModes.gemKeySeeds)
			Le = 0x50;
		getDataCommand[3] = mode;
		getDataCommand[getDataCommand.length - 1] = Le;
		ResponseAPDU response = sendCommand(getDataCommand);
		return response.getData();
	}

	@Override
	protected byte[] createDataBlock8E(byte[] paddedHeader, byte[] DOB87, byte[] DOB97) throws AkisCIFException 
	{
		int inputLen = paddedHeader.length;
		if (DOB87 != null)
			inputLen += DOB87.length;
		if (DOB97 != null)
			inputLen += DOB97.length;
		// MAC input is SSC || padded header || DO87 || DO97, leaving out any block that is absent.
		byte[] checkSumInput = new byte[inputLen];
		int arrayIndex = 0;
		System.arraycopy(paddedHeader, 0, checkSumInput, arrayIndex, paddedHeader.length);
		arrayIndex += paddedHeader.length;
		if (DOB87 != null)
		{
			System.arraycopy(DOB87, 0, checkSumInput, arrayIndex, DOB87.length);
			arrayIndex += DOB87.length;
		}
		if (DOB97 != null)
		{
			System.arraycopy(DOB97, 0, checkSumInput, arrayIndex, DOB97.length);
			arrayIndex += DOB97.length;
		}

		byte[] datawithSSC = new byte[checkSumInput.length + SSC.length];
		System.arraycopy(SSC, 0, datawithSSC, 0, SSC.length);
		System.arraycopy(checkSumInput, 0, datawithSSC, SSC.length, checkSumInput.length);
		byte[] mac = Crypto.retailMacAes(datawithSSC, K_SM_MAC);
		// The caller reserves 18 bytes for this block, which fits a 16-byte MAC.
		byte[] block8E = new byte[mac.length + 2];
		block8E[0] = (byte) 0x8E;
		block8E[1] = (byte) mac.length;
		System.arraycopy(mac, 0, block8E, 2, mac.length);
		return block8E;
	}

	@Override
	protected byte[] createDecryptedCommand(byte[] response) throws AkisCIFException 
	{
		int responseLen = response.length;
		final byte[] SW = new byte[2];
		final byte[] CC = new byte[16];
		byte[] openData = null;
		byte[] paddedOpenData = null;
		final int dataBlock99Len = 4;
		final int dataBlock8ELen = 18;		
		int dataBlock87Len = 0;
		int encryptedDataIndex = 0;
		// The expected layout is [87 block] 99 02 SW1 SW2 8E 10 CC(16) SW1 SW2. With no 87 block
		// the response must start with 99, so the status is at 2 and the MAC at 6.
		int indexSW = dataBlock87Len + 2;
		int indexCC = dataBlock87Len + 6;

		// The counter steps once for the response, so it keeps pace with the card.
		incrementSSC();

		if ((responseLen > 16) && (response[0] == (byte) 0x87))
		{
			if(response[1] == (byte) 0x82)
			{
				// dataBlock87Len counts the whole block, including tag and length. For 87 21 01
				// followed by 32 bytes, the short form gives 0x21 + 2 = 35, and decryption starts
				// at index 3, after the indicator byte.
				dataBlock87Len = ((response[2] & 0xFF)*256 + (response[3] & 0xFF)) + 4;
				encryptedDataIndex = 5;
			}
			else if(response[1] == (byte) 0x81)
			{
				dataBlock87Len = (response[2] & 0xFF) + 3;
				encryptedDataIndex = 4;
			}
			else
			{
				dataBlock87Len = (response[1] & 0xFF) + 2;
				encryptedDataIndex = 3;
			}
			indexSW = dataBlock87Len + 2;
			indexCC = dataBlock87Len + 6;
			byte[] toBeDecryptedData = new byte[dataBlock87Len - encryptedDataIndex];
			System.arraycopy(response, encryptedDataIndex, toBeDecryptedData, 0, dataBlock87Len - encryptedDataIndex);
			byte[] IV = Crypto.aes(K_SM_ENC, SSC, true);
			paddedOpenData = Crypto.aesCBC(K_SM_ENC, IV, toBeDecryptedData, false);
			openData = Crypto.unPadData(paddedOpenData);
		}
		if(response[indexSW - 2] == (byte) 0x99)
			System.arraycopy(response, indexSW, SW, 0, 2);
		else
			throw new AkisCIFException("Status Word is not found.");
		if (response[indexCC - 2] == (byte) 0x8E) 
		{
			System.arraycopy(response, indexCC, CC, 0, 16);
			// MAC covers everything before the 8E block and the trailing status word
			byte[] toBeCC = new byte[16 + response.length - (dataBlock8ELen + 2)];
			System.arraycopy(SSC, 0, toBeCC, 0, 16);
			System.arraycopy(response, 0, toBeCC, 16, response.length - (dataBlock8ELen + 2));
			byte[] CC_Expected = Crypto.retailMacAes(toBeCC, K_SM_MAC);
			for (int i = 0; i < 16; i++) 
			{
				// A single mismatched byte rejects the whole response before any data is returned.
				if (CC_Expected[i] != CC[i])
					throw new AkisCIFException("Checksum is not valid.");
			}
			byte[] openResponse = null;
			if(openData != null)
			{
				// The caller receives the plain data followed by the status word taken from the 99
				// block.
				openResponse = new byte[openData.length + 2];
				System.arraycopy(openData, 0, openResponse, 0, openData.length);
				System.arraycopy(SW, 0, openResponse, openData.length, 2);
			}
			else
			{
				openResponse = new byte[2];
				System.arraycopy(SW, 0, openResponse, 0, 2);
			}
			return openResponse;
		}
		else 
			throw new AkisCIFException("Checksum datablock is not found.");
	}

	@Override
	protected void incrementSSC() 
	{
		int len = SSC.length;

		for (int i = 0; i < len; i++) 
		{
			// Big-endian increment with carry: ..00 FF becomes ..01 00, and all FF wraps to all
			// zeros.
			SSC[len - 1 - i]++;
			if (SSC[len - 1 - i] != (byte) 0x00)
				break;
		}
	}
}
