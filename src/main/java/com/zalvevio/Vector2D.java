package com.zalvevio;

// SKELETON
public class Vector2D {
}
