package com.zalvevio.api.clc.util;

// SKELETON
public class TemporaryObjectManager {
}
