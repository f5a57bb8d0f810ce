/*
 * Holds six public string fields and no logic; being Serializable, instances can go through Java
 * serialization.
 */
package app.listeners;

import java.io.Serializable;

public class RecordHolder implements Serializable
{
    public String code;
    public String name;
    public String value;
    public String description;
    public String remarks;
    public String status;
}
