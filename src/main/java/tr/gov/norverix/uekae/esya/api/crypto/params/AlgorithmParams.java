package tr.gov.norverix.uekae.esya.api.crypto.params;

/**
 * The parameters of an algorithm, where it takes any.
 */
public interface AlgorithmParams {
}
