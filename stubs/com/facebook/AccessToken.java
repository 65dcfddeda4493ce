// Stand-in for the Facebook SDK's AccessToken: nobody is logged in, so there is no current token.
package com.facebook;

import java.util.Set;

public final class AccessToken {
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;

    private AccessToken(Set<String> permissions, Set<String> declinedPermissions) {
        this.permissions = permissions;
        this.declinedPermissions = declinedPermissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
