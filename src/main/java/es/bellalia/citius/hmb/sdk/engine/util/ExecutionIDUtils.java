package es.bellalia.citius.hmb.sdk.engine.util;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Execution IDs.
 *
 */
public class ExecutionIDUtils {

    /**
     * An id is the prefix followed by exactly 32 lowercase hex digits, which is the form genUUID
     * produces.
     */
    private static final Pattern EID_PATTERN = Pattern.compile("^EID[0-9a-f]{32}$");
    private static final Pattern CID_PATTERN = Pattern.compile("^CID[0-9a-f]{32}$");

    /**
     * Generates a new execution id.
     *
     * @return Execution id.
     */
    public static String generateExecutionId() {
        return "EID" + genUUID();
    }

    /**
     * Generates a new case id.
     *
     * @return Case id.
     */
    public static String generateCaseId() {
        return "CID" + genUUID();
    }

    /**
     * Checks if an execution id is well formed.
     *
     * @return Whether the execution id is well formed.
     */
    public static boolean checkExecutionId(String eid) {
        // A null id throws NullPointerException from Pattern.matcher instead of returning false.
        return EID_PATTERN.matcher(eid).matches();
    }

    /**
     * Checks if a case id is well formed.
     *
     * @return Whether the case id is well formed.
     */
    public static boolean checkCaseId(String cid) {
        return CID_PATTERN.matcher(cid).matches();
    }

    /*** private methods ***/

    /**
     * Generates a random UUID.
     *
     * @return UUID.
     */
    private static String genUUID() {
        // A UUID string has 36 characters, and removing its 4 dashes leaves the 32 lowercase hex
        // digits the patterns require.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

}
