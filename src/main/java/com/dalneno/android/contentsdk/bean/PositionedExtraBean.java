/*
 * Attaches a news item extra to a position, a label and a timestamp, on top of the index inherited
 * from IndexedBean.
 */
package com.dalneno.android.contentsdk.bean;

public class PositionedExtraBean extends IndexedBean {

    /**
     * position is separate from the inherited index; both default to 0 and neither is checked
     * against the other.
     */
    private int position;
    private String label;
    private long timestamp;
    private BaseNewsItemExtra extra;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BaseNewsItemExtra getExtra() {
        return extra;
    }

    public void setExtra(BaseNewsItemExtra extra) {
        this.extra = extra;
    }

}
