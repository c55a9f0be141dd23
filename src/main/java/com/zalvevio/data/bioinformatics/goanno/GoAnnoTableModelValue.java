package com.zalvevio.data.bioinformatics.goanno;

// SKELETON
public class GoAnnoTableModelValue {
}
