/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.Serializable;

/** A BER tag: class, form (primitive or constructed) and number. */
public class Asn1Tag implements Serializable {
    public static final short UNIV = 0x00;
    public static final short APPL = 0x40;
    public static final short CTXT = 0x80;
    public static final short PRIV = 0xC0;
    public static final short PRIM = 0x00;
    public static final short CONS = 0x20;

    public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
    /** Number of the universal OBJECT IDENTIFIER tag. */
    public static final int OBJECT_IDENTIFIER = 6;
    public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
    public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

    public short mClass;
    public short mForm;
    public int mIDCode;

    public Asn1Tag() {
    }

    public Asn1Tag(short tagClass, short form, int idCode) {
        mClass = tagClass;
        mForm = form;
        mIDCode = idCode;
    }

    public boolean isConstructed() {
        return mForm == CONS;
    }

    public boolean equals(short tagClass, short form, int idCode) {
        return mClass == tagClass && mForm == form && mIDCode == idCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asn1Tag && equals(((Asn1Tag) o).mClass, ((Asn1Tag) o).mForm, ((Asn1Tag) o).mIDCode);
    }

    @Override
    public int hashCode() {
        return ((mClass | mForm) << 24) ^ mIDCode;
    }

    @Override
    public String toString() {
        String[] classes = {"UNIVERSAL", "APPLICATION", "CONTEXT", "PRIVATE"};
        return "[" + classes[mClass >> 6] + " " + mIDCode + (isConstructed() ? " CONSTRUCTED" : "") + "]";
    }
}
