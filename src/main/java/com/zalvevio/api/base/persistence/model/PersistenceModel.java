package com.zalvevio.api.base.persistence.model;

public interface PersistenceModel {
}
