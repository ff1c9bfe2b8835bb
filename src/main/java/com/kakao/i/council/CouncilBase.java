/*
 * Abstract class without fields or methods; subclasses inherit nothing from it.
 */
package com.kakao.i.council;

public abstract class CouncilBase {

}
