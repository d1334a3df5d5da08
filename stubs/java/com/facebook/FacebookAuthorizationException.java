// Stand-in for the Facebook SDK (sign-in service): a login that the login screen answered with an error.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException
{
    public FacebookAuthorizationException(String message)
    {
        super(message);
    }
}
