/*
 * Describes a table column by name, description and value type.
 */
package com.zalvevio.api.base.algorithm.parameter;

public interface ColumnKey<T>
{
    public String getName();
    public String getDescription();
    public Class<T> getType();
}
