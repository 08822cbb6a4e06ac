package com.solsatra.glads;

import android.view.View;

final class ImageButtonClickListener implements View.OnClickListener {
    private AddImageButtonTask task;

    ImageButtonClickListener(AddImageButtonTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        // The button's view id is the id the engine gave it.
        GLAdsV2.NativeOnImageButtonClicked(this.task.owner.id, view.getId());
    }
}
