package com.zalvevio.api.base.persistence.model;

public class AbstractPersistenceContainer {
}
