// Stand-in for Play services' +1 button: a FrameLayout holding one red "+1" Button, drawn the
// same whatever size and annotation are asked for. initialize gives it the page to +1 and the
// listener; a click on the Button calls the listener with the +1 intent, an ACTION_VIEW of that
// page.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    private String url = null;
    private OnPlusOneClickListener listener = null;

    public PlusOneButton(Context context) {
        super(context);
        Button button = new Button(context);
        button.setText("+1");
        button.setBackgroundColor(Color.RED);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && url != null) {
                    listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        addView(button);
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
