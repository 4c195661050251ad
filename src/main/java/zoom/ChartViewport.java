/*
 * Converts between chart data coordinates and pixel coordinates, and keeps the visible data window
 * inside a data extent. plotRect is the pixel area, visibleRect is the data window drawn in it,
 * and boundsRect is the limit that window may move in, with top above bottom in data terms.
 * unitWidth and unitHeight, a divisions-th of the bounds, set the smallest window size. setBounds
 * has to run before setViewport or panTo, since until then the bounds are empty and the units are
 * zero.
 */
package zoom;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Objects;

import lecho.lib.hellocharts.listener.DummyVieportChangeListener;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;

public class ChartViewport {
    public Rect plotRect = new Rect();
    public Rect insetRect = new Rect();
    public Rect fullRect = new Rect();

    public Viewport visibleRect = new Viewport();
    public Viewport boundsRect = new Viewport();

    public float unitWidth;
    public float unitHeight;

    /**
     * With 20, bounds 100 wide give a unitWidth of 5, so the window can shrink to a twentieth of
     * the bounds.
     */
    public float divisions = 20.0f;
    public ViewportChangeListener listener = new DummyVieportChangeListener();
    public int viewWidth;

    public int viewHeight;

    public final void updateUnits() {
        this.unitWidth = this.boundsRect.width() / this.divisions;
        this.unitHeight = this.boundsRect.height() / this.divisions;
    }

    public float toPixelX(float dataX) {
        // For example, plotRect from 10 with width 200 and window 0 to 100: dataX 50 maps to 10 +
        // 2 * 50 = 110.
        return ((((float) this.plotRect.width()) / this.visibleRect.width()) * (dataX - this.visibleRect.left)) + ((float) this.plotRect.left);
    }

    public float toPixelY(float dataY) {
        // Measured up from plotRect.bottom because pixel y grows downward while data y grows
        // upward.
        return ((float) this.plotRect.bottom) - ((((float) this.plotRect.height()) / this.visibleRect.height()) * (dataY - this.visibleRect.bottom));
    }

    public void computePixelSize(Point point) {
        // The pixel size the whole bounds would take at the current zoom. For example, plot width
        // 200 showing 25 of 100 data units gives 800.
        point.set((int) ((((float) this.plotRect.width()) * this.boundsRect.width()) / this.visibleRect.width()), (int) ((((float) this.plotRect.height()) * this.boundsRect.height()) / this.visibleRect.height()));
    }

    public void setClampedViewport(float left, float top, float right, float bottom) {
        // A too-narrow window is widened to unitWidth from left, then shifted to stay inside the
        // bounds. For example, with unit 5, bounds 0 to 100 and left 98, right becomes 103, so the
        // window becomes 95 to 100.
        if (right - left < this.unitWidth) {
            right = left + this.unitWidth;
            if (left < this.boundsRect.left) {
                left = this.boundsRect.left;
                right = this.unitWidth + left;
            } else if (right > this.boundsRect.right) {
                left = this.boundsRect.right - this.unitWidth;
                right = this.boundsRect.right;
            }
        }

        // The same rule applied vertically, anchored at top because top is the larger value.
        if (top - bottom < this.unitHeight) {
            bottom = top - this.unitHeight;
            if (top > this.boundsRect.top) {
                bottom = this.boundsRect.top - this.unitHeight;
                top = this.boundsRect.top;
            } else if (bottom < this.boundsRect.bottom) {
                top = this.boundsRect.bottom + this.unitHeight;
                bottom = this.boundsRect.bottom;
            }
        }
        // Final clamp: a window larger than the bounds is cut down to them.
        this.visibleRect.left = Math.max(this.boundsRect.left, left);
        this.visibleRect.top = Math.min(this.boundsRect.top, top);
        this.visibleRect.right = Math.min(this.boundsRect.right, right);
        this.visibleRect.bottom = Math.max(this.boundsRect.bottom, bottom);
        // the listener must be set and be the default one
        Objects.requireNonNull((DummyVieportChangeListener) this.listener);
    }


    public void insetViewport(int left, int top, int right, int bottom) {
        // Positive values move each edge inward, and plotRect shrinks by the same amounts through
        // insetPlot.
        this.insetRect.left += left;
        this.insetRect.top += top;
        this.insetRect.right -= right;
        this.insetRect.bottom -= bottom;
        insetPlot(left, top, right, bottom);
    }

    public void insetPlot(int left, int top, int right, int bottom) {
        this.plotRect.left += left;
        this.plotRect.top += top;
        this.plotRect.right -= right;
        this.plotRect.bottom -= bottom;
    }

    public boolean toDataPoint(float x, float y, PointF pointF) {
        // Points outside plotRect return false and leave pointF unchanged; the coordinates are
        // truncated to int only for this test.
        if (!this.plotRect.contains((int) x, (int) y)) {
            return false;
        }
        float dataLeft = this.visibleRect.left;
        float offsetX = (this.visibleRect.width() * (x - ((float) this.plotRect.left))) / ((float) this.plotRect.width());
        float dataBottom = this.visibleRect.bottom;
        pointF.set(dataLeft + offsetX, dataBottom + ((this.visibleRect.height() * (y - ((float) this.plotRect.bottom))) / ((float) (-this.plotRect.height()))));
        return true;
    }

    public void setViewport(Viewport viewportRect) {
        setClampedViewport(viewportRect.left, viewportRect.top, viewportRect.right, viewportRect.bottom);
    }

    /**
     * The current window is not re-clamped here. It is checked against the new bounds on the next
     * setViewport or panTo.
     */
    public void setBounds(Viewport viewportRect) {
        float left = viewportRect.left;
        float top = viewportRect.top;
        float right = viewportRect.right;
        float bottom = viewportRect.bottom;
        this.boundsRect.left = left;
        this.boundsRect.top = top;
        this.boundsRect.right = right;
        this.boundsRect.bottom = bottom;
        updateUnits();
    }

    public void panTo(float x, float y) {
        // x is the new left edge, limited so the window fits. For example, with bounds 0 to 100
        // and width 20, x 90 becomes 80.
        x = Math.max(this.boundsRect.left, Math.min(x, this.boundsRect.right - this.visibleRect.width()));
        // y is the new top edge, kept between bounds.bottom plus the window height and bounds.top.
        float max = Math.max(this.boundsRect.bottom + this.visibleRect.height(), Math.min(y, this.boundsRect.top));
        setClampedViewport(x, max, this.visibleRect.width() + x, max - this.visibleRect.height());
    }
}
