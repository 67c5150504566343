package es.bellalia.citius.hmb.simplerestclients.client.interceptors;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public class HMACInterceptor implements Interceptor {

    /**
     * The English locale keeps day and month names fixed whatever the default locale is. The GMT
     * zone is set in the static block.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    static {
        SDF.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private String username;
    private List<String> headersToSign;
    private String hmacSecret;
    private String hmacAlg;

    public HMACInterceptor(String username, String hmacSecret, List<String> headersToSign) {
        this.username = username;
        this.hmacSecret = hmacSecret;
        this.headersToSign = new ArrayList<String>();
        if (headersToSign != null) {
            for (String hS : headersToSign) {
                // Names are lowercased so the contains checks and the dateHeader comparison below
                // match whatever case the caller used.
                this.headersToSign.add(hS.toLowerCase());
            }
        }
        this.hmacAlg = "hmac-sha1";
    }

    public HMACInterceptor(String hmacAlg, String username, String hmacSecret, List<String> headersToSign) {
        this.username = username;
        this.hmacSecret = hmacSecret;
        this.headersToSign = new ArrayList<String>();
        if (headersToSign != null) {
            for (String hS : headersToSign) {
                this.headersToSign.add(hS.toLowerCase());
            }
        }
        // Only these two names are accepted, and anything else, null included, throws. The
        // one-argument-shorter constructor always uses hmac-sha1.
        if ("hmac-sha1".equals(hmacAlg) || "hmac-sha256".equals(hmacAlg)) {
            this.hmacAlg = hmacAlg;
        } else {
            throw new IllegalArgumentException("hmac algorithm not valid. must be one of: hmac-sha1,hmac-sha256");
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        boolean createdDate = false;
        String dateToSign;
        String dateHeader;
        // The date is taken from the request's date header, then from x-date, and otherwise
        // generated now. createdDate marks the generated case, because only then is the header
        // added to the outgoing request.
        if (originalRequest.header("date") != null) {
            dateToSign = originalRequest.header("date");
            dateHeader = "date";
        } else if (originalRequest.header("x-date") != null) {
            dateToSign = originalRequest.header("x-date");
            dateHeader = "x-date";
        } else {
            // SimpleDateFormat is not thread-safe, and requests on several threads share SDF.
            synchronized (SDF) {
                dateToSign = SDF.format(new Date(System.currentTimeMillis()));
            }
            dateHeader = "date";
            createdDate = true;
        }
        // If the caller lists neither date header, the one chosen for this request is put first, so
        // the signature always covers a date. The list is a copy per request: the instance's list
        // stays as configured, for the next request and for those on other threads.
        List<String> headersToSign = new ArrayList<String>(this.headersToSign);
        if(!headersToSign.contains("date") && !headersToSign.contains("x-date")) {
            headersToSign.add(0, dateHeader);
        }
        StringBuilder signedHeadersList = new StringBuilder();
        StringBuilder stringToSign = new StringBuilder();
        for (int i = 0; i < headersToSign.size(); i++) {
            String headersToSignAux = headersToSign.get(i);
            String headerValue;
            // request-line contributes only the encoded URL path, with no name prefix and no query
            // string.
            if ("request-line".equals(headersToSignAux.toLowerCase())) {
                stringToSign.append(signedHeadersList.length() > 0 ? "\n" : "").append(originalRequest.url().encodedPath());
            } else {
                headerValue = originalRequest.header(headersToSignAux);
                if (headerValue == null) {
                    // A generated date is not on the original request yet, so its value comes from
                    // dateToSign. Any other absent header is left out of both the signed string
                    // and the header list.
                    if (dateHeader.equals(headersToSignAux)) {
                        // Date generated for this request
                        headerValue = dateToSign;
                    } else {
                        continue;
                    }
                }
                stringToSign.append(signedHeadersList.length() > 0 ? "\n" : "").append(headersToSignAux.toLowerCase()).append(": ").append(headerValue);
            }
            // Separators go only between the entries signed, each before an entry that follows
            // another, so an absent header leaves none behind. For example, date then request-line
            // gives "date: <value>\n/path" to sign and "date request-line" as the list.
            signedHeadersList.append(signedHeadersList.length() > 0 ? " " : "").append(headersToSignAux);
        }
        String signature = null;
        try {
            if ("hmac-sha1".equals(hmacAlg)) {
                signature = HmacSignature.calculateRFC2104HMAC(stringToSign.toString(), hmacSecret);
            } else {
                signature = HmacSignature.calculateRFC2104HMAC256(stringToSign.toString(), hmacSecret);
            }
        } catch (Exception e) {
            // Interceptor.intercept may only throw IOException, so checked crypto exceptions are
            // wrapped.
            throw new IOException(e);
        }
        // Example: hmac username="u", algorithm="hmac-sha1", headers="date request-line",
        // signature="<base64>". The headers value must list exactly the names, in the order, used
        // to build stringToSign.
        String authHeader = String.format("hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"",
                username, hmacAlg, signedHeadersList.toString(), signature);

        Request.Builder requestBuilder = originalRequest.newBuilder();
        if(createdDate) {
            requestBuilder.addHeader(dateHeader, dateToSign);
        }
        // addHeader appends rather than replaces, so an Authorization header already on the
        // request stays as well.
        requestBuilder.addHeader("Authorization", authHeader);
        return chain.proceed(requestBuilder.build());
    }

    /**
     * Hmac signature with SHA1 or SHA256 algorithm
     */
    public static class HmacSignature {

        //
        // refer to RFC 2104
        //
        private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";

        /**
         * key.getBytes() and data.getBytes() use the platform default charset, so non-ASCII
         * secrets or header values yield different bytes on platforms with different defaults.
         */
        public static String calculateRFC2104HMAC(String data, String key)
                throws java.security.SignatureException, NoSuchAlgorithmException, InvalidKeyException {
            String result;
            // get an hmac_sha1 key from the raw key bytes
            final byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1_ALGORITHM);

            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());

            // base64-encode the hmac
            result = StringUtils.newStringUtf8(Base64.encodeBase64(rawHmac, false));

            return result;
        }

        public static String calculateRFC2104HMAC256(String data, String key)
                throws java.security.SignatureException, NoSuchAlgorithmException, InvalidKeyException {
            String result;
            // get an hmac_sha256 key from the raw key bytes
            final byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA256_ALGORITHM);

            // get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());

            // base64-encode the hmac
            result = StringUtils.newStringUtf8(Base64.encodeBase64(rawHmac, false));

            return result;
        }

    }
}
