// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt here):
// a run or test signs a Facebook user in with setCurrentAccessToken.
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    final String token;
    final String userId;
    final String firstName;
    final String email;

    public AccessToken(String token, String userId, String firstName, String email) {
        this.token = token;
        this.userId = userId;
        this.firstName = firstName;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    @Override
    public String toString() {
        // Gives the bare token here; the SDK's toString gives a wrapped description instead.
        return token;
    }
}
