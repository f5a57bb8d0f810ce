/*
 * Checks the customer dashboard against the same server the app reads. The test finds customer
 * 1001's latest order year in the server's data, opens the dashboard for that customer and selects
 * that year in the spinner. It then fetches the sales and top-products answers for that customer
 * and year and compares them with the drawn bars and the product rows. Last, it sends hand-built
 * touch events to the chart and checks how its x range moves and shrinks.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.tasks.WebServiceClient;
import testsupport.AppTest;

public class DashboardActivityTest extends AppTest {

    @Test
    public void customerDashboardShowsMonthlyBarsAndTopProductsAndPansAndZooms() throws Exception {
        logIn("alan", "alan123");

        // The year of the customer's latest order, so that its figures are not all zero.
        int latest = 0;
        JSONArray orders = server.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            // Only orders of customer 1001 count, and the year is the first four characters of the
            // date; if that customer has no orders, latest stays 0 and no spinner entry matches.
            if (order.getString("customerID").equals("1001")) latest = Math.max(latest, Integer.parseInt(order.getString("date").substring(0, 4)));
        }
        String year = String.valueOf(latest);
        Application app = RuntimeEnvironment.getApplication();
        DashboardActivity dashboard = open(DashboardActivity.class,
                new Intent(app, DashboardActivity.class).putExtra(app.getString(R.string.selected_customer), "1001"));
        Spinner years = dashboard.findViewById(R.id.yearSpinner);
        for (int i = 0; i < years.getCount(); i++) {
            // With no matching entry the spinner keeps its current selection.
            if (years.getItemAtPosition(i).toString().equals(year)) years.setSelection(i);
        }
        settle();
        String query = "?customerID=1001&year=" + year;
        // Monthly figures sit two levels down, at responseObject.details[0].details, with January
        // at index 0.
        JSONArray sales = new JSONObject(get("get_dashboard_sales" + query)).getJSONObject("responseObject")
                .getJSONArray("details").getJSONObject(0).getJSONArray("details");
        JSONObject products = new JSONObject(get("get_dashboard_products" + query)).getJSONArray("responseObject").getJSONObject(0);
        assertEquals(year, ((TextView) dashboard.findViewById(R.id.currentYearTextView)).getText().toString());

        // One bar per month, as tall as the server's figure for it.
        LinearLayout chartLayout = dashboard.findViewById(R.id.chartLinearLayout);
        GraphicalView chartView = (GraphicalView) chartLayout.getChildAt(0);
        XYMultipleSeriesRenderer ranges = chartView.chart.renderer;
        Canvas canvas = new Canvas(Bitmap.createBitmap(chartView.getWidth(), chartView.getHeight(), Bitmap.Config.ARGB_8888));
        chartView.draw(canvas);
        // Exactly twelve rectangle draws are expected, so drawn rectangle i is the bar for month i
        // below.
        assertEquals(12, shadowOf(canvas).getRectPaintHistoryCount());
        for (int month = 0; month < 12; month++) {
            // A figure of 500 with a 400 px view and a y range of 0 to 1000 gives an expected bar
            // of 200 px.
            assertEquals(sales.getDouble(month) * chartView.getHeight() / (ranges.maxY - ranges.minY),
                    shadowOf(canvas).getDrawnRect(month).rect.height(), 0.01);
        }

        LinearLayout topProducts = dashboard.findViewById(R.id.topProductsLinearLayout);
        JSONArray details = products.getJSONArray("details");
        assertEquals(details.length(), topProducts.getChildCount());
        assertEquals(details.getJSONObject(0).getString("productName"),
                ((TextView) topProducts.getChildAt(0).findViewById(R.id.productNameTextView)).getText().toString());

        // A one-finger drag to the right shows smaller months; a two-finger pinch apart narrows x.
        double minX = ranges.minX, width = ranges.maxX - ranges.minX;
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 100));
        // With an x width of 12 and a 600 px view, the 50 px drag lowers minX by 50 * 12 / 600 =
        // 1, and the width stays the same.
        assertEquals(minX - 50 * width / chartView.getWidth(), ranges.minX, 1e-9);
        assertEquals(width, ranges.maxX - ranges.minX, 1e-9);

        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The OR puts pointer index 1 into the action bits, so this event says a second finger
        // went down.
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        chartView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 98, 100, 202, 100));
        // The fingers go from 100 px apart to 104 px apart, a ratio of 1.04, so the x width is
        // expected to shrink to width / 1.04.
        assertEquals(width / 1.04f, ranges.maxX - ranges.minX, 1e-6);
    }

    /**
     * Builds one pointer per x,y pair, with an id equal to its index; a lone trailing value is
     * dropped by the integer division.
     */
    static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static String get(String call) {
        // The expected figures come from the server on local port 8089, which serves the same data
        // the dashboard shows.
        return new WebServiceClient().fetch("http://localhost:8089/api/" + call);
    }
}
