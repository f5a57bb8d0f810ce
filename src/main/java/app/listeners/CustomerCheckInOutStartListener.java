/*
 * On each click, asks the held customer check-in/out activity to fetch customers by calling
 * fetchCustomers with an empty string, the same argument every time.
 */
package app.listeners;

import android.view.View;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;

public class CustomerCheckInOutStartListener
        implements View.OnClickListener
{
    public final CustomerCheckInOutActivity activity;

    public CustomerCheckInOutStartListener(CustomerCheckInOutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.fetchCustomers("");
    }
}
