// Stand-in for SimplifySpan's SpecialLabelUnit (SimplifySpan is not served by any registry; the
// project calls it under its obfuscated name b.d): a text label drawn on a rounded, coloured box.
// Setters under the obfuscated names the project calls: a(float) the box corner radius, b(int)
// the vertical gravity (2 = centre), a(int) the horizontal padding in px.
package cn.iwgang.simplifyspan.b;

public class d {

    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_CENTER = 2;

    public final String text;
    public final int textColor;
    public final float textSizePx;
    public final int bgColor;
    public float radius;
    public int gravity = GRAVITY_BOTTOM;
    public int padding;

    public d(String text, int textColor, float textSizePx, int bgColor) {
        this.text = text;
        this.textColor = textColor;
        this.textSizePx = textSizePx;
        this.bgColor = bgColor;
    }

    /** Corner radius of the box. */
    public d a(float radius) {
        this.radius = radius;
        return this;
    }

    /** Vertical gravity of the box in the line. */
    public d b(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Padding left and right of the label text inside the box. */
    public d a(int padding) {
        this.padding = padding;
        return this;
    }
}
