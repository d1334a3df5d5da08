// Stand-in for the Facebook SDK (sign-in service): the access token that a login sets.
package com.facebook;

import java.util.Set;

public class AccessToken
{
    private static AccessToken current;

    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions)
    {
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken()
    {
        return current;
    }

    /**
     * This only sets a static field here; the Facebook SDK also caches the token and broadcasts
     * the change.
     */
    public static void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }

    public String getUserId()
    {
        return userId;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }
}
