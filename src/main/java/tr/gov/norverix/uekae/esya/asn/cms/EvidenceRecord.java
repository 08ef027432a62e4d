/*
 * Maps a BER SEQUENCE onto five public fields: a version INTEGER, a digestAlgorithms SEQUENCE,
 * optional cryptoInfos and encryptionInfo under context tags [0] and [1], and an
 * archiveTimeStampSequence SEQUENCE. decode reads the fields in that order, each through its own
 * type's decode, and throws if a required one is absent. encode writes them in reverse order, each
 * content before its tag, and throws if a required field is null. print walks the same fields for
 * a nested text dump. A static block builds the label table used by all three methods and then
 * calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class EvidenceRecord extends Asn1Type {

    private static final long serialVersionUID = 0x37L;

    /**
     * Labels filled once by the static block; decode passes entries 2, 1 and 0 as exception text
     * for missing fields, encode uses 9, 10 and 11, and print uses 3 to 8.
     */
    private static final String[] STRINGS;

    /**
     * Required: decode takes it from a universal INTEGER tag, and encode throws if it is null.
     */
    public EvidenceRecord_version version;
    public _SeqOfAlgorithmIdentifier digestAlgorithms;
    /**
     * Optional and null when absent; on the wire it sits only inside context tag [0].
     */
    public CryptoInfos cryptoInfos;
    /**
     * Optional and null when absent; on the wire it sits only inside context tag [1].
     */
    public EncryptionInfo encryptionInfo;
    /**
     * Required last element; encode writes it first because the encoding is built from the end.
     */
    public ArchiveTimeStampSequence archiveTimeStampSequence;


    public EvidenceRecord () {
        init ();
    }

    public EvidenceRecord (EvidenceRecord_version version_, _SeqOfAlgorithmIdentifier digestAlgorithms_, CryptoInfos cryptoInfos_,
                           EncryptionInfo encryptionInfo_, ArchiveTimeStampSequence archiveTimeStampSequence_) {
        version = version_;
        digestAlgorithms = digestAlgorithms_;
        cryptoInfos = cryptoInfos_;
        encryptionInfo = encryptionInfo_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    /**
     * Leaves cryptoInfos and encryptionInfo null, so encode writes neither [0] nor [1].
     */
    public EvidenceRecord (EvidenceRecord_version version_, _SeqOfAlgorithmIdentifier digestAlgorithms_, ArchiveTimeStampSequence archiveTimeStampSequence_) {
        version = version_;
        digestAlgorithms = digestAlgorithms_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    /**
     * Wraps the long in EvidenceRecord_version; for example, 1 equals the v1 constant.
     */
    public EvidenceRecord (long version_, _SeqOfAlgorithmIdentifier digestAlgorithms_, CryptoInfos cryptoInfos_,
                           EncryptionInfo encryptionInfo_, ArchiveTimeStampSequence archiveTimeStampSequence_) {
        version = new EvidenceRecord_version(version_);
        digestAlgorithms = digestAlgorithms_;
        cryptoInfos = cryptoInfos_;
        encryptionInfo = encryptionInfo_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    public EvidenceRecord (long version_, _SeqOfAlgorithmIdentifier digestAlgorithms_, ArchiveTimeStampSequence archiveTimeStampSequence_) {
        version = new EvidenceRecord_version(version_);
        digestAlgorithms = digestAlgorithms_;
        archiveTimeStampSequence = archiveTimeStampSequence_;
    }

    /**
     * decode calls this first so that no field from an earlier decode survives; an object left in
     * this state cannot encode, because its required fields throw.
     */
    public void init () {
        version = null;
        digestAlgorithms = null;
        cryptoInfos = null;
        encryptionInfo = null;
        archiveTimeStampSequence = null;
    }

    @Override
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException {

        int len = 0;

        // With explicit set, the SEQUENCE tag is read here and its length is used; otherwise the
        // caller supplies the content length of an implicitly tagged value.
        if (explicit) {
            len = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else {
            len = implicitLength;
        }

        init ();

        Asn1BerDecodeContext c = new Asn1BerDecodeContext(buffer, len);

        // matchElemTag stores each matched element's length in l, and the next decode call reads
        // it from there.
        IntHolder l = new IntHolder();

        // Decode version
        if (c.matchElemTag((short)0, (short)0, 2, l, false)) {
            version = new EvidenceRecord_version();
            // The tag was matched with false and decode gets explicit true, so the element reads
            // its own INTEGER tag; for [0] and [1] the outer tag is matched with true and the
            // inner decode reads the inner tag.
            version.decode(buffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, STRINGS[2]);
        }

        // Decode digestAlgorithms
        if (c.matchElemTag((short)0, (short)32, 16, l, false)) {
            digestAlgorithms = new _SeqOfAlgorithmIdentifier();
            digestAlgorithms.decode(buffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, STRINGS[1]);
        }

        // Decode cryptoInfos (optional)
        if (c.matchElemTag((short)0x80, (short)32, 0, l, true)) {
            // The byte count before decoding lets the check below confirm that the inner value
            // used exactly the [0] length; a length of 40 with 38 bytes consumed throws, and the
            // check is skipped when the length is -9999.
            int t_len = buffer.getByteCount();
            cryptoInfos = new CryptoInfos();
            cryptoInfos.decode(buffer, true, l.value);
            if (((buffer.getByteCount() - t_len) != l.value) && (l.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // Decode encryptionInfo (optional)
        if (c.matchElemTag((short)0x80, (short)32, 1, l, true)) {
            // Same length check as for [0], applied to the [1] wrapper.
            int t_len = buffer.getByteCount();
            encryptionInfo = new EncryptionInfo();
            encryptionInfo.decode(buffer, true, l.value);
            if (((buffer.getByteCount() - t_len) != l.value) && (l.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }

        // Decode archiveTimeStampSequence
        if (c.matchElemTag((short)0, (short)32, 16, l, false)) {
            archiveTimeStampSequence = new ArchiveTimeStampSequence();
            archiveTimeStampSequence.decode(buffer, true, l.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, STRINGS[0]);
        }

        // Leftover content is rejected only when its next tag is one this SEQUENCE already uses,
        // which marks a field out of order; any other tag is left unread.
        if (!c.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals ((short)0, (short)0, 2) ||
                tag. equals ((short)0, (short)32, 16) ||
                tag. equals ((short)0x80, (short)32, 0) ||
                tag. equals ((short)0x80, (short)32, 1)) {
                throw new Asn1SeqOrderException ();
                }
        }
    }

    @Override
    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {

        int encLen = 0;
        int t_len = 0;

        // Fields go in last to first, and each tag follows its content, which suits a buffer
        // filled from the end: a tag's length can be written only once the content size is known.
        if (archiveTimeStampSequence != null) {
            encLen += archiveTimeStampSequence.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[9]);
        }

        if (encryptionInfo != null) {
            t_len = encryptionInfo.encode(buffer, true);
            encLen += t_len;
            // The [1] header carries the inner encoding's full length t_len; for example, 25 inner
            // bytes get a [1] header with length 25.
            encLen += buffer.encodeTagAndLength ((short)0x80, (short)32, 1, t_len);
        }

        if (cryptoInfos != null) {
            t_len = cryptoInfos.encode(buffer, true);
            encLen += t_len;
            encLen += buffer.encodeTagAndLength ((short)0x80, (short)32, 0, t_len);
        }

        if (digestAlgorithms != null) {
            encLen += digestAlgorithms.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[10]);
        }

        if (version != null) {
            encLen += version.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(STRINGS[11]);
        }

        // encLen already counts every field, so the SEQUENCE length covers the whole content; the
        // returned total includes this header only when explicit is set.
        if (explicit) {
            encLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encLen);
        }

        return encLen;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper in wire order; a null
        // field is skipped silently, whether it is optional or required.
        indent(_out, _level);
        _out.println(_varName + STRINGS[5]);
        try {
            if (version != null) {
                version.print(_out, STRINGS[8], _level+1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (digestAlgorithms != null) {
                digestAlgorithms.print(_out, STRINGS[6], _level+1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (cryptoInfos != null) {
                cryptoInfos.print(_out, STRINGS[7], _level+1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encryptionInfo != null) {
                encryptionInfo.print(_out, STRINGS[3], _level+1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (archiveTimeStampSequence != null) {
                archiveTimeStampSequence.print(_out, STRINGS[4], _level+1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }


    // Decodes the XOR-masked string table and registers the runtime key
    static {
        // The mask repeats every five characters, so character 7 of an entry is combined with
        // mask[2].
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        char[] mask = { 80, 15, 110, 79, 64 };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ mask[j % 5]);
            }
            // The interned result is shared with any equal string literal elsewhere.
            decoded[i] = new String(chars).intern();
        }
        STRINGS = decoded;
        // Runs once per class load, after STRINGS is assigned.
        setKey(KeyConstants.KEY);
    }
    }
