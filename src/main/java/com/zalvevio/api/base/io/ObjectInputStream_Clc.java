package com.zalvevio.api.base.io;

public class ObjectInputStream_Clc {
}
