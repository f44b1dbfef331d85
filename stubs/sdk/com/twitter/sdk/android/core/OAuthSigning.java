/* Stand-in for the Twitter Kit (a sign-in service, not rebuilt): only the members this app calls; logging in yields a fresh token. */
package com.twitter.sdk.android.core;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The OAuth Echo headers: an OAuth 1.0a HMAC-SHA1 signed GET of verify_credentials. */
public final class OAuthSigning {
    static final String VERIFY_CREDENTIALS_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";
    private final TwitterAuthConfig config;
    private final TwitterAuthToken token;

    public OAuthSigning(TwitterAuthConfig config, TwitterAuthToken token) {
        this.config = config;
        this.token = token;
    }

    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        try {
            TreeMap<String, String> oauth = new TreeMap<>();
            oauth.put("oauth_consumer_key", this.config.getConsumerKey());
            oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
            oauth.put("oauth_signature_method", "HMAC-SHA1");
            oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            oauth.put("oauth_token", this.token.token);
            oauth.put("oauth_version", "1.0");
            StringBuilder params = new StringBuilder();
            for (Map.Entry<String, String> e : oauth.entrySet()) {
                params.append(params.length() > 0 ? "&" : "").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            String base = "GET&" + encode(VERIFY_CREDENTIALS_URL) + "&" + encode(params.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(this.config.getConsumerSecret()) + "&" + encode(this.token.secret)).getBytes("UTF-8"), "HmacSHA1"));
            oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
            StringBuilder header = new StringBuilder("OAuth ");
            for (Map.Entry<String, String> e : oauth.entrySet()) {
                header.append(header.length() > 6 ? ", " : "").append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Auth-Service-Provider", VERIFY_CREDENTIALS_URL);
            headers.put("X-Verify-Credentials-Authorization", header.toString());
            return headers;
        } catch (Exception e) {
            throw new TwitterException(e.toString());
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
