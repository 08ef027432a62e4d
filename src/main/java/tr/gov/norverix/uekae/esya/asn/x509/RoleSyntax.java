/*
 * Represents RoleSyntax and converts it to and from BER: an optional roleAuthority list under
 * implicit tag [0] and a required roleName under explicit tag [1]. decode matches the two context
 * tags in that order and fails when roleName is missing or bytes remain. encode builds the value
 * from the end, roleName first. Because one field is tagged implicitly and the other explicitly,
 * the inner value's own tag is handled differently in each direction.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

/**
 * <p>Java source for the RoleSyntax ASN.1 type.
 * <p>ASN.1 Definition: <pre>
 *
 * RoleSyntax ::= SEQUENCE {
 *   roleAuthority [0] IMPLICIT GeneralNames OPTIONAL,
 *   roleName [1] EXPLICIT GeneralName
 * }
 *
 * </pre>
 */
public class RoleSyntax extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 16);
    public GeneralNames roleAuthority;
    public GeneralName roleName;

    public RoleSyntax() {
        init();
    }

    public void init() {
        roleAuthority = null;
        roleName = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int length = explicit ? matchTag(buffer, TAG) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLen = new IntHolder();
        // Class 128 with form 32 is a constructed context tag. The IMPLICIT [0] replaces the
        // GeneralNames SEQUENCE tag, so the list is decoded with explicit false and the length
        // from this match.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            roleAuthority = new GeneralNames();
            roleAuthority.decode(buffer, false, elemLen.value);
        }
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            roleName = new GeneralName();
            // Under EXPLICIT tagging the GeneralName keeps its own tag inside the [1] wrapper, so
            // it is decoded with explicit true.
            roleName.decode(buffer, true, 0);
            // An indefinite-length [1] wrapper has its own end-of-contents marker after the name,
            // separate from the marker for the whole sequence below.
            if (elemLen.value == INDEFLEN) {
                matchTag(buffer, Asn1Tag.EOC);
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, "roleName");
        }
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
        if (roleName != null) {
            int roleNameLen = roleName.encode(buffer, true);
            // The [1] wrapper's length is the full encoded size of the name, tag included; a
            // 10-byte name gets a 2-byte wrapper header, 12 bytes in all.
            len += roleNameLen + buffer.encodeTagAndLength((short) 128, (short) 32, 1, roleNameLen);
        } else {
            throw new Asn1MissingRequiredException("roleName");
        }
        if (roleAuthority != null) {
            int roleAuthorityLen = roleAuthority.encode(buffer, false);
            len += roleAuthorityLen + buffer.encodeTagAndLength((short) 128, (short) 32, 0, roleAuthorityLen);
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
        if (roleAuthority != null) {
            roleAuthority.print(out, "roleAuthority", level + 1);
        }
        if (roleName != null) {
            roleName.print(out, "roleName", level + 1);
        }
        indent(out, level);
        out.println("}");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RoleSyntax)) {
            return false;
        }
        RoleSyntax that = (RoleSyntax) obj;
        return java.util.Objects.equals(roleAuthority, that.roleAuthority) && java.util.Objects.equals(roleName, that.roleName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(roleAuthority, roleName);
    }
}
