package com.zalvevio.api.base.persistence.accesscontrol;

public interface Session {
}
