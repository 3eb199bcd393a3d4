/*
 * Stand-in for the loading-button library's CircularProgressButton, which no registry serves: a
 * button that is busy and disabled after startAnimation(), shows a done state with its icon, and
 * is restored by revertAnimation(), which then calls its callback.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CircularProgressButton extends Button {
    private CharSequence idleText;
    private Drawable idleBackground;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        idleText = getText();
        idleBackground = getBackground();
        setEnabled(false);
        setText("…");
    }

    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        setText("");
        setBackgroundColor(fillColor);
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
    }

    public void revertAnimation(Function0<Unit> onAnimationEndListener) {
        setText(idleText);
        setBackground(idleBackground);
        setCompoundDrawables(null, null, null, null);
        setEnabled(true);
        onAnimationEndListener.invoke();
    }
}
