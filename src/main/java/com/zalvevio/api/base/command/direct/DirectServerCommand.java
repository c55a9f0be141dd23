package com.zalvevio.api.base.command.direct;

public class DirectServerCommand {
}
