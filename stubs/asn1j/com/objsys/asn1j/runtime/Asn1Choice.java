/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.io.PrintStream;
import java.util.Objects;

/** CHOICE: which alternative is chosen, and its value. */
public abstract class Asn1Choice extends Asn1Type {

    protected int choiceID;
    protected Asn1Type element;

    public int getChoiceID() {
        return choiceID;
    }

    public Asn1Type getElement() {
        return element;
    }

    public void setElement(int id, Asn1Type element) {
        this.choiceID = id;
        this.element = element;
    }

    /** The name of the chosen alternative. */
    public abstract String getElemName();

    @Override
    public void print(PrintStream out, String varName, int level) {
        if (element != null) {
            element.print(out, varName + "." + getElemName(), level);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && choiceID == ((Asn1Choice) o).choiceID
                && Objects.equals(element, ((Asn1Choice) o).element);
    }

    @Override
    public int hashCode() {
        return 31 * choiceID + Objects.hashCode(element);
    }
}
