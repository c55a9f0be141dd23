/*
 * Stores a field's type, name and visibility exactly as given and returns them, so subclasses only
 * need to call this constructor.
 */
package com.zalvevio.api.clc.search.api;

public abstract class AbstractField<T> implements Field<T> {

  private Class<T> type;
  private String name;
  private FieldVisibility visibility;

  public AbstractField(Class<T> type, String name, FieldVisibility visibility) {
    this.type = type;
    this.name = name;
    this.visibility = visibility;
  }

  public Class<T> getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public FieldVisibility getVisibility() {
    return visibility;
  }

}
