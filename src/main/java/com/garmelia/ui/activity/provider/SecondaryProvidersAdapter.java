/*
 * Fills a container with avatars for up to three providers, taken from the end of the given array,
 * plus a count label for any beyond that.
 */
package com.garmelia.ui.activity.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelia.R;
import com.garmelia.api.Provider;
import com.garmelia.bean.api.ApiManager;

public class SecondaryProvidersAdapter {

    private final ApiManager apiManager;
    private final LinearLayout container;
    private LayoutInflater inflater;

    public SecondaryProvidersAdapter(LinearLayout container, ApiManager apiManager) {
        this.container = container;
        this.apiManager = apiManager;
        this.inflater = LayoutInflater.from(container.getContext());
    }

    public void bind(Provider[] providers) {
        // Clearing first stops repeated binds from stacking views; providers must be non-null
        // because its length is read.
        container.removeAllViews();
        int count = providers.length;

        if (count == 0) {
            return;
        }

        // show at most the last three providers, newest first
        for (int i = 0; i < 3 && i < count; i++) {
            // count - i - 1 walks backwards: with five providers it shows entries 4, 3 and 2.
            Provider provider = providers[count - i - 1];

            ImageView imageView = (ImageView) inflater.inflate(R.layout.include_secondary_provider, container, false);
            container.addView(imageView, container.getChildCount());

            // Avatars without a photo URI keep the layout's default image.
            if (!TextUtils.isEmpty(provider.getProfilePhotoURI())) {
                apiManager.loadProfilePhoto(imageView, provider.getProfilePhotoURI());
            }
        }

        // The label counts the providers not shown and is inserted first: five providers give "+2"
        // at position 0.
        if (count > 3) {
            TextView textView = (TextView) inflater.inflate(R.layout.include_secondary_provider_more, container, false);
            textView.setText(String.format("+%d", count - 3));
            container.addView(textView, 0);
        }
    }

}
