package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * The outcomes of a check, and the kinds of time-stamp that a signature holds.
 */
public class Types {

    /**
     * NOTFOUND means there was nothing of the check's kind to check. CheckAllChecker counts it as
     * passed when told to ignore it.
     */
    public enum CheckerResult_Status {
        SUCCESS,
        UNSUCCESS,
        NOTFOUND
    }

    /** ESC: the CAdES-C time-stamp; ES_REFS: the time-stamp over the references; ESA, ESAv3: archive time-stamps. */
    public enum TS_Type {
        ESC,
        ES_REFS,
        ESA,
        ESAv3
    }
}
