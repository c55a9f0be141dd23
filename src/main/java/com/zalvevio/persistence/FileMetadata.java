/*
 * Holds descriptive data about one file (name, path, label, description and an int size) as plain
 * mutable fields with getters and setters, and can be serialized.
 */
package com.zalvevio.persistence;

import java.io.Serializable;

public class FileMetadata implements Serializable{
	/**
	 * A fixed value lets streams written earlier still deserialize after compatible field changes.
	 */
	static final long serialVersionUID = -1366044546573157266L;
	String name;
	String path;
	String label;
	String description;
	int size;
	
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}	
}
