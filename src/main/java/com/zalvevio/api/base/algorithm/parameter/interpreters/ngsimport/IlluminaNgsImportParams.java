package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

public class IlluminaNgsImportParams {
}
