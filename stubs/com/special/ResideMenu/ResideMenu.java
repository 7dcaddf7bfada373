/*
 * Stand-in for the side-menu library com.specyci:residemenu, which no registry here serves: own
 * code written from MainActivity's calls, with only the members that it calls. It takes the
 * activity's content into itself, and while open shows its items over its background on the left
 * and shrinks the content toward the right. Touches reach the content and the items as in any
 * ViewGroup.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;

    private final LinearLayout menuLayer;
    private View content;
    private OnMenuListener menuListener;
    private float scaleValue = 0.5f;
    private boolean opened = false;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    public ResideMenu(Context context) {
        super(context);
        menuLayer = new LinearLayout(context);
        menuLayer.setOrientation(LinearLayout.VERTICAL);
        menuLayer.setGravity(Gravity.CENTER_VERTICAL);
        menuLayer.setVisibility(GONE);
        addView(menuLayer);
    }

    public void setBackground(int drawableRes) {
        menuLayer.setBackgroundResource(drawableRes);
    }

    /**
     * Puts the menu, closed, in the window in place of the activity's content, which it then holds.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * This stand-in has the left side only, so every item goes there.
     */
    public void addMenuItem(ResideMenuItem item, int direction) {
        menuLayer.addView(item, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void openMenu(int direction) {
        menuLayer.setVisibility(VISIBLE);
        content.setPivotX(content.getWidth());
        content.setPivotY(content.getHeight() / 2f);
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
        opened = true;
        if (menuListener != null) menuListener.openMenu();
    }

    public void closeMenu() {
        menuLayer.setVisibility(GONE);
        content.setScaleX(1f);
        content.setScaleY(1f);
        opened = false;
        if (menuListener != null) menuListener.closeMenu();
    }

    public boolean isOpened() {
        return opened;
    }
}
