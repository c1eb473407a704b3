/*
 * Replaces a component's background with a GradientDrawable that keeps the colour of a plain or
 * gradient background, rounds each corner and sets the elevation. On P and later it also sets the
 * shadow colours.
 */
package app.ui.widget;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class ViewStyler {

    // 圆角背景（四个角的半径）保留视图原有的颜色，再加上阴影
    public static void applyRoundedShadow(GestureView component, int elevation, int shadowColor, int r1, int r2, int r3, int r4) {
        View view = component.getView();
        Drawable old = view.getBackground();
        GradientDrawable shape = new GradientDrawable();
        // Any other drawable, or no background at all, leaves the new shape with no fill colour.
        if (old instanceof ColorDrawable)
            shape.setColor(((ColorDrawable) old).getColor());
        else if (old instanceof GradientDrawable)
            shape.setColor(((GradientDrawable) old).getColor());
        // Radii come in x,y pairs, clockwise from the top-left corner: r1 is top-left, r2
        // top-right, r3 bottom-right and r4 bottom-left.
        shape.setCornerRadii(new float[]{r1, r1, r2, r2, r3, r3, r4, r4});
        view.setBackground(shape);
        view.setElevation(elevation);
        if (BuildInfo.sdkVersion >= Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }
}
