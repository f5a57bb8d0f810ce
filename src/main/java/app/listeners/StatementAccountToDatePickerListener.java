/*
 * Lets the user pick the statement's to-date in a DatePicker dialog, writes the result into the
 * held to-date field, and reloads the statement. Text already in the clicked field, in
 * day-monthname-year form, positions the picker. Set writes the same form back, keeping the round
 * trip consistent. Cancel closes without touching the field or the statement.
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

public class StatementAccountToDatePickerListener
        implements View.OnClickListener
{
    public final StatementAccountActivity activity;
    public final EditText                 dateField;

    public StatementAccountToDatePickerListener(
            StatementAccountActivity activity, EditText toDateField)
    {
        this.activity  = activity;
        this.dateField = toDateField;
    }

    @Override
    public void onClick(View v)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater           = LayoutInflater.from(this.activity);
        // Inflated without a parent so the picker can be the dialog's whole view. A new one is
        // created on each click.
        final DatePicker datePicker       =
                (DatePicker)inflater.inflate(R.layout.date_picker_spinner, null);

        // picker starts from To-Date if already selected
        EditText toDateField = (EditText)v;

        // starts from today
        String date = toDateField.getText().toString();
        // With no text the picker keeps its initial date. Otherwise the three "-"-separated parts
        // are parsed.
        if(date.length() > 0)
        {
            String[] parts = date.split("-");
            // parts[1] is a month name that monthNumberOf converts to a number. It is lowered by
            // one for DatePicker's zero-based months; parts[2] is the year and parts[0] the day.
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
                        // Adds one to undo the picker's zero-based month before looking up the
                        // name.
                        int month = datePicker.getMonth() + 1;
                        int year  = datePicker.getYear();

                        StringBuilder newDate = new StringBuilder();
                        // Pads single-digit days, so day 3 is written "03" and day 25 stays "25".
                        if (day < 10)
                        {
                            newDate.append("0");
                        }
                        // The output order must match the parsing above, or reopening the dialog
                        // would misread the stored date.
                        newDate.append(day).
                                append("-").
                                append(StatementAccountActivity.monthNameOf(StatementAccountToDatePickerListener.this.activity, month)).
                                append("-").
                                append(year);

                        // update To-date
                        StatementAccountToDatePickerListener.this.dateField.setText(newDate.toString());

                        // reload statement of account
                        StatementAccountToDatePickerListener.this.activity.loadStatement();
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
        // Shows the dialog and returns at once. The field and statement change only when Set is
        // pressed.
        builder.show();
    }
}
