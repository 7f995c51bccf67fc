// Stand-in for the MobiSage ad SDK's banner, which no registry serves: a plain, empty View with
// only the members MainActivity calls. It shows no ads and reaches no server.
package com.mobisage.android;

import android.content.Context;
import android.view.View;

public class MobiSageAdBanner extends View {
    public MobiSageAdBanner(Context context, String publisherId, String keyword, String customData) {
        super(context);
    }

    public void destoryAdView() {
        setVisibility(GONE);
    }
}
