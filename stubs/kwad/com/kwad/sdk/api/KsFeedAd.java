// Stand-in for the Kuaishou ad SDK's KsFeedAd: a placeholder feed view; a tap closes it ("not interested").
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class KsFeedAd {
    private AdInteractionListener listener;

    KsFeedAd() {
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = AdViews.placeholder(context, "广告", 0, 0);
        AdViews.onShown(view, () -> listener.onAdShow());
        view.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            listener.onDislikeClicked();
        });
        return view;
    }
}
