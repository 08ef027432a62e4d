package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Represents the following:
 * <pre>
 BasicConstraints ::= SEQUENCE {
              cA                      BOOLEAN DEFAULT FALSE,
              pathLenConstraint       INTEGER (0..MAX) OPTIONAL }
 *
 * </pre>
 **/
public class BasicConstraints extends Asn1Type {

    private static final long serialVersionUID = 55;
    public Asn1Boolean cA;  // 0,0,1
    public Asn1Integer pathLenConstraint;  // 0,0,2

    /**
     * Default Constructor.  This will initialize all elements in this object.
    **/
    public BasicConstraints()
    {
        init();
    }

    // Constructor with initialization parameters.
    public BasicConstraints (Asn1Boolean cA, Asn1Integer pathLenConstraint)
    {
        this.cA = cA;
        this.pathLenConstraint = pathLenConstraint;
    }

    // Constructor with initialization parameters.
    public BasicConstraints (boolean cA, long pathLenConstraint)
    {
        this.cA = new Asn1Boolean(cA);
        this.pathLenConstraint = new Asn1Integer(pathLenConstraint);
    }

    /**
     * Initialize values for all elements in this object.  This should generally
     * be handled by a constructor method.  An exception to this is
     * when all elements of this object are OPTIONAL and this is a member of
     * an array.
     **/
    public void init ()
    {
        cA = new Asn1Boolean(false);
        pathLenConstraint = null;
    }

    // This method compares two instances of this object.
    public boolean equals (Object that)
    {
        if (this == that)
            return (true);
        if (!(that instanceof BasicConstraints))
            return (false);

        BasicConstraints lhs = (BasicConstraints) that;
        if (cA == null) {
            if (lhs.cA != null)
                return (false);
        } else {
            if (!cA.equals(lhs.cA))
                return (false);
        }
        if (pathLenConstraint == null) {
            if (lhs.pathLenConstraint != null)
                return (false);
        } else {
            if (!pathLenConstraint.equals(lhs.pathLenConstraint))
                return (false);
        }

        return (true);
    }


    public int hashCode() {
        int hash = 1;

        if (cA != null)
            hash = 31*hash + cA.hashCode();

        if (pathLenConstraint != null)
            hash = 31*hash + pathLenConstraint.hashCode();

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

        if (explicit)
            lenExplicit = matchTag (_b, Asn1Tag.SEQUENCE);
        else
            lenExplicit = lenImplicit;

        // Initialize before we start.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, lenExplicit);

        IntHolder lenHolder = new IntHolder ();

        // Decode element #1: cA
        if (context.matchElemTag ((short)0x00, (short)0x00, 1, lenHolder, false)) {
            cA = new Asn1Boolean ();
            cA.decode (_b, true, lenHolder.value);
        }

        // Decode element #2: pathLenConstraint
        if (context.matchElemTag ((short)0x00, (short)0x00, 2, lenHolder, false)) {
            pathLenConstraint = new Asn1Integer ();
            pathLenConstraint.decode (_b, true, lenHolder.value);
            if (pathLenConstraint.value < 0)
                throw new Asn1ConsVioException (names[4], pathLenConstraint.value);
        }

        if (!context.expired()) {
            Asn1Tag tag = _b.peekTag ();
            if (tag.equals((short)0x00, (short)0x00, 1) || tag.equals((short)0x00, (short)0x00, 2))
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
        if (pathLenConstraint != null) {
            if (pathLenConstraint.value < 0)
                throw new Asn1ConsVioException (names[3], pathLenConstraint.value);
            size += pathLenConstraint.encode (_b, true);
        }
        if (cA != null && !cA.equals(false))
            size += cA.encode (_b, true);

        if (explicit)
            size += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        return (size);
    }

    private final static String[] names;

    // Element names are stored XOR-masked and unmasked once at class load.
    static {
        String[] encoded = { "", "", "", "", "" };
        names = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0: mask = 37; break;
                    case 1: mask = 91; break;
                    case 2: mask = 61; break;
                    case 3: mask = 16; break;
                    default: mask = 94; break;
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
        indent (_out, level);
        _out.println (varName + names[2]);
        if (cA != null)
            cA.print (_out, names[0], level + 1);
        if (pathLenConstraint != null)
            pathLenConstraint.print (_out, names[1], level + 1);
        indent (_out, level);
        _out.println ("");
    }
}
