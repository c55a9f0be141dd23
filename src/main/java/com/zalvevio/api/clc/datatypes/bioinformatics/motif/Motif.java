/*
 * Final-field value describing one motif by name, pattern text, description and MotifType, with
 * equality over all four fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

public final class Motif {

	private final String name;
	private final String motif;
	private final String description;
	private final MotifType type;
	
	public Motif(String name, String motif, String description, MotifType type) {
		super();
		this.name = name;
		this.motif = motif;
		this.description = description;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getMotif() {
		return motif;
	}

	public String getDescription() {
		return description;
	}
	
	public MotifType getType() {
		return type;
	}

	/**
	 * Combines the four fields with the usual 31 multiplier and counts null as 0, so objects that
	 * are equal under equals share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((motif == null) ? 0 : motif.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the class is final, this exact-class check matches only other Motif instances.
		if (getClass() != obj.getClass())
			return false;
		Motif other = (Motif) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (motif == null) {
			if (other.motif != null)
				return false;
		} else if (!motif.equals(other.motif))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		// The type is compared by reference, while the three strings use equals and treat two
		// nulls as equal.
		if (type != other.type)
			return false;
		return true;
	}
	
}
