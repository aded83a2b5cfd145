// Stand-in for the AnimDownloadProgressButton library (not served by any registry): a TextView whose label shows the download state.
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimDownloadProgressButton extends TextView {

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }
}
