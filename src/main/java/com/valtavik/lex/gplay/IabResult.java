/*
 * Holds the response code and message of one billing call. Success means exactly code 0, so every
 * other code, the user-cancel 1 included, counts as failure.
 */
package com.valtavik.lex.gplay;

/**
 * The outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class IabResult
{
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message)
    {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess()
    {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String getMessage()
    {
        return mMessage;
    }

    @Override
    public String toString()
    {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
