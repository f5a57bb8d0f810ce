package d.a.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.settings.MapSettingsHolder;

import d.a.f.c_2;
import d.a.g.d_2;

/**
 * Stand-in for the chart library's bar chart (the library is served by no registry). It keeps its
 * dataset, renderer and type, and is the touch handling's MapSettingsHolder, whose mapState is the
 * renderer. A range that the renderer leaves unset fits the data. It draws one plain bar per value
 * whose x is within the visible x range, half an x step wide, from 0 to the value, in its series
 * renderer's colour, so that the visible ranges fill plotArea.
 */
public class b_2 extends MapSettingsHolder {
    public enum a_2 { DEFAULT }

    public final c_2 dataset;
    public final d_2 renderer;
    public final a_2 type;

    public b_2(c_2 dataset, d_2 renderer, a_2 type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
        mapState = renderer;
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = 0;
        for (d.a.f.d_2 series : dataset.series) {
            for (double[] value : series.values) {
                minX = Math.min(minX, value[0] - 0.5);
                maxX = Math.max(maxX, value[0] + 0.5);
                minY = Math.min(minY, value[1]);
                maxY = Math.max(maxY, value[1]);
            }
        }
        if (Double.isNaN(renderer.minX)) renderer.minX = minX;
        if (Double.isNaN(renderer.maxX)) renderer.maxX = maxX;
        if (Double.isNaN(renderer.minY)) renderer.minY = minY;
        if (Double.isNaN(renderer.maxY)) renderer.maxY = maxY;
    }

    public void draw(Canvas canvas) {
        RectF area = plotArea;
        double xScale = area.width() / (renderer.maxX - renderer.minX);
        double yScale = area.height() / (renderer.maxY - renderer.minY);
        Paint paint = new Paint();
        canvas.save();
        canvas.clipRect(area);
        for (int i = 0; i < dataset.b(); i++) {
            paint.setColor(renderer.y.get(i).b);
            for (double[] value : dataset.series.get(i).values) {
                if (value[0] < renderer.minX || value[0] > renderer.maxX) {
                    continue;
                }
                canvas.drawRect(
                        (float) (area.left + (value[0] - 0.25 - renderer.minX) * xScale),
                        (float) (area.bottom - (Math.max(value[1], 0) - renderer.minY) * yScale),
                        (float) (area.left + (value[0] + 0.25 - renderer.minX) * xScale),
                        (float) (area.bottom - (Math.min(value[1], 0) - renderer.minY) * yScale),
                        paint);
            }
        }
        canvas.restore();
    }
}
