// Stand-in for the Facebook SDK (sign-in and sharing service): a link; its title is
// not kept, as the share screen is handed the link alone.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent
{
    private final Uri url;

    private ShareLinkContent(Builder builder)
    {
        url = builder.url;
    }

    @Override
    public Uri getContentUrl()
    {
        return url;
    }

    public static final class Builder
    {
        private Uri url;

        public Builder setContentTitle(String title)
        {
            return this;
        }

        public Builder setContentUrl(Uri url)
        {
            this.url = url;
            return this;
        }

        public ShareLinkContent build()
        {
            return new ShareLinkContent(this);
        }
    }
}
