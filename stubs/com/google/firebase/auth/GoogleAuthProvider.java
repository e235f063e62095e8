// Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth is not served here): turns
// a Google ID token into a credential of the FirebaseAuth stand-in.
package com.google.firebase.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /**
     * The credential names the user of the ID token: the "sub" claim of a JWT token, or the token
     * itself when it is not a JWT (no token at all names nobody). The access token is not used.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (idToken == null) {
            return new AuthCredential(null);
        }
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            return new AuthCredential(idToken);
        }
        // The JWT signature and expiry are never checked, whereas Firebase verifies the ID token
        // when signing in with it.
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        JsonObject claims = JsonParser.parseString(payload).getAsJsonObject();
        return new AuthCredential(claims.get("sub").getAsString());
    }
}
