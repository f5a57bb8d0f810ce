/*
 * Lets the user pick the statement's from-date in a dialog holding a DatePicker, then writes the
 * choice into the held from-date field and reloads the statement. Existing text in the clicked
 * field seeds the picker. The Set button writes back the same day-monthname-year form, so
 * reopening resumes at the last choice. Cancel changes nothing.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.StatementAccountActivity;

public class StatementAccountFromDatePickerListener
        implements View.OnClickListener
{
    public final StatementAccountActivity activity;
    public final EditText                dateField;

    public StatementAccountFromDatePickerListener(
            StatementAccountActivity activity, EditText fromDateField)
    {
        this.activity  = activity;
        this.dateField = fromDateField;
    }

    @Override
    public void onClick(View v)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater           = LayoutInflater.from(this.activity);
        // With no parent given, the inflated picker becomes the dialog's entire content. A new
        // picker and dialog are built on every click.
        final DatePicker datePicker       =
                (DatePicker)inflater.inflate(R.layout.date_picker_spinner, null);

        // picker starts from today's date
        EditText fromDateField = (EditText)v;

        // starts from From-Date (if users have already selected from-date)
        String date = fromDateField.getText().toString();
        // An empty field leaves the picker at its own initial date. Otherwise the text is split on
        // "-" into day, month name and year.
        if(date.length() > 0)
        {
            String[] parts = date.split("-");
            // monthNumberOf turns the month name in parts[1] back into a number string. One is
            // subtracted because DatePicker months count from zero.
            String  month  = StatementAccountActivity.monthNumberOf(this.activity, parts[1]);
            datePicker.updateDate
                    (Integer.parseInt(parts[2]), Integer.parseInt(month)-1, Integer.parseInt(parts[0]));
        }
        builder.setView(datePicker);

        // set
        builder.setPositiveButton(
                "Set",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        int day   = datePicker.getDayOfMonth();
                        // getMonth is zero-based, so one is added before the name lookup; the
                        // picker's first month becomes 1.
                        int month = datePicker.getMonth() + 1;
                        int year  = datePicker.getYear();

                        StringBuilder newDate = new StringBuilder();
                        // Days below 10 get a leading zero, so day 7 becomes "07" while 12 stays
                        // "12". The year is appended unpadded.
                        if (day < 10)
                        {
                            newDate.append("0");
                        }
                        // Keeps the day-name-year order that the split above relies on when the
                        // dialog is opened again.
                        newDate.append(day).
                                append("-").
                                append(StatementAccountActivity.monthNameOf(StatementAccountFromDatePickerListener.this.activity, month)).
                                append("-").
                                append(year);

                        // update from-date
                        StatementAccountFromDatePickerListener.this.dateField.setText(newDate.toString());

                        // reload statement of account
                        StatementAccountFromDatePickerListener.this.activity.loadStatement();
                    }
                }
        );

        // cancel
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                }
        );
        // Builds and displays the dialog. The Set handler runs later, only when that button is
        // pressed, and only then does the statement reload.
        builder.show();
    }
}
