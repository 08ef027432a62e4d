/*
 * An algorithm object identifier with optional parameters of any type, as a BER SEQUENCE. decode
 * requires the identifier first and takes whatever single element follows as the parameters,
 * without checking its tag. encode writes the parameters only when they are set, then the
 * identifier. The constructors cover an empty object, both fields given, and an identifier built
 * from arc numbers.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the AlgorithmIdentifier ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * AlgorithmIdentifier ::= SEQUENCE {
 *   algorithm OBJECT IDENTIFIER,
 *   parameters ANY DEFINED BY algorithm OPTIONAL
 * }
 *
 * </pre>
 */
public class AlgorithmIdentifier extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public Asn1ObjectIdentifier algorithm;
    public Asn1OpenType parameters;

    public AlgorithmIdentifier() {
        init();
    }

    /**
     * Sets both fields as given, without calling init. Either may be null, though encode throws on
     * a null algorithm.
     */
    public AlgorithmIdentifier(Asn1ObjectIdentifier algorithm_, Asn1OpenType parameters_) {
        this.algorithm = algorithm_;
        this.parameters = parameters_;
    }

    public void init() {
        algorithm = null;
        parameters = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Universal tag 6, OBJECT IDENTIFIER, must come first or decoding fails as a missing
        // algorithm.
        if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
            algorithm = new Asn1ObjectIdentifier();
            algorithm.decode(buffer, true, elemLen.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, "algorithm");
        }
        // Any content left after the identifier becomes the parameters. The open type takes the
        // next whole element, tag included, whatever its type.
        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(buffer, true, 0);
        }
        // A second element after the parameters is out of place and fails the decode.
        if (!context.expired()) {
            throw new Asn1SeqOrderException();
        }
        if (length == INDEFLEN) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0;
        // With parameters null nothing is written for them, which is not the same as writing a
        // NULL element. Which form appears is decided by what the caller stores here.
        if (parameters != null) {
            len += parameters.encode(buffer, true);
        }
        if (algorithm != null) {
            len += algorithm.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException("algorithm");
        }
        if (explicit) {
            len += buffer.encodeTagAndLength(TAG, len);
        }
        return len;
    }

    @Override
    public void print(java.io.PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + " {");
        if (algorithm != null) {
            algorithm.print(out, "algorithm", level + 1);
        }
        if (parameters != null) {
            parameters.print(out, "parameters", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    /**
     * Equal when algorithm and parameters both match through Objects.equals. hashCode uses the
     * same pair.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AlgorithmIdentifier)) {
            return false;
        }
        AlgorithmIdentifier that = (AlgorithmIdentifier) obj;
        return java.util.Objects.equals(algorithm, that.algorithm) && java.util.Objects.equals(parameters, that.parameters);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(algorithm, parameters);
    }

    /** Obfuscation flag that the CHOICE types read; they decode only while it is false. */
    public static boolean flowFlag = false;

    /**
     * Builds the identifier from its arc numbers, as in new int[]{1, 2, 3}. parameters keeps the
     * Java field default null, so encode writes only the identifier.
     */
    public AlgorithmIdentifier(int[] algorithm_) {
        this.algorithm = new Asn1ObjectIdentifier(algorithm_);
    }
}
