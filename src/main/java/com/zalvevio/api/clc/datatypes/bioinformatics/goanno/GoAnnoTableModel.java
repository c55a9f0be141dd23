package com.zalvevio.api.clc.datatypes.bioinformatics.goanno;

// SKELETON
public class GoAnnoTableModel {
}
