/*
 * Holds the three optional parts of an X.509 authority key identifier and converts them to and
 * from BER. decode clears every field through init, then reads the implicitly tagged elements [0],
 * [1] and [2] in that order, leaving any absent one null. encode writes the non-null fields
 * backwards into the buffer so they come out in ascending tag order. equals and hashCode compare
 * the same three fields with null treated as absent, and print writes an indented tree using the
 * labels held in names.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Represents the following:
 * <pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *      keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 *      authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 *      authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL }
 *
 * KeyIdentifier ::= OCTET STRING
 * </pre>
 **/
public class AuthorityKeyIdentifier extends Asn1Type {

    private static final long serialVersionUID = 55;
    /**
     * Null means the element is absent, so encode omits it and equals matches it only against
     * another null.
     */
    public Asn1OctetString keyIdentifier;
    public GeneralNames authorityCertIssuer;
    public Asn1BigInteger authorityCertSerialNumber;

    /**
     * Default Constructor.  This will initialize all elements in this object.
    **/
    public AuthorityKeyIdentifier()
    {
        init();
    }

    // Constructor with initialization parameters.
    public AuthorityKeyIdentifier (Asn1OctetString keyIdentifier, GeneralNames authorityCertIssuer, Asn1BigInteger authorityCertSerialNumber)
    {
        this.keyIdentifier = keyIdentifier;
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    // Constructor with initialization parameters.
    public AuthorityKeyIdentifier (byte[] keyIdentifierBytes, GeneralNames authorityCertIssuer, Asn1BigInteger authorityCertSerialNumber)
    {
        // The bytes are wrapped as the octet string content; the issuer and serial number may
        // still be null to leave those elements out.
        this.keyIdentifier = new Asn1OctetString(keyIdentifierBytes);
        this.authorityCertIssuer = authorityCertIssuer;
        this.authorityCertSerialNumber = authorityCertSerialNumber;
    }

    /**
     * Initialize values for all elements in this object.  This should generally
     * be handled by a constructor method.  An exception to this is
     * when all elements of this object are OPTIONAL and this is a member of
     * an array.
     **/
    public void init ()
    {
        // decode relies on this reset so that fields missing from the input stay null instead of
        // keeping values from an earlier decode.
        this.keyIdentifier = null;
        this.authorityCertIssuer = null;
        this.authorityCertSerialNumber = null;
    }

    // This method compares two instances of this object.
    public boolean equals (Object that)
    {
        if (this == that)
            return (true);
        if (!(that instanceof AuthorityKeyIdentifier))
            return (false);

        // Each field is compared the same way: both null counts as equal, otherwise the element's
        // own equals decides.
        AuthorityKeyIdentifier lhs = (AuthorityKeyIdentifier) that;
        if (keyIdentifier == null) {
            if (lhs.keyIdentifier != null)
                return (false);
        } else {
            if (!keyIdentifier.equals(lhs.keyIdentifier))
                return (false);
        }
        if (authorityCertIssuer == null) {
            if (lhs.authorityCertIssuer != null)
                return (false);
        } else {
            if (!authorityCertIssuer.equals(lhs.authorityCertIssuer))
                return (false);
        }
        if (authorityCertSerialNumber == null) {
            if (lhs.authorityCertSerialNumber !=null)
                return (false);
        } else {
            if (!authorityCertSerialNumber.equals(lhs.authorityCertSerialNumber))
                return (false);
        }

        return (true);
    }


    public int hashCode() {
        // Null fields are skipped entirely, so only present fields add to the hash. With only a
        // serial number of hash h, the result is 31 + h. Equal objects share the same null
        // pattern, so the hash stays consistent with equals.
        int hash = 1;

        if (keyIdentifier != null)
            hash = 31*hash + keyIdentifier.hashCode();

        if (authorityCertIssuer != null)
            hash = 31*hash + authorityCertIssuer.hashCode();

        if (authorityCertSerialNumber != null)
            hash = 31*hash + authorityCertSerialNumber.hashCode();

        return hash;
    }



    /**
     *  This method decodes this object from the stream input.  The decoded
     *  values are stored into this object.
     **/
    public void decode
        (Asn1BerDecodeBuffer _b, boolean explicit, int lenImplicit)
        throws Asn1Exception, IOException
    {
        int lenExplicit;

        // With explicit set, the outer SEQUENCE tag is read here and its length bounds the
        // context. Otherwise the caller has already read the tag and passes the length in.
        if (explicit)
            lenExplicit = matchTag (_b, Asn1Tag.SEQUENCE);
        else
            lenExplicit = lenImplicit;

        // Initialize before we start.
        init();

        // The context tracks how many bytes of the sequence remain, so matchElemTag reports false
        // once the content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, lenExplicit);

        IntHolder lenHolder = new IntHolder ();

        // Decode element #0: keyIdentifier
        if (context.matchElemTag ((short)0x80, (short)0x00, 0, lenHolder, true)) {
            // Tag [0] is context-specific and primitive. The octet string decodes implicitly,
            // without its own universal tag, using the length from the [0] header.
            keyIdentifier = new Asn1OctetString ();
            keyIdentifier.decode (_b, false, lenHolder.value);
        }

        // Decode element #1: authorityCertIssuer
        if (context.matchElemTag ((short)0x80, (short)0x20, 1, lenHolder, true)) {
            // GeneralNames sits under a constructed [1] tag. Byte counts taken before and after
            // decoding check that it consumed exactly the length in the [1] header, unless the
            // length holder holds -9999.
            int initPos = _b.getByteCount();
            authorityCertIssuer = new GeneralNames ();
            authorityCertIssuer.decode (_b, false, lenHolder.value);
            int codeLen = _b.getByteCount() - initPos;
            if (codeLen != lenHolder.value && lenHolder.value != -9999)
                throw new Asn1InvalidLengthException ();
        }

        // Decode element #2: authorityCertSerialNumber
        if (context.matchElemTag ((short)0x80, (short)0x00, 2, lenHolder, true)) {
            // The serial number is an implicitly tagged [2] INTEGER, decoded straight into a big
            // integer.
            authorityCertSerialNumber = new Asn1BigInteger ();
            authorityCertSerialNumber.decode (_b, false, lenHolder.value);
        }

        // Remaining bytes whose tag is one of the three element tags mean an element was repeated
        // or out of order, for example [2] followed by [0], so decoding fails. Any other trailing
        // tag is left unread.
        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag ();
            if (tag.equals((short)0x80, (short)0x00, 0) || tag.equals((short)0x80, (short)0x20, 1) || tag.equals((short)0x80, (short)0x00, 2))
                throw new Asn1SeqOrderException ();
        }
    }

