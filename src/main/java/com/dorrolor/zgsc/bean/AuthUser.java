/*
 * Bundles the tokens of a signed-in user with the user's details in data. There are no setters
 * here, so each field stays null unless a parser fills it. Serializable lets the whole user be
 * passed as one object.
 */
package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * A user signed in through the unified-auth service, with its tokens.
 */
public class AuthUser implements Serializable {
    private String token;
    private String jwtToken;
    private String TGTToken;
    private String TGTTokenUuid;
    private AuthUserInfo data;

    public String getToken() {
        return token;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getTGTToken() {
        return TGTToken;
    }

    public String getTGTTokenUuid() {
        return TGTTokenUuid;
    }

    public AuthUserInfo getData() {
        return data;
    }
}
