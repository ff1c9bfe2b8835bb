/*
 * Abstract class with no members, usable only as a base type.
 */
package com.kakao.i.master;

public abstract class MasterBase {
}
