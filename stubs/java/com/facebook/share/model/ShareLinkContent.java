// Stand-in for the Facebook SDK (sign-in and sharing service): a link with its title.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent
{
    private final String title;
    private final Uri url;

    private ShareLinkContent(Builder builder)
    {
        title = builder.title;
        url = builder.url;
    }

    @Override
    public Uri getContentUrl()
    {
        return url;
    }

    public static final class Builder
    {
        private String title;
        private Uri url;

        public Builder setContentTitle(String title)
        {
            this.title = title;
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
