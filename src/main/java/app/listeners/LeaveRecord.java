/*
 * A Serializable holder for four public strings, with no methods.
 */
package app.listeners;

import java.io.Serializable;

public class LeaveRecord implements Serializable {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
}
