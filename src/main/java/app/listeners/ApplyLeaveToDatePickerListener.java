/*
 * Does the same job as the from-date picker, but for the to-date field. It opens a date dialog set
 * to the field's current date. On "Set", it writes day-monthName-year into toDateField and calls
 * submitLeave so the activity recalculates the leave. The submit listener later turns that text
 * back into a month number with monthNumber.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.R;

public class ApplyLeaveToDatePickerListener implements View.OnClickListener{
    public final ApplyLeaveActivity activity;
    public final EditText toDateField;
    public ApplyLeaveToDatePickerListener(ApplyLeaveActivity activity, EditText toDateField)
    {
        this.activity = activity;
        this.toDateField = toDateField;
    }
    @Override
    public void onClick(View view) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // With no parent given, the inflated picker is a standalone view, and setView then makes
        // it the dialog's content.
        final DatePicker picker = (DatePicker) inflater.inflate(R.layout.date_picker_spinner, null);

        EditText txtView = (EditText) view;
        String dateInput = txtView.getText().toString();
        // If the field is empty, the picker shows its default date. If it holds, say, "15-" +
        // monthName(12) + "-" + year, the picker moves to month index 11, day 15, because
        // DatePicker months are zero-based.
        if (dateInput.length() > 0) {
            String[] aryDate = dateInput.split("-");
            String monthStr = this.activity.monthNumber(aryDate[1]);
            picker.updateDate(Integer.parseInt(aryDate[2]), Integer.parseInt(monthStr) - 1, Integer.parseInt(aryDate[0]));
        }

        builder.setView(picker);
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int day = picker.getDayOfMonth();
                int month = picker.getMonth() + 1;
                int year = picker.getYear();
                StringBuilder dateBuilder = new StringBuilder();
                // A day of 3 becomes "03", so the day part is always at least two characters.
                // getMonth is zero-based, so 1 is added before the month is converted to its name.
                if (day < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(day).append("-")
                        .append(activity.monthName(month)).append("-")
                        .append(year);
                toDateField.setText(dateBuilder.toString());
                activity.submitLeave();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
