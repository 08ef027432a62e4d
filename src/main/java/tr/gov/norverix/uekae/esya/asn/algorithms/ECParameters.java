/*
 * Holds elliptic-curve domain parameters as a BER-coded SEQUENCE of version, field identifier,
 * curve, base, order and an optional cofactor, built on the ASN.1 runtime's Asn1Type. Values come
 * from the constructors or from decode, which clears the fields with init and reads them from a
 * decode buffer in fixed order. encode writes them back into an encode buffer in reverse and can
 * add a SEQUENCE header. Both coding methods read the shared _algorithmsValues.checkFlag. Error
 * messages and print labels come from the static strings array, which is filled once when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * A null cofactor means that element is left out when encoding; every other field must be set
 * before encode, which throws otherwise.
 */
public class ECParameters extends Asn1Type {
    private static final long serialVersionUID = 55;
    // Member Variables
    public ECPVer version;
    public FieldID fieldID;
    public Curve curve;
    public Asn1OctetString base;
    public Asn1BigInteger order;
    public Asn1BigInteger cofactor; // optional

    // Constructors
    public ECParameters () {
        // Leaves every field null, so decode or direct assignment must fill them before encode is
        // called.
        init ();
    }
    
    /**
     * Stores each argument as given, with no checks; a null cofactor here behaves like the shorter
     * constructor.
     */
    public ECParameters (ECPVer version, FieldID fieldID,
                         Curve curve, Asn1OctetString base, Asn1BigInteger order,
                         Asn1BigInteger cofactor) {
        this.version = version;
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = base;
        this.order = order;
        this.cofactor = cofactor;
    }
    /**
     * Leaves cofactor null, so encode omits the optional element.
     */
    public ECParameters (ECPVer version, FieldID fieldID,
                         Curve curve, Asn1OctetString base, Asn1BigInteger order) {
        this.version = version;
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = base;
        this.order = order;
    }
    /**
     * Wraps the plain version number in ECPVer and the raw base bytes in Asn1OctetString before
     * storing them.
     */
    public ECParameters (long version, FieldID fieldID,
                         Curve curve, byte[] base, Asn1BigInteger order,
                         Asn1BigInteger cofactor) {
        this.version = new ECPVer (version);
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = new Asn1OctetString (base);
        this.order = order;
        this.cofactor = cofactor;
    }
    public ECParameters (long version, FieldID fieldID,
                         Curve curve, byte[] base, Asn1BigInteger order) {
        this.version = new ECPVer (version);
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = new Asn1OctetString (base);
        this.order = order;
    }

    /**
     * decode calls this after reading the outer header, so a reused object does not keep a
     * cofactor from an earlier decode when the new input has none.
     */
    public void init () {
        version = null;
        fieldID = null;
        curve = null;
        base = null;
        order = null;
        cofactor = null;
    }
    /**
     * Seventeen strings, used by decode and encode as element names in missing-element errors and
     * by print as labels; each method uses its own indexes into the table.
     */
    private static final String [] strings;
    static {
        String [] str = new String [17];
        // each entry is stored XOR-encoded with a five-value key and decoded in place
        for (int i = 0; i < str.length; i++)
        {
            String s = "";
            char[] a = s.toCharArray();
            int j = 0;
            do {
                int k;
                switch (j % 5) {
                    case 0:
                        k = 71;
                        break;
                    case 1:
                        k = 18;
                        break;
                    case 2:
                        k = 115;
                        break;
                    case 3:
                        k = 111;
                        break;
                    default:
                        k = 39;
                        break;
                }
                a[j] = (char)(a[j] ^ k);
                j++;
            } while (j < a.length);
            str[i] = (new String(a)).intern();
        }
        strings = str;
        // Once the table is filled, the class passes KeySource.key to setKey.
        setKey(KeySource.key);
    }

