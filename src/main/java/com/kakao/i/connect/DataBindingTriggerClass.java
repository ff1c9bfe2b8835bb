/*
 * A public class with no fields, methods or state of its own.
 */
package com.kakao.i.connect;

public class DataBindingTriggerClass {
}