    /**
     *  This method encodes this type onto the stream output in reverse order.
     **/
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
        throws Asn1Exception
    {
        int size = 0;
        // The encode buffer fills from its end, so fields are written last to first and [0] comes
        // first in the output. For a 20-byte key identifier alone, xs is 20 and the two-byte [0]
        // header makes size 22; an explicit SEQUENCE header adds two more, for 24.
        if (authorityCertSerialNumber != null) {
            int xs = authorityCertSerialNumber.encode (_b, false);
            size += xs + _b.encodeTagAndLength ((short)0x80, (short)0x00, 2, xs);
        }
        if (authorityCertIssuer != null) {
            int xs = authorityCertIssuer.encode (_b, false);
            size += xs + _b.encodeTagAndLength ((short)0x80, (short)0x20, 1, xs);
        }
        if (keyIdentifier != null) {
            int xs = keyIdentifier.encode (_b, false);
            size += xs + _b.encodeTagAndLength ((short)0x80, (short)0x00, 0, xs);
        }

        // Without explicit, only the content length is returned and the caller must write the
        // enclosing tag.
        if (explicit)
            size += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        return (size);
    }

    /**
     * These are the labels used by print. Index 3 follows varName on the header line, and indexes
     * 1, 0 and 2 name keyIdentifier, authorityCertIssuer and authorityCertSerialNumber.
     */
    private final static String[] names;

    // Element names are stored XOR-masked and unmasked once at class load.
    static {
        String[] encoded = { "", "", "", "" };
        names = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0: mask = 19; break;
                    case 1: mask = 59; break;
                    case 2: mask = 110; break;
                    case 3: mask = 52; break;
                    default: mask = 15; break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            names[i] = new String(chars).intern();
        }
        setKey(b.a);
    }


    /**
     *  This method prints this type and all elements of this type.
     **/
    public void print (PrintStream _out, String varName, int level)
    {
        // Prints varName and the header label at level, then each present element one level
        // deeper, then an indented empty line to close the block. Absent fields produce no output.
        indent (_out, level);
        _out.println (varName + names[3]);
        if (keyIdentifier != null)
            keyIdentifier.print (_out, names[1], level + 1);
        if (authorityCertIssuer != null)
            authorityCertIssuer.print (_out, names[0], level + 1);
        if (authorityCertSerialNumber != null)
            authorityCertSerialNumber.print (_out, names[2], level + 1);
        indent (_out, level);
        _out.println ("");
    }
}
