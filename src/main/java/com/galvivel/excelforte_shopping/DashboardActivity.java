/*
 * Builds a sales dashboard screen with a custom action-bar heading, then starts DashboardYearTask
 * on creation. loadYears turns a years JSON response into YearOption entries for the year spinner.
 * Each spinner selection calls loadSalesForYear, which runs DashboardTask for that year and for
 * the customer id held in the launching intent. renderDashboard takes a two-element result array:
 * element 1 holds the monthly sales drawn as a bar chart, and element 0 holds the top-products
 * list and the year captions. Both parsing methods catch any exception and show its message in a
 * toast, so a bad response never crashes the screen.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.DashboardTask;
import app.tasks.DashboardYearTask;

import java.util.ArrayList;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The heading is created in code, not in the layout, because it goes into the action bar
        // as a custom view instead of the default title.
        TextView headingTextView = new TextView(this);
        headingTextView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        headingTextView.setText(getString(R.string.dashboard));
        // getDimension already returns pixels, so the unit is PX; with SP the size would be scaled
        // a second time.
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.LEFT);

        LinearLayout toolbarLayout = new LinearLayout(this);
        LayoutHelper.addView(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                toolbarLayout,
                LinearLayout.VERTICAL,
                headingTextView
        );
        // The activity theme must supply a support action bar, or getSupportActionBar returns null
        // and each of these calls throws.
        getSupportActionBar().setCustomView(toolbarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // Only the year list is fetched here; sales for a year are requested later, from the
        // spinner listener set up in loadYears.
        DashboardYearTask task = new DashboardYearTask(this);
        task.execute();
    }

    /**
     * results must have at least two elements: index 0 is the top-products JSON and index 1 the
     * sales JSON. A shorter array throws, and the catch below turns that into a toast.
     */
    public void renderDashboard(String[] results) {
        try {
            String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            JSONObject jsonObject = new JSONObject(results[1]);
            // Sales are read from the path responseObject.details[0].details, which is one value
            // per month.
            JSONArray outerDetailsJSONArray = jsonObject.getJSONObject("responseObject").getJSONArray("details");
            JSONObject innerDetailsJSONObject = (JSONObject)outerDetailsJSONArray.get(0);
            JSONArray details = innerDetailsJSONObject.getJSONArray("details");

            double[] sales = new double[details.length()];
            for (int i = 0; i < details.length(); i++) {
                // Each entry must be a JSON string, such as "1250.5", which parses to 1250.5. A
                // numeric JSON value fails the String cast and ends up in the catch.
                sales[i] = Double.valueOf((String)details.get(i));
            }
            XYSeries dataSeries = new XYSeries("Sales");
            for (int i = 0; i < sales.length; i++) {
                // The x value is the month index (Jan = 0 ... Dec = 11), and addXTextLabel below
                // uses the same index.
                dataSeries.add(i, sales[i]);
            }
            XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
            dataSet.addSeries(dataSeries);

            XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
            xySeriesRenderer.setColor(getColor(R.color.colorBlue));
            xySeriesRenderer.setDisplayChartValues(true);
            xySeriesRenderer.setDisplayChartValuesDistance(10);
            xySeriesRenderer.setChartValuesTextSize(20f);

            XYMultipleSeriesRenderer xyMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
            xyMultipleSeriesRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
            // Zero numeric x labels, so the only labels on the x axis are the month names added
            // with addXTextLabel.
            xyMultipleSeriesRenderer.setXLabels(0);
            xyMultipleSeriesRenderer.setChartTitleTextSize(20F);
            xyMultipleSeriesRenderer.setAxisTitleTextSize(16F);
            xyMultipleSeriesRenderer.setLabelsTextSize(20F);
            xyMultipleSeriesRenderer.setZoomButtonsVisible(false);
            xyMultipleSeriesRenderer.setPanEnabled(false, false);
            xyMultipleSeriesRenderer.setClickEnabled(false);
            xyMultipleSeriesRenderer.setZoomEnabled(false, false);
            xyMultipleSeriesRenderer.setShowGridY(false);
            xyMultipleSeriesRenderer.setShowGridX(true);
            xyMultipleSeriesRenderer.setFitLegend(true);
            xyMultipleSeriesRenderer.setShowGrid(false);
            xyMultipleSeriesRenderer.setExternalZoomEnabled(false);
            xyMultipleSeriesRenderer.setAntialiasing(true);
            xyMultipleSeriesRenderer.setInScroll(false);
            xyMultipleSeriesRenderer.setLegendHeight(40);
            xyMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
            xyMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
            xyMultipleSeriesRenderer.setTextTypeface("sans_serif", Typeface.BOLD);
            xyMultipleSeriesRenderer.setYLabels(7);
            // The lower y bound is fixed at -100 rather than taken from the data.
            xyMultipleSeriesRenderer.setYAxisMin(-100.0);
            // The x range -0.5 to 12 gives a half-bar margin before index 0, so the January bar is
            // not clipped at the left edge.
            xyMultipleSeriesRenderer.setXAxisMin(-0.5);
            xyMultipleSeriesRenderer.setXAxisMax(12.0);
            xyMultipleSeriesRenderer.setBarSpacing(0.5D);
            xyMultipleSeriesRenderer.setBackgroundColor(getColor(R.color.colorWhite));
            xyMultipleSeriesRenderer.setMarginsColor(getColor(R.color.colorWhite));
            xyMultipleSeriesRenderer.setApplyBackgroundColor(true);
            xyMultipleSeriesRenderer.setXLabelsPadding(10F);
            xyMultipleSeriesRenderer.setXLabelsColor(getColor(R.color.colorListItem));
            xyMultipleSeriesRenderer.setYLabelsColor(0, getColor(R.color.colorListItem));
            xyMultipleSeriesRenderer.setLabelsColor(getColor(R.color.colorListItem));
            xyMultipleSeriesRenderer.setAxesColor(getColor(R.color.colorListItem));
            xyMultipleSeriesRenderer.setShowGridX(true);
            xyMultipleSeriesRenderer.setGridColor(getColor(R.color.colorListItem));
            // AChartEngine reads margins as top, left, bottom, right; the wider left margin of 80
            // makes room for the y-axis labels.
            xyMultipleSeriesRenderer.setMargins(new int[]{30, 80, 30, 10});
            // months has 12 names, so more than 12 sales values throw ArrayIndexOutOfBounds here;
            // the chart is then not drawn and a toast is shown.
            for (int i=0; i<sales.length; i++) {
                xyMultipleSeriesRenderer.addXTextLabel(i, months[i]);
            }
            xyMultipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);

            LinearLayout chartLinearLayout = findViewById(R.id.chartLinearLayout);

            // The container is cleared first, so choosing another year replaces the chart instead
            // of adding a second one below it.
            chartLinearLayout.removeAllViews();
            BarChart.Type chartType = BarChart.Type.DEFAULT;
            // the dataset and the renderer must describe the same number of series
            if (dataSet.getSeriesCount() != xyMultipleSeriesRenderer.getSeriesRendererCount()) {
                throw new IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series");
            }
            BarChart barChart = new BarChart(dataSet, xyMultipleSeriesRenderer, chartType);
            GraphicalView chartView = new GraphicalView(this, barChart);
            chartLinearLayout.addView(chartView);


            LinearLayout topProductsLinearLayout = findViewById(R.id.topProductsLinearLayout);
            // The top products arrive in a separate response, results[0], with responseObject as
            // an array whose first element carries the year captions and the rows.
            JSONObject topProducts = new JSONObject(results[0]);
            JSONArray topProductsArray = topProducts.getJSONArray("responseObject");

            // Old rows are removed before the emptiness check. An empty array leaves the list
            // blank and keeps the previous year captions.
            topProductsLinearLayout.removeAllViews();
            if (topProductsArray.length() > 0) {
                JSONObject object = (JSONObject)topProductsArray.get(0);

                TextView currentYearTextView = findViewById(R.id.currentYearTextView);
                currentYearTextView.setText(object.getString("currentYear"));
                TextView previousYearTextView = findViewById(R.id.previousYearTextView);
                previousYearTextView.setText(object.getString("lastYear"));

                JSONArray detailsArray = object.getJSONArray("details");

                for (int i=0; i<detailsArray.length(); i++) {
                    JSONObject productObject = (JSONObject)detailsArray.get(i);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // The row is inflated with no parent; its layout params are supplied when it
                    // is added to the list below.
                    LinearLayout productLayout = (LinearLayout) inflater.inflate(R.layout.dashboard_top_products_item, null);

                    TextView sNoTextView = productLayout.findViewById(R.id.sNoTextView);
                    // Rows are numbered from 1 in array order, so the first product shows "1".
                    sNoTextView.setText(String.valueOf(i+1));
                    TextView productNameTextView = productLayout.findViewById(R.id.productNameTextView);
                    productNameTextView.setText(productObject.getString("productName"));
                    TextView currentYearQtyTextView = productLayout.findViewById(R.id.currentYearQtyTextView);
                    currentYearQtyTextView.setText(productObject.getString("currentYearQty"));
                    TextView previousYearQtyTextView = productLayout.findViewById(R.id.previousYearQtyTextView);
                    previousYearQtyTextView.setText(productObject.getString("lastYearQty"));

                    topProductsLinearLayout.addView(productLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                }
            }
        } catch (Exception e) {
            // The chart is attached before the top products are parsed, so a failure in that later
            // part still leaves the new chart on screen.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a JSON object whose responseObject is an array of {yearID, description}; each entry
     * becomes one spinner option, in array order.
     */
    public void loadYears(String yearsResponse) {
        try {
            JSONObject yearsJSONObject = new JSONObject(yearsResponse);
            JSONArray responseObject = yearsJSONObject.getJSONArray("responseObject");

            Spinner yearsSpinner = findViewById(R.id.yearSpinner);
            ArrayList<YearOption> yearOptions = new ArrayList<>();

            for (int i=0; i<responseObject.length(); i++) {
                JSONObject yearJSONObject = (JSONObject)responseObject.get(i);
                yearOptions.add(new YearOption(yearJSONObject.getInt("yearID"), yearJSONObject.getString("description")));
            }

            // ArrayAdapter shows each item's toString, which is why YearOption returns its
            // description.
            ArrayAdapter<YearOption> yearArrayAdapter = new ArrayAdapter<>(this, R.layout.hap_spinner_item_white, yearOptions);
            yearArrayAdapter.setDropDownViewResource(R.layout.hap_spinner_dropdown_white);
            yearsSpinner.setAdapter(yearArrayAdapter);
            // Spinner reports its initial selection once it is laid out, so the first year's sales
            // load without a tap.
            yearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    YearOption yearOption = (YearOption)parent.getItemAtPosition(position);
                    // The activity is passed explicitly because loadSalesForYear is static and
                    // needs it for the intent and the task.
                    DashboardActivity.loadSalesForYear(DashboardActivity.this, yearOption.yearId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs the year id sent to DashboardTask with the label shown in the spinner.
     */
    public static class YearOption {
        public int yearId;
        public String description;

        public YearOption(int yearId, String description) {
            this.yearId = yearId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * The customer id is an intent extra keyed by the selected_customer string resource. If the
     * extra is missing, it is null and is passed on as null.
     */
    public static void loadSalesForYear(DashboardActivity dashboardActivity, int yearId) {
        String customerId = dashboardActivity.getIntent().getStringExtra(dashboardActivity.getString(R.string.selected_customer));
        DashboardTask task = new DashboardTask(dashboardActivity);
        // The task receives mixed arguments: the customer id as a String and the year id as an
        // int.
        task.execute(customerId, yearId);
    }
}
