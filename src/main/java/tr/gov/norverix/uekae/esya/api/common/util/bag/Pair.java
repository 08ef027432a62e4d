/*
 * Holds two values of any types in final fields, either of which may be null; SignatureAlg returns
 * its lookup results in one.
 */
package tr.gov.norverix.uekae.esya.api.common.util.bag;

/**
 * Two values.
 */
public class Pair<A, B> {

    private final A first;
    private final B second;

    public Pair(A aFirst, B aSecond) {
        first = aFirst;
        second = aSecond;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
