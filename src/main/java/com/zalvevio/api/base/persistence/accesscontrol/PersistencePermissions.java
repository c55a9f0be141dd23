package com.zalvevio.api.base.persistence.accesscontrol;

public class PersistencePermissions {
}
