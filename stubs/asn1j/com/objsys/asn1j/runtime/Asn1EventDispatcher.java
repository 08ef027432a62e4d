/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered handlers where an element starts and ends while it is coded. */
public class Asn1EventDispatcher {

    /** Told of each element. */
    public interface Handler {
        void startElement(String name, int index);

        void endElement(String name, int index);
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public void startElement(String name, int index) {
        for (Handler h : handlers) {
            h.startElement(name, index);
        }
    }

    public void endElement(String name, int index) {
        for (Handler h : handlers) {
            h.endElement(name, index);
        }
    }
}
