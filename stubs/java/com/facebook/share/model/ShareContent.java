// Stand-in for the Facebook SDK (sign-in and sharing service).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent
{
    public abstract Uri getContentUrl();
}
