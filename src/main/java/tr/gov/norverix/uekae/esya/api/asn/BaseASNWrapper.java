package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Wraps a generated ASN.1 type: built from the type or from its encoding, and gives its DER
 * encoding.
 */
public abstract class BaseASNWrapper<T extends Asn1Type> {

    /** Counts the decodings that the generated classes refused under their obfuscation flags. */
    public static int failureCount = 0;

    protected T mObject;

    public BaseASNWrapper(T aObject) {
        // The object is stored as given, so changes made through getObject() show in getEncoded().
        mObject = aObject;
    }

    /** Decodes the encoding into the empty object. */
    public BaseASNWrapper(byte[] aEncoded, T aObject) throws ESYAException {
        mObject = aObject;
        try {
            // Input may be any BER, while getEncoded always writes DER, so re-encoding can differ
            // from the input bytes.
            mObject.decode(new Asn1BerDecodeBuffer(aEncoded));
        } catch (Asn1Exception | IOException e) {
            // Decoding failures are checked; encoding failures below are unchecked.
            throw new ESYAException("the encoding could not be decoded", e);
        }
    }

    public T getObject() {
        return mObject;
    }

    /** The DER encoding of the object. */
    public byte[] getEncoded() {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            mObject.encode(buffer);
        } catch (Asn1Exception e) {
            throw new ESYARuntimeException("the object could not be encoded", e);
        }
        return buffer.getMsgCopy();
    }

    /**
     * The objects of the wrappers, in an array of the wrapped type (read from the wrapper class,
     * so an empty array is typed too).
     */
    public static Asn1Type[] unwrapArray(BaseASNWrapper<?>[] aWrappers) {
        // For an EAttribute[] this reads Attribute from EAttribute extends
        // BaseASNWrapper<Attribute>, so even zero wrappers give a typed Attribute[]. The component
        // class must extend BaseASNWrapper directly with a concrete type argument.
        Class<?> type = (Class<?>) ((ParameterizedType) aWrappers.getClass().getComponentType().getGenericSuperclass())
                .getActualTypeArguments()[0];
        Asn1Type[] objects = (Asn1Type[]) Array.newInstance(type, aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++) {
            objects[i] = aWrappers[i].getObject();
        }
        return objects;
    }

    @Override
    public boolean equals(Object aObj) {
        // Equality goes by DER encoding, so wrappers of different classes with equal encodings are
        // equal. Both sides re-encode on every call.
        return aObj instanceof BaseASNWrapper && Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aObj).getEncoded());
    }

    @Override
    public int hashCode() {
        // Also re-encodes on every call, which keeps it consistent with equals.
        return Arrays.hashCode(getEncoded());
    }
}
