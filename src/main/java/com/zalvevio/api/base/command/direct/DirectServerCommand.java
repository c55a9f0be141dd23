package com.zalvevio.api.base.command.direct;

/** Marks the interfaces whose methods are commands a server runs directly. */
public interface DirectServerCommand {
}