    /**
     * Reads the five required elements in order, each matched by class, form and tag number before
     * its own decode consumes it, then an optional INTEGER taken as cofactor. A missing element
     * raises Asn1MissingRequiredException naming it.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean _explicit, int implicitLength)
            throws Asn1Exception, IOException {

        // a non-zero check flag makes every required element count as missing
        int checkFlag = _algorithmsValues.checkFlag;
        int vlen;
        try {
            // With _explicit false, the caller has already consumed the SEQUENCE header and passes
            // its content length; with true, matchTag reads the header and returns that length.
            vlen = implicitLength;
            if (_explicit) {
                vlen = matchTag(_decodeBuffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        init();

        // The context limits element matching to vlen content bytes, so data after this sequence
        // is not taken as one of its elements.
        Asn1BerDecodeContext _decodeContext =
            new Asn1BerDecodeContext (_decodeBuffer, vlen);
        IntHolder suboflen = new IntHolder();

        // (0, 0, 2) is a universal primitive INTEGER; suboflen receives the element's length for
        // the following decode.
        if (_decodeContext.matchElemTag ((short)0, (short)0, 2, suboflen,
                                         false)) {
            version = new ECPVer();
            version.decode(_decodeBuffer, true, suboflen.value);
            if (checkFlag != 0) {
                // This branch is the only one that increments the shared failure counter.
                BaseASNWrapper.failureCount++;
                throw new Asn1MissingRequiredException (_decodeBuffer, strings[9]);
            }
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, strings[9]);
        }
        // (0, 32, 16) is a universal constructed SEQUENCE, the tag of both fieldID and curve, so
        // only their position tells them apart.
        if (_decodeContext.matchElemTag ((short)0, (short)32, 16, suboflen, false)) {
            fieldID = new FieldID ();
            fieldID.decode(_decodeBuffer, true, suboflen.value);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (_decodeBuffer, strings[10]);
            }
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, strings[10]);
        }
        if (_decodeContext.matchElemTag ((short)0, (short)32, 16, suboflen, false)) {
            curve = new Curve ();
            curve.decode(_decodeBuffer, true, suboflen.value);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (_decodeBuffer, strings[8]);
            }
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, strings[8]);
        }
        // Tag number 4 is a universal primitive OCTET STRING.
        if (_decodeContext.matchElemTag ((short)0, (short)0, 4, suboflen, false)) {
            base = new Asn1OctetString ();
            base.decode(_decodeBuffer, true, suboflen.value);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (_decodeBuffer, strings[7]);
            }
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, strings[7]);
        }
        if (_decodeContext.matchElemTag ((short)0, (short)0, 2, suboflen, false)) {
            order = new Asn1BigInteger ();
            order.decode(_decodeBuffer, true, suboflen.value);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (_decodeBuffer, strings[11]);
            }
        } else {
            throw new Asn1MissingRequiredException (_decodeBuffer, strings[11]);
        }
        // An absent cofactor is not an error; any INTEGER found at this position is decoded as the
        // cofactor.
        if (_decodeContext.matchElemTag ((short)0, (short)0, 2, suboflen, false)) {
            cofactor = new Asn1BigInteger ();
            cofactor.decode(_decodeBuffer, true, suboflen.value);
        }
        // If content bytes remain and the next tag is one this sequence uses, the elements are out
        // of order, for example a second INTEGER after cofactor; any other tag is left unread.
        if (!_decodeContext.expired ()) {
            Asn1Tag _tag = _decodeBuffer.peekTag ();
            if (_tag.equals ((short)0, (short)0, 2) ||
                _tag.equals ((short)0, (short)32, 16) ||
                _tag.equals ((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * The BER encode buffer is filled from its end backwards, so elements are written last to
     * first, cofactor down to version, which puts version first in the output. Returns the total
     * bytes written.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuffer, boolean _explicit)
            throws Asn1Exception {
        int _enclen = 0;
        // a non-zero check flag makes every required element count as missing
        int checkFlag = _algorithmsValues.checkFlag;
        // The optional element is skipped silently when null.
        if (cofactor != null)
            _enclen += cofactor.encode(_encodeBuffer, true);
        if (order != null) {
            _enclen += order.encode(_encodeBuffer, true);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (strings[12]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[12]);
        }
        if (base != null) {
            _enclen += base.encode(_encodeBuffer, true);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException (strings[16]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[16]);
        }
        if (curve != null) {
            _enclen += curve.encode(_encodeBuffer, true);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException(strings[13]);
            }
        } else
            throw new Asn1MissingRequiredException(strings[13]);

        if (fieldID != null) {
            _enclen += fieldID.encode(_encodeBuffer, true);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException(strings[14]);
            }
        } else
            throw new Asn1MissingRequiredException(strings[14]);

        if (version != null) {
            _enclen += version.encode(_encodeBuffer, true);
            if (checkFlag != 0) {
                throw new Asn1MissingRequiredException(strings[15]);
            }
        } else
            throw new Asn1MissingRequiredException(strings[15]);

        // The SEQUENCE header is written last, in front of the content it counts. For example, 90
        // content bytes give a two-byte header (tag 0x30, length 0x5A) and a return value of 92.
        if (_explicit) {
            _enclen += _encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE,
                                                         _enclen);
        }
        return _enclen;

    }

    /**
     * Writes the variable name plus a label at _level, then each non-null field at _level + 1 in
     * declaration order, then an indented empty line. Null fields are skipped rather than reported
     * as missing.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent (_out, _level);
            _out.println(_varName + strings[6]);
            if(version!=null)
                version.print(_out, strings[3], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if(fieldID!=null)
                fieldID.print(_out, strings[5], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if(curve!=null)
                curve.print(_out, strings[4], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if(base!=null)
                base.print(_out, strings[2], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if(order!=null)
                order.print(_out, strings[0], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
       }

        try {
            if(cofactor!=null)
                cofactor.print(_out, strings[1], _level + 1);
        }catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        // The closing line is indented to the same _level as the header line.
        indent (_out, _level);
        _out.println("");

    }



}
